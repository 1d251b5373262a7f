package de.mivano.mpd.api

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

class MpdApi {

    internal val json: Json

    // Meldet den Modulschlüssel einer Route, die der Server nicht kennt.
    private var onModuleMissing: ((String) -> Unit)? = null

    // Vom Server signalisiertes "Initialpasswort ändern".
    private var onMustChangePassword: (() -> Unit)? = null


    // ─── Teilen via E-Mail ───────────────────────────────────────────────────

    suspend fun shareSendEmail(
        baseUrl: String, token: String, toEmail: String,
        toName: String? = null, personalMessage: String? = null,
    ) = withContext(Dispatchers.IO) {
        val body = jsonBody(buildJsonObject {
            put("token", JsonPrimitive(token))
            put("to_email", JsonPrimitive(toEmail))
            // Null or blank optional fields are left out of the body rather than sent empty.
            if (!toName.isNullOrBlank()) put("to_name", JsonPrimitive(toName))
            if (!personalMessage.isNullOrBlank()) put("personal_message", JsonPrimitive(personalMessage))
        })
        post(api(baseUrl, "share", "send-email"), body, patientClient)
        // Returns Unit so the caller does not get the raw response body.
        Unit
    }

    /** Geteilte Empfänger. */
    suspend fun contacts(baseUrl: String): List<ShareContact> = withContext(Dispatchers.IO) {
        decode(ContactsResponse.serializer(), get(api(baseUrl, "contacts"))).contacts
    }

    // ─── Beitragen ───────────────────────────────────────────────────────────

    /** Liste der Beitragslinks. */
    suspend fun contribList(baseUrl: String): List<ContribEntry> = withContext(Dispatchers.IO) {
        decode(ContribListResponse.serializer(), get(api(baseUrl, "contrib", "list"))).contribs
    }

    /** Erzeugt einen Beitragslink für einen Bereich und Ordner. */
    suspend fun contribCreate(
        baseUrl: String, space: String, folderName: String,
        expiresDays: Int, maxFiles: Int,
    ): ContribCreated = withContext(Dispatchers.IO) {
        val body = jsonBody(buildJsonObject {
            put("space", JsonPrimitive(space))
            put("folder_name", JsonPrimitive(folderName))
            put("expires_days", JsonPrimitive(expiresDays))
            put("max_files", JsonPrimitive(maxFiles))
        })
        decode(
            ContribCreated.serializer(),
            post(api(baseUrl, "contrib", "create"), body),
        )
    }

    /** Widerruft einen Beitragslink anhand des `token_hash`. */
    suspend fun contribRevoke(baseUrl: String, tokenHash: String) = withContext(Dispatchers.IO) {
        val body = jsonBody(buildJsonObject {
            put("token_hash", JsonPrimitive(tokenHash))
        })
        post(api(baseUrl, "contrib", "revoke"), body)
        Unit
    }

    // Einheitliche Fehlerbehandlung: `code == "must_change_password"` löst
    // onMustChangePassword aus, fehlende Routen melden ihr Modul über onModuleMissing.
    private fun fail(status: Int, text: String, request: Request): Nothing {
        // A body that is not a JSON object gives null here instead of throwing, so the caller
        // still gets the HTTP error rather than a parse error.
        val obj = runCatching { json.parseToJsonElement(text).jsonObject }.getOrNull()
        // Missing fields and non-primitive values both read as null.
        fun field(name: String) = runCatching { obj?.get(name)?.jsonPrimitive?.content }.getOrNull()
        val code = field("code")
        // The callback runs before the exception is thrown, and the request still fails.
        if (code == "must_change_password") onMustChangePassword?.invoke()
        // Without a "detail" field the message falls back to the status, e.g. "HTTP 404".
        val ex = MpdHttpException(status, field("detail") ?: "HTTP $status", code)
        if (ex.routeMissing) {
            // Only the encoded path is matched, without query or host.
            val key = moduleKeyForPath(request.url.encodedPath)
            if (key != null) onModuleMissing?.invoke(key)
        }
        throw ex
    }

    /** Führt einen OkHttp-Request aus, mappt HTTP-Fehler auf einheitliche
     *  MPD-Exceptions und liefert Statuscode und Body zurück. */
    private fun runWithCode(req: Request, http: OkHttpClient = client): Pair<Int, String> =
        http.newCall(req).execute().use { res ->
            val body = res.body?.string().orEmpty()
            // The body is read before the success check so fail() can read the server's error
            // text. `use` closes the response even when fail() throws.
            if (!res.isSuccessful) fail(res.code, body, req)
            // The status is returned too, so callers can tell apart success codes such as 200 and
            // 204.
            res.code to body
        }

    /** Führt einen OkHttp-Request aus, mappt HTTP-Fehler auf einheitliche
     *  MPD-Exceptions und liefert den Body zurück. */
    private fun run(req: Request, http: OkHttpClient = client): String =
        http.newCall(req).execute().use { res ->
            val body = res.body?.string().orEmpty()
            if (!res.isSuccessful) fail(res.code, body, req)
            body
        }

    /** Ruft das Serverzertifikat ab. */
    suspend fun fetchServerCert(baseUrl: String): CertInfo =
        withContext(Dispatchers.IO) { fetchServerCertRequest(baseUrl) }

    // ─── Pfad-/Hash-Helfer ───────────────────────────────────────────────────

    companion object {
        internal fun sha256Hex(data: ByteArray): String =
            de.mivano.mpd.util.sha256Hex(data, true)

        // Dient nur der Pfad-Kodierung; Schema und Host sind Platzhalter.
        private fun encodedUrl(vararg segs: String): HttpUrl {
            // Only encodedPath is ever read, so scheme and host never reach a request.
            val b = HttpUrl.Builder().scheme("http").host("x")
            // Each segment is percent-encoded, so a name containing "/" or spaces stays a single
            // path segment.
            for (s in segs) b.addPathSegment(s)
            return b.build()
        }
        fun thumbnailPath(space: String, album: String, file: String, size: String): String =
            encodedUrl("api", "thumbnail", space, album, file).encodedPath + "?size=" + size
        fun originalPath(space: String, album: String, file: String): String =
            encodedUrl("api", "photo", space, album, file, "download").encodedPath
        fun videoThumbPath(space: String, album: String, file: String): String =
            encodedUrl("api", "video-thumb", space, album, file).encodedPath
        fun documentPath(space: String, album: String, file: String): String =
            encodedUrl("api", "document", space, album, file).encodedPath
    }

    data class DeleteResult(val wasThumbnail: Boolean, val removedFromJson: Boolean)
}
