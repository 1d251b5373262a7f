@file:OptIn(InternalResourceApi::class)

package de.mivano.mpd.shared.res

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

// Written by tools/strings/gen_strings.py from the key tables; edit those and rerun it.
private const val MD = "composeResources/de.mivano.mpd.shared.res/"

internal val Res.string.menu_filter_personal: StringResource by lazy {
      StringResource("string:menu_filter_personal", "menu_filter_personal", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 6645, 40),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 7157, 44),
      ))
}

internal val Res.string.menu_filter_shared: StringResource by lazy {
      StringResource("string:menu_filter_shared", "menu_filter_shared", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 6686, 34),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 7202, 38),
      ))
}

internal val Res.string.menu_help: StringResource by lazy {
      StringResource("string:menu_help", "menu_help", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 6721, 25),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 7241, 25),
      ))
}

internal val Res.string.menu_item_12: StringResource by lazy {
      StringResource("string:menu_item_12", "menu_item_12", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 6747, 32),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 7267, 32),
      ))
}

internal val Res.string.menu_item_121: StringResource by lazy {
      StringResource("string:menu_item_121", "menu_item_121", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 6780, 33),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 7300, 33),
      ))
}

internal val Res.string.menu_item_122: StringResource by lazy {
      StringResource("string:menu_item_122", "menu_item_122", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 6814, 29),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 7334, 33),
      ))
}

internal val Res.string.menu_item_124: StringResource by lazy {
      StringResource("string:menu_item_124", "menu_item_124", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 6844, 29),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 7368, 29),
      ))
}

internal val Res.string.menu_item_126: StringResource by lazy {
      StringResource("string:menu_item_126", "menu_item_126", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 6874, 29),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 7398, 33),
      ))
}

internal val Res.string.menu_item_128: StringResource by lazy {
      StringResource("string:menu_item_128", "menu_item_128", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 6904, 41),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 7432, 37),
      ))
}

internal val Res.string.menu_item_13: StringResource by lazy {
      StringResource("string:menu_item_13", "menu_item_13", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 6946, 40),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 7470, 36),
      ))
}

internal val Res.string.menu_item_14: StringResource by lazy {
      StringResource("string:menu_item_14", "menu_item_14", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 6987, 40),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 7507, 40),
      ))
}

internal val Res.string.menu_item_15: StringResource by lazy {
      StringResource("string:menu_item_15", "menu_item_15", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 7028, 32),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 7548, 40),
      ))
}

internal val Res.string.menu_language_toggle: StringResource by lazy {
      StringResource("string:menu_language_toggle", "menu_language_toggle", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 7061, 40),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 7589, 40),
      ))
}

internal val Res.string.menu_search: StringResource by lazy {
      StringResource("string:menu_search", "menu_search", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 7102, 27),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 7630, 27),
      ))
}

internal val Res.string.menu_section_discover: StringResource by lazy {
      StringResource("string:menu_section_discover", "menu_section_discover", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 7130, 41),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 7658, 41),
      ))
}

internal val Res.string.menu_section_tools: StringResource by lazy {
      StringResource("string:menu_section_tools", "menu_section_tools", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 7172, 34),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 7700, 38),
      ))
}

internal val Res.string.menu_section_view: StringResource by lazy {
      StringResource("string:menu_section_view", "menu_section_view", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 7207, 33),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 7739, 37),
      ))
}

internal val Res.string.menu_themes: StringResource by lazy {
      StringResource("string:menu_themes", "menu_themes", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 7241, 27),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 7777, 31),
      ))
}

internal val Res.string.meta_title: StringResource by lazy {
      StringResource("string:meta_title", "meta_title", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 7269, 26),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 7809, 26),
      ))
}

internal val Res.string.meta_year: StringResource by lazy {
      StringResource("string:meta_year", "meta_year", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 7296, 25),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 7836, 25),
      ))
}

internal val Res.string.mixed_back_albums: StringResource by lazy {
      StringResource("string:mixed_back_albums", "mixed_back_albums", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 7322, 45),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 7862, 53),
      ))
}

internal val Res.string.mixed_browse_action: StringResource by lazy {
      StringResource("string:mixed_browse_action", "mixed_browse_action", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 7368, 35),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 7916, 43),
      ))
}

