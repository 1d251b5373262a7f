/*
 * Shows the view model's photo feed as a date-grouped timeline that the user zooms between day,
 * month and year grids and, at levels 3 and 4, month or year cards. TimelineScreen turns the feed
 * into a TlLayout with buildLayout. Its header-plus-item rows drive fillGrid, the floating date
 * label and the scrubber. densityLevel and zoomPinned are shared between the pinch handlers and
 * the effects that scroll back to the pinned item after a level change. Long-press strokes and
 * clicks in TimelineCell toggle items in the view model's selection. A non-empty selection brings
 * up CurationBar, whose actions open the album picker or the delete dialog.
 */
package de.mivano.mpd.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.gestures.awaitLongPressOrCancellation
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.isCtrlPressed
import androidx.compose.ui.input.pointer.isMetaPressed
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import coil3.ImageLoader
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.AlbumSummary
import de.mivano.mpd.api.MemoryYear
import de.mivano.mpd.api.MpdApi
import de.mivano.mpd.api.TimelineItem
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.timeline_backup_now
import de.mivano.mpd.shared.res.timeline_backup_now_n
import de.mivano.mpd.shared.res.timeline_clear_selection
import de.mivano.mpd.shared.res.timeline_curate_hint
import de.mivano.mpd.shared.res.timeline_delete
import de.mivano.mpd.shared.res.timeline_delete_title_n
import de.mivano.mpd.shared.res.timeline_delete_title_nothing
import de.mivano.mpd.shared.res.timeline_delete_title_trash
import de.mivano.mpd.shared.res.timeline_device_note
import de.mivano.mpd.shared.res.timeline_download_selection
import de.mivano.mpd.shared.res.timeline_fate_final
import de.mivano.mpd.shared.res.timeline_fate_mixed
import de.mivano.mpd.shared.res.timeline_fate_recycle
import de.mivano.mpd.shared.res.timeline_fate_server
import de.mivano.mpd.shared.res.timeline_filter_all
import de.mivano.mpd.shared.res.timeline_filter_uncurated
import de.mivano.mpd.shared.res.timeline_in_album
import de.mivano.mpd.shared.res.timeline_kept_all
import de.mivano.mpd.shared.res.timeline_kept_one
import de.mivano.mpd.shared.res.timeline_kept_some
import de.mivano.mpd.shared.res.timeline_memories
import de.mivano.mpd.shared.res.timeline_not_backed_up
import de.mivano.mpd.shared.res.timeline_partial
import de.mivano.mpd.shared.res.timeline_pc_note
import de.mivano.mpd.shared.res.timeline_photo_count
import de.mivano.mpd.shared.res.timeline_retry
import de.mivano.mpd.shared.res.timeline_selected
import de.mivano.mpd.shared.res.timeline_selected_mark
import de.mivano.mpd.shared.res.timeline_share_selection
import de.mivano.mpd.shared.res.timeline_sort_into
import de.mivano.mpd.shared.res.timeline_video
import de.mivano.mpd.shared.res.common_cancel
import de.mivano.mpd.shared.res.common_retry
import de.mivano.mpd.shared.res.timeline_album_search
import de.mivano.mpd.shared.res.timeline_sort_into_title
import de.mivano.mpd.ui.theme.Mpd
import de.mivano.mpd.util.BlurHash
import java.time.LocalDate
import java.time.Month
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource

/**
 * Zoom levels kept in densityLevel, and their numeric order matters. The grid's re-pin effect
 * skips values above DENSITY_YEAR, and values from DENSITY_MONTH_CARDS up switch to TimelineCards.
 * The card pinch handler steps the level by one, so stepping down from DENSITY_MONTH_CARDS lands
 * on DENSITY_YEAR and brings back the grid.
 */
private const val DENSITY_DAY          = 0
private const val DENSITY_MONTH        = 1
private const val DENSITY_YEAR         = 2
private const val DENSITY_MONTH_CARDS  = 3
private const val DENSITY_YEAR_CARDS   = 4

/**
 * Dark palette. tlColors returns it for any timelineTheme other than "hell" and "auto", and for
 * "auto" when the app background's luminance is below 0.5.
 */
private val TL_DARK = TlColors(
    bg           = Color(0xFF111111),
    cell         = Color(0xFF1E1E1E),
    header       = Color(0xFFFFFFFF),
    chipBg       = Color(0xCC1E1E1E.toInt()),
    chipBorder   = Color(0x33FFFFFF),
    marks        = Color(0x99FFFFFF.toInt()),
)

/**
 * Light palette, chosen for "hell", and for "auto" on a background with a luminance of 0.5 or
 * more.
 */
private val TL_LIGHT = TlColors(
    bg           = Color(0xFFF6F5F2),
    cell         = Color(0xFFE6E4DF),
    header       = Color(0xFF1C1C1C),
    chipBg       = Color(0xF2FFFFFF.toInt()),
    chipBorder   = Color(0x22000000),
    marks        = Color(0x99000000.toInt()),
)

/**
 * Turns a date string that starts with year and month, such as "2023-07-14", into a month heading.
 * Characters 5..6 give month 7 and the first four give "2023", which yields "July 2023" under an
 * English default locale. Strings shorter than seven characters, or with a non-numeric or
 * out-of-range month, come back unchanged; the year part is never checked.
 */
internal fun monthLabel(date: String): String {
    if (date.length < 7) return date
    val m = date.substring(5, 7).toIntOrNull() ?: return date
    val y = date.substring(0, 4)
    if (m !in 1..12) return date
    // FULL_STANDALONE gives the month name as used without a day, for example "Juli 2023" under a
    // German locale.
    return "${Month.of(m).getDisplayName(TextStyle.FULL_STANDALONE, Locale.getDefault())} $y"
}

/**
 * Needs year, month and day at positions 0..3, 5..6 and 8..9, so "2023-07-14" becomes "Fri, 14
 * July 2023" under an English locale. Any part that fails to parse, or a month outside 1..12,
 * returns the input unchanged.
 */
internal fun dayLabel(date: String): String {
    if (date.length < 10) return date
    val y = date.substring(0, 4).toIntOrNull() ?: return date
    val m = date.substring(5, 7).toIntOrNull() ?: return date
    val d = date.substring(8, 10).toIntOrNull() ?: return date
    if (m !in 1..12) return date
    val locale = Locale.getDefault()
    // German gets a period after the day number, as in "14. Juli"; every other language gets the
    // plain day.
    val pattern = if (locale.language == "de") "EEE, d. MMMM yyyy" else "EEE, d MMMM yyyy"
    // The day is not range-checked above, so an impossible date such as "2023-02-30" makes
    // LocalDate.of throw, and runCatching then returns the raw string.
    return runCatching {
        LocalDate.of(y, m, d).format(DateTimeFormatter.ofPattern(pattern, locale))
    }.getOrDefault(date)
}

/**
 * The first four characters are taken as the year; a shorter string is returned whole.
 */
internal fun yearLabel(date: String): String = date.take(4)

// ── Layout: items to rows ─────────────────────────────────────────────────────

