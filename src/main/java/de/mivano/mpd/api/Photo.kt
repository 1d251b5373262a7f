/*
 * Immutable photo record holding its location, its image URLs at several sizes and its status
 * flags.
 */
package de.mivano.mpd.api

/**
 * Only fullUrl and resolution accept null.
 */
data class Photo(
    val file: String,
    val space: String,
    val album: String,
    val mUrl: String,
    val xlUrl: String,
    val fullUrl: String?,
    val originalUrl: String,
    val resolution: Resolution? = null,
    val referenced: Boolean = true,
    val isLocal: Boolean = false,
    val editableFormat: Boolean = true
)
