/*
 * Holds a serializable page of timeline items. Any absent field falls back to an empty list, zero
 * counts or a null cursor, which is read from the "next_cursor" key.
 */
package de.mivano.mpd.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TimelineResponse(
    val items: List<TimelineItem> = emptyList(),
    val count: Int = 0,
    val total: Int = 0,
    @SerialName("next_cursor") val nextCursor: String? = null
)
