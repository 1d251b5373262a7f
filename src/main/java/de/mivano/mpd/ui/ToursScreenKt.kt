package de.mivano.mpd.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.TourListEntry
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.tours_distance
import de.mivano.mpd.shared.res.tours_duration
import de.mivano.mpd.shared.res.tours_elevation
import de.mivano.mpd.shared.res.tours_file
import de.mivano.mpd.shared.res.tours_folder
import de.mivano.mpd.shared.res.tours_gpx_unreadable
import de.mivano.mpd.shared.res.tours_hr_avg
import de.mivano.mpd.shared.res.tours_hr_max
import de.mivano.mpd.shared.res.tours_insert_into_album
import de.mivano.mpd.shared.res.tours_no_distance
import de.mivano.mpd.shared.res.tours_no_points
import de.mivano.mpd.shared.res.tours_points
import de.mivano.mpd.shared.res.tours_recycle
import de.mivano.mpd.shared.res.tours_recycle_blocked
import de.mivano.mpd.shared.res.tours_recycle_hint
import de.mivano.mpd.shared.res.tours_state_stub
import de.mivano.mpd.shared.res.tours_used_in
import de.mivano.mpd.state.Texte
import de.mivano.mpd.ui.karte.KartenZustand
import de.mivano.mpd.ui.theme.Mpd
import de.mivano.mpd.util.GpxTrack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.compose.resources.stringResource

