/*
 * Function object that turns a month group key into its label through monthLabel.
 */
package de.mivano.mpd.ui

private object MonthGroupKeyLabelFunction : (String) -> String {
    override fun invoke(groupKey: String): String = monthLabel(groupKey)
}
