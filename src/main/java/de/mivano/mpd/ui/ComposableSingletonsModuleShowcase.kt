/*
 * Holds one shared composable lambda that draws the localized common_understood string, typed with
 * a RowScope receiver so it fits button-style content slots.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.common_understood
import org.jetbrains.compose.resources.stringResource

internal object ComposableSingletonsModuleShowcase {
    @JvmField
    val understoodLabel: @Composable (RowScope.() -> Unit) = @Composable {
        Text(text = stringResource(Res.string.common_understood))
    }
}
