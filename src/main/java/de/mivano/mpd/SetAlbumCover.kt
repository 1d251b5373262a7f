package de.mivano.mpd

import de.mivano.mpd.api.PdxElement
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.vm_err_copy_failed
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal class SetAlbumCover(private val elem: PdxElement, private val model: AppViewModel, private val album: OpenAlbum, private val file: String, private val onDone: (String?) -> Unit) {

    suspend fun run() {
        val source = elem.sourceAlbum
        // Without a source album, the file name itself becomes the cover; otherwise the server
        // returns the name to use.
        val coverName = if (source == null) {
            file
        } else {
            try {
                model.api.coverFromSource(
                    model.baseUrl, album.summary.space, album.summary.name, source, file,
                )
            } catch (e: Exception) {
                // On failure, state is left untouched; onDone receives null only on success.
                onDone(e.message ?: model.t(Res.string.vm_err_copy_failed))
                return
            }
        }
        // If no album, or a different album, is open by now, the call returns without calling onDone.
        val open = model.openAlbum ?: return
        if (open.summary.space != album.summary.space || open.summary.name != album.summary.name) return
        // Point both the summary's cover and the album's thumbnail meta at the new file.
        model.openAlbum = open.copy(
            summary = open.summary.copy(thumbnail = coverName),
            rawMeta = JsonObject(open.rawMeta + ("thumbnail" to JsonPrimitive(coverName))),
        )
        // Drop the cached album listing so it is reloaded.
        model.albums = null
        model.saveState = SaveState.Unsaved
        model.scheduleAutoSave()
        onDone(null)
    }

}
