package de.mivano.mpd.data

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Locale

/** Zeitstempel und seine Ableitungen. */
object Stempel {
    /** Epoche in lokaler Zeit der Systemzone. */
    private fun lokal(ms: Long) = Instant.ofEpochMilli(ms)
        .atZone(ZoneId.systemDefault()).toLocalDateTime()

    /** `YYYY-MM-DDTHH:MM:SS` in lokaler Zeit. */
    fun iso(ms: Long): String = "%04d-%02d-%02dT%02d:%02d:%02d".format(
        Locale.ROOT,
        lokal(ms).year, lokal(ms).monthValue, lokal(ms).dayOfMonth,
        lokal(ms).hour, lokal(ms).minute, lokal(ms).second,
    )

    /** `YYYY-MM-DD_HH-MM-SS` - für Dateinamen. */
    fun datei(ms: Long): String = vonIso(iso(ms))

    /** Wandelt einen ISO-Stempel in die Dateiform; kürzere Eingaben bleiben unverändert. */
    fun vonIso(iso: String): String {
        // Inputs under 19 characters pass through unchanged. Otherwise `YYYY-MM-DDTHH:MM:SS`
        // becomes `YYYY-MM-DD_HH-MM-SS`; the T and anything past the 19th character are dropped.
        if (iso.length < 19) return iso
        return "${iso.substring(0, 10)}_${iso.substring(11, 19).replace(':', '-')}"
    }

    /** Jahr eines Stempels. */
    fun jahr(stempel: String): String = stempel.take(4)
}
