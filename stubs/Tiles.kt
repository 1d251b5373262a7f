// Stand-in for the map tile servers (ui/MapElements.kt, ui/karte/): GET /tiles/osm/{z}/{x}/{y}.png and
// /tiles/topo/{z}/{x}/{y}.png answer a plain solid 256×256 PNG per layer (no map is drawn); a tile
// outside the zoom's range answers 404.
package de.mivano.mpd.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

object Tiles : HttpHandler {
    /** Layer → (colour, highest zoom), as the two tile sources the app names. */
    private val layers = mapOf("osm" to (Color(0xF2EFE9) to 19), "topo" to (Color(0xDDE8C8) to 17))
    private val png = HashMap<String, ByteArray>()
    private val path = Regex("/tiles/([a-z]+)/(\\d+)/(\\d+)/(\\d+)\\.png")

    fun tile(layer: String, z: Int, x: Long, y: Long): ByteArray? {
        val (color, max) = layers[layer] ?: return null
        if (z > max || x >= (1L shl z) || y >= (1L shl z)) return null
        return synchronized(png) {
            png.getOrPut(layer) {
                val img = BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB)
                val g = img.createGraphics(); g.color = color; g.fillRect(0, 0, 256, 256); g.dispose()
                ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
            }
        }
    }

    override fun handle(ex: HttpExchange) {
        val m = path.matchEntire(ex.requestURI.path)
        val bytes = m?.destructured?.let { (layer, z, x, y) -> runCatching { tile(layer, z.toInt(), x.toLong(), y.toLong()) }.getOrNull() }
        if (bytes == null) { ex.sendResponseHeaders(404, -1); ex.close(); return }
        ex.responseHeaders.add("Content-Type", "image/png")
        ex.responseHeaders.add("Cache-Control", "max-age=86400")
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }
}
