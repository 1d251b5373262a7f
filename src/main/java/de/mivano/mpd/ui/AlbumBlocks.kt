/*
 * Turns an album's element list into display blocks and draws them with Compose. buildBlocks
 * groups consecutive photos and videos that have thumbnails into justified rows of shared height,
 * and turns every other element into a generic block; the block composables then render each kind.
 * Photo tiles and generic blocks both go through DragTileBox with vm.moveElement as the drop
 * handler, and in edit mode they overlay the same lock, delete and remove buttons. Edit state is
 * read from AppViewModel (isEditMode, editingElementId, editingLinkId); text drafts stay local
 * until OK commits them, while separator labels are written through on each keystroke.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.Canvas
import androidx.compose.ui.geometry.Offset
import coil3.ImageLoader
import coil3.compose.AsyncImage
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.MpdHttpException
import de.mivano.mpd.api.PdxElement
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.companion_apply_hint
import de.mivano.mpd.shared.res.companion_err_connection
import de.mivano.mpd.shared.res.companion_err_empty
import de.mivano.mpd.shared.res.companion_err_no_suggestions
import de.mivano.mpd.shared.res.companion_err_not_configured
import de.mivano.mpd.shared.res.companion_err_too_long
import de.mivano.mpd.shared.res.companion_thinking
import de.mivano.mpd.shared.res.companion_title
import de.mivano.mpd.shared.res.document_tap_open
import de.mivano.mpd.shared.res.lock_private
import de.mivano.mpd.shared.res.lock_public
import de.mivano.mpd.shared.res.sep_label_placeholder
import de.mivano.mpd.shared.res.style_default
import de.mivano.mpd.shared.res.style_heading
import de.mivano.mpd.shared.res.style_info
import de.mivano.mpd.shared.res.style_note
import de.mivano.mpd.shared.res.style_quote
import de.mivano.mpd.shared.res.sep_bold
import de.mivano.mpd.shared.res.sep_dashed
import de.mivano.mpd.shared.res.sep_dots
import de.mivano.mpd.shared.res.sep_line
import de.mivano.mpd.shared.res.sep_space
import de.mivano.mpd.shared.res.text_md_hint
import de.mivano.mpd.shared.res.text_placeholder
import de.mivano.mpd.shared.res.view_not_yet
import de.mivano.mpd.ui.theme.Mpd
import org.jetbrains.compose.resources.StringResource
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource

/** Ein Element, das im Bearbeiten-Modus aus dem Album genommen werden soll. */
internal data class UnifiedMemberInfo(val id: String)

/**
 * Gap in dp between tiles of a row, and, halved, above and below each row; buildBlocks subtracts
 * it from the width so that row tiles plus gaps add up to exactly breiteDp.
 */
private const val LUECKE = 4f

/**
 * Teilt die Elemente in Anzeige-Blöcke: aufeinanderfolgende Fotos/Videos werden zu Reihen
 * gleicher Höhe auf [breiteDp] gesetzt (Zielhöhe [zielHoeheDp]), alles andere wird ein Einzelblock.
 * Gesperrte Elemente fallen außerhalb des Bearbeitens weg, wenn [zeigeGesperrte] aus ist.
 */
