package de.mivano.mpd.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One known place: its own or geocoded name, visit count [n], total stay in [seconds] and the last visit.
 */
@Serializable
data class TrailPlace(
    val source: String = "",
    @SerialName("place_ref") val placeRef: String? = null,
    val name: String? = null,
    val custom: Boolean = false,
    val city: String? = null,
    val n: Int = 0,
    val seconds: Long = 0,
    @SerialName("last_ts") val lastTs: Long? = null,
)
