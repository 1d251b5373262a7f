/*
 * Sends a share link by email: on success it shows sentText and closes the dialog, and on failure
 * it puts the error text into error.
 */
package de.mivano.mpd.ui

import androidx.compose.runtime.MutableState

import de.mivano.mpd.AppViewModel

internal suspend fun sendShareMail(model: AppViewModel, token: String, toEmail: MutableState<String>, toName: MutableState<String>, message: MutableState<String>, sentText: String, onDismiss: () -> Unit, error: MutableState<String?>, busy: MutableState<Boolean>) {
    runCatching { model.api.shareSendEmail(model.baseUrl, token, toEmail.value, toName.value, message.value) }
        .onSuccess { model.meldung(sentText, true); onDismiss() }
        .onFailure { error.value = it.shareErrorText() }
    // Runs after either outcome.
    busy.value = false
}
