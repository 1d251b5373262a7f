package de.mivano.mpd

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.mivano.mpd.api.MpdApi
import de.mivano.mpd.api.MpdHttpException
import de.mivano.mpd.api.Photo
import de.mivano.mpd.api.TimelineItem
import de.mivano.mpd.data.Regeln
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.vm_belongs_to_album_delete_there
import de.mivano.mpd.shared.res.vm_deleted
import de.mivano.mpd.shared.res.vm_device_only_backup_first
import de.mivano.mpd.shared.res.vm_shared_curator_only
import de.mivano.mpd.shared.res.vm_skipped_unsaved_n
import de.mivano.mpd.state.serverUnreachable
import kotlinx.coroutines.launch
import java.io.IOException

class AppViewModel : ViewModel() {

    val api: MpdApi = PlatformComponents.mpdApi

    private val timelineUncuratedOnlyState = mutableStateOf(false)
    // Mehrfachauswahl fuer den Timeline-Stapel-Import.
    val timelineSelection = mutableStateListOf<TimelineItem>()

    private val curateBusyState = mutableStateOf(false)
    private val curateStatusState = mutableStateOf<String?>(null)

    // Papierkorb-Status je Space, einmal je Space nachgeladen.
    val recycleBySpace = mutableStateMapOf<String, Boolean>()

    var timelineUncuratedOnly: Boolean
        get() = timelineUncuratedOnlyState.value
        set(value) { timelineUncuratedOnlyState.value = value }

    var curateBusy: Boolean
        get() = curateBusyState.value
        set(value) { curateBusyState.value = value }
    var curateStatus: String?
        get() = curateStatusState.value
        set(value) { curateStatusState.value = value }

    // --- Timeline: Multi-Select fuer den Stapel-Import -----------------------------------

    // Gleiches Element: gleicher Space, gleiches Album, gleiche Datei.
    private fun sameItem(a: TimelineItem, b: TimelineItem): Boolean =
        a.space == b.space && a.album == b.album && a.file == b.file

    fun isSelected(item: TimelineItem): Boolean =
        timelineSelection.any { sameItem(it, item) }

    /** Schaltet die Auswahl um. Gesicherte Elemente nur mit Beitragsrecht im Space. */
    fun toggleSelect(item: TimelineItem) {
        // Items already saved on the server (no localUri) need the contribute right in their space
        // to be selected, and the reason is shown instead. Device-only items can always be
        // toggled, but the import skips them later.
        if (item.localUri == null && !canContribute(item.space)) {
            curateStatus = t(Res.string.vm_shared_curator_only)
            return
        }
        val i = timelineSelection.indexOfFirst { sameItem(it, item) }
        if (i >= 0) timelineSelection.removeAt(i) else timelineSelection.add(item)
    }

    fun clearSelection() { timelineSelection.clear() }

    /**
     * Importiert die gesicherten Elemente der Auswahl nach [targetSpace]/[targetAlbum].
     * Nur auf dem Geraet vorhandene Elemente werden uebersprungen.
     */
    fun importSelectionTo(targetSpace: String, targetAlbum: String) {
        // Ignores the call while a curate action is running. The flag is set before the launch, so
        // a second tap in between also returns here.
        if (curateBusy) return
        // Sorting by file name gives a fixed import order, whatever order the items were tapped
        // in.
        val ordered = timelineSelection.sortedBy { it.file }
        val importable = ordered.filter { it.localUri == null }
        // Device-only items are dropped from the import. For example, 5 selected with 2
        // device-only gives 3 imported and 2 skipped.
        val skipped = ordered.size - importable.size
        if (importable.isEmpty()) {
            curateStatus = t(Res.string.vm_device_only_backup_first)
            clearSelection()
            return
        }
        if (skipped > 0) curateStatus = t(Res.string.vm_skipped_unsaved_n, skipped)
        curateBusy = true
        viewModelScope.launch { runImportSelection(importable, this@AppViewModel, targetSpace, targetAlbum) }
    }

    /** Laedt das Papierkorb-Flag fuer die uebergebenen Spaces, sofern es noch fehlt.
     *  Tolerant: ein Fehler laesst das Flag weg. */
    fun loadRecycleStatusForSpaces(spaces: Set<String>) {
        spaces.forEach { space ->
            if (space.isNotBlank() && recycleBySpace[space] == null) {
                viewModelScope.launch {
                    runCatching { api.recycleStatus(baseUrl, space) }
                        .getOrNull()?.let { recycleBySpace[space] = it }
                }
            }
        }
    }

    // --- Loeschen-Erlaubnis ableiten (Regeln lesen die geladenen Albums mit) ---

    /** Eigene Rolle aus dem Who-am-I; ohne Anmeldung "viewer". */
    private val role: String
        get() = (state as? AppState.LoggedIn)?.who?.role ?: "viewer"

