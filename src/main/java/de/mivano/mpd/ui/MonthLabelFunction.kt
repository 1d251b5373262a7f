package de.mivano.mpd.ui

/** Function reference to [monthLabel]. */
internal object MonthLabelFunction : (String) -> String {
    /**
     * Forwards the month string unchanged to monthLabel; one shared instance.
     */
    override fun invoke(month: String): String = monthLabel(month)
}
