/*
 * Registers and lazily builds the localized string resources for keys running from about_version
 * to contrib_share, each pointing at byte ranges in .cvr string files under the MD prefix. Every
 * property on Res.string creates one StringResource on its first read. That object holds an id, a
 * key and two ResourceItem entries: one tagged with the English language qualifier and one with no
 * qualifiers that serves as the default. The collector function copies all 103 properties into a
 * caller-supplied map under their key names, and reading each property there forces its lazy
 * initializer to run. Nothing here reads file contents; the offsets and sizes only tell the
 * resource library where each string's record lies.
 */
package de.mivano.mpd.shared.res

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Path prefix joined to every ResourceItem path below, which then adds values-en/ or values/ and
 * one of the strings_core, strings_album or strings_module .cvr names. With 103 properties of two
 * items each, it feeds 206 paths, so a change here moves all of them at once.
 */
private const val MD = "composeResources/de.mivano.mpd.shared.res/"

/**
 * The opt-in annotation from the resources library means any caller must opt in before using this
 * function. It fills map with one entry per property, keyed by that property's name.
 * MutableMap.put replaces a value already stored under the same key, so running it twice, or on a
 * map that already holds one of these keys, leaves the instance from this call. Because each
 * property is lazy, a second call stores the same cached objects again.
 */
@InternalResourceApi
internal fun _collectCommonMainString0Resources(map: MutableMap<String, StringResource>) {
  // Each argument on the right is a property read, so this call runs about_version's lazy block if
  // nothing has read it yet; after the function returns, every property listed here has been
  // built.
  map.put("about_version", Res.string.about_version)
  map.put("add_tour_title", Res.string.add_tour_title)
  map.put("api_err_cache_unwritable", Res.string.api_err_cache_unwritable)
  map.put("api_err_empty_response", Res.string.api_err_empty_response)
  map.put("api_err_invalid_address", Res.string.api_err_invalid_address)
  map.put("api_err_invalid_address_x", Res.string.api_err_invalid_address_x)
  map.put("api_err_no_thumbnail", Res.string.api_err_no_thumbnail)
  // Each key string has to equal its property name and the second StringResource argument, as with
  // backup_active here; a mismatch would file the resource under a key that differs from the name
  // it carries.
  map.put("backup_active", Res.string.backup_active)
  map.put("backup_folder_off", Res.string.backup_folder_off)
  map.put("backup_folder_on", Res.string.backup_folder_on)
  map.put("backup_folders", Res.string.backup_folders)
  map.put("backup_folders_need_permission", Res.string.backup_folders_need_permission)
  map.put("backup_intro", Res.string.backup_intro)
  map.put("backup_last_run", Res.string.backup_last_run)
  map.put("backup_network", Res.string.backup_network)
  map.put("backup_rejected_hint", Res.string.backup_rejected_hint)
  map.put("backup_since", Res.string.backup_since)
  map.put("backup_target", Res.string.backup_target)
  map.put("backup_target_family", Res.string.backup_target_family)
  map.put("backup_target_private", Res.string.backup_target_private)
  map.put("backup_title", Res.string.backup_title)
  map.put("backup_uploaded_n", Res.string.backup_uploaded_n)
  map.put("backup_wifi_mobile", Res.string.backup_wifi_mobile)
  map.put("backup_wifi_only", Res.string.backup_wifi_only)
  map.put("backups_hint", Res.string.backups_hint)
  map.put("backups_none", Res.string.backups_none)
  map.put("backups_size", Res.string.backups_size)
  map.put("backups_title", Res.string.backups_title)
  map.put("calendar_album", Res.string.calendar_album)
  map.put("calendar_album_days", Res.string.calendar_album_days)
  map.put("calendar_next", Res.string.calendar_next)
  map.put("calendar_prev", Res.string.calendar_prev)
  map.put("calendar_today", Res.string.calendar_today)
  // The common_ keys mix records from two files: common_all reads strings_core while common_back
  // reads strings_album, so the key prefix does not tell which file holds the text.
  map.put("common_all", Res.string.common_all)
  map.put("common_back", Res.string.common_back)
  map.put("common_cancel", Res.string.common_cancel)
  map.put("common_close", Res.string.common_close)
  map.put("common_copied_x", Res.string.common_copied_x)
  map.put("common_current", Res.string.common_current)
  map.put("common_delete", Res.string.common_delete)
  map.put("common_done", Res.string.common_done)
  map.put("common_insert", Res.string.common_insert)
  map.put("common_load_failed", Res.string.common_load_failed)
  map.put("common_loading_photos", Res.string.common_loading_photos)
  map.put("common_more", Res.string.common_more)
  map.put("common_none", Res.string.common_none)
  map.put("common_ok", Res.string.common_ok)
  map.put("common_open", Res.string.common_open)
  map.put("common_retry", Res.string.common_retry)
  map.put("common_save", Res.string.common_save)
  map.put("common_saving", Res.string.common_saving)
  map.put("common_saving_spaced", Res.string.common_saving_spaced)
  map.put("common_selected", Res.string.common_selected)
  map.put("common_understood", Res.string.common_understood)
  map.put("common_undo", Res.string.common_undo)
  map.put("common_video", Res.string.common_video)
  map.put("companion_apply_hint", Res.string.companion_apply_hint)
  map.put("companion_err_connection", Res.string.companion_err_connection)
  map.put("companion_err_empty", Res.string.companion_err_empty)
  map.put("companion_err_no_suggestions", Res.string.companion_err_no_suggestions)
  map.put("companion_err_not_configured", Res.string.companion_err_not_configured)
  map.put("companion_err_too_long", Res.string.companion_err_too_long)
  map.put("companion_thinking", Res.string.companion_thinking)
  map.put("companion_title", Res.string.companion_title)
  map.put("conflict_body", Res.string.conflict_body)
  map.put("conflict_overwrite", Res.string.conflict_overwrite)
  map.put("conflict_reload", Res.string.conflict_reload)
  map.put("conflict_title", Res.string.conflict_title)
  map.put("connect_copy", Res.string.connect_copy)
  map.put("connect_lead", Res.string.connect_lead)
  map.put("connect_step", Res.string.connect_step)
  map.put("connect_title", Res.string.connect_title)
  // The contrib_ entries from here to the end are the only ones in this list that read
  // strings_module.
  map.put("contrib_active_links", Res.string.contrib_active_links)
  map.put("contrib_close", Res.string.contrib_close)
  map.put("contrib_close_dialog", Res.string.contrib_close_dialog)
  map.put("contrib_copy", Res.string.contrib_copy)
  map.put("contrib_create", Res.string.contrib_create)
  map.put("contrib_create_button", Res.string.contrib_create_button)
  map.put("contrib_create_title", Res.string.contrib_create_title)
  map.put("contrib_days_short", Res.string.contrib_days_short)
  map.put("contrib_empty", Res.string.contrib_empty)
  map.put("contrib_expired", Res.string.contrib_expired)
  map.put("contrib_folder_hint", Res.string.contrib_folder_hint)
  map.put("contrib_folder_name", Res.string.contrib_folder_name)
  map.put("contrib_folder_note", Res.string.contrib_folder_note)
  map.put("contrib_fresh_hint", Res.string.contrib_fresh_hint)
  map.put("contrib_fresh_title", Res.string.contrib_fresh_title)
  map.put("contrib_full", Res.string.contrib_full)
  map.put("contrib_intro", Res.string.contrib_intro)
  map.put("contrib_link_label", Res.string.contrib_link_label)
  map.put("contrib_name_missing", Res.string.contrib_name_missing)
  map.put("contrib_qr_dialog_local_only", Res.string.contrib_qr_dialog_local_only)
  map.put("contrib_qr_hint", Res.string.contrib_qr_hint)
  map.put("contrib_qr_local_only", Res.string.contrib_qr_local_only)
  map.put("contrib_qr_title", Res.string.contrib_qr_title)
  map.put("contrib_revoke", Res.string.contrib_revoke)
  map.put("contrib_revoke_body", Res.string.contrib_revoke_body)
  map.put("contrib_revoke_title", Res.string.contrib_revoke_title)
  map.put("contrib_row_files", Res.string.contrib_row_files)
  map.put("contrib_section_max", Res.string.contrib_section_max)
  map.put("contrib_section_space", Res.string.contrib_section_space)
  map.put("contrib_section_validity", Res.string.contrib_section_validity)
  map.put("contrib_share", Res.string.contrib_share)
}

