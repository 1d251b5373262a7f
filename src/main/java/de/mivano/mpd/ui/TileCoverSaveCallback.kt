package de.mivano.mpd.ui

import androidx.compose.runtime.MutableState

import de.mivano.mpd.AppViewModel

// Receives null on success, otherwise an error message to show.
internal class TileCoverSaveCallback(
    private val vm: AppViewModel,
    private val saving: MutableState<Boolean>,
) : (String?) -> Unit {
    override fun invoke(err: String?) {
        // Cleared first so the tiles become clickable again after both success and error.
        saving.value = false
        if (err == null) vm.tileCoverAlbum = null
        else vm.meldung(err)
    }
}
