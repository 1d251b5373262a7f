package de.mivano.mpd

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

// Der Dauer-Kollektor laeuft nur, solange der Lebenszyklus mindestens STARTED ist:
// repeatOnLifecycle unterbricht ihn darunter und startet ihn danach neu.
suspend fun observeForegroundNotifications(vm: AndroidAppViewModel, owner: LifecycleOwner) {
    // The login state is checked once on entry, so a later login does not start the collector
    // here.
    if (vm.state is AppState.LoggedIn) {
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            keepForegroundNotifications(vm)
        }
    }
}
