/*
 * Serializable pull result: notifications plus a cursor, defaulting to empty and zero.
 */
package de.mivano.mpd.api

import kotlinx.serialization.Serializable

@Serializable
data class NotifyPullResponse(
    val notifications: List<NotifyMessage> = emptyList(),
    val cursor: Long = 0
)
