/*
 * Orders AlbumStatSummary items by photoCount, largest first, because b and a are swapped.
 */
package de.mivano.mpd.ui

import de.mivano.mpd.api.AlbumStatSummary

import java.util.Comparator

import kotlin.comparisons.compareValues

class AlbumStatSummaryPhotoCountComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T) =
        compareValues((b as AlbumStatSummary).photoCount, (a as AlbumStatSummary).photoCount)
}
