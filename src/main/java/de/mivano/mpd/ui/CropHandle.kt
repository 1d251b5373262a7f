/*
 * Lists the handle states a crop drag can be in, including NONE.
 */
package de.mivano.mpd.ui

internal enum class CropHandle { TL, TR, BL, BR, MOVE, NONE }
