package de.mivano.mpd.api

import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.api_err_no_thumbnail
import de.mivano.mpd.state.Texte
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Each request runs on Dispatchers.IO, so callers may invoke these from the main thread.
 */
class MpdApi {

    // -- Timeline --------------------------------------------------------

    /** GET timeline - one cursor page of the timeline. */
    suspend fun timeline(baseUrl: String, cursor: String, limit: Int = 200): TimelineResponse =
        withContext(Dispatchers.IO) {
            // Limit is sent as a decimal string, e.g. 200 becomes "200". The cursor is passed on
            // unchanged.
            decode(
                TimelineResponse.serializer(),
                get(api(baseUrl, arrayOf("timeline"), mapOf("limit" to "$limit", "cursor" to cursor)))
            )
        }

    // -- Unassigned files ------------------------------------------------

    /**
     * Unassigned photos of the album in [space].
     * Same as [unassignedFiles] with kind `photos`.
     */
    suspend fun unassignedMedia(baseUrl: String, space: String, album: String): List<UnassignedFile> =
        unassignedFiles(baseUrl, space, album, "photos")

    /**
     * Files of the album in [space] that are not yet assigned.
     * [kind] selects which files, e.g. `photos`.
     */
    suspend fun unassignedFiles(baseUrl: String, space: String, album: String, kind: String): List<UnassignedFile> =
        withContext(Dispatchers.IO) {
            // The last path segment is built from kind, so "photos" requests unassigned-photos.
            decode(
                UnassignedResponse.serializer(),
                get(api(baseUrl, arrayOf("album", space, album, "unassigned-$kind")))
            ).unassigned
        }

    // -- Tours ------------------------------------------------------------

    suspend fun tours(baseUrl: String): List<TourListEntry> =
        withContext(Dispatchers.IO) {
            decode(ToursResponse.serializer(), get(api(baseUrl, arrayOf("tours")))).tours
        }

    // -- GPX files ---------------------------------------------------------

    /** GPX filenames of the album in [space] (GET gpx-files). */
    suspend fun gpxFiles(baseUrl: String, space: String, album: String): List<String> =
        withContext(Dispatchers.IO) {
            decode(
                GpxFilesResponse.serializer(),
                get(api(baseUrl, arrayOf("gpx-files", space, album)))
            ).files
        }

    fun tourFileUrl(baseUrl: String, tour: TourListEntry): String {
        // An empty folder selects the shorter path tours/<filename> rather than
        // tours/file/<folder>/<filename>.
        val url = if (tour.folder.isNotEmpty()) api(baseUrl, arrayOf("tours", "file", tour.folder, tour.filename))
        else api(baseUrl, arrayOf("tours", tour.filename))
        return url.toString()
    }

    /**
     * Place [tour] into the album in [space] (POST tours/place).
     * [append] is passed on to the server.
     */
    suspend fun placeTour(
        baseUrl: String, tour: TourListEntry, album: String, space: String, append: Boolean
    ): TourPlaced = withContext(Dispatchers.IO) {
        val body = jsonBody(buildJsonObject {
            put("folder", JsonPrimitive(tour.folder))
            put("filename", JsonPrimitive(tour.filename))
            put("album", JsonPrimitive(album))
            put("space", JsonPrimitive(space))
            // Sent as a JSON boolean, not as the string "true" or "false".
            put("append", JsonPrimitive(append))
        })
        val response = json.parseToJsonElement(post(api(baseUrl, arrayOf("tours", "place")), body)).jsonObject
        // The server's name for the placed file wins. If "file" is absent or JSON null, the
        // requested filename is used.
        TourPlaced(
            filename = response["file"]?.jsonPrimitive?.contentOrNull ?: tour.filename,
            // Album the GPX came from, null when absent or blank
            fromAlbum = response["source_album"]?.jsonPrimitive?.contentOrNull?.takeIf { it.isNotBlank() },
            // What the server did with the GPX
            action = response["action"]?.jsonPrimitive?.contentOrNull
        )
    }

    /** Delete the tour's file (DELETE tours/file/<folder>/<filename>); true if the server reports it recycled. */
    suspend fun deleteTour(baseUrl: String, tour: TourListEntry): Boolean = withContext(Dispatchers.IO) {
        val url = api(baseUrl, arrayOf("tours", "file", tour.folder, tour.filename))
        val response = delete(url)
        // Any body that is not a JSON object, or lacks "recycled", gives false. The flag matches
        // both JSON true and the string "true". Errors from delete() itself are not caught and
        // reach the caller.
        runCatching { json.parseToJsonElement(response).jsonObject["recycled"]?.jsonPrimitive?.content == "true" }
            .getOrDefault(false)
    }

    // -- Cover --------------------------------------------------------------

    /**
     * Set the album thumbnail from another album's photo
     * (POST album/<space>/<album>/cover-from-source); returns the new thumbnail.
     */
    suspend fun coverFromSource(
        baseUrl: String, space: String, album: String, sourceAlbum: String, file: String
    ): String = withContext(Dispatchers.IO) {
        val body = jsonBody(buildJsonObject {
            put("source_album", JsonPrimitive(sourceAlbum))
            put("file", JsonPrimitive(file))
        })
        val response = json.parseToJsonElement(
            post(api(baseUrl, arrayOf("album", space, album, "cover-from-source")), body)
        ).jsonObject
        // A missing or JSON-null "thumbnail" is turned into an IOException with a localized
        // message. Callers therefore see one failure type.
        response["thumbnail"]?.jsonPrimitive?.contentOrNull
            ?: throw IOException(Texte.t(Res.string.api_err_no_thumbnail))
    }

    // -- Recycle status ---------------------------------------------------

    /** One-shot read (GET recycle-status) of the recycle flag of [space]. */
    suspend fun recycleStatus(baseUrl: String, space: String): Boolean? =
        // null = nicht lesbar/erreichbar
        withContext(Dispatchers.IO) {
            // Every failure, whether network, HTTP or parsing, becomes null. A readable object
            // without "recycled" gives false, not null.
            runCatching {
                json.parseToJsonElement(get(api(baseUrl, arrayOf("recycle-status", space))))
                    .jsonObject["recycled"]?.jsonPrimitive?.content == "true"
            }.getOrNull()
        }

}
