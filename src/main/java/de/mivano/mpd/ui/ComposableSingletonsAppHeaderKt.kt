/*
 * Holds the header's fixed pieces of composable content as lambdas that are built once, when the
 * object is first accessed, and then handed to header, menu and dialog slots. Each lambda resolves
 * its string through stringResource when it is composed, not when it is created, so the shown text
 * follows the current resource locale. Lambdas with a RowScope receiver fit row-based slots such
 * as button content, and the rest fit plain composable slots such as titles and menu items.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.common_close
import de.mivano.mpd.shared.res.connect_copy
import de.mivano.mpd.shared.res.connect_title
import de.mivano.mpd.shared.res.header_sign_out
import de.mivano.mpd.shared.res.menu_connect
import de.mivano.mpd.shared.res.menu_contrib
import de.mivano.mpd.shared.res.menu_help
import de.mivano.mpd.shared.res.menu_language_toggle
import de.mivano.mpd.shared.res.menu_themes
import de.mivano.mpd.shared.res.pc_folders_title
import de.mivano.mpd.shared.res.theme_dialog_title
import de.mivano.mpd.shared.res.settings_title
import de.mivano.mpd.shared.res.trash_title
import de.mivano.mpd.shared.res.users_title
import org.jetbrains.compose.resources.stringResource

// Shared composable content lambdas used by the app header, its menu and its dialogs.
internal object ComposableSingletonsAppHeaderKt {

    /**
     * Passing this same instance on every recomposition keeps the argument equal to the previous
     * one, which lets Compose skip this content when nothing else changed.
     */
    internal val closeLabel: @Composable RowScope.() -> Unit = @Composable {
        Text(text = stringResource(Res.string.common_close))
    }

    /**
     * The title is a fixed literal rather than a string resource, so unlike the other entries it
     * stays the same whatever resource locale is active.
     */
    internal val appTitle: @Composable () -> Unit = @Composable {
        Text(text = "My Photo Diary")
    }

    internal val signOutLabel: @Composable () -> Unit = @Composable {
        Text(text = stringResource(Res.string.header_sign_out))
    }

    /**
     * Each menu entry pairs an icon from MpdIcons with a label, and the label string is looked up
     * each time the entry is composed.
     */
    internal val themesMenuLabel: @Composable () -> Unit = @Composable {
        MenuLabel(
            icon = MpdIcons.palette,
            label = stringResource(Res.string.menu_themes),
        )
    }

    internal val contribMenuLabel: @Composable () -> Unit = @Composable {
        MenuLabel(
            icon = MpdIcons.inbox,
            label = stringResource(Res.string.menu_contrib),
        )
    }

    internal val trashMenuLabel: @Composable () -> Unit = @Composable {
        MenuLabel(
            icon = MpdIcons.trash,
            label = stringResource(Res.string.trash_title),
        )
    }

    internal val foldersMenuLabel: @Composable () -> Unit = @Composable {
        MenuLabel(
            icon = MpdIcons.folder,
            label = stringResource(Res.string.pc_folders_title),
        )
    }

    internal val settingsMenuLabel: @Composable () -> Unit = @Composable {
        MenuLabel(
            icon = MpdIcons.settings,
            label = stringResource(Res.string.settings_title),
        )
    }

    internal val helpMenuLabel: @Composable () -> Unit = @Composable {
        MenuLabel(
            icon = MpdIcons.book,
            label = stringResource(Res.string.menu_help),
        )
    }

    internal val connectMenuLabel: @Composable () -> Unit = @Composable {
        MenuLabel(
            icon = MpdIcons.qrCode,
            label = stringResource(Res.string.menu_connect),
        )
    }

    internal val usersMenuLabel: @Composable () -> Unit = @Composable {
        MenuLabel(
            icon = MpdIcons.users,
            label = stringResource(Res.string.users_title),
        )
    }

    internal val languageMenuLabel: @Composable () -> Unit = @Composable {
        MenuLabel(
            icon = MpdIcons.language,
            label = stringResource(Res.string.menu_language_toggle),
        )
    }

    /**
     * Renders the same common_close text as closeLabel and connectCloseLabel, as a separate
     * instance for the theme dialog.
     */
    internal val themeCloseLabel: @Composable RowScope.() -> Unit = @Composable {
        Text(text = stringResource(Res.string.common_close))
    }

    internal val themeDialogTitle: @Composable () -> Unit = @Composable {
        Text(text = stringResource(Res.string.theme_dialog_title))
    }

    internal val connectCopyLabel: @Composable RowScope.() -> Unit = @Composable {
        Text(text = stringResource(Res.string.connect_copy))
    }

    internal val connectCloseLabel: @Composable RowScope.() -> Unit = @Composable {
        Text(text = stringResource(Res.string.common_close))
    }

    /**
     * Used with connectCopyLabel and connectCloseLabel above, which belong to the same dialog but
     * carry the RowScope receiver that row-based slots need.
     */
    internal val connectTitle: @Composable () -> Unit = @Composable {
        Text(text = stringResource(Res.string.connect_title))
    }
}
