package de.mivano.mpd.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap

import androidx.core.content.FileProvider

import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.MpdApi
import de.mivano.mpd.api.Photo
import de.mivano.mpd.api.TimelineItem
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.share_chooser_title
import de.mivano.mpd.shared.res.share_err_no_app
import de.mivano.mpd.shared.res.share_err_not_possible_x
import de.mivano.mpd.shared.res.share_err_original
import de.mivano.mpd.shared.res.share_err_original_x
import de.mivano.mpd.shared.res.share_multi_chooser_title
import de.mivano.mpd.state.Texte.t

import java.io.File

/**
 * Verzeichnis "share" im Cache: wird angelegt, falls es fehlt, sonst von alten Dateien geleert.
 */
fun shareDir(context: Context): File {
    val dir = File(context.cacheDir, "share")
    if (!dir.exists()) {
        dir.mkdirs()
        return dir
    }
    // Files from an earlier share are deleted here, so a share that is still open loses its files
    // once the next share starts; non-empty subdirectories stay, since delete fails on them.
    dir.listFiles()?.forEach { it.delete() }
    return dir
}

/**
 * Teilt EIN Foto über den Android-Teilen-Dialog.
 * Lokale Geräte-Fotos werden direkt per Uri geteilt, ohne zu LADEN; Galerie-Fotos
 * erst ins Cache-Verzeichnis heruntergeladen — jeweils das Original. Gibt null bei Erfolg,
 * sonst eine lokalisierte Fehlermeldung.
 */
@Suppress("TooGenericExceptionCaught") // Fehler schlucken und als Statuszeile melden
suspend fun sharePhotoFile(context: Context, vm: AppViewModel, photo: Photo): String? {
    val uri = if (photo.isLocal) {
        Uri.parse(photo.originalUrl)
    } else {
        val datei = runCatching {
            val ext = photo.file.substringAfterLast('.', "")
            // The extension is lowercased and gets a dot, so "IMG.JPG" becomes ".jpg". A name
            // without a dot gets no suffix.
            vm.api.downloadToCache(shareDir(context), photo.originalUrl, if (ext.isBlank()) "" else ".${ext.lowercase()}")
        }.getOrElse { return t(Res.string.share_err_original_x, it.message) }
            ?: return t(Res.string.share_err_original)
        // FileProvider throws if no provider with this authority covers the file; that case is
        // reported as not possible.
        runCatching { FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", datei) }
            .getOrElse { return t(Res.string.share_err_not_possible_x, it.message) }
    }
    val mime = mimeFuerEndung(photo.file.substringAfterLast('.', "").lowercase())
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = mime
        putExtra(Intent.EXTRA_STREAM, uri)
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
    return runCatching {
        // Any exception from startActivity, including a missing activity, is reported as "no app".
        context.startActivity(Intent.createChooser(intent, t(Res.string.share_chooser_title)))
        null
    }.getOrElse { t(Res.string.share_err_no_app) }
}

/**
 * Teilt die übergebenen FOTOS über den Android-Teilen-Dialog:
 * Lokale Geräte-Fotos ohne Download (direkt per Uri), Galerie-Fotos erst ins Cache-Verzeichnis
 * heruntergeladen — jeweils das Original. Gibt null bei Erfolg, sonst eine lokalisierte Fehlermeldung.
 * Sind es nur Bilder, wird image/* angeboten,
 * sonst */* . content-Uris brauchen FLAG_GRANT_READ_URI_PERMISSION, um an andere Apps zu gehen.
 */
@Suppress("TooGenericExceptionCaught") // Download-Fehler schlucken und als Statuszeile melden
suspend fun sharePhotosFiles(
    context: Context,
    vm: AppViewModel,
    items: List<TimelineItem>,
    /** Fortschritt der NETZWERK-Downloads: (bereits geladen, gesamt) — lokale Fotos zaehlen nicht mit. */
    onProgress: (done: Int, total: Int) -> Unit = { _, _ -> },
): String? {
    // An empty list counts as success: no chooser opens and the cache stays as it is.
    if (items.isEmpty()) return null
    // Called only once, because every call empties the directory; a call per photo would delete
    // the downloads made earlier in this batch.
    val cacheDir = shareDir(context) // einmal, nicht pro Foto
    val uris = ArrayList<Uri>(items.size)
    var nurBilder = true
    // Nur Netzwerk-Fotos muessen geladen werden — die Anzahl ist also der Fortschritt-Nenner.
    val total = items.count { it.localUri == null }
    var done = 0
    for (item in items) {
        val ext = item.file.substringAfterLast('.', "").lowercase()
        if (!mimeFuerEndung(ext).startsWith("image/")) nurBilder = false
        if (item.localUri != null) {
            uris += Uri.parse(item.localUri)
            continue
        }
        // The counter goes up before the download starts. With 2 local and 3 network photos, total
        // is 3 and the calls are (1,3), (2,3), (3,3).
        done++
        onProgress(done, total)
        val original = item.original
            ?: MpdApi.originalPath(item.space, item.album, item.file)
        // Any failed download ends the whole share; the URIs collected so far are dropped and no
        // chooser opens.
        val datei = runCatching {
            vm.api.downloadToCache(cacheDir, vm.baseUrl + original, if (ext.isBlank()) "" else ".$ext")
        }.getOrElse { return t(Res.string.share_err_original_x, it.message) }
            ?: return t(Res.string.share_err_original)
        val uri = runCatching { FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", datei) }
            .getOrElse { return t(Res.string.share_err_not_possible_x, it.message) }
        uris += uri
    }
    val intent = Intent(Intent.ACTION_SEND_MULTIPLE).apply {
        type = if (nurBilder) "image/*" else "*/*"
        putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
    return runCatching {
        context.startActivity(Intent.createChooser(intent, t(Res.string.share_multi_chooser_title)))
        null
    }.getOrElse { t(Res.string.share_err_no_app) }
}

/**
 * Dateiendung → MIME-Typ. Zuerst die feste Tabelle, sonst MimeTypeMap, zuletzt
 * "application/octet-stream".
 */
fun mimeFuerEndung(ext: String): String =
    mimeAusTabelle(ext)
        ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
        ?: "application/octet-stream"

/**
 * Checked before MimeTypeMap, so these extensions map the same way on every device. Input must be
 * lowercase: "JPG" misses the table.
 */
fun mimeAusTabelle(ext: String): String? = when (ext) {
    "jpg", "jpeg", "jfif" -> "image/jpeg"
    "png" -> "image/png"
    "gif" -> "image/gif"
    "webp" -> "image/webp"
    "bmp" -> "image/bmp"
    "heic" -> "image/heic"
    "heif" -> "image/heif"
    "tif", "tiff" -> "image/tiff"
    "mp4", "m4v" -> "video/mp4"
    "mov" -> "video/quicktime"
    "avi" -> "video/x-msvideo"
    "wmv" -> "video/x-ms-wmv"
    "mpg", "mpeg" -> "video/mpeg"
    "mkv" -> "video/x-matroska"
    "m2ts", "mts" -> "video/mp2t"
    "3gp" -> "video/3gpp"
    "webm" -> "video/webm"
    else -> null
}
