/*
 * Serializable holder of four floats; x and y default to 0, w and h to 1.
 */
package de.mivano.mpd.api

import kotlinx.serialization.Serializable

@Serializable
data class ThumbCrop(
    val x: Float = 0f,
    val y: Float = 0f,
    val w: Float = 1f,
    val h: Float = 1f
)