internal fun buildBlocks(
    elements: List<PdxElement>, breiteDp: Float, zeigeGesperrte: Boolean, zielHoeheDp: Float = 180f,
): List<Block> {
    // Blocks are appended in element order, so the result keeps the album's sequence.
    val out = ArrayList<Block>()
    // Pending media row, filled until it would reach the width at target height and then flushed
    // by reiheSetzen.
    val reihe = ArrayList<PdxElement>()
    fun reiheSetzen(letzte: Boolean) {
        if (reihe.isEmpty()) return
        val summe = reihe.sumOf { it.aspectRatio.toDouble() }.toFloat()
        // The height is chosen so that the widths aspectRatio*height fill the width exactly: width
        // 360, ratios 1.5 and 1.0 give (360-4)/2.5 = 142.4, so the widths are 213.6 and 142.4, and
        // 213.6+4+142.4 = 360.
        val hoehe = (breiteDp - LUECKE * (reihe.size - 1)) / summe
        if (reihe.size == 1) {
            // A lone photo is capped at 1.2 times the width: width 360 and ratio 0.5 would give
            // 720, which is cut to 432.
            out += Block.SinglePhoto(reihe[0], minOf(hoehe, breiteDp * 1.2f))
        } else {
            // Eine unvollständige letzte Reihe wird nicht über die Zielhöhe hinaus aufgezogen.
            val h = if (letzte) minOf(hoehe, zielHoeheDp) else hoehe
            out += Block.PhotoRow(reihe.map { RowItem(it, it.aspectRatio * h) }, h)
        }
        // Clearing the row lets the next flush start empty; a second call right after returns
        // early at the isEmpty check.
        reihe.clear()
    }
    for (e in elements) {
        // Hidden locked elements are skipped without flushing, so the media on either side of them
        // can share one row.
        if (e.locked && !zeigeGesperrte) continue
        // Photos and videos without thumbnails fall to the else branch and become generic blocks.
        if ((e.type == "photo" || e.type == "video") && e.thumbnails != null) {
            reihe += e
            val summe = reihe.sumOf { it.aspectRatio.toDouble() }.toFloat()
            // The row is flushed as full once it would reach the width at target height: width
            // 360, target 180, ratios 1.5 then 1.0 give 2.5*180+4 = 454 >= 360, so it is flushed
            // at 142.4. A full row's height is therefore never above the target.
            if (summe * zielHoeheDp + LUECKE * (reihe.size - 1) >= breiteDp) reiheSetzen(false)
        } else {
            // A non-media element ends the pending row as a last row, so a short row before it is
            // capped at the target height and not stretched to the full width.
            reiheSetzen(true)
            out += Block.Generic(e)
        }
    }
    // Flushes whatever media trail the list, also as a last row.
    reiheSetzen(true)
    return out
}

@Composable
internal fun PhotoRowBlock(
    vm: AppViewModel, block: Block.PhotoRow, imageLoader: ImageLoader, drag: AlbumDragState,
    onRemove: (UnifiedMemberInfo) -> Unit,
) {
    // The spacing equals LUECKE, matching the gaps that buildBlocks subtracted, so the fixed tile
    // widths fill the row.
    Row(Modifier.padding(vertical = LUECKE.dp / 2), horizontalArrangement = Arrangement.spacedBy(LUECKE.dp)) {
        for (item in block.items) {
            MedienKachel(vm, item.elem, imageLoader, drag, onRemove, true,
                Modifier.width(item.widthDp.dp).height(block.heightDp.dp))
        }
    }
}

@Composable
internal fun SinglePhotoBlock(
    vm: AppViewModel, block: Block.SinglePhoto, imageLoader: ImageLoader, drag: AlbumDragState,
    onRemove: (UnifiedMemberInfo) -> Unit,
) {
    // A null height leaves the tile with full width and no fixed height; buildBlocks itself always
    // supplies a height.
    val h = block.heightDp
    MedienKachel(vm, block.elem, imageLoader, drag, onRemove, false,
        Modifier.padding(vertical = LUECKE.dp / 2).fillMaxWidth().then(if (h != null) Modifier.height(h.dp) else Modifier))
}

