/*
 * Turns a per-entry content-type lambda into a function from list position to content type.
 */
package de.mivano.mpd.ui

import de.mivano.mpd.api.TourListEntry

class TourListContentTypeAt(
    private val contentType: TourListEntry.() -> Any?,
    private val items: List<TourListEntry>,
) : (Int) -> Any? {
    override operator fun invoke(position: Int): Any? {
        // Throws when position is outside items.
        return items[position].contentType()
    }
}
