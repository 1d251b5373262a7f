/*
 * Replaces the model's local items with the found list and stores the ledger, then rebuilds the
 * timeline feed.
 */
package de.mivano.mpd

import de.mivano.mpd.api.TimelineItem

internal class LocalMediaLoad(private val model: AppViewModel, private val found: List<TimelineItem>, private val ledger: Set<String>) {

    fun run() {
        model.localItems.clear()
        model.localItems.addAll(found)
        model.backupLedger = ledger
        model.rebuildTimelineFeed()
    }
}