internal val Res.string.mixed_insert_n: StringResource by lazy {
      StringResource("string:mixed_insert_n", "mixed_insert_n", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 7404, 38),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 7960, 42),
      ))
}

internal val Res.string.mixed_no_albums: StringResource by lazy {
      StringResource("string:mixed_no_albums", "mixed_no_albums", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 7443, 35),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 8003, 39),
      ))
}

internal val Res.string.mixed_no_others: StringResource by lazy {
      StringResource("string:mixed_no_others", "mixed_no_others", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 7479, 43),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 8043, 51),
      ))
}

internal val Res.string.mixed_selected: StringResource by lazy {
      StringResource("string:mixed_selected", "mixed_selected", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 7523, 34),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 8095, 38),
      ))
}

internal val Res.string.module_locked_body: StringResource by lazy {
      StringResource("string:module_locked_body", "module_locked_body", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 7558, 86),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 8134, 102),
      ))
}

internal val Res.string.module_locked_ok: StringResource by lazy {
      StringResource("string:module_locked_ok", "module_locked_ok", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 7645, 32),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 8237, 40),
      ))
}

internal val Res.string.module_locked_short: StringResource by lazy {
      StringResource("string:module_locked_short", "module_locked_short", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 7678, 35),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 8278, 39),
      ))
}

internal val Res.string.module_memories_f1: StringResource by lazy {
      StringResource("string:module_memories_f1", "module_memories_f1", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 7714, 74),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 8318, 62),
      ))
}

internal val Res.string.module_memories_f2: StringResource by lazy {
      StringResource("string:module_memories_f2", "module_memories_f2", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 7789, 46),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 8381, 54),
      ))
}

internal val Res.string.module_memories_f3: StringResource by lazy {
      StringResource("string:module_memories_f3", "module_memories_f3", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 7836, 42),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 8436, 46),
      ))
}

internal val Res.string.module_memories_name: StringResource by lazy {
      StringResource("string:module_memories_name", "module_memories_name", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 7879, 40),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 8483, 44),
      ))
}

internal val Res.string.module_memories_tagline: StringResource by lazy {
      StringResource("string:module_memories_tagline", "module_memories_tagline", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 7920, 67),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 8528, 71),
      ))
}

internal val Res.string.module_search: StringResource by lazy {
      StringResource("string:module_search", "module_search", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 7988, 29),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 8600, 33),
      ))
}

internal val Res.string.module_search_f1: StringResource by lazy {
      StringResource("string:module_search_f1", "module_search_f1", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 8018, 56),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 8634, 60),
      ))
}

internal val Res.string.module_search_f2: StringResource by lazy {
      StringResource("string:module_search_f2", "module_search_f2", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 8075, 44),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 8695, 48),
      ))
}

internal val Res.string.module_search_f3: StringResource by lazy {
      StringResource("string:module_search_f3", "module_search_f3", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 8120, 48),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 8744, 56),
      ))
}

internal val Res.string.module_search_name: StringResource by lazy {
      StringResource("string:module_search_name", "module_search_name", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 8169, 34),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 8801, 34),
      ))
}

internal val Res.string.module_search_tagline: StringResource by lazy {
      StringResource("string:module_search_tagline", "module_search_tagline", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 8204, 57),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 8836, 65),
      ))
}

internal val Res.string.module_stats_f1: StringResource by lazy {
      StringResource("string:module_stats_f1", "module_stats_f1", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 8262, 59),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 8902, 55),
      ))
}

internal val Res.string.module_stats_f2: StringResource by lazy {
      StringResource("string:module_stats_f2", "module_stats_f2", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 8322, 51),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 8958, 51),
      ))
}

internal val Res.string.module_stats_f3: StringResource by lazy {
      StringResource("string:module_stats_f3", "module_stats_f3", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 8374, 43),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 9010, 47),
      ))
}

internal val Res.string.module_stats_name: StringResource by lazy {
      StringResource("string:module_stats_name", "module_stats_name", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 8418, 33),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 9058, 37),
      ))
}

internal val Res.string.module_stats_tagline: StringResource by lazy {
      StringResource("string:module_stats_tagline", "module_stats_tagline", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 8452, 56),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 9096, 60),
      ))
}

internal val Res.string.module_tours_f1: StringResource by lazy {
      StringResource("string:module_tours_f1", "module_tours_f1", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 8509, 43),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 9157, 47),
      ))
}

