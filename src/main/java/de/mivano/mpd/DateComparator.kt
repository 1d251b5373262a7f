package de.mivano.mpd

import de.mivano.mpd.api.TimelineItem

// Sortiert Elemente aufsteigend nach Datum.
internal val sortByDate: Comparator<TimelineItem> = compareBy { it.date }
