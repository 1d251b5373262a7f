package de.mivano.mpd.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Aufnahme-Einstellungen als Anzeigetexte (z.B. "35mm", "f/2.8", "1/250"); fehlende Werte bleiben null.
 */
@Serializable
data class ExifSettings(
    @SerialName("focal_length") val focalLength: String? = null,
    val aperture: String? = null,
    @SerialName("shutter_speed") val shutterSpeed: String? = null,
    val iso: Int? = null,
)