/**
 * The first StringResource argument is the key prefixed with string:, and the second is the bare
 * key. Following the library's ResourceItem parameters, the last two numbers are a byte offset and
 * a size inside the named .cvr file. The English record covers 2443 up to 2552 (2443 + 109), and
 * the default one covers 2667 up to 2788 (2667 + 121). The item with the en LanguageQualifier is
 * picked for English, and the one with an empty qualifier set is the fallback for other languages.
 */
internal val Res.string.about_version: StringResource by lazy {
      StringResource("string:about_version", "about_version", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 2443, 109),
          ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 2667, 121),
      ))
    }

/**
 * by lazy uses Kotlin's default synchronized mode, so the object is built once on the first read,
 * even under concurrent reads, and later reads return that same instance. The English record ends
 * at 21627 + 38 = 21665 and common_current starts at 21666. This places it with common_current and
 * common_retry, far past the other strings_core records.
 */
internal val Res.string.add_tour_title: StringResource by lazy {
      StringResource("string:add_tour_title", "add_tour_title", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 21627, 38),
          ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 23019, 42),
      ))
    }

/**
 * Offsets 2553 and 2789 each sit one past about_version's ends of 2552 and 2788. Records in a .cvr
 * file are packed in sequence, so lengthening one string shifts the offsets of every later record
 * in that file, and all of them have to change together.
 */
internal val Res.string.api_err_cache_unwritable: StringResource by lazy {
      StringResource("string:api_err_cache_unwritable", "api_err_cache_unwritable", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 2553, 64),
          ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 2789, 72),
      ))
    }

/**
 * Both records are 50 bytes; the English one ends at 2618 + 50 = 2668, right before
 * api_err_invalid_address_x starts at 2669.
 */
