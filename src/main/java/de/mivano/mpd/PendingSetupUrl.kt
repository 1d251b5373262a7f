package de.mivano.mpd

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** Gemerkte Einrichtungs-Adresse. */
object PendingSetupUrl { var value: MutableState<String?> = mutableStateOf(null) }
