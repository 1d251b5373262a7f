/*
 * Builds the settings screen as one scrolling column of uniform rows. Rows are grouped into a
 * section for the current user and, when the role is "admin", sections for user management,
 * app-wide switches, the Write Companion and the Plus licence. Most rows only raise an open-flag
 * on AppViewModel, which hands control to another screen or dialog. The switch, provider and key
 * rows instead write straight through updateAppSettings and report failures through meldung. App
 * and user settings are reloaded each time the screen enters composition, and until they arrive
 * the rows that depend on them are disabled or show "…".
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.LicenseInfo
import de.mivano.mpd.api.WhoAmI
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.backup_title
import de.mivano.mpd.shared.res.common_open
import de.mivano.mpd.shared.res.folders_title
import de.mivano.mpd.shared.res.pc_folders_title
import de.mivano.mpd.shared.res.pw_title
import de.mivano.mpd.shared.res.settings_backup_hint
import de.mivano.mpd.shared.res.settings_badge_admin
import de.mivano.mpd.shared.res.settings_close
import de.mivano.mpd.shared.res.settings_companion_provider
import de.mivano.mpd.shared.res.settings_companion_provider_hint
import de.mivano.mpd.shared.res.settings_demo
import de.mivano.mpd.shared.res.settings_demo_hint
import de.mivano.mpd.shared.res.settings_err_x
import de.mivano.mpd.shared.res.settings_folders_hint
import de.mivano.mpd.shared.res.settings_free_space_action
import de.mivano.mpd.shared.res.settings_free_space_confirm_n
import de.mivano.mpd.shared.res.settings_free_space_confirm_title
import de.mivano.mpd.shared.res.settings_free_space_hint_n
import de.mivano.mpd.shared.res.settings_free_space_none
import de.mivano.mpd.shared.res.settings_free_space_title
import de.mivano.mpd.shared.res.settings_key_none
import de.mivano.mpd.shared.res.settings_key_saved
import de.mivano.mpd.shared.res.settings_key_set_x
import de.mivano.mpd.shared.res.settings_memories_push
import de.mivano.mpd.shared.res.settings_memories_push_hint
import de.mivano.mpd.shared.res.settings_memories_scope
import de.mivano.mpd.shared.res.settings_memories_scope_hint
import de.mivano.mpd.shared.res.settings_memories_theme
import de.mivano.mpd.shared.res.settings_memories_theme_hint
import de.mivano.mpd.shared.res.settings_pc_folders_hint
import de.mivano.mpd.shared.res.settings_plus_broken
import de.mivano.mpd.shared.res.settings_plus_expired
import de.mivano.mpd.shared.res.settings_plus_expires
import de.mivano.mpd.shared.res.settings_plus_expires_soon
import de.mivano.mpd.shared.res.settings_plus_grace
import de.mivano.mpd.shared.res.settings_plus_none
import de.mivano.mpd.shared.res.settings_plus_not_enforced
import de.mivano.mpd.shared.res.settings_plus_state
import de.mivano.mpd.shared.res.settings_plus_valid
import de.mivano.mpd.shared.res.settings_pw_changed
import de.mivano.mpd.shared.res.settings_pw_hint
import de.mivano.mpd.shared.res.settings_rejected_hint
import de.mivano.mpd.shared.res.settings_rejected_n
import de.mivano.mpd.shared.res.settings_retry
import de.mivano.mpd.shared.res.settings_retry_done
import de.mivano.mpd.shared.res.settings_scope_both
import de.mivano.mpd.shared.res.settings_scope_personal
import de.mivano.mpd.shared.res.settings_scope_shared
import de.mivano.mpd.shared.res.settings_section_admin
import de.mivano.mpd.shared.res.settings_section_global
import de.mivano.mpd.shared.res.settings_section_plus
import de.mivano.mpd.shared.res.settings_section_you
import de.mivano.mpd.shared.res.settings_share
import de.mivano.mpd.shared.res.settings_share_hint
import de.mivano.mpd.shared.res.settings_theme
import de.mivano.mpd.shared.res.settings_theme_hint
import de.mivano.mpd.shared.res.settings_users_hint
import de.mivano.mpd.shared.res.users_title
import de.mivano.mpd.state.Texte
import de.mivano.mpd.ui.theme.Mpd
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource

// Einstellungen: Nutzereinstellungen für alle, App-Einstellungen und
// Benutzerverwaltung nur für Admins.

/** Provider des Write Companion (Schlüssel → Anzeigename). */
private val COMPANION_PROVIDERS = listOf(
    "anthropic" to "Anthropic (Claude)",
    "groq" to "Groq (Llama)",
    "mistral" to "Mistral",
    "gemini" to "Google Gemini Flash",
)