internal val Res.string.api_err_empty_response: StringResource by lazy {
      StringResource("string:api_err_empty_response", "api_err_empty_response", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 2618, 50),
          ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 2862, 50),
      ))
    }

/**
 * English starts at 2731, one past api_err_invalid_address_x's end of 2669 + 61 = 2730. In the
 * file the _x variant therefore comes first, even though it is declared after this one; position
 * in the file does not follow the order of the properties.
 */
internal val Res.string.api_err_invalid_address: StringResource by lazy {
      StringResource("string:api_err_invalid_address", "api_err_invalid_address", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 2731, 51),
          ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 2979, 55),
      ))
    }

/**
 * The English record is 61 bytes and the default one 65, so the two language records of one key
 * need not match in size; each item carries its own length.
 */
internal val Res.string.api_err_invalid_address_x: StringResource by lazy {
      StringResource("string:api_err_invalid_address_x", "api_err_invalid_address_x", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 2669, 61),
          ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 2913, 65),
      ))
    }

/**
 * The English record (64 bytes) is longer than the default (60); the default starts at 3035, one
 * past api_err_invalid_address's default end of 2979 + 55 = 3034.
 */
internal val Res.string.api_err_no_thumbnail: StringResource by lazy {
      StringResource("string:api_err_no_thumbnail", "api_err_no_thumbnail", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 2783, 64),
          ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 3035, 60),
      ))
    }

/**
 * English ends at 2848 + 41 = 2889 and default at 3096 + 37 = 3133; the next key starts one byte
 * later in each file, at 2890 and 3134.
 */
internal val Res.string.backup_active: StringResource by lazy {
      StringResource("string:backup_active", "backup_active", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 2848, 41),
          ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 3096, 37),
      ))
    }

/**
 * Same 45-byte size in both languages; English spans 2890 to 2935 and default 3134 to 3179.
 */
internal val Res.string.backup_folder_off: StringResource by lazy {
      StringResource("string:backup_folder_off", "backup_folder_off", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 2890, 45),
          ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 3134, 45),
      ))
    }

/**
 * Ends at 2936 + 36 = 2972 in English, and the record that begins at 2973 is
 * backup_folders_need_permission, not backup_folders.
 */
internal val Res.string.backup_folder_on: StringResource by lazy {
      StringResource("string:backup_folder_on", "backup_folder_on", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 2936, 36),
          ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 3180, 36),
      ))
    }

/**
 * Declared before backup_folders_need_permission yet stored after it: 2973 + 146 = 3119, and this
 * English record starts at 3120. The default likewise begins at 3356 after 3217 + 138 = 3355.
 */
internal val Res.string.backup_folders: StringResource by lazy {
      StringResource("string:backup_folders", "backup_folders", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 3120, 34),
          ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 3356, 30),
      ))
    }

/**
 * The English record (146 bytes) is 8 bytes longer than the default (138). The gap between default
 * and English offsets therefore shrinks by 8, from 3217 − 2973 = 244 here to 3356 − 3120 = 236 at
 * backup_folders.
 */
internal val Res.string.backup_folders_need_permission: StringResource by lazy {
      StringResource("string:backup_folders_need_permission", "backup_folders_need_permission", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 2973, 146),
          ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 3217, 138),
      ))
    }

/**
 * English runs 3155 to 3375 (220 bytes) and default 3387 to 3623 (236 bytes); 3155 follows
 * backup_folders' English end of 3154.
 */
internal val Res.string.backup_intro: StringResource by lazy {
      StringResource("string:backup_intro", "backup_intro", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 3155, 220),
          ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 3387, 236),
      ))
    }

/**
 * English runs 3376 to 3423 and default 3624 to 3675; each starts one past backup_intro's end in
 * the same file.
 */
internal val Res.string.backup_last_run: StringResource by lazy {
      StringResource("string:backup_last_run", "backup_last_run", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 3376, 47),
          ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 3624, 51),
      ))
    }

/**
 * 34 English bytes against 30 default; English ends at 3458 and default at 3706.
 */
internal val Res.string.backup_network: StringResource by lazy {
      StringResource("string:backup_network", "backup_network", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 3424, 34),
          ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 3676, 30),
      ))
    }

/**
 * English ends at 3459 + 120 = 3579 and default at 3707 + 132 = 3839; the next records, for
 * backup_since, open at 3580 and 3840.
 */
internal val Res.string.backup_rejected_hint: StringResource by lazy {
      StringResource("string:backup_rejected_hint", "backup_rejected_hint", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 3459, 120),
          ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 3707, 132),
      ))
    }

/**
 * After backup_since (English 3580 + 44 = 3624), the file holds backup_target_family at 3625, then
 * backup_target_private, and only then backup_target.
 */
internal val Res.string.backup_since: StringResource by lazy {
      StringResource("string:backup_since", "backup_since", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 3580, 44),
          ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 3840, 40),
      ))
    }

/**
 * Starts at 3704, one past backup_target_private's English end of 3662 + 41 = 3703, so the shorter
 * key is stored after both longer ones; it has the same 29-byte size in both languages.
 */
