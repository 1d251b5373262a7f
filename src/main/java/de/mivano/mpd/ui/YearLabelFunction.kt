package de.mivano.mpd.ui

/** Function reference to [yearLabel]. */
internal object YearLabelFunction : (String) -> String {
    /**
     * Forwards the year string unchanged to yearLabel; one shared instance.
     */
    override fun invoke(year: String): String = yearLabel(year)
}
