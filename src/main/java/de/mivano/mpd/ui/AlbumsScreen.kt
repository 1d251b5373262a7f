/*
 * Shows the album overview. It takes the view model's album list, filters it by the active space
 * filter and sorts it by display title with a locale collator. The result feeds the stats pills, a
 * responsive lazy grid of album cards and a scrubber of initials or years. The view model holds
 * the shared state: the albums and load error, the grid scroll position (restored on entry and
 * written back on disposal), the pending undo-delete album that drives the snackbar, and the tile
 * fields whose non-null values attach dialogs. Editing is offered only when the role is not
 * "viewer" and the account is not a demo.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.Spacer

import coil3.ImageLoader

import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.AlbumSummary
import de.mivano.mpd.api.WhoAmI
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.album_elements
import de.mivano.mpd.shared.res.common_undo
import de.mivano.mpd.shared.res.overview_album_deleted
import de.mivano.mpd.shared.res.overview_albums
import de.mivano.mpd.shared.res.overview_new_album
import de.mivano.mpd.shared.res.overview_photos
import de.mivano.mpd.shared.res.overview_videos
import de.mivano.mpd.shared.res.space_personal
import de.mivano.mpd.shared.res.space_shared
import de.mivano.mpd.state.Texte
import de.mivano.mpd.ui.theme.Mpd
import de.mivano.mpd.ui.theme.MpdThemeId

import java.text.Collator

import kotlinx.coroutines.launch

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource

import java.util.Locale

/**
 * Übersicht: Album-Kacheln mit Stats-Leiste, Grid und Scrubber.
 * Tap auf eine Kachel öffnet das Album über [AppViewModel.openAlbum].
 */
