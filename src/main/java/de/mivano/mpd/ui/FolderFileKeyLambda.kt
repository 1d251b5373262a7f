/*
 * Turns a per-item key function into one taking an index into items.
 */
package de.mivano.mpd.ui

import de.mivano.mpd.api.UnassignedFile

private class FolderFileKeyLambda(
    private val key: (Any?) -> Any,
    private val items: List<UnassignedFile>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
