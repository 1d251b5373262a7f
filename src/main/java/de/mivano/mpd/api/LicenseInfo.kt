/*
 * Describes license state decoded with kotlinx.serialization. Every field has a default, so
 * missing keys decode as an unenforced, invalid, empty license.
 */
package de.mivano.mpd.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Properties without SerialName use their own names as JSON keys.
 */
@Serializable
data class LicenseInfo(
    val enforced: Boolean = false,
    val valid: Boolean = false,
    val customer: String = "",
    val modules: List<String> = emptyList(),
    val expires: String? = null,
    @SerialName("days_left") val daysLeft: Int? = null,   // <-- wichtig: days_left
    @SerialName("in_grace") val inGrace: Boolean = false, // <-- wichtig: in_grace
    @SerialName("grace_days") val graceDays: Int = 0,     // <-- wichtig: grace_days
    val error: String? = null,
)