/**
 * Reads its state from the view model and who, and keeps only short-lived UI state of its own,
 * such as whether the free-space confirmation is shown; closing sets settingsOpen to false.
 */
@Composable
fun SettingsScreen(vm: AppViewModel, who: WhoAmI) {
    val c = Mpd.colors
    // Passwort ändern hat Vorrang: dann zeigt der ganze Bildschirm den Änderungs-Dialog.
    if (vm.passwordChange.open) {
        // The callback runs when the password screen is left; done tells whether a new password
        // was saved, and the screen is closed either way.
        PasswordChangeScreen(vm, who, forced = false) {
            // Gespeichert → kurz bestätigt, dann zurück in die Einstellungen.
            if (vm.passwordChange.done) {
                vm.meldung(Texte.t(Res.string.settings_pw_changed))
                // Reset before closing, so a later reopen does not show the confirmation again.
                vm.passwordChange.done = false
            }
            vm.passwordChange.open = false
        }
        // Returning here keeps the rest of the settings out of composition while the password
        // screen is shown.
        return
    }
    // Exact string comparison: any other role value gets none of the admin sections.
    val isAdmin = who.role == "admin"
    // Null until loadAppSettings has answered; the admin switches below treat null as off and
    // disabled.
    val app = vm.appSettings

    // App- und Nutzereinstellungen beim Öffnen neu laden.
    LaunchedEffect(Unit) {
        // A LaunchedEffect keyed on Unit runs once per entry into composition, so reopening the
        // screen fetches fresh values while plain recomposition does not.
        vm.loadAppSettings(); vm.loadUserSettings()
    }

    MpdScreen(
        backDescription = stringResource(Res.string.settings_close),
        onClose = { vm.settingsOpen = false }, header = ComposableSingletonsSettingsScreenKt.titleBar,
    ) {
        // The whole list scrolls as one column; the bottom padding keeps the footer off the screen
        // edge.
        Column(modifier = Modifier.fillMaxSize()
            .verticalScroll(rememberScrollState()).padding(bottom = 24.dp)) {
            // ── Sektion: Mein Gerät ────────────────────────────────────────────
            SettingsSection(stringResource(Res.string.settings_section_you))

            // Backup, Speicherplatz, abgelehnte Uploads und Geräteordner nur auf
            // Plattformen mit Gerätefotos.
            if (vm.plattform.hatGeraetefotos) {
                SettingsActionRow(stringResource(Res.string.backup_title),
                    stringResource(Res.string.settings_backup_hint),
                    stringResource(Res.string.common_open), MpdIcons.cloudUpload) {
                    // Only raises the flag; the dialog is drawn from backupDialogOpen elsewhere.
                    vm.backupDialogOpen = true
                }

                // Speicherplatz freigeben für bereits gesicherte Fotos auf dem Gerät.
                LaunchedEffect(Unit) { vm.loadBackups() }
                // Photos on the device that are already backed up; their count drives the hint,
                // the enabled state and the confirmation text.
                val gesichert = vm.gesichertAufGeraet
                // True only while the confirmation dialog is up; the value is forgotten when the
                // screen leaves composition.
                var freigeben by remember { mutableStateOf(false) }
                // Formatted once per recomposition and shared by hint and dialog, e.g. 3,355,443
                // bytes gives "3.2 MB".
                val gesichertMb = humanBytes(vm.gesichertBytes)
                // An empty list shows the nothing-to-free text; otherwise the plural resource gets
                // the count twice, once to pick the plural form and once as the first format
                // argument, followed by the size.
                val freieSpace = if (gesichert.isEmpty()) stringResource(Res.string.settings_free_space_none)
                    else pluralStringResource(Res.plurals.settings_free_space_hint_n, gesichert.size, gesichert.size, gesichertMb)
                // Disabled when nothing is backed up, so the dialog can only open with at least
                // one photo.
                SettingsActionRow(stringResource(Res.string.settings_free_space_title),
                    freieSpace,
                    stringResource(Res.string.settings_free_space_action), MpdIcons.trash,
                    enabled = gesichert.isNotEmpty()) { freigeben = true }
                // Confirm first hides the dialog and then calls speicherFreigeben; dismiss only
                // hides it.
                if (freigeben) ConfirmDialog(
                    stringResource(Res.string.settings_free_space_confirm_title),
                    pluralStringResource(Res.plurals.settings_free_space_confirm_n, gesichert.size, gesichert.size, gesichertMb),
                    stringResource(Res.string.settings_free_space_action), onDismiss = { freigeben = false },
                    onConfirm = { freigeben = false; vm.speicherFreigeben() },
                )

                // Abgelehnte Uploads nur anzeigen, wenn es welche gibt;
                // „Erneut versuchen" gibt sie wieder frei.
                var abgelehnt by remember { mutableStateOf(vm.plattform.abgelehnteUploads()) }
                // The list is read from the platform once, when the state is first remembered, and
                // is not reloaded on recomposition; the row disappears as soon as the list is
                // empty.
                if (abgelehnt.isNotEmpty()) {
                    // The hint names at most three entries and appends " …" when there are more;
                    // with five entries it shows the first three and the ellipsis.
                    SettingsActionRow(
                        stringResource(Res.string.settings_rejected_n, abgelehnt.size),
                        stringResource(Res.string.settings_rejected_hint, abgelehnt.take(3).joinToString(", ") + if (abgelehnt.size > 3) " …" else ""),
                        stringResource(Res.string.settings_retry),
                        enabled = true,
                    ) {
                        vm.plattform.abgelehnteErneut()
                        // Cleared locally right after the retry call, so the row vanishes at once
                        // without asking the platform again.
                        abgelehnt = emptyList()
                        vm.meldung(Texte.t(Res.string.settings_retry_done))
                    }
                }

                // Backup-Ordner.
                SettingsActionRow(stringResource(Res.string.folders_title),
                    stringResource(Res.string.settings_folders_hint),
                    stringResource(Res.string.common_open), MpdIcons.smartphone) {
                    // Sets the same timelineFoldersOpen flag as the local-folder row below.
                    vm.timelineFoldersOpen = true
                }
            }

            // Lokale Ordner, nur wo die Plattform sie hat.
            if (vm.plattform.hatLokaleOrdner) {
                // A platform with both device photos and local folders shows both folder rows.
                SettingsActionRow(stringResource(Res.string.pc_folders_title),
                    stringResource(Res.string.settings_pc_folders_hint),
                    stringResource(Res.string.common_open), MpdIcons.folder) {
                    vm.timelineFoldersOpen = true
                }
            }

            // Aussehen: öffnet die Theme-Auswahl.
            SettingsActionRow(stringResource(Res.string.settings_theme),
                stringResource(Res.string.settings_theme_hint),
                stringResource(Res.string.common_open), MpdIcons.palette) {
                vm.themePickerOpen = true
            }

            // Erinnerungen: Thema und Umfang.
            MemoriesThemeRow(vm)
            // The scope button stays disabled until user settings have loaded; see
            // MemoriesScopeRow.
            MemoriesScopeRow(vm)

            // Demo-Konten ändern kein Passwort.
            if (!who.isDemo) {
                // Hidden for demo accounts; tapping it switches this composable to the
                // early-return branch at the top.
                SettingsActionRow(stringResource(Res.string.pw_title),
                    stringResource(Res.string.settings_pw_hint),
                    stringResource(Res.string.common_open), MpdIcons.key) {
                    vm.passwordChange.open = true
                }
            }

            // ── Sektion: Verwaltung (Admin) ────────────────────────────────────
            if (isAdmin) {
                // Each admin section gets the same badge text next to its title.
                SettingsSection(stringResource(Res.string.settings_section_admin),
                    badge = stringResource(Res.string.settings_badge_admin))
                SettingsActionRow(stringResource(Res.string.users_title),
                    stringResource(Res.string.settings_users_hint),
                    stringResource(Res.string.common_open), MpdIcons.users,
                    enabled = true) { vm.users.open = true }

                // ── Sektion: App-weit (Admin) ──────────────────────────────────
                SettingsSection(stringResource(Res.string.settings_section_global),
                    badge = stringResource(Res.string.settings_badge_admin))
                // checked comes only from appSettings, so after a tap the switch shows the new
                // state only once appSettings itself changes.
                SettingsSwitchRow(stringResource(Res.string.settings_share),
                    stringResource(Res.string.settings_share_hint),
                    checked = app?.shareEnabled == true, enabled = app != null) {
                    // Each switch sends a one-key JSON object, e.g. {"share_enabled": true}.
                    saveSetting(vm, "share_enabled", JsonPrimitive(it))
                }
                SettingsSwitchRow(stringResource(Res.string.settings_demo),
                    stringResource(Res.string.settings_demo_hint),
                    checked = app?.demoEnabled == true, enabled = app != null) {
                    saveSetting(vm, "demo_enabled", JsonPrimitive(it))
                }
                SettingsSwitchRow(stringResource(Res.string.settings_memories_push),
                    stringResource(Res.string.settings_memories_push_hint),
                    checked = app?.memoriesPushEnabled == true, enabled = app != null) {
                    saveSetting(vm, "memories_push_enabled", JsonPrimitive(it))
                }
                // This section title is a fixed string, not a resource like the others.
                SettingsSection("Write Companion", badge = stringResource(Res.string.settings_badge_admin))
                CompanionEditor(vm)

                // ── Sektion: My Photo Diary Plus (Admin) ───────────────────────
                app?.license?.let { lic ->
                    SettingsSection(stringResource(Res.string.settings_section_plus),
                        badge = stringResource(Res.string.settings_badge_admin))
                    // The Plus section appears only when appSettings and its license are both
                    // non-null.
                    SettingsInfoRow(stringResource(Res.string.settings_plus_state), plusStatusText(lic))
                }
            }

            // App-Version und Fußzeile.
            Text(text = "My Photo Diary " + LocalSystemDienste.current.versionName,
                modifier = Modifier.fillMaxWidth().padding(top = 28.dp), color = c.text,
                fontSize = 14.sp, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center)
            Text(text = "where your memories stay yours.", modifier = Modifier.fillMaxWidth().padding(top = 2.dp),
                color = c.muted, fontSize = 12.sp, textAlign = TextAlign.Center)
            Text(text = "© 2026 Max Mustermann", modifier = Modifier.fillMaxWidth().padding(top = 10.dp),
                color = c.muted, fontSize = 12.sp, textAlign = TextAlign.Center)
        }
    }
}

