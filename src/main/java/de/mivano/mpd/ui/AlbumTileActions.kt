/*
 * Album tile actions: a kebab menu on an album tile and the rename, cover and delete dialogs it
 * can lead to, plus an image helper that shows only a normalized crop of a cover. The menu opens
 * nothing itself; each entry stores the album in one of the view model's tile fields. The dialogs
 * clear their own field to close, and report errors through vm.meldung. The dialogs keep their
 * input, busy and loaded-file state locally. That state is keyed on album.name, so it resets when
 * a different album is shown.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.ImageLoader
import coil3.compose.AsyncImage
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.AlbumFileEntry
import de.mivano.mpd.api.AlbumSummary
import de.mivano.mpd.api.ThumbCrop
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.common_cancel
import de.mivano.mpd.shared.res.common_close
import de.mivano.mpd.shared.res.common_delete
import de.mivano.mpd.shared.res.common_loading_photos
import de.mivano.mpd.shared.res.common_more
import de.mivano.mpd.shared.res.common_saving
import de.mivano.mpd.shared.res.common_saving_spaced
import de.mivano.mpd.shared.res.cover_none
import de.mivano.mpd.shared.res.cover_title
import de.mivano.mpd.shared.res.rename_btn
import de.mivano.mpd.shared.res.rename_hint
import de.mivano.mpd.shared.res.rename_label
import de.mivano.mpd.shared.res.rename_title
import de.mivano.mpd.shared.res.tile_cover
import de.mivano.mpd.shared.res.tile_crop
import de.mivano.mpd.shared.res.tile_crop_needs_cover
import de.mivano.mpd.shared.res.tile_delete_title
import de.mivano.mpd.shared.res.tile_share
import de.mivano.mpd.shared.res.tile_share_off
import de.mivano.mpd.shared.res.tile_delete_body
import de.mivano.mpd.state.Texte
import de.mivano.mpd.ui.theme.Mpd
import org.jetbrains.compose.resources.stringResource

/** Cover-Bild mit optionalem Bildausschnitt (0-1 normalisiert). Maximierter, beschnittener Bereich
 *  fuellt links-oben die Box, der Rest ragt rechts/unten hinaus und wird abgeschnitten -- nur der
 *  Ausschnitt bleibt sichtbar. */
@Composable
fun AlbumCoverImage(
    url: String?,
    crop: ThumbCrop?,
    imageLoader: ImageLoader,
    contentDescription: String?,
    fallbackScale: ContentScale,
    modifier: Modifier = Modifier,
) {
    // A missing crop, or a zero or negative width or height, falls back to the plain image with
    // the caller's scale; this guard also keeps the divisions below from dividing by zero.
    if (crop == null || crop.w <= 0f || crop.h <= 0f) {
        AsyncImage(url, contentDescription = contentDescription, contentScale = fallbackScale,
            modifier = modifier, imageLoader = imageLoader)
    } else {
        // clipToBounds is required because the enlarged image is deliberately bigger than the box;
        // without it the parts outside the crop would draw over neighbouring content.
        BoxWithConstraints(modifier.clipToBounds()) {
            val bw = maxWidth; val bh = maxHeight
            // The image is scaled so that the crop's width and height fill the box, then shifted
            // so the crop's top-left corner sits at the box origin. Example: box 100x100 dp, crop
            // x=0.25 y=0.5 w=0.5 h=0.25 gives an image of 200x400 dp offset by -50 and -200.
            // FillBounds stretches the image to exactly that size, so the normalized coordinates
            // map linearly even when the crop's aspect ratio differs from the box.
            AsyncImage(
                model = url, contentDescription = contentDescription,
                modifier = Modifier.size(bw / crop.w, bh / crop.h)
                    .offset(-(bw * crop.x / crop.w), -(bh * crop.y / crop.h)),
                contentScale = ContentScale.FillBounds, imageLoader = imageLoader,
            )
        }
    }
}

