package de.mivano.mpd.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.compose.runtime.snapshotFlow
import coil3.ImageLoader
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.TimelineItem
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.nav_retry
import de.mivano.mpd.shared.res.timeline_filter_all
import de.mivano.mpd.shared.res.timeline_filter_uncurated
import de.mivano.mpd.shared.res.timeline_not_backed_up
import de.mivano.mpd.shared.res.timeline_partial
import de.mivano.mpd.shared.res.timeline_retry
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource

// Hauptansicht der Timeline: Raster bzw. Karten, Filter-Chip, Hinweise und Kuration-Leiste.
@Composable
fun TimelineScreen(vm: AppViewModel, imageLoader: ImageLoader) {
    val colors = tlColors(vm)
    LaunchedEffect(Unit) { if (vm.moduleAllowed("memories")) vm.memories.ladeWennVeraltet() }
    LaunchedEffect(Unit) {
        // The timeline is fetched only when it is empty, so returning to the screen keeps the
        // existing feed. Albums are reloaded every time.
        if (vm.timelineItems.isEmpty()) vm.loadTimeline()
        vm.loadAlbums()
    }
    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                // Uploading stops when the screen leaves the foreground and reconnects when it
                // returns.
                Lifecycle.Event.ON_STOP -> vm.activity.stopUpload()
                Lifecycle.Event.ON_START -> vm.reconnectUpload()
                else -> {}
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // The observer is removed when the effect leaves or the lifecycle owner changes, so only
        // one observer is ever registered.
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
    // Zugriff auf die Gerätefotos anfordern.
    GeraetefotosAnfordern(vm)

    val gridState  = rememberLazyGridState()
    val scope      = rememberCoroutineScope()
    // rememberSaveable keeps the density across configuration changes. Level 1 matches the 110dp
    // default cell.
    var densityLevel by rememberSaveable { mutableIntStateOf(1) }

    // Gemerkte Zelle: nach einem Dichtewechsel wird sie im neuen Layout wieder angescrollt.
    var zoomPinned by remember { mutableStateOf<TimelineItem?>(null) }
    // Beobachtet den letzten sichtbaren Index.
    LaunchedEffect(gridState) {
        snapshotFlow { (gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0) }
            .distinctUntilChanged()
            .collect { _ -> if (vm.timelineItems.isNotEmpty()) { } }
    }

    Box(modifier = Modifier.fillMaxSize().background(colors.bg), contentAlignment = Alignment.TopStart) {
        when {
            // The full-screen error appears only when there is nothing to show. When items are
            // present, the same error is shown as the banner further down.
            vm.timelineError != null && vm.timelineFeed.isEmpty() ->
                Column(Modifier.align(Alignment.Center).padding(24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(vm.timelineError!!, color = mpdRed, fontSize = 14.sp)
                    TextButton(onClick = { vm.loadTimeline(true) }) {
                        Text(stringResource(Res.string.nav_retry))
                    }
                }
            // The spinner appears only on an empty feed. A reload with items already present keeps
            // the grid visible.
            vm.timelineFeed.isEmpty() && vm.timelineLoading ->
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            else -> {
                // Layout nur bei Feed-Version, Dichte oder Filter neu bauen (nicht bei jedem Re-Render).
                // Der Filter blendet referenzierte Einträge aus, der Feed selbst bleibt unverändert.
                val layout = remember(vm.timelineFeedVersion, densityLevel, vm.timelineUncuratedOnly) {
                    // The layout is rebuilt only when one of these keys changes. A feed change
                    // that does not bump timelineFeedVersion does not show up here.
                    buildLayout(if (vm.timelineUncuratedOnly) vm.timelineFeed.filter { !it.referenced } else vm.timelineFeed, densityLevel)
                }
                // Nach einem Dichtewechsel die gemerkte Zelle im neuen Layout wieder anscrollen.
                LaunchedEffect(densityLevel) {
                    // At card levels (3 and up) the grid is not shown, so the pin is left in place
                    // for TimelineCards, which receives zoomPinned.
                    if (densityLevel > 2) return@LaunchedEffect
                    val pin = zoomPinned ?: return@LaunchedEffect
                    // The pin is cleared before scrolling so a later density change does not jump
                    // back to the same cell.
                    zoomPinned = null
                    // The layout is rebuilt on every density change, so the cell is matched by
                    // space, album and file rather than by object. Null slots in indexItems are
                    // skipped. If the item is gone, for example hidden by the filter, the result
                    // is -1 and no scroll happens.
                    val target = layout.indexItems.indexOfFirst {
                        it != null && it.space == pin.space && it.album == pin.album && it.file == pin.file
                    }
                    if (target >= 0) gridState.scrollToItem(target)
                }

                // Ab Dichte 3: Kartenansicht statt Raster.
                if (densityLevel >= 3) {
                    TimelineCards(vm, imageLoader, densityLevel, zoomPinned,
                        { item, level -> zoomPinned = item; densityLevel = level },
                        { level, item -> zoomPinned = item; densityLevel = level })
                } else {
                // Zellgröße je Dichtestufe.
                val targetCell = when (densityLevel) {
                    0 -> 150.dp
                    2 -> 58.dp
                    else -> 110.dp
                }
                // Alle Einträge des Layouts nach Schlüssel "space/album/file".
                val itemsByKey = remember(layout) {
                    // This lookup only works if gridState.keyAt returns keys in this same
                    // "space/album/file" form. If several entries share a key, associateBy keeps
                    // the last one.
                    layout.groups.asSequence().flatMap { it.second.asSequence() }
                        .associateBy { "${it.space}/${it.album}/${it.file}" }
                }
                // Drag-Paint: der erste berührte Eintrag bestimmt den Zielzustand,
                // jeder Eintrag wird pro Strich nur einmal behandelt.
                val dragPaintMode = remember { mutableStateOf(true) }   // true = select
                // This is a plain set, not state, so adding keys during a drag causes no
                // recomposition.
                val dragPaintSeen = remember { mutableSetOf<String>() }

                // Column count follows from the available width. On a 360dp screen, minus 2dp of
                // padding on each side, 356dp remains: level 0 (150dp) gives 2 columns, level 1
                // (110dp) gives 3, and level 2 (58dp) gives 6.
                val gridCols = GridCells.Adaptive(minSize = targetCell)
                LazyVerticalGrid(
                    columns = gridCols,
                    modifier = Modifier
                        .fillMaxSize()
                        .pointerInput(layout, densityLevel) {
                            // The detector restarts when the layout or density changes, so its
                            // handlers use the current itemsByKey.
                            detectDragGesturesAfterLongPress(
                                onDragStart = { start ->
                                    dragPaintSeen.clear()
                                    val key = gridState.keyAt(start)
                                    if (key != null) {
                                        // The start cell is marked as seen so onDrag never toggles
                                        // it. Its current state becomes the state painted onto
                                        // every other cell the stroke crosses.
                                        dragPaintSeen += key
                                        // For example, if the stroke starts on a selected cell,
                                        // every unselected cell it passes is selected and
                                        // already-selected cells stay as they are.
                                        itemsByKey[key]?.let { dragPaintMode.value = vm.isSelected(it) }
                                    }
                                },
                                onDragEnd = { dragPaintSeen.clear() },
                                onDragCancel = { dragPaintSeen.clear() },
                                onDrag = { change, _ ->
                                    val key = gridState.keyAt(change.position) ?: return@detectDragGesturesAfterLongPress
                                    if (key in dragPaintSeen) return@detectDragGesturesAfterLongPress
                                    dragPaintSeen += key
                                    val item = itemsByKey[key] ?: return@detectDragGesturesAfterLongPress
                                    if (vm.isSelected(item) != dragPaintMode.value) vm.toggleSelect(item)
                                }
                            )
                        }
                        .pointerInput(densityLevel) {
                            // The density gesture pins the item it reports, so the new layout
                            // scrolls back to that item.
                            awaitEachGesture { timelineDensityGesture(layout, gridState, onDensityChange = { level, item ->
                                zoomPinned = item; densityLevel = level }) }
                        },
                    state = gridState,
                    contentPadding = PaddingValues(2.dp)
                ) {
                    timelineChunks(vm, layout, imageLoader, colors, densityLevel)
                }

                // Schwebendes Datums-Label zum ersten sichtbaren Eintrag.
                val indexLabelIndices = remember(layout) { derivedStateOf { layout.indexLabels.getOrNull(gridState.firstVisibleItemIndex) } }
                // The date label stays hidden while the grid is at the very top, because it cannot
                // scroll backward there.
                val indicatorDataComesFromIndexLabels = remember { derivedStateOf { gridState.canScrollBackward } }
                // Sichtbarkeit des Labels folgt dem Scrollen.
                val isAnyScrubberTrackingFlung = remember { mutableStateOf(false) }
                // collectLatest copies the scroll flag into state, so the label fades in while
                // scrolling and fades out when scrolling stops.
                LaunchedEffect(gridState) {
                    snapshotFlow { gridState.isScrollInProgress }
                        .collectLatest { scrolling -> isAnyScrubberTrackingFlung.value = scrolling }
                }
                // The label shows only when a label exists for the first visible index, the grid
                // is off the top, and a scroll is in progress.
                val isIndicatorInTable = indexLabelIndices.value != null
                        && indicatorDataComesFromIndexLabels.value && isAnyScrubberTrackingFlung.value
                AnimatedVisibility(
                    visible = isIndicatorInTable,
                    modifier = Modifier.align(Alignment.TopStart).padding(10.dp),
                    enter = fadeIn(), exit = fadeOut()
                ) {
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
                    // The chip is hidden while anything is selected, so the filter cannot change
                    // in the middle of a selection.
                    val onToggleFilterColor =
                        if (vm.timelineUncuratedOnly) Color.Black else colors.header
                    Row(modifier = Modifier.align(Alignment.TopEnd)
                            .padding(top = 10.dp, end = 44.dp)
                            .clip(RoundedCornerShape(14.dp))
                            .background(if (vm.timelineUncuratedOnly) mpdGoldLt else colors.chipBg)
                            .border(1.dp, colors.chipBorder, RoundedCornerShape(14.dp))
                            .clickable {
                                vm.timelineUncuratedOnly = !vm.timelineUncuratedOnly
                                // Toggling the filter clears the selection, because selected items
                                // may be hidden by the new filter.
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
                // While a selection exists the list is replaced by an empty one, which hides the
                // hint. A tap backs up exactly the list captured for this composition.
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
                    // The banner appears only over existing items. With an empty feed, the
                    // full-screen error above takes its place.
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
