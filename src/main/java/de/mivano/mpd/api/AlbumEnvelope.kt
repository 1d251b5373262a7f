/*
 * Bundles typed album content with a raw JsonObject; the class itself isn't @Serializable.
 */
package de.mivano.mpd.api

import kotlinx.serialization.json.JsonObject

data class AlbumEnvelope(
    val content: AlbumContent,
    val raw: JsonObject,
)
