/*
 * Declares one lazily built PluralStringResource per plural key as an extension property under
 * Res.plurals, plus a function that registers all of them in a caller-supplied map under their
 * bare keys. Each resource holds exactly two ResourceItems that point into the same-named .cvr
 * file: one tagged with the English language qualifier under values-en and one with no qualifier
 * under values. Compose Resources picks the item whose qualifiers fit the current environment, and
 * the unqualified item is the default for other locales. The byte offsets and sizes must match the
 * contents of those files, so editing any string there changes the numbers here.
 */
package de.mivano.mpd.shared.res

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.ResourceItem

/**
 * Path prefix joined into every ResourceItem path through string templates. For example,
 * values/strings_core.commonMain.cvr becomes
 * composeResources/de.mivano.mpd.shared.res/values/strings_core.commonMain.cvr. All 41 resources
 * depend on this single value, so changing it moves every lookup at once.
 */
private const val MD: String = "composeResources/de.mivano.mpd.shared.res/"

/**
 * by lazy defers building the resource until it is first read. In Kotlin's default synchronized
 * mode it is built once even when several threads read it at the same time, and every later read
 * returns that same instance.
 */
public val Res.plurals.album_elements: PluralStringResource by lazy {
      // The first argument is the id with a plurals: prefix and the second is the bare key, which
      // the collect function below uses as the map key. The two numbers after each path are
      // ResourceItem's byte offset and byte size within that file. Offsets count per file, so both
      // items starting at 10 with size 66 only means the entries sit at the same spot in two
      // different files.
      PluralStringResource("plurals:album_elements", "album_elements",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 10, 66),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 10, 66)
    ))
}

public val Res.plurals.backup_rejected_n: PluralStringResource by lazy {
      // The entries laid out here sit back to back with one byte between them. The English
      // strings_core entry spans offsets 10 to 122 (10 plus 113, minus 1), and the next key in
      // that file starts at 124. The default entry ends at 154, and its successor starts at 156.
      // Lengthening one string therefore shifts every later offset in the same file by the same
      // amount.
      PluralStringResource("plurals:backup_rejected_n", "backup_rejected_n",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 10, 113),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 10, 145)
    ))
}

public val Res.plurals.folders_items_n: PluralStringResource by lazy {
      PluralStringResource("plurals:folders_items_n", "folders_items_n",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 124, 59),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 156, 71)
    ))
}

public val Res.plurals.incoming_save_q: PluralStringResource by lazy {
      PluralStringResource("plurals:incoming_save_q", "incoming_save_q",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 184, 83),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 228, 95)
    ))
}

public val Res.plurals.media_pending: PluralStringResource by lazy {
      // In strings_album this entry follows album_elements: 10 + 66 + 1 gives 77 in both locales.
      // Its sizes differ, 181 against 173, so the two locale files drift apart from here on.
      PluralStringResource("plurals:media_pending", "media_pending",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 77, 181),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 77, 173)
    ))
}

public val Res.plurals.memories_more: PluralStringResource by lazy {
      // First entry listed for strings_module. Like the other two files, it starts at offset 10 in
      // both locales, and later keys in this file continue from here in alphabetical order.
      PluralStringResource("plurals:memories_more", "memories_more",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 10, 69),
      ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 10, 81)
    ))
}

public val Res.plurals.memories_teaser_count: PluralStringResource by lazy {
      PluralStringResource("plurals:memories_teaser_count", "memories_teaser_count",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 80, 77),
      ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 92, 85)
    ))
}

public val Res.plurals.memories_teaser_single: PluralStringResource by lazy {
      PluralStringResource("plurals:memories_teaser_single", "memories_teaser_single",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 158, 138),
      ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 178, 142)
    ))
}

public val Res.plurals.memories_years_ago: PluralStringResource by lazy {
      PluralStringResource("plurals:memories_years_ago", "memories_years_ago",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 297, 74),
      ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 321, 78)
    ))
}

