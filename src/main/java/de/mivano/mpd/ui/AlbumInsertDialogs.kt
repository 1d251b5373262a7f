package de.mivano.mpd.ui

import androidx.compose.runtime.MutableState
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.OpenAlbum
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.tour_error
import de.mivano.mpd.shared.res.tour_save_failed
import de.mivano.mpd.shared.res.tour_swapped
import de.mivano.mpd.state.Texte

/**
 * Legt die neue Tour ab (falls sie nicht schon im Ordner liegt), stellt die Elemente
 * der alten Tour auf sie um, speichert und löscht danach die alte Tour.
 */
private suspend fun placeAndSaveTour(
    neu: TourWahl, vm: AppViewModel, albumName: String, album: OpenAlbum,
    alt: TourWahl, onDismiss: () -> Unit,
    status: MutableState<String>, statusIsError: MutableState<Boolean>,
    auswahl: MutableState<Set<String>>,
    neuLaden: MutableState<Int>, busy: MutableState<Boolean>,
) {
    // busy is reset in finally on every path, including exceptions.
    try {
        // A tour already in the folder is used as is, with no source album.
        val (file, source) = if (neu.imOrdner) {
            neu.tour.filename to null
        } else {
            val r = vm.api.placeTour(vm.baseUrl, neu.tour, albumName, album.summary.space, false)
            r.file to r.sourceAlbum
        }

        // Nur die Elemente der alten Tour werden auf die neue Datei umgestellt, dann speichern.
        val elemente = vm.tourElementeFuer(alt.tour.folder, alt.tour.filename)
        elemente.forEach { e -> vm.ersetzeTourDatei(e.id, file, source) }
        // The old tour file is deleted only after saving succeeded; if saving fails, the old tour
        // stays.
        if (vm.speichereSofort()) {
            vm.api.deleteTour(vm.baseUrl, alt.tour)   // alte Tour-Datei entfernen
            vm.meldung(Texte.t(Res.string.tour_swapped), isError = true)
            onDismiss()
        } else {
            status.value = Texte.t(Res.string.tour_save_failed)
            statusIsError.value = true
        }
    } catch (e: Exception) {
        status.value = Texte.t(Res.string.tour_error, e.message); statusIsError.value = true
        auswahl.value = emptySet(); neuLaden.value++
    } finally { busy.value = false }
}
