/*
 * Declares one lazily built StringResource for each text key, 108 in all, and a function that
 * registers all of them in a map by key. Each resource holds two ResourceItems: one tagged with
 * the English language qualifier and read from a values-en file, and one with no qualifiers read
 * from the values folder. The resource library picks between them for the current environment,
 * with the unqualified item left when no language matches. Each item names a .cvr file under the
 * MD prefix, plus an offset and a size, so one text is a byte slice of a shared file. Three files
 * are used, strings_module, strings_album and strings_core, and each has its own offsets.
 */
package de.mivano.mpd.shared.res

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Prefix joined in front of every path below, so "${MD}values/strings_core.commonMain.cvr"
 * resolves under this folder. Changing it moves every lookup at once. It has to end with a slash
 * because the folder names joined after it do not begin with one.
 */
private const val MD: String = "composeResources/de.mivano.mpd.shared.res/"

/**
 * Four places carry the same text for every entry here: the property name, the id suffix after
 * "string:", the second StringResource argument and the map key in the collector. A rename has to
 * touch all four, or lookups by key and by property stop matching.
 */
internal val Res.string.contrib_share_link: StringResource by lazy {
      // The English item reads 42 bytes from offset 4615 of the module file, bytes 4615 to 4656.
      // The unqualified item reads the same count from offset 4947, bytes 4947 to 4988.
      StringResource("string:contrib_share_link", "contrib_share_link", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 4615, 42),
      ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 4947, 42)
      ))
}

/**
 * by lazy runs the initializer once, on first read, in the default synchronized mode. Each later
 * read returns that same StringResource, so comparisons against it stay stable across calls and
 * threads.
 */
internal val Res.string.contrib_show_qr: StringResource by lazy {
      // The two locales need not share a length: English takes 39 bytes (4688 to 4726) and the
      // default takes 43 (5028 to 5070). Offsets in one file therefore cannot be worked out from
      // the other.
      StringResource("string:contrib_show_qr", "contrib_show_qr", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 4688, 39),
      ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 5028, 43)
      ))
}

/**
 * English bytes run 4728 to 4769, starting two bytes after contrib_show_qr ends at 4726. The
 * default slice, 5072 to 5109, is 38 bytes against 42 in English.
 */
internal val Res.string.contrib_space_personal: StringResource by lazy {
      StringResource("string:contrib_space_personal", "contrib_space_personal", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 4728, 42),
      ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 5072, 38)
      ))
}

/**
 * Offset 4771 also starts two bytes after the last byte of contrib_space_personal, 4769. Changing
 * any stored length means every later offset in that file has to shift with it.
 */
internal val Res.string.contrib_space_shared: StringResource by lazy {
      StringResource("string:contrib_space_shared", "contrib_space_shared", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 4771, 36),
      ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 5111, 40)
      ))
}

/**
 * Both slices are 37 bytes: English 4808 to 4844 and default 5152 to 5188.
 */
internal val Res.string.contrib_title: StringResource by lazy {
      StringResource("string:contrib_title", "contrib_title", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 4808, 37),
      ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 5152, 37)
      ))
}

/**
 * English 4846 to 4882 (37 bytes); default 5190 to 5222 (33 bytes).
 */
internal val Res.string.contrib_until: StringResource by lazy {
      StringResource("string:contrib_until", "contrib_until", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 4846, 37),
      ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 5190, 33)
      ))
}

/**
 * Last of the entries read from strings_module. English runs 4884 to 4919 and the default 5224 to
 * 5267, so the default slice is eight bytes longer.
 */
internal val Res.string.contrib_withdraw: StringResource by lazy {
      StringResource("string:contrib_withdraw", "contrib_withdraw", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 4884, 36),
      ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 5224, 44)
      ))
}

/**
 * First entry read from strings_album. Its offsets, 1679 in English and 1811 in the default file,
 * count from the start of that file and have no relation to the module file's numbers above.
 */
internal val Res.string.cover_none: StringResource by lazy {
      // The first argument is "string:" followed by the key. Because every key in this set is
      // distinct, no two ids here collide.
      StringResource("string:cover_none", "cover_none", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 1679, 50),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 1811, 50)
      ))
}

/**
 * English 1730 to 1787 (58 bytes) against default 1862 to 1915 (54 bytes). Here the English item
 * is the longer one, so neither locale bounds the size of the other.
 */
internal val Res.string.cover_picker_empty: StringResource by lazy {
      StringResource("string:cover_picker_empty", "cover_picker_empty", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 1730, 58),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 1862, 54)
      ))
}

/**
 * English 1789 to 1838; default 1917 to 1970.
 */
internal val Res.string.cover_picker_title: StringResource by lazy {
      StringResource("string:cover_picker_title", "cover_picker_title", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 1789, 50),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 1917, 54)
      ))
}

/**
 * English 1840 to 1886 (47 bytes); default 1972 to 2026 (55 bytes).
 */
