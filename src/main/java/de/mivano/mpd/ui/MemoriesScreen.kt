/*
 * Builds an "on this day" memories screen that shows one polaroid per year on a themed pinboard.
 * MemoriesScreen picks a palette from the memories theme string and triggers loading once. It then
 * shows an error, a spinner or a LazyColumn, depending on the state in vm.memories. The list has a
 * header with day navigation and one entry per year showing that year's first photo. The first
 * entry sits on a sticky note; later entries fade in with delays that grow with their index.
 * Polaroid tilt, vertical offset and pin colour are all derived from the same index, and the cork
 * board brush is drawn once into a tiled bitmap.
 */
package de.mivano.mpd.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.ImageShader
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.ImageLoader
import coil3.compose.AsyncImage

import de.mivano.mpd.AppViewModel
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.memories_back_today
import de.mivano.mpd.shared.res.memories_close
import de.mivano.mpd.shared.res.memories_empty
import de.mivano.mpd.shared.res.memories_footer
import de.mivano.mpd.shared.res.memories_title_day
import de.mivano.mpd.shared.res.memories_title_today
import de.mivano.mpd.ui.theme.Mpd

import java.util.Random

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.stringResource

/**
 * Each palette fills the same six slots: cream is the board background, paper the polaroid frame,
 * ink and inkLight the text, gold the accents, and goldLight the backdrop behind a photo.
 */
private val PinboardLight = PinboardColors(
    cream = Color(0xFFF5F0E8), paper = Color(0xFFFFFDF8),
    ink = Color(0xFF2C2416), inkLight = Color(0xFF6B5C47),
    gold = Color(0xFFC9A84C), goldLight = Color(0xFFE8D5A3),
)
private val PinboardDark = PinboardColors(
    cream = Color(0xFF1A1A1A), paper = Color(0xFF252525),
    ink = Color(0xFFE8E0D0), inkLight = Color(0xFFA89880),
    gold = Color(0xFFC8922A), goldLight = Color(0xFF3A2E1A),
)
private val PinboardSepia = PinboardColors(
    cream = Color(0xFFF0E6D0), paper = Color(0xFFFAF3E6),
    ink = Color(0xFF3A2A18), inkLight = Color(0xFF7A5C38),
    gold = Color(0xFFB8822A), goldLight = Color(0xFFE8D5A3),
)
private val PinboardNordic = PinboardColors(
    cream = Color(0xFF2E3440), paper = Color(0xFF3B4252),
    ink = Color(0xFFECEFF4), inkLight = Color(0xFFD8DEE9),
    gold = Color(0xFF88C0D0), goldLight = Color(0xFF2E3440),
)
private val PinboardSunset = PinboardColors(
    cream = Color(0xFF1A1220), paper = Color(0xFF2A1E30),
    ink = Color(0xFFF0E0F0), inkLight = Color(0xFFC090B0),
    gold = Color(0xFFE08050), goldLight = Color(0xFF3A1A20),
)
// Pinnwand: Korkgrund mit hellem Papier.
private val PinboardKork = PinboardColors(
    cream = Color(0xFFA87648), paper = Color(0xFFFFFDF8),
    ink = Color(0xFF2C2416), inkLight = Color(0xFFF5D68A),
    gold = Color(0xFFF5D68A), goldLight = Color(0xFF8A5E38),
)
// Handlettering fuer Titel, Bildunterschriften, Akzente.
internal val Handwriting: FontFamily @Composable get() = Mpd.fonts.handwriting

/**
 * Named themes map directly to a palette. Any other string falls back on the luma of the app
 * background (weights summing to 1), so white gives 1.0 and becomes Light, black gives 0 and
 * becomes Dark, and exactly 0.5 counts as Light.
 */
