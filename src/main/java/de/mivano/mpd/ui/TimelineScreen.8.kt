package de.mivano.mpd.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.ImageLoader
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.MpdApi
import de.mivano.mpd.api.TimelineItem
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.timeline_photo_count
import de.mivano.mpd.util.BlurHash
import org.jetbrains.compose.resources.pluralStringResource

// Draws one timeline entry with its cover image, gradient and caption.
@Composable
private fun TimelineCard(vm: AppViewModel, im: ImageLoader, title: String, members: List<TimelineItem>, big: Boolean, onClick: () -> Unit) {
    // The cover is recomputed only when the member count or the title changes; a list with the
    // same size but different items keeps the earlier cover.
    val cover = remember(members.size, title) { coverOf(members) }
    // The blurhash is decoded once per hash at 24×24 and shown both while loading and on error. It
    // is null when there is no hash.
    val ph = cover.blurhash?.let { remember(it) { BlurHash.painter(it, 24, 24) } }
    val c = tlColors(vm)
    Box(
        Modifier.padding(6.dp).aspectRatio(if (big) 1.45f else 1.2f)
            .clip(RoundedCornerShape(16.dp)).background(c.cell)
            // long press is accepted but does nothing
            .combinedClickable(onLongClick = {}, onClick = onClick),
        contentAlignment = Alignment.TopStart,
    ) {
        // Videos always use the video thumbnail path. Other items prefer the supplied "m"
        // thumbnail, treat a blank value as missing, and fall back to the built "m" path.
        val thumbPath = if (cover.type == "video") MpdApi.videoThumbPath(cover.space, cover.album, cover.file)
        else cover.thumbnails?.m?.ifBlank { null } ?: MpdApi.thumbnailPath(cover.space, cover.album, cover.file, "m")
        // Thumbnail paths are relative, so each one gets the server base URL in front.
        val model = vm.baseUrl + thumbPath
        // the small thumbnail, if already cached, is shown while the larger one loads
        val smallKey = cover.thumbnails?.sm?.ifBlank { null }?.let { vm.baseUrl + it }
        val ctx = LocalContext.current
        val builder = ImageRequest.Builder(ctx).data(model)
        if (smallKey != null) {
            builder.placeholderMemoryCacheKey(smallKey)
        }
        AsyncImage(model = builder.crossfade(true).build(), contentDescription = title, imageLoader = im,
            modifier = Modifier.fillMaxSize(), placeholder = ph, error = ph, contentScale = ContentScale.Crop)
        // The card is transparent down to 55% of its height, then darkens to 0xB3 alpha (about 70%
        // black) at the bottom, so the white caption stays readable on any image.
        Box(Modifier.fillMaxSize().background(Brush.verticalGradient(0.55f to Color.Transparent, 1f to Color(0xB3000000))))
        Column(Modifier.align(Alignment.BottomStart).padding(12.dp), verticalArrangement = Arrangement.Top) {
            Text(title, color = Color.White, fontSize = if (big) 22.sp else 16.sp, fontWeight = FontWeight.Bold)
            // The count is passed twice: once to pick the plural form and once as the format
            // argument.
            Text(pluralStringResource(Res.plurals.timeline_photo_count, members.size, members.size), color = Color(0xCCFFFFFF), fontSize = 12.sp)
        }
    }
}
