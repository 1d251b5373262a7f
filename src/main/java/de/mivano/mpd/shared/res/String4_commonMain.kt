/*
 * Declares one lazily built string resource per key, each with two items: one tagged with the "en"
 * language qualifier and one with an empty qualifier set. Every item names a packed file from one
 * of three groups (album, core, module) plus a start offset and a byte length, so the text is
 * located by position inside that file. The collector function at the end reads every accessor,
 * which runs each lazy initializer once, and files each resource in a caller-supplied map under
 * its key. The file-level opt-in lets the accessors call the resource library's internal
 * constructors without marking each declaration.
 */
@file:OptIn(InternalResourceApi::class)

package de.mivano.mpd.shared.res

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Prefix for every path below. The trailing slash matters because each path appends
 * "values-en/..." or "values/..." directly, giving e.g.
 * "composeResources/de.mivano.mpd.shared.res/values-en/strings_album.commonMain.cvr". If the
 * packaged resource directory moves, this prefix must move with it, or every item here points at a
 * file that is not there.
 */
private const val MD = "composeResources/de.mivano.mpd.shared.res/"

/**
 * Built on the first read and then cached by lazy. The first argument is the id, "string:" plus
 * the key, and the second is the bare key that the collector below uses as the map key. The en
 * text is 34 bytes starting at 11491, so its last byte is 11524. The next en slice starts at
 * 11526, one byte past that, and the same spacing holds between neighbouring entries throughout
 * this file.
 */
internal val Res.string.rename_q_title: StringResource by lazy {
      // Both items point into strings_album files. The item with an empty qualifier set carries no
      // language restriction, so it is the candidate for any locale other than English. Dropping
      // it would leave those locales without a match for this key.
      StringResource("string:rename_q_title", "rename_q_title", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 11491, 34),
        ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 12371, 38),
      ))
}

/**
 * The en text is 36 bytes from 11526 to 11561. The default text is 44 bytes from 12410 to 12453,
 * and restore_body's default slice begins at 12455, so the default file keeps the same one-byte
 * spacing.
 */
internal val Res.string.rename_title: StringResource by lazy {
      StringResource("string:rename_title", "rename_title", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 11526, 36),
        ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 12410, 44),
      ))
}

/**
 * At 124 bytes in en and 136 in the default file, this is one of the longer album texts. The en
 * slice covers 11563 through 11686, and restore_btn starts at 11688, so the two slices stay apart.
 */
internal val Res.string.restore_body: StringResource by lazy {
      StringResource("string:restore_body", "restore_body", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 11563, 124),
        ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 12455, 136),
      ))
}

/**
 * The en text is 31 bytes (11688 to 11718) and the default text is 43 bytes. The lengths differ by
 * locale, so each locale keeps its own offset and length pair, and neither can be worked out from
 * the other.
 */
internal val Res.string.restore_btn: StringResource by lazy {
      StringResource("string:restore_btn", "restore_btn", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 11688, 31),
        ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 12592, 43),
      ))
}

/**
 * The en text is 40 bytes ending at 11759. The default text is 52 bytes at 12636 ending at 12687,
 * one byte short of restore_failed's default slice at 12689.
 */
internal val Res.string.restore_done: StringResource by lazy {
      StringResource("string:restore_done", "restore_done", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 11720, 40),
        ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 12636, 52),
      ))
}

/**
 * The default text is 74 bytes against 50 in en, the widest gap in the album group. Any change to
 * a text's length moves the start of every later entry in the same file, so these numbers must
 * stay in step with the file contents.
 */
internal val Res.string.restore_failed: StringResource by lazy {
      StringResource("string:restore_failed", "restore_failed", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 11761, 50),
        ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 12689, 74),
      ))
}

/**
 * The en text is 49 bytes at 11812, ending at 11860. save_error follows at 11862, so the restore
 * and save entries sit back to back in the album file.
 */
internal val Res.string.restore_title: StringResource by lazy {
      StringResource("string:restore_title", "restore_title", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 11812, 49),
        ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 12764, 53),
      ))
}

/**
 * This is the first accessor here that reads strings_core instead of strings_album. An offset only
 * has meaning in the file it is listed with, so 10943 says nothing about the album file. Both
 * locales store 26 bytes.
 */
internal val Res.string.role_admin: StringResource by lazy {
      StringResource("string:role_admin", "role_admin", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 10943, 26),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 11623, 26),
      ))
}

/**
 * Both locales store 27 bytes, en at 10970 and the default at 11650. The number 11650 is also
 * settings_companion_provider's en offset, which causes no clash because that one refers to the
 * values-en file, not this default file.
 */
internal val Res.string.role_editor: StringResource by lazy {
      StringResource("string:role_editor", "role_editor", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 10970, 27),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 11650, 27),
      ))
}

/**
 * The en text is 119 bytes at 10998, ending at 11116. role_hint_editor's en slice starts at 11118.
 */
internal val Res.string.role_hint_admin: StringResource by lazy {
      StringResource("string:role_hint_admin", "role_hint_admin", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 10998, 119),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 11678, 123),
      ))
}

/**
 * At 148 bytes in en and 156 in the default file, this is the longest of the role texts. Its
 * default slice runs from 11802 to 11957, and role_hint_viewer's starts at 11959.
 */
