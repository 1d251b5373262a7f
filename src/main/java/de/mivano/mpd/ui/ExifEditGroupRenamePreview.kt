/*
 * Asks the server for a rename preview of the trimmed stem and stores the answer in renameConfirm
 * for the caller to show; a failure is shown in red in status, and busy is cleared either way.
 */
package de.mivano.mpd.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.Photo
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.status_preview_failed
import de.mivano.mpd.state.Texte

suspend fun previewExifRename(
    vm: AppViewModel,
    photo: Photo,
    stem: MutableState<String>,
    renameConfirm: MutableState<Pair<String, Boolean>?>,
    status: MutableState<Pair<String, Color>?>,
    busy: MutableState<Boolean>,
) {
    try {
        // When the request throws, renameConfirm keeps its old value.
        renameConfirm.value = vm.api.renamePreview(
            vm.baseUrl, photo.space, photo.album, photo.file, stem.value.trim())
    } catch (e: Exception) {
        status.value = (e.message ?: Texte.t(Res.string.status_preview_failed)) to mpdRed
    } finally {
        busy.value = false
    }
}
