/*
 * Reads GPX XML into a point list with track totals, turns those totals into display stats, finds
 * a position for a given time, and thins long point lists. parseGpx collects trkpt points, or
 * rtept points when there are none, using shared per-point scratch variables. It then sums
 * haversine distances and elevation changes and builds a duration from the first and last
 * timestamps. tourStats prefers these measured values and falls back to numbers pulled from the
 * metadata desc text by the RX_ regexes. positionAt reads track.zeitIndex, whose epochs and points
 * arrays are used as parallel by index, and uses the shared LUECKE_SEKUNDEN and STILLSTAND_METER
 * thresholds.
 */
package de.mivano.mpd.util

import java.io.StringReader
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

// Erwartetes desc-Format, z.B.:
//   "Distanz: 59.7 km, Zeit: 4h 35min, Höhe max: 1804 m, Kalorien: 1423 kcal, Ø HR: 147 bpm"
private val RX_DISTANZ = Regex("""Distanz:\s*([\d.,]+)\s*km""")
/**
 * Both hours and minutes must be present, so a desc of only "45min" yields no duration.
 */
private val RX_ZEIT = Regex("""Zeit:\s*(\d+)h\s*(\d+)min""")
private val RX_HOEHE = Regex("""Höhe max:\s*([\d.,]+)\s*m""")
private val RX_KALORIEN = Regex("""Kalorien:\s*([\d.,]+)\s*kcal""")
private val RX_HR = Regex("""Ø HR:\s*([\d.,]+)\s*bpm""")

/** Liest die trkpt-Punkte (ersatzweise die rtept-Punkte) eines GPX-Dokuments
 *  und berechnet Distanz, Aufstieg, Abstieg und Dauer. <desc> wird nur aus
 *  <metadata> uebernommen. */
fun parseGpx(xmlText: String): GpxTrack {
    val factory = XmlPullParserFactory.newInstance()
    // With namespaces on, parser.name is the local name, so prefixed GPX elements still match the
    // tag names below.
    factory.isNamespaceAware = true
    val parser = factory.newPullParser()
    parser.setInput(StringReader(xmlText))

    val trkpts = mutableListOf<GpxPoint>()
    val rtepts = mutableListOf<GpxPoint>()
    var desc = ""
    var inTrkpt = false
    var inRtept = false
    var inMetadata = false
    // Scratch values for the point being read, shared by trkpt and rtept; they are reset at each
    // point start so ele and time never carry over from the previous point.
    var lat = 0.0
    var lon = 0.0
    var ele: Double? = null
    var time: String? = null

    var event = parser.eventType
    while (event != XmlPullParser.END_DOCUMENT) {
        when (event) {
            XmlPullParser.START_TAG -> when (parser.name) {
                "metadata" -> inMetadata = true
                "ele" -> if (inTrkpt || inRtept) ele = parser.nextText().toDoubleOrNull()
                "desc" -> if (inMetadata && desc.isEmpty()) desc = parser.nextText()
                "time" -> if (inTrkpt || inRtept) time = parser.nextText()
                "trkpt", "rtept" -> {
                    if (parser.name == "trkpt") inTrkpt = true else inRtept = true
                    // A missing or unreadable coordinate becomes NaN, which makes the END_TAG
                    // branch drop the point.
                    lat = parser.getAttributeValue(null, "lat")?.toDoubleOrNull() ?: Double.NaN
                    lon = parser.getAttributeValue(null, "lon")?.toDoubleOrNull() ?: Double.NaN
                    ele = null
                    time = null
                }
            }
            XmlPullParser.END_TAG -> when (parser.name) {
                "trkpt" -> {
                    // The point is only stored at its end tag, so nested ele and time have been
                    // read by then.
                    if (!lat.isNaN() && !lon.isNaN()) trkpts.add(GpxPoint(lat, lon, ele, time))
                    inTrkpt = false
                }
                "rtept" -> {
                    if (!lat.isNaN() && !lon.isNaN()) rtepts.add(GpxPoint(lat, lon, ele, time))
                    inRtept = false
                }
                "metadata" -> inMetadata = false
            }
        }
        // In the ele, desc and time branches nextText() has already moved to that element's
        // END_TAG, and next() continues from there.
        event = parser.next()
    }

    val pts = if (trkpts.isNotEmpty()) trkpts else rtepts
    var distKm = 0.0
    var ascent = 0.0
    var descent = 0.0
    var hasEle = false
    for (i in 1 until pts.size) {
        // Distance counts every consecutive pair, even when elevation is missing.
        distKm += haversineKm(pts[i - 1].lat, pts[i - 1].lon, pts[i].lat, pts[i].lon)
        val e0 = pts[i - 1].ele
        val e1 = pts[i].ele
        // Elevation counts only for pairs where both points have ele. For example, 100 to 130 to
        // 120 gives ascent 30 and descent 10.
        if (e0 != null && e1 != null) {
            val diff = e1 - e0
            if (diff > 0.0) ascent += diff else descent += abs(diff)
            hasEle = true
        }
    }

    // Duration spans the first and last points that carry a time, which need not be the first and
    // last points.
    val times = pts.mapNotNull { it.time }
    val duration = if (times.size >= 2) parseDuration(times.first(), times.last()) else null
    return GpxTrack(pts, distKm, ascent, descent, hasEle, desc, duration)
}