// Every group yields a header row (null item) followed by one row per item.
private fun buildLayout(items: List<TimelineItem>, density: Int): TlLayout {
    // DENSITY_MONTH and both card levels fall through to monthLabel. TimelineScreen builds a
    // layout at card levels too.
    val labelOf: (String) -> String = when (density) {
        DENSITY_DAY  -> ::dayLabel
        DENSITY_YEAR -> ::yearLabel
        else         -> ::monthLabel
    }
    // Only adjacent items with the same label merge, so the feed's order is kept, and a label that
    // reappears after a different one starts a second group. fillGrid keys headers by label, which
    // stays unique only while equal labels are adjacent, as they are in a date-sorted feed.
    val groups   = mutableListOf<Pair<String, MutableList<TimelineItem>>>()
    val rowLabel = mutableListOf<String>()
    val rowItem  = mutableListOf<TimelineItem?>()

    for (item in items) {
        val label = labelOf(item.date)
        if (groups.lastOrNull()?.first != label) groups.add(label to mutableListOf())
        groups.last().second.add(item)
    }
    // rowLabel and rowItem grow in lockstep and always have the same length. Example at month
    // density: items a (2023-07-20), b (2023-07-01) and c (2023-06-05) give the rows (July 2023,
    // null), (July 2023, a), (July 2023, b), (June 2023, null), (June 2023, c).
    for ((label, groupItems) in groups) {
        rowLabel.add(label); rowItem.add(null)
        for (item in groupItems) { rowLabel.add(label); rowItem.add(item) }
    }
    return TlLayout(groups, rowLabel, rowItem)
}

// ── tlColors — resolves the correct palette based on vm.timelineTheme ────────

@Composable
fun tlColors(vm: AppViewModel): TlColors = when (vm.timelineTheme) {
    "hell" -> TL_LIGHT
    "auto" -> if (Mpd.colors.bg.luminance() < 0.5f) TL_DARK else TL_LIGHT
    else   -> TL_DARK
}

