package de.mivano.mpd.ui

import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.Photo
import de.mivano.mpd.api.PhotoEditParams

/**
 * PLATTFORM-Schnittstelle: alles, was sich je Plattform unterscheidet — Teilen, Kopieren,
 * Herunterladen, Spracheinstellung. Die Bildschirme lesen eine Instanz
 * ueber [LocalSystemDienste].
 */
interface SystemDienste {
    /** Versionsnummer der App (plattformspezifisch ausgelesen). */
    val versionName: String

    /** Darstellung im Web-Stil. Standard: false. */
    val webIdiom: Boolean get() = false

    /** Name dieses Geräts; plattformspezifisch. */
    val geraeteName: String

    /** Kann diese Plattform Medien herunterladen/speichern? Standard: false. */
    val kannHerunterladen: Boolean get() = false

    /** Kann diese Plattform Fotos teilen? Standard: false. */
    val kannFotosTeilen: Boolean get() = false

    /** Spracheinstellung umschalten. */
    fun toggleSprache()

    /** Kopiert [wert] unter [label]; Rückmeldung über [meldung]. */
    fun kopiere(label: String, wert: String, meldung: (String) -> Unit)

    /** Teilt die aktuelle Auswahl. Standard: nichts. */
    fun teileAuswahl(vm: AppViewModel) {}

    /** Genau dieses Foto über den Teilen-Dialog teilen. Standard: nichts. */
    fun teileFoto(vm: AppViewModel, photo: Photo) {}

    /** Text über den Teilen-Dialog teilen; Rückmeldung über [meldung]. */
    fun teileText(text: String, meldung: (String) -> Unit)

    /**
     * Lokales Bearbeiten eines Fotos mit [params]. Standard: meldet über [onError],
     * dass das nur auf dem Gerät geht.
     */
    fun bearbeiteLokal(vm: AppViewModel, photo: Photo, params: PhotoEditParams, onError: (String) -> Unit) {
        // This default text is fixed and not passed through t(), so it stays untranslated. The vm,
        // photo and params arguments are ignored, and onError is called right away during the
        // call. Platforms that support local editing must override this method.
        onError("Lokales Bearbeiten gibt es nur auf dem Geraet.")
    }

    /**
     * Lässt einen Ordner wählen.
     * null = abgebrochen oder nicht unterstützt (Standard).
     */
    fun waehleOrdner(titel: String): String? = null

    /** Lädt [url] herunter und speichert es als [filename] mit dem Typ [mime]. */
    suspend fun speichereDownload(vm: AppViewModel, url: String, filename: String, mime: String)

    /** Lädt [url] als [filename] in die Downloads. Standard: nicht unterstützt, null. */
    suspend fun ladeInDownloads(vm: AppViewModel, url: String, filename: String): String? = null
}
