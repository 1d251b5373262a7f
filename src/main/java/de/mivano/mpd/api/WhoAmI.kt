/*
 * Models a JSON record of a user, a role and access flags, and maps its snake_case keys to Kotlin
 * property names.
 */
package de.mivano.mpd.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only user and role must appear when decoding; each other key falls back to its default if
 * absent.
 */
@Serializable
data class WhoAmI(
    val user: String,
    val role: String,
    @SerialName("is_demo") val isDemo: Boolean = false,
    val modules: List<String>? = null,
    @SerialName("must_change_password") val mustChangePassword: Boolean = false,
    val rights: Map<String, List<String>> = emptyMap(),
    @SerialName("base_url") val baseUrl: String? = null,
)
