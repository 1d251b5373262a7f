/*
 * Ignores its argument and always returns null, for use where no item key is wanted.
 */
package de.mivano.mpd.ui

object TileCoverNoKey : (Any?) -> Nothing? {
    override fun invoke(it: Any?): Nothing? = null
}
