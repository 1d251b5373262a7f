package de.mivano.mpd.util

/** Ein Wegpunkt einer GPX-Datei; Hoehe und Zeit sind optional. */
data class GpxPoint(val lat: Double, val lon: Double, val ele: Double?, val time: String?)
