/*
 * Shows a full-screen photo viewer that pages sideways through a list of photos, with overlay
 * controls, an EXIF panel, an editor, and share and delete dialogs. A few remembered flags in
 * LightboxScreen decide which overlays are composed, and the pager's current page picks the photo
 * that every control acts on. PhotoPage reports taps and vertical drags back through lambdas; the
 * drag offset in dragY fades, shifts and shrinks the pager, and on release either closes the
 * screen or springs back. On wide windows the EXIF panel slides in from the side over a scrim that
 * still pages on horizontal swipes; on narrow ones it slides up from the bottom. The web idiom
 * adds keyboard handling, arrow buttons and a page counter, while wide non-web windows get a
 * filmstrip instead.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package de.mivano.mpd.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.ImageLoader
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.Photo
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.common_cancel
import de.mivano.mpd.shared.res.common_close
import de.mivano.mpd.shared.res.delete_hint_recycle
import de.mivano.mpd.shared.res.lb_back_to
import de.mivano.mpd.shared.res.lb_download
import de.mivano.mpd.shared.res.lb_edit
import de.mivano.mpd.shared.res.lb_fate_default
import de.mivano.mpd.shared.res.lb_fate_local
import de.mivano.mpd.shared.res.lb_fate_norecycle
import de.mivano.mpd.shared.res.lb_fate_pc
import de.mivano.mpd.shared.res.lb_fate_recycle
import de.mivano.mpd.shared.res.lb_fav_add
import de.mivano.mpd.shared.res.lb_fav_remove
import de.mivano.mpd.shared.res.lb_share
import de.mivano.mpd.shared.res.lb_share_link
import de.mivano.mpd.shared.res.lb_share_link_hint
import de.mivano.mpd.shared.res.lb_share_send
import de.mivano.mpd.shared.res.lb_share_send_hint
import de.mivano.mpd.shared.res.lb_share_title
import de.mivano.mpd.shared.res.lb_trash
import de.mivano.mpd.shared.res.lb_trash_title
import de.mivano.mpd.shared.res.common_delete
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource

/**
 * Entry composable for the viewer. readOnly hides the edit and delete buttons. fromAlbum is passed
 * to the deletability check and to deletion, and it changes the recycle hint. startIndex is
 * clamped into the list before it becomes the pager's first page.
 */
