/*
 * Shows the Trails module in four tabs. These are a day view with route map, visits, activities
 * and export; a yearly heatmap; a list of frequent places with renaming; and management of
 * recording level, devices, sources, point store and archive. Each tab fetches its own data from
 * vm.api in a LaunchedEffect. That effect is keyed on the tab's inputs or on a reload counter that
 * actions bump after a change. TrailsScreen holds the selected date so the places tab can jump to
 * a day. The internal helpers let the action functions read and write the tabs' MutableState
 * holders.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.MpdHttpException
import de.mivano.mpd.api.TrailArchiveResponse
import de.mivano.mpd.api.TrailDay
import de.mivano.mpd.api.TrailDevice
import de.mivano.mpd.api.TrailDeviceCreated
import de.mivano.mpd.api.TrailHeatmap
import de.mivano.mpd.api.TrailPlace
import de.mivano.mpd.api.TrailSource
import de.mivano.mpd.api.TrailStatus
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.common_cancel
import de.mivano.mpd.shared.res.err_generic
import de.mivano.mpd.shared.res.module_trails_name
import de.mivano.mpd.shared.res.trails_act_bus
import de.mivano.mpd.shared.res.trails_act_car
import de.mivano.mpd.shared.res.trails_act_cycling
import de.mivano.mpd.shared.res.trails_act_ferry
import de.mivano.mpd.shared.res.trails_act_flight
import de.mivano.mpd.shared.res.trails_act_motorcycle
import de.mivano.mpd.shared.res.trails_act_running
import de.mivano.mpd.shared.res.trails_act_sailing
import de.mivano.mpd.shared.res.trails_act_ski
import de.mivano.mpd.shared.res.trails_act_still
import de.mivano.mpd.shared.res.trails_act_subway
import de.mivano.mpd.shared.res.trails_act_train
import de.mivano.mpd.shared.res.trails_act_tram
import de.mivano.mpd.shared.res.trails_act_vehicle
import de.mivano.mpd.shared.res.trails_act_walking
import de.mivano.mpd.shared.res.trails_act_way
import de.mivano.mpd.shared.res.trails_activities
import de.mivano.mpd.shared.res.trails_all_years
import de.mivano.mpd.shared.res.trails_archive_empty
import de.mivano.mpd.shared.res.trails_archive_files
import de.mivano.mpd.shared.res.trails_archive_intro
import de.mivano.mpd.shared.res.trails_archive_rebuild
import de.mivano.mpd.shared.res.trails_archive_running
import de.mivano.mpd.shared.res.trails_archive_title
import de.mivano.mpd.shared.res.trails_archive_zip
import de.mivano.mpd.shared.res.trails_back_today
import de.mivano.mpd.shared.res.trails_close
import de.mivano.mpd.shared.res.trails_day_empty
import de.mivano.mpd.shared.res.trails_derive_now
import de.mivano.mpd.shared.res.trails_deriving
import de.mivano.mpd.shared.res.trails_dev_add
import de.mivano.mpd.shared.res.trails_dev_create
import de.mivano.mpd.shared.res.trails_dev_default_name
import de.mivano.mpd.shared.res.trails_dev_empty
import de.mivano.mpd.shared.res.trails_dev_id
import de.mivano.mpd.shared.res.trails_dev_intro
import de.mivano.mpd.shared.res.trails_dev_name
import de.mivano.mpd.shared.res.trails_dev_no_token
import de.mivano.mpd.shared.res.trails_dev_remove
import de.mivano.mpd.shared.res.trails_dev_remove_body
import de.mivano.mpd.shared.res.trails_dev_remove_title
import de.mivano.mpd.shared.res.trails_dev_seen
import de.mivano.mpd.shared.res.trails_dev_setup_intro
import de.mivano.mpd.shared.res.trails_heat_no_points
import de.mivano.mpd.shared.res.trails_heat_truncated
import de.mivano.mpd.shared.res.trails_last
import de.mivano.mpd.shared.res.trails_no_places
import de.mivano.mpd.shared.res.trails_not_derived
import de.mivano.mpd.shared.res.trails_ot_address
import de.mivano.mpd.shared.res.trails_ot_password
import de.mivano.mpd.shared.res.trails_ot_token_hint
import de.mivano.mpd.shared.res.trails_ot_user
import de.mivano.mpd.shared.res.trails_place_name_cleared
import de.mivano.mpd.shared.res.trails_place_name_failed
import de.mivano.mpd.shared.res.trails_place_name_hint
import de.mivano.mpd.shared.res.trails_place_name_saved
import de.mivano.mpd.shared.res.trails_place_osm_name
import de.mivano.mpd.shared.res.trails_places_nightly
import de.mivano.mpd.shared.res.trails_points
import de.mivano.mpd.shared.res.trails_rec_genau
import de.mivano.mpd.shared.res.trails_rec_hint_genau
import de.mivano.mpd.shared.res.trails_rec_hint_normal
import de.mivano.mpd.shared.res.trails_rec_hint_sparsam
import de.mivano.mpd.shared.res.trails_rec_normal
import de.mivano.mpd.shared.res.trails_rec_sparsam
import de.mivano.mpd.shared.res.trails_rec_title
import de.mivano.mpd.shared.res.trails_source_counts
import de.mivano.mpd.shared.res.trails_sources_intro
import de.mivano.mpd.shared.res.trails_sources_title
import de.mivano.mpd.shared.res.trails_src_delete_final
import de.mivano.mpd.shared.res.trails_src_delete_title
import de.mivano.mpd.shared.res.trails_src_irreversible
import de.mivano.mpd.shared.res.trails_src_only_derived
import de.mivano.mpd.shared.res.trails_src_only_derived_body
import de.mivano.mpd.shared.res.trails_src_whole
import de.mivano.mpd.shared.res.trails_src_whole_body
import de.mivano.mpd.shared.res.trails_store_summary
import de.mivano.mpd.shared.res.trails_store_title
import de.mivano.mpd.shared.res.trails_tab_day
import de.mivano.mpd.shared.res.trails_tab_devices
import de.mivano.mpd.shared.res.trails_tab_map
import de.mivano.mpd.shared.res.trails_tab_places
import de.mivano.mpd.shared.res.trails_visit_generic
import de.mivano.mpd.shared.res.trails_visit_home
import de.mivano.mpd.shared.res.trails_visit_work
import de.mivano.mpd.shared.res.trails_visits
import de.mivano.mpd.state.Texte.t
import de.mivano.mpd.state.moduleLockedText
import de.mivano.mpd.state.serverUnreachable
import de.mivano.mpd.ui.theme.Mpd
import de.mivano.mpd.util.tagesAbschnitte
import java.io.IOException
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource
import org.osmdroid.util.BoundingBox
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.overlay.Polyline

/** Trails: Tagesroute, Heatmap, häufige Orte und die Geräte/Quellen/Archiv-Verwaltung. */
@Composable
fun TrailsScreen(vm: AppViewModel) {
    // 0 is the day tab, 1 the map, 2 places, and any other value devices. The state is plain
    // remember, so it starts at the day tab each time the screen enters composition.
    var tab by remember { mutableStateOf(0) }
    // The start date is vm.trailsDate if it parses as an ISO date, and today otherwise. An
    // unparsable string falls back to today instead of throwing. It is held here rather than in
    // TagTab so OrteTab can change it.
    val datum = remember { mutableStateOf(vm.trailsDate?.let { runCatching { LocalDate.parse(it) }.getOrNull() } ?: LocalDate.now()) }
    MpdScreen(
        backDescription = stringResource(Res.string.trails_close),
        onClose = { vm.trailsOpen = false },
        header = { ScreenTitle(stringResource(Res.string.module_trails_name)) },
    ) {
        // The order of this label list defines the indices the when below switches on.
        TabRow(tab) {
            listOf(Res.string.trails_tab_day, Res.string.trails_tab_map, Res.string.trails_tab_places, Res.string.trails_tab_devices)
                .forEachIndexed { i, label -> Tab(tab == i, { tab = i }, text = { Text(stringResource(label)) }) }
        }
        when (tab) {
            0 -> TagTab(vm, datum)
            1 -> KarteTab(vm)
            // Opening a day from a place sets the shared date and switches to the day tab. There,
            // the LaunchedEffect keyed on the date loads that day.
            2 -> OrteTab(vm) { tag -> datum.value = tag; tab = 0 }
            else -> GeraeteTab(vm)
        }
    }
}

