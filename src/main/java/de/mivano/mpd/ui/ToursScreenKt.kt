/*
 * Builds the tours screen: it loads the tour list from the API, filters it by sport, state, year
 * and free text, and shows either the list or a detail pane for the selected entry. ToursScreen
 * owns the list, the selected key, the filter states and a reload counter. It passes the filter
 * states down to TourListPane and receives selections back through callbacks. TourDetail fetches
 * and parses the entry's GPX file for an interactive map and elevation profile. Users allowed to
 * curate also get actions to place a tour into a shared album, recycle one unused tour, or delete
 * all visible unused stubs; these actions report back so that ToursScreen reselects and reloads.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.AlbumSummary
import de.mivano.mpd.api.TourListEntry
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.module_tours_name
import de.mivano.mpd.shared.res.tour_used_in
import de.mivano.mpd.shared.res.tours_album_search
import de.mivano.mpd.shared.res.tours_all_tours
import de.mivano.mpd.shared.res.tours_back_to_list
import de.mivano.mpd.shared.res.tours_badge_old
import de.mivano.mpd.shared.res.tours_badge_open
import de.mivano.mpd.shared.res.tours_close
import de.mivano.mpd.shared.res.tours_distance
import de.mivano.mpd.shared.res.tours_duration
import de.mivano.mpd.shared.res.tours_elevation
import de.mivano.mpd.shared.res.tours_empty
import de.mivano.mpd.shared.res.tours_file
import de.mivano.mpd.shared.res.tours_filter_all
import de.mivano.mpd.shared.res.tours_folder
import de.mivano.mpd.shared.res.tours_gpx_unreadable
import de.mivano.mpd.shared.res.tours_hr_avg
import de.mivano.mpd.shared.res.tours_hr_max
import de.mivano.mpd.shared.res.tours_insert_into_album
import de.mivano.mpd.shared.res.tours_no_distance
import de.mivano.mpd.shared.res.tours_no_points
import de.mivano.mpd.shared.res.tours_none_found
import de.mivano.mpd.shared.res.tours_pick_track
import de.mivano.mpd.shared.res.tours_points
import de.mivano.mpd.shared.res.tours_recycle
import de.mivano.mpd.shared.res.tours_recycle_all
import de.mivano.mpd.shared.res.tours_recycle_all_body
import de.mivano.mpd.shared.res.tours_recycle_all_confirm
import de.mivano.mpd.shared.res.tours_recycle_all_title
import de.mivano.mpd.shared.res.tours_recycle_blocked
import de.mivano.mpd.shared.res.tours_recycle_detailed_cancel
import de.mivano.mpd.shared.res.tours_recycle_hint
import de.mivano.mpd.shared.res.tours_search_placeholder
import de.mivano.mpd.shared.res.tours_state_open
import de.mivano.mpd.shared.res.tours_state_stub
import de.mivano.mpd.shared.res.tours_state_used
import de.mivano.mpd.shared.res.tours_stub_dauer
import de.mivano.mpd.shared.res.tours_stub_punkte
import de.mivano.mpd.shared.res.tours_stub_strecke
import de.mivano.mpd.shared.res.tours_stub_unlesbar
import de.mivano.mpd.shared.res.tours_track_count
import de.mivano.mpd.shared.res.tours_used_in
import de.mivano.mpd.shared.res.tours_year
import de.mivano.mpd.shared.res.tours_year_pick
import de.mivano.mpd.shared.res.tours_not_deleted
import de.mivano.mpd.shared.res.tours_stubs_unused
import de.mivano.mpd.state.Texte
import de.mivano.mpd.state.moduleLockedText
import de.mivano.mpd.ui.karte.GeoPunkt
import de.mivano.mpd.ui.karte.KachelEbene
import de.mivano.mpd.ui.karte.KachelKarte
import de.mivano.mpd.ui.karte.KartenLinie
import de.mivano.mpd.ui.karte.KartenPin
import de.mivano.mpd.ui.karte.KartenZustand
import de.mivano.mpd.ui.theme.Mpd
import de.mivano.mpd.ui.theme.MpdPalette
import de.mivano.mpd.util.GpxTrack
import de.mivano.mpd.util.parseGpx
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource

/**
 * Detail pane for one tour. The map area is built once as `mapContent` and reused both inline and
 * in fullscreen, so both views share the same `map` state. The curator actions call `onChanged`;
 * the album picker does so through `onPlaced`, and the recycle action passes it to
 * TourDeleteAction.
 */
