package de.mivano.mpd.ui

import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.AdminUser
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

// Change a user's role (role chip in UserCard).
internal fun userRoleAction(vm: AppViewModel, user: AdminUser, key: String): suspend (String) -> Unit = { token: String ->
    val body = buildJsonObject { put("role", JsonPrimitive(key)) }
    vm.api.adminPatchUser(token, user.username, body)
}
