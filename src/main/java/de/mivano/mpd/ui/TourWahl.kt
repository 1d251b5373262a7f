package de.mivano.mpd.ui

import de.mivano.mpd.api.TourListEntry

/** Gewaehlte Tour mit Schluessel und Ordner-Zuordnung. */
internal data class TourWahl(val key: String, val tour: TourListEntry, val imOrdner: Boolean, val nurOrdner: Boolean = false)
