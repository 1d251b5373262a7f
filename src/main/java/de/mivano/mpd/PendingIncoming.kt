package de.mivano.mpd

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import de.mivano.mpd.data.IncomingMedia

/** Gemerkte Freigabe. */
object PendingIncoming { var value: MutableState<IncomingMedia.Incoming?> = mutableStateOf(null) }
