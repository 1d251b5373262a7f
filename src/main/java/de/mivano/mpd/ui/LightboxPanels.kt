/*
 * Loads the EXIF metadata of one photo and shows it in a dark panel that is either a bottom sheet
 * or, when sideways, a full-height side panel. For a device photo the data comes from
 * loadLocalExif on the IO dispatcher, and for any other photo from vm.api.exif. The result lands
 * in two state cells: an error message or an ExifData. The panel shows an error, a spinner, or the
 * read-only sections followed by an optional editor. The editor keeps its date, time, GPS pick,
 * altitude and new name in MutableState holders and hands those holders, rather than their values,
 * to suspend helpers that save or rename through the view model. Pulling past the top of the
 * scroll content, or dragging a handle or the side panel, calls onDismiss once per gesture.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.ExifData
import de.mivano.mpd.api.Photo
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.err_generic
import de.mivano.mpd.shared.res.exif_album
import de.mivano.mpd.shared.res.exif_altitude
import de.mivano.mpd.shared.res.exif_altitude_value
import de.mivano.mpd.shared.res.exif_aperture
import de.mivano.mpd.shared.res.exif_apply
import de.mivano.mpd.shared.res.exif_camera
import de.mivano.mpd.shared.res.exif_capture
import de.mivano.mpd.shared.res.exif_coords
import de.mivano.mpd.shared.res.exif_date
import de.mivano.mpd.shared.res.exif_dayroute
import de.mivano.mpd.shared.res.exif_description
import de.mivano.mpd.shared.res.exif_edit
import de.mivano.mpd.shared.res.exif_err_unreadable
import de.mivano.mpd.shared.res.exif_file
import de.mivano.mpd.shared.res.exif_focal
import de.mivano.mpd.shared.res.exif_gps
import de.mivano.mpd.shared.res.exif_iso
import de.mivano.mpd.shared.res.exif_lens
import de.mivano.mpd.shared.res.exif_load_failed
import de.mivano.mpd.shared.res.exif_location
import de.mivano.mpd.shared.res.exif_locked_module
import de.mivano.mpd.shared.res.exif_map_close
import de.mivano.mpd.shared.res.exif_map_open
import de.mivano.mpd.shared.res.exif_model
import de.mivano.mpd.shared.res.exif_new_name
import de.mivano.mpd.shared.res.exif_no_album
import de.mivano.mpd.shared.res.exif_only_device
import de.mivano.mpd.shared.res.exif_pin_found
import de.mivano.mpd.shared.res.exif_pin_geocode_error
import de.mivano.mpd.shared.res.exif_pin_none
import de.mivano.mpd.shared.res.exif_pin_set
import de.mivano.mpd.shared.res.exif_rename
import de.mivano.mpd.shared.res.exif_resolution
import de.mivano.mpd.shared.res.exif_search
import de.mivano.mpd.shared.res.exif_shutter
import de.mivano.mpd.shared.res.exif_time
import de.mivano.mpd.shared.res.exif_time_value
import de.mivano.mpd.shared.res.exif_where
import de.mivano.mpd.shared.res.rename_arrow
import de.mivano.mpd.shared.res.rename_collision
import de.mivano.mpd.shared.res.rename_confirm
import de.mivano.mpd.shared.res.rename_title
import de.mivano.mpd.shared.res.status_loading
import de.mivano.mpd.shared.res.common_cancel
import de.mivano.mpd.state.Texte
import de.mivano.mpd.util.Nominatim
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale
import kotlin.Pair
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.compose.resources.getString
import org.jetbrains.compose.resources.stringResource

/** Shows the EXIF data of a photo in a scrollable panel that can be dismissed by dragging. */
@Composable
fun ExifPanel(
    vm: AppViewModel,
    photo: Photo,
    readOnly: Boolean,
    onDismiss: () -> Unit,
    modifier: Modifier,
    sideways: Boolean = false,
) {
    // Drag and scroll amounts arrive in pixels, so the dp thresholds below are multiplied by this
    // factor; at density 2.5, for example, 80 dp becomes 200 px.
    val density = LocalDensity.current.density
    // Keyed on photo.file, so opening another photo resets both cells to null and the spinner
    // shows again until the new load finishes.
    var exif by remember(photo.file) { mutableStateOf<ExifData?>(null) }
    var error by remember(photo.file) { mutableStateOf<String?>(null) }
    // The effect restarts with photo.file, which cancels a load still running for the previous
    // photo before starting the new one.
    LaunchedEffect(photo.file) {
        if (photo.isLocal) {
            val local = withContext(Dispatchers.IO) { loadLocalExif(vm, photo) }
            // A null result becomes the generic unreadable message, and an ExifData that carries
            // its own error is shown as a load failure instead of being rendered; only a clean
            // result is stored in exif.
            if (local == null) {
                error = Texte.t(Res.string.exif_err_unreadable)
                return@LaunchedEffect
            }
            if (local.error != null) {
                error = local.error
                return@LaunchedEffect
            }
            exif = local
        } else {
            // Any exception from the request is turned into its message, or into the generic error
            // text when the message is null.
            runCatching { vm.api.exif(vm.baseUrl, photo.space, photo.album, photo.file) }
                .onSuccess { exif = it }
                .onFailure { error = it.message ?: getString(Res.string.err_generic) }
        }
    }
    val scrollState = rememberScrollState()
    // Collects downward overscroll in pixels while the content is already at its top; it drives
    // the close gesture in closeConnection.
    var pull by remember { mutableStateOf(0f) }
    // Pulling down past the top of the content closes the panel.
    val closeConnection = remember {
        object : NestedScrollConnection {
            /**
             * Called with what the inner vertical scroll left over, so a positive available.y at
             * scroll position 0 means the user keeps pulling down past the top. With density 3 the
             * limit is 240 px, so leftovers of 100, 100 and 50 reach 250 and close the panel. The
             * counter is cleared so that further overscroll starts again from zero. Returning
             * Offset.Zero consumes nothing, and the overscroll still travels on to outer handlers.
             */
            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
                if (available.y > 0f && scrollState.value == 0) {
                    pull += available.y
                    if (pull > density * 80f) {
                        pull = 0f
                        onDismiss()
                    }
                }
                return Offset.Zero
            }

            /**
             * Clears the counter after each fling, so a new pull starts counting from zero instead
             * of adding to an earlier one.
             */
            override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
                pull = 0f
                return Velocity.Zero
            }
        }
    }
    // Sideways the panel runs the full height and only keeps clear of the status bar and display
    // cutout; as a bottom sheet it gets rounded top corners instead.
    val shape = if (sideways) {
        Modifier.statusBarsPadding().displayCutoutPadding()
    } else {
        Modifier.clip(RoundedCornerShape(topStart = 18.dp, topEnd = 18.dp))
    }
    Box(
        modifier
            .then(shape)
            .background(Color(0xFF141414))
            .navigationBarsPadding()
            .then(
                if (sideways) {
                    // In the side panel a rightward horizontal drag anywhere closes it once the
                    // drag passes 80 dp, and any leftward step sets the count back to zero.
                    // Setting drag to negative infinity keeps the rest of the same gesture from
                    // calling onDismiss again, and onDragStart resets it for the next gesture.
                    Modifier.pointerInput(Unit) {
                        var drag = 0f
                        detectHorizontalDragGestures(onDragStart = { drag = 0f }) { change, dx ->
                            change.consume()
                            drag = if (dx > 0f) drag + dx else 0f
                            if (drag > density * 80f) {
                                drag = Float.NEGATIVE_INFINITY
                                onDismiss()
                            }
                        }
                    }
                } else {
                    Modifier
                }
            )
    ) {
        // nestedScroll sits outside verticalScroll, so closeConnection sees the scroll left over
        // from the content, which the pull-to-close logic needs. The wider start padding in the
        // side panel leaves room for the drag handle drawn at its left edge.
        Column(
            Modifier
                .fillMaxSize()
                .nestedScroll(closeConnection)
                .verticalScroll(scrollState)
                .padding(start = if (sideways) 34.dp else 20.dp, end = 20.dp)
        ) {
            // The bottom sheet gets a grab handle at the top that closes the sheet after 60 dp of
            // downward drag. This branch only runs when sideways is false, so delta is always the
            // vertical amount, and an upward step sets the count back to zero.
            if (!sideways) {
                Box(
                    Modifier
                        .fillMaxWidth()
                        .padding(vertical = 14.dp)
                        .pointerInput(sideways) {
                            var drag = 0f
                            detectDragGestures(onDragStart = { drag = 0f }) { change, amount ->
                                change.consume()
                                val delta = if (sideways) amount.x else amount.y
                                drag = if (delta > 0f) drag + delta else 0f
                                if (drag > density * 60f) {
                                    // Negative infinity blocks a second onDismiss within the same
                                    // drag; the next onDragStart sets it back to zero.
                                    drag = Float.NEGATIVE_INFINITY
                                    onDismiss()
                                }
                            }
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    Box(
                        Modifier
                            .width(44.dp)
                            .height(5.dp)
                            .clip(RoundedCornerShape(3.dp))
                            .background(MpdMuted)
                    )
                }
            }
            Text(photo.file, color = MpdText, fontSize = 16.sp)
            Spacer(Modifier.height(8.dp))
            ExifRow(stringResource(Res.string.exif_file), photo.file)
            // A device photo gets the device-only text, a referenced photo its album name, and any
            // other photo the no-album text.
            ExifRow(
                stringResource(Res.string.exif_album),
                when {
                    photo.isLocal -> stringResource(Res.string.exif_only_device)
                    photo.referenced -> photo.album
                    else -> stringResource(Res.string.exif_no_album)
                }
            )
            // A resolution with width 0 or less is treated as unknown and hidden; 4000 by 3000 is
            // shown as "4000 × 3000".
            photo.resolution?.takeIf { it.width > 0 }?.let {
                ExifRow(stringResource(Res.string.exif_resolution), "${it.width} \u00d7 ${it.height}")
            }
            // An error wins over data; with neither an error nor data the load is still running,
            // so a spinner fills an 80 dp high box.
            if (error != null) {
                Text(stringResource(Res.string.exif_load_failed, error ?: ""), color = MpdRed, fontSize = 14.sp)
            } else if (exif == null) {
                Box(Modifier.fillMaxWidth().height(80.dp), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(Modifier.size(26.dp))
                }
            } else {
                ExifGroups(vm, exif!!)
                // Only remote JPEG files can be edited.
                if (!readOnly && !photo.isLocal && Regex(".*\\.jpe?g$").matches(photo.file.lowercase(Locale.ROOT))) {
                    ExifEditGroup(vm, photo, exif!!, onDismiss)
                }
            }
            Spacer(Modifier.height(24.dp))
        }
        // In the side panel the grab handle is a vertical bar centred on the left edge. A
        // rightward drag on it closes the panel after 60 dp, below the 80 dp needed on the rest of
        // the panel.
        if (sideways) {
            Box(
                Modifier
                    .align(Alignment.CenterStart)
                    .height(140.dp)
                    .padding(horizontal = 9.dp)
                    .pointerInput(Unit) {
                        var drag = 0f
                        detectDragGestures(onDragStart = { drag = 0f }) { change, amount ->
                            change.consume()
                            if (amount.x > 0f) {
                                drag += amount.x
                            } else {
                                drag = 0f
                            }
                            if (drag > density * 60f) {
                                drag = Float.NEGATIVE_INFINITY
                                onDismiss()
                            }
                        }
                    },
                contentAlignment = Alignment.Center,
            ) {
                Box(
                    Modifier
                        .width(5.dp)
                        .height(44.dp)
                        .clip(RoundedCornerShape(3.dp))
                        .background(MpdMuted)
                )
            }
        }
    }
}

