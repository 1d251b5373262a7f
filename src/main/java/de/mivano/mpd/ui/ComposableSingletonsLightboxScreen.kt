package de.mivano.mpd.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.common_cancel
import de.mivano.mpd.shared.res.lb_share
import de.mivano.mpd.shared.res.lb_share_link
import de.mivano.mpd.shared.res.lb_share_send
import de.mivano.mpd.shared.res.lb_trash
import org.jetbrains.compose.resources.stringResource

/**
 * Holds each label as one shared lambda instance, so callers pass the same object on every
 * composition instead of allocating a new one.
 */
internal object ComposableSingletonsLightboxScreen {
    @JvmField
    val lambda267764380: @Composable (RowScope.() -> Unit) = @Composable {
        Text(text = stringResource(Res.string.common_cancel))
    }

    /**
     * Unlike its siblings, this one has no RowScope receiver, so it fits a slot that is not a row.
     */
    @JvmField
    val lambda463158709: @Composable (() -> Unit) = @Composable {
        Text(text = stringResource(Res.string.lb_share))
    }

    @JvmField
    val lambda1193196991: @Composable (RowScope.() -> Unit) = @Composable {
        Text(text = stringResource(Res.string.lb_share_send))
    }

    @JvmField
    val lambda1286799098: @Composable (RowScope.() -> Unit) = @Composable {
        Text(text = stringResource(Res.string.lb_share_link))
    }

    /**
     * Only the trash label is tinted with mpdRed.
     */
    @JvmField
    val lambda1552398547: @Composable (RowScope.() -> Unit) = @Composable {
        Text(text = stringResource(Res.string.lb_trash), color = mpdRed)
    }

    @JvmField
    val lambda2100938769: @Composable (RowScope.() -> Unit) = @Composable {
        Text(text = stringResource(Res.string.common_cancel))
    }
}