@Composable
private fun MemoriesThemeRow(model: AppViewModel) {
    // Whether the theme menu is open, local to this row.
    var offen by remember { mutableStateOf(false) }
    SettingsRowScaffold(
        stringResource(Res.string.settings_memories_theme),
        stringResource(Res.string.settings_memories_theme_hint),
        MpdIcons.image,
        trailing = {
            Box {
                TextButton(onClick = { offen = true }) {
                    // The current theme key is looked up in MEMORIES_THEME_LABELS; a key without a
                    // label falls back to the auto text.
                    Text(MEMORIES_THEME_LABELS[model.memories.theme] ?: "🎨 Auto")
                }
                DropdownMenu(expanded = offen, onDismissRequest = { offen = false }) {
                    // Each map entry becomes one item; choosing closes the menu before handing the
                    // key to chooseTheme.
                    MEMORIES_THEME_LABELS.forEach { (key, label) ->
                        DropdownMenuItem(
                            text = { Text(label) },
                            onClick = { offen = false; model.memories.chooseTheme(key) },
                        )
                    }
                }
            }
        },
    )
}

/** Erinnerungs-Umfang: gemeinsam, persönlich oder beides. */
@Composable
private fun MemoriesScopeRow(model: AppViewModel) {
    var offen by remember { mutableStateOf(false) }
    // Null until loadUserSettings has answered.
    val scope = model.userSettings?.memoriesScope
    // Unknown scope values are shown with the shared label; null shows "…".
    val label = when (scope) {
        null -> "…"
        "shared" -> stringResource(Res.string.settings_scope_shared)
        "personal" -> stringResource(Res.string.settings_scope_personal)
        "both" -> stringResource(Res.string.settings_scope_both)
        else -> stringResource(Res.string.settings_scope_shared)
    }
    SettingsRowScaffold(
        stringResource(Res.string.settings_memories_scope),
        stringResource(Res.string.settings_memories_scope_hint),
        MpdIcons.history,
        trailing = {
            Box {
                // Disabled while the scope is unknown, so no choice can be sent before the current
                // value is known.
                TextButton(onClick = { offen = true }, enabled = scope != null) { Text(label) }
                DropdownMenu(expanded = offen, onDismissRequest = { offen = false }) {
                    // The menu order is fixed as both, shared, personal, whatever the current
                    // value.
                    listOf(
                        "both" to stringResource(Res.string.settings_scope_both),
                        "shared" to stringResource(Res.string.settings_scope_shared),
                        "personal" to stringResource(Res.string.settings_scope_personal),
                    ).forEach { (value, text) ->
                        DropdownMenuItem(
                            text = { Text(text) },
                            onClick = {
                                offen = false
                                if (value != scope) {
                                    // Only a different value is sent, and picking the current one
                                    // just closes the menu; errors go to meldung, and success
                                    // gives no message here.
                                    model.setMemoriesScope(value) { err ->
                                        if (err != null) model.meldung(err)
                                    }
                                }
                            },
                        )
                    }
                }
            }
        },
    )
}