internal val Res.string.module_tours_f2: StringResource by lazy {
      StringResource("string:module_tours_f2", "module_tours_f2", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 8553, 59),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 9205, 51),
      ))
}

internal val Res.string.module_tours_f3: StringResource by lazy {
      StringResource("string:module_tours_f3", "module_tours_f3", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 8613, 47),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 9257, 47),
      ))
}

internal val Res.string.module_tours_name: StringResource by lazy {
      StringResource("string:module_tours_name", "module_tours_name", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 8661, 33),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 9305, 33),
      ))
}

internal val Res.string.module_tours_tagline: StringResource by lazy {
      StringResource("string:module_tours_tagline", "module_tours_tagline", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 8695, 60),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 9339, 60),
      ))
}

internal val Res.string.module_trails_f1: StringResource by lazy {
      StringResource("string:module_trails_f1", "module_trails_f1", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 8756, 48),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 9400, 44),
      ))
}

internal val Res.string.module_trails_f2: StringResource by lazy {
      StringResource("string:module_trails_f2", "module_trails_f2", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 8805, 48),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 9445, 48),
      ))
}

internal val Res.string.module_trails_f3: StringResource by lazy {
      StringResource("string:module_trails_f3", "module_trails_f3", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 8854, 44),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 9494, 48),
      ))
}

internal val Res.string.module_trails_f4: StringResource by lazy {
      StringResource("string:module_trails_f4", "module_trails_f4", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 8899, 36),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 9543, 36),
      ))
}

internal val Res.string.module_trails_name: StringResource by lazy {
      StringResource("string:module_trails_name", "module_trails_name", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 8936, 34),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 9580, 34),
      ))
}

internal val Res.string.module_trails_tagline: StringResource by lazy {
      StringResource("string:module_trails_tagline", "module_trails_tagline", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 8971, 61),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 9615, 57),
      ))
}

internal val Res.string.nav_durchlauf: StringResource by lazy {
      StringResource("string:nav_durchlauf", "nav_durchlauf", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 9033, 37),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 9673, 33),
      ))
}

internal val Res.string.notify_ch_alerts: StringResource by lazy {
      StringResource("string:notify_ch_alerts", "notify_ch_alerts", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 9071, 32),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 9707, 36),
      ))
}

internal val Res.string.notify_ch_alerts_desc: StringResource by lazy {
      StringResource("string:notify_ch_alerts_desc", "notify_ch_alerts_desc", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 9104, 69),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 9744, 73),
      ))
}

internal val Res.string.notify_ch_memories: StringResource by lazy {
      StringResource("string:notify_ch_memories", "notify_ch_memories", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 9174, 38),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 9818, 42),
      ))
}

internal val Res.string.notify_ch_memories_desc: StringResource by lazy {
      StringResource("string:notify_ch_memories_desc", "notify_ch_memories_desc", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 9213, 79),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 9861, 67),
      ))
}

internal val Res.string.notify_ch_news: StringResource by lazy {
      StringResource("string:notify_ch_news", "notify_ch_news", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 9293, 30),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 9929, 38),
      ))
}

internal val Res.string.notify_ch_news_desc: StringResource by lazy {
      StringResource("string:notify_ch_news_desc", "notify_ch_news_desc", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 9324, 55),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 9968, 59),
      ))
}

internal val Res.string.overview_album_deleted: StringResource by lazy {
      StringResource("string:overview_album_deleted", "overview_album_deleted", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 9380, 50),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 10028, 58),
      ))
}

internal val Res.string.overview_new_album: StringResource by lazy {
      StringResource("string:overview_new_album", "overview_new_album", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 9431, 38),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 10087, 42),
      ))
}

internal val Res.string.overview_photos: StringResource by lazy {
      StringResource("string:overview_photos", "overview_photos", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 9470, 39),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 10130, 39),
      ))
}

internal val Res.string.overview_videos: StringResource by lazy {
      StringResource("string:overview_videos", "overview_videos", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 9510, 39),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 10170, 39),
      ))
}

internal val Res.string.pc_folders_add: StringResource by lazy {
      StringResource("string:pc_folders_add", "pc_folders_add", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 9550, 38),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 10210, 46),
      ))
}

internal val Res.string.pc_folders_choose: StringResource by lazy {
      StringResource("string:pc_folders_choose", "pc_folders_choose", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 9589, 45),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 10257, 45),
      ))
}

