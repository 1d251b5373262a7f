/*
 * Holds the Compose-observable state of a password-change dialog and performs the change on the
 * server. change first checks the inputs locally and stops with an error text on the first rule
 * that fails. Otherwise it starts a coroutine on the given scope that calls the API while busy is
 * set. Success sets done and calls onDone, and HTTP or I/O failures become texts in error.
 */
package de.mivano.mpd.state

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import de.mivano.mpd.api.MpdApi
import de.mivano.mpd.api.MpdHttpException
import de.mivano.mpd.data.SettingsStore
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.pw_err_current_empty
import de.mivano.mpd.shared.res.pw_err_same
import de.mivano.mpd.shared.res.pw_err_too_many
import de.mivano.mpd.shared.res.pw_err_too_short
import de.mivano.mpd.shared.res.pw_err_wrong_current

import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PasswordChangeState(private val api: MpdApi, private val settings: SettingsStore, private val scope: CoroutineScope) {
    /**
     * A new password of 11 characters is rejected and one of 12 is accepted.
     */
    val minLength = 12
    var open by mutableStateOf(false)
    var busy by mutableStateOf(false)
        private set
    /** Fehlertext, `null` = kein Fehler (Wechsel erfolgreich oder noch kein Versuch). */
    var error by mutableStateOf<String?>(null)
    /** True nach erfolgreichem Wechsel. */
    var done by mutableStateOf(false)

    fun change(oldPassword: String, newPassword: String, onDone: () -> Unit) {
        // With no stored base URL it returns without setting error or busy.
        val base = settings.baseUrl ?: return
        // The checks run in order and the first match wins: an empty old password is reported even
        // if the new one is also too short.
        error = when {
            oldPassword.isEmpty() -> Texte.t(Res.string.pw_err_current_empty)
            newPassword.length < minLength -> Texte.t(Res.string.pw_err_too_short, minLength)
            newPassword == oldPassword -> Texte.t(Res.string.pw_err_same)
            else -> null
        }
        // When every check passes, error was just set to null, so the text from an earlier attempt
        // is cleared before the request starts.
        if (error != null) return
        scope.launch {
            busy = true
            try {
                api.changePassword(base, oldPassword, newPassword)
                done = true
                onDone()
            } catch (e: MpdHttpException) {
                error = when (e.code) {
                    // A 401 means the current password was wrong and a 429 means too many
                    // attempts; any other code shows the server's own detail text.
                    401 -> Texte.t(Res.string.pw_err_wrong_current)
                    429 -> Texte.t(Res.string.pw_err_too_many)
                    else -> e.detail
                }
            } catch (e: IOException) {
                error = serverUnreachable(e)
            } finally {
                // Runs in finally, so busy is reset whether the call succeeded or failed.
                busy = false
            }
        }
    }
}