// ---- Hilfen, die auch die Trails-Aktionen nutzen ----


/** Zeitzonen-Versatz der Systemzone an diesem Tag, in Minuten. */
internal fun tzMinutesAt(date: LocalDate): Int =
    ZoneId.systemDefault().rules.getOffset(date.atStartOfDay()).totalSeconds / 60

/**
 * Converts epoch seconds to the calendar date in the system zone, so the same timestamp can fall
 * on different dates on devices in different zones.
 */
internal fun localDateOf(ts: Long): LocalDate = Instant.ofEpochSecond(ts).atZone(ZoneId.systemDefault()).toLocalDate()

/**
 * Returns whole hours and leftover minutes, with seconds dropped. For example, 3725 gives "1 h 2
 * min" and 59 gives "0 min".
 */
internal fun humanDuration(seconds: Long): String {
    val h = seconds / 3600
    val m = (seconds % 3600) / 60
    return if (h > 0) "$h h $m min" else "$m min"
}

/**
 * Only the first character is upper-cased, so "phone" becomes "Phone". An empty string stays
 * empty.
 */
internal fun sourceLabel(source: String): String = source.replaceFirstChar { it.uppercase() }

/** Fehlertext der Trails-Aufrufe: gesperrtes Modul, Serverfehler, keine Verbindung. */
internal fun trailsErrorText(e: Throwable): String = when (e) {
    is MpdHttpException -> if (e.code == 403 || e.routeMissing) moduleLockedText("Trails") else e.detail
    is IOException -> serverUnreachable(e)
    else -> e.message ?: t(Res.string.err_generic)
}

/**
 * These accessors let code outside the composables read and write the MutableState holders without
 * delegated-property syntax. The device id is trimmed, so "  abc " becomes "abc".
 */
internal fun readAddDeviceDeviceId(state: MutableState<String>): String = state.value.trim()
/**
 * A name that is empty or only whitespace becomes null, while " Phone " becomes "Phone".
 */
