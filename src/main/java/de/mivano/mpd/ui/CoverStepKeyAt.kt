package de.mivano.mpd.ui

// Index → key of the item at that position in the grid.
class CoverStepKeyAt(
    private val key:  (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any
{
    // An index outside items throws; key receives the raw item, which may be null.
    override fun invoke(index: Int): Any = key(items[index])
}
