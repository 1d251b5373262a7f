/*
 * Requests a contribution link from the server using the current form values, stores the returned
 * token and passes the public URL to onCreated, or writes the error text.
 */
package de.mivano.mpd.ui

import androidx.compose.runtime.MutableState
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.data.SettingsStore

internal suspend fun createContrib(
    model: AppViewModel, space: MutableState<String>, folder: MutableState<String>,
    days: MutableState<Int>, maxFiles: MutableState<Int>,
    onCreated: (String) -> Unit, errorText: MutableState<String>, busy: MutableState<Boolean>
) {
    runCatching {
        model.api.contribCreate(model.baseUrl, space.value, folder.value, days.value, maxFiles.value)
    }.onSuccess { created ->
        model.linkTokens.store(SettingsStore.LinkArt.CONTRIB, created.token)
        onCreated(model.publicBaseUrl + created.url)
    }.onFailure { errorText.value = shareErrorText(it) }
    // Runs after both the success and the failure branch, so a caught error also clears busy.
    busy.value = false
}
