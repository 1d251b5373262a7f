/*
 * Holds four serializable strings, and each one defaults to empty when its field is missing from
 * the input.
 */
package de.mivano.mpd.api

import kotlinx.serialization.Serializable

@Serializable
data class Thumbnails(
    val sm: String = "",
    val m: String = "",
    val xl: String = "",
    val full: String = ""
)
