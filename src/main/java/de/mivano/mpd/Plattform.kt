package de.mivano.mpd

import de.mivano.mpd.api.ExifData
import de.mivano.mpd.api.TimelineItem
import de.mivano.mpd.data.LocalFolder
import de.mivano.mpd.data.SettingsStore
import java.io.File

/**
 * Was die plattformeigene Schicht kann, womit die geteilte App arbeitet.
 * Was eine Plattform nicht hat, kommt mit Standardwerten.
 */
interface Plattform {
    /**
     * These two have no default, so every platform must supply them.
     */
    val settings: SettingsStore
    val cacheOrdner: File
    /** Ob die Plattform beim Verschieben in den Papierkorb selbst nachfragt. */
    val papierkorbFragtSelbst: Boolean get() = true

    /** Startet den Hintergrund-Hochlader. */
    fun starteHintergrund(backupEnabled: Boolean) {}
    /** Stößt einen sofortigen Hintergrund-Hochlauf an. */
    fun kickUpload() {}
    /** Stößt die Hintergrund-Benachrichtigung an. */
    fun kickNotify() {}
    /** Liefert einen Hintergrund-Upload-Fehler für die Anzeige im Vordergrund, falls vorhanden. */
    fun holeUploadFehler(): String? = null
    fun abgelehnteErneut() {}
    fun abgelehnteUploads(): List<String> = emptyList()

    /**
     * Both default to false, so a platform without device photos or local folders needs no
     * override.
     */
    val hatGeraetefotos: Boolean get() = false
    val hatLokaleOrdner: Boolean get() = false
    fun localFolders(): List<LocalFolder> = emptyList()
    fun lokaleExif(url: String): ExifData? = null
    /**
     * The default null stands for no count from a platform that does not implement trashing.
     */
    suspend fun inDenPapierkorb(uris: List<String>): Int? = null
    fun sichereJetzt(keys: List<String>) {}
    /**
     * The default returns null without calling fortschritt.
     */
    suspend fun sichereUndWarte(keys: List<String>, fortschritt: (feld: Int?, gesamt: Int?) -> Unit): SicherErgebnis? = null
    fun ledgerKeys(): Set<String> = emptySet()
    fun scanLocalMedia(hidden: Set<String>): List<TimelineItem> = emptyList()
}
