package de.mivano.mpd.ui

/** Content-type lookup by index for the grid's items. */
internal class ItemContentTypeLookup(
    private val contentType: (Any) -> Any?,
    private val gridItems: List<Any>,
) : (Int) -> Any? {
    /**
     * idx must lie within gridItems; the item's own type is returned.
     */
    override fun invoke(idx: Int): Any? = contentType(gridItems[idx])
}
