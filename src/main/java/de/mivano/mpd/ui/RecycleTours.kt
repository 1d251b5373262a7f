/*
 * Deletes a batch of tours one at a time through the API while a progress text counts the
 * successes, then shows a summary and notifies the caller.
 */
package de.mivano.mpd.ui

import androidx.compose.runtime.MutableState
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.TourListEntry
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.tours_recycle_progress
import de.mivano.mpd.shared.res.tours_recycled_n
import de.mivano.mpd.state.Texte

// Löscht alle Touren des Stapels, zählt die erfolgreichen und zeigt dabei den Fortschritt an.
private suspend fun recycleTours(
    batch: List<TourListEntry>,
    vm: AppViewModel,
    onChanged: (String?) -> Unit,
    bulkProgress: MutableState<String?>,
) {
    // Progress reads successes so far over batch size, starting at "0".
    bulkProgress.value = Texte.t(Res.string.tours_recycle_progress, "0", batch.size.toString())
    var ok = 0
    batch.forEach { t ->
        if (runCatching { vm.api.deleteTour(vm.baseUrl, t) }.isSuccess) ok++
        bulkProgress.value = Texte.t(Res.string.tours_recycle_progress, ok.toString(), batch.size.toString())
    }
    // Clearing the progress state ends its display before the summary appears.
    bulkProgress.value = null
    vm.meldung(Texte.t(Res.string.tours_recycled_n, ok.toString(), batch.size.toString()), true)
    onChanged(null)
}
