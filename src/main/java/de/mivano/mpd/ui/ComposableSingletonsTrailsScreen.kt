/*
 * Holds the fixed content pieces a trails screen hands to its dialogs and its loading and error
 * states, each kept as a shared composable lambda: a rename title, button labels, an error view
 * and a loading view. Each value is built once, when the object is first used, and then reused.
 * Callers therefore pass the same lambda instance on every recomposition. The labels call
 * stringResource while composing, so they show the string for the current locale instead of text
 * captured at creation.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.common_cancel
import de.mivano.mpd.shared.res.common_save
import de.mivano.mpd.shared.res.trails_close_dialog
import de.mivano.mpd.shared.res.trails_place_name_reset
import de.mivano.mpd.shared.res.trails_place_rename
import org.jetbrains.compose.resources.stringResource

@Suppress("ktlint:standard:function-naming", "ktlint:standard:property-naming")
internal object ComposableSingletonsTrailsScreenKt {
    internal val placeRenameTitle: @Composable () -> Unit =
        @Composable {
            Text(
                stringResource(Res.string.trails_place_rename),
            )
        }

    /**
     * The RowScope receiver lets these label lambdas fill row-typed content slots, such as the
     * content parameter of Material3 buttons.
     */
    internal val placeNameResetLabel: @Composable RowScope.() -> Unit =
        @Composable {
            Text(
                stringResource(Res.string.trails_place_name_reset),
            )
        }

    internal val cancelLabel: @Composable RowScope.() -> Unit =
        @Composable {
            Text(
                stringResource(Res.string.common_cancel),
            )
        }

    internal val saveLabel: @Composable RowScope.() -> Unit =
        @Composable {
            Text(
                stringResource(Res.string.common_save),
            )
        }

    internal val closeLabel: @Composable RowScope.() -> Unit =
        @Composable {
            Text(
                stringResource(Res.string.trails_close_dialog),
            )
        }

    /**
     * The message is the lambda's only argument and goes to ErrorCenter unchanged, drawn in
     * MpdRed.
     */
    internal val errorText: @Composable (String) -> Unit =
        @Composable {
            ErrorCenter(
                it,
                color = MpdRed,
            )
        }

    internal val loadingContent: @Composable () -> Unit =
        @Composable {
            LoadingCenter()
        }
}
