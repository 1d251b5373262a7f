/*
 * Places an album into a tour when invoked: it raises the shared busy flag, calls the placement
 * API in a coroutine, and reports success or the exception's message through the view model.
 * Dismissal and the onPlaced callback run only after a successful call, and the finally block
 * clears busy on every outcome.
 */
package de.mivano.mpd.ui

import androidx.compose.runtime.MutableState
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.AlbumSummary
import de.mivano.mpd.api.TourListEntry
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.err_generic
import de.mivano.mpd.shared.res.tours_inserted
import de.mivano.mpd.state.Texte
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class TourAlbumPlaceAction(
    private val scope: CoroutineScope,
    private val busy: MutableState<Boolean>,
    private val vm: AppViewModel,
    private val tour: TourListEntry,
    private val album: AlbumSummary,
    private val onDismiss: () -> Unit,
    private val onPlaced: (String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        busy.value = true
        scope.launch {
            try {
                val r =
                    vm.api.placeTour(
                        vm.baseUrl,
                        tour,
                        album.name,
                        album.space,
                        resolveDuplicate = true,
                    )
                vm.meldung(
                    Texte.t(Res.string.tours_inserted, album.title.ifBlank { album.name }),
                    true,
                )
                onDismiss()
                // Moved or duplicate results point to the album's own file, e.g. album "live" plus
                // file "a.flac" gives "live/a.flac"; other actions pass the tour key.
                if (r.action == "moved" || r.action == "duplicate") {
                    onPlaced(album.name + "/" + r.file)
                } else {
                    onPlaced(tour.key)
                }
            } catch (e: Exception) {
                vm.meldung(e.message ?: Texte.t(Res.string.err_generic))
            } finally {
                busy.value = false
            }
        }
    }
}
