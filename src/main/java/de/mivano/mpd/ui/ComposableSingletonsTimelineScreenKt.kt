/*
 * Holds fixed composable content for timeline screen widgets: button labels, a loading indicator
 * and two titles, all read from shared string resources. Each lambda is stored once in the object,
 * so callers pass the same instance on every recomposition.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.common_cancel
import de.mivano.mpd.shared.res.timeline_album_search
import de.mivano.mpd.shared.res.timeline_delete
import de.mivano.mpd.shared.res.timeline_retry
import de.mivano.mpd.shared.res.timeline_sort_into_title

import org.jetbrains.compose.resources.stringResource

internal object ComposableSingletonsTimelineScreenKt {

    /**
     * The RowScope receiver matches Material3 button content slots; the text is tinted with
     * mpdBlue.
     */
    val retryLabel: @Composable (RowScope.() -> Unit) =
        { Text(text = stringResource(Res.string.timeline_retry), color = mpdBlue) }

    /**
     * Fills the grid cell's width and centres a small 24dp spinner inside 16dp padding.
     */
    val loadingItem: @Composable (LazyGridItemScope.() -> Unit) = {
        Box(modifier = Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
            CircularProgressIndicator(modifier = Modifier.size(24.dp))
        }
    }

    val cancelLabel: @Composable (RowScope.() -> Unit) =
        { Text(text = stringResource(Res.string.common_cancel)) }

    /**
     * Has no receiver scope, so it fits slots typed as a plain composable lambda.
     */
    val sortIntoTitle: @Composable (() -> Unit) =
        { Text(text = stringResource(Res.string.timeline_sort_into_title)) }

    val deleteLabel: @Composable (RowScope.() -> Unit) =
        { Text(text = stringResource(Res.string.timeline_delete), color = mpdRed) }

    /**
     * Shows the same cancel text as cancelLabel but is kept as a separate value.
     */
    val deleteCancelLabel: @Composable (RowScope.() -> Unit) =
        { Text(text = stringResource(Res.string.common_cancel)) }

    val albumSearchLabel: @Composable (() -> Unit) =
        { Text(text = stringResource(Res.string.timeline_album_search)) }

}
