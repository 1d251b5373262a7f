/*
 * Describes one tour entry decoded from JSON with kotlinx.serialization, where only filename is
 * required and every other field falls back to a default when absent. Snake-case JSON keys map to
 * camelCase properties.
 */
package de.mivano.mpd.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The derived key has no backing field, so it is not serialized; folder "runs" with filename
 * "a.gpx" gives "runs/a.gpx".
 */
@Serializable
data class TourListEntry(
    val filename: String,
    val date: String = "",
    val label: String = "",
    val sport: String = "",
    val dist: Double? = null,
    val duration: String? = null,
    @SerialName("hr_avg") val hrAvg: Int? = null,
    @SerialName("hr_max") val hrMax: Int? = null,
    @SerialName("size_kb") val sizeKb: Double? = null,
    val folder: String = "",
    val kind: String = "",
    val title: String? = null,
    val points: Int? = null,
    @SerialName("used_in") val usedIn: List<TourUse> = emptyList(),
    val stub: String? = null,
    val start: String? = null,
    @SerialName("duration_s") val durationS: Long? = null,  // Sekunden
) {
    /** Key aus folder + filename. */
    val key: String get() = "$folder/$filename"
}
