/*
 * Adapts a per-item content type lookup to an index-based lambda over one fixed item list.
 */
package de.mivano.mpd.ui

import de.mivano.mpd.api.TimelineItem

class TimelineGridContentType(
    private val contentType: (TimelineItem) -> Any?,
    private val items: List<TimelineItem>,
) : (Int) -> Any? {
    /**
     * The index must lie within items.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
