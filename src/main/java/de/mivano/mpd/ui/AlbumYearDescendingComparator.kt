/*
 * Sorts albums newest year first by swapping the arguments to compareValues, so 2020 precedes
 * 1999.
 */
package de.mivano.mpd.ui

import de.mivano.mpd.api.AlbumSummary
import kotlin.comparisons.compareValues

private class AlbumYearDescendingComparator : Comparator <AlbumSummary> {
    override fun compare(a: AlbumSummary, b: AlbumSummary): Int = compareValues(b.year, a.year)
}