internal val Res.string.backup_target: StringResource by lazy {
      StringResource("string:backup_target", "backup_target", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 3704, 29),
          ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 3960, 29),
      ))
    }

/**
 * English 3625 to 3661 is 36 bytes, and default 3881 to 3921 is 40 bytes.
 */
internal val Res.string.backup_target_family: StringResource by lazy {
      StringResource("string:backup_target_family", "backup_target_family", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 3625, 36),
          ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 3881, 40),
      ))
    }

/**
 * English ends at 3703 and default at 3922 + 37 = 3959, right before backup_target's 3704 and
 * 3960.
 */
internal val Res.string.backup_target_private: StringResource by lazy {
      StringResource("string:backup_target_private", "backup_target_private", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 3662, 41),
          ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 3922, 37),
      ))
    }

/**
 * 40 bytes in both records: English 3734 to 3774, default 3990 to 4030.
 */
internal val Res.string.backup_title: StringResource by lazy {
      StringResource("string:backup_title", "backup_title", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 3734, 40),
          ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 3990, 40),
      ))
    }

/**
 * 49 bytes each; English begins at 3775, right after backup_title's 3774, and default at 4031,
 * after 4030.
 */
internal val Res.string.backup_uploaded_n: StringResource by lazy {
      StringResource("string:backup_uploaded_n", "backup_uploaded_n", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 3775, 49),
          ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 4031, 49),
      ))
    }

/**
 * English ends at 3825 + 46 = 3871 and default at 4081 + 50 = 4131.
 */
internal val Res.string.backup_wifi_mobile: StringResource by lazy {
      StringResource("string:backup_wifi_mobile", "backup_wifi_mobile", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 3825, 46),
          ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 4081, 50),
      ))
    }

/**
 * English ends at 3912 and common_all begins at 3913, so in strings_core the backup records run
 * straight into the common ones.
 */
internal val Res.string.backup_wifi_only: StringResource by lazy {
      StringResource("string:backup_wifi_only", "backup_wifi_only", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 3872, 40),
          ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 4132, 36),
      ))
    }

/**
 * Reads strings_album instead of strings_core, and its offsets count from that file's own start.
 * Here the default record (456) starts before the English one (464) and is also longer, at 200
 * bytes against 156.
 */
internal val Res.string.backups_hint: StringResource by lazy {
      StringResource("string:backups_hint", "backups_hint", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 464, 156),
          ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 456, 200),
      ))
    }

/**
 * English runs 621 to 709 and default 657 to 761; each starts one past backups_hint's ends of 620
 * and 656.
 */
internal val Res.string.backups_none: StringResource by lazy {
      StringResource("string:backups_none", "backups_none", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 621, 88),
          ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 657, 104),
      ))
    }

/**
 * 40 bytes in both languages: English 710 to 750, default 762 to 802.
 */
internal val Res.string.backups_size: StringResource by lazy {
      StringResource("string:backups_size", "backups_size", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 710, 40),
          ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 762, 40),
      ))
    }

/**
 * English ends at 751 + 33 = 784 and default at 803 + 37 = 840; the next strings_album record is
 * calendar_album_days, at 785 and 841.
 */
internal val Res.string.backups_title: StringResource by lazy {
      StringResource("string:backups_title", "backups_title", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 751, 33),
          ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 803, 37),
      ))
    }

/**
 * Stored after calendar_album_days: 785 + 43 = 828, and this English record starts at 829; the
 * default follows at 885, after 841 + 43 = 884.
 */
internal val Res.string.calendar_album: StringResource by lazy {
      StringResource("string:calendar_album", "calendar_album", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 829, 30),
          ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 885, 30),
      ))
    }

/**
 * 43 bytes in both languages, placed ahead of calendar_album in the file though declared after it.
 */
internal val Res.string.calendar_album_days: StringResource by lazy {
      StringResource("string:calendar_album_days", "calendar_album_days", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 785, 43),
          ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 841, 43),
      ))
    }

/**
 * 37 bytes in each language; English 860 to 897, default 916 to 953.
 */
internal val Res.string.calendar_next: StringResource by lazy {
      StringResource("string:calendar_next", "calendar_next", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 860, 37),
          ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 916, 37),
      ))
    }

/**
 * English 41 bytes versus default 33, ending at 939 and 987.
 */
internal val Res.string.calendar_prev: StringResource by lazy {
      StringResource("string:calendar_prev", "calendar_prev", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 898, 41),
          ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 954, 33),
      ))
    }

/**
 * 30 bytes each; English ends at 970, and common_back, also in strings_album, starts at 971.
 */
internal val Res.string.calendar_today: StringResource by lazy {
      StringResource("string:calendar_today", "calendar_today", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 940, 30),
          ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 988, 30),
      ))
    }

/**
 * Back in strings_core: starts at 3913 and 4169, one past backup_wifi_only's ends of 3912 and
 * 4168; the English record is 22 bytes and the default 26.
 */
internal val Res.string.common_all: StringResource by lazy {
      StringResource("string:common_all", "common_all", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 3913, 22),
          ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 4169, 26),
      ))
    }

/**
 * A common_ key stored in strings_album, at 971 to 998 in English and 1019 to 1050 in the default.
 */
