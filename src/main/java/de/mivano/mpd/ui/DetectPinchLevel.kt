package de.mivano.mpd.ui

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import de.mivano.mpd.api.TimelineItem

/**
 * Detects a 2+ finger pinch on the grid and works out the next timeline zoom
 * level. Listens in the Initial pass (top-down, the parent sees the pinch before
 * the cells) and consumes the events while two or more fingers are down. Single
 * fingers are left untouched — one finger scrolls the grid and taps the cell, two
 * fingers pinch the grid. Returns once every finger has lifted; at most once per
 * gesture, reports a changed target level and an anchor photo via [onPinch].
 */
internal suspend fun AwaitPointerEventScope.detectPinchLevel(
    current: Int,
    groups: List<Pair<String, List<TimelineItem>>>,
    gridState: LazyGridState,
    onPinch: (level: Int, anchor: TimelineItem?) -> Unit,
) {
    // Starts even if a child already consumed the down, since the grid must see every gesture.
    awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
    var scale = 1f
    var fired = false
    do {
        val event = awaitPointerEvent(PointerEventPass.Initial)
        // The gesture ends as soon as no pointer is still pressed.
        if (event.changes.none { it.pressed }) break
        if (event.changes.size > 1) {
            // Zoom multiplies across events, so 1.2 then 1.2 gives 1.44, past 1.35, which is one
            // level closer.
            scale *= event.calculateZoom()
            event.changes.forEach { it.consume() }
            // At most one level step per gesture, however far the fingers keep moving.
            if (!fired) {
                val next = when {
                    // fingers apart → spread → fewer groups (closer zoom)
                    scale > 1.35f -> current - 1
                    // fingers together → pinch → more groups (further zoom)
                    scale < 0.72f -> current + 1
                    else -> current
                }.coerceIn(0, 4)
                // At the ends the clamp holds the level, so spreading at 0 or pinching at 4 fires
                // nothing.
                if (next != current) {
                    // Anchor on a photo in the topmost visible group so the view
                    // doesn't jump after the re-bucket.
                    val anchor = groups.getOrNull(gridState.firstVisibleItemIndex)
                        ?.second?.firstOrNull()
                    // anchor is null when the index falls outside groups or that group is empty.
                    onPinch(next, anchor)
                    fired = true
                }
            }
        }
    } while (true)
}
