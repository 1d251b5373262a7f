/*
 * Builds the day-export URL with that date's timezone offset, names the file after date and
 * format, awaits the download service's save, then clears the busy flag.
 */
package de.mivano.mpd.ui

import androidx.compose.runtime.MutableState
import de.mivano.mpd.AppViewModel
import java.time.LocalDate

/** Saves one day's trails export (GeoJSON/GPX) through the system download service. */
internal suspend fun trailsDayExport(
  dienste: SystemDienste,
  model: AppViewModel,
  date: LocalDate,
  format: String,
  busy: MutableState<Boolean>,
) {
  val url = model.api.trailsExportDayUrl(model.baseUrl, date.toString(), tzMinutesAt(date), format)
  val dateiname = "trails-${date}.${format}"
  // Any format other than "gpx" gets the GeoJSON type, so "geojson" maps to application/geo+json.
  val mime = if (format == "gpx") "application/gpx+xml" else "application/geo+json"

  dienste.speichereDownload(model, url, dateiname, mime)
  // Cleared only once the save call returns without throwing.
  busy.value = false
}
