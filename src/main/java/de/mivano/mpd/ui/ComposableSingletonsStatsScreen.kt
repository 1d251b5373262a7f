/*
 * Holds two composable lambdas as fixed values of a singleton object, so the statistics screen
 * reuses the same instances instead of creating new lambdas on each recomposition. titleBar runs
 * in a RowScope, and errorText takes the message text as its only argument.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import de.mivano.mpd.ui.theme.Mpd

internal object ComposableSingletonsStatsScreenKt {

    // Title shown in the top bar of the statistics screen
    internal val titleBar: @Composable RowScope.() -> Unit =
        @Composable {
            ScreenTitle(
                text       = "Statistiken",
                fontFamily = Mpd.style.fontFamily,
            )
        }

    // Shows the given message centered in red
    internal val errorText: @Composable (String) -> Unit =
        @Composable {
            // fillMaxSize comes before padding, so the box spans the whole area and its content
            // stays 24 dp from each edge.
            CenterBox(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(24.dp),
            ) {
                // Here it is the String passed to errorText.
                Text(
                    text     = it,
                    fontSize = 14.sp,
                    color    = MpdRed,
                )
            }
        }
}
