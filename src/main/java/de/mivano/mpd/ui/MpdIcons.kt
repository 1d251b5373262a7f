/*
 * Collects the icons the screens use into one object of ImageVector values. Most entries point at
 * Material icons. The rest are built by form from SVG path strings into 24×24 solid black shapes,
 * which Icon then tints. These shapes are created when the object is first accessed, because they
 * are val initialisers. Several names share one vector, and the capitalised properties at the end
 * only forward to lower-case ones.
 */
package de.mivano.mpd.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Place
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.outlined.Star
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp

/**
 * The app's icons as ImageVectors: Material core icons where one fits, else a plain 24×24 shape.
 * Both spellings (`trash`, `Trash`) are used by the screens; they are the same vectors (the
 * capitalised getters get their own JVM names).
 */
object MpdIcons {
    /**
     * trash and delete are the same Delete vector, so either name draws an identical icon.
     */
    val trash: ImageVector = Icons.Filled.Delete
    val delete: ImageVector = Icons.Filled.Delete
    val share: ImageVector = Icons.Filled.Share
    /**
     * cross and close are both the Material Close icon.
     */
    val cross: ImageVector = Icons.Filled.Close
    val close: ImageVector = Icons.Filled.Close
    val search: ImageVector = Icons.Filled.Search
    val lockClosed: ImageVector = Icons.Filled.Lock
    /**
     * check and delivered use two different Material icons, Check and Done.
     */
    val check: ImageVector = Icons.Filled.Check
    val delivered: ImageVector = Icons.Filled.Done
    /**
     * The AutoMirrored variant flips itself in right-to-left layouts. The day tab in TrailsScreen
     * also mirrors it by hand for its forward button.
     */
    val arrowBack: ImageVector = Icons.AutoMirrored.Filled.ArrowBack
    /**
     * users is the single-figure Person icon. The multi-figure shape is people, further down.
     */
    val users: ImageVector = Icons.Filled.Person
    val play: ImageVector = Icons.Filled.PlayArrow
    val settings: ImageVector = Icons.Filled.Settings
    /**
     * star is the outlined variant and starFilled the filled one; the two differ only in fill
     * style.
     */
    val star: ImageVector = Icons.Outlined.Star
    val starFilled: ImageVector = Icons.Filled.Star
    val pin: ImageVector = Icons.Filled.Place
    /**
     * pencil and edit are both the Edit vector.
     */
    val pencil: ImageVector = Icons.Filled.Edit
    val edit: ImageVector = Icons.Filled.Edit
    val chevronDown: ImageVector = Icons.Filled.KeyboardArrowDown
    val calendar: ImageVector = Icons.Filled.DateRange
    /**
     * rotate is the Refresh icon, and RotateCw forwards to it.
     */
    val rotate: ImageVector = Icons.Filled.Refresh
    val moreVert: ImageVector = Icons.Filled.MoreVert
    val mail: ImageVector = Icons.Filled.Email
    val info: ImageVector = Icons.Filled.Info
    val plus: ImageVector = Icons.Filled.Add
    val menu: ImageVector = Icons.Filled.Menu

