// Replacement for the app's own server (the /api the client in api/MpdApi*.kt calls), written from
// the client's calls alone. In-process on 127.0.0.1, http and optionally https with a self-signed
// certificate made at start; users, sessions, settings, shares, contributions and notifications
// are kept in memory, albums and media in a temporary folder (MpdStore.kt). It never grants a
// licence: whoami.modules is always [] and the routes of search, stats, tours and trails answer 403.
// Same server: the Nominatim replacement (/nominatim/search), the tile stand-in (/tiles/osm|topo/…)
// and the AI companion stand-in (/api/companion/…).
// Start: MpdServer("admin", "password").start(port = 0, httpsPort = 0); see main() below.
package de.mivano.mpd.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsExchange
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.file.Files
import java.security.MessageDigest
import java.security.SecureRandom
import java.time.LocalDate
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentSkipListMap
import java.util.concurrent.Executors
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

/** An error answered as `{"detail": …}` plus [extra] keys and [headers]. */
class HttpError(
    val status: Int, val detail: String,
    val extra: Map<String, JsonElement> = emptyMap(), val headers: Map<String, String> = emptyMap(),
) : Exception(detail)

class Reply(val status: Int, val body: ByteArray, val type: String, val headers: Map<String, String> = emptyMap()) {
    companion object {
        fun json(el: JsonElement, status: Int = 200, headers: Map<String, String> = emptyMap()) =
            Reply(status, el.toString().toByteArray(), "application/json; charset=utf-8", headers)
        val ok get() = json(buildJsonObject { put("ok", true) })
    }
}

/** One request: decoded path segments after /api, query, body, and the signed-in user. */
class Call(val ex: HttpExchange, val segs: List<String>, val query: Map<String, String>) {
    val method: String = ex.requestMethod
    val body: ByteArray by lazy { ex.requestBody.readBytes() }
    lateinit var user: User
    fun header(name: String): String? = ex.requestHeaders.getFirst(name)
    fun json(): JsonObject = runCatching { Json.parseToJsonElement(String(body)) as JsonObject }
        .getOrElse { throw HttpError(422, "Ungültiger JSON-Inhalt") }
    fun str(o: JsonObject, key: String): String? = (o[key] as? JsonPrimitive)?.contentOrNull
    fun need(o: JsonObject, key: String): String = str(o, key)?.takeIf { it.isNotBlank() }
        ?: throw HttpError(422, "Feld fehlt: $key")
}

class User(
    val name: String, var role: String, var displayName: String = "",
    var hash: String = "", var mustChange: Boolean = false, val isDemo: Boolean = false,
) {
    var failed = 0
}

private class Route(val method: String, val pattern: List<String>, val handler: (Call, List<String>) -> Reply)

class Notice(val id: Long, val createdAt: Double, val user: String, val type: String, val title: String,
             val body: String, val payload: JsonObject)

class MpdServer(adminName: String, adminPassword: String, dataDir: File? = null) {
    val store = MpdStore(dataDir ?: Files.createTempDirectory("mpd-stub").toFile(), this)
    val users = ConcurrentSkipListMap<String, User>()
    private class Session(val user: String, val expires: Long, val login: String)
    private val sessions = HashMap<String, Session>()  // cookie value or bearer token → session
    private val routes = ArrayList<Route>()
    private val random = SecureRandom()
    private val servers = ArrayList<HttpServer>()
    var baseUrl = ""; private set
    var httpsBaseUrl = ""; private set
    /** SHA-256 of the https certificate (hex, upper case, as the client's sha256Hex). */
    var certSha256 = ""; private set

    // App settings (admin) and per-user settings.
    var shareEnabled = true
    var demoEnabled = true
    var memoriesPushEnabled = true
    /** How the Plus routes refuse: 403 `module_locked` (default) or, set by a test, 409 `module_missing`. Both refuse. */
    var moduleMissingAs409 = false
    var companionProvider = "anthropic"
    var companionApiKey: String? = null
    private val memoriesScope = ConcurrentHashMap<String, String>()

    init {
        users[adminName] = User(adminName, "admin", hash = hash(adminPassword))
        users[DEMO] = User(DEMO, "viewer", "Demo", hash(DEMO), isDemo = true)
        routes()
    }

