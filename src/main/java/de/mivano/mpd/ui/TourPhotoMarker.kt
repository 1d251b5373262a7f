package de.mivano.mpd.ui

import android.graphics.drawable.BitmapDrawable

/** Foto-Pin mit Position und Index des zugehoerigen Fotos. */
data class TourPhotoMarker(
    val lat: Double,
    val lon: Double,
    val photoIndex: Int,
    val pin: BitmapDrawable,
)
