package de.mivano.mpd.ui

import androidx.compose.foundation.lazy.LazyListState

import de.mivano.mpd.AppViewModel

// Scrollt zum Block, der vm.pendingScrollElementId enthält.
// Prüft die aufgelisteten Keys jedes Blocks (Trennzeichen '-' oder '+') auf die ID.
internal suspend fun scrollToPendingElement(vm: AppViewModel, blocks: List<Block>, listState: LazyListState) {
    val pendingId = vm.pendingScrollElementId ?: return
    if (blocks.isEmpty()) return
    val idx = blocks.indexOfFirst { block ->
        block.key.split('-', '+').any { it == pendingId }
    }
    if (idx >= 0) listState.scrollToItem(idx)
    // Cleared even if no block matches; only an empty block list returns early and keeps the ID
    // pending.
    vm.pendingScrollElementId = null
}
