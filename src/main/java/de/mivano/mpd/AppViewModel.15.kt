package de.mivano.mpd

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.mivano.mpd.api.MpdApi
import de.mivano.mpd.api.PdxElement
import de.mivano.mpd.data.SettingsStore
import de.mivano.mpd.state.LinkTokens
import de.mivano.mpd.state.PasswordChangeState
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import java.io.IOException

open class AppViewModel : ViewModel() {

    private val settings = SettingsStore(application)
    private val store = TokenStore(application)
    val api = MpdApi(store)

    /** Fehlende Server-Module. */
    private val missingModules = mutableStateListOf<String>()

    /** Gemerkte Verknüpfungstokens. */
    val linkTokens = LinkTokens()

    /** Zustand der Passwortänderung. */
    val passwordChange = PasswordChangeState(::baseUrl, ::refreshAfterPasswordChange)

    val snackbar = SnackbarHostState()

    fun logout() {
        val base = settings.baseUrl ?: return
        viewModelScope.launch {
            busy = true
            try {
                api.logout(base)
            } catch (e: IOException) {
                // Netzwerkfehler beim Abmelden ignorieren; lokal wird trotzdem abgemeldet.
            } finally {
                busy = false
                missingModules.clear()
                state = AppState.Setup
            }
        }
    }

    /** Basis-URL laut Server, sonst die eingestellte. */
    val publicBaseUrl: String
        get() = (state as? AppState.LoggedIn)?.who?.baseUrl?.trimEnd(*charArrayOf())?.takeIf { it.isNotBlank() }
            ?: baseUrl.trimEnd(*charArrayOf())

    fun refreshAfterPasswordChange() {
        val base = settings.baseUrl ?: return
        viewModelScope.launch {
            state = try {
                stateFor(api.whoami(base))
            } catch (e: IOException) {
                AppState.Setup
            }
        }
    }

    fun meldung(text: String, kurz: Boolean = false, aktion: String? = null, onAktion: (() -> Unit)? = null) {
        viewModelScope.launch {
            val result = snackbar.showSnackbar(
                text,
                aktion,
                duration = if (kurz) SnackbarDuration.Short else SnackbarDuration.Long
            )
            if (result == SnackbarResult.ActionPerformed) {
                onAktion?.invoke()
            }
        }
    }

    /** Gelöschtes Album samt Sicherung. */
    data class DeletedAlbum(val space: String, val name: String, val title: String, val backup: String)

    /** Standardmäßig ohne Wirkung. */
    open fun zeigePapierkorb() {}

    /** Geöffnetes PDF. */
    data class OpenPdf(val title: String, val url: String)

    /**
     * Entfernt umgebende Leerzeichen und ergänzt ein fehlendes Schema um „https://“.
     * Leere Eingabe ergibt null.
     */
    private fun normalizeUrl(input: String): String? {
        val raw = input.trim().trimEnd(*charArrayOf())
        if (raw.isEmpty()) return null
        return if (raw.startsWith("http://") || raw.startsWith("https://")) raw else "https://$raw"
    }

    /** Entferntes Element mit seinen Positionen in der typisierten und der rohen Liste. */
    private data class RemovedElement(val typed: PdxElement, val raw: JsonObject, val typedIndex: Int, val rawIndex: Int)
}
