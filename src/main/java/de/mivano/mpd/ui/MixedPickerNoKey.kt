/*
 * Key function that returns null for every item, whatever it is given.
 */
package de.mivano.mpd.ui

object MixedPickerNoKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