@Composable
fun LightboxScreen(
    vm: AppViewModel,
    title: String,
    photos: List<Photo>,
    readOnly: Boolean,
    imageLoader: ImageLoader,
    startIndex: Int = 0,
    onClose: () -> Unit,
    fromAlbum: Boolean = false,
) {
    var showExif by remember { mutableStateOf(false) }
    var editorOpen by remember { mutableStateOf(false) }
    // Toggled by a tap on the photo; it hides the top bar and all navigation overlays together.
    var showControls by remember { mutableStateOf(true) }

    SystemleistenAusblenden()

    // Favoriten des Servers laden; ein Fehler wird als Meldung angezeigt und zurückgesetzt.
    LaunchedEffect(photos.firstOrNull()?.space) {
        // The effect is keyed on the first photo's space, so it reruns only when that space
        // changes; the other photos' spaces do not start a load here.
        photos.firstOrNull()?.space?.let { vm.favorites.ensureLoaded(it) }
    }
    LaunchedEffect(vm.favorites.error) {
        // Resetting the error to null changes the key again, so the effect reruns with null and
        // does nothing; a later error then fires it anew.
        vm.favorites.error?.let { fehler -> vm.meldung(fehler); vm.favorites.error = null }
    }

    // Photo waiting for delete confirmation; a non-null value composes the delete dialog at the
    // end of the Box.
    var pendingDelete by remember { mutableStateOf<Photo?>(null) }
    // Photo whose share dialog is open; each dialog action clears it first so the dialog closes.
    var pendingShare by remember { mutableStateOf<Photo?>(null) }

    // Back closes the innermost layer first: the delete dialog, then the editor, then the EXIF
    // panel, and only then the screen itself.
    BackHandler { when { pendingDelete != null -> pendingDelete = null
                         editorOpen -> editorOpen = false
                         showExif -> showExif = false
                         else -> onClose() } }

    // The clamp keeps the first page valid. With 5 photos and startIndex 7 it starts at page 4;
    // with an empty list the upper bound (-1) is lifted to 0, so the range is 0..0.
    val pagerState = rememberPagerState(
        initialPage = startIndex.coerceIn(0, (photos.size - 1).coerceAtLeast(0)),
        pageCount = { photos.size },
    )
    // Null while the list is empty or the page is out of range; every control below checks it
    // before acting.
    val current = photos.getOrNull(pagerState.currentPage)
    val scope = rememberCoroutineScope()

    // Herunterziehen zum Schließen: Versatz in Pixeln und Anteil an der Fensterhöhe.
    val dragY = remember { Animatable(0f) }
    // Window height in pixels; the drag offset and the close threshold are both measured against
    // it.
    val screenH = LocalWindowInfo.current.containerSize.height.toFloat()
    // Example: a 300 px drag in a 1500 px window gives 0.2, so the background alpha becomes 0.84
    // and the pager scale 0.964.
    val dragFrac = (dragY.value / screenH).coerceIn(0f, 1f)

    // Tastatursteuerung (nur Web): Pfeile blättern, Pfeil hoch / I schaltet EXIF um.
    val tastenFokus = remember { FocusRequester() }
    // Keyboard handling exists only on the web idiom. Only KeyDown events are handled; key-up and
    // unknown keys return false and pass on to other handlers.
    val tastatur = if (LocalSystemDienste.current.webIdiom) {
        Modifier.focusRequester(tastenFokus).focusable().onKeyEvent { ev ->
            if (ev.type != KeyEventType.KeyDown) return@onKeyEvent false
            when (ev.key) {
                // Right arrow moves one page forward, clamped so it stays on the last page at the
                // end.
                Key.DirectionRight -> {
                    scope.launch {
                        pagerState.animateScrollToPage((pagerState.currentPage + 1).coerceAtMost(photos.size - 1))
                    }
                    true
                }
                Key.DirectionLeft -> {
                    // Left arrow moves one page back and stays on page 0 at the start.
                    scope.launch { pagerState.animateScrollToPage((pagerState.currentPage - 1).coerceAtLeast(0)) }
                    true
                }
                Key.DirectionUp, Key.I -> { showExif = !showExif; true }
                else -> false
            }
        }
    } else Modifier
    if (LocalSystemDienste.current.webIdiom) {
        // Focus is requested once on entry so the arrow keys work without a click first;
        // runCatching swallows a failed request.
        LaunchedEffect(Unit) { runCatching { tastenFokus.requestFocus() } }
    }

    // Background alpha runs from 1 with no drag down to 0.2 at a full-height drag, so the screen
    // behind shows through while pulling down.
    Box(
        Modifier.fillMaxSize()
            .background(Color.Black.copy(alpha = 1f - 0.8f * dragFrac))
            .then(tastatur)
    ) {
        // One page on each side stays composed, and pages are keyed by originalUrl so their state
        // follows the photo. The PhotoPage callbacks open EXIF, toggle the controls and snap dragY
        // to the finger; on release it closes if the drag passed 20% of the height or the speed
        // exceeded 2200, else it animates back to 0. Example: in a 2000 px window, a release at
        // 450 px passes 400 and closes.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize().graphicsLayer {
                // The pager follows the finger vertically.
                translationY = dragY.value
                // Scale shrinks to 82% at a full-height drag.
                val scale = 1f - dragFrac * 0.18f
                scaleX = scale
                scaleY = scale
            },
            beyondViewportPageCount = 1,
            key = { photos[it].originalUrl },
        ) { page ->
            PhotoPage(
                vm, photos[page], imageLoader, pagerState,
                { showExif = true },
                { showControls = !showControls },
                { dy -> scope.launch { dragY.snapTo(dy) } },
                { dy, velocity ->
                    if (dy > screenH * 0.2f || velocity > 2200f) onClose()
                    else scope.launch { dragY.animateTo(0f) }
                },
            )
        }

        // ── CONTROLS ──
        AnimatedVisibility(showControls, Modifier.align(Alignment.TopCenter), enter = fadeIn(), exit = fadeOut()) {
            // Top bar; statusBarsPadding keeps the buttons clear of the system status area.
            Row(
                Modifier.fillMaxWidth().statusBarsPadding().padding(horizontal = 14.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The back button's description includes the screen title.
                LightboxRoundButton(MpdIcons.arrowBack, stringResource(Res.string.lb_back_to, title), onClick = onClose)
                Spacer(Modifier.weight(1f))
                if (LocalSystemDienste.current.webIdiom) {
                    // Only the web idiom gets an EXIF button; elsewhere EXIF opens from the
                    // PhotoPage callback.
                    LightboxRoundButton(MpdIcons.info, "EXIF", onClick = { showExif = !showExif })
                    Spacer(Modifier.width(10.dp))
                }
                // Server photos only; favorites, download and the remote edit rule all need a
                // non-local photo.
                val remote = current?.takeIf { !it.isLocal }
                remote?.let { p ->
                    val fav = vm.favorites.isFavorite(p)
                    // Gold tint marks a photo already in favorites; the label switches between add
                    // and remove.
                    LightboxRoundButton(
                        MpdIcons.star,
                        stringResource(if (fav) Res.string.lb_fav_remove else Res.string.lb_fav_add),
                        tint = if (fav) mpdGoldLt else Color.White,
                        onClick = { vm.favorites.toggle(p) },
                    )
                }
                current?.let { p ->
                    Spacer(Modifier.width(10.dp))
                    // Share is offered for local and server photos alike; the dialog decides which
                    // options appear.
                    LightboxRoundButton(MpdIcons.link, stringResource(Res.string.lb_share), onClick = { pendingShare = p })
                }
                // Because && binds tighter than ||, this reads: a photo exists and it is either
                // local on a platform with hatGeraetefotos, or remote with curate rights for its
                // space and an editable format.
                val bearbeitbar = current != null && (current.isLocal && vm.plattform.hatGeraetefotos
                        || remote != null && vm.canCurate(current.space) && current.editableFormat)
                // readOnly hides editing even when the photo could be edited.
                if (!readOnly && bearbeitbar) {
                    Spacer(Modifier.width(10.dp))
                    LightboxRoundButton(MpdIcons.pencil, stringResource(Res.string.lb_edit), onClick = { editorOpen = true })
                }
                val dienste = LocalSystemDienste.current
                // Download needs platform support and a server photo; it runs in the screen's
                // coroutine scope.
                if (dienste.kannHerunterladen) {
                    current?.takeIf { !it.isLocal }?.let { p ->
                        Spacer(Modifier.width(10.dp))
                        LightboxRoundButton(
                            MpdIcons.download, stringResource(Res.string.lb_download),
                            onClick = { scope.launch { downloadPhoto(dienste, vm, p) } },
                        )
                    }
                }
                if (!readOnly) {
                    // Delete appears only when not readOnly and the view model allows deleting
                    // this photo in the current context.
                    current?.takeIf { vm.isDeletable(it, fromAlbum) }?.let { p ->
                        Spacer(Modifier.width(10.dp))
                        LightboxRoundButton(MpdIcons.trash, stringResource(Res.string.lb_trash), onClick = {
                            if (p.isLocal && vm.plattform.papierkorbFragtSelbst) {
                                vm.deleteSinglePhoto(p, fromAlbum) { onClose() }
                            } else {
                                // For server photos the recycle status of the space is requested
                                // before the dialog opens, so its text can say where the photo
                                // goes.
                                if (!p.isLocal) vm.loadRecycleStatusForSpaces(setOf(p.space))
                                pendingDelete = p
                            }
                        })
                    }
                }
            }
        }

        // ── EXIF ──
        val breit = fensterBreiteDp() >= 840
        if (breit) {
            // The scrim is composed before the panel, so the panel is drawn on top and receives
            // its own touches, while touches beside it reach the scrim.
            if (showExif) {
                // Abdunkelung neben dem Seitenpanel: Tippen schließt es, waagrechtes Wischen blättert.
                Box(
                    Modifier.fillMaxSize().background(Color(0x22000000))
                        .pointerInput(Unit) { detectTapGestures(onTap = { showExif = false }) }
                        .pointerInput(pagerState) {
                            // Drag bookkeeping lives inside the pointerInput block and is reset at
                            // each drag start.
                            var startPage = 0
                            var total = 0f
                            detectHorizontalDragGestures(
                                onDragStart = { startPage = pagerState.currentPage; total = 0f },
                                onDragEnd = {
                                    val threshold = size.width / 4f
                                    val target = when {
                                        // A negative total means a swipe to the left, which
                                        // advances. Example: width 1000 px, threshold 250, total
                                        // -300 gives startPage + 1, then clamped into the page
                                        // range.
                                        total < -threshold -> startPage + 1
                                        total > threshold -> startPage - 1
                                        else -> startPage
                                    }.coerceIn(0, (pagerState.pageCount - 1).coerceAtLeast(0))
                                    scope.launch { pagerState.animateScrollToPage(target) }
                                },
                                onDragCancel = {
                                    scope.launch { pagerState.animateScrollToPage(pagerState.currentPage) }
                                },
                            ) { change, dx ->
                                change.consume()
                                total += dx
                                // The pager moves with the finger during the drag, with the sign
                                // flipped because a leftward drag advances; onDragEnd then settles
                                // it on the target page.
                                pagerState.dispatchRawDelta(-dx)
                            }
                        }
                )
            }
            // Side panel, 420 dp wide, sliding in from the right edge by its own width.
            AnimatedVisibility(
                showExif && current != null,
                Modifier.align(Alignment.CenterEnd),
                enter = slideInHorizontally { it },
                exit = slideOutHorizontally { it },
            ) {
                current?.let { p ->
                    ExifPanel(
                        vm, p, readOnly,
                        onDismiss = { showExif = false },
                        Modifier.width(420.dp).fillMaxHeight(),
                        sideways = true,
                    )
                }
            }
        } else {
            // Narrow layout: a full-size sheet slides up from below its own height, padded away
            // from display cutouts.
            AnimatedVisibility(
                showExif && current != null,
                Modifier.align(Alignment.BottomCenter),
                enter = slideInVertically { it },
                exit = slideOutVertically { it },
            ) {
                current?.let { p ->
                    ExifPanel(
                        vm, p, readOnly,
                        onDismiss = { showExif = false },
                        Modifier.fillMaxSize().displayCutoutPadding().padding(top = 6.dp),
                    )
                }
            }
        }

        // ── NAVIGATION ──
        val webIdiom = LocalSystemDienste.current.webIdiom
        // The filmstrip replaces the web navigation: wide windows only, and never on the web
        // idiom.
        val zeigeFilmstreifen = breit && !webIdiom
        // Web navigation appears only with more than one photo.
        if (webIdiom && photos.size > 1) {
            // Like the other navigation overlays, the button hides during a pull-down drag, since
            // dragFrac is 0 only when no offset remains.
            AnimatedVisibility(
                showControls && dragFrac == 0f, Modifier.align(Alignment.CenterStart),
                enter = fadeIn(), exit = fadeOut(),
            ) {
                LightboxRoundButton(
                    MpdIcons.arrowBack, "\u2039",
                    modifier = Modifier.padding(start = 14.dp),
                    onClick = {
                        scope.launch { pagerState.animateScrollToPage((pagerState.currentPage - 1).coerceAtLeast(0)) }
                    },
                )
            }
            AnimatedVisibility(
                showControls && dragFrac == 0f, Modifier.align(Alignment.CenterEnd),
                enter = fadeIn(), exit = fadeOut(),
            ) {
                // The next button reuses the back arrow turned 180 degrees.
                LightboxRoundButton(
                    MpdIcons.arrowBack, "\u203a",
                    modifier = Modifier.padding(end = 14.dp).graphicsLayer { rotationZ = 180f },
                    onClick = {
                        scope.launch {
                            // Clamped to the last page, so pressing next at the end stays put.
                            pagerState.animateScrollToPage((pagerState.currentPage + 1).coerceAtMost(photos.size - 1))
                        }
                    },
                )
            }
            AnimatedVisibility(
                showControls && dragFrac == 0f, Modifier.align(Alignment.BottomCenter),
                enter = fadeIn(), exit = fadeOut(),
            ) {
                // The counter is 1-based: page 0 of 12 shows as "1 / 12".
                Text(
                    "${pagerState.currentPage + 1} / ${photos.size}",
                    Modifier.padding(bottom = 14.dp)
                        .background(Color.Black.copy(alpha = 0.45f), RoundedCornerShape(10.dp))
                        .padding(horizontal = 10.dp, vertical = 4.dp),
                    color = Color.White.copy(alpha = 0.8f),
                    fontSize = 12.sp,
                )
            }
        }
        if (zeigeFilmstreifen && photos.size > 1) {
            AnimatedVisibility(
                showControls && dragFrac == 0f, Modifier.align(Alignment.BottomCenter),
                enter = fadeIn(), exit = fadeOut(),
            ) {
                // Shares the pager state, so the strip follows page changes.
                Filmstrip(vm, photos, pagerState, imageLoader)
            }
        }

        // ── PHOTO EDITOR ──
        if (editorOpen && current != null) {
            // Composed after the pager and the panels, so it covers them; closing only resets the
            // flag.
            PhotoEditorOverlay(
                vm, current,
                imageLoader    = imageLoader,
                onClose        = { editorOpen = false },
            )
        }

        // ── SHARE PICKER ──
        // System-Weitergabe oder, für Server-Fotos mit Teilen-Recht, ein Freigabe-Link.
        pendingShare?.let { sp ->
            val dienste = LocalSystemDienste.current
            // Sending through the system is always offered; a link option appears only for server
            // photos whose space allows sharing.
            AlertDialog(
                onDismissRequest = { pendingShare = null },
                confirmButton = { TextButton({ pendingShare = null }) { Text(stringResource(Res.string.common_close)) } },
                title = { Text(stringResource(Res.string.lb_share_title)) },
                text = { Column {
                    TextButton({ pendingShare = null; dienste.teileFoto(vm, sp) }) {
                        Icon(MpdIcons.share, null, Modifier.size(18.dp)); Spacer(Modifier.width(8.dp))
                        Text(stringResource(Res.string.lb_share_send))
                    }
                    Text(stringResource(Res.string.lb_share_send_hint),
                        color = mpdMuted, fontSize = 12.sp, modifier = Modifier.padding(start = 12.dp, bottom = 10.dp))
                    if (!sp.isLocal && vm.canShare(sp.space)) {
                        // The link option stores space, album and file in the view model's
                        // photoShare after closing the dialog.
                        TextButton({ pendingShare = null; vm.photoShare = Triple(sp.space, sp.album, sp.file) }) {
                            Icon(MpdIcons.link, null, Modifier.size(18.dp)); Spacer(Modifier.width(8.dp))
                            Text(stringResource(Res.string.lb_share_link))
                        }
                        Text(stringResource(Res.string.lb_share_link_hint),
                            color = mpdMuted, fontSize = 12.sp, modifier = Modifier.padding(start = 12.dp))
                    }
                } },
            )
        }

        // ── DELETE PHOTO ──
        // Der Text erklärt, was mit dem Foto geschieht (lokal, Papierkorb oder endgültig).
        pendingDelete?.let { pd ->
            val schicksal = stringResource(when {
                // Order matters: local photos are decided first, so the recycle map is consulted
                // only for server photos.
                pd.isLocal && vm.plattform.papierkorbFragtSelbst -> Res.string.lb_fate_local
                pd.isLocal -> Res.string.lb_fate_pc
                // Inside an album the recycle case gets its own hint text.
                vm.recycleBySpace[pd.space] == true && fromAlbum -> Res.string.delete_hint_recycle
                vm.recycleBySpace[pd.space] == true -> Res.string.lb_fate_recycle
                // While the map has no entry for the space, because the status has not arrived
                // yet, the default text is used instead.
                vm.recycleBySpace[pd.space] == false -> Res.string.lb_fate_norecycle
                else -> Res.string.lb_fate_default
            })
            AlertDialog(
                onDismissRequest = { pendingDelete = null },
                confirmButton = {
                    TextButton({ pendingDelete = null
                        // The dialog is cleared before deletion starts; onClose runs as the
                        // completion callback.
                        vm.deleteSinglePhoto(pd, fromAlbum) { onClose() }
                    }) { Text(stringResource(Res.string.common_delete)) }
                },
                dismissButton = { TextButton({ pendingDelete = null }) { Text(stringResource(Res.string.common_cancel)) } },
                title = { Text(stringResource(Res.string.lb_trash_title, pd.file)) },
                text  = { Text(schicksal) },
            )
        }
    }
}