// Hauptansicht der Timeline: Raster bzw. Karten, Filter-Chip, Hinweise und Kuration-Leiste.
@Composable
fun TimelineScreen(vm: AppViewModel, imageLoader: ImageLoader) {
    val colors = tlColors(vm)
    // Memories are refreshed only when the "memories" module is allowed; the resume observer below
    // triggers ladeWennVeraltet as well.
    LaunchedEffect(Unit) { if (vm.moduleAllowed("memories")) vm.memories.ladeWennVeraltet() }
    // The timeline is fetched only when no items are held yet, so coming back to the screen reuses
    // the loaded feed. Albums are requested each time this composable enters composition; the
    // sort-into picker lists them.
    LaunchedEffect(Unit) {
        if (vm.timelineItems.isEmpty()) vm.loadTimeline()
        vm.loadAlbums()
    }
    // The effect is keyed on the owner: with a different owner the old effect is disposed, which
    // removes its observer, before the new one is added.
    val lifecycleOwner = LocalLifecycleOwner.current
    // On resume: refresh after a backup and reload stale memories.
    DisposableEffect(lifecycleOwner) { observeResume(lifecycleOwner, vm) }
    // Zugriff auf die Gerätefotos anfordern.
    GeraetefotosAnfordern(vm)

    // scope outlives single recompositions and launches the scrubber's scroll jumps, which
    // suspend.
    val gridState  = rememberLazyGridState()
    val scope      = rememberCoroutineScope()
    // Saved across configuration changes and starting at DENSITY_MONTH. The MutableIntState itself
    // is also passed to fillGrid, which reads it for header sizes and day-level spans.
    val densityState = rememberSaveable { mutableIntStateOf(1) }
    var densityLevel by densityState

    // Gemerkte Zelle: nach einem Dichtewechsel wird sie im neuen Layout wieder angescrollt.
    var zoomPinned by remember { mutableStateOf<TimelineItem?>(null) }
    // Beobachtet den letzten sichtbaren Index.
    LaunchedEffect(gridState) {
        // Only the index of the last visible grid item is watched, with 0 when nothing is laid
        // out. distinctUntilChanged drops repeats while scrolling, and each new index goes to a
        // new TimelineIndexCollector, but only while the view model holds timeline items.
        snapshotFlow { (gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0) }
            .distinctUntilChanged()
            .collect { i -> if (vm.timelineItems.isNotEmpty()) TimelineIndexCollector(vm).emit(i) }
    }

    // Later children draw on top: first the grid or the cards, then the date label, scrubber,
    // chips, error banner and curation bar.
    Box(modifier = Modifier.fillMaxSize().background(colors.bg), contentAlignment = Alignment.TopStart) {
        when {
            // The full-screen error appears only while nothing is loaded. With a non-empty feed
            // the same error shows as the tappable banner further down.
            vm.timelineError != null && vm.timelineFeed.isEmpty() ->
                Column(Modifier.align(Alignment.Center).padding(24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(vm.timelineError!!, color = mpdRed, fontSize = 14.sp)
                    // This retry passes true to loadTimeline, while the banner over an existing
                    // feed calls it without an argument.
                    TextButton(onClick = { vm.loadTimeline(true) }) {
                        Text(stringResource(Res.string.common_retry))
                    }
                }
            // The spinner covers only a first load. While more items load into a non-empty feed,
            // fillGrid appends its own indicator at the end of the grid.
            vm.timelineFeed.isEmpty() && vm.timelineLoading ->
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            else -> {
                // Layout nur bei Feed-Version, Dichte oder Filter neu bauen (nicht bei jedem Re-Render).
                // Der Filter blendet referenzierte Einträge aus, der Feed selbst bleibt unverändert.
                val layout = remember(vm.timelineFeedVersion, densityLevel, vm.timelineUncuratedOnly) {
                    // timelineFeed is read inside the calculation but is not a key, so a changed
                    // feed is picked up only through timelineFeedVersion.
                    buildLayout(if (vm.timelineUncuratedOnly) vm.timelineFeed.filter { !it.referenced } else vm.timelineFeed, densityLevel)
                }
                // Nach einem Dichtewechsel die gemerkte Zelle im neuen Layout wieder anscrollen.
                LaunchedEffect(densityLevel) {
                    // Card levels are left to TimelineCards, which receives zoomPinned and scrolls
                    // to the anchor's group itself, so the pin is kept for them.
                    if (densityLevel > DENSITY_YEAR) return@LaunchedEffect
                    val pin = zoomPinned ?: return@LaunchedEffect
                    // The pin is cleared before searching, so a later level change without a new
                    // pin does not jump back to this item.
                    zoomPinned = null
                    // Matched on space, album and file, the same triple the grid uses for item
                    // keys; header rows carry null and are skipped.
                    val target = layout.indexItems.indexOfFirst {
                        it != null && it.space == pin.space && it.album == pin.album && it.file == pin.file
                    }
                    // If the item was filtered out or is gone, target is -1 and the grid keeps its
                    // position.
                    if (target >= 0) gridState.scrollToItem(target)
                }

                // Ab Dichte 3: Kartenansicht statt Raster.
                if (densityLevel >= DENSITY_MONTH_CARDS) {
                    // Both callbacks store the anchor together with the new level. Their argument
                    // orders differ: item first for opening a group, level first for a pinch.
                    TimelineCards(vm, imageLoader, densityLevel, zoomPinned,
                        { item, level -> zoomPinned = item; densityLevel = level },
                        { level, item -> zoomPinned = item; densityLevel = level })
                } else {
                // Zellgröße je Dichtestufe.
                val targetCell = when (densityLevel) {
                    DENSITY_DAY -> 150.dp
                    DENSITY_YEAR -> 58.dp
                    else -> 110.dp
                }
                // Alle Einträge des Layouts nach Schlüssel "space/album/file".
                val itemsByKey = remember(layout) {
                    // Keys use the same "space/album/file" form as fillGrid's item keys, so a key
                    // found under the finger by keyAt maps straight back to its item. Headers and
                    // the memories row find nothing here. If two entries share a key, the later
                    // one wins.
                    layout.groups.asSequence().flatMap { it.second.asSequence() }
                        .associateBy { "${it.space}/${it.album}/${it.file}" }
                }
                // Drag-Paint: der erste berührte Eintrag bestimmt den Zielzustand,
                // jeder Eintrag wird pro Strich nur einmal behandelt.
                val dragPaintMode = remember { mutableStateOf(true) }   // true = select
                // Keys already handled in the current stroke. The set is cleared at each long
                // press, so a finger that passes over a cell twice changes it at most once.
                val dragPaintSeen = remember { mutableSetOf<String>() }

                val gridCols = GridCells.Adaptive(minSize = targetCell)
                LazyVerticalGrid(
                    columns = gridCols,
                    modifier = Modifier
                        .fillMaxSize()
                        .pointerInput(layout, densityLevel) {
                            awaitEachGesture {
                                // requireUnconsumed = false lets the stroke start even though the
                                // cells' combinedClickable also reacts to this press.
                                val down = awaitFirstDown(requireUnconsumed = false)
                                // Null when the finger lifts or moves away before the long-press
                                // timeout, so ordinary taps and scrolls end here.
                                val start = awaitLongPressOrCancellation(down.id) ?: return@awaitEachGesture
                                dragPaintSeen.clear()
                                val key = gridState.keyAt(start.position)
                                if (key != null) {
                                    // The start cell is marked as seen so the stroke never toggles
                                    // it. Its current state becomes the state painted onto
                                    // every other cell the stroke crosses.
                                    dragPaintSeen += key
                                    itemsByKey[key]?.let { dragPaintMode.value = vm.isSelected(it) }
                                }
                                // After its long click a cell consumes every event until the finger
                                // lifts, so the stroke is read in the Initial pass, before the cells.
                                while (true) {
                                    // The stroke ends when the starting pointer is missing from
                                    // the event or is no longer pressed.
                                    val change = awaitPointerEvent(PointerEventPass.Initial).changes
                                        .firstOrNull { it.id == start.id }?.takeIf { it.pressed } ?: break
                                    // Each move is consumed in the Initial pass, so the grid's own
                                    // drag handling does not turn the stroke into a scroll.
                                    change.consume()
                                    // Positions over padding, gaps or outside every visible cell
                                    // give null and are skipped without ending the stroke.
                                    val key = gridState.keyAt(change.position) ?: continue
                                    if (key in dragPaintSeen) continue
                                    dragPaintSeen += key
                                    val item = itemsByKey[key] ?: continue
                                    // Each newly crossed item is brought to the painted state, and
                                    // items already in that state are left alone. A stroke over a
                                    // mix of selected and unselected cells therefore never flips
                                    // cells back.
                                    if (vm.isSelected(item) != dragPaintMode.value) vm.toggleSelect(item)
                                }
                            }
                        }
                        .pointerInput(layout, densityLevel) {
                            // detectPinchLevel gets the current level, groups and grid state.
                            // Whatever level and anchor item it reports are stored as for a card
                            // pinch, and the re-pin effect above then scrolls to that item.
                            awaitEachGesture { detectPinchLevel(densityLevel, layout.groups, gridState) { level, item ->
                                zoomPinned = item; densityLevel = level } }
                        },
                    state = gridState,
                    contentPadding = PaddingValues(2.dp)
                ) {
                    fillGrid(vm, layout, imageLoader, colors, densityState)
                }

                // Schwebendes Datums-Label zum ersten sichtbaren Eintrag.
                val indexLabelIndices = remember(layout) { derivedStateOf { layout.indexLabels.getOrNull(gridState.firstVisibleItemIndex) } }
                // False while the grid sits at its very top, which hides the label there.
                val indicatorDataComesFromIndexLabels = remember { derivedStateOf { gridState.canScrollBackward } }
                // Sichtbarkeit des Labels folgt dem Scrollen.
                val isAnyScrubberTrackingFlung = remember { mutableStateOf(false) }
                // Mirrors isScrollInProgress into state; collectLatest drops a stale value when a
                // newer one arrives first.
                LaunchedEffect(gridState) {
                    snapshotFlow { gridState.isScrollInProgress }
                        .collectLatest { scrolling -> isAnyScrubberTrackingFlung.value = scrolling }
                }
                // The label shows only while a scroll is running, the grid has left the top and a
                // label exists for the first visible index.
                val isIndicatorInTable = indexLabelIndices.value != null
                        && indicatorDataComesFromIndexLabels.value && isAnyScrubberTrackingFlung.value
                AnimatedVisibility(
                    visible = isIndicatorInTable,
                    modifier = Modifier.align(Alignment.TopStart).padding(10.dp),
                    enter = fadeIn(), exit = fadeOut()
                ) {
                    // The empty fallback covers the fade-out, when the content is still drawn
                    // after the label has turned null.
                    Text(
                        text = indexLabelIndices.value ?: "",
                        color = colors.header, fontSize = 11.sp, fontWeight = FontWeight.Bold,
                        modifier = Modifier.clip(RoundedCornerShape(6.dp))
                            .background(colors.bg.copy(alpha = 0.75f))
                            .padding(horizontal = 8.dp, vertical = 3.dp))
                }
                // Scrubber
                Scrubber(gridState, layout.indexLabels, colors.marks) { idx ->
                    scope.launch { gridState.scrollToItem(idx) }
                }
                // Filter-Umschalter (alle / unkuratiert). Ausgeblendet, solange Bilder gewählt sind.
                if (vm.timelineSelection.isEmpty()) {
                    // The active filter draws black content on the gold chip; otherwise the chip
                    // uses the palette's header color on chipBg.
                    val onToggleFilterColor =
                        if (vm.timelineUncuratedOnly) Color.Black else colors.header
                    Row(modifier = Modifier.align(Alignment.TopEnd)
                            .padding(top = 10.dp, end = 44.dp)
                            .clip(RoundedCornerShape(14.dp))
                            .background(if (vm.timelineUncuratedOnly) mpdGoldLt else colors.chipBg)
                            .border(1.dp, colors.chipBorder, RoundedCornerShape(14.dp))
                            .clickable {
                                // Every toggle clears the selection, so no selection carries over
                                // between the full and the uncurated view.
                                vm.timelineUncuratedOnly = !vm.timelineUncuratedOnly
                                vm.clearSelection()
                            }
                            .padding(horizontal = 11.dp, vertical = 5.dp),
                        verticalAlignment = Alignment.CenterVertically) {
                        if (vm.timelineUncuratedOnly) {
                            Icon(MpdIcons.inbox, contentDescription = null,
                                modifier = Modifier.size(14.dp), tint = onToggleFilterColor)
                            Spacer(Modifier.width(5.dp))
                        }
                        Text(
                            if (vm.timelineUncuratedOnly) stringResource(Res.string.timeline_filter_uncurated)
                            else stringResource(Res.string.timeline_filter_all),
                            color = onToggleFilterColor, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                    }
                }
                // Hinweis auf noch nicht gesicherte Fotos; Antippen sichert sie jetzt.
                val hgAnzahl = if (vm.timelineSelection.isEmpty()) vm.ungesichert else emptyList()
                // vm.ungesichert is swapped for an empty list during a selection, which hides this
                // chip while the curation bar is up. A tap passes the listed entries to
                // sichereJetzt, the method saveSelection feeds with local keys.
                if (hgAnzahl.isNotEmpty()) {
                    IconLabel(
                        MpdIcons.cloudOff,
                        stringResource(Res.string.timeline_not_backed_up, hgAnzahl.size),
                        colors.header, 12.sp, FontWeight.SemiBold, 14.dp, 5.dp,
                        modifier = Modifier.align(Alignment.TopStart)
                            .padding(start = 12.dp, top = 10.dp)
                            .clip(RoundedCornerShape(14.dp))
                            .background(colors.chipBg)
                            .border(1.dp, colors.chipBorder, RoundedCornerShape(14.dp))
                            .clickable { vm.sichereJetzt(hgAnzahl) }
                            .padding(horizontal = 11.dp, vertical = 5.dp)
                    )
                }
                // Teil-Fehler über vorhandenen Items
                vm.timelineError?.let {
                    // Shown instead of the full-screen error once some items exist; tapping it
                    // calls loadTimeline() without an argument.
                    if (vm.timelineFeed.isNotEmpty())
                        Row(
                            Modifier.align(Alignment.TopCenter).padding(8.dp)
                                .clip(RoundedCornerShape(16.dp)).background(Color(0xEE3A1F1F))
                                .clickable { vm.loadTimeline() }
                                .padding(horizontal = 14.dp, vertical = 8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(stringResource(Res.string.timeline_partial),
                                color = Color.White, fontSize = 13.sp)
                            Text(stringResource(Res.string.timeline_retry),
                                color = mpdGoldLt, fontSize = 13.sp,
                                fontWeight = FontWeight.SemiBold,
                                modifier = Modifier.padding(start = 10.dp))
                        }
                }
                // Kuration-Leiste
                CurationBar(vm)
                // Upload-Fehler als Meldung anzeigen und danach zurücksetzen.
                LaunchedEffect(vm.uploadError) { vm.uploadError?.let { vm.meldung(it); vm.uploadError = null } }
                }
            }
        }
    }
}

/**
 * ON_RESUME: nach einem Backup aktualisieren und, falls das Modul erlaubt ist,
 * veraltete Erinnerungen nachladen.
 */
private fun DisposableEffectScope.observeResume(
    owner: LifecycleOwner,
    model: AppViewModel,
): DisposableEffectResult {
    val observer = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_RESUME) {
            model.refreshAfterBackup()
            if (model.moduleAllowed("memories")) {
                model.memories.ladeWennVeraltet()
            }
        }
    }
    // A lifecycle that is already resumed replays ON_RESUME to a newly added observer, so the
    // callback also runs once right after the effect starts.
    owner.lifecycle.addObserver(observer)
    // onDispose removes the same observer instance, so leaving composition or changing the owner
    // stops the callbacks.
    return onDispose { owner.lifecycle.removeObserver(observer) }
}

/** Key des sichtbaren Grid-Items unter dem Punkt, sofern er ein String ist. */
private fun LazyGridState.keyAt(pt: Offset): String? {
    // pt is compared with item offsets from layoutInfo, so it is expected in the grid's own
    // coordinates, as pointerInput on the grid delivers them.
    val x = pt.x
    val y = pt.y
    // Bounds are inclusive on both sides, so a point on a shared edge matches whichever item comes
    // first in visibleItemsInfo.
    val key = layoutInfo.visibleItemsInfo.firstOrNull { ii ->
        x >= ii.offset.x && x <= ii.offset.x + ii.size.width &&
            y >= ii.offset.y && y <= ii.offset.y + ii.size.height
    }?.key
    // A key that is not a String gives null.
    return key as? String
}

/** Grid-Inhalt: Erinnerungen, je Gruppe Text-Header + ihre Fotos, Ladeindikator. */
fun LazyGridScope.fillGrid(
    model: AppViewModel, layout: TlLayout, loader: ImageLoader, colors: TlColors,
    tab: MutableIntState,
) {
    // Memory years without photos are dropped. If none remain, no memories row is added and the
    // first group header becomes the first grid item.
    val mem = model.memories.data?.years.orEmpty().filter { it.photos.isNotEmpty() }
    if (mem.isNotEmpty()) {
        // Full-width row under the fixed key "memories".
        item(key = "memories", span = { GridItemSpan(maxLineSpan) }) {
            MemoriesCarousel(model, loader, mem, colors.header)
        }
    }
    layout.groups.forEach { (label, photos) ->
        item(key = "header-$label", span = { GridItemSpan(maxLineSpan) }) {
            // The header size follows the density read from tab: 17 sp at level 0, 22 sp at level
            // 2 and 19 sp otherwise.
            Text(
                label,
                modifier = Modifier.padding(start = 12.dp, top = 24.dp, bottom = 8.dp),
                color = colors.header,
                fontSize = if (tab.intValue == 0) 17.sp else if (tab.intValue == 2) 22.sp else 19.sp,
                fontWeight = FontWeight.Bold,
            )
        }
        // Keys must be unique across all groups, because the lazy grid rejects duplicate keys. A
        // photo that appears in two groups would collide.
        // Called as a member: handed over as itemContent it throws AbstractMethodError at run time.
        val inhalt = TimelineGridItemContent(photos, model, loader, photos, tab)
        // Spans are set only at day density; other levels give each photo one cell. With two
        // columns, a lone photo gets 2 / 1 = 2, capped by min(3, 2), so it fills the row. Five
        // photos give 2 / 5 = 0, raised to 1. With six columns, a pair gets 6 / 2 = 3.
        items(
            photos.size,
            key = { "${photos[it].space}/${photos[it].album}/${photos[it].file}" },
            span = if (tab.intValue == 0) {
                {
                    // Breite nach Gruppengröße, höchstens 3 Spalten je Foto.
                    GridItemSpan(
                        (maxLineSpan / photos.size.coerceAtLeast(1))
                            .coerceIn(1, minOf(3, maxLineSpan))
                    )
                }
            } else null,
        ) { i -> inhalt(this, i) }
    }
    // Nachladen-Indikator am spaltenuebergreifenden Raster-Ende.
    if (model.timelineLoading && model.timelineItems.isNotEmpty()) {
        item(span = { GridItemSpan(maxLineSpan) }) {
            timelineLoadingIndicator()
        }
    }
}

/** Inhalt des Label-Chips; leerer Text, solange kein Label vorliegt. */
@Composable
private fun AnimatedVisibilityScope.chipContent(colors: TlColors, labelState: State<String?>) {
    Text(
        chipLabel(labelState).orEmpty(),
        modifier = Modifier
            .background(colors.chipBg, RoundedCornerShape(14.dp))
            .border(1.dp, colors.chipBorder, RoundedCornerShape(14.dp))
            .padding(horizontal = 12.dp, vertical = 5.dp),
        color = colors.header,
        fontSize = 13.sp,
        fontWeight = FontWeight.SemiBold,
    )
}

private fun scrollToIndex(scope: CoroutineScope, state: LazyGridState, index: Int) {
    scope.launch { timelineScrollTo(state, index) }
}

/** Bar-Aktion; deaktiviert = ausgegraut und klickfrei. */
@Composable
private fun BarAction(
    icon: ImageVector,
    label: String?,
    enabled: Boolean = true,
    tint: Color = Color.White,
    onClick: () -> Unit,
) {
    // The 36 dp circle is the touch target. clip comes before clickable so the press ripple stays
    // round, and the inner 8 dp padding leaves a 20 dp icon. A disabled action draws its tint at
    // 35 percent alpha and ignores clicks.
    Icon(
        icon, contentDescription = label,
        modifier = Modifier
            .padding(start = 10.dp)
            .size(36.dp)
            .clip(CircleShape)
            .clickable(enabled = enabled, onClick = onClick)
            .padding(8.dp),
        tint = if (enabled) tint else tint.copy(alpha = 0.35f),
    )
}

/**
 * Bottom bar for the current selection. It also stays up while curateBusy is set with an empty
 * selection; it then shows the progress text and a spinner instead of the actions.
 */
@Composable
private fun CurationBar(model: AppViewModel) {
    val auswahl = model.timelineSelection
    val arbeit = model.curateBusy
    if (auswahl.isEmpty() && !arbeit) return
    // Both dialog flags are remembered after the early return, so they are dropped when the bar
    // disappears and both dialogs start closed the next time.
    var pickerOffen by remember { mutableStateOf(false) }
    var loeschOffen by remember { mutableStateOf(false) }
    Row(
        modifier = Modifier.fillMaxWidth().background(Color(0xEE1E1E1E))
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            MpdIcons.cross, stringResource(Res.string.timeline_clear_selection),
            tint = Color.White,
            modifier = Modifier.size(30.dp).clip(CircleShape)
                .clickable { model.clearSelection() }.padding(6.dp),
        )
        // uploadFortschritt, when set, replaces the selection count.
        Text(
            model.uploadFortschritt ?: stringResource(Res.string.timeline_selected, auswahl.size),
            color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.SemiBold,
            modifier = Modifier.weight(1f).padding(start = 8.dp),
        )
        if (arbeit) {
            CircularProgressIndicator(modifier = Modifier.size(20.dp))
        } else {
            // dienste supplies the platform capabilities checked below. The backup candidates that
            // follow are the selected items with a localUri and a non-blank localKey; they set the
            // backup action's count and enabled state.
            val dienste = LocalSystemDienste.current
            // Auswahl mit lokaler Kopie und lokalem Schlüssel — Kandidaten für das Server-Backup.
            val hochgeladen = model.timelineSelection.filter { it.localUri != null && it.localKey.isNotBlank() }
            // 1) Teilen
            if (dienste.kannFotosTeilen) {
                BarAction(MpdIcons.share, stringResource(Res.string.timeline_share_selection),
                    onClick = { dienste.teileAuswahl(model) })
            }
            // 2) Herunterladen: nur aktiv, wenn etwas aus der Auswahl noch nicht lokal liegt.
            if (dienste.kannHerunterladen) {
                // Enabled when at least one selected item has no localUri.
                BarAction(MpdIcons.download, stringResource(Res.string.timeline_download_selection),
                    enabled = model.timelineSelection.any { it.localUri == null },
                    onClick = { downloadSelection(model, dienste) })
            }
            // 3) Sortieren: Auswahl einem Album zuordnen.
            if (model.timelineUncuratedOnly) {
                // Im Nur-unkuratiert-Modus prominent hervorgehoben (gold).
                Row(
                    modifier = Modifier.padding(start = 10.dp).clip(RoundedCornerShape(18.dp))
                        .background(mpdGoldLt).clickable { pickerOffen = true }
                        .padding(horizontal = 14.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(MpdIcons.albumsGrid, null, tint = Color.Black, modifier = Modifier.size(16.dp))
                    Text(stringResource(Res.string.timeline_sort_into), color = Color.Black, fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(start = 7.dp))
                }
            } else {
                // Opens the same picker as the gold pill above; only the look depends on the
                // uncurated filter.
                BarAction(MpdIcons.albumsGrid, stringResource(Res.string.timeline_sort_into), onClick = { pickerOffen = true })
            }
            // 4) Server-Backup für die lokal vorhandenen Elemente anstoßen.
            BarAction(MpdIcons.cloudOff, pluralStringResource(Res.plurals.timeline_backup_now_n, hochgeladen.size, hochgeladen.size),
                enabled = hochgeladen.isNotEmpty(),
                onClick = {
                    saveSelection(model, hochgeladen)
                })
            // 5) Löschen (rot): ohne Server-Elemente löscht die Plattform direkt, wenn sie
            //    selbst nachfragt; sonst erklärt ein Dialog die Folgen.
            BarAction(MpdIcons.trash, stringResource(Res.string.timeline_delete), tint = mpdRed, onClick = {
                if (model.timelineSelection.filter { it.localUri == null }.isEmpty() && model.plattform.papierkorbFragtSelbst) {
                    // Reached when every selected item has a localUri and the platform confirms
                    // deletion on its own. Otherwise the dialog opens, after the recycle status is
                    // requested when server items are selected.
                    model.deleteSelection()
                } else if (model.timelineSelection.filter { it.localUri == null }.isEmpty()) {
                    loeschOffen = true
                } else {
                    // Für Server-Elemente den Papierkorb-Status ihrer Freigaben laden.
                    model.loadRecycleStatusForSpaces(model.timelineSelection.filter { it.localUri == null }.map { it.space }.toSet())
                    loeschOffen = true
                }
            })
        }
    }
    // The picker closes through its callback; the list items receive the same dismiss callback.
    if (pickerOffen) CurateAlbumPicker(model, { pickerOffen = false })
    if (loeschOffen) {
        // Der Dialog erklärt, was mit den ausgewählten Elementen geschieht.
        val sel = model.timelineSelection
        // nurLokal counts selected items with a local copy.
        val nurLokal = sel.count { it.localUri != null }
        // trennbar counts every selected item that isDeletable accepts, local or not.
        val trennbar = sel.count { model.isDeletable(it) }
        // gesperrt counts the server-only items that isDeletable rejects.
        val gesperrt = sel.count { it.localUri == null && !model.isDeletable(it) }
        // Ziel der Server-Elemente je nach Papierkorb-Einstellung ihrer Freigaben:
        // unbekannt, Papierkorb, endgültig oder gemischt.
        val serverSpaces = sel.filter { it.localUri == null }.map { it.space }.toSet()
        // One flag per distinct server space; a space with no entry reads as null.
        val flags = serverSpaces.map { model.recycleBySpace[it] }
        // Example: spaces A and B with flags true and false give the mixed text. A single unknown
        // space, or no server items at all, give the generic server text.
        val ziel = when {
            flags.isEmpty() || flags.any { it == null } -> stringResource(Res.string.timeline_fate_server)
            flags.all { it == true } -> stringResource(Res.string.timeline_fate_recycle)
            flags.all { it == false } -> stringResource(Res.string.timeline_fate_final)
            else -> stringResource(Res.string.timeline_fate_mixed)
        }
        // Zusatzhinweis zu den lokalen Elementen, je nach Plattform.
        val unten = if (nurLokal == 0) "" else " " + pluralStringResource(
            if (model.plattform.papierkorbFragtSelbst) Res.plurals.timeline_device_note else Res.plurals.timeline_pc_note,
            nurLokal, nurLokal)
        // The local note is empty when nothing local is selected, and otherwise starts with a
        // space. Example: three server items in recycling spaces, two accepted and one rejected,
        // give gesperrt = 1, so the kept_some plural comes first, then the recycle text, then
        // nothing. When nothing is accepted or rejected but local items exist, the note stands
        // alone, trimmed.
        val text = when {
            trennbar == 0 && gesperrt == 0 && nurLokal > 0 -> unten.trim()
            trennbar == 0 -> (if (gesperrt == 1) stringResource(Res.string.timeline_kept_one)
                              else stringResource(Res.string.timeline_kept_all, gesperrt)) + unten
            gesperrt > 0 -> pluralStringResource(Res.plurals.timeline_kept_some, gesperrt, gesperrt) + " " + ziel + unten
            else -> stringResource(Res.string.timeline_curate_hint) + " " + ziel + unten
        }
        // Confirming closes the dialog and calls deleteSelection; cancelling or dismissing only
        // closes it.
        AlertDialog(
            onDismissRequest = { loeschOffen = false },
            confirmButton = { TextButton(onClick = { loeschOffen = false; model.deleteSelection() }) { Text(stringResource(Res.string.timeline_delete)) } },
            dismissButton = { TextButton(onClick = { loeschOffen = false }) { Text(stringResource(Res.string.common_cancel)) } },
            title = { Text(when {
                // Title: the trash title when nothing is deletable but local items exist, the
                // nothing title when neither holds, otherwise a plural over the deletable count.
                trennbar == 0 && nurLokal > 0 -> stringResource(Res.string.timeline_delete_title_trash)
                trennbar == 0 -> stringResource(Res.string.timeline_delete_title_nothing)
                else -> pluralStringResource(Res.plurals.timeline_delete_title_n, trennbar, trennbar)
            }) },
            text = { Text(text) },
        )
    }
}

private fun isSyncPending(state: MutableState<Boolean>) = state.value

private fun setSyncPending(state: MutableState<Boolean>, z: Boolean) { state.value = z }

private fun isDeleteOpen(state: MutableState<Boolean>) = state.value

private fun setDeleteOpen(state: MutableState<Boolean>, z: Boolean) { state.value = z }

private fun downloadSelection(model: AppViewModel, dienste: SystemDienste) {
    // The services and the model are wrapped in a CurationBarLoadDownloads, which herunterladen
    // receives.
    model.herunterladen(CurationBarLoadDownloads(dienste, model))
}

private fun saveSelection(model: AppViewModel, list: List<TimelineItem>) {
    // Only local keys are passed on. CurationBar filters out items without a localUri or with a
    // blank key before calling, while the cell's local badge passes its single item as it is.
    model.sichereJetzt(list.map { it.localKey })
}

private fun clearSelection(model: AppViewModel, state: MutableState<Boolean>) {
    setDeleteOpen(state, false); model.deleteSelection()
}

/**
 * AlertDialog mit durchsuchbarer Album-Liste (Alben aus dem Jahr der Auswahl zuoberst, sonst neuere zuerst).
 */
@Composable
private fun CurateAlbumPicker(model: AppViewModel, onDismiss: () -> Unit) {
    // The search text is remembered inside the picker, so it starts empty each time the dialog
    // opens.
    val filter = remember { mutableStateOf("") }
    // Frühestes Jahr der Auswahl als Default-Vorsortierung; ohne Jahr Fallback jüngstes.
    val selYear = model.timelineSelection.minOfOrNull { it.date.take(4) } ?: ""
    // A blank search keeps all albums; otherwise the title or name must contain it, ignoring case.
    // Albums whose year matches the selection year sort first, since true ranks above false in
    // descending order, then newer years. Example: a selection from 2019 and 2021 gives "2019", so
    // albums from 2023, 2019 and 2021 come out as 2019, 2023, 2021.
    val filtered = (model.albums ?: emptyList()).filter {
        filter.value.isBlank() ||
            it.title.contains(filter.value, ignoreCase = true) ||
            it.name.contains(filter.value, ignoreCase = true)
    }.sortedWith(compareByDescending<AlbumSummary> { it.year.toString() == selYear }.thenByDescending { it.year })
    // The confirm button only dismisses and is labelled with the cancel string; the album itself
    // is chosen in the list.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { curateConfirmLabel() } },
        title = { curateDialogTitle() },
        text = { curateAlbumPickerContent(filtered, selYear, onDismiss, model, filter) },
    )
}

