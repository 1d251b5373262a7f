package de.mivano.mpd

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.mivano.mpd.api.AlbumSummary
import de.mivano.mpd.api.FolderCandidate
import de.mivano.mpd.api.MpdApi
import de.mivano.mpd.api.MpdHttpException
import de.mivano.mpd.api.UserSettingsData
import de.mivano.mpd.data.SettingsStore
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.vm_album_created_x
import de.mivano.mpd.shared.res.vm_err_create_failed
import de.mivano.mpd.shared.res.vm_err_delete_failed
import de.mivano.mpd.shared.res.vm_err_scan_failed
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

open class AppViewModel(
    private val settings: SettingsStore,
    val api: MpdApi,
) : ViewModel() {

    // ---- Delete an album directly from the tile grid --------
    fun deleteAlbumFromTile(summary: AlbumSummary, onError: (String) -> Unit) {
        val url = settings.baseUrl ?: return
        viewModelScope.launch {
            try {
                val thumb = api.deleteAlbum(url, summary.space, summary.name)
                // Geloeschtes Album fuer Undo merken, falls der Server etwas zurueckgibt.
                pendingUndoDelete = thumb?.let {
                    DeletedAlbum(
                        summary.space,
                        summary.name,
                        summary.title.ifBlank { summary.name },
                        it,
                    )
                }
                albums = null
                loadAlbums()
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                onError(e.message ?: t(Res.string.vm_err_delete_failed))
            }
        }
    }

    // ---- Neues-Album State -------------------------------
    var createAlbumOpen: Boolean by mutableStateOf(false)

    var folderCandidates: List<FolderCandidate>? by mutableStateOf(null)

    var folderCandidatesError: String? by mutableStateOf(null)

    fun loadFolderCandidates() {
        val url = settings.baseUrl ?: return
        // Both fields are cleared first, so null list and null error mean a scan is still running.
        folderCandidates = null
        folderCandidatesError = null
        viewModelScope.launch {
            try {
                folderCandidates = api.albumsWithoutJson(url).folders
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                folderCandidatesError = e.message ?: t(Res.string.vm_err_scan_failed)
            }
        }
    }

    /**
     * Legt ein Album aus einem gescannten Ordner an.
     * onDone(null) = Erfolg, sonst Fehlertext.
     *
     * Schlaegt der Aufruf mit einer anderen Exception als MpdHttpException fehl,
     * wird im Listing geprueft, ob das Album trotzdem angelegt wurde.
     */
    fun createAlbumFromFolder(
        space: String,
        folderName: String,
        thumbnail: String,
        onDone: (error: String?) -> Unit,
    ) {
        val url = settings.baseUrl
        if (url == null) { onDone(t(Res.string.vm_err_create_failed)); return }
        viewModelScope.launch {
            var verified = false
            try {
                api.createAlbum(url, space, folderName, thumbnail)
            } catch (e: Exception) {
                // Cancellation is rethrown so that cancelling viewModelScope is not reported as a
                // create error.
                if (e is CancellationException) throw e
                // A non-HTTP failure such as a dropped connection may come after the server
                // already created the album, so the listing is checked. An HTTP error counts as a
                // refusal, and a failing listing counts as not created.
                verified = when (e) {
                    is MpdHttpException -> false
                    else -> runCatching {
                        api.albums(url).any { it.space == space && it.name == folderName }
                    }.getOrDefault(false)
                }
                if (!verified) { onDone(e.message ?: t(Res.string.vm_err_create_failed)); return@launch }
            }
            // Reached after a clean create or a create confirmed by the listing. The caller hears
            // success before the list reloads.
            onDone(null)
            albums = null
            loadAlbums()
            meldung(t(Res.string.vm_album_created_x, folderName))
        }
    }

    /**
     * Legt ein leeres Album an und oeffnet es direkt.
     * onDone(null)=Erfolg, sonst Fehlertext.
     */
    fun createEmptyAlbumUi(space: String, name: String, onDone: (error: String?) -> Unit) {
        // Without a base URL this returns without calling onDone, unlike createAlbumFromFolder.
        val url = settings.baseUrl ?: return
        viewModelScope.launch {
            try {
                api.createEmptyAlbum(url, space, name)
                albums = null
                loadAlbums()
                // The dialog is closed before the new album opens, and onDone runs only after
                // both.
                createAlbumOpen = false
                openAlbum(AlbumSummary(name = name, space = space))
                onDone(null)
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                onDone(e.message ?: t(Res.string.vm_err_create_failed))
            }
        }
    }

    // ---- Benutzereinstellungen --------------------------------------
    var userSettings: UserSettingsData? by mutableStateOf(null)

}
