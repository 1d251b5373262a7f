/*
 * Creates a share link for an album or a single file, then writes the new token and its public URL
 * into the caller's Compose state and stores the token locally.
 */
package de.mivano.mpd.ui

import androidx.compose.runtime.MutableState

import de.mivano.mpd.AppViewModel
import de.mivano.mpd.data.SettingsStore
import kotlinx.coroutines.CancellationException

internal suspend fun createShare(model: AppViewModel, space: String, album: String, file: String?, expiryDays: MutableState<Int?>, freshToken: MutableState<String?>, freshUrl: MutableState<String?>, reloadTick: MutableState<Int>, busy: MutableState<Boolean>) {
    runCatching { model.api.shareCreate(model.baseUrl, space, album, file, expiryDays.value) }.onSuccess {
        freshToken.value = it.token
        freshUrl.value = "${model.publicBaseUrl}/share/${it.token}"
        model.linkTokens.store(SettingsStore.LinkArt.SHARE, it.token)
        // Bumping the tick tells observers to reload the share list.
        reloadTick.value++
    }.onFailure { if (it !is CancellationException) model.meldung(it.shareErrorText()) }
    // busy is cleared after success and failure alike, because runCatching catches every
    // Throwable.
    busy.value = false
}
