package de.mivano.mpd.ui

import androidx.compose.runtime.MutableState
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.AdminUser
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

// Save a user's display name (the save lambda in UserCard).
internal fun userDisplayNameAction(vm: AppViewModel, user: AdminUser, nameState: MutableState<String>): suspend (String) -> Unit = { token: String ->
    val body = buildJsonObject { put("display_name", JsonPrimitive(nameState.value.trim())) }
    vm.api.adminPatchUser(token, user.username, body)
}
