package de.mivano.mpd.ui

import de.mivano.mpd.util.GpxTrack
import de.mivano.mpd.util.parseGpx

// Liest den GPX-Text einer Tour als Track ein.
internal class ParseTourTrack(private val gpx: String) {
    /**
     * Each call parses the GPX text anew; nothing is cached.
     */
    suspend operator fun invoke(): GpxTrack {
        return parseGpx(gpx)
    }
}