@Composable
fun AlbumsScreen(vm: AppViewModel, who: WhoAmI, imageLoader: ImageLoader, modifier: Modifier = Modifier) {
  // Load-Versuch stoßen
  LaunchedEffect(Unit) { vm.loadAlbums() }

  // A null list means nothing has loaded yet, which is distinct from an empty list; the branches
  // below choose between the spinner and the content on this difference.
  val albums = vm.albums
  // Remembered without keys, so the collator is created with the locale current at first
  // composition and reused for every sort while this screen stays composed.
  val collator = remember { Collator.getInstance(Locale.getDefault()) }
  // Not wrapped in remember, so filtering and sorting rerun on each recomposition. Blank titles
  // fall back to the name. The collator orders by locale rules: in a German locale "Äpfel" sorts
  // next to "Apfel" instead of after "Zebra", as a plain string comparison would place it.
  val sorted = run {
    val a = albums
    when {
      // Only a missing list yields null; an empty list after filtering stays an empty list, so the
      // grid branch is taken rather than the spinner.
      a == null -> null
      else -> {
        // 1) Ebenen-Filter: null = Alle, sonst nur das aktive Space anzeigen
        val gefiltert = vm.spaceFilter?.let { sf -> a.filter { it.space == sf } } ?: a
        // 2) Nach Titel (ersatzweise Name) sortieren, lokalisiert per Collator.
        gefiltert.sortedWith { x, y -> collator.compare(x.title.ifBlank { x.name }, y.title.ifBlank { y.name }) }
      }
    }
  }

  // Undo-Snackbar für das zuletzt gelöschte Album.
  val snackbarHost = remember { SnackbarHostState() }
  // The pending album is the effect key, so each newly deleted album restarts the effect and
  // cancels a snackbar still shown for the previous one.
  val undoAlbum = vm.pendingUndoDelete
  LaunchedEffect(undoAlbum) {
    // Reads the view model field instead of the key; when the field has just been reset to null,
    // the relaunched effect ends here without showing anything.
    val a = vm.pendingUndoDelete ?: return@LaunchedEffect
    // Suspends until the undo action is tapped or the long duration elapses; with no dismiss
    // button, those are the ordinary ways it returns.
    val result = snackbarHost.showSnackbar(
      message = Texte.t(Res.string.overview_album_deleted, a.title),
      actionLabel = Texte.t(Res.string.common_undo),
      withDismissAction = false,
      duration = SnackbarDuration.Long,
    )
    // Any result other than the action, such as a timeout, clears the pending field. That changes
    // the key back to null and relaunches the effect, which exits at the null check.
    if (result == SnackbarResult.ActionPerformed) {
      // Undo ausgelöst → Album wiederherstellen, Ergebnis als Meldung anzeigen.
      vm.undoDeleteAlbum { msg -> vm.meldung(msg) }
    } else {
      // Timeout / Dismiss → pendingUndoDelete zurücksetzen.
      vm.pendingUndoDelete = null
    }
  }

  // The outer box lets the button, snackbar and dialogs align on top of the column instead of
  // being stacked inside it.
  BoxWithConstraints(modifier.fillMaxSize()) {
    // Decides whether the stats pills go into the header (tablet) or into their own row below it
    // (phone).
    val istTablet = istTablet()

    // Header, Stats-Leiste (nur Phone), Erinnerungs-Teaser und Inhalt untereinander.
    Column(
      Modifier.fillMaxSize().background(Mpd.colors.bg),
      verticalArrangement = Arrangement.Top,
    ) {
      // On a tablet the pills are passed as header content only once the sorted list exists;
      // before loading, and on phones, the header gets null.
      AppHeader(
        vm = vm,
        who = who,
        // Tablet: Stats-Pills im Header.
        centerContent = if (istTablet) sorted?.let { { StatsPills(it) } } else null,
      )

      // Phone: Leiste unter dem Header mit Stats-Pills.
      if (!istTablet && sorted != null) {
        // Surface background and bottom padding only, so the row visually continues the header
        // above it.
        Row(
          Modifier
            .fillMaxWidth()
            .background(Mpd.colors.surface)
            .padding(start = 16.dp, end = 16.dp, top = 0.dp, bottom = 8.dp),
          horizontalArrangement = Arrangement.Start,
          verticalAlignment = Alignment.Top,
        ) { StatsPills(sorted) }
      }

      // Erinnerungs-Teaser unter dem Header.
      MemoriesTeaser(vm)

      // Haupt-Inhalt unter dem Header.
      if (sorted == null && vm.albumsError == null) {
        // The spinner appears only while nothing is loaded and no error is known; an error with a
        // null list takes the other branch and shows just the message.
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
          CircularProgressIndicator()
        }
      } else {
        Column(Modifier.fillMaxSize()) {
          // The error is shown above the grid, so a list that was already loaded stays visible
          // when a later load fails.
          vm.albumsError?.let {
            Text(
              it, color = MaterialTheme.colorScheme.error,
              modifier = Modifier.padding(16.dp),
            )
          }
          // Same edit condition as the floating button, so tile menus and album creation are
          // offered to the same users.
          if (sorted != null) AlbumGrid(vm, sorted, imageLoader, canEdit = who.role != "viewer" && !who.isDemo)
        }
      }
    }
    // "+ Album"-Button unten rechts, nicht für Viewer oder Demo.
    if (who.role != "viewer" && !who.isDemo) {
      // Only sets the flag; the dialog itself is attached further down once the flag is true.
      FloatingActionButton(
        onClick = { vm.createAlbumOpen = true },
        modifier = Modifier
          .align(Alignment.BottomEnd)
          .padding(20.dp),
      ) { Row(Modifier.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
        // No content description, because the text label next to it already names the action.
        Icon(MpdIcons.Plus, contentDescription = null, modifier = Modifier.size(20.dp))
        Spacer(Modifier.width(8.dp))
        Text(Texte.t(Res.string.overview_new_album), fontWeight = androidx.compose.ui.text.font.FontWeight.SemiBold)
      } }
    }
    // Undo-Snackbar unten zentriert platzieren.
    SnackbarHost(
      snackbarHost,
      modifier = Modifier.align(Alignment.BottomCenter),
    )
    // Jeden Dialog nur anhängen, wenn sein UI-State-Feld gesetzt ist.
    if (vm.createAlbumOpen) CreateAlbumDialog(vm, who, imageLoader)
    // Cover-Picker.
    vm.tileCoverAlbum?.let { TileCoverDialog(vm, it, imageLoader) }
    // Umbenennen.
    vm.tileRenameAlbum?.let { TileRenameDialog(vm, it) }
    // Zuschneiden.
    vm.tileCropAlbum?.let { TileCropDialog(vm, it, imageLoader) }
    // Löschen.
    vm.tileDeleteAlbum?.let { TileDeleteDialog(vm, it) }
    // Freigabe-Dialog.
    vm.tileShareAlbum?.let { album ->
      ShareDialog(
        vm = vm,
        space = album.space,
        album = album.name,
        albumTitle = album.title.ifBlank { album.name },
        onDismiss = { vm.tileShareAlbum = null },
      )
    }
  }
}

