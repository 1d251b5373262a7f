package de.mivano.mpd.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// Shows the chip while armed; hides it 1.5 s after it is disarmed.
internal suspend fun updateChipVisibility(
    chipVisible: MutableState<Boolean>,
    armed: Boolean,
) {
    if (armed) chipVisible.value = true else {
        // If this coroutine is cancelled during the delay, the chip stays visible.
        delay(1500)
        chipVisible.value = false
    }
}
