/*
 * Parses the trash's pending-erase URI strings and launches a system MediaStore delete request, so
 * the user confirms before anything is deleted. It reports eraseFinished(false, 0) below Android
 * 11 or when the request can't be built or launched.
 */
package de.mivano.mpd

import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest

/** Löscht die in den Papierkorb verschobenen Medien nach Zustimmung des Nutzers. */
fun erasePending(vm: AndroidAppViewModel, trashCtx: Context, eraseLauncher: ManagedActivityResultLauncher<IntentSenderRequest, ActivityResult>) {
    val uris = vm.trash.pendingErase.map { Uri.parse(it) }
    // With nothing pending, no dialog opens and eraseFinished is not called.
    if (uris.isEmpty()) return
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // Any exception while building or launching counts as a failed erase with count 0.
        runCatching {
            val intent = MediaStore.createDeleteRequest(trashCtx.contentResolver, uris)
            eraseLauncher.launch(IntentSenderRequest.Builder(intent.intentSender).build())
        }.onFailure { vm.trash.eraseFinished(false, 0) }
    } else {
        vm.trash.eraseFinished(false, 0)  // createDeleteRequest gibt es erst ab Android 11
    }
}
