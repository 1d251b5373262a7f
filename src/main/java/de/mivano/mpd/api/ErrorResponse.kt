package de.mivano.mpd.api

import kotlinx.serialization.Serializable

/**
 * Error body of a 409 reply; `{"error": "module_missing", "module": "<key>"}` names a missing module.
 */
@Serializable
data class ErrorResponse(
    val error: String? = null,
    val module: String? = null,
)
