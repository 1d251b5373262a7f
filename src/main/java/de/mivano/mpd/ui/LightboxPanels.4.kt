package de.mivano.mpd.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch

import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.ExifData
import de.mivano.mpd.api.Photo
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.err_generic
import de.mivano.mpd.shared.res.exif_altitude
import de.mivano.mpd.shared.res.exif_apply
import de.mivano.mpd.shared.res.exif_date
import de.mivano.mpd.shared.res.exif_edit
import de.mivano.mpd.shared.res.exif_gps
import de.mivano.mpd.shared.res.exif_map_close
import de.mivano.mpd.shared.res.exif_map_open
import de.mivano.mpd.shared.res.exif_new_name
import de.mivano.mpd.shared.res.exif_pin_found
import de.mivano.mpd.shared.res.exif_pin_geocode_error
import de.mivano.mpd.shared.res.exif_pin_none
import de.mivano.mpd.shared.res.exif_pin_set
import de.mivano.mpd.shared.res.exif_rename
import de.mivano.mpd.shared.res.exif_search
import de.mivano.mpd.shared.res.exif_time
import de.mivano.mpd.shared.res.rename_arrow
import de.mivano.mpd.shared.res.rename_cancel
import de.mivano.mpd.shared.res.rename_collision
import de.mivano.mpd.shared.res.rename_confirm
import de.mivano.mpd.shared.res.rename_title
import de.mivano.mpd.shared.res.status_loading
import org.jetbrains.compose.resources.getString
import org.jetbrains.compose.resources.stringResource

