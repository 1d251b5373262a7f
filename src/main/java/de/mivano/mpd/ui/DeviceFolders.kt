/*
 * Shows a dialog that lets the user choose which device folders appear in the timeline, each row
 * showing a preview thumbnail, the folder name, its item count and a checkbox. On first
 * composition it asks the view model to load the folder list, then renders whatever
 * `vm.deviceFolderList` holds. Checked state is not kept locally: it is derived from
 * `vm.timelineHiddenBuckets` by folder name, and every tap goes through `vm.toggleTimelineBucket`.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.ImageLoader
import coil3.compose.AsyncImage
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.data.LocalFolder
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.folders_intro
import de.mivano.mpd.shared.res.folders_items_n
import de.mivano.mpd.shared.res.folders_need_permission
import de.mivano.mpd.ui.theme.Mpd
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource

/**
 * There is no cancel path: toggles take effect at once in the view model, and both the Done button
 * and an outside dismiss just call `onDismiss`.
 */
@Composable
fun TimelineFoldersDialog(vm: AppViewModel, imageLoader: ImageLoader, onDismiss: () -> Unit) {
    val colors = Mpd.colors
    // Keyed on `Unit`, so the load runs once each time the dialog enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { vm.loadDeviceFolderList() }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onDismiss, content = ComposableSingletonsDeviceFoldersKt.doneLabel) },
        title = ComposableSingletonsDeviceFoldersKt.foldersTitle,
        text = {
            Column {
                Text(stringResource(Res.string.folders_intro), color = colors.muted, fontSize = 12.sp)
                val folders = vm.deviceFolderList
                // Only a null list shows the permission message; an empty list instead renders an
                // empty scroll area with no text.
                if (folders == null) {
                    Text(
                        stringResource(Res.string.folders_need_permission),
                        color = colors.muted,
                        fontSize = 11.sp,
                        modifier = Modifier.padding(top = 10.dp),
                    )
                } else {
                    // The height cap keeps the dialog from growing with the folder count; beyond
                    // 320dp the list scrolls.
                    LazyColumn(modifier = Modifier.heightIn(max = 320.dp).padding(top = 10.dp)) {
                        items(folders.size) { i ->
                            val folder: LocalFolder = folders[i]
                            // A folder is checked when it is not hidden from the timeline
                            val checked = folder.name !in vm.timelineHiddenBuckets
                            // The row and the checkbox both toggle by name, so tapping either
                            // flips the state, and folders sharing a name toggle together.
                            Row(
                                modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp))
                                    .clickable { vm.toggleTimelineBucket(folder.name) }
                                    .padding(horizontal = 2.dp, vertical = 5.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // The tinted 42dp square stays visible as a placeholder when
                                // `preview` is null or the image has not loaded.
                                Box(
                                    Modifier.size(42.dp).clip(RoundedCornerShape(8.dp)).background(colors.surfaceAlt),
                                ) {
                                    folder.preview?.let {
                                        // Crop fills the square whatever the image's aspect ratio,
                                        // and the null description marks the thumbnail as
                                        // decorative.
                                        AsyncImage(it, null, imageLoader, Modifier.size(42.dp), contentScale = ContentScale.Crop)
                                    }
                                }
                                // `weight(1f)` gives the text all width left after the thumbnail,
                                // which pins the checkbox to the row's end.
                                Column(Modifier.weight(1f).padding(start = 12.dp, end = 8.dp)) {
                                    Text(folder.name, fontSize = 14.sp, fontWeight = FontWeight.Medium, maxLines = 1)
                                    // `count` is passed twice: once to pick the plural form (for
                                    // example 1 versus 5) and once to fill the number into the
                                    // text.
                                    Text(
                                        pluralStringResource(Res.plurals.folders_items_n, folder.count, folder.count),
                                        color = colors.muted,
                                        fontSize = 11.sp,
                                    )
                                }
                                // The first two positional colours are the checked and unchecked
                                // colours, so gold marks a visible folder.
                                Checkbox(
                                    checked = checked,
                                    onCheckedChange = { vm.toggleTimelineBucket(folder.name) },
                                    colors = CheckboxDefaults.colors(colors.gold, colors.muted),
                                )
                            }
                        }
                    }
                }
            }
        },
    )
}