// ── FILMSTRIP COMPOSABLE ──────────────────────────────────────────────────

@Composable
private fun Filmstrip(
    vm: AppViewModel, photos: List<Photo>,
    pagerState: androidx.compose.foundation.pager.PagerState,
    imageLoader: ImageLoader,
) {
    // Thumbnail strip that keeps the current page in view and shares the pager state with the main
    // viewer.
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    // Runs whenever the page changes. The -300 pixel offset places the selected thumbnail 300 px
    // in from the start edge instead of flush against it.
    LaunchedEffect(pagerState.currentPage) {
        // Guards against a negative index reaching the list state.
        val i = pagerState.currentPage.coerceAtLeast(0)
        listState.animateScrollToItem(i, -300)
    }
    LazyRow(
        modifier = Modifier.fillMaxWidth()
            .background(Color.Black.copy(alpha = 0.55f)).padding(vertical = 8.dp)
            .navigationBarsPadding(),
        state = listState,
        contentPadding = PaddingValues(horizontal = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // Thumbnails are keyed by originalUrl, the same key the pager uses.
        itemsIndexed(photos, key = { _, p -> p.originalUrl }) { index, _ ->
            with(FilmstripItemContent(photos, pagerState, scope, imageLoader)) { Item(index) }
        }
    }
}

// ── CONTROLS ──
@Composable
private fun LightboxRoundButton(iconVector: ImageVector, description: String, tint: Color = Color.White, modifier: Modifier = Modifier, onClick: () -> Unit) =
    Box(
        modifier.size(42.dp).background(Color.Black.copy(alpha = 0.45f), CircleShape)
            .androidClickableNoRipple(onClick),
        contentAlignment = Alignment.Center,
    ) { Icon(iconVector, description, Modifier.size(21.dp), tint = tint) }

/**
 * Wrapped in composed so each modified element remembers its own interaction source; a null
 * indication removes the ripple while clicks still work.
 */
internal fun Modifier.androidClickableNoRipple(onClick: () -> Unit) = composed {
    clickable(
        indication        = null,
        interactionSource = remember { MutableInteractionSource() },
        onClick = onClick,
    )
}
