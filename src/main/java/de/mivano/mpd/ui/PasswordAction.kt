package de.mivano.mpd.ui

import androidx.compose.runtime.MutableState
import de.mivano.mpd.AppViewModel
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

// Set a user's password (the save lambda in the set-password dialog).
internal fun passwordAction(vm: AppViewModel, username: String, passwordState: MutableState<String>): suspend (String) -> Unit = { token: String ->
    val body = buildJsonObject { put("password", JsonPrimitive(passwordState.value)) }
    vm.api.adminPatchUser(token, username, body)
}