internal val Res.string.role_hint_editor: StringResource by lazy {
      StringResource("string:role_hint_editor", "role_hint_editor", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 11118, 148),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 11802, 156),
      ))
}

/**
 * Here the default text is shorter than the en one, 64 bytes against 68. So no locale is a fixed
 * number of bytes longer than the other.
 */
internal val Res.string.role_hint_viewer: StringResource by lazy {
      StringResource("string:role_hint_viewer", "role_hint_viewer", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 11267, 68),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 11959, 64),
      ))
}

/**
 * The en text is 27 bytes at 11336, ending at 11362. settings_backup_hint starts at 11364, so the
 * last role entry is followed directly by the first settings entry in the core en file.
 */
internal val Res.string.role_viewer: StringResource by lazy {
      StringResource("string:role_viewer", "role_viewer", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 11336, 27),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 12024, 35),
      ))
}

/**
 * This accessor returns to the album file. The en text is 42 bytes at 11862 and the default text
 * is 42 bytes at 12818. The two files are counted separately, so the same length can sit at
 * different offsets.
 */
internal val Res.string.save_error: StringResource by lazy {
      StringResource("string:save_error", "save_error", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 11862, 42),
        ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 12818, 42),
      ))
}

/**
 * The en text is 26 bytes ending at 11930, and save_saving starts at 11932.
 */
internal val Res.string.save_saved: StringResource by lazy {
      StringResource("string:save_saved", "save_saved", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 11905, 26),
        ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 12861, 34),
      ))
}

/**
 * The en text is 31 bytes and the default text is 35. As with every accessor here, the
 * StringResource and its item set are not built until the first read, and the collector below
 * performs that read.
 */
internal val Res.string.save_saving: StringResource by lazy {
      StringResource("string:save_saving", "save_saving", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 11932, 31),
        ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 12896, 35),
      ))
}

/**
 * The en text is 32 bytes at 11964, with its last byte at 11995. sep_bold follows at 11997.
 */
internal val Res.string.save_unsaved: StringResource by lazy {
      StringResource("string:save_unsaved", "save_unsaved", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 11964, 32),
        ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 12932, 40),
      ))
}

/**
 * This is the first accessor on strings_module, whose offsets (6365 here) are far lower than the
 * album and core ones, because each file has its own byte count. The en text is 63 bytes and the
 * default text is 59.
 */
internal val Res.string.search_building: StringResource by lazy {
      StringResource("string:search_building", "search_building", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 6365, 63),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 6805, 59),
      ))
}

/**
 * Both locales store 36 bytes: en from 6429 to 6464, and the default from 6865 to 6900.
 */
internal val Res.string.search_clear: StringResource by lazy {
      StringResource("string:search_clear", "search_clear", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 6429, 36),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 6865, 36),
      ))
}

/**
 * The en text is 36 bytes and the default text is 44. The default slice runs from 6902 to 6945,
 * one byte before search_hint's default slice at 6947.
 */
internal val Res.string.search_close: StringResource by lazy {
      StringResource("string:search_close", "search_close", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 6466, 36),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 6902, 44),
      ))
}

/**
 * At 111 bytes in en and 115 in the default file, this is the longest search text. Its en slice
 * runs from 6503 to 6613.
 */
internal val Res.string.search_hint: StringResource by lazy {
      StringResource("string:search_hint", "search_hint", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 6503, 111),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 6947, 115),
      ))
}

/**
 * The en text is 41 bytes at 6615. The sum 6615 + 41 = 6656 is the one byte left out of both this
 * slice and search_placeholder's, which starts at 6657.
 */
internal val Res.string.search_no_results: StringResource by lazy {
      StringResource("string:search_no_results", "search_no_results", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 6615, 41),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 7063, 45),
      ))
}

/**
 * Both locales store 38 bytes: en from 6657 to 6694, and the default from 7109 to 7146.
 */
internal val Res.string.search_placeholder: StringResource by lazy {
      StringResource("string:search_placeholder", "search_placeholder", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 6657, 38),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 7109, 38),
      ))
}

/**
 * At 28 bytes, the en text is the shortest search text. Each scope key has its own accessor, and
 * each must also be added in the collector below, or the map it fills will lack that key.
 */
internal val Res.string.search_scope_all: StringResource by lazy {
      StringResource("string:search_scope_all", "search_scope_all", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 6696, 28),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 7148, 32),
      ))
}

/**
 * The en text is 41 bytes at 6725, ending at 6765. The default text is 45 bytes at 7181, ending at
 * 7225, one byte before search_scope_shared's 7227.
 */
internal val Res.string.search_scope_personal: StringResource by lazy {
      StringResource("string:search_scope_personal", "search_scope_personal", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 6725, 41),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 7181, 45),
      ))
}

/**
 * The en text is 35 bytes at 6767, ending at 6801. The search_type group starts at 6803.
 */
internal val Res.string.search_scope_shared: StringResource by lazy {
      StringResource("string:search_scope_shared", "search_scope_shared", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 6767, 35),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 7227, 39),
      ))
}

/**
 * Both locales store 33 bytes. The seven search_type accessors from here through search_type_text
 * fill en bytes 6803 to 7041, with no gap wider than one byte.
 */
internal val Res.string.search_type_album: StringResource by lazy {
      StringResource("string:search_type_album", "search_type_album", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 6803, 33),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 7267, 33),
      ))
}