/** Stats-Pills: Alben, Fotos und (falls vorhanden) Videos. */
@Composable
private fun StatsPills(albums: List<AlbumSummary>) {
  // Sums over the filtered list, so the counts follow the active space filter rather than the
  // whole library.
  val fotos = albums.sumOf { it.photoCount }
  val videos = albums.sumOf { it.videoCount }
  // Die Pills scrollen horizontal, statt unbeschränkt zu wachsen.
  Row(
    horizontalArrangement = Arrangement.spacedBy(8.dp),
    verticalAlignment = Alignment.Top,
    modifier = Modifier.horizontalScroll(rememberScrollState()),
  ) {
    // The album count both selects the plural form and fills the number in the string.
    StatPill(MpdIcons.Folder, pluralStringResource(Res.plurals.overview_albums, albums.size, albums.size))
    // Photos are formatted with locale grouping before insertion, e.g. 12345 becomes "12,345" in
    // an English locale or "12.345" in a German one.
    StatPill(MpdIcons.Camera, stringResource(Res.string.overview_photos, "%,d".format(Locale.getDefault(), fotos)))
    // The video pill is hidden at zero, and its count is passed as a plain number without
    // grouping.
    if (videos > 0) StatPill(MpdIcons.Video, stringResource(Res.string.overview_videos, videos))
  }
}

@Composable
private fun StatPill(icon: ImageVector, text: String) {
  val m = Mpd.colors
  Row(
    modifier = Modifier
      .clip(RoundedCornerShape(16.dp))
      .background(m.surface)
      .border(1.dp, m.border, RoundedCornerShape(16.dp))
      // Padding 10 horizontal, 5 vertikal.
      .padding(horizontal = 10.dp, vertical = 5.dp),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    // Decorative icon; the pill text carries the meaning.
    Icon(icon, contentDescription = null, modifier = Modifier.padding(end = 5.dp).size(13.dp), tint = m.text)
    Text(text, fontSize = 12.sp, color = m.text, fontWeight = FontWeight.Medium)
  }
}

/**
 * Lays out the album cards in a lazy grid whose column rule depends on the available width. The
 * scroll position is restored from the view model and written back when the grid leaves
 * composition. A scrubber is added for quick jumps.
 */