internal val Res.string.cover_title: StringResource by lazy {
      StringResource("string:cover_title", "cover_title", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 1840, 47),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 1972, 55)
      ))
}

/**
 * One of the larger slices: 157 bytes in English (1888 to 2044) and 169 in the default file (2028
 * to 2196). The size alone decides how much is read, so a wrong count would cut the text short or
 * run into the next entry's bytes.
 */
internal val Res.string.create_all_have_album: StringResource by lazy {
      StringResource("string:create_all_have_album", "create_all_have_album", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 1888, 157),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 2028, 169)
      ))
}

/**
 * English 2046 to 2071; default 2198 to 2227.
 */
internal val Res.string.create_btn: StringResource by lazy {
      StringResource("string:create_btn", "create_btn", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 2046, 26),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 2198, 30)
      ))
}

/**
 * Keys are declared in alphabetical order, but offsets are not. create_creating starts at 2119 in
 * English, after create_creating_short at 2073, so the order of declarations says nothing about
 * the order in the file.
 */
internal val Res.string.create_creating: StringResource by lazy {
      StringResource("string:create_creating", "create_creating", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 2119, 47),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 2275, 47)
      ))
}

/**
 * English 2073 to 2117 ends just before create_creating at 2119. In the default file, 2229 to 2273
 * comes just ahead of 2275 in the same way.
 */
internal val Res.string.create_creating_short: StringResource by lazy {
      StringResource("string:create_creating_short", "create_creating_short", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 2073, 45),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 2229, 45)
      ))
}

/**
 * Both locales are 44 bytes: English 2167 to 2210, default 2323 to 2366.
 */
internal val Res.string.create_empty_btn: StringResource by lazy {
      StringResource("string:create_empty_btn", "create_empty_btn", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 2167, 44),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 2323, 44)
      ))
}

/**
 * English 2212 to 2380 is 169 bytes and the default 2368 to 2528 is 161.
 */
internal val Res.string.create_empty_hint: StringResource by lazy {
      StringResource("string:create_empty_hint", "create_empty_hint", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 2212, 169),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 2368, 161)
      ))
}

/**
 * English 2382 to 2423 and default 2530 to 2571, 42 bytes each.
 */
internal val Res.string.create_empty_title: StringResource by lazy {
      StringResource("string:create_empty_title", "create_empty_title", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 2382, 42),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 2530, 42)
      ))
}

/**
 * The offsets jump here. English 15736 and default 16928 lie far past the neighbouring create_
 * entries near 2400, so this text sits in a distant part of strings_album. Its declaration still
 * follows alphabetical order.
 */
internal val Res.string.create_label: StringResource by lazy {
      // English 15736 to 15771 is 36 bytes and the default 16928 to 16959 is 32. Both use the same
      // album path pair as their neighbours; only the offsets differ.
      StringResource("string:create_label", "create_label", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 15736, 36),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 16928, 32)
      ))
}

/**
 * English 2425 to 2474 (50 bytes); default 2573 to 2626 (54 bytes).
 */
internal val Res.string.create_media_count: StringResource by lazy {
      StringResource("string:create_media_count", "create_media_count", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 2425, 50),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 2573, 54)
      ))
}

/**
 * English 2476 to 2568 (93 bytes); default 2628 to 2724 (97 bytes).
 */
internal val Res.string.create_name_label: StringResource by lazy {
      StringResource("string:create_name_label", "create_name_label", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 2476, 93),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 2628, 97)
      ))
}

/**
 * Another distant slice, like create_label. English 15773 to 15807 starts two bytes after
 * create_label ends at 15771, and the default 16961 to 17003 follows 16959 the same way.
 */
internal val Res.string.create_no_cover: StringResource by lazy {
      StringResource("string:create_no_cover", "create_no_cover", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 15773, 35),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 16961, 43)
      ))
}

/**
 * English takes 79 bytes (2570 to 2648), against 59 in the default (2726 to 2784).
 */
internal val Res.string.create_scanning: StringResource by lazy {
      StringResource("string:create_scanning", "create_scanning", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 2570, 79),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 2726, 59)
      ))
}

/**
 * English 2650 to 2682; default 2786 to 2814.
 */
internal val Res.string.create_target: StringResource by lazy {
      StringResource("string:create_target", "create_target", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 2650, 33),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 2786, 29)
      ))
}

/**
 * English 2684 to 2715; default 2816 to 2851.
 */
internal val Res.string.create_title: StringResource by lazy {
      StringResource("string:create_title", "create_title", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 2684, 32),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 2816, 36)
      ))
}

/**
 * English 2717 to 2742; default 2853 to 2886.
 */
internal val Res.string.crop_apply: StringResource by lazy {
      StringResource("string:crop_apply", "crop_apply", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 2717, 26),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 2853, 34)
      ))
}

/**
 * English 2744 to 2852 (109 bytes); default 2888 to 3024 (137 bytes).
 */
internal val Res.string.crop_hint: StringResource by lazy {
      StringResource("string:crop_hint", "crop_hint", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 2744, 109),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 2888, 137)
      ))
}

