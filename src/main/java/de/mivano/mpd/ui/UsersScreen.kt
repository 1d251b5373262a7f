/*
 * Admin screen for listing, creating, editing and deleting user accounts. UsersScreen starts a
 * load through vm.users, hands vm.users.list to LoadState and draws one UserCard per user. Every
 * change goes through vm.users.op with an action built by a helper. Its callback treats a null
 * result as success and any other value as a message for vm.meldung. Which dialog is open lives in
 * screen-level state: a flag for a new user, or the username for a password or delete target. The
 * dialog's dismiss callback clears that state. The role keys "admin", "editor" and "viewer" link
 * ROLE_LABELS, ROLE_HINTS and the role stored on each AdminUser.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.AdminUser
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.common_cancel
import de.mivano.mpd.shared.res.common_save
import de.mivano.mpd.shared.res.role_admin
import de.mivano.mpd.shared.res.role_editor
import de.mivano.mpd.shared.res.role_viewer
import de.mivano.mpd.shared.res.role_hint_admin
import de.mivano.mpd.shared.res.role_hint_editor
import de.mivano.mpd.shared.res.role_hint_viewer
import de.mivano.mpd.shared.res.users_close
import de.mivano.mpd.shared.res.users_title
import de.mivano.mpd.shared.res.users_hint
import de.mivano.mpd.shared.res.users_you
import de.mivano.mpd.shared.res.users_demo
import de.mivano.mpd.shared.res.users_role
import de.mivano.mpd.shared.res.users_pw_title
import de.mivano.mpd.shared.res.users_pw_body
import de.mivano.mpd.shared.res.users_pw_set_done
import de.mivano.mpd.shared.res.users_delete_title
import de.mivano.mpd.shared.res.users_delete_body
import de.mivano.mpd.shared.res.users_display_name
import de.mivano.mpd.shared.res.users_empty
import de.mivano.mpd.shared.res.users_initial_password_hint
import de.mivano.mpd.shared.res.users_loading
import de.mivano.mpd.shared.res.users_new_title
import de.mivano.mpd.shared.res.users_set_password
import de.mivano.mpd.shared.res.common_delete
import de.mivano.mpd.shared.res.setup_label_password
import de.mivano.mpd.shared.res.setup_label_user
import de.mivano.mpd.state.Texte
import de.mivano.mpd.ui.theme.Mpd
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/** Rollen-Schlüssel mit ihren Anzeigenamen, in Menü-Reihenfolge. */
private val ROLE_LABELS: List<Pair<String, StringResource>> = listOf(
    "admin" to Res.string.role_admin,
    "editor" to Res.string.role_editor,
    "viewer" to Res.string.role_viewer,
)

/** Kurzbeschreibung der Rechte je Rolle — erscheint im Auswahl-Menü. */
private val ROLE_HINTS: Map<String, StringResource> = mapOf(
    "admin" to Res.string.role_hint_admin,
    "editor" to Res.string.role_hint_editor,
    "viewer" to Res.string.role_hint_viewer,
)

/**
 * Finds the label for a role key by a linear search of ROLE_LABELS, falling back to the raw key,
 * so a role with no entry still shows. For example, "editor" gives the localized editor text,
 * while "guest" is shown as "guest".
 */
@Composable
private fun roleLabel(role: String): String {
    val resource = ROLE_LABELS.firstOrNull { it.first == role }?.second
    return if (resource != null) stringResource(resource) else role
}

