/*
 * Loops over pointer events, and on each press stores in strg whether Ctrl or Meta is held; other
 * event types leave it unchanged.
 */
package de.mivano.mpd.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.isCtrlPressed
import androidx.compose.ui.input.pointer.isMetaPressed

// On every press, records whether Ctrl or Meta was held.
internal suspend fun AwaitPointerEventScope.trackCtrlMetaKeys(strg: MutableState<Boolean>) {
    while (true) {
        // The Initial pass delivers the event before child handlers, so the flag is set before
        // they act on the press.
        val event = awaitPointerEvent(PointerEventPass.Initial)
        if (event.type == PointerEventType.Press) {
            strg.value = event.keyboardModifiers.isCtrlPressed || event.keyboardModifiers.isMetaPressed
        }
    }
}
