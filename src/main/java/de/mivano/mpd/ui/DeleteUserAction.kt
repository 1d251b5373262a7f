package de.mivano.mpd.ui

import de.mivano.mpd.AppViewModel

// Delete the user.
internal fun deleteUserAction(vm: AppViewModel, username: String): suspend (String) -> Unit = { token: String -> vm.api.adminDeleteUser(token, username) }