internal fun readAddDeviceName(state: MutableState<String>): String? = state.value.trim().ifEmpty { null }
internal fun setAddDeviceError(state: MutableState<String?>, text: String?) { state.value = text }
internal fun setAddDeviceBusy(state: MutableState<Boolean>, busy: Boolean) { state.value = busy }
internal fun setTrailsDeleteDevice(state: MutableState<TrailDevice?>, device: TrailDevice?) { state.value = device }
/**
 * Reading the tick and writing it back plus one is what makes a LaunchedEffect keyed on the tick
 * run again.
 */
internal fun getTrailsReloadTick(state: MutableState<Int>): Int = state.value
internal fun setTrailsReloadTick(state: MutableState<Int>, tick: Int) { state.value = tick }
internal fun setTrailsDevicesTabBusy(state: MutableState<Boolean>, busy: Boolean) { state.value = busy }
internal fun readDeleteSourceWholeSource(state: MutableState<Boolean>): Boolean = state.value
internal fun setDeleteSourceBusy(state: MutableState<Boolean>, busy: Boolean) { state.value = busy }

// ---- Tag ----

private val AKTIVITAETEN: Map<String, StringResource> = mapOf(
    "bus" to Res.string.trails_act_bus, "car" to Res.string.trails_act_car, "cycling" to Res.string.trails_act_cycling,
    "ferry" to Res.string.trails_act_ferry, "flight" to Res.string.trails_act_flight,
    "motorcycle" to Res.string.trails_act_motorcycle, "running" to Res.string.trails_act_running,
    "sailing" to Res.string.trails_act_sailing, "ski" to Res.string.trails_act_ski, "still" to Res.string.trails_act_still,
    "subway" to Res.string.trails_act_subway, "train" to Res.string.trails_act_train, "tram" to Res.string.trails_act_tram,
    "vehicle" to Res.string.trails_act_vehicle, "walking" to Res.string.trails_act_walking,
)

/**
 * Formats the time as hours and minutes in the system zone. LocalTime.toString gives either HH:mm
 * or HH:mm:ss…, and take(5) keeps HH:mm in both cases.
 */
private fun uhrzeit(ts: Long): String = Instant.ofEpochSecond(ts).atZone(ZoneId.systemDefault()).toLocalTime().toString().take(5)

/**
 * Day tab. It loads the TrailDay for the shared date and shows date navigation, the route map, a
 * summary line, visits, activities and export buttons. deriving, detailError and reloadTick are
 * plain MutableState holders, so trailsDayTabDetails can update them from its coroutine.
 */
