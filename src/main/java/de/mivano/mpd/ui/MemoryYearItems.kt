/*
 * Adds one Polaroid item per photo of a year block to a lazy list, each with its thumbnail URL
 * built from the view model's base URL.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.remember

import coil3.ImageLoader

import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.MemoriesResponse
import de.mivano.mpd.api.MemoryYear

private fun LazyListScope.memoryYearItems(
    block: MemoryYear,
    vm: AppViewModel,
    imageLoader: ImageLoader,
    pin: PinboardColors,
    pinnwand: Boolean,
    data: MemoriesResponse,
) {
    // Album plus filename is the item key, so it must be unique within the list.
    itemsIndexed(block.photos, key = { _, p -> p.album + p.filename }) { index, photo ->
        Polaroid(
            model = vm,
            loader = imageLoader,
            c = pin,
            index = index + 1,
            url = vm.baseUrl + photo.thumbnailUrl,
            subtitle = photo.location.ifEmpty { photo.time ?: "" }.ifEmpty { data.label },
            pinnwand = pinnwand,
            onClick = remember(vm, photo) { { vm.openMemory(photo) } },
        )
    }
}
