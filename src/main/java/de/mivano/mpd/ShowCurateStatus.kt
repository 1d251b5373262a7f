/*
 * Shows a waiting curate status message once, then clears it.
 */
package de.mivano.mpd

fun showCurateStatus(vm: AndroidAppViewModel) {
    vm.curateStatus?.let {
        vm.meldung(it)
        vm.curateStatus = null
    }
}