/**
 * The en text is 39 bytes and the default text is 43. The en slice runs from 6837 to 6875.
 */
internal val Res.string.search_type_heading: StringResource by lazy {
      StringResource("string:search_type_heading", "search_type_heading", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 6837, 39),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 7301, 43),
      ))
}

/**
 * Both files store 32 bytes, as with link, note and text. The en slice runs from 6877 to 6908.
 */
internal val Res.string.search_type_info: StringResource by lazy {
      StringResource("string:search_type_info", "search_type_info", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 6877, 32),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 7345, 32),
      ))
}

/**
 * The en slice runs from 6910 to 6941, and the default slice from 7378 to 7409.
 */
internal val Res.string.search_type_link: StringResource by lazy {
      StringResource("string:search_type_link", "search_type_link", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 6910, 32),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 7378, 32),
      ))
}

/**
 * The en slice runs from 6943 to 6974. The default slice runs from 7411 to 7442, and
 * search_type_quote's default slice begins at 7444.
 */
internal val Res.string.search_type_note: StringResource by lazy {
      StringResource("string:search_type_note", "search_type_note", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 6943, 32),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 7411, 32),
      ))
}

/**
 * Each locale stores 33 bytes. The en slice runs from 6976 to 7008.
 */
internal val Res.string.search_type_quote: StringResource by lazy {
      StringResource("string:search_type_quote", "search_type_quote", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 6976, 33),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 7444, 33),
      ))
}

/**
 * The en text is 32 bytes at 7010, ending at 7041. The next en entry in the module file is
 * settings_pc_folders_hint at 7043, which is declared much further down, so declaration order here
 * does not follow file order.
 */
internal val Res.string.search_type_text: StringResource by lazy {
      StringResource("string:search_type_text", "search_type_text", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 7010, 32),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 7478, 32),
      ))
}

/**
 * This accessor returns to the album file. Both locales store 24 bytes: en from 11997 to 12020,
 * and the default from 12973 to 12996.
 */
internal val Res.string.sep_bold: StringResource by lazy {
      StringResource("string:sep_bold", "sep_bold", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 11997, 24),
        ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 12973, 24),
      ))
}

/**
 * The en text is 26 bytes and the default text is 34. The default slice runs from 12998 to 13031,
 * and sep_dots follows at 13033.
 */
internal val Res.string.sep_dashed: StringResource by lazy {
      StringResource("string:sep_dashed", "sep_dashed", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 12022, 26),
        ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 12998, 34),
      ))
}

/**
 * Each locale stores 24 bytes, the same as sep_bold and sep_line. The en slice runs from 12049 to
 * 12072.
 */
internal val Res.string.sep_dots: StringResource by lazy {
      StringResource("string:sep_dots", "sep_dots", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 12049, 24),
        ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 13033, 24),
      ))
}

/**
 * The en text is 102 bytes at 12074, ending at 12175. sep_insert_title starts at 12177.
 */
internal val Res.string.sep_insert_placeholder: StringResource by lazy {
      StringResource("string:sep_insert_placeholder", "sep_insert_placeholder", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 12074, 102),
        ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 13058, 106),
      ))
}

/**
 * Both files store 48 bytes: en from 12177 to 12224, and the default from 13165 to 13212.
 */
internal val Res.string.sep_insert_title: StringResource by lazy {
      StringResource("string:sep_insert_title", "sep_insert_title", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 12177, 48),
        ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 13165, 48),
      ))
}

/**
 * Both files store 41 bytes. The en slice runs from 12226 to 12266, and the default slice from
 * 13214 to 13254.
 */
internal val Res.string.sep_label_placeholder: StringResource by lazy {
      StringResource("string:sep_label_placeholder", "sep_label_placeholder", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 12226, 41),
        ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 13214, 41),
      ))
}

/**
 * The en slice runs from 12268 to 12291, and the default slice from 13256 to 13279.
 */
internal val Res.string.sep_line: StringResource by lazy {
      StringResource("string:sep_line", "sep_line", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 12268, 24),
        ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 13256, 24),
      ))
}

/**
 * This is the last album accessor among these declarations. The en text is 25 bytes at 12293,
 * ending at 12317. The default text is 29 bytes at 13281, ending at 13309.
 */
internal val Res.string.sep_space: StringResource by lazy {
      StringResource("string:sep_space", "sep_space", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 12293, 25),
        ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 13281, 29),
      ))
}

/**
 * This accessor reads the core file again. The en text is 100 bytes at 11364, ending at 11463, one
 * byte before settings_badge_admin at 11465.
 */
internal val Res.string.settings_backup_hint: StringResource by lazy {
      StringResource("string:settings_backup_hint", "settings_backup_hint", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 11364, 100),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 12060, 108),
      ))
}

/**
 * Both files store 36 bytes: en from 11465 to 11500, and the default from 12169 to 12204.
 */
internal val Res.string.settings_badge_admin: StringResource by lazy {
      StringResource("string:settings_badge_admin", "settings_badge_admin", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 11465, 36),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 12169, 36),
      ))
}

/**
 * The en text is 42 bytes at 11502, ending at 11543. The next en slice, at 11545, belongs to
 * settings_companion_provider_hint, not settings_companion_provider.
 */
internal val Res.string.settings_close: StringResource by lazy {
      StringResource("string:settings_close", "settings_close", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 11502, 42),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 12206, 54),
      ))
}