@Composable
fun UsersScreen(vm: AppViewModel) {
    val colors = Mpd.colors
    // The Unit key runs the load once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { vm.users.load() }
    // Only one of these three state holders drives each dialog below. passwordUser and deleteUser
    // hold the target username, and null means that dialog is closed.
    var showNewUser by remember { mutableStateOf(false) }
    var passwordUser by remember { mutableStateOf<String?>(null) }
    var deleteUser by remember { mutableStateOf<String?>(null) }
    val list = vm.users.list

    MpdScreen(
        stringResource(Res.string.users_close),
        onClose = { vm.users.open = false },
        header = {
            ScreenTitle(stringResource(Res.string.users_title), modifier = Modifier.weight(1f))
            TextButton(onClick = { showNewUser = true }) { Text("＋", fontSize = 18.sp) }
        },
        content = {
            LoadState(
                null, list,
                loading = { Text(stringResource(Res.string.users_loading)) },
                empty = { Text(stringResource(Res.string.users_empty)) },
            ) { users ->
                LazyColumn(Modifier.fillMaxSize().padding(horizontal = 12.dp)) {
                    // Keying items by username lets each card keep its remembered edit and menu
                    // state when the list changes order. Compose requires unique keys, so two
                    // users with the same username would fail here.
                    items(users.users, key = { user -> user.username }) { user ->
                        UserCard(
                            vm, user,
                            isSelf = user.username == users.self,
                            onPassword = { passwordUser = user.username },
                            onDelete = { deleteUser = user.username },
                        )
                    }
                    // The hint is a single extra item after the last card, so it scrolls with the
                    // list.
                    item {
                        Text(
                            stringResource(Res.string.users_hint),
                            Modifier.padding(vertical = 16.dp), color = colors.muted, fontSize = 12.sp,
                        )
                    }
                }
            }
        },
    )

    // The dialogs are composed outside MpdScreen and only while their state is set. Each one's
    // dismiss lambda resets that state, which removes the dialog on the next recomposition.
    if (showNewUser) NewUserDialog(vm) { showNewUser = false }
    // The captured name is passed on, so the dialog works on the user that was clicked even if the
    // list reloads meanwhile.
    passwordUser?.let { name -> PasswordDialog(vm, name) { passwordUser = null } }
    deleteUser?.let { name -> DeleteUserDialog(vm, name) { deleteUser = null } }
}

@Composable
private fun UserCard(
    vm: AppViewModel,
    user: AdminUser,
    isSelf: Boolean,
    onPassword: () -> Unit,
    onDelete: () -> Unit,
) {
    val colors = Mpd.colors
    // The local edit is keyed on username and the stored display name. When a reload brings a new
    // stored name, the field resets to it; otherwise typed text survives recompositions.
    var displayName by remember(user.username, user.displayName) { mutableStateOf(user.displayName) }
    var menuOpen by remember { mutableStateOf(false) }

    Column(
        Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(colors.surface)
            .padding(horizontal = 14.dp, vertical = 10.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The name line adds the own-account and demo suffixes, in that order, when they
            // apply.
            Text(
                user.username + (if (isSelf) stringResource(Res.string.users_you) else "") +
                    (if (user.isDemo) stringResource(Res.string.users_demo) else ""),
                Modifier.weight(1f), color = colors.text, fontSize = 15.sp, fontWeight = FontWeight.SemiBold,
            )
            // The Box anchors the dropdown to the role button, so the menu opens next to it.
            Box {
                TextButton(onClick = { menuOpen = true }) { Text(roleLabel(user.role)) }
                DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }) {
                    // Each menu entry shows the role's label with its hint underneath, in
                    // ROLE_LABELS order. A key missing from ROLE_HINTS would simply show no hint.
                    ROLE_LABELS.forEach { (key, resource) ->
                        DropdownMenuItem(
                            text = {
                                Column(Modifier.padding(vertical = 2.dp)) {
                                    Text(stringResource(resource))
                                    ROLE_HINTS[key]?.let {
                                        Text(
                                            stringResource(it),
                                            Modifier.widthIn(max = 250.dp),
                                            color = colors.muted, fontSize = 11.sp,
                                        )
                                    }
                                }
                            },
                            onClick = {
                                menuOpen = false
                                if (key != user.role) {
                                    // Runs only when a different role is picked, so choosing the
                                    // current role just closes the menu. A non-null result is
                                    // shown as a message, and the card keeps its old role until
                                    // the list reflects the change.
                                    vm.users.op(userRoleAction(vm, user, key)) { message ->
                                        if (message != null) vm.meldung(message)
                                    }
                                }
                            },
                        )
                    }
                }
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(
                displayName, { displayName = it },
                Modifier.weight(1f),
                label = { Text(stringResource(Res.string.users_display_name)) },
                singleLine = true,
            )
            // The save button appears only while the typed name differs from the stored one. For
            // example, typing "Anna B." over "Anna" shows it, and editing back to "Anna" hides it
            // again.
            if (displayName != user.displayName) {
                // The current text is wrapped in a fresh state object at click time and handed to
                // the action. Errors surface via vm.meldung, and the field keeps its edit.
                TextButton(onClick = {
                    vm.users.op(userDisplayNameAction(vm, user, mutableStateOf(displayName))) { s ->
                        if (s != null) vm.meldung(s)
                    }
                }) { Text(stringResource(Res.string.common_save)) }
            }
            Spacer(Modifier.width(4.dp))
            // Opens PasswordDialog for this user through the screen-level state, not from inside
            // the card.
            TextButton(onClick = onPassword) { Text(stringResource(Res.string.users_set_password)) }
            // The delete button is disabled on the signed-in user's own card, so the list offers
            // no way to delete the current account.
            TextButton(onClick = onDelete, enabled = !isSelf) { Text(stringResource(Res.string.common_delete)) }
        }
    }
}