/**
 * Draws a section title with an accent-tinted icon; the icon has no content description because
 * the label next to it already names the section.
 */
@Composable
private fun ExifGroupHeader(icon: ImageVector, label: String) {
	Row(
		modifier = Modifier.padding(top = 18.dp, bottom = 8.dp),
		horizontalArrangement = Arrangement.Start,
		verticalAlignment = Alignment.CenterVertically,
	) {
		Icon(icon, contentDescription = null, tint = mpdBlue, modifier = Modifier.size(18.dp))
		Spacer(Modifier.width(8.dp))
		Text(label, color = mpdText, fontSize = 15.sp)
	}
}

/**
 * Draws one label/value line with the label in a fixed 120 dp column, so values in all rows line
 * up. The row only reacts to taps when onClick is given. locked only adds the lock icon and does
 * not remove an onClick.
 */
@Composable
private fun ExifRow(label: String, value: String, locked: Boolean = false, onClick: (() -> Unit)? = null) {
	Row(
		modifier = Modifier
			.fillMaxWidth()
			.then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
			.padding(vertical = 4.dp),
		horizontalArrangement = Arrangement.Start,
		verticalAlignment = Alignment.CenterVertically,
	) {
		Text(label, modifier = Modifier.width(120.dp), color = mpdMuted, fontSize = 14.sp)
		// Clickable values are shown in the accent colour.
		Text(value, color = if (onClick != null) mpdBlue else mpdText, fontSize = 14.sp)
		if (locked) {
			Icon(
				imageVector = MpdIcons.lockClosed,
				contentDescription = stringResource(Res.string.exif_locked_module),
				tint = mpdMuted,
				modifier = Modifier.padding(start = 8.dp).size(14.dp),
			)
		}
	}
}

