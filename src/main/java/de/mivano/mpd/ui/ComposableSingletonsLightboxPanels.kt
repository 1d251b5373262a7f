/*
 * Groups eight label lambdas: four plain composables for a placeholder, two field labels and a
 * title, and four row-scoped ones for action texts. Each looks up its string from Res during
 * composition. Three of the row-scoped ones also set a color from mpdBlue or mpdText.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.common_cancel
import de.mivano.mpd.shared.res.common_save
import de.mivano.mpd.shared.res.exif_alt_label
import de.mivano.mpd.shared.res.exif_filename
import de.mivano.mpd.shared.res.exif_rename
import de.mivano.mpd.shared.res.map_search_placeholder
import de.mivano.mpd.shared.res.rename_q_title
import org.jetbrains.compose.resources.stringResource

/**
 * Maintains singleton instances for `lambda` instances that are used without
 * captured values.
 */
@Suppress("ktlint", "detekt")
public object ComposableSingletonsLightboxPanelsKt {
    internal val mapSearchPlaceholder: @Composable () -> Unit = {
        Text(stringResource(Res.string.map_search_placeholder))
    }
    internal val altLabel: @Composable () -> Unit = {
        Text(stringResource(Res.string.exif_alt_label))
    }
    internal val filenameLabel: @Composable () -> Unit = {
        Text(stringResource(Res.string.exif_filename))
    }
    /**
     * Tinted mpdBlue, whereas cancelLabel keeps the default Text color.
     */
    internal val saveLabel: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(Res.string.common_save), color = mpdBlue)
    }
    /**
     * Uses the same exif_rename string as renameLabelBlue; only the color differs, mpdText here
     * and mpdBlue there.
     */
    internal val renameLabel: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(Res.string.exif_rename), color = mpdText)
    }
    internal val renameLabelBlue: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(Res.string.exif_rename), color = mpdBlue)
    }
    internal val cancelLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(Res.string.common_cancel))
    }
    /**
     * Has no receiver, so it fits plain composable slots rather than RowScope ones.
     */
    internal val renameTitle: @Composable () -> Unit = {
        Text(stringResource(Res.string.rename_q_title))
    }
}
