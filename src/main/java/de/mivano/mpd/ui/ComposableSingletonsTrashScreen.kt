/*
 * Keeps the fixed content for a trash screen's erase confirmation as shared composable lambdas: a
 * trash icon, the question text, and the erase, cancel and delete labels. Each value is created
 * once with the object and reused, so callers get stable lambda instances across recompositions.
 * Every text is looked up through stringResource during composition and follows the current
 * locale.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.common_cancel
import de.mivano.mpd.shared.res.common_delete
import de.mivano.mpd.shared.res.trash_erase
import de.mivano.mpd.shared.res.trash_erase_q
import org.jetbrains.compose.resources.stringResource

@Suppress("ktlint:standard:function-naming", "ktlint:standard:property-naming")
internal object ComposableSingletonsTrashScreenKt {
    /**
     * With contentDescription set to null, accessibility services treat the icon as decorative.
     * Its 28.dp size and MpdRed tint are fixed here.
     */
    internal val trashIcon: @Composable () -> Unit =
        @Composable {
            Icon(
                MpdIcons.Trash,
                contentDescription = null,
                modifier = Modifier.size(28.dp),
                tint = MpdRed,
            )
        }

    internal val eraseQuestion: @Composable () -> Unit =
        @Composable {
            Text(
                stringResource(Res.string.trash_erase_q),
            )
        }

    /**
     * This label is tinted MpdRed, like deleteLabel, which sets it apart from the untinted
     * cancelLabel. It also uses a smaller 13.sp font.
     */
    internal val eraseLabel: @Composable RowScope.() -> Unit =
        @Composable {
            Text(
                stringResource(Res.string.trash_erase),
                color = MpdRed,
                fontSize = 13.sp,
            )
        }

    internal val cancelLabel: @Composable RowScope.() -> Unit =
        @Composable {
            Text(
                stringResource(Res.string.common_cancel),
            )
        }

    /**
     * This label shares the MpdRed tint with eraseLabel but keeps the default font size.
     */
    internal val deleteLabel: @Composable RowScope.() -> Unit =
        @Composable {
            Text(
                stringResource(Res.string.common_delete),
                color = MpdRed,
            )
        }
}