/** Die EXIF-Abschnitte – Aufnahmezeitpunkt, Kamera, Einstellungen, Ort, Beschreibung. */
@Composable
private fun ExifGroups(model: AppViewModel, data: ExifData) {
    // Read here during composition, because the click lambda below runs outside composition and
    // cannot read composition locals itself.
    val uriHandler = LocalUriHandler.current
    // An error inside the data replaces every section, and the return leaves ExifGroups before
    // anything else is drawn.
    data.error?.let {
        Text(text = it, color = mpdMuted, fontSize = 14.sp)
        return
    }
    // Only the "YYYY:MM:DD HH:MM" prefix is required, so seconds and any trailing text are
    // ignored. A string that does not match is shown raw as the date.
    data.datetime?.let { datetime ->
        val m = Regex("""^(\d{4}):(\d{2}):(\d{2}) (\d{2}):(\d{2})""").find(datetime)
        ExifGroupHeader(MpdIcons.calendar, stringResource(Res.string.exif_capture))
        if (m != null) {
            val (jahr, monat, tag, stunde, minute) = m.destructured
            // The ISO form "YYYY-MM-DD" is what openTrailsAt receives for the day-route row.
            val iso = "$jahr-$monat-$tag"
            // Localized date; falls back to dd.MM.yyyy if the EXIF date is invalid
            val datumLesbar = runCatching {
                LocalDate.of(jahr.toInt(), monat.toInt(), tag.toInt())
                    .format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))
            }.getOrDefault("$tag.$monat.$jahr")
            ExifRow(stringResource(Res.string.exif_date), datumLesbar)
            ExifRow(stringResource(Res.string.exif_time), stringResource(Res.string.exif_time_value, "$stunde:$minute"))
            // The day-route row always calls openTrailsAt; when the "trails" module is not allowed
            // it also shows the lock icon.
            ExifRow(
                label = stringResource(Res.string.exif_where),
                value = stringResource(Res.string.exif_dayroute),
                locked = !model.moduleAllowed("trails"),
                onClick = { model.openTrailsAt(iso) },
            )
        } else {
            ExifRow(stringResource(Res.string.exif_date), datetime)
        }
    }
    val camera = data.camera
    val lens = data.lens
    val settings = data.settings
    // The camera section header only appears when at least one of camera, lens or settings is
    // present; make and model are joined by a space, skipping whichever is null.
    if (camera != null || lens != null || settings != null) {
        ExifGroupHeader(MpdIcons.camera, stringResource(Res.string.exif_camera))
        camera?.let { ExifRow(stringResource(Res.string.exif_model), listOfNotNull(it.make, it.model).joinToString(" ")) }
        lens?.let { ExifRow(stringResource(Res.string.exif_lens), it) }
        settings?.let {
            it.focalLength?.let { v -> ExifRow(stringResource(Res.string.exif_focal), v) }
            it.aperture?.let { v -> ExifRow(stringResource(Res.string.exif_aperture), v) }
            // A trailing "s" is removed and " s" appended, so both "1/250s" and "1/250" show as
            // "1/250 s".
            it.shutterSpeed?.let { v -> ExifRow(stringResource(Res.string.exif_shutter), "${v.removeSuffix("s").trim()} s") }
            it.iso?.let { v -> ExifRow(stringResource(Res.string.exif_iso), v.toString()) }
        }
    }
    // The location section needs both latitude and longitude; an altitude without a position is
    // not shown.
    data.gps?.let { gps ->
        if (gps.lat != null && gps.lon != null) {
            ExifGroupHeader(MpdIcons.pin, stringResource(Res.string.exif_location))
            ExifMiniMap(gps.lat, gps.lon, Modifier.fillMaxWidth().height(170.dp))
            ExifRow(
                label = stringResource(Res.string.exif_coords),
                value = "%.5f, %.5f".format(gps.lat, gps.lon),
                onClick = { runCatching { uriHandler.openUri(kartenLink(gps.lat, gps.lon)) } },
            )
            gps.altitude?.let { ExifRow(stringResource(Res.string.exif_altitude), stringResource(Res.string.exif_altitude_value, it.toString())) }
        }
    }
    data.description?.let {
        ExifGroupHeader(MpdIcons.chat, stringResource(Res.string.exif_description))
        Text(text = it, color = mpdText, fontSize = 14.sp, lineHeight = 22.sp)
    }
}

