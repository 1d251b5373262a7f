/*
 * Builds each editor label, icon and dialog text once as a composable lambda stored in a property,
 * so call sites pass the same instance instead of a new lambda. Each lambda looks up its text with
 * stringResource when it composes. Lambdas with a RowScope receiver fit row-based button content
 * slots, and the others fit slots typed as plain () -> Unit.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.common_cancel
import de.mivano.mpd.shared.res.common_save
import de.mivano.mpd.shared.res.crop_apply
import de.mivano.mpd.shared.res.crop_whole
import de.mivano.mpd.shared.res.editor_reset
import de.mivano.mpd.shared.res.editor_reset_body
import de.mivano.mpd.shared.res.editor_reset_title
import de.mivano.mpd.shared.res.editor_rotate
import de.mivano.mpd.shared.res.restore_btn
import org.jetbrains.compose.resources.stringResource

// Shared, state-free composable contents used by the photo editor buttons and dialogs.
internal object ComposableSingletonsPhotoEditorKt {
    /**
     * The text is resolved during composition, not when the object is created, so the label is
     * read from the string resources each time it is shown.
     */
    val cropWholeLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(Res.string.crop_whole), color = MpdMuted)
    }

    /**
     * Same text and color as cancelLabel; they are separate values, so changing one leaves the
     * other unchanged.
     */
    val cropCancelLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(Res.string.common_cancel), color = MpdMuted)
    }

    val cropApplyLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(Res.string.crop_apply), color = MpdBlue)
    }

    /**
     * contentDescription gives the icon an accessible label, and the size is fixed at 22dp.
     */
    val rotateIcon: @Composable () -> Unit = {
        Icon(
            MpdIcons.RotateCw,
            contentDescription = stringResource(Res.string.editor_rotate),
            modifier = Modifier.size(22.dp),
            tint = MpdText
        )
    }

    val resetLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(Res.string.editor_reset), color = MpdGoldLt, fontSize = 13.sp)
    }

    val cancelLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(Res.string.common_cancel), color = MpdMuted)
    }

    val saveLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(Res.string.common_save), color = MpdBlue)
    }

    /**
     * With no color set, this label and resetCancelLabel take the surrounding Material content
     * color.
     */
    val restoreLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(Res.string.restore_btn))
    }

    val resetCancelLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(Res.string.common_cancel))
    }

    /**
     * This lambda and resetBody have no RowScope receiver, unlike the label lambdas above.
     */
    val resetTitle: @Composable () -> Unit = {
        Text(stringResource(Res.string.editor_reset_title))
    }

    val resetBody: @Composable () -> Unit = {
        Text(stringResource(Res.string.editor_reset_body))
    }
}
