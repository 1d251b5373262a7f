/*
 * Supplies reusable composable lambdas for a calendar dialog: three row-scoped button labels
 * (close, album, today) and a pair of 22 dp navigation icons. Every string is looked up through
 * stringResource during composition, so it follows the current locale. Both icons draw the same
 * MpdIcons.arrowBack vector.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.calendar_album
import de.mivano.mpd.shared.res.calendar_next
import de.mivano.mpd.shared.res.calendar_prev
import de.mivano.mpd.shared.res.calendar_today
import de.mivano.mpd.shared.res.common_close
import org.jetbrains.compose.resources.stringResource

/**
 * The RowScope receiver lets these labels be passed straight into a button's content slot.
 */
internal val calendarCloseButtonText: @Composable RowScope.() -> Unit =
    { Text(text = stringResource(Res.string.common_close)) }

internal val calendarAlbumButtonText: @Composable RowScope.() -> Unit =
    { Text(text = stringResource(Res.string.calendar_album)) }

/**
 * Like the other two labels, this sets no font size and takes the surrounding text style.
 */
internal val calendarTodayButtonText: @Composable RowScope.() -> Unit =
    { Text(text = stringResource(Res.string.calendar_today)) }

/**
 * The contentDescription gives screen readers a localized name, because the arrow has no visible
 * text. Its 22 dp size matches calendarNextIcon, so the pair stays the same size.
 */
internal val calendarPreviousIcon: @Composable () -> Unit = {
    Icon(
        imageVector = MpdIcons.arrowBack,
        contentDescription = stringResource(Res.string.calendar_prev),
        modifier = Modifier.size(22.dp),
    )
}

// The back arrow mirrored horizontally serves as the "next" arrow.
internal val calendarNextIcon: @Composable () -> Unit = {
    Icon(
        imageVector = MpdIcons.arrowBack,
        contentDescription = stringResource(Res.string.calendar_next),
        modifier = Modifier
            .size(22.dp)
            .graphicsLayer { scaleX = -1f },
    )
}
