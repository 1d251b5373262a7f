/*
 * Resets a photo through the API and bumps its edit version. It then shows a green done status and
 * closes after a short pause. On failure it shows the error in red and stays open. Busy is cleared
 * either way.
 */
package de.mivano.mpd.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.Photo
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.status_error
import de.mivano.mpd.shared.res.status_reset_done
import de.mivano.mpd.state.Texte
import kotlinx.coroutines.delay

internal suspend fun resetPhotoAndClose(
    vm: AppViewModel,
    photo: Photo,
    onClose: () -> Unit,
    status: MutableState<Pair<String, Color>>,
    busy: MutableState<Boolean>
) {
    try {
        vm.api.resetPhoto(vm.baseUrl, photo.space, photo.album, photo.file)
        vm.bumpEditVersion(photo.file)
        status.value = Texte.t(Res.string.status_reset_done) to mpdGreen
        // Keeps the success message visible for 900 ms before the view closes.
        delay(900)
        onClose()
    } catch (e: Exception) {
        // Uses the exception text, or the generic error text if there is none.
        status.value = (e.message ?: Texte.t(Res.string.status_error)) to mpdRed
    } finally {
        busy.value = false
    }
}
