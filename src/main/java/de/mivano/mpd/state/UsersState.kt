/*
 * Holds the admin user list as Compose state and loads it from the API using the stored base URL.
 * Changing calls go through op, which runs the given action, reloads the list, then passes null or
 * an error message to the callback. Both return without launching anything when no base URL is
 * set.
 */
package de.mivano.mpd.state

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import de.mivano.mpd.api.AdminUsersResponse
import de.mivano.mpd.api.MpdApi
import de.mivano.mpd.data.SettingsStore
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.err_generic
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Zustand der Nutzerverwaltung (Admin-Bereich). */
class UsersState(
    val api: MpdApi,
    private val settings: SettingsStore,
    private val scope: CoroutineScope,
) {
    var open by mutableStateOf(false)
    var list by mutableStateOf<AdminUsersResponse?>(null)

    fun load() {
        val base = settings.baseUrl ?: return
        scope.launch {
            // Failures are ignored here, so list keeps its previous value.
            runCatching { api.adminUsers(base) }.onSuccess { list = it }
        }
    }

    fun op(op: suspend (String) -> Unit, onDone: (String?) -> Unit = {}) {
        val base = settings.baseUrl ?: return
        scope.launch {
            try {
                op(base)
                list = api.adminUsers(base)
                onDone(null)
            } catch (e: Exception) {
                // Cancellation is rethrown so the coroutine stops instead of reporting an error to
                // onDone.
                if (e is CancellationException) throw e
                onDone(e.message ?: Texte.t(Res.string.err_generic))
            }
        }
    }
}
