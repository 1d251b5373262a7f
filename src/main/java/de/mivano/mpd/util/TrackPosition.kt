package de.mivano.mpd.util

/** Position (Breite/Länge) auf einem Track. */
data class TrackPosition(val lat: Double, val lon: Double)
