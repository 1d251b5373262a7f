/*
 * Key function that returns null for every item, whatever its value.
 */
package de.mivano.mpd.ui

object TimelineScreenNullKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
