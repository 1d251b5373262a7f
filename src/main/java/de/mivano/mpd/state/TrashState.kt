/*
 * Holds the Compose state of the trash panel. show() sets items to null so the UI reads it as
 * loading. load() then fetches trashed media on the IO dispatcher, assigns items and prunes the
 * selection. requestUntrash and requestErase only publish the selected URIs as pending lists, and
 * code outside must run the system request and report back through untrashFinished or
 * eraseFinished. On success both report a plural status, clear the selection and reload, and only
 * untrash also calls onMediaChanged.
 */
package de.mivano.mpd.state

import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import de.mivano.mpd.data.LocalMedia
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.trash_erased_n
import de.mivano.mpd.shared.res.trash_restored_n
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Zustand der MediaStore-Mülltonne: Listing der trashed-Objekte,
 * Mehrfach-Auswahl sowie die zwei System-Anfragen (Wiederherstellen
 * bzw. endgültige Löschung).
 *
 * [onStatus]/[onMediaChanged] melden Statustexte bzw. geänderte Medien nach außen.
 */
class TrashState(
    private val app: Application,
    private val scope: CoroutineScope,
    private val onStatus: (String) -> Unit,
    private val onMediaChanged: () -> Unit,
) {
    /** Panel offen/zu. */
    var open by mutableStateOf(false)

    /** Anzeigeliste der Mülltonne; null = lädt gerade. */
    var items: List<LocalMedia.Trashed>? by mutableStateOf(null)
        private set

    /** Mehrfach-Auswahl (URIs). */
    var selection: Set<String> by mutableStateOf(emptySet())
        private set

    /** Offene System-Anfrage: Wiederherstellen/Zurückholen. */
    var pendingUntrash: List<String> by mutableStateOf(emptyList())

    /** Offene System-Anfrage: endgültig löschen. */
    var pendingErase: List<String> by mutableStateOf(emptyList())

    fun show() {
        open = true
        selection = emptySet()
        // null stays until a later load() assigns a list, since show() does not start loading
        // itself.
        items = null
    }

    fun hide() {
        open = false
        selection = emptySet()
    }

    fun load() {
        scope.launch {
            val list = withContext(Dispatchers.IO) { LocalMedia.trashed(app) }
            items = list
            // Drops selected URIs that are no longer in the trash: selection {a, b} with list {b,
            // c} leaves {b}.
            selection = selection.intersect(list.map { it.uri }.toSet())
        }
    }

    fun toggleSelection(uri: String) {
        selection = if (selection.contains(uri)) selection - uri else selection + uri
    }

    fun selectAll() {
        // While items is null (loading), this selects nothing.
        selection = items?.map { it.uri }?.toSet() ?: emptySet()
    }

    fun clearSelection() {
        selection = emptySet()
    }

    fun requestUntrash() {
        // An empty selection leaves any earlier pending list as it was.
        if (selection.isEmpty()) return
        pendingUntrash = selection.toList()
    }

    fun requestErase() {
        if (selection.isEmpty()) return
        pendingErase = selection.toList()
    }

    fun untrashFinished(ok: Boolean, count: Int) {
        // Cleared whether or not ok, but a failure keeps the selection and list unchanged.
        pendingUntrash = emptyList()
        if (ok) {
            onStatus(Texte.plural(Res.plurals.trash_restored_n, count))
            selection = emptySet()
            load()
            onMediaChanged()
        }
    }

    fun eraseFinished(ok: Boolean, count: Int) {
        pendingErase = emptyList()
        if (ok) {
            onStatus(Texte.plural(Res.plurals.trash_erased_n, count))
            selection = emptySet()
            load()
        }
    }
}
