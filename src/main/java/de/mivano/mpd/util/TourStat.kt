package de.mivano.mpd.util

/** Eine Kennzahl mit Icon und anzuzeigendem Wert. */
data class TourStat(val icon: String, val value: String)
