package de.mivano.mpd.ui

import de.mivano.mpd.AppViewModel

/**
 * Öffnet über tryOpenModule das Modul "memories" und setzt dort memories.open.
 */
internal class MemoriesCarouselOpen(
    private val vm: AppViewModel,
) : Function0<Unit> {
    override operator fun invoke() {
        // The open flag is set inside the callback given to tryOpenModule.
        vm.tryOpenModule("memories") {
            vm.memories.open = true
        }
    }
}
