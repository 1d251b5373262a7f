/*
 * Keeps two composable lambdas that each draw one Text. The string comes from the shared Res
 * bundle through stringResource during composition, so callers can reuse one instance.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.common_done
import de.mivano.mpd.shared.res.folders_title
import org.jetbrains.compose.resources.stringResource

/**
 * Maintains singleton instances for `lambda` instances that are used without
 * captured values.
 */
@Suppress("ktlint", "detekt")
public object ComposableSingletonsDeviceFoldersKt {
    /**
     * Its RowScope receiver lets it fill slots typed as row content.
     */
    internal val doneLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(Res.string.common_done))
    }
    internal val foldersTitle: @Composable () -> Unit = {
        Text(stringResource(Res.string.folders_title))
    }
}
