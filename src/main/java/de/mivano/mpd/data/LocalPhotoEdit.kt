/*
 * Decodes an image from a content URI and applies, in a fixed order, its EXIF orientation, the
 * user's rotation and flips, straightening with trimmed corners, a fractional crop and tonal
 * changes, then encodes the result as JPEG. apply drives the pipeline and reopens the URI in
 * readOrientation and withExif, so the source is read up to three times. Each step replaces bmp
 * with a new bitmap, or keeps it when there is nothing to do. Any throwable during processing
 * becomes Result.Failed, while an EXIF copy that fails only loses the tags.
 */
package de.mivano.mpd.data

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import de.mivano.mpd.api.PhotoEditParams
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.edit_err_failed
import de.mivano.mpd.shared.res.edit_err_unreadable
import de.mivano.mpd.state.Texte
import java.io.ByteArrayOutputStream
import java.io.File
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin

/**
 * Fotobearbeitung auf dem Geraet: liest ein Bild, wendet Ausrichtung,
 * Drehung/Spiegelung, Geraderichten, Ausschnitt und Tonwerte an und liefert
 * ein JPEG mit den uebernommenen EXIF-Tags.
 */
object LocalPhotoEdit {

    /**
     * Ok carries the finished JPEG bytes; Failed carries a message that can be shown to the user.
     */
    sealed interface Result {
        data class Ok(val bytes: ByteArray) : Result
        data class Failed(val message: String) : Result
    }

