/*
 * Shows a pending delete notice as a long snackbar, then clears it so it is shown once.
 */
package de.mivano.mpd.ui

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState

import de.mivano.mpd.AppViewModel

internal suspend fun showDeleteNotice(vm: AppViewModel, snackbarHostState: SnackbarHostState) {
    vm.deleteNotice?.let { guideName ->
        snackbarHostState.showSnackbar(guideName, duration = SnackbarDuration.Long)
        // Cleared only after showSnackbar returns, that is once the snackbar has been dismissed or
        // timed out.
        vm.clearDeleteNotice()
    }
}
