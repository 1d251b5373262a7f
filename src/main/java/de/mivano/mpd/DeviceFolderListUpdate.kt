/*
 * Stores the found local folders on the model, or null when none were found.
 */
package de.mivano.mpd

import de.mivano.mpd.data.LocalFolder

internal class DeviceFolderListUpdate(private val model: AppViewModel, private val found: List<LocalFolder>) {
    fun run() {
        model.deviceFolderList = found.takeIf { it.isNotEmpty() }
    }
}
