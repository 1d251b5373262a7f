/*
 * Holds the memories_scope setting, which becomes "shared" when it is absent from the input.
 */
package de.mivano.mpd.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserSettingsData(
    @SerialName("memories_scope") val memoriesScope: String = "shared",
)
