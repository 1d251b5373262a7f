package de.mivano.mpd.ui

/**
 * Festes Format von Aufnahmedaten für Überschriften und Vorlesetexte: "08.08.2022 14:35".
 */
private fun formatCaptured(iso: String): String {
    // Trägt das Datum keine Zone, ist die Uhrzeit nur geschätzt und wird mit " (*)" markiert.
    val guessed = !hatZone(iso)
    // The marker is appended after formatting, so "08.08.2022 14:35 (*)" marks a time without a
    // zone.
    return formatCapturedWall(aufnahmewanduhr(iso)) + if (guessed) " (*)" else ""
}

/** Gruppenkopf: Monatsname, dahinter das Jahr. */
private fun gruppenDatum(iso: String): String {
    // If no wall-clock time can be derived, the raw ISO string is shown as the heading.
    val w = aufnahmewanduhr(iso, ausNachModus = false) ?: return iso
    val name = when (w.monat) {
        1 -> "januar"; 2 -> "februar"; 3 -> "märz"; 4 -> "april"
        5 -> "mai"; 6 -> "juni"; 7 -> "juli"; 8 -> "august"
        // Month 12 and any value outside 1..11 both become "dezember".
        9 -> "september"; 10 -> "oktober"; 11 -> "november"; else -> "dezember"
    }
    return "$name ${w.jahr}"
}

/** Zelldatum: "14.08.25 · Do". */
private fun zellDatum(iso: String): String {
    // Same fallback as the group heading: without a wall-clock time, the raw string is shown.
    val w = aufnahmewanduhr(iso, ausNachModus = false) ?: return iso
    val tag = w.tag.toString().padStart(2, '0')
    val monat = w.monat.toString().padStart(2, '0')
    // The year is shortened to two digits, so 2005 becomes "05" after padding.
    val jahr = (w.jahr % 100).toString().padStart(2, '0')
    return "$tag.$monat.$jahr · ${wochentagKürzel(w.jahr, w.monat, w.tag)}"
}

private val WOCHENTAGE = listOf("Mo", "Di", "Mi", "Do", "Fr", "Sa", "So")

// Wochentag einer Wanduhr über die Tageszahl seit 1970 (1970-01-01 war ein Donnerstag).
private fun wochentagKürzel(jahr: Int, monat: Int, tag: Int): String {
    val tage = kotlinx.datetime.LocalDate(jahr, monat, tag).toEpochDays()
    // Day 0 (1970-01-01) must map to index 3 ("Do"), hence the +3. The outer +7 and second % 7
    // keep dates before 1970 in 0..6: 1969-12-31 is day -1, giving ((-1 + 3) % 7 + 7) % 7 = 2,
    // "Mi".
    val idx = (((tage + 3) % 7) + 7) % 7
    return WOCHENTAGE[idx]
}