/**
 * In both files this text is placed after its _hint text. The en offset 11650 follows 11545 + 104
 * = 11649, and the default offset 12366 follows 12261 + 104 = 12365. Because declaration order is
 * not file order, offsets cannot be recomputed by walking these declarations in sequence.
 */
internal val Res.string.settings_companion_provider: StringResource by lazy {
      StringResource("string:settings_companion_provider", "settings_companion_provider", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 11650, 51),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 12366, 51),
      ))
}

/**
 * Both files store 104 bytes: en from 11545 to 11648, and the default from 12261 to 12364.
 */
internal val Res.string.settings_companion_provider_hint: StringResource by lazy {
      StringResource("string:settings_companion_provider_hint", "settings_companion_provider_hint", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 11545, 104),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 12261, 104),
      ))
}

/**
 * This text is also placed after its hint. settings_demo_hint's en slice ends at 11787, leaving
 * 11789 for this one, and settings_err_x follows at 11835 (11789 + 45 = 11834).
 */
internal val Res.string.settings_demo: StringResource by lazy {
      StringResource("string:settings_demo", "settings_demo", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 11789, 45),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 12505, 49),
      ))
}

/**
 * Both files store 86 bytes. The default slice runs from 12418 to 12503, and settings_demo's
 * default slice starts at 12505.
 */
internal val Res.string.settings_demo_hint: StringResource by lazy {
      StringResource("string:settings_demo_hint", "settings_demo_hint", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 11702, 86),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 12418, 86),
      ))
}

/**
 * Both files store 38 bytes: en from 11835 to 11872, and the default from 12555 to 12592.
 */
internal val Res.string.settings_err_x: StringResource by lazy {
      StringResource("string:settings_err_x", "settings_err_x", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 11835, 38),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 12555, 38),
      ))
}

/**
 * The en text is 89 bytes at 11874 and the default text is 101 bytes at 12594. The en slice ends
 * at 11962, one byte before settings_free_space_action at 11964.
 */
internal val Res.string.settings_folders_hint: StringResource by lazy {
      StringResource("string:settings_folders_hint", "settings_folders_hint", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 11874, 89),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 12594, 101),
      ))
}

/**
 * Both files store 46 bytes. The en slice runs from 11964 to 12009, and the confirm title follows
 * at 12011.
 */
internal val Res.string.settings_free_space_action: StringResource by lazy {
      StringResource("string:settings_free_space_action", "settings_free_space_action", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 11964, 46),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 12696, 46),
      ))
}

/**
 * The en text is 61 bytes and the default text is 73. The en slice runs from 12011 to 12071,
 * followed by settings_free_space_none at 12073.
 */
internal val Res.string.settings_free_space_confirm_title: StringResource by lazy {
      StringResource("string:settings_free_space_confirm_title", "settings_free_space_confirm_title", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 12011, 61),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 12743, 73),
      ))
}

/**
 * At 120 bytes in en and 132 in the default file, this is one of the longer core texts. The
 * default slice runs from 12817 to 12948.
 */
internal val Res.string.settings_free_space_none: StringResource by lazy {
      StringResource("string:settings_free_space_none", "settings_free_space_none", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 12073, 120),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 12817, 132),
      ))
}

/**
 * This accessor is declared after _none and is also placed after it in both files. The en offset
 * 12194 follows 12073 + 120 = 12193, and the default offset 12950 follows 12817 + 132 = 12949.
 */
internal val Res.string.settings_free_space_title: StringResource by lazy {
      StringResource("string:settings_free_space_title", "settings_free_space_title", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 12194, 53),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 12950, 65),
      ))
}

/**
 * The en text is 49 bytes at 12248, ending at 12296. The default text is 61 bytes at 13016, ending
 * at 13076.
 */
internal val Res.string.settings_key_none: StringResource by lazy {
      StringResource("string:settings_key_none", "settings_key_none", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 12248, 49),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 13016, 61),
      ))
}

/**
 * The en slice runs from 12298 to 12353, and the default slice from 13078 to 13137.
 */
internal val Res.string.settings_key_placeholder: StringResource by lazy {
      StringResource("string:settings_key_placeholder", "settings_key_placeholder", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 12298, 56),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 13078, 60),
      ))
}

/**
 * The en text is 38 bytes and the default text is 46. The en slice runs from 12355 to 12392.
 */
internal val Res.string.settings_key_saved: StringResource by lazy {
      StringResource("string:settings_key_saved", "settings_key_saved", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 12355, 38),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 13139, 46),
      ))
}

/**
 * This has the same byte counts as settings_key_saved, 38 and 46. The en slice runs from 12394 to
 * 12431. The next en slice, at 12433, belongs to settings_memories_push_hint, which again comes
 * ahead of the entry without the suffix.
 */
internal val Res.string.settings_key_set_x: StringResource by lazy {
      StringResource("string:settings_key_set_x", "settings_key_set_x", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 12394, 38),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 13186, 46),
      ))
}

/**
 * This text sits after its hint in both files. The en offset is 12525 = 12433 + 91 + 1, and the
 * default offset is 13345 = 13233 + 111 + 1.
 */
internal val Res.string.settings_memories_push: StringResource by lazy {
      StringResource("string:settings_memories_push", "settings_memories_push", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 12525, 58),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 13345, 58),
      ))
}

