/*
 * Wraps the MPD server's HTTP API in an OkHttp client whose suspend methods each switch to
 * Dispatchers.IO, build a URL through api() and apiUrl (base URL, then an "api" segment, path
 * segments and the non-null query entries) and send it through get, post, put, patch or delete,
 * which all end in run. Response bodies are decoded with the lenient Json instance, or single
 * fields are picked from a parsed JsonObject. Auth state lives only in SettingsStore: the cookie
 * jar and ApiInterceptor read it on every request, and login, the cookie jar and logout write it.
 * Non-2xx responses go through fail, which throws MpdHttpException and can fire the
 * onMustChangePassword and onModuleMissing hooks, as the interceptor also can for 409 and 403
 * responses. The lazily built clients share one TLS setup that accepts a system-trusted chain or a
 * leaf certificate whose SHA-256 equals the pinned fingerprint.
 */
package de.mivano.mpd.api

import de.mivano.mpd.data.SettingsStore
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.api_err_empty_response
import de.mivano.mpd.shared.res.api_err_invalid_address
import de.mivano.mpd.shared.res.api_err_no_thumbnail
import de.mivano.mpd.state.Texte
import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.security.KeyStore
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.KSerializer
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * HTTP client for the MPD API.
 *
 * Auth: `/login` returns a bearer token, which is stored in [SettingsStore]. An
 * `mpd_session` cookie is kept and replayed as well.
 *
 * TLS policy:
 *   - Server cert signed by a trusted CA → accepted.
 *   - Untrusted cert → rejected unless its SHA-256 matches the pinned fingerprint.
 */
class MpdApi(private val settings: SettingsStore) {

    /**
     * Keeps no cookies in memory; the mpd_session value and its expiry go to SettingsStore, so
     * every client derived from client, and every new MpdApi built on the same store, sees the
     * same session.
     */
    private val cookieJar = object : CookieJar {
        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
            // Only the first cookie named mpd_session is looked at; responses that don't set it
            // leave the stored session untouched. A cookie whose expiry is at or before now clears
            // the stored session instead of saving it.
            cookies.firstOrNull { it.name == "mpd_session" }?.let { c ->
                if (c.expiresAt <= System.currentTimeMillis()) {
                    settings.clearSession()
                } else {
                    settings.saveSession(c.value, c.expiresAt)
                }
            }
        }

