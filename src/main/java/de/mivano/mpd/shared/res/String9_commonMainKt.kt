/*
 * Declares string resources as lazily built properties on Res.string and registers them by key in
 * a map the caller supplies. Each StringResource pairs an id and a key with two ResourceItem
 * entries: one qualified for English under values-en and one with no qualifiers under values. Each
 * entry names a .cvr file under the MD prefix, plus a byte offset and length inside that file. The
 * first ten resources point into strings_album files and the rest into strings_core files. Nothing
 * is built until a property is first read, and _collectCommonMainString9Resources reads every
 * property, so one call builds them all.
 */
package de.mivano.mpd.shared.res

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Shared path prefix for every ResourceItem below. It ends in a slash, so appending a folder such
 * as values-en/ yields
 * composeResources/de.mivano.mpd.shared.res/values-en/strings_album.commonMain.cvr. Changing it
 * moves all 104 item paths at once, so it has to match where the .cvr files sit among the packaged
 * resources.
 */
private const val MD: String = "composeResources/de.mivano.mpd.shared.res/"

/**
 * Delegating to lazy means the StringResource and its item set are created on the first read of
 * the property, and that same instance is returned afterwards. In the default lazy mode the first
 * initialization is synchronized, so concurrent first reads still get one instance. Every property
 * below has this shape; only file names, offsets and lengths differ.
 */
internal val Res.string.view_back_close: StringResource by lazy {
      // The first argument is the id, which is the key prefixed with string:. The second is the
      // bare key, the same text used as the map key in _collectCommonMainString9Resources. At
      // lookup the library picks the item whose qualifiers fit the current environment and falls
      // back to the item with an empty qualifier set.
      StringResource("string:view_back_close", "view_back_close", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 15153, 39),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 16321, 47)
      ))
}

/**
 * Offsets are absolute positions within one .cvr file, not deltas. In the English file,
 * view_back_close spans 15153 plus 39, ending at 15192, and this entry starts at 15193. The
 * default file has the same spacing: 16321 plus 47 is 16368, and this entry begins at 16369. Each
 * offset and length must therefore stay in step with the file's actual bytes.
 */
internal val Res.string.view_back_end_edit: StringResource by lazy {
      StringResource("string:view_back_end_edit", "view_back_end_edit", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 15193, 46),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 16369, 50)
      ))
}

/**
 * Here both items are 33 bytes long, while view_back_close above uses 39 and 47. The two entries
 * of a pair are sized separately, so their lengths may match or differ.
 */
internal val Res.string.view_calendar: StringResource by lazy {
      StringResource("string:view_calendar", "view_calendar", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 15240, 33),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 16420, 33)
      ))
}

internal val Res.string.view_counts: StringResource by lazy {
      StringResource("string:view_counts", "view_counts", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 15274, 35),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 16454, 35)
      ))
}

internal val Res.string.view_locked_hidden: StringResource by lazy {
      StringResource("string:view_locked_hidden", "view_locked_hidden", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 15310, 58),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 16490, 58)
      ))
}

internal val Res.string.view_locked_shown: StringResource by lazy {
      StringResource("string:view_locked_shown", "view_locked_shown", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 15369, 57),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 16549, 57)
      ))
}

internal val Res.string.view_menu_backups: StringResource by lazy {
      StringResource("string:view_menu_backups", "view_menu_backups", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 15427, 41),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 16607, 45)
      ))
}

internal val Res.string.view_menu_calendar: StringResource by lazy {
      StringResource("string:view_menu_calendar", "view_menu_calendar", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 15469, 42),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 16653, 42)
      ))
}

/**
 * The longest album entry in this set, 88 bytes in English and 92 in the default file. The next
 * entry starts at 15512 plus 88 plus 1, which is 15601, and at 16696 plus 92 plus 1, which is
 * 16789.
 */
internal val Res.string.view_not_yet: StringResource by lazy {
      StringResource("string:view_not_yet", "view_not_yet", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 15512, 88),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 16696, 92)
      ))
}

