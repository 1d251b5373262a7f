/*
 * Imports each selected timeline item into the target album one at a time and counts duplicate,
 * renamed and adopted outcomes. An HTTP error keeps only its message and moves on to the next
 * item, while an I/O error stops the loop. Afterwards it clears the busy flag, writes a status
 * line, clears the selection and reloads the timeline.
 */
package de.mivano.mpd

import de.mivano.mpd.api.MpdHttpException
import de.mivano.mpd.api.TimelineItem
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.vm_import_adopted_n
import de.mivano.mpd.shared.res.vm_import_dup_n
import de.mivano.mpd.shared.res.vm_import_renamed_n
import de.mivano.mpd.shared.res.vm_imported_partial
import de.mivano.mpd.shared.res.vm_imported_to
import de.mivano.mpd.state.serverUnreachable

import java.io.IOException

internal class ImportSelectionTo(private val batch: List<TimelineItem>, private val model: AppViewModel, private val targetSpace: String, private val targetAlbum: String) {

    suspend fun run() {
        var error: String? = null
        // Counts every call that returned, so duplicate, renamed and adopted items are also
        // included in this total.
        var added = 0
        var renamed = 0
        var duplicates = 0
        var adopted = 0
        for (item in batch) {
            try {
                val outcome = model.api.importFile(
                    model.baseUrl,
                    targetSpace,
                    targetAlbum,
                    item.space,
                    item.album,
                    item.file,
                )
                added += 1
                if (outcome.duplicate) duplicates += 1
                if (outcome.renamedFrom != null) renamed += 1
                if (outcome.adopted) adopted += 1
            } catch (e: MpdHttpException) {
                // Only the first failure's detail is kept, and later items are still tried.
                if (error == null) error = e.detail
            } catch (e: IOException) {
                if (error == null) error = serverUnreachable()
                break
            }
        }
        model.curateBusy = false
        val notes = buildList {
            if (duplicates > 0) add(model.plural(Res.plurals.vm_import_dup_n, duplicates))
            if (renamed > 0) add(model.plural(Res.plurals.vm_import_renamed_n, renamed))
            if (adopted > 0) add(model.plural(Res.plurals.vm_import_adopted_n, adopted))
        }
        // With two notes the suffix is a space and both notes joined by a comma inside
        // parentheses; with no notes it is empty.
        val notesText = if (notes.isEmpty()) "" else " (${notes.joinToString(", ")})"
        model.curateStatus = if (error == null) model.t(Res.string.vm_imported_to, added, targetAlbum, notesText)
        else model.t(Res.string.vm_imported_partial, added, batch.size, notesText, error)
        model.clearSelection()
        model.loadTimeline(true)
    }
}
