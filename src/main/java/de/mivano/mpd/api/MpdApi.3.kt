package de.mivano.mpd.api

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

class MpdApi {
    /**
     * Extra server fields do not fail decoding; null properties are left out when encoding.
     */
    val json: Json = Json { ignoreUnknownKeys = true; explicitNulls = false }

    // ---- Bestandsfoto: EXIF / Bearbeiten / Umbenennen ----

    // POST /api/companion/suggest {text} → nicht-leere Vorschlagstexte
    suspend fun companionSuggest(baseUrl: String, text: String): List<String> =
        withContext(Dispatchers.IO) {
            val body = jsonBody(JsonObject(mapOf("text" to JsonPrimitive(text))))
            val txt = post(api(baseUrl, arrayOf("companion", "suggest")), body)
            json.parseToJsonElement(txt).jsonObject["suggestions"]?.jsonArray
                ?.mapNotNull { it.jsonObject["text"]?.jsonPrimitive?.contentOrNull }
                ?.filter { it.isNotBlank() } ?: emptyList()
        }

    suspend fun exif(baseUrl: String, space: String, album: String?, file: String): ExifData =
        withContext(Dispatchers.IO) {
            decode(ExifData.serializer(), get(photoUrl(baseUrl, space, album, file, "exif")))
        }

    /** POST /edit → ggf. Backup-Bilddatei (Serverpfad) oder null. */
    suspend fun editPhoto(
        baseUrl: String, space: String, album: String?, file: String, params: PhotoEditParams,
    ): String? = withContext(Dispatchers.IO) {
        val body = jsonBody(json.encodeToString(PhotoEditParams.serializer(), params))
        val txt = post(photoUrl(baseUrl, space, album, file, "edit"), body)
        // Only parsing is guarded: a body that is not an object yields null, while request
        // failures still throw.
        runCatching { json.parseToJsonElement(txt).jsonObject["backup"]?.jsonPrimitive?.content }.getOrNull()
    }

    /** Vorschau: (finaler Name, Kollision?). */
    suspend fun renamePreview(
        baseUrl: String, space: String, album: String?, file: String, newStem: String,
    ): Pair<String, Boolean> = withContext(Dispatchers.IO) {
        // JsonPrimitive renders as a quoted, escaped JSON string, so quotes or backslashes in the
        // stem cannot break the body.
        val body = jsonBody("""{"new_stem":${JsonPrimitive(newStem)}}""")
        val obj = json.parseToJsonElement(post(photoUrl(baseUrl, space, album, file, "rename", "preview"), body)).jsonObject
        // Falls back to the current file name when the server omits final_name.
        val final = obj["final_name"]?.jsonPrimitive?.content ?: file
        // Matches both a JSON true and the string "true"; a missing field counts as no collision.
        val collision = obj["collision"]?.jsonPrimitive?.content == "true"
        Pair(final, collision)
    }

    /** Bestandsfoto umbenennen; liefert den neuen Dateinamen oder null. */
    suspend fun renamePhoto(
        baseUrl: String, space: String, album: String?, file: String, newStem: String,
    ): String? = withContext(Dispatchers.IO) {
        val body = jsonBody("""{"new_stem":${JsonPrimitive(newStem)}}""")
        // "renamed" holds either the new name or false; false, empty or missing yield null.
        json.parseToJsonElement(post(photoUrl(baseUrl, space, album, file, "rename"), body))
            .jsonObject["renamed"]?.jsonPrimitive?.contentOrNull
            ?.takeIf { it != "false" && it.isNotEmpty() }
    }

    /** EXIF-Datum und GPS speichern, optional umbenennen; liefert den neuen Dateinamen oder null. */
    suspend fun saveExif(
        baseUrl: String, space: String, album: String?, file: String,
        datetime: String?, lat: Double?, lon: Double?, alt: Double?,
        newStem: String?,
    ): String? = withContext(Dispatchers.IO) {
        val obj = buildJsonObject {
            if (datetime != null) put("datetime", datetime)
            // GPS is sent only with both coordinates; altitude alone is dropped.
            if (lat != null && lon != null) put("gps", buildJsonObject {
                put("lat", lat); put("lon", lon); if (alt != null) put("alt", alt)
            })
            if (newStem != null) put("new_stem", newStem)
        }
        // As with renamePhoto, a "renamed" value of false, empty or missing means no rename and
        // yields null.
        json.parseToJsonElement(post(photoUrl(baseUrl, space, album, file, "exif"), jsonBody(obj)))
            .jsonObject["renamed"]?.jsonPrimitive?.contentOrNull
            ?.takeIf { it != "false" && it.isNotEmpty() }
    }

    /** Bearbeitung zurücksetzen (DELETE /edit). */
    suspend fun resetPhoto(baseUrl: String, space: String, album: String?, file: String) =
        withContext(Dispatchers.IO) { delete(photoUrl(baseUrl, space, album, file, "edit")); Unit }

    /** Gesamtzahl der durchlauf+album-Fotos (limit=1). */
    suspend fun durchlaufTotal(baseUrl: String, space: String): Int = withContext(Dispatchers.IO) {
        // Only total is read, so one item keeps the response small.
        decode(TimelineResponse.serializer(), get(api(baseUrl, arrayOf("timeline"), mapOf(
            "space" to space, "referenced" to "false", "folder" to "durchlauf,album", "limit" to "1"))))
            .total
    }
}
