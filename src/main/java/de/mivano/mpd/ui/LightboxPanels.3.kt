package de.mivano.mpd.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.ExifData
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.exif_altitude
import de.mivano.mpd.shared.res.exif_altitude_value
import de.mivano.mpd.shared.res.exif_aperture
import de.mivano.mpd.shared.res.exif_camera
import de.mivano.mpd.shared.res.exif_capture
import de.mivano.mpd.shared.res.exif_coords
import de.mivano.mpd.shared.res.exif_date
import de.mivano.mpd.shared.res.exif_dayroute
import de.mivano.mpd.shared.res.exif_description
import de.mivano.mpd.shared.res.exif_focal
import de.mivano.mpd.shared.res.exif_iso
import de.mivano.mpd.shared.res.exif_lens
import de.mivano.mpd.shared.res.exif_location
import de.mivano.mpd.shared.res.exif_model
import de.mivano.mpd.shared.res.exif_shutter
import de.mivano.mpd.shared.res.exif_time
import de.mivano.mpd.shared.res.exif_time_value
import de.mivano.mpd.shared.res.exif_where

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

import org.jetbrains.compose.resources.stringResource

/** Die EXIF-Abschnitte – Aufnahmezeitpunkt, Kamera, Einstellungen, Ort, Beschreibung. */
@Composable
private fun ExifGroups(model: AppViewModel, data: ExifData) {
    val uriHandler = LocalUriHandler.current
    // When an error is set, only its message is shown and none of the groups below are drawn.
    data.error?.let {
        Text(text = it, color = mpdMuted, fontSize = 14.sp)
        return
    }
    data.datetime?.let { datetime ->
        val m = Regex("""^(\d{4}):(\d{2}):(\d{2}) (\d{2}):(\d{2})""").find(datetime)
        ExifGroupHeader(MpdIcons.calendar, stringResource(Res.string.exif_capture))
        if (m != null) {
            val (jahr, monat, tag, stunde, minute) = m.destructured
            // ISO date, e.g. "2023-07-14", used to open the trails view on that day.
            val iso = "$jahr-$monat-$tag"
            // Localized date; falls back to dd.MM.yyyy if the EXIF date is invalid
            val datumLesbar = runCatching {
                LocalDate.of(jahr.toInt(), monat.toInt(), tag.toInt())
                    .format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))
            }.getOrDefault("$tag.$monat.$jahr")
            ExifRow(stringResource(Res.string.exif_date), datumLesbar)
            ExifRow(stringResource(Res.string.exif_time), stringResource(Res.string.exif_time_value, "$stunde:$minute"))
            ExifRow(
                label = stringResource(Res.string.exif_where),
                value = stringResource(Res.string.exif_dayroute),
                linked = !model.moduleAllowed("trails"),
                onClick = { model.openTrailsAt(iso) },
            )
        } else {
            ExifRow(stringResource(Res.string.exif_date), datetime)
        }
    }
    val camera = data.camera
    val lens = data.lens
    val settings = data.settings
    // The header appears only if at least one of these rows follows.
    if (camera != null || lens != null || settings != null) {
        ExifGroupHeader(MpdIcons.camera, stringResource(Res.string.exif_camera))
        // Missing make or model is dropped; with both missing the row shows an empty value.
        camera?.let { ExifRow(stringResource(Res.string.exif_model), listOfNotNull(it.make, it.model).joinToString(" ")) }
        lens?.let { ExifRow(stringResource(Res.string.exif_lens), it) }
        settings?.let {
            it.focalLength?.let { v -> ExifRow(stringResource(Res.string.exif_focal), v) }
            it.aperture?.let { v -> ExifRow(stringResource(Res.string.exif_aperture), v) }
            // Drops one trailing "s" before appending " s", so "1/250s" and "1/250" both become
            // "1/250 s" without a doubled unit.
            it.shutterSpeed?.let { v -> ExifRow(stringResource(Res.string.exif_shutter), "${v.removeSuffix("s").trim()} s") }
            it.iso?.let { v -> ExifRow(stringResource(Res.string.exif_iso), v.toString()) }
        }
    }
    data.gps?.let { gps ->
        if (gps.lat != null && gps.lon != null) {
            ExifGroupHeader(MpdIcons.pin, stringResource(Res.string.exif_location))
            ExifMiniMap(gps.lat, gps.lon, Modifier.fillMaxWidth().height(170.dp))
            ExifRow(
                label = stringResource(Res.string.exif_coords),
                value = "%.5f, %.5f".format(gps.lat, gps.lon),
                onClick = { runCatching { uriHandler.openUri(kartenLink(gps.lat, gps.lon)) } },
            )
            gps.altitude?.let { ExifRow(stringResource(Res.string.exif_altitude), stringResource(Res.string.exif_altitude_value, it.toString())) }
        }
    }
    data.description?.let {
        ExifGroupHeader(MpdIcons.chat, stringResource(Res.string.exif_description))
        Text(text = it, color = mpdText, fontSize = 14.sp, lineHeight = 22.sp)
    }
}
