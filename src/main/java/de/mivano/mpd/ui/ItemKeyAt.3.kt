package de.mivano.mpd.ui

/** Key provider for LazyList items. */
class ItemKeyAt(private val key: (Any) -> Any, private val items: List<Any>) : (Int) -> Any {
    /**
     * Applies key to the item at position i; i must be within items' bounds.
     */
    override fun invoke(i: Int) = key(items[i])
}
