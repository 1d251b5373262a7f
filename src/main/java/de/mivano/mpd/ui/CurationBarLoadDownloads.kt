package de.mivano.mpd.ui

import de.mivano.mpd.AppViewModel

/**
 * Reicht (p1, p2) an SystemDienste.ladeInDownloads weiter und liefert
 * dessen Ergebnis zurück.
 */
internal class CurationBarLoadDownloads(
    private val dienste: SystemDienste, private val vm: AppViewModel,
) : suspend (String, String) -> String? {
    /**
     * Passes vm along with both strings and suspends until the call returns its result.
     */
    override suspend operator fun invoke(p1: String, p2: String) =
        dienste.ladeInDownloads(vm, p1, p2)
}
