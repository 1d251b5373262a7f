/*
 * Shows a full-screen photo editor that keeps rotation, flips, straighten angle, brightness,
 * contrast, saturation and an optional crop as remembered Compose state. It previews them live
 * through a graphicsLayer and a color-matrix filter. Saving packs the values into one
 * PhotoEditParams, which goes either to vm.api.editPhoto or, for local photos, to
 * dienste.bearbeiteLokal. Crop mode swaps the preview for CropEditor, drawn from a software bitmap
 * loaded on first entry; edits go to cropDraft and only reach cropApplied when the user presses
 * Done. A confirm dialog resets a server photo by deleting its edit, and server save and reset
 * both call bumpEditVersion before onClose.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.ImageLoader
import coil3.compose.AsyncImage
import coil3.request.ErrorResult
import coil3.request.ImageRequest
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.CropBox
import de.mivano.mpd.api.Photo
import de.mivano.mpd.api.PhotoEditParams
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.crop_load_failed
import de.mivano.mpd.shared.res.crop_load_failed_reason
import de.mivano.mpd.shared.res.editor_brightness
import de.mivano.mpd.shared.res.editor_contrast
import de.mivano.mpd.shared.res.editor_crop
import de.mivano.mpd.shared.res.editor_crop_active
import de.mivano.mpd.shared.res.editor_flip_h
import de.mivano.mpd.shared.res.editor_flip_v
import de.mivano.mpd.shared.res.editor_local_hint
import de.mivano.mpd.shared.res.editor_no_changes
import de.mivano.mpd.shared.res.editor_reset_title
import de.mivano.mpd.shared.res.editor_rotate
import de.mivano.mpd.shared.res.editor_saturation
import de.mivano.mpd.shared.res.editor_straighten
import de.mivano.mpd.shared.res.status_resetting
import de.mivano.mpd.shared.res.status_save_error
import de.mivano.mpd.shared.res.status_saved
import de.mivano.mpd.shared.res.status_saved_backup
import de.mivano.mpd.shared.res.status_saving
import de.mivano.mpd.shared.res.common_cancel
import de.mivano.mpd.shared.res.common_done
import de.mivano.mpd.shared.res.common_save
import de.mivano.mpd.shared.res.editor_reset
import de.mivano.mpd.shared.res.editor_reset_body
import de.mivano.mpd.state.Texte
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource
import kotlin.math.roundToInt

/**
 * Kompakter Foto-Editor.
 *
 * Vorschau füllt oben, ein kompakter Controls-Block unten. Das Toolbar-Icon
 * "crop" schaltet einen zweiten Modus mit interaktivem Zuschneide-Rahmen
 * ([CropEditor]) ein; dort ersetzt eine Action-Bar die Controls.
 *
 * Speichern baut ein gemeinsames [PhotoEditParams] zusammen;
 * [AppViewModel.bumpEditVersion] cache-busted das Foto.
 */