    fun apply(context: Context, uri: Uri, p: PhotoEditParams, quality: Int = 95): Result {
        // A failed open, a null stream or a bitmap that cannot be decoded all end here with the
        // unreadable message.
        val source = runCatching {
            context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
        }.getOrNull() ?: return Result.Failed(Texte.t(Res.string.edit_err_unreadable))
        return try {
            // Reihenfolge: Grundausrichtung (Orientierungs-Flag aus dem Bild) ->
            // Drehung/Spiegelung -> Gerade richten -> Ausschnitt -> Tonwerte.
            val orientation = readOrientation(context, uri)
            var bmp: Bitmap = source
            if (orientation != ExifInterface.ORIENTATION_NORMAL) {
                bmp = bmp.applyMatrix(matrixForOrientation(orientation))
            }
            if (p.rotation != 0 || p.flip || p.flipV) {
                // Both steps use post, so the scale acts on the already rotated image; with
                // rotation 90 and flip, the picture is turned first and then mirrored left to
                // right.
                val m = Matrix().apply {
                    postRotate(p.rotation.toFloat())
                    postScale(if (p.flip) -1f else 1f, if (p.flipV) -1f else 1f)
                }
                bmp = bmp.applyMatrix(m)
            }
            // Angles of 0.01 degrees or less are treated as zero, so no needless resample happens.
            if (abs(p.straighten) > 0.01f) {
                bmp = straightenAndTrim(bmp, p.straighten)
            }
            // Crop values are fractions of the bitmap as it is after rotation and straightening.
            // For width 4000, c.x 0.25 gives x 1000, and c.w 0.9 gives 3600, which is clamped to
            // 3000. At least one pixel always remains.
            p.crop?.let { c ->
                val x = (c.x * bmp.width).toInt().coerceIn(0, bmp.width - 1)
                val y = (c.y * bmp.height).toInt().coerceIn(0, bmp.height - 1)
                val w = (c.w * bmp.width).toInt().coerceIn(1, bmp.width - x)
                val h = (c.h * bmp.height).toInt().coerceIn(1, bmp.height - y)
                bmp = Bitmap.createBitmap(bmp, x, y, w, h)
            }
            if (p.brightness != 0 || p.contrast != 0 || p.saturation != 0) {
                bmp = tonwerte(bmp, p.brightness, p.contrast, p.saturation)
            }

            val out = ByteArrayOutputStream()
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, out)
            // If copying the tags fails, the plain JPEG from compress is returned.
            Result.Ok(withExif(context, uri, out.toByteArray()))
        } catch (e: Throwable) {
            // The exception's own message is preferred; the generic text is used only when it has
            // none.
            Result.Failed(e.message ?: Texte.t(Res.string.edit_err_failed))
        }
    }

    // EXIF-Tags, die aus dem Quellbild in die bearbeitete Kopie uebernommen werden.
    private val CARRIED_TAGS = listOf(
        "DateTime", "DateTimeOriginal", "DateTimeDigitized",
        "Make", "Model", "LensModel",
        "FNumber", "ExposureTime", "FocalLength", "PhotographicSensitivity",
        "GPSLatitude", "GPSLatitudeRef", "GPSLongitude", "GPSLongitudeRef",
        "GPSAltitude", "GPSAltitudeRef", "GPSDateStamp", "GPSTimeStamp",
        "ImageDescription", "UserComment", "Artist", "Copyright",
    )

    // Kopiert die aufgezaehlten Tags aus dem Quellbild in die bearbeitete Kopie.
    // Klappt das nicht, bleiben die reinen Bilddaten erhalten.
    private fun withExif(context: Context, from: Uri, jpeg: ByteArray): ByteArray = runCatching {
        // Writing tags back needs a file path, so the JPEG goes through a temporary file in the
        // cache, and finally deletes it on every path.
        val tmp = File.createTempFile("edit", ".jpg", context.cacheDir)
        try {
            tmp.writeBytes(jpeg)
            // runCatching is inline, so the return below leaves withExif directly with the
            // untagged JPEG, and the finally block still runs.
            val srcExif = context.contentResolver.openInputStream(from)?.use { ExifInterface(it) }
                ?: return jpeg
            val dst = ExifInterface(tmp.absolutePath)
            for (tag in CARRIED_TAGS) {
                val v = srcExif.getAttribute(tag)
                // Tags missing from the source stay missing in the copy.
                if (v != null) dst.setAttribute(tag, v)
            }
            // Das Bild ist nach der gesamten Drehung wieder aufrecht => Orientation 1.
            dst.setAttribute(ExifInterface.TAG_ORIENTATION, "1")
            // saveAttributes rewrites tmp in place, so the readBytes that follows returns the JPEG
            // with the tags.
            dst.saveAttributes()
            tmp.readBytes()
        } finally {
            tmp.delete()
        }
    }.getOrElse { jpeg }

    /**
     * A missing tag, a null stream or any read error all count as ORIENTATION_NORMAL, so no extra
     * turn is applied.
     */
    private fun readOrientation(context: Context, uri: Uri): Int =
        runCatching {
            context.contentResolver.openInputStream(uri)?.use {
                ExifInterface(it).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL
                )
            }
        }.getOrNull() ?: ExifInterface.ORIENTATION_NORMAL

    /** Kamera-Orientation (EXIF 1..8) aufs Anzeigebild anwenden. */
    internal fun matrixForOrientation(orientation: Int): Matrix = Matrix().apply {
        // TRANSPOSE and TRANSVERSE are a quarter turn followed by a mirror. Any other value,
        // NORMAL included, leaves the identity, which applyMatrix skips.
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> postRotate(90f)
            ExifInterface.ORIENTATION_ROTATE_180 -> postRotate(180f)
            ExifInterface.ORIENTATION_ROTATE_270 -> postRotate(270f)
            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> postScale(-1f, 1f)
            ExifInterface.ORIENTATION_FLIP_VERTICAL -> postScale(1f, -1f)
            ExifInterface.ORIENTATION_TRANSPOSE -> {
                postRotate(90f); postScale(-1f, 1f)
            }
            ExifInterface.ORIENTATION_TRANSVERSE -> {
                postRotate(270f); postScale(-1f, 1f)
            }
            else -> Unit
        }
    }

    /**
     * An identity matrix returns the same bitmap without copying; the final true asks for
     * filtered, smooth resampling.
     */
    private fun Bitmap.applyMatrix(m: Matrix): Bitmap =
        if (m.isIdentity) this else Bitmap.createBitmap(this, 0, 0, width, height, m, true)

    // Gerade richten und die leeren Ecken wegschneiden: es bleibt das groesste
    // achsparallele Rechteck, das in das gedrehte Bild passt.
    private fun straightenAndTrim(b: Bitmap, degrees: Float): Bitmap {
        // The rotation enlarges the canvas to the rotated image's bounding box, and the inscribed
        // rectangle is cut from its centre. For 4000x3000 at 5 degrees, the canvas is about
        // 4246x3337, the rectangle about 3780x2680, and x is about 232.
        val m = Matrix().apply { postRotate(degrees) }
        val rotated = b.applyMatrix(m)
        val ang = Math.toRadians(degrees.toDouble())
        val rw = b.width.toFloat(); val rh = b.height.toFloat()
        // The inscribed size is computed from the unrotated dimensions.
        val (iw, ih) = largestInscribed(rw, rh, ang)
        val x = ((rotated.width - iw) / 2f).toInt().coerceAtLeast(0)
        val y = ((rotated.height - ih) / 2f).toInt().coerceAtLeast(0)
        // Clamping absorbs rounding, so the cut never reaches past the canvas.
        val w = iw.toInt().coerceIn(1, rotated.width - x)
        val h = ih.toInt().coerceIn(1, rotated.height - y)
        return Bitmap.createBitmap(rotated, x, y, w, h)
    }

    // Groesstes achsparalleles Rechteck im um rad um die Mitte gedrehten
    // w x h-Rechteck.
    internal fun largestInscribed(w: Float, h: Float, rad: Double): Pair<Float, Float> {
        // Taking abs makes negative angles give the same size as positive ones.
        val sinA = abs(sin(rad)).toFloat(); val cosA = abs(cos(rad)).toFloat()
        if (w <= 0f || h <= 0f) return 0f to 0f
        val sideShort = minOf(w, h)
        val sideLong = maxOf(w, h)
        // The first branch covers the case where the short side limits the fit, and the 45 degree
        // case where cos2a would be zero and the second formula would divide by it.
        return if (sideShort <= 2f * sinA * cosA * sideLong || abs(sinA - cosA) < 1e-6f) {
            val x = 0.5f * sideShort
            if (w >= h) (x / sinA) to (x / cosA) else (x / cosA) to (x / sinA)
        } else {
            val cos2a = cosA * cosA - sinA * sinA
            ((w * cosA - h * sinA) / cos2a) to ((h * cosA - w * sinA) / cos2a)
        }
    }

    // Helligkeit, Kontrast und Saettigung anwenden. Verarbeitet in Zeilenbloecken,
    // damit nicht das ganze Bild auf einmal als Pixelarray im Speicher liegt.
    private fun tonwerte(src: Bitmap, helligkeit: Int, kontrast: Int, saettigung: Int): Bitmap {
        val w = src.width
        val h = src.height
        // Rows are grouped so that one block holds about 262144 pixels; width 4000 gives 65 rows
        // and a buffer of 260000 ints. A row wider than that still gets one row per block.
        val chunk = max(1, minOf(h, 262144 / max(1, w))) // ~256k Pixel pro Block
        val buf = IntArray(w * chunk)
        val mittel: Int
        // The first pass sums the gray value after brightness over every pixel to find the
        // contrast pivot. Without contrast, 128 is used and this pass is skipped.
        if (kontrast != 0) {
            // Kontrast-Mittelpunkt: mittlerer Grauwert nach der Helligkeit-Verschiebung.
            var sum = 0L
            var y = 0
            while (y < h) {
                val rows = minOf(chunk, h - y)
                src.getPixels(buf, 0, w, 0, y, w, rows)
                for (i in 0 until w * rows) {
                    sum += Tonwerte.grauNachHelligkeit(buf[i], helligkeit)
                }
                y += rows
            }
            // The pixel count is multiplied as Long, like the sum, so large images cannot overflow
            // Int.
            mittel = Tonwerte.mittelwert(sum, w.toLong() * h.toLong())
        } else {
            mittel = 128
        }
        // setPixels needs a mutable bitmap, so the source is copied. If the copy fails, the source
        // is returned without tonal changes.
        val out = src.copy(Bitmap.Config.ARGB_8888, true) ?: return src
        var y = 0
        // The second pass reads each block from out, adjusts it and writes it back to the same
        // rows.
        while (y < h) {
            val rows = minOf(chunk, h - y)
            out.getPixels(buf, 0, w, 0, y, w, rows)
            for (i in 0 until w * rows) {
                buf[i] = Tonwerte.pixel(buf[i], helligkeit, kontrast, saettigung, mittel)
            }
            out.setPixels(buf, 0, w, 0, y, w, rows)
            y += rows
        }
        return out
    }
}
