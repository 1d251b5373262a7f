/*
 * Click action that sets the photo as album cover, shows any error through meldung, and closes the
 * picker.
 */
package de.mivano.mpd.ui

import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.PdxElement

internal class CoverPickerAction(
    private val vm: AppViewModel,
    private val p: PdxElement,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        vm.setAlbumCover(p) { err -> if (err != null) vm.meldung(err) }
        onDismiss()
    }
}
