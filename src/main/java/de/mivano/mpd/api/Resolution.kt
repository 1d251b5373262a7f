/*
 * Holds a serializable width and height pair, each defaulting to zero.
 */
package de.mivano.mpd.api

import kotlinx.serialization.Serializable

/**
 * Missing fields decode as zero rather than failing deserialization.
 */
@Serializable
data class Resolution(val width: Int = 0, val height: Int = 0)
