package de.mivano.mpd.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

/** Snaps [dismissOffset] to [dy] without animation. */
private suspend fun snapDismissOffset(dismissOffset: Animatable<Float, AnimationVector1D>, dy: Float) {
    // snapTo cancels any running animation, so the offset jumps straight to dy.
    dismissOffset.snapTo(dy)
}
