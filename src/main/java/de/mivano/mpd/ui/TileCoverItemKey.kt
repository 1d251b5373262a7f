/*
 * Turns a per-item key lambda into an index lookup over items.
 */
package de.mivano.mpd.ui

class TileCoverItemKey(
    private val key: (Any?) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
