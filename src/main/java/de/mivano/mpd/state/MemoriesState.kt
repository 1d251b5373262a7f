package de.mivano.mpd.state

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import de.mivano.mpd.api.MemoriesResponse
import de.mivano.mpd.api.MpdApi
import de.mivano.mpd.api.MpdHttpException
import de.mivano.mpd.data.SettingsStore
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.memories_err_locked
import de.mivano.mpd.state.Texte.t
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.io.IOException
import java.time.LocalDate
import java.util.Locale

val MEMORIES_THEMES = listOf("auto", "creme", "dunkel", "sepia", "nordic", "sunset", "pinnwand")

/**
 * „Heute vor X Jahren": lädt die Einträge für das Datum heute plus
 * offsetDays Tage.
 */
class MemoriesState(
    private val api: MpdApi,
    private val baseUrl: () -> String,
    private val settings: SettingsStore,
    private val scope: CoroutineScope,
) {
    companion object {
        /** Anzahl je Jahr, die beim Server angefragt wird. */
        const val PRO_JAHR = 6
    }

    var open by mutableStateOf(false)
    var data by mutableStateOf<MemoriesResponse?>(null)
    var error by mutableStateOf<String?>(null)
    var loading by mutableStateOf(false)
    var offsetDays by mutableStateOf(0)
    var theme by mutableStateOf(settings.memoriesTheme); private set

    /** Tag des letzten erfolgreichen Ladens. */
    private var geladenAm: LocalDate? = null

    /** Nummer des zuletzt gestarteten Ladevorgangs. */
    private var ladeNr = 0

    /** Veraltet, wenn nichts geladen ist oder zuletzt an einem anderen Tag
     *  geladen wurde. */
    val veraltet: Boolean get() = data == null || geladenAm != LocalDate.now()

    fun ladeWennVeraltet() {
        // Skips while a load is running. Otherwise it always reloads with offset 0, which resets
        // offsetDays.
        if (!loading && veraltet) load(0)
    }

    fun chooseTheme(value: String) { theme = value; settings.memoriesTheme = value }

    fun cycleTheme() {
        // A theme missing from the list gives indexOf -1, so the cycle restarts at "auto". After
        // "pinnwand" it also wraps to "auto".
        val i = (MEMORIES_THEMES.indexOf(theme) + 1) % MEMORIES_THEMES.size
        theme = MEMORIES_THEMES[i]; settings.memoriesTheme = theme
    }

    fun load(offset: Int = offsetDays) {
        // Set before the request, so offsetDays shows the requested day even if loading fails.
        offsetDays = offset
        val nr = ++ladeNr
        scope.launch {
            loading = true; error = null
            try {
                // Monat und Tag des Zieldatums (heute plus offset Tage) als MM-DD.
                val tag = LocalDate.now().plusDays(offset.toLong())
                // Only month and day are sent. An offset of -1 on 1 March of a non-leap year gives
                // "02-28".
                val antwort = api.memories(baseUrl(), "%02d-%02d".format(Locale.ROOT, tag.monthValue, tag.dayOfMonth), PRO_JAHR)
                if (nr != ladeNr) return@launch
                data = antwort
                geladenAm = LocalDate.now()
            } catch (e: MpdHttpException) {
                if (nr != ladeNr) return@launch
                // Cleared so that entries from a previous day are not shown next to the error.
                data = null
                // 403 oder fehlende Route: Modul gesperrt.
                error = if (e.code == 403 || e.routeMissing) t(Res.string.memories_err_locked)
                        else e.detail
            } catch (e: IOException) {
                if (nr != ladeNr) return@launch
                data = null; error = serverUnreachable(e)
            } finally { if (nr == ladeNr) loading = false }
        }
    }
}
