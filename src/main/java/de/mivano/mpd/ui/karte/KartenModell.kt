package de.mivano.mpd.ui.karte

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import java.io.File
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.ln
import kotlin.math.sinh
import kotlin.math.tan

/** Ein Ort in Grad. */
data class GeoPunkt(val lat: Double, val lon: Double)

/** Ein runder Pin (optional mit Beschriftung) oder, mit [bildUrl], eine Bild-Miniatur. */
data class KartenPin(
    val lat: Double,
    val lon: Double,
    val text: String? = null,
    val farbe: Color = Color(0xFF2E75B6),
    val radiusDp: Float = 8f,
    val bildUrl: String? = null,
)

/** Eine Polylinie über Geopunkte. */
data class KartenLinie(val punkte: List<GeoPunkt>, val farbe: Color, val breiteDp: Float)

/**
 * Kachelquellen. Die Adressen sind Vorgaben; die System-Properties `mpd.tiles.standard` und
 * `mpd.tiles.topo` (Vorlage mit {s} {z} {x} {y}) setzen sie um, etwa auf einen Kachelserver
 * dieser Maschine.
 */
enum class KachelEbene(private val schluessel: String, private val vorgabe: String, val maxZoom: Int, val quelle: String) {
    STANDARD("mpd.tiles.standard", "https://tile.openstreetmap.org/{z}/{x}/{y}.png", 19, "© OpenStreetMap"),
    TOPO("mpd.tiles.topo", "https://{s}.tile.opentopomap.org/{z}/{x}/{y}.png", 17, "© OpenTopoMap");

    private fun vorlage(): String = System.getProperty(schluessel) ?: vorgabe

    fun url(zoom: Int, x: Int, y: Int): String =
        vorlage()
            .replace("{s}", "abc"[(x + y).mod(3)].toString())
            .replace("{z}", zoom.toString()).replace("{x}", x.toString()).replace("{y}", y.toString())

    /** Dieselben Adressen als Basis für osmdroid (das `{z}/{x}/{y}.png` selbst anhängt). */
    val basisUrls: Array<String>
        get() = vorlage().substringBefore("{z}").let { b ->
            if ("{s}" in b) arrayOf("a", "b", "c").map { b.replace("{s}", it) }.toTypedArray() else arrayOf(b)
        }
}

/** Web-Mercator in Kachelkoordinaten (Welt = 2^zoom Kacheln). */
object WebMercator {
    fun xTile(lon: Double, zoom: Int): Double = (lon + 180.0) / 360.0 * (1 shl zoom)

    fun yTile(lat: Double, zoom: Int): Double {
        val r = Math.toRadians(lat.coerceIn(-85.0511, 85.0511))
        return (1.0 - ln(tan(r) + 1.0 / cos(r)) / PI) / 2.0 * (1 shl zoom)
    }

    fun lon(x: Double, zoom: Int): Double = x / (1 shl zoom) * 360.0 - 180.0

    fun lat(y: Double, zoom: Int): Double = Math.toDegrees(atan(sinh(PI * (1.0 - 2.0 * y / (1 shl zoom)))))
}

/** Mittelpunkt und Zoomstufe einer [KachelKarte]; Änderungen zeichnen die Karte neu. */
class KartenZustand(lat: Double = 51.0, lon: Double = 10.0, zoom: Int = 5) {
    var lat by mutableDoubleStateOf(lat)
        private set
    var lon by mutableDoubleStateOf(lon)
        private set
    var zoom by mutableIntStateOf(zoom)
        private set

    fun setze(lat: Double, lon: Double, zoom: Int = this.zoom) {
        this.lat = lat.coerceIn(-85.0, 85.0)
        this.lon = lon
        this.zoom = zoom
    }

    /** Mitte und größter Zoom, bei dem alle [punkte] mit [padding] px Rand in breite×hoehe passen. */
    fun passeEin(punkte: List<GeoPunkt>, breite: Int, hoehe: Int, padding: Int = 0) {
        if (punkte.isEmpty()) return
        val minLat = punkte.minOf { it.lat }; val maxLat = punkte.maxOf { it.lat }
        val minLon = punkte.minOf { it.lon }; val maxLon = punkte.maxOf { it.lon }
        val w = (breite - 2 * padding).coerceAtLeast(1); val h = (hoehe - 2 * padding).coerceAtLeast(1)
        var z = 18
        while (z > 1 && ((WebMercator.xTile(maxLon, z) - WebMercator.xTile(minLon, z)) * 256 > w ||
                (WebMercator.yTile(minLat, z) - WebMercator.yTile(maxLat, z)) * 256 > h)) z--
        val mx = (WebMercator.xTile(minLon, z) + WebMercator.xTile(maxLon, z)) / 2
        val my = (WebMercator.yTile(minLat, z) + WebMercator.yTile(maxLat, z)) / 2
        setze(WebMercator.lat(my, z), WebMercator.lon(mx, z), z)
    }
}

/** Plattencache-Ordner der Kacheln. */
fun kachelCacheOrdner(context: Context): File = File(context.cacheDir, "kacheln")