/**
 * English 2954 to 3037 comes after crop_load_failed_reason, which ends at 2952. In the file the
 * reason entry is stored first, even though it is declared second.
 */
internal val Res.string.crop_load_failed: StringResource by lazy {
      StringResource("string:crop_load_failed", "crop_load_failed", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 2954, 84),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 3138, 92)
      ))
}

/**
 * English 2854 to 2952 (99 bytes); default 3026 to 3136 (111 bytes).
 */
internal val Res.string.crop_load_failed_reason: StringResource by lazy {
      StringResource("string:crop_load_failed_reason", "crop_load_failed_reason", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 2854, 99),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 3026, 111)
      ))
}

/**
 * English 3039 to 3064; default 3231 to 3268.
 */
internal val Res.string.crop_reset: StringResource by lazy {
      StringResource("string:crop_reset", "crop_reset", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 3039, 26),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 3231, 38)
      ))
}

/**
 * Another distant slice: English 15809 to 15847 and default 17005 to 17055. In both files it comes
 * right after create_no_cover.
 */
internal val Res.string.crop_reset_tile: StringResource by lazy {
      StringResource("string:crop_reset_tile", "crop_reset_tile", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 15809, 39),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 17005, 51)
      ))
}

/**
 * English 3066 to 3111; default 3270 to 3323.
 */
internal val Res.string.crop_title: StringResource by lazy {
      StringResource("string:crop_title", "crop_title", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 3066, 46),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 3270, 54)
      ))
}

/**
 * 34 bytes in each locale: English 3113 to 3146, default 3325 to 3358.
 */
internal val Res.string.crop_whole: StringResource by lazy {
      StringResource("string:crop_whole", "crop_whole", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 3113, 34),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 3325, 34)
      ))
}

/**
 * The largest slice in this set: 229 bytes in English (3148 to 3376) and 253 in the default file
 * (3360 to 3612).
 */
internal val Res.string.delete_album_body: StringResource by lazy {
      StringResource("string:delete_album_body", "delete_album_body", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 3148, 229),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 3360, 253)
      ))
}

/**
 * English 3378 to 3449 (72 bytes); default 3614 to 3697 (84 bytes).
 */
internal val Res.string.delete_album_confirm: StringResource by lazy {
      StringResource("string:delete_album_confirm", "delete_album_confirm", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 3378, 72),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 3614, 84)
      ))
}

/**
 * English 3451 to 3496; default 3699 to 3744, 46 bytes each.
 */
internal val Res.string.delete_album_title: StringResource by lazy {
      StringResource("string:delete_album_title", "delete_album_title", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 3451, 46),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 3699, 46)
      ))
}

/**
 * English 3498 to 3609 (112 bytes); default 3746 to 3861 (116 bytes).
 */
internal val Res.string.delete_file_body: StringResource by lazy {
      StringResource("string:delete_file_body", "delete_file_body", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 3498, 112),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 3746, 116)
      ))
}

/**
 * English 3611 to 3651; default 3863 to 3907.
 */
internal val Res.string.delete_file_title: StringResource by lazy {
      StringResource("string:delete_file_title", "delete_file_title", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 3611, 41),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 3863, 45)
      ))
}

/**
 * English 3653 to 3719 (67 bytes); default 3909 to 4007 (99 bytes). That is the widest gap between
 * the two locales among the delete_ keys.
 */
internal val Res.string.delete_hint_default: StringResource by lazy {
      StringResource("string:delete_hint_default", "delete_hint_default", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 3653, 67),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 3909, 99)
      ))
}

/**
 * 117 bytes in both locales: English 3721 to 3837, default 4009 to 4125.
 */
internal val Res.string.delete_hint_norecycle: StringResource by lazy {
      StringResource("string:delete_hint_norecycle", "delete_hint_norecycle", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 3721, 117),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 4009, 117)
      ))
}

/**
 * English 3839 to 4009 (171 bytes); default 4127 to 4305 (179 bytes).
 */
internal val Res.string.delete_hint_recycle: StringResource by lazy {
      StringResource("string:delete_hint_recycle", "delete_hint_recycle", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 3839, 171),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 4127, 179)
      ))
}

/**
 * English 15849 to 15876; default 17057 to 17088. In both files it follows crop_reset_tile.
 */
internal val Res.string.details_copy: StringResource by lazy {
      StringResource("string:details_copy", "details_copy", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 15849, 28),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 17057, 32)
      ))
}

/**
 * English 4011 to 4051; default 4307 to 4355.
 */
internal val Res.string.document_tap_open: StringResource by lazy {
      StringResource("string:document_tap_open", "document_tap_open", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 4011, 41),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 4307, 49)
      ))
}

/**
 * English 4053 to 4161 (109 bytes); default 4357 to 4473 (117 bytes).
 */
internal val Res.string.document_text_cut: StringResource by lazy {
      StringResource("string:document_text_cut", "document_text_cut", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 4053, 109),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 4357, 117)
      ))
}

