package de.mivano.mpd

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/** Sichert die angegebenen Einträge über die Plattform und wartet auf das Ergebnis. Jede
 * Fortschrittsmeldung wird im `viewModelScope` an das ViewModel weitergegeben. */
class SichernAusfuehrung(private val model: AppViewModel, private val zu: List<String>) {
    /**
     * Each progress report starts its own coroutine in `viewModelScope`, so the callback returns
     * without waiting for the ViewModel update.
     */
    suspend fun run(): SicherErgebnis? =
        model.plattform.sichereUndWarte(zu) { fertig, gesamt ->
            model.viewModelScope.launch { UploadFortschrittAktualisierung(model, fertig ?: 0, gesamt ?: zu.size).run() }
        }
}
