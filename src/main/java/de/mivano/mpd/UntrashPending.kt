/*
 * Asks the user to restore the pending-untrash URIs through a MediaStore trash request with the
 * trashed flag false. Failures and devices below Android 11 report untrashFinished(false, 0).
 */
package de.mivano.mpd

import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest

/** Stellt die im Papierkorb liegenden Medien nach Zustimmung des Nutzers wieder her. */
fun untrashPending(vm: AndroidAppViewModel, trashCtx: Context, untrashLauncher: ManagedActivityResultLauncher<IntentSenderRequest, ActivityResult>) {
    val uris = vm.trash.pendingUntrash.map { Uri.parse(it) }
    // An empty list opens no dialog and calls no untrashFinished.
    if (uris.isEmpty()) return
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        runCatching {
            val intent = MediaStore.createTrashRequest(trashCtx.contentResolver, uris, false)
            untrashLauncher.launch(IntentSenderRequest.Builder(intent.intentSender).build())
        }.onFailure { vm.trash.untrashFinished(false, 0) }
    } else {
        // createTrashRequest needs Android 11, so older versions report failure with count 0.
        vm.trash.untrashFinished(false, 0)
    }
}
