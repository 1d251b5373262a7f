/*
 * Function object that turns a year group key into its label through yearLabel.
 */
package de.mivano.mpd.ui

private object YearLabelKeyFunction : (String) -> String {
    override fun invoke(groupKey: String): String = yearLabel(groupKey)
}