// Shows and edits the EXIF date, time, GPS position, altitude and the new file name of a photo.
@Composable
private fun ExifEditGroup(
    model: AppViewModel,
    photo: Photo,
    exif: ExifData,
    onDone: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    val dim = mpdMuted
    val gold = mpdGoldLt

    val dt = exif.datetime
    // Without a dot, substringBeforeLast returns the whole file name, and ext falls back to "jpg".
    val oldName = photo.file.substringBeforeLast('.')
    val ext = photo.file.substringAfterLast('.', "jpg")
    // Matches the EXIF form "YYYY:MM:DD HH:MM:SS", anchored only at the start. For example,
    // "2021:07:04 18:30:05" gives date "2021-07-04", time "18:30" and derived
    // "2021-07-04_18-30-05". A null or non-matching value leaves date and time empty and derived
    // null.
    val parsed = dt?.let { Regex("""^(\d{4}):(\d{2}):(\d{2}) (\d{2}):(\d{2}):(\d{2})""").find(it) }
    val initDate = parsed?.let { "${it.groupValues[1]}-${it.groupValues[2]}-${it.groupValues[3]}" } ?: ""
    val initTime = parsed?.let { "${it.groupValues[4]}:${it.groupValues[5]}" } ?: ""
    val derived = parsed?.let {
        "${it.groupValues[1]}-${it.groupValues[2]}-${it.groupValues[3]}_${it.groupValues[4]}-${it.groupValues[5]}-${it.groupValues[6]}"
    }

    // State that is reset for every photo.
    var date by remember(photo.file) { mutableStateOf(initDate) }
    var time by remember(photo.file) { mutableStateOf(initTime) }
    var newName by remember(photo.file) {
        // The suggested name starts as the name derived from EXIF, and falls back to the current
        // name when nothing can be derived or it already matches.
        mutableStateOf(if (derived != null && derived != oldName) derived else oldName)
    }
    var mapOpen by remember(photo.file) { mutableStateOf(false) }
    var pickedLat by remember(photo.file) { mutableStateOf(exif.gps?.lat) }
    var pickedLon by remember(photo.file) { mutableStateOf(exif.gps?.lon) }
    var altRef by remember(photo.file) {
        mutableStateOf(exif.gps?.altitude?.toString() ?: "")
    }
    // busy, status and confirmBox are not keyed on photo.file, so they survive a switch to another
    // photo.
    var busy by remember { mutableStateOf(false) }
    var status by remember { mutableStateOf<Pair<String, Color>?>(null) }
    // Rename confirmation dialog. Stores pair(newName, hasCollision).
    var confirmBox by remember { mutableStateOf<Pair<String, Boolean>?>(null) }

    // Date/time picker dialog states.
    var datePickerOpen by remember { mutableStateOf(false) }
    var timePickerOpen by remember { mutableStateOf(false) }

    fun pickDate() {
        datePickerOpen = true
    }

    fun pickTime() {
        timePickerOpen = true
    }

    if (datePickerOpen) {
        DatumWaehlen(
            date,
            { datePickerOpen = false },
            { iso ->
                date = iso
                if (time.isNotEmpty()) {
                    // The name is rebuilt only once both date and time are set, and seconds are
                    // always "-00". For example, 2021-07-04 with 18:30 gives
                    // "2021-07-04_18-30-00", which drops the original seconds.
                    newName = "${date}_${time.replace(":", "-")}-00"
                }
                datePickerOpen = false
            },
        )
    }
    if (timePickerOpen) {
        ZeitWaehlen(
            time,
            { timePickerOpen = false },
            { hhmm ->
                time = hhmm
                if (date.isNotEmpty()) {
                    // Same rule as for the date: this needs a date, and seconds become "-00".
                    newName = "${date}_${time.replace(":", "-")}-00"
                }
                timePickerOpen = false
            },
        )
    }

    ExifGroupHeader(MpdIcons.pencil, stringResource(Res.string.exif_edit))

    // ── Date + Time as two tap-to-pick fields ──
    Row(Modifier.fillMaxWidth()) {
        EditFieldButton(
            stringResource(Res.string.exif_date),
            date.ifEmpty { "—" },
            Modifier.weight(1f),
            { pickDate() },
        )
        Spacer(Modifier.width(8.dp))
        EditFieldButton(
            stringResource(Res.string.exif_time),
            time.ifEmpty { "—" },
            Modifier.weight(1f),
            { pickTime() },
        )
    }
    Spacer(Modifier.height(8.dp))

    // ── GPS + Map Toggle ──
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            stringResource(Res.string.exif_gps),
            Modifier.width(120.dp),
            color = dim,
            fontSize = 14.sp,
        )
        TextButton(onClick = { mapOpen = !mapOpen }) {
            Icon(MpdIcons.pin, null, Modifier.size(16.dp), tint = mpdBlue)
            Spacer(Modifier.width(6.dp))
            Text(
                stringResource(if (mapOpen) Res.string.exif_map_close else Res.string.exif_map_open),
                color = mpdBlue, fontSize = 14.sp,
            )
        }
    }

    if (mapOpen) {
        // These are remembered inside the mapOpen branch, so closing the map discards the search
        // text and pinCoords, and reopening starts empty.
        var pinText by remember { mutableStateOf("") }
        var searching by remember { mutableStateOf(false) }
        var pinCoords by remember { mutableStateOf<Pair<Double, Double>?>(null) }

        // Geocodes the entered place and moves the pin there.
        fun searchPlace() {
            val query = pinText.trim()
            // A blank query starts no request and leaves the status unchanged.
            if (query.isEmpty()) return
            scope.launch {
                // While searching is true, the search button is disabled, which keeps a second
                // geocode from running in parallel.
                searching = true
                val r = geocode(query)
                searching = false
                if (r != null) {
                    pickedLat = r.first
                    pickedLon = r.second
                    // pinCoords changes only on a successful search. A position picked on the map
                    // only updates pickedLat and pickedLon.
                    pinCoords = r.first to r.second
                    status = getString(Res.string.exif_pin_found, "\"$query\"") to gold
                } else {
                    status = getString(Res.string.exif_pin_geocode_error) to mpdErr
                }
            }
        }

        Row(Modifier.padding(bottom = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(
                value = pinText,
                onValueChange = { pinText = it },
                Modifier.weight(1f),
                placeholder = { Text(stringResource(Res.string.exif_search)) },
                singleLine = true,
            )
            IconButton(
                onClick = { searchPlace() },
                enabled = !searching,
            ) {
                if (searching) {
                    CircularProgressIndicator(Modifier.size(18.dp))
                } else {
                    Icon(
                        MpdIcons.search,
                        contentDescription = stringResource(Res.string.exif_search),
                        tint = mpdBlue,
                        modifier = Modifier.size(20.dp),
                    )
                }
            }
        }
        ExifPickMap(
            pickedLat,
            pickedLon,
            pinCoords,
            { lat, lon ->
                pickedLat = lat
                pickedLon = lon
            },
            Modifier.fillMaxWidth().height(230.dp),
        )
        Text(
            if (pickedLat != null && pickedLon != null) {
                stringResource(Res.string.exif_pin_set, "%.5f".format(pickedLat), "%.5f".format(pickedLon))
            } else {
                stringResource(Res.string.exif_pin_none)
            },
            Modifier.padding(top = 4.dp),
            color = mpdMuted,
            fontSize = 12.sp,
        )
        OutlinedTextField(
            value = altRef,
            onValueChange = { v ->
                // Only digits, sign and decimal point are accepted.
                if (v.all { it.isDigit() || it == '-' || it == '.' }) {
                    altRef = v
                }
            },
            Modifier.fillMaxWidth().padding(top = 4.dp),
            label = { Text(stringResource(Res.string.exif_altitude)) },
            singleLine = true,
        )
    }
    Spacer(Modifier.height(8.dp))

    // ── Name field (read/write new file name) ──
    OutlinedTextField(
        value = newName, onValueChange = { newName = it },
        Modifier.fillMaxWidth(),
        label = { Text(stringResource(Res.string.exif_new_name)) },
        supportingText = {
            Text(if (derived != null && derived != oldName) "→ $derived.$ext" else "$oldName.$ext")
        },
        singleLine = true,
    )

    // ── Status line ──
    val s = status
    if (s != null) {
        Text(s.first, Modifier.padding(top = 4.dp), color = s.second, fontSize = 13.sp)
    }

    Row(Modifier.fillMaxWidth().padding(top = 4.dp)) {
        TextButton(
            onClick = {
                scope.launch {
                    busy = true
                    status = getString(Res.string.status_loading) to dim
                    try {
                        // An empty or unchanged name is sent as null, so Apply then writes only
                        // date, time, GPS and altitude.
                        val target = newName.trim()
                        model.api.photoApply(
                            file = photo.file,
                            newName = if (target.isNotEmpty() && target != oldName) target else null,
                            datetime = date,
                            time = time,
                            lat = pickedLat,
                            lon = pickedLon,
                            altRef = altRef,
                        )
                        // onDone runs only after photoApply succeeds. On failure the error shows
                        // in the status line, and finally re-enables the buttons either way.
                        onDone()
                    } catch (e: Exception) {
                        status = getString(Res.string.err_generic, e.message ?: "?") to mpdErr
                    } finally {
                        busy = false
                    }
                }
            },
            enabled = !busy,
        ) {
            Text(stringResource(Res.string.exif_apply))
        }
        TextButton(
            onClick = {
                // Duplicate check against the photo list before renaming.
                scope.launch {
                    busy = true
                    // If the photo list cannot be loaded, no dialog opens and the rename stops
                    // with an error status.
                    val b = try {
                        model.api.photos()
                    } catch (e: Exception) {
                        null
                    }
                    busy = false
                    if (b == null) {
                        status = getString(Res.string.exif_rename) + ": " +
                            getString(Res.string.err_generic, "could not load inventory") to mpdErr
                        return@launch
                    }
                    val target = newName.trim()
                    // Names are compared without their extension, so "x.png" collides with target
                    // "x" even when the extensions differ. The photo being renamed is excluded.
                    val collision = b.any { p ->
                        val cand = p.file.substringBeforeLast('.')
                        cand == target && p.file != photo.file
                    }
                    // The dialog opens whether or not there is a collision. A collision only adds
                    // a warning and does not block the rename.
                    confirmBox = target to collision
                }
            },
            enabled = !busy && newName.trim().isNotEmpty() && newName.trim() != oldName,
        ) {
            Text(stringResource(Res.string.exif_rename))
        }
    }

    // Rename confirmation dialog, warns about a name collision
    val cb = confirmBox
    if (cb != null) {
        AlertDialog(
            onDismissRequest = { confirmBox = null },
            title = { Text(stringResource(Res.string.rename_title)) },
            text = {
                Column {
                    Text(stringResource(Res.string.rename_arrow, photo.file), color = mpdMuted, fontSize = 14.sp)
                    Text(cb.first, color = mpdText, fontSize = 15.sp)
                    if (cb.second) {
                        Text(
                            stringResource(Res.string.rename_collision),
                            Modifier.padding(top = 6.dp),
                            color = mpdGoldLt,
                            fontSize = 13.sp,
                        )
                    }
                }
            },
            confirmButton = {
                TextButton(onClick = {
                    confirmBox = null
                    scope.launch {
                        busy = true
                        status = getString(Res.string.status_loading) to dim
                        try {
                            // Only the new name is sent here, so pending date, time or GPS edits
                            // are not applied by a rename.
                            model.api.photoApply(
                                file = photo.file,
                                newName = cb.first,
                            )
                            // Keeps the field on the trimmed name that was actually sent.
                            newName = cb.first
                            onDone()
                        } catch (e: Exception) {
                            status = getString(Res.string.err_generic, e.message ?: "?") to mpdErr
                        } finally {
                            busy = false
                        }
                    }
                }) { Text(stringResource(Res.string.rename_confirm)) }
            },
            dismissButton = {
                TextButton(onClick = { confirmBox = null }) {
                    Text(stringResource(Res.string.rename_cancel))
                }
            },
        )
    }
}
