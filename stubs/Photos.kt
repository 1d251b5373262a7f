// Replacement for the app's own server, part three: image work with the JDK's ImageIO and Java2D
// (thumbnails, edits, a placeholder frame for videos, which the JDK cannot decode) and a small
// EXIF reader/writer for JPEG (date, camera, lens, exposure, GPS, description, orientation).
package de.mivano.mpd.stubs

import java.awt.Color
import java.awt.RenderingHints
import java.awt.geom.AffineTransform
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import javax.imageio.ImageIO
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull

object Photos {
    fun isJpeg(f: File) = f.extension.lowercase() in setOf("jpg", "jpeg")
    fun editable(f: File) = f.extension.lowercase() in setOf("jpg", "jpeg", "png")

    fun dimensions(f: File): Pair<Int, Int>? = runCatching {
        ImageIO.createImageInputStream(f).use { input ->
            val reader = ImageIO.getImageReaders(input).next()
            try { reader.input = input; reader.getWidth(0) to reader.getHeight(0) } finally { reader.dispose() }
        }
    }.getOrNull()

    private fun read(f: File): BufferedImage? = runCatching { ImageIO.read(f) }.getOrNull()

    private fun rgb(src: BufferedImage, w: Int = src.width, h: Int = src.height): BufferedImage =
        BufferedImage(w, h, BufferedImage.TYPE_INT_RGB).also { out ->
            val g = out.createGraphics()
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR)
            g.color = Color.WHITE; g.fillRect(0, 0, w, h)
            g.drawImage(src, 0, 0, w, h, null); g.dispose()
        }

    private fun jpeg(img: BufferedImage): ByteArray = ByteArrayOutputStream().also { ImageIO.write(img, "jpg", it) }.toByteArray()

    private fun placeholder(w: Int, h: Int, color: Color): BufferedImage = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB).also {
        val g = it.createGraphics(); g.color = color; g.fillRect(0, 0, w, h); g.dispose()
    }

    /** JPEG of [f] scaled to at most [max] px on the long side (0 = full size). */
    fun scaled(f: File, max: Int): ByteArray {
        val img = read(f) ?: return jpeg(placeholder(maxOf(max, 64), maxOf(max, 64) * 3 / 4, Color(0x9E9E9E)))
        val factor = if (max == 0) 1.0 else minOf(1.0, max.toDouble() / maxOf(img.width, img.height))
        return jpeg(rgb(img, maxOf(1, (img.width * factor).roundToInt()), maxOf(1, (img.height * factor).roundToInt())))
    }

    /** A dark frame with a play triangle: the JDK has no video decoder. */
    fun videoFrame(): ByteArray {
        val img = placeholder(320, 180, Color(0x263238))
        val g = img.createGraphics(); g.color = Color(0xECEFF1)
        g.fillPolygon(intArrayOf(140, 140, 190), intArrayOf(65, 115, 90), 3); g.dispose()
        return jpeg(img)
    }

    /** Applies the editor's parameters (rotation, flips, straighten, crop, brightness, contrast, saturation). */
    fun edit(f: File, p: JsonObject): ByteArray {
        fun num(k: String) = (p[k] as? JsonPrimitive)?.doubleOrNull ?: 0.0
        fun flag(k: String) = (p[k] as? JsonPrimitive)?.booleanOrNull ?: false
        var img = rgb(read(f) ?: throw HttpError(415, "Bild lässt sich nicht lesen"))
        val quarter = ((num("rotation").roundToInt() / 90) % 4 + 4) % 4
        val angle = Math.toRadians(quarter * 90.0 + num("straighten"))
        if (angle != 0.0 || flag("flip") || flag("flip_v")) {
            val swap = quarter % 2 == 1
            val w = if (swap) img.height else img.width
            val h = if (swap) img.width else img.height
            val s = num("straighten").let { Math.toRadians(abs(it)) }
            // Straightening zooms in so that no empty corner shows.
            val zoom = cos(s) + sin(s) * maxOf(w, h).toDouble() / minOf(w, h)
            val t = AffineTransform()
            t.translate(w / 2.0, h / 2.0)
            t.scale(if (flag("flip")) -zoom else zoom, if (flag("flip_v")) -zoom else zoom)
            t.rotate(angle)
            t.translate(-img.width / 2.0, -img.height / 2.0)
            val out = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
            val g = out.createGraphics()
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR)
            g.drawImage(img, t, null); g.dispose()
            img = out
        }
        (p["crop"] as? JsonObject)?.let { c ->
            fun fr(k: String) = ((c[k] as? JsonPrimitive)?.doubleOrNull ?: 0.0).coerceIn(0.0, 1.0)
            val x = (fr("x") * img.width).toInt(); val y = (fr("y") * img.height).toInt()
            val w = (fr("w") * img.width).toInt().coerceIn(1, img.width - x); val h = (fr("h") * img.height).toInt().coerceIn(1, img.height - y)
            img = rgb(img.getSubimage(x, y, w, h))
        }
        val b = num("brightness") * 1.28; val con = 1 + num("contrast") / 100; val sat = 1 + num("saturation") / 100
        if (b != 0.0 || con != 1.0 || sat != 1.0) for (y in 0 until img.height) for (x in 0 until img.width) {
            val v = img.getRGB(x, y)
            val ch = doubleArrayOf((v shr 16 and 255).toDouble(), (v shr 8 and 255).toDouble(), (v and 255).toDouble())
            val gray = 0.299 * ch[0] + 0.587 * ch[1] + 0.114 * ch[2]
            val o = ch.map { c -> (((gray + (c - gray) * sat) - 128) * con + 128 + b).roundToInt().coerceIn(0, 255) }
            img.setRGB(x, y, (o[0] shl 16) or (o[1] shl 8) or o[2])
        }
        if (!isJpeg(f)) return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
        // The edited picture keeps the original's EXIF, with the orientation reset to upright.
        val exif = Exif.read(f) ?: return jpeg(img)
        exif.orientation = 1
        return Exif.write(jpeg(img), exif)
    }
}