internal val Res.string.common_back: StringResource by lazy {
      StringResource("string:common_back", "common_back", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 971, 27),
          ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 1019, 31),
      ))
    }

/**
 * English ends at 3936 + 29 = 3965 and default at 4196 + 33 = 4229, directly after common_all in
 * strings_core.
 */
internal val Res.string.common_cancel: StringResource by lazy {
      StringResource("string:common_cancel", "common_cancel", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 3936, 29),
          ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 4196, 33),
      ))
    }

/**
 * English 28 bytes, default 36; they end at 3994 and 4266.
 */
internal val Res.string.common_close: StringResource by lazy {
      StringResource("string:common_close", "common_close", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 3966, 28),
          ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 4230, 36),
      ))
    }

/**
 * English runs 3995 to 4034 and default 4267 to 4310; the next strings_core record is
 * common_delete, at 4035 and 4311.
 */
internal val Res.string.common_copied_x: StringResource by lazy {
      StringResource("string:common_copied_x", "common_copied_x", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 3995, 39),
          ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 4267, 43),
      ))
    }

/**
 * Sits with add_tour_title and common_retry in the far region of strings_core. English ends at
 * 21666 + 34 = 21700, and common_retry begins at 21701; default ends at 23062 + 34 = 23096, before
 * 23097.
 */
internal val Res.string.common_current: StringResource by lazy {
      StringResource("string:common_current", "common_current", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 21666, 34),
          ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 23062, 34),
      ))
    }

/**
 * 29 English bytes, 33 default; they end at 4064 and 4344.
 */
internal val Res.string.common_delete: StringResource by lazy {
      StringResource("string:common_delete", "common_delete", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 4035, 29),
          ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 4311, 33),
      ))
    }

/**
 * 27 bytes in both; English 4065 to 4092, default 4345 to 4372.
 */
internal val Res.string.common_done: StringResource by lazy {
      StringResource("string:common_done", "common_done", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 4065, 27),
          ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 4345, 27),
      ))
    }

/**
 * English runs 999 to 1028 in strings_album, one past common_back's 998; default runs 1051 to
 * 1084.
 */
internal val Res.string.common_insert: StringResource by lazy {
      StringResource("string:common_insert", "common_insert", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 999, 29),
          ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 1051, 33),
      ))
    }

/**
 * English ends at 1029 + 54 = 1083 and default at 1085 + 62 = 1147.
 */
internal val Res.string.common_load_failed: StringResource by lazy {
      StringResource("string:common_load_failed", "common_load_failed", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 1029, 54),
          ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 1085, 62),
      ))
    }

/**
 * The English record at 53 bytes is longer than the default at 49; they end at 1137 and 1197.
 */
internal val Res.string.common_loading_photos: StringResource by lazy {
      StringResource("string:common_loading_photos", "common_loading_photos", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 1084, 53),
          ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 1148, 49),
      ))
    }

/**
 * 27 bytes each; English 1138 to 1165, default 1198 to 1225.
 */
internal val Res.string.common_more: StringResource by lazy {
      StringResource("string:common_more", "common_more", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 1138, 27),
          ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 1198, 27),
      ))
    }

/**
 * 27 bytes each in strings_core; English starts at 4093, following common_done's 4092.
 */
internal val Res.string.common_none: StringResource by lazy {
      StringResource("string:common_none", "common_none", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 4093, 27),
          ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 4373, 27),
      ))
    }

/**
 * The shortest records in this list, 21 bytes in both languages; English ends at 1187, and
 * common_saving_spaced starts one byte later at 1188.
 */
internal val Res.string.common_ok: StringResource by lazy {
      StringResource("string:common_ok", "common_ok", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 1166, 21),
          ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 1226, 21),
      ))
    }

/**
 * English ends at 4121 + 27 = 4148 and default at 4401 + 31 = 4432; common_save follows at 4149
 * and 4433.
 */
internal val Res.string.common_open: StringResource by lazy {
      StringResource("string:common_open", "common_open", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 4121, 27),
          ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 4401, 31),
      ))
    }

/**
 * The last record of the far strings_core group: English runs 21701 to 21733 and default 23097 to
 * 23141, the default being 12 bytes longer.
 */
internal val Res.string.common_retry: StringResource by lazy {
      StringResource("string:common_retry", "common_retry", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 21701, 32),
          ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 23097, 44),
      ))
    }

/**
 * 27 English bytes, 31 default; they end at 4176 and 4464.
 */
internal val Res.string.common_save: StringResource by lazy {
      StringResource("string:common_save", "common_save", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 4149, 27),
          ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 4433, 31),
      ))
    }

/**
 * Stored after common_saving_spaced, whose English record ends at 1188 + 44 = 1232, so this one
 * starts at 1233; the default starts at 1297, after 1248 + 48 = 1296.
 */
internal val Res.string.common_saving: StringResource by lazy {
      StringResource("string:common_saving", "common_saving", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 1233, 33),
          ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 1297, 37),
      ))
    }

/**
 * A separate key from common_saving with its own records; English is 44 bytes and default 48, both
 * 11 bytes longer than common_saving's.
 */
