package de.mivano.mpd.ui

import de.mivano.mpd.api.TrailActivity
import de.mivano.mpd.api.TrailVisit

/** Ein Eintrag im Tagesablauf: entweder ein Aufenthalt oder eine Bewegung. */
private sealed interface DayEntry {
    /**
     * Shared start timestamp, so stays and moves can be ordered together in one sequence.
     */
    val start: Long
    data class Stay(val visit: TrailVisit) : DayEntry { override val start get() = visit.startTs }
    data class Move(val activity: TrailActivity) : DayEntry { override val start get() = activity.startTs }
}