@Composable
private fun TourDetail(
    model: AppViewModel,
    tour: TourListEntry,
    canCurate: Boolean,
    onChanged: (String?) -> Unit,
) {
    val p = Mpd.colors
    val scope = rememberCoroutineScope()
    // Keyed on tour.key, so selecting another tour closes an open recycle dialog.
    var confirmRecycle by remember(tour.key) { mutableStateOf(false) }

    // These four are keyed on the filename. A different file starts with no track, no error, a
    // non-interactive map and the default layer.
    var track by remember(tour.filename) { mutableStateOf<GpxTrack?>(null) }
    var error by remember(tour.filename) { mutableStateOf<String?>(null) }
    var interactive by remember(tour.filename) { mutableStateOf(false) }
    var showMap by remember(tour.filename) { mutableStateOf(false) }
    // This is not keyed, unlike the state above, so an open album picker stays open when the tour
    // changes.
    var choosingAlbum by remember { mutableStateOf(false) }
    // This restarts whenever the filename changes. The previous load is cancelled, so a late
    // response cannot overwrite the new tour's state.
    LaunchedEffect(tour.filename) {
        try {
            val text = model.api.fetchText(model.api.tourFileUrl(model.baseUrl, tour))
            // Parsing runs on the Default dispatcher so a large GPX text does not block the UI
            // thread.
            val parsed = withContext(Dispatchers.Default) { parseTrackText(text) }
            // A file with no points becomes an error, so track stays null and the map and
            // elevation profile get nothing to draw.
            if (parsed.points.isEmpty()) error = Texte.t(Res.string.tours_no_points)
            else track = parsed
        } catch (t: Exception) {
            // The exception's own message is preferred. The generic unreadable text is used only
            // when the message is null.
            error = t.message ?: Texte.t(Res.string.tours_gpx_unreadable)
        }
    }

    // The fullscreen flag and map state are not keyed. Both the inline map and the fullscreen map
    // use the same KartenZustand.
    var fullscreen by remember { mutableStateOf(false) }
    val map = remember { KartenZustand() }
    // This resets whenever track changes, including from null to loaded, so each new track is
    // drawn once more.
    var contentDrawn by remember(track) { mutableStateOf(false) }

    // This is used both inline and in fullscreen, so both views share the map, the layer and the
    // error overlay.
    val mapContent: @Composable (Modifier) -> Unit = { mod ->
        Box(modifier = mod) {
            TourTouchMap(
                track, map, satellite = showMap, contentDrawn = contentDrawn,
                interactive = interactive, onInteract = { interactive = true },
            ) { contentDrawn = true }
            if (error != null) {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Card {
                        Text(
                            error!!, color = p.muted, fontSize = 13.sp,
                            modifier = Modifier.padding(14.dp),
                        )
                    }
                }
            }
        }
    }

    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        // Karte mit Vollbild-Knopf und Ebenenumschalter
        Box(Modifier.fillMaxWidth().height(340.dp)) {
            mapContent(Modifier.fillMaxSize())
            VollbildKnopf { fullscreen = true }
            LayerToggle(showMap, { showMap = !showMap }, Modifier.align(Alignment.TopStart))
        }
        // Kopf + Daten
        Column(Modifier.fillMaxWidth().padding(14.dp)) {
            // An empty formatted date falls back to the filename, and empty parts are dropped.
            // With an empty heading the title is the date alone, without a dangling " · ".
            val title = listOf(formatTourDate(tour.date).ifEmpty { tour.filename }, heading(tour))
                .filter { it.isNotEmpty() }.joinToString(" · ")
            Text(
                title,
                color = p.text, fontSize = 16.sp, fontWeight = FontWeight.SemiBold,
            )
            DetailRow(stringResource(Res.string.tours_distance), tour.dist?.let { "$it km" })
            DetailRow(stringResource(Res.string.tours_duration), tour.duration)
            DetailRow(stringResource(Res.string.tours_hr_avg), tour.hrAvg?.let { "$it bpm" })
            DetailRow(stringResource(Res.string.tours_hr_max), tour.hrMax?.let { "$it bpm" })
            DetailRow(stringResource(Res.string.tours_points), tour.points?.toString())
            DetailRow(stringResource(Res.string.tours_state_stub), tour.stub?.let { stubText(it) })
            DetailRow(stringResource(Res.string.tours_folder), tour.folder.ifEmpty { null })
            // "Used in" is shown only for tracks in a folder. An empty usage list shows "—" rather
            // than hiding the row.
            if (tour.folder.isNotEmpty()) {
                // „Verwendet in" nur für Tracks in einem Ordner
                val usedText = tour.usedIn.takeIf { it.isNotEmpty() }
                    ?.joinToString("\n") { it.label }
                    ?: "—"
                DetailRow(stringResource(Res.string.tours_used_in), usedText, maxLines = 10)
            }
            DetailRow(stringResource(Res.string.tours_file), tour.filename, mono = true)
            // Höhenprofil aus den geladenen Daten
            track?.let { tr -> if (tr.hasEle) {
                Text(stringResource(Res.string.tours_elevation), color = p.muted, fontSize = 12.sp, modifier = Modifier.padding(top = 10.dp))
                TourElevationProfile(tr)
            } }
            // Ins Album übernehmen + Aufräumen ganz unten
            if (canCurate) {
                TextButton(
                    onClick = { choosingAlbum = true },
                    modifier = Modifier.fillMaxWidth().padding(top = 10.dp)
                        .clip(RoundedCornerShape(6.dp)).background(p.blue),
                ) {
                    IconLabel(
                        MpdIcons.Folder, stringResource(Res.string.tours_insert_into_album), p.textOnAccent,
                        iconSize = 16.dp, gap = 6.dp,
                    )
                }
                // Recycling is offered only for folder tracks. It is disabled while any usedIn
                // entry exists, and the hint below explains why.
                if (tour.folder.isNotEmpty()) {
                    val unused = tour.usedIn.isEmpty()
                    val blocked = !unused
                    TextButton(
                        onClick = { confirmRecycle = true },
                        modifier = Modifier.fillMaxWidth().padding(top = 8.dp)
                            .border(1.dp, if (!unused) p.border else MpdRed, RoundedCornerShape(6.dp)),
                        enabled = unused,
                    ) {
                        IconLabel(
                            MpdIcons.Trash, stringResource(Res.string.tours_recycle),
                            if (blocked) p.muted else MpdRed,
                            iconSize = 16.dp, gap = 6.dp,
                        )
                    }
                    if (!unused) {
                        Text(
                            stringResource(Res.string.tours_recycle_blocked),
                            color = p.muted, fontSize = 12.sp, modifier = Modifier.padding(top = 4.dp)
                        )
                    }
                }
            }
        }
    }

    if (choosingAlbum) {
        TourAlbumPicker(model, tour, { choosingAlbum = false }, onChanged)
    }

    if (confirmRecycle) {
        // This gives, for example, "12.3 km, 1:05 — <stub label> (<stub text>)". A missing
        // distance uses the no-distance text, and duration and stub are appended only when
        // present.
        val summary = buildString {
            append(tour.dist?.let { "$it km" } ?: stringResource(Res.string.tours_no_distance))
            tour.duration?.let { append(", ").append(it) }
            tour.stub?.let {
                append(" — ").append(stringResource(Res.string.tours_state_stub))
                    .append(" (").append(stubText(it)).append(")")
            }
        }
        AlertDialog(
            onDismissRequest = { confirmRecycle = false },
            confirmButton = {
                TextButton({
                    // The dialog closes before the request starts, so it cannot be confirmed
                    // twice. The launch uses the composition's scope, so leaving this screen
                    // cancels it.
                    confirmRecycle = false
                    scope.launch {
                        onChanged(model.recycleTour(tour))
                    }
                }) { Text(stringResource(Res.string.tours_recycle)) }
            },
            dismissButton = { TextButton({ confirmRecycle = false }) { Text(stringResource(Res.string.tours_recycle_hint)) } },
            title = { Text(stringResource(Res.string.tours_recycle)) },
            text = {
                Column {
                    // Unlike the header title, this has no filename fallback, so it can be empty
                    // when both the date and the heading are empty.
                    Text(
                        listOf(formatTourDate(tour.date), heading(tour))
                            .filter { it.isNotEmpty() }.joinToString(" · "),
                        fontWeight = FontWeight.Medium,
                    )
                    Text(summary, modifier = Modifier.padding(top = 4.dp))
                    Text(
                        stringResource(Res.string.tours_recycle_hint),
                        color = p.muted, fontSize = 13.sp, modifier = Modifier.padding(top = 8.dp),
                    )
                }
            },
        )
    }

    if (fullscreen) {
        KarteVollbild({ fullscreen = false }) { mod -> mapContent(mod) }
    }
}
