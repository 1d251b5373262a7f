package de.mivano.mpd.api

import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.api_err_empty_response
import de.mivano.mpd.state.Texte
import java.io.IOException
import java.io.OutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.Request

// Trail, share and download calls of MpdApi. They build URLs and request bodies
// and run their work on the IO dispatcher.
// Members used here that are declared elsewhere in the class:
//   private fun String.jsonBody(): RequestBody
//   private fun JsonObject.jsonBody(): RequestBody
//   private fun api(baseUrl: String, vararg segments: String, query: Map<String, String?>): HttpUrl
//   fun get(url: HttpUrl, http: OkHttpClient): String
//   private fun post(url: HttpUrl, body: RequestBody?, http: OkHttpClient): String
//   fun put(url: HttpUrl, body: RequestBody): String
//   fun <T> decode(serializer: KSerializer<T>, text: String): T
//   private fun getLongRunClient(): OkHttpClient
//   fun trailsUrl(baseUrl: String, vararg tail: String, query: Map<String, String?>): HttpUrl
class MpdApi(
    private val json: Json,
) {

    // ── Trails ───────────────────────────────────────────────────────────

    suspend fun trailsSources(baseUrl: String): List<TrailSource> = withContext(Dispatchers.IO) {
        // Only the sources list is returned. Any other fields in the response are dropped.
        decode(
            TrailSourcesResponse.serializer(),
            get(trailsUrl(baseUrl, "sources")),
        ).sources
    }

    /** Tilgt die Orte einer Quelle; from/to wirken nur gemeinsam,
     *  sonst wird die ganze Quelle getilgt. */
    suspend fun trailsDeleteSource(
        baseUrl: String, source: String,
        from: Long? = null, to: Long? = null,
    ) {
        withContext(Dispatchers.IO) {
            val body = buildJsonObject {
                put("source", source)
                put("confirm", source)  // confirm wiederholt den Namen der Quelle
                // from and to are sent only as a pair. With only one of them set, the body has
                // neither, and the whole source is deleted.
                if (from != null && to != null) {
                    put("from", from)
                    put("to", to)
                }
            }
            // The response text is discarded. Callers get only completion or an exception.
            post(trailsUrl(baseUrl, "sources", "delete"), body.jsonBody(), getLongRunClient())
        }
    }

    suspend fun trailsArchive(baseUrl: String): TrailArchiveResponse = withContext(Dispatchers.IO) {
        decode(TrailArchiveResponse.serializer(), get(trailsUrl(baseUrl, "archive")))
    }

    /** Baut das Archiv neu auf (Endpunkt export, Langlauf-Client).
     *  Liefert "count" der Antwort, sonst 0. */
    suspend fun trailsRebuildArchive(baseUrl: String, all: Boolean = true): Int =
        withContext(Dispatchers.IO) {
            // all is sent as "1" or "0", not as true/false.
            val url = trailsUrl(baseUrl, "export", query = mapOf("all" to if (all) "1" else "0"))
            val out = json.parseToJsonElement(post(url, http = getLongRunClient())).jsonObject
            // The count is read from the primitive's content, so both "count": 12 and "count":
            // "12" yield 12. A missing count, a JSON null or a non-integer text yields 0.
            out["count"]?.jsonPrimitive?.content?.toIntOrNull() ?: 0
        }

    /** Download-URL einer Archivdatei. */
    fun trailsArchiveFileUrl(baseUrl: String, name: String): String =
        trailsUrl(baseUrl, "archive", name).toString()

    /** ZIP-URL des Archivs; from/to optional. */
    fun trailsArchiveZipUrl(baseUrl: String, from: String? = null, to: String? = null): String =
        trailsUrl(baseUrl, "archive.zip", query = mapOf("from" to from, "to" to to)).toString()

    /** Export-URL eines Tages (Format, Datum, Zeitzone in Minuten). */
    fun trailsExportDayUrl(baseUrl: String, date: String, tzMinutes: Int, format: String): String =
        trailsUrl(
            baseUrl, "export",
            query = mapOf("format" to format, "date" to date, "tz" to tzMinutes.toString()),
        ).toString()

    // ── Download ─────────────────────────────────────────────────────────

    /** Download von [url] als Stream auf [sink]; schliesst [sink] und
     *  liefert die Anzahl kopierter Bytes. */
    suspend fun downloadStream(url: String, sink: OutputStream): Long = withContext(Dispatchers.IO) {
        // The url is used as given, with no baseUrl or trailsUrl applied. The long-run client is
        // used for large transfers.
        getLongRunClient().newCall(
            Request.Builder().url(url).build(),
        ).execute().use { response ->
            if (!response.isSuccessful) throw MpdHttpException(response.code, "HTTP ${response.code}")
            // sink.use closes the sink even when copying fails or the body is missing. The Long
            // from copyTo is the byte count returned. A missing body throws IOException, so the
            // result is never a silent 0.
            sink.use { out -> response.body?.byteStream()?.copyTo(out) ?: throw IOException(Texte.t(Res.string.api_err_empty_response)) }
        }
    }

    // ── Freigaben ────────────────────────────────────────────────────────

    suspend fun shareList(baseUrl: String, space: String, album: String): List<ShareEntry> =
        withContext(Dispatchers.IO) {
            val url = api(baseUrl, "share", "list", query = mapOf("space" to space, "album_name" to album))
            decode(ShareListResponse.serializer(), get(url)).shares
        }

    suspend fun shareCreate(
        baseUrl: String, space: String, album: String, file: String? = null, expiresDays: Int? = null,
    ): ShareCreated = withContext(Dispatchers.IO) {
        val body = buildJsonObject {
            put("space", space); put("album_name", album)
            // A null file or expiresDays leaves the key out of the body instead of sending a JSON
            // null.
            file?.let { put("file", it) }
            expiresDays?.let { put("expires_days", it) }
        }
        decode(
            ShareCreated.serializer(),
            post(api(baseUrl, "share", "create"), body.jsonBody()),
        )
    }

    suspend fun shareRevoke(baseUrl: String, tokenHash: String) {
        withContext(Dispatchers.IO) {
            val body = buildJsonObject { put("token_hash", tokenHash) }
            post(api(baseUrl, "share", "revoke"), body.jsonBody())
        }
    }

}
