/*
 * Turns a key function over (index, photo) into a lookup by index alone into items.
 */
package de.mivano.mpd.ui

import de.mivano.mpd.api.Photo

private class FilmstripItemKey(
    private val key: (Int, Photo) -> Any,
    private val items: List<Photo>,
) {
    operator fun invoke(index: Int): Any = key(index, items[index])
}
