package de.mivano.mpd.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.ExifData
import de.mivano.mpd.api.Photo
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.exif_album
import de.mivano.mpd.shared.res.exif_err_unreadable
import de.mivano.mpd.shared.res.exif_file
import de.mivano.mpd.shared.res.exif_load_failed
import de.mivano.mpd.shared.res.exif_no_album
import de.mivano.mpd.shared.res.exif_only_device
import de.mivano.mpd.shared.res.exif_resolution
import de.mivano.mpd.state.Texte
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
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
    val density = LocalDensity.current.density
    // Both values reset when the file changes, so a new photo never shows the old photo's data or
    // error.
    var exif by remember(photo.file) { mutableStateOf<ExifData?>(null) }
    var error by remember(photo.file) { mutableStateOf<String?>(null) }
    // Keyed by file name, so opening another photo cancels the pending load; the state above is
    // keyed the same way and starts again at null.
    LaunchedEffect(photo.file) {
        if (photo.isLocal) {
            // Reading the local file is blocking work, so it runs on the IO dispatcher.
            val local = withContext(Dispatchers.IO) { localExif(vm, photo) }
            // A null result and a result carrying its own error both end the load with a message
            // and leave exif null.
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
            runCatching { vm.api.exif(vm.baseUrl, photo.space, photo.album, photo.file) }
                .onSuccess { exif = it }
                .onFailure { error = it.message }
        }
    }
    val scrollState = rememberScrollState()
    // Sums downward overscroll in pixels while the content sits at its top.
    var pull by remember { mutableStateOf(0f) }
    // Pulling down past the top of the content closes the panel.
    val closeConnection = remember {
        object : NestedScrollConnection {
            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
                if (available.y > 0f && scrollState.value == 0) {
                    pull += available.y
                    // 80 dp in pixels, e.g. 220 px at density 2.75.
                    if (pull > density * 80f) {
                        pull = 0f
                        onDismiss()
                    }
                }
                // Nothing is consumed, so the remaining scroll still passes on to the parent.
                return Offset.Zero
            }

            /**
             * Resets the sum when a gesture ends, so short pulls never add up to a dismiss.
             */
            override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
                pull = 0f
                return Velocity.Zero
            }
        }
    }
    // Sideways the panel gets no rounded top and pads for the status bar and cutout instead.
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
                    Modifier.pointerInput(Unit) {
                        var drag = 0f
                        // Only rightward movement counts; any leftward step starts the count again
                        // from zero.
                        detectHorizontalDragGestures(onDragStart = { drag = 0f }) { change, dx ->
                            change.consume()
                            drag = if (dx > 0f) drag + dx else 0f
                            if (drag > density * 80f) {
                                // Negative infinity keeps the threshold from being reached again
                                // in this gesture, so onDismiss runs once per drag; onDragStart
                                // resets it.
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
        Column(
            Modifier
                .fillMaxSize()
                .nestedScroll(closeConnection)
                .verticalScroll(scrollState)
                .padding(start = if (sideways) 34.dp else 20.dp, end = 20.dp)
        ) {
            if (!sideways) {
                Box(
                    Modifier
                        .fillMaxWidth()
                        .padding(vertical = 14.dp)
                        .pointerInput(sideways) {
                            var drag = 0f
                            // A downward drag of more than 60 dp on the top handle closes the
                            // panel.
                            detectDragGestures(onDragStart = { drag = 0f }) { change, amount ->
                                change.consume()
                                val delta = if (sideways) amount.x else amount.y
                                drag = if (delta > 0f) drag + delta else 0f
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
            ExifRow(
                stringResource(Res.string.exif_album),
                when {
                    photo.isLocal -> stringResource(Res.string.exif_only_device)
                    photo.referenced -> photo.album
                    else -> stringResource(Res.string.exif_no_album)
                }
            )
            // A resolution with zero or negative width gets no row.
            photo.resolution?.takeIf { it.width > 0 }?.let {
                ExifRow(stringResource(Res.string.exif_resolution), "${it.width} \u00d7 ${it.height}")
            }
            // An error wins over data; no error and no data means the load is still running.
            if (error != null) {
                Text(stringResource(Res.string.exif_load_failed, error ?: ""), color = MpdRed, fontSize = 14.sp)
            } else if (exif == null) {
                Box(Modifier.fillMaxWidth().height(80.dp), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(Modifier.size(26.dp))
                }
            } else {
                // exif is a delegated state property, so it cannot be smart-cast and needs the
                // assertion.
                ExifGroups(vm, exif!!)
                // Only remote JPEG files can be edited.
                if (!readOnly && !photo.isLocal && Regex(".*\\.jpe?g$").matches(photo.file.lowercase(Locale.ROOT))) {
                    ExifEditGroup(vm, photo, exif!!, onDismiss)
                }
            }
            Spacer(Modifier.height(24.dp))
        }
        if (sideways) {
            Box(
                Modifier
                    .align(Alignment.CenterStart)
                    .height(140.dp)
                    .padding(horizontal = 9.dp)
                    .pointerInput(Unit) {
                        var drag = 0f
                        // Rightward drags of more than 60 dp on the side handle close the panel;
                        // any leftward step resets the count.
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
