package de.mivano.mpd.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.isCtrlPressed
import androidx.compose.ui.input.pointer.isMetaPressed
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil3.ImageLoader
import coil3.compose.AsyncImage
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.MpdApi
import de.mivano.mpd.api.TimelineItem
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.timeline_backup_now
import de.mivano.mpd.shared.res.timeline_in_album
import de.mivano.mpd.shared.res.timeline_selected_mark
import de.mivano.mpd.shared.res.timeline_video
import de.mivano.mpd.util.BlurHash
import org.jetbrains.compose.resources.stringResource

// Draws one timeline entry with its image, selection and hover handling, and its badges.
@Composable
private fun TimelineCell(
    model: AppViewModel,
    item: TimelineItem,
    loader: ImageLoader,
    compact: Boolean = false,
    large: Boolean = false,
) {
    val isSel = model.isSelected(item)
    // Any selected item puts every cell into select mode, so a plain click then toggles instead of
    // opening the viewer.
    val inSelectMode = model.timelineSelection.isNotEmpty()
    val isWeb = LocalSystemDienste.current.webIdiom

    // Desktop/Web: Hover-Overlay + STRG-Taste tracken
    val hoverInteraction = remember { MutableInteractionSource() }
    val isHovered by hoverInteraction.collectIsHoveredAsState()
    var ctrlDown by remember { mutableStateOf(false) }

    var cellMod = Modifier
        .padding(1.dp)
        .aspectRatio(1f)
        .background(tlColors(model).cell)
        .hoverable(hoverInteraction, enabled = isWeb)
        .pointerInput(isWeb) {
            if (isWeb) {
                awaitPointerEventScope {
                    // The loop only reads events and never consumes them, so clicks still reach
                    // combinedClickable. It ends when pointerInput is cancelled, which also
                    // happens when isWeb changes.
                    while (true) {
                        val event = awaitPointerEvent()
                        val keys = event.keyboardModifiers
                        // Meta counts like Ctrl, so Command-click also selects. The value only
                        // changes on pointer events, so a click sees the modifier state of the
                        // latest event.
                        ctrlDown = keys.isCtrlPressed || keys.isMetaPressed
                    }
                }
            }
        }
        .combinedClickable(
            onClick = {
                // Im Auswahlmodus oder mit STRG wählt ein Klick aus, sonst öffnet er den Vollbild-Viewer.
                if (inSelectMode || ctrlDown) model.toggleSelect(item) else model.openViewer(item.id)
            },
            onLongClick = { model.toggleSelect(item) },
        )

    Box(modifier = cellMod, contentAlignment = Alignment.Center) {
        // remember: das BlurHash-Bild wird je Hash nur einmal berechnet und bei
        // Recompositions wiederverwendet.
        val placeholder = item.blurhash?.let { remember(it) { BlurHash.painter(it, 24, 24) } }
        val thumbSuffix = if (large) "m" else "sm"
        // A local copy always wins. Otherwise the path is prefixed with baseUrl. Videos always use
        // the video thumbnail path. Images use the server's "m" or "sm" thumbnail and fall back to
        // the built path with the same suffix when that entry is null or blank.
        val thumb = item.localUri ?: (
            model.baseUrl + if (item.type == "video")
                MpdApi.videoThumbPath(item.space, item.album, item.file)
            else item.thumbnails?.let { if (large) it.m else it.sm }?.takeIf { it.isNotBlank() }
                ?: MpdApi.thumbnailPath(item.space, item.album, item.file, thumbSuffix)
            )
        // The BlurHash is used as both placeholder and error image, so a failed load keeps the
        // blurred preview. Without a hash, both are null.
        AsyncImage(
            model = thumb,
            contentDescription = item.file,
            imageLoader = loader,
            modifier = Modifier.fillMaxSize(),
            placeholder = placeholder,
            error = placeholder,
            contentScale = ContentScale.Crop,
        )

        // Video-Badge
        if (item.type == "video" && !compact) {
            Box(
                modifier = Modifier
                    .size(34.dp)
                    .background(Color.Black.copy(alpha = 0.55f), CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    MpdIcons.play,
                    contentDescription = stringResource(Res.string.timeline_video),
                    modifier = Modifier.size(16.dp),
                    tint = Color.White,
                )
            }
        }

        // Album-Badge für referenzierte Bilder ohne lokale Kopie
        if (item.referenced && item.localUri == null && !compact) {
            Icon(
                MpdIcons.albumsGrid,
                contentDescription = stringResource(Res.string.timeline_in_album),
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(4.dp)
                    .size(13.dp),
                tint = Color.White.copy(alpha = 0.85f),
            )
        }

        // Lokal-Badge für offline verfügbare Bilder – ein Tipp stößt den Server-Backup direkt an
        if (item.localUri != null && !compact) {
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .size(32.dp)
                    .clip(CircleShape)
                    .clickable { model.backupTimelineItemNow(item) },
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    MpdIcons.cloudOff,
                    contentDescription = stringResource(Res.string.timeline_backup_now),
                    modifier = Modifier.size(14.dp),
                    tint = Color.White,
                )
            }
        }

        // Selektion auf Web/Desktop: Hover oder vorhandene Auswahl zeigt einen
        // leeren Auswahlkreis – ein Tipp darauf wählt diese Zelle gezielt aus
        // (bei aktiver Auswahl haben alle Zellen diesen Kreis). Ohne Klick auf den
        // Kreis übernimmt STRG (siehe pointerInput oben).
        if (isWeb && !isSel && !compact && (isHovered || inSelectMode)) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(4.dp)
                    .size(22.dp)
                    .clip(CircleShape)
                    .background(Color.Black.copy(alpha = if (isHovered) 0.45f else 0.25f))
                    .border(2.dp, Color.White.copy(alpha = 0.9f), CircleShape)
                    .clickable { model.toggleSelect(item) },
            )
        }

        // Ausgewählte Elemente: Tönung, Rahmen und Häkchen
        if (isSel) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color(0x662E75B6))
                    .border(2.dp, MpdGoldLt),
            )
            Icon(
                MpdIcons.check,
                contentDescription = stringResource(Res.string.timeline_selected_mark),
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(4.dp)
                    .background(MpdGoldLt, CircleShape)
                    .padding(3.dp)
                    .size(12.dp),
                tint = Color.Black,
            )
        }
    }
}