/**
 * English 4247 to 4314 comes after document_text_failed_reason at 4163 to 4245, the same order as
 * the crop_load_failed pair.
 */
internal val Res.string.document_text_failed: StringResource by lazy {
      StringResource("string:document_text_failed", "document_text_failed", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 4247, 68),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 4563, 72)
      ))
}

/**
 * English 4163 to 4245 (83 bytes); default 4475 to 4561 (87 bytes).
 */
internal val Res.string.document_text_failed_reason: StringResource by lazy {
      StringResource("string:document_text_failed_reason", "document_text_failed_reason", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 4163, 83),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 4475, 87)
      ))
}

/**
 * English 4316 to 4404; default 4636 to 4728.
 */
internal val Res.string.document_text_not_yet: StringResource by lazy {
      StringResource("string:document_text_not_yet", "document_text_not_yet", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 4316, 89),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 4636, 93)
      ))
}

/**
 * English 4406 to 4445; default 4730 to 4773.
 */
internal val Res.string.edit_delete_file: StringResource by lazy {
      StringResource("string:edit_delete_file", "edit_delete_file", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 4406, 40),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 4730, 44)
      ))
}

/**
 * Read from strings_core, although its neighbours come from strings_album. English 5203 to 5245
 * (43 bytes) and default 5611 to 5669 (59 bytes) are positions in the core file only.
 */
internal val Res.string.edit_err_failed: StringResource by lazy {
      StringResource("string:edit_err_failed", "edit_err_failed", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 5203, 43),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 5611, 59)
      ))
}

/**
 * Core file again, 51 bytes in each locale: English 5247 to 5297, default 5671 to 5721.
 */
internal val Res.string.edit_err_unreadable: StringResource by lazy {
      StringResource("string:edit_err_unreadable", "edit_err_unreadable", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 5247, 51),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 5671, 51)
      ))
}

/**
 * Back to strings_album. English 4447 to 4489 starts two bytes after edit_delete_file ends at
 * 4445; the core entries declared in between do not affect it.
 */
internal val Res.string.edit_remove: StringResource by lazy {
      StringResource("string:edit_remove", "edit_remove", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 4447, 43),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 4775, 47)
      ))
}

/**
 * English 4491 to 4531; default 4823 to 4863.
 */
internal val Res.string.editor_brightness: StringResource by lazy {
      StringResource("string:editor_brightness", "editor_brightness", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 4491, 41),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 4823, 41)
      ))
}

/**
 * English 4533 to 4567; default 4865 to 4899.
 */
internal val Res.string.editor_contrast: StringResource by lazy {
      StringResource("string:editor_contrast", "editor_contrast", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 4533, 35),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 4865, 35)
      ))
}

/**
 * English 4636 to 4662 starts two bytes after editor_crop_active ends at 4634, so the longer key
 * is stored first.
 */
internal val Res.string.editor_crop: StringResource by lazy {
      StringResource("string:editor_crop", "editor_crop", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 4636, 27),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 4984, 35)
      ))
}

/**
 * English 4569 to 4634 (66 bytes); default 4901 to 4982 (82 bytes).
 */
internal val Res.string.editor_crop_active: StringResource by lazy {
      StringResource("string:editor_crop_active", "editor_crop_active", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 4569, 66),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 4901, 82)
      ))
}

/**
 * English 4664 to 4708; default 5020 to 5068.
 */
internal val Res.string.editor_flip_h: StringResource by lazy {
      StringResource("string:editor_flip_h", "editor_flip_h", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 4664, 45),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 5020, 49)
      ))
}

/**
 * English 4710 to 4750; default 5070 to 5114.
 */
internal val Res.string.editor_flip_v: StringResource by lazy {
      StringResource("string:editor_flip_v", "editor_flip_v", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 4710, 41),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 5070, 45)
      ))
}

/**
 * English 4752 to 4944 (193 bytes); default 5116 to 5328 (213 bytes).
 */
internal val Res.string.editor_local_hint: StringResource by lazy {
      StringResource("string:editor_local_hint", "editor_local_hint", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 4752, 193),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 5116, 213)
      ))
}

/**
 * English 4946 to 4994; default 5330 to 5394.
 */
internal val Res.string.editor_no_changes: StringResource by lazy {
      StringResource("string:editor_no_changes", "editor_no_changes", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 4946, 49),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 5330, 65)
      ))
}

/**
 * English 5193 to 5236 is stored after both editor_reset_body and editor_reset_title, though it is
 * declared before them.
 */
internal val Res.string.editor_reset: StringResource by lazy {
      StringResource("string:editor_reset", "editor_reset", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 5193, 44),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 5637, 56)
      ))
}

/**
 * English 4996 to 5140 (145 bytes); default 5396 to 5572 (177 bytes).
 */
internal val Res.string.editor_reset_body: StringResource by lazy {
      StringResource("string:editor_reset_body", "editor_reset_body", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 4996, 145),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 5396, 177)
      ))
}