// Shows and edits the EXIF date, time, GPS position, altitude and the new file name of a photo.
@Composable
private fun ExifEditGroup(
    model: AppViewModel,
    photo: Photo,
    exif: ExifData,
    onDone: () -> Unit,
) {
    // Coroutines launched from this scope are tied to the composition and are cancelled when the
    // editor leaves it.
    val scope = rememberCoroutineScope()
    val dim = mpdMuted
    val gold = mpdGoldLt

    val dt = exif.datetime
    // For "IMG_1.jpeg" this gives "IMG_1" and "jpeg"; a name without a dot keeps the whole name as
    // oldName, and "jpg" becomes the extension.
    val oldName = photo.file.substringBeforeLast('.')
    val ext = photo.file.substringAfterLast('.', "jpg")
    // Unlike ExifGroups, this pattern also needs seconds; without them parsed is null, the date
    // and time fields start empty, and no derived name exists.
    val parsed = dt?.let { Regex("""^(\d{4}):(\d{2}):(\d{2}) (\d{2}):(\d{2}):(\d{2})""").find(it) }
    val initDate = parsed?.let { "${it.groupValues[1]}-${it.groupValues[2]}-${it.groupValues[3]}" } ?: ""
    val initTime = parsed?.let { "${it.groupValues[4]}:${it.groupValues[5]}" } ?: ""
    // Builds the proposed name "YYYY-MM-DD_HH-MM-SS" from the capture time; it becomes the initial
    // new name only when it differs from the current base name.
    val derived = parsed?.let {
        "${it.groupValues[1]}-${it.groupValues[2]}-${it.groupValues[3]}_${it.groupValues[4]}-${it.groupValues[5]}-${it.groupValues[6]}"
    }

    // State that is reset for every photo.
    val dateState = remember(photo.file) { mutableStateOf(initDate) }
    var date by dateState
    val timeState = remember(photo.file) { mutableStateOf(initTime) }
    var time by timeState
    val newNameState = remember(photo.file) {
        mutableStateOf(if (derived != null && derived != oldName) derived else oldName)
    }
    var newName by newNameState
    var mapOpen by remember(photo.file) { mutableStateOf(false) }
    // The pick starts at the photo's own position, or at null when the EXIF has no GPS.
    val pickedLatState = remember(photo.file) { mutableStateOf(exif.gps?.lat) }
    var pickedLat by pickedLatState
    val pickedLonState = remember(photo.file) { mutableStateOf(exif.gps?.lon) }
    var pickedLon by pickedLonState
    // Altitude is edited as text so partial input can be typed; it starts empty when there is
    // none.
    val altRefState = remember(photo.file) {
        mutableStateOf(exif.gps?.altitude?.toString() ?: "")
    }
    var altRef by altRefState
    // Unlike the cells above, busy, status and the rename dialog are not keyed on the photo, so
    // they survive a change of photo. Their holders are kept so the suspend helpers can write to
    // them after their awaits.
    val busyState = remember { mutableStateOf(false) }
    var busy by busyState
    val statusState = remember { mutableStateOf<Pair<String, Color>?>(null) }
    var status by statusState
    // Rename confirmation dialog. Stores pair(final name, hasCollision).
    val confirmBoxState = remember { mutableStateOf<Pair<String, Boolean>?>(null) }
    var confirmBox by confirmBoxState

    // Date/time picker dialog states.
    var datePickerOpen by remember { mutableStateOf(false) }
    var timePickerOpen by remember { mutableStateOf(false) }

    // Both pickers only open a dialog; the date or time changes when the dialog confirms.
    fun pickDate() {
        datePickerOpen = true
    }

    fun pickTime() {
        timePickerOpen = true
    }

    // Confirming a date also rebuilds the new name whenever a time is set, with seconds fixed at
    // 00. A date "YYYY-MM-DD" and time "14:30" give "YYYY-MM-DD_14-30-00", which overwrites any
    // name typed by hand.
    if (datePickerOpen) {
        DatumWaehlen(
            date,
            { datePickerOpen = false },
            { iso ->
                date = iso
                if (time.isNotEmpty()) {
                    newName = "${date}_${time.replace(":", "-")}-00"
                }
                datePickerOpen = false
            },
        )
    }
    // Works like the date dialog: a confirmed "HH:MM" rebuilds the name only when a date is
    // already set, again with seconds 00.
    if (timePickerOpen) {
        ZeitWaehlen(
            time,
            { timePickerOpen = false },
            { hhmm ->
                time = hhmm
                if (date.isNotEmpty()) {
                    newName = "${date}_${time.replace(":", "-")}-00"
                }
                timePickerOpen = false
            },
        )
    }

    ExifGroupHeader(MpdIcons.pencil, stringResource(Res.string.exif_edit))

    // ── Date + Time as two tap-to-pick fields ──
    Row(Modifier.fillMaxWidth()) {
        // An empty value shows a dash; the equal weights split the row between date and time.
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
        // The fixed 120 dp label width lines the GPS line up with the values of ExifRow.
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

    // The search text, spinner flag and pin target are remembered inside this branch, so closing
    // the map drops them. pickedLat and pickedLon live outside it and keep the chosen point.
    if (mapOpen) {
        var pinText by remember { mutableStateOf("") }
        var searching by remember { mutableStateOf(false) }
        var pinCoords by remember { mutableStateOf<Pair<Double, Double>?>(null) }

        // Geocodes the entered place and moves the pin there.
        fun searchPlace() {
            // A blank query does nothing. While the lookup runs, searching disables the button and
            // shows a spinner.
            val query = pinText.trim()
            if (query.isEmpty()) return
            scope.launch {
                searching = true
                val r = Nominatim.suche(query)?.let { it.lat to it.lon }
                searching = false
                if (r != null) {
                    // A hit sets the picked point and also pinCoords, which tells the map where to
                    // move its pin. Picking on the map only changes pickedLat and pickedLon.
                    pickedLat = r.first
                    pickedLon = r.second
                    pinCoords = r.first to r.second
                    // The status pairs a message with its colour: gold for a hit, mpdErr when the
                    // lookup returns null.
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
        // The map gets the current pick, the last search hit as a pin target, and a callback that
        // stores a point picked on the map.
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
        // Shows the pick with five decimals, or the no-pin text while either coordinate is still
        // null.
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
                    // A rejected keystroke leaves the old text in place; an empty string passes
                    // the check, so the field can be cleared.
                    altRef = v
                }
            },
            Modifier.fillMaxWidth().padding(top = 4.dp),
            label = { Text(stringResource(Res.string.exif_altitude)) },
            singleLine = true,
        )
    }
    // The name field below edits newName freely. Its supporting text shows the derived name with
    // its extension when that differs from the current name, and the current file name otherwise.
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
    // status is copied into s above because a delegated var cannot be smart-cast; a null status
    // hides the line.
    if (s != null) {
        Text(s.first, Modifier.padding(top = 4.dp), color = s.second, fontSize = 13.sp)
    }

    Row(Modifier.fillMaxWidth().padding(top = 4.dp)) {
        // Apply marks the editor busy and shows the loading text before saveExifEdit runs.
        // saveExifEdit receives the state holders themselves, so it reads the current values and
        // can write the status, the busy flag and the new name back.
        TextButton(
            onClick = {
                scope.launch {
                    busy = true
                    status = getString(Res.string.status_loading) to dim
                    saveExifEdit(model, photo, dateState, timeState, pickedLatState, pickedLonState,
                        altRefState, newNameState, oldName, statusState, onDone, busyState)
                }
            },
            enabled = !busy,
        ) {
            Text(stringResource(Res.string.exif_apply))
        }
        // Rename only works when the trimmed new name is non-empty and differs from the current
        // base name. previewExifRename gets confirmBoxState, and the dialog below appears once
        // that holder becomes non-null.
        TextButton(
            onClick = {
                // The server's preview gives the final name and whether it collides.
                scope.launch {
                    busy = true
                    previewExifRename(model, photo, newNameState, confirmBoxState, statusState, busyState)
                }
            },
            enabled = !busy && newName.trim().isNotEmpty() && newName.trim() != oldName,
        ) {
            Text(stringResource(Res.string.exif_rename))
        }
    }

    // Rename confirmation dialog, warns about a name collision
    val cb = confirmBox
    // cb.first is the final name that will be used, and cb.second adds the collision warning in
    // gold.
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
                        // The dialog is cleared before the launch, and renameExifPhoto gets
                        // cb.first, the name from the preview, rather than whatever is currently
                        // typed in newName.
                        busy = true
                        status = getString(Res.string.status_loading) to dim
                        renameExifPhoto(model, photo, cb.first, newNameState, statusState, onDone, busyState)
                    }
                }) { Text(stringResource(Res.string.rename_confirm)) }
            },
            dismissButton = {
                TextButton(onClick = { confirmBox = null }) {
                    // Cancelling only closes the dialog; nothing is sent.
                    Text(stringResource(Res.string.common_cancel))
                }
            },
        )
    }
}

