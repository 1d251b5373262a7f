package de.mivano.mpd.ui

import de.mivano.mpd.api.TimelineItem

/** Gruppiertes Timeline-Layout. indexLabels/indexItems fuer die Index-Navigation. */
class TlLayout(
    val groups: List<Pair<String, List<TimelineItem>>>,
    val indexLabels: List<String>,
    val indexItems: List<TimelineItem?>,
)