/**
 * English 5142 to 5191; default 5574 to 5635.
 */
internal val Res.string.editor_reset_title: StringResource by lazy {
      StringResource("string:editor_reset_title", "editor_reset_title", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 5142, 50),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 5574, 62)
      ))
}

/**
 * English 5238 to 5274; default 5694 to 5730.
 */
internal val Res.string.editor_rotate: StringResource by lazy {
      StringResource("string:editor_rotate", "editor_rotate", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 5238, 37),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 5694, 37)
      ))
}

/**
 * English 5276 to 5316; default 5732 to 5772.
 */
internal val Res.string.editor_saturation: StringResource by lazy {
      StringResource("string:editor_saturation", "editor_saturation", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 5276, 41),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 5732, 41)
      ))
}

/**
 * English 5318 to 5358; default 5774 to 5818.
 */
internal val Res.string.editor_straighten: StringResource by lazy {
      StringResource("string:editor_straighten", "editor_straighten", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 5318, 41),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 5774, 45)
      ))
}

/**
 * English 5360 to 5526 (167 bytes); default 5820 to 6002 (183 bytes).
 */
internal val Res.string.empty_save_body: StringResource by lazy {
      StringResource("string:empty_save_body", "empty_save_body", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 5360, 167),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 5820, 183)
      ))
}

/**
 * English 5528 to 5564; default 6004 to 6044.
 */
internal val Res.string.empty_save_ok: StringResource by lazy {
      StringResource("string:empty_save_ok", "empty_save_ok", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 5528, 37),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 6004, 41)
      ))
}

/**
 * English 5566 to 5617; default 6046 to 6109.
 */
internal val Res.string.empty_save_title: StringResource by lazy {
      StringResource("string:empty_save_title", "empty_save_title", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 5566, 52),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 6046, 64)
      ))
}

/**
 * From strings_core. English 5299 to 5325 starts two bytes after edit_err_unreadable ends at 5297,
 * and the default 5723 to 5749 follows 5721 the same way.
 */
internal val Res.string.err_generic: StringResource by lazy {
      StringResource("string:err_generic", "err_generic", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 5299, 27),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 5723, 27)
      ))
}

/**
 * English 5327 to 5423 (97 bytes); default 5751 to 5863 (113 bytes).
 */
internal val Res.string.err_module_locked: StringResource by lazy {
      StringResource("string:err_module_locked", "err_module_locked", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 5327, 97),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 5751, 113)
      ))
}

/**
 * English 5494 to 5547 comes after err_server_unreachable_cause (5425 to 5492), so the cause entry
 * is stored first.
 */
internal val Res.string.err_server_unreachable: StringResource by lazy {
      StringResource("string:err_server_unreachable", "err_server_unreachable", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 5494, 54),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 5942, 62)
      ))
}

/**
 * English 5425 to 5492 (68 bytes); default 5865 to 5940 (76 bytes).
 */
internal val Res.string.err_server_unreachable_cause: StringResource by lazy {
      StringResource("string:err_server_unreachable_cause", "err_server_unreachable_cause", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 5425, 68),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 5865, 76)
      ))
}

/**
 * strings_album resumes here. English 5619 to 5644 starts two bytes after empty_save_title ends at
 * 5617.
 */
internal val Res.string.exif_album: StringResource by lazy {
      StringResource("string:exif_album", "exif_album", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 5619, 26),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 6111, 26)
      ))
}

/**
 * English 5646 to 5707 (62 bytes); default 6138 to 6195 (58 bytes).
 */
internal val Res.string.exif_alt_label: StringResource by lazy {
      StringResource("string:exif_alt_label", "exif_alt_label", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 5646, 62),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 6138, 58)
      ))
}

/**
 * English 5745 to 5777 comes after exif_altitude_value (5709 to 5743) in the file.
 */
internal val Res.string.exif_altitude: StringResource by lazy {
      StringResource("string:exif_altitude", "exif_altitude", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 5745, 33),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 6233, 29)
      ))
}

/**
 * 35 bytes in each locale: English 5709 to 5743, default 6197 to 6231.
 */
internal val Res.string.exif_altitude_value: StringResource by lazy {
      StringResource("string:exif_altitude_value", "exif_altitude_value", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 5709, 35),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 6197, 35)
      ))
}

/**
 * English 5779 to 5811; default 6263 to 6291.
 */
internal val Res.string.exif_aperture: StringResource by lazy {
      StringResource("string:exif_aperture", "exif_aperture", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 5779, 33),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 6263, 29)
      ))
}

/**
 * A distant slice: English 15878 to 15903 and default 17090 to 17123, following details_copy in
 * both files.
 */
internal val Res.string.exif_apply: StringResource by lazy {
      StringResource("string:exif_apply", "exif_apply", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 15878, 26),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 17090, 34)
      ))
}

/**
 * English 5813 to 5839; default 6293 to 6319.
 */
