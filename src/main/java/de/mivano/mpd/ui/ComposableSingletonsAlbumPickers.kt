/*
 * Caches two composable lambdas in one object so callers reuse the same instances across
 * recompositions. doneLabel has a RowScope receiver for row-shaped slots such as button content,
 * while mediaTitle suits a plain composable slot.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.common_done
import de.mivano.mpd.shared.res.media_title

import org.jetbrains.compose.resources.stringResource

/** Lambda-Literale der Album-Picker — gepuffert, damit keine neuen Instanzen je Recomposition entstehen. */
internal object ComposableSingletonsAlbumPickers {

    val doneLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(Res.string.common_done))
    }

    val mediaTitle: @Composable () -> Unit = {
        Text(stringResource(Res.string.media_title))
    }
}