/**
 * Typing writes the shared filter state, so CurateAlbumPicker refilters and re-sorts the list it
 * passes back in.
 */
@Composable
private fun curateAlbumPickerContent(list: List<AlbumSummary>, s: String,
        onDismiss: () -> Unit, model: AppViewModel, state: MutableState<String>) {
    Column {
        OutlinedTextField(
            value = state.value,
            onValueChange = { setAlbumSearch(state, it) },
            modifier = Modifier.fillMaxWidth(),
            singleLine = true,
            label = { albumSearchLabel() },
        )
        // The list is capped at 340 dp high, so long album lists scroll inside the dialog.
        LazyColumn(Modifier.padding(top = 8.dp).heightIn(max = 340.dp)) {
            // Keys must be unique within the list, because Compose rejects duplicate keys. Two
            // albums with the same space and name would break this.
            // Called as a member: handed over as itemContent it throws AbstractMethodError at run time.
            val eintrag = CurateAlbumPickerItem(list, s, onDismiss, model)
            items(list.size,
                key = { index: Int -> list[index].let { "${it.space}/${it.name}" } }) { i -> eintrag(this, i) }
        }
    }
}

// Draws one timeline entry with its image, selection and hover handling, and its badges.
@Composable
internal fun TimelineCell(
    model: AppViewModel,
    item: TimelineItem,
    loader: ImageLoader,
    compact: Boolean = false,
    large: Boolean = false,
) {
    // Selection state is read on each composition. While any item is selected, a plain click
    // toggles selection instead of opening the viewer.
    val isSel = model.isSelected(item)
    val inSelectMode = model.timelineSelection.isNotEmpty()
    // webIdiom turns on hover tracking, the Ctrl/Meta check and the empty selection circle.
    val isWeb = LocalSystemDienste.current.webIdiom

    // Desktop/Web: Hover-Overlay + STRG-Taste tracken
    val hoverInteraction = remember { MutableInteractionSource() }
    val isHovered by hoverInteraction.collectIsHoveredAsState()
    // Updated from the keyboard modifiers of every pointer event over the cell; Meta counts as
    // well as Ctrl.
    var ctrlDown by remember { mutableStateOf(false) }

    // padding comes before aspectRatio, so the square is measured inside the 1 dp gap; hoverable
    // reports nothing off the web idiom.
    var cellMod = Modifier
        .padding(1.dp)
        .aspectRatio(1f)
        .background(tlColors(model).cell)
        .hoverable(hoverInteraction, enabled = isWeb)
        .pointerInput(isWeb) {
            if (isWeb) {
                awaitPointerEventScope {
                    while (true) {
                        // Events are only observed, never consumed, so combinedClickable still
                        // gets the click; the loop ends only when the pointerInput is cancelled.
                        val event = awaitPointerEvent()
                        val keys = event.keyboardModifiers
                        ctrlDown = keys.isCtrlPressed || keys.isMetaPressed
                    }
                }
            }
        }
        .combinedClickable(
            onClick = {
                // Im Auswahlmodus oder mit STRG wählt ein Klick aus, sonst öffnet er den Vollbild-Viewer.
                if (inSelectMode || ctrlDown) model.toggleSelect(item) else model.openFromTimeline(item)
            },
            onLongClick = { model.toggleSelect(item) },
        )

    Box(modifier = cellMod, contentAlignment = Alignment.Center) {
        // remember: das BlurHash-Bild wird je Hash nur einmal berechnet und bei
        // Recompositions wiederverwendet.
        val placeholder = item.blurhash?.let { remember(it) { BlurHash.painter(it, 24, 24) } }
        // Size suffix for the computed thumbnail path, used when the item carries no usable
        // thumbnail.
        val thumbSuffix = if (large) "m" else "sm"
        // A local URI wins. Otherwise baseUrl is prefixed to the video thumbnail path for videos;
        // for other items it is prefixed to their own non-blank thumbnail path, or else to the
        // computed path.
        val thumb = item.localUri ?: (
            model.baseUrl + if (item.type == "video")
                MpdApi.videoThumbPath(item.space, item.album, item.file)
            else item.thumbnails?.let { if (large) it.m else it.sm }?.takeIf { it.isNotBlank() }
                ?: MpdApi.thumbnailPath(item.space, item.album, item.file, thumbSuffix)
            )
        // The blurhash painter is both the placeholder and the error image; without a hash both
        // stay null.
        AsyncImage(
            model = thumb,
            contentDescription = item.file,
            imageLoader = loader,
            modifier = Modifier.fillMaxSize(),
            placeholder = placeholder,
            error = placeholder,
            contentScale = ContentScale.Crop,
        )

        // Video-Badge
        if (item.type == "video" && !compact) {
            // A centered play mark over the thumbnail. Like the other badges, it is left out in
            // compact cells.
            Box(
                modifier = Modifier
                    .size(34.dp)
                    .background(Color.Black.copy(alpha = 0.55f), CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    MpdIcons.play,
                    contentDescription = stringResource(Res.string.timeline_video),
                    modifier = Modifier.size(16.dp),
                    tint = Color.White,
                )
            }
        }

        // Album-Badge für referenzierte Bilder ohne lokale Kopie
        if (item.referenced && item.localUri == null && !compact) {
            // These are the items the uncurated filter hides.
            Icon(
                MpdIcons.albumsGrid,
                contentDescription = stringResource(Res.string.timeline_in_album),
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(4.dp)
                    .size(13.dp),
                tint = Color.White.copy(alpha = 0.85f),
            )
        }

        // Lokal-Badge für offline verfügbare Bilder – ein Tipp stößt den Server-Backup direkt an
        if (item.localUri != null && !compact) {
            // The nested clickable takes the tap before the cell's combinedClickable. Tapping the
            // badge therefore backs up this one item instead of opening or selecting it.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .size(32.dp)
                    .clip(CircleShape)
                    .clickable { saveSelection(model, listOf(item)) },
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    MpdIcons.cloudOff,
                    contentDescription = stringResource(Res.string.timeline_backup_now),
                    modifier = Modifier.size(14.dp),
                    tint = Color.White,
                )
            }
        }

        // Selektion auf Web/Desktop: Hover oder vorhandene Auswahl zeigt einen
        // leeren Auswahlkreis – ein Tipp darauf wählt diese Zelle gezielt aus
        // (bei aktiver Auswahl haben alle Zellen diesen Kreis). Ohne Klick auf den
        // Kreis übernimmt STRG (siehe pointerInput oben).
        if (isWeb && !isSel && !compact && (isHovered || inSelectMode)) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(4.dp)
                    .size(22.dp)
                    .clip(CircleShape)
                    .background(Color.Black.copy(alpha = if (isHovered) 0.45f else 0.25f))
                    .border(2.dp, Color.White.copy(alpha = 0.9f), CircleShape)
                    .clickable { model.toggleSelect(item) },
            )
        }

        // Ausgewählte Elemente: Tönung, Rahmen und Häkchen
        if (isSel) {
            // A tint over the whole cell plus a gold border. The check sits in the corner where
            // the web selection circle was, which is hidden once the item is selected.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color(0x662E75B6))
                    .border(2.dp, MpdGoldLt),
            )
            Icon(
                MpdIcons.check,
                contentDescription = stringResource(Res.string.timeline_selected_mark),
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(4.dp)
                    .background(MpdGoldLt, CircleShape)
                    .padding(3.dp)
                    .size(12.dp),
                tint = Color.Black,
            )
        }
    }
}