/** EXIF in JPEG's APP1 segment: the few tags the app shows and edits. */
object Exif {
    class Data(
        var make: String? = null, var model: String? = null, var description: String? = null, var orientation: Int? = null,
        var datetime: String? = null, var exposure: Double? = null, var fNumber: Double? = null, var iso: Int? = null,
        var focal: Double? = null, var lens: String? = null, var lat: Double? = null, var lon: Double? = null, var alt: Double? = null,
    )

    /** The segments of a JPEG as (marker, payload) up to the start of the scan, and the rest. */
    private fun segments(jpeg: ByteArray): Pair<List<Pair<Int, ByteArray>>, ByteArray>? {
        if (jpeg.size < 4 || jpeg[0] != 0xFF.toByte() || jpeg[1] != 0xD8.toByte()) return null
        val list = ArrayList<Pair<Int, ByteArray>>()
        var i = 2
        while (i + 4 <= jpeg.size && jpeg[i] == 0xFF.toByte()) {
            val marker = jpeg[i + 1].toInt() and 255
            if (marker == 0xDA) break
            val len = ((jpeg[i + 2].toInt() and 255) shl 8) or (jpeg[i + 3].toInt() and 255)
            list += marker to jpeg.copyOfRange(i + 4, minOf(i + 2 + len, jpeg.size))
            i += 2 + len
        }
        return list to jpeg.copyOfRange(minOf(i, jpeg.size), jpeg.size)
    }

    private fun isExif(seg: Pair<Int, ByteArray>) =
        seg.first == 0xE1 && seg.second.size > 6 && String(seg.second, 0, 6, Charsets.ISO_8859_1) == "Exif\u0000\u0000"

    fun read(f: File): Data? = if (Photos.isJpeg(f)) read(f.readBytes()) else null

