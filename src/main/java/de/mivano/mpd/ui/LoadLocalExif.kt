/*
 * Returns the platform's lokaleExif result for the photo's original URL, possibly null.
 */
package de.mivano.mpd.ui

import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.ExifData
import de.mivano.mpd.api.Photo

fun loadLocalExif(vm: AppViewModel, photo: Photo): ExifData? =
    vm.plattform.lokaleExif(photo.originalUrl)