internal val Res.string.pc_folders_empty: StringResource by lazy {
      StringResource("string:pc_folders_empty", "pc_folders_empty", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 9635, 44),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 10303, 48),
      ))
}

internal val Res.string.pc_folders_intro: StringResource by lazy {
      StringResource("string:pc_folders_intro", "pc_folders_intro", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 9680, 76),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 10352, 80),
      ))
}

internal val Res.string.pc_folders_remove: StringResource by lazy {
      StringResource("string:pc_folders_remove", "pc_folders_remove", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 9757, 33),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 10433, 37),
      ))
}

internal val Res.string.pc_folders_target: StringResource by lazy {
      StringResource("string:pc_folders_target", "pc_folders_target", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 9791, 33),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 10471, 33),
      ))
}

internal val Res.string.pc_folders_target_personal: StringResource by lazy {
      StringResource("string:pc_folders_target_personal", "pc_folders_target_personal", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 9825, 46),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 10505, 50),
      ))
}

internal val Res.string.pc_folders_target_shared: StringResource by lazy {
      StringResource("string:pc_folders_target_shared", "pc_folders_target_shared", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 9872, 40),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 10556, 44),
      ))
}

internal val Res.string.pc_folders_title: StringResource by lazy {
      StringResource("string:pc_folders_title", "pc_folders_title", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 9913, 44),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 10601, 44),
      ))
}

internal val Res.string.pdf_load_failed_reason: StringResource by lazy {
      StringResource("string:pdf_load_failed_reason", "pdf_load_failed_reason", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 9958, 66),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 10646, 62),
      ))
}

internal val Res.string.pdf_page: StringResource by lazy {
      StringResource("string:pdf_page", "pdf_page", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 10025, 28),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 10709, 32),
      ))
}

internal val Res.string.pw_err_current_empty: StringResource by lazy {
      StringResource("string:pw_err_current_empty", "pw_err_current_empty", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 10054, 64),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 10742, 60),
      ))
}

internal val Res.string.pw_err_mismatch: StringResource by lazy {
      StringResource("string:pw_err_mismatch", "pw_err_mismatch", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 10119, 55),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 10803, 71),
      ))
}

internal val Res.string.pw_err_same: StringResource by lazy {
      StringResource("string:pw_err_same", "pw_err_same", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 10175, 63),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 10875, 67),
      ))
}

internal val Res.string.pw_err_too_many: StringResource by lazy {
      StringResource("string:pw_err_too_many", "pw_err_too_many", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 10239, 59),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 10943, 67),
      ))
}

internal val Res.string.pw_err_too_short: StringResource by lazy {
      StringResource("string:pw_err_too_short", "pw_err_too_short", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 10299, 56),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 11011, 56),
      ))
}

internal val Res.string.pw_err_wrong_current: StringResource by lazy {
      StringResource("string:pw_err_wrong_current", "pw_err_wrong_current", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 10356, 64),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 11068, 64),
      ))
}

internal val Res.string.pw_forced_intro: StringResource by lazy {
      StringResource("string:pw_forced_intro", "pw_forced_intro", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 10421, 63),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 11133, 75),
      ))
}

internal val Res.string.pw_hint_remaining: StringResource by lazy {
      StringResource("string:pw_hint_remaining", "pw_hint_remaining", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 10485, 65),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 11209, 61),
      ))
}

internal val Res.string.pw_label_current: StringResource by lazy {
      StringResource("string:pw_label_current", "pw_label_current", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 10551, 48),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 11271, 48),
      ))
}

internal val Res.string.pw_label_new: StringResource by lazy {
      StringResource("string:pw_label_new", "pw_label_new", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 10600, 36),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 11320, 40),
      ))
}

internal val Res.string.pw_label_repeat: StringResource by lazy {
      StringResource("string:pw_label_repeat", "pw_label_repeat", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 10637, 43),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 11361, 51),
      ))
}

internal val Res.string.pw_label_starter: StringResource by lazy {
      StringResource("string:pw_label_starter", "pw_label_starter", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 10681, 48),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 11413, 44),
      ))
}

internal val Res.string.pw_sign_out: StringResource by lazy {
      StringResource("string:pw_sign_out", "pw_sign_out", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 10730, 31),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 11458, 31),
      ))
}