@Composable
private fun TagTab(vm: AppViewModel, datum: MutableState<LocalDate>) {
    val c = Mpd.colors
    val scope = rememberCoroutineScope()
    val dienste = LocalSystemDienste.current
    // Bumping reloadTick refetches the same date, for example after details are derived.
    val reloadTick = remember { mutableStateOf(0) }
    val deriving = remember { mutableStateOf(false) }
    val detailError = remember { mutableStateOf<String?>(null) }
    val exportBusy = remember { mutableStateOf(false) }
    var tag by remember { mutableStateOf<TrailDay?>(null) }
    var fehler by remember { mutableStateOf<String?>(null) }
    val scroll = rememberScrollState()
    // Keyed on both the date and reloadTick, so either change refetches. The offset passed is the
    // system zone's offset at the start of that day, in minutes; for example, UTC+2 gives 120.
    LaunchedEffect(datum.value, reloadTick.value) {
        // The error is cleared, but tag keeps the previous day, which stays visible until the new
        // result replaces it. A failure sets tag to null.
        fehler = null
        runCatching { vm.api.trailsDay(vm.baseUrl, datum.value.toString(), tzMinutesAt(datum.value)) }
            .onSuccess { tag = it }.onFailure { tag = null; fehler = trailsErrorText(it) }
        // Runs after every load, whether it succeeded or failed.
        resetTrailsDayScroll(scroll)
    }
    Column(Modifier.fillMaxSize().verticalScroll(scroll).padding(12.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Goes to the previous day. The forward button below reuses the same arrow, mirrored
            // with scaleX = -1.
            IconButton({ datum.value = datum.value.minusDays(1) }) { Icon(MpdIcons.arrowBack, null, tint = c.text) }
            Text(datum.value.format(DMY), Modifier.weight(1f), color = c.text, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
            // The back-to-today button appears only while another day is shown. LocalDate.now() is
            // read on each recomposition.
            if (datum.value != LocalDate.now()) TextButton({ datum.value = LocalDate.now() }) { Text(stringResource(Res.string.trails_back_today)) }
            IconButton({ datum.value = datum.value.plusDays(1) }) {
                Icon(MpdIcons.arrowBack, null, Modifier.graphicsLayer { scaleX = -1f }, tint = c.text)
            }
        }
        val d = tag
        // Order matters. An error wins over any data, null data means loading, and a day with no
        // points shows the empty text without a map.
        when {
            fehler != null -> Text(fehler!!, color = MpdRed, modifier = Modifier.padding(vertical = 24.dp))
            d == null -> LoadingCenter(Modifier.fillMaxWidth().height(120.dp))
            d.points.isEmpty() -> Text(stringResource(Res.string.trails_day_empty), color = c.muted, modifier = Modifier.padding(vertical = 24.dp))
            else -> {
                TagKarte(d)
                // Joins the counts, each with its plural form, into a line such as "120 points · 3
                // visits · 2 activities".
                Text(
                    listOf(
                        "${d.pointsTotal} " + pluralStringResource(Res.plurals.trails_points, d.pointsTotal),
                        "${d.visits.size} " + pluralStringResource(Res.plurals.trails_visits, d.visits.size),
                        "${d.activities.size} " + pluralStringResource(Res.plurals.trails_activities, d.activities.size),
                    ).joinToString(" · "),
                    color = c.muted, fontSize = 12.sp, modifier = Modifier.padding(vertical = 6.dp),
                )
                // When the day has neither visits nor activities, deriving them is offered.
                // deriving is set before launching, and the button stays disabled with the busy
                // label while it is true.
                if (d.visits.isEmpty() && d.activities.isEmpty()) {
                    Text(stringResource(Res.string.trails_not_derived), color = c.muted, fontSize = 13.sp)
                    TextButton({
                        deriving.value = true; detailError.value = null
                        scope.launch { trailsDayTabDetails(vm, datum, detailError, deriving, reloadTick) }
                    }, enabled = !deriving.value) {
                        Text(stringResource(if (deriving.value) Res.string.trails_deriving else Res.string.trails_derive_now))
                    }
                }
                // Errors from deriving show here without replacing the day that is already loaded.
                detailError.value?.let { Text(it, color = MpdRed, fontSize = 13.sp) }
                for (v in d.visits) {
                    // Label precedence is the home or work semantic first, then placeName, then
                    // city, then a generic label.
                    val ort = when (v.semantic) {
                        "home" -> stringResource(Res.string.trails_visit_home)
                        "work" -> stringResource(Res.string.trails_visit_work)
                        else -> v.placeName ?: v.city ?: stringResource(Res.string.trails_visit_generic)
                    }
                    // An en dash separates the times and two spaces precede the place, for example
                    // "08:10–09:30  Home".
                    Text("${uhrzeit(v.startTs)}–${uhrzeit(v.endTs)}  $ort", color = c.text, fontSize = 14.sp, modifier = Modifier.padding(vertical = 2.dp))
                }
                for (a in d.activities) {
                    // Activity types missing from AKTIVITAETEN fall back to the generic way label.
                    val art = AKTIVITAETEN[a.type]?.let { stringResource(it) } ?: stringResource(Res.string.trails_act_way)
                    // Distance is shown only when known, converted from metres to km with one
                    // decimal. For example, 12345 gives " · 12.3 km", with a decimal comma under a
                    // German default locale.
                    val km = a.distanceM?.let { " · %.1f km".format(it / 1000) } ?: ""
                    Text("${uhrzeit(a.startTs)}–${uhrzeit(a.endTs)}  $art$km", color = c.muted, fontSize = 13.sp,
                        modifier = Modifier.padding(vertical = 2.dp))
                }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.padding(top = 8.dp)) {
                    // One button per format, labelled GPX and GEOJSON. Both share exportBusy, so a
                    // second export cannot start while one runs. A failure resets the flag here
                    // and reports the error; trailsDayExport is given the flag itself.
                    for (format in listOf("gpx", "geojson")) TextButton({
                        exportBusy.value = true
                        scope.launch {
                            runCatching { trailsDayExport(dienste, vm, datum.value, format, exportBusy) }
                                .onFailure { exportBusy.value = false; vm.meldung(trailsErrorText(it)) }
                        }
                    }, enabled = !exportBusy.value) { IconLabel(MpdIcons.download, format.uppercase()) }
                }
            }
        }
    }
}

/** Tagesroute auf der osmdroid-Karte: Abschnitte als Linien, auf die Route gezoomt. */
@Composable
private fun TagKarte(d: TrailDay) {
    // tagesAbschnitte splits the points into sections, and this is recomputed only when the
    // TrailDay instance changes. Each section becomes its own Polyline.
    val abschnitte = remember(d) { tagesAbschnitte(d.points, d.visits) }
    // factory creates the map view once. update runs again whenever d or abschnitte change, so it
    // first removes every Polyline; without that, lines from earlier days would pile up. A single
    // point is centred at zoom 14, while several points are fitted into their bounding box with a
    // 48 px border. onRelease detaches the map when the view is discarded.
    AndroidView(
        factory = { ctx -> newMapView(ctx, false) },
        modifier = Modifier.fillMaxWidth().height(kartenHoehe()).clip(RoundedCornerShape(8.dp)),
        update = { map ->
            map.overlays.removeAll { it is Polyline }
            for (teil in abschnitte) map.overlays += Polyline(map).apply {
                // Each section entry destructures as (lat, lon) into a GeoPoint.
                setPoints(teil.map { (lat, lon) -> GeoPoint(lat, lon) })
                outlinePaint.color = PinBlueArgb
                // The stroke is 4 dp converted to pixels: at a density of 2.75 it is 11 px.
                outlinePaint.strokeWidth = 4f * map.resources.displayMetrics.density
            }
            val punkte = d.points.map { GeoPoint(it.lat, it.lon) }
            // A map view kept from the day before is laid out already: zoom at once.
            val zoomen = {
                if (punkte.size == 1) { map.controller.setZoom(14.0); map.controller.setCenter(punkte[0]) }
                else map.zoomToBoundingBox(BoundingBox.fromGeoPoints(punkte), false, 48)
            }
            if (map.isLayoutOccurred) zoomen() else map.addOnFirstLayoutListener { _, _, _, _, _ -> zoomen() }
            map.invalidate()
        },
        onRelease = { it.onDetach() },
    )
}

