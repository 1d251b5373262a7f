/*
 * Keeps three button labels of the tile crop dialog as composable lambdas, each built once with
 * its own fixed integer key. Every label reads a shared string resource when composed, so the text
 * follows the current locale.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.common_cancel
import de.mivano.mpd.shared.res.common_save
import de.mivano.mpd.shared.res.crop_reset

import org.jetbrains.compose.resources.stringResource

/**
 * The suppression covers the unchecked casts of the lambda instances below.
 */
@Suppress("UNCHECKED_CAST")
internal object ComposableSingletonsTileCropDialogKt {

    /**
     * The cast exposes the RowScope lambda with the Composer and an Int as extra parameters.
     */
    internal val saveLabel = composableLambdaInstance(key = -41136950, tracked = false, block = @Composable { _: RowScope -> Text(text = stringResource(Res.string.common_save)) }) as Function3<RowScope, Composer, Int, Unit>

    /**
     * Shows the crop reset text.
     */
    internal val resetLabel = composableLambdaInstance(key = 2012628619, tracked = false, block = @Composable { _: RowScope -> Text(text = stringResource(Res.string.crop_reset)) }) as Function3<RowScope, Composer, Int, Unit>

    /**
     * Shows the common cancel text.
     */
    internal val cancelLabel = composableLambdaInstance(key = -2058732432, tracked = false, block = @Composable { _: RowScope -> Text(text = stringResource(Res.string.common_cancel)) }) as Function3<RowScope, Composer, Int, Unit>
}
