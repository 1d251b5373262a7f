/*
 * Wraps opening the given memory photo, with false, into a callback.
 */
package de.mivano.mpd.ui

import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.MemoryPhoto

fun firstMemoryAction(
    vm: AppViewModel,
    first: MemoryPhoto,
): () -> Unit {
    return { vm.openMemory(first, false) }
}
