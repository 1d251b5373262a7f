/*
 * Function object that turns a day group key into its label through dayLabel.
 */
package de.mivano.mpd.ui

private object DayLabelFunction : (String) -> String {
    override fun invoke(groupKey: String): String = dayLabel(groupKey)
}