internal val Res.string.common_saving_spaced: StringResource by lazy {
      StringResource("string:common_saving_spaced", "common_saving_spaced", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 1188, 44),
          ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 1248, 48),
      ))
    }

/**
 * English runs 4177 to 4212 and default 4465 to 4504.
 */
internal val Res.string.common_selected: StringResource by lazy {
      StringResource("string:common_selected", "common_selected", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 4177, 35),
          ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 4465, 39),
      ))
    }

/**
 * English 33 bytes, default 41; they end at 4246 and 4546.
 */
internal val Res.string.common_understood: StringResource by lazy {
      StringResource("string:common_understood", "common_understood", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 4213, 33),
          ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 4505, 41),
      ))
    }

/**
 * English ends at 1267 + 27 = 1294, and conflict_body follows at 1295; default ends at 1370.
 */
internal val Res.string.common_undo: StringResource by lazy {
      StringResource("string:common_undo", "common_undo", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 1267, 27),
          ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 1335, 35),
      ))
    }

/**
 * 28 bytes in both; English ends at 4275, and companion_apply_hint starts at 4276.
 */
internal val Res.string.common_video: StringResource by lazy {
      StringResource("string:common_video", "common_video", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 4247, 28),
          ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 4547, 28),
      ))
    }

/**
 * The default record at 92 bytes is 24 longer than the English one at 68; they end at 4344 and
 * 4668.
 */
internal val Res.string.companion_apply_hint: StringResource by lazy {
      StringResource("string:companion_apply_hint", "companion_apply_hint", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 4276, 68),
          ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 4576, 92),
      ))
    }

/**
 * English runs 4345 to 4421 and default 4669 to 4753.
 */
internal val Res.string.companion_err_connection: StringResource by lazy {
      StringResource("string:companion_err_connection", "companion_err_connection", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 4345, 76),
          ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 4669, 84),
      ))
    }

/**
 * English ends at 4422 + 95 = 4517 and default at 4754 + 107 = 4861.
 */
internal val Res.string.companion_err_empty: StringResource by lazy {
      StringResource("string:companion_err_empty", "companion_err_empty", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 4422, 95),
          ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 4754, 107),
      ))
    }

/**
 * 68 English bytes and 72 default, each starting one past companion_err_empty's end.
 */
internal val Res.string.companion_err_no_suggestions: StringResource by lazy {
      StringResource("string:companion_err_no_suggestions", "companion_err_no_suggestions", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 4518, 68),
          ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 4862, 72),
      ))
    }

/**
 * English ends at 4663 and default at 5015.
 */
internal val Res.string.companion_err_not_configured: StringResource by lazy {
      StringResource("string:companion_err_not_configured", "companion_err_not_configured", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 4587, 76),
          ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 4935, 80),
      ))
    }

/**
 * 50 bytes in both; English 4664 to 4714, default 5016 to 5066.
 */
internal val Res.string.companion_err_too_long: StringResource by lazy {
      StringResource("string:companion_err_too_long", "companion_err_too_long", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 4664, 50),
          ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 5016, 50),
      ))
    }

/**
 * English ends at 4715 + 42 = 4757 and default at 5067 + 46 = 5113.
 */
internal val Res.string.companion_thinking: StringResource by lazy {
      StringResource("string:companion_thinking", "companion_thinking", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 4715, 42),
          ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 5067, 46),
      ))
    }

/**
 * English 47 bytes, default 55; they end at 4805 and 5169, followed by connect_copy at 4806 and
 * 5170.
 */
internal val Res.string.companion_title: StringResource by lazy {
      StringResource("string:companion_title", "companion_title", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 4758, 47),
          ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 5114, 55),
      ))
    }

/**
 * In strings_album: English ends at 1295 + 253 = 1548 and default at 1371 + 293 = 1664, the
 * default being 40 bytes longer.
 */
internal val Res.string.conflict_body: StringResource by lazy {
      StringResource("string:conflict_body", "conflict_body", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 1295, 253),
          ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 1371, 293),
      ))
    }

/**
 * English runs 1549 to 1587 and default 1665 to 1711.
 */
internal val Res.string.conflict_overwrite: StringResource by lazy {
      StringResource("string:conflict_overwrite", "conflict_overwrite", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 1549, 38),
          ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 1665, 46),
      ))
    }

/**
 * English 31 bytes, default 35; they end at 1619 and 1747.
 */
internal val Res.string.conflict_reload: StringResource by lazy {
      StringResource("string:conflict_reload", "conflict_reload", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 1588, 31),
          ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 1712, 35),
      ))
    }

/**
 * English ends at 1620 + 58 = 1678 and default at 1748 + 62 = 1810.
 */
internal val Res.string.conflict_title: StringResource by lazy {
      StringResource("string:conflict_title", "conflict_title", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 1620, 58),
          ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 1748, 62),
      ))
    }

/**
 * Back in strings_core: English runs 4806 to 4842 and default 5170 to 5214.
 */
internal val Res.string.connect_copy: StringResource by lazy {
      StringResource("string:connect_copy", "connect_copy", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 4806, 36),
          ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 5170, 44),
      ))
    }

