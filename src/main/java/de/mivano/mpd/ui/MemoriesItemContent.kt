/*
 * Renders one year's block of the memories list as the content of a lazy list item. The items are
 * position-indexed and styled by the pinnwand and kompakt flags and the PinboardColors palette.
 * The block holds a heading, the year, a horizontal row of photo thumbnails and an optional link
 * for photos that aren't shown. The IndexedValue's own index staggers each block's fade-in, and
 * taps on photos or the link go to vm.openPhoto.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.ImageLoader

import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.MemoriesResponse
import de.mivano.mpd.api.MemoryYear
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.memories_milestone
import de.mivano.mpd.shared.res.memories_more
import de.mivano.mpd.shared.res.memories_photo_desc
import de.mivano.mpd.shared.res.memories_years_tour

import kotlin.collections.IndexedValue

import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource

/**
 * Captures everything one item needs, so a single instance can serve as the itemContent of a lazy
 * list and be called with each item position.
 */
internal class MemoriesItemContent(
    private val items: List<IndexedValue<MemoryYear>>,
    private val pinnwand: Boolean,
    private val pin: PinboardColors,
    private val kompakt: Boolean,
    private val vm: AppViewModel,
    private val imageLoader: ImageLoader,
    private val data: MemoriesResponse,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, i: Int) {
        // i is a position into items and is not range-checked, so the caller's item count must
        // match items.size.
        val item = items[i]
            // idx is the index stored in the IndexedValue, which can differ from i, and it drives
            // the animation delay.
            val (idx, y) = item
            // The delay grows by 150 ms per index, with a 100 ms base: idx 0 waits 100 ms and idx
            // 3 waits 550 ms.
            FadeUpBlock(delayMs = idx * 150L + 100L) {
                Column(modifier = Modifier.padding(bottom = 26.dp)) {
                    // The heading is built as a lambda so the same content can be placed either
                    // inside Notizzettel or inside the plain padded column below.
                    val jahrZeile: @Composable () -> Unit = {
                        when {
                            // Branches are checked in order. A gratiseite year shows the milestone
                            // text only in pinnwand or kompakt mode. In any other mode it falls
                            // through to the years-tour branches.
                            y.gratiseite && (pinnwand || kompakt) -> {
                                Text(
                                    stringResource(Res.string.memories_milestone),
                                    color = pin.inkBold,
                                    fontSize = 19.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    modifier = if (pinnwand) Modifier
                                        .padding(start = 26.dp, top = 22.dp, end = 18.dp)
                                    else Modifier.padding(vertical = 6.dp)
                                )
                            }
                            // Pinnwand heading as a gold label tilted by -1.5 degrees. The padding
                            // before background is outer margin, and the padding after rotate is
                            // the label's inner spacing.
                            pinnwand -> {
                                Box(
                                    modifier = Modifier
                                        .padding(horizontal = 8.dp)
                                        .background(pin.startgold.copy(alpha = 0.9f), RoundedCornerShape(3.dp))
                                        .rotate(-1.5f)
                                        .padding(start = 18.dp, end = 12.dp, top = 6.dp, bottom = 2.dp)
                                ) {
                                    Text(
                                        stringResource(Res.string.memories_years_tour),
                                        color = pin.inkBold,
                                        fontSize = 22.sp,
                                        fontWeight = FontWeight.ExtraBold
                                    )
                                }
                            }
                            else -> {
                                // This Text already has 22 dp horizontal padding and is then
                                // placed inside a Column that adds another 22 dp.
                                Text(
                                    stringResource(Res.string.memories_years_tour),
                                    modifier = Modifier.padding(horizontal = 22.dp),
                                    color = pin.inkBold,
                                    fontSize = 20.sp,
                                    fontWeight = FontWeight.ExtraBold
                                )
                            }
                        }
                    }
                    // Pinnwand puts the heading on a Notizzettel and gives the year its own start
                    // padding. Otherwise the heading and year share one padded column.
                    if (pinnwand) {
                        Notizzettel { jahrZeile() }
                        Text(
                            y.year.toString(),
                            modifier = Modifier.padding(start = 26.dp, top = 4.dp),
                            color = pin.inkLight,
                            fontSize = 13.sp,
                            fontStyle = FontStyle.Italic
                        )
                    } else {
                        Column(modifier = Modifier.padding(horizontal = 22.dp)) {
                            jahrZeile()
                            Text(
                                y.year.toString(),
                                color = pin.inkLight,
                                fontSize = 13.sp,
                                fontStyle = FontStyle.Italic
                            )
                        }
                    }
                    // Negative spacing of -12 dp makes neighbouring photos overlap, but only in
                    // pinnwand mode when not kompakt.
                    LazyRow(
                        contentPadding = PaddingValues(horizontal = 14.dp, vertical = if (pinnwand) 20.dp else 14.dp),
                        horizontalArrangement = if (pinnwand && !kompakt) Arrangement.spacedBy((-12).dp)
                        else Arrangement.spacedBy(0.dp)
                    ) {
                        // Photo ids serve as item keys, so they must be unique within one year's
                        // photos. Compose rejects duplicate keys in a lazy list. Every item shares
                        // content type 1 because all items are the same kind of tile.
                        itemsIndexed(
                            items = y.photos,
                            key = { _, p -> p.id },
                            contentType = { _, _ -> 1 }
                        ) { j, photo ->
                            val tilt = remember(j) { ((j * 2) % 5 - 2).toFloat() * 1.2f }
                            // Outside pinnwand mode the photos are not rotated at all.
                            val rotateDeg = if (pinnwand) tilt else 0f
                            // blurOn takes the response-wide data.gratiseite, not this year's
                            // y.gratiseite. In pinnwand mode the 9 dp frame and 4 dp padding sit
                            // inside the fixed 232×156 dp size, which shrinks the visible image.
                            // The click is added last, so the whole framed tile is tappable.
                            Box(modifier = Modifier.rotate(rotateDeg).blurOn(data.gratiseite)) {
                                // Pinnwand: hellerer Platzhalter beim Laden
                                MpdCoilAfbeelding(
                                    modell = vm.apiBongUrl(photo.typ, memoryAssetId(photo.id)),
                                    vm = vm,
                                    imageLoader = imageLoader,
                                    contentDescription = stringResource(Res.string.memories_photo_desc),
                                    placeholderColor = if (pinnwand) pin.placeholderLight else pin.placeholder,
                                    modifier = Modifier
                                        .size(width = 232.dp, height = 156.dp)
                                        .then(
                                            if (pinnwand) Modifier
                                                .border(9.dp, pin.photoFrame, RoundedCornerShape(2.dp))
                                                .border((0.5).dp, pin.photoFrame.copy(alpha = 0.35f), RoundedCornerShape(3.dp))
                                                .padding(4.dp)
                                            else Modifier
                                                .heightIn(max = 160.dp)
                                                .clip(RoundedCornerShape(10.dp))
                                        )
                                        .clickable { vm.openPhoto(photo) }
                                )
                            }
                        }
                    }
                    // Counts the photos not shown in the row: a total of 12 with 5 photos gives 7.
                    val weitere = y.total - y.photos.size
                    // Zero or a negative count hides the link entirely.
                    if (weitere > 0) {
                        // first() requires at least one photo in the row whenever total exceeds
                        // the shown count. Tapping the link opens that first photo.
                        val mehrPhoto = y.photos.first()
                        // weitere is passed twice: once to pick the plural form and once as the
                        // format argument for the displayed number.
                        Text(
                            pluralStringResource(Res.plurals.memories_more, weitere, weitere),
                            modifier = Modifier
                                .padding(start = 22.dp)
                                .clickable { vm.openPhoto(mehrPhoto) }
                                .padding(vertical = 4.dp),
                            color = pin.inkLight,
                            fontSize = 20.sp,
                            fontFamily = getHandwriting()
                        )
                    }
                }
            }
        }
}
