/*
 * Deletes one tour through the view model's API, shows the outcome as a message and then reports
 * back through onChanged. Because invoke is suspending, it must run inside a coroutine.
 */
package de.mivano.mpd.ui

import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.TourListEntry
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.err_generic
import de.mivano.mpd.shared.res.tours_deleted_no_bin
import de.mivano.mpd.shared.res.tours_not_deleted
import de.mivano.mpd.shared.res.tours_recycled
import de.mivano.mpd.state.Texte

// Löscht die Tour und meldet, ob sie im Papierkorb gelandet ist
// oder ohne Papierkorb gelöscht wurde.
internal class TourDeleteAction(
    private val vm: AppViewModel,
    private val tour: TourListEntry,
    private val onChanged: (String?) -> Unit,
) {
    suspend operator fun invoke() {
        try {
            // A true result selects the recycled-bin message, and false selects the
            // deleted-without-bin message.
            val recycled = vm.api.deleteTour(vm.baseUrl, tour)
            vm.meldung(
                if (recycled) Texte.t(Res.string.tours_recycled) else Texte.t(Res.string.tours_deleted_no_bin),
                true
            )
            // Success passes null and failure passes tour.key, so the caller can tell the two
            // outcomes apart.
            onChanged(null)
        } catch (e: Exception) {
            // A null exception message is replaced by the generic error text.
            vm.meldung(Texte.t(Res.string.tours_not_deleted, e.message ?: Texte.t(Res.string.err_generic)))
            onChanged(tour.key)
        }
    }
}