/**
 * The en text is 91 bytes and the default text is 111, a difference of 20 bytes between the two
 * texts.
 */
internal val Res.string.settings_memories_push_hint: StringResource by lazy {
      StringResource("string:settings_memories_push_hint", "settings_memories_push_hint", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 12433, 91),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 13233, 111),
      ))
}

/**
 * The en offset 12713 = 12584 + 128 + 1 places this after settings_memories_scope_hint. Both files
 * store 51 bytes.
 */
internal val Res.string.settings_memories_scope: StringResource by lazy {
      StringResource("string:settings_memories_scope", "settings_memories_scope", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 12713, 51),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 13517, 51),
      ))
}

/**
 * Here the en text is the longer one, 128 bytes against 112. The default slice runs from 13404 to
 * 13515.
 */
internal val Res.string.settings_memories_scope_hint: StringResource by lazy {
      StringResource("string:settings_memories_scope_hint", "settings_memories_scope_hint", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 12584, 128),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 13404, 112),
      ))
}

/**
 * The en text is 59 bytes and the default text is 55. The en slice runs from 12886 to 12944, and
 * settings_plus_broken starts at 12946.
 */
internal val Res.string.settings_memories_theme: StringResource by lazy {
      StringResource("string:settings_memories_theme", "settings_memories_theme", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 12886, 59),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 13686, 55),
      ))
}

/**
 * The en slice runs from 12765 to 12884, and the default slice from 13569 to 13684.
 * settings_memories_theme's default slice starts right after, at 13686.
 */
internal val Res.string.settings_memories_theme_hint: StringResource by lazy {
      StringResource("string:settings_memories_theme_hint", "settings_memories_theme_hint", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 12765, 120),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 13569, 116),
      ))
}

/**
 * Unlike the other settings_ keys, this one reads strings_module. Its en offset 7043 comes right
 * after search_type_text's 7010 + 32 = 7042, so these offsets only make sense in the module files.
 */
internal val Res.string.settings_pc_folders_hint: StringResource by lazy {
      StringResource("string:settings_pc_folders_hint", "settings_pc_folders_hint", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 7043, 120),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 7511, 108),
      ))
}

/**
 * The en text is 64 bytes at 12946, ending at 13009. settings_plus_expired follows at 13011.
 */
internal val Res.string.settings_plus_broken: StringResource by lazy {
      StringResource("string:settings_plus_broken", "settings_plus_broken", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 12946, 64),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 13742, 68),
      ))
}

/**
 * The en text is 105 bytes and the default text is 97. The en slice runs from 13011 to 13115, and
 * settings_plus_expires_soon starts at 13117.
 */
internal val Res.string.settings_plus_expired: StringResource by lazy {
      StringResource("string:settings_plus_expired", "settings_plus_expired", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 13011, 105),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 13811, 97),
      ))
}

/**
 * Both files store 53 bytes, placed after _expires_soon. The en offset is 13188 = 13117 + 70 + 1,
 * and the default offset is 13984 = 13909 + 74 + 1.
 */
internal val Res.string.settings_plus_expires: StringResource by lazy {
      StringResource("string:settings_plus_expires", "settings_plus_expires", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 13188, 53),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 13984, 53),
      ))
}

/**
 * The en text is 70 bytes and the default text is 74. The default slice runs from 13909 to 13982.
 */
internal val Res.string.settings_plus_expires_soon: StringResource by lazy {
      StringResource("string:settings_plus_expires_soon", "settings_plus_expires_soon", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 13117, 70),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 13909, 74),
      ))
}

/**
 * Both files store 135 bytes: en from 13242 to 13376, and the default from 14038 to 14172.
 */
internal val Res.string.settings_plus_grace: StringResource by lazy {
      StringResource("string:settings_plus_grace", "settings_plus_grace", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 13242, 135),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 14038, 135),
      ))
}

/**
 * The en text is 54 bytes at 13378, ending at 13431. The default text is 62 bytes at 14174, ending
 * at 14235.
 */
internal val Res.string.settings_plus_none: StringResource by lazy {
      StringResource("string:settings_plus_none", "settings_plus_none", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 13378, 54),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 14174, 62),
      ))
}

/**
 * The en text is 134 bytes and the default text is 142. The en slice runs from 13433 to 13566.
 */
internal val Res.string.settings_plus_not_enforced: StringResource by lazy {
      StringResource("string:settings_plus_not_enforced", "settings_plus_not_enforced", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 13433, 134),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 14237, 142),
      ))
}

/**
 * The en text is 39 bytes and the default text is 35. The default slice runs from 14380 to 14414,
 * and settings_plus_valid follows at 14416.
 */
internal val Res.string.settings_plus_state: StringResource by lazy {
      StringResource("string:settings_plus_state", "settings_plus_state", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 13568, 39),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 14380, 35),
      ))
}

/**
 * Both files store 71 bytes. The en slice runs from 13608 to 13678, and settings_pw_changed starts
 * at 13680.
 */
internal val Res.string.settings_plus_valid: StringResource by lazy {
      StringResource("string:settings_plus_valid", "settings_plus_valid", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 13608, 71),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 14416, 71),
      ))
}

/**
 * The en slice runs from 13680 to 13730, and the default slice from 14488 to 14542.
 */
internal val Res.string.settings_pw_changed: StringResource by lazy {
      StringResource("string:settings_pw_changed", "settings_pw_changed", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 13680, 51),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 14488, 55),
      ))
}

