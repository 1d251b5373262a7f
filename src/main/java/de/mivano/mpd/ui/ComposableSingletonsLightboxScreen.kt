/*
 * Keeps composable lambdas that each draw one localized Text, stored once in a singleton so every
 * caller shares the same instance. Labels with a RowScope receiver fit button-style content slots,
 * while shareTitle takes no receiver.
 */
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

internal object ComposableSingletonsLightboxScreen {
    /**
     * JvmField exposes the lambda as a plain static field, and stringResource resolves the text on
     * each composition, so the label follows the current locale.
     */
    @JvmField
    val cancelLabel: @Composable (RowScope.() -> Unit) = @Composable {
        Text(text = stringResource(Res.string.common_cancel))
    }

    @JvmField
    val shareTitle: @Composable (() -> Unit) = @Composable {
        Text(text = stringResource(Res.string.lb_share))
    }

    @JvmField
    val shareSendLabel: @Composable (RowScope.() -> Unit) = @Composable {
        Text(text = stringResource(Res.string.lb_share_send))
    }

    @JvmField
    val shareLinkLabel: @Composable (RowScope.() -> Unit) = @Composable {
        Text(text = stringResource(Res.string.lb_share_link))
    }

    @JvmField
    val trashLabel: @Composable (RowScope.() -> Unit) = @Composable {
        // This is the only label here that sets a color, drawing its text in mpdRed.
        Text(text = stringResource(Res.string.lb_trash), color = mpdRed)
    }

    /**
     * Draws the same text as cancelLabel but is a separate instance.
     */
    @JvmField
    val cancelLabelOther: @Composable (RowScope.() -> Unit) = @Composable {
        Text(text = stringResource(Res.string.common_cancel))
    }
}