@Composable
private fun NewUserDialog(vm: AppViewModel, onDismiss: () -> Unit) {
    var username by remember { mutableStateOf("") }
    var displayName by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    // A new account starts with the "viewer" role unless another is picked from the menu.
    var role by remember { mutableStateOf("viewer") }
    var roleMenu by remember { mutableStateOf(false) }
    // Save is enabled only with a non-blank username and a password of at least 12 characters: 11
    // characters keeps it disabled, 12 enables it. On success the dialog closes; on failure the
    // message is shown and every field keeps its input for correction.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = {
                    vm.users.op(newUserAction(vm, mutableStateOf(username), mutableStateOf(password), mutableStateOf(role), mutableStateOf(displayName))) { s ->
                        if (s == null) onDismiss() else vm.meldung(s)
                    }
                },
                enabled = username.isNotBlank() && password.length >= 12,
            ) { Text(stringResource(Res.string.common_save)) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(Res.string.common_cancel)) } },
        title = { Text(stringResource(Res.string.users_new_title)) },
        text = {
            Column {
                // Input is lowercased as it is typed, so "Anna" is stored as "anna".
                OutlinedTextField(
                    username, { username = it.lowercase() },
                    label = { Text(stringResource(Res.string.setup_label_user)) }, singleLine = true,
                )
                OutlinedTextField(
                    displayName, { displayName = it },
                    label = { Text(stringResource(Res.string.users_display_name)) }, singleLine = true,
                )
                // The field is masked, and only its length is checked before sending.
                OutlinedTextField(
                    password, { password = it },
                    label = { Text(stringResource(Res.string.users_initial_password_hint)) },
                    singleLine = true, visualTransformation = PasswordVisualTransformation(),
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(stringResource(Res.string.users_role), Modifier.padding(end = 8.dp))
                    Box {
                        TextButton(onClick = { roleMenu = true }) { Text(roleLabel(role)) }
                        // Picking an entry only sets the local role; nothing is sent until Save.
                        DropdownMenu(expanded = roleMenu, onDismissRequest = { roleMenu = false }) {
                            ROLE_LABELS.forEach { (key, resource) ->
                                DropdownMenuItem(
                                    text = { Text(stringResource(resource)) },
                                    onClick = { roleMenu = false; role = key },
                                )
                            }
                        }
                    }
                }
            }
        },
    )
}

/**
 * Sets a new password for the named user. Save uses the same 12-character minimum as account
 * creation.
 */
@Composable
private fun PasswordDialog(vm: AppViewModel, username: String, onDismiss: () -> Unit) {
    var password by remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = {
                    vm.users.op(passwordAction(vm, username, mutableStateOf(password))) { s ->
                        if (s == null) {
                            // On success, the done text is posted with the extra true argument
                            // before the dialog closes. On failure, the dialog stays open with the
                            // typed password.
                            vm.meldung(Texte.t(Res.string.users_pw_set_done), true)
                            onDismiss()
                        } else vm.meldung(s)
                    }
                },
                enabled = password.length >= 12,
            ) { Text(stringResource(Res.string.common_save)) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(Res.string.common_cancel)) } },
        title = { Text(stringResource(Res.string.users_pw_title, username)) },
        text = {
            Column {
                Text(stringResource(Res.string.users_pw_body))
                OutlinedTextField(
                    password, { password = it },
                    label = { Text(stringResource(Res.string.setup_label_password)) },
                    singleLine = true, visualTransformation = PasswordVisualTransformation(),
                )
            }
        },
    )
}

/**
 * Asks for confirmation before deleting the named user, with the username placed into the title.
 * The dialog closes only when the delete action returns null; otherwise it stays open and the
 * message is shown.
 */
@Composable
private fun DeleteUserDialog(vm: AppViewModel, username: String, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = {
                vm.users.op(deleteUserAction(vm, username)) { s ->
                    if (s == null) onDismiss() else vm.meldung(s)
                }
            }) { Text(stringResource(Res.string.common_delete)) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(Res.string.common_cancel)) } },
        title = { Text(stringResource(Res.string.users_delete_title, username)) },
        text = { Text(stringResource(Res.string.users_delete_body)) },
    )
}
