/*
 * Draws one clickable row, an icon then the file path, for the file at a given index of items. A
 * click first drops that file from the shared files state, matching on path, and only then passes
 * it to onPick.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.mivano.mpd.api.UnassignedFile

private class FolderFileItem(
    private val items: List<UnassignedFile>,
    private val onPick: (UnassignedFile) -> Unit,
    private val files: MutableState<List<UnassignedFile>?>,
    private val icon: ImageVector
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // An index outside items throws rather than drawing an empty row.
        val file = items[i]
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .clickable {
                    // Every entry with the same path is removed, not just this one; files.value
                    // must be non-null here, or the !! throws before onPick runs.
                    files.value = files.value!!.filter { it.file != file.file }
                    onPick(file)
                }
                .padding(horizontal = 8.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            ) {
            Icon(
                icon,
                contentDescription = null,
                modifier = Modifier.padding(end = 10.dp).size(20.dp),
                tint = mpdText,
            )
            // Long paths are cut to a single line ending in an ellipsis.
            Text(
                text = file.file,
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}