        // Called by OkHttp for every request, so a session saved by one response is sent with the
        // next request without rebuilding the client.
        override fun loadForRequest(url: HttpUrl): List<Cookie> {
            // No stored session means no cookies are sent.
            val (value, expiresAt) = settings.session() ?: return emptyList()
            // An expired session is only withheld here; it is not cleared from SettingsStore.
            if (expiresAt <= System.currentTimeMillis()) return emptyList()
            // The cookie is rebuilt for whatever host is being requested, with path "/", so it
            // matches every path on that host even if the base URL changes.
            val cookie = Cookie.Builder()
                .name("mpd_session")
                .value(value)
                .domain(url.host)
                .path("/")
                .build()
            // At most one cookie is ever returned.
            return listOf(cookie)
        }
    }

    /**
     * Platform default trust manager; init with a null KeyStore makes the factory use the system's
     * default CA store. Lazy, so the factory is built only on the first TLS handshake.
     */
    private val systemTrust: X509TrustManager by lazy {
        // The default algorithm is whatever the platform reports, so no specific algorithm name is
        // hard-coded.
        val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        tmf.init(null as KeyStore?)
        // first throws NoSuchElementException if the factory offers no X509TrustManager, which
        // surfaces on the first TLS connection.
        tmf.trustManagers.first { it is X509TrustManager } as X509TrustManager
    }

    /**
     * Trust manager given to the SSLContext: the system CA check runs first, and the pinned
     * fingerprint is consulted only when that check throws a CertificateException.
     */
    private val trustManager = object : X509TrustManager {
        // Client certificates are judged by the system trust manager alone; no pin applies to
        // them.
        override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) =
            systemTrust.checkClientTrusted(chain, authType)

        // Other exception types from the system check are not caught and propagate unchanged.
        override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
            try {
                systemTrust.checkServerTrusted(chain, authType)
            } catch (e: CertificateException) {
                // In a TLS chain the server's own (leaf) certificate comes first, so only the leaf
                // is pinned; intermediates are not checked.
                val leaf = chain[0]
                // Hashes the DER encoding of the whole certificate, the same input
                // fetchServerCertRequest hashes, so a fingerprint shown to the user there can be
                // stored and matched here.
                val hex = leaf.encoded.sha256Hex()
                // On a mismatch the original CertificateException is rethrown, so the handshake
                // fails with the CA error rather than a pin error.
                if (hex != settings.trustedCertSha256) throw e
            }
        }

        // Accepted issuers are the system CAs; the pin does not add an issuer.
        override fun getAcceptedIssuers(): Array<X509Certificate> = systemTrust.acceptedIssuers
    }

    /**
     * Built on first use; patientClient and longRunClient are derived from it with newBuilder, so
     * all three share the cookie jar, interceptor, TLS settings and connection pool.
     */
    internal val client: OkHttpClient by lazy {
        // No key managers (null) and the default SecureRandom (null); only the trust decision is
        // customised.
        val sslContext = SSLContext.getInstance("TLS").apply { init(null, arrayOf(trustManager), null) }
        // Captured once and used as the first check in the verifier below.
        val defaultHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier()

        // Only the connect timeout is set; reads use OkHttp's default of 10 s, which is why the
        // longer-timeout copies exist.
        val b = OkHttpClient.Builder()
            .cookieJar(cookieJar)
            .connectTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(ApiInterceptor())
        // A host name mismatch is accepted only for the pinned certificate.
        b.sslSocketFactory(sslContext.socketFactory, trustManager)
            .hostnameVerifier(HostnameVerifier { host, session ->
                if (defaultHostnameVerifier.verify(host, session)) return@HostnameVerifier true
                // The leaf comes from the negotiated session; an empty chain or a non-X509
                // certificate rejects the host.
                val leaf = session.peerCertificates.firstOrNull() as? X509Certificate
                    ?: return@HostnameVerifier false
                // Same fingerprint comparison as the trust manager, so a pinned certificate passes
                // both the chain check and the host name check even when its names don't cover the
                // host.
                leaf.encoded.sha256Hex() == settings.trustedCertSha256
            })
            .build()
    }

    /**
     * Inner class so it can read settings, json and the two hooks of the enclosing MpdApi; it is
     * an application interceptor, so it runs once per call before the cookie jar adds its cookie.
     */
    private inner class ApiInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            // Inject bearer token if we have one. If the caller already set an
            // Authorization header, leave it.
            val req = chain.request()
            // Read on every request, so a token saved by login takes effect immediately.
            val bearer = settings.bearerToken()
            // A request can carry both this header and the session cookie from the cookie jar.
            val exchanged = if (bearer != null && req.header("Authorization") == null) {
                req.newBuilder().header("Authorization", "Bearer $bearer").build()
            } else req
            // The response is not consumed here; run and runWithCode read the body and map errors
            // later.
            val resp = chain.proceed(exchanged)
            // Only inspect 409 module_missing when it looks like a JSON envelope.
            if (resp.code == 409) {
                // peekBody copies at most 4096 bytes without consuming the stream, so the caller
                // can still read the whole body; a longer envelope is cut off and its decode below
                // fails.
                val bodyStr = resp.peekBody(4096).string()
                // A cheap substring test avoids decoding every 409 body as JSON.
                if (bodyStr.contains("module_missing")) {
                    // runCatching swallows decode failures, so a 409 that isn't a well-formed
                    // ErrorResponse is passed on without firing the hook.
                    runCatching {
                        val err = json.decodeFromString<ErrorResponse>(bodyStr)
                        // The hook runs on the thread executing the call, which here is a
                        // Dispatchers.IO thread, not the main thread.
                        if (err.error == "module_missing") err.module?.let { onModuleMissing?.invoke(it) }
                    }
                }
            }
            // Driven by a response header, independent of the body; fail checks the body's code
            // separately, so a 403 carrying both the header and that code reaches the hook from
            // both places.
            if (resp.code == 403 && resp.header("X-MPD-Password-Expired") == "1") {
                onMustChangePassword?.invoke()
            }
            // Returned unchanged in every case; this interceptor only observes status codes.
            return resp
        }
    }

    /** Optional hook, called with the name of a module the server reports as missing. */
    var onModuleMissing: ((String) -> Unit)? = null

    /** Optional hook, called when the server requires the password to be changed. */
    var onMustChangePassword: (() -> Unit)? = null

    /**
     * ignoreUnknownKeys lets server responses carry fields the data classes don't declare; a
     * missing required field still throws a SerializationException.
     */
    private val json = Json { ignoreUnknownKeys = true }
    /**
     * Media type for every JSON request body built by jsonBody.
     */
    private val jsonType = "application/json".toMediaType()

    /** Copy of [client] with a 60 s read timeout. */
    private val patientClient: OkHttpClient by lazy {
        // Same pool, dispatcher, interceptor and cookie jar as client; only the read timeout is
        // raised to 60 s.
        client.newBuilder().readTimeout(60, TimeUnit.SECONDS).build()
    }

    /** Copy of [client] with a 15 min read timeout, for long-running requests. */
    private val longRunClient: OkHttpClient by lazy {
        // Used for server-side jobs such as the trails derive, export and source-delete calls,
        // where the response can take minutes.
        client.newBuilder().readTimeout(15, TimeUnit.MINUTES).build()
    }

    /**
     * Serialises the whole object to text; for bodies built with buildJsonObject.
     */
    private fun jsonBody(obj: JsonObject): RequestBody = obj.toString().toRequestBody(jsonType)

    /**
     * For bodies already encoded as JSON text by a serializer or by hand.
     */
    private fun jsonBody(text: String): RequestBody = text.toRequestBody(jsonType)

    /**
     * OkHttp's post requires a non-null body, so calls without payload send this zero-length body
     * with no media type.
     */
    private fun emptyBody(): RequestBody = ByteArray(0).toRequestBody()

    /**
     * Turns the vararg into a list for apiUrl; an unparseable baseUrl throws an IOException there.
     */
    private fun api(baseUrl: String, vararg segments: String, query: Map<String, String?> = emptyMap()): HttpUrl =
        apiUrl(baseUrl, segments.toList(), query)

    /**
     * The http parameter lets callers pick patientClient for slow endpoints; the request is a
     * plain GET.
     */
    internal fun get(url: HttpUrl, http: OkHttpClient = client): String =
        run(Request.Builder().url(url).build(), http)

    /**
     * Defaults to an empty body and the default client; trails calls pass longRunClient.
     */
    private fun post(url: HttpUrl, body: RequestBody = emptyBody(), http: OkHttpClient = client): String =
        run(Request.Builder().url(url).post(body).build(), http)

    /**
     * put, patch and delete always use the default client and its 10 s read timeout.
     */
    internal fun put(url: HttpUrl, body: RequestBody): String =
        run(Request.Builder().url(url).put(body).build())

    private fun patch(url: HttpUrl, body: RequestBody): String =
        run(Request.Builder().url(url).patch(body).build())

    /**
     * With a null body the DELETE is sent without one.
     */
    internal fun delete(url: HttpUrl, body: RequestBody? = null): String =
        run(Request.Builder().url(url).delete(body).build())

    /** Decodes [text] with the lenient [json] instance (unknown keys are ignored). */
    internal fun <T> decode(serializer: KSerializer<T>, text: String): T = json.decodeFromString(serializer, text)

    // ─── Auth ──────────────────────────────────────────────────────────────────────

    /** Exchanges credentials for a bearer token. Saves it and its expiry to SettingsStore. */
    suspend fun login(baseUrl: String, username: String, password: String): Unit = withContext(Dispatchers.IO) {
        // The request body is encoded by the LoginRequest serializer rather than built by hand.
        val body = jsonBody(json.encodeToString(LoginRequest.serializer(), LoginRequest(username, password)))
        // A non-2xx answer throws from run before any token is saved.
        val parsed = decode(LoginResponse.serializer(), post(api(baseUrl, "login"), body))
        // Without a token in the response, the stored bearer is left as it was. expiresIn is read
        // as seconds and turned into an absolute time in milliseconds: expiresIn 3600 at time T
        // saves T + 3,600,000.
        parsed.token?.let { token ->
            settings.saveBearer(token, System.currentTimeMillis() + parsed.expiresIn * 1000)
        }
        // Explicit Unit so the block's value is not the result of let.
        Unit
    }

    /**
     * Auth headers for the current login: the bearer token if present, otherwise an
     * unexpired session cookie.
     */
    fun authHeaders(): Map<String, String> {
        // The bearer token wins; the cookie is only used when there is no token, so this map never
        // holds both, unlike requests through client.
        val token = settings.bearerToken()
        if (token != null) return mapOf("Authorization" to "Bearer $token")
        val session = settings.session()
        // An expiry equal to now counts as expired, the same rule loadForRequest applies.
        if (session != null && session.second > System.currentTimeMillis()) {
            // Formats the cookie by hand as name=value, the same pair the cookie jar would send.
            return mapOf("Cookie" to "mpd_session=${session.first}")
        }
        return emptyMap()
    }

    suspend fun whoami(baseUrl: String): WhoAmI = withContext(Dispatchers.IO) {
        // Decodes the identity the server associates with the current token or cookie; a 401 or
        // 403 throws through fail.
        decode(WhoAmI.serializer(), get(api(baseUrl, "whoami")))
    }

    suspend fun changePassword(baseUrl: String, oldPassword: String, newPassword: String): Unit =
        withContext(Dispatchers.IO) {
            val body = jsonBody(
                json.encodeToString(ChangePasswordRequest.serializer(), ChangePasswordRequest(oldPassword, newPassword))
            )
            // The response body is discarded; only failure matters.
            post(api(baseUrl, "account", "change-password"), body)
            Unit
        }

    // ─── Albums ────────────────────────────────────────────────────────────────────

    suspend fun albums(baseUrl: String): List<AlbumSummary> = withContext(Dispatchers.IO) {
        // The wrapper object is decoded and only its albums list is returned.
        decode(AlbumsResponse.serializer(), get(api(baseUrl, "albums"))).albums
    }

    // ------------------------------------------------------------------ web albums

    /** Fetch an album as an [AlbumEnvelope]: the decoded content plus the raw JSON object. */
    suspend fun album(baseUrl: String, space: String, name: String): AlbumEnvelope =
        withContext(Dispatchers.IO) {
            // The body is parsed once; jsonObject throws IllegalArgumentException if the top level
            // is not an object.
            val payload = json.parseToJsonElement(get(api(baseUrl, "album", space, name)))
                .jsonObject

            // content is decoded from the same element that raw keeps, so raw still holds the keys
            // AlbumContent ignores.
            AlbumEnvelope(
                content = json.decodeFromJsonElement(AlbumContent.serializer(), payload),
                raw = payload,
            )
        }

    /** Saves the album and returns the response text. */
    suspend fun updateAlbum(
        baseUrl: String, space: String, name: String, body: JsonObject, baseModified: String? = null,
    ): String = withContext(Dispatchers.IO) {
        // Built by hand instead of with post() because an optional header has to be added.
        val builder = Request.Builder()
            .url(api(baseUrl, "album", space, name, "update"))
            .post(jsonBody(body))

        // Optional optimistic-concurrency token, sent as a header only when given.
        if (baseModified != null) builder.header("X-MPD-Base-Modified", baseModified)

        // Default client; the response text is returned undecoded.
        run(builder.build())
    }

    /** Lists the album's backups. */
    suspend fun listBackups(baseUrl: String, space: String, name: String): List<BackupEntry> =
        withContext(Dispatchers.IO) {
            // The backups list is decoded from the response wrapper.
            val text = get(api(baseUrl, "album", space, name, "backups"))
            decode(BackupsResponse.serializer(), text).backups
        }

    /** Restore a backup by filename. */
    suspend fun restoreBackup(baseUrl: String, space: String, name: String, backupFilename: String) {
        withContext(Dispatchers.IO) {
            // The backup filename travels as a query parameter; the response is discarded.
            post(api(baseUrl, "album", space, name, "restore",
                query = mapOf("backup_filename" to backupFilename)))
        }
    }

    /**
     * Deletes the album. Returns the backup filename from the response, or null if there is none.
     */
    suspend fun deleteAlbum(baseUrl: String, space: String, name: String): String? =
        withContext(Dispatchers.IO) {
            // A missing backup key or a JSON null yields null; a body that isn't a JSON object
            // throws.
            val text = delete(api(baseUrl, "album", space, name))
            json.parseToJsonElement(text).jsonObject["backup"]?.jsonPrimitive?.contentOrNull
        }

    /** Undo a just-deleted album by restoring its backup. */
    suspend fun undoDeleteAlbum(baseUrl: String, space: String, name: String, backupFilename: String) {
        withContext(Dispatchers.IO) {
            // Same query shape as restoreBackup, but sent to the undo-delete path.
            post(api(baseUrl, "album", space, name, "undo-delete",
                query = mapOf("backup_filename" to backupFilename)))
        }
    }

    /**
     * Hands out the shared client so other code gets the same TLS pinning, cookies and bearer
     * injection.
     */
    fun httpClient(): OkHttpClient = client

    /**
     * Takes an absolute URL; Request.Builder.url throws IllegalArgumentException when it can't be
     * parsed. Errors go through run and fail.
     */
    suspend fun fetchText(url: String): String = withContext(Dispatchers.IO) {
        run(Request.Builder().url(url).build())
    }

    /** Fetches at most the first [bytes] characters of [url], asking the server for a byte range. */
    suspend fun fetchTextHead(url: String, bytes: Int = 512): String = withContext(Dispatchers.IO) {
        // Range is inclusive, so the default 512 asks for bytes=0-511.
        val text = run(Request.Builder().url(url).header("Range", "bytes=0-${bytes - 1}").build())
        // Trims the text when the server ignores Range and returns the whole body with 200.
        if (text.length > bytes) text.take(bytes) else text
    }

    /** Downloads [url] into a new file in [dir] whose name ends with [suffix]. */
    suspend fun downloadToCache(dir: File, url: String, suffix: String = ""): File =
        withContext(Dispatchers.IO) {
            // Calls OkHttp directly instead of run so the body is streamed to disk rather than
            // read into a String; a non-2xx status becomes a plain IOException, not
            // MpdHttpException, and fail's hooks are not called.
            val request = Request.Builder().url(url).build()
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                // mkdirs makes sure the cache directory exists and its result is ignored.
                // createTempFile adds a random part between "download" and suffix; with the
                // default empty suffix the name gets no extension. The caller owns and must delete
                // the file.
                val out = File.createTempFile("download", suffix, dir.apply { mkdirs() })
                // Both streams are closed by use even when the copy fails halfway.
                response.body!!.byteStream().use { input ->
                    out.outputStream().use { output -> input.copyTo(output) }
                }
                // The file is returned after the response is closed.
                out
            }
        }

    // ------------------------------------------------------------------ photo endpoints

    private fun photoUrl(baseUrl: String, space: String, folder: String?, file: String, vararg tail: String): HttpUrl =
        api(baseUrl, "photo", space, folder.orEmpty(), file, *tail)

    // ------------------------------------------------------------------ companion link

    /**
     * Returns the `enabled` flag from /companion/status, or false if it is missing or the
     * request fails.
     */
    suspend fun companionStatus(baseUrl: String): Boolean {
        // Every failure, including network and parse errors, becomes false, as does a missing or
        // non-boolean enabled value.
        return withContext(Dispatchers.IO) {
            try {
                json.parseToJsonElement(get(api(baseUrl, "companion", "status")))
                    .jsonObject["enabled"]?.jsonPrimitive?.booleanOrNull ?: false
            } catch (e: Throwable) { false }
        }
    }

    // ---- Bestandsfoto: EXIF / Bearbeiten / Umbenennen ----

    // POST /api/companion/suggest {text} → nicht-leere Vorschlagstexte
    suspend fun companionSuggest(baseUrl: String, text: String): List<String> =
        withContext(Dispatchers.IO) {
            // Builds {"text": ...} directly from a JsonPrimitive, so the text is escaped by the
            // serializer.
            val body = jsonBody(JsonObject(mapOf("text" to JsonPrimitive(text))))
            // A non-2xx status throws through fail before any parsing.
            val txt = post(api(baseUrl, "companion", "suggest"), body)
            // Entries without a text field are dropped, blank texts are filtered out, and a
            // missing suggestions array gives an empty list.
            json.parseToJsonElement(txt).jsonObject["suggestions"]?.jsonArray
                ?.mapNotNull { it.jsonObject["text"]?.jsonPrimitive?.contentOrNull }
                ?.filter { it.isNotBlank() } ?: emptyList()
        }

    suspend fun exif(baseUrl: String, space: String, album: String?, file: String): ExifData =
        withContext(Dispatchers.IO) {
            // A null album becomes an empty path segment through photoUrl's orEmpty.
            decode(ExifData.serializer(), get(photoUrl(baseUrl, space, album, file, "exif")))
        }

    /** POST /edit → ggf. Backup-Bilddatei (Serverpfad) oder null. */
    suspend fun editPhoto(
        baseUrl: String, space: String, album: String?, file: String, params: PhotoEditParams,
    ): String? = withContext(Dispatchers.IO) {
        // Parameters are serialised by their own serializer, so the body has exactly
        // PhotoEditParams' fields.
        val body = jsonBody(json.encodeToString(PhotoEditParams.serializer(), params))
        // Errors from the edit itself still throw; only reading the answer is lenient.
        val txt = post(photoUrl(baseUrl, space, album, file, "edit"), body)
        // runCatching turns a non-JSON body or a non-primitive backup value into null.
        runCatching { json.parseToJsonElement(txt).jsonObject["backup"]?.jsonPrimitive?.content }.getOrNull()
    }

    /** Vorschau: (finaler Name, Kollision?). */
    suspend fun renamePreview(
        baseUrl: String, space: String, album: String?, file: String, newStem: String,
    ): Pair<String, Boolean> = withContext(Dispatchers.IO) {
        // JsonPrimitive's toString yields a quoted, escaped JSON string, so a stem a"b is sent as
        // {"new_stem":"a\"b"}.
        val body = jsonBody("""{"new_stem":${JsonPrimitive(newStem)}}""")
        // Posts to the rename/preview subpath; the body must be a JSON object.
        val obj = json.parseToJsonElement(post(photoUrl(baseUrl, space, album, file, "rename", "preview"), body)).jsonObject
        // Without final_name the current file name is reported, as if the rename kept it.
        val final = obj["final_name"]?.jsonPrimitive?.content ?: file
        // Comparing content with "true" accepts both JSON true and the string "true"; anything
        // else, or a missing key, means no collision.
        val collision = obj["collision"]?.jsonPrimitive?.content == "true"
        Pair(final, collision)
    }

    /** Bestandsfoto umbenennen; liefert den neuen Dateinamen oder null. */
    suspend fun renamePhoto(
        baseUrl: String, space: String, album: String?, file: String, newStem: String,
    ): String? = withContext(Dispatchers.IO) {
        // Same body shape as renamePreview.
        val body = jsonBody("""{"new_stem":${JsonPrimitive(newStem)}}""")
        // renamed is read as text: a missing key, "false" (a JSON false has that content) or an
        // empty string all yield null.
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
        // Only the parts that were given are sent: datetime when non-null, gps only when both lat
        // and lon are set, alt only inside gps, new_stem when non-null. lat 48.1, lon 11.5 and alt
        // null give {"gps":{"lat":48.1,"lon":11.5}}.
        val obj = buildJsonObject {
            if (datetime != null) put("datetime", datetime)
            if (lat != null && lon != null) put("gps", buildJsonObject {
                put("lat", lat); put("lon", lon); if (alt != null) put("alt", alt)
            })
            if (newStem != null) put("new_stem", newStem)
        }
        // The answer is read the same way as in renamePhoto.
        json.parseToJsonElement(post(photoUrl(baseUrl, space, album, file, "exif"), jsonBody(obj)))
            .jsonObject["renamed"]?.jsonPrimitive?.contentOrNull
            ?.takeIf { it != "false" && it.isNotEmpty() }
    }

    /** Bearbeitung zurücksetzen (DELETE /edit). */
    suspend fun resetPhoto(baseUrl: String, space: String, album: String?, file: String) =
        withContext(Dispatchers.IO) { delete(photoUrl(baseUrl, space, album, file, "edit")); Unit }

    /** The photo editor's name for [resetPhoto]. */
    suspend fun deleteEdit(baseUrl: String, space: String, album: String?, file: String) =
        resetPhoto(baseUrl, space, album, file)

    /** Gesamtzahl der durchlauf+album-Fotos (limit=1). */
    suspend fun durchlaufTotal(baseUrl: String, space: String): Int = withContext(Dispatchers.IO) {
        // limit=1 keeps the page small, since only total is returned; folder is a comma-joined
        // list sent as one value.
        decode(TimelineResponse.serializer(), get(api(baseUrl, "timeline", query = mapOf(
            "space" to space, "referenced" to "false", "folder" to "durchlauf,album", "limit" to "1"))))
            .total
    }

    // -- Timeline --------------------------------------------------------

    /** GET timeline - one cursor page of the timeline. */
    suspend fun timeline(baseUrl: String, cursor: String?, limit: Int = 200): TimelineResponse =
        withContext(Dispatchers.IO) {
            // A null cursor is left out of the query by apiUrl, which requests the first page.
            decode(
                TimelineResponse.serializer(),
                get(api(baseUrl, "timeline", query = mapOf("limit" to "$limit", "cursor" to cursor)))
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
            // kind becomes part of one path segment: kind photos asks for unassigned-photos.
            decode(
                UnassignedResponse.serializer(),
                get(api(baseUrl, "album", space, album, "unassigned-$kind"))
            ).unassigned
        }

    // -- Tours ------------------------------------------------------------

    suspend fun tours(baseUrl: String): List<TourListEntry> =
        withContext(Dispatchers.IO) {
            // The tours list is decoded from the response wrapper.
            decode(ToursResponse.serializer(), get(api(baseUrl, "tours"))).tours
        }

    // -- GPX files ---------------------------------------------------------

    /** GPX filenames of the album in [space] (GET gpx-files). */
    suspend fun gpxFiles(baseUrl: String, space: String, album: String): List<String> =
        withContext(Dispatchers.IO) {
            // Space and album are path segments, each percent-encoded by apiUrl.
            decode(
                GpxFilesResponse.serializer(),
                get(api(baseUrl, "gpx-files", space, album))
            ).files
        }

    /**
     * Returns the URL as text for callers that load it themselves.
     */
    fun tourFileUrl(baseUrl: String, tour: TourListEntry): String {
        // With a folder the URL is tours/file/<folder>/<filename>, otherwise tours/<filename>;
        // every segment is percent-encoded, so a space becomes %20.
        val url = if (tour.folder.isNotEmpty()) api(baseUrl, "tours", "file", tour.folder, tour.filename)
        else api(baseUrl, "tours", tour.filename)
        return url.toString()
    }

    /**
     * Place [tour] into the album in [space] (POST tours/place).
     * [resolveDuplicate] is passed on to the server as `append`.
     */
    suspend fun placeTour(
        baseUrl: String, tour: TourListEntry, album: String, space: String, resolveDuplicate: Boolean
    ): TourPlaced = withContext(Dispatchers.IO) {
        // All five fields are always sent; append carries resolveDuplicate as a JSON boolean.
        val body = jsonBody(buildJsonObject {
            put("folder", JsonPrimitive(tour.folder))
            put("filename", JsonPrimitive(tour.filename))
            put("album", JsonPrimitive(album))
            put("space", JsonPrimitive(space))
            put("append", JsonPrimitive(resolveDuplicate))
        })
        // The response must be a JSON object or this throws.
        val response = json.parseToJsonElement(post(api(baseUrl, "tours", "place"), body)).jsonObject
        // file falls back to the tour's own filename when the server doesn't report one; action
        // stays null when missing.
        TourPlaced(
            file = response["file"]?.jsonPrimitive?.contentOrNull ?: tour.filename,
            // Album the GPX came from, null when absent or blank
            sourceAlbum = response["source_album"]?.jsonPrimitive?.contentOrNull?.takeIf { it.isNotBlank() },
            // What the server did with the GPX
            action = response["action"]?.jsonPrimitive?.contentOrNull
        )
    }

    /** Delete the tour's file (DELETE tours/file/<folder>/<filename>); true if the server reports it recycled. */
    suspend fun deleteTour(baseUrl: String, tour: TourListEntry): Boolean = withContext(Dispatchers.IO) {
        // Always uses the tours/file/<folder>/<filename> form.
        val url = api(baseUrl, "tours", "file", tour.folder, tour.filename)
        // Errors from the DELETE throw; only parsing the answer is lenient below.
        val response = delete(url)
        // true only when recycled has the content "true"; a missing key or a non-JSON body gives
        // false.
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
        // Both fields are required by this call; no optional keys.
        val body = jsonBody(buildJsonObject {
            put("source_album", JsonPrimitive(sourceAlbum))
            put("file", JsonPrimitive(file))
        })
        // The answer must be a JSON object or parsing throws.
        val response = json.parseToJsonElement(
            post(api(baseUrl, "album", space, album, "cover-from-source"), body)
        ).jsonObject
        // A missing or null thumbnail raises an IOException with a localised message from Texte.
        response["thumbnail"]?.jsonPrimitive?.contentOrNull
            ?: throw IOException(Texte.t(Res.string.api_err_no_thumbnail))
    }

    // -- Recycle status ---------------------------------------------------

    /** One-shot read (GET recycle-status) of the recycle flag of [space]. */
    suspend fun recycleStatus(baseUrl: String, space: String): Boolean? =
        // null = nicht lesbar/erreichbar
        withContext(Dispatchers.IO) {
            // Any failure, network or parse, becomes null, so callers can tell "unknown" apart
            // from false.
            runCatching {
                json.parseToJsonElement(get(api(baseUrl, "recycle-status", space)))
                    .jsonObject["recycled"]?.jsonPrimitive?.content == "true"
            }.getOrNull()
        }

    /**
     * Defaults albumContext to false, i.e. album_context=0.
     */
    suspend fun deleteFile(
        baseUrl: String,
        space: String,
        album: String,
        filename: String,
        albumContext: Boolean = false,
    ): DeleteResult = withContext(Dispatchers.IO) {
        // Note the delegate's different parameter order: filename and albumContext come first.
        deleteFileOnIo(filename, albumContext, baseUrl, space, album)
    }

    /**
     * The server call may fail, but the stored session is cleared in either case; the exception
     * still propagates after finally runs.
     */
    suspend fun logout(baseUrl: String): Unit = withContext(Dispatchers.IO) {
        try {
            // Sent with an empty body through the default client.
            post(api(baseUrl, "logout"))
        } finally {
            settings.clearSession()
        }
    }

    /**
     * Sends a multipart form with the space and album fields and the file part; uses patientClient
     * so slow uploads get 60 s per read.
     */
    suspend fun uploadFile(baseUrl: String, space: String, album: String, filename: String, file: File): Unit = withContext(Dispatchers.IO) {
        val media = "application/octet-stream".toMediaTypeOrNull()
        // asRequestBody streams the file from disk while sending instead of loading it into
        // memory.
        val fileBody = file.asRequestBody(media)
        val multipart = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("space", space)
            .addFormDataPart("album", album)
            .addFormDataPart("file", filename, fileBody)
            .build()
        // The response is discarded; failures throw through fail.
        post(
            url = api(baseUrl, "upload", "file"),
            body = multipart,
            http = patientClient,
        )
    }
    /**
     * Delegates with a different argument order; the delegate takes baseUrl, filename, source and
     * then target.
     */
    suspend fun importFile(baseUrl: String, targetSpace: String, targetAlbum: String, fromSpace: String, fromAlbum: String, filename: String): ImportResult = withContext(Dispatchers.IO) {
        // Runs on the IO dispatcher because the delegate blocks.
        importFileOnIo(baseUrl, filename, fromSpace, fromAlbum, targetSpace, targetAlbum)
    }

    /** DELETE photo/<space>/<album>/<file>; with [albumContext] the server also drops the album's element. */
    private fun deleteFileOnIo(
        filename: String, albumContext: Boolean, baseUrl: String, space: String, album: String,
    ): DeleteResult {
        // albumContext is sent as "1" or "0".
        val text = delete(api(baseUrl, "photo", space, album, filename,
            query = mapOf("album_context" to if (albumContext) "1" else "0")))
        // A non-JSON or empty answer gives null here, so both flags below fall back to false.
        val obj = runCatching { json.parseToJsonElement(text).jsonObject }.getOrNull()
        // A missing or non-boolean flag reads as false.
        return DeleteResult(
            wasThumbnail = obj?.get("was_thumbnail")?.jsonPrimitive?.booleanOrNull ?: false,
            removedFromJson = obj?.get("removed_from_json")?.jsonPrimitive?.booleanOrNull ?: false,
        )
    }

    /** POST album/<targetSpace>/<targetAlbum>/import: copies [filename] from another folder into the album. */
    private fun importFileOnIo(
        baseUrl: String, filename: String, fromSpace: String, fromAlbum: String,
        targetSpace: String, targetAlbum: String,
    ): ImportResult {
        // Source space, source album and filename identify the file to copy.
        val body = jsonBody(buildJsonObject {
            put("from_space", fromSpace); put("from_album", fromAlbum); put("filename", filename)
        })
        // Unlike deleteFileOnIo, a non-object answer throws here.
        val obj = json.parseToJsonElement(post(api(baseUrl, "album", targetSpace, targetAlbum, "import"), body)).jsonObject
        // Booleans default to false and strings to null when the server leaves them out.
        return ImportResult(
            duplicate = obj["duplicate"]?.jsonPrimitive?.booleanOrNull ?: false,
            renamedFrom = obj["renamed_from"]?.jsonPrimitive?.contentOrNull,
            filename = obj["filename"]?.jsonPrimitive?.contentOrNull,
            adopted = obj["adopted"]?.jsonPrimitive?.booleanOrNull ?: false,
        )
    }
    /**
     * Uses patientClient, giving this listing 60 s per read.
     */
    suspend fun albumsWithoutJson(baseUrl: String): FoldersResponse = withContext(Dispatchers.IO) {
        decode(FoldersResponse.serializer(), get(api(baseUrl, "albums", "without-json"), patientClient))
    }
    /**
     * Unlike most album calls, space and folder are sent as query parameters, not path segments.
     */
    suspend fun albumFiles(baseUrl: String, space: String, folder: String): AlbumFilesResponse = withContext(Dispatchers.IO) {
        // Default client; the result is decoded as AlbumFilesResponse.
        decode(AlbumFilesResponse.serializer(), get(api(baseUrl, "album", "files", query = mapOf("space" to space, "folder" to folder))))
    }
    /**
     * Creates an album in a folder with a given thumbnail; uses patientClient for the longer read
     * timeout.
     */
    suspend fun createAlbum(
        baseUrl: String,
        space: String,
        folderName: String,
        thumbnail: String,
    ): Unit = withContext(Dispatchers.IO) {
        // All three fields are always sent as JSON strings.
        val body = buildJsonObject {
            put("space", space)
            put("folder_name", folderName)
            put("thumbnail", thumbnail)
        }
        // The response is discarded.
        post(
            api(baseUrl, "album", "create"),
            jsonBody(body),
            http = patientClient,
        )
    }
    /**
     * Like createAlbum but without a thumbnail, and with the default client.
     */
    suspend fun createEmptyAlbum(baseUrl: String, space: String, folderName: String): Unit = withContext(Dispatchers.IO) {
        val body = buildJsonObject {
            put("space", space)
            put("folder_name", folderName)
        }
        post(api(baseUrl, "album", "create-empty"), jsonBody(body))
    }

    /** Registers this device for notifications as an Android device with `transport=poll`. */
    suspend fun registerNotifyDevice(baseUrl: String, deviceId: String, name: String): Unit = withContext(Dispatchers.IO) {
        // platform and transport are fixed values; only the name comes from the caller.
        val body = jsonBody(buildJsonObject {
            put("name", name)
            put("platform", "android")
            put("transport", "poll")
        })
        // PUT to notify/devices/<deviceId>, so the device id is part of the path; the answer is
        // discarded.
        put(api(baseUrl, "notify", "devices", deviceId), body)
    }

    // --- Admin endpoints ---------------------------------------------------------------

    suspend fun adminUsers(baseUrl: String): AdminUsersResponse = withContext(Dispatchers.IO) {
        // Decoded into AdminUsersResponse; a non-admin caller gets an MpdHttpException from fail.
        decode(AdminUsersResponse.serializer(), get(api(baseUrl, "admin", "users")))
    }

    /**
     * body is sent as given; the answer is discarded.
     */
    suspend fun adminCreateUser(baseUrl: String, body: JsonObject): Unit = withContext(Dispatchers.IO) {
        post(api(baseUrl, "admin", "users"), jsonBody(body))
    }

    /**
     * PATCH with the given body, so only the keys in it are sent to the server.
     */
    suspend fun adminPatchUser(baseUrl: String, username: String, body: JsonObject): Unit = withContext(Dispatchers.IO) {
        patch(api(baseUrl, "admin", "users", username), jsonBody(body))
    }

    /**
     * The answer is discarded; failures throw.
     */
    suspend fun adminDeleteUser(baseUrl: String, username: String): Unit = withContext(Dispatchers.IO) {
        delete(api(baseUrl, "admin", "users", username))
    }

    /** Per-user settings. */
    suspend fun userSettings(baseUrl: String): UserSettingsData = withContext(Dispatchers.IO) {
        // Reads settings/me for the logged-in user.
        decode(UserSettingsData.serializer(), get(api(baseUrl, "settings", "me")))
    }

    /** Sends [body] to the user's settings via PUT and returns the result. */
    suspend fun updateUserSettings(baseUrl: String, body: JsonObject): UserSettingsData =
        withContext(Dispatchers.IO) {
            // The PUT answer is decoded as the updated settings.
            decode(
                UserSettingsData.serializer(),
                put(api(baseUrl, "settings", "me"), jsonBody(body)),
            )
        }

    /** App settings. */
    suspend fun appSettings(baseUrl: String): AppSettingsData = withContext(Dispatchers.IO) {
        // Same decode pattern as userSettings, on the settings path.
        decode(AppSettingsData.serializer(), get(api(baseUrl, "settings")))
    }

    suspend fun updateAppSettings(baseUrl: String, updates: JsonObject): AppSettingsData =
        withContext(Dispatchers.IO) {
            // Unlike updateUserSettings this uses POST; the answer is decoded as the updated
            // settings.
            decode(
                AppSettingsData.serializer(),
                post(api(baseUrl, "settings"), jsonBody(updates)),
            )
        }

    /**
     * Notification long-poll. [wait] > 0 switches to the patient client;
     * `since` and `wait` are left out of the query when unset.
     */
    suspend fun notifyPull(baseUrl: String, deviceId: String, since: Long? = null, wait: Int = 0):
            NotifyPullResponse = withContext(Dispatchers.IO) {
        // A null since and a wait of 0 or below are dropped from the query by apiUrl; wait 30 and
        // since 7 give device_id=...&since=7&wait=30.
        val url = api(
            baseUrl, "notify", "pull",
            query = mapOf(
                "device_id" to deviceId,
                "since" to since?.toString(),
                "wait" to wait.takeIf { it > 0 }?.toString(),
            ),
        )
        // A positive wait asks the server to hold the response, so the 60 s read timeout of
        // patientClient is used instead of the default 10 s.
        val client = if (wait > 0) patientClient else this@MpdApi.client
        decode(NotifyPullResponse.serializer(), get(url, client))
    }

    /** Acknowledges notifications up to [lastId]. */
    suspend fun notifyAck(baseUrl: String, deviceId: String, lastId: Long) = withContext(Dispatchers.IO) {
        // last_id is sent as a JSON number.
        post(
            api(baseUrl, "notify", "ack"),
            jsonBody(buildJsonObject {
                put("device_id", JsonPrimitive(deviceId))
                put("last_id", JsonPrimitive(lastId))
            }),
        )
        // Explicit Unit so the function's type doesn't become String.
        Unit
    }


    /**
     * Memories for [date], limited by [limit]; both are left out of the
     * query when null. Uses the patient client.
     */
    suspend fun memories(baseUrl: String, date: String? = null, limit: Int? = null):
            MemoriesResponse = withContext(Dispatchers.IO) {
        // Null date or limit are dropped from the query by apiUrl.
        val url = api(
            baseUrl, "memories",
            query = mapOf(
                "date" to date,
                "limit" to limit?.toString(),
            ),
        )
        // Uses patientClient for the 60 s read timeout.
        decode(MemoriesResponse.serializer(), get(url, patientClient))
    }

    // --- search + statistics --------------------------------------------

    /** Search. Returns null when the server answers 202. */
    internal suspend fun search(baseUrl: String, q: String, space: String = "all", limit: Int = 50):
        SearchResponse? = withContext(Dispatchers.IO) {
        // space defaults to "all" and limit to 50.
        val url = api(baseUrl, "search",
            query = mapOf("q" to q, "space" to space, "limit" to limit.toString()))
        // runWithCode is needed because run returns only the body and 202 is a success code that
        // fail never sees.
        val (code, body) = runWithCode(Request.Builder().url(url).build())
        // On 202 the body is not decoded at all.
        if (code == 202) null else decode(SearchResponse.serializer(), body)
    }

    /** Statistics for [space]. Returns null when the server answers 202. */
    suspend fun stats(baseUrl: String, space: String = "both"): StatsResponse? =
        withContext(Dispatchers.IO) {
        // space defaults to "both".
        val url = api(baseUrl, "stats", query = mapOf("space" to space))
        // Same status-code handling as search.
        val (code, body) = runWithCode(Request.Builder().url(url).build())
        // A 202 yields null; any other 2xx is decoded.
        if (code == 202) null else decode(StatsResponse.serializer(), body)
    }

    /** Text statistics for [space]: each key of the response object
     *  decoded as a [TextStats] block. */
    suspend fun statsText(baseUrl: String, space: String = "both"):
        Map<String, TextStats> = withContext(Dispatchers.IO) {
        // Posts nothing; a GET on stats/text.
        val url = api(baseUrl, "stats", "text",
            query = mapOf("space" to space))
        // The top level must be a JSON object.
        val obj = json.parseToJsonElement(get(url)).jsonObject
        // Each value is decoded on its own; one value that doesn't fit TextStats throws for the
        // whole call.
        obj.mapValues { json.decodeFromJsonElement(TextStats.serializer(), it.value) }
    }

    // ----------------------------------------------------------------- trails (location)

    /** API URL under `trails/`, followed by [tail]. */
    internal fun trailsUrl(baseUrl: String, vararg tail: String, query: Map<String, String?> = emptyMap()): HttpUrl =
        api(baseUrl, "trails", *tail, query = query)

    /** Status of the trails service. */
    suspend fun trailsStatus(baseUrl: String): TrailStatus = withContext(Dispatchers.IO) {
        // Decoded directly into TrailStatus.
        decode(TrailStatus.serializer(), get(trailsUrl(baseUrl, "status")))
    }

    /** Trail data of one day in the caller's timezone. */
    suspend fun trailsDay(baseUrl: String, date: String, tzMinutes: Int, thin: Int = 2000): TrailDay =
        withContext(Dispatchers.IO) {
            // tzMinutes is sent as "tz" and thin (default 2000) as text; none of them are null, so
            // all three are always sent.
            decode(
                TrailDay.serializer(),
                get(trailsUrl(baseUrl, "day", query = mapOf("date" to date, "tz" to tzMinutes.toString(), "thin" to thin.toString()))),
            )
        }

    /** Per-day counts of a year, optionally narrowed to one month. */
    suspend fun trailsDays(baseUrl: String, year: Int, month: Int?, tzMinutes: Int): Map<String, Int> =
        withContext(Dispatchers.IO) {
            // A null month is left out of the query, asking for the whole year; only the days map
            // is returned.
            decode(
                TrailDays.serializer(),
                get(trailsUrl(baseUrl, "days", query = mapOf("year" to year.toString(), "month" to month?.toString(), "tz" to tzMinutes.toString()))),
            ).days
        }

    /** Known places, at most [limit]. */
    suspend fun trailsPlaces(baseUrl: String, limit: Int = 100): List<TrailPlace> = withContext(Dispatchers.IO) {
        // limit is always sent, defaulting to 100.
        decode(TrailPlacesResponse.serializer(), get(trailsUrl(baseUrl, "places", query = mapOf("limit" to limit.toString())))).places
    }

    /** Set or clear a place's display name (a null or blank name is sent as JSON null). */
    suspend fun setTrailsPlaceName(baseUrl: String, source: String, placeRef: String, name: String?): TrailPlaceName =
        withContext(Dispatchers.IO) {
            // put with a null String writes a JSON null, so a blank name and a null name both
            // clear the place name.
            val body = buildJsonObject {
                put("source", source); put("place_ref", placeRef)
                put("name", if (name.isNullOrBlank()) null else name)
            }
            // Sent as PUT with the default client; the answer is decoded as TrailPlaceName.
            decode(TrailPlaceName.serializer(), put(trailsUrl(baseUrl, "places", "name"), jsonBody(body)))
        }

    /** Heatmap cells for all data, a `year`, or a `from`/`to` window. */
    suspend fun trailsHeatmap(baseUrl: String, year: Int?, from: Long? = null, to: Long? = null, cell: Double = 0.01): TrailHeatmap =
        withContext(Dispatchers.IO) {
            // Null year, from or to are dropped by apiUrl.
            val query = mapOf("year" to year?.toString(), "from" to from?.toString(), "to" to to?.toString())
            // cell is always added and uses Double.toString: 0.01 gives "0.01", but 0.0001 gives
            // "1.0E-4".
            decode(TrailHeatmap.serializer(), get(trailsUrl(baseUrl, "heatmap", query = query + ("cell" to cell.toString()))))
        }

    /** Triggers the derive pass, optionally for one `date`; runs on the long-running client. */
    suspend fun trailsDerive(baseUrl: String, date: String? = null, tzMinutes: Int = 0): TrailDeriveResponse =
        withContext(Dispatchers.IO) {
            // tz is only sent together with a date; without a date the query is empty.
            val q = if (date != null) mapOf("date" to date, "tz" to tzMinutes.toString()) else emptyMap()
            // POST with an empty body on longRunClient, giving up to 15 minutes per read.
            decode(TrailDeriveResponse.serializer(), post(trailsUrl(baseUrl, "derive", query = q), http = longRunClient))
        }

    /** Known tracking devices. */
    suspend fun trailsDevices(baseUrl: String): List<TrailDevice> = withContext(Dispatchers.IO) {
        // Only the devices list is returned.
        decode(TrailDevicesResponse.serializer(), get(trailsUrl(baseUrl, "devices"))).devices
    }

    /** Registers a device under [deviceId] with the given name. */
    suspend fun trailsCreateDevice(baseUrl: String, deviceId: String, name: String?): TrailDeviceCreated =
        withContext(Dispatchers.IO) {
            // A null name is written as JSON null.
            val body = buildJsonObject {
                put("device_id", deviceId)
                put("name", name)
            }
            // The answer is decoded as TrailDeviceCreated.
            decode(TrailDeviceCreated.serializer(), post(trailsUrl(baseUrl, "devices"), jsonBody(body)))
        }

    /** Deletes a device. */
    suspend fun trailsDeleteDevice(baseUrl: String, deviceId: String): Unit = withContext(Dispatchers.IO) {
        // The device id is a percent-encoded path segment.
        delete(trailsUrl(baseUrl, "devices", deviceId))
    }

    // ── Trails ───────────────────────────────────────────────────────────

    suspend fun trailsSources(baseUrl: String): List<TrailSource> = withContext(Dispatchers.IO) {
        // Only the sources list is returned.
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
        // The answer is discarded; failures throw.
        withContext(Dispatchers.IO) {
            // source is always sent.
            val body = buildJsonObject {
                put("source", source)
                // The request repeats the source name in the confirm field.
                put("confirm", source)  // confirm wiederholt den Namen der Quelle
                // from and to are sent only as a pair; with one of them null neither is sent.
                if (from != null && to != null) {
                    put("from", from)
                    put("to", to)
                }
            }
            // longRunClient because deleting a whole source can take long.
            post(trailsUrl(baseUrl, "sources", "delete"), jsonBody(body), longRunClient)
        }
    }

    /**
     * GET on trails/archive, decoded as TrailArchiveResponse.
     */
    suspend fun trailsArchive(baseUrl: String): TrailArchiveResponse = withContext(Dispatchers.IO) {
        // The default client is used here, unlike the rebuild call.
        decode(TrailArchiveResponse.serializer(), get(trailsUrl(baseUrl, "archive")))
    }

    /** Baut das Archiv neu auf (Endpunkt export, Langlauf-Client).
     *  Liefert "count" der Antwort, sonst 0. */
    suspend fun trailsRebuildArchive(baseUrl: String, all: Boolean = true): Int =
        withContext(Dispatchers.IO) {
            // all is sent as "1" or "0".
            val url = trailsUrl(baseUrl, "export", query = mapOf("all" to if (all) "1" else "0"))
            // POST with an empty body on longRunClient; the answer must be a JSON object.
            val out = json.parseToJsonElement(post(url, http = longRunClient)).jsonObject
            // count is read as text and parsed, so both 5 and "5" give 5; a missing or non-integer
            // value gives 0.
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
        // Calls OkHttp directly so the body is streamed instead of read into a String;
        // longRunClient allows 15 minutes per read.
        longRunClient.newCall(
            Request.Builder().url(url).build(),
        ).execute().use { response ->
            if (!response.isSuccessful) throw MpdHttpException(response.code, "HTTP ${response.code}")
            // A non-2xx status throws before sink is wrapped in use, so the caller still has to
            // close sink in that case. copyTo returns the number of bytes copied.
            sink.use { out -> response.body?.byteStream()?.copyTo(out) ?: throw IOException(Texte.t(Res.string.api_err_empty_response)) }
        }
    }

    // ── Freigaben ────────────────────────────────────────────────────────

    suspend fun shareList(baseUrl: String, space: String, album: String): List<ShareEntry> =
        withContext(Dispatchers.IO) {
            // Space and album are sent as query parameters, the album under album_name.
            val url = api(baseUrl, "share", "list", query = mapOf("space" to space, "album_name" to album))
            // Only the shares list is returned.
            decode(ShareListResponse.serializer(), get(url)).shares
        }

    /**
     * Creates a share for an album, or for one file when file is given.
     */
    suspend fun shareCreate(
        baseUrl: String, space: String, album: String, file: String? = null, expiresDays: Int? = null,
    ): ShareCreated = withContext(Dispatchers.IO) {
        // file and expires_days are added only when non-null; expires_days is a JSON number.
        val body = buildJsonObject {
            put("space", space); put("album_name", album)
            file?.let { put("file", it) }
            expiresDays?.let { put("expires_days", it) }
        }
        // The answer is decoded as ShareCreated.
        decode(
            ShareCreated.serializer(),
            post(api(baseUrl, "share", "create"), jsonBody(body)),
        )
    }

    /**
     * Revokes by the hash of the token, not the token itself.
     */
    suspend fun shareRevoke(baseUrl: String, tokenHash: String) {
        // The answer is discarded.
        withContext(Dispatchers.IO) {
            // token_hash is the only field in the body.
            val body = buildJsonObject { put("token_hash", tokenHash) }
            post(api(baseUrl, "share", "revoke"), jsonBody(body))
        }
    }

    // ─── Teilen via E-Mail ───────────────────────────────────────────────────

    suspend fun shareSendEmail(
        baseUrl: String, token: String, toEmail: String,
        toName: String? = null, personalMessage: String? = null,
    ) = withContext(Dispatchers.IO) {
        // token and to_email are always sent; to_name and personal_message only when not blank.
        val body = jsonBody(buildJsonObject {
            put("token", JsonPrimitive(token))
            put("to_email", JsonPrimitive(toEmail))
            if (!toName.isNullOrBlank()) put("to_name", JsonPrimitive(toName))
            if (!personalMessage.isNullOrBlank()) put("personal_message", JsonPrimitive(personalMessage))
        })
        // patientClient because sending the mail may take longer than the default read timeout.
        post(api(baseUrl, "share", "send-email"), body, patientClient)
        // Explicit Unit so the function doesn't return the response text.
        Unit
    }

    /** Geteilte Empfänger. */
    suspend fun contacts(baseUrl: String): List<ShareContact> = withContext(Dispatchers.IO) {
        // Only the contacts list is returned.
        decode(ContactsResponse.serializer(), get(api(baseUrl, "contacts"))).contacts
    }

    // ─── Beitragen ───────────────────────────────────────────────────────────

    /** Liste der Beitragslinks. */
    suspend fun contribList(baseUrl: String): List<ContribEntry> = withContext(Dispatchers.IO) {
        // Only the contribs list is returned.
        decode(ContribListResponse.serializer(), get(api(baseUrl, "contrib", "list"))).contribs
    }

    /** Erzeugt einen Beitragslink für einen Bereich und Ordner. */
    suspend fun contribCreate(
        baseUrl: String, space: String, folderName: String,
        expiresDays: Int, maxFiles: Int,
    ): ContribCreated = withContext(Dispatchers.IO) {
        // All four fields are always sent; expires_days and max_files as JSON numbers.
        val body = jsonBody(buildJsonObject {
            put("space", JsonPrimitive(space))
            put("folder_name", JsonPrimitive(folderName))
            put("expires_days", JsonPrimitive(expiresDays))
            put("max_files", JsonPrimitive(maxFiles))
        })
        // The answer is decoded as ContribCreated.
        decode(
            ContribCreated.serializer(),
            post(api(baseUrl, "contrib", "create"), body),
        )
    }

    /** Widerruft einen Beitragslink anhand des `token_hash`. */
    suspend fun contribRevoke(baseUrl: String, tokenHash: String) = withContext(Dispatchers.IO) {
        // Same body shape as shareRevoke.
        val body = jsonBody(buildJsonObject {
            put("token_hash", JsonPrimitive(tokenHash))
        })
        // The answer is discarded.
        post(api(baseUrl, "contrib", "revoke"), body)
        // Explicit Unit so the function doesn't return the response text.
        Unit
    }

    // Einheitliche Fehlerbehandlung: `code == "must_change_password"` löst
    // onMustChangePassword aus, fehlende Routen melden ihr Modul über onModuleMissing.
    private fun fail(status: Int, text: String, request: Request): Nothing {
        // The body may be HTML or empty; then obj is null and every field below reads as null.
        val obj = runCatching { json.parseToJsonElement(text).jsonObject }.getOrNull()
        // jsonPrimitive throws for arrays and objects; runCatching turns that into null.
        fun field(name: String) = runCatching { obj?.get(name)?.jsonPrimitive?.content }.getOrNull()
        // Compared with the same literal as ERR_MUST_CHANGE_PASSWORD.
        val code = field("code")
        // The hook fires before the exception is built, so it runs even if the caller ignores the
        // error.
        if (code == "must_change_password") onMustChangePassword?.invoke()
        // The message is the server's detail, or "HTTP <status>" when there is none: a 404 without
        // a detail gives "HTTP 404".
        val ex = MpdHttpException(status, field("detail") ?: "HTTP $status", code)
        // Only when the exception reports routeMissing is the path looked up.
        if (ex.routeMissing) {
            // "/api/trails/status" maps to "trails" and fires the hook; "/api/album/x" maps to
            // null and nothing fires.
            val key = moduleKeyForPath(request.url.encodedPath)
            if (key != null) onModuleMissing?.invoke(key)
        }
        // Always throws, hence the Nothing return type.
        throw ex
    }

    /** Führt einen OkHttp-Request aus, mappt HTTP-Fehler auf einheitliche
     *  MPD-Exceptions und liefert Statuscode und Body zurück. */
    private fun runWithCode(req: Request, http: OkHttpClient = client): Pair<Int, String> =
        http.newCall(req).execute().use { res ->
            val body = res.body?.string().orEmpty()
            // The body is read before the status check so fail can parse the error; use closes the
            // response either way.
            if (!res.isSuccessful) fail(res.code, body, req)
            // Any 2xx code is returned, which lets search and stats tell 202 apart.
            res.code to body
        }

    /** Führt einen OkHttp-Request aus, mappt HTTP-Fehler auf einheitliche
     *  MPD-Exceptions und liefert den Body zurück. */
    private fun run(req: Request, http: OkHttpClient = client): String =
        http.newCall(req).execute().use { res ->
            val body = res.body?.string().orEmpty()
            // Same check as runWithCode; the status code is dropped on success.
            if (!res.isSuccessful) fail(res.code, body, req)
            // An absent body becomes an empty string, which JSON decoding rejects later.
            body
        }

    /** Ruft das Serverzertifikat ab. */
    suspend fun fetchServerCert(baseUrl: String): CertInfo =
        withContext(Dispatchers.IO) { fetchServerCertRequest(baseUrl) }

    /** TLS handshake that accepts any certificate, only to read the server's leaf certificate. */
    private fun fetchServerCertRequest(baseUrl: String): CertInfo {
        // toHttpUrl throws IllegalArgumentException on an invalid address; port falls back to the
        // scheme default, 443 for https.
        val url = baseUrl.toHttpUrl()
        // This trust manager lives only in this method and is never given to client; it accepts
        // any chain so the certificate can be read before the user pins it.
        val acceptAll = object : X509TrustManager {
            override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {}
            override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {}
            override fun getAcceptedIssuers(): Array<X509Certificate> = emptyArray()
        }
        // A separate SSLContext, so the shared client's trust rules are unchanged.
        val ssl = SSLContext.getInstance("TLS").apply { init(null, arrayOf(acceptAll), null) }
        (ssl.socketFactory.createSocket(url.host, url.port) as SSLSocket).use { socket ->
            socket.soTimeout = 15_000
            // A raw socket and handshake; no HTTP request is sent. use closes the socket
            // afterwards.
            socket.startHandshake()
            // The first peer certificate is the server's leaf, the one the trust manager later
            // pins.
            val leaf = socket.session.peerCertificates.first() as X509Certificate
            // Same hash routine as the pin check, so the stored value matches what
            // checkServerTrusted computes.
            val hex = leaf.encoded.sha256Hex()
            // fingerprintDisplay splits the hex into pairs joined by colons, "AB12CD" becoming
            // "AB:12:CD"; subject is the X.500 name in RFC 2253 form; validUntil is the notAfter
            // date formatted as day.month.year with Locale.ROOT.
            return CertInfo(
                sha256 = hex,
                fingerprintDisplay = hex.chunked(2).joinToString(":"),
                subject = leaf.subjectX500Principal.name,
                validUntil = SimpleDateFormat("dd.MM.yyyy", Locale.ROOT).format(leaf.notAfter),
            )
        }
    }

    /** Upper-case hex SHA-256, the form pinned in [SettingsStore.trustedCertSha256]. */
    private fun ByteArray.sha256Hex(): String = sha256Hex(this)

    // ─── Pfad-/Hash-Helfer ───────────────────────────────────────────────────

    companion object {
        // The pin check, the host name check and fetchServerCert all call this, so the stored and
        // the computed fingerprints use one format.
        internal fun sha256Hex(data: ByteArray): String =
            de.mivano.mpd.util.sha256Hex(data, true)

        // Dient nur der Pfad-Kodierung; Schema und Host sind Platzhalter.
        private fun encodedUrl(vararg segs: String): HttpUrl {
            // The builder only percent-encodes the path; the result is never sent.
            val b = HttpUrl.Builder().scheme("http").host("x")
            // Each segment is encoded on its own: "a b#.jpg" becomes "a%20b%23.jpg", and a "/"
            // inside a name becomes "%2F".
            for (s in segs) b.addPathSegment(s)
            // encodedPath of the result starts with "/api/...", giving a path relative to any base
            // URL.
            return b.build()
        }
        // size is appended as is, without encoding.
        fun thumbnailPath(space: String, album: String, file: String, size: String): String =
            encodedUrl("api", "thumbnail", space, album, file).encodedPath + "?size=" + size
        // Path to download the original photo file.
        fun originalPath(space: String, album: String, file: String): String =
            encodedUrl("api", "photo", space, album, file, "download").encodedPath
        // Path of a video's thumbnail image.
        fun videoThumbPath(space: String, album: String, file: String): String =
            encodedUrl("api", "video-thumb", space, album, file).encodedPath
        // Path of a document file.
        fun documentPath(space: String, album: String, file: String): String =
            encodedUrl("api", "document", space, album, file).encodedPath
    }

    /**
     * Both flags default to false when the server omits them or its answer isn't JSON.
     */
    data class DeleteResult(val wasThumbnail: Boolean, val removedFromJson: Boolean)
}

