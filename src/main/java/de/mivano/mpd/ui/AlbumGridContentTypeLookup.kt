/*
 * Maps a grid index to the content type of the item stored there.
 */
package de.mivano.mpd.ui

class AlbumGridContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {

    override operator fun invoke(index: Int) = contentType(items[index])
}
