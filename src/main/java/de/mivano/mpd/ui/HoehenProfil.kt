package de.mivano.mpd.ui

/** Höhenprofil: Höhenwerte je Spalte sowie deren Minimum und Maximum. */
class HoehenProfil(
    val spalten: List<Double>,
    val min: Double,
    val max: Double,
)
