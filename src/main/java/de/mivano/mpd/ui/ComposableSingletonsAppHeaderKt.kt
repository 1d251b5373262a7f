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
     * Each val in this object is built once, so every use shares one lambda instance. The RowScope
     * receiver lets this one fill slots typed RowScope.() -> Unit, such as Material3 button
     * content, and the same holds for the other RowScope lambdas here.
     */
    internal val `lambda$-1457014447`: @Composable RowScope.() -> Unit = @Composable {
        Text(text = stringResource(Res.string.common_close))
    }

    /**
     * The title is a fixed literal rather than a Res lookup, so it reads the same in every
     * language.
     */
    internal val `lambda$1941178584`: @Composable () -> Unit = @Composable {
        Text(text = "My Photo Diary")
    }

    internal val `lambda$1203006572`: @Composable () -> Unit = @Composable {
        Text(text = stringResource(Res.string.header_sign_out))
    }

    /**
     * MenuLabel pairs an MpdIcons icon with a localized label, and the menu entries below follow
     * the same pattern.
     */
    internal val `lambda$-1026763694`: @Composable () -> Unit = @Composable {
        MenuLabel(
            icon = MpdIcons.palette,
            label = stringResource(Res.string.menu_themes),
        )
    }

    internal val `lambda$-1700830479`: @Composable () -> Unit = @Composable {
        MenuLabel(
            icon = MpdIcons.inbox,
            label = stringResource(Res.string.menu_contrib),
        )
    }

    internal val `lambda$-421577422`: @Composable () -> Unit = @Composable {
        MenuLabel(
            icon = MpdIcons.trash,
            label = stringResource(Res.string.trash_title),
        )
    }

    internal val `lambda$-516792101`: @Composable () -> Unit = @Composable {
        MenuLabel(
            icon = MpdIcons.folder,
            label = stringResource(Res.string.pc_folders_title),
        )
    }

    internal val `lambda$1920070032`: @Composable () -> Unit = @Composable {
        MenuLabel(
            icon = MpdIcons.settings,
            label = stringResource(Res.string.settings_title),
        )
    }

    internal val `lambda$1246003247`: @Composable () -> Unit = @Composable {
        MenuLabel(
            icon = MpdIcons.book,
            label = stringResource(Res.string.menu_help),
        )
    }

    internal val `lambda$-1190858886`: @Composable () -> Unit = @Composable {
        MenuLabel(
            icon = MpdIcons.qrCode,
            label = stringResource(Res.string.menu_connect),
        )
    }

    internal val `lambda$-1864925671`: @Composable () -> Unit = @Composable {
        MenuLabel(
            icon = MpdIcons.users,
            label = stringResource(Res.string.users_title),
        )
    }

    /**
     * stringResource is read during composition, so on recomposition this label is resolved again
     * against the current language.
     */
    internal val `lambda$571936462`: @Composable () -> Unit = @Composable {
        MenuLabel(
            icon = MpdIcons.language,
            label = stringResource(Res.string.menu_language_toggle),
        )
    }

    internal val `lambda$-1540774984`: @Composable RowScope.() -> Unit = @Composable {
        Text(text = stringResource(Res.string.common_close))
    }

    internal val `lambda$-308477743`: @Composable () -> Unit = @Composable {
        Text(text = stringResource(Res.string.theme_dialog_title))
    }

    internal val `lambda$1426837419`: @Composable RowScope.() -> Unit = @Composable {
        Text(text = stringResource(Res.string.connect_copy))
    }

    internal val `lambda$-1478835863`: @Composable RowScope.() -> Unit = @Composable {
        Text(text = stringResource(Res.string.common_close))
    }

    internal val `lambda$-1738301116`: @Composable () -> Unit = @Composable {
        Text(text = stringResource(Res.string.connect_title))
    }
}
