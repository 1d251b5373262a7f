package de.mivano.mpd.ui

/** Content-type provider for LazyList items. */
class ItemContentTypeAt(private val contentType: (Any) -> Any?, private val items: List<Any>) : (Int) -> Any? {
    /**
     * Applies contentType to the item at position i; i must be in bounds.
     */
    override fun invoke(i: Int) = contentType(items[i])
}
