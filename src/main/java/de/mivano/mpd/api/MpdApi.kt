package de.mivano.mpd.api

import de.mivano.mpd.data.SettingsStore
import java.security.KeyStore
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import java.util.concurrent.TimeUnit
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.KSerializer
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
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

    private val cookieJar = object : CookieJar {
        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
            cookies.firstOrNull { it.name == "mpd_session" }?.let { c ->
                if (c.expiresAt <= System.currentTimeMillis()) {
                    settings.clearSession()
                } else {
                    settings.saveSession(c.value, c.expiresAt)
                }
            }
        }

        override fun loadForRequest(url: HttpUrl): List<Cookie> {
            val (value, expiresAt) = settings.session() ?: return emptyList()
            // An expired stored session is never replayed; it stays in the store until the server
            // sends a new cookie or clears it.
            if (expiresAt <= System.currentTimeMillis()) return emptyList()
            val cookie = Cookie.Builder()
                .name("mpd_session")
                .value(value)
                .domain(url.host)
                .path("/")
                .build()
            return listOf(cookie)
        }
    }

    private val systemTrust: X509TrustManager by lazy {
        val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory use the platform's default CA set.
        tmf.init(null as KeyStore?)
        tmf.trustManagers.first { it is X509TrustManager } as X509TrustManager
    }

    private val trustManager = object : X509TrustManager {
        override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) =
            systemTrust.checkClientTrusted(chain, authType)

        override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
            try {
                systemTrust.checkServerTrusted(chain, authType)
            } catch (e: CertificateException) {
                // The first element is the server's own certificate; intermediates and root follow
                // it.
                val leaf = chain[0]
                val hex = leaf.encoded.sha256Hex()
                // Reached only when system CA validation fails. Any leaf other than the pinned one
                // rethrows the original system error, so a valid CA chain never depends on the
                // pin.
                if (hex != settings.trustedCertSha256) throw e
            }
        }

        override fun getAcceptedIssuers(): Array<X509Certificate> = systemTrust.acceptedIssuers
    }

    internal val client: OkHttpClient by lazy {
        // Installs the pin-aware trust manager in place of the default one.
        val sslContext = SSLContext.getInstance("TLS").apply { init(null, arrayOf(trustManager), null) }
        val defaultHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier()

        val b = OkHttpClient.Builder()
            .cookieJar(cookieJar)
            .connectTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(ApiInterceptor())
        // A host name mismatch is accepted only for the pinned certificate.
        b.sslSocketFactory(sslContext.socketFactory, trustManager)
            .hostnameVerifier(HostnameVerifier { host, session ->
                if (defaultHostnameVerifier.verify(host, session)) return@HostnameVerifier true
                // A host name mismatch falls back to the pin. Sessions without an X.509 leaf are
                // rejected.
                val leaf = session.peerCertificates.firstOrNull() as? X509Certificate
                    ?: return@HostnameVerifier false
                leaf.encoded.sha256Hex() == settings.trustedCertSha256
            })
            .build()
    }

    private inner class ApiInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            // Inject bearer token if we have one. If the caller already set an
            // Authorization header, leave it.
            val req = chain.request()
            val bearer = settings.bearerToken()
            // A token is added only when one is stored and the request has no Authorization header
            // of its own.
            val exchanged = if (bearer != null && req.header("Authorization") == null) {
                req.newBuilder().header("Authorization", "Bearer $bearer").build()
            } else req
            val resp = chain.proceed(exchanged)
            // Only inspect 409 module_missing when it looks like a JSON envelope.
            if (resp.code == 409) {
                // peekBody copies up to 4096 bytes without consuming the body, so the caller can
                // still read the whole response. A longer body is cut off, its decode fails, and
                // runCatching swallows the error.
                val bodyStr = resp.peekBody(4096).string()
                // A cheap substring check so that ordinary 409 bodies skip JSON decoding.
                if (bodyStr.contains("module_missing")) {
                    runCatching {
                        val err = json.decodeFromString<ErrorResponse>(bodyStr)
                        if (err.error == "module_missing") err.module?.let { onModuleMissing?.invoke(it) }
                    }
                }
            }
            // The hook only signals; the 403 response is still returned to the caller unchanged.
            if (resp.code == 403 && resp.header("X-MPD-Password-Expired") == "1") {
                onMustChangePassword?.invoke()
            }
            return resp
        }
    }

    /** Optional hook, called with the name of a module the server reports as missing. */
    var onModuleMissing: ((String) -> Unit)? = null

    /** Optional hook, called when the server requires the password to be changed. */
    var onMustChangePassword: (() -> Unit)? = null

    private val json = Json { ignoreUnknownKeys = true }
    private val jsonType = "application/json".toMediaType()

    /** Copy of [client] with a 60 s read timeout. */
    private val patientClient: OkHttpClient by lazy {
        // newBuilder shares the connection pool, interceptors, cookie jar and TLS setup; only the
        // read timeout differs.
        client.newBuilder().readTimeout(60, TimeUnit.SECONDS).build()
    }

    /** Copy of [client] with a 15 min read timeout, for long-running requests. */
    private val longRunClient: OkHttpClient by lazy {
        client.newBuilder().readTimeout(15, TimeUnit.MINUTES).build()
    }

    private fun jsonBody(obj: JsonObject): RequestBody = obj.toString().toRequestBody(jsonType)

    private fun jsonBody(text: String): RequestBody = text.toRequestBody(jsonType)

    /**
     * POST needs a non-null body, so a zero-length one stands in when there is no payload.
     */
    private fun emptyBody(): RequestBody = ByteArray(0).toRequestBody()

    private fun api(baseUrl: String, vararg segments: String, query: Map<String, String> = emptyMap()): HttpUrl =
        apiUrl(baseUrl, segments.toList(), query)

    internal fun get(url: HttpUrl, http: OkHttpClient = client): String =
        run(Request.Builder().url(url).build(), http)

    private fun post(url: HttpUrl, body: RequestBody = emptyBody(), http: OkHttpClient = client): String =
        run(Request.Builder().url(url).post(body).build(), http)

    internal fun put(url: HttpUrl, body: RequestBody): String =
        run(Request.Builder().url(url).put(body).build())

    private fun patch(url: HttpUrl, body: RequestBody): String =
        run(Request.Builder().url(url).patch(body).build())

    /**
     * With a null body, DELETE is sent without one.
     */
    internal fun delete(url: HttpUrl, body: RequestBody? = null): String =
        run(Request.Builder().url(url).delete(body).build())

    /** Decodes [text] with the lenient [json] instance (unknown keys are ignored). */
    internal fun <T> decode(serializer: KSerializer<T>, text: String): T = json.decodeFromString(serializer, text)

    // ─── Auth ──────────────────────────────────────────────────────────────────────

    /** Exchanges credentials for a bearer token. Saves it and its expiry to SettingsStore. */
    suspend fun login(baseUrl: String, username: String, password: String): Unit = withContext(Dispatchers.IO) {
        val body = jsonBody(json.encodeToString(LoginRequest.serializer(), LoginRequest(username, password)))
        val parsed = decode(LoginResponse.serializer(), post(api(baseUrl, "login"), body))
        // With no token nothing is saved. expiresIn is in seconds, so 3600 gives an expiry of now
        // + 3,600,000 ms.
        parsed.token?.let { token ->
            settings.saveBearer(token, System.currentTimeMillis() + parsed.expiresIn * 1000)
        }
        Unit
    }

    /**
     * Auth headers for the current login: the bearer token if present, otherwise an
     * unexpired session cookie.
     */
    fun authHeaders(): Map<String, String> {
        val token = settings.bearerToken()
        // The bearer token takes precedence; the cookie is used only without one.
        if (token != null) return mapOf("Authorization" to "Bearer $token")
        val session = settings.session()
        if (session != null && session.second > System.currentTimeMillis()) {
            return mapOf("Cookie" to "mpd_session=${session.first}")
        }
        return emptyMap()
    }

    suspend fun whoami(baseUrl: String): WhoAmI = withContext(Dispatchers.IO) {
        decode(WhoAmI.serializer(), get(api(baseUrl, "whoami")))
    }

    suspend fun changePassword(baseUrl: String, oldPassword: String, newPassword: String): Unit =
        withContext(Dispatchers.IO) {
            val body = jsonBody(
                json.encodeToString(ChangePasswordRequest.serializer(), ChangePasswordRequest(oldPassword, newPassword))
            )
            post(api(baseUrl, "account", "change-password"), body)
            Unit
        }

    // ─── Albums ────────────────────────────────────────────────────────────────────

    suspend fun albums(baseUrl: String): List<AlbumSummary> = withContext(Dispatchers.IO) {
        decode(AlbumsResponse.serializer(), get(api(baseUrl, "albums"))).albums
    }

}
