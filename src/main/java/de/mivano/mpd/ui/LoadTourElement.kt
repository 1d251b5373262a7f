/*
 * Passes model, album, element, image loader and context unchanged to ladeTour and returns its
 * result.
 */
package de.mivano.mpd.ui

import android.content.Context
import coil3.ImageLoader
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.OpenAlbum
import de.mivano.mpd.api.PdxElement

suspend fun loadTourElement(model: AppViewModel, album: OpenAlbum, element: PdxElement, loader: ImageLoader, context: Context) =
    ladeTour(model, album, element, loader, context)