// ---- Karte (Heatmap) ----

@Composable
private fun KarteTab(vm: AppViewModel) {
    val c = Mpd.colors
    // null means all years. The selection starts at the current year.
    var jahr by remember { mutableStateOf<Int?>(LocalDate.now().year) }
    var heat by remember { mutableStateOf<TrailHeatmap?>(null) }
    var fehler by remember { mutableStateOf<String?>(null) }
    // Every year change clears data and error so the spinner shows, then fetches that year's
    // heatmap, or all years when jahr is null.
    LaunchedEffect(jahr) {
        heat = null; fehler = null
        runCatching { vm.api.trailsHeatmap(vm.baseUrl, jahr) }.onSuccess { heat = it }.onFailure { fehler = trailsErrorText(it) }
    }
    Column(Modifier.fillMaxSize().padding(12.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            FilterChip(jahr == null, { jahr = null }, { Text(stringResource(Res.string.trails_all_years)) })
            val jetzt = LocalDate.now().year
            // Chips for the current year and the three before it, newest first: year Y gives Y,
            // Y-1, Y-2, Y-3.
            for (j in jetzt downTo jetzt - 3) FilterChip(jahr == j, { jahr = j }, { Text("$j") })
        }
        val h = heat
        when {
            // Same order as the day tab: error, then loading, then empty, then the map.
            fehler != null -> Text(fehler!!, color = MpdRed, modifier = Modifier.padding(vertical = 24.dp))
            h == null -> LoadingCenter()
            h.cells.isEmpty() -> Text(stringResource(Res.string.trails_heat_no_points), color = c.muted, modifier = Modifier.padding(vertical = 24.dp))
            else -> {
                // h.total is narrowed to Int to pick the plural form. The truncation notice is
                // appended only when h.truncated is set.
                Text("${h.total} " + pluralStringResource(Res.plurals.trails_points, h.total.toInt()) +
                    if (h.truncated) " · " + stringResource(Res.string.trails_heat_truncated) else "",
                    color = c.muted, fontSize = 12.sp, modifier = Modifier.padding(vertical = 6.dp))
                // update swaps any existing HeatOverlay for one built from the current h. Each
                // cell is read as [lat, lon]. Zooming is registered through the first-layout
                // listener: one cell is centred at zoom 12, while several are fitted into a
                // bounding box with a 48 px border.
                AndroidView(
                    factory = { ctx -> newMapView(ctx, false) },
                    modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(8.dp)),
                    update = { map ->
                        map.overlays.removeAll { it is HeatOverlay }
                        map.overlays += HeatOverlay(h)
                        val punkte = h.cells.map { GeoPoint(it[0], it[1]) }
                        map.addOnFirstLayoutListener { _, _, _, _, _ ->
                            if (punkte.size == 1) { map.controller.setZoom(12.0); map.controller.setCenter(punkte[0]) }
                            else map.zoomToBoundingBox(BoundingBox.fromGeoPoints(punkte), false, 48)
                        }
                        map.invalidate()
                    },
                    onRelease = { it.onDetach() },
                )
            }
        }
    }
}

// ---- Orte ----

