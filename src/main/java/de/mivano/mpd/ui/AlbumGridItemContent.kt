/*
 * Draws the album card for the list entry at a given grid index.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

import coil3.ImageLoader

import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.AlbumSummary

@Composable
fun LazyGridItemScope.AlbumGridItemContent(
    items: List<Any?>,
    vm: AppViewModel,
    imageLoader: ImageLoader,
    canEdit: Boolean,
    index: Int,
) {
    // An entry of any other type, including null, makes this cast throw.
    val summary = items[index] as AlbumSummary
    AlbumCard(vm, summary, imageLoader, canEdit)
}