// Titelbild einer Gruppe: mittleres Foto mit Blurhash, sonst mittleres Foto, sonst erstes Element.
private fun coverOf(members: List<TimelineItem>): TimelineItem {
    val photos = members.filter { it.type == "photo" }
    val withBlurhash = photos.filter { it.blurhash != null }
    // Example: five photos, two of them with a blurhash, pick withBlurhash[1]; with no blurhash,
    // photos[2] is picked; a group of only videos falls back to its first member. members must not
    // be empty, and the groups built in TimelineCards never are.
    return withBlurhash.getOrNull(withBlurhash.size / 2) ?: photos.getOrNull(photos.size / 2) ?: members.first()
}

/**
 * Card-Ansicht: gruppiert den Feed nach dem Datums-Label des Levels. Die Kacheln haben eine einheitliche
 * [GridCells.Adaptive]-Breite; die Spaltenzahl ergibt sich aus der verfuegbaren Breite. [onPinch] meldet
 * Level und Anker-Element des oberen Bildrands; [onOpenGroup] oeffnet eine Gruppe.
 */
@Composable
private fun TimelineCards(model: AppViewModel, loader: ImageLoader, level: Int, item: TimelineItem?, onOpenGroup: (TimelineItem, Int) -> Unit, onPinch: (Int, TimelineItem?) -> Unit) {
    // Every level other than DENSITY_YEAR_CARDS, including DENSITY_MONTH_CARDS, labels by month.
    val labelFn: (String) -> String = if (level == DENSITY_YEAR_CARDS) remember { ::yearLabel } else remember { ::monthLabel }
    // Nur wenn model.timelineUncuratedOnly aktiv ist, werden referenzierte Bilder ausgeblendet.
    val ver = model.timelineFeedVersion
    val curated = model.timelineUncuratedOnly
    // Gruppierung nach Level-Label (erhaelt die Sortierung des Feeds); neu bei Version, Level oder Flag.
    val groups = remember(ver, level, curated) {
        // labelFn is captured when the grouping is built. Since level is a key, a rebuilt grouping
        // uses the label function of the current level.
        val visible = if (model.timelineUncuratedOnly) model.timelineFeed.filter { !it.referenced } else model.timelineFeed
        val out = mutableListOf<Pair<String, MutableList<TimelineItem>>>()
        for (e in visible) {
            val l = labelFn(e.date)
            if (out.lastOrNull()?.first != l) out.add(l to mutableListOf())
            out.last().second.add(e)
        }
        out
    }
    // Bei Level-Wechsel zur Gruppe des Anker-Datums springen.
    val gridState = rememberLazyGridState()
    LaunchedEffect(level) {
        val target = item ?: return@LaunchedEffect
        // Each group is one grid item, so the group's index is the scroll target; with no match
        // the grid stays where it is.
        val idx = groups.indexOfFirst { it.first == labelFn(target.date) }
        if (idx >= 0) gridState.scrollToItem(idx)
    }
    // Minimum card widths for the adaptive grid.
    val cellSize = if (level == DENSITY_YEAR_CARDS) 330.dp else 230.dp
    val gridModifier = Modifier.fillMaxSize()
        .pointerInput(groups, level) {
            // Zoom is multiplied over every event with two or more pointers and judged only after
            // all fingers lift. Example: spreading to 1.2 at DENSITY_MONTH_CARDS reports level 4,
            // and pinching to 0.8 there reports level 2, which brings back the grid. Between 0.89
            // and 1.12 nothing happens. Events are not consumed, so the grid still scrolls during
            // the gesture.
            awaitEachGesture {
                awaitFirstDown(requireUnconsumed = false)
                var zoom = 1f
                do {
                    val event = awaitPointerEvent()
                    if (event.changes.size >= 2) zoom *= event.calculateZoom()
                } while (event.changes.any { it.pressed })
                // Anker: erstes Element der Gruppe am oberen Rand des Grids.
                val anchor = groups.getOrNull(gridState.firstVisibleItemIndex)?.second?.firstOrNull()
                when {
                    zoom > 1.12f && level < DENSITY_YEAR_CARDS -> onPinch(level + 1, anchor)
                    zoom < 0.89f -> onPinch(level - 1, anchor)
                }
            }
        }
    LazyVerticalGrid(
        columns = GridCells.Adaptive(cellSize),
        modifier = gridModifier,
        state = gridState,
        contentPadding = PaddingValues(8.dp),
    ) {
        // Cards are keyed by their label, which stays unique while equal labels are adjacent in
        // the feed. OpenGroupAction receives onOpenGroup, the group's members and the level.
        items(groups, key = { it.first }) { group ->
            TimelineCard(model, loader, group.first, group.second, level == DENSITY_YEAR_CARDS, OpenGroupAction(onOpenGroup, group.second, level))
        }
    }
}

