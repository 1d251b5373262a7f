package de.mivano.mpd.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import kotlin.math.abs

/** Maximum amount the content may stretch, in dp. */
private const val MAX_STRETCH_DP = 140f

/** Fraction of the pull distance that actually moves the content. */
private const val RESISTANCE = 0.55f

/**
 * Applies an iOS-style rubber-band overscroll to the vertical scroll container that this modifier
 * is applied to. The container scrolls as usual; when it cannot scroll further (top/bottom) a pull
 * in that direction stretches the content (dampened) and a release lets it spring back — like a
 * rubber band.
 *
 * Usage: `Modifier.verticalScroll(rememberScrollState()).rubberBandOverscroll()`
 */
@Composable
fun Modifier.rubberBandOverscroll(): Modifier {
    val density = LocalDensity.current
    val maxStretchPx = with(density) { MAX_STRETCH_DP.dp.toPx() }
    val offset = remember { Animatable(0f) }
    val scope = rememberCoroutineScope()

    val connection = remember {
        object : NestedScrollConnection {
            /** Damps a raw pull delta so the content only follows partially and flattens near the limit. */
            private fun damped(current: Float, delta: Float): Float {
                // With a 140 px limit, a band at 70 px gives factor 0.5, so a 10 px pull moves it
                // 10 × 0.55 × 0.5 = 2.75 px. The stretch flattens as it nears the limit.
                val factor = 1f - abs(current) / maxStretchPx
                val step = delta * (RESISTANCE * factor).coerceAtLeast(0.05f) // never fully stuck
                return (current + step).coerceIn(-maxStretchPx, maxStretchPx)
            }

            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                val cur = offset.value
                // A scroll in the opposite direction first retracts the band.
                if (source == NestedScrollSource.UserInput && cur != 0f &&
                    (cur > 0f) != (available.y > 0f) && available.y != 0f
                ) {
                    // Clamping at zero stops a retraction from overshooting to the other edge.
                    // Only the part actually retracted is reported as consumed, so the rest still
                    // scrolls the container.
                    val newVal = (cur + available.y).let { if (cur > 0f) it.coerceAtLeast(0f) else it.coerceAtMost(0f) }
                    val consumed = newVal - cur
                    // snapTo suspends, so it is launched rather than called from this
                    // non-suspending callback.
                    scope.launch { offset.snapTo(newVal) }
                    return Offset(0f, consumed)
                }
                return Offset.Zero
            }

            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
                // Pull against an edge: let the rest be absorbed with damping (band stretches).
                if (source == NestedScrollSource.UserInput && available.y != 0f) {
                    scope.launch { offset.snapTo(damped(offset.value, available.y)) }
                    // Claiming all of the leftover delta keeps it from reaching any outer scroll
                    // parent.
                    return available
                }
                return Offset.Zero
            }

            override suspend fun onPreFling(available: Velocity): Velocity {
                if (offset.value != 0f) {
                    // Velocity.Zero is returned, so the fling still reaches the container while
                    // the band springs back, starting at the fling's speed.
                    offset.animateTo(0f, spring(dampingRatio = 0.6f, stiffness = 200f), available.y)
                }
                return Velocity.Zero
            }

            override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
                if (offset.value != 0f) {
                    offset.animateTo(0f, spring(dampingRatio = 0.6f, stiffness = 200f), available.y)
                }
                return Velocity.Zero
            }
        }
    }

    return this
        .nestedScroll(connection)
        .graphicsLayer { translationY = offset.value }
}