/**
 * Nimmt reale GPX-Zahlen (Distanz, Dauer, Aufstieg, Abstieg) und liefert
 * Emoji+Wert-Paare. Vertrauen liegt auf realen Zahlen; desc dient nur als Fallback
 * für Distanz, Dauer und Aufstieg.
 */
fun tourStats(track: GpxTrack): List<TourStat> {
    val gpxStats = parseGpxDesc(track.desc)
    val out = mutableListOf<TourStat>()

    // Distanz: Geometrie vor gpx_desc
    when {
        // Geometry of 50 m or less is treated as empty, and the desc distance is used instead.
        track.distKm > 0.05 -> out.add(TourStat("📏", "%.1f km".format(track.distKm)))
        gpxStats["distance"] != null -> out.add(TourStat("📏", gpxStats["distance"]!!))
    }

    // Dauer: timestamps vor gpx_desc — analog
    when {
        track.duration != null -> out.add(TourStat("⏱", track.duration))
        gpxStats["duration"] != null -> out.add(TourStat("⏱", gpxStats["duration"]!!))
    }

    // Aufstieg: realer Wert bevorzugen; sonst gpx_desc
    when {
        // An ascent of 5 m or less counts as noise, and the desc value is used instead.
        track.hasEle && track.ascent > 5.0 ->
            out.add(TourStat("⬆", "${track.ascent.toInt()} m"))
        gpxStats["elevation"] != null ->
            out.add(TourStat("⬆", gpxStats["elevation"]!!))
    }

    // Abstieg: nur wenn signifikant von Aufstieg unterschiedlich (>10% Abweichung)
    if (track.hasEle && track.descent > 20.0) {
        val netChange = abs(track.descent - track.ascent)
        // For ascent 500 and descent 480 the net change is 20, which is not above 20, so nothing
        // is shown. For ascent 300 and descent 400 the net change is 100, which is above both 20
        // and 30, so descent is shown.
        if (netChange > 20 && netChange > track.ascent * 0.10)
            out.add(TourStat("⬇", "${track.descent.toInt()} m"))
    }

    // Kalorien + Ø HR: nur aus desc
    (gpxStats["calories"])?.let { out.add(TourStat("🔥", it)) }
    (gpxStats["hr"])?.let { out.add(TourStat("❤️", it)) }

    return out
}

private fun parseGpxDesc(desc: String): Map<String, String> {
    // With a blank desc every desc fallback in tourStats is skipped.
    if (desc.isBlank()) return emptyMap()
    val m = mutableMapOf<String, String>()

    // A decimal comma is accepted, so "59,7" becomes "59.7 km". The output separator follows the
    // default locale of String.format.
    parseGpxDescNum(desc, RX_DISTANZ)?.let { m["distance"] = "%.1f km".format(it) }

    RX_ZEIT.find(desc)?.let { mr ->
        val h = mr.groupValues[1]
        // "4h 5min" becomes "4:05 h".
        val min = mr.groupValues[2].padStart(2, '0')
        m["duration"] = "$h:$min h"
    }
    // toInt truncates, so 1804.6 becomes "1804 m".
    parseGpxDescNum(desc, RX_HOEHE)?.let { m["elevation"] = "${it.toInt()} m" }
    parseGpxDescNum(desc, RX_KALORIEN)?.let { m["calories"] = "${it.toInt()} kcal" }
    parseGpxDescNum(desc, RX_HR)?.let { m["hr"] = "${it.toInt()} bpm" }

    return m
}

