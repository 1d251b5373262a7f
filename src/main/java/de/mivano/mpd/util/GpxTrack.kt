package de.mivano.mpd.util

/**
 * Aufbereiteter GPS-Track eines einzelnen GPX-Files.
 * Ein Track ohne <ele> liefert hasEle=false.
 */
data class GpxTrack(
    val points: List<GpxPoint>,
    val distKm: Double,
    val ascent: Double,
    val descent: Double,
    val hasEle: Boolean,
    val desc: String,
    val duration: String?,
) {
    /** Zeit-Index der Punkte, einmalig bei erstem Zugriff gebaut. */
    val zeitIndex: ZeitIndex by lazy { ZeitIndex.aus(points) }

    /** Ausgedünnte Punkte für die Anzeige, einmalig bei erstem Zugriff gebaut. */
    val anzeigePunkte: List<GpxPoint> by lazy { ausduennen(points) }
}
