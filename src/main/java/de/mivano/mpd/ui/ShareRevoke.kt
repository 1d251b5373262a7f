/*
 * Revokes a share by its token hash, forgets the stored token on success, and reports either
 * outcome through meldung.
 */
package de.mivano.mpd.ui

import androidx.compose.runtime.MutableState

import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.ShareEntry
import de.mivano.mpd.data.SettingsStore

internal suspend fun revokeShare(model: AppViewModel, entry: ShareEntry, revokedToast: String, revoking: MutableState<String?>, reloadTick: MutableState<Int>) {
    runCatching { model.api.shareRevoke(model.baseUrl, entry.tokenHash) }.onSuccess {
        model.linkTokens.forget(SettingsStore.LinkArt.SHARE, entry.tokenHash)
        model.meldung(revokedToast, true)
    }.onFailure { model.meldung(it.shareErrorText()) }
    // revoking is cleared and the tick bumped whether or not the call failed.
    revoking.value = null
    reloadTick.value++
}
