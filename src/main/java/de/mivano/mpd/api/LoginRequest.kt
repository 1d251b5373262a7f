/*
 * Serializable login request body with username and password, sending wantToken as "want_token"
 * and defaulting it to true.
 */
package de.mivano.mpd.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LoginRequest(
    val username: String,
    val password: String,
    @SerialName("want_token") val wantToken: Boolean = true,
)
