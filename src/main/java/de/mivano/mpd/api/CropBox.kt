/*
 * Serializable rectangle for cropping, stored as four required float coordinates.
 */
package de.mivano.mpd.api

import kotlinx.serialization.Serializable

@Serializable
data class CropBox(
    val x: Float,
    val y: Float,
    val w: Float,
    val h: Float
)