/**
 * English is 196 bytes, from 4843 to 5039; default is 212 bytes, from 5215 to 5427.
 */
internal val Res.string.connect_lead: StringResource by lazy {
      StringResource("string:connect_lead", "connect_lead", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 4843, 196),
          ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 5215, 212),
      ))
    }

/**
 * English ends at 5040 + 120 = 5160 and default at 5428 + 140 = 5568.
 */
internal val Res.string.connect_step: StringResource by lazy {
      StringResource("string:connect_step", "connect_step", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 5040, 120),
          ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 5428, 140),
      ))
    }

/**
 * 41 bytes in both; English ends at 5202 and default at 5610.
 */
internal val Res.string.connect_title: StringResource by lazy {
      StringResource("string:connect_title", "connect_title", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 5161, 41),
          ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 5569, 41),
      ))
    }

/**
 * First of the strings_module records: English runs 2220 to 2264 and default 2424 to 2468, 44
 * bytes each.
 */
internal val Res.string.contrib_active_links: StringResource by lazy {
      StringResource("string:contrib_active_links", "contrib_active_links", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 2220, 44),
          ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 2424, 44),
      ))
    }

/**
 * Stored after contrib_close_dialog, which ends at 2265 + 36 = 2301; this English record starts at
 * 2302 and runs to 2347.
 */
internal val Res.string.contrib_close: StringResource by lazy {
      StringResource("string:contrib_close", "contrib_close", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 2302, 45),
          ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 2514, 49),
      ))
    }

/**
 * English 36 bytes, default 44; placed before contrib_close in the file though declared after it.
 */
internal val Res.string.contrib_close_dialog: StringResource by lazy {
      StringResource("string:contrib_close_dialog", "contrib_close_dialog", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 2265, 36),
          ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 2469, 44),
      ))
    }

/**
 * English ends at 2348 + 28 = 2376, and contrib_create_button follows at 2377.
 */
internal val Res.string.contrib_copy: StringResource by lazy {
      StringResource("string:contrib_copy", "contrib_copy", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 2348, 28),
          ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 2564, 32),
      ))
    }

/**
 * Last of the three contrib_create records in the file: button at 2377, title at 2439, then this
 * one at 2500; the default starts at 2724, after 2663 + 60 = 2723.
 */
internal val Res.string.contrib_create: StringResource by lazy {
      StringResource("string:contrib_create", "contrib_create", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 2500, 30),
          ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 2724, 34),
      ))
    }

/**
 * English runs 2377 to 2438 and default 2597 to 2662.
 */
internal val Res.string.contrib_create_button: StringResource by lazy {
      StringResource("string:contrib_create_button", "contrib_create_button", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 2377, 61),
          ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 2597, 65),
      ))
    }

/**
 * 60 bytes in both languages; English ends at 2499.
 */
internal val Res.string.contrib_create_title: StringResource by lazy {
      StringResource("string:contrib_create_title", "contrib_create_title", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 2439, 60),
          ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 2663, 60),
      ))
    }

/**
 * 34 bytes each; English 2531 to 2565, default 2759 to 2793.
 */
internal val Res.string.contrib_days_short: StringResource by lazy {
      StringResource("string:contrib_days_short", "contrib_days_short", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 2531, 34),
          ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 2759, 34),
      ))
    }

/**
 * English ends at 2566 + 53 = 2619 and default at 2794 + 61 = 2855.
 */
internal val Res.string.contrib_empty: StringResource by lazy {
      StringResource("string:contrib_empty", "contrib_empty", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 2566, 53),
          ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 2794, 61),
      ))
    }

/**
 * English 35 bytes, default 39; they end at 2655 and 2895.
 */
internal val Res.string.contrib_expired: StringResource by lazy {
      StringResource("string:contrib_expired", "contrib_expired", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 2620, 35),
          ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 2856, 39),
      ))
    }

/**
 * 43 bytes in both; English runs 2656 to 2699.
 */
internal val Res.string.contrib_folder_hint: StringResource by lazy {
      StringResource("string:contrib_folder_hint", "contrib_folder_hint", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 2656, 43),
          ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 2896, 43),
      ))
    }

/**
 * The English record at 67 bytes is longer than the default at 59; they end at 2767 and 2999.
 */
internal val Res.string.contrib_folder_name: StringResource by lazy {
      StringResource("string:contrib_folder_name", "contrib_folder_name", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 2700, 67),
          ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 2940, 59),
      ))
    }

/**
 * English ends at 2768 + 183 = 2951 and default at 3000 + 187 = 3187.
 */
internal val Res.string.contrib_folder_note: StringResource by lazy {
      StringResource("string:contrib_folder_note", "contrib_folder_note", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 2768, 183),
          ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 3000, 187),
      ))
    }

/**
 * English runs 2952 to 3114 and default 3188 to 3354.
 */
internal val Res.string.contrib_fresh_hint: StringResource by lazy {
      StringResource("string:contrib_fresh_hint", "contrib_fresh_hint", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 2952, 162),
          ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 3188, 166),
      ))
    }

/**
 * 55 bytes each; English 3115 to 3170, default 3355 to 3410.
 */
