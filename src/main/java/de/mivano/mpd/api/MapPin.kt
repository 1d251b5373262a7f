/*
 * Serializable coordinate with optional label; absent fields decode as 0.0 or null.
 */
package de.mivano.mpd.api

import kotlinx.serialization.Serializable

@Serializable
data class MapPin(
    val lat: Double = 0.0,
    val lon: Double = 0.0,
    val label: String? = null,
)
