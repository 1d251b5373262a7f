/*
 * Suspends for as long as the view model's foregroundNotifyLoop keeps running.
 */
package de.mivano.mpd

suspend fun keepForegroundNotifications(vm: AndroidAppViewModel) {
    vm.foregroundNotifyLoop()
}