/**
 * Same value fail compares the error code against.
 */
const val ERR_MUST_CHANGE_PASSWORD = "must_change_password"

/**
 * Only these keys can reach onModuleMissing through fail.
 */
val PLUS_MODULE_KEYS: Set<String> = setOf("tours", "trails", "search", "stats")

/**
 * Liefert den Modulschluessel eines Inhaltsendpunkts, etwa
 * "/api/tours-2/13" -> "tours". Null, wenn der Endpunkt zu keinem Modul aus
 * [PLUS_MODULE_KEYS] gehoert (z.B. /api/page/13).
 */
fun moduleKeyForPath(encodedPath: String): String? {
    // Empty pieces are dropped, so "/api/tours-2/13" becomes api, tours-2, 13.
    val segments = encodedPath.split('/').filter { it.isNotEmpty() }
    // The first "api" segment is used.
    val api = segments.indexOf("api")
    // No "api" segment, or nothing after it, gives null.
    if (api < 0 || api + 1 >= segments.size) return null
    // Keeps the text before the first '-': "tours-2" gives "tours"; a segment without '-' is kept
    // whole, so "/api/stats/text" gives "stats".
    val key = segments[api + 1].substringBefore('-')
    // Keys outside PLUS_MODULE_KEYS give null.
    return if (key in PLUS_MODULE_KEYS) key else null
}

/**
 * Baut eine API-URL mit vorangestelltem "api"-Segment:
 * <baseUrl>/api/<segments...>?key=value. Query-Eintraege mit null-Wert werden ausgelassen.
 */
fun apiUrl(baseUrl: String, segments: List<String>, query: Map<String, String?> = emptyMap()): HttpUrl {
    // An unparseable base raises an IOException with a localised message, so callers catching
    // IOException also see bad addresses.
    val base = baseUrl.toHttpUrlOrNull()
        ?: throw IOException(Texte.t(Res.string.api_err_invalid_address))
    val builder = base.newBuilder().addPathSegment("api")
    // Each segment is percent-encoded by addPathSegment.
    segments.forEach { builder.addPathSegment(it) }
    // Null values are skipped: limit "200" with cursor null gives "?limit=200".
    query.forEach { (k, v) -> if (v != null) builder.addQueryParameter(k, v) }
    // Returns an HttpUrl ready for Request.Builder.url.
    return builder.build()
}