@Composable
fun PhotoEditorOverlay(vm: AppViewModel, photo: Photo, imageLoader: ImageLoader, onClose: () -> Unit) {
    // Both the save and the reset coroutines run in this scope, so they are cancelled when the
    // editor leaves the composition.
    val scope = rememberCoroutineScope()
    LokalesSchreiben(vm, onClose)
    val dienste = LocalSystemDienste.current
    val muted = MpdMuted
    val context = LocalContext.current

    var showDelete by remember { mutableStateOf(false) }
    // The rotate button only adds 90 modulo 360, so the value cycles 0, 90, 180, 270, 0.
    var rotation by remember { mutableStateOf(0) }   // Grad, 0/90/180/270
    var flipH by remember { mutableStateOf(false) }
    var flipV by remember { mutableStateOf(false) }
    // The straighten slider snaps this value to half-degree steps.
    var straighten by remember { mutableStateOf(0f) } // −45…+45 Grad
    var brightness by remember { mutableStateOf(0f) } // −100…+100
    var contrast by remember { mutableStateOf(0f) }
    var saturation by remember { mutableStateOf(0f) }
    var busy by remember { mutableStateOf(false) }
    // Holds the message text and its colour; null hides the status line.
    var status by remember { mutableStateOf<Pair<String, Color>?>(null) }

    // Zuschneiden (serverseitig: x/y/w/h als 0..1) + ein zweiter Interaktions-
    // Modus, in den der Nutzer direkt aus der Toolbar wechselt. Wir laden das
    // XL in einen Software-Bitmap, um es im UI zu zeichnen.
    var cropMode by remember { mutableStateOf(false) }
    // Null means no crop. Otherwise it holds edge fractions in 0..1, which save() converts to a
    // CropBox.
    var cropApplied by remember { mutableStateOf<Rect?>(null) }
    // This is only a scratch copy. Entering crop mode reseeds it from cropApplied or the full
    // frame, so Cancel throws away the drag.
    var cropDraft by remember { mutableStateOf(Rect(0f, 0f, 1f, 1f)) }
    // The decoded source is kept after its first load, so later visits to crop mode reuse it
    // without reloading.
    var srcBitmap by remember { mutableStateOf<ImageBitmap?>(null) }
    var cropError by remember { mutableStateOf<String?>(null) }
    // Keyed on cropMode, so it reruns on every toggle, but it only loads when crop mode is entered
    // and no bitmap is cached yet. After a failure srcBitmap stays null, so the next entry tries
    // again with a cleared error.
    LaunchedEffect(cropMode) {
        if (cropMode && srcBitmap == null) {
            cropError = null
            // The decode is capped at 2048 and asks for a software bitmap so it can be drawn in
            // the UI as the preview source.
            val req = ImageRequest.Builder(context).data(photo.xlUrl).size(2048)
                .softwareBitmap()
                .build()
            // Coil returns failures as an ErrorResult instead of throwing, so a failed load is
            // handled by the branch below.
            val r = imageLoader.execute(req)
            val bmp = r.image?.zuImageBitmap()
            if (bmp != null) srcBitmap = bmp
            else cropError = (r as? ErrorResult)?.throwable?.let { Texte.t(Res.string.crop_load_failed_reason, it.javaClass.simpleName) }
                ?: Texte.t(Res.string.crop_load_failed)
        }
    }

    // The filter is rebuilt only when one of the three sliders changes. For example, brightness 20
    // and contrast −50 give b=1.2, c=0.5, f=0.6 and off=(0.5−0.25)·255·1.2=76.5, so each channel
    // becomes 0.6·x+76.5 and mid grey 127.5 maps to 153. With all values at 0 the matrix is the
    // identity.
    val filter = remember(brightness, contrast, saturation) {
        // The saturation factor runs from 0 (greyscale at −100) through 1 (unchanged) to 2 (at
        // +100).
        val sat = ColorMatrix().apply { setToSaturation(1f + saturation / 100f) }
        val b = 1f + brightness / 100f; val c = 1f + contrast / 100f; val f = b * c
        val off = (0.5f - c * 0.5f) * 255f * b
        val cm = ColorMatrix(floatArrayOf(f,0f,0f,0f, off, 0f,f,0f,0f, off, 0f,0f,f,0f, off, 0f,0f,0f,1f,0f))
        // Folds the saturation matrix into the brightness/contrast matrix, so a single ColorFilter
        // carries all three adjustments.
        cm.timesAssign(sat); ColorFilter.colorMatrix(cm)
    }

    // Speichern (serverseitig oder rein lokal je nach [Photo.isLocal]).
    fun save() {
        // Brings any rotation into 0..359, negative values included; for example −90 becomes 270.
        val rot = ((rotation % 360) + 360) % 360
        // Converts the edges into origin plus size. For example, Rect(0.1, 0.2, 0.9, 0.7) becomes
        // CropBox(0.1, 0.2, 0.8, 0.5).
        val c = cropApplied?.let { CropBox(it.left, it.top, it.right - it.left, it.bottom - it.top) }
        // Brightness, contrast and saturation are rounded to integers, while straighten is passed
        // as a float.
        val p = PhotoEditParams(rot, flipH, flipV, straighten, brightness.roundToInt(),
            contrast.roundToInt(), saturation.roundToInt(), c)
        // When the parameters report no change, nothing is sent; the editor shows a notice and
        // closes after 1200 ms.
        if (p.isNoOp()) {
            status = Texte.t(Res.string.editor_no_changes) to muted
            scope.launch { delay(1200); onClose() }
            return
        }
        // While busy is set, the Reset, Cancel and Save buttons are disabled, which blocks a
        // second submit.
        busy = true
        status = Texte.t(Res.string.status_saving) to muted
        // Local photos are handed off entirely. The callback shows a red message and clears busy,
        // and this branch calls neither bumpEditVersion nor onClose.
        if (photo.isLocal) {
            dienste.bearbeiteLokal(vm, photo, p) { msg -> status = msg to MpdRed; busy = false }
            return
        }
        scope.launch {
            try {
                // A non-null return value is inserted into the saved message as the backup name.
                val backup = vm.api.editPhoto(vm.baseUrl, photo.space, photo.album, photo.file, p)
                // Called before closing so that views showing this file pick up the edited version
                // instead of a cached image.
                vm.bumpEditVersion(photo.file)
                status = (backup?.let { Texte.t(Res.string.status_saved_backup, it) }
                    ?: Texte.t(Res.string.status_saved)) to MpdGreen
                // Keeps the green confirmation visible for 900 ms before the editor closes.
                delay(900)
                onClose()
            } catch (e: Exception) {
                status = (e.message ?: Texte.t(Res.string.status_save_error)) to MpdRed
            } finally {
                busy = false
            }
        }
    }

    // The preview box takes all remaining height above the control panel at the bottom.
    Column(Modifier.fillMaxSize().background(Color.Black)) {
        // Vorschau: füllt den oberen Block; im Crop-Modus der Zuschneide-Editor
        Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
            if (cropMode) {
                // The transformed preview is rebuilt only when the source or the geometry changes.
                // It stays null while the bitmap is still loading.
                val editParams = remember(srcBitmap, rotation, flipH, flipV, straighten) {
                    srcBitmap?.let { cropPreviewBitmap(it, rotation, flipH, flipV, straighten) }
                }
                // A load error takes priority over the crop editor.
                if (cropError != null) {
                    // XL-Quelle konnte nicht geladen werden: Fehler anzeigen.
                    Text(cropError!!, color = MpdRed, fontSize = 14.sp,
                        modifier = Modifier.padding(24.dp))
                } else {
                    // CropEditor only changes cropDraft; nothing is committed until Done.
                    CropEditor(
                        bitmap = editParams,
                        crop = cropDraft,
                        onCropChange = { cropDraft = it },
                        modifier = Modifier.fillMaxSize().padding(8.dp),
                    )
                }
            } else {
                AsyncImage(
                    model = photo.xlUrl, contentDescription = photo.file, imageLoader = imageLoader,
                    modifier = Modifier.fillMaxSize().padding(8.dp)
                        .graphicsLayer {
                            // Straighten is added to the 90° rotation; for example, rotation 90
                            // with straighten −2.5 turns the preview by 87.5°. A negative scale
                            // mirrors the image on that axis.
                            rotationZ = (rotation + straighten).toFloat()
                            scaleX = if (flipH) -1f else 1f
                            scaleY = if (flipV) -1f else 1f
                        },
                    contentScale = ContentScale.Fit, colorFilter = filter,
                )
            }
        }

        // Compact Controls (unten)
        if (cropMode) {
            // Crop-spezifische Action-Bar
            Column(
                Modifier.fillMaxWidth().background(Color(0xF2141414)).navigationBarsPadding().padding(horizontal = 20.dp, vertical = 8.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                    // Resets the draft to the full frame without leaving crop mode.
                    TextButton(onClick = { cropDraft = Rect(0f, 0f, 1f, 1f) }) {
                        Text(Texte.t(Res.string.editor_reset))
                    }
                    // Leaves crop mode with cropApplied unchanged.
                    TextButton(onClick = { cropMode = false }) { Text(Texte.t(Res.string.common_cancel)) }
                    // Any edge within 0.001 of the border counts as full, so a frame dragged back
                    // to the edges is stored as no crop (null) instead of an almost-full
                    // rectangle.
                    TextButton(onClick = {
                        val isFull = cropDraft.left <= 0.001f && cropDraft.top <= 0.001f &&
                            cropDraft.right >= 0.999f && cropDraft.bottom >= 0.999f
                        cropApplied = if (isFull) null else cropDraft
                        cropMode = false
                    }) { Text(Texte.t(Res.string.common_done)) }
                }
            }
        } else {
            Column(
                Modifier.fillMaxWidth().background(Color(0xF2141414)).navigationBarsPadding().padding(horizontal = 20.dp, vertical = 8.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
                    // The modulo turns 270 back into 0.
                    IconButton(onClick = { rotation = (rotation + 90) % 360 }) { Icon(MpdIcons.rotate, stringResource(Res.string.editor_rotate), Modifier.size(22.dp), tint = MpdText) }
                    IconButton(onClick = { flipH = !flipH }) { Icon(MpdIcons.flipH, stringResource(Res.string.editor_flip_h), Modifier.size(22.dp), tint = if (flipH) MpdBlue else MpdText) }
                    IconButton(onClick = { flipV = !flipV }) { Icon(MpdIcons.flipV, stringResource(Res.string.editor_flip_v), Modifier.size(22.dp), tint = if (flipV) MpdBlue else MpdText) }
                    // Seeds the draft before switching mode, so the editor opens on the crop
                    // already applied.
                    IconButton(onClick = { cropDraft = cropApplied ?: Rect(0f, 0f, 1f, 1f); cropMode = true }) {
                        Icon(MpdIcons.crop, stringResource(Res.string.editor_crop), Modifier.size(22.dp),
                            tint = if (cropApplied != null) MpdBlue else MpdText)
                    }
                }
                // Tapping this hint removes the applied crop.
                if (cropApplied != null) {
                    Text(stringResource(Res.string.editor_crop_active), color = MpdGoldLt, fontSize = 12.sp,
                        modifier = Modifier.clickable { cropApplied = null }.padding(vertical = 2.dp))
                }

                // Ein beschrifteter Reglerbalken (UI-Helfer).
                @Composable
                fun slider(label: String, value: Float, range: ClosedFloatingPointRange<Float>, display: String, onChange: (Float) -> Unit) {
                    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                        Text(label, color = MpdMuted, fontSize = 12.sp, modifier = Modifier.width(92.dp))
                        Slider(value, onChange, Modifier.weight(1f).height(32.dp), valueRange = range,
                            colors = SliderDefaults.colors(thumbColor = MpdBlue, activeTrackColor = MpdBlue, inactiveTrackColor = MpdBorder))
                        Text(display, color = MpdText, fontSize = 12.sp, modifier = Modifier.width(46.dp))
                    }
                }

                // The −100..100 range matches the filter formula: at brightness −100, b=0 gives
                // f=0 and off=0, which makes the image black.
                slider(stringResource(Res.string.editor_brightness), brightness, -100f..100f, "${brightness.roundToInt()}") { brightness = it }
                slider(stringResource(Res.string.editor_contrast), contrast, -100f..100f, "${contrast.roundToInt()}") { contrast = it }
                slider(stringResource(Res.string.editor_saturation), saturation, -100f..100f, "${saturation.roundToInt()}") { saturation = it }
                if (photo.isLocal) {
                    Text(
                        stringResource(Res.string.editor_local_hint),
                        color = MpdGoldLt, fontSize = 12.sp,
                        modifier = Modifier.padding(top = 6.dp, bottom = 2.dp),
                    )
                }

                // Snaps to half degrees. For example, 12.34 doubles to 24.68, rounds to 25 and is
                // halved back to 12.5.
                slider(stringResource(Res.string.editor_straighten), straighten, -45f..45f, "%.1f°".format(straighten)) { straighten = (it * 2).roundToInt() / 2f }

                status?.let { (t, c) -> Text(t, color = c, fontSize = 13.sp, modifier = Modifier.padding(top = 4.dp)) }

                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                    // Reset is offered only for server photos, because it deletes the stored edit
                    // on the server.
                    if (!photo.isLocal) TextButton(onClick = { showDelete = true }, enabled = !busy) {
                        Text(Texte.t(Res.string.editor_reset))
                    }
                    Spacer(Modifier.weight(1f))
                    TextButton(onClick = onClose, enabled = !busy) { Text(Texte.t(Res.string.common_cancel)) }
                    TextButton(onClick = { save() }, enabled = !busy) { Text(Texte.t(Res.string.common_save)) }
                }
            }
        }
    }

    // Confirming closes the dialog at once, then runs the delete with the same busy and status
    // handling as save().
    if (showDelete) {
        AlertDialog(
            onDismissRequest = { showDelete = false },
            confirmButton = {
                TextButton(onClick = {
                    showDelete = false; busy = true; status = Texte.t(Res.string.status_resetting) to muted
                    // Reset: eingespielte Version löschen ⇒ Original wieder da.
                    scope.launch {
                        try {
                            // On success the edit version is bumped and the editor closes, so the
                            // original image shows again.
                            vm.api.deleteEdit(vm.baseUrl, photo.space, photo.album, photo.file)
                            vm.bumpEditVersion(photo.file)
                            onClose()
                        } catch (e: Exception) {
                            // On failure the dialog is already closed, and the editor stays open
                            // showing the error in red.
                            status = (e.message ?: Texte.t(Res.string.status_save_error)) to MpdRed
                        } finally {
                            busy = false
                        }
                    }
                }) { Text(Texte.t(Res.string.editor_reset)) }
            },
            dismissButton = { TextButton(onClick = { showDelete = false }) { Text(Texte.t(Res.string.common_cancel)) } },
            title = { Text(Texte.t(Res.string.editor_reset_title)) },
            text = { Text(Texte.t(Res.string.editor_reset_body)) },
        )
    }
}
