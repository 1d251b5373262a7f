package de.mivano.mpd

/** Wirft die angegebenen lokalen Dateien über die Plattform in den Papierkorb. */
class LokalWegwerfen(private val model: AppViewModel, private val uris: List<String>) {
    /**
     * The Int comes straight from `inDenPapierkorb`; the URI list is passed through unchecked.
     */
    suspend fun run(): Int? = model.plattform.inDenPapierkorb(uris)
}
