package de.mivano.mpd.api

import kotlinx.serialization.Serializable

/**
 * Aufnahmeort in Grad, Höhe in Metern; fehlende Werte bleiben null.
 */
@Serializable
data class ExifGps(
    val lat: Double? = null,
    val lon: Double? = null,
    val altitude: Int? = null,
)
