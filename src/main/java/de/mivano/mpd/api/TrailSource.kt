package de.mivano.mpd.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Per-source aggregate counts of a user's trail, with the first and
 *  last timestamps seen for that source. */
@Serializable
data class TrailSource(
    val source: String = "",
    val points: Long = 0L,
    val visits: Long = 0L,
    val activities: Long = 0L,
    val segments: Long = 0L,
    val places: Long = 0L,
    @SerialName("first_ts") val firstTs: Long? = null,
    @SerialName("last_ts") val lastTs: Long? = null,
)