// Draws one timeline entry with its cover image, gradient and caption.
@Composable
internal fun TimelineCard(vm: AppViewModel, im: ImageLoader, title: String, members: List<TimelineItem>, big: Boolean, onClick: () -> Unit) {
    // The cover is recomputed only when the member count or the title changes.
    val cover = remember(members.size, title) { coverOf(members) }
    val ph = cover.blurhash?.let { remember(it) { BlurHash.painter(it, 24, 24) } }
    val c = tlColors(vm)
    Box(
        Modifier.padding(6.dp).aspectRatio(if (big) 1.45f else 1.2f)
            .clip(RoundedCornerShape(16.dp)).background(c.cell)
            // long press is accepted but does nothing
            .combinedClickable(onLongClick = {}, onClick = onClick),
        contentAlignment = Alignment.TopStart,
    ) {
        // Videos use the video thumbnail path. Photos use their non-blank "m" thumbnail, or else
        // the computed path with that suffix; no local URI is considered here.
        val thumbPath = if (cover.type == "video") MpdApi.videoThumbPath(cover.space, cover.album, cover.file)
        else cover.thumbnails?.m?.ifBlank { null } ?: MpdApi.thumbnailPath(cover.space, cover.album, cover.file, "m")
        val model = vm.baseUrl + thumbPath
        // the small thumbnail, if already cached, is shown while the larger one loads
        val smallKey = cover.thumbnails?.sm?.ifBlank { null }?.let { vm.baseUrl + it }
        val ctx = LocalContext.current
        val builder = ImageRequest.Builder(ctx).data(model)
        // Without a non-blank small thumbnail, no cache key is set and the blurhash painter is the
        // only placeholder.
        if (smallKey != null) {
            builder.placeholderMemoryCacheKey(smallKey)
        }
        AsyncImage(model = builder.crossfade(true).build(), contentDescription = title, imageLoader = im,
            modifier = Modifier.fillMaxSize(), placeholder = ph, error = ph, contentScale = ContentScale.Crop)
        // Transparent over the upper 55 percent, then darkening toward the bottom edge behind the
        // caption.
        Box(Modifier.fillMaxSize().background(Brush.verticalGradient(0.55f to Color.Transparent, 1f to Color(0xB3000000))))
        Column(Modifier.align(Alignment.BottomStart).padding(12.dp), verticalArrangement = Arrangement.Top) {
            Text(title, color = Color.White, fontSize = if (big) 22.sp else 16.sp, fontWeight = FontWeight.Bold)
            Text(pluralStringResource(Res.plurals.timeline_photo_count, members.size, members.size), color = Color(0xCCFFFFFF), fontSize = 12.sp)
        }
    }
}

