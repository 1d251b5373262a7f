package de.mivano.mpd.ui

/** Key lookup by index for the grid's items. */
internal class ItemKeyLookup(
    private val key: (Any) -> Any,
    private val gridItems: List<Any>,
) : (Int) -> Any {
    /**
     * idx must lie within gridItems; returned keys must be unique.
     */
    override fun invoke(idx: Int): Any = key(gridItems[idx])
}
