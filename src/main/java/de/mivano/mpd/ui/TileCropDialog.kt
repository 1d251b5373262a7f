/*
 * Shows a dialog for picking a square crop of an album cover tile, then saves or removes it
 * through the view model. The cover loads as an "xl" software bitmap. Each rectangle that
 * CropEditor reports is forced to a square in pixels by squared() before it is stored in rect,
 * which holds fractions of the image from 0 to 1. OK sends rect as a ThumbCrop, and reset sends
 * null. Both set saving, and only a successful callback closes the dialog by clearing
 * vm.tileCropAlbum; otherwise the error goes to vm.meldung.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.ImageLoader
import coil3.request.ImageRequest
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.AlbumSummary
import de.mivano.mpd.api.MpdApi
import de.mivano.mpd.api.ThumbCrop
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.common_cancel
import de.mivano.mpd.shared.res.common_saving_spaced
import de.mivano.mpd.shared.res.crop_hint
import de.mivano.mpd.shared.res.crop_reset_tile
import de.mivano.mpd.shared.res.crop_title
import de.mivano.mpd.ui.theme.Mpd
import kotlin.math.min
import org.jetbrains.compose.resources.stringResource

/**
 * Crop-Dialog einer Kachel: Cover zum Zuschneiden, **quadratischer** Ausschnitt.
 * „Zurücksetzen" entfernt den eigenen Zuschnitt der Kachel.
 */
@Composable
fun TileCropDialog(vm: AppViewModel, album: AlbumSummary, imageLoader: ImageLoader) {
    // Keyed on album.name, so showing a different album resets the bitmap, the rectangle and the
    // saving flag.
    var bm by remember(album.name) { mutableStateOf<ImageBitmap?>(null) }
    // A stored crop comes as x, y, w, h and is turned into left, top, right, bottom. Without one,
    // the whole image from 0 to 1 is selected.
    var rect by remember(album.name) {
        mutableStateOf(
            album.thumbnailCrop?.let { Rect(it.x, it.y, it.x + it.w, it.y + it.h) }
                ?: Rect(0f, 0f, 1f, 1f),
        )
    }
    var saving by remember(album.name) { mutableStateOf(false) }
    val ctx = LocalContext.current
    // Reloads when space, name or thumbnail change. If the request returns no image, bm stays null
    // and OK stays disabled.
    LaunchedEffect(album.space, album.name, album.thumbnail) {
        val req = ImageRequest.Builder(ctx)
            .data(vm.baseUrl + MpdApi.thumbnailPath(album.space, album.name, album.thumbnail, "xl"))
            .softwareBitmap()
            .build()
        bm = imageLoader.execute(req).image?.zuImageBitmap()
    }
    AlertDialog(
        onDismissRequest = { vm.tileCropAlbum = null },
        title = { Text(stringResource(Res.string.crop_title, album.title.ifBlank { album.name })) },
        text = {
            Column {
                Text(stringResource(Res.string.crop_hint), color = Mpd.colors.muted, fontSize = 12.sp)
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(320.dp)
                        .padding(top = 10.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // Until the bitmap has loaded, the raw rectangle is stored as it is, because
                    // squaring needs the pixel size.
                    CropEditor(
                        bm,
                        rect,
                        { raw -> rect = bm?.let { squared(raw, it) } ?: raw },
                        Modifier.fillMaxSize(),
                    )
                }
                // While a save or reset is running, a loading row shows under the editor.
                if (saving) {
                    Spacer(Modifier.height(8.dp))
                    LoadingRow(stringResource(Res.string.common_saving_spaced))
                }
            }
        },
        confirmButton = {
            TextButton(
                onClick = {
                    saving = true
                    vm.setCoverCrop(album, ThumbCrop(rect.left, rect.top, rect.width, rect.height)) { err ->
                        saving = false
                        // On failure the dialog stays open with the chosen rectangle, so the user
                        // can try again.
                        if (err == null) vm.tileCropAlbum = null else vm.meldung(err)
                    }
                },
                enabled = bm != null && !saving,
            ) { Text("OK") }
        },
        // „Zurücksetzen" (nur bei eigenem Zuschnitt) und „Abbrechen"
        dismissButton = {
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                // The reset button appears only when the album already has its own crop.
                if (album.thumbnailCrop != null) {
                    TextButton(
                        onClick = {
                            saving = true
                            vm.setCoverCrop(album, null) { err ->
                                saving = false
                                if (err == null) vm.tileCropAlbum = null else vm.meldung(err)
                            }
                        },
                        enabled = !saving,
                    ) { Text(stringResource(Res.string.crop_reset_tile)) }
                }
                // Cancel closes without saving and is not disabled while saving.
                TextButton(onClick = { vm.tileCropAlbum = null }) {
                    Text(stringResource(Res.string.common_cancel))
                }
            }
        },
    )
}

/** Verkleinert das gezogene Rechteck auf einen quadratischen Ausschnitt (Seitenlaenge in Pixeln), an den Bildrand geklemmt. */
private fun squared(raw: Rect, bm: ImageBitmap): Rect {
    // Side length in pixels is the smaller of the two dragged sides. For a 1000×500 image and a
    // raw size of 0.5×0.6: px = min(500, 300) = 300.
    val px = min(raw.width * bm.width, raw.height * bm.height)
    // Converting back to fractions gives w = 300/1000 = 0.3 and h = 300/500 = 0.6. Each is kept
    // between 5% and the full image.
    val w = (px / bm.width).coerceIn(0.05f, 1f)
    val h = (px / bm.height).coerceIn(0.05f, 1f)
    // Clamps the top-left corner so the rectangle stays inside the image. With w = 0.3, left may
    // be at most 0.7.
    val x = raw.left.coerceIn(0f, 1f - w)
    val y = raw.top.coerceIn(0f, 1f - h)
    return Rect(x, y, x + w, y + h)
}
