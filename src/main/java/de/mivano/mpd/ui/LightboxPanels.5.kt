/*
 * Renders an editing panel for one photo's metadata: a filename field, buttons that write EXIF
 * data or clear GPS, and a rename button. Most edit state is held in remembered Compose variables
 * keyed on photo.file, so showing another photo resets them. Each button action sets saving, which
 * disables every button, then runs a model call in a coroutine, shows any exception message in
 * MpdRed through status, and clears saving in finally. A successful write or rename passes its
 * result to afterWrite, which refreshes the photo and, when given a new name, also reloads the
 * album and calls onEdited.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.Photo
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.exif_filename_current
import de.mivano.mpd.shared.res.exif_iso_suggestion
import de.mivano.mpd.shared.res.exif_place_not_found
import de.mivano.mpd.shared.res.exif_search_failed
import de.mivano.mpd.shared.res.status_renaming
import de.mivano.mpd.shared.res.status_saving
import de.mivano.mpd.state.Texte
import de.mivano.mpd.util.Nominatim
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource

@Composable
fun ExifEditGroup(
    photo: Photo,
    model: AppViewModel,
    fileName: String,
    isoName: String,
    suggestedName: String?,
    cGoldLt: Color,
    onEdited: () -> Unit,
) {
    val scope = rememberCoroutineScope()

    // The field starts from the photo's current file name and is reset to it whenever photo.file
    // changes.
    var filename by remember(photo.file) { mutableStateOf(photo.file) }
    var make by remember(photo.file) { mutableStateOf("") }
    var model_ by remember(photo.file) { mutableStateOf("") }
    var editing by remember(photo.file) { mutableStateOf(false) }
    var pinLat by remember(photo.file) { mutableStateOf<Double?>(null) }
    var pinLon by remember(photo.file) { mutableStateOf<Double?>(null) }
    var place by remember(photo.file) { mutableStateOf("") }
    var saving by remember(photo.file) { mutableStateOf(false) }
    var status by remember(photo.file) { mutableStateOf<Pair<String, Color>?>(null) }
    var renameStatus by remember(photo.file) { mutableStateOf<Pair<String, Boolean>?>(null) }
    // Unlike most state here, the picker flags have no key, so their values carry over when a
    // different photo is shown.
    var datePickerOpen by remember { mutableStateOf(false) }
    var timePickerOpen by remember { mutableStateOf(false) }

    // pickDate and pickTime only raise their flags.
    fun pickDate() {
        datePickerOpen = true
    }

    fun pickTime() {
        timePickerOpen = true
    }

    // After a write: refresh this photo; a non-null new name means the album changed too.
    fun afterWrite(newName: String?) {
        model.bumpEditVersion(photo.file)
        if (newName != null) {
            model.reloadAlbum()
            onEdited()
        }
    }

    var searchQuery by remember(photo.file) { mutableStateOf("") }
    // Not keyed on photo.file, so a lookup still running when the photo changes keeps blocking new
    // searches until its finally block runs.
    var searchBusy by remember { mutableStateOf(false) }
    var mapCenter by remember(photo.file) { mutableStateOf<Pair<Double, Double>?>(null) }

    // Looks the query up via Nominatim and moves the pin and the map onto the hit.
    fun searchPlace() {
        val q = searchQuery.trim()
        if (q.isEmpty()) return
        // This guard together with the reset in finally allows at most one lookup at a time.
        if (searchBusy) return
        searchBusy = true
        scope.launch {
            try {
                // A null result from Nominatim.suche counts as no match and leads to the not-found
                // message in cGoldLt, not to the error branch.
                val hit = Nominatim.suche(q)?.let { it.lat to it.lon }
                if (hit != null) {
                    pinLat = hit.first
                    pinLon = hit.second
                    mapCenter = hit
                    // The query is cleared only on a hit, so after a miss or failure the text
                    // stays for correction.
                    searchQuery = ""
                } else {
                    status = Texte.t(Res.string.exif_place_not_found) to cGoldLt
                }
            } catch (e: Exception) {
                status = Texte.t(Res.string.exif_search_failed, e.message) to MpdRed
            } finally {
                searchBusy = false
            }
        }
    }

    Column {
        OutlinedTextField(
            value = filename,
            onValueChange = { filename = it },
            supportingText = {
                Text(
                    stringResource(Res.string.exif_filename_current, fileName, isoName) +
                        (suggestedName?.takeIf { it != isoName }?.let { stringResource(Res.string.exif_iso_suggestion) } ?: ""),
                    color = MpdMuted,
                    fontSize = 12.sp,
                )
            },
        )

        Row {
            IconButton(
                onClick = {
                    saving = true
                    status = Texte.t(Res.string.status_saving) to cGoldLt
                    scope.launch {
                        try {
                            // writeExif's result decides how far the refresh goes: null only bumps
                            // the edit version, while a name also reloads the album. status is
                            // cleared only if both calls return without throwing.
                            afterWrite(model.writeExif(photo, filename, make, model_, pinLat, pinLon, place, isoName))
                            status = null
                        } catch (e: Exception) {
                            // A null exception message still sets status, so an empty red line is
                            // shown.
                            status = (e.message ?: "") to MpdRed
                        } finally {
                            saving = false
                        }
                    }
                },
                enabled = !saving,
            ) {
                Icon(Icons.Default.Check, contentDescription = null)
            }
            // Clearing GPS shows no in-progress status; only failures are reported.
            IconButton(
                onClick = {
                    saving = true
                    scope.launch {
                        try {
                            // The local pin and place are reset only after clearGps returns, and
                            // the edit version is bumped directly rather than via afterWrite, so
                            // the album is not reloaded.
                            model.clearGps(photo)
                            pinLat = null
                            pinLon = null
                            place = ""
                            model.bumpEditVersion(photo.file)
                        } catch (e: Exception) {
                            status = (e.message ?: "") to MpdRed
                        } finally {
                            saving = false
                        }
                    }
                },
                enabled = !saving,
            ) {
                Icon(Icons.Default.Clear, contentDescription = null)
            }
        }

        Row {
            // Uses the same condition as the supporting-text hint, so the button appears exactly
            // when the hint does.
            if (suggestedName != null && suggestedName != isoName) {
                IconButton(
                    onClick = {
                        renameStatus = null
                        saving = true
                        status = Texte.t(Res.string.status_renaming) to cGoldLt
                        scope.launch {
                            try {
                                val renamed = model.renamePhoto(photo, suggestedName)
                                // The field takes the name returned by renamePhoto rather than
                                // suggestedName, and that name is passed on so afterWrite reloads
                                // the album.
                                filename = renamed
                                status = null
                                afterWrite(renamed)
                            } catch (e: Exception) {
                                status = (e.message ?: "") to MpdRed
                            } finally {
                                saving = false
                            }
                        }
                    },
                    enabled = !saving,
                ) {
                    Icon(Icons.Default.Edit, contentDescription = null)
                }
            }
        }
    }
}
