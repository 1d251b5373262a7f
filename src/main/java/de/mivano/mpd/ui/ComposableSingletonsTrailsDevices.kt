/*
 * Holds ready-made composable lambdas as top-level values, so screens for trails device setup and
 * trails ot can pass them straight into slots for titles, button content and a busy placeholder.
 * Each value reads its text through stringResource from the shared Res bundle, so the shown text
 * follows the current locale. The values share no state and need no call order.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.trails_dev_setup_title
import de.mivano.mpd.shared.res.trails_ot_resend
import de.mivano.mpd.shared.res.trails_ot_apply
import de.mivano.mpd.shared.res.trails_ot_done
import de.mivano.mpd.shared.res.trails_ot_title
import de.mivano.mpd.shared.res.common_cancel

import org.jetbrains.compose.resources.stringResource

internal val trailsDeviceSetupTitle: @Composable () -> Unit = {
    Text(stringResource(Res.string.trails_dev_setup_title))
}

internal val trailsOtTitle: @Composable () -> Unit = {
    Text(stringResource(Res.string.trails_ot_title))
}

/**
 * Passes LoadingCenter a full-width modifier fixed at 60 dp tall, plus a separate 24 dp value.
 */
internal val trailsDeviceBusyIndicator: @Composable () -> Unit = {
    LoadingCenter(
        Modifier
            .fillMaxWidth()
            .height(60.dp),
        24.dp
    )
}

// Renders nothing for the given text.
internal val trailsNoText: @Composable (String) -> Unit = { }

/**
 * The RowScope receiver lets this fill a row-based slot such as button content. The null content
 * description marks the 16 dp icon as decorative, and the 6 dp start padding sets the gap before
 * the text.
 */
internal val trailsOtResendLabel: @Composable RowScope.() -> Unit = {
    Icon(MpdIcons.settings, null, Modifier.size(16.dp))
    Text(
        stringResource(Res.string.trails_ot_resend),
        Modifier.padding(start = 6.dp)
    )
}

internal val trailsOtApplyLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(Res.string.trails_ot_apply))
}

/**
 * This and trailsDeviceRemoveCancelLabel render the same cancel label but are separate values.
 */
internal val trailsSourceDeleteCancelLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(Res.string.common_cancel))
}

internal val trailsOtDoneLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(Res.string.trails_ot_done))
}

internal val trailsDeviceRemoveCancelLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(Res.string.common_cancel))
}