@Composable
private fun pinboardColors(theme: String): PinboardColors = when (theme) {
    "dunkel" -> PinboardDark
    "creme" -> PinboardLight
    "sepia" -> PinboardSepia
    "nordic" -> PinboardNordic
    "sunset" -> PinboardSunset
    "pinnwand" -> PinboardKork
    else -> Mpd.colors.bg.let { bg ->
        if (bg.red * 0.299f + bg.green * 0.587f + bg.blue * 0.114f < 0.5f) PinboardDark else PinboardLight
    }
}

/** "An diesem Tag" — Retro-Pinnwand aus Polaroids pro Jahr mit dem Foto-Ausschnitt. */
@Composable
fun MemoriesScreen(vm: AppViewModel, imageLoader: ImageLoader) {
    val t = vm.memories.theme
    val c = pinboardColors(t)
    // Only the exact theme "pinnwand" turns on the cork texture and the pushpins, even though
    // other themes also have palettes.
    val isPinnwand = t == "pinnwand" // Kork-Optik mit Pushpins
    // Keyed on Unit, so this runs once when the screen enters composition, not on every
    // recomposition. User settings are fetched only when none are loaded yet.
    LaunchedEffect(Unit) {
        vm.memories.ladeWennVeraltet()
        if (vm.userSettings == null) vm.loadUserSettings()
    }
    // The weighted spacer pushes both pills to the end of the header row, and closing only clears
    // the open flag.
    MpdScreen(
        stringResource(Res.string.memories_close),
        onClose = { vm.memories.open = false },
        background = c.cream,
        backgroundBrush = if (isPinnwand) korkBrush() else null,
        headerPadding = PaddingValues(end = 12.dp),
        header = {
            Spacer(Modifier.weight(1f))
            MemoriesScopePill(vm)
            MemoriesThemePill(vm, compact = true)
        },
    ) {
        val data = vm.memories.data
        val compact = !istTablet()
        // The error is checked first, so it wins even if data is present. The spinner shows only
        // while there is neither an error nor data.
        when {
            vm.memories.error != null -> Center(vm.memories.error.toString(), mpdRed)
            data == null -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(Modifier.size(28.dp), color = c.gold)
            }
            else -> LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = 72.dp)) {
                // A fixed key keeps the header item stable when the year items change after a day
                // switch.
                item(key = "header") {
                    Column(
                        Modifier.fillMaxWidth()
                            .padding(top = if (compact) 4.dp else 10.dp, bottom = if (compact) 10.dp else 18.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // Tag wählen: ‹ Datum › , zurück zu "heute" notfalls
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // Both arrows pass the current offset shifted by one to load, so from
                            // offset 0 the left arrow loads -1 and the right arrow loads 1.
                            DayArrow("‹", c) { vm.memories.load(vm.memories.offsetDays - 1) }
                            Text(
                                data.label,
                                Modifier.widthIn(min = 170.dp),
                                color = c.inkLight,
                                fontSize = if (compact) 18.sp else 22.sp,
                                fontFamily = Handwriting,
                                letterSpacing = 1.2.sp,
                                textAlign = TextAlign.Center,
                                maxLines = 1,
                            )
                            DayArrow("›", c) { vm.memories.load(vm.memories.offsetDays + 1) }
                        }
                        // The way back to today appears only after leaving offset 0, and it
                        // reloads offset 0 directly.
                        if (vm.memories.offsetDays != 0) {
                            Text(
                                stringResource(Res.string.memories_back_today),
                                Modifier.clip(RoundedCornerShape(16.dp))
                                    .clickable { vm.memories.load(0) }
                                    .padding(horizontal = 14.dp, vertical = 8.dp),
                                color = c.gold,
                                fontSize = if (compact) 16.sp else 19.sp,
                                fontFamily = Handwriting,
                            )
                        }
                        Text(
                            if (vm.memories.offsetDays == 0) stringResource(Res.string.memories_title_today)
                            else stringResource(Res.string.memories_title_day),
                            color = c.ink,
                            fontSize = if (compact) 33.sp else 44.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = Handwriting,
                            lineHeight = if (compact) 36.sp else 46.sp,
                        )
                        // handgezeichneter Unterstrich
                        Box(
                            Modifier.padding(top = if (compact) 8.dp else 12.dp).width(48.dp).height(2.dp)
                                .clip(RoundedCornerShape(2.dp)).background(c.gold),
                        )
                    }
                }

                // An empty year list shows a single placeholder item and no footer.
                if (data.years.isEmpty()) {
                    item(key = "empty") {
                        Column(
                            Modifier.fillMaxWidth().padding(vertical = 60.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            Text("📷", fontSize = 40.sp)
                            Text(
                                stringResource(Res.string.memories_empty),
                                Modifier.padding(top = 10.dp),
                                color = c.inkLight,
                                fontSize = 24.sp,
                                fontFamily = Handwriting,
                                textAlign = TextAlign.Center,
                                lineHeight = 30.sp,
                            )
                        }
                    }
                } else {
                    // Each year is paired with its position, which later drives tilt, offset, pin
                    // colour and fade delay. Lazy list keys must be unique, so each year can
                    // appear only once in data.years.
                    val years = data.years.withIndex().toList()
                    items(years, key = { it.value.year }) { (index, y) ->
                        val builder: @Composable () -> Unit = {
                            if (y.photos.isNotEmpty()) {
                                Polaroid(
                                    vm, imageLoader, c, index,
                                    vm.baseUrl + y.photos[0].thumbnailUrl, y.year.toString(),
                                    pinnwand = isPinnwand,
                                    onClick = firstMemoryAction(vm, y.photos[0]),
                                )
                            }
                        }
                        // The newest entry is pinned on the note and appears at once. Every other
                        // entry waits 400 ms plus 170 ms per index, so index 1 starts at 570 ms
                        // and index 3 at 910 ms.
                        if (index == 0) {
                            Notizzettel { builder() }
                        } else {
                            FadeUpBlock(400L + index * 170L) { builder() }
                        }
                    }
                    // The footer follows the last year and is only added when at least one year
                    // exists.
                    item(key = "footer") {
                        Text(
                            stringResource(Res.string.memories_footer),
                            Modifier.fillMaxWidth().padding(top = 10.dp),
                            color = c.inkLight,
                            fontSize = 18.sp,
                            fontFamily = Handwriting,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
            }
        }
    }
}

// Polaroid: quadratisches Foto, Bildunterschrift in Handschrift darunter, leichte Neigung.
@Composable
internal fun Polaroid(
    model: AppViewModel,
    loader: ImageLoader,
    c: PinboardColors,
    index: Int,
    url: String,
    subtitle: String,
    pinnwand: Boolean = false,
    onClick: () -> Unit,
) {
    // The branches are tested in order, so multiples of 4 win over multiples of 3, and those win
    // over odd indexes. For example, index 0 gets 2.2°, 3 and 6 get -0.6°, 1 gets -1.8°, and 2
    // gets 1.4°. With a pin, every angle is steeper.
    val cycle = index % 4
    val mitPin = pinnwand
    val rotation = when {
        cycle == 0 -> if (mitPin) 3.9f else 2.2f
        index % 3 == 0 -> if (mitPin) -1.4f else -0.6f
        index % 2 == 1 -> if (mitPin) -3.8f else -1.8f
        else -> if (mitPin) 2.6f else 1.4f
    }
    // This uses the same branch order as the rotation, so each index gets a matching sideways tilt
    // and drop; index 3 sinks 10 dp while index 2 stays level.
    val verschiebung = when {
        cycle == 0 -> 2.dp
        index % 3 == 0 -> 10.dp
        index % 2 == 1 -> 6.dp
        else -> 0.dp
    }
    // The outer box is not rotated, so the pin drawn after the column stays upright and centred at
    // the top while the photo card tilts beneath it.
    Box(Modifier.offset(y = verschiebung), contentAlignment = Alignment.TopCenter) {
        // The modifier order matters here. The rotation applies to the shadow and everything after
        // it, and the shadow comes before the clip so it is not cut off. The click area is set
        // before the fixed width and inner padding, so the whole white frame reacts to taps.
        Column(
            Modifier.graphicsLayer { rotationZ = rotation }
                .padding(horizontal = 3.dp)
                .shadow(if (mitPin) 10.dp else 6.dp, RoundedCornerShape(2.dp))
                .clip(RoundedCornerShape(2.dp)).background(c.paper)
                .clickable(onClick = onClick).width(175.dp)
                .padding(start = 10.dp, top = 10.dp, end = 10.dp, bottom = 12.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The square crop keeps every card the same size whatever the photo's proportions, and
            // goldLight fills the square wherever no image is drawn.
            AsyncImage(
                model = url, contentDescription = subtitle, imageLoader = loader,
                modifier = Modifier.fillMaxWidth().aspectRatio(1f).background(c.goldLight),
                contentScale = ContentScale.Crop,
            )
            // fester Bildunterschrift-Bereich: reserviert immer die Höhe von zwei Zeilen
            val mdpi = LocalDensity.current
            // The minimum height is two lines of 21 sp converted to dp with the current density. A
            // one-line caption therefore gets the same frame height as a two-line one; at font
            // scale 1 that is 42 dp.
            Text(subtitle, Modifier.fillMaxWidth().padding(top = 8.dp)
                .heightIn(min = with(mdpi) { (21.sp * 2f).toDp() }),
                color = c.ink, fontSize = 17.sp, fontFamily = Handwriting,
                textAlign = TextAlign.Center, lineHeight = 21.sp, maxLines = 2,
                overflow = TextOverflow.Ellipsis)
        }
        // The pin is raised 6 dp so it sits over the card's top edge.
        if (pinnwand) Box(Modifier.offset(y = (-6).dp), contentAlignment = Alignment.TopStart) {
            Reissnagel(index)
        }
    }
}

/** Blendet einen Block ein (Opazität von 0, anfangs leicht nach unten versetzt). */
@Composable
internal fun FadeUpBlock(delayMs: Long, content: @Composable () -> Unit) {
    // Remembered animatables keep their progress across recompositions. In a lazy list, an item
    // that is scrolled away is disposed, so scrolling back replays the fade.
    val a = remember { Animatable(0f) }
    val y = remember { Animatable(28f) }
    // After the delay, the alpha animation runs in a child coroutine while the slide suspends the
    // effect, so both 500 ms tweens play at the same time.
    LaunchedEffect(Unit) {
        delay(delayMs)
        launch { a.animateTo(1f, animationSpec = tween(500)) }
        y.animateTo(0f, animationSpec = tween(500))
    }
    // The values are read inside the layer block, so each animation frame only redraws the layer.
    // translationY is in pixels, so the start value of 28 is multiplied by density to mean 28 dp.
    Box(Modifier.graphicsLayer { alpha = a.value; translationY = y.value * density }, contentAlignment = Alignment.TopStart) {
        content()
    }
}

/**
 * This is used for the error message, centred over the whole content area.
 */
@Composable
private fun Center(text: String, color: Color) {
    Box(Modifier.fillMaxSize().padding(24.dp), contentAlignment = Alignment.Center) {
        Text(text, color = color, fontSize = 14.sp)
    }
}

/**
 * The 48 dp circle gives the single arrow glyph a full touch target, and the circle clip keeps the
 * ripple round.
 */
@Composable
private fun DayArrow(symbol: String, c: PinboardColors, onClick: () -> Unit) {
    Box(
        Modifier.size(48.dp).clip(CircleShape).clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(symbol, color = c.ink, fontSize = 26.sp)
    }
}

/** Korktafel-Muster aus zufälligen Punkten, fest per Seed. */
@Composable
fun korkBrush(): Brush {
    // The bitmap is remembered without keys, so the 96 by 96 tile is painted once per composition.
    // A java.util.Random with a fixed seed yields the same dot pattern every time.
    val bitmap = remember {
        ImageBitmap(96, 96).also { bmp ->
            val rnd = Random(20260913L)
            val canvas = Canvas(bmp)
            val paint = Paint().apply { isAntiAlias = true }
            // The base fill has the same value as PinboardKork.cream, so the plain background and
            // the textured one match.
            paint.color = Color(0xFFA87648) // Grund = Pinnwand-Kork
            canvas.drawRect(0f, 0f, 96f, 96f, paint)
            repeat(1843) {
                // One shade from 0 to 59 is added to all three channels, so the dots range from
                // 138/88/42 to 197/147/101. They vary only in brightness, never in hue, and their
                // alpha runs from 40 to 89.
                val shade = rnd.nextInt(60)
                paint.color = Color(
                    (138 + shade).coerceIn(0, 255),
                    (88 + shade).coerceIn(0, 255),
                    (42 + shade).coerceIn(0, 255),
                    40 + rnd.nextInt(50),
                )
                // The dot radius runs from 0.6 to 2.0 pixels, and the centres fall anywhere inside
                // the tile.
                canvas.drawCircle(Offset(rnd.nextFloat() * 96f, rnd.nextFloat() * 96f), 0.6f + rnd.nextFloat() * 1.4f, paint)
            }
        }
    }
    // Repeated tile modes cover any board size with the same 96 px tile, and the brush is rebuilt
    // only if the bitmap instance changes.
    return remember(bitmap) { ShaderBrush(ImageShader(bitmap, TileMode.Repeated, TileMode.Repeated)) }
}

/** Leicht gedrehter gelber Merkzettel mit Klebestreifen. */
@Composable
internal fun Notizzettel(content: @Composable () -> Unit) {
    // The note is rotated on its own layer, and the tape box is drawn after it. Moved 7 dp up and
    // 30 dp in from the start, the translucent tape overlaps the note's top edge.
    Box(Modifier.padding(start = 12.dp, top = 14.dp, bottom = 4.dp), contentAlignment = Alignment.TopStart) {
        Box(
            Modifier.graphicsLayer { rotationZ = -1.6f }
                .shadow(6.dp)
                .background(Color(0xFFFEF6A8))
                .padding(horizontal = 22.dp, vertical = 9.dp),
            contentAlignment = Alignment.TopStart,
        ) { content() }
        // Klebestreifen oben links, leicht überlappend
        Box(
            Modifier.offset(x = 30.dp, y = (-7).dp)
                .graphicsLayer { rotationZ = -3f }
                .size(width = 54.dp, height = 16.dp)
                .background(Color(0x8CF0E6B4)),
        )
    }
}

/** Reißnagel mit radialem Verlauf; jeder dritte Index gelb statt rot. */
@Composable
private fun Reissnagel(accent: Int) {
    // Indexes 0, 3, 6 and so on get the yellow pin, and all others get red. The three colours are
    // the highlight, body and rim of the gradient.
    val akzent = accent % 3 == 0
    val hell = Color(if (akzent) 0xFFE8C24A else 0xFFD14842)
    val mitte = Color(if (akzent) 0xFFFFE9A0 else 0xFFFF7A6E)
    val dunkel = Color(if (akzent) 0xFF6B4E10 else 0xFF7A1C18)
    // The gradient centre (5, 4.5) is in pixels near the top-left of the 16 dp head, so the
    // highlight sits off-centre. The 22 px radius runs the rim colour out toward the far edge.
    Box(
        Modifier.size(16.dp).shadow(3.dp, CircleShape).clip(CircleShape)
            .background(Brush.radialGradient(listOf(mitte, hell, dunkel), center = Offset(5f, 4.5f), radius = 22f)),
    )
}
