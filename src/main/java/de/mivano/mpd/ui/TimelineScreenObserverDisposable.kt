package de.mivano.mpd.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

// Removes the lifecycle observer when the effect leaves the composition.
class TimelineScreenObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    /**
     * Lifecycle observers must be removed on the main thread, as they are added.
     */
    override fun dispose() =
        lifecycleOwner.lifecycle.removeObserver(observer)
}
