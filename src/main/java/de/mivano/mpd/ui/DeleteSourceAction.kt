package de.mivano.mpd.ui

import androidx.compose.runtime.MutableState

import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.TrailSource
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.trails_src_deleted
import de.mivano.mpd.state.Texte

// `deleteSourceAction()`: loescht die Quelle (ganz oder im Zeitbereich) und
// meldet das Ergebnis; danach folgen `onDismiss()`/`onDone()`.
internal suspend fun deleteSourceAction(
    vm: AppViewModel,
    source: TrailSource,
    wholeSource: MutableState<Boolean>,
    busy: MutableState<Boolean>,
    onDismiss: () -> Unit,
    onDone: () -> Unit,
) {
    // `firstTs`/`lastTs` gehen nur mit, wenn NICHT die ganze Quelle geloescht
    // wird; als obere Grenze wird `lastTs + 1` uebergeben.
    val ok = runCatching {
        val whole = readDeleteSourceWholeSource(wholeSource)
        val firstTs = if (whole) null else source.firstTs
        // A null `lastTs` counts as 0, so the bound becomes 1. For example, `lastTs` 1000 is sent
        // as 1001.
        val lastTs = if (whole) null else (source.lastTs ?: 0L) + 1L
        vm.api.trailsDeleteSource(vm.baseUrl, source.source, firstTs, lastTs)
    }
    ok.onSuccess { vm.meldung(Texte.t(Res.string.trails_src_deleted), true) }
    ok.onFailure { vm.meldung(trailsErrorText(it)) }
    setDeleteSourceBusy(busy, false)
    // The dialog closes and `onDone()` runs on success and failure alike, after `busy` is cleared.
    onDismiss()
    onDone()
}