/** Foto oder Video: Tippen öffnet Lightbox bzw. Player; im Bearbeiten ziehbar und entfernbar. */
@Composable
private fun MedienKachel(
    vm: AppViewModel, elem: PdxElement, imageLoader: ImageLoader, drag: AlbumDragState,
    onRemove: (UnifiedMemberInfo) -> Unit, horizontal: Boolean, modifier: Modifier,
) {
    val edit = vm.isEditMode
    // The drop callback hands the dragged element, the target and the before/after flag straight
    // to moveElement.
    DragTileBox(drag, elem, edit, horizontal, onDrop = { von, ziel, davor -> vm.moveElement(von, ziel, davor) }, modifier) {
        // The model is baseUrl plus the medium thumbnail path, or just baseUrl when there are no
        // thumbnails.
        AsyncImage(
            model = vm.baseUrl + (elem.thumbnails?.m ?: ""),
            contentDescription = elem.file,
            imageLoader = imageLoader,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(4.dp)).clickable {
                // A video opens the player; a photo opens the lightbox at the index from
                // photoIndexOf, and nothing happens if that index is null.
                if (elem.type == "video") vm.openVideo(elem) else vm.photoIndexOf(elem)?.let { vm.openLightbox(it) }
            },
        )
        // Children of the box are drawn in order, so these icons sit over the image and the edit
        // buttons come last, on top.
        if (elem.type == "video") Icon(MpdIcons.play, null, Modifier.align(Alignment.Center).size(40.dp), tint = Color.White)
        if (elem.locked) Icon(MpdIcons.lockClosed, null, Modifier.align(Alignment.BottomStart).padding(4.dp).size(14.dp), tint = Color.White)
        if (edit) BearbeitenKnoepfe(vm, elem, onRemove)
    }
}

/** Entfernen (×), Sperren und Datei löschen — oben rechts über einem Element. */
@Composable
private fun BoxScope.BearbeitenKnoepfe(vm: AppViewModel, elem: PdxElement, onRemove: (UnifiedMemberInfo) -> Unit) {
    // Declared on BoxScope so the button row can align to the top end of the enclosing tile.
    Row(Modifier.align(Alignment.TopEnd).padding(4.dp), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        val rund = Modifier.size(24.dp).clip(CircleShape).background(Color(0x99000000))
        // The lock toggle is always shown in edit mode; its description names the current state
        // and the icon turns gold while locked.
        Box(rund.clickable { vm.toggleLocked(elem.id) }, contentAlignment = Alignment.Center) {
            Icon(MpdIcons.lockClosed, stringResource(if (elem.locked) Res.string.lock_private else Res.string.lock_public),
                Modifier.size(14.dp), tint = if (elem.locked) MpdGoldLt else Color.White)
        }
        // The delete-file button appears only for elements with a file; removing from the album
        // below is a separate action.
        if (elem.file != null) Box(rund.clickable { vm.requestDeleteFile(elem) }, contentAlignment = Alignment.Center) {
            `ComposableSingletons$AlbumEditUiKt`.deleteFileButtonIcon()
        }
        // Removal is passed to the caller's onRemove with only the element id.
        Box(rund.clickable { onRemove(UnifiedMemberInfo(elem.id)) }, contentAlignment = Alignment.Center) {
            `ComposableSingletons$AlbumEditUiKt`.removeIcon()
        }
    }
}

/** Alles außer Foto-Reihen: Text, Trenner, Link, Karte, Tour, Audio, Dokument, Video ohne Bild. */
@Composable
internal fun GenericBlock(
    vm: AppViewModel, elem: PdxElement, imageLoader: ImageLoader, drag: AlbumDragState,
    onRemove: (UnifiedMemberInfo) -> Unit,
) {
    val edit = vm.isEditMode
    DragTileBox(drag, elem, edit, false, onDrop = { von, ziel, davor -> vm.moveElement(von, ziel, davor) },
        Modifier.fillMaxWidth()) {
        // The 28dp top padding in edit mode equals the 24dp buttons plus their 4dp padding, so
        // they do not cover the content.
        Column(Modifier.fillMaxWidth().padding(top = if (edit) 28.dp else 0.dp)) {
            // A video reaches this when it has no thumbnails and is shown as a tappable file name;
            // unknown types get a placeholder text.
            when (elem.type) {
                "text" -> TextElement(vm, elem)
                "separator" -> TrennerElement(vm, elem)
                "link" -> LinkElement(vm, elem)
                "map" -> MapElementBlock(elem)
                "tour" -> TourElementBlock(vm, elem, imageLoader)
                "audio" -> AudioElementBlock(vm, elem)
                "document" -> DokumentElement(vm, elem, imageLoader)
                "video" -> Text(elem.file ?: "", Modifier.clickable { vm.openVideo(elem) }.padding(12.dp), color = Mpd.colors.blue)
                else -> Text(stringResource(Res.string.view_not_yet), Modifier.padding(12.dp), color = Mpd.colors.muted)
            }
        }
        if (edit) BearbeitenKnoepfe(vm, elem, onRemove)
    }
}

