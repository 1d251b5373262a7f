package de.mivano.mpd.ui

import de.mivano.mpd.util.GpxTrack

/** Geladene Tour: Track und Foto-Marker. */
internal class TourGeladen(val track: GpxTrack, val markers: List<TourPhotoMarker>)
