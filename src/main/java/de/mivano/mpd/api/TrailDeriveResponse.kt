package de.mivano.mpd.api

import kotlinx.serialization.Serializable

/** Ergebnis des Neuableitens der abgeleiteten Besuche aus den Punkten. */
@Serializable
data class TrailDeriveResponse(
    val derived: Boolean = false,
    val reason: String? = null,
    val points: Long = 0,
    val visits: Long = 0,
    val activities: Long = 0,
    val removed: Long = 0
)