internal val Res.string.pw_signed_in_as: StringResource by lazy {
      StringResource("string:pw_signed_in_as", "pw_signed_in_as", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 10762, 47),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 11490, 51),
      ))
}

internal val Res.string.pw_title: StringResource by lazy {
      StringResource("string:pw_title", "pw_title", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 10810, 36),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 11542, 40),
      ))
}

internal val Res.string.pw_title_forced: StringResource by lazy {
      StringResource("string:pw_title_forced", "pw_title_forced", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 10288, 51),
        ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 11092, 51),
      ))
}

internal val Res.string.qr_description: StringResource by lazy {
      StringResource("string:qr_description", "qr_description", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 10847, 34),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 11583, 34),
      ))
}

internal val Res.string.rename_arrow: StringResource by lazy {
      StringResource("string:rename_arrow", "rename_arrow", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 10340, 32),
        ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 11144, 32),
      ))
}

internal val Res.string.rename_btn: StringResource by lazy {
      StringResource("string:rename_btn", "rename_btn", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 10373, 26),
        ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 11177, 34),
      ))
}

internal val Res.string.rename_collision: StringResource by lazy {
      StringResource("string:rename_collision", "rename_collision", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 10400, 48),
        ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 11212, 52),
      ))
}

internal val Res.string.rename_confirm: StringResource by lazy {
      StringResource("string:rename_confirm", "rename_confirm", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 10449, 30),
        ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 11265, 38),
      ))
}

internal val Res.string.rename_hint: StringResource by lazy {
      StringResource("string:rename_hint", "rename_hint", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 10480, 39),
        ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 11304, 35),
      ))
}

internal val Res.string.rename_label: StringResource by lazy {
      StringResource("string:rename_label", "rename_label", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 10520, 32),
        ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 11340, 36),
      ))
}

