package de.mivano.mpd.ui

import androidx.compose.runtime.MutableState
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.OpenAlbum
import de.mivano.mpd.api.TourListEntry
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.tour_copying
import de.mivano.mpd.shared.res.tour_error
import de.mivano.mpd.shared.res.tour_save_failed
import de.mivano.mpd.shared.res.tours_recycle_progress
import de.mivano.mpd.shared.res.tours_recycled_n
import de.mivano.mpd.state.Texte
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Tour nur [in diesem] Album verwendet? (muss Cleaner, vor Recycle) */
private fun nurHier(shared: Boolean, albumName: String, entry: TourListEntry): Boolean =
    shared && entry.usedIn.isNotEmpty() && entry.usedIn.all { it.album == albumName }

/** Gewaehlte Touren einfuegen: im Ordner liegende direkt uebernehmen, andere ins Album platzieren. */
private fun einfuegen(
    scope: CoroutineScope, busy: MutableState<Boolean>, status: MutableState<String?>,
    statusIsError: MutableState<Boolean>, gewaehlt: List<TourWahl>, vm: AppViewModel,
    albumName: String, album: OpenAlbum, onPicked: (List<Pair<String, String?>>) -> Unit,
    onDismiss: () -> Unit, auswahl: MutableState<Set<String>>,
    neuLaden: MutableState<Int>
) {
    busy.value = true
    status.value = Texte.t(Res.string.tour_copying); statusIsError.value = false
    scope.launch {
        val results = mutableListOf<Pair<String, String?>>()
        try {
            // Sorting by filename makes the order independent of selection order.
            for (wahl in gewaehlt.sortedBy { it.tour.filename }) {
                // A tour already in the folder needs no placement and has no source album.
                if (wahl.imOrdner) { results.add(wahl.tour.filename to null); continue }
                val geleitet = vm.api.placeTour(
                    vm.baseUrl, wahl.tour, albumName, album.summary.space, false
                )
                results.add(geleitet.file to geleitet.sourceAlbum)
            }
            onPicked(results); onDismiss()
        } catch (e: Exception) {
            // Tours placed before the failure are still reported so they are not lost; the
            // selection is then cleared and the list reloaded.
            if (results.isNotEmpty()) onPicked(results)
            status.value = Texte.t(Res.string.tour_error, e.message); statusIsError.value = true
            auswahl.value = emptySet(); neuLaden.value++
        } finally { busy.value = false }
    }
}

/** Mehrfach-Entfernen: Cleaner-Phase fuer nur hier verwendete Touren → 1 gemeinsamer Save →
 * sequenziell recyceln; kein Preflight (Fehlschlaege sammeln). */
private fun loeschen(
    liste: List<TourWahl>, scope: CoroutineScope, busy: MutableState<Boolean>,
    statusIsError: MutableState<Boolean>, vm: AppViewModel, shared: Boolean,
    albumName: String, status: MutableState<String?>, auswahl: MutableState<Set<String>>,
    neuLaden: MutableState<Int>
) {
    busy.value = true; statusIsError.value = false
    scope.launch {
        // Only tours used solely in this album need cleaning; with shared false or an empty usedIn
        // none qualify.
        val only = liste.filter { nurHier(shared, albumName, it.tour) }
        if (only.isNotEmpty()) {
            only.forEach { vm.tourElementeFuer(it.tour.folder, it.tour.filename)
                .forEach { el -> vm.removeElement(el.id) } }
            // Elements of all such tours are removed and saved once first; if that save fails,
            // nothing is recycled, so no tour is deleted while still referenced.
            if (!vm.speichereSofort()) { status.value = Texte.t(Res.string.tour_save_failed)
                statusIsError.value = true; busy.value = false; return@launch }
        }
        var ok = 0; var firstErr: String? = null
        liste.forEachIndexed { i, wahl ->
            status.value = Texte.t(Res.string.tours_recycle_progress, i.toString(), liste.size.toString())
            // A failed delete does not stop the loop; only the first error message is kept. With 3
            // of 5 succeeding, ok is 3 and the status is marked as an error.
            try { vm.api.deleteTour(vm.baseUrl, wahl.tour); ok++ }
            catch (e: Exception) { if (firstErr == null) firstErr = e.message }
        }
        status.value = Texte.t(Res.string.tours_recycled_n, ok.toString(), liste.size.toString()) +
            (firstErr?.let { " — $it" } ?: ""); statusIsError.value = firstErr != null
        auswahl.value = emptySet(); busy.value = false; neuLaden.value++
    }
}
