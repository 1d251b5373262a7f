package de.mivano.mpd.ui

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import coil3.ImageLoader
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.TimelineItem

// Titelbild einer Gruppe: mittleres Foto mit Blurhash, sonst mittleres Foto, sonst erstes Element.
private fun coverOf(members: List<TimelineItem>): TimelineItem {
    val photos = members.filter { it.type == "photo" }
    val withBlurhash = photos.filter { it.blurhash != null }
    // The middle is size / 2, so both 5 and 4 photos give index 2. members must not be empty.
    // Every group built below holds at least one item.
    return withBlurhash.getOrNull(withBlurhash.size / 2) ?: photos.getOrNull(photos.size / 2) ?: members.first()
}

/**
 * Card-Ansicht: gruppiert den Feed nach dem Datums-Label des Levels. Die Kacheln haben eine einheitliche
 * [GridCells.Adaptive]-Breite; die Spaltenzahl ergibt sich aus der verfuegbaren Breite. [onPinch] meldet
 * Level und Anker-Element des oberen Bildrands; [onOpenGroup] oeffnet eine Gruppe.
 */
@Composable
private fun TimelineCards(model: AppViewModel, loader: ImageLoader, level: Int, item: TimelineItem?, onOpenGroup: (TimelineItem, Int) -> Unit, onPinch: (Int, TimelineItem?) -> Unit) {
    val labelFn: (String) -> String = if (level == 4) remember { ::dayLabel } else remember { ::monthLabel }
    // Nur wenn model.timelineUncuratedOnly aktiv ist, werden referenzierte Bilder ausgeblendet.
    val ver = model.timelineFeedVersion
    val curated = model.timelineUncuratedOnly
    // Gruppierung nach Level-Label (erhaelt die Sortierung des Feeds); neu bei Version, Level oder Flag.
    val groups = remember(ver, level, curated) {
        val visible = if (model.timelineUncuratedOnly) model.timelineFeed.filter { !it.referenced } else model.timelineFeed
        val out = mutableListOf<Pair<String, MutableList<TimelineItem>>>()
        for (e in visible) {
            val l = labelFn(e.date)
            // Only the previous group is compared, so an equal label after a gap starts a new
            // group.
            if (out.lastOrNull()?.first != l) out.add(l to mutableListOf())
            out.last().second.add(e)
        }
        out
    }
    // Bei Level-Wechsel zur Gruppe des Anker-Datums springen.
    val gridState = rememberLazyGridState()
    LaunchedEffect(level) {
        val target = item ?: return@LaunchedEffect
        val idx = groups.indexOfFirst { it.first == labelFn(target.date) }
        if (idx >= 0) gridState.scrollToItem(idx)
    }
    val cellSize = if (level == 4) 330.dp else 230.dp
    val gridModifier = Modifier.fillMaxSize()
        .pointerInput(level) {
            awaitEachGesture {
                // requireUnconsumed = false lets the pinch be seen even when the grid's scrolling
                // has already consumed the down event.
                awaitFirstDown(requireUnconsumed = false)
                var zoom = 1f
                do {
                    val event = awaitPointerEvent()
                    // Only events with two or more pointers change zoom, so a one-finger scroll
                    // ends with zoom 1 and triggers nothing.
                    if (event.changes.size >= 2) zoom *= event.calculateZoom()
                } while (event.changes.any { it.pressed })
                // Anker: erstes Element der Gruppe am oberen Rand des Grids.
                val anchor = groups.getOrNull(gridState.firstVisibleItemIndex)?.second?.firstOrNull()
                // Decided once, after all pointers are up, so one gesture changes the level by at
                // most one step. 0.89 is about 1/1.12, so pinching in and out need similar
                // strength.
                when {
                    zoom > 1.12f -> onPinch(level + 1, anchor)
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
        // Labels serve as keys and must be unique. That holds only while items with equal labels
        // lie next to each other in the feed.
        items(groups, key = { it.first }) { group ->
            TimelineCard(model, loader, group.first, group.second, level, onOpenGroup)
        }
    }
}
