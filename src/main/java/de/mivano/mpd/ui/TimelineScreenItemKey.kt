/*
 * Turns an item-based key function into an index-based one by looking up items[index].
 */
package de.mivano.mpd.ui

class TimelineScreenItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = key(items[index])
}
