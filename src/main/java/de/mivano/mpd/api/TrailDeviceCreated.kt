/*
 * Serializable holder for a trail device's id, name, token, ingest URL and hint.
 */
package de.mivano.mpd.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing JSON keys decode to the defaults below; ingest URL falls back to a relative path.
 */
@Serializable
data class TrailDeviceCreated(
    @SerialName("device_id") val deviceId: String = "",
    val name: String? = null,
    val token: String = "",
    @SerialName("ingest_url") val ingestUrl: String = "/api/trails/ingest",
    val hint: String = "",
)