private fun parseGpxDescNum(s: String, re: Regex): Double? =
    re.find(s)?.groupValues?.get(1)?.replace(',', '.')?.toDoubleOrNull()

// Dauer zwischen zwei ISO-8601-Timestamps als "h:mm h" bzw. "m min".
// Null bei nicht positiver Dauer oder nicht lesbaren Timestamps.
private fun parseDuration(startIso: String, endIso: String): String? {
    return try {
        // Instant.parse needs a zone designator, so a time without an offset throws and yields
        // null. 3720 s gives h=1, m=2, "1:02 h". 150 s gives "2 min", and leftover seconds are
        // dropped.
        val totalS = Instant.parse(endIso).epochSecond - Instant.parse(startIso).epochSecond
        if (totalS <= 0) return null
        val h = totalS / 3600
        val m = (totalS % 3600) / 60
        when {
            h > 0 -> "$h:${m.toString().padStart(2, '0')} h"
            else -> "$m min"
        }
    } catch (_: Exception) {
        null
    }
}

fun haversineKm(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
    val dLat = Math.toRadians(lat2 - lat1)
    val dLon = Math.toRadians(lon2 - lon1)
    val a = sin(dLat / 2) * sin(dLat / 2) +
            cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) *
            sin(dLon / 2) * sin(dLon / 2)
    // Haversine formula with a mean Earth radius of 6371 km, so the result is in kilometres.
    return 2.0 * 6371.0 * atan2(sqrt(a), sqrt(1 - a))
}

/**
 * An underscore or a space may separate date and time.
 */
private val FILENAME_TS = Regex("""(\d{4})-(\d{2})-(\d{2})[_ ](\d{2})-(\d{2})-(\d{2})""")

/** Erzeugt aus dem Dateinamen (Zeitstempel im Format
 *  yyyy-MM-dd_HH-mm-ss, z.B. "Tour_2026-05-14_10-34-08.mp3")
 *  einen Epoch-Timestamp in der System-Zeitzone. */
fun filenameEpochSeconds(filename: String): Long? {
    val m = FILENAME_TS.find(filename) ?: return null
    val (y, mo, d, h, mi, s) = m.destructured
    return try {
        // The system default zone is used, so the same filename gives different epochs on devices
        // set to different zones. Invalid fields such as month 13 throw, and the catch returns
        // null.
        LocalDateTime.of(
            y.toInt(), mo.toInt(), d.toInt(),
            h.toInt(), mi.toInt(), s.toInt(),
        ).atZone(ZoneId.systemDefault()).toEpochSecond()
    } catch (_: Exception) {
        null
    }
}

/** Interpoliert die Position zum Zeitpunkt `epochSeconds` zwischen den
 *  zeitindizierten GPS-Punkten des Tracks:
 *   - mehr als 600 s ausserhalb des GPX-Zeitfensters: null.
 *   - GPX-Luecke > 5 min: nur der Punkt vor der Luecke, und nur bei
 *     hoechstens 200 m Luftlinie, sonst null. */
