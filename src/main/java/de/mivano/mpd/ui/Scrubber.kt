/*
 * Draws a fast-scroll scrubber along the right edge of a lazy grid, with one label for each grid
 * item. While the grid scrolls, the thumb follows the grid's first visible item. During a drag,
 * the thumb follows the finger instead. The drag handler writes the shared `scrubbing` flag and
 * `scrubFrac` state, calls `onJump` with an item index, and gives a haptic tick when the label
 * under the finger changes. The drawing code reads the same two states to place the thumb, the
 * label bubble and the four-digit marks.
 */
package de.mivano.mpd.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * `labels` is indexed like the grid items. Nothing is drawn and no gesture is installed when there
 * are fewer than `minItems` labels.
 */
@Composable
fun Scrubber(
    gridState: LazyGridState,
    labels: List<String>,
    markColor: Color,
    minItems: Int = 40,
    onJump: (Int) -> Unit,
) {
    val total = labels.size
    // With the default `minItems` of 40, `total - 1` is at least 39, so the fraction and index
    // arithmetic below divides by a positive count.
    if (total < minItems) return
    var scrubbing by remember { mutableStateOf(false) }
    // Holds a fraction from 0 to 1 of the finger's position. The gesture handler writes it, and
    // the thumb, label and index lookups read it.
    val scrubFrac = remember { mutableFloatStateOf(0f) }
    val haptic = LocalHapticFeedback.current
    // Holds the label that got the last haptic tick, so a drag ticks only when the label under the
    // finger changes.
    var lastTickLabel by remember { mutableStateOf("") }
    BoxWithConstraints(Modifier.fillMaxSize()) {
        val density = LocalDensity.current
        val fullPx = with(density) { maxHeight.toPx() }
        val thumbH = if (scrubbing) 56.dp else 46.dp
        // Gives the distance the thumb's top can travel. For example, 800 px of height minus a 46
        // dp thumb at density 2 (92 px) leaves 708 px. The floor of 1 keeps the track positive
        // when the box is shorter than the thumb.
        val trackPx = (fullPx - with(density) { thumbH.toPx() }).coerceAtLeast(1f)
        // Keyed on `total` so the divisor stays current. For example, first visible index 50 with
        // 101 items gives 50 / 100 = 0.5.
        val gridFrac by remember(total) {
            derivedStateOf {
                (gridState.firstVisibleItemIndex.toFloat() / (total - 1)).coerceIn(0f, 1f)
            }
        }
        val thumbY = with(density) { (scrubFrac.floatValue * trackPx).toDp() }
        // Fades in while dragging or while the grid itself is scrolling.
        AnimatedVisibility(
            visible = scrubbing || gridState.isScrollInProgress,
            modifier = Modifier.align(Alignment.TopEnd),
            enter = fadeIn(), exit = fadeOut(),
        ) {
            Box(Modifier.fillMaxSize()) {
                if (scrubbing) {
                    // Marks for labels ending in four digits, kept at least 4% of the track apart
                    val ticks = remember(labels) {
                        // Collects the first index of each run of labels whose last four
                        // characters are digits. A run ends when the tail changes.
                        val t = mutableListOf<Pair<String, Float>>()
                        var prev = ""
                        labels.forEachIndexed { i, lab ->
                            val tail = lab.takeLast(4)
                            if (tail != prev && tail.length == 4 && tail.all(Char::isDigit)) {
                                t += tail to (i.toFloat() / (total - 1)); prev = tail
                            }
                        }
                        val out = mutableListOf<Pair<String, Float>>()
                        // Each candidate is compared with the last mark kept. With marks at 0.10,
                        // 0.12 and 0.20, the mark at 0.12 is dropped (0.02 < 0.04) and the mark at
                        // 0.20 is kept.
                        for (x in t) if (out.isEmpty() || x.second - out.last().second >= 0.04f) out += x
                        out
                    }
                    for ((tlab, tf) in ticks) {
                        Text(
                            tlab,
                            Modifier
                                .align(Alignment.TopEnd)
                                .offset(x = (-14).dp, y = with(density) { (tf * trackPx).toDp() }),
                            color = markColor,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }
                }
                if (scrubbing) {
                    // The index is the floor of `scrubFrac * (total - 1)`, so a fraction of 1
                    // gives the last item. If no label is found, the bubble shows an empty string.
                    val label = labels.getOrNull((scrubFrac.floatValue * (total - 1)).toInt()) ?: ""
                    Text(
                        label,
                        Modifier
                            .align(Alignment.TopEnd)
                            .offset(x = (-24).dp, y = thumbY + 8.dp)
                            .background(mpdBlue, RoundedCornerShape(15.dp))
                            .padding(horizontal = 12.dp, vertical = 6.dp),
                        color = Color.White,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold,
                        softWrap = false,
                        maxLines = 1,
                    )
                }
                // The position is set in `graphicsLayer` from state read inside the lambda, so
                // thumb movement is applied at draw time without remeasuring.
                Box(
                    Modifier
                        .align(Alignment.TopEnd)
                        .offset(x = (-5).dp)
                        .graphicsLayer { translationY = (if (scrubbing) scrubFrac.floatValue else gridFrac) * trackPx }
                        .size(width = if (scrubbing) 10.dp else 7.dp, height = thumbH)
                        .background(mpdBlue, RoundedCornerShape(5.dp)),
                )
            }
        }
        val hitW = 48.dp
        // `scrubbing`, `scrubFrac` and `lastTickLabel` are state holders, so the remembered
        // handler always writes to the current values.
        val gesture: PointerInputEventHandler = remember(haptic, fullPx, onJump, total, labels) {
            PointerInputEventHandler {
                detectVerticalDragGestures(
                    onDragStart = { o ->
                        scrubbing = true
                        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                        scrubFrac.floatValue = (o.y / fullPx).coerceIn(0f, 1f)
                        onJump((scrubFrac.floatValue * (total - 1)).toInt())
                    },
                    onDragEnd = { scrubbing = false },
                    onDragCancel = { scrubbing = false },
                    onVerticalDrag = { change, _ ->
                        change.consume()
                        scrubFrac.floatValue = (change.position.y / fullPx).coerceIn(0f, 1f)
                        onJump((scrubFrac.floatValue * (total - 1)).toInt())
                        val l = labels.getOrNull((scrubFrac.floatValue * (total - 1)).toInt()) ?: ""
                        if (l != lastTickLabel) {
                            lastTickLabel = l
                            haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                        }
                    },
                )
            }
        }
        // An invisible 48 dp full-height strip at the right edge receives the touches. It is
        // declared last so it lies above the drawn layer. The `pointerInput` keys restart the
        // detector when `total` or the handler changes.
        Box(
            Modifier
                .align(Alignment.TopEnd)
                .fillMaxHeight()
                .width(hitW)
                .pointerInput(total, gesture),
        )
    }
}
