/*
 * Deletes each timeline item in the batch through the model's API, then writes a status message,
 * clears the selection and reloads the timeline. HTTP errors are noted and the loop goes on; an
 * I/O error stops it. Only the first error text reaches the status.
 */
package de.mivano.mpd

import de.mivano.mpd.api.MpdHttpException
import de.mivano.mpd.api.TimelineItem
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.vm_deleted_n
import de.mivano.mpd.shared.res.vm_deleted_partial
import de.mivano.mpd.shared.res.vm_kept_note_n
import de.mivano.mpd.state.serverUnreachable
import java.io.IOException

// Loescht alle uebergebenen Elemente, dann aktualisiert.
internal suspend fun deleteBatch(
    model: AppViewModel,
    batch: List<TimelineItem>,
    kept: Int,
) {
    var deleted = 0
    var firstError: String? = null
    for (m in batch) {
        try {
            model.api.deleteFile(model.baseUrl, m.space, m.album, m.file)
            deleted++
        } catch (e: MpdHttpException) {
            if (firstError == null) firstError = e.detail
        } catch (e: IOException) {
            if (firstError == null) firstError = serverUnreachable()
            // Stops the remaining deletions. For example, with 5 items and a failure on the third,
            // the status reports 2 of 5.
            break
        }
    }
    model.curateBusy = false
    // Stays empty when nothing was kept, so it adds no text to either message.
    val keptNote = if (kept > 0) model.t(Res.string.vm_kept_note_n, kept) else ""
    model.curateStatus = if (firstError == null)
        model.t(Res.string.vm_deleted_n, deleted, keptNote)
    else
        model.t(Res.string.vm_deleted_partial, deleted, batch.size, firstError, keptNote)
    model.clearSelection()
    model.loadTimeline(true)
}
