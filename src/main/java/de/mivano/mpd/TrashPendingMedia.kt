/*
 * Asks the user, through the system trash dialog, to move the view model's pending media to the
 * trash. The pending entries are parsed as URIs and passed to MediaStore in a single request, and
 * the launcher's registered callback receives the dialog's result. If the dialog can't be started,
 * or the platform is too old, the view model is told the trash failed, with a count of zero.
 */
package de.mivano.mpd

import android.app.PendingIntent
import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.trash_needs_android11

// Achtung - Android Version 30+ noetig
fun trashPendingMedia(
    vm: AndroidAppViewModel,
    context: Context,
    launcher: ManagedActivityResultLauncher<IntentSenderRequest, ActivityResult>
) {
    val uris = vm.pendingTrash
        .map(Uri::parse)
    // An empty list launches nothing and reports nothing to the view model.
    if (uris.isNotEmpty()) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                // The true value asks to move the items into the trash rather than restore them.
                val pendingIntent: PendingIntent = MediaStore.createTrashRequest(
                    /* resolver = */ context.contentResolver,
                    /* uris = */ uris,
                    /* value = */ true
                )
                launcher.launch(
                    IntentSenderRequest.Builder(
                        pendingIntent.intentSender
                    )
                        .build()
                )
            } catch (e: Throwable) {
                // Dialog nicht startbar - als fehlgeschlagen melden
                vm.trashFinished(false, 0)
            }
        } else {
            // Papierkorb-Anfrage erst ab Android 11 verfuegbar
            vm.curateStatus = vm.t(Res.string.trash_needs_android11)
            vm.trashFinished(false, 0)
        }
    }
}
