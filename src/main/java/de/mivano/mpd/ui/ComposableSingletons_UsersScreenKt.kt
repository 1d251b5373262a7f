/*
 * Holds fixed Compose content lambdas for a users screen: text labels, three small icons, a
 * loading indicator and one empty slot. Every value is built once, when the object is first used.
 * Each text lambda still resolves its string through stringResource only when it is composed, so
 * the shown words follow the resources in effect at that moment. Lambdas with a RowScope receiver
 * fit Row-based slots such as Material3 button content. The plain ones fit slots like text-field
 * labels or dialog titles and bodies.
 */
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
 * Members are internal, so only this module can reach them. Several members render the same string
 * under different names, one per place of use.
 */
object ComposableSingletonsUsersScreenKt {
    internal val firstNameLabel: @Composable () -> Unit = {
        Text(stringResource(Res.string.users_first_name))
    }

    /**
     * The RowScope receiver lets this go straight into a Row-based content slot; the lambda itself
     * uses no RowScope member.
     */
    internal val newUserLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(Res.string.users_new))
    }

    /**
     * Renders the same cancel string as deleteCancelLabel and cancelLabel; they are separate
     * values, so restyling one leaves the other two unchanged.
     */
    internal val newUserCancelLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(Res.string.common_cancel))
    }

    internal val createLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(Res.string.users_create))
    }

    /**
     * Uses users_password_min, while newPasswordMinLabel uses the distinct key users_pw_new_min,
     * so editing one text does not change the other.
     */
    internal val passwordMinLabel: @Composable () -> Unit = {
        Text(stringResource(Res.string.users_password_min))
    }

    internal val loginNameLabel: @Composable () -> Unit = {
        Text(stringResource(Res.string.users_login_name))
    }

    internal val deleteLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(Res.string.common_delete))
    }

    // Empty content slot for String items
    internal val emptyContent: @Composable (String) -> Unit = {
    }

    /**
     * The delete string doubles as contentDescription, giving screen readers a name for the icon;
     * all three icons here share the 18 dp size.
     */
    internal val deleteIcon: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = MpdIcons.trash,
            contentDescription = stringResource(Res.string.common_delete),
            modifier = Modifier.size(18.dp)
        )
    }

    internal val deleteBody: @Composable () -> Unit = {
        Text(stringResource(Res.string.users_delete_body))
    }

    internal val deleteCancelLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(Res.string.common_cancel))
    }

    internal val newPasswordMinLabel: @Composable () -> Unit = {
        Text(stringResource(Res.string.users_pw_new_min))
    }

    internal val setPasswordIcon: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = MpdIcons.lockClosed,
            contentDescription = stringResource(Res.string.users_set_password),
            modifier = Modifier.size(18.dp)
        )
    }

    internal val firstNameOptionalLabel: @Composable () -> Unit = {
        Text(stringResource(Res.string.users_first_name_opt))
    }

    internal val passwordSetLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(Res.string.users_pw_set))
    }

    /**
     * Delegates entirely to LoadingCenter with no arguments, so any change to the loading look
     * belongs there.
     */
    internal val loadingContent: @Composable () -> Unit = {
        LoadingCenter()
    }

    internal val cancelLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(Res.string.common_cancel))
    }

    /**
     * The check icon is announced with the users_apply string rather than a generic confirm text.
     */
    internal val applyIcon: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = MpdIcons.check,
            contentDescription = stringResource(Res.string.users_apply),
            modifier = Modifier.size(18.dp)
        )
    }

    internal val newUserTitle: @Composable () -> Unit = {
        Text(stringResource(Res.string.users_new_title))
    }
}
