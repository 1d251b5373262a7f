package de.mivano.mpd.util

import java.time.Instant

/**
 * Platform-freier Index einer zeit-sortierten Punktfolge für Binärsuche nach Zeit
 * (Sekunden als Java-Time-Epochensekunden). Punkte ohne gültige ISO-`time` werden ausgelassen.
 */
class ZeitIndex(val epochs: LongArray, val points: List<GpxPoint>) {

    /** Erster Index, dessen Zeit >= [t] ist (lower bound); 0 bei leerem Track. */
    fun ersterAb(t: Long): Int {
        var lo = 0
        var hi = epochs.size
        while (lo < hi) {
            // Unsigned shift keeps the midpoint correct even if lo + hi overflows Int.
            val mid = (lo + hi) ushr 1
            // Needs epochs sorted ascending; returns epochs.size when every time is before t.
            if (epochs[mid] < t) lo = mid + 1 else hi = mid
        }
        return lo
    }

    companion object {
        fun aus(points: List<GpxPoint>): ZeitIndex {
            val e = ArrayList<Long>(points.size)
            val p = ArrayList<GpxPoint>(points.size)
            for (pt in points) {
                val iso = pt.time ?: continue
                // Unparseable timestamps drop the point, so epochs and points stay index-aligned.
                val sek = runCatching { Instant.parse(iso).epochSecond }.getOrNull() ?: continue
                e.add(sek)
                p.add(pt)
            }
            return ZeitIndex(e.toLongArray(), p)
        }
    }
}
