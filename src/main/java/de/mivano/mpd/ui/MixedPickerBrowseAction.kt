/*
 * Click handler that stores its album summary in the shared browsing state, replacing any previous
 * value.
 */
package de.mivano.mpd.ui

import androidx.compose.runtime.MutableState
import de.mivano.mpd.api.AlbumSummary

internal class MixedPickerBrowseAction(
    private val summary: AlbumSummary,
    private val browsing: MutableState<AlbumSummary?>,
) : () -> Unit {
    override fun invoke() {
        browsing.value = summary
    }
}
