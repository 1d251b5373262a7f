package de.mivano.mpd.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import coil3.ImageLoader
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.TimelineItem

// Item content of the timeline card grid: one card per label with its grouped entries.
internal class TimelineCardItem(
    private val items: List<Any>,
    private val vm: AppViewModel,
    private val imageLoader: ImageLoader,
    private val level: Int,
    private val onOpenGroup: (List<TimelineItem>, Int) -> Unit,
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        // Each item pairs a label with its grouped entries.
        val (label, children) = @Suppress("UNCHECKED_CAST") (items[index] as Pair<String, List<TimelineItem>>)
        // Level 4 is the only level that draws the card loose.
        val loose = level == 4
        // The click lambda keeps its identity across recompositions until onOpenGroup, children or
        // level change.
        val open = remember(onOpenGroup, children, level) { { onOpenGroup(children, level) } }
        TimelineCard(vm, imageLoader, label, children, loose, open)
    }
}
