/*
 * Downloads the original of each item through the supplied `laden` callback, showing progress and
 * ending with a status message. A null result counts as a miss with no error text. HTTP errors are
 * noted and skipped, and an I/O error stops the loop. The finally block resets the busy flag and
 * the progress text even when `laden` throws some other exception.
 */
package de.mivano.mpd

import de.mivano.mpd.api.MpdHttpException
import de.mivano.mpd.api.TimelineItem
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.vm_download_progress
import de.mivano.mpd.shared.res.vm_downloaded_n
import de.mivano.mpd.shared.res.vm_downloaded_partly
import de.mivano.mpd.state.serverUnreachable
import java.io.File
import java.io.IOException

// Lädt die Originale der Elemente über `laden` herunter.
internal suspend fun downloadItems(
    model: AppViewModel,
    items: List<TimelineItem>,
    laden: suspend (url: String, datei: String) -> String?
) {
    var ok = 0
    var beispielPfad: String? = null
    var fehler: String? = null
    try {
        for ((i, m) in items.withIndex()) {
            // The index is zero-based, so the first item shows as 0 of n.
            model.uploadFortschritt =
                model.t(Res.string.vm_download_progress, i, items.size)
            try {
                val ziel = laden(model.originalUrl(m), m.file)
                // Keeps the parent folder of the most recent successful file, used as the example
                // location in the success message.
                if (ziel != null) { ok++; beispielPfad = File(ziel).parent }
            } catch (e: MpdHttpException) {
                if (fehler == null) fehler = m.file + ": " + model.explain(e)
            } catch (e: IOException) {
                if (fehler == null) fehler = serverUnreachable()
                break
            }
        }
    } finally {
        model.curateBusy = false
        model.uploadFortschritt = null
    }
    // Success means every item returned a path. With 4 items and one null result, the partial
    // message shows 3 of 4 with an empty error text.
    model.curateStatus = if (ok == items.size)
        model.plural(Res.plurals.vm_downloaded_n, ok, ok, beispielPfad ?: "")
    else
        model.t(Res.string.vm_downloaded_partly, ok, items.size, fehler ?: "")
}