@Composable
private fun OrteTab(vm: AppViewModel, onOpenDay: (LocalDate) -> Unit) {
    val c = Mpd.colors
    val scope = rememberCoroutineScope()
    // Bumped after a successful rename so the list is fetched again.
    val reload = remember { mutableStateOf(0) }
    var orte by remember { mutableStateOf<List<TrailPlace>?>(null) }
    var fehler by remember { mutableStateOf<String?>(null) }
    // The place being renamed; while it is non-null, the dialog below is shown.
    var umbenennen by remember { mutableStateOf<TrailPlace?>(null) }
    // Keyed on reload. Success replaces orte and failure sets fehler.
    LaunchedEffect(reload.value) {
        runCatching { vm.api.trailsPlaces(vm.baseUrl) }.onSuccess { orte = it }.onFailure { fehler = trailsErrorText(it) }
    }
    val liste = orte
    // Localised "last" word plus a %s slot, handed to TrailsPlacesTabItem for each entry.
    val lastTemplate = stringResource(Res.string.trails_last) + " %s"
    LoadState(
        error = fehler, data = liste, isEmpty = { it.isEmpty() },
        errorContent = ComposableSingletonsTrailsScreenKt.errorText,
        loading = ComposableSingletonsTrailsScreenKt.loadingContent,
        empty = { ErrorCenter(stringResource(Res.string.trails_no_places), c.muted) },
    ) { places ->
        Column(Modifier.fillMaxSize()) {
            Text(stringResource(Res.string.trails_places_nightly), color = c.muted, fontSize = 11.sp, modifier = Modifier.padding(12.dp, 6.dp))
            // The item content builder is remembered on its four inputs and rebuilt only when the
            // list, the callback, the colours or the template change.
            val eintrag = remember(places, onOpenDay, c, lastTemplate) { TrailsPlacesTabItem(places, onOpenDay, c, lastTemplate) }
            LazyColumn(Modifier.fillMaxSize()) {
                // Places with a placeRef are keyed by it. Places without one are keyed as "#" plus
                // their index.
                items(places.size, key = trailsPlacesItemKey(places) { i, p -> p.placeRef ?: "#$i" },
                    contentType = trailsPlacesItemType(places)) { i ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // weight(1f) lets the entry take the free width and leaves room for the
                        // edit button.
                        Box(Modifier.weight(1f)) { eintrag(this@items, i) }
                        // Only places with a placeRef can be opened for renaming.
                        if (places[i].placeRef != null) IconButton({ umbenennen = places[i] }) {
                            Icon(MpdIcons.pencil, null, tint = c.muted)
                        }
                    }
                }
            }
        }
    }
    umbenennen?.let { ort ->
        var name by remember(ort) { mutableStateOf(ort.name ?: "") }
        // Closes the dialog first, then saves in the background. A null or blank name reports
        // cleared, any other name reports saved, and success bumps reload. It ends with Unit so
        // the lambda returns Unit and not the launched Job.
        val setzen = { neu: String? ->
            umbenennen = null
            scope.launch {
                // The empty fallback never applies here, because the dialog opens only for places
                // with a placeRef.
                runCatching { vm.api.setTrailsPlaceName(vm.baseUrl, ort.source, ort.placeRef ?: "", neu) }
                    .onSuccess {
                        vm.meldung(t(if (neu.isNullOrBlank()) Res.string.trails_place_name_cleared else Res.string.trails_place_name_saved), true)
                        reload.value++
                    }
                    .onFailure { vm.meldung(t(Res.string.trails_place_name_failed)) }
            }
            Unit
        }
        AlertDialog(
            onDismissRequest = { umbenennen = null },
            title = ComposableSingletonsTrailsScreenKt.placeRenameTitle,
            text = {
                Column {
                    // Edits a local copy prefilled from ort.name, or empty; the place itself
                    // changes only on save.
                    OutlinedTextField(name, { name = it }, placeholder = { Text(stringResource(Res.string.trails_place_name_hint)) }, singleLine = true)
                    // City shown for reference when present.
                    ort.city?.let { Text(stringResource(Res.string.trails_place_osm_name) + ": " + it, color = c.muted, fontSize = 12.sp) }
                }
            },
            confirmButton = {
                Row {
                    // Reset is offered only for custom names and sends null.
                    if (ort.custom) TextButton({ setzen(null) }, content = ComposableSingletonsTrailsScreenKt.placeNameResetLabel)
                    TextButton({ umbenennen = null }, content = ComposableSingletonsTrailsScreenKt.cancelLabel)
                    // Saves the text as typed; an empty or blank string is reported as cleared.
                    TextButton({ setzen(name) }, content = ComposableSingletonsTrailsScreenKt.saveLabel)
                }
            },
        )
    }
}

// ---- Geräte, Quellen, Archiv ----