    fun read(jpeg: ByteArray): Data? {
        val app1 = segments(jpeg)?.first?.firstOrNull(::isExif)?.second ?: return null
        val tiff = ByteBuffer.wrap(app1, 6, app1.size - 6).slice()
        tiff.order(if (tiff.get(0) == 'I'.code.toByte()) ByteOrder.LITTLE_ENDIAN else ByteOrder.BIG_ENDIAN)
        return runCatching {
            val ifd0 = ifd(tiff, tiff.getInt(4))
            val exif = (ifd0[0x8769] as? List<*>)?.let { ifd(tiff, (it[0] as Number).toInt()) }.orEmpty()
            val gps = (ifd0[0x8825] as? List<*>)?.let { ifd(tiff, (it[0] as Number).toInt()) }.orEmpty()
            fun n(m: Map<Int, Any>, tag: Int) = ((m[tag] as? List<*>)?.firstOrNull() as? Number)
            fun deg(tag: Int, ref: Int, neg: String): Double? {
                val v = (gps[tag] as? List<*>)?.map { (it as Number).toDouble() }?.takeIf { it.size == 3 } ?: return null
                val d = v[0] + v[1] / 60 + v[2] / 3600
                return if ((gps[ref] as? String)?.startsWith(neg) == true) -d else d
            }
            Data(
                make = ifd0[0x010F] as? String, model = ifd0[0x0110] as? String, description = ifd0[0x010E] as? String,
                orientation = n(ifd0, 0x0112)?.toInt(), datetime = (exif[0x9003] ?: ifd0[0x0132]) as? String,
                exposure = n(exif, 0x829A)?.toDouble(), fNumber = n(exif, 0x829D)?.toDouble(), iso = n(exif, 0x8827)?.toInt(),
                focal = n(exif, 0x920A)?.toDouble(), lens = exif[0xA434] as? String,
                lat = deg(2, 1, "S"), lon = deg(4, 3, "W"),
                alt = n(gps, 6)?.toDouble()?.let { if (n(gps, 5)?.toInt() == 1) -it else it },
            )
        }.getOrNull()
    }

    /** One IFD: tag → String (ASCII) or a list of numbers. */
    private fun ifd(b: ByteBuffer, at: Int): Map<Int, Any> {
        val out = HashMap<Int, Any>()
        val n = b.getShort(at).toInt() and 0xFFFF
        for (e in 0 until n) {
            val p = at + 2 + e * 12
            val tag = b.getShort(p).toInt() and 0xFFFF
            val type = b.getShort(p + 2).toInt()
            val count = b.getInt(p + 4)
            val size = when (type) { 1, 2, 7 -> 1; 3 -> 2; 4, 9 -> 4; 5, 10 -> 8; else -> continue } * count
            val off = if (size <= 4) p + 8 else b.getInt(p + 8)
            out[tag] = when (type) {
                2 -> String(ByteArray(count) { b.get(off + it) }, Charsets.UTF_8).trimEnd('\u0000').trim()
                1, 7 -> List(count) { b.get(off + it).toInt() and 255 }
                3 -> List(count) { b.getShort(off + 2 * it).toInt() and 0xFFFF }
                4, 9 -> List(count) { b.getInt(off + 4 * it) }
                else -> List(count) { b.getInt(off + 8 * it).toDouble() / b.getInt(off + 8 * it + 4).toDouble().takeIf { d -> d != 0.0 }.let { d -> d ?: 1.0 } }
            }
        }
        return out
    }

    private class Tag(val id: Int, val type: Int, val count: Int, val data: ByteArray)

    private fun ascii(id: Int, s: String) = s.toByteArray() .plus(0).let { Tag(id, 2, it.size, it) }
    private fun short(id: Int, v: Int) = Tag(id, 3, 1, byteArrayOf((v shr 8).toByte(), v.toByte(), 0, 0))
    private fun rational(id: Int, vararg v: Double) = Tag(id, 5, v.size, ByteBuffer.allocate(8 * v.size).apply {
        v.forEach { x -> if (x > 0 && x < 1) { putInt(1); putInt((1 / x).roundToInt()) } else { putInt((x * 10000).roundToInt()); putInt(10000) } }
    }.array())

