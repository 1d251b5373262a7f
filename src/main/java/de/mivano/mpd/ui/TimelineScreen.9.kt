package de.mivano.mpd.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.ImageLoader
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.MemoryYear
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.timeline_memories
import org.jetbrains.compose.resources.stringResource

@Composable
private fun MemoriesCarousel(vm: AppViewModel, imageLoader: ImageLoader, memories: List<MemoryYear>, primary: Color) {
    Column(Modifier.padding(top = 10.dp, bottom = 6.dp)) {
        Text(
            stringResource(Res.string.timeline_memories),
            Modifier.padding(start = 12.dp, bottom = 8.dp),
            color = primary, fontSize = 20.sp, fontWeight = FontWeight.SemiBold,
        )
        // Content padding, unlike a modifier padding, insets only the first and last items while
        // scrolled items still reach the edges.
        LazyRow(
            contentPadding = PaddingValues(horizontal = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Keying by year keeps each item's state with its year when the list changes, but
            // LazyRow throws on duplicate keys, so years in memories must be unique.
            items(memories.size, key = { memories[it].year }) { idx ->
                MemoryCarouselItem(vm, imageLoader, memories, primary, idx)
            }
        }
    }
}
