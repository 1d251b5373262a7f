package de.mivano.mpd.ui

/**
 * LazyList key lookup: maps an index to the key of the item at that index.
 */
class ItemKeyLookup(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * The key function sees the item, not the index; out-of-range indices throw.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
