package de.mivano.mpd

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.mivano.mpd.api.MpdApi
import de.mivano.mpd.api.TimelineItem
import de.mivano.mpd.data.Regeln
import de.mivano.mpd.data.SettingsStore
import de.mivano.mpd.data.Stempel
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.vm_backed_up_n
import de.mivano.mpd.shared.res.vm_backed_up_partly
import de.mivano.mpd.shared.res.vm_backing_up_n
import de.mivano.mpd.shared.res.vm_download_only_pc
import de.mivano.mpd.shared.res.vm_saved
import de.mivano.mpd.shared.res.vm_trash_pc_failed
import de.mivano.mpd.shared.res.vm_trashed_n
import de.mivano.mpd.shared.res.vm_trashed_pc_n
import de.mivano.mpd.shared.res.vm_upload_progress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AppViewModel(
    val plattform: Plattform,
    internal val settings: SettingsStore,
    val shareMax: Int,
) : ViewModel() {
    private var localMediaJob: Job? = null
    private var timelineLoadedAt: Long = 0L

    val timelineSelection: SnapshotStateList<TimelineItem> = mutableStateListOf()
    val timelineItems: SnapshotStateList<TimelineItem> = mutableStateListOf()
    val localItems: SnapshotStateList<TimelineItem> = mutableStateListOf()
    val timelineFeed: SnapshotStateList<TimelineItem> = mutableStateListOf()

    private fun wegwerfenLokal(uris: List<String>) {
        if (uris.isEmpty()) return
        // Plattform fragt selbst nach: Löschen läuft über den ausstehenden Papierkorb
        if (plattform.papierkorbFragtSelbst) {
            // Deletion is deferred to the platform's own prompt. trashFinished clears this list
            // and reports the outcome.
            pendingTrash = uris
            return
        }
        viewModelScope.launch {
            // A null result from entferneLokal counts as zero removed. For example, with 5 URIs
            // and 3 removed, the failure text reports 2.
            val ok = withContext(Dispatchers.IO) { entferneLokal(uris) } ?: 0
            clearSelection()
            curateStatus = if (ok == uris.size) plural(Res.plurals.vm_trashed_pc_n, ok)
                else t(Res.string.vm_trash_pc_failed, uris.size - ok)
            loadLocalMedia()
        }
    }

    // ── Geräteordner-Backup ──
    var lokaleOrdner: List<String> by mutableStateOf(emptyList())
        private set

    fun lokalenOrdnerHinzufuegen(pfad: String) {
        // The set merge makes adding an already known path change nothing but trigger the reloads.
        val menge = (settings.lokaleOrdner + pfad).toSet()
        settings.lokaleOrdner = menge
        // The list is sorted for a stable display order.
        lokaleOrdner = menge.sorted()
        loadDeviceFolderList()
        loadLocalMedia()
    }

    fun lokalenOrdnerEntfernen(pfad: String) {
        val menge = settings.lokaleOrdner - pfad
        settings.lokaleOrdner = menge
        lokaleOrdner = menge.sorted()
        loadDeviceFolderList()
        loadLocalMedia()
    }

    var uploadFortschritt: String? by mutableStateOf(null)
        private set

    fun originalUrl(item: TimelineItem): String =
        baseUrl + (item.original ?: MpdApi.originalPath(item.space, item.album, item.file))

    /** Lädt die gewählten Server-Medien (ohne lokale Kopie) über [laden] herunter. */
    fun herunterladen(laden: suspend (url: String, name: String) -> String?) {
        if (curateBusy) return
        // Only items without a local copy are downloaded. Items already on the device are skipped.
        val ziel = timelineSelection.filter { it.localUri == null }
        if (ziel.isEmpty()) { curateStatus = t(Res.string.vm_download_only_pc); return }
        curateBusy = true
        clearSelection()
        viewModelScope.launch {
            herunterladenLaufen(ziel, laden)
        }
    }

    fun trashFinished(ok: Boolean, count: Int) {
        // Pending trash and selection are cleared whatever the outcome. Status and rescan happen
        // only on success.
        pendingTrash = emptyList()
        clearSelection()
        if (ok) {
            curateStatus = plural(Res.plurals.vm_trashed_n, count)
            loadLocalMedia()
        }
    }

    // ── Lokale Bearbeitung ──
    private val pendingLocalEditState = mutableStateOf<Pair<String, ByteArray>?>(null)
    var pendingLocalEdit: Pair<String, ByteArray>?
        get() = pendingLocalEditState.value
        set(value) { pendingLocalEditState.value = value }

    private val localEditBusyState = mutableStateOf(false)
    var localEditBusy: Boolean
        get() = localEditBusyState.value
        internal set(value) { localEditBusyState.value = value }

    fun localEditFinished(ok: Boolean) {
        // The pending edit is dropped even on failure. Only success reloads local media.
        pendingLocalEdit = null
        if (ok) {
            curateStatus = t(Res.string.vm_saved)
            loadLocalMedia()
        }
    }

    fun sichereJetzt(keys: List<String>) {
        // Duplicate and blank keys are dropped, so the count shown matches the keys actually sent.
        val ziel = keys.distinct().filter { it.isNotBlank() }
        if (ziel.isEmpty()) return
        if (!plattform.hatLokaleOrdner) {
            // Ohne lokale Ordner übernimmt die Plattform das Sichern selbst
            plattform.sichereJetzt(ziel)
            curateStatus = plural(Res.plurals.vm_backing_up_n, ziel.size)
            clearSelection()
            return
        }
        // The busy check only guards the local upload path. The platform path above runs even
        // while busy.
        if (curateBusy) return
        curateBusy = true
        clearSelection()
        uploadFortschritt = t(Res.string.vm_upload_progress, 0, ziel.size)
        viewModelScope.launch {
            // The finally block resets the busy flag and the progress text even if sichereLokal
            // throws or the job is cancelled.
            val e = try {
                withContext(Dispatchers.IO) { sichereLokal(ziel) }
            } finally {
                curateBusy = false
                uploadFortschritt = null
            }
            // A null result ends the job without a status, a timestamp or a refresh.
            if (e == null) return@launch
            curateStatus = if (e.ok == e.gesamt)
                plural(Res.plurals.vm_backed_up_n, e.ok)
            else
                t(Res.string.vm_backed_up_partly, e.ok, e.gesamt, e.fehler ?: "")
            // refreshAfterBackup compares this stamp with timelineLoadedAt to decide whether to
            // reload.
            settings.backupLastRun = System.currentTimeMillis()
            loadTimeline(true)
            loadLocalMedia()
        }
    }

    // ── Sichern-UI ──
    private val backupBucketsState = mutableStateOf<Set<String>>(emptySet())
    var backupBuckets: Set<String>
        get() = backupBucketsState.value
        internal set(value) { backupBucketsState.value = value }

    private val backupDialogOpenState = mutableStateOf(false)
    var backupDialogOpen: Boolean
        get() = backupDialogOpenState.value
        set(value) { backupDialogOpenState.value = value }

    /** Lokale Schlüssel der Feed-Einträge aus gewählten Buckets, die noch auf dem Gerät liegen. */
    val ungesichert: List<String>
        get() {
            val buckets = backupBuckets
            return timelineFeed
                .filter { it.localUri != null && !it.localKey.isBlank() && buckets.contains(it.album) }
                .map { it.localKey }
        }

    fun refreshAfterBackup() {
        // Skip when the timeline was never loaded or when no backup ran after its last load.
        if (timelineItems.isEmpty() || settings.backupLastRun <= timelineLoadedAt) return
        loadTimeline(true)
        loadLocalMedia()
    }

    fun loadLocalMedia() {
        // Cancel any running scan so an older result cannot overwrite a newer one in localItems.
        localMediaJob?.cancel()
        localMediaJob = viewModelScope.launch(Dispatchers.IO) {
            val verborgen = timelineHiddenBuckets
            val lokal = plattform.scanLocalMedia(verborgen)
            val ledger = plattform.ledgerKeys()
            // The snapshot lists and the feed are changed on Main only. The scan itself stays on
            // IO.
            withContext(Dispatchers.Main) {
                localItems.clear()
                localItems.addAll(lokal)
                backupLedger = ledger
                rebuildTimelineFeed()
            }
        }
    }

    fun rebuildTimelineFeed() {
        // The capacity is twice the item count to avoid rehashing while filling.
        val tagSchluessel = HashSet<String>(timelineItems.size * 2)
        // Dateinamen-Präfixe (erste 19 Zeichen) der Server-Einträge
        val praefixe = HashSet<String>(timelineItems.size * 2)
        for (item in timelineItems) {
            tagSchluessel.add(Regeln.nameTagSchluessel(item.file, item.date))
            // File names shorter than 19 characters add no prefix. Only their name/day key can
            // match them.
            if (item.file.length >= 19) {
                praefixe.add(item.file.take(19))
            }
        }
        val nurLokal = Regeln.nurAufDemGeraet(
            localItems.toList(),
            backupLedger,
            praefixe,
            tagSchluessel,
            { it.localKey },
            { Stempel.vonIso(it.date) },
            { Regeln.nameTagSchluessel(it.file, it.date) },
        )
        val filter = _spaceFilter
        val serverEintraege: List<TimelineItem> =
            if (filter == null) timelineItems else timelineItems.filter { it.space == filter }
        // The "shared" filter shows server entries only and never device-only items.
        val lokalEintraege: List<TimelineItem> = if (filter == "shared") emptyList() else nurLokal
        timelineFeed.clear()
        // With no local entries, the server order is kept as is and no sort is done.
        if (lokalEintraege.isEmpty()) {
            timelineFeed.addAll(serverEintraege)
        } else {
            // sortedByDescending is stable, so entries with equal dates keep their relative order.
            timelineFeed.addAll((serverEintraege + lokalEintraege).sortedByDescending { it.date })
        }
        val nurLokalKeys = nurLokal.mapTo(HashSet()) { it.localKey }
        // Every local item not judged device-only is treated as already backed up.
        gesichertAufGeraet = localItems.filter { !nurLokalKeys.contains(it.localKey) }
        timelineFeedVersion++
    }

    internal var backupLedger: Set<String> = emptySet()

    // ── Lokale Medien, die bereits gesichert sind ──
    private val gesichertAufGeraetState = mutableStateOf<List<TimelineItem>>(emptyList())
    var gesichertAufGeraet: List<TimelineItem>
        get() = gesichertAufGeraetState.value
        private set(value) { gesichertAufGeraetState.value = value }

    /** Bytes, die das Löschen der gesicherten lokalen Medien freimacht. */
    fun getGesichertBytes(): Long = gesichertAufGeraet.sumOf { it.size }

    /** Gesicherte lokale Medien zum Löschen vormerken. */
    fun speicherFreigeben() {
        val ids = gesichertAufGeraet.mapNotNull { it.localUri }
        // Without any local URIs nothing is marked for deletion.
        if (ids.isEmpty()) return
        pendingTrash = ids
    }

    fun openVideoUrl(url: String) {
        videoUrl = url
    }
}
