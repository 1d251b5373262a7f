/*
 * Maps any item to null, as a per-item function answering nothing.
 */
package de.mivano.mpd.ui

private object NullItemLambda : (Any?) -> Nothing? {
    override fun invoke(item: Any?) = null
}
