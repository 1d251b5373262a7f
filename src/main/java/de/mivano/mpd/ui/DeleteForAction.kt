package de.mivano.mpd.ui

import androidx.compose.runtime.MutableState
import de.mivano.mpd.api.AdminUser

// Opens the delete dialog by setting deleteFor to this user.
internal class DeleteForAction(private val user: AdminUser, private val deleteForState: MutableState<String>) : () -> Unit { override fun invoke() { deleteForState.value = user.username } }
