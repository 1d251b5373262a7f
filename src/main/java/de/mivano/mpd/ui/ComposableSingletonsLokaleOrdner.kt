/*
 * Holds two shared composable lambdas that draw localized text: doneLabel, which has a RowScope
 * receiver for button-style slots, and foldersTitle, which takes no receiver.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.common_done
import de.mivano.mpd.shared.res.pc_folders_title
import org.jetbrains.compose.resources.stringResource

internal object ComposableSingletonsLokaleOrdner {
    @JvmField
    val doneLabel: @Composable (RowScope.() -> Unit) = @Composable {
        Text(text = stringResource(Res.string.common_done))
    }

    /**
     * Typed as a plain composable, so it fits title slots that supply no RowScope.
     */
    @JvmField
    val foldersTitle: @Composable (() -> Unit) = @Composable {
        Text(text = stringResource(Res.string.pc_folders_title))
    }
}
