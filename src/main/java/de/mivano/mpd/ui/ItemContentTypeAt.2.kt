/*
 * Maps a list index to the content type of the item there.
 */
package de.mivano.mpd.ui

private class ItemContentTypeAt<T>(private val contentType: (T) -> Any?, private val items: List<T>) :
    (Int) -> Any? {
    override fun invoke(i: Int) = contentType(items[i])
}
