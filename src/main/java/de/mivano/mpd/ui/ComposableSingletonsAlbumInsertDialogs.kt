/*
 * Holds fixed composable lambdas that draw the titles, button labels, section header and the
 * loading, empty and error content for the album insert, swap, delete and cover picker dialogs.
 * Each lambda looks up its string resource when it is composed, so the text follows the current
 * resource configuration. The receiver type decides where a lambda can be passed: RowScope ones
 * fit slots that expect row content, the LazyItemScope one fits a lazy list item, and the plain
 * ones fit title or body slots.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.common_cancel
import de.mivano.mpd.shared.res.common_close
import de.mivano.mpd.shared.res.common_done
import de.mivano.mpd.shared.res.common_load_failed
import de.mivano.mpd.shared.res.cover_picker_title
import de.mivano.mpd.shared.res.folder_empty
import de.mivano.mpd.shared.res.tour_folder_section
import de.mivano.mpd.shared.res.tour_insert_title
import de.mivano.mpd.shared.res.tour_swap
import de.mivano.mpd.shared.res.tour_swap_title
import de.mivano.mpd.shared.res.tours_recycle

import org.jetbrains.compose.resources.stringResource

// Shared composable lambdas without captured state used by the album insert dialogs.
object ComposableSingletonsAlbumInsertDialogsKt {
    /**
     * The RowScope receiver means this can only be passed where RowScope content is expected; it
     * reads common_done again on each composition.
     */
    internal val doneLabel: @Composable RowScope.() -> Unit =
        {
            Text(
                text = stringResource(Res.string.common_done),
            )
        }

    /**
     * The caller's messageId is the single format argument of common_load_failed, so the template
     * shows it in place; red text marks the failure.
     */
    internal val loadFailedText: @Composable (String) -> Unit =
        { messageId: String ->
            Text(
                text = stringResource(Res.string.common_load_failed, messageId),
                color = MpdRed,
            )
        }

    /**
     * Full width with a fixed 100dp height gives the loading area a set size while content is
     * fetched.
     */
    internal val loadingContent: @Composable () -> Unit =
        {
            LoadingCenter(
                modifier = Modifier.fillMaxWidth().height(100.dp),
            )
        }

    /**
     * Muted colour keeps the empty notice less prominent than the red load error.
     */
    internal val folderEmptyText: @Composable () -> Unit =
        {
            Text(
                text = stringResource(Res.string.folder_empty),
                color = MpdMuted,
            )
        }

    /**
     * Shows the same text as swapConfirmLabel, but the two are separate values, so editing one
     * leaves the other unchanged.
     */
    internal val swapLabel: @Composable RowScope.() -> Unit =
        {
            Text(
                text = stringResource(Res.string.tour_swap),
            )
        }

    /**
     * deleteCancelLabel and swapCancelLabel also render common_cancel; each is its own value.
     */
    internal val cancelLabel: @Composable RowScope.() -> Unit =
        {
            Text(
                text = stringResource(Res.string.common_cancel),
            )
        }

    internal val tourInsertTitle: @Composable () -> Unit =
        {
            Text(
                text = stringResource(Res.string.tour_insert_title),
            )
        }

    /**
     * A small 10sp header with 1sp letter spacing; 10dp top padding against 4dp bottom padding
     * places it nearer the items that follow it.
     */
    internal val tourFolderSection: @Composable LazyItemScope.() -> Unit =
        {
            Text(
                text = stringResource(Res.string.tour_folder_section),
                color = MpdMuted,
                fontSize = 10.sp,
                letterSpacing = 1.sp,
                modifier =
                    Modifier.padding(
                        top = 10.dp,
                        bottom = 4.dp,
                    ),
            )
        }

    /**
     * tours_recycle is drawn in red, like the load error, to set the destructive action apart from
     * the plain cancel label.
     */
    internal val deleteConfirmLabel: @Composable RowScope.() -> Unit =
        {
            Text(
                text = stringResource(Res.string.tours_recycle),
                color = MpdRed,
            )
        }

    internal val deleteCancelLabel: @Composable RowScope.() -> Unit =
        {
            Text(
                text = stringResource(Res.string.common_cancel),
            )
        }

    internal val swapConfirmLabel: @Composable RowScope.() -> Unit =
        {
            Text(
                text = stringResource(Res.string.tour_swap),
            )
        }

    internal val swapCancelLabel: @Composable RowScope.() -> Unit =
        {
            Text(
                text = stringResource(Res.string.common_cancel),
            )
        }

    /**
     * Title slot for the swap confirmation dialog.
     */
    internal val swapTitle: @Composable () -> Unit =
        {
            Text(
                text = stringResource(Res.string.tour_swap_title),
            )
        }

    /**
     * Plain close label with no colour override.
     */
    internal val closeLabel: @Composable RowScope.() -> Unit =
        {
            Text(
                text = stringResource(Res.string.common_close),
            )
        }

    /**
     * Title slot for the cover picker dialog.
     */
    internal val coverPickerTitle: @Composable () -> Unit =
        {
            Text(
                text = stringResource(Res.string.cover_picker_title),
            )
        }
}
