package de.mivano.mpd.api

import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.api_err_invalid_address
import de.mivano.mpd.state.Texte
import java.io.IOException
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

const val ERR_MUST_CHANGE_PASSWORD = "must_change_password"

val PLUS_MODULE_KEYS: Set<String> = setOf("tours", "trails", "search", "stats")

/**
 * Liefert den Modulschluessel eines Inhaltsendpunkts, etwa
 * "/api/tours-2/13" -> "tours". Null, wenn der Endpunkt zu keinem Modul aus
 * [PLUS_MODULE_KEYS] gehoert (z.B. /api/page/13).
 */
fun moduleKeyForPath(encodedPath: String): String? {
    // Empty pieces from leading, trailing or doubled slashes are dropped, so "//api/tours/" still
    // matches.
    val segments = encodedPath.split('/').filter { it.isNotEmpty() }
    val api = segments.indexOf("api")
    if (api < 0 || api + 1 >= segments.size) return null
    // Drops everything from the first hyphen on: "tours-2" -> "tours"; a segment without a hyphen
    // stays whole.
    val key = segments[api + 1].substringBefore('-')
    return if (key in PLUS_MODULE_KEYS) key else null
}

/**
 * Baut eine API-URL mit vorangestelltem "api"-Segment:
 * <baseUrl>/api/<segments...>?key=value. Query-Eintraege mit null-Wert werden ausgelassen.
 */
fun apiUrl(baseUrl: String, segments: List<String>, query: Map<String, String?> = emptyMap()): HttpUrl {
    // An invalid base address is raised as IOException, the same type as network failures.
    val base = baseUrl.toHttpUrlOrNull()
        ?: throw IOException(Texte.t(Res.string.api_err_invalid_address))
    val builder = base.newBuilder().addPathSegment("api")
    segments.forEach { builder.addPathSegment(it) }
    query.forEach { (k, v) -> if (v != null) builder.addQueryParameter(k, v) }
    return builder.build()
}