// Clickable box that shows a small label above its current value.
@Composable
private fun EditFieldButton(label: String, value: String, modifier: Modifier, onClick: () -> Unit) {
    // clip comes before clickable and background, so both the touch ripple and the fill follow the
    // rounded corners.
    Column(
        modifier
            .clip(RoundedCornerShape(8.dp))
            .clickable(onClick = onClick)
            .background(Color(0xFF1A2535))
            .padding(horizontal = 12.dp, vertical = 8.dp),
    ) {
        Text(label, color = mpdMuted, fontSize = 11.sp)
        Text(value, color = mpdText, fontSize = 15.sp)
    }
}

// ----------------------------------------------------------------------------
// setters for the state cells of the EXIF panel and its editor
// ----------------------------------------------------------------------------

private fun setExifData(s: MutableState<ExifData?>, v: ExifData?) { s.value = v }

/**
 * Each helper here writes one value into its MutableState, and composables that read that state
 * recompose.
 */
private fun setExifText(s: MutableState<String>, v: String) { s.value = v }

private fun setEditText(s: MutableState<String?>, v: String?) { s.value = v }

private fun setEditLabel(s: MutableState<String>, v: String) { s.value = v }

private fun setEditValue(s: MutableState<String>, v: String) { s.value = v }

private fun setEditNumber(s: MutableState<Double>, v: Double) { s.value = v }

private fun setEditRatio(s: MutableState<Double>, v: Double) { s.value = v }

private fun setEditName(s: MutableState<String?>, v: String?) { s.value = v }

/**
 * These two are internal rather than private, so code elsewhere in the module can call them as
 * well.
 */
internal fun setEditTextColor(s: MutableState<Pair<String, Color>>, v: Pair<String, Color>) { s.value = v }

internal fun setEditFlag(s: MutableState<Pair<String, Boolean>>, v: Pair<String, Boolean>) { s.value = v }

private fun setEditCaption(s: MutableState<String>, v: String) { s.value = v }

private fun setEditRange(s: MutableState<Pair<Double, Double>>, v: Pair<Double, Double>) { s.value = v }
