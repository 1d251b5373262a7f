/*
 * Returns a null content type for every index, and throws for indexes outside items.
 */
package de.mivano.mpd.ui

import de.mivano.mpd.api.Photo

private class FilmstripContentType(private val items: List<Photo>) {
    operator fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
