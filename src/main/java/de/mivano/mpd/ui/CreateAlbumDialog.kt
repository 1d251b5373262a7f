package de.mivano.mpd.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.ImageLoader
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.AlbumFileEntry
import de.mivano.mpd.api.FolderCandidate
import de.mivano.mpd.api.WhoAmI
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.common_back
import de.mivano.mpd.shared.res.common_cancel
import de.mivano.mpd.shared.res.common_current
import de.mivano.mpd.shared.res.cover_title
import de.mivano.mpd.shared.res.create_all_have_album
import de.mivano.mpd.shared.res.create_btn
import de.mivano.mpd.shared.res.create_creating
import de.mivano.mpd.shared.res.create_creating_short
import de.mivano.mpd.shared.res.create_empty_btn
import de.mivano.mpd.shared.res.create_empty_hint
import de.mivano.mpd.shared.res.create_empty_title
import de.mivano.mpd.shared.res.create_label
import de.mivano.mpd.shared.res.create_name_label
import de.mivano.mpd.shared.res.create_no_cover
import de.mivano.mpd.shared.res.create_scanning
import de.mivano.mpd.shared.res.create_target
import de.mivano.mpd.shared.res.create_title
import de.mivano.mpd.shared.res.space_personal
import de.mivano.mpd.shared.res.space_shared
import de.mivano.mpd.ui.theme.Mpd
import org.jetbrains.compose.resources.stringResource

/**
 * The RowScope receiver fits a Material3 Button content slot.
 */
private val createEmptyButtonLabel: @Composable RowScope.() -> Unit = { Text(stringResource(Res.string.create_empty_btn)) }

private val createNameLabel: @Composable () -> Unit = { Text(stringResource(Res.string.create_name_label)) }

/** Album anlegen. Zwei Wege – (A) Mediathek-Ordner als Album anlegen (mit Cover-Auswahl), (B) leeres Album benennen und anlegen.
 *  Admin wählt dabei den Bereich. */
@Composable
fun CreateAlbumDialog(vm: AppViewModel, who: WhoAmI, imageLoader: ImageLoader) {
  // The dialog's step follows from these two flags. Empty form takes precedence, then the cover
  // step for a picked folder, otherwise the folder list.
  var sel by remember { mutableStateOf<FolderCandidate?>(null) }
  var empty by remember { mutableStateOf(false) }
  // Keyed on Unit, so candidates load once each time the dialog enters composition, not on every
  // recomposition.
  LaunchedEffect(Unit) { vm.loadFolderCandidates() }

  AlertDialog(
    onDismissRequest = { vm.createAlbumOpen = false },
    title = { Text(when { empty -> stringResource(Res.string.create_empty_title); sel != null -> stringResource(Res.string.cover_title, sel!!.folderName); else -> stringResource(Res.string.create_title) }) },
    text = { when { empty -> EmptyAlbumForm(vm, who); sel != null -> CoverStep(vm, imageLoader, sel!!) { if (it != null) vm.meldung(it) }; else -> FolderStep(vm, imageLoader) { sel = it } } },
    confirmButton = { if (!empty && sel == null) TextButton({ empty = true }) { Text(stringResource(Res.string.create_empty_title)) } },
    dismissButton = { TextButton({ if (sel != null) sel = null else if (empty) empty = false else vm.createAlbumOpen = false }) { Text(if (empty || sel != null) stringResource(Res.string.common_back) else stringResource(Res.string.common_cancel)) } },
  )
}