internal val Res.string.view_removed_from_album: StringResource by lazy {
      StringResource("string:view_removed_from_album", "view_removed_from_album", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 15601, 71),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 16789, 71)
      ))
}

/**
 * This is the last entry that reads from strings_album. Its English bytes end at 15673 plus 62,
 * which is 15735, and its default bytes end at 16861 plus 66, which is 16927. No item in this set
 * reads past those points in the album files.
 */
internal val Res.string.vm_album_created_x: StringResource by lazy {
      StringResource("string:vm_album_created_x", "vm_album_created_x", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 15673, 62),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 16861, 66)
      ))
}

/**
 * From here on, every item names strings_core instead of strings_album, so offsets count within a
 * different file. The value 18838 is a position inside values-en/strings_core.commonMain.cvr and
 * has no relation to the album offsets above.
 */
internal val Res.string.vm_backed_up_partly: StringResource by lazy {
      StringResource("string:vm_backed_up_partly", "vm_backed_up_partly", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 18838, 67),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 19982, 67)
      ))
}

internal val Res.string.vm_belongs_to_album_delete_there: StringResource by lazy {
      StringResource("string:vm_belongs_to_album_delete_there", "vm_belongs_to_album_delete_there", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 18906, 116),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 20050, 116)
      ))
}

internal val Res.string.vm_cover_deleted_x: StringResource by lazy {
      StringResource("string:vm_cover_deleted_x", "vm_cover_deleted_x", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 19023, 110),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 20167, 114)
      ))
}

/**
 * Declaration order follows the names, not position in the file. vm_deleted sits at 19246, after
 * vm_deleted_n at 19134 and vm_deleted_partial at 19179, which are both declared after it. Each
 * offset belongs to its own entry and cannot be derived from where the property appears in this
 * list.
 */
internal val Res.string.vm_deleted: StringResource by lazy {
      StringResource("string:vm_deleted", "vm_deleted", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 19246, 30),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 20398, 30)
      ))
}

internal val Res.string.vm_deleted_n: StringResource by lazy {
      StringResource("string:vm_deleted_n", "vm_deleted_n", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 19134, 44),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 20282, 44)
      ))
}

/**
 * Traced through the English file: vm_deleted_n ends at 19134 plus 44, which is 19178. This entry
 * starts at 19179 and ends at 19245, and vm_deleted picks up at 19246. The default file shows the
 * same chain: 20282, 20327, 20398.
 */
internal val Res.string.vm_deleted_partial: StringResource by lazy {
      StringResource("string:vm_deleted_partial", "vm_deleted_partial", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 19179, 66),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 20327, 70)
      ))
}

internal val Res.string.vm_device_only_backup_first: StringResource by lazy {
      StringResource("string:vm_device_only_backup_first", "vm_device_only_backup_first", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 19277, 103),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 20429, 111)
      ))
}

internal val Res.string.vm_download_only_pc: StringResource by lazy {
      StringResource("string:vm_download_only_pc", "vm_download_only_pc", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 19381, 83),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 20541, 95)
      ))
}

internal val Res.string.vm_download_progress: StringResource by lazy {
      StringResource("string:vm_download_progress", "vm_download_progress", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 19465, 64),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 20637, 72)
      ))
}

internal val Res.string.vm_downloaded_partly: StringResource by lazy {
      StringResource("string:vm_downloaded_partly", "vm_downloaded_partly", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 19530, 68),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 20710, 76)
      ))
}

internal val Res.string.vm_err_copy_failed: StringResource by lazy {
      StringResource("string:vm_err_copy_failed", "vm_err_copy_failed", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 19599, 46),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 20787, 58)
      ))
}

internal val Res.string.vm_err_create_failed: StringResource by lazy {
      StringResource("string:vm_err_create_failed", "vm_err_create_failed", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 19646, 48),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 20846, 60)
      ))
}

internal val Res.string.vm_err_delete_failed: StringResource by lazy {
      StringResource("string:vm_err_delete_failed", "vm_err_delete_failed", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 19754, 48),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 20978, 60)
      ))
}

/**
 * Another case where name order and file order differ. This _x entry starts at 19695 with length
 * 58, ending at 19753, and vm_err_delete_failed, declared above it, starts at 19754. The default
 * file has the same order, 20907 plus 70 plus 1 giving 20978.
 */
