/*
 * Describes the optional modules and decides whether each one may be used. It also shows a dialog
 * that introduces a locked module. MODULE_INFOS holds the display data for each module, looked up
 * by string key. moduleFree decides access from a key, an optional list of enabled modules and a
 * set of missing ones. ModuleLockedDialog reads a key from AppViewModel.lockedModuleInfo, looks it
 * up in MODULE_INFOS and closes itself by setting that property back to null.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import de.mivano.mpd.AppViewModel
import de.mivano.mpd.shared.res.*
import de.mivano.mpd.ui.theme.Mpd

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/** Anzeige-Metadaten für Modul-Vorstellungen. */
data class ModuleInfo(
    val key: String,
    val icon: ImageVector,
    val name: StringResource,
    val tagline: StringResource,
    val features: List<StringResource>,
)

/** Die vorgestellten Module, nach ihrem Schlüssel abgelegt. */
val MODULE_INFOS: Map<String, ModuleInfo> = listOf(
    ModuleInfo(
        "memories", MpdIcons.history,
        Res.string.module_memories_name, Res.string.module_memories_tagline,
        listOf(Res.string.module_memories_f1, Res.string.module_memories_f2,
            Res.string.module_memories_f3)
    ),
    ModuleInfo(
        "search", MpdIcons.search,
        Res.string.module_search_name, Res.string.module_search_tagline,
        listOf(Res.string.module_search_f1, Res.string.module_search_f2,
            Res.string.module_search_f3)
    ),
    ModuleInfo(
        "stats", MpdIcons.barChart,
        Res.string.module_stats_name, Res.string.module_stats_tagline,
        listOf(Res.string.module_stats_f1, Res.string.module_stats_f2,
            Res.string.module_stats_f3)
    ),
    ModuleInfo(
        "tours", MpdIcons.tour,
        Res.string.module_tours_name, Res.string.module_tours_tagline,
        listOf(Res.string.module_tours_f1, Res.string.module_tours_f2,
            Res.string.module_tours_f3)
    ),
    ModuleInfo(
        "trails", MpdIcons.compass,
        Res.string.module_trails_name, Res.string.module_trails_tagline,
        listOf(Res.string.module_trails_f1, Res.string.module_trails_f2,
            Res.string.module_trails_f3, Res.string.module_trails_f4)
    ),
).associateBy { it.key }

/** Im Grundpaket (kostenfrei) – laufen völlig unabhängig von einer Spende. */
private val GRUNDPAKET = setOf("timeline", "memories")

/**
 * Ein Modul ist nutzbar, wenn es zum Grundpaket gehört, oder wenn es nicht
 * in [missing] steht und [modules] null ist oder es enthält.
 */
fun moduleFree(key: String, modules: List<String>?, missing: Collection<String>): Boolean {
    // The order of these checks matters: a key in the free base set wins even when it is also
    // listed in missing, so "memories" stays usable in every case.
    if (key in GRUNDPAKET) return true
    if (key in missing) return false
    // A null list means no restriction. For example, "stats" with modules null and missing empty
    // gives true, while modules ["search"] gives false.
    return modules == null || key in modules
}

/**
 * Sperr-Dialog: stellt das gesperrte Modul mit seinen Funktionen vor.
 */
@Composable
fun ModuleLockedDialog(vm: AppViewModel) {
    // The dialog exists only while the view model holds a key. Dismissing it or pressing OK clears
    // the key, so the next recomposition removes the dialog.
    val key = vm.lockedModuleInfo ?: return
    // A key without an entry, such as "timeline", renders nothing and leaves lockedModuleInfo
    // unchanged.
    val info = MODULE_INFOS[key] ?: return
    val colors = Mpd.colors

    AlertDialog(
        onDismissRequest = { vm.lockedModuleInfo = null },
        confirmButton = {
            TextButton(onClick = { vm.lockedModuleInfo = null }) {
                Text(stringResource(Res.string.module_locked_ok))
            }
        },
        title = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The module icon has a null content description, so screen readers treat it as
                // decorative and announce only the lock icon's label.
                Icon(info.icon, contentDescription = null, modifier = Modifier.size(24.dp),
                    tint = colors.blue)
                Spacer(Modifier.width(10.dp))
                Text(stringResource(info.name))
                Spacer(Modifier.width(8.dp))
                Icon(MpdIcons.lockClosed,
                    contentDescription = stringResource(Res.string.module_locked_short),
                    modifier = Modifier.size(16.dp), tint = colors.muted)
            }
        },
        text = {
            Column {
                Text(stringResource(info.tagline), color = colors.text, fontSize = 15.sp,
                    lineHeight = 21.sp)
                Spacer(Modifier.height(10.dp))
                // One bullet row is drawn per feature, so "trails" shows four rows and the other
                // modules show three. Top alignment keeps the bullet level with the first line
                // when a feature's text wraps.
                info.features.forEach { f ->
                    Row(Modifier.padding(vertical = 2.dp),
                        verticalAlignment = Alignment.Top) {
                        Text("•", color = colors.blue, fontSize = 14.sp)
                        Spacer(Modifier.width(8.dp))
                        Text(stringResource(f), color = colors.text, fontSize = 14.sp,
                            lineHeight = 20.sp)
                    }
                }
                Spacer(Modifier.height(12.dp))
                // The closing explanation uses the muted colour and a smaller size than the
                // tagline and features.
                Text(stringResource(Res.string.module_locked_body), color = colors.muted,
                    fontSize = 13.sp, lineHeight = 19.sp)
            }
        },
    )
}