internal val Res.string.exif_camera: StringResource by lazy {
      StringResource("string:exif_camera", "exif_camera", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 5813, 27),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 6293, 27)
      ))
}

internal val Res.string.exif_capture: StringResource by lazy {
      StringResource("string:exif_capture", "exif_capture", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 5841, 32),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 6321, 32)
      ))
}

internal val Res.string.exif_coords: StringResource by lazy {
      StringResource("string:exif_coords", "exif_coords", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 5874, 35),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 6354, 35)
      ))
}

internal val Res.string.exif_date: StringResource by lazy {
      StringResource("string:exif_date", "exif_date", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 5910, 25),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 6390, 25)
      ))
}

/**
 * English 5936 to 5976 (41 bytes); default 6416 to 6452 (37 bytes).
 */
internal val Res.string.exif_dayroute: StringResource by lazy {
      StringResource("string:exif_dayroute", "exif_dayroute", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 5936, 41),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 6416, 37)
      ))
}

internal val Res.string.exif_description: StringResource by lazy {
      StringResource("string:exif_description", "exif_description", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 5978, 40),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 6454, 40)
      ))
}

/**
 * English 6019 to 6047 (29 bytes); default 6495 to 6531 (37 bytes).
 */
internal val Res.string.exif_edit: StringResource by lazy {
      StringResource("string:exif_edit", "exif_edit", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 6019, 29),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 6495, 37)
      ))
}

/**
 * From strings_core. English 5549 to 5599 starts two bytes after err_server_unreachable ends at
 * 5547, and the default 6005 to 6055 follows 6003.
 */
internal val Res.string.exif_err_unreadable: StringResource by lazy {
      StringResource("string:exif_err_unreadable", "exif_err_unreadable", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 5549, 51),
      ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 6005, 51)
      ))
}

/**
 * English 6145 to 6169 is stored after exif_filename (6111 to 6143), although it is declared
 * first.
 */
internal val Res.string.exif_file: StringResource by lazy {
      StringResource("string:exif_file", "exif_file", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 6145, 25),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 6629, 25)
      ))
}

internal val Res.string.exif_filename: StringResource by lazy {
      StringResource("string:exif_filename", "exif_filename", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 6111, 33),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 6595, 33)
      ))
}

/**
 * English 6049 to 6109 comes before exif_filename in the file; 61 bytes in both locales.
 */
internal val Res.string.exif_filename_current: StringResource by lazy {
      StringResource("string:exif_filename_current", "exif_filename_current", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 6049, 61),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 6533, 61)
      ))
}

internal val Res.string.exif_focal: StringResource by lazy {
      StringResource("string:exif_focal", "exif_focal", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 6171, 34),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 6655, 34)
      ))
}

internal val Res.string.exif_gps: StringResource by lazy {
      StringResource("string:exif_gps", "exif_gps", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 6206, 20),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 6690, 20)
      ))
}

internal val Res.string.exif_iso: StringResource by lazy {
      StringResource("string:exif_iso", "exif_iso", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 6295, 20),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 6775, 20)
      ))
}

/**
 * English 6227 to 6293 (67 bytes) is stored ahead of exif_iso at 6295, and the default 6711 to
 * 6773 ahead of 6775.
 */
internal val Res.string.exif_iso_suggestion: StringResource by lazy {
      StringResource("string:exif_iso_suggestion", "exif_iso_suggestion", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 6227, 67),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 6711, 63)
      ))
}

internal val Res.string.exif_lens: StringResource by lazy {
      StringResource("string:exif_lens", "exif_lens", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 6316, 25),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 6796, 29)
      ))
}

/**
 * English 6342 to 6405 (64 bytes); default 6826 to 6881 (56 bytes).
 */
internal val Res.string.exif_load_failed: StringResource by lazy {
      StringResource("string:exif_load_failed", "exif_load_failed", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 6342, 64),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 6826, 56)
      ))
}

internal val Res.string.exif_location: StringResource by lazy {
      StringResource("string:exif_location", "exif_location", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 6407, 33),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 6883, 33)
      ))
}

/**
 * English 6441 to 6482 (42 bytes); default 6917 to 6970 (54 bytes).
 */
internal val Res.string.exif_locked_module: StringResource by lazy {
      StringResource("string:exif_locked_module", "exif_locked_module", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 6441, 42),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 6917, 54)
      ))
}

internal val Res.string.exif_map_close: StringResource by lazy {
      StringResource("string:exif_map_close", "exif_map_close", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 6484, 34),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 6972, 34)
      ))
}

internal val Res.string.exif_map_open: StringResource by lazy {
      StringResource("string:exif_map_open", "exif_map_open", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 6519, 37),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 7007, 45)
      ))
}

internal val Res.string.exif_model: StringResource by lazy {
      StringResource("string:exif_model", "exif_model", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 6557, 26),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 7053, 26)
      ))
}

/**
 * A distant slice: English 15905 to 15945 and default 17125 to 17165, right after exif_apply.
 */
