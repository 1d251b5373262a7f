/*
 * Orders map entries by the size of their list value, longest list first.
 */
package de.mivano.mpd.ui

import java.util.Comparator

import kotlin.comparisons.compareValues

class TourYearListSizeComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T) =
        compareValues((b as Map.Entry<*, List<*>>).value.size, (a as Map.Entry<*, List<*>>).value.size)
}
