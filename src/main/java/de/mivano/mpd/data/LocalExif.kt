package de.mivano.mpd.data

import android.content.Context
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import de.mivano.mpd.api.ExifCamera
import de.mivano.mpd.api.ExifData
import de.mivano.mpd.api.ExifGps
import de.mivano.mpd.api.ExifSettings
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.exif_err_unreadable
import de.mivano.mpd.state.Texte
import kotlin.math.roundToLong

/** Liest EXIF *lokal* per AndroidX-`ExifInterface`.
 *  Braucht einen [Context] für den ContentResolver (content://-URIs). Fehlende Tags lassen die
 *  Felder `null`, kein Absturz. */
object LocalExif {
    /** Liest EXIF von der Quell-[uri] (lokale content://-URI); blockierend, also vom Aufrufer in
     *  `Dispatchers.IO` ausführen. Nie ein Throw: Fehler → [ExifData] mit gesetztem [ExifData.error]. */
    fun read(context: Context, uri: String): ExifData = try {
        // A null stream throws here and is turned into a message by the catch below.
        context.contentResolver.openInputStream(Uri.parse(uri))!!.use { input ->
            val x = ExifInterface(input)
            val make = x.tag(ExifInterface.TAG_MAKE)
            val model = x.tag(ExifInterface.TAG_MODEL)
            // The 0.0 default means a missing tag and a stored zero both end up null.
            val focal = x.getAttributeDouble(ExifInterface.TAG_FOCAL_LENGTH, 0.0).takeIf { it > 0.0 }
            val fNumber = x.getAttributeDouble(ExifInterface.TAG_F_NUMBER, 0.0).takeIf { it > 0.0 }
            // ISO: bevorzugt PhotographicSensitivity, sonst der ältere Tag ISOSpeedRatings
            val iso = x.tag(ExifInterface.TAG_PHOTOGRAPHIC_SENSITIVITY)?.toIntOrNull()
                ?: x.tag(ExifInterface.TAG_ISO_SPEED_RATINGS)?.toIntOrNull()
            val exposure = x.getAttributeDouble(ExifInterface.TAG_EXPOSURE_TIME, 0.0).takeIf { it > 0.0 }
            // getLatLong fills the array and returns false without GPS tags, so the position then
            // stays null.
            val latLong = FloatArray(2).takeIf { x.getLatLong(it) }
            // NaN marks a missing altitude, so a real altitude of 0 is still kept.
            val altitude = x.getAltitude(Double.NaN).takeIf { !it.isNaN() }
            ExifData(
                datetime = x.tag(ExifInterface.TAG_DATETIME_ORIGINAL) ?: x.tag(ExifInterface.TAG_DATETIME),
                camera = if (make != null || model != null) ExifCamera(make, model) else null,
                lens = x.tag(ExifInterface.TAG_LENS_MODEL),
                settings = if (focal != null || fNumber != null || exposure != null || iso != null) {
                    // format uses the default locale, so a German device may show "f/2,8".
                    ExifSettings(
                        focalLength = focal?.let { "%.0fmm".format(it) },
                        aperture = fNumber?.let { "f/%.1f".format(it) },
                        shutterSpeed = exposure?.let { if (it < 1) "1/" + (1.0 / it).roundToLong() else "%.1f".format(it) },
                        iso = iso,
                    )
                } else null,
                gps = latLong?.let { ExifGps(it[0].toDouble(), it[1].toDouble(), altitude?.toInt()) },
                description = x.tag(ExifInterface.TAG_IMAGE_DESCRIPTION),
            )
        }
    } catch (t: Throwable) {
        ExifData(error = t.message ?: Texte.t(Res.string.exif_err_unreadable))
    }

    /** Trimmter Tag-Wert oder `null`, wenn der Tag fehlt/leer ist. */
    private fun ExifInterface.tag(name: String): String? = getAttribute(name)?.trim()?.takeIf { it.isNotEmpty() }
}
