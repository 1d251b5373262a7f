package de.mivano.mpd

/** Führt die übergebene Ladefunktion aus und liefert deren Ergebnis. */
class TourLadeLauf(private val laden: suspend () -> Any?) {
    /**
     * Any result, including null, passes through unchanged; exceptions from `laden` propagate.
     */
    suspend fun run(): Any? = laden()
}