/**
 * Style keys stored via setTextStyle, paired with their chip labels, in the order the chips
 * appear.
 */
private val TEXT_STILE: List<Pair<String, StringResource>> = listOf(
    "default" to Res.string.style_default, "heading" to Res.string.style_heading, "quote" to Res.string.style_quote,
    "note" to Res.string.style_note, "info" to Res.string.style_info,
)

@Composable
private fun TextElement(vm: AppViewModel, elem: PdxElement) {
    val c = Mpd.colors
    // Only the element whose id equals editingElementId shows the editor; all others render
    // read-only below.
    if (vm.editingElementId == elem.id) {
        // Drafts are keyed by element id, so they are seeded once and are not reset when elem.text
        // changes while the same element is edited.
        var text by remember(elem.id) { mutableStateOf(elem.text ?: "") }
        var quelle by remember(elem.id) { mutableStateOf(elem.source ?: "") }
        Column(Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
            OutlinedTextField(text, { text = it }, Modifier.fillMaxWidth(),
                placeholder = { Text(stringResource(Res.string.text_placeholder)) }, minLines = 3)
            Text(stringResource(Res.string.text_md_hint), color = c.muted, fontSize = 11.sp)
            Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                // A null style counts as default; chip taps set the style at once, without waiting
                // for OK.
                for ((key, label) in TEXT_STILE) FilterChip((elem.style ?: "default") == key,
                    { vm.setTextStyle(elem.id, key) }, { Text(stringResource(label), fontSize = 11.sp) })
            }
            // The source field appears only for quotes, and its draft is committed only while the
            // style is still quote.
            if (elem.style == "quote") OutlinedTextField(quelle, { quelle = it }, Modifier.fillMaxWidth(),
                label = `ComposableSingletons$AlbumEditUiKt`.textSourceLabel)
            // The companion works on the current draft; applying a suggestion replaces the whole
            // draft.
            Schreibhilfe(vm, text) { text = it }
            Row {
                // Appends the first entry of EMOJI_SET to the draft.
                TextButton({ text += EMOJI_SET.first() }, content = `ComposableSingletons$AlbumEditUiKt`.emojiButtonLabel)
                Spacer(Modifier.weight(1f))
                // OK commits the text, then the quote source, and only then closes the editor, so
                // the drafts are saved before the editor leaves composition.
                TextButton({
                    vm.commitTextEdit(elem.id, text)
                    if (elem.style == "quote") vm.setQuoteSource(elem.id, quelle)
                    vm.closeTextEdit()
                }, content = `ComposableSingletons$AlbumEditUiKt`.okLabel)
            }
        }
        return
    }
    val text = elem.text.orEmpty()
    // Tapping the shown text opens the editor only in edit mode; otherwise the click is disabled.
    val mod = Modifier.fillMaxWidth().clickable(enabled = vm.isEditMode) { vm.startTextEdit(elem.id) }
    when (elem.style) {
        "heading" -> Text(mdLight(text), mod.padding(top = 16.dp, bottom = 6.dp), color = c.text, fontSize = 22.sp,
            fontWeight = FontWeight.Bold, fontFamily = Mpd.fonts.serif)
        "quote" -> Row(mod.padding(vertical = 10.dp).height(IntrinsicSize.Min)) {
            Box(Modifier.width(3.dp).fillMaxHeight().background(c.gold))
            Column(Modifier.padding(start = 12.dp)) {
                Text(mdLight(text), color = c.text, fontSize = 17.sp, fontStyle = FontStyle.Italic, fontFamily = Mpd.fonts.serif)
                elem.source?.let { Text("— $it", color = c.muted, fontSize = 13.sp) }
            }
        }
        "note", "info" -> Text(mdLight(text), mod.padding(vertical = 8.dp).clip(RoundedCornerShape(8.dp))
            .background(if (elem.style == "info") c.bluePale else c.surfaceAlt).padding(12.dp), color = c.text, fontSize = 15.sp)
        else -> Text(mdLight(text.ifEmpty { if (vm.isEditMode) "…" else "" }), mod.padding(vertical = 8.dp),
            color = c.text, fontSize = 16.sp, lineHeight = 24.sp, fontFamily = Mpd.fonts.serif)
    }
}