    fun start(port: Int = 0, httpsPort: Int? = null): MpdServer {
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        listen(http)
        baseUrl = "http://127.0.0.1:${http.address.port}"
        if (httpsPort != null) {
            val cert = SelfSignedCert.create("127.0.0.1")
            certSha256 = MessageDigest.getInstance("SHA-256").digest(cert.certificate.encoded)
                .joinToString("") { "%02X".format(it) }
            val https = HttpsServer.create(InetSocketAddress("127.0.0.1", httpsPort), 0)
            https.httpsConfigurator = HttpsConfigurator(cert.sslContext())
            listen(https)
            httpsBaseUrl = "https://127.0.0.1:${https.address.port}"
        }
        return this
    }

    fun stop() { servers.forEach { it.stop(0) }; servers.clear() }

    private fun listen(s: HttpServer) {
        s.executor = Executors.newCachedThreadPool { r -> Thread(r, "mpd-stub").apply { isDaemon = true } }
        s.createContext("/") { handle(it) }
        s.createContext("/nominatim/", Nominatim)
        s.createContext("/tiles/", Tiles)
        s.start()
        servers += s
    }

    // ─── HTTP plumbing ─────────────────────────────────────────────────────────────

    private fun handle(ex: HttpExchange) {
        val reply = try {
            val segs = ex.requestURI.rawPath.split('/').filter { it.isNotEmpty() }
                .map { URLDecoder.decode(it.replace("+", "%2B"), "UTF-8") }
            val query = (ex.requestURI.rawQuery ?: "").split('&').filter { it.isNotEmpty() }.associate {
                URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
            }
            when {
                segs == listOf("hilfe.pdf") -> Reply(200, helpPdf(), "application/pdf")
                segs.size == 2 && segs[0] == "share" -> sharePage(segs[1])
                segs.size == 2 && segs[0] == "contrib" -> contribPage(segs[1])
                segs.firstOrNull() == "api" -> dispatch(Call(ex, segs.drop(1), query))
                else -> throw HttpError(404, "Not Found")
            }
        } catch (e: HttpError) {
            Reply.json(JsonObject(mapOf("detail" to JsonPrimitive(e.detail)) + e.extra), e.status, e.headers)
        } catch (e: Exception) {
            Reply.json(buildJsonObject { put("detail", e.toString()) }, 500)
        }
        send(ex, reply)
    }

    private fun send(ex: HttpExchange, r: Reply) {
        ex.responseHeaders.add("Content-Type", r.type)
        r.headers.forEach { (k, v) -> ex.responseHeaders.add(k, v) }
        val noBody = ex.requestMethod == "HEAD" || r.status == 204
        ex.sendResponseHeaders(r.status, if (noBody) -1 else if (r.body.isEmpty()) -1 else r.body.size.toLong())
        if (!noBody && r.body.isNotEmpty()) ex.responseBody.use { it.write(r.body) } else ex.close()
    }

    private fun dispatch(c: Call): Reply {
        val first = c.segs.firstOrNull().orEmpty()
        val module = first.substringBefore('-')
        val matching = routes.filter { r ->
            r.pattern.size == c.segs.size && r.pattern.indices.all { r.pattern[it] == "*" || r.pattern[it] == c.segs[it] }
        }
        if (matching.isEmpty() && module !in PLUS) throw HttpError(404, "Not Found")
        val route = matching.firstOrNull { it.method == c.method || (c.method == "HEAD" && it.method == "GET") }
        if (first == "login") return (route ?: throw HttpError(405, "Method Not Allowed")).handler(c, emptyList())
        c.user = authenticate(c)
        if (module in PLUS) throw if (moduleMissingAs409) HttpError(409, "Modul fehlt: $module",
            mapOf("error" to JsonPrimitive("module_missing"), "module" to JsonPrimitive(module)))
        else HttpError(403, "Modul nicht freigeschaltet: keine gültige Lizenz",
            mapOf("code" to JsonPrimitive("module_locked"), "module" to JsonPrimitive(module)))
        if (route == null) throw HttpError(405, "Method Not Allowed")
        if (c.user.mustChange && first !in setOf("whoami", "logout", "account")) throw HttpError(403,
            "Passwort muss geändert werden", mapOf("code" to JsonPrimitive("must_change_password")),
            mapOf("X-MPD-Password-Expired" to "1"))
        val params = route.pattern.indices.filter { route.pattern[it] == "*" }.map { c.segs[it] }
        return route.handler(c, params)
    }

