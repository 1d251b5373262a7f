/*
 * Looks up a free-text place query and returns the first hit's coordinates with a short label.
 * suche switches to the IO dispatcher, builds a search URL asking for JSON and one result, sends
 * it through a shared OkHttp client and reads lat, lon and display_name from the first array
 * element. Blank queries, failed responses, unparsable coordinates and thrown exceptions give
 * null.
 */
package de.mivano.mpd.util

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Freitext-Standortsuche über Nominatim (OpenStreetMap).
 */
object Nominatim {
    data class Treffer(val lat: Double, val lon: Double, val label: String)

    /**
     * Built on first use and shared by all calls; connecting may take up to 10 s and reading up to
     * 15 s.
     */
    private val client by lazy {
        OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build()
    }

    private val json = Json { ignoreUnknownKeys = true }

    /** Bester Treffer oder null (Netzwerk-/Parsefehler, leere Suche). */
    suspend fun suche(query: String): Treffer? = withContext(Dispatchers.IO) {
        if (query.trim().isEmpty()) return@withContext null
        // Any exception from URL parsing, the network or JSON parsing becomes null through
        // getOrNull.
        runCatching {
            // The address is a setting (system property mpd.nominatim), with the public service as default.
            val url = (System.getProperty("mpd.nominatim") ?: "https://nominatim.openstreetmap.org/search")
                .toHttpUrl().newBuilder()
                .addQueryParameter("format", "json")
                .addQueryParameter("limit", "1")
                .addQueryParameter("q", query.trim())
                .build()
            val request = Request.Builder()
                .url(url)
                .header("Accept-Language", "de")
                .header("User-Agent", "de.mivano.mpd (My Photo Diary, Android)")
                .build()
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) return@use null
                val body = response.body?.string().orEmpty()
                // A body that is not a JSON array throws, which becomes null; an empty array
                // returns null directly.
                val first = json.parseToJsonElement(body).jsonArray
                    .firstOrNull()?.jsonObject ?: return@use null
                val lat = first["lat"]?.jsonPrimitive?.content?.toDoubleOrNull()
                val lon = first["lon"]?.jsonPrimitive?.content?.toDoubleOrNull()
                if (lat == null || lon == null) return@use null
                val label = first["display_name"]?.jsonPrimitive?.content
                    ?.substringBefore(",").orEmpty()
                Treffer(lat, lon, label)
            }
        }.getOrNull()
    }
}
