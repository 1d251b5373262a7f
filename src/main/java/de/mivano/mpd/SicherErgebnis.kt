package de.mivano.mpd

/** Ergebnis einer Sicherung: Zähler + Fehler-Text. */
internal data class SicherErgebnis(val ok: Int, val gesamt: Int, val fehler: String?)
