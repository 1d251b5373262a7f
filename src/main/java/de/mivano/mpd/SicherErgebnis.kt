package de.mivano.mpd

/** Ergebnis einer Sicherung: Zähler + Fehler-Text. */
data class SicherErgebnis(val ok: Int, val gesamt: Int, val fehler: String?)
