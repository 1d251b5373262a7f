/*
 * Detaches the lifecycle observer from its owner when the disposable effect ends, so it gets no
 * further lifecycle events.
 */
package de.mivano.mpd.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class AlbumViewOnDispose(
    private val lifecycleOwner: LifecycleOwner,
    private val obs: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(obs)
    }
}
