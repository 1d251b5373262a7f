/*
 * Suspends while animating the given alpha value up to full opacity over 500 milliseconds.
 */
package de.mivano.mpd.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

suspend fun animateFadeUp(alpha: Animatable<Float, AnimationVector1D>) {
    alpha.animateTo(1f, tween(500))
}
