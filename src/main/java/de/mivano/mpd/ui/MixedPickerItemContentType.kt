/*
 * Turns an item-based content-type function into an index-based one by looking up items[index].
 */
package de.mivano.mpd.ui

class MixedPickerItemContentType(
    private val contentType: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = contentType(items[index])
}