/**
 * The en text is 72 bytes and the default text is 80. The en slice ends at 13803, before
 * settings_rejected_hint at 13805.
 */
internal val Res.string.settings_pw_hint: StringResource by lazy {
      StringResource("string:settings_pw_hint", "settings_pw_hint", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 13732, 72),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 14544, 80),
      ))
}

/**
 * At 154 bytes in en and 166 in the default file, this is the longest of the settings_ texts
 * declared here. The default slice runs from 14625 to 14790.
 */
internal val Res.string.settings_rejected_hint: StringResource by lazy {
      StringResource("string:settings_rejected_hint", "settings_rejected_hint", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 13805, 154),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 14625, 166),
      ))
}

/**
 * The en text is 47 bytes at 13960, ending at 14006. The next en slice, at 14008, is
 * settings_retry_done, which comes ahead of settings_retry.
 */
internal val Res.string.settings_rejected_n: StringResource by lazy {
      StringResource("string:settings_rejected_n", "settings_rejected_n", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 13960, 47),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 14792, 59),
      ))
}

/**
 * This text is placed after _retry_done. The en offset is 14080 = 14008 + 71 + 1, and the default
 * offset is 14936 = 14852 + 83 + 1.
 */
internal val Res.string.settings_retry: StringResource by lazy {
      StringResource("string:settings_retry", "settings_retry", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 14080, 30),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 14936, 34),
      ))
}

/**
 * The en text is 71 bytes and the default text is 83. The default slice runs from 14852 to 14934.
 */
internal val Res.string.settings_retry_done: StringResource by lazy {
      StringResource("string:settings_retry_done", "settings_retry_done", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 14008, 71),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 14852, 83),
      ))
}

/**
 * Both files store 43 bytes: en from 14111 to 14153, and the default from 14971 to 15013.
 */
internal val Res.string.settings_scope_both: StringResource by lazy {
      StringResource("string:settings_scope_both", "settings_scope_both", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 14111, 43),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 14971, 43),
      ))
}

/**
 * The en text is 43 bytes and the default text is 47. The en slice runs from 14155 to 14197.
 */
internal val Res.string.settings_scope_personal: StringResource by lazy {
      StringResource("string:settings_scope_personal", "settings_scope_personal", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 14155, 43),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 15015, 47),
      ))
}

/**
 * Both files store 49 bytes. The en slice runs from 14199 to 14247, and settings_section_admin
 * starts at 14249.
 */
internal val Res.string.settings_scope_shared: StringResource by lazy {
      StringResource("string:settings_scope_shared", "settings_scope_shared", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 14199, 49),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 15063, 49),
      ))
}

/**
 * The en text is 50 bytes and the default text is 46. The en slice ends at 14298, before
 * settings_section_global at 14300.
 */
internal val Res.string.settings_section_admin: StringResource by lazy {
      StringResource("string:settings_section_admin", "settings_section_admin", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 14249, 50),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 15113, 46),
      ))
}

/**
 * The en text is 51 bytes and the default text is 59. The default slice runs from 15160 to 15218.
 */
internal val Res.string.settings_section_global: StringResource by lazy {
      StringResource("string:settings_section_global", "settings_section_global", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 14300, 51),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 15160, 59),
      ))
}

/**
 * Both files store 41 bytes. The en slice runs from 14352 to 14392.
 */
internal val Res.string.settings_section_plus: StringResource by lazy {
      StringResource("string:settings_section_plus", "settings_section_plus", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 14352, 41),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 15220, 41),
      ))
}

/**
 * Both files store 40 bytes. The en slice runs from 14394 to 14433, and settings_share_hint
 * follows at 14435.
 */
internal val Res.string.settings_section_you: StringResource by lazy {
      StringResource("string:settings_section_you", "settings_section_you", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 14394, 40),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 15262, 40),
      ))
}

/**
 * This text comes after its hint in both files. The en offset is 14539 = 14435 + 103 + 1, and the
 * default offset is 15411 = 15303 + 107 + 1.
 */
internal val Res.string.settings_share: StringResource by lazy {
      StringResource("string:settings_share", "settings_share", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 14539, 42),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 15411, 42),
      ))
}

/**
 * The en text is 103 bytes and the default text is 107. The en slice runs from 14435 to 14537.
 */
internal val Res.string.settings_share_hint: StringResource by lazy {
      StringResource("string:settings_share_hint", "settings_share_hint", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 14435, 103),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 15303, 107),
      ))
}

/**
 * This text comes after its hint. The en offset is 14650 = 14582 + 67 + 1, and the default offset
 * is 15518 = 15454 + 63 + 1. Both files store 34 bytes.
 */
internal val Res.string.settings_theme: StringResource by lazy {
      StringResource("string:settings_theme", "settings_theme", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 14650, 34),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 15518, 34),
      ))
}

/**
 * The en text is 67 bytes and the default text is 63, so here en is the longer one.
 */
internal val Res.string.settings_theme_hint: StringResource by lazy {
      StringResource("string:settings_theme_hint", "settings_theme_hint", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 14582, 67),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 15454, 63),
      ))
}

/**
 * The en text is 34 bytes at 14685, ending at 14718. The default text is 42 bytes at 15553, ending
 * at 15594.
 */
