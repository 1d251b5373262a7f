package de.mivano.mpd.util

import de.mivano.mpd.api.TrailPoint
import de.mivano.mpd.api.TrailVisit

/**
 * Zerlegt die Trail-Punkte eines Tages in Linienabschnitte.
 * Punkte innerhalb eines Aufenthalts werden ausgelassen; der Aufenthaltsort
 * verbindet die angrenzenden Abschnitte. Bei Quellwechsel oder einer Lücke
 * über gapSeconds beginnt ein neuer Abschnitt; Abschnitte mit weniger als
 * zwei Punkten entfallen.
 */
fun tagesAbschnitte(
    points: List<TrailPoint>,
    visits: List<TrailVisit>,
    gapSeconds: Long = 1800L,
): List<List<Pair<Double, Double>>> {
    val result = mutableListOf<List<Pair<Double, Double>>>()
    var current = mutableListOf<Pair<Double, Double>>()

    fun flush() {
        if (current.size >= 2) result.add(current)
        current = mutableListOf()
    }

    var activeVisit: TrailVisit? = null
    var lastTs = 0L
    var lastSource: String? = null
    points.forEach { point ->
        val visit = visits.firstOrNull { point.tst in it.startTs..it.endTs }
        if (visit != null) {
            // Identity check, so later points of the same visit neither flush nor add again.
            if (activeVisit !== visit) {
                // The visit location closes the open segment only when the source is unchanged.
                if (current.isNotEmpty() && (lastSource == null || lastSource == point.source)) {
                    current.add(visit.lat to visit.lon)
                }
                flush()
                activeVisit = visit
            }
            lastTs = point.tst
            lastSource = point.source
            return@forEach
        }

        // A different source or a gap over gapSeconds, such as 1801 s at the default, splits
        // segments.
        val signalBreak = lastSource != null &&
            (point.source != lastSource || (point.tst - lastTs) > gapSeconds)
        if (signalBreak) flush()

        if (activeVisit != null) {
            // After leaving a visit, the next segment starts at the visit location.
            if (!signalBreak || current.isEmpty()) current.add(activeVisit!!.lat to activeVisit!!.lon)
            activeVisit = null
        }
        current.add(point.lat to point.lon)
        lastTs = point.tst
        lastSource = point.source
    }
    flush()
    return result
}
