/*
 * Serializable login reply in which absent fields decode to ok false, a null token and an
 * "expires_in" of zero.
 */
package de.mivano.mpd.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LoginResponse(
    val ok: Boolean = false,
    val token: String? = null,
    @SerialName("expires_in") val expiresIn: Long = 0,
)
