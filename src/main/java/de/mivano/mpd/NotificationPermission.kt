/*
 * Asks for the notification-posting permission, but only for a logged-in user on Android 13 or
 * newer who has not granted it yet.
 */
package de.mivano.mpd

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher

fun requestNotificationPermission(
    vm: AndroidAppViewModel,
    activity: MainActivity,
    permissionLauncher: ManagedActivityResultLauncher<String, Boolean>
) {
    if (vm.state is AppState.LoggedIn
        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
        && activity.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS)
        != PackageManager.PERMISSION_GRANTED) {
        // The grant result goes to the callback the launcher was registered with.
        permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
    }
}
