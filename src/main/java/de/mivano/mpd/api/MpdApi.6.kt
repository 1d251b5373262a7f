package de.mivano.mpd.api

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import okhttp3.Request

/**
 * Client for the MPD REST API. Each call here switches to
 * [Dispatchers.IO] itself.
 */
class MpdApi(private val json: Json) {
    /** Per-user settings. */
    suspend fun userSettings(baseUrl: String): UserSettingsData = withContext(Dispatchers.IO) {
        decode(UserSettingsData.serializer(), get(api(baseUrl, "settings", "me")))
    }

    /** Sends [body] to the user's settings via PUT and returns the result. */
    suspend fun updateUserSettings(baseUrl: String, body: JsonObject): UserSettingsData =
        withContext(Dispatchers.IO) {
            decode(
                UserSettingsData.serializer(),
                put(api(baseUrl, "settings", "me"), body.jsonBody()),
            )
        }

    /** App settings. */
    suspend fun appSettings(baseUrl: String): AppSettingsData = withContext(Dispatchers.IO) {
        decode(AppSettingsData.serializer(), get(api(baseUrl, "settings")))
    }

    /**
     * This one sends POST, while updateUserSettings sends PUT.
     */
    suspend fun updateAppSettings(baseUrl: String, updates: JsonObject): AppSettingsData =
        withContext(Dispatchers.IO) {
            decode(
                AppSettingsData.serializer(),
                post(api(baseUrl, "settings"), updates.jsonBody()),
            )
        }

    /**
     * Notification long-poll. [wait] > 0 switches to the patient client;
     * `since` and `wait` are left out of the query when unset.
     */
    suspend fun notifyPull(baseUrl: String, deviceId: String, since: Long? = null, wait: Int = 0):
            NotifyPullResponse = withContext(Dispatchers.IO) {
        // A wait of 0 or less maps to null, the same as an unset since.
        val url = api(
            baseUrl, "notify", "pull",
            query = mapOf(
                "device_id" to deviceId,
                "since" to since?.toString(),
                "wait" to wait.takeIf { it > 0 }?.toString(),
            ),
        )
        // Only a positive wait picks patientClient. Otherwise the plain client is used.
        val client = if (wait > 0) patientClient else this@MpdApi.client
        decode(NotifyPullResponse.serializer(), get(url, client))
    }

    /** Acknowledges notifications up to [lastId]. */
    suspend fun notifyAck(baseUrl: String, deviceId: String, lastId: Long) = withContext(Dispatchers.IO) {
        post(
            api(baseUrl, "notify", "ack"),
            buildJsonObject {
                put("device_id", JsonPrimitive(deviceId))
                // last_id is sent as a JSON number, not a string.
                put("last_id", JsonPrimitive(lastId))
            }.jsonBody(),
        )
        // Returns Unit so the call yields nothing from post's result.
        Unit
    }


    /**
     * Memories for [date], limited by [limit]; both are left out of the
     * query when null. Uses the patient client.
     */
    suspend fun memories(baseUrl: String, date: String? = null, limit: Int? = null):
            MemoriesResponse = withContext(Dispatchers.IO) {
        val url = api(
            baseUrl, "memories",
            query = mapOf(
                "date" to date,
                "limit" to limit?.toString(),
            ),
        )
        // The patient client is always used here, whatever date and limit are.
        decode(MemoriesResponse.serializer(), get(url, patientClient))
    }

    // --- search + statistics --------------------------------------------

    /** Search. Returns null when the server answers 202. */
    suspend fun search(baseUrl: String, q: String, space: String = "all", limit: Int = 50):
        SearchResponse? = withContext(Dispatchers.IO) {
        val url = api(baseUrl, "search",
            query = mapOf("q" to q, "space" to space, "limit" to limit.toString()))
        // The status code is read here so that a 202 reply is never decoded; every other code goes
        // on to decode the body.
        val (code, body) = runWithCode(Request.Builder().url(url).build())
        if (code == 202) null else decode(SearchResponse.serializer(), body)
    }

    /** Statistics for [space]. Returns null when the server answers 202. */
    suspend fun stats(baseUrl: String, space: String = "both"): StatsResponse? =
        withContext(Dispatchers.IO) {
        // Like search, a 202 reply gives null rather than a decoded body.
        val url = api(baseUrl, "stats", query = mapOf("space" to space))
        val (code, body) = runWithCode(Request.Builder().url(url).build())
        if (code == 202) null else decode(StatsResponse.serializer(), body)
    }

    /** Text statistics for [space]: each key of the response object
     *  decoded as a [TextStats] block. */
    suspend fun statsText(baseUrl: String, space: String = "both"):
        Map<String, TextStats> = withContext(Dispatchers.IO) {
        val url = api(baseUrl, "stats", "text",
            query = mapOf("space" to space))
        // jsonObject throws if the top-level element is not an object.
        val obj = json.parseToJsonElement(get(url)).jsonObject
        // Keys are kept as they come. Any value that does not decode as TextStats throws, so the
        // whole call fails. An empty object gives an empty map.
        obj.mapValues { json.decodeFromJsonElement(TextStats.serializer(), it.value) }
    }

}
