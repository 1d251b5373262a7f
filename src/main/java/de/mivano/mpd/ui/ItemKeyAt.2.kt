/*
 * Maps a list index to the key computed from that item.
 */
package de.mivano.mpd.ui

private class ItemKeyAt<T>(private val key: (T) -> Any, private val items: List<T>) :
    (Int) -> Any {
    override fun invoke(i: Int): Any = key(items[i])
}