internal val Res.string.exif_new_name: StringResource by lazy {
      StringResource("string:exif_new_name", "exif_new_name", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 15905, 41),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 17125, 41)
      ))
}

internal val Res.string.exif_no_album: StringResource by lazy {
      StringResource("string:exif_no_album", "exif_no_album", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 6584, 37),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 7080, 41)
      ))
}

internal val Res.string.exif_only_device: StringResource by lazy {
      StringResource("string:exif_only_device", "exif_only_device", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 6622, 48),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 7122, 48)
      ))
}

/**
 * English 15947 to 15984 and default 17167 to 17208, in the distant part of the album file.
 */
internal val Res.string.exif_pin_found: StringResource by lazy {
      StringResource("string:exif_pin_found", "exif_pin_found", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 15947, 38),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 17167, 42)
      ))
}

/**
 * English 15986 to 16043 (58 bytes); default 17210 to 17271 (62 bytes). In both files this is the
 * furthest entry declared here.
 */
internal val Res.string.exif_pin_geocode_error: StringResource by lazy {
      StringResource("string:exif_pin_geocode_error", "exif_pin_geocode_error", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 15986, 58),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 17210, 62)
      ))
}

/**
 * English 6671 to 6727 (57 bytes); default 7171 to 7247 (77 bytes).
 */
internal val Res.string.exif_pin_none: StringResource by lazy {
      StringResource("string:exif_pin_none", "exif_pin_none", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 6671, 57),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 7171, 77)
      ))
}

/**
 * English 6729 to 6804 (76 bytes); default 7249 to 7340 (92 bytes).
 */
internal val Res.string.exif_pin_set: StringResource by lazy {
      StringResource("string:exif_pin_set", "exif_pin_set", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 6729, 76),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 7249, 92)
      ))
}

/**
 * English 6806 to 6853; default 7342 to 7393.
 */
internal val Res.string.exif_place_not_found: StringResource by lazy {
      StringResource("string:exif_place_not_found", "exif_place_not_found", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 6806, 48),
      ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 7342, 52)
      ))
}

/**
 * Callers must opt in to InternalResourceApi to use this function. It fills the given map in place
 * and returns nothing. map.put replaces any earlier value under the same key, so a second run, or
 * a map already holding one of these keys, ends with the last handle written. Reading each
 * property here runs its lazy initializer, so after the call all 108 resources exist.
 */
