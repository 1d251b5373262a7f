/*
 * Keeps fixed composable icons, labels and placeholders as object properties, so callers can pass
 * the same lambda instance into a slot on every recomposition instead of building a new one. Text
 * comes from stringResource with a Res.string key, so it follows the current locale when composed.
 * Lambdas typed RowScope.() -> Unit fit row-shaped slots such as button content, while the rest
 * take no receiver. None of them hold state, and the call order does not matter.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.common_cancel
import de.mivano.mpd.shared.res.common_delete
import de.mivano.mpd.shared.res.common_insert
import de.mivano.mpd.shared.res.common_ok
import de.mivano.mpd.shared.res.delete_file_title
import de.mivano.mpd.shared.res.edit_delete_file
import de.mivano.mpd.shared.res.edit_remove
import de.mivano.mpd.shared.res.link_note_placeholder
import de.mivano.mpd.shared.res.link_title_placeholder
import de.mivano.mpd.shared.res.link_url_placeholder
import de.mivano.mpd.shared.res.menu_delete_file
import de.mivano.mpd.shared.res.meta_title
import de.mivano.mpd.shared.res.meta_year
import de.mivano.mpd.shared.res.sep_insert_placeholder
import de.mivano.mpd.shared.res.sep_insert_title
import de.mivano.mpd.shared.res.text_source_label

import org.jetbrains.compose.resources.stringResource

// Static composable lambdas shared by the album edit screen.
object `ComposableSingletons$AlbumEditUiKt` {

    /**
     * Sets a content description, so accessibility services can announce this icon-only control.
     * White tint at 14.dp suits a small badge on a darker background.
     */
    internal val removeIcon: @Composable (() -> Unit) = {
        Icon(
            imageVector = MpdIcons.cross,
            contentDescription = stringResource(Res.string.edit_remove),
            modifier = Modifier.size(14.dp),
            tint = Color.White
        )
    }

    /**
     * Uses the same trash vector as the menu and dialog icons but is 15.dp and carries a
     * description, because it stands alone as a button.
     */
    internal val deleteFileButtonIcon: @Composable (() -> Unit) = {
        Icon(
            imageVector = MpdIcons.trash,
            contentDescription = stringResource(Res.string.edit_delete_file),
            modifier = Modifier.size(15.dp),
            tint = mpdRed
        )
    }

    /**
     * Red text marks the destructive action, matching the red trash icons around it.
     */
    internal val deleteFileMenuLabel: @Composable (() -> Unit) = {
        Text(
            text = stringResource(Res.string.menu_delete_file),
            color = mpdRed
        )
    }

    /**
     * Null content description makes this icon decorative, so a screen reader relies on the label
     * beside it instead.
     */
    internal val deleteFileMenuIcon: @Composable (() -> Unit) = {
        Icon(
            imageVector = MpdIcons.trash,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = mpdRed
        )
    }

    internal val textSourceLabel: @Composable (() -> Unit) = {
        Text(text = stringResource(Res.string.text_source_label))
    }

    /**
     * Uses a fixed literal instead of a string resource, so this label is not localized.
     */
    internal val emojiButtonLabel: @Composable (RowScope.() -> Unit) = {
        Text(
            text = "\uD83D\uDE00",
            fontSize = 16.sp
        )
    }

    /**
     * Blue at 15.sp sets the confirm button apart from the plain cancel labels.
     */
    internal val okLabel: @Composable (RowScope.() -> Unit) = {
        Text(
            text = stringResource(Res.string.common_ok),
            color = mpdBlue,
            fontSize = 15.sp
        )
    }

    internal val metaTitleLabel: @Composable (() -> Unit) = {
        Text(text = stringResource(Res.string.meta_title))
    }

    internal val metaYearLabel: @Composable (() -> Unit) = {
        Text(text = stringResource(Res.string.meta_year))
    }

    internal val insertLabel: @Composable (RowScope.() -> Unit) = {
        Text(text = stringResource(Res.string.common_insert))
    }

    /**
     * Has the same content as separatorCancelLabel and deleteFileCancelLabel, but each is its own
     * instance, so editing one does not change the others.
     */
    internal val cancelLabel: @Composable (RowScope.() -> Unit) = {
        Text(text = stringResource(Res.string.common_cancel))
    }

    internal val separatorInsertTitle: @Composable (() -> Unit) = {
        Text(text = stringResource(Res.string.sep_insert_title))
    }

    internal val separatorPlaceholder: @Composable (() -> Unit) = {
        Text(text = stringResource(Res.string.sep_insert_placeholder))
    }

    internal val separatorCancelLabel: @Composable (RowScope.() -> Unit) = {
        Text(text = stringResource(Res.string.common_cancel))
    }

    internal val linkUrlPlaceholder: @Composable (() -> Unit) = {
        Text(text = stringResource(Res.string.link_url_placeholder))
    }

    internal val linkTitlePlaceholder: @Composable (() -> Unit) = {
        Text(text = stringResource(Res.string.link_title_placeholder))
    }

    internal val linkNotePlaceholder: @Composable (() -> Unit) = {
        Text(text = stringResource(Res.string.link_note_placeholder))
    }

    /**
     * The confirm label is red, while its cancel partner keeps the default color.
     */
    internal val deleteFileConfirmLabel: @Composable (RowScope.() -> Unit) = {
        Text(
            text = stringResource(Res.string.common_delete),
            color = mpdRed
        )
    }

    internal val deleteFileCancelLabel: @Composable (RowScope.() -> Unit) = {
        Text(text = stringResource(Res.string.common_cancel))
    }

    /**
     * At 28.dp, this is the largest trash icon here, sized as a dialog header rather than inline.
     */
    internal val deleteFileDialogIcon: @Composable (() -> Unit) = {
        Icon(
            imageVector = MpdIcons.trash,
            contentDescription = null,
            modifier = Modifier.size(28.dp),
            tint = mpdRed
        )
    }

    internal val deleteFileTitle: @Composable (() -> Unit) = {
        Text(text = stringResource(Res.string.delete_file_title))
    }
}