internal val Res.string.settings_title: StringResource by lazy {
      StringResource("string:settings_title", "settings_title", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 14685, 34),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 15553, 42),
      ))
}

/**
 * The en text is 83 bytes and the default text is 99. The en slice runs from 14720 to 14802,
 * followed by setup_cert_body at 14804.
 */
internal val Res.string.settings_users_hint: StringResource by lazy {
      StringResource("string:settings_users_hint", "settings_users_hint", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 14720, 83),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 15596, 99),
      ))
}

/**
 * These are the largest slices declared here, 199 and 243 bytes. The en slice runs from 14804 to
 * 15002, and the default slice from 15696 to 15938.
 */
internal val Res.string.setup_cert_body: StringResource by lazy {
      StringResource("string:setup_cert_body", "setup_cert_body", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 14804, 199),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 15696, 243),
      ))
}

/**
 * Both files store 42 bytes. The en slice runs from 15004 to 15045.
 */
internal val Res.string.setup_cert_sha: StringResource by lazy {
      StringResource("string:setup_cert_sha", "setup_cert_sha", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 15004, 42),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 15940, 42),
      ))
}

/**
 * The en text is 52 bytes and the default text is 56. The en slice runs from 15047 to 15098.
 */
internal val Res.string.setup_cert_title: StringResource by lazy {
      StringResource("string:setup_cert_title", "setup_cert_title", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 15047, 52),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 15983, 56),
      ))
}

/**
 * The en text is 32 bytes and the default text is 36. The default slice runs from 16040 to 16075.
 */
internal val Res.string.setup_cert_trust: StringResource by lazy {
      StringResource("string:setup_cert_trust", "setup_cert_trust", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 15100, 32),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 16040, 36),
      ))
}

/**
 * Both files store 54 bytes. The en slice runs from 15133 to 15186.
 */
internal val Res.string.setup_cert_valid_until: StringResource by lazy {
      StringResource("string:setup_cert_valid_until", "setup_cert_valid_until", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 15133, 54),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 16077, 54),
      ))
}

/**
 * Both files store 41 bytes. The default slice runs from 16132 to 16172, and setup_from_link
 * follows at 16174.
 */
internal val Res.string.setup_demo_prefix: StringResource by lazy {
      StringResource("string:setup_demo_prefix", "setup_demo_prefix", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 15188, 41),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 16132, 41),
      ))
}

/**
 * The en text is 71 bytes at 15230, ending at 15300. The default text is 75 bytes at 16174, ending
 * at 16248, the highest offset among these declarations.
 */
internal val Res.string.setup_from_link: StringResource by lazy {
      StringResource("string:setup_from_link", "setup_from_link", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 15230, 71),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 16174, 75),
      ))
}

/**
 * Makes 100 puts, one for each accessor above in declaration order, keyed by the same key each
 * StringResource carries. Reading each property runs its lazy initializer, so after one call every
 * resource in this file has been built. put replaces any value already stored under a key, so if
 * another function writes the same key into this map, the order of the calls decides which
 * resource remains. The opt-in marker on this function also requires callers to opt in.
 */