@Composable
private fun TourDetail(
    model: AppViewModel,
    tour: TourListEntry,
    canCurate: Boolean,
    onChanged: (String?) -> Unit,
) {
    val p = Mpd.colors
    val scope = rememberCoroutineScope()
    // Keyed on the tour key, so switching to another tour always starts with the recycle
    // confirmation closed.
    var confirmRecycle by remember(tour.key) { mutableStateOf(false) }

    // Track, error, gesture arming and layer choice are keyed on the filename, so a different file
    // resets them before the effect below loads it.
    var track by remember(tour.filename) { mutableStateOf<GpxTrack?>(null) }
    var error by remember(tour.filename) { mutableStateOf<String?>(null) }
    var interactive by remember(tour.filename) { mutableStateOf(false) }
    var showMap by remember(tour.filename) { mutableStateOf(false) }
    var choosingAlbum by remember { mutableStateOf(false) }
    // Restarts whenever the filename changes. The text is fetched on the caller's context and only
    // parsing moves to Dispatchers.Default. A parsed track with zero points is stored as an error
    // rather than as a track, so the map never receives an empty track from here.
    LaunchedEffect(tour.filename) {
        try {
            val text = model.api.fetchText(model.api.tourFileUrl(model.baseUrl, tour))
            val parsed = withContext(Dispatchers.Default) { parseGpx(text) }
            if (parsed.points.isEmpty()) error = Texte.t(Res.string.tours_no_points)
            else track = parsed
        } catch (t: Exception) {
            // Uses the exception message when there is one; a null message falls back to the
            // generic "unreadable" text.
            error = t.message ?: Texte.t(Res.string.tours_gpx_unreadable)
        }
    }

    var fullscreen by remember { mutableStateOf(false) }
    // Not keyed, so pan and zoom carry over between tours and between the inline and fullscreen
    // map; the refit below takes care of the new track.
    val map = remember { KartenZustand() }
    // Reset to false whenever a new track object arrives, which makes TourTouchMap fit the
    // viewport to that track once more.
    var contentDrawn by remember(track) { mutableStateOf(false) }

    val mapContent: @Composable (Modifier) -> Unit = { mod ->
        Box(modifier = mod) {
            // The trailing lambda is `onDrawn`. It flips contentDrawn after the first fit, so
            // later recompositions, including opening fullscreen, keep the user's current view.
            TourTouchMap(
                track, map, satellite = showMap, contentDrawn = contentDrawn,
                interactive = interactive, onInteract = { interactive = true },
            ) { contentDrawn = true }
            // The error card is drawn over the map inside the same Box, so the map tiles stay
            // visible behind the message.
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

    // The whole pane scrolls vertically while the map keeps a fixed height of 340dp, so the data
    // rows are reached by scrolling past the map.
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        // Karte mit Vollbild-Knopf und Ebenenumschalter
        Box(Modifier.fillMaxWidth().height(340.dp)) {
            mapContent(Modifier.fillMaxSize())
            // Only sets the flag; the fullscreen dialog itself is composed at the end of this
            // function.
            VollbildKnopf { fullscreen = true }
            LayerToggle(showMap, { showMap = !showMap }, Modifier.align(Alignment.TopStart))
        }
        // Kopf + Daten
        Column(Modifier.fillMaxWidth().padding(14.dp)) {
            // Falls back to the filename when the date is empty, and drops empty parts before
            // joining. For example, date "2023-05-01" with heading "Lake loop" gives the localized
            // medium date, then " · Lake loop"; with an empty title and an empty label only the
            // date part remains.
            val title = listOf(formatTourDate(tour.date).ifEmpty { tour.filename }, tour.heading())
                .filter { it.isNotEmpty() }.joinToString(" · ")
            Text(
                title,
                color = p.text, fontSize = 16.sp, fontWeight = FontWeight.SemiBold,
            )
            // Each optional value is mapped to text or left null, and DetailRow draws nothing for
            // null, so missing data simply leaves no row.
            DetailRow(stringResource(Res.string.tours_distance), tour.dist?.let { "$it km" })
            DetailRow(stringResource(Res.string.tours_duration), tour.duration)
            DetailRow(stringResource(Res.string.tours_hr_avg), tour.hrAvg?.let { "$it bpm" })
            DetailRow(stringResource(Res.string.tours_hr_max), tour.hrMax?.let { "$it bpm" })
            DetailRow(stringResource(Res.string.tours_points), tour.points?.toString())
            DetailRow(stringResource(Res.string.tours_state_stub), tour.stub?.let { stubText(it) })
            // An empty folder is turned into null, so the folder row appears only for entries that
            // have one.
            DetailRow(stringResource(Res.string.tours_folder), tour.folder.ifEmpty { null })
            if (tour.folder.isNotEmpty()) {
                // „Verwendet in" nur für Tracks in einem Ordner
                val usedText = tour.usedIn.takeIf { it.isNotEmpty() }
                    ?.joinToString("\n") { it.label }
                    ?: "—"
                // Up to ten usage labels are shown, one per line; an entry in a folder that is
                // used nowhere shows a dash.
                DetailRow(stringResource(Res.string.tours_used_in), usedText, maxLines = 10)
            }
            DetailRow(stringResource(Res.string.tours_file), tour.filename, small = true)
            // Höhenprofil aus den geladenen Daten
            track?.let { tr -> if (tr.hasEle) {
                Text(stringResource(Res.string.tours_elevation), color = p.muted, fontSize = 12.sp, modifier = Modifier.padding(top = 10.dp))
                TourElevationProfile(tr)
            } }
            // Ins Album übernehmen + Aufräumen ganz unten
            if (canCurate) {
                // Opens the album picker; the picker itself is composed further down, outside the
                // scrolling column.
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
                // Recycling is offered only for entries in a folder. The button is enabled only
                // when the entry is used in no album, and a blocked entry gets a muted border and
                // label plus an explanatory line.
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

    // Closing the picker only clears the flag; a successful placement is reported through
    // `onChanged`.
    if (choosingAlbum) {
        TourAlbumPicker(model, tour, { choosingAlbum = false }, onChanged)
    }

    if (confirmRecycle) {
        // Builds the one-line summary for the confirmation dialog. For example, dist 42.3,
        // duration "2:10" and stub "punkte" give "42.3 km, 2:10 — " followed by the stub label and
        // the localized "punkte" reason in parentheses. A null distance is replaced by the "no
        // distance" text.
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
                    // The dialog is closed before the deletion runs, so it does not wait on the
                    // network call.
                    confirmRecycle = false
                    // Runs in this pane's composition scope. TourDeleteAction is built with
                    // `onChanged` and invoked inside the coroutine.
                    scope.launch {
                        TourDeleteAction(model, tour, onChanged)()
                    }
                }) { Text(stringResource(Res.string.tours_recycle)) }
            },
            dismissButton = { TextButton({ confirmRecycle = false }) { Text(stringResource(Res.string.tours_recycle_detailed_cancel)) } },
            title = { Text(stringResource(Res.string.tours_recycle)) },
            text = {
                Column {
                    // The same date and heading join as the title, but without the filename
                    // fallback, so an undated entry shows only its heading here.
                    Text(
                        listOf(formatTourDate(tour.date), tour.heading())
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
        // The fullscreen view composes the same `mapContent` with its own modifier, so the layer,
        // the armed state and the map state match the inline map.
        KarteVollbild({ fullscreen = false }) { mod -> mapContent(mod) }
    }
}

/**
 * Colour of the finish pin; the start pin uses StartGreen.
 */
private val EndRed = Color(0xFFF05A5A)

// Karte der Tour: Track mit Start- und Zielpunkt, beim ersten Zeichnen auf den Track eingepasst.
// Gesten nimmt sie erst nach dem Antippen an.
@Composable
private fun TourTouchMap(
    track: GpxTrack?,
    map: KartenZustand,
    satellite: Boolean,
    contentDrawn: Boolean,
    interactive: Boolean,
    onInteract: () -> Unit,
    onDrawn: () -> Unit,
) {
    // Display points are converted once per track; a null track gives an empty list, which
    // suppresses the fit, the pins and any visible line.
    val punkte = remember(track) { track?.anzeigePunkte.orEmpty().map { GeoPunkt(it.lat, it.lon) } }
    BoxWithConstraints(Modifier.fillMaxSize().clipToBounds()) {
        // The fit happens only while contentDrawn is false and there are points.
        // BoxWithConstraints supplies the pixel size of this box, so the fit uses the real
        // viewport with 40 of padding.
        if (punkte.isNotEmpty() && !contentDrawn) {
            LaunchedEffect(punkte) {
                map.passeEin(punkte, constraints.maxWidth, constraints.maxHeight, padding = 40)
                onDrawn()
            }
        }
        // `satellite` picks the TOPO layer and otherwise STANDARD. Both pins come from the first
        // and last display point. The track is drawn twice: a wider translucent white line under a
        // thinner magenta one.
        KachelKarte(
            map, if (satellite) KachelEbene.TOPO else KachelEbene.STANDARD, Modifier.fillMaxSize(),
            interaktiv = interactive,
            pins = if (punkte.isEmpty()) emptyList() else listOf(
                KartenPin(punkte.first().lat, punkte.first().lon, farbe = StartGreen, radiusDp = 7f),
                KartenPin(punkte.last().lat, punkte.last().lon, farbe = EndRed, radiusDp = 7f),
            ),
            linien = listOf(KartenLinie(punkte, Color.White.copy(alpha = 0.9f), 6f), KartenLinie(punkte, TrackMagenta, 3.5f)),
        )
        // Placed last in the Box, so it sits above the map. It receives the armed flag and the
        // callback that arms the map.
        ArmOverlay(interactive, onInteract, Modifier.fillMaxSize())
    }
}

// Sportart-Filter (prefix-Match auf die Sportart der Tour).
private val SPORT_FILTERS = listOf(
    "all" to "Alle",
    "cycle" to "🚴",
    "walk" to "🚶",
    "run" to "🏃",
)

// Zustand-Filter: Schluessel → Label-Ressource.
private val STATE_FILTERS = listOf(
    "all" to Res.string.tours_filter_all,
    "open" to Res.string.tours_state_open,
    "used" to Res.string.tours_state_used,
    "stub" to Res.string.tours_state_stub,
)

// Farbe der Stub-Markierung.
private val StubAmber = Color(0xFFC8922A)

// Tour-Liste mit Sportart-/Zustand-/Datum-/Freitext-Filter, Detailansicht der ausgewaehlten Tour
// und Dialog zum Loeschen aller sichtbaren, unbenutzten Stubs.
@Composable
fun ToursScreen(vm: AppViewModel) {
    // Tour list, load error, reload counter and deletion-dialog state are plain `remember`, so
    // they are lost with the composition. The selected key and the four filters use
    // rememberSaveable and survive recreation.
    val colors = Mpd.colors
    val scope = androidx.compose.runtime.rememberCoroutineScope()

    val tours = remember { mutableStateOf<List<TourListEntry>?>(null) }
    val loadError = remember { mutableStateOf<String?>(null) }
    // ausgewaehlte Tour (key)
    val selected = rememberSaveable { mutableStateOf<String?>(null) }
    // Counter used only as an effect key; each increment refetches the tour list.
    val reloadKey = remember { mutableStateOf(0) }
    // Aufraeumen nur mit Kuratier-Recht auf „shared".
    val canManage = vm.canCurate("shared")
    // Sportart-/Zustand-/Datum-/Freitext-Filter.
    val sportFilter = rememberSaveable { mutableStateOf("all") }
    val stateFilter = rememberSaveable { mutableStateOf("all") }
    val dateFilter = rememberSaveable { mutableStateOf<String?>(null) }
    val qText = rememberSaveable { mutableStateOf("") }

    // Fetches the list again on every increment of reloadKey. On failure the error is shown only
    // if no list has ever loaded; otherwise the previous list stays on screen and the error is
    // dropped.
    LaunchedEffect(reloadKey.value) {
        try {
            tours.value = vm.api.tours(vm.baseUrl)
            loadError.value = null
        } catch (e: Throwable) {
            if (tours.value == null) loadError.value = apiErrorText(e, moduleLockedText(Texte.t(Res.string.module_tours_name)))
        }
    }

    // If the selected key is not in the current list, for example after the entry was deleted and
    // the list reloaded, `sel` is null and the screen falls back to the list.
    val current = tours.value.orEmpty()
    val sel = current.firstOrNull { it.key == selected.value }

    // Filter: Sportart (prefix) · Zustand (offen = ungenutzt, benutzt, stub) · Datum-Drill · Freitext.
    val sport = sportFilter.value
    // The filter values are read once here so that they can act as remember keys below; any change
    // to one of them recomputes the filtered list.
    val st = stateFilter.value
    val dateSel = dateFilter.value
    val query = qText.value
    // Keyed on the list object, not on `current`, so a reload that returns a new list also
    // refilters. Sport is a prefix match, so "cycle" also matches a sport such as "cycle_road".
    // "open" means used in no album. The date filter is a prefix match, so the year "2023" keeps
    // "2023-05-01". The free text is matched case-insensitively against date, sport, label, title,
    // folder, filename and every usage label.
    val filtered = remember(tours.value, sport, st, dateSel, query) {
        current.filter { t ->
            val open = t.usedIn.isEmpty()
            (sport == "all" || t.sport.startsWith(sport)) &&
                (st == "all" || (st == "open" && open) || (st == "used" && !open) || (st == "stub" && t.stub != null)) &&
                (dateSel == null || t.date.startsWith(dateSel)) &&
                (query.isBlank() || listOf(t.date, t.sport, t.label, t.title.orEmpty(), t.folder, t.filename, *t.usedIn.map { it.label }.toTypedArray()).any { it.contains(query, ignoreCase = true) })
        }
    }
    // Sichtbare, unbenutzte Stubs fuer „Alle Stubs loeschen" (nur mit Kuratier-Recht und Zustand-Filter „stub").
    val visibleStubs = if (canManage && st == "stub") filtered.filter { it.stub != null && it.usedIn.isEmpty() } else emptyList<TourListEntry>()
    // Opening the bulk dialog first clears the previous error, so an old failure count is not
    // shown for a new attempt.
    val deleteAllStubs = remember { mutableStateOf(false) }
    val deleteAllErr = remember { mutableStateOf<String?>(null) }
    // Auswahl setzen und die Liste neu laden.
    val onSelect: (String?) -> Unit = { k -> selected.value = k; reloadKey.value++ }

    // Back first closes the detail view and returns to the list; only from the list does it close
    // the screen. The close button always closes.
    MpdScreen(
        backDescription = if (sel != null) stringResource(Res.string.tours_back_to_list) else stringResource(Res.string.tours_close),
        onBack = { if (sel != null) selected.value = null else vm.toursOpen = false },
        onClose = { vm.toursOpen = false },
        header = {
            ScreenTitle("Tours", 20.sp)
            Spacer(Modifier.width(10.dp))
            tours.value?.let { Text(pluralStringResource(Res.plurals.tours_track_count, it.size, it.size), color = colors.muted, fontSize = 13.sp) }
        },
    ) {
        // Receives the load error, the list (null until the first load) and slots for the loading
        // and empty states; the trailing lambda builds the list and detail layout.
        LoadState(
            error = loadError.value,
            data = tours.value,
            loading = { CircularProgressIndicator() },
            empty = { Text(stringResource(Res.string.tours_empty), color = Mpd.colors.muted, fontSize = 14.sp) },
        ) { list ->
            val listPane: @Composable (Modifier, TourListEntry?) -> Unit = { modifier, highlighted ->
                TourListPane(list, filtered, highlighted, modifier,
                    sportFilter = sportFilter, stateFilter = stateFilter, dateFilter = dateFilter, qText = qText,
                    visibleStubs = visibleStubs, deleteAllErr = deleteAllErr.value,
                    onDeleteAllStubs = { deleteAllErr.value = null; deleteAllStubs.value = true },
                    onSelect = { k -> selected.value = k })
            }
            // ToursScreenBoxContent is an extension on BoxWithConstraintsScope and reads maxWidth
            // from this box. The shared `listPane` takes a modifier and the entry to highlight, so
            // it can be laid out full size or as the narrow left column.
            BoxWithConstraints(Modifier.fillMaxSize()) {
                val selEntry = sel
                // Nothing selected means the list fills the whole area at any width. With a
                // selection, ToursScreenBoxContent decides between side-by-side panes and detail
                // only.
                if (selEntry != null) {
                    // List and detail stand side by side from a width of 840dp on.
                    ToursScreenBoxContent(selEntry, listPane, vm, canManage, onSelect, colors)
                } else {
                    listPane(Modifier.fillMaxSize(), null)
                }
            }
        }
    }
    // The title count and the delete loop both read `visibleStubs` from this composition.
    // Deletions run one at a time in the screen's scope.
    if (deleteAllStubs.value) {
        AlertDialog(
            onDismissRequest = { deleteAllStubs.value = false },
            title = { Text(stringResource(Res.string.tours_recycle_all_title, visibleStubs.size.toString())) },
            text = { Text(stringResource(Res.string.tours_recycle_all_body)) },
            confirmButton = {
                TextButton(onClick = {
                    scope.launch {
                        // Failures are counted per tour; the loop carries on after a failed
                        // deletion instead of stopping.
                        var failed = 0
                        for (t in visibleStubs) {
                            try { vm.api.deleteTour(vm.baseUrl, t) } catch (e: Throwable) {
                                // A 401 logs the user out and ends the whole batch at once,
                                // skipping the error count, closing and reselection below.
                                if (e is de.mivano.mpd.api.MpdHttpException && e.code == 401) { vm.logout(); return@launch }
                                failed++
                            }
                        }
                        // The failure count is stored as text for the list pane's message; zero
                        // failures store null, which hides the message.
                        deleteAllErr.value = failed.takeIf { it > 0 }?.toString()
                        // Bei Teil-Fehlern bleibt der Dialog offen.
                        if (failed == 0) deleteAllStubs.value = false
                        // Clears the selection and bumps reloadKey, so the list is refetched after
                        // a partial or complete batch.
                        onSelect(null)
                    }
                }) { Text(stringResource(Res.string.tours_recycle_all_confirm), color = MpdRed) }
            },
            dismissButton = { TextButton(onClick = { deleteAllStubs.value = false }) { Text(stringResource(Res.string.tours_recycle_detailed_cancel)) } },
        )
    }

}

// Filter, Sammelaktion für sichtbare Stubs und Tourliste.
@Composable
private fun TourListPane(
    all: List<TourListEntry>,
    shown: List<TourListEntry>,
    highlighted: TourListEntry?,
    modifier: Modifier,
    sportFilter: MutableState<String>,
    stateFilter: MutableState<String>,
    dateFilter: MutableState<String?>,
    qText: MutableState<String>,
    visibleStubs: List<TourListEntry>,
    deleteAllErr: String?,
    onDeleteAllStubs: () -> Unit,
    onSelect: (String) -> Unit,
) {
    // Reads each MutableState here and writes it back through the callbacks, so the filter rows
    // themselves hold no filter state.
    Column(modifier) {
        // Gets the whole list, not the filtered one, so the year menu always offers every year
        // present.
        TourFilters(all, sportFilter.value, dateFilter.value, qText.value,
            { sportFilter.value = it }, { dateFilter.value = it }, { qText.value = it })
        StateFilters(stateFilter.value) { stateFilter.value = it }
        // The bulk bar is shown only when the caller passed visible unused stubs, which happens
        // only for curators with the state filter set to "stub".
        if (visibleStubs.isNotEmpty()) {
            BulkBar(stringResource(Res.string.tours_stubs_unused, visibleStubs.size), true, onDeleteAllStubs)
        }
        // Shows the number of tours that could not be deleted in the last bulk run, as set by
        // ToursScreen.
        deleteAllErr?.let {
            Text(stringResource(Res.string.tours_not_deleted, it), color = MpdRed, fontSize = 13.sp,
                modifier = Modifier.padding(horizontal = 12.dp))
        }
        // Passes only the key upward; the highlighted entry drives the selection styling in the
        // list.
        TourList(shown, highlighted) { onSelect(it.key) }
    }
}

/**
 * Generic pill chip: `active` sets the blue text and border and the semibold weight, while
 * `raised` only switches the background to surfaceAlt.
 */
@Composable
internal fun ChoicePill(label: String, active: Boolean, raised: Boolean, onClick: () -> Unit) {
    val colors = Mpd.colors
    val fg = if (active) colors.blue else colors.text
    val bg = if (raised) colors.surfaceAlt else colors.surface
    Box(
        Modifier
            .clip(RoundedCornerShape(16.dp))
            .background(bg)
            .border(1.dp, if (active) colors.blue else colors.border, RoundedCornerShape(16.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 11.dp, vertical = 5.dp),
    ) { Text(label, color = fg, fontSize = 12.sp, fontWeight = if (active) FontWeight.SemiBold else FontWeight.Normal) }
}

private fun fmtTime(s: Double): String {
    val total = s.toLong()
    val h = total / 3600
    val m = (total % 3600) / 60
    val sec = total % 60
    fun p(n: Long) = n.toString().padStart(2, '0')
    return if (h > 0) "${h}:${p(m)}:${p(sec)}" else "$m:${p(sec)}"
}

/**
 * Converts metres to kilometres with one decimal and a comma separator. For example, 12345.0 gives
 * 12.345, formatted as "12.3" and then returned as "12,3". A locale that already formats with a
 * comma is not changed by the replace.
 */
internal fun fmtKm(m: Double): String = "%.1f".format(m / 1000.0).replace('.', ',')

// Two panes side by side on wide screens; on narrow screens either the list or the detail.
@Composable
private fun BoxWithConstraintsScope.ToursScreenBoxContent(
    entry: TourListEntry?,
    listPane: @Composable (Modifier, TourListEntry?) -> Unit,
    model: AppViewModel,
    enabled: Boolean,
    onError: (String?) -> Unit,
    palette: MpdPalette,
) {
    // At 840dp and wider, a 380dp list column sits next to a detail column that takes the
    // remaining width. Below that width the list and the detail replace each other.
    if (maxWidth >= 840.dp) {
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Narrow list column; wider detail column next to it.
            listPane(Modifier.width(380.dp).fillMaxHeight(), entry)
            Box(
                modifier = Modifier.weight(1f).fillMaxHeight(),
                contentAlignment = Alignment.TopStart,
            ) {
                if (entry == null) {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center,
                    ) {
                        IconLabel(
                            icon = MpdIcons.map,
                            text = stringResource(Res.string.tours_pick_track),
                            color = palette.muted,
                        )
                    }
                } else {
                    // `enabled` is passed as canCurate and `onError` as onChanged. Here they are
                    // the curate flag and the reselect-and-reload callback from ToursScreen.
                    TourDetail(model, entry, enabled, onError)
                }
            }
        }
    } else {
        if (entry == null) {
            listPane(Modifier.fillMaxSize(), null)
        } else {
            TourDetail(model, entry, enabled, onError)
        }
    }
}

private fun ToursScreenLaunch(
    scope: CoroutineScope,
    toursLoading: MutableState<Boolean>,
    tours: List<TourListEntry>,
    viewModel: AppViewModel,
    onError: (String) -> Unit,
    selected: MutableState<TourListEntry?>,
) {
    toursLoading.value = false
    scope.launch {
        val pick = tours.randomOrNull() ?: return@launch
        try {
            ParseTourTrack(viewModel.api.fetchText(viewModel.api.tourFileUrl(viewModel.baseUrl, pick)))()
            // Selection changes only after the track loads; if it throws, the previous selection
            // stays in place.
            selected.value = pick
        } catch (e: Exception) {
            onError(e.message ?: e.toString())
        }
    }
}

/** Status-Filter-Leiste. */
@Composable
private fun StateFilters(state: String, onState: (String) -> Unit) {
    // One chip per entry of STATE_FILTERS. The active chip is drawn in StartGreen, and a tap
    // reports the chip's key to the caller.
    val c = Mpd.colors
    Row(
        Modifier.fillMaxWidth().horizontalScroll(rememberScrollState())
            .padding(horizontal = 12.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // A tap on the already active chip sends the same key again, so there is no way to toggle
        // a chip off; "all" is the way back.
        STATE_FILTERS.forEach { (sel, labelRes) ->
            val active = state == sel
            Text(
                stringResource(labelRes),
                modifier = Modifier.clip(RoundedCornerShape(14.dp))
                    .border(1.dp, if (active) StartGreen else c.border, RoundedCornerShape(14.dp))
                    .clickable { onState(sel) }.padding(horizontal = 10.dp, vertical = 5.dp),
                color = if (active) StartGreen else c.muted, fontSize = 13.sp,
            )
        }
    }
}

/** Sammelaktions-Leiste. */
@Composable
private fun BulkBar(text: String, enabled: Boolean, onClick: () -> Unit) {
    // Bar with an amber border around a summary text and the delete-all button. The text takes all
    // remaining width, so the button stays at the right edge.
    val c = Mpd.colors
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp)
            .clip(RoundedCornerShape(8.dp)).border(1.dp, StubAmber, RoundedCornerShape(8.dp))
            .padding(start = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text, modifier = Modifier.weight(1f), color = c.text, fontSize = 13.sp)
        TextButton(onClick = onClick, enabled = enabled) {
            Text(
                stringResource(Res.string.tours_recycle_all),
                color = if (enabled) mpdRed else c.muted, fontSize = 13.sp,
            )
        }
    }
}

/**
 * Maps the known stub reason codes to localized text; any unknown code is shown as it is.
 */
@Composable
private fun stubText(why: String): String = when (why) {
    "strecke" -> stringResource(Res.string.tours_stub_strecke)
    "punkte" -> stringResource(Res.string.tours_stub_punkte)
    "unlesbar" -> stringResource(Res.string.tours_stub_unlesbar)
    "dauer" -> stringResource(Res.string.tours_stub_dauer)
    else -> why
}

/** Nicht-Compose-Variante. */
private fun stubTextNow(why: String): String = when (why) {
    "strecke" -> Texte.t(Res.string.tours_stub_strecke)
    "punkte" -> Texte.t(Res.string.tours_stub_punkte)
    "unlesbar" -> Texte.t(Res.string.tours_stub_unlesbar)
    "dauer" -> Texte.t(Res.string.tours_stub_dauer)
    else -> why
}

/**
 * A non-blank title wins; an empty or whitespace-only title falls back to the label.
 */
internal fun TourListEntry.heading(): String = title?.takeIf { it.isNotBlank() } ?: label

/**
 * Sport chips, year dropdown and free-text search field over the tour list.
 */
@Composable
private fun TourFilters(
    tours: List<TourListEntry>,
    sport: String,
    year: String?,
    query: String,
    onSport: (String) -> Unit,
    onYear: (String?) -> Unit,
    onQuery: (String) -> Unit,
) {
    // Owns only the open state of the year menu; the selected sport, year and query come from the
    // caller and are changed through the callbacks.
    val colors = Mpd.colors

    // Takes the first four characters of each date and drops dates shorter than that; the
    // characters are not checked to be digits. The years are de-duplicated and sorted descending
    // as strings, which orders four-digit years newest first.
    val years = remember(tours) {
        tours.mapNotNull { it.date.take(4).takeIf { y -> y.length == 4 } }.distinct().sortedDescending()
    }
    val yearMenuOpen = remember { mutableStateOf(false) }

    Row(
        Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(horizontal = 12.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The "all" entry shows the localized label instead of its stored text. Each click lambda
        // is remembered per callback and key, so it is not recreated on every recomposition.
        SPORT_FILTERS.forEach { (key, label) ->
            val selected = sport == key
            val chipLabel = if (key == "all") stringResource(Res.string.tours_filter_all) else label
            Text(
                chipLabel,
                Modifier.clip(RoundedCornerShape(14.dp))
                    .border(1.dp, if (selected) StartGreen else colors.border, RoundedCornerShape(14.dp))
                    .clickable(onClick = remember(onSport, key) { { onSport(key) } })
                    .padding(horizontal = 10.dp, vertical = 5.dp),
                color = if (selected) StartGreen else colors.muted, fontSize = 13.sp,
            )
        }
        // Year chip with a dropdown of the years found in the tours, newest first.
        Box(contentAlignment = Alignment.TopStart) {
            // The whole chip opens the menu. It shows the picked year in green, or the placeholder
            // with a chevron while no year is set.
            Row(
                Modifier
                    .clip(RoundedCornerShape(14.dp))
                    .border(1.dp, colors.border, RoundedCornerShape(14.dp))
                    .clickable(onClick = remember { { yearMenuOpen.value = true } })
                    .padding(horizontal = 10.dp, vertical = 5.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Start-aligned combined label: text then chevron sit directly beside each other.
                Text(
                    year ?: stringResource(Res.string.tours_year),
                    color = if (year != null) StartGreen else colors.muted,
                    fontSize = 13.sp,
                )
                if (year == null) {
                    Spacer(Modifier.width(4.dp))
                    // Chevron beside the placeholder while no year is picked.
                    Icon(MpdIcons.chevronDown, stringResource(Res.string.tours_year_pick), Modifier.size(16.dp), tint = colors.muted)
                }
            }
            // The menu offers a reset row and one row per year; picking any row also closes the
            // menu.
            DropdownMenu(
                expanded = yearMenuOpen.value, onDismissRequest = { yearMenuOpen.value = false },
                content = { tourFilterMenuContent(years, onYear, yearMenuOpen) },
            )
        }
        // Free-text search field.
        BasicTextField(
            query, onQuery, singleLine = true,
            modifier = Modifier.width(120.dp),
            textStyle = TextStyle(color = colors.text, fontSize = 13.sp),
            cursorBrush = SolidColor(colors.blue),
            decorationBox = { inner ->
                Box(
                    Modifier.clip(RoundedCornerShape(14.dp)).background(colors.surface)
                        .border(1.dp, colors.border, RoundedCornerShape(14.dp))
                        .padding(horizontal = 10.dp, vertical = 5.dp).width(120.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The placeholder is drawn before the inner field inside the same Box, so the
                    // cursor and the text are drawn above it. It disappears as soon as the query
                    // is non-empty.
                    if (query.isEmpty()) Text(stringResource(Res.string.tours_search_placeholder), color = colors.muted, fontSize = 13.sp)
                    inner()
                }
            },
        )
    }
}

private fun tourFilterValue(state: MutableState<Boolean>): Boolean = state.value

/**
 * Writes the menu's open flag; used by the dropdown rows to close the menu after a choice.
 */
private fun setTourFilterValue(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/** The rows of the filter dropdown: "All tours", then one row per available category. */
@Composable
private fun ColumnScope.tourFilterMenuContent(
    categories: List<String>, onSelect: (String?) -> Unit, open: MutableState<Boolean>,
) {
    // Passes null as the choice, which clears the date filter in ToursScreen.
    DropdownMenuItem(
        text = { Text(stringResource(Res.string.tours_all_tours)) },
        onClick = { onSelect(null); setTourFilterValue(open, false) },
    )
    // Each category string is passed on as it is; ToursScreen uses it as a date prefix.
    categories.forEach { cat ->
        DropdownMenuItem(
            text = { Text(cat) },
            onClick = { onSelect(cat); setTourFilterValue(open, false) },
        )
    }
}

@Composable
private fun TourList(shown: List<TourListEntry>, selected: TourListEntry?, onSelect: (TourListEntry) -> Unit) {
    val colors = Mpd.colors
    // An empty filtered list shows a centred "none found" hint and returns early, so no LazyColumn
    // is created.
    if (shown.isEmpty()) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            IconLabel(MpdIcons.search, stringResource(Res.string.tours_none_found), color = colors.muted)
        }
        return
    }

    LazyColumn(modifier = Modifier.fillMaxSize().rubberBandOverscroll()) {
        // Items are keyed by tour key. Compose rejects duplicate keys in a lazy list, so every
        // entry's key must be unique within `shown`.
        items(shown.size, key = { shown[it].key }, itemContent = TourListItem(shown, selected, onSelect, colors))
    }
}

/**
 * Green used for the start pin and for the active sport, state and year chips.
 */
internal val StartGreen = Color(0xFF43C98C)

// Badges are only drawn for entries that belong to a folder.
@Composable
internal fun TourBadges(entry: TourListEntry) {
    // Entries outside a folder get no badges at all, not even the stub or old badge.
    if (entry.folder.isEmpty()) return
    val colors = Mpd.colors
    Row(
        modifier = Modifier
            .padding(top = 3.dp)
            .horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // One green badge per album the tour is used in; only an entry used nowhere gets the muted
        // "open" badge.
        if (entry.usedIn.isNotEmpty()) {
            for (use in entry.usedIn) {
                Badge(stringResource(Res.string.tour_used_in, use.label), StartGreen)
            }
        } else {
            Badge(stringResource(Res.string.tours_badge_open), colors.muted)
        }
        // The stub badge combines the stub label and the reason text, separated by a middle dot.
        entry.stub?.let { stub ->
            Badge(stringResource(Res.string.tours_state_stub) + " \u00b7 " + stubText(stub), StubAmber)
        }
        // Entries whose kind is "tours" also get the muted "old" badge.
        if (entry.kind == "tours") {
            Badge(stringResource(Res.string.tours_badge_old), colors.muted)
        }
    }
}

/**
 * Single-line badge text with a border in the same colour at 60 % alpha.
 */
@Composable
private fun Badge(text: String, color: Color) {
    Text(
        text,
        modifier = Modifier
            .border(1.dp, color.copy(alpha = 0.6f), RoundedCornerShape(8.dp))
            .padding(horizontal = 6.dp, vertical = 1.dp),
        color = color,
        fontSize = 10.sp,
        maxLines = 1
    )
}

// Content of the album picker: a search field above a scrollable list of albums.
@Composable
private fun tourAlbumPickerContent(
    added: Set<String>,
    scope: CoroutineScope,
    model: AppViewModel,
    entry: TourListEntry,
    onDismiss: () -> Unit,
    onPlaced: (String) -> Unit,
    searchState: MutableState<String>,
    albumsState: MutableState<List<AlbumSummary>?>,
    busyState: MutableState<Boolean>,
) {
    // Reads and writes the dialog's state holders through property delegation, so search text,
    // album list and busy flag live in TourAlbumPicker and survive recomposition here.
    var search by searchState
    val albumList by albumsState
    var busy by busyState
    Column {
        BasicTextField(
            value = search,
            onValueChange = { search = it },
            modifier = Modifier.fillMaxWidth(),
            singleLine = true,
            textStyle = TextStyle(
                color = Mpd.colors.text,
                fontSize = 14.sp,
            ),
            cursorBrush = SolidColor(Mpd.colors.blue),
            decorationBox = { inner ->
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(6.dp))
                        .background(Mpd.colors.surfaceAlt)
                        .padding(horizontal = 10.dp, vertical = 8.dp),
                ) {
                    // The placeholder is drawn only while the search is empty and sits under the
                    // field text.
                    if (search.isEmpty()) {
                        Text(
                            text = stringResource(Res.string.tours_album_search),
                            color = Mpd.colors.muted,
                            fontSize = 14.sp,
                        )
                    }
                    inner()
                }
            },
        )

        // A blank search shows every album; otherwise the title or name
        // (case-insensitive) or the release year must contain it.
        val albums = albumList.orEmpty()
        // Until the albums have loaded, the list is empty. The year is compared as text, so
        // searching "21" also finds an album from 2021.
        val filtered = albums.filter { al ->
            search.isBlank() ||
                al.title.contains(search, ignoreCase = true) ||
                al.name.contains(search, ignoreCase = true) ||
                al.year.toString().contains(search)
        }
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .height(300.dp)
                .padding(top = 6.dp),
        ) {
            // Keyed by space and name. Each row gets the set of albums already holding the tour
            // and the shared busy state, and handles placement itself.
            items(
                items = filtered,
                key = { a -> "${a.space}/${a.name}" },
            ) { a ->
                TourAlbumPickerItem(a, added, busyState, scope, model, entry, onDismiss, onPlaced)
            }
        }
    }
}

/**
 * Thin wrapper around ElevationProfile; the detail pane calls it only for tracks with elevation
 * data.
 */
@Composable
private fun TourElevationProfile(track: GpxTrack) {
    ElevationProfile(track)
}

// Formats the leading ISO date (yyyy-MM-dd) in the default locale; anything
// shorter or unparsable is returned unchanged.
internal fun formatTourDate(ds: String): String {
    // Strings shorter than ten characters cannot hold a full date and are returned as they are.
    if (ds.length < 10) return ds
    // Only the first ten characters are parsed, so "2023-05-01T08:00" formats as the localized
    // medium form of 2023-05-01. A parse error returns the original string.
    return runCatching {
        LocalDate.parse(ds.substring(0, 10))
            .format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).withLocale(Locale.getDefault()))
    }.getOrDefault(ds)
}

