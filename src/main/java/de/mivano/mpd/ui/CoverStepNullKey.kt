/*
 * Key function that returns null for any item it receives.
 */
package de.mivano.mpd.ui

object CoverStepNullKey : (Any?) -> Nothing?
{
    override fun invoke(it: Any?): Nothing? = null
}
