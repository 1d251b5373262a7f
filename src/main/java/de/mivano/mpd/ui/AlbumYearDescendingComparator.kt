package de.mivano.mpd.ui

import de.mivano.mpd.api.AlbumSummary
import kotlin.comparisons.compareValues

/**
 * Arguments are swapped so newer years sort first; null years sort last.
 */
private class AlbumYearDescendingComparator : Comparator <AlbumSummary> {
    override fun compare(o: AlbumSummary, o1: AlbumSummary): Int = compareValues(o1.year, o.year)
}
