package de.mivano.mpd

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Lädt die Tourdaten auf `Dispatchers.Default`, legt sie unter dem Schlüssel in `tourDaten` ab
 * und liefert sie weiter. */
class TourHolenLauf(
    private val laden: suspend () -> Any?,
    private val model: AppViewModel,
    private val key: String,
) {
    suspend fun run(): Any? {
        val result = withContext(Dispatchers.Default) { TourLadeLauf(laden).run() }
        // Runs back on the caller's context; a null result also replaces the old entry. Skipped if
        // loading throws.
        model.tourDaten[key] = result
        return result
    }
}
