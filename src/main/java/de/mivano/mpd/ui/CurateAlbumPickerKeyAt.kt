/*
 * Turns a per-item key function into an index lookup over the list.
 */
package de.mivano.mpd.ui

/**
 * { i -> key(items[i]) }
 */
internal class CurateAlbumPickerKeyAt<T>(
    private val key: (T) -> Any,
    private val items: List<T>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