fun positionAt(track: GpxTrack, epochSeconds: Long): TrackPosition? {
    val index = track.zeitIndex
    val n = index.epochs.size
    // Interpolation needs at least two timed points.
    if (n < 2) return null
    // Up to 600 s before the first or after the last epoch, the nearest endpoint is returned.
    // Further out, the result is null.
    if (epochSeconds < index.epochs[0] - 600 || epochSeconds > index.epochs[n - 1] + 600) return null
    if (epochSeconds <= index.epochs[0]) return TrackPosition(index.points[0].lat, index.points[0].lon)
    if (epochSeconds >= index.epochs[n - 1]) return TrackPosition(index.points[n - 1].lat, index.points[n - 1].lon)

    var i = index.ersterAb(epochSeconds)
    // Liefert der Index kein passendes Intervall, linear suchen
    if (epochSeconds > index.epochs[i] || index.epochs[i - 1] > epochSeconds) {
        // Linear scan for the first i with epochs[i-1] <= t <= epochs[i]. If no such interval
        // exists, the result is null.
        i = (1 until n).firstOrNull { epochSeconds <= index.epochs[it] && index.epochs[it - 1] <= epochSeconds }
            ?: return null
    }
    val t0 = index.epochs[i - 1]
    val t1 = index.epochs[i]
    val a = index.points[i - 1]
    val b = index.points[i]
    // A gap longer than 300 s is only bridged when both points are within 200 m. In that case it
    // is treated as standing still at the earlier point.
    if (t1 - t0 > LUECKE_SEKUNDEN) {
        return if (haversineKm(a.lat, a.lon, b.lat, b.lon) * 1000 <= STILLSTAND_METER) TrackPosition(a.lat, a.lon) else null
    }
    // The t1 == t0 check avoids a division by zero. With t0=100, t1=160 and a query of 130, t is
    // 0.5, which gives the lat/lon midpoint.
    val t = if (t1 == t0) 0.0 else (epochSeconds - t0).toDouble() / (t1 - t0).toDouble()
    return TrackPosition(a.lat + (b.lat - a.lat) * t, a.lon + (b.lon - a.lon) * t)
}

/** Douglas-Peucker-Vereinfachung. Arbeitet intern in Metern (lon mit
 *  cos(mittlere Breite) skaliert). Listen mit hoechstens `ab` Punkten
 *  bleiben unveraendert. */
fun ausduennen(points: List<GpxPoint>, toleranzMeter: Double = ANZEIGE_TOLERANZ_METER, ab: Int = 500): List<GpxPoint> {
    // Short lists are returned as the same instance, not as a copy.
    if (points.size <= ab) return points
    // Equirectangular projection at 111320 m per degree, with longitude scaled by the cosine of
    // the mean latitude.
    val kos = Math.cos(Math.toRadians(points.sumOf { it.lat } / points.size)) * 111320.0
    val xs = DoubleArray(points.size) { points[it].lon * kos }
    val ys = DoubleArray(points.size) { points[it].lat * 111320.0 }
    val behalten = BooleanArray(points.size)
    behalten[0] = true
    behalten[points.size - 1] = true
    // An explicit stack of (start, end) index ranges replaces recursion, so long tracks cannot
    // overflow the call stack.
    val vorgaenge = ArrayDeque<Pair<Int, Int>>()
    vorgaenge.addLast(0 to points.size - 1)
    while (vorgaenge.isNotEmpty()) {
        val (a, e) = vorgaenge.removeLast()
        // A range with no interior points has nothing to test.
        if (e - a < 2) continue
        val dx = xs[e] - xs[a]
        val dy = ys[e] - ys[a]
        val laengeQuadrat = dx * dx + dy * dy
        var maxAbw = 0.0
        var maxIndex = -1
        for (k in a + 1 until e) {
            val px: Double
            val py: Double
            // When both end points coincide, distance is measured to the start point.
            if (laengeQuadrat == 0.0) {
                px = xs[a]
                py = ys[a]
            } else {
                // Clamping t measures distance to the segment rather than to the infinite line
                // through it.
                val t = (((xs[k] - xs[a]) * dx + (ys[k] - ys[a]) * dy) / laengeQuadrat).coerceIn(0.0, 1.0)
                px = xs[a] + t * dx
                py = ys[a] + t * dy
            }
            val ddx = xs[k] - px
            val ddy = ys[k] - py
            val abw = sqrt(ddx * ddx + ddy * ddy)
            if (abw > maxAbw) {
                maxAbw = abw
                maxIndex = k
            }
        }
        // The farthest point is kept and both halves are checked again. Otherwise every interior
        // point of the range is dropped.
        if (maxAbw > toleranzMeter) {
            behalten[maxIndex] = true
            vorgaenge.addLast(a to maxIndex)
            vorgaenge.addLast(maxIndex to e)
        }
    }
    // Kept points stay in their original order.
    return points.filterIndexed { index, _ -> behalten[index] }
}

// Gemeinsame Schwellen: Stillstand in Metern, GPX-Luecke in Sekunden,
// Darstellungstoleranz in Metern.
const val STILLSTAND_METER = 200.0
const val LUECKE_SEKUNDEN = 300L
const val ANZEIGE_TOLERANZ_METER = 2.0
