package de.mivano.mpd

import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import de.mivano.mpd.api.MpdHttpException
import de.mivano.mpd.api.Photo
import de.mivano.mpd.api.PhotoEditParams
import de.mivano.mpd.data.IncomingMedia
import de.mivano.mpd.data.LocalPhotoEdit
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.share_multi_loading_n
import de.mivano.mpd.shared.res.share_multi_too_many
import de.mivano.mpd.shared.res.vm_saved_n
import de.mivano.mpd.shared.res.vm_saved_one
import de.mivano.mpd.shared.res.vm_saved_partial
import de.mivano.mpd.state.BackupState
import de.mivano.mpd.state.TrashState
import de.mivano.mpd.state.serverUnreachable
import de.mivano.mpd.ui.sharePhotoFile
import de.mivano.mpd.ui.sharePhotosFiles
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class AndroidAppViewModel(app: Application) : AppViewModel(AndroidPlattform(app)) {

    val backup = BackupState(
        app,
        settings,
        { kickUpload() },
        { backupBuckets = it },
    )

    val trash = TrashState(
        app,
        viewModelScope,
        { curateStatus = it },
        { loadLocalMedia() },
    )

    override fun zeigePapierkorb() =
        trash.show()

    override fun schliesseVollbildAnsichten() {
        super.schliesseVollbildAnsichten()
        // Closing fullscreen views also closes the trash.
        trash.open = false
    }

    private val incomingState = mutableStateOf<IncomingMedia.Incoming?>(null)
    var incoming: IncomingMedia.Incoming?
        get() = incomingState.value
        set(value) { incomingState.value = value }

    /** Eine angekommene Freigabe übernehmen; MainActivity verwirft danach die Vormerkung. */
    fun acceptIncoming(pending: IncomingMedia.Incoming) {
        incoming = pending
    }

    /** Eine Freigabe nur ansehen: die erste Datei in der Lightbox. */
    fun openIncomingViewOnly(context: Context, pending: IncomingMedia.Incoming) =
        viewFirstIncoming(this, context, pending)

    /** Einen Deep Link (Erinnerungen, Album) öffnen, sobald angemeldet. */
    fun openDeepLink(link: String) = handlePendingLink(link, this)

    // Läuft gerade ein Speichern geteilter Dateien.
    var incomingBusy by mutableStateOf(false)
        private set

    /** Eine geteilte Datei in der Lightbox ansehen und die Vormerkung verwerfen. */
    fun viewIncoming(context: Context, uri: Uri) {
        // The content uri serves as every image source of this photo.
        val photo = Photo(
            IncomingMedia.displayName(context, uri),
            "",
            "",
            uri.toString(),
            uri.toString(),
            uri.toString(),
            uri.toString(),
            editableFormat = true,
        )
        timelineLightbox = listOf(photo) to 0
        incoming = null
    }

    /** Geteilte Dateien in den persönlichen oder gemeinsamen Backup-Bereich
     *  hochladen; meldet die Anzahl bzw. den ersten Fehler. */
    fun saveIncoming(context: Context) {
        val uris = incoming?.uris.orEmpty()
        // The busy flag is set before the coroutine starts, so a second tap returns here until the
        // running upload has finished.
        if (uris.isEmpty() || incomingBusy) return
        incomingBusy = true
        viewModelScope.launch {
            val subdir = if (settings.backupPrivat) "personal" else "shared"
            // Falls back to 'x' when no user is known or the name is empty.
            val writer = settings.lastUser?.firstOrNull()?.lowercaseChar() ?: 'x'
            var ok = 0
            var firstError: String? = null
            withContext(Dispatchers.IO) {
                for (uri in uris) {
                    val (defaultName, remote) = IncomingMedia.remoteName(context, uri, writer)
                    // One temp name is reused for every file, which works because uploads run one
                    // after another and finally deletes it each time. The extension falls back to
                    // "jpg" when the name has no dot.
                    val temp = File(context.cacheDir, "incoming.${defaultName.substringAfterLast('.', "jpg")}")
                    try {
                        // If no input stream can be opened (null or FileNotFoundException), the
                        // file is skipped without counting as saved or as an error; finally still
                        // deletes the temp file.
                        runCatching { context.contentResolver.openInputStream(uri) }.getOrNull()?.use { input ->
                            FileOutputStream(temp).use { input.copyTo(it) }
                        } ?: continue
                        api.uploadFile(baseUrl, subdir, remote, defaultName, temp)
                        ok++
                    } catch (e: MpdHttpException) {
                        if (firstError == null) firstError = explain(e)
                    } catch (e: IOException) {
                        if (firstError == null) firstError = serverUnreachable()
                    } finally {
                        temp.delete()
                    }
                }
            }
            // Busy flag and pending share are cleared whatever the outcome, so failed files are
            // not offered again.
            incomingBusy = false
            incoming = null
            val fehler = firstError
            curateStatus =
                when {
                    // Example: 2 of 3 saved, one failed, gives the partial message with 2, 3 and
                    // the first error. Skipped files count in uris.size but never in ok.
                    fehler != null && ok == 0 -> fehler
                    fehler != null -> t(Res.string.vm_saved_partial, ok, uris.size, fehler)
                    ok == 1 -> t(Res.string.vm_saved_one)
                    else -> t(Res.string.vm_saved_n, ok)
                }
            // The timeline is only reloaded when at least one upload succeeded.
            if (ok > 0) loadTimeline(true)
        }
    }

    /**
     * Lokales Foto im IO-Dispatcher bearbeiten. Das Ergebnis wird als
     * ausstehende lokale Bearbeitung vorgemerkt; ein Fehler geht an [onError].
     */
    fun editLocalPhoto(
        context: Context,
        photo: Photo,
        params: PhotoEditParams,
        onError: (String) -> Unit,
    ) {
        if (localEditBusy) return
        localEditBusy = true
        viewModelScope.launch {
            val ergebnis = withContext(Dispatchers.IO) {
                LocalPhotoEdit.apply(context, Uri.parse(photo.originalUrl), params)
            }
            // Cleared before the result is handled, so onError may start a new edit.
            localEditBusy = false
            when (ergebnis) {
                is LocalPhotoEdit.Result.Ok ->
                    pendingLocalEdit = photo.originalUrl to ergebnis.bytes
                is LocalPhotoEdit.Result.Failed -> onError(ergebnis.message)
            }
        }
    }

    /**
     * Ein Foto an eine andere App teilen; ein zurückgegebener Fehlertext
     * landet im Status.
     */
    fun sharePhotoToApp(context: Context, photo: Photo) {
        viewModelScope.launch {
            sharePhotoFile(context, this@AndroidAppViewModel, photo)
                ?.let { curateStatus = it }
        }
    }

    /**
     * Die Auswahl gesammelt an eine andere App teilen. Fotos ohne lokale Datei
     * werden vorher geladen (mit Meldung); zu viele Fotos werden gemeldet.
     * Nach erfolgreichem Teilen wird die Auswahl aufgehoben.
     */
    fun shareSelectionToApp(context: Context) {
        val photos = timelineSelection.toList()
        if (photos.isEmpty()) return
        // Checked before anything is downloaded.
        if (photos.size > shareMax) {
            meldung(t(Res.string.share_multi_too_many, shareMax))
            return
        }
        val heruntergeladen = photos.count { it.localUri == null }
        viewModelScope.launch {
            if (heruntergeladen > 0)
                meldung(plural(Res.plurals.share_multi_loading_n, heruntergeladen), true)
            val fehler = sharePhotosFiles(context, this@AndroidAppViewModel, photos)
            // On error the selection is kept so sharing can be retried.
            if (fehler != null) meldung(fehler) else clearSelection()
        }
    }
}
