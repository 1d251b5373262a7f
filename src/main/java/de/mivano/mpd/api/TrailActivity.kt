/*
 * Models one activity record for kotlinx.serialization, mapping snake_case JSON keys onto
 * camelCase properties.
 */
package de.mivano.mpd.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so JSON lacking any key still decodes: missing ids and timestamps
 * become 0L, and missing optional fields become null.
 */
@Serializable
data class TrailActivity(
    val id: Long = 0L,
    val source: String = "",
    @SerialName("start_ts") val startTs: Long = 0L,
    @SerialName("end_ts")   val endTs: Long = 0L,
    @SerialName("tz_offset") val tzOffset: Int? = null,
    @SerialName("start_lat") val startLat: Double? = null,
    @SerialName("start_lon") val startLon: Double? = null,
    @SerialName("end_lat") val endLat: Double? = null,
    @SerialName("end_lon") val endLon: Double? = null,
    @SerialName("distance_m") val distanceM: Double? = null,
    val type: String? = null,
    val probability: Double? = null
)
