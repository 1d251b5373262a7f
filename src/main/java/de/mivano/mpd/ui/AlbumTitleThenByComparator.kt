/*
 * Orders albums by the supplied comparator, using the title only to break its ties.
 */
package de.mivano.mpd.ui

import de.mivano.mpd.api.AlbumSummary
import kotlin.comparisons.compareValues

private class AlbumTitleThenByComparator(
    private val zweitrangig: Comparator <AlbumSummary>,
) : Comparator <AlbumSummary> {
    override fun compare(a: AlbumSummary, b: AlbumSummary): Int {
        val f = zweitrangig.compare(a, b)
        if (f != 0) return f
        // Lowercasing makes "abba" and "ABBA" compare equal here.
        return compareValues(a.title.lowercase(), b.title.lowercase())
    }
}
