package de.mivano.mpd.api

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import okhttp3.HttpUrl

/**
 * Each request runs inside withContext(Dispatchers.IO), so callers on the main dispatcher do not
 * do the network work on their own thread.
 */
class MpdApi {
    // ----------------------------------------------------------------- trails (location)

    /** API URL under `trails/`, followed by [tail]. */
    internal fun trailsUrl(baseUrl: String, tail: Array<String>, query: Map<String, String?> = emptyMap()): HttpUrl =
        api(baseUrl, arrayOf("trails", *tail), query)

    /** Status of the trails service. */
    suspend fun trailsStatus(baseUrl: String): TrailStatus = withContext(Dispatchers.IO) {
        decode(TrailStatus.serializer(), get(trailsUrl(baseUrl, arrayOf("status"))))
    }

    /** Trail data of one day in the caller's timezone. */
    suspend fun trailsDay(baseUrl: String, date: String, tzMinutes: Int, thin: Int = 2000): TrailDay =
        withContext(Dispatchers.IO) {
            decode(
                TrailDay.serializer(),
                get(trailsUrl(baseUrl, arrayOf("day"), mapOf("date" to date, "tz" to tzMinutes.toString(), "thin" to thin.toString()))),
            )
        }

    /** Per-day counts of a year, optionally narrowed to one month. */
    suspend fun trailsDays(baseUrl: String, year: Int, month: Int?, tzMinutes: Int): Map<String, Int> =
        withContext(Dispatchers.IO) {
            // Only the days map of the decoded response is returned; month may be null for a whole
            // year.
            decode(
                TrailDays.serializer(),
                get(trailsUrl(baseUrl, arrayOf("days"), mapOf("year" to year.toString(), "month" to month?.toString(), "tz" to tzMinutes.toString()))),
            ).days
        }

    /** Known places, at most [limit]. */
    suspend fun trailsPlaces(baseUrl: String, limit: Int = 100): List<TrailPlace> = withContext(Dispatchers.IO) {
        decode(TrailPlacesResponse.serializer(), get(trailsUrl(baseUrl, arrayOf("places"), mapOf("limit" to limit.toString())))).places
    }

    /** Set or clear a place's display name (a null or blank name is sent as JSON null). */
    suspend fun setTrailsPlaceName(baseUrl: String, source: String, placeRef: String, name: String?): TrailPlaceName =
        withContext(Dispatchers.IO) {
            val body = buildJsonObject {
                put("source", source); put("place_ref", placeRef)
                put("name", if (name.isNullOrBlank()) null else name)
            }
            decode(TrailPlaceName.serializer(), put(trailsUrl(baseUrl, arrayOf("places", "name")), jsonBody(body)))
        }

    /** Heatmap cells for all data, a `year`, or a `from`/`to` window. */
    suspend fun trailsHeatmap(baseUrl: String, year: Int?, from: Long? = null, to: Long? = null, cell: Double = 0.01): TrailHeatmap =
        withContext(Dispatchers.IO) {
            val query = mapOf("year" to year?.toString(), "from" to from?.toString(), "to" to to?.toString())
            // cell is always sent, unlike the nullable filters. Double.toString gives "0.01" for
            // the default, but values below 0.001 come out in exponent form, e.g. 0.0005 as
            // "5.0E-4".
            decode(TrailHeatmap.serializer(), get(trailsUrl(baseUrl, arrayOf("heatmap"), query + ("cell" to cell.toString()))))
        }

    /** Triggers the derive pass, optionally for one `date`; runs on the long-running client. */
    suspend fun trailsDerive(baseUrl: String, date: String? = null, tzMinutes: Int = 0): TrailDeriveResponse =
        withContext(Dispatchers.IO) {
            // tzMinutes is sent only together with a date; with no date the query is empty and
            // tzMinutes is ignored.
            val q = if (date != null) mapOf("date" to date, "tz" to tzMinutes.toString()) else emptyMap()
            decode(TrailDeriveResponse.serializer(), post(trailsUrl(baseUrl, arrayOf("derive"), q), client = getLongRunClient()))
        }

    /** Known tracking devices. */
    suspend fun trailsDevices(baseUrl: String): List<TrailDevice> = withContext(Dispatchers.IO) {
        decode(TrailDevicesResponse.serializer(), get(trailsUrl(baseUrl, arrayOf("devices")))).devices
    }

    /** Registers a device under [deviceId] with the given name. */
    suspend fun trailsCreateDevice(baseUrl: String, deviceId: String, name: String?): TrailDeviceCreated =
        withContext(Dispatchers.IO) {
            val body = buildJsonObject {
                put("device_id", deviceId)
                // A null name is written as JSON null; unlike setTrailsPlaceName, a blank name is
                // sent unchanged.
                put("name", name)
            }
            decode(TrailDeviceCreated.serializer(), post(trailsUrl(baseUrl, arrayOf("devices")), jsonBody(body)))
        }

    /** Deletes a device. */
    suspend fun trailsDeleteDevice(baseUrl: String, deviceId: String): Unit = withContext(Dispatchers.IO) {
        // Whatever delete returns is dropped; this function always yields Unit.
        delete(trailsUrl(baseUrl, arrayOf("devices", deviceId)))
    }

}
