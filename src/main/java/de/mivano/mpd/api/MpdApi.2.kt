package de.mivano.mpd.api

import android.content.Context
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

class MpdApi(private val context: Context) {

    /**
     * ignoreUnknownKeys lets the server add fields without breaking decoding. encodeDefaults
     * writes properties that hold default values instead of leaving them out.
     */
    private val json = Json { ignoreUnknownKeys = true; isLenient = true; encodeDefaults = true }

    /**
     * Each client is built on first use, not when MpdApi is constructed.
     */
    internal val patientClient: OkHttpClient by lazy { NetClient.buildPatient(context) }
    private val longRunClient: OkHttpClient by lazy { NetClient.buildLongRun(context) }

    // ------------------------------------------------------------------ web albums

    /** Fetch an album as an [AlbumEnvelope]: the decoded content plus the raw JSON object. */
    suspend fun album(baseUrl: String, space: String, name: String): AlbumEnvelope =
        withContext(Dispatchers.IO) {
            // The parsed object is kept next to the decoded content because ignoreUnknownKeys
            // drops fields that AlbumContent does not declare, and callers can still read those
            // from the payload.
            val payload = json.parseToJsonElement(get(api(baseUrl, arrayOf("album", space, name))))
                .jsonObject

            AlbumEnvelope(
                content = json.decodeFromJsonElement(AlbumContent.serializer(), payload),
                payload = payload,
            )
        }

    /** Saves the album and returns the response text. */
    suspend fun updateAlbum(
        baseUrl: String, space: String, name: String, body: JsonObject, baseModified: String? = null,
    ): String = withContext(Dispatchers.IO) {
        val builder = Request.Builder()
            .url(api(baseUrl, arrayOf("album", space, name, "update")))
            .post(jsonBody(body))

        // Optional optimistic-concurrency token, sent as a header only when given.
        if (baseModified != null) builder.header("X-MPD-Base-Modified", baseModified)

        val text = run(builder.build())
        text
    }

    /** Lists the album's backups. */
    suspend fun listBackups(baseUrl: String, space: String, name: String): List<BackupEntry> =
        withContext(Dispatchers.IO) {
            val text = get(api(baseUrl, arrayOf("album", space, name, "backups")))
            decode(BackupsResponse.serializer(), text).backups
        }

    /** Restore a backup by filename. */
    suspend fun restoreBackup(baseUrl: String, space: String, name: String, backupFilename: String) {
        withContext(Dispatchers.IO) {
            post(api(baseUrl, arrayOf("album", space, name, "restore"),
                mapOf("backup_filename" to backupFilename)))
        }
    }

    /**
     * Deletes the album. Returns the backup filename from the response, or null if there is none.
     */
    suspend fun deleteAlbum(baseUrl: String, space: String, name: String): String? =
        withContext(Dispatchers.IO) {
            val text = delete(api(baseUrl, arrayOf("album", space, name)))
            // A missing "backup" key or a JSON null both give null. A response that is not a JSON
            // object throws.
            json.parseToJsonElement(text).jsonObject["backup"]?.jsonPrimitive?.contentOrNull
        }

    /** Undo a just-deleted album by restoring its backup. */
    suspend fun undoDeleteAlbum(baseUrl: String, space: String, name: String, backupFilename: String) {
        withContext(Dispatchers.IO) {
            post(api(baseUrl, arrayOf("album", space, name, "undo-delete"),
                mapOf("backup_filename" to backupFilename)))
        }
    }

    fun httpClient(): OkHttpClient = client

    suspend fun fetchText(url: String): String = withContext(Dispatchers.IO) {
        run(Request.Builder().url(url).build())
    }

    /** Fetches at most the first [bytes] characters of [url], asking the server for a byte range. */
    suspend fun fetchTextHead(url: String, bytes: Int = 512): String = withContext(Dispatchers.IO) {
        // The Range end is inclusive, so the default of 512 asks for bytes 0-511.
        val text = run(Request.Builder().url(url).header("Range", "bytes=0-${bytes - 1}").build())
        // The server may ignore Range and send the whole body, so the text is cut here as well.
        // The cut counts characters rather than bytes.
        if (text.length > bytes) text.take(bytes) else text
    }

    /** Downloads [url] into a new file in [dir] whose name ends with [suffix]. */
    suspend fun downloadToCache(dir: File, url: String, suffix: String = ""): File =
        withContext(Dispatchers.IO) {
            val request = Request.Builder().url(url).build()
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                // The temp file is created only after the status check, so an HTTP error never
                // creates a file.
                val out = File.createTempFile("download", suffix, dir)
                response.body!!.byteStream().use { input ->
                    out.outputStream().use { output -> input.copyTo(output) }
                }
                out
            }
        }

    // ------------------------------------------------------------------ photo endpoints

    private fun photoUrl(baseUrl: String, space: String, folder: String, file: String, vararg tail: String): HttpUrl =
        api(baseUrl, arrayOf("photo", space, folder, file, *tail))

    // ------------------------------------------------------------------ companion link

    /**
     * Returns the `enabled` flag from /companion/status, or false if it is missing or the
     * request fails.
     */
    suspend fun companionStatus(baseUrl: String): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                // Malformed JSON, a non-object body, or an "enabled" that is not a boolean all end
                // up as false.
                json.parseToJsonElement(get(api(baseUrl, arrayOf("companion", "status"))))
                    .jsonObject["enabled"]?.jsonPrimitive?.booleanOrNull ?: false
            } catch (e: Throwable) { false }
        }
    }
}
