package de.mivano.mpd.data

import android.content.ContentUris
import android.content.Context
import android.provider.MediaStore
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import de.mivano.mpd.api.MpdApi
import de.mivano.mpd.api.MpdHttpException
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.backup_rejected_hint
import de.mivano.mpd.shared.res.backup_rejected_n
import de.mivano.mpd.state.Texte
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Haelt das noch nicht hochgeladene Material aktuell und sorgt fuer erneuten Versuch bei
 * Netzausfall.
 *
 * Zwei Betriebsarten:
 *  - eine Menge von Medien-Ids: einzeln gewaehlte Aufnahmen sofort sichern,
 *  - kein Input: der konfigurierte Bereich der Galerie (Ordner, Stichtag) wird nachgezogen.
 *
 * Bereits hochgeladene Aufnahmen merkt sich `backup-ledger.txt`; Namenskonflikte auf dem
 * Server (409) werden mit einem Zahlensuffix umgangen.
 */
class UploadWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val settings = SettingsStore(applicationContext)
        // Without a server address the run reports success, so WorkManager does not retry.
        val baseUrl = settings.baseUrl ?: return Result.success()
        val api = MpdApi(settings)
        var alleOk = true
        // Zwei Auftragsklassen mit eigener Semantik: gewaehlte Medien-Ids (sofort,
        // unabhaengig vom Automatikraster) oder der Rasterlauf ueber die Galerie.
        val ids = inputData.getStringArray(KEY_IDS)?.toSet()
        if (ids != null || settings.backupEnabled) {
            // The mutex lives in the companion object, so every worker run in this process waits
            // here. Runs must not overlap: they share the ledger, the reject list and the fixed
            // temp file.
            backupLock.withLock {
                backupCameraRoll(api, baseUrl, settings, ids) { alleOk = false }
                settings.backupLastRun = System.currentTimeMillis()
            }
        }
        // Nach dem Rasterlauf die Medien-Beobachtung wieder einrichten.
        if (ids == null && settings.backupEnabled) watchMedia(
            applicationContext,
            if (WATCH in tags) ExistingWorkPolicy.APPEND_OR_REPLACE else ExistingWorkPolicy.KEEP
        )
        // A retry uses the 30 s exponential backoff set by the one-time enqueuers.
        return if (alleOk) Result.success() else Result.retry()
    }

    /** Laedt unter [name] hoch; bei Namenskonflikt (409) mit den Suffixen -2 bis -6. */
    private suspend fun uploadWithSuffix(
        api: MpdApi,
        baseUrl: String,
        space: String,
        album: String,
        name: String,
        file: File
    ): UploadResult {
        // Only a dot after the first character counts as an extension, so ".hidden" keeps its
        // whole name as the stem. Without an extension ".jpg" is used. For "a.mp4" the candidates
        // are "a.mp4", then "a-2.mp4" up to "a-6.mp4".
        val punkt = name.lastIndexOf('.')
        val stamm = if (punkt > 0) name.substring(0, punkt) else name
        val endung = if (punkt > 0) name.substring(punkt) else ".jpg"
        for (n in 1..6) {
            val candidate = if (n == 1) name else "$stamm-$n$endung"
            try {
                api.uploadFile(baseUrl, space, album, candidate, file); return UploadResult.OK
            } catch (e: MpdHttpException) {
                if (e.code != 409) {
                    // Only 409 moves on to the next suffix. A 400, 413 or 415 is treated as
                    // permanent and the file goes on the reject list. Any other status is SKIP:
                    // nothing is recorded, so the next run tries the file again.
                    lastError = e.detail; return if (e.code == 415 || e.code == 400 || e.code == 413) UploadResult.REJECTED else UploadResult.SKIP
                }
            } catch (_: IOException) {
                return UploadResult.RETRY
            }
        }
        lastError = "Namenskollision nicht aufloesbar: $name"
        return UploadResult.SKIP
    }

    /**
     * Zieht das Material der konfigurierten Galerie-Ordner seit dem Stichtag nach, oder nur
     * die in [nurDiese] gewaehlten Aufnahmen. Abgelegt wird im Jahres-Album des
     * Aufnahmezeitpunkts.
     *
     * Aufnahmen, die der Server dauerhaft ablehnt, werden samt Anzeigename nach
     * `backup-rejected.txt` geschrieben und im Rasterlauf nicht erneut versucht.
     */
    private suspend fun backupCameraRoll(
        api: MpdApi,
        baseUrl: String,
        settings: SettingsStore,
        nurDiese: Set<String>?,
        onRetry: () -> Unit
    ) {
        val ledgerFile = File(applicationContext.filesDir, "backup-ledger.txt")
        val uploaded = if (ledgerFile.isFile) ledgerFile.readLines().toMutableSet() else mutableSetOf()
        // Schon abgelehnte Aufnahmen; nur der Rasterlauf ueberspringt sie.
        val rejectedFile = File(applicationContext.filesDir, REJECTED_FILE)
        val abgelehnt = if (rejectedFile.isFile) rejectedFile.readLines()
            .map { it.substringBefore('|') }.filter { it.isNotBlank() }.toMutableSet()
        else mutableSetOf()
        var abgelehntNeu = 0
        // backupSince is stored in milliseconds but DATE_ADDED is compared in seconds. Integer
        // division drops the remainder, so 5,999 ms becomes 5.
        val since = settings.backupSince / 1000
        // Ziel-Bereich auf dem Server: privat oder gemeinsam.
        val hatPrivat = settings.backupPrivat
        val space = if (hatPrivat) "personal" else "shared"
        // This is the first letter of the last user, lowercased, or 'x' when there is none.
        val nutzer = settings.lastUser?.firstOrNull()?.lowercaseChar() ?: 'x'

        val iUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val vUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        val projektion = arrayOf(
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.MediaColumns.DATE_TAKEN,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME
        )

        val quellen = listOf(Pair(iUri, false), Pair(vUri, true))
        for ((uri, istVideo) in quellen) {
            // Keys carry an "i" or "v" prefix for their source. Keys whose rest is not a number
            // are dropped. An empty result skips this source; null means the full gallery run.
            val gewuenscht = nurDiese?.filter { it.startsWith(if (istVideo) "v" else "i") }
                ?.mapNotNull { it.drop(1).toLongOrNull() }
            if (gewuenscht != null && gewuenscht.isEmpty()) continue
            val where: String
            if (gewuenscht == null) {
                val ordner = settings.backupBuckets.joinToString(",") { "?" }
                where = "${MediaStore.MediaColumns.BUCKET_DISPLAY_NAME} IN ($ordner) AND ${MediaStore.MediaColumns.DATE_ADDED} > ?"
            } else {
                where = "${MediaStore.MediaColumns._ID} IN (${gewuenscht.joinToString(",")})"
            }
            // The argument order must match the placeholders: one per bucket, then the cutoff for
            // DATE_ADDED.
            val args = if (gewuenscht == null) (settings.backupBuckets.toTypedArray<String>() + since.toString()) else null
            val cursor = applicationContext.contentResolver.query(
                uri, projektion, where, args, "${MediaStore.MediaColumns.DATE_ADDED} ASC"
            ) ?: continue
            cursor.use {
                val idCol = it.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)
                val nameCol = it.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)
                val addedCol = it.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_ADDED)
                val takenCol = it.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_TAKEN)
                while (it.moveToNext()) {
                    val id = it.getLong(idCol)
                    val key = (if (istVideo) "v" else "i") + id
                    if (key in uploaded) continue
                    // An explicit selection ignores the reject list, so choosing an item retries
                    // it. The ledger still skips items that are already uploaded.
                    if (nurDiese == null && key in abgelehnt) continue
                    // DATE_TAKEN is in milliseconds and DATE_ADDED in seconds, hence the factor. A
                    // DATE_ADDED of 1,000 becomes 1,000,000 ms. A DATE_TAKEN of 0 or less counts
                    // as missing.
                    val aufnahme = (it.getLong(takenCol).takeIf { t -> t > 0 } ?: (it.getLong(addedCol) * 1000))
                    val original = it.getString(nameCol) ?: "media"
                    val endung = original.substringAfterLast('.', "jpg").lowercase()
                    // Zielname aus Aufnahmezeitpunkt und Nutzerkuerzel, Album ist das Jahr.
                    val stempel = Stempel.datei(aufnahme)
                    val ziel = "$stempel-$nutzer.$endung"
                    val jahr = Stempel.jahr(stempel)

                    // The temp name depends only on the extension. It is deleted after every item,
                    // including when no stream could be opened.
                    val tmp = File(applicationContext.cacheDir, "backup-tmp.$endung")
                    try {
                        val stream = applicationContext.contentResolver.openInputStream(
                            ContentUris.withAppendedId(uri, id)
                        ) ?: continue
                        stream.use { input -> tmp.outputStream().use { output -> input.copyTo(output) } }
                        when (uploadWithSuffix(api, baseUrl, space, jahr, ziel, tmp)) {
                            UploadResult.OK -> {
                                uploaded.add(key)
                                // The ledger is appended after each success, not at the end, so an
                                // aborted run does not upload finished files twice.
                                ledgerFile.appendText("$key\n")
                                settings.backupUploaded = settings.backupUploaded + 1
                            }
                            // A network failure abandons the rest of both sources right away and
                            // skips the rejection message at the end. Anything already in the
                            // ledger is not uploaded again on the next run.
                            UploadResult.RETRY -> { onRetry(); return }
                            UploadResult.SKIP -> {}

                            // Dauerhaft abgelehnt: nicht staendig neu versuchen, sondern
                            // samt Anzeigename merken.
                            UploadResult.REJECTED -> {
                                abgelehnt.add(key)
                                // Each line has the form "key|display name". Readers split at the
                                // first '|', so a name that contains '|' is still read back whole.
                                rejectedFile.appendText("$key|$original\n")
                                abgelehntNeu++
                            }
                        }
                    } finally {
                        tmp.delete()
                    }
                }
            }
        }
        if (abgelehntNeu > 0) {
            lastError = Texte.plural(Res.plurals.backup_rejected_n, abgelehntNeu) +
                Texte.t(Res.string.backup_rejected_hint)
        }
    }

    private enum class UploadResult { OK, RETRY, SKIP, REJECTED }

    companion object {
        /** Letzte Fehlermeldung des Uploads; null = keine. */
        @Volatile
        var lastError: String? = null

        /** Listendatei der vom Server dauerhaft abgelehnten Aufnahmen. */
        const val REJECTED_FILE = "backup-rejected.txt"

        /**
         * Die Anzeigenamen der derzeit abgelehnten Aufnahmen. Eine fehlende oder unlesbare
         * Datei ergibt eine leere Liste, keinen Fehler.
         */
        fun rejectedNames(context: Context): List<String> {
            val f = File(context.filesDir, REJECTED_FILE)
            if (!f.isFile) return emptyList()
            return runCatching {
                // A line without '|' gives an empty name and is dropped.
                f.readLines().map { it.substringAfter('|', "") }.filter { it.isNotBlank() }
            }.getOrDefault(emptyList())
        }

        /** Gibt alle abgelehnten Aufnahmen frei, damit sie beim naechsten Lauf erneut
         *  hochgeladen werden. */
        fun clearRejected(context: Context) {
            File(context.filesDir, REJECTED_FILE).delete()
            lastError = null
        }

        /**
         * Sichert gewaehlte Medien (Schluessel "i<id>" bzw. "v<id>") sofort und unabhaengig
         * vom Automatikraster.
         */
        fun sichereJetzt(context: Context, keys: List<String>) {
            // An empty list would still start a run in which both sources are skipped, so nothing
            // is enqueued.
            if (keys.isEmpty()) return
            val work = OneTimeWorkRequestBuilder<UploadWorker>()
                .setInputData(Data.Builder().putStringArray(KEY_IDS, keys.toTypedArray()).build())
                .setConstraints(Constraints.Builder().setRequiredNetworkType(net(context)).build())
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.SECONDS)
                .build()
            WorkManager.getInstance(context).enqueue(work)
        }

        const val KEY_IDS = "ids"
        private val backupLock = Mutex()

        // Nur WLAN, wenn in den Einstellungen so gewaehlt.
        private fun net(context: Context) =
            if (SettingsStore(context).backupWifiOnly) NetworkType.UNMETERED else NetworkType.CONNECTED

        fun kick(context: Context) {
            val work = OneTimeWorkRequestBuilder<UploadWorker>()
                .setConstraints(Constraints.Builder().setRequiredNetworkType(net(context)).build())
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.SECONDS)
                .build()
            // KEEP: ein schon wartender Auftrag bleibt bestehen.
            WorkManager.getInstance(context).enqueueUniqueWork(
                UNIQUE, ExistingWorkPolicy.KEEP, work
            )
        }

        /**
         * Beobachtet neue Fotos und Videos und stoesst den Worker an, sobald welche entstehen.
         * Nutzt WorkManagers Content-Trigger mit Verzoegerung (15 s, hoechstens 2 min).
         *
         * @param ersetzen eine bestehende Kette durch eine mit aktuellen Constraints ersetzen.
         */
        fun watchMedia(context: Context, ersetzen: Boolean = false) =
            watchMedia(context, if (ersetzen) ExistingWorkPolicy.REPLACE else ExistingWorkPolicy.KEEP)

        private fun watchMedia(context: Context, policy: ExistingWorkPolicy) {
            val wm = WorkManager.getInstance(context)
            // Ohne aktivierte Sicherung kein Watcher.
            if (!SettingsStore(context).backupEnabled) { wm.cancelUniqueWork(WATCH); return }
            val work = OneTimeWorkRequestBuilder<UploadWorker>()
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(net(context))
                        .addContentUriTrigger(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true)
                        .addContentUriTrigger(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true)
                        .setTriggerContentUpdateDelay(15, TimeUnit.SECONDS)
                        .setTriggerContentMaxDelay(2, TimeUnit.MINUTES)
                        .build()
                )
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.SECONDS)
                .addTag(WATCH)
                .build()
            wm.enqueueUniqueWork(
                WATCH,
                policy,
                work
            )
        }

        /**
         * Stuendlicher Sicherungslauf; bei [enabled] = false wird er abgestellt.
         */
        fun ensurePeriodic(context: Context, enabled: Boolean) {
            val wm = WorkManager.getInstance(context)
            if (!enabled) { wm.cancelUniqueWork(PERIODIC); return }
            val work = PeriodicWorkRequestBuilder<UploadWorker>(1, TimeUnit.HOURS)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(net(context)).build())
                .build()
            // UPDATE keeps the existing schedule but applies the new constraints, for example
            // after the Wi-Fi setting changes.
            wm.enqueueUniquePeriodicWork(PERIODIC, ExistingPeriodicWorkPolicy.UPDATE, work)
        }

        private const val UNIQUE = "mpd-upload"
        private const val WATCH = "mpd-upload-watch"
        private const val PERIODIC = "mpd-upload-periodic"
    }
}