    /**
     * Each string is SVG path data in the 24-unit viewport that form sets up. Every M command
     * starts a new sub-path within the same path. Under even-odd fill, a sub-path lying inside
     * another one is cut out as a hole.
     */
    val link = form("link", "M2 8h9v8H2z M4 10v4h5v-4z M13 8h9v8h-9z M15 10v4h5v-4z M11 11h2v2h-2z")
    /**
     * An arc whose end point lies 0.01 units from its start draws an almost closed circle. An SVG
     * arc with identical start and end points would be dropped.
     */
    val tour = form("tour", "M4 18a2 2 0 1 0 0.01 0z M20 4a2 2 0 1 0 0.01 0z M4 17l6-6 4 3 6-9 1 1-7 10-4-3-5 5z")
    val map = form("map", "M2 5l6-2 8 3 6-2v15l-6 2-8-3-6 2z M9 6v11l6 2V8z")
    val folder = form("folder", "M2 5h8l2 2h10v13H2z")
    val barChart = form("barChart", "M3 13h4v8H3z M10 8h4v13h-4z M17 3h4v18h-4z")
    val inbox = form("inbox", "M3 4h18v16H3z M5 6v7h4l1 2h4l1-2h4V6z")
    /**
     * This draws a full circle as two half arcs, going down the diameter and back. It is the
     * alternative to the 0.01 offset used above.
     */
    val history = form("history", "M12 3a9 9 0 1 1 0 18 9 9 0 1 1 0-18z M11 7v6l5 3 1-1.5-4-2.5V7z")
    val compass = form("compass", "M12 2a10 10 0 1 1 0 20 10 10 0 1 1 0-20z M12 5l-3 7 3 7 3-7z")
    val cloudOff = form("cloudOff", "M6 19a5 5 0 0 1 0-10 7 7 0 0 1 13 2 4 4 0 0 1 0 8z M4 3l17 17-1.4 1.4-17-17z")
    val cloudUpload = form("cloudUpload", "M6 19a5 5 0 0 1 0-10 7 7 0 0 1 13 2 4 4 0 0 1 0 8z M12 8l-4 4h3v4h2v-4h3z")
    val albumsGrid = form("albumsGrid", "M3 3h8v8H3z M13 3h8v8h-8z M3 13h8v8H3z M13 13h8v8h-8z")
    val people = form("people", "M8 4a3 3 0 1 1 0 6 3 3 0 1 1 0-6z M16 4a3 3 0 1 1 0 6 3 3 0 1 1 0-6z M1 19c0-4 3-7 7-7s7 3 7 7z M17 12c3 0 6 3 6 7h-6z")
    /**
     * The sweep flag 0 in the first arc draws that arc counter-clockwise, unlike the circles
     * above.
     */
    val palette = form("palette", "M12 2a10 10 0 1 0 0 20c2 0 2-2 1-3s0-3 2-3h3c2 0 4-2 4-4 0-6-5-10-10-10z M7 9a1.5 1.5 0 1 1 0 3 1.5 1.5 0 1 1 0-3z M12 5a1.5 1.5 0 1 1 0 3 1.5 1.5 0 1 1 0-3z")
    val image = form("image", "M3 4h18v16H3z M5 6v10l5-5 4 4 2-2 3 3V6z")
    val photos = form("photos", "M6 2h16v14H6z M2 6h2v14h14v2H2z")
    val download = form("download", "M11 3h2v10l4-4 1.4 1.4L12 16.8 5.6 10.4 7 9l4 4z M4 19h16v2H4z")
    val crop = form("crop", "M6 2h2v14h14v2h-4v4h-2v-4H6z M10 6h8v8h-2V8h-6z")
    val book = form("book", "M4 3h13a3 3 0 0 1 3 3v15H7a3 3 0 0 1-3-3z M7 17v2h11v-2z")
    val textT = form("textT", "M4 4h16v4h-2V6h-5v13h2v2H9v-2h2V6H6v2H4z")
    val smartphone = form("smartphone", "M6 1h12v22H6z M8 4v14h8V4z")
    val separatorLine = form("separatorLine", "M2 11h20v2H2z")
    val qrCode = form("qrCode", "M3 3h8v8H3z M13 3h8v8h-8z M3 13h8v8H3z M13 13h3v3h-3z M18 18h3v3h-3z M16 16h2v2h-2z")
    /**
     * Two separate sub-paths that do not overlap are both filled; even-odd only cuts where shapes
     * nest.
     */
    val pause = form("pause", "M6 4h4v16H6z M14 4h4v16h-4z")
    val mountain = form("mountain", "M1 20l8-13 5 7 3-4 6 10z")
    val language = form("language", "M12 2a10 10 0 1 1 0 20 10 10 0 1 1 0-20z M4 11v2h16v-2z")
    val key = form("key", "M7 7a5 5 0 1 1 0 10 5 5 0 1 1 0-10z M11 11h11v3h-2v3h-3v-3h-6z")
    val flipH = form("flipH", "M11 2h2v20h-2z M9 6v12L3 18z M15 6l6 12h-6z")
    val flipV = form("flipV", "M2 11h20v2H2z M6 9h12L6 3z M6 15h12l-12 6z")
    val document = form("document", "M5 2h10l5 5v15H5z M8 11v2h9v-2z M8 15v2h9v-2z")
    val copy = form("copy", "M8 2h13v15H8z M3 7h3v12h11v3H3z")
    val chat = form("chat", "M2 3h20v14H8l-6 5z")
    /**
     * The same near-closed arc trick appears here inside a larger outline, so the circle becomes a
     * hole.
     */
    val camera = form("camera", "M2 6h5l2-3h6l2 3h5v14H2z M12 8a4.5 4.5 0 1 0 0.01 0z")
    val audio = form("audio", "M9 3h11v4H11v10a3.5 3.5 0 1 1-2-3z")
    val video = form("video", "M2 5h14v14H2z M17 10l5-4v12l-5-4z")
    val maximize = form("maximize", "M3 3h7v2H5v5H3z M14 3h7v7h-2V5h-5z M3 14h2v5h5v2H3z M19 14h2v7h-7v-2h5z")

    /**
     * Without its own JVM name, the getter of Trash would also compile to getTrash and clash with
     * the getter of trash. Each capitalised property therefore gets a distinct name ending in
     * Gross.
     */
    @get:JvmName("getTrashGross") val Trash get() = trash
    @get:JvmName("getShareGross") val Share get() = share
    @get:JvmName("getCrossGross") val Cross get() = cross
    @get:JvmName("getFolderGross") val Folder get() = folder
    @get:JvmName("getVideoGross") val Video get() = video
    /**
     * RotateCw is the one capitalised name whose target has a different name: it forwards to
     * rotate.
     */
    @get:JvmName("getRotateCwGross") val RotateCw get() = rotate
    @get:JvmName("getPlusGross") val Plus get() = plus
    @get:JvmName("getMenuGross") val Menu get() = menu
    @get:JvmName("getMaximizeGross") val Maximize get() = maximize
    @get:JvmName("getLinkGross") val Link get() = link
    @get:JvmName("getInfoGross") val Info get() = info
    @get:JvmName("getDocumentGross") val Document get() = document
    @get:JvmName("getCameraGross") val Camera get() = camera
    @get:JvmName("getAudioGross") val Audio get() = audio

    /** One solid 24×24 shape from SVG path data; inner sub-paths cut holes (even-odd). */
    private fun form(name: String, pfad: String): ImageVector =
        ImageVector.Builder(name, 24.dp, 24.dp, 24f, 24f)
            .addPath(addPathNodes(pfad), pathFillType = PathFillType.EvenOdd, fill = SolidColor(Color.Black))
            .build()
}
