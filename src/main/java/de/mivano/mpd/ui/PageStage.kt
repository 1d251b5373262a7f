package de.mivano.mpd.ui

import android.graphics.Bitmap

// Shared page-load state; exactly one is active at a time so the phases can't overlap.
internal sealed interface PageStage {
    data object Loading : PageStage
    /**
     * The bitmap exists only in the Ready phase, never alongside Loading or Failed.
     */
    data class Ready(val xl: Bitmap) : PageStage
    data class Failed(val message: String) : PageStage
}
