/*
 * Serializable camera make and model; each is optional and null when absent.
 */
package de.mivano.mpd.api

import kotlinx.serialization.Serializable

@Serializable
data class ExifCamera(
    val make: String? = null,
    val model: String? = null
)
