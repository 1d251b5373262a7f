/*
 * Wraps Android platform UI for Compose: date and time picker dialogs that live exactly as long as
 * the composable, two osmdroid mini maps (a fixed one showing a pin, a tappable one reporting
 * coordinates), and a write flow for a pending local edit. Dialogs are created once in
 * DisposableEffect and dismissed on disposal. Maps are built in the AndroidView factory and
 * redrawn in update. The write flow starts from vm.pendingLocalEdit, asks the system for write
 * consent, and reports the result through vm.localEditFinished.
 */
package de.mivano.mpd.ui

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import de.mivano.mpd.AppViewModel
import java.util.Calendar
import java.util.Locale
import org.osmdroid.events.MapEventsReceiver
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.CustomZoomButtonsController
import org.osmdroid.views.overlay.MapEventsOverlay
import org.osmdroid.views.overlay.Marker

/**
 * Both coordinates use Double's default text form, so kartenLink(48.1, 11.5) gives
 * "geo:48.1,11.5?z=14".
 */
internal fun kartenLink(lat: Double, lon: Double): String = "geo:$lat,$lon?z=14"

@Composable
internal fun DatumWaehlen(initial: String, onDismiss: () -> Unit, onPicked: (String) -> Unit) {
    val context = LocalContext.current
    // Keyed on Unit, the dialog is built once, so later changes to initial do not reopen or move
    // it.
    DisposableEffect(Unit) {
        // Non-numeric parts are dropped, and any missing year, month or day falls back to today's.
        val teile = initial.split("-").mapNotNull { it.toIntOrNull() }
        val cal = Calendar.getInstance()
        // DatePickerDialog months are zero-based: month 3 from initial opens as index 2, and the
        // callback adds 1 back before formatting.
        val dialog = DatePickerDialog(context, { _, y, m, d: Int ->
            onPicked(String.format(Locale.ROOT, "%04d-%02d-%02d", y, m + 1, d))
        }, teile.getOrNull(0) ?: cal.get(Calendar.YEAR),
            (teile.getOrNull(1) ?: (cal.get(Calendar.MONTH) + 1)) - 1,
            teile.getOrNull(2) ?: cal.get(Calendar.DAY_OF_MONTH))
        dialog.setOnDismissListener { onDismiss() }
        dialog.show()
        onDispose {
            // The listener is cleared first so that disposing the composable does not call
            // onDismiss as if the user had closed the dialog.
            dialog.setOnDismissListener(null)
            dialog.dismiss()
        }
    }
}

@Composable
internal fun ZeitWaehlen(initial: String, onDismiss: () -> Unit, onPicked: (String) -> Unit) {
    val context = LocalContext.current
    DisposableEffect(Unit) {
        // Missing hour or minute defaults to 12:00, and the final true selects the 24-hour view.
        val teile = initial.split(":").mapNotNull { it.toIntOrNull() }
        val dialog = TimePickerDialog(context, { _, h, min ->
            onPicked(String.format(Locale.ROOT, "%02d:%02d", h, min))
        }, teile.getOrNull(0) ?: 12, teile.getOrNull(1) ?: 0, true)
        dialog.setOnDismissListener { onDismiss() }
        dialog.show()
        onDispose {
            dialog.setOnDismissListener(null)
            dialog.dismiss()
        }
    }
}

@Composable
internal fun ExifMiniMap(lat: Double, lon: Double, modifier: Modifier) {
    // update runs again on recomposition, so a new lat/lon recentres the map at zoom 13 and
    // replaces the old pin.
    AndroidView(
        factory = { ctx ->
            ensureOsmdroid(ctx)
            ArmableMapView(ctx).apply {
                setTileSource(OSM_STANDARD)
                setArmed(false)             // nicht interaktiv
                zoomController.setVisibility(CustomZoomButtonsController.Visibility.NEVER)
            }
        },
        modifier = modifier.clip(RoundedCornerShape(8.dp)),
        update = { map ->
            val punkt = GeoPoint(lat, lon)
            map.controller.setZoom(13.0)
            map.controller.setCenter(punkt)
            map.overlays.removeAll { it is Marker }
            map.overlays += Marker(map).apply {
                position = punkt
                // Anchoring at bottom centre puts the tip of the pin on the coordinate.
                setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM)
            }
            map.invalidate()
        },
    )
}

