package de.mivano.mpd.ui

import androidx.compose.runtime.MutableState
import de.mivano.mpd.api.AdminUser

// Opens the password dialog by setting passwordFor to this user.
internal class PasswordForAction(private val user: AdminUser, private val passwordForState: MutableState<String>) : () -> Unit { override fun invoke() { passwordForState.value = user.username } }
