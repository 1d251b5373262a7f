/*
 * Implements SystemDienste on Android through the given Context: clipboard copy, a share chooser
 * for text, and saving downloads. Photo sharing, selection sharing and local photo editing are
 * delegated by casting the view model to AndroidAppViewModel. Both download entry points run
 * `inDownloads` on the IO dispatcher. On Android 10 and later it inserts a MediaStore Downloads
 * entry and streams into it, deleting the entry if the download fails. Older versions write into
 * the app's own external Downloads folder. Clipboard and share outcomes are reported through the
 * message callback, while download failures propagate to the caller.
 */
package de.mivano.mpd.ui

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.FileUriExposedException
import android.provider.MediaStore
import de.mivano.mpd.AndroidAppViewModel
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.Photo
import de.mivano.mpd.api.PhotoEditParams
import de.mivano.mpd.data.AppLanguage
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.common_copied_x
import de.mivano.mpd.shared.res.share_err_no_app
import de.mivano.mpd.shared.res.share_link_chooser_title
import de.mivano.mpd.shared.res.trails_dl_no_app
import de.mivano.mpd.shared.res.trails_dl_no_write
import de.mivano.mpd.shared.res.trails_dl_open
import de.mivano.mpd.shared.res.trails_dl_saved
import de.mivano.mpd.shared.res.vm_err_copy_failed
import de.mivano.mpd.state.Texte.t
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** [SystemDienste] auf Android: Zwischenablage, Teilen-Dialog, Downloads-Ordner, Sprache. */
class AndroidSystemDienste(private val context: Context) : SystemDienste {
    /**
     * Falls back to an empty string when the package lookup throws or returns no version name.
     */
    override val versionName: String =
        runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }.getOrNull() ?: ""

    override val geraeteName: String = Build.MODEL ?: "Android"

    override val kannHerunterladen: Boolean get() = true

    override val kannFotosTeilen: Boolean get() = true

    override fun toggleSprache() = AppLanguage.toggle(context)

    /**
     * A clipboard failure is caught, and the callback gets either the copied message or the
     * failure message.
     */
    override fun kopiere(label: String, wert: String, meldung: (String) -> Unit) {
        val ok = runCatching {
            val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cm.setPrimaryClip(ClipData.newPlainText(label, wert))
        }.isSuccess
        meldung(if (ok) t(Res.string.common_copied_x) else t(Res.string.vm_err_copy_failed))
    }

    /**
     * The cast requires the Android view model; any other AppViewModel throws a ClassCastException
     * here and in the other delegating methods.
     */
    override fun teileAuswahl(vm: AppViewModel) = (vm as AndroidAppViewModel).shareSelectionToApp(context)

    override fun teileFoto(vm: AppViewModel, photo: Photo) = (vm as AndroidAppViewModel).sharePhotoToApp(context, photo)

    override fun teileText(text: String, meldung: (String) -> Unit) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        try {
            // The chooser lists the apps that accept plain text. If none can be started, the
            // no-app message is reported instead of a crash.
            context.startActivity(Intent.createChooser(send, t(Res.string.share_link_chooser_title)))
        } catch (e: ActivityNotFoundException) {
            meldung(t(Res.string.share_err_no_app))
        }
    }

    override fun bearbeiteLokal(vm: AppViewModel, photo: Photo, params: PhotoEditParams, onError: (String) -> Unit) =
        (vm as AndroidAppViewModel).editLocalPhoto(context, photo, params, onError)

    override suspend fun speichereDownload(vm: AppViewModel, url: String, filename: String, mime: String) {
        // Any failure from the download propagates before a message is shown, so success is
        // reported only for a completed file.
        val ziel = withContext(Dispatchers.IO) { inDownloads(vm, url, filename, mime) }
        // The open action grants read permission for the MediaStore content Uri. On older versions
        // a plain file Uri can raise FileUriExposedException, which is reported with the same
        // no-app message.
        vm.meldung(t(Res.string.trails_dl_saved) + ": " + filename, aktion = t(Res.string.trails_dl_open)) {
            try {
                context.startActivity(
                    Intent(Intent.ACTION_VIEW).setDataAndType(ziel, mime).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION),
                )
            } catch (e: ActivityNotFoundException) {
                vm.meldung(t(Res.string.trails_dl_no_app))
            } catch (e: FileUriExposedException) {
                vm.meldung(t(Res.string.trails_dl_no_app))
            }
        }
    }

    override suspend fun ladeInDownloads(vm: AppViewModel, url: String, filename: String): String =
        withContext(Dispatchers.IO) {
            // The extension is lowercased to pick the MIME type, and a name without a dot gives an
            // empty extension. A file Uri from the old path returns its absolute path. A
            // MediaStore Uri returns the public-folder relative path, for example
            // "Download/track.gpx".
            inDownloads(vm, url, filename, mimeFuerEndung(filename.substringAfterLast('.', "").lowercase()))
                .takeIf { it.scheme == "file" }?.path ?: "${Environment.DIRECTORY_DOWNLOADS}/$filename"
        }

    /** Lädt [url] in den Downloads-Ordner (ab Android 10 über MediaStore) und gibt die Uri zurück. */
    private suspend fun inDownloads(vm: AppViewModel, url: String, filename: String, mime: String): Uri {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val werte = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
                put(MediaStore.MediaColumns.MIME_TYPE, mime)
                put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
            }
            val resolver = context.contentResolver
            // A null insert or output stream means the entry cannot be written, and this is turned
            // into an IOException with a user-facing text.
            val uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, werte)
                ?: throw IOException(t(Res.string.trails_dl_no_write))
            val out = resolver.openOutputStream(uri) ?: throw IOException(t(Res.string.trails_dl_no_write))
            try {
                vm.api.downloadStream(url, out)
            } catch (e: Exception) {
                // The partly written entry is removed before rethrowing, so a failed download
                // leaves nothing in Downloads.
                resolver.delete(uri, null, null)
                throw e
            }
            return uri
        }
        // The app-specific external folder needs no storage permission. A null result means
        // external storage is unavailable.
        val ordner = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: throw IOException(t(Res.string.trails_dl_no_write))
        val datei = File(ordner.apply { mkdirs() }, filename)
        vm.api.downloadStream(url, datei.outputStream())
        return Uri.fromFile(datei)
    }
}
