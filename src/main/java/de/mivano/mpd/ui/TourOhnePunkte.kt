package de.mivano.mpd.ui

/** Ausnahme fuer eine Tour ohne Punkte. */
class TourOhnePunkte : Exception()
