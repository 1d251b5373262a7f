package de.mivano.mpd.data

/**
 * Reine Regeln der Quellen: was kuratiert, beigetragen und geloescht werden
 * darf, und was als "nur auf dem Geraet" gilt.
 */
object Regeln {

    /** Kuratieren: im geteilten Raum nur Admins, im persoenlichen alle ausser Betrachtern, in der Demo nie. */
    fun darfKuratieren(role: String, istDemo: Boolean, space: String): Boolean {
        if (istDemo) return false
        // An unknown space is always refused.
        return when (space) {
            "shared" -> role == "admin"
            "personal" -> role != "viewer"
            else -> false
        }
    }

    /** Beitragen: Betrachter duerfen nicht, Demo nie. */
    fun darfBeitragen(role: String, istDemo: Boolean, space: String): Boolean {
        if (istDemo) return false
        return when (space) {
            "shared" -> role == "admin" || role == "editor"
            "personal" -> role != "viewer"
            else -> false
        }
    }

    /**
     * Wann ein Bild geloescht werden darf. Reine Geraetebilder immer; sonst nur
     * mit Beitragsrecht, Bilder aus einem Album immer, referenzierte nie.
     * `albumOrdner == null` (Albumordner-Auskunft fehlt) heisst verweigern,
     * sonst darf das Paar aus Raum und Album in keinem bekannten Albumordner liegen.
     */
    fun darfLoeschen(
        nurAufGeraet: Boolean,
        referenziert: Boolean,
        ausAlbum: Boolean,
        space: String,
        album: String,
        darfBeitragen: Boolean,
        albumOrdner: Set<Pair<String, String>>?,
    ): Boolean {
        // The order of the checks matters. Device-only images need no right, and album images may
        // be deleted even when they are referenced.
        if (nurAufGeraet) return true
        if (!darfBeitragen) return false
        if (ausAlbum) return true
        if (referenziert) return false
        if (albumOrdner == null) return false // Server-Auskunft fehlt: lieber verweigern
        // Deleting is allowed only when this space and album pair is not a known album folder.
        return (space to album) !in albumOrdner
    }

    /**
     * Lokale Eintraege, die weder im Ledger noch per Stempel oder
     * Namensschluessel auf dem Server bekannt sind.
     */
    fun <T> nurAufDemGeraet(
        lokal: List<T>,
        ledger: Set<String>,
        serverStempel: Set<String>,
        serverNameTag: Set<String>,
        ledgerSchluessel: (T) -> String,
        stempel: (T) -> String?,
        nameTag: (T) -> String,
    ): List<T> = lokal.filter { b ->
        ledgerSchluessel(b) !in ledger &&
            stempel(b) !in serverStempel &&
            nameTag(b) !in serverNameTag
    }

    /** Schluessel aus kleingeschriebenem Dateinamen und den ersten 10 Zeichen des Datums. */
    fun nameTagSchluessel(dateiname: String, datum: String): String =
        "${dateiname.lowercase()}|${datum.take(10)}"
}
