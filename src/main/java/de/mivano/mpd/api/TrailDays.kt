/*
 * Serializable holder for a String-to-Int map, which is empty when the field is absent.
 */
package de.mivano.mpd.api

import kotlinx.serialization.Serializable

@Serializable
data class TrailDays(
    val days: Map<String, Int> = emptyMap()
)