// ── Bausteine: einheitliche Zeilen ──────────────────────────────────────────

@Composable
private fun SettingsSection(label: String, badge: String? = null) {
    val c = Mpd.colors
    // Headers are indented by the same 18 dp as the rows.
    Row(modifier = Modifier.padding(start = 18.dp, top = 22.dp, bottom = 4.dp),
        verticalAlignment = Alignment.CenterVertically) {
        // The label is uppercased here, so callers pass it in normal case.
        Text(text = label.uppercase(), color = c.muted, fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold, letterSpacing = 1.sp)
        if (badge != null) {
            Spacer(Modifier.width(8.dp))
            // The badge is a small rounded chip in gold on the surface colour.
            Text(text = badge, modifier = Modifier.clip(RoundedCornerShape(6.dp))
                .background(c.surface).padding(horizontal = 6.dp, vertical = 2.dp),
                color = c.gold, fontSize = 10.sp, fontWeight = FontWeight.Bold)
        }
    }
}

@Composable
private fun SettingsRowScaffold(
    name: String,
    hint: String,
    icon: ImageVector? = null,
    trailing: @Composable () -> Unit,
) {
    val c = Mpd.colors
    Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 18.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) gives the text column all space left after trailing, so the trailing control
        // keeps its natural size at the right edge; the end padding separates the two.
        Column(modifier = Modifier.weight(1f).padding(end = 12.dp)) {
            // With an icon, the name goes through IconLabel at the same size and weight as the
            // plain-text branch.
            if (icon != null) IconLabel(icon, name, c.text, 15.sp, FontWeight.Medium, 18.dp) else
                Text(text = name, color = c.text, fontSize = 15.sp, fontWeight = FontWeight.Medium)
            Text(text = hint, color = c.muted, fontSize = 12.sp)
        }
        trailing()
    }
}

