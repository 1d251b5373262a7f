package de.mivano.mpd.ui

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import de.mivano.mpd.api.TimelineItem

// Multi-finger pinch changes the density level by at most one step per gesture.
internal suspend fun AwaitPointerEventScope.trackPinchZoom(
    layout: TlLayout, gridState: LazyGridState,
    densityLevel: MutableIntState, anchor: MutableState<TimelineItem?>,
) {
    // A down that children already consumed still starts a gesture.
    awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
    var acc = 1f; var done = false
    while (true) {
        val ev = awaitPointerEvent(PointerEventPass.Initial)
        // The gesture ends once every finger is lifted.
        if (ev.changes.none { it.pressed }) break
        if (ev.changes.size > 1) {
            // The zoom is a running product, so 1.2 × 1.2 = 1.44 crosses 1.35 over two events.
            acc *= ev.calculateZoom()
            // Multi-finger changes are consumed so later handlers ignore them; single-finger moves
            // pass through untouched.
            ev.changes.forEach { it.consume() }
            if (!done) {
                // zoom in lowers the level; zoom out raises it
                val next = when {
                    acc > 1.35f -> densityLevel.intValue - 1
                    acc < 0.72f -> densityLevel.intValue + 1
                    else -> densityLevel.intValue
                }.coerceIn(0, 4)
                if (next != densityLevel.intValue) {
                    // anchor to the first non-null item from the first visible one on
                    anchor.value = layout.indexItems
                        .drop(gridState.firstVisibleItemIndex)
                        .firstOrNull { it != null }
                    // done caps the gesture at one level step until all fingers lift.
                    densityLevel.intValue = next; done = true
                }
            }
        }
    }
}
