/*
 * Grid item renderer that picks the timeline item at the index from items and draws it as a
 * TimelineCell, with two flags from the shared density level.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState

import coil3.ImageLoader

import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.TimelineItem

class TimelineGridItemContent(
    private val items: List<TimelineItem>,
    private val vm: AppViewModel,
    private val imageLoader: ImageLoader,
    private val allItems: List<TimelineItem>,
    private val densityLevel: MutableIntState,
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        val item = items[index]
        // The first flag is true only at density 2. The second is true only at density 0 when
        // allItems, not items, holds at most four entries. For example, three items at density 0
        // give false, true.
        TimelineCell(
            vm,
            item,
            imageLoader,
            densityLevel.intValue == 2,
            densityLevel.intValue == 0 && allItems.size <= 4,
        )
    }
}
