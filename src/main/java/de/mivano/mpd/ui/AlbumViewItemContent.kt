/*
 * Serves as the content lambda for a lazy list item: each call looks up the Block at the given
 * index and hands it to the composable for its subtype. Every branch receives the same view model,
 * image loader, drag state and removal callback, so all block kinds share one drag state and
 * report removals the same way.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import coil3.ImageLoader
import de.mivano.mpd.AppViewModel

// Inhalt eines Listeneintrags: rendert den Block an der Position index in Containerbreite.
internal class AlbumViewItemContent(
    private val items: List<Block>,
    private val containerWidth: Float,
    private val vm: AppViewModel,
    private val imageLoader: ImageLoader,
    private val drag: AlbumDragState,
    private val onRemove: (UnifiedMemberInfo) -> Unit,
) : @Composable ((LazyItemScope, Int) -> Unit) {
    @Composable
    override fun invoke(itemScope: LazyItemScope, index: Int) {
        // The index must be below items.size, otherwise the lookup throws.
        val block = items[index]
        // containerWidth is taken as dp, so 360f gives a 360.dp wide box for any block kind.
        Box(modifier = Modifier.width(containerWidth.dp)) {
            when (block) {
                is Block.PhotoRow -> {
                    PhotoRowBlock(
                        vm = vm,
                        block = block,
                        imageLoader = imageLoader,
                        drag = drag,
                        onRemove = onRemove,
                    )
                }

                is Block.SinglePhoto -> {
                    SinglePhotoBlock(
                        vm = vm,
                        block = block,
                        imageLoader = imageLoader,
                        drag = drag,
                        onRemove = onRemove,
                    )
                }

                is Block.Generic -> {
                    // Generic blocks pass only their elem, not the block itself.
                    GenericBlock(
                        vm = vm,
                        elem = block.elem,
                        imageLoader = imageLoader,
                        drag = drag,
                        onRemove = onRemove,
                    )
                }
            }
        }
    }
}
