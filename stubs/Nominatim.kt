// Replacement for Nominatim's search (util/Nominatim.kt): GET /nominatim/search?format=json&limit=1&q=…
// answers, as Nominatim does, a JSON array of places with lat, lon (strings) and display_name,
// searched in a small list of real places (names and coordinates) instead of OpenStreetMap's data.
package de.mivano.mpd.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler
import java.net.URLDecoder
import java.text.Normalizer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

object Nominatim : HttpHandler {
    class Place(val name: String, val displayName: String, val lat: Double, val lon: Double, val type: String)

    val places = listOf(
        Place("Berlin", "Berlin, Deutschland", 52.5170365, 13.3888599, "city"),
        Place("Hamburg", "Hamburg, Deutschland", 53.5503410, 10.0006540, "city"),
        Place("München", "München, Bayern, Deutschland", 48.1371079, 11.5753822, "city"),
        Place("Köln", "Köln, Nordrhein-Westfalen, Deutschland", 50.9383610, 6.9599740, "city"),
        Place("Frankfurt am Main", "Frankfurt am Main, Hessen, Deutschland", 50.1106444, 8.6820917, "city"),
        Place("Dresden", "Dresden, Sachsen, Deutschland", 51.0493286, 13.7381437, "city"),
        Place("Brandenburger Tor", "Brandenburger Tor, Pariser Platz, Mitte, Berlin, Deutschland", 52.5162746, 13.3777041, "attraction"),
        Place("Zugspitze", "Zugspitze, Grainau, Bayern, Deutschland", 47.4210633, 10.9852684, "peak"),
        Place("Wien", "Wien, Österreich", 48.2083537, 16.3725042, "city"),
        Place("Zürich", "Zürich, Schweiz", 47.3744489, 8.5410422, "city"),
        Place("Paris", "Paris, Île-de-France, France", 48.8588897, 2.3200410, "city"),
        Place("Eiffelturm", "Tour Eiffel, Avenue Gustave Eiffel, Paris, France", 48.8582599, 2.2945006, "attraction"),
        Place("London", "London, Greater London, England, United Kingdom", 51.5074456, -0.1277653, "city"),
        Place("Rom", "Roma, Lazio, Italia", 41.8933203, 12.4829321, "city"),
        Place("Madrid", "Madrid, Comunidad de Madrid, España", 40.4167047, -3.7035825, "city"),
        Place("Amsterdam", "Amsterdam, Noord-Holland, Nederland", 52.3730796, 4.8924534, "city"),
        Place("Kopenhagen", "København, Danmark", 55.6867243, 12.5700724, "city"),
        Place("New York", "New York, United States", 40.7127281, -74.0060152, "city"),
    )

    private fun norm(s: String) = Normalizer.normalize(s.lowercase(), Normalizer.Form.NFD)
        .replace(Regex("\\p{M}"), "").replace("ß", "ss").replace(Regex("[^a-z0-9]+"), " ").trim()

    /** Places whose name or address holds every word of [q], best first (name match, then name start). */
    fun search(q: String, limit: Int): List<Place> {
        val words = norm(q).split(' ').filter { it.isNotEmpty() }
        if (words.isEmpty()) return emptyList()
        return places.filter { p -> words.all { w -> norm(p.displayName + " " + p.name).split(' ').any { it.startsWith(w) } } }
            .sortedBy { p -> if (norm(p.name) == norm(q)) 0 else if (norm(p.name).startsWith(words[0])) 1 else 2 }
            .take(limit.coerceIn(1, 50))
    }

    override fun handle(ex: HttpExchange) {
        val query = (ex.requestURI.rawQuery ?: "").split('&').filter { it.isNotEmpty() }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }
        val found = ex.requestURI.path.trimEnd('/') == "/nominatim/search"
        // Unlike Nominatim, which answers in the requested format (XML, GeoJSON and others), this
        // stub ignores the format parameter and always sends a JSON array.
        val body = if (!found) """{"error":"Not Found"}""" else JsonArray(search(query["q"].orEmpty(), query["limit"]?.toIntOrNull() ?: 10).mapIndexed { i, p ->
            buildJsonObject {
                // place_id is just the 1-based position in this answer, not Nominatim's database
                // id, and fields Nominatim always sends, such as osm_type, osm_id and boundingbox,
                // are left out.
                put("place_id", i + 1); put("lat", p.lat.toString()); put("lon", p.lon.toString())
                put("display_name", p.displayName); put("name", p.name); put("type", p.type)
            }
        }).toString()
        val bytes = body.toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(if (found) 200 else 404, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }
}