private val TRENNER_STILE: List<Pair<String, StringResource>> = listOf(
    "line" to Res.string.sep_line, "dashed" to Res.string.sep_dashed, "dots" to Res.string.sep_dots,
    "bold" to Res.string.sep_bold, "space" to Res.string.sep_space,
)

@Composable
private fun TrennerElement(vm: AppViewModel, elem: PdxElement) {
    val c = Mpd.colors
    // A missing style is drawn and selected as "line".
    val stil = elem.style ?: "line"
    Column(Modifier.fillMaxWidth().padding(vertical = 14.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        // The space style draws no line, only a 16dp gap.
        if (stil != "space") Canvas(Modifier.fillMaxWidth().height(4.dp)) {
            val y = size.height / 2
            // Dashed uses 18-on/10-off segments and dots 3-on/12-off in px; other styles draw a
            // solid line, 4dp thick for bold and 1dp otherwise.
            val effekt = when (stil) {
                "dashed" -> PathEffect.dashPathEffect(floatArrayOf(18f, 10f))
                "dots" -> PathEffect.dashPathEffect(floatArrayOf(3f, 12f))
                else -> null
            }
            drawLine(c.border, Offset(0f, y), Offset(size.width, y), if (stil == "bold") 4.dp.toPx() else 1.dp.toPx(), pathEffect = effekt)
        } else Spacer(Modifier.height(16.dp))
        // The saved label is shown in edit mode as well, above its edit field.
        elem.label?.let { Text(it, color = c.muted, fontSize = 13.sp, modifier = Modifier.padding(top = 4.dp)) }
        if (vm.isEditMode) {
            var label by remember(elem.id) { mutableStateOf(elem.label ?: "") }
            // Unlike text elements, each keystroke is written to the view model right away; the
            // local state only keeps the field responsive.
            OutlinedTextField(label, { label = it; vm.setSeparatorLabel(elem.id, it) }, Modifier.fillMaxWidth(),
                placeholder = { Text(stringResource(Res.string.sep_label_placeholder)) }, singleLine = true)
            Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                for ((key, name) in TRENNER_STILE) FilterChip(stil == key, { vm.setSeparatorStyle(elem.id, key) },
                    { Text(stringResource(name), fontSize = 11.sp) })
            }
        }
    }
}

@Composable
private fun LinkElement(vm: AppViewModel, elem: PdxElement) {
    val c = Mpd.colors
    val uri = LocalUriHandler.current
    // In edit mode a tap selects the link for editing instead of opening it; any exception from
    // openUri is swallowed.
    Column(Modifier.fillMaxWidth().padding(vertical = 8.dp).clip(RoundedCornerShape(10.dp)).background(c.surface)
        .clickable { if (vm.isEditMode) vm.editingLinkId = elem.id else elem.url?.let { runCatching { uri.openUri(it) } } }
        .padding(12.dp)) {
        // The title falls back to the url, then to an empty string.
        IconLabel(MpdIcons.link, elem.title ?: elem.url ?: "", c.blue, 15.sp)
        elem.note?.let { Text(it, color = c.muted, fontSize = 13.sp) }
        // The url is repeated as a small line only when a title exists, since otherwise it is
        // already the heading.
        if (elem.title != null) elem.url?.let { Text(it, color = c.muted, fontSize = 11.sp, maxLines = 1) }
    }
}

