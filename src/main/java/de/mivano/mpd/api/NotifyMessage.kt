/*
 * Holds one notification decoded with kotlinx.serialization; every field has a default, so JSON
 * missing any key still decodes.
 */
package de.mivano.mpd.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * JSON key created_at fills createdAt as a Double, and payload stays an undecoded JsonObject.
 */
@Serializable
data class NotifyMessage(
    val id: Long = 0,
    @SerialName("created_at") val createdAt: Double = 0.0,
    val type: String = "",
    val title: String = "",
    val body: String = "",
    val payload: JsonObject? = null,
)
