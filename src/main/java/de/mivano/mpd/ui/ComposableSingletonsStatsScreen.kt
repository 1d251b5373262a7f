package de.mivano.mpd.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import de.mivano.mpd.ui.theme.Mpd

/**
 * Each lambda is cast to a generic Function3 whose type arguments are not checked at runtime,
 * hence the suppression. A mismatched parameter type would only fail when the lambda is invoked.
 */
@Suppress("UNCHECKED_CAST")
internal object `ComposableSingletons$StatsScreenKt` {

    // Title shown in the top bar of the statistics screen
    internal val `lambda$-1970822198` = composableLambdaInstance(
        key  = -1970822198,
        tracked = false,
        block = @Composable { _: RowScope ->
            ScreenTitle(
                title      = "Statistiken",
                fontFamily = Mpd.style.fontFamily,
            )
        },
    ) as Function3<RowScope, Composer, Int, Unit>

    // Shows the given message centered in red
    internal val `lambda$-809258477` = composableLambdaInstance(
        key  = -809258477,
        tracked = false,
        block = @Composable { it: String ->
            CenterBox(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(24.dp),
            ) {
                // The message arrives as the lambda's parameter, so this one shared instance
                // serves every error text.
                Text(
                    text     = it,
                    fontSize = 14.sp,
                    color    = MpdRed,
                )
            }
        },
    ) as Function3<String, Composer, Int, Unit>
}
