/*
 * Asks the view model to load more timeline entries when an emitted index comes within 30 of the
 * loaded count; with 100 loaded, index 70 triggers.
 */
package de.mivano.mpd.ui

import de.mivano.mpd.AppViewModel
import kotlinx.coroutines.flow.FlowCollector

// chunked prefetch
internal class TimelineIndexCollector(
    private val vm: AppViewModel,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        val total = vm.timelineItems.size
        if (value >= total - 30) vm.loadTimeline()
    }
}
