package de.mivano.mpd

import de.mivano.mpd.api.TimelineItem

/** Newest item first; undated items (null dates order earliest) sink to the bottom. */
internal class TimelineDateDescending : Comparator<TimelineItem> {
    /**
     * The arguments are swapped, so b before a gives descending order.
     */
    override fun compare(a: TimelineItem, b: TimelineItem): Int =
        compareValues(b.date, a.date)
}
