/*
 * Serializable wrapper for a device list, empty when the key is absent.
 */
package de.mivano.mpd.api

import kotlinx.serialization.Serializable

@Serializable
data class TrailDevicesResponse(
    val devices: List<TrailDevice> = emptyList(),
)
