/*
 * Shows a short snackbar saying an item was removed from the album and offers undo, which calls
 * the view model's undoRemove.
 */
package de.mivano.mpd.ui

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.common_undo
import de.mivano.mpd.shared.res.view_removed_from_album
import de.mivano.mpd.state.Texte

internal suspend fun showRemoveSnackbar(
    snackbarHostState: SnackbarHostState,
    name: String,
    vm: AppViewModel,
) {
    // Dismissing the visible snackbar first lets this one appear at once instead of waiting behind
    // it.
    snackbarHostState.currentSnackbarData?.dismiss()
    val result = snackbarHostState.showSnackbar(
        message       = Texte.t(Res.string.view_removed_from_album, name),
        actionLabel   = Texte.t(Res.string.common_undo),
        duration      = SnackbarDuration.Short,
    )
    // Only an undo tap reverts; a timeout or dismissal keeps the removal.
    if (result == SnackbarResult.ActionPerformed) vm.undoRemove()
}
