/*
 * Click handler for one cover tile, asking the view model to make this entry's file the album
 * cover.
 */
package de.mivano.mpd.ui

import androidx.compose.runtime.MutableState

import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.AlbumFileEntry
import de.mivano.mpd.api.AlbumSummary

internal class TileCoverSaveAction(
    private val vm: AppViewModel,
    private val album: AlbumSummary,
    private val f: AlbumFileEntry,
    private val saving: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Raised before the request, so a callback that finishes at once still leaves the flag
        // cleared.
        saving.value = true
        vm.setCoverFromTile(album, f.filename, TileCoverSaveCallback(vm, saving))
    }
}
