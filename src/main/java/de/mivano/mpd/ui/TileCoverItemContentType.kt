/*
 * Turns a per-item content-type lambda into an index lookup over items.
 */
package de.mivano.mpd.ui

class TileCoverItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
