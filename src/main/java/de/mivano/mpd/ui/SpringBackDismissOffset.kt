/*
 * Brings a dismiss drag offset back to rest by animating it to zero with a spring.
 */
package de.mivano.mpd.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring

/** Springs [dismissOffset] back to zero. */
private suspend fun springBackDismissOffset(dismissOffset: Animatable<Float, AnimationVector1D>) {
    // Damping 0.7 is below 1, so the offset overshoots zero slightly before it settles.
    dismissOffset.animateTo(
        targetValue = 0f,
        animationSpec = spring(dampingRatio = 0.7f, stiffness = 400f),
    )
}