@Composable
private fun FolderStep(vm: AppViewModel, imageLoader: ImageLoader, onPick: (FolderCandidate) -> Unit) {
  val c = Mpd.colors
  val candidates = vm.folderCandidates
  when {
    // Checked before candidates == null, so a load error is shown instead of a spinner that never
    // ends.
    vm.folderCandidatesError != null -> Text(vm.folderCandidatesError.toString(), color = mpdRed)
    candidates == null -> Row(verticalAlignment = Alignment.CenterVertically) { CircularProgressIndicator(Modifier.size(20.dp)); Spacer(Modifier.width(12.dp)); Text(stringResource(Res.string.create_scanning), color = c.muted) }
    candidates.isEmpty() -> Text(stringResource(Res.string.create_all_have_album), color = c.muted)
    else -> LazyColumn(Modifier.height(400.dp)) {
      // The same folder name can exist in both spaces, so the space is part of the key to keep
      // lazy keys unique.
      items(candidates, key = { it.space + "/" + it.folderName }) { f ->
        Row(Modifier.fillMaxWidth().clickable { onPick(f) }.padding(horizontal = 4.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
          Box(Modifier.size(38.dp).background(c.surfaceAlt))
          Column(Modifier.weight(1f).padding(start = 10.dp)) {
            Text(f.folderName, fontWeight = FontWeight.Medium, maxLines = 1, color = c.text)
            Text("${f.space} ${if (f.firstPhoto != null) "" else "· " + stringResource(Res.string.create_no_cover)} · ${f.mediaCount}", fontSize = 11.sp, maxLines = 1, color = mpdOrange)
          }
          TextButton({ onPick(f) }) { Text(stringResource(Res.string.create_btn)) }
        }
        HorizontalDivider()
      }
    }
  }
}

@Composable
private fun CoverStep(vm: AppViewModel, imageLoader: ImageLoader, f: FolderCandidate, onDone: (String?) -> Unit) {
  val c = Mpd.colors
  var files by remember { mutableStateOf<List<AlbumFileEntry>?>(null) }
  var err by remember { mutableStateOf<String?>(null) }
  val busyState = remember { mutableStateOf(false) }
  var busy by busyState
  // Reloads when another candidate is passed in. Only files with a non-blank thumbnail are offered
  // as covers.
  LaunchedEffect(f) { runCatching { vm.api.albumFiles(vm.baseUrl, f.space, f.folderName) }.onSuccess { files = it.files.filter { it.thumbnail.isNotBlank() } }.onFailure { err = it.message } }
  when {
    // An error outranks busy and loading, so it stays visible once set.
    err != null -> Text(err!!, color = mpdRed)
    busy -> Row(verticalAlignment = Alignment.CenterVertically) { CircularProgressIndicator(Modifier.size(20.dp)); Spacer(Modifier.width(12.dp)); Text(stringResource(Res.string.create_creating), color = c.muted) }
    files == null -> CircularProgressIndicator(Modifier.size(24.dp))
    else -> LazyVerticalGrid(GridCells.Adaptive(88.dp), Modifier.fillMaxWidth().height(400.dp)) {
      // Lazy keys must be unique, so this assumes filenames do not repeat within a folder.
      items(files!!.size, key = { files!![it].filename }) { i -> CoverStepItemContent(files!!, vm, f, onDone, imageLoader, busyState)(this, i) }
    }
  }
}

@Composable
private fun EmptyAlbumForm(vm: AppViewModel, who: WhoAmI) {
  val c = Mpd.colors
  var name by remember { mutableStateOf("") }
  // Admins default to the shared space. Other roles get no selector below, so they always create
  // in their personal space.
  var space by remember { mutableStateOf(if (who.role == "admin") "shared" else "personal") }
  var busy by remember { mutableStateOf(false) }
  Column {
    Text(stringResource(Res.string.create_empty_hint), color = c.muted, fontSize = 13.sp)
    OutlinedTextField(name, { name = it }, label = { Text(stringResource(Res.string.create_label)) }, singleLine = true, modifier = Modifier.fillMaxWidth().padding(top = 10.dp))
    if (who.role == "admin") Row(Modifier.padding(top = 10.dp), verticalAlignment = Alignment.CenterVertically) {
      Text(stringResource(Res.string.create_target), Modifier.padding(end = 10.dp), color = c.text)
      for ((key, icon, lbl) in listOf(Triple("shared", MpdIcons.users, stringResource(Res.string.space_shared)), Triple("personal", MpdIcons.lockClosed, stringResource(Res.string.space_personal))))
        // Bold marks the selected space. Both buttons are drawn from the same list.
        TextButton({ space = key }) { IconLabel(icon, lbl, LocalContentColor.current, fontWeight = if (space == key) FontWeight.Bold else FontWeight.Normal, iconSize = 16.dp, gap = 6.dp) }
    }
    Row(Modifier.fillMaxWidth().padding(top = 8.dp)) {
      Spacer(Modifier.weight(1f))
      // Blank names are rejected, and busy blocks double submits. The name is trimmed before it is
      // sent.
      TextButton(enabled = name.isNotBlank() && !busy, onClick = {
        busy = true
        vm.createEmptyAlbumUi(space, name.trim()) { m -> busy = false; if (m != null) vm.meldung(m) }
      }) { Text(if (busy) stringResource(Res.string.create_creating_short) else stringResource(Res.string.create_btn)) }
    }
  }
}
