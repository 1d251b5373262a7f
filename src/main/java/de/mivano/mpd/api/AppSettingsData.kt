/*
 * Holds app settings read through kotlinx.serialization, with snake_case JSON keys mapped to
 * Kotlin property names.
 */
package de.mivano.mpd.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a key missing from the input decodes to that value rather than
 * failing.
 */
@Serializable
data class AppSettingsData(
    @SerialName("share_enabled") val shareEnabled: Boolean = true,
    @SerialName("demo_enabled") val demoEnabled: Boolean = true,
    @SerialName("memories_push_enabled") val memoriesPushEnabled: Boolean = true,
    @SerialName("companion_provider") val companionProvider: String = "anthropic",
    @SerialName("companion_api_key_hint") val companionApiKeyHint: String? = null,
    val license: LicenseInfo? = null,
)
