package de.mivano.mpd.ui

import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.MpdHttpException
import de.mivano.mpd.api.Photo
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.err_generic
import de.mivano.mpd.shared.res.lb_downloaded
import de.mivano.mpd.state.Texte
import java.io.IOException

/**
 * Laedt ein Foto ueber den Original-Link in die Downloads und meldet das Ergebnis.
 * Bei [MpdHttpException] wird die Erklaerung des ViewModels angezeigt, bei [IOException]
 * deren Meldung bzw. ein allgemeiner Fehlertext.
 */
suspend fun downloadPhoto(dl: SystemDienste, vm: AppViewModel, photo: Photo) {
    // Exceptions other than these two propagate to the caller.
    try {
        // A null result shows no message; otherwise the returned value is filled into the
        // downloaded text.
        dl.ladeInDownloads(vm, photo.originalUrl, photo.file)
            ?.let { vm.meldung(Texte.t(Res.string.lb_downloaded, it), true) }
    } catch (e: MpdHttpException) {
        vm.meldung(vm.explain(e))
    } catch (e: IOException) {
        vm.meldung(e.message ?: Texte.t(Res.string.err_generic))
    }
}
