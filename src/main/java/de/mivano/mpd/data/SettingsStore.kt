package de.mivano.mpd.data

import java.util.UUID
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/** Persistente App-Einstellungen, abgelegt in [Ablage]. */
class SettingsStore(private val prefs: Ablage) {
    var baseUrl: String?
        get() = prefs.getString("base_url", null)
        set(value) = prefs.putString("base_url", value)

    var trustedCertSha256: String?
        get() = prefs.getString("trusted_cert_sha256", null)
        set(value) = prefs.putString("trusted_cert_sha256", value)

    /**
     * Cookie and expiry are stored under two separate keys; session() reads them back as a pair.
     */
    fun saveSession(cookieValue: String, expiresAt: Long) {
        prefs.putString("session_cookie", cookieValue)
        prefs.putLong("session_expires_at", expiresAt)
    }

    /** (Cookie, Ablaufzeit) oder null, wenn keines gespeichert ist. */
    fun session(): Pair<String, Long>? {
        // The cookie alone decides whether a session exists, and a missing expiry reads as 0.
        // Unlike bearerToken(), this does not check the expiry.
        val cookie = prefs.getString("session_cookie", null) ?: return null
        return cookie to prefs.getLong("session_expires_at", 0L)
    }

    /** Entfernt Session-Cookie und Bearer-Token samt Ablaufzeiten; die uebrige
     * Konfiguration bleibt. */
    fun clearSession() {
        // Only these four keys are removed; URL, certificate hash, user name and backup settings
        // stay.
        prefs.remove("session_cookie")
        prefs.remove("session_expires_at")
        prefs.remove("bearer_token")
        prefs.remove("bearer_expires_at")
    }

    /** Automatisches Sichern aktiv? Standard aus. */
    var backupEnabled: Boolean
        get() = prefs.getBoolean("backup_enabled", false)
        set(value) = prefs.putBoolean("backup_enabled", value)

    /** Private Eintraege mitsichern? Standard nein. */
    var backupPrivat: Boolean
        get() = prefs.getBoolean("backup_privat", false)
        set(value) = prefs.putBoolean("backup_privat", value)

    /** Unix-ms ab wann gesichert wird; Standard 0. */
    var backupSince: Long
        get() = prefs.getLong("backup_since", 0L)
        set(value) = prefs.putLong("backup_since", value)

    /** Nur im WLAN hochladen? Standard ja. */
    var backupWifiOnly: Boolean
        get() = prefs.getBoolean("backup_wifi_only", true)
        set(value) = prefs.putBoolean("backup_wifi_only", value)

    /** Welche Ordner werden gesichert? Standard nur "Camera". */
    var backupBuckets: Set<String>
        get() = prefs.getStringSet("backup_buckets", setOf("Camera"))
        set(value) = prefs.putStringSet("backup_buckets", value)

    /** In der Zeitleiste ausgeblendete Ordner; leer = keiner ausgeblendet. */
    var timelineHiddenBuckets: Set<String>
        get() = prefs.getStringSet("timeline_hidden_buckets", emptySet())
        set(value) = prefs.putStringSet("timeline_hidden_buckets", value)

    /** Ordner, deren Inhalt nur auf diesem Gerät bleibt. */
    var lokaleOrdner: Set<String>
        get() = prefs.getStringSet("local_folders", emptySet())
        set(value) = prefs.putStringSet("local_folders", value)

    /** Zeitstempel des letzten Sicherungslaufs - 0 = nie. */
    var backupLastRun: Long
        get() = prefs.getLong("backup_last_run", 0L)
        set(value) = prefs.putLong("backup_last_run", value)

    /** Zaehler der hochgeladenen Medien; Standard 0. */
    var backupUploaded: Long
        get() = prefs.getLong("backup_uploaded", 0L)
        set(value) = prefs.putLong("backup_uploaded", value)

    /** Letzter angemeldeter Benutzername. Bewusst nur der Name, nie das Passwort. */
    var lastUser: String?
        get() = prefs.getString("last_user", null)
        set(value) = prefs.putString("last_user", value)

    /** Gewaehltes Erscheinungsbild; null = nicht gesetzt. */
    var themeName: String?
        get() = prefs.getString("theme", null)
        set(value) = prefs.putString("theme", value)

    /** Speichert Bearer-Token und seine Ablaufzeit (Unix-ms). */
    fun saveBearer(token: String, expiresAt: Long) {
        prefs.putString("bearer_token", token)
        prefs.putLong("bearer_expires_at", expiresAt)
    }

