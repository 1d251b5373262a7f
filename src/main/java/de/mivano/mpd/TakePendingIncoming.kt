/*
 * Moves waiting incoming media into the view model and clears the shared holder, so it is taken
 * only once.
 */
package de.mivano.mpd

fun takePendingIncoming(vm: AndroidAppViewModel) {
    PendingIncoming.value.value
        ?.let {
            vm.incoming = it
            PendingIncoming.value.value = null
        }
}
