package de.mivano.mpd.ui

/**
 * LazyList contentType lookup: maps an index to the content type of the
 * item at that index.
 */
class ItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * The contentType function sees the item, not the index; out-of-range indices throw.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