    private fun on(method: String, path: String, h: (Call, List<String>) -> Reply) {
        routes += Route(method, path.split('/'), h)
    }
    private fun get(path: String, h: (Call, List<String>) -> Reply) = on("GET", path, h)
    private fun post(path: String, h: (Call, List<String>) -> Reply) = on("POST", path, h)

    // ─── Auth ──────────────────────────────────────────────────────────────────────

    private fun hash(password: String, salt: ByteArray = ByteArray(16).also { random.nextBytes(it) }): String {
        val spec = PBEKeySpec(password.toCharArray(), salt, 20000, 256)
        val key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).encoded
        val b64 = Base64.getEncoder()
        return b64.encodeToString(salt) + ":" + b64.encodeToString(key)
    }

    private fun verify(user: User, password: String): Boolean =
        user.hash.isNotEmpty() && hash(password, Base64.getDecoder().decode(user.hash.substringBefore(':'))) == user.hash

    fun token(): String = ByteArray(24).also { random.nextBytes(it) }
        .let { Base64.getUrlEncoder().withoutPadding().encodeToString(it) }

    private fun authenticate(c: Call): User {
        val bearer = c.header("Authorization")?.removePrefix("Bearer ")?.trim()
        val cookie = c.ex.requestHeaders["Cookie"].orEmpty().flatMap { it.split(';') }
            .map { it.trim() }.firstOrNull { it.startsWith("mpd_session=") }?.substringAfter('=')
        val now = System.currentTimeMillis()
        synchronized(sessions) {
            sessions.values.removeIf { it.expires <= now }
            val name = listOfNotNull(bearer, cookie).firstNotNullOfOrNull { sessions[it]?.user }
            return name?.let { users[it] } ?: throw HttpError(401, "Nicht angemeldet")
        }
    }

    fun rights(u: User): Map<String, List<String>> = when {
        u.isDemo -> mapOf("shared" to emptyList(), "personal" to listOf("see"))
        u.role == "admin" -> mapOf("shared" to ALL_RIGHTS, "personal" to ALL_RIGHTS)
        u.role == "editor" -> mapOf("shared" to listOf("see", "contribute", "edit", "share"), "personal" to ALL_RIGHTS)
        else -> mapOf("shared" to listOf("see"), "personal" to listOf("see"))
    }

    /** Throws 403 unless [u] has [right] in [space]. */
    fun require(u: User, space: String, right: String) {
        if (space !in SPACES) throw HttpError(404, "Unbekannter Bereich: $space")
        if (right !in rights(u)[space].orEmpty()) throw HttpError(403, "Keine Berechtigung ($right) im Bereich $space")
    }

    private fun requireAdmin(u: User) { if (u.role != "admin" || u.isDemo) throw HttpError(403, "Nur für Administratoren") }

    private fun login(c: Call): Reply {
        val body = c.json()
        val name = c.need(body, "username")
        val user = users[name]
        if (user == null || !verify(user, c.str(body, "password").orEmpty())) {
            if (user != null && ++user.failed % 3 == 0) users.values.filter { it.role == "admin" }.forEach {
                notify(it.name, "alert", "Fehlgeschlagene Anmeldungen", "${user.failed} fehlgeschlagene Anmeldungen für $name")
            }
            throw HttpError(401, "Benutzername oder Passwort falsch")
        }
        if (user.isDemo && !demoEnabled) throw HttpError(403, "Der Demo-Zugang ist abgeschaltet")
        user.failed = 0
        val session = token()
        val bearer = token()
        val expires = System.currentTimeMillis() + SESSION_SECONDS * 1000
        synchronized(sessions) { sessions[session] = Session(name, expires, session); sessions[bearer] = Session(name, expires, session) }
        val wantToken = (body["want_token"] as? JsonPrimitive)?.booleanOrNull ?: true
        return Reply.json(buildJsonObject {
            put("ok", true)
            put("token", if (wantToken) JsonPrimitive(bearer) else JsonNull)
            put("expires_in", SESSION_SECONDS)
        }, headers = mapOf("Set-Cookie" to "mpd_session=$session; Path=/; Max-Age=$SESSION_SECONDS; HttpOnly; SameSite=Lax"))
    }

    private fun whoami(c: Call) = Reply.json(buildJsonObject {
        put("user", c.user.name)
        put("role", c.user.role)
        put("is_demo", c.user.isDemo)
        putJsonArray("modules") {}
        put("must_change_password", c.user.mustChange)
        put("rights", JsonObject(rights(c.user).mapValues { (_, v) -> JsonArray(v.map(::JsonPrimitive)) }))
        put("base_url", (if (c.ex is HttpsExchange) "https://" else "http://") + (c.header("Host") ?: baseUrl.substringAfter("://")))
    })

    private fun changePassword(c: Call): Reply {
        val body = c.json()
        val u = c.user
        if (u.isDemo) throw HttpError(403, "Der Demo-Zugang kann sein Passwort nicht ändern")
        if (u.failed >= 5) throw HttpError(429, "Zu viele Versuche")
        if (!verify(u, c.str(body, "old_password").orEmpty())) { u.failed++; throw HttpError(401, "Aktuelles Passwort falsch") }
        val new = c.str(body, "new_password").orEmpty()
        if (new.length < 12) throw HttpError(422, "Das neue Passwort braucht mindestens 12 Zeichen")
        if (verify(u, new)) throw HttpError(422, "Das neue Passwort muss sich vom alten unterscheiden")
        u.hash = hash(new); u.mustChange = false; u.failed = 0
        return Reply.ok
    }

    private fun logout(c: Call): Reply {
        val bearer = c.header("Authorization")?.removePrefix("Bearer ")?.trim()
        val cookie = c.header("Cookie")?.split(';')?.map { it.trim() }?.firstOrNull { it.startsWith("mpd_session=") }?.substringAfter('=')
        synchronized(sessions) {
            val logins = listOfNotNull(bearer, cookie).mapNotNull { sessions[it]?.login }.toSet()
            sessions.values.removeIf { it.login in logins }
        }
        return Reply(200, """{"ok":true}""".toByteArray(), "application/json",
            mapOf("Set-Cookie" to "mpd_session=; Path=/; Max-Age=0"))
    }

    // ─── Settings ──────────────────────────────────────────────────────────────────

    private fun appSettings() = Reply.json(buildJsonObject {
        put("share_enabled", shareEnabled)
        put("demo_enabled", demoEnabled)
        put("memories_push_enabled", memoriesPushEnabled)
        put("companion_provider", companionProvider)
        put("companion_api_key_hint", companionApiKey?.let { "…" + it.takeLast(4) }?.let(::JsonPrimitive) ?: JsonNull)
        put("license", buildJsonObject {
            put("enforced", true); put("valid", false); put("customer", ""); putJsonArray("modules") {}
            put("expires", JsonNull); put("days_left", JsonNull); put("in_grace", false); put("grace_days", 0)
            put("error", "keine Lizenzdatei")
        })
    })

    private fun updateAppSettings(c: Call): Reply {
        requireAdmin(c.user)
        val body = c.json()
        fun flag(key: String) = (body[key] as? JsonPrimitive)?.booleanOrNull
        flag("share_enabled")?.let { shareEnabled = it }
        flag("demo_enabled")?.let { demoEnabled = it }
        flag("memories_push_enabled")?.let { memoriesPushEnabled = it }
        c.str(body, "companion_provider")?.let {
            if (it !in setOf("anthropic", "groq", "mistral", "gemini")) throw HttpError(422, "Unbekannter Anbieter: $it")
            companionProvider = it
        }
        if (body.containsKey("companion_api_key")) companionApiKey = c.str(body, "companion_api_key")?.takeIf { it.isNotBlank() }
        return appSettings()
    }

    fun memoriesScope(user: String) = memoriesScope[user] ?: "both"

    private fun userSettings(c: Call): Reply {
        if (c.method == "PUT") {
            val scope = c.need(c.json(), "memories_scope")
            if (scope !in setOf("shared", "personal", "both")) throw HttpError(422, "Ungültiger Bereich: $scope")
            memoriesScope[c.user.name] = scope
        }
        return Reply.json(buildJsonObject { put("memories_scope", memoriesScope(c.user.name)) })
    }

    // ─── Users admin ───────────────────────────────────────────────────────────────

    private fun adminUsers(c: Call): Reply {
        requireAdmin(c.user)
        if (c.method == "POST") {
            val body = c.json()
            val name = c.need(body, "username")
            if (!name.matches(Regex("[A-Za-z0-9._-]{1,64}"))) throw HttpError(422, "Ungültiger Benutzername")
            if (name in users) throw HttpError(409, "Benutzer existiert bereits")
            val role = c.str(body, "role") ?: "viewer"
            if (role !in ROLES) throw HttpError(422, "Unbekannte Rolle: $role")
            val password = c.need(body, "password")
            users[name] = User(name, role, c.str(body, "display_name").orEmpty(), hash(password), mustChange = true)
            return Reply.ok
        }
        return Reply.json(buildJsonObject {
            put("self", c.user.name)
            put("users", JsonArray(users.values.map { u ->
                buildJsonObject {
                    put("username", u.name); put("role", u.role); put("personal_path", "personal/${u.name}")
                    put("is_demo", u.isDemo); put("display_name", u.displayName); put("has_password", u.hash.isNotEmpty())
                }
            }))
        })
    }

    private fun adminUser(c: Call, name: String): Reply {
        requireAdmin(c.user)
        val u = users[name] ?: throw HttpError(404, "Benutzer nicht gefunden")
        if (c.method == "DELETE") {
            if (u.name == c.user.name) throw HttpError(409, "Das eigene Konto kann nicht gelöscht werden")
            users.remove(name)
            synchronized(sessions) { sessions.values.removeIf { it.user == name } }
            return Reply.ok
        }
        val body = c.json()
        c.str(body, "role")?.let {
            if (it !in ROLES) throw HttpError(422, "Unbekannte Rolle: $it")
            if (u.name == c.user.name && it != "admin") throw HttpError(409, "Die eigene Admin-Rolle bleibt")
            u.role = it
        }
        c.str(body, "display_name")?.let { u.displayName = it }
        c.str(body, "password")?.let {
            if (it.length < 12) throw HttpError(422, "Das Passwort braucht mindestens 12 Zeichen")
            u.hash = hash(it); u.mustChange = true
        }
        return Reply.ok
    }

    // ─── Notifications ─────────────────────────────────────────────────────────────

    private val notices = ArrayList<Notice>()
    /** Registered devices: id → (user, registration); acked: id → the last notice id the device acked. */
    val devices = HashMap<String, Pair<String, JsonObject>>()
    val acked = HashMap<String, Long>()
    private val memoriesSent: MutableSet<String> = ConcurrentHashMap.newKeySet()
    private val lock = Object()

    fun notify(user: String, type: String, title: String, body: String, payload: JsonObject = JsonObject(emptyMap())) {
        synchronized(lock) {
            notices += Notice(notices.size + 1L, System.currentTimeMillis() / 1000.0, user, type, title, body, payload)
            lock.notifyAll()
        }
    }

    /** Everyone but [actor] who may see [space] gets a notice. */
    fun notifyOthers(actor: String, space: String, type: String, title: String, body: String, payload: JsonObject) {
        if (space != "shared") return
        users.values.filter { it.name != actor && "see" in rights(it)["shared"].orEmpty() }
            .forEach { notify(it.name, type, title, body, payload) }
    }

    /** Today's memory notice, once a day per user, when there are photos of this day in earlier years. */
    private fun memoryDay(user: User) {
        val today = LocalDate.now()
        if (!memoriesPushEnabled || !memoriesSent.add("${user.name}/$today")) return
        val years = store.memories(user, "%02d-%02d".format(today.monthValue, today.dayOfMonth))
        val total = years.sumOf { it.second.size }
        if (total == 0) { memoriesSent.remove("${user.name}/$today"); return }
        notify(user.name, "memories", "Erinnerungen", "$total Fotos von diesem Tag in früheren Jahren",
            buildJsonObject { put("date", today.toString()); put("deep_link", "mpd://memories") })
    }

    private fun notifyPull(c: Call): Reply {
        val since = c.query["since"]?.toLongOrNull() ?: 0
        val wait = (c.query["wait"]?.toIntOrNull() ?: 0).coerceIn(0, 55)
        memoryDay(c.user)
        val until = System.currentTimeMillis() + wait * 1000L
        synchronized(lock) {
            while (true) {
                val page = notices.filter { it.user == c.user.name && it.id > since }.take(100)
                val left = until - System.currentTimeMillis()
                if (page.isNotEmpty() || left <= 0) return Reply.json(buildJsonObject {
                    put("notifications", JsonArray(page.map { n ->
                        buildJsonObject {
                            put("id", n.id); put("created_at", n.createdAt); put("type", n.type)
                            put("title", n.title); put("body", n.body); put("payload", n.payload)
                        }
                    }))
                    put("cursor", page.lastOrNull()?.id ?: since)
                })
                lock.wait(left)
            }
        }
    }

    // ─── Shares, contacts, contributions ───────────────────────────────────────────

    class Link(val hash: String, val owner: String, val space: String, val folder: String, val file: String?,
               val createdAt: Double, val expiresAt: Double?, val maxFiles: Int = 0) {
        var lastSeen: Double? = null
        var uploaded = 0
    }
    private val shares = ArrayList<Link>()
    private val contribs = ArrayList<Link>()
    private val contacts = HashMap<String, LinkedHashMap<String, Pair<String, Double>>>()
    /** E-mails recorded instead of sent: (from user, to, subject line, text). */
    val outbox = ArrayList<List<String>>()

    private fun now() = System.currentTimeMillis() / 1000.0
    private fun valid(l: Link) = l.expiresAt == null || l.expiresAt > now()
    private fun find(list: List<Link>, token: String) = synchronized(list) { list.firstOrNull { it.hash == tokenHash(token) && valid(it) } }

    private fun shareCreate(c: Call): Reply {
        if (!shareEnabled) throw HttpError(403, "Teilen ist abgeschaltet")
        val body = c.json()
        val space = c.need(body, "space")
        require(c.user, space, "share")
        val album = c.need(body, "album_name")
        store.albumDoc(c.user, space, album)
        val file = c.str(body, "file")
        if (file != null && !store.folder(c.user, space, album).resolve(file).isFile) throw HttpError(404, "Datei nicht gefunden")
        val days = (body["expires_days"] as? JsonPrimitive)?.intOrNull
        val token = token()
        synchronized(shares) { shares += Link(tokenHash(token), c.user.name, space, album, file, now(), days?.let { now() + it * 86400.0 }) }
        users.values.filter { it.role == "admin" && it.name != c.user.name }.forEach {
            notify(it.name, "alert", "Neuer Freigabelink", "${c.user.name} teilt $album" + (file?.let { f -> " ($f)" } ?: ""),
                buildJsonObject { put("space", space); put("album", album); put("deep_link", "mpd://album?space=$space&album=$album") })
        }
        return Reply.json(buildJsonObject {
            put("token", token); put("expires_days", days?.let(::JsonPrimitive) ?: JsonNull); put("file", file?.let(::JsonPrimitive) ?: JsonNull)
        })
    }

    private fun shareList(c: Call): Reply {
        val space = c.query["space"].orEmpty()
        require(c.user, space, "see")
        val album = c.query["album_name"].orEmpty()
        val list = synchronized(shares) { shares.filter { it.owner == c.user.name && it.space == space && it.folder == album } }
        return Reply.json(buildJsonObject {
            put("shares", JsonArray(list.map { s ->
                buildJsonObject {
                    put("token_hash", s.hash); put("created_at", s.createdAt); put("last_seen_at", s.lastSeen?.let(::JsonPrimitive) ?: JsonNull)
                    put("theme", JsonNull); put("expires_at", s.expiresAt?.let(::JsonPrimitive) ?: JsonNull)
                    put("file", s.file?.let(::JsonPrimitive) ?: JsonNull)
                }
            }))
        })
    }

    private fun revoke(c: Call, list: MutableList<Link>): Reply {
        val hash = c.need(c.json(), "token_hash")
        val removed = synchronized(list) { list.removeIf { it.hash == hash && (it.owner == c.user.name || c.user.role == "admin") } }
        if (!removed) throw HttpError(404, "Link nicht gefunden")
        return Reply.ok
    }

    private fun shareSendEmail(c: Call): Reply {
        val body = c.json()
        val token = c.need(body, "token")
        val to = c.need(body, "to_email")
        if (!to.matches(Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))) throw HttpError(422, "Ungültige E-Mail-Adresse")
        val link = find(shares, token)?.takeIf { it.owner == c.user.name } ?: throw HttpError(404, "Link nicht gefunden")
        val name = c.str(body, "to_name").orEmpty()
        val text = listOfNotNull(c.str(body, "personal_message"), "${baseUrl}/share/$token").joinToString("\n\n")
        synchronized(outbox) { outbox += listOf(c.user.name, to, "${c.user.name} teilt ${link.folder}", text) }
        synchronized(contacts) { contacts.getOrPut(c.user.name) { LinkedHashMap() }[to.lowercase()] = name to now() }
        return Reply.ok
    }

    private fun contactList(c: Call) = Reply.json(buildJsonObject {
        val mine = synchronized(contacts) { contacts[c.user.name].orEmpty().entries.sortedByDescending { it.value.second } }
        put("contacts", JsonArray(mine.map { (mail, v) ->
            buildJsonObject { put("email", mail); put("name", v.first); put("last_used_at", v.second) }
        }))
    })

    private fun contribCreate(c: Call): Reply {
        val body = c.json()
        val space = c.need(body, "space")
        require(c.user, space, "contrib_link")
        val folder = c.need(body, "folder_name")
        store.checkName(folder)
        val days = (body["expires_days"] as? JsonPrimitive)?.intOrNull ?: 7
        val max = (body["max_files"] as? JsonPrimitive)?.intOrNull ?: 0
        val token = token()
        val link = Link(tokenHash(token), c.user.name, space, folder, null, now(), now() + days * 86400.0, max)
        synchronized(contribs) { contribs += link }
        return Reply.json(buildJsonObject {
            put("token", token); put("url", "/contrib/$token"); put("space", space); put("folder_name", folder)
            put("expires_at", link.expiresAt); put("max_files", max)
        })
    }

    private fun contribList(c: Call) = Reply.json(buildJsonObject {
        val mine = synchronized(contribs) { contribs.filter { it.owner == c.user.name && valid(it) } }
        put("contribs", JsonArray(mine.map { l ->
            buildJsonObject {
                put("token_hash", l.hash); put("space", l.space); put("folder_name", l.folder); put("created_at", l.createdAt)
                put("expires_at", l.expiresAt); put("max_files", l.maxFiles); put("uploaded", l.uploaded)
            }
        }))
    })

    private fun html(title: String, body: String) = Reply(200,
        "<!doctype html><html><head><meta charset=\"utf-8\"><title>$title</title></head><body><h1>$title</h1>$body</body></html>"
            .toByteArray(), "text/html; charset=utf-8")

    private fun esc(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")

    /** Public share page: answers while the link is valid. */
    private fun sharePage(token: String): Reply {
        val link = find(shares, token) ?: throw HttpError(404, "Link ungültig oder abgelaufen")
        link.lastSeen = now()
        val owner = users[link.owner] ?: throw HttpError(404, "Link ungültig oder abgelaufen")
        val files = link.file?.let(::listOf) ?: store.albumFiles(owner, link.space, link.folder)
        return html(esc(store.title(owner, link.space, link.folder)), files.joinToString("", "<ul>", "</ul>") { "<li>${esc(it)}</li>" })
    }

    /** Public contribution page: answers while the link is valid and has room. */
    private fun contribPage(token: String): Reply {
        val link = find(contribs, token) ?: throw HttpError(404, "Link ungültig oder abgelaufen")
        val left = if (link.maxFiles > 0) "${link.maxFiles - link.uploaded}" else "beliebig viele"
        return html("Beitrag zu ${esc(link.folder)}", "<p>Noch $left Dateien möglich.</p>")
    }

    // ─── Routes ────────────────────────────────────────────────────────────────────

    private fun routes() {
        post("login") { c, _ -> login(c) }
        post("logout") { c, _ -> logout(c) }
        get("whoami") { c, _ -> whoami(c) }
        post("account/change-password") { c, _ -> changePassword(c) }
        get("settings") { _, _ -> appSettings() }
        post("settings") { c, _ -> updateAppSettings(c) }
        get("settings/me") { c, _ -> userSettings(c) }
        on("PUT", "settings/me") { c, _ -> userSettings(c) }
        get("admin/users") { c, _ -> adminUsers(c) }
        post("admin/users") { c, _ -> adminUsers(c) }
        on("PATCH", "admin/users/*") { c, p -> adminUser(c, p[0]) }
        on("DELETE", "admin/users/*") { c, p -> adminUser(c, p[0]) }
        on("PUT", "notify/devices/*") { c, p ->
            synchronized(lock) { devices[p[0]] = c.user.name to c.json() }; Reply.ok
        }
        get("notify/pull") { c, _ -> notifyPull(c) }
        post("notify/ack") { c, _ ->
            val body = c.json()
            synchronized(lock) { acked[c.need(body, "device_id")] = (body["last_id"] as? JsonPrimitive)?.longOrNull ?: 0 }; Reply.ok
        }
        get("share/list") { c, _ -> shareList(c) }
        post("share/create") { c, _ -> shareCreate(c) }
        post("share/revoke") { c, _ -> revoke(c, shares) }
        post("share/send-email") { c, _ -> shareSendEmail(c) }
        get("contacts") { c, _ -> contactList(c) }
        get("contrib/list") { c, _ -> contribList(c) }
        post("contrib/create") { c, _ -> contribCreate(c) }
        post("contrib/revoke") { c, _ -> revoke(c, contribs) }
        get("companion/status") { _, _ -> Reply.json(buildJsonObject { put("enabled", companionApiKey != null) }) }
        post("companion/suggest") { c, _ ->
            if (companionApiKey == null) throw HttpError(409, "Der Schreibbegleiter ist nicht eingerichtet")
            Reply.json(buildJsonObject {
                put("suggestions", buildJsonArray { WriteCompanion.suggest(c.need(c.json(), "text")).forEach { add(buildJsonObject { put("text", it) }) } })
            })
        }
        store.routes(::on)
    }

    companion object {
        const val DEMO = "mpd-demo"
        const val SESSION_SECONDS = 30L * 86400
        val SPACES = setOf("shared", "personal")
        val ROLES = setOf("admin", "editor", "viewer")
        val ALL_RIGHTS = listOf("see", "contribute", "curate", "edit", "share", "contrib_link")
        val PLUS = setOf("tours", "trails", "search", "stats")

        fun tokenHash(token: String) = MessageDigest.getInstance("SHA-256").digest(token.toByteArray())
            .joinToString("") { "%02x".format(it) }

        /** A one-page PDF, made in code, as the help document. */
        fun helpPdf(): ByteArray {
            val text = "BT /F1 18 Tf 72 760 Td (Hilfe) Tj 0 -28 Td /F1 11 Tf (Fotos hochladen, Alben anlegen, Erinnerungen ansehen.) Tj ET"
            val objs = listOf(
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length ${text.length} >>\nstream\n$text\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
            )
            val sb = StringBuilder("%PDF-1.4\n")
            val offsets = objs.mapIndexed { i, o -> sb.length.also { sb.append("${i + 1} 0 obj\n$o\nendobj\n") } }
            val xref = sb.length
            sb.append("xref\n0 ${objs.size + 1}\n0000000000 65535 f \n")
            offsets.forEach { sb.append("%010d 00000 n \n".format(it)) }
            sb.append("trailer\n<< /Size ${objs.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
            return sb.toString().toByteArray(Charsets.ISO_8859_1)
        }
    }
}

/** Starts the replacement: args `[port] [admin] [password] [httpsPort]`; prints the addresses. */
fun main(args: Array<String>) {
    val server = MpdServer(args.getOrElse(1) { "admin" }, args.getOrElse(2) { "admin-password" })
        .start(args.getOrNull(0)?.toInt() ?: 8080, args.getOrNull(3)?.toInt())
    println("MPD replacement: ${server.baseUrl} ${server.httpsBaseUrl} cert SHA-256 ${server.certSha256}")
}
