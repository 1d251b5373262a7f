/*
 * Turns a grid index into the key of the item stored there.
 */
package de.mivano.mpd.ui

class AlbumGridKeyLookup(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {

    override operator fun invoke(index: Int) = key(items[index])
}
