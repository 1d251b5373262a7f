package de.mivano.mpd.ui

import android.content.Context

import coil3.ImageLoader

import de.mivano.mpd.AppViewModel
import de.mivano.mpd.OpenAlbum

import java.util.concurrent.CancellationException

/**
 * Lädt alle Touren eines Albums, die eine Datei haben, über tourHolen.
 * Eine fehlgeschlagene Tour blockiert nicht das Laden der nächsten.
 */
private suspend fun loadTours(
    album: OpenAlbum,
    model: AppViewModel,
    loader: ImageLoader,
    context: Context,
) {
    for (el in album.elements.filter { it.type == "tour" && it.file != null }) {
        try {
            // Computed inside the try, so a failing key skips only this tour.
            val key = tourSchluessel(album, el)
            model.tourHolen(key) {
                ladeTour(model, album, el, loader, context)
            }
        } catch (ce: CancellationException) {
            // Rethrown so that cancelling the caller stops the whole loop instead of counting as
            // one skipped tour.
            throw ce
        } catch (_: Exception) {
            // Tour übersprungen; nächste Tour läuft weiter
        }
    }
}
