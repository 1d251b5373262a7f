/*
 * Orders tour choices by their tours' date strings in natural string order.
 */
package de.mivano.mpd.ui

import kotlin.comparisons.compareValues

internal class TourWahlDateComparator() : java.util.Comparator<TourWahl> {
    override fun compare(a: TourWahl, b: TourWahl) = compareValues(a.tour.date, b.tour.date)
}
