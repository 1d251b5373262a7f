/*
 * Mirrors the backup settings as Compose state, and enable and each toggle also write the new
 * value to SettingsStore. Enabling and network changes reschedule the periodic UploadWorker job
 * and its media watch, and enabling also calls onEnabled.
 */
package de.mivano.mpd.state

import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import de.mivano.mpd.data.SettingsStore
import de.mivano.mpd.data.UploadWorker

/** Backup/Upload-Konfiguration plus Ziel-Wechsel. */
class BackupState(
    private val app: Application,
    private val settings: SettingsStore,
    private val onEnabled: () -> Unit,
    /** Wird bei jedem Bucket-Wechsel mit der neuen Auswahl aufgerufen. */
    private val onBuckets: (Set<String>) -> Unit = {},
) {
    var enabled by mutableStateOf(settings.backupEnabled)
    var privat by mutableStateOf(settings.backupPrivat); private set
    var wifiOnly by mutableStateOf(settings.backupWifiOnly); private set
    var buckets: Set<String> by mutableStateOf(settings.backupBuckets); private set

    // Order is backupSince, backupLastRun, backupUploaded, read fresh from the store on each call.
    fun info(): Triple<Long, Long, Long> =
        Triple(settings.backupSince, settings.backupLastRun, settings.backupUploaded)

    fun enable(value: Boolean) {
        enabled = value
        settings.backupEnabled = value
        // Set only on the first enable while still 0, so re-enabling keeps the original start.
        if (value && settings.backupSince == 0L)
            settings.backupSince = System.currentTimeMillis()
        UploadWorker.ensurePeriodic(app, value)
        UploadWorker.watchMedia(app)
        if (value) onEnabled()
    }

    fun toggleTarget() { privat = !privat; settings.backupPrivat = privat }

    fun toggleNetwork() {
        wifiOnly = !wifiOnly
        settings.backupWifiOnly = wifiOnly
        // Uses the stored enabled flag, so the job is rebuilt for the new network setting without
        // being switched on or off.
        UploadWorker.ensurePeriodic(app, settings.backupEnabled)
        UploadWorker.watchMedia(app, true)
    }

    fun toggleBucket(bucket: String) {
        // Nie leer enden: mindestens ein Bucket bleibt gewählt.
        val neu = if (bucket in buckets) buckets - bucket else buckets + bucket
        // Deselecting the last bucket is ignored, so state, store and onBuckets never get an empty
        // set.
        if (neu.isEmpty()) return
        buckets = neu
        settings.backupBuckets = neu
        onBuckets(neu)
    }
}
