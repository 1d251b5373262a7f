package de.mivano.mpd.ui

import java.time.LocalDate

/** Click action that opens the given last day, if there is one. */
internal fun trailsLastDayOpener(lastDay: LocalDate?, onOpenDay: (String) -> Unit): () -> Unit = {
  lastDay?.let { onOpenDay(it.toString()) }
}
