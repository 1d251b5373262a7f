package de.mivano.mpd.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.Photo
import de.mivano.mpd.api.TimelineItem
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.status_save_error
import de.mivano.mpd.shared.res.status_saved
import de.mivano.mpd.state.Texte

suspend fun saveExifEdit(
    vm: AppViewModel,
    photo: Photo,
    date: MutableState<String>,
    time: MutableState<String>,
    pinLat: MutableState<Double?>,
    pinLon: MutableState<Double?>,
    alt: MutableState<String>,
    stem: MutableState<String>,
    currentStem: String,
    status: MutableState<Pair<String, Color>?>,
    onDone: () -> Unit,
    busy: MutableState<Boolean>,
) {
    try {
        // Datum und Uhrzeit nur gemeinsam senden; den Namensstamm nur, wenn er sich geändert hat.
        val dt = if (date.value.isNotEmpty() && time.value.isNotEmpty())
            "${date.value}T${time.value}" else null
        val stemOut = stem.value.trim().takeIf { it.isNotEmpty() && it != currentStem }
        // Non-numeric or empty altitude text is sent as null, like an incomplete date and time.
        val resp = vm.api.saveExif(vm.baseUrl, photo.space, photo.album, photo.file, dt,
            pinLat.value, pinLon.value,
            alt.value.toDoubleOrNull(), stemOut)
        status.value = Texte.t(Res.string.status_saved) to mpdGreen
        photo.exifEditAfterWrite(vm, onDone, resp)
    } catch (e: Exception) {
        // The exception message is shown; the localized text is used only when it has none.
        status.value = (e.message ?: Texte.t(Res.string.status_save_error)) to mpdRed
    } finally {
        // Cleared on success and failure alike, so the form never stays busy.
        busy.value = false
    }
}

/** Nach dem Schreiben: das Foto neu laden; ein neuer Dateiname ändert auch Album, Timeline und ihre Lightbox. */
internal fun Photo.exifEditAfterWrite(vm: AppViewModel, onDone: () -> Unit, newFile: String?) {
    vm.bumpEditVersion(file)
    if (newFile != null) {
        vm.reloadAlbum()
        vm.loadTimeline(refresh = true)
        // The timeline's lightbox holds its own list: the photo there takes its new name.
        val item = TimelineItem(space = space, album = album, file = newFile, referenced = referenced,
            resolution = resolution, editableFormat = editableFormat)
        val renamed = with(vm) { item.toPhoto() }
        vm.timelineLightbox?.let { (photos, index) -> vm.timelineLightbox = photos.map { if (it == this) renamed else it } to index }
    }
    onDone()
}