/**
 * Interaktive Minikarte: Tippen meldet die Position an onPick, der Pin zeigt lat/lon.
 */
@Composable
internal fun ExifPickMap(
    lat: Double?,
    lon: Double?,
    center: Pair<Double, Double>?,
    onPick: (Double, Double) -> Unit,
    modifier: Modifier,
) {
    AndroidView(
        factory = { ctx ->
            ensureOsmdroid(ctx)
            ArmableMapView(ctx).apply {
                setTileSource(OSM_STANDARD)
                setArmed(true)
                setMultiTouchControls(true)
                // Without a latitude the map opens zoomed out at 5 around lat 51, lon 10.
                // Otherwise it opens at 13.
                controller.setZoom(if (lat != null) 13.0 else 5.0)
                controller.setCenter(GeoPoint(lat ?: 51.0, lon ?: 10.0))
                overlays += MapEventsOverlay(object : MapEventsReceiver {
                    override fun singleTapConfirmedHelper(p: GeoPoint): Boolean {
                        // The tap only reports coordinates, and the pin moves once the caller
                        // passes them back as lat/lon.
                        onPick(p.latitude, p.longitude)
                        return true
                    }
                    // Returning false leaves long presses unconsumed for other overlays.
                    override fun longPressHelper(p: GeoPoint): Boolean = false
                })
            }
        },
        modifier = modifier.clip(RoundedCornerShape(8.dp)),
        update = { map ->
            // Neues Zentrum → einmalig dorthin schwenken (im Tag gemerkt).
            if (center != null && map.tag != center) {
                // The last center Pair is kept in tag and compared by equality, so recompositions
                // with the same center do not pull the map back after the user has panned.
                map.tag = center
                map.controller.setZoom(10.0)
                map.controller.animateTo(GeoPoint(center.first, center.second))
            }
            map.overlays.removeAll { it is Marker }
            if (lat != null && lon != null) {
                // The marker is drawn only when both coordinates are set. Clearing first keeps at
                // most one pin.
                map.overlays += Marker(map).apply {
                    position = GeoPoint(lat, lon)
                    setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM)
                }
            }
            map.invalidate()
        },
    )
}

/**
 * Lässt bei Scoped Storage einen WriteRequest bestätigen und schreibt danach die
 * vorbereiteten Bytes direkt in die content://-Datei.
 */
@Composable
internal fun LokalesSchreiben(vm: AppViewModel, onClose: () -> Unit) {
    val context = LocalContext.current
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult(),
    ) { ergebnis ->
        val schreiben = vm.pendingLocalEdit
        // Success needs RESULT_OK, a pending edit still present, and a non-null stream. "wt"
        // truncates, so shorter bytes leave no old tail, and any exception counts as false.
        val erfolg = ergebnis.resultCode == Activity.RESULT_OK && schreiben != null &&
            runCatching {
                val uri = Uri.parse(schreiben.first)
                val bytes = schreiben.second
                context.contentResolver.openOutputStream(uri, "wt")?.use { it.write(bytes) } != null
            }.getOrDefault(false)
        vm.localEditFinished(erfolg)
        // On failure the panel stays open.
        if (erfolg) onClose()
    }
    // Reruns whenever a new pending edit is set, and does nothing while it is null.
    LaunchedEffect(vm.pendingLocalEdit) {
        val schreiben = vm.pendingLocalEdit ?: return@LaunchedEffect
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            runCatching {
                val request = MediaStore.createWriteRequest(
                    context.contentResolver,
                    listOf(Uri.parse(schreiben.first)),
                )
                // The system consent dialog's answer arrives in the launcher callback above, while
                // a throw here from building or launching is reported as failure straight away.
                launcher.launch(IntentSenderRequest.Builder(request.intentSender).build())
            }.onFailure { vm.localEditFinished(false) }
        } else {
            // Vor API 30 gibt es keinen WriteRequest.
            vm.localEditFinished(false)
        }
    }
}
