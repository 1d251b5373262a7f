/*
 * Turns a per-entry key lambda into a function from list position to key.
 */
package de.mivano.mpd.ui

import de.mivano.mpd.api.TourListEntry

class TourListKeyAt(
    private val key: TourListEntry.() -> Any?,
    private val items: List<TourListEntry>,
) : (Int) -> Any? {
    override operator fun invoke(position: Int): Any? {
        // Throws when position is outside items.
        return items[position].key()
    }
}
