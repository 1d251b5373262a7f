/*
 * Function object that returns null for any argument it gets.
 */
package de.mivano.mpd.ui

internal object ItemNullKey : (Any?) -> Nothing? {
    override fun invoke(it: Any?): Nothing? = null
}
