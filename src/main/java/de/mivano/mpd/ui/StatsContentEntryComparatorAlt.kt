/*
 * Orders map entries by their Long value, largest first, because b and a are swapped.
 */
package de.mivano.mpd.ui

import java.util.Comparator

import kotlin.comparisons.compareValues

class StatsContentEntryComparatorAlt<T> : Comparator<T> {
    override fun compare(a: T, b: T) =
        compareValues((b as Map.Entry<*, Long>).value, (a as Map.Entry<*, Long>).value)
}
