package de.mivano.mpd.state

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import de.mivano.mpd.api.MpdApi
import de.mivano.mpd.api.MpdHttpException
import de.mivano.mpd.api.StatsResponse
import de.mivano.mpd.api.TextStats
import de.mivano.mpd.api.TextYear
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.stats_err_scan_long
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.IOException

/**
 * Sammlungsstatistiken: lädt [data] und fragt periodisch erneut, solange der Server noch scannt
 * ([scanning]). Liegen die Daten vor, wird zusätzlich die Text-Statistik ([text]) geladen.
 */
class StatsState(
    private val api: MpdApi,
    private val baseUrl: () -> String,
    private val scope: CoroutineScope,
) {
    var open by mutableStateOf(false)
    var data by mutableStateOf<StatsResponse?>(null)
    // Text-Statistik: Zählungen je Jahr und Stil + Top-Listen.
    var text by mutableStateOf<TextStats?>(null)
    var scanning by mutableStateOf(false)
    var error by mutableStateOf<String?>(null)
    private var job: Job? = null

    /** Die Text-Statistiken mehrerer Teile zu EINER zusammenführen: Zählungen werden summiert,
     *  die Top-Listen neu sortiert und auf 10 gekürzt. */
    private fun mergeTextStats(parts: List<TextStats>): TextStats? {
        // Must stay first: reduce below throws on an empty list.
        if (parts.isEmpty()) return null
        // A single part is returned as is; its top lists are not re-sorted or cut to 10.
        if (parts.size == 1) return parts[0]
        // Union of all parts' years; a year missing in a part counts as 0 there.
        val years = parts.flatMap { it.perYear.keys }.toSet()
        return TextStats(
            totalTextElements = parts.sumOf { it.totalTextElements },
            totalWords = parts.sumOf { it.totalWords },
            totalChars = parts.sumOf { it.totalChars },
            totalAlbumsWithText = parts.sumOf { it.totalAlbumsWithText },
            styleCounts = parts.map { it.styleCounts }.reduce { a, b -> addCounts(a, b) },
            perYear = years.associateWith { y ->
                val e = parts.sumOf { it.perYear[y]?.elements ?: 0L }
                val w = parts.sumOf { it.perYear[y]?.words ?: 0L }
                TextYear(e, w)
            },
            topByText = parts.flatMap { it.topByText }.sortedByDescending { it.elements }.take(10),
            topByScore = parts.flatMap { it.topByScore }.sortedByDescending { it.score }.take(10),
        )
    }

    /**
     * Missing keys count as 0, e.g. {a=1} + {a=2, b=3} = {a=3, b=3}.
     */
    private fun addCounts(a: Map<String, Long>, b: Map<String, Long>): Map<String, Long> =
        (a.keys + b.keys).associateWith { (a[it] ?: 0L) + (b[it] ?: 0L) }

    fun load(refresh: Boolean = false) {
        // A running load is never restarted or cancelled, so a refresh request made meanwhile is
        // dropped.
        if (job?.isActive == true) return
        if (!refresh && data != null) return
        job = scope.launch {
            error = null
            try {
                // Bis ein Ergebnis da ist, periodisch erneut fragen.
                var res = api.stats(baseUrl())
                var tries = 0
                // 120 retries × 2500 ms = 300 s, after the first request.
                while (res == null && tries < 120) {   // bis zu ~5 Min
                    scanning = true; delay(2500)
                    res = api.stats(baseUrl()); tries++
                }
                scanning = false
                // Stays null after a timeout, so a later load() without refresh polls again.
                data = res
                if (res == null) {
                    error = Texte.t(Res.string.stats_err_scan_long)   // nach ~5 Min nicht fertig
                } else runCatching {
                    // Fehler beim Laden der Text-Statistik werden ignoriert.
                    val parts = api.statsText(baseUrl())
                        .values.toList()
                    // If loading fails, text keeps its previous value.
                    text = mergeTextStats(parts)
                }
            } catch (e: MpdHttpException) {
                // Reset here too, or an error during polling leaves scanning stuck at true.
                scanning = false
                // 403 oder fehlende Route = Modul gesperrt; sonst die Fehlermeldung des Servers
                error = if (e.code == 403 || e.routeMissing) moduleLockedText("Stats") else e.detail
            } catch (e: IOException) {
                scanning = false; error = serverUnreachable(e)
            }
        }
    }

}
