package de.mivano.mpd

import android.net.Uri
import de.mivano.mpd.api.AlbumSummary

// Ein anstehender Deep Link wird verarbeitet, sobald eingeloggt: Erinnerungen direkt,
// ein Album ueber einen AlbumSummary.
fun handlePendingLink(
    pendingLink: String?,
    vm: AndroidAppViewModel
) {
    if (pendingLink != null && vm.state is AppState.LoggedIn) {
        // The link is cleared before dispatch, so it is consumed once, even if unrecognised or
        // missing parameters.
        PendingDeepLink.value.value = null
        when {
            pendingLink.startsWith("mpd://memories") -> vm.zeigeErinnerungen()
            pendingLink.startsWith("mpd://album") -> {
                val uri = Uri.parse(pendingLink)
                val space = uri.getQueryParameter("space")
                val name = uri.getQueryParameter("album")
                // Album links without both the space and album query parameters are ignored.
                if (space != null && name != null) {
                    // Ein geoeffnetes Album zuerst schliessen.
                    vm.closeAlbum()
                    vm.openAlbum(AlbumSummary(name, space))
                }
            }
        }
    }
}
