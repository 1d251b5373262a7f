package de.mivano.mpd.ui

import androidx.compose.runtime.MutableState

import de.mivano.mpd.AppViewModel
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.trails_archive_rebuilt
import de.mivano.mpd.state.Texte

// `rebuildTrailsArchiveAction()`: baut das Trails-Archiv neu auf und meldet die
// Anzahl; bei Erfolg wird ueber den Reload-Zaehler die Trail-Liste nachgeladen.
internal suspend fun rebuildTrailsArchiveAction(
    vm: AppViewModel,
    reloadTick: MutableState<Int>,
    busy: MutableState<Boolean>,
) {
    runCatching { vm.api.trailsRebuildArchive(vm.baseUrl) }.also {
        // `n` is the count shown in the success message. The reload counter is bumped only here,
        // so a failed rebuild triggers no reload.
        it.onSuccess { n ->
            vm.meldung(Texte.t(Res.string.trails_archive_rebuilt, n), true)
            setTrailsReloadTick(reloadTick, getTrailsReloadTick(reloadTick) + 1) // Liste nachladen -> Ergebnis sichtbar
        }
        it.onFailure { vm.meldung(trailsErrorText(it)) }
    }
    setTrailsDevicesTabBusy(busy, false)
}
