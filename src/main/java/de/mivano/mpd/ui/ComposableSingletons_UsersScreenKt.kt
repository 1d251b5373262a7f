package de.mivano.mpd.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.common_cancel
import de.mivano.mpd.shared.res.common_delete
import de.mivano.mpd.shared.res.users_apply
import de.mivano.mpd.shared.res.users_create
import de.mivano.mpd.shared.res.users_delete_body
import de.mivano.mpd.shared.res.users_first_name
import de.mivano.mpd.shared.res.users_first_name_opt
import de.mivano.mpd.shared.res.users_login_name
import de.mivano.mpd.shared.res.users_new
import de.mivano.mpd.shared.res.users_new_title
import de.mivano.mpd.shared.res.users_password_min
import de.mivano.mpd.shared.res.users_pw_new_min
import de.mivano.mpd.shared.res.users_pw_set
import de.mivano.mpd.shared.res.users_set_password
import org.jetbrains.compose.resources.stringResource

/**
 * Every lambda here captures no state and reads only string resources, so each slot is built once
 * with the object and shared by all its callers instead of being recreated on every recomposition.
 */
object ComposableSingletonsUsersScreenKt {
    internal val `lambda$736237742`: @Composable () -> Unit = {
        Text(stringResource(Res.string.users_first_name))
    }

    /**
     * A RowScope receiver lets this content go into a slot that lays its children out in a row.
     * The plain () -> Unit slots take no scope.
     */
    internal val `lambda$1143315623`: @Composable RowScope.() -> Unit = {
        Text(stringResource(Res.string.users_new))
    }

    internal val `lambda$1180944964`: @Composable RowScope.() -> Unit = {
        Text(stringResource(Res.string.common_cancel))
    }

    internal val `lambda$1804226566`: @Composable RowScope.() -> Unit = {
        Text(stringResource(Res.string.users_create))
    }

    internal val `lambda$2134670838`: @Composable () -> Unit = {
        Text(stringResource(Res.string.users_password_min))
    }

    internal val `lambda$_2091182098`: @Composable () -> Unit = {
        Text(stringResource(Res.string.users_login_name))
    }

    internal val `lambda$_104124082`: @Composable RowScope.() -> Unit = {
        Text(stringResource(Res.string.common_delete))
    }

    // Empty content slot for String items
    internal val `lambda$_1277511181`: @Composable (String) -> Unit = {
    }

    /**
     * The description gives this icon-only content an accessible name, reusing the delete label.
     * 18.dp matches the other icon slots in this object.
     */
    internal val `lambda$_14549036`: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = MpdIcons.trash,
            contentDescription = stringResource(Res.string.common_delete),
            modifier = Modifier.size(18.dp)
        )
    }

    internal val `lambda$_313096250`: @Composable () -> Unit = {
        Text(stringResource(Res.string.users_delete_body))
    }

    internal val `lambda$_436767220`: @Composable RowScope.() -> Unit = {
        Text(stringResource(Res.string.common_cancel))
    }

    internal val `lambda$_605594159`: @Composable () -> Unit = {
        Text(stringResource(Res.string.users_pw_new_min))
    }

    /**
     * This label comes from the set-password string, so the lock icon is announced as that action
     * rather than as a lock.
     */
    internal val `lambda$_650363541`: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = MpdIcons.lockClosed,
            contentDescription = stringResource(Res.string.users_set_password),
            modifier = Modifier.size(18.dp)
        )
    }

    internal val `lambda$111171287`: @Composable () -> Unit = {
        Text(stringResource(Res.string.users_first_name_opt))
    }

    internal val `lambda$63503849`: @Composable RowScope.() -> Unit = {
        Text(stringResource(Res.string.users_pw_set))
    }

    internal val `lambda$1868871173`: @Composable () -> Unit = {
        LoadingCenter()
    }

    internal val `lambda$2065390119`: @Composable RowScope.() -> Unit = {
        Text(stringResource(Res.string.common_cancel))
    }

    /**
     * This uses the apply label, so screen readers announce the action, not the check mark.
     */
    internal val `lambda$441759536`: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = MpdIcons.check,
            contentDescription = stringResource(Res.string.users_apply),
            modifier = Modifier.size(18.dp)
        )
    }

    internal val `lambda$942939999`: @Composable () -> Unit = {
        Text(stringResource(Res.string.users_new_title))
    }
}