@Composable
private fun DokumentElement(vm: AppViewModel, elem: PdxElement, imageLoader: ImageLoader) {
    val c = Mpd.colors
    // Opening the PDF is disabled in edit mode so taps there do not leave the album.
    Row(Modifier.fillMaxWidth().padding(vertical = 8.dp).clip(RoundedCornerShape(10.dp)).background(c.surface)
        .clickable(enabled = !vm.isEditMode) { vm.openPdf(elem) }.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
        // A blank preview path counts as missing, and the document icon is shown instead.
        val vorschau = elem.thumbnails?.sm?.takeIf { it.isNotBlank() }
        if (vorschau != null) AsyncImage(vm.baseUrl + vorschau, null, imageLoader,
            Modifier.size(48.dp).clip(RoundedCornerShape(4.dp)), contentScale = ContentScale.Crop)
        else Icon(MpdIcons.document, null, Modifier.size(32.dp), tint = c.blue)
        Column(Modifier.padding(start = 12.dp).weight(1f)) {
            Text(elem.title ?: elem.file ?: "", color = c.text, fontSize = 15.sp)
            Text(stringResource(Res.string.document_tap_open), color = c.muted, fontSize = 12.sp)
        }
    }
}

/**
 * Schreib-Begleiter (vom Server vermittelte KI): holt zum Text Vorschläge; Antippen übernimmt einen.
 * Nur sichtbar, wenn der Server ihn anbietet.
 */
@Composable
private fun Schreibhilfe(vm: AppViewModel, text: String, onApply: (String) -> Unit) {
    // Keyed on Unit, so pruefeCompanion runs once each time this enters composition.
    LaunchedEffect(Unit) { vm.pruefeCompanion() }
    // Anything but true, including a still unknown null, hides the companion.
    if (vm.companionEnabled != true) return
    val c = Mpd.colors
    val scope = rememberCoroutineScope()
    var denkt by remember { mutableStateOf(false) }
    var vorschlaege by remember { mutableStateOf<List<String>>(emptyList()) }
    var fehler by remember { mutableStateOf<StringResource?>(null) }
    TextButton({
        // Blank text sets an error without sending a request.
        if (text.isBlank()) { fehler = Res.string.companion_err_empty; return@TextButton }
        // Setting denkt disables the button until the request ends, and clears any earlier error.
        denkt = true; fehler = null
        scope.launch {
            // A successful result replaces earlier suggestions; an empty list also shows the
            // no-suggestions error.
            runCatching { vm.api.companionSuggest(vm.baseUrl, text) }
                .onSuccess { vorschlaege = it; if (it.isEmpty()) fehler = Res.string.companion_err_no_suggestions }
                .onFailure { e ->
                    fehler = when {
                        // 413 maps to text too long; 501, 503 or a missing route map to not
                        // configured; every other failure counts as a connection error.
                        e is MpdHttpException && e.code == 413 -> Res.string.companion_err_too_long
                        e is MpdHttpException && (e.code == 501 || e.code == 503 || e.routeMissing) -> Res.string.companion_err_not_configured
                        else -> Res.string.companion_err_connection
                    }
                }
            // Runs after both success and failure, so the button is enabled again either way.
            denkt = false
        }
    }, enabled = !denkt) { IconLabel(MpdIcons.chat, stringResource(if (denkt) Res.string.companion_thinking else Res.string.companion_title)) }
    fehler?.let { Text(stringResource(it), color = MpdRed, fontSize = 12.sp) }
    if (vorschlaege.isNotEmpty()) {
        Text(stringResource(Res.string.companion_apply_hint), color = c.muted, fontSize = 11.sp)
        // Tapping a suggestion hands it to onApply and clears the list.
        for (v in vorschlaege) Text(v, Modifier.fillMaxWidth().padding(vertical = 4.dp).clip(RoundedCornerShape(8.dp))
            .background(c.surfaceAlt).clickable { onApply(v); vorschlaege = emptyList() }.padding(8.dp), color = c.text, fontSize = 14.sp)
    }
}