public val Res.plurals.notify_group_n: PluralStringResource by lazy {
      PluralStringResource("plurals:notify_group_n", "notify_group_n",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 268, 78),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 324, 86)
    ))
}

public val Res.plurals.overview_albums: PluralStringResource by lazy {
      // The two offsets differ because of the entry before this one. The English media_pending
      // ends at 77 + 181 - 1 = 257, so this entry starts at 259. The default one ends at 77 + 173
      // - 1 = 249, so it starts at 251.
      PluralStringResource("plurals:overview_albums", "overview_albums",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 259, 67),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 251, 67)
    ))
}

public val Res.plurals.settings_free_space_confirm_n: PluralStringResource by lazy {
      PluralStringResource("plurals:settings_free_space_confirm_n", "settings_free_space_confirm_n",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 347, 465),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 411, 493)
    ))
}

public val Res.plurals.settings_free_space_hint_n: PluralStringResource by lazy {
      PluralStringResource("plurals:settings_free_space_hint_n", "settings_free_space_hint_n",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 813, 158),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 905, 174)
    ))
}

public val Res.plurals.share_multi_loading_n: PluralStringResource by lazy {
      PluralStringResource("plurals:share_multi_loading_n", "share_multi_loading_n",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 972, 145),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 1080, 133)
    ))
}

public val Res.plurals.timeline_backup_now_n: PluralStringResource by lazy {
      PluralStringResource("plurals:timeline_backup_now_n", "timeline_backup_now_n",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 372, 81),
      ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 400, 85)
    ))
}

public val Res.plurals.timeline_delete_title_n: PluralStringResource by lazy {
      PluralStringResource("plurals:timeline_delete_title_n", "timeline_delete_title_n",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 454, 91),
      ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 486, 103)
    ))
}

public val Res.plurals.timeline_device_note: PluralStringResource by lazy {
      // The default entry is 56 bytes longer than the English one (412 against 356). As a result,
      // every strings_module offset after this point sits at least that far apart between the two
      // locales, as timeline_kept_some at 903 and 1003 shows.
      PluralStringResource("plurals:timeline_device_note", "timeline_device_note",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 546, 356),
      ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 590, 412)
    ))
}

public val Res.plurals.timeline_kept_some: PluralStringResource by lazy {
      PluralStringResource("plurals:timeline_kept_some", "timeline_kept_some",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 903, 250),
      ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 1003, 310)
    ))
}

public val Res.plurals.timeline_pc_note: PluralStringResource by lazy {
      PluralStringResource("plurals:timeline_pc_note", "timeline_pc_note",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 1154, 228),
      ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 1314, 256)
    ))
}

public val Res.plurals.timeline_photo_count: PluralStringResource by lazy {
      PluralStringResource("plurals:timeline_photo_count", "timeline_photo_count",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 1383, 72),
      ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 1571, 80)
    ))
}

public val Res.plurals.timeline_years_ago: PluralStringResource by lazy {
      PluralStringResource("plurals:timeline_years_ago", "timeline_years_ago",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 1456, 78),
      ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 1652, 78)
    ))
}

public val Res.plurals.tours_track_count: PluralStringResource by lazy {
      PluralStringResource("plurals:tours_track_count", "tours_track_count",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 1535, 69),
      ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 1731, 69)
    ))
}

public val Res.plurals.trails_activities: PluralStringResource by lazy {
      // Here the English entry is the longer one, 73 against 61 bytes. The gap between locale
      // offsets can therefore shrink as well as grow: the next key starts at 1679 and 1863, a
      // difference of 184, down from 196.
      PluralStringResource("plurals:trails_activities", "trails_activities",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 1605, 73),
      ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 1801, 61)
    ))
}

public val Res.plurals.trails_days_recorded: PluralStringResource by lazy {
      PluralStringResource("plurals:trails_days_recorded", "trails_days_recorded",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 1679, 112),
      ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 1863, 112)
    ))
}

public val Res.plurals.trails_dev_count: PluralStringResource by lazy {
      PluralStringResource("plurals:trails_dev_count", "trails_dev_count",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 1792, 68),
      ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 1976, 68)
    ))
}

