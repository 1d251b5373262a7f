/*
 * Holds composable text and placeholder lambdas as properties of one object, so each lambda is
 * created once when the object initializes and callers get the same instance every time.
 * Properties with a RowScope receiver fit row-shaped content slots such as Material3 button
 * content, and the others fit plain composable slots. Each string is resolved through
 * stringResource during composition, so the shown text follows the current resource locale.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.backups_none
import de.mivano.mpd.shared.res.backups_title
import de.mivano.mpd.shared.res.common_cancel
import de.mivano.mpd.shared.res.common_close
import de.mivano.mpd.shared.res.common_load_failed
import de.mivano.mpd.shared.res.delete_album_title
import de.mivano.mpd.shared.res.restore_btn
import de.mivano.mpd.shared.res.restore_title

import org.jetbrains.compose.resources.stringResource

/** Lambda-Literale der Wartungsdialoge — gepuffert, damit keine neuen Instanzen je Recomposition entstehen. */
internal object ComposableSingletonsAlbumMaintenance {

    val closeLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(Res.string.common_close))
    }

    val backupsTitle: @Composable () -> Unit = {
        Text(stringResource(Res.string.backups_title))
    }

    /**
     * The String argument is passed as the format argument of common_load_failed, and the text is
     * drawn in mpdRed.
     */
    val loadFailedText: @Composable (String) -> Unit = {
        Text(stringResource(Res.string.common_load_failed, it), color = mpdRed)
    }

    /**
     * Full width with a fixed 100 dp height reserves a stable area while the content loads.
     */
    val loadingPlaceholder: @Composable () -> Unit = {
        LoadingCenter(Modifier.fillMaxWidth().height(100.dp))
    }

    val backupsNone: @Composable () -> Unit = {
        Text(stringResource(Res.string.backups_none), color = mpdMuted)
    }

    val restoreLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(Res.string.restore_btn))
    }

    val cancelLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(Res.string.common_cancel))
    }

    val restoreTitle: @Composable () -> Unit = {
        Text(stringResource(Res.string.restore_title))
    }

    /**
     * Renders the same common_cancel text as cancelLabel but is a separate lambda instance.
     */
    val cancelLabelOther: @Composable RowScope.() -> Unit = {
        Text(stringResource(Res.string.common_cancel))
    }

    val deleteAlbumTitle: @Composable () -> Unit = {
        Text(stringResource(Res.string.delete_album_title))
    }
}
