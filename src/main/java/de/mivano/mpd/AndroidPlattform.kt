/*
 * Implements the Plattform interface on Android by delegating each call to the upload and notify
 * workers, LocalMedia, LocalExif or the app's cache directory, all driven by the one Application
 * passed in. Settings are created once per instance, and device photos are always reported as
 * available.
 */
package de.mivano.mpd

import android.app.Application
import de.mivano.mpd.api.ExifData
import de.mivano.mpd.api.TimelineItem
import de.mivano.mpd.data.LocalExif
import de.mivano.mpd.data.LocalFolder
import de.mivano.mpd.data.LocalMedia
import de.mivano.mpd.data.NotifyWorker
import de.mivano.mpd.data.SettingsStore
import de.mivano.mpd.data.UploadWorker
import java.io.File

/**
 * Android-Implementation der Plattform-Fassade. Spricht die Hintergrund-Worker
 * (UploadWorker, NotifyWorker) direkt an.
 */
internal class AndroidPlattform(private val app: Application) : Plattform {

    override val settings: SettingsStore = SettingsStore(app)

    override val hatGeraetefotos: Boolean = true

    override val cacheOrdner: File get() = app.cacheDir

    /**
     * Starts an immediate run and periodic scheduling for both workers; backupEnabled reaches only
     * the periodic upload setup.
     */
    override fun starteHintergrund(backupEnabled: Boolean) {
        UploadWorker.kick(app)
        UploadWorker.ensurePeriodic(app, backupEnabled)
        UploadWorker.watchMedia(app)
        NotifyWorker.kick(app)
        NotifyWorker.ensurePeriodic(app)
    }

    override fun kickUpload() = UploadWorker.kick(app)

    override fun kickNotify() = NotifyWorker.kick(app)

    /**
     * Returns the stored upload error once and then clears it, so the next call yields null until
     * a new error is recorded.
     */
    override fun holeUploadFehler(): String? = UploadWorker.lastError?.also { UploadWorker.lastError = null }

    override fun scanLocalMedia(hidden: Set<String>): List<TimelineItem> = LocalMedia.scan(app, hidden)

    override fun ledgerKeys(): Set<String> = LocalMedia.ledgerKeys(app)

    override fun localFolders(): List<LocalFolder> = LocalMedia.folders(app)

    override fun lokaleExif(url: String): ExifData = LocalExif.read(app, url)

    override fun abgelehnteUploads(): List<String> = UploadWorker.rejectedNames(app)

    /**
     * Clears the rejected list before kicking the upload worker, so the new run starts with the
     * list already empty.
     */
    override fun abgelehnteErneut() {
        UploadWorker.clearRejected(app)
        UploadWorker.kick(app)
    }

    override fun sichereJetzt(keys: List<String>) = UploadWorker.sichereJetzt(app, keys)
}
