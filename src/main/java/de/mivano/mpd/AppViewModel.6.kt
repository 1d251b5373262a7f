package de.mivano.mpd

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.mivano.mpd.api.AlbumSummary
import de.mivano.mpd.api.MpdApi
import de.mivano.mpd.api.MpdHttpException
import de.mivano.mpd.data.SettingsStore
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.vm_err_http_x
import de.mivano.mpd.shared.res.vm_err_invalid_server
import de.mivano.mpd.shared.res.vm_err_tls_x
import de.mivano.mpd.state.serverUnreachable

import java.io.IOException

import javax.net.ssl.SSLException

import kotlinx.coroutines.launch

/**
 * App state plus the API call logic. State is Compose state so rendering observes it directly.
 */
internal open class AppViewModel(
    internal val settings: SettingsStore,
    val api: MpdApi,
) : ViewModel() {

    // Albums are loaded once and then kept in the ViewModel.
    //
    // The scroll position of the album list is app state rather than screen-local, so it
    // survives leaving the albums screen.
    var albums by mutableStateOf<List<AlbumSummary>?>(null)
        private set
    var albumsScrollIndex by mutableStateOf(0)
    var albumsScrollOffset by mutableStateOf(0)
    var albumsError by mutableStateOf<String?>(null)
        private set

    var openAlbum by mutableStateOf<OpenAlbum?>(null)
        private set
    var albumLoading by mutableStateOf(false)
        private set

    fun login() {
        // Only a server URL that normalizes to a valid base URL can be logged in to.
        val url = normalizeUrl(serverUrl) ?: run {
            error = t(Res.string.vm_err_invalid_server)
            return
        }
        // The field is replaced with the normalized form, so the retry after trusting a
        // certificate reuses it as is.
        serverUrl = url
        viewModelScope.launch {
            busy = true
            error = null
            try {
                api.login(url, username.trim(), password)
                // The base URL is stored only after the login call succeeds.
                settings.setBaseUrl(url)
                password = "" // don't keep the password once logged in
                val who = api.whoami(url)
                settings.setLastUser(who.user)
                state = stateFor(who)
            } catch (e: MpdHttpException) {
                error = e.detail
            } catch (e: SSLException) {
                // Offer the server's certificate for trusting; if it can't be fetched, report the TLS error.
                try {
                    // When the certificate is fetched, error stays null and the prompt is driven
                    // by pendingCert alone.
                    pendingCert = api.fetchServerCert(url)
                } catch (certError: Exception) {
                    // The message comes from the original handshake failure, not from the failed
                    // certificate fetch.
                    error = t(Res.string.vm_err_tls_x, e.message)
                }
            } catch (e: IOException) {
                error = serverUnreachable(e)
            } finally {
                busy = false
            }
        }
    }

    /** Trust the pending certificate's fingerprint and retry the login. */
    fun trustPendingCert() {
        val c = pendingCert ?: return
        // Without a fingerprint nothing is trusted and the prompt stays open.
        val sha = c.sha256 ?: return
        settings.setTrustedCertSha256(sha)
        // Cleared before retrying so a second TLS failure can set a fresh prompt.
        pendingCert = null
        login()
    }

    /** Dismiss the certificate prompt without trusting. */
    fun dismissPendingCert() {
        pendingCert = null
    }

    fun loadAlbums() {
        // A failed load leaves albums null, so the next call tries again.
        if (albums != null) return // already loaded
        viewModelScope.launch {
            albumsError = null
            try {
                albums = api.albums(baseUrl)
            } catch (e: MpdHttpException) {
                albumsError = t(Res.string.vm_err_http_x, e.code.toString(), e.detail)
            } catch (e: IOException) {
                albumsError = serverUnreachable(e)
            }
        }
    }

}