/** Zeile mit einer Aktions-Schaltfläche. */
@Composable
private fun SettingsActionRow(
    name: String,
    hint: String,
    action: String,
    icon: ImageVector? = null,
    enabled: Boolean = true,
    onClick: () -> Unit,
) = SettingsRowScaffold(name, hint, icon) {
    // enabled affects only the button; label and hint stay visible.
    TextButton(onClick = onClick, enabled = enabled) { Text(action) }
}

/** Reine Anzeige (Plus-Status). */
@Composable
private fun SettingsInfoRow(name: String, hint: String) =
    SettingsRowScaffold(name, hint) { }

/** Schalter-Zeile; gespeichert wird vom Aufrufer sofort. */
@Composable
private fun SettingsSwitchRow(
    name: String,
    hint: String,
    checked: Boolean,
    enabled: Boolean,
    onChange: (Boolean) -> Unit,
) = SettingsRowScaffold(name, hint) {
    // The switch holds no state: onChange gets the new value, and checked changes only when the
    // caller passes a new one.
    Switch(checked = checked, onCheckedChange = onChange, enabled = enabled)
}

/** Write-Companion: Provider-Auswahl und API-Schlüssel (nur ein Hinweis sichtbar). */
@Composable
private fun CompanionEditor(model: AppViewModel) {
    val c = Mpd.colors
    val app = model.appSettings
    // Two local states: whether the provider menu is open, and the key typed but not yet saved.
    var providerOffen by remember { mutableStateOf(false) }
    var neuerKey by remember { mutableStateOf("") }

    SettingsRowScaffold(stringResource(Res.string.settings_companion_provider),
        stringResource(Res.string.settings_companion_provider_hint)) {
        Box {
            TextButton(onClick = { providerOffen = true }) {
                // A known provider key shows its display name, an unknown key is shown raw, and
                // null (settings not loaded) shows "…".
                Text(COMPANION_PROVIDERS.firstOrNull { it.first == app?.companionProvider }
                    ?.second ?: (app?.companionProvider ?: "…"))
            }
            DropdownMenu(expanded = providerOffen, onDismissRequest = { providerOffen = false }) {
                // Every pick is saved immediately, even when it matches the current provider.
                COMPANION_PROVIDERS.forEach { (value, label) ->
                    DropdownMenuItem(
                        text = { Text(label) },
                        onClick = {
                            providerOffen = false
                            saveSetting(model, "companion_provider", JsonPrimitive(value))
                        },
                    )
                }
            }
        }
    }

    // Schlüssel setzen/ersetzen; angezeigt wird nur ein Hinweis auf den gespeicherten.
    val hint = app?.companionApiKeyHint ?: ""
    // The key area sits outside SettingsRowScaffold but uses the same 18 dp horizontal indent.
    Column(modifier = Modifier.padding(horizontal = 18.dp, vertical = 6.dp)) {
        // Only companionApiKeyHint is shown, never the stored key; a blank or missing hint counts
        // as no key.
        Text(text = if (hint.isNotBlank()) stringResource(Res.string.settings_key_set_x, hint)
            else stringResource(Res.string.settings_key_none),
            color = c.muted, fontSize = 12.sp)
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Input is masked and uses a password keyboard; the text lives only in neuerKey until
            // it is sent.
            OutlinedTextField(value = neuerKey, onValueChange = { neuerKey = it },
                modifier = Modifier.weight(1f),
                placeholder = { Text("API-Key") },
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                singleLine = true)
            // Sends only companion_api_key and is enabled only for a non-blank field; the result
            // is always reported, as success or with the error.
            TextButton(onClick = {
                model.updateAppSettings(buildJsonObject { put("companion_api_key", JsonPrimitive(neuerKey)) }) { err ->
                    model.meldung(if (err == null) Texte.t(Res.string.settings_key_saved) else Texte.t(Res.string.settings_err_x, err))
                    // The field is cleared only on success, so a failed key stays for another try.
                    if (err == null) neuerKey = ""
                }
            }, enabled = neuerKey.isNotBlank()) { Text("…") }
        }
    }
}