@Composable
private fun AlbumGrid(model: AppViewModel, albums: List<AlbumSummary>, loader: ImageLoader, canEdit: Boolean) {
  // Grid-Abstand aus dem Theme-Stil.
  val gap = Mpd.style.gridGap
  // Spalten nach verfügbarer Breite; die Grid-Breite ist auf 1600dp begrenzt.
  BoxWithConstraints(Modifier.fillMaxSize()) {
    // Width offered to the grid before its own 1600dp cap and content padding are applied.
    val w = maxWidth
    val isKachel = Mpd.themeId == MpdThemeId.KACHEL
    // Adaptive fits as many columns as the minimum size allows after 32dp of horizontal padding.
    // Ignoring the gap, at 1300dp that is 1268/220 = 5 columns for most themes, but 1268/200 = 6
    // for the Kachel theme.
    val cells = when {
      // Smartphone (≤480dp): 2 feste Spalten.
      w <= 480.dp -> GridCells.Fixed(2)
      // Bis 768dp: Adaptive mit min 160dp.
      w <= 768.dp -> GridCells.Adaptive(minSize = 160.dp)
      // Größer: Adaptive = flexible Spaltenanzahl.
      // Kachel nutzt min 200dp, andere Themes 220dp.
      w < 1600.dp -> GridCells.Adaptive(minSize = if (isKachel) 200.dp else 220.dp)
      // Ab 1600dp: min 240dp.
      else -> GridCells.Adaptive(minSize = 240.dp)
    }
    // The saved index is clamped to the last item, so the end marker written on disposal becomes,
    // for example, index 29 with 30 albums. With an empty list it becomes 0.
    val gridState = rememberLazyGridState(
      initialFirstVisibleItemIndex = model.albumsScrollIndex.coerceAtMost(maxOf(albums.size - 1, 0)),
      initialFirstVisibleItemScrollOffset = model.albumsScrollOffset,
    )
    // Keyed on the grid state, so the dispose block runs when the grid leaves composition, for
    // example when an album is opened.
    DisposableEffect(gridState) {
      onDispose {
        // Scroll-Position ins AppViewModel zurückschreiben, damit sie beim
        // Zurücknavigieren wiederhergestellt wird. Steht die Liste nahe am
        // Ende, wird das Ende gemerkt.
        val total = gridState.layoutInfo.totalItemsCount
        val lastVisible = gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
        // With 30 items and index 26 as the last visible one, 26 >= 30 - 4, so the position counts
        // as near the end. An empty grid is also treated as at the end.
        val nearEnd = total == 0 || lastVisible >= total - 4
        if (nearEnd) {
          // Both values act as an end marker; the clamp on restore turns the index into the last
          // item.
          model.albumsScrollIndex = Int.MAX_VALUE
          model.albumsScrollOffset = Int.MAX_VALUE
        } else {
          model.albumsScrollIndex = gridState.firstVisibleItemIndex
          model.albumsScrollOffset = gridState.firstVisibleItemScrollOffset
        }
      }
    }
    NoSystemOverscroll {
      // The width is capped at 1600dp and the grid is centred at the top, so very wide screens get
      // side margins instead of stretched columns.
      LazyVerticalGrid(
        columns = cells,
        modifier = Modifier.widthIn(max = 1600.dp).fillMaxSize().align(Alignment.TopCenter).rubberBandOverscroll(),
        state = gridState,
        contentPadding = PaddingValues(16.dp, 12.dp, 16.dp, 32.dp),
        verticalArrangement = Arrangement.spacedBy(gap),
        horizontalArrangement = Arrangement.spacedBy(gap),
      ) {
        // The key combines space and name, so albums with the same name in different spaces stay
        // distinct, and items keep their identity when the sort or filter changes.
        items(albums, key = { "${it.space}/${it.name}" }) { album ->
          AlbumCard(model, album, loader, canEdit = canEdit)
        }
      }
    }
    // Scrubber mit Anfangsbuchstaben bzw. Jahreszahlen der Alben.
    // Fuer Jahr-Titel ("2026", "2023 ...") greifen wir die ersten 4 Zeichen.
    val letters = remember(albums) {
      // One label per album, in the same order as the grid items, so a label's position is also
      // the item index passed to onJump.
      albums.map { a ->
        val t = a.title.ifBlank { a.name }
        val year = t.take(4)
        // A title like "2023 Sommer" yields "2023". "urlaub" yields "U". A three-character title
        // like "202" fails the length check and yields "2".
        if (year.length == 4 && year.all { it.isDigit() }) year
        else t.take(1).uppercase(Locale.ROOT)
      }
    }
    // The scope is tied to this composition, so pending jumps are cancelled when the grid leaves.
    val scrubScope = rememberCoroutineScope()
    // scrollToItem jumps straight to the item without animating.
    Scrubber(
      gridState = gridState,
      labels = letters,
      markColor = Mpd.colors.muted,
      minItems = 20,
      onJump = { i -> scrubScope.launch { gridState.scrollToItem(i) } },
    )
  }
}

/**
 * One tile: cover with optional edit menu, optional space badge, title and item count. Clicks open
 * the album unless an album is already loading.
 */