/** Kebab-Button (3-Punkte) mit dem Aktionsmenue einer Albumkachel. */
@Composable
fun AlbumTileKebab(vm: AppViewModel, album: AlbumSummary, modifier: Modifier = Modifier) {
    // Open state of the menu is local to this tile; the view model only learns which action was
    // chosen.
    var menuOpen by remember { mutableStateOf(false) }
    // Only an explicit false disables sharing; null settings count as enabled.
    val shareEnabled = vm.appSettings?.shareEnabled != false
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // A 32 dp round, half-transparent dark button, so the icon stays visible on any cover.
        Box(
            modifier = Modifier.size(32.dp).clip(CircleShape).background(Color(0x66000000))
                .clickable { menuOpen = true },
            contentAlignment = Alignment.Center,
        ) {
            Icon(MpdIcons.moreVert, stringResource(Res.string.common_more), Modifier.size(18.dp), tint = Color.White)
        }
        // Every entry first closes the menu and then stores the album in the matching view-model
        // field for the action.
        DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }) {
            DropdownMenuItem(onClick = { menuOpen = false; vm.tileRenameAlbum = album },
                text = { Text(stringResource(Res.string.rename_btn)) },
                leadingIcon = { Icon(MpdIcons.edit, null) })
            DropdownMenuItem(onClick = { menuOpen = false; vm.tileCoverAlbum = album },
                text = { Text(stringResource(Res.string.tile_cover)) },
                leadingIcon = { Icon(MpdIcons.image, null) })
            // Cropping needs an existing cover thumbnail; with a blank one the user gets a message
            // and no crop action is opened.
            DropdownMenuItem(onClick = {
                menuOpen = false
                if (album.thumbnail.isBlank()) vm.meldung(Texte.t(Res.string.tile_crop_needs_cover))
                else vm.tileCropAlbum = album
            }, text = { Text(stringResource(Res.string.tile_crop)) },
                leadingIcon = { Icon(MpdIcons.crop, null) })
            // With sharing disabled the entry stays in the menu but cannot be clicked, and shows a
            // different label.
            DropdownMenuItem(onClick = { menuOpen = false; vm.tileShareAlbum = album }, enabled = shareEnabled,
                text = { Text(if (shareEnabled) stringResource(Res.string.tile_share) else stringResource(Res.string.tile_share_off)) },
                leadingIcon = { Icon(MpdIcons.share, null) })
            HorizontalDivider()
            // The destructive delete action sits below a divider, apart from the other actions.
            DropdownMenuItem(onClick = { menuOpen = false; vm.tileDeleteAlbum = album },
                text = { Text(stringResource(Res.string.common_delete)) },
                leadingIcon = { Icon(MpdIcons.delete, null) })
        }
    }
}

/**
 * Rename dialog prefilled with the album title, or the name when the title is blank. Confirm calls
 * renameAlbumFromTile; a null error closes the dialog, and any other error is shown as a message
 * while the dialog stays open.
 */
@Composable
fun TileRenameDialog(vm: AppViewModel, album: AlbumSummary) {
    // Keyed on album.name, so opening the dialog for another album discards text typed for the
    // previous one.
    var name by remember(album.name) { mutableStateOf(album.title.ifBlank { album.name }) }
    // While the rename runs, busy disables the confirm button so the request cannot be sent twice,
    // and its label switches to the saving text.
    var busy by remember(album.name) { mutableStateOf(false) }
    AlertDialog(
        onDismissRequest = { vm.tileRenameAlbum = null },
        title = { Text(stringResource(Res.string.rename_title)) },
        confirmButton = {
            TextButton(enabled = name.isNotBlank() && !busy,
                onClick = { busy = true
                    vm.renameAlbumFromTile(album, name) { err ->
                        busy = false
                        // On failure the field stays set, so the dialog and the typed name remain
                        // for another attempt.
                        if (err == null) vm.tileRenameAlbum = null else vm.meldung(err)
                    }
                }) { Text(if (busy) stringResource(Res.string.common_saving) else stringResource(Res.string.rename_btn)) }
        },
        dismissButton = { TextButton(onClick = { vm.tileRenameAlbum = null }) { Text(stringResource(Res.string.common_cancel)) } },
        text = {
            Column {
                // Single line, because the value is used as a name; a blank value keeps the
                // confirm button disabled.
                OutlinedTextField(value = name, onValueChange = { name = it },
                    modifier = Modifier.fillMaxWidth(), singleLine = true,
                    label = { Text(stringResource(Res.string.rename_label)) })
                // The hint is formatted with album.name, so the user sees the name alongside the
                // editable title.
                Text(stringResource(Res.string.rename_hint, album.name),
                    color = Mpd.colors.muted, fontSize = 12.sp,
                    modifier = Modifier.padding(top = 8.dp))
            }
        },
    )
}

/**
 * Delete confirmation. Confirm clears tileDeleteAlbum before calling deleteAlbumFromTile, so the
 * dialog closes at once. Whatever the callback passes is forwarded to vm.meldung, because there is
 * no dialog left to show it in.
 */