/**
 * Festes Format von Aufnahmedaten für Überschriften und Vorlesetexte: "08.08.2022 14:35".
 */
private fun formatCaptured(iso: String): String {
    // Trägt das Datum keine Zone, ist die Uhrzeit nur geschätzt und wird mit " (*)" markiert.
    val guessed = !hatZone(iso)
    // The marker is appended after formatting, so "08.08.2022 14:35 (*)" marks a time without a
    // zone.
    return formatCapturedWall(aufnahmewanduhr(iso)) + if (guessed) " (*)" else ""
}

/** Gruppenkopf: Monatsname, dahinter das Jahr. */
private fun gruppenDatum(iso: String): String {
    // If no wall-clock time can be derived, the raw ISO string is shown as the heading.
    val w = aufnahmewanduhr(iso, ausNachModus = false) ?: return iso
    val name = when (w.monat) {
        1 -> "januar"; 2 -> "februar"; 3 -> "märz"; 4 -> "april"
        5 -> "mai"; 6 -> "juni"; 7 -> "juli"; 8 -> "august"
        // Month 12 and any value outside 1..11 both become "dezember".
        9 -> "september"; 10 -> "oktober"; 11 -> "november"; else -> "dezember"
    }
    return "$name ${w.jahr}"
}

/** Zelldatum: "14.08.25 · Do". */
private fun zellDatum(iso: String): String {
    // Same fallback as the group heading: without a wall-clock time, the raw string is shown.
    val w = aufnahmewanduhr(iso, ausNachModus = false) ?: return iso
    val tag = w.tag.toString().padStart(2, '0')
    val monat = w.monat.toString().padStart(2, '0')
    // The year is shortened to two digits, so 2005 becomes "05" after padding.
    val jahr = (w.jahr % 100).toString().padStart(2, '0')
    return "$tag.$monat.$jahr · ${wochentagKürzel(w.jahr, w.monat, w.tag)}"
}

private val WOCHENTAGE = listOf("Mo", "Di", "Mi", "Do", "Fr", "Sa", "So")

// Wochentag einer Wanduhr über die Tageszahl seit 1970 (1970-01-01 war ein Donnerstag).
private fun wochentagKürzel(jahr: Int, monat: Int, tag: Int): String {
    val tage = kotlinx.datetime.LocalDate(jahr, monat, tag).toEpochDays()
    // Day 0 (1970-01-01) must map to index 3 ("Do"), hence the +3. The outer +7 and second % 7
    // keep dates before 1970 in 0..6: 1969-12-31 is day -1, giving ((-1 + 3) % 7 + 7) % 7 = 2,
    // "Mi".
    val idx = (((tage + 3) % 7) + 7) % 7
    return WOCHENTAGE[idx]
}
