package de.mivano.mpd.ui

import androidx.compose.runtime.MutableState
import de.mivano.mpd.AppViewModel
import java.time.LocalDate

/**
 * Re-derives the trails of the selected day on the server, shows a failure as error text and then triggers a reload
 * of the day.
 */
internal suspend fun trailsDayTabDetails(
  model: AppViewModel,
  date: MutableState<LocalDate>,
  detailError: MutableState<String?>,
  deriving: MutableState<Boolean>,
  reloadTick: MutableState<Int>,
) {
  // A derive failure is caught and shown as text rather than thrown, so the flag reset and reload
  // below always run.
  runCatching {
    model.api.trailsDerive(model.baseUrl, date.value.toString(), tzMinutesAt(date.value))
  }.onFailure { e ->
    detailError.value = trailsErrorText(e)
  }
  deriving.value = false
  // The tick changes even after a failure, so the day reloads either way.
  reloadTick.value = reloadTick.value + 1
}