public val Res.plurals.trails_points: PluralStringResource by lazy {
      PluralStringResource("plurals:trails_points", "trails_points",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 1861, 65),
      ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 2045, 65)
    ))
}

public val Res.plurals.trails_visits: PluralStringResource by lazy {
      PluralStringResource("plurals:trails_visits", "trails_visits",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 1927, 61),
      ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 2111, 77)
    ))
}

public val Res.plurals.trash_days_left_n: PluralStringResource by lazy {
      // This entry follows share_multi_loading_n in strings_core: 972 + 145 + 1 = 1118 for English
      // and 1080 + 133 + 1 = 1214 for the default.
      PluralStringResource("plurals:trash_days_left_n", "trash_days_left_n",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 1118, 73),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 1214, 73)
    ))
}

public val Res.plurals.trash_erase_body_n: PluralStringResource by lazy {
      PluralStringResource("plurals:trash_erase_body_n", "trash_erase_body_n",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 1192, 246),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 1288, 282)
    ))
}

public val Res.plurals.trash_erased_n: PluralStringResource by lazy {
      PluralStringResource("plurals:trash_erased_n", "trash_erased_n",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 1439, 94),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 1571, 98)
    ))
}

public val Res.plurals.trash_restored_n: PluralStringResource by lazy {
      PluralStringResource("plurals:trash_restored_n", "trash_restored_n",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 1534, 68),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 1670, 80)
    ))
}

public val Res.plurals.view_media_count: PluralStringResource by lazy {
      PluralStringResource("plurals:view_media_count", "view_media_count",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 327, 72),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 319, 72)
    ))
}

public val Res.plurals.view_text_count: PluralStringResource by lazy {
      // Both sizes are 63, so this entry's offsets stay 8 apart, the same gap as view_media_count
      // before it.
      PluralStringResource("plurals:view_text_count", "view_text_count",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 400, 63),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 392, 63)
    ))
}

public val Res.plurals.vm_backed_up_n: PluralStringResource by lazy {
      PluralStringResource("plurals:vm_backed_up_n", "vm_backed_up_n",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 1603, 122),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 1751, 146)
    ))
}

public val Res.plurals.vm_backing_up_n: PluralStringResource by lazy {
      PluralStringResource("plurals:vm_backing_up_n", "vm_backing_up_n",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 1726, 87),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 1898, 107)
    ))
}

public val Res.plurals.vm_downloaded_n: PluralStringResource by lazy {
      PluralStringResource("plurals:vm_downloaded_n", "vm_downloaded_n",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 1814, 91),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 2006, 111)
    ))
}

public val Res.plurals.vm_import_adopted_n: PluralStringResource by lazy {
      // The English size of 123 exceeds the default's 107. One locale's offsets therefore cannot
      // be computed from the other's; each file has to be traced on its own.
      PluralStringResource("plurals:vm_import_adopted_n", "vm_import_adopted_n",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 1906, 123),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 2118, 107)
    ))
}

public val Res.plurals.vm_import_dup_n: PluralStringResource by lazy {
      PluralStringResource("plurals:vm_import_dup_n", "vm_import_dup_n",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 2030, 95),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 2226, 91)
    ))
}

public val Res.plurals.vm_import_renamed_n: PluralStringResource by lazy {
      PluralStringResource("plurals:vm_import_renamed_n", "vm_import_renamed_n",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 2126, 71),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 2318, 79)
    ))
}

public val Res.plurals.vm_trashed_n: PluralStringResource by lazy {
      PluralStringResource("plurals:vm_trashed_n", "vm_trashed_n",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 2198, 136),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 2398, 148)
    ))
}

public val Res.plurals.vm_trashed_pc_n: PluralStringResource by lazy {
      // Last strings_core entry listed. It ends at 2335 + 107 - 1 = 2441 in the English file and
      // 2547 + 119 - 1 = 2665 in the default file.
      PluralStringResource("plurals:vm_trashed_pc_n", "vm_trashed_pc_n",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 2335, 107),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 2547, 119)
    ))
}

