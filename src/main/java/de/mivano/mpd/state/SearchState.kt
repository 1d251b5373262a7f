/*
 * Holds the observable state of a search panel and runs debounced searches against the server.
 * perform stores the query and cancels any pending job. For a trimmed query of at least two
 * characters it starts a new job that waits 300 ms, searches, and polls while the server is still
 * building its index. results is null when no search applies and an empty list when a search found
 * nothing.
 */
package de.mivano.mpd.state

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import de.mivano.mpd.api.MpdApi
import de.mivano.mpd.api.MpdHttpException
import de.mivano.mpd.api.SearchResponse
import de.mivano.mpd.api.SearchResult
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.module_search

import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SearchState(private val api: MpdApi, private val baseUrl: () -> String?, private val scope: CoroutineScope) {
    var open by mutableStateOf(false)
    var query by mutableStateOf("")
    /**
     * The search space is read on every request, so changing it alone starts no new search.
     */
    var space by mutableStateOf("all")
    var results by mutableStateOf<List<SearchResult>?>(null)
    var building by mutableStateOf(false)
    /** Fehlertext der Suche, `null` = kein Fehler. */
    var error by mutableStateOf<String?>(null)
    private var job: Job? = null

    fun perform(q: String) {
        query = q
        // Each keystroke restarts the 300 ms wait, so only the last query of a fast typing burst
        // reaches the server.
        job?.cancel()
        val trimmed = q.trim()
        // "a" or " a " clears results, error and the building flag, while "ab" is searched.
        if (trimmed.length < 2) {
            results = null
            building = false
            error = null
            return
        }
        job = scope.launch {
            delay(300)
            try {
                var r: SearchResponse? = api.search(baseUrl().orEmpty(), trimmed, space)
                // Solange der Suchindex noch gebaut wird (Antwort `null`): bis zu 15 weitere Versuche
                // im Abstand von 2 Sekunden.
                var tries = 0
                // At most 15 retries at 2 s each, so polling gives up after about 30 s plus the
                // initial 300 ms.
                while (r == null && tries < 15) {
                    building = true
                    delay(2000)
                    r = api.search(baseUrl().orEmpty(), trimmed, space)
                    tries++
                }
                building = false
                error = null
                // If polling gave up with r still null, this shows an empty result list rather
                // than an error.
                results = r?.results ?: emptyList()
            } catch (e: MpdHttpException) {
                building = false
                // A 403 or a missing route means the search module is locked; other codes show the
                // server's detail text.
                error = if (e.code != 403 && !e.routeMissing) e.detail
                else moduleLockedText(Texte.t(Res.string.module_search))
            } catch (e: IOException) {
                building = false
                error = serverUnreachable(e)
            }
        }
    }
}