@Composable
private fun GeraeteTab(vm: AppViewModel) {
    val c = Mpd.colors
    val scope = rememberCoroutineScope()
    val dienste = LocalSystemDienste.current
    // Passed to or bumped by the device, source and archive actions; each bump reloads all four
    // lists.
    val reloadTick = remember { mutableStateOf(0) }
    // Shared by archive rebuild and download, so neither can start while the other runs.
    val busy = remember { mutableStateOf(false) }
    val deleteDevice = remember { mutableStateOf<TrailDevice?>(null) }
    var status by remember { mutableStateOf<TrailStatus?>(null) }
    var geraete by remember { mutableStateOf<List<TrailDevice>?>(null) }
    // Starts as an empty list, not null, so the sources section shows nothing while loading.
    var quellen by remember { mutableStateOf<List<TrailSource>>(emptyList()) }
    var archiv by remember { mutableStateOf<TrailArchiveResponse?>(null) }
    var fehler by remember { mutableStateOf<String?>(null) }
    var neu by remember { mutableStateOf(false) }
    // The result of creating a device; while it is set, the setup dialog with address, user and
    // token is shown.
    var eingerichtet by remember { mutableStateOf<TrailDeviceCreated?>(null) }
    var quelleLoeschen by remember { mutableStateOf<TrailSource?>(null) }
    // The four calls run in sequence inside one runCatching. The first failure skips the rest, and
    // states already assigned keep their new values.
    LaunchedEffect(reloadTick.value) {
        fehler = null
        runCatching {
            status = vm.api.trailsStatus(vm.baseUrl)
            geraete = vm.api.trailsDevices(vm.baseUrl)
            quellen = vm.api.trailsSources(vm.baseUrl)
            archiv = vm.api.trailsArchive(vm.baseUrl)
        }.onFailure { fehler = trailsErrorText(it) }
    }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        fehler?.let { Text(it, color = MpdRed) }
        Abschnitt(stringResource(Res.string.trails_rec_title))
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // Pairs of the level key passed to waehleAufzeichnung and its label. A chip is
            // selected when vm.trailsRecordingLevel equals its key.
            for ((stufe, name) in listOf("genau" to Res.string.trails_rec_genau, "normal" to Res.string.trails_rec_normal,
                "sparsam" to Res.string.trails_rec_sparsam)) {
                FilterChip(vm.trailsRecordingLevel == stufe, { vm.waehleAufzeichnung(stufe) }, { Text(stringResource(name)) })
            }
        }
        // Any level other than genau or sparsam shows the normal hint.
        Text(stringResource(when (vm.trailsRecordingLevel) {
            "genau" -> Res.string.trails_rec_hint_genau
            "sparsam" -> Res.string.trails_rec_hint_sparsam
            else -> Res.string.trails_rec_hint_normal
        }), color = c.muted, fontSize = 12.sp)

        Abschnitt(stringResource(Res.string.trails_tab_devices))
        Text(stringResource(Res.string.trails_dev_intro), color = c.muted, fontSize = 12.sp)
        val liste = geraete
        // The spinner shows only while the list is null and there is no error. After an error, the
        // empty text shows instead.
        if (liste == null && fehler == null) LoadingCenter(Modifier.fillMaxWidth().height(60.dp), 24.dp)
        else if (liste.isNullOrEmpty()) Text(stringResource(Res.string.trails_dev_empty), color = c.muted)
        else for (g in liste) Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(g.name ?: g.deviceId, color = c.text, fontSize = 15.sp)
                // The last-seen date appears only when lastTst is known.
                val gesehen = g.lastTst?.let { stringResource(Res.string.trails_dev_seen) + " " + localDateOf(it).format(DMY) }
                // Second line: the id, the last-seen date, and a no-token notice only when
                // hasToken is false. listOfNotNull drops the parts that are missing.
                Text(listOfNotNull(g.deviceId, gesehen, if (g.hasToken) null else stringResource(Res.string.trails_dev_no_token))
                    .joinToString(" · "), color = c.muted, fontSize = 12.sp)
            }
            IconButton({ deleteDevice.value = g }) { Icon(MpdIcons.trash, stringResource(Res.string.trails_dev_remove), tint = MpdRed) }
        }
        TextButton({ neu = true }) { IconLabel(MpdIcons.plus, stringResource(Res.string.trails_dev_add)) }

        Abschnitt(stringResource(Res.string.trails_sources_title))
        Text(stringResource(Res.string.trails_sources_intro), color = c.muted, fontSize = 12.sp)
        for (q in quellen) Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(sourceLabel(q.source), color = c.text, fontSize = 15.sp)
                // Counts as points · visits · activities, then the first date, and the last date
                // after an en dash, each only when known.
                Text(stringResource(Res.string.trails_source_counts) + ": ${q.points} · ${q.visits} · ${q.activities}" +
                    (q.firstTs?.let { " · " + localDateOf(it).format(DMY) } ?: "") + (q.lastTs?.let { "–" + localDateOf(it).format(DMY) } ?: ""),
                    color = c.muted, fontSize = 12.sp)
            }
            IconButton({ quelleLoeschen = q }) { Icon(MpdIcons.trash, null, tint = MpdRed) }
        }

        Abschnitt(stringResource(Res.string.trails_store_title))
        // Shown only once status has loaded.
        status?.let { s ->
            Text(stringResource(Res.string.trails_store_summary) + ": ${s.points} " + pluralStringResource(Res.plurals.trails_points, s.points.toInt()),
                color = c.muted, fontSize = 12.sp)
        }

        Abschnitt(stringResource(Res.string.trails_archive_title))
        Text(stringResource(Res.string.trails_archive_intro), color = c.muted, fontSize = 12.sp)
        // A missing archive response counts as having no files, which also disables the download.
        val dateien = archiv?.files.orEmpty()
        if (dateien.isEmpty()) Text(stringResource(Res.string.trails_archive_empty), color = c.muted, fontSize = 12.sp)
        else {
            Text(stringResource(Res.string.trails_archive_files), color = c.text, fontSize = 13.sp)
            // Size in whole KB by integer division, so 1500 bytes shows as 1 KB.
            for (f in dateien) Text("${f.name} · ${f.bytes / 1024} KB", color = c.muted, fontSize = 12.sp)
        }
        if (busy.value) Text(stringResource(Res.string.trails_archive_running), color = c.muted, fontSize = 12.sp)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // busy is set before launching, and the rebuild action receives it together with
            // reloadTick.
            TextButton({ busy.value = true; scope.launch { rebuildTrailsArchiveAction(vm, reloadTick, busy) } }, enabled = !busy.value) {
                Text(stringResource(Res.string.trails_archive_rebuild))
            }
            // Enabled only when there are files and nothing is busy. A failure resets busy and
            // reports the error.
            TextButton({
                busy.value = true
                scope.launch {
                    runCatching { downloadTrailsArchiveAction(dienste, vm, busy) }
                        .onFailure { busy.value = false; vm.meldung(trailsErrorText(it)) }
                }
            }, enabled = !busy.value && dateien.isNotEmpty()) { IconLabel(MpdIcons.download, stringResource(Res.string.trails_archive_zip)) }
        }
        HorizontalDivider(color = c.border)
    }

    // Confirm launches deleteTrailDeviceAction with the dialog state and reloadTick. The dialog
    // stays open until deleteDevice is set back to null.
    deleteDevice.value?.let { g ->
        AlertDialog(
            onDismissRequest = { deleteDevice.value = null },
            title = { Text(stringResource(Res.string.trails_dev_remove_title)) },
            text = { Text(stringResource(Res.string.trails_dev_remove_body)) },
            confirmButton = { TextButton({ scope.launch { deleteTrailDeviceAction(vm, g, deleteDevice, reloadTick) } }) {
                Text(stringResource(Res.string.trails_dev_remove), color = MpdRed) } },
            dismissButton = { TextButton({ deleteDevice.value = null }, content = trailsDeviceRemoveCancelLabel) },
        )
    }
    // On creation the add dialog closes, the setup dialog opens with the returned data, and the
    // lists reload.
    if (neu) NeuesGeraetDialog(vm, { neu = false }) { created -> neu = false; eingerichtet = created; reloadTick.value++ }
    eingerichtet?.let { e ->
        AlertDialog(
            onDismissRequest = { eingerichtet = null },
            title = trailsDeviceSetupTitle,
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text(stringResource(Res.string.trails_dev_setup_intro), fontSize = 13.sp)
                    // The address is vm.baseUrl followed directly by e.ingestUrl, with no
                    // separator added.
                    Text(stringResource(Res.string.trails_ot_address) + ": " + vm.baseUrl + e.ingestUrl, fontSize = 13.sp)
                    Text(stringResource(Res.string.trails_ot_user) + ": " + e.deviceId, fontSize = 13.sp)
                    // The token is printed in full; the copy button puts it on the clipboard.
                    Text(stringResource(Res.string.trails_ot_password) + ": " + e.token, fontSize = 13.sp)
                    Text(stringResource(Res.string.trails_ot_token_hint), color = c.muted, fontSize = 12.sp)
                }
            },
            confirmButton = {
                TextButton({ dienste.kopiere("Token", e.token) { vm.meldung(it, true) } }) { Text(stringResource(Res.string.trails_ot_password)) }
                TextButton({ eingerichtet = null }, content = trailsOtDoneLabel)
            },
        )
    }
    // Delete-source dialog.
    quelleLoeschen?.let { q ->
        val ganz = remember(q) { mutableStateOf(true) }
        val loeschtGerade = remember(q) { mutableStateOf(false) }
        AlertDialog(
            onDismissRequest = { quelleLoeschen = null },
            title = { Text(stringResource(Res.string.trails_src_delete_title)) },
            text = {
                Column {
                    // Two options, each a title and a body: true selects the whole source, false
                    // only the derived data.
                    for ((wert, titel, text) in listOf(
                        Triple(true, Res.string.trails_src_whole, Res.string.trails_src_whole_body),
                        Triple(false, Res.string.trails_src_only_derived, Res.string.trails_src_only_derived_body),
                    )) Row(verticalAlignment = Alignment.Top) {
                        RadioButton(ganz.value == wert, { ganz.value = wert })
                        Column { Text(stringResource(titel)); Text(stringResource(text), color = c.muted, fontSize = 12.sp) }
                    }
                    Text(stringResource(Res.string.trails_src_irreversible), color = MpdRed, fontSize = 12.sp)
                }
            },
            confirmButton = {
                TextButton({
                    // Set before launching so the button disables. deleteSourceAction receives a
                    // close callback and a reload callback.
                    loeschtGerade.value = true
                    scope.launch { deleteSourceAction(vm, q, ganz, loeschtGerade, { quelleLoeschen = null }) { reloadTick.value++ } }
                }, enabled = !loeschtGerade.value) { Text(stringResource(Res.string.trails_src_delete_final), color = MpdRed) }
            },
            dismissButton = { TextButton({ quelleLoeschen = null }, content = trailsSourceDeleteCancelLabel) },
        )
    }
}