/**
 * Callers must opt in to InternalResourceApi to call this. It fills the given map with all 41
 * plural resources, each stored under its bare key. Reading each property forces its lazy
 * initializer, so after one call every resource in this file has been built. put replaces any
 * value already stored under the same key, so an existing entry with a matching key is
 * overwritten.
 */
@InternalResourceApi
internal fun _collectCommonMainPlurals0Resources(map: MutableMap<String, PluralStringResource>) {
  // Each key string must equal the second constructor argument of the resource stored with it. A
  // property declared above but left out of this list is never placed in the map.
  map.put("album_elements", Res.plurals.album_elements)
  map.put("backup_rejected_n", Res.plurals.backup_rejected_n)
  map.put("folders_items_n", Res.plurals.folders_items_n)
  map.put("incoming_save_q", Res.plurals.incoming_save_q)
  map.put("media_pending", Res.plurals.media_pending)
  map.put("memories_more", Res.plurals.memories_more)
  map.put("memories_teaser_count", Res.plurals.memories_teaser_count)
  map.put("memories_teaser_single", Res.plurals.memories_teaser_single)
  map.put("memories_years_ago", Res.plurals.memories_years_ago)
  map.put("notify_group_n", Res.plurals.notify_group_n)
  map.put("overview_albums", Res.plurals.overview_albums)
  map.put("settings_free_space_confirm_n", Res.plurals.settings_free_space_confirm_n)
  map.put("settings_free_space_hint_n", Res.plurals.settings_free_space_hint_n)
  map.put("share_multi_loading_n", Res.plurals.share_multi_loading_n)
  map.put("timeline_backup_now_n", Res.plurals.timeline_backup_now_n)
  map.put("timeline_delete_title_n", Res.plurals.timeline_delete_title_n)
  map.put("timeline_device_note", Res.plurals.timeline_device_note)
  map.put("timeline_kept_some", Res.plurals.timeline_kept_some)
  map.put("timeline_pc_note", Res.plurals.timeline_pc_note)
  map.put("timeline_photo_count", Res.plurals.timeline_photo_count)
  map.put("timeline_years_ago", Res.plurals.timeline_years_ago)
  map.put("tours_track_count", Res.plurals.tours_track_count)
  map.put("trails_activities", Res.plurals.trails_activities)
  map.put("trails_days_recorded", Res.plurals.trails_days_recorded)
  map.put("trails_dev_count", Res.plurals.trails_dev_count)
  map.put("trails_points", Res.plurals.trails_points)
  map.put("trails_visits", Res.plurals.trails_visits)
  map.put("trash_days_left_n", Res.plurals.trash_days_left_n)
  map.put("trash_erase_body_n", Res.plurals.trash_erase_body_n)
  map.put("trash_erased_n", Res.plurals.trash_erased_n)
  map.put("trash_restored_n", Res.plurals.trash_restored_n)
  map.put("view_media_count", Res.plurals.view_media_count)
  map.put("view_text_count", Res.plurals.view_text_count)
  map.put("vm_backed_up_n", Res.plurals.vm_backed_up_n)
  map.put("vm_backing_up_n", Res.plurals.vm_backing_up_n)
  map.put("vm_downloaded_n", Res.plurals.vm_downloaded_n)
  map.put("vm_import_adopted_n", Res.plurals.vm_import_adopted_n)
  map.put("vm_import_dup_n", Res.plurals.vm_import_dup_n)
  map.put("vm_import_renamed_n", Res.plurals.vm_import_renamed_n)
  map.put("vm_trashed_n", Res.plurals.vm_trashed_n)
  // The function does nothing after this put and returns Unit. The map has gained these 41 keys,
  // and any of them that were already present now hold the resources from this file.
  map.put("vm_trashed_pc_n", Res.plurals.vm_trashed_pc_n)
}