internal val Res.string.contrib_fresh_title: StringResource by lazy {
      StringResource("string:contrib_fresh_title", "contrib_fresh_title", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 3115, 55),
          ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 3355, 55),
      ))
    }

/**
 * English 84 bytes, default 100; they end at 3255 and 3511.
 */
internal val Res.string.contrib_full: StringResource by lazy {
      StringResource("string:contrib_full", "contrib_full", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 3171, 84),
          ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 3411, 100),
      ))
    }

/**
 * The longest records in this list: 309 English bytes from 3256 to 3565, and 325 default bytes
 * from 3512 to 3837.
 */
internal val Res.string.contrib_intro: StringResource by lazy {
      StringResource("string:contrib_intro", "contrib_intro", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 3256, 309),
          ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 3512, 325),
      ))
    }

/**
 * 34 bytes each; English runs 3566 to 3600.
 */
internal val Res.string.contrib_link_label: StringResource by lazy {
      StringResource("string:contrib_link_label", "contrib_link_label", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 3566, 34),
          ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 3838, 34),
      ))
    }

/**
 * 44 bytes each; English ends at 3601 + 44 = 3645 and default at 3873 + 44 = 3917.
 */
internal val Res.string.contrib_name_missing: StringResource by lazy {
      StringResource("string:contrib_name_missing", "contrib_name_missing", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 3601, 44),
          ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 3873, 44),
      ))
    }

/**
 * The English record at 172 bytes is longer than the default at 168; English runs 3646 to 3818 and
 * default 3918 to 4086.
 */
internal val Res.string.contrib_qr_dialog_local_only: StringResource by lazy {
      StringResource("string:contrib_qr_dialog_local_only", "contrib_qr_dialog_local_only", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 3646, 172),
          ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 3918, 168),
      ))
    }

/**
 * English ends at 3819 + 127 = 3946 and default at 4087 + 123 = 4210.
 */
internal val Res.string.contrib_qr_hint: StringResource by lazy {
      StringResource("string:contrib_qr_hint", "contrib_qr_hint", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 3819, 127),
          ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 4087, 123),
      ))
    }

/**
 * English runs 3947 to 4148 and default 4211 to 4424.
 */
internal val Res.string.contrib_qr_local_only: StringResource by lazy {
      StringResource("string:contrib_qr_local_only", "contrib_qr_local_only", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 3947, 201),
          ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 4211, 213),
      ))
    }

/**
 * English ends at 4149 + 48 = 4197, and contrib_revoke_body starts at 4198, ahead of
 * contrib_revoke_title and contrib_revoke.
 */
internal val Res.string.contrib_qr_title: StringResource by lazy {
      StringResource("string:contrib_qr_title", "contrib_qr_title", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 4149, 48),
          ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 4425, 52),
      ))
    }

/**
 * Stored after revoke_body and revoke_title: 4366 + 44 = 4410, so this English record starts at
 * 4411; the default starts at 4723, after 4670 + 52 = 4722.
 */
internal val Res.string.contrib_revoke: StringResource by lazy {
      StringResource("string:contrib_revoke", "contrib_revoke", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 4411, 30),
          ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 4723, 38),
      ))
    }

/**
 * English 167 bytes, default 191; they end at 4365 and 4669.
 */
internal val Res.string.contrib_revoke_body: StringResource by lazy {
      StringResource("string:contrib_revoke_body", "contrib_revoke_body", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 4198, 167),
          ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 4478, 191),
      ))
    }

/**
 * English runs 4366 to 4410 and default 4670 to 4722.
 */
internal val Res.string.contrib_revoke_title: StringResource by lazy {
      StringResource("string:contrib_revoke_title", "contrib_revoke_title", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 4366, 44),
          ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 4670, 52),
      ))
    }

/**
 * English ends at 4442 + 49 = 4491 and default at 4762 + 53 = 4815.
 */
internal val Res.string.contrib_row_files: StringResource by lazy {
      StringResource("string:contrib_row_files", "contrib_row_files", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 4442, 49),
          ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 4762, 53),
      ))
    }

/**
 * English runs 4492 to 4531 and default 4816 to 4859.
 */
internal val Res.string.contrib_section_max: StringResource by lazy {
      StringResource("string:contrib_section_max", "contrib_section_max", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 4492, 39),
          ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 4816, 43),
      ))
    }

/**
 * 41 bytes in both; English 4532 to 4573, default 4860 to 4901.
 */
internal val Res.string.contrib_section_space: StringResource by lazy {
      StringResource("string:contrib_section_space", "contrib_section_space", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 4532, 41),
          ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 4860, 41),
      ))
    }

/**
 * English 40 bytes, default 44; they end at 4614 and 4946.
 */
internal val Res.string.contrib_section_validity: StringResource by lazy {
      StringResource("string:contrib_section_validity", "contrib_section_validity", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 4574, 40),
          ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 4902, 44),
      ))
    }

/**
 * The last key in the collector and in this list; English ends at 4658 + 29 = 4687 and default at
 * 4990 + 37 = 5027.
 */
internal val Res.string.contrib_share: StringResource by lazy {
      StringResource("string:contrib_share", "contrib_share", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 4658, 29),
          ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 4990, 37),
      ))
    }