@Composable
internal fun AlbumCard(model: AppViewModel, album: AlbumSummary, loader: ImageLoader, canEdit: Boolean = false) {
  val m = Mpd.colors
  val style = Mpd.style
  // Null when the album has no thumbnail or the base URL does not parse; the cover area then shows
  // only its background.
  val url = albumThumbUrl(model.baseUrl, album)
  val cardShape = RoundedCornerShape(style.cardRadius)
  // Klick öffnet das Album; gesperrt, solange [model.albumLoading] gesetzt ist.
  val cardModifier = if (style.minimalCard) {
    // Minimal-Karte: ohne eigenen Hintergrund und Rahmen.
    Modifier.clickable(enabled = !model.albumLoading) { model.openAlbum(album) }
  } else {
    // Clipping comes first so the background follows the rounded corners, and clickable comes last
    // so the ripple is clipped to the same shape.
    Modifier
      .clip(cardShape)
      .background(m.surface)
      .border(1.dp, m.border, cardShape)
      .clickable(enabled = !model.albumLoading) { model.openAlbum(album) }
  }
  Column(cardModifier) {
    // Cover im Seitenverhältnis aus dem Theme-Stil (Breite/Höhe = 1/coverRatio).
    // coverFill=false → Fit statt Crop.
    Box(
      Modifier
        .fillMaxWidth()
        .aspectRatio(1f / style.coverRatio)
        .clip(if (!style.minimalCard) RoundedCornerShape(0.dp) else cardShape)
        .background(m.surfaceAlt),
      contentAlignment = Alignment.TopStart,
    ) {
      AlbumCoverImage(
        url = url,
        crop = album.thumbnailCrop,
        imageLoader = loader,
        contentDescription = album.title,
        modifier = Modifier.fillMaxSize(),
        fallbackScale = if (style.coverFill) ContentScale.Crop else ContentScale.Fit,
      )
      // Kebab-Menü oben rechts, nur wenn der Nutzer bearbeiten darf (canEdit).
      if (canEdit) {
        Row(
          modifier = Modifier
            .align(Alignment.TopEnd)
            .padding(6.dp),
          verticalAlignment = Alignment.Top,
          horizontalArrangement = Arrangement.spacedBy(6.dp),
        ) {
          // The kebab sits on top of the cover inside the clickable card.
          AlbumTileKebab(model, album)
        }
      }
    }
    // Titel-Block:
    //  1. Padding 8x6.
    //  2. Space-Badge oben (Persoenlich = Gold, Gemeinsam = Blue-Mid), nur wenn
    //     der Theme-Stil ihn vorsieht.
    //  3. Titel.
    //  4. Count-Zeile darunter (Foto/Video-Mix) in Muted-Text.
    Column(Modifier.padding(horizontal = 8.dp, vertical = 6.dp)) {
      // The badge needs both a non-minimal card and a theme style that enables it.
      if (!style.minimalCard && style.showSpaceBadge) {
        // Any space value other than "personal" is shown with the shared label.
        SpaceBadge(personal = album.space == "personal")
      }
      // Line height is 1.25 times the title size, e.g. 14sp gives 17.5sp, and at most two lines
      // are shown.
      Text(
        text = album.title.ifBlank { album.name },
        color = m.text, fontSize = style.titleSize,
        fontWeight = style.titleWeight, fontFamily = style.fontFamily,
        letterSpacing = style.letterSpacing,
        maxLines = 2, overflow = TextOverflow.Ellipsis, lineHeight = style.titleSize * 1.25f,
        modifier = Modifier.padding(top = 4.dp),
      )
      // 12 photos and 3 videos give 15, which selects the plural form and fills in the number.
      val total = album.photoCount + album.videoCount
      // Albums with no photos or videos show no count line at all.
      if (total > 0) {
        Text(
          pluralStringResource(Res.plurals.album_elements, total, total),
          color = m.muted, fontSize = style.metaSize,
          fontFamily = style.fontFamily,
          modifier = Modifier.padding(top = 2.dp),
        )
      }
    }
  }
}

/**
 * Small space-badge (`Persoenlich` / `Gemeinsam`):
 * gold-Text auf gold-20%-Hintergrund fuer personal, blue-mid-Text +
 * blue-mid-20%-BG fuer shared.
 */
@Composable
private fun SpaceBadge(personal: Boolean) {
  val m = Mpd.colors
  // One accent colour serves as the text colour and, at 20% alpha, as the background below.
  val accent = if (personal) m.gold else m.blueMid
  val label = stringResource(if (personal) Res.string.space_personal else Res.string.space_shared)
  Text(
    text = label,
    fontSize = 11.sp,
    fontWeight = FontWeight.SemiBold,
    color = accent,
    modifier = Modifier
      .clip(RoundedCornerShape(3.dp))
      .background(accent.copy(alpha = 0.2f))
      .padding(horizontal = 6.dp, vertical = 2.dp),
  )
}

/**
 * Thumbnail-URL fuer eine Album-Kachel. Wenn `album.thumbnail` leer ist, gibt's kein Bild →
 * die Kachel zeigt nur den Hintergrund. Segmente werden URL-encoded durch
 * [HttpUrl.Builder.addPathSegment] (ein "/" im Album-Namen wuerde sonst die Pfadstruktur zerreissen).
 */
private fun albumThumbUrl(baseUrl: String, album: AlbumSummary): String? {
  // A blank thumbnail means no image request is made at all.
  if (album.thumbnail.isBlank()) return null
  // An unparsable base URL also yields null instead of throwing.
  val root = baseUrl.toHttpUrlOrNull() ?: return null
  // Each segment is encoded separately, so an album named "A/B" becomes "A%2FB" and stays one
  // segment in a path like …/api/thumbnail/personal/A%2FB/cover.jpg?size=sm.
  return root.newBuilder()
    .addPathSegment("api").addPathSegment("thumbnail")
    .addPathSegment(album.space).addPathSegment(album.name).addPathSegment(album.thumbnail)
    .addQueryParameter("size", "sm")
    .build().toString()
}