/**
 * Dialog for adding a device. It collects a device id and a name, then launches addDeviceAction
 * with those states, the error and busy holders, and onCreated.
 */
@Composable
private fun NeuesGeraetDialog(vm: AppViewModel, onDismiss: () -> Unit, onCreated: (TrailDeviceCreated) -> Unit) {
    val scope = rememberCoroutineScope()
    val standardName = stringResource(Res.string.trails_dev_default_name)
    val deviceId = remember { mutableStateOf("") }
    // Prefilled with the localised default name. Because it is remembered without a key, later
    // recompositions keep what the user typed.
    val name = remember { mutableStateOf(standardName) }
    val error = remember { mutableStateOf<String?>(null) }
    val busy = remember { mutableStateOf(false) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(Res.string.trails_dev_add)) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(deviceId.value, { deviceId.value = it }, label = { Text(stringResource(Res.string.trails_dev_id)) }, singleLine = true)
                OutlinedTextField(name.value, { name.value = it }, label = { Text(stringResource(Res.string.trails_dev_name)) }, singleLine = true)
                error.value?.let { Text(it, color = MpdRed, fontSize = 12.sp) }
                if (busy.value) trailsDeviceBusyIndicator()
            }
        },
        confirmButton = {
            TextButton({
                // busy is set and the old error cleared before launching. Create stays disabled
                // while busy or while the id is blank.
                busy.value = true; error.value = null
                scope.launch { addDeviceAction(vm, deviceId, name, onCreated, error, busy) }
            }, enabled = deviceId.value.isNotBlank() && !busy.value) { Text(stringResource(Res.string.trails_dev_create)) }
        },
        dismissButton = { TextButton(onDismiss) { Text(stringResource(Res.string.common_cancel)) } },
    )
}

/**
 * Section heading for the devices tab. It is private to this file, like StatsScreen's separate
 * Abschnitt class in its own file.
 */
@Composable
private fun Abschnitt(text: String) =
    Text(text, Modifier.padding(top = 12.dp), color = Mpd.colors.text, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
