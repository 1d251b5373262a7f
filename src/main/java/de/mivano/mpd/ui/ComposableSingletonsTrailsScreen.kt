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
    /**
     * Each lambda is held in one object-level val, so every caller gets the same instance on each
     * recomposition.
     */
    internal val `lambda$362545890`: @Composable () -> Unit =
        @Composable {
            Text(
                stringResource(Res.string.trails_place_rename),
            )
        }

    /**
     * The RowScope receiver matches the content slot type of Material3 buttons.
     */
    internal val `lambda$1076192616`: @Composable RowScope.() -> Unit =
        @Composable {
            Text(
                stringResource(Res.string.trails_place_name_reset),
            )
        }

    internal val `lambda$684218019`: @Composable RowScope.() -> Unit =
        @Composable {
            Text(
                stringResource(Res.string.common_cancel),
            )
        }

    internal val `lambda$1894018697`: @Composable RowScope.() -> Unit =
        @Composable {
            Text(
                stringResource(Res.string.common_save),
            )
        }

    internal val `lambda$97253199`: @Composable RowScope.() -> Unit =
        @Composable {
            Text(
                stringResource(Res.string.trails_close_dialog),
            )
        }

    internal val `lambda$-1657190592`: @Composable (String) -> Unit =
        @Composable {
            ErrorCenter(
                it,
                color = MpdRed,
            )
        }

    internal val `lambda$-1876017838`: @Composable () -> Unit =
        @Composable {
            LoadingCenter()
        }
}
