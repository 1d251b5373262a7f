package de.mivano.mpd.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Tracking device
 */
@Serializable
data class TrailDevice(
    @SerialName("device_id") val deviceId: String = "",
    val name: String? = null,
    @SerialName("has_token") val hasToken: Boolean = false,
    val created: Double? = null,
    @SerialName("last_seen") val lastSeen: Double? = null,
    @SerialName("last_tst") val lastTst: Long? = null
)
