/*
 * A function object that ignores its argument and always returns null.
 */
package de.mivano.mpd.ui

private object DefaultItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
