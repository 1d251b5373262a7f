/*
 * Holds three row-scoped label lambdas for save, close and cancel. Each resolves one shared string
 * resource during composition and draws it as a Text with default styling. None of them reads
 * outside state.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.common_cancel
import de.mivano.mpd.shared.res.common_close
import de.mivano.mpd.shared.res.incoming_save
import org.jetbrains.compose.resources.stringResource

/**
 * Maintains singleton instances for `lambda` instances that are used without
 * captured values.
 */
@Suppress("ktlint", "detekt")
public object ComposableSingletonsIncomingDialogKt {
    /**
     * Takes its text from incoming_save, while the close and cancel labels below use the common
     * strings.
     */
    internal val saveLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(Res.string.incoming_save))
    }
    internal val closeLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(Res.string.common_close))
    }
    internal val cancelLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(Res.string.common_cancel))
    }
}