    /** Demo/Test-Konto? */
    private val isDemo: Boolean
        get() = (state as? AppState.LoggedIn)?.who?.isDemo ?: false

    // Die per-space Rechte aus dem whoami.
    private val rights: Map<String, List<String>>
        get() = (state as? AppState.LoggedIn)?.who?.rights ?: emptyMap()

    /** Hat der Betrachter das Recht [recht] in [space]? Aus rights, solange vorhanden;
     *  sind sie leer, gilt die Rollen-Approximation. */
    fun hasRight(space: String, recht: String): Boolean {
        val rights = rights
        // The role fallback applies only when the whole rights map is empty. If the map has
        // entries but none for this space, every right is denied.
        if (rights.isEmpty()) return fallbackRight(space, recht)
        return recht in (rights[space] ?: emptyList())
    }

    /** Regel-Spiegel als Fallback, solange keine rights da sind. Demo sieht nur personal. */
    private fun fallbackRight(space: String, recht: String): Boolean = when (recht) {
        "see" -> !isDemo || space == "personal"
        "contribute" -> Regeln.darfBeitragen(role, isDemo, space)
        "curate", "edit", "share", "contrib_link" -> Regeln.darfKuratieren(role, isDemo, space)
        else -> false
    }

    /** Darf der Betrachter in [space] kuratieren? */
    fun canCurate(space: String): Boolean = hasRight(space, "curate")

    /** Darf der Betrachter in [space] beitragen? */
    fun canContribute(space: String): Boolean = hasRight(space, "contribute")

    /** Darf der Betrachter [space] teilen? */
    fun canShare(space: String): Boolean = hasRight(space, "share")

    /** Darf der Betrachter den Beitragslink fuer [space] verwalten? */
    fun canContribLink(space: String): Boolean = hasRight(space, "contrib_link")

    /** (space, name) aller geladenen Albums; null, solange keine geladen sind. */
    private val albumOrdner: Set<Pair<String, String>>?
        get() = albums?.map { it.space to it.name }?.toSet()

    /** Ist irgendein Kuratieren erlaubt? */
    val mayCurateAnywhere: Boolean get() = canCurate("shared") || canCurate("personal")

    /** Loesch-Erlaubnis fuer ein Timeline-Element; nur auf dem Geraet vorhandene nie. */
    fun isDeletable(item: TimelineItem): Boolean =
        item.localUri == null && Regeln.darfLoeschen(
            istLokal = false, istVerweis = item.referenced,
            fromAlbum = false,
            space = item.space, album = item.album,
            verweisbar = canContribute(item.space), albumOrdner,
        )

    /** Loesch-Erlaubnis fuer ein Foto; [fromAlbum] = aus dem Album heraus geloescht. */
    fun isDeletable(p: Photo, fromAlbum: Boolean = false): Boolean =
        Regeln.darfLoeschen(
            istLokal = p.isLocal, istVerweis = p.referenced,
            fromAlbum = fromAlbum, space = p.space, album = p.album,
            verweisbar = canContribute(p.space), albumOrdner,
        )

    /** Loescht ein einzelnes Foto, sofern die Regel es erlaubt. */
    fun deleteSinglePhoto(p: Photo, fromAlbum: Boolean = false, onDone: () -> Unit) {
        if (!isDeletable(p, fromAlbum)) {
            curateStatus = t(Res.string.vm_belongs_to_album_delete_there)
            return
        }
        // Local photos skip the server call, the status message and the timeline reload.
        if (p.isLocal) {
            // Lokal: nur vom Geraet entfernen.
            wegwerfenLokal(listOf(p.originalUrl))
            onDone()
            return
        }
        viewModelScope.launch {
            try {
                api.deleteFile(baseUrl, p.space, p.album, p.file, fromAlbum)
                curateStatus = t(Res.string.vm_deleted)
                onDone()
                // After a server delete, the timeline is reloaded and an open album is reopened so
                // neither still shows the file.
                loadTimeline(refresh = true)
                openAlbum?.summary?.let { openAlbum(it) }
            } catch (e: MpdHttpException) {
                curateStatus = explain(e)
                // On a 403, the rights are reloaded once. Other HTTP errors only show the
                // explanation.
                rechteNachladenNach(e)
            } catch (e: IOException) {
                curateStatus = serverUnreachable()
            }
        }
    }

    /** Nach 403 sind die eigenen Rechte veraltet — einmal who-am-I nachladen. */
    private fun rechteNachladenNach(e: MpdHttpException) {
        if (e.code != 403) return
        viewModelScope.launch {
            runCatching {
                val who = api.whoami(baseUrl)
                // State is replaced only if the user is still logged in, so a logout during the
                // request stays in effect. Any failure of the reload is discarded.
                if (state is AppState.LoggedIn) state = AppState.LoggedIn(who)
            }
        }
    }

}