@InternalResourceApi
internal fun _collectCommonMainString3Resources(map: MutableMap<String, StringResource>) {
  map.put("menu_filter_personal", Res.string.menu_filter_personal)
  map.put("menu_filter_shared", Res.string.menu_filter_shared)
  map.put("menu_help", Res.string.menu_help)
  map.put("menu_item_12", Res.string.menu_item_12)
  map.put("menu_item_121", Res.string.menu_item_121)
  map.put("menu_item_122", Res.string.menu_item_122)
  map.put("menu_item_124", Res.string.menu_item_124)
  map.put("menu_item_126", Res.string.menu_item_126)
  map.put("menu_item_128", Res.string.menu_item_128)
  map.put("menu_item_13", Res.string.menu_item_13)
  map.put("menu_item_14", Res.string.menu_item_14)
  map.put("menu_item_15", Res.string.menu_item_15)
  map.put("menu_language_toggle", Res.string.menu_language_toggle)
  map.put("menu_search", Res.string.menu_search)
  map.put("menu_section_discover", Res.string.menu_section_discover)
  map.put("menu_section_tools", Res.string.menu_section_tools)
  map.put("menu_section_view", Res.string.menu_section_view)
  map.put("menu_themes", Res.string.menu_themes)
  map.put("meta_title", Res.string.meta_title)
  map.put("meta_year", Res.string.meta_year)
  map.put("mixed_back_albums", Res.string.mixed_back_albums)
  map.put("mixed_browse_action", Res.string.mixed_browse_action)
  map.put("mixed_insert_n", Res.string.mixed_insert_n)
  map.put("mixed_no_albums", Res.string.mixed_no_albums)
  map.put("mixed_no_others", Res.string.mixed_no_others)
  map.put("mixed_selected", Res.string.mixed_selected)
  map.put("module_locked_body", Res.string.module_locked_body)
  map.put("module_locked_ok", Res.string.module_locked_ok)
  map.put("module_locked_short", Res.string.module_locked_short)
  map.put("module_memories_f1", Res.string.module_memories_f1)
  map.put("module_memories_f2", Res.string.module_memories_f2)
  map.put("module_memories_f3", Res.string.module_memories_f3)
  map.put("module_memories_name", Res.string.module_memories_name)
  map.put("module_memories_tagline", Res.string.module_memories_tagline)
  map.put("module_search", Res.string.module_search)
  map.put("module_search_f1", Res.string.module_search_f1)
  map.put("module_search_f2", Res.string.module_search_f2)
  map.put("module_search_f3", Res.string.module_search_f3)
  map.put("module_search_name", Res.string.module_search_name)
  map.put("module_search_tagline", Res.string.module_search_tagline)
  map.put("module_stats_f1", Res.string.module_stats_f1)
  map.put("module_stats_f2", Res.string.module_stats_f2)
  map.put("module_stats_f3", Res.string.module_stats_f3)
  map.put("module_stats_name", Res.string.module_stats_name)
  map.put("module_stats_tagline", Res.string.module_stats_tagline)
  map.put("module_tours_f1", Res.string.module_tours_f1)
  map.put("module_tours_f2", Res.string.module_tours_f2)
  map.put("module_tours_f3", Res.string.module_tours_f3)
  map.put("module_tours_name", Res.string.module_tours_name)
  map.put("module_tours_tagline", Res.string.module_tours_tagline)
  map.put("module_trails_f1", Res.string.module_trails_f1)
  map.put("module_trails_f2", Res.string.module_trails_f2)
  map.put("module_trails_f3", Res.string.module_trails_f3)
  map.put("module_trails_f4", Res.string.module_trails_f4)
  map.put("module_trails_name", Res.string.module_trails_name)
  map.put("module_trails_tagline", Res.string.module_trails_tagline)
  map.put("nav_durchlauf", Res.string.nav_durchlauf)
  map.put("notify_ch_alerts", Res.string.notify_ch_alerts)
  map.put("notify_ch_alerts_desc", Res.string.notify_ch_alerts_desc)
  map.put("notify_ch_memories", Res.string.notify_ch_memories)
  map.put("notify_ch_memories_desc", Res.string.notify_ch_memories_desc)
  map.put("notify_ch_news", Res.string.notify_ch_news)
  map.put("notify_ch_news_desc", Res.string.notify_ch_news_desc)
  map.put("overview_album_deleted", Res.string.overview_album_deleted)
  map.put("overview_new_album", Res.string.overview_new_album)
  map.put("overview_photos", Res.string.overview_photos)
  map.put("overview_videos", Res.string.overview_videos)
  map.put("pc_folders_add", Res.string.pc_folders_add)
  map.put("pc_folders_choose", Res.string.pc_folders_choose)
  map.put("pc_folders_empty", Res.string.pc_folders_empty)
  map.put("pc_folders_intro", Res.string.pc_folders_intro)
  map.put("pc_folders_remove", Res.string.pc_folders_remove)
  map.put("pc_folders_target", Res.string.pc_folders_target)
  map.put("pc_folders_target_personal", Res.string.pc_folders_target_personal)
  map.put("pc_folders_target_shared", Res.string.pc_folders_target_shared)
  map.put("pc_folders_title", Res.string.pc_folders_title)
  map.put("pdf_load_failed_reason", Res.string.pdf_load_failed_reason)
  map.put("pdf_page", Res.string.pdf_page)
  map.put("pw_err_current_empty", Res.string.pw_err_current_empty)
  map.put("pw_err_mismatch", Res.string.pw_err_mismatch)
  map.put("pw_err_same", Res.string.pw_err_same)
  map.put("pw_err_too_many", Res.string.pw_err_too_many)
  map.put("pw_err_too_short", Res.string.pw_err_too_short)
  map.put("pw_err_wrong_current", Res.string.pw_err_wrong_current)
  map.put("pw_forced_intro", Res.string.pw_forced_intro)
  map.put("pw_hint_remaining", Res.string.pw_hint_remaining)
  map.put("pw_label_current", Res.string.pw_label_current)
  map.put("pw_label_new", Res.string.pw_label_new)
  map.put("pw_label_repeat", Res.string.pw_label_repeat)
  map.put("pw_label_starter", Res.string.pw_label_starter)
  map.put("pw_sign_out", Res.string.pw_sign_out)
  map.put("pw_signed_in_as", Res.string.pw_signed_in_as)
  map.put("pw_title", Res.string.pw_title)
  map.put("pw_title_forced", Res.string.pw_title_forced)
  map.put("qr_description", Res.string.qr_description)
  map.put("rename_arrow", Res.string.rename_arrow)
  map.put("rename_btn", Res.string.rename_btn)
  map.put("rename_collision", Res.string.rename_collision)
  map.put("rename_confirm", Res.string.rename_confirm)
  map.put("rename_hint", Res.string.rename_hint)
  map.put("rename_label", Res.string.rename_label)
}
