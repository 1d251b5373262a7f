/*
 * Builds a localized progress text from the finished and total counts and stores it in the view
 * model.
 */
package de.mivano.mpd

import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.vm_upload_progress

/** Meldet den Upload-Fortschritt (`fertig`/`gesamt`) in das ViewModel. */
class UploadFortschrittAktualisierung(private val model: AppViewModel, private val fertig: Int, private val gesamt: Int) {
    fun run() {
        // Each call overwrites the previous text, so only the most recent progress report is kept.
        model.uploadFortschritt = model.t(Res.string.vm_upload_progress, fertig, gesamt)
    }
}
