/*
 * Renames a photo on the server from the trimmed stem, shows a green success or red error message
 * in status, then refreshes through exifEditAfterWrite; busy is cleared on every outcome.
 */
package de.mivano.mpd.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.Photo
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.status_rename_failed
import de.mivano.mpd.shared.res.status_renamed
import de.mivano.mpd.state.Texte

suspend fun renameExifPhoto(
    vm: AppViewModel,
    photo: Photo,
    finalName: String,
    stem: MutableState<String>,
    status: MutableState<Pair<String, Color>?>,
    onDone: () -> Unit,
    busy: MutableState<Boolean>,
) {
    try {
        val newFile = vm.api.renamePhoto(
            vm.baseUrl, photo.space, photo.album, photo.file, stem.value.trim())
        status.value = Texte.t(Res.string.status_renamed) to mpdGreen
        // If the API returns no new name, finalName is used instead, so album and timeline are
        // still reloaded.
        photo.exifEditAfterWrite(vm, onDone, newFile ?: finalName)
    } catch (e: Exception) {
        status.value = (e.message ?: Texte.t(Res.string.status_rename_failed)) to mpdRed
    } finally {
        busy.value = false
    }
}
