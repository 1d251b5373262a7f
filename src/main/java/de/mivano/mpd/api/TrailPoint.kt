/*
 * Holds one position sample for kotlinx serialization, and every property has a default, so
 * decoding does not fail when a key is missing.
 */
package de.mivano.mpd.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only tzOffset is renamed, to the key tz_offset; the other properties use their own names as
 * keys.
 */
@Serializable
data class TrailPoint(
    val id: Long = 0,
    val source: String = "",
    val device: String? = null,
    val tst: Long = 0,
    @SerialName("tz_offset") val tzOffset: Int? = null,
    val lat: Double = 0.0,
    val lon: Double = 0.0,
    val alt: Double? = null,
    val acc: Double? = null,
    val vacc: Double? = null,
    val vel: Double? = null,
    val cog: Double? = null,
    val batt: Int? = null,
    val conn: String? = null,
    val trigger: String? = null,
    val motion: String? = null,
    val country: String? = null,
    val city: String? = null,
)