/**
 * Draws nothing for a null value, which lets callers pass optional fields directly. The label
 * column is fixed at 90dp, and long values are cut with an ellipsis after `maxLines`.
 */
@Composable
private fun DetailRow(label: String, value: String?, small: Boolean = false, maxLines: Int = 1) {
    if (value == null) return
    val c = Mpd.colors
    Row(
        Modifier.fillMaxWidth().padding(vertical = 2.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            label,
            color = c.muted,
            fontSize = 13.sp,
            modifier = Modifier.width(90.dp),
        )
        Text(
            value,
            color = c.text,
            fontSize = if (small) 11.sp else 13.sp,
            maxLines = maxLines,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/** Dialog zum Auswählen des Albums, in dem die Tour platziert werden soll.
 *  Listet nur Shared-Space-Alben auf. */
@Composable
private fun TourAlbumPicker(
    model: AppViewModel,
    entry: TourListEntry,
    onDismiss: () -> Unit,
    onPlaced: (String) -> Unit,
) {
    // This scope belongs to the dialog, so removing the dialog cancels a running placement.
    val scope = rememberCoroutineScope()
    // All dialog state is created here and handed to tourAlbumPickerContent, so it resets each
    // time the dialog is opened.
    val search = remember { mutableStateOf("") }
    val allAlbums = remember { mutableStateOf<List<AlbumSummary>?>(null) }
    val working = remember { mutableStateOf(false) }
    val loadError = remember { mutableStateOf<String?>(null) }
    // Names of the albums that already hold the tour; rebuilt only when entry changes.
    val usedIn = remember(entry) { entry.usedIn.map { it.album }.toSet() }

    // Loads the albums once per dialog. Only albums in space "shared" are kept, sorted by year
    // descending, then by title. On failure the error text is shown and the album list stays null.
    LaunchedEffect(Unit) {
        runCatching { model.api.albums(model.baseUrl) }
            .onSuccess { all ->
                // Nur Shared-Space-Alben
                allAlbums.value = all.filter { it.space == "shared" }
                    .sortedWith(compareByDescending<AlbumSummary> { it.year }.thenBy { it.title })
            }
            .onFailure { e ->
                loadError.value = apiErrorText(e, moduleLockedText(Texte.t(Res.string.module_tours_name)))
            }
    }

    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(Res.string.tours_close)) }
        },
        title = { Text(stringResource(Res.string.tours_insert_into_album)) },
        text = {
            Column {
                // The load error appears above the search field. The search field still shows,
                // over an empty album list.
                loadError.value?.let { Text(it, color = MpdRed, fontSize = 13.sp) }
                // `usedIn` holds the album names from the entry's usage list and is passed as the
                // set of albums that already contain the tour.
                tourAlbumPickerContent(usedIn, scope, model, entry, onDismiss, onPlaced, search, allAlbums, working)
            }
        },
    )
}
