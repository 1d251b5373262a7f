package de.mivano.mpd.ui

/**
 * Turns an item-based key function into an index-based one by looking up items[index].
 */
class MixedPickerItemKey(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
