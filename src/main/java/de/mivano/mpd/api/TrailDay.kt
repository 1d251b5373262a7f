/*
 * Holds one decoded day of trail data, bundling its points, visits and activities with the date
 * and other per-day values.
 */
package de.mivano.mpd.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so JSON missing any key still decodes; pointsTotal reads the
 * "points_total" key.
 */
@Serializable
data class TrailDay(
    val date: String = "",
    val tz: Int = 0,
    val from: Long = 0,
    val to: Long = 0,
    val points: List<TrailPoint> = emptyList(),
    @SerialName("points_total") val pointsTotal: Int = 0,
    val thinned: Boolean = false,
    val visits: List<TrailVisit> = emptyList(),
    val activities: List<TrailActivity> = emptyList(),
)
