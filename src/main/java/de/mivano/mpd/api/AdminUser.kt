package de.mivano.mpd.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Konto-Verwaltung: ein Benutzer-Eintrag. [isDemo] markiert ein Demo-Konto. */
@Serializable
data class AdminUser(
    val username: String,
    val role: String = "viewer",
    @SerialName("personal_path") val personalPath: String = "",
    @SerialName("is_demo") val isDemo: Boolean = false,
    @SerialName("display_name") val displayName: String = "",
    @SerialName("has_password") val hasPassword: Boolean = true,
)