    /** Gespeichertes Bearer-Token oder null, wenn keines da oder es abgelaufen ist. */
    fun bearerToken(): String? {
        val token = prefs.getString("bearer_token", null) ?: return null
        // Expiry is inclusive, so a token expiring at exactly the current millisecond is refused.
        // With no stored expiry the default 0 makes every token count as expired. An expired token
        // stays stored until clearSession().
        if (prefs.getLong("bearer_expires_at", 0L) <= System.currentTimeMillis()) return null
        return token
    }

    /** Erscheinungsbild der Memories-Ansicht, getrennt von [themeName]. Standard "auto". */
    var memoriesTheme: String
        get() = prefs.getString("memories_theme", "auto") ?: "auto"
        set(value) = prefs.putString("memories_theme", value)

    /** Geräte-Kennung für Benachrichtigungen. Wird beim ersten Lesen erzeugt und gespeichert. */
    val notifyDeviceId: String
        get() {
            // The first read creates a random UUID and stores it. Every later read returns that
            // stored value, so the ID stays stable across calls.
            prefs.getString("notify_device_id", null)?.let { return it }
            return UUID.randomUUID().toString().also {
                prefs.putString("notify_device_id", it)
            }
        }

    /** Farbwelt der Zeitleiste. Standard "dunkel". */
    var timelineTheme: String
        get() = prefs.getString("timeline_theme", "dunkel") ?: "dunkel"
        set(value) = prefs.putString("timeline_theme", value)

    /** Vom Benutzer gewählte Sprache - null = dem Geräte-Locale folgen. */
    var appLanguage: String?
        get() = prefs.getString("app_language", null)
        set(value) = prefs.putString("app_language", value)

    /** Aufzeichnungsstufe für Trails. Standard "normal". */
    var trailsRecordingLevel: String
        get() = prefs.getString("trails_recording_level", "normal") ?: "normal"
        set(value) = prefs.putString("trails_recording_level", value)

    /** Zuletzt gewählter Tab der Startseite. */
    var homeTab: Int
        get() = prefs.getInt("home_tab", 0)
        set(value) = prefs.putInt("home_tab", value)

    /** ID der zuletzt angezeigten Servermeldung. */
    var notifyLastShownId: Long
        get() = prefs.getLong("notify_last_shown_id", 0L)
        set(value) = prefs.putLong("notify_last_shown_id", value)

    /** ID der Servermeldung, deren Banner zuletzt gesehen wurde. */
    var notifyBannerSeenId: Long
        get() = prefs.getLong("notify_banner_seen_id", 0L)
        set(value) = prefs.putLong("notify_banner_seen_id", value)

    private val tokenSerializer = MapSerializer(String.serializer(), String.serializer())

    /** Gespeicherte Tabelle Hash -> Token; leer, wenn nichts oder kein gültiges JSON da ist. */
    private fun tokenMap(key: String): MutableMap<String, String> =
        prefs.getString(key, null)?.let {
            // Unreadable JSON yields an empty map, so the next rememberToken replaces the stored
            // string with only the new entry.
            runCatching { Json.decodeFromString(tokenSerializer, it).toMutableMap() }.getOrDefault(mutableMapOf())
        } ?: mutableMapOf()

    private fun saveTokenMap(key: String, map: Map<String, String>) =
        prefs.putString(key, Json.encodeToString(tokenSerializer, map))

    /** Art eines Links; [key] ist der Speicherschlüssel der zugehörigen Token-Tabelle. */
    enum class LinkArt(val key: String) {
        // These strings are the storage keys; changing one orphans the table stored under the old
        // key.
        SHARE("known_share_tokens"),
        CONTRIB("known_contrib_tokens"),
    }

    fun rememberToken(art: LinkArt, hash: String, token: String) {
        // A blank hash or token is ignored without storing anything.
        if (hash.isBlank() || token.isBlank()) return
        // This reads, changes and writes back the whole table; an existing entry for the same hash
        // is overwritten.
        saveTokenMap(art.key, tokenMap(art.key).also { it[hash] = token })
    }

    fun tokenFor(art: LinkArt, hash: String): String? = tokenMap(art.key)[hash]

    fun forgetToken(art: LinkArt, hash: String) {
        val map = tokenMap(art.key)
        // It writes only if the hash was present, so forgetting an unknown hash leaves storage
        // untouched.
        if (map.remove(hash) != null) saveTokenMap(art.key, map)
    }

    /** Behält nur die Tokens der noch lebenden Hashes. */
    fun pruneTokens(art: LinkArt, lebendeHashes: Collection<String>) {
        val map = tokenMap(art.key)
        val vorher = map.size
        // Removing through the key view drops entries from the map itself, and an empty collection
        // clears the table.
        map.keys.retainAll(lebendeHashes.toSet())
        // Entries can only be dropped here, so an unchanged size means nothing to rewrite.
        if (map.size != vorher) saveTokenMap(art.key, map)
    }
}