/** Schreibt eine App-Einstellung sofort (Schalter/Provider). */
private fun saveSetting(model: AppViewModel, key: String, value: JsonPrimitive) {
    // Success is silent; only an error produces a message, built with settings_err_x.
    model.updateAppSettings(buildJsonObject { put(key, value) }) { err ->
        if (err != null) model.meldung(model.t(Res.string.settings_err_x, err))
    }
}

/** Lesbarer Status der Plus-Lizenz. */
@Composable
private fun plusStatusText(lic: LicenseInfo): String {
    // A missing expiry becomes an empty string, so the format arguments are never null.
    val ablauf = lic.expires ?: ""
    // Example: graceDays 14 with daysLeft null gives "14"; with daysLeft -3 it gives "11".
    val graceTage = (lic.graceDays + (lic.daysLeft ?: 0)).toString()
    // The order decides the text: grace wins over valid, valid over any error, and the expired
    // error over other errors.
    val basis = when {
        lic.inGrace -> stringResource(Res.string.settings_plus_grace, ablauf, graceTage)
        lic.valid -> {
            // An empty customer or module list shows "—".
            val kunde = lic.customer.ifEmpty { "—" }
            val module = lic.modules.joinToString(", ").ifEmpty { "—" }
            var text = stringResource(Res.string.settings_plus_valid, kunde, module)
            val rest = lic.daysLeft
            // No expiry date adds no suffix; daysLeft of at most 14 adds the expires-soon text
            // with the day count; otherwise only the date is added. For example, daysLeft 10 gives
            // the soon text, and daysLeft 30 or null gives the plain date.
            text += when {
                lic.expires == null -> ""
                rest != null && rest <= 14 -> " · " + stringResource(Res.string.settings_plus_expires_soon, rest.toString(), ablauf)
                else -> " · " + stringResource(Res.string.settings_plus_expires, ablauf)
            }
            text
        }
        lic.error == "abgelaufen" -> stringResource(Res.string.settings_plus_expired, ablauf)
        // Any other error is shown verbatim, except "keine Lizenzdatei", which falls through to
        // the no-licence text like a null error.
        lic.error != null && lic.error != "keine Lizenzdatei" ->
            stringResource(Res.string.settings_plus_broken, lic.error)
        else -> stringResource(Res.string.settings_plus_none)
    }
    // When the licence is not enforced, a note is appended after a space to whichever text was
    // chosen.
    return if (lic.enforced) basis else basis + " " + stringResource(Res.string.settings_plus_not_enforced)
}

/** Bytes als lesbare Größe, z. B. "3.2 MB". */
private fun humanBytes(bytes: Long): String = when {
    // Thresholds are powers of two: 1L shl 30 is 1,073,741,824 bytes, so 2,147,483,648 bytes gives
    // "2.0 GB"; the decimal separator follows the default locale.
    bytes >= 1L shl 30 -> "%.1f GB".format(bytes / (1L shl 30).toDouble())
    bytes >= 1L shl 20 -> "%.1f MB".format(bytes / (1L shl 20).toDouble())
    // KB has no decimals: 1536 bytes gives "2 KB" (1.5 rounded up), while 1023 bytes stays "1023
    // B".
    bytes >= 1L shl 10 -> "%.0f KB".format(bytes / (1L shl 10).toDouble())
    else -> "$bytes B"
}
