package de.mivano.mpd

import de.mivano.mpd.api.Resolution

/** A single carousel item. Only `fullUrl` and `resolution` may be null. */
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
    /** Local device item rather than one served remotely. */
    val isLocal: Boolean = false,
    /** Can this item be rendered into an edited copy? */
    val editableFormat: Boolean = true,
)