    private fun size(tags: List<Tag>) = 6 + 12 * tags.size + tags.sumOf { if (it.data.size > 4) (it.data.size + 1) / 2 * 2 else 0 }

    /** [jpeg] with its EXIF replaced by [d]. */
    fun write(jpeg: ByteArray, d: Data): ByteArray {
        val (segs, rest) = segments(jpeg) ?: throw HttpError(415, "Keine JPEG-Datei")
        val ifd0 = listOfNotNull(d.description?.let { ascii(0x010E, it) }, d.make?.let { ascii(0x010F, it) }, d.model?.let { ascii(0x0110, it) },
            d.orientation?.let { short(0x0112, it) }, d.datetime?.let { ascii(0x0132, it) }).toMutableList()
        val exif = listOfNotNull(d.exposure?.let { rational(0x829A, it) }, d.fNumber?.let { rational(0x829D, it) },
            d.iso?.let { short(0x8827, it) }, d.datetime?.let { ascii(0x9003, it) }, d.focal?.let { rational(0x920A, it) },
            d.lens?.let { ascii(0xA434, it) })
        fun dms(v: Double) = abs(v).let { doubleArrayOf(Math.floor(it), Math.floor(it * 60 % 60), it * 3600 % 60) }
        val gps = if (d.lat == null || d.lon == null) emptyList() else listOfNotNull(
            ascii(1, if (d.lat!! < 0) "S" else "N"), rational(2, *dms(d.lat!!)), ascii(3, if (d.lon!! < 0) "W" else "E"),
            rational(4, *dms(d.lon!!)), d.alt?.let { Tag(5, 1, 1, byteArrayOf(if (it < 0) 1 else 0, 0, 0, 0)) },
            d.alt?.let { rational(6, abs(it)) })
        val subs = listOf(0x8769 to exif, 0x8825 to gps).filter { it.second.isNotEmpty() }
        val pointers = subs.map { Tag(it.first, 4, 1, ByteArray(4)) }
        val all0 = (ifd0 + pointers).sortedBy { it.id }
        var next = 8 + size(all0)
        for ((i, s) in subs.withIndex()) { ByteBuffer.wrap(pointers[i].data).putInt(next); next += size(s.second) }
        val tiff = ByteArrayOutputStream()
        val out = DataOutputStream(tiff)
        out.writeBytes("MM"); out.writeShort(42); out.writeInt(8)
        var at = 8
        for (tags in listOf(all0) + subs.map { it.second.sortedBy { t -> t.id } }) {
            var data = at + 6 + 12 * tags.size
            out.writeShort(tags.size)
            for (t in tags) {
                out.writeShort(t.id); out.writeShort(t.type); out.writeInt(t.count)
                if (t.data.size <= 4) out.write(t.data.copyOf(4)) else { out.writeInt(data); data += (t.data.size + 1) / 2 * 2 }
            }
            out.writeInt(0)
            for (t in tags) if (t.data.size > 4) { out.write(t.data); if (t.data.size % 2 == 1) out.write(0) }
            at += size(tags)
        }
        val payload = "Exif\u0000\u0000".toByteArray(Charsets.ISO_8859_1) + tiff.toByteArray()
        val result = ByteArrayOutputStream()
        result.write(0xFF); result.write(0xD8)
        val kept = segs.filterNot(::isExif)
        // APP1 goes after a JFIF APP0, before everything else.
        val (app0, others) = kept.partition { it.first == 0xE0 }
        for ((marker, body) in app0 + listOf(0xE1 to payload) + others) {
            result.write(0xFF); result.write(marker); result.write((body.size + 2) shr 8); result.write((body.size + 2) and 255); result.write(body)
        }
        result.write(rest)
        return result.toByteArray()
    }
}