@InternalResourceApi
internal fun _collectCommonMainString1Resources(map: MutableMap<String, StringResource>) {
  // Each map key is typed out separately, not read from StringResource.key. A key renamed in one
  // place but not the other sends lookups by name to the wrong resource, or to none.
  map.put("contrib_share_link", Res.string.contrib_share_link)
  map.put("contrib_show_qr", Res.string.contrib_show_qr)
  map.put("contrib_space_personal", Res.string.contrib_space_personal)
  map.put("contrib_space_shared", Res.string.contrib_space_shared)
  map.put("contrib_title", Res.string.contrib_title)
  map.put("contrib_until", Res.string.contrib_until)
  map.put("contrib_withdraw", Res.string.contrib_withdraw)
  // From here the entries come from strings_album; which file an entry reads has no effect on its
  // map key.
  map.put("cover_none", Res.string.cover_none)
  map.put("cover_picker_empty", Res.string.cover_picker_empty)
  map.put("cover_picker_title", Res.string.cover_picker_title)
  map.put("cover_title", Res.string.cover_title)
  map.put("create_all_have_album", Res.string.create_all_have_album)
  map.put("create_btn", Res.string.create_btn)
  map.put("create_creating", Res.string.create_creating)
  map.put("create_creating_short", Res.string.create_creating_short)
  map.put("create_empty_btn", Res.string.create_empty_btn)
  map.put("create_empty_hint", Res.string.create_empty_hint)
  map.put("create_empty_title", Res.string.create_empty_title)
  map.put("create_label", Res.string.create_label)
  map.put("create_media_count", Res.string.create_media_count)
  map.put("create_name_label", Res.string.create_name_label)
  map.put("create_no_cover", Res.string.create_no_cover)
  map.put("create_scanning", Res.string.create_scanning)
  map.put("create_target", Res.string.create_target)
  map.put("create_title", Res.string.create_title)
  map.put("crop_apply", Res.string.crop_apply)
  map.put("crop_hint", Res.string.crop_hint)
  map.put("crop_load_failed", Res.string.crop_load_failed)
  map.put("crop_load_failed_reason", Res.string.crop_load_failed_reason)
  map.put("crop_reset", Res.string.crop_reset)
  map.put("crop_reset_tile", Res.string.crop_reset_tile)
  map.put("crop_title", Res.string.crop_title)
  map.put("crop_whole", Res.string.crop_whole)
  map.put("delete_album_body", Res.string.delete_album_body)
  map.put("delete_album_confirm", Res.string.delete_album_confirm)
  map.put("delete_album_title", Res.string.delete_album_title)
  map.put("delete_file_body", Res.string.delete_file_body)
  map.put("delete_file_title", Res.string.delete_file_title)
  map.put("delete_hint_default", Res.string.delete_hint_default)
  map.put("delete_hint_norecycle", Res.string.delete_hint_norecycle)
  map.put("delete_hint_recycle", Res.string.delete_hint_recycle)
  map.put("details_copy", Res.string.details_copy)
  map.put("document_tap_open", Res.string.document_tap_open)
  map.put("document_text_cut", Res.string.document_text_cut)
  map.put("document_text_failed", Res.string.document_text_failed)
  map.put("document_text_failed_reason", Res.string.document_text_failed_reason)
  map.put("document_text_not_yet", Res.string.document_text_not_yet)
  map.put("edit_delete_file", Res.string.edit_delete_file)
  // edit_err_failed and edit_err_unreadable read from strings_core but keep alphabetical order
  // among the album entries. The order of puts matters only if two keys collide, and none do here.
  map.put("edit_err_failed", Res.string.edit_err_failed)
  map.put("edit_err_unreadable", Res.string.edit_err_unreadable)
  map.put("edit_remove", Res.string.edit_remove)
  map.put("editor_brightness", Res.string.editor_brightness)
  map.put("editor_contrast", Res.string.editor_contrast)
  map.put("editor_crop", Res.string.editor_crop)
  map.put("editor_crop_active", Res.string.editor_crop_active)
  map.put("editor_flip_h", Res.string.editor_flip_h)
  map.put("editor_flip_v", Res.string.editor_flip_v)
  map.put("editor_local_hint", Res.string.editor_local_hint)
  map.put("editor_no_changes", Res.string.editor_no_changes)
  map.put("editor_reset", Res.string.editor_reset)
  map.put("editor_reset_body", Res.string.editor_reset_body)
  map.put("editor_reset_title", Res.string.editor_reset_title)
  map.put("editor_rotate", Res.string.editor_rotate)
  map.put("editor_saturation", Res.string.editor_saturation)
  map.put("editor_straighten", Res.string.editor_straighten)
  map.put("empty_save_body", Res.string.empty_save_body)
  map.put("empty_save_ok", Res.string.empty_save_ok)
  map.put("empty_save_title", Res.string.empty_save_title)
  // These four core entries are registered the same way as the album ones; the map does not record
  // which file a resource reads.
  map.put("err_generic", Res.string.err_generic)
  map.put("err_module_locked", Res.string.err_module_locked)
  map.put("err_server_unreachable", Res.string.err_server_unreachable)
  map.put("err_server_unreachable_cause", Res.string.err_server_unreachable_cause)
  map.put("exif_album", Res.string.exif_album)
  map.put("exif_alt_label", Res.string.exif_alt_label)
  map.put("exif_altitude", Res.string.exif_altitude)
  map.put("exif_altitude_value", Res.string.exif_altitude_value)
  map.put("exif_aperture", Res.string.exif_aperture)
  map.put("exif_apply", Res.string.exif_apply)
  map.put("exif_camera", Res.string.exif_camera)
  map.put("exif_capture", Res.string.exif_capture)
  map.put("exif_coords", Res.string.exif_coords)
  map.put("exif_date", Res.string.exif_date)
  map.put("exif_dayroute", Res.string.exif_dayroute)
  map.put("exif_description", Res.string.exif_description)
  map.put("exif_edit", Res.string.exif_edit)
  map.put("exif_err_unreadable", Res.string.exif_err_unreadable)
  map.put("exif_file", Res.string.exif_file)
  map.put("exif_filename", Res.string.exif_filename)
  map.put("exif_filename_current", Res.string.exif_filename_current)
  map.put("exif_focal", Res.string.exif_focal)
  map.put("exif_gps", Res.string.exif_gps)
  map.put("exif_iso", Res.string.exif_iso)
  map.put("exif_iso_suggestion", Res.string.exif_iso_suggestion)
  map.put("exif_lens", Res.string.exif_lens)
  map.put("exif_load_failed", Res.string.exif_load_failed)
  map.put("exif_location", Res.string.exif_location)
  map.put("exif_locked_module", Res.string.exif_locked_module)
  map.put("exif_map_close", Res.string.exif_map_close)
  map.put("exif_map_open", Res.string.exif_map_open)
  map.put("exif_model", Res.string.exif_model)
  map.put("exif_new_name", Res.string.exif_new_name)
  map.put("exif_no_album", Res.string.exif_no_album)
  map.put("exif_only_device", Res.string.exif_only_device)
  map.put("exif_pin_found", Res.string.exif_pin_found)
  map.put("exif_pin_geocode_error", Res.string.exif_pin_geocode_error)
  map.put("exif_pin_none", Res.string.exif_pin_none)
  map.put("exif_pin_set", Res.string.exif_pin_set)
  // Last put. After it the map holds one entry for each accessor above, since every key is
  // distinct.
  map.put("exif_place_not_found", Res.string.exif_place_not_found)
}