internal val Res.string.vm_err_delete_failed_x: StringResource by lazy {
      StringResource("string:vm_err_delete_failed_x", "vm_err_delete_failed_x", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 19695, 58),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 20907, 70)
      ))
}

/**
 * Here the English item is longer than the default one, 57 against 53. Every other vm_err_ pair in
 * this set has the larger default item, which again shows that each length comes from its own file
 * entry.
 */
internal val Res.string.vm_err_http_x: StringResource by lazy {
      StringResource("string:vm_err_http_x", "vm_err_http_x", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 19803, 57),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 21039, 53)
      ))
}

internal val Res.string.vm_err_invalid_server: StringResource by lazy {
      StringResource("string:vm_err_invalid_server", "vm_err_invalid_server", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 19861, 77),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 21093, 85)
      ))
}

internal val Res.string.vm_err_restore_failed: StringResource by lazy {
      StringResource("string:vm_err_restore_failed", "vm_err_restore_failed", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 19939, 53),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 21179, 73)
      ))
}

internal val Res.string.vm_err_save_failed: StringResource by lazy {
      StringResource("string:vm_err_save_failed", "vm_err_save_failed", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 19993, 46),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 21253, 58)
      ))
}

internal val Res.string.vm_err_scan_failed: StringResource by lazy {
      StringResource("string:vm_err_scan_failed", "vm_err_scan_failed", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 20040, 50),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 21312, 62)
      ))
}

internal val Res.string.vm_err_tls_x: StringResource by lazy {
      StringResource("string:vm_err_tls_x", "vm_err_tls_x", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 20091, 40),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 21375, 44)
      ))
}

/**
 * The explain entries form a tight chain in the English file. This one starts at 20132, and 20132
 * plus 74 plus 1 gives 20207 for vm_explain_404. Then 20207 plus 74 plus 1 gives 20282 for
 * vm_explain_409, and 20282 plus 86 plus 1 gives 20369 for vm_explain_other.
 */
internal val Res.string.vm_explain_403: StringResource by lazy {
      StringResource("string:vm_explain_403", "vm_explain_403", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 20132, 74),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 21420, 70)
      ))
}

internal val Res.string.vm_explain_404: StringResource by lazy {
      StringResource("string:vm_explain_404", "vm_explain_404", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 20207, 74),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 21491, 86)
      ))
}

internal val Res.string.vm_explain_409: StringResource by lazy {
      StringResource("string:vm_explain_409", "vm_explain_409", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 20282, 86),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 21578, 90)
      ))
}

internal val Res.string.vm_explain_other: StringResource by lazy {
      StringResource("string:vm_explain_other", "vm_explain_other", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 20369, 60),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 21669, 68)
      ))
}

internal val Res.string.vm_imported_partial: StringResource by lazy {
      StringResource("string:vm_imported_partial", "vm_imported_partial", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 20430, 71),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 21738, 75)
      ))
}

internal val Res.string.vm_imported_to: StringResource by lazy {
      StringResource("string:vm_imported_to", "vm_imported_to", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 20502, 66),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 21814, 70)
      ))
}

internal val Res.string.vm_kept_all_n: StringResource by lazy {
      StringResource("string:vm_kept_all_n", "vm_kept_all_n", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 20569, 93),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 21885, 97)
      ))
}

internal val Res.string.vm_kept_note_n: StringResource by lazy {
      StringResource("string:vm_kept_note_n", "vm_kept_note_n", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 20663, 62),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 21983, 66)
      ))
}

internal val Res.string.vm_kept_one: StringResource by lazy {
      StringResource("string:vm_kept_one", "vm_kept_one", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 20726, 79),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 22050, 91)
      ))
}

internal val Res.string.vm_reason_albums_not_loaded: StringResource by lazy {
      StringResource("string:vm_reason_albums_not_loaded", "vm_reason_albums_not_loaded", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 20806, 71),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 22142, 75)
      ))
}