/**
 * Full-width memories row: a heading above a horizontal list whose items come from
 * MemoriesCarouselContent.
 */
@Composable
private fun MemoriesCarousel(vm: AppViewModel, imageLoader: ImageLoader, memories: List<MemoryYear>, primary: Color) {
    Column(Modifier.padding(top = 10.dp, bottom = 6.dp)) {
        Text(
            stringResource(Res.string.timeline_memories),
            Modifier.padding(start = 12.dp, bottom = 8.dp),
            color = primary, fontSize = 20.sp, fontWeight = FontWeight.SemiBold,
        )
        LazyRow(
            contentPadding = PaddingValues(horizontal = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // MemoriesCarouselContent returns a function, which is invoked with this LazyListScope
            // to add the items.
            MemoriesCarouselContent(memories, vm, imageLoader, primary)(this)
        }
    }
}

// Beschriftungen und kleine Helfer der Zeitleiste.
@Composable private fun curateConfirmLabel() = Text(stringResource(Res.string.common_cancel))
@Composable private fun curateDialogTitle() = Text(stringResource(Res.string.timeline_sort_into_title))
@Composable private fun albumSearchLabel() = Text(stringResource(Res.string.timeline_album_search))
/**
 * Writing the state recomposes CurateAlbumPicker, which refilters and re-sorts the albums.
 */
private fun setAlbumSearch(state: MutableState<String>, value: String) { state.value = value }
private fun chipLabel(state: State<String?>): String? = state.value
private suspend fun timelineScrollTo(state: LazyGridState, index: Int) = scrollGridToItem(state, index)
@Composable private fun LazyGridItemScope.timelineLoadingIndicator() =
    ComposableSingletonsTimelineScreenKt.loadingItem(this)
