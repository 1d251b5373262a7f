/*
 * Shows a dialog where the user builds an ordered list of map pins, either by tapping an osmdroid
 * map or by looking up a place with Nominatim, and then hands a title and a copy of the pins to
 * onInsert. The pins live in a Compose state list, and the map view is held in mapRef once the
 * AndroidView factory has run. After every add, label edit or removal, redrawOverlays rebuilds the
 * markers and the connecting line from that list, so the map matches the rows below it. mapRef is
 * cleared on release, so a redraw before the map exists or after it is gone does nothing.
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.MapPin
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.common_close
import de.mivano.mpd.shared.res.map_insert_title
import de.mivano.mpd.shared.res.map_not_found
import de.mivano.mpd.shared.res.map_remove_pin
import de.mivano.mpd.state.Texte
import de.mivano.mpd.util.Nominatim
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource
import org.osmdroid.events.MapEventsReceiver
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.overlay.MapEventsOverlay
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polyline

@Composable
fun AddMapDialog(vm: AppViewModel, onDismiss: () -> Unit, onInsert: (title: String, pins: List<MapPin>) -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Pin order matters: a pin's position in this list is the number shown on its marker and its
    // row, and it fixes the order of the connecting line.
    val pins = remember { mutableStateListOf<MapPin>() }
    var title by remember { mutableStateOf("") }
    val search = remember { mutableStateOf("") }
    var searching by remember { mutableStateOf(false) }
    // This stays null until the AndroidView factory runs and goes back to null in onRelease.
    val mapRef = remember { mutableStateOf<ArmableMapView?>(null) }

    // Rebuilds all pin graphics from scratch rather than updating them one by one, and returns
    // without doing anything while no map view exists.
    fun redrawOverlays() {
        val map = mapRef.value ?: return
        val overlays = map.overlays
        // Only markers and lines are removed, so the tap-handling MapEventsOverlay added in the
        // factory stays in place.
        overlays.removeAll { it is Marker || it is Polyline }
        // A line needs at least two points, so a single pin is drawn as a marker only.
        if (pins.size >= 2) {
            val line = Polyline(map).apply {
                setPoints(arcPoints(pins))
                outlinePaint.color = PinBlueArgb
                // 0.85 × 255 = 216.75, which toInt truncates to an alpha of 216.
                outlinePaint.alpha = (0.85f * 255).toInt()
                // Converts 3 dp to pixels; at a density of 2.0 the stroke is 6 px wide.
                outlinePaint.strokeWidth = 3f * context.resources.displayMetrics.density
            }
            overlays.add(line)
        }
        pins.forEachIndexed { i, p ->
            val marker = Marker(map).apply {
                position = GeoPoint(p.lat, p.lon)
                // Markers are numbered from 1; after a removal, every later pin gets a number one
                // lower on the next redraw.
                icon = circleMarker(context, (i + 1).toString(), PinBlueArgb, 26f)
                // The icon's horizontal centre and bottom edge sit on the coordinate.
                setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM)
                this.title = p.label ?: ""
            }
            overlays.add(marker)
        }
        map.invalidate()
    }

    fun addPin(lat: Double, lon: Double, label: String) {
        // Auf 6 Nachkommastellen runden (~11 cm Genauigkeit).
        val r = Math.round(lat * 1e6) / 1e6
        val rLon = Math.round(lon * 1e6) / 1e6
        // Blank labels are stored as null, so a stored label is either null or non-blank; the row
        // editor below keeps the same rule.
        pins.add(MapPin(r, rLon, label.takeIf { it.isNotBlank() }))
        redrawOverlays()
    }

    // Turning off the platform width lets the column below take 94 % of the screen width.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Column(
            modifier = Modifier.fillMaxWidth(0.94f)
                .clip(RoundedCornerShape(14.dp))
                .background(mpdSurface)
                .padding(14.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(stringResource(Res.string.map_insert_title),
                    color = mpdText, fontSize = 17.sp, modifier = Modifier.weight(1f))
                Icon(MpdIcons.Cross, stringResource(Res.string.common_close), modifier = Modifier.size(20.dp)
                    .clickable(onClick = onDismiss), tint = mpdMuted)
            }
            Row(modifier = Modifier.padding(top = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                OutlinedTextField(value = search.value, onValueChange = { search.value = it },
                    modifier = Modifier.weight(1f), placeholder = mapSearchPlaceholderText, singleLine = true)
                TextButton(
                    onClick = {
                        searching = true
                        scope.launch {
                            // Runs in the composition's coroutine scope while the searching flag
                            // keeps the button disabled, so only one request is in flight at a
                            // time.
                            val r = Nominatim.suche(search.value)
                            // The flag is cleared before the result is checked, so the button
                            // comes back on both the found and not-found paths.
                            searching = false
                            if (r == null) {
                                // A null result adds no pin and leaves the query in the field so
                                // it can be edited.
                                vm.meldung(Texte.t(Res.string.map_not_found), true)
                            } else {
                                addPin(r.lat, r.lon, r.label)
                                // Karte auf den Treffer zentrieren
                                mapRef.value?.controller?.setZoom(10.0)
                                mapRef.value?.controller?.setCenter(GeoPoint(r.lat, r.lon))
                                // The query is cleared only after a successful hit.
                                search.value = ""
                            }
                        }
                    },
                    enabled = search.value.isNotBlank() && !searching,
                ) { Text(if (searching) "…" else "→", fontSize = 18.sp) }
            }

            Box(
                modifier = Modifier.fillMaxWidth().height(300.dp).padding(top = 8.dp)
                    .clip(RoundedCornerShape(8.dp))
            ) {
                // The factory runs once per view: it starts at zoom 5 over 48° N, 10° E and
                // registers the tap handler; onRelease detaches the view and clears mapRef.
                AndroidView(
                    factory = { ctx ->
                        newMapView(ctx, false).apply {
                            setArmed(true)
                            controller.setZoom(5.0)
                            controller.setCenter(GeoPoint(48.0, 10.0))
                            overlays.add(MapEventsOverlay(object : MapEventsReceiver {
                                // A confirmed single tap adds an unlabeled pin at that point, and
                                // returning true marks the tap as handled.
                                override fun singleTapConfirmedHelper(p: GeoPoint?): Boolean {
                                    p?.let { addPin(it.latitude, it.longitude, "") }
                                    return true
                                }
                                // Returning false leaves long presses unhandled here.
                                override fun longPressHelper(p: GeoPoint?): Boolean = false
                            }))
                            // Publishing the view here is what lets addPin and the other edits
                            // draw onto the map.
                            mapRef.value = this
                        }
                    },
                    modifier = Modifier.fillMaxSize(),
                    onRelease = { it.onDetach(); mapRef.value = null },
                )
            }

            LazyColumn(modifier = Modifier.fillMaxWidth().height(110.dp).padding(top = 6.dp)) {
                // Rows are keyed by position, not by pin, so removing pin i moves every later pin
                // to the key one lower.
                items(pins.size, key = { it }) { i ->
                    val p = pins[i]
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Box(modifier = Modifier.size(22.dp).clip(CircleShape).background(Color(PinBlueArgb)),
                            contentAlignment = Alignment.Center) {
                            Text((i + 1).toString(), color = Color.White, fontSize = 11.sp)
                        }
                        OutlinedTextField(
                            value = p.label ?: "",
                            onValueChange = {
                                pins[i] = p.copy(label = it.takeIf { s -> s.isNotBlank() })
                                redrawOverlays()
                            },
                            modifier = Modifier.weight(1f).padding(horizontal = 8.dp),
                            placeholder = mapPinLabelPlaceholderText,
                            singleLine = true,
                            textStyle = TextStyle(fontSize = 13.sp),
                        )
                        Text(
                            "%.4f, %.4f".format(p.lat, p.lon),
                            color = mpdMuted, fontSize = 10.sp,
                        )
                        Icon(MpdIcons.Cross, stringResource(Res.string.map_remove_pin), modifier = Modifier.padding(start = 6.dp).size(18.dp).clickable {
                            // Removes by index and redraws, which renumbers the later markers.
                            pins.removeAt(i); redrawOverlays()
                        }, tint = mpdMuted)
                    }
                }
            }

            OutlinedTextField(
                value = title,
                onValueChange = { if (it.length <= 80) title = it },
                placeholder = mapTitlePlaceholderText,
                modifier = Modifier.fillMaxWidth().padding(top = 6.dp),
                singleLine = true,
            )
            Row(modifier = Modifier.fillMaxWidth().padding(top = 8.dp), horizontalArrangement = Arrangement.End) {
                TextButton(onClick = onDismiss, content = mapCancelButtonText)
                Spacer(Modifier.width(8.dp))
                // Inserting needs at least one pin but accepts an empty title; toList passes a
                // copy, so later changes to the state list don't affect what the caller received.
                TextButton(
                    onClick = { onInsert(title, pins.toList()) },
                    enabled = pins.isNotEmpty(),
                    content = mapInsertButtonText,
                )
            }
        }
    }
}
