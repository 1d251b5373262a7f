package de.mivano.mpd.ui

import androidx.compose.runtime.MutableState
import de.mivano.mpd.AppViewModel
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

// Create a user; the display name is only sent when it is not blank.
internal fun newUserAction(vm: AppViewModel, usernameState: MutableState<String>, passwordState: MutableState<String>, roleState: MutableState<String>, displayNameState: MutableState<String>): suspend (String) -> Unit = { token: String ->
    val body = buildJsonObject { put("username", JsonPrimitive(usernameState.value.trim())); put("password", JsonPrimitive(passwordState.value)); put("role", JsonPrimitive(roleState.value)); if (displayNameState.value.isNotBlank()) put("display_name", JsonPrimitive(displayNameState.value.trim())) }
    vm.api.adminCreateUser(token, body)
}