internal val Res.string.vm_reason_in_album: StringResource by lazy {
      StringResource("string:vm_reason_in_album", "vm_reason_in_album", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 20940, 54),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 22288, 54)
      ))
}

/**
 * In both files this entry comes before vm_reason_in_album, although it is declared after it. In
 * English, 20878 plus 61 plus 1 gives 20940. In the default file, 22218 plus 69 plus 1 gives
 * 22288.
 */
internal val Res.string.vm_reason_in_album_folder: StringResource by lazy {
      StringResource("string:vm_reason_in_album_folder", "vm_reason_in_album_folder", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 20878, 61),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 22218, 69)
      ))
}

/**
 * Continuing the English chain: vm_reason_in_album ends at 20940 plus 54, so this entry starts at
 * 20995. Its own 79 bytes then put vm_saved_n at 21075.
 */
internal val Res.string.vm_reason_no_permission: StringResource by lazy {
      StringResource("string:vm_reason_no_permission", "vm_reason_no_permission", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 20995, 79),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 22343, 75)
      ))
}

/**
 * vm_saved is stored after its three longer-named siblings: vm_saved_n at 21075, vm_saved_one at
 * 21138 and vm_saved_partial at 21195. Then 21195 plus 60 plus 1 gives this entry's 21256, and its
 * 24 bytes put vm_shared_curator_only at 21281.
 */
internal val Res.string.vm_saved: StringResource by lazy {
      StringResource("string:vm_saved", "vm_saved", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 21256, 24),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 22624, 32)
      ))
}

internal val Res.string.vm_saved_n: StringResource by lazy {
      StringResource("string:vm_saved_n", "vm_saved_n", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 21075, 62),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 22419, 70)
      ))
}

internal val Res.string.vm_saved_one: StringResource by lazy {
      StringResource("string:vm_saved_one", "vm_saved_one", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 21138, 56),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 22490, 64)
      ))
}

internal val Res.string.vm_saved_partial: StringResource by lazy {
      StringResource("string:vm_saved_partial", "vm_saved_partial", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 21195, 60),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 22555, 68)
      ))
}

internal val Res.string.vm_shared_curator_only: StringResource by lazy {
      StringResource("string:vm_shared_curator_only", "vm_shared_curator_only", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 21281, 90),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 22657, 98)
      ))
}

internal val Res.string.vm_skipped_unsaved_n: StringResource by lazy {
      StringResource("string:vm_skipped_unsaved_n", "vm_skipped_unsaved_n", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 21372, 100),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 22756, 96)
      ))
}

internal val Res.string.vm_trash_pc_failed: StringResource by lazy {
      StringResource("string:vm_trash_pc_failed", "vm_trash_pc_failed", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 21473, 94),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 22853, 102)
      ))
}

/**
 * The last entry this set reads from the core files. vm_trash_pc_failed ends at 21473 plus 94, so
 * this starts at 21568 and runs for 58 bytes to 21626. The default item follows the same pattern,
 * from 22956 for 62 bytes to 23018.
 */
internal val Res.string.vm_upload_progress: StringResource by lazy {
      StringResource("string:vm_upload_progress", "vm_upload_progress", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 21568, 58),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 22956, 62)
      ))
}

/**
 * Registers each of the 52 resources declared above under its key, in a map the caller owns, and
 * returns nothing. Reading each property here forces its lazy initializer, so after one call every
 * StringResource in this set has been built. The InternalResourceApi annotation requires callers
 * to opt in before they can call it.
 */
