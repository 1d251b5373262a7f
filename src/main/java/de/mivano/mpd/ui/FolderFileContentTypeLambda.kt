/*
 * Turns a per-item content-type function into one taking an index into items.
 */
package de.mivano.mpd.ui

import de.mivano.mpd.api.UnassignedFile

private class FolderFileContentTypeLambda(
    private val contentType: (Any?) -> Any?,
    private val items: List<UnassignedFile>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