@InternalResourceApi
internal fun _collectCommonMainString4Resources(map: MutableMap<String, StringResource>) {
  // Each map key must equal the key passed to that resource. A misspelled key would file the
  // resource under a name different from its own.
  map.put("rename_q_title", Res.string.rename_q_title)
  map.put("rename_title", Res.string.rename_title)
  map.put("restore_body", Res.string.restore_body)
  map.put("restore_btn", Res.string.restore_btn)
  map.put("restore_done", Res.string.restore_done)
  map.put("restore_failed", Res.string.restore_failed)
  map.put("restore_title", Res.string.restore_title)
  // The role entries read the core files, but their place in the map depends only on the key
  // string, not on the file behind it.
  map.put("role_admin", Res.string.role_admin)
  map.put("role_editor", Res.string.role_editor)
  map.put("role_hint_admin", Res.string.role_hint_admin)
  map.put("role_hint_editor", Res.string.role_hint_editor)
  map.put("role_hint_viewer", Res.string.role_hint_viewer)
  map.put("role_viewer", Res.string.role_viewer)
  map.put("save_error", Res.string.save_error)
  map.put("save_saved", Res.string.save_saved)
  map.put("save_saving", Res.string.save_saving)
  map.put("save_unsaved", Res.string.save_unsaved)
  // From here through search_type_text, the keys point at resources whose items read the module
  // files.
  map.put("search_building", Res.string.search_building)
  map.put("search_clear", Res.string.search_clear)
  map.put("search_close", Res.string.search_close)
  map.put("search_hint", Res.string.search_hint)
  map.put("search_no_results", Res.string.search_no_results)
  map.put("search_placeholder", Res.string.search_placeholder)
  map.put("search_scope_all", Res.string.search_scope_all)
  map.put("search_scope_personal", Res.string.search_scope_personal)
  map.put("search_scope_shared", Res.string.search_scope_shared)
  map.put("search_type_album", Res.string.search_type_album)
  map.put("search_type_heading", Res.string.search_type_heading)
  map.put("search_type_info", Res.string.search_type_info)
  map.put("search_type_link", Res.string.search_type_link)
  map.put("search_type_note", Res.string.search_type_note)
  map.put("search_type_quote", Res.string.search_type_quote)
  map.put("search_type_text", Res.string.search_type_text)
  // The sep_ keys go back to resources backed by the album files.
  map.put("sep_bold", Res.string.sep_bold)
  map.put("sep_dashed", Res.string.sep_dashed)
  map.put("sep_dots", Res.string.sep_dots)
  map.put("sep_insert_placeholder", Res.string.sep_insert_placeholder)
  map.put("sep_insert_title", Res.string.sep_insert_title)
  map.put("sep_label_placeholder", Res.string.sep_label_placeholder)
  map.put("sep_line", Res.string.sep_line)
  map.put("sep_space", Res.string.sep_space)
  // Entries follow the declaration order, not the offset order inside the files. So
  // settings_companion_provider is put before its _hint here even though its text sits after the
  // hint's.
  map.put("settings_backup_hint", Res.string.settings_backup_hint)
  map.put("settings_badge_admin", Res.string.settings_badge_admin)
  map.put("settings_close", Res.string.settings_close)
  map.put("settings_companion_provider", Res.string.settings_companion_provider)
  map.put("settings_companion_provider_hint", Res.string.settings_companion_provider_hint)
  map.put("settings_demo", Res.string.settings_demo)
  map.put("settings_demo_hint", Res.string.settings_demo_hint)
  map.put("settings_err_x", Res.string.settings_err_x)
  map.put("settings_folders_hint", Res.string.settings_folders_hint)
  map.put("settings_free_space_action", Res.string.settings_free_space_action)
  map.put("settings_free_space_confirm_title", Res.string.settings_free_space_confirm_title)
  map.put("settings_free_space_none", Res.string.settings_free_space_none)
  map.put("settings_free_space_title", Res.string.settings_free_space_title)
  map.put("settings_key_none", Res.string.settings_key_none)
  map.put("settings_key_placeholder", Res.string.settings_key_placeholder)
  map.put("settings_key_saved", Res.string.settings_key_saved)
  map.put("settings_key_set_x", Res.string.settings_key_set_x)
  map.put("settings_memories_push", Res.string.settings_memories_push)
  map.put("settings_memories_push_hint", Res.string.settings_memories_push_hint)
  map.put("settings_memories_scope", Res.string.settings_memories_scope)
  map.put("settings_memories_scope_hint", Res.string.settings_memories_scope_hint)
  map.put("settings_memories_theme", Res.string.settings_memories_theme)
  map.put("settings_memories_theme_hint", Res.string.settings_memories_theme_hint)
  // This key is put among the settings keys even though its resource reads the module files,
  // because only the key string matters to the map.
  map.put("settings_pc_folders_hint", Res.string.settings_pc_folders_hint)
  map.put("settings_plus_broken", Res.string.settings_plus_broken)
  map.put("settings_plus_expired", Res.string.settings_plus_expired)
  map.put("settings_plus_expires", Res.string.settings_plus_expires)
  map.put("settings_plus_expires_soon", Res.string.settings_plus_expires_soon)
  map.put("settings_plus_grace", Res.string.settings_plus_grace)
  map.put("settings_plus_none", Res.string.settings_plus_none)
  map.put("settings_plus_not_enforced", Res.string.settings_plus_not_enforced)
  map.put("settings_plus_state", Res.string.settings_plus_state)
  map.put("settings_plus_valid", Res.string.settings_plus_valid)
  map.put("settings_pw_changed", Res.string.settings_pw_changed)
  map.put("settings_pw_hint", Res.string.settings_pw_hint)
  map.put("settings_rejected_hint", Res.string.settings_rejected_hint)
  map.put("settings_rejected_n", Res.string.settings_rejected_n)
  map.put("settings_retry", Res.string.settings_retry)
  map.put("settings_retry_done", Res.string.settings_retry_done)
  map.put("settings_scope_both", Res.string.settings_scope_both)
  map.put("settings_scope_personal", Res.string.settings_scope_personal)
  map.put("settings_scope_shared", Res.string.settings_scope_shared)
  map.put("settings_section_admin", Res.string.settings_section_admin)
  map.put("settings_section_global", Res.string.settings_section_global)
  map.put("settings_section_plus", Res.string.settings_section_plus)
  map.put("settings_section_you", Res.string.settings_section_you)
  map.put("settings_share", Res.string.settings_share)
  map.put("settings_share_hint", Res.string.settings_share_hint)
  map.put("settings_theme", Res.string.settings_theme)
  map.put("settings_theme_hint", Res.string.settings_theme_hint)
  map.put("settings_title", Res.string.settings_title)
  map.put("settings_users_hint", Res.string.settings_users_hint)
  // The setup_ resources read the core files, and setup_cert_body is the largest slice among them,
  // 243 bytes in the default file.
  map.put("setup_cert_body", Res.string.setup_cert_body)
  map.put("setup_cert_sha", Res.string.setup_cert_sha)
  map.put("setup_cert_title", Res.string.setup_cert_title)
  map.put("setup_cert_trust", Res.string.setup_cert_trust)
  map.put("setup_cert_valid_until", Res.string.setup_cert_valid_until)
  map.put("setup_demo_prefix", Res.string.setup_demo_prefix)
  // This is the last put. After it returns, the map holds all 100 keys from this file, plus
  // whatever the caller stored before, minus any earlier values that these keys replaced.
  map.put("setup_from_link", Res.string.setup_from_link)
}