@InternalResourceApi
internal fun _collectCommonMainString9Resources(map: MutableMap<String, StringResource>) {
  // map.put replaces any value already stored under the same key, so if another call registers one
  // of these keys, whichever runs later wins. The 52 keys here are all distinct, so into a map
  // holding none of them, one call adds exactly 52 entries.
  map.put("view_back_close", Res.string.view_back_close)
  map.put("view_back_end_edit", Res.string.view_back_end_edit)
  map.put("view_calendar", Res.string.view_calendar)
  map.put("view_counts", Res.string.view_counts)
  map.put("view_locked_hidden", Res.string.view_locked_hidden)
  map.put("view_locked_shown", Res.string.view_locked_shown)
  map.put("view_menu_backups", Res.string.view_menu_backups)
  map.put("view_menu_calendar", Res.string.view_menu_calendar)
  map.put("view_not_yet", Res.string.view_not_yet)
  map.put("view_removed_from_album", Res.string.view_removed_from_album)
  // The last key whose resource reads from the strings_album files; every key after it reads from
  // strings_core. The map itself keeps no record of which file a key comes from.
  map.put("vm_album_created_x", Res.string.vm_album_created_x)
  map.put("vm_backed_up_partly", Res.string.vm_backed_up_partly)
  map.put("vm_belongs_to_album_delete_there", Res.string.vm_belongs_to_album_delete_there)
  map.put("vm_cover_deleted_x", Res.string.vm_cover_deleted_x)
  // Keys are put in name order, vm_deleted before vm_deleted_n, which differs from their order in
  // the .cvr files. Lookup in a map by string key does not depend on insertion order, so the two
  // orders need not agree.
  map.put("vm_deleted", Res.string.vm_deleted)
  map.put("vm_deleted_n", Res.string.vm_deleted_n)
  map.put("vm_deleted_partial", Res.string.vm_deleted_partial)
  map.put("vm_device_only_backup_first", Res.string.vm_device_only_backup_first)
  map.put("vm_download_only_pc", Res.string.vm_download_only_pc)
  map.put("vm_download_progress", Res.string.vm_download_progress)
  map.put("vm_downloaded_partly", Res.string.vm_downloaded_partly)
  map.put("vm_err_copy_failed", Res.string.vm_err_copy_failed)
  map.put("vm_err_create_failed", Res.string.vm_err_create_failed)
  map.put("vm_err_delete_failed", Res.string.vm_err_delete_failed)
  map.put("vm_err_delete_failed_x", Res.string.vm_err_delete_failed_x)
  map.put("vm_err_http_x", Res.string.vm_err_http_x)
  map.put("vm_err_invalid_server", Res.string.vm_err_invalid_server)
  map.put("vm_err_restore_failed", Res.string.vm_err_restore_failed)
  map.put("vm_err_save_failed", Res.string.vm_err_save_failed)
  map.put("vm_err_scan_failed", Res.string.vm_err_scan_failed)
  map.put("vm_err_tls_x", Res.string.vm_err_tls_x)
  map.put("vm_explain_403", Res.string.vm_explain_403)
  map.put("vm_explain_404", Res.string.vm_explain_404)
  map.put("vm_explain_409", Res.string.vm_explain_409)
  map.put("vm_explain_other", Res.string.vm_explain_other)
  map.put("vm_imported_partial", Res.string.vm_imported_partial)
  map.put("vm_imported_to", Res.string.vm_imported_to)
  map.put("vm_kept_all_n", Res.string.vm_kept_all_n)
  map.put("vm_kept_note_n", Res.string.vm_kept_note_n)
  map.put("vm_kept_one", Res.string.vm_kept_one)
  map.put("vm_reason_albums_not_loaded", Res.string.vm_reason_albums_not_loaded)
  map.put("vm_reason_in_album", Res.string.vm_reason_in_album)
  map.put("vm_reason_in_album_folder", Res.string.vm_reason_in_album_folder)
  map.put("vm_reason_no_permission", Res.string.vm_reason_no_permission)
  map.put("vm_saved", Res.string.vm_saved)
  map.put("vm_saved_n", Res.string.vm_saved_n)
  map.put("vm_saved_one", Res.string.vm_saved_one)
  map.put("vm_saved_partial", Res.string.vm_saved_partial)
  map.put("vm_shared_curator_only", Res.string.vm_shared_curator_only)
  map.put("vm_skipped_unsaved_n", Res.string.vm_skipped_unsaved_n)
  map.put("vm_trash_pc_failed", Res.string.vm_trash_pc_failed)
  // The final put. A resource added to the declarations above also needs a line here; otherwise it
  // can still be read as a property but is absent from any map filled by this function.
  map.put("vm_upload_progress", Res.string.vm_upload_progress)
}