@Composable
fun TileDeleteDialog(vm: AppViewModel, album: AlbumSummary) {
    // The title falls back to the name when the album title is blank, as in the rename dialog.
    AlertDialog(
        onDismissRequest = { vm.tileDeleteAlbum = null },
        title = { Text(stringResource(Res.string.tile_delete_title, album.title.ifBlank { album.name })) },
        text = { Text(stringResource(Res.string.tile_delete_body)) },
        confirmButton = {
            TextButton(onClick = { vm.tileDeleteAlbum = null
                vm.deleteAlbumFromTile(album) { err -> vm.meldung(err) } }) { Text(stringResource(Res.string.common_delete)) }
        },
        dismissButton = { TextButton(onClick = { vm.tileDeleteAlbum = null }) { Text(stringResource(Res.string.common_cancel)) } },
    )
}

/** Cover-Auswahl: zeigt die Fotos eines Albums, die ein Vorschaubild haben, als Raster. Tippen auf ein
 *  Foto setzt es als Album-Cover. */
@Composable
fun TileCoverDialog(vm: AppViewModel, album: AlbumSummary, imageLoader: ImageLoader) {
    val colors = Mpd.colors
    // null means still loading, and an empty list means the album has no photos with a thumbnail.
    var files by remember(album.name) { mutableStateOf<List<AlbumFileEntry>?>(null) }
    var loadError by remember(album.name) { mutableStateOf<String?>(null) }
    var saving by remember(album.name) { mutableStateOf(false) }
    // Runs again when either the space or the name changes. Only files with a non-blank thumbnail
    // are kept, and a failure stores the exception message for display.
    LaunchedEffect(album.space, album.name) {
        runCatching { vm.api.albumFiles(vm.baseUrl, album.space, album.name) }
            .onSuccess { files = it.files.filter { f -> !f.thumbnail.isBlank() } }
            .onFailure { loadError = it.message }
    }
    // Picking a photo saves at once, so the only button is close and there is no separate confirm
    // step.
    AlertDialog(
        onDismissRequest = { vm.tileCoverAlbum = null },
        title = { Text(stringResource(Res.string.cover_title, album.title.ifBlank { album.name })) },
        confirmButton = { TextButton(onClick = { vm.tileCoverAlbum = null }) { Text(stringResource(Res.string.common_close)) } },
        dismissButton = null,
        text = {
            when {
                // Order matters: a load error wins over saving, saving over loading, and loading
                // over the empty and grid cases.
                loadError != null -> Text(loadError!!, color = MpdRed)
                saving -> LoadingRow(stringResource(Res.string.common_saving_spaced))
                files == null -> LoadingRow(stringResource(Res.string.common_loading_photos))
                // Empty after the thumbnail filter, so there is nothing to choose from.
                files!!.isEmpty() -> Text(stringResource(Res.string.cover_none), color = colors.muted)
                else -> LazyVerticalGrid(
                    columns = GridCells.Adaptive(minSize = 88.dp),
                    modifier = Modifier.fillMaxWidth().height(400.dp),
                ) {
                    // Filenames serve as stable item keys, so a cell keeps its state when the list
                    // changes.
                    items(files!!, key = { it.filename }) { f ->
                        val isCover = album.thumbnail == f.filename
                        // The current cover gets a 3 dp blue border, every other photo a 1 dp
                        // normal one.
                        Box(Modifier.padding(4.dp).size(84.dp).clip(RoundedCornerShape(8.dp))
                            .border(if (isCover) 3.dp else 1.dp, if (isCover) Mpd.colors.blue else Mpd.colors.border, RoundedCornerShape(8.dp))
                            .clickable { saving = true
                                // Setting saving swaps the grid for a progress row until the
                                // callback arrives; a null error closes the dialog, and any other
                                // error brings the grid back and shows a message.
                                vm.setCoverFromTile(album, f.filename) { err ->
                                    saving = false
                                    if (err == null) vm.tileCoverAlbum = null else vm.meldung(err)
                                }
                            },
                        ) {
                            // The thumbnail path is appended directly to baseUrl; Crop fills the
                            // square cell without distortion.
                            AsyncImage(vm.baseUrl + f.thumbnail, contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop, imageLoader = imageLoader)
                            // A translucent blue overlay marks the current cover in addition to
                            // the border.
                            if (isCover) Box(Modifier.fillMaxSize().background(Color(0x330000FF)))
                        }
                    }
                }
            }
        },
    )
}

/** Fortschrittsanzeige mit Beschriftung in einer Zeile. */
@Composable
fun LoadingRow(label: String) {
    // A 20 dp spinner, a 12 dp gap, then the label in the muted color, centered vertically.
    Row(verticalAlignment = Alignment.CenterVertically) {
        CircularProgressIndicator(Modifier.size(20.dp))
        Spacer(Modifier.width(12.dp))
        Text(label, color = Mpd.colors.muted)
    }
}
