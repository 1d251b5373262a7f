/*
 * Asks for read access to the device's photos and videos and then has the view model load local
 * media. On API 33 and later it requests the image and video permissions; below that it requests
 * external storage. Both the initial check and the launcher callback lead to vm.loadLocalMedia.
 * vm.localMediaAsked stops the prompt from being launched again while it stays true.
 */
package de.mivano.mpd.ui

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import de.mivano.mpd.AppViewModel

/** Lesezugriff auf die Fotos/Videos des Geräts: einmal je Sitzung erfragen, danach die Gerätemedien laden. */
@Composable
fun GeraetefotosAnfordern(vm: AppViewModel) {
    val context = LocalContext.current
    val rechte = if (Build.VERSION.SDK_INT >= 33) arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
    else arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
    // A single granted permission is enough to load. If the user denies all of them, nothing
    // loads, and because localMediaAsked is already true the prompt is not shown again.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { antwort ->
        if (antwort.values.any { it }) vm.loadLocalMedia()
    }
    // Keyed on Unit, so this runs once each time the composable enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        // Any one granted permission counts as access, for example READ_MEDIA_IMAGES without
        // READ_MEDIA_VIDEO.
        val erteilt = rechte.any { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
        if (erteilt) vm.loadLocalMedia() else if (!vm.localMediaAsked) {
            // The flag is set before launching, so a rerun of this effect cannot open a second
            // request.
            vm.localMediaAsked = true
            launcher.launch(rechte)
        }
    }
}
