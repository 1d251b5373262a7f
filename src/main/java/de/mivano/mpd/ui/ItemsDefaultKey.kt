/*
 * A key function that ignores its item and always returns null.
 */
package de.mivano.mpd.ui

private object ItemsDefaultKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Nothing? = null
}
