/*
 * Turns a per-item content-type function into a lookup by list index.
 */
package de.mivano.mpd.ui

private class ItemsContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val list: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(list[index])
}
