package de.mivano.mpd.ui

import de.mivano.mpd.AppViewModel

/**
 * Reicht (url, filename) an SystemDienste.ladeInDownloads weiter und liefert
 * dessen Ergebnis zurück.
 */
internal class CurationBarLoadDownloads(
    private val dienste: SystemDienste, private val vm: AppViewModel,
) : suspend (String, String) -> String? {
    /**
     * Passes vm along with both strings and suspends until the call returns its result.
     */
    override suspend operator fun invoke(url: String, filename: String) =
        dienste.ladeInDownloads(vm, url, filename)
}
