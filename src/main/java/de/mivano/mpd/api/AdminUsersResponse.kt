package de.mivano.mpd.api

import kotlinx.serialization.Serializable

/** Konto-Liste samt [self]. */
@Serializable
data class AdminUsersResponse(
    val self: String = "",
    val users: List<AdminUser> = emptyList(),
)
