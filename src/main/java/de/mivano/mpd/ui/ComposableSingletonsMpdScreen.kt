/*
 * Holds one shared composable lambda that draws nothing, for slots that need empty content.
 */
package de.mivano.mpd.ui

import androidx.compose.runtime.Composable

internal object ComposableSingletonsMpdScreen {
    @JvmField
    val emptyContent: @Composable (() -> Unit) = @Composable {
    }
}
