/*
 * Declares lazily built string resources for the Compose Multiplatform resource library, plus a
 * function that registers all of them by key in a map the caller supplies. Each property pairs an
 * English item, qualified by the "en" language, with an unqualified default item. Each item names
 * a packed values file under the shared MD prefix and gives a start offset and a size within it.
 * Reading a property builds its StringResource once and caches it. The collector at the end reads
 * every property, so one call to it builds them all. The file-level opt-in allows this code to use
 * API that the library gates behind InternalResourceApi.
 */
@file:OptIn(InternalResourceApi::class)

package de.mivano.mpd.shared.res

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Shared path prefix for every item in this file. A const is inlined into each string template, so
 * each path becomes this prefix plus a qualifier folder and a file name, such as MD followed by
 * values-en/strings_album.commonMain.cvr. Changing it redirects every item at once while offsets
 * and sizes stay as written, so they would then point into whatever file sits at the new path.
 */
private const val MD: String = "composeResources/de.mivano.mpd.shared.res/"

/**
 * Every property here has this shape. The lazy delegate runs its initializer on the first read and
 * returns the same cached StringResource on every later read. Kotlin's lazy is synchronized by
 * default, so concurrent first reads still build one instance. The initializer never touches its
 * Res.string receiver, so all reads share that instance. In the English file this entry ends at
 * 12747 + 63 = 12810, while status_saving starts at 12844, so the ranges declared here do not tile
 * the packed file without gaps.
 */
public val Res.string.status_saved_backup: StringResource by lazy {
  // The id is "string:" followed by the key, and the key is also the literal the collector below
  // uses as the map key, so a rename has to touch all three places together. The library picks
  // among the items by matching their qualifiers against the current environment. The item with
  // the empty qualifier set is the default used when no language qualifier matches, and every
  // property in this file keeps one.
  StringResource(
    id = "string:status_saved_backup", 
    key = "status_saved_backup",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 12747, 63),
      ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 13811, 71),
    )
  )
}

/**
 * The English range is 33 long starting at 12844, so it ends at 12877 and style_default starts one
 * position later at 12878. The default file shows the same one-position spacing: 13924 + 37 =
 * 13961, then style_default at 13962. If the stored text of any entry changes length, every later
 * offset in that same packed file moves with it.
 */
public val Res.string.status_saving: StringResource by lazy {
  // Each item's two numbers are a start offset and a size inside its own file. English and default
  // sizes are independent of each other: here they are 33 and 37.
  StringResource(
    id = "string:status_saving", 
    key = "status_saving",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 12844, 33),
      ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 13924, 37),
    )
  )
}

/**
 * Both sizes are 33 here, but that equality is a coincidence of the text and not a rule.
 * status_saving shows 33 against 37, so a default size can never be copied from the English one.
 */
public val Res.string.style_default: StringResource by lazy {
  StringResource(
    id = "string:style_default", 
    key = "style_default",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 12878, 33),
      ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 13962, 33),
    )
  )
}

/**
 * This entry follows the same tiling. In English, 12912 + 33 = 12945, one short of style_info at
 * 12946. In the default file, 13996 + 37 = 14033, one short of style_info at 14034.
 */
public val Res.string.style_heading: StringResource by lazy {
  StringResource(
    id = "string:style_heading", 
    key = "style_heading",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 12912, 33),
      ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 13996, 37),
    )
  )
}

/**
 * The English range 12946 + 26 = 12972 leads straight into style_note at 12973. The default range
 * 14034 + 26 = 14060 leads into 14061.
 */
public val Res.string.style_info: StringResource by lazy {
  StringResource(
    id = "string:style_info", 
    key = "style_info",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 12946, 26),
      ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 14034, 26),
    )
  )
}

public val Res.string.style_note: StringResource by lazy {
  StringResource(
    id = "string:style_note", 
    key = "style_note",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 12973, 26),
      ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 14061, 26),
    )
  )
}

/**
 * style_quote ends at 13000 + 27 = 13027 in the English album file, and the next album entry there
 * is text_md_hint at 13028. The text_block_ai entry between them in this file draws on a different
 * packed file.
 */
public val Res.string.style_quote: StringResource by lazy {
  StringResource(
    id = "string:style_quote", 
    key = "style_quote",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 13000, 27),
      ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 14088, 27),
    )
  )
}

/**
 * Unlike its text_ neighbours, this entry reads from strings_core rather than strings_album. Its
 * English range, 16109 + 41 = 16150, sits directly before theme_dark at 16151. Order by key in
 * this file therefore says nothing about which packed file or which position an entry uses.
 */
public val Res.string.text_block_ai: StringResource by lazy {
  StringResource(
    id = "string:text_block_ai", 
    key = "text_block_ai",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 16109, 41),
      ResourceItem(emptySet(), "${MD}values/strings_core.commonMain.cvr", 17137, 45),
    )
  )
}

/**
 * This entry resumes the album run. It starts at 13028 in English and at 14116 in the default
 * file, where 14116 + 44 = 14160 sits one before text_placeholder at 14161.
 */
public val Res.string.text_md_hint: StringResource by lazy {
  StringResource(
    id = "string:text_md_hint", 
    key = "text_md_hint",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 13028, 44),
      ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 14116, 44),
    )
  )
}

/**
 * The default size of 48 exceeds the English 44, so the default range 14161 + 48 = 14209 pushes
 * text_source_label to 14210. The English file, at 13073 + 44 = 13117, puts it at 13118 instead.
 */
public val Res.string.text_placeholder: StringResource by lazy {
  StringResource(
    id = "string:text_placeholder", 
    key = "text_placeholder",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 13073, 44),
      ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 14161, 48),
    )
  )
}

/**
 * The last text_ entry. In English, 13118 + 49 = 13167, one before tile_cover at 13168, so the
 * album run continues from text_ keys into tile_ keys.
 */
public val Res.string.text_source_label: StringResource by lazy {
  StringResource(
    id = "string:text_source_label", 
    key = "text_source_label",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 13118, 49),
      ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 14210, 49),
    )
  )
}

/**
 * The theme entries form a contiguous run in strings_core. In English, 16151 + 26 = 16177 leads to
 * theme_dialog_title at 16178. In the default file, 17183 + 26 = 17209 leads to 17210.
 */
public val Res.string.theme_dark: StringResource by lazy {
  StringResource(
    id = "string:theme_dark", 
    key = "theme_dark",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 16151, 26),
      ResourceItem(emptySet(), "${MD}values/strings_core.commonMain.cvr", 17183, 26),
    )
  )
}

/**
 * In English, 16178 + 34 = 16212, one before theme_filmstrip at 16213. Both files give this entry
 * size 34.
 */
public val Res.string.theme_dialog_title: StringResource by lazy {
  StringResource(
    id = "string:theme_dialog_title", 
    key = "theme_dialog_title",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 16178, 34),
      ResourceItem(emptySet(), "${MD}values/strings_core.commonMain.cvr", 17210, 34),
    )
  )
}

/**
 * English size 35 against default 39. The default range, 17245 + 39 = 17284, puts theme_honeycomb
 * at 17285.
 */
public val Res.string.theme_filmstrip: StringResource by lazy {
  StringResource(
    id = "string:theme_filmstrip", 
    key = "theme_filmstrip",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 16213, 35),
      ResourceItem(emptySet(), "${MD}values/strings_core.commonMain.cvr", 17245, 39),
    )
  )
}

/**
 * Here the default size, 31, is smaller than the English 35, so neither language's text is always
 * the longer one. In the default file, 17285 + 31 = 17316 gives theme_kachel at 17317.
 */
public val Res.string.theme_honeycomb: StringResource by lazy {
  StringResource(
    id = "string:theme_honeycomb", 
    key = "theme_honeycomb",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 16249, 35),
      ResourceItem(emptySet(), "${MD}values/strings_core.commonMain.cvr", 17285, 31),
    )
  )
}

/**
 * The name is used exactly as written in the property, the key, the id and the collector literal.
 * In English, 16285 + 28 = 16313 leads to theme_light at 16314.
 */
public val Res.string.theme_kachel: StringResource by lazy {
  StringResource(
    id = "string:theme_kachel", 
    key = "theme_kachel",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 16285, 28),
      ResourceItem(emptySet(), "${MD}values/strings_core.commonMain.cvr", 17317, 32),
    )
  )
}

public val Res.string.theme_light: StringResource by lazy {
  StringResource(
    id = "string:theme_light", 
    key = "theme_light",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 16314, 27),
      ResourceItem(emptySet(), "${MD}values/strings_core.commonMain.cvr", 17350, 27),
    )
  )
}

/**
 * In English, 16342 + 28 = 16370 leads to theme_sepia at 16371. In the default file, 17378 + 28 =
 * 17406 leads to 17407.
 */
public val Res.string.theme_nordic: StringResource by lazy {
  StringResource(
    id = "string:theme_nordic", 
    key = "theme_nordic",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 16342, 28),
      ResourceItem(emptySet(), "${MD}values/strings_core.commonMain.cvr", 17378, 28),
    )
  )
}

public val Res.string.theme_sepia: StringResource by lazy {
  StringResource(
    id = "string:theme_sepia", 
    key = "theme_sepia",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 16371, 27),
      ResourceItem(emptySet(), "${MD}values/strings_core.commonMain.cvr", 17407, 27),
    )
  )
}

/**
 * In English, 16399 + 27 = 16426 leads to theme_sunset at 16427.
 */
public val Res.string.theme_stack: StringResource by lazy {
  StringResource(
    id = "string:theme_stack", 
    key = "theme_stack",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 16399, 27),
      ResourceItem(emptySet(), "${MD}values/strings_core.commonMain.cvr", 17435, 27),
    )
  )
}

/**
 * theme_sunset ends the theme_ keys, but not the run: 16427 + 28 = 16455, and tl_theme_auto starts
 * at 16456 in the same strings_core file.
 */
public val Res.string.theme_sunset: StringResource by lazy {
  StringResource(
    id = "string:theme_sunset", 
    key = "theme_sunset",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 16427, 28),
      ResourceItem(emptySet(), "${MD}values/strings_core.commonMain.cvr", 17463, 28),
    )
  )
}

/**
 * In English, 13168 + 38 = 13206. The entry at 13207 is tile_crop_needs_cover, not tile_crop, so
 * the packed file orders these keys differently from this file.
 */
public val Res.string.tile_cover: StringResource by lazy {
  StringResource(
    id = "string:tile_cover", 
    key = "tile_cover",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 13168, 38),
      ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 14260, 46),
    )
  )
}

/**
 * In English, tile_crop starts at 13265, right after tile_crop_needs_cover, where 13207 + 57 =
 * 13264. In the default file the same holds: 14307 + 65 = 14372, then 14373. Offsets therefore do
 * not rise steadily down this file.
 */
public val Res.string.tile_crop: StringResource by lazy {
  StringResource(
    id = "string:tile_crop", 
    key = "tile_crop",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 13265, 37),
      ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 14373, 45),
    )
  )
}

/**
 * Declared after tile_crop, yet its offsets, 13207 and 14307, are the lower ones. Moving a
 * declaration in this file changes nothing in the packed files, and the reverse is also true.
 */
public val Res.string.tile_crop_needs_cover: StringResource by lazy {
  StringResource(
    id = "string:tile_crop_needs_cover", 
    key = "tile_crop_needs_cover",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 13207, 57),
      ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 14307, 65),
    )
  )
}

/**
 * tile_delete again comes after its longer-named variants in the packed file. In English,
 * tile_delete_title ends at 13484 + 49 = 13533, and this entry starts at 13534.
 */
public val Res.string.tile_delete: StringResource by lazy {
  StringResource(
    id = "string:tile_delete", 
    key = "tile_delete",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 13534, 39),
      ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 14662, 43),
    )
  )
}

/**
 * At 180 in English and 188 in the default file, these are the largest sizes declared in this
 * file. In English, 13303 + 180 = 13483 leads to tile_delete_title at 13484.
 */
public val Res.string.tile_delete_body: StringResource by lazy {
  StringResource(
    id = "string:tile_delete_body", 
    key = "tile_delete_body",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 13303, 180),
      ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 14419, 188),
    )
  )
}

public val Res.string.tile_delete_title: StringResource by lazy {
  StringResource(
    id = "string:tile_delete_title", 
    key = "tile_delete_title",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 13484, 49),
      ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 14608, 53),
    )
  )
}

/**
 * In English, 13574 + 31 = 13605 leads to tile_share_off at 13606, which again precedes its
 * shorter sibling tile_share.
 */
public val Res.string.tile_rename: StringResource by lazy {
  StringResource(
    id = "string:tile_rename", 
    key = "tile_rename",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 13574, 31),
      ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 14706, 39),
    )
  )
}

/**
 * In English, tile_share starts at 13645 because tile_share_off ends at 13606 + 38 = 13644. In the
 * default file, 14746 + 42 = 14788 leads to 14789.
 */
public val Res.string.tile_share: StringResource by lazy {
  StringResource(
    id = "string:tile_share", 
    key = "tile_share",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 13645, 30),
      ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 14789, 30),
    )
  )
}

public val Res.string.tile_share_off: StringResource by lazy {
  StringResource(
    id = "string:tile_share_off", 
    key = "tile_share_off",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 13606, 38),
      ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 14746, 42),
    )
  )
}

/**
 * The timeline entries read from strings_module, a third packed file with its own offsets. The
 * English run starts at 11354, and 11354 + 49 = 11403 leads to timeline_backup_now at 11404.
 */
public val Res.string.timeline_album_search: StringResource by lazy {
  StringResource(
    id = "string:timeline_album_search", 
    key = "timeline_album_search",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 11354, 49),
      ResourceItem(emptySet(), "${MD}values/strings_module.commonMain.cvr", 12066, 45),
    )
  )
}

/**
 * In English, 11404 + 43 = 11447 leads to 11448. In the default file, 12112 + 47 = 12159 leads to
 * 12160.
 */
public val Res.string.timeline_backup_now: StringResource by lazy {
  StringResource(
    id = "string:timeline_backup_now", 
    key = "timeline_backup_now",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 11404, 43),
      ResourceItem(emptySet(), "${MD}values/strings_module.commonMain.cvr", 12112, 47),
    )
  )
}

public val Res.string.timeline_clear_selection: StringResource by lazy {
  StringResource(
    id = "string:timeline_clear_selection", 
    key = "timeline_clear_selection",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 11448, 52),
      ResourceItem(emptySet(), "${MD}values/strings_module.commonMain.cvr", 12160, 56),
    )
  )
}

/**
 * Sizes of 108 in English and 124 in the default file. The English range ends at 11501 + 108 =
 * 11609, and the next entry in the file is timeline_delete_title_nothing at 11610.
 */
public val Res.string.timeline_curate_hint: StringResource by lazy {
  StringResource(
    id = "string:timeline_curate_hint", 
    key = "timeline_curate_hint",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 11501, 108),
      ResourceItem(emptySet(), "${MD}values/strings_module.commonMain.cvr", 12217, 124),
    )
  )
}

/**
 * The packed file places this entry after both title variants. In English, 11672 + 55 = 11727
 * leads to 11728. In the default file, 12404 + 59 = 12463 leads to 12464.
 */
public val Res.string.timeline_delete: StringResource by lazy {
  StringResource(
    id = "string:timeline_delete", 
    key = "timeline_delete",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 11728, 31),
      ResourceItem(emptySet(), "${MD}values/strings_module.commonMain.cvr", 12464, 35),
    )
  )
}

/**
 * Both files give this entry size 61. In English, 11610 + 61 = 11671 leads to
 * timeline_delete_title_trash at 11672.
 */
public val Res.string.timeline_delete_title_nothing: StringResource by lazy {
  StringResource(
    id = "string:timeline_delete_title_nothing", 
    key = "timeline_delete_title_nothing",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 11610, 61),
      ResourceItem(emptySet(), "${MD}values/strings_module.commonMain.cvr", 12342, 61),
    )
  )
}

public val Res.string.timeline_delete_title_trash: StringResource by lazy {
  StringResource(
    id = "string:timeline_delete_title_trash", 
    key = "timeline_delete_title_trash",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 11672, 55),
      ResourceItem(emptySet(), "${MD}values/strings_module.commonMain.cvr", 12404, 59),
    )
  )
}

/**
 * In English, 11760 + 47 = 11807 leads to timeline_fate_final at 11808.
 */
public val Res.string.timeline_download_selection: StringResource by lazy {
  StringResource(
    id = "string:timeline_download_selection", 
    key = "timeline_download_selection",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 11760, 47),
      ResourceItem(emptySet(), "${MD}values/strings_module.commonMain.cvr", 12500, 55),
    )
  )
}

public val Res.string.timeline_fate_final: StringResource by lazy {
  StringResource(
    id = "string:timeline_fate_final", 
    key = "timeline_fate_final",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 11808, 111),
      ResourceItem(emptySet(), "${MD}values/strings_module.commonMain.cvr", 12556, 127),
    )
  )
}

/**
 * In English, 11920 + 159 = 12079 leads to timeline_fate_recycle at 12080. In the default file,
 * 12684 + 171 = 12855 leads to 12856.
 */
public val Res.string.timeline_fate_mixed: StringResource by lazy {
  StringResource(
    id = "string:timeline_fate_mixed", 
    key = "timeline_fate_mixed",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 11920, 159),
      ResourceItem(emptySet(), "${MD}values/strings_module.commonMain.cvr", 12684, 171),
    )
  )
}

public val Res.string.timeline_fate_recycle: StringResource by lazy {
  StringResource(
    id = "string:timeline_fate_recycle", 
    key = "timeline_fate_recycle",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 12080, 129),
      ResourceItem(emptySet(), "${MD}values/strings_module.commonMain.cvr", 12856, 133),
    )
  )
}

/**
 * The English size, 84, is larger than the default 80. In English, 12210 + 84 = 12294 leads to
 * timeline_filter_all at 12295.
 */
public val Res.string.timeline_fate_server: StringResource by lazy {
  StringResource(
    id = "string:timeline_fate_server", 
    key = "timeline_fate_server",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 12210, 84),
      ResourceItem(emptySet(), "${MD}values/strings_module.commonMain.cvr", 12990, 80),
    )
  )
}

public val Res.string.timeline_filter_all: StringResource by lazy {
  StringResource(
    id = "string:timeline_filter_all", 
    key = "timeline_filter_all",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 12295, 31),
      ResourceItem(emptySet(), "${MD}values/strings_module.commonMain.cvr", 13071, 35),
    )
  )
}

public val Res.string.timeline_filter_uncurated: StringResource by lazy {
  StringResource(
    id = "string:timeline_filter_uncurated", 
    key = "timeline_filter_uncurated",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 12327, 41),
      ResourceItem(emptySet(), "${MD}values/strings_module.commonMain.cvr", 13107, 45),
    )
  )
}

public val Res.string.timeline_in_album: StringResource by lazy {
  StringResource(
    id = "string:timeline_in_album", 
    key = "timeline_in_album",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 12369, 41),
      ResourceItem(emptySet(), "${MD}values/strings_module.commonMain.cvr", 13153, 45),
    )
  )
}

/**
 * English 73 against default 93. This 20-position gap matches timeline_kept_one, 77 against 97, so
 * sizes cannot be shifted between the languages by a fixed amount either.
 */
public val Res.string.timeline_kept_all: StringResource by lazy {
  StringResource(
    id = "string:timeline_kept_all", 
    key = "timeline_kept_all",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 12411, 73),
      ResourceItem(emptySet(), "${MD}values/strings_module.commonMain.cvr", 13199, 93),
    )
  )
}

public val Res.string.timeline_kept_one: StringResource by lazy {
  StringResource(
    id = "string:timeline_kept_one", 
    key = "timeline_kept_one",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 12485, 77),
      ResourceItem(emptySet(), "${MD}values/strings_module.commonMain.cvr", 13293, 97),
    )
  )
}

public val Res.string.timeline_memories: StringResource by lazy {
  StringResource(
    id = "string:timeline_memories", 
    key = "timeline_memories",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 12563, 37),
      ResourceItem(emptySet(), "${MD}values/strings_module.commonMain.cvr", 13391, 41),
    )
  )
}

/**
 * In English, 12601 + 54 = 12655 leads to timeline_partial at 12656. In the default file, 13433 +
 * 58 = 13491 leads to 13492.
 */
public val Res.string.timeline_not_backed_up: StringResource by lazy {
  StringResource(
    id = "string:timeline_not_backed_up", 
    key = "timeline_not_backed_up",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 12601, 54),
      ResourceItem(emptySet(), "${MD}values/strings_module.commonMain.cvr", 13433, 58),
    )
  )
}

public val Res.string.timeline_partial: StringResource by lazy {
  StringResource(
    id = "string:timeline_partial", 
    key = "timeline_partial",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 12656, 52),
      ResourceItem(emptySet(), "${MD}values/strings_module.commonMain.cvr", 13492, 52),
    )
  )
}

/**
 * In English, 12709 + 34 = 12743 leads to 12744, which is timeline_selected_mark, declared below
 * timeline_selected.
 */
public val Res.string.timeline_retry: StringResource by lazy {
  StringResource(
    id = "string:timeline_retry", 
    key = "timeline_retry",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 12709, 34),
      ResourceItem(emptySet(), "${MD}values/strings_module.commonMain.cvr", 13545, 46),
    )
  )
}

/**
 * In the packed file timeline_selected follows timeline_selected_mark. In English, 12744 + 42 =
 * 12786 leads to 12787. In the default file, 13592 + 46 = 13638 leads to 13639.
 */
public val Res.string.timeline_selected: StringResource by lazy {
  StringResource(
    id = "string:timeline_selected", 
    key = "timeline_selected",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 12787, 45),
      ResourceItem(emptySet(), "${MD}values/strings_module.commonMain.cvr", 13639, 49),
    )
  )
}

public val Res.string.timeline_selected_mark: StringResource by lazy {
  StringResource(
    id = "string:timeline_selected_mark", 
    key = "timeline_selected_mark",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 12744, 42),
      ResourceItem(emptySet(), "${MD}values/strings_module.commonMain.cvr", 13592, 46),
    )
  )
}

public val Res.string.timeline_share_selection: StringResource by lazy {
  StringResource(
    id = "string:timeline_share_selection", 
    key = "timeline_share_selection",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 12833, 40),
      ResourceItem(emptySet(), "${MD}values/strings_module.commonMain.cvr", 13689, 48),
    )
  )
}

/**
 * The same reversal again: timeline_sort_into_title ends at 12874 + 48 = 12922, and this entry
 * starts at 12923.
 */
public val Res.string.timeline_sort_into: StringResource by lazy {
  StringResource(
    id = "string:timeline_sort_into", 
    key = "timeline_sort_into",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 12923, 38),
      ResourceItem(emptySet(), "${MD}values/strings_module.commonMain.cvr", 13799, 42),
    )
  )
}

public val Res.string.timeline_sort_into_title: StringResource by lazy {
  StringResource(
    id = "string:timeline_sort_into_title", 
    key = "timeline_sort_into_title",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 12874, 48),
      ResourceItem(emptySet(), "${MD}values/strings_module.commonMain.cvr", 13738, 60),
    )
  )
}

public val Res.string.timeline_video: StringResource by lazy {
  StringResource(
    id = "string:timeline_video", 
    key = "timeline_video",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 12962, 30),
      ResourceItem(emptySet(), "${MD}values/strings_module.commonMain.cvr", 13842, 30),
    )
  )
}

/**
 * In English, 12993 + 35 = 13028, and the next entry in strings_module is tours_album_search at
 * 13029. The module run therefore carries on from timeline keys into tours keys.
 */
public val Res.string.timeline_year_match: StringResource by lazy {
  StringResource(
    id = "string:timeline_year_match", 
    key = "timeline_year_match",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 12993, 35),
      ResourceItem(emptySet(), "${MD}values/strings_module.commonMain.cvr", 13873, 35),
    )
  )
}

/**
 * The tl_theme_ entries continue the strings_core theme run. In the default file, 17463 + 28 =
 * 17491 leads to 17492. In English, 16456 + 33 = 16489 leads to tl_theme_dark at 16490.
 */
public val Res.string.tl_theme_auto: StringResource by lazy {
  StringResource(
    id = "string:tl_theme_auto", 
    key = "tl_theme_auto",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 16456, 33),
      ResourceItem(emptySet(), "${MD}values/strings_core.commonMain.cvr", 17492, 33),
    )
  )
}

public val Res.string.tl_theme_dark: StringResource by lazy {
  StringResource(
    id = "string:tl_theme_dark", 
    key = "tl_theme_dark",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 16490, 33),
      ResourceItem(emptySet(), "${MD}values/strings_core.commonMain.cvr", 17526, 37),
    )
  )
}

/**
 * In English, 16524 + 38 = 16562. This is the last strings_core offset declared in this file.
 */
public val Res.string.tl_theme_light: StringResource by lazy {
  StringResource(
    id = "string:tl_theme_light", 
    key = "tl_theme_light",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 16524, 38),
      ResourceItem(emptySet(), "${MD}values/strings_core.commonMain.cvr", 17564, 38),
    )
  )
}

/**
 * The smallest sizes here are 20 in English and 24 in the default file. The entry resumes the
 * album run after tile_share, where 13645 + 30 = 13675 leads to 13676.
 */
public val Res.string.tour_all: StringResource by lazy {
  StringResource(
    id = "string:tour_all", 
    key = "tour_all",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 13676, 20),
      ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 14820, 24),
    )
  )
}

public val Res.string.tour_already_inserted: StringResource by lazy {
  StringResource(
    id = "string:tour_already_inserted", 
    key = "tour_already_inserted",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 13697, 53),
      ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 14845, 53),
    )
  )
}

/**
 * tour_busy breaks away from its neighbours at 13697 and 13751. It opens a separate run in which
 * 16222 + 37 = 16259, 16260 + 33 = 16293, 16294 + 33 = 16327 and 16328 + 41 = 16369 lead through
 * tour_confirm_play, tour_confirm_save and tour_only_folders to tour_set_primary at 16370.
 */
public val Res.string.tour_busy: StringResource by lazy {
  StringResource(
    id = "string:tour_busy", 
    key = "tour_busy",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 16222, 37),
      ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 17466, 41),
    )
  )
}

public val Res.string.tour_confirm_play: StringResource by lazy {
  StringResource(
    id = "string:tour_confirm_play", 
    key = "tour_confirm_play",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 16260, 33),
      ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 17508, 37),
    )
  )
}

public val Res.string.tour_confirm_save: StringResource by lazy {
  StringResource(
    id = "string:tour_confirm_save", 
    key = "tour_confirm_save",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 16294, 33),
      ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 17546, 37),
    )
  )
}

/**
 * In English, 13697 + 53 = 13750 leads to 13751. This means tour_copying directly follows
 * tour_already_inserted, with the tour_busy block elsewhere in the file.
 */
public val Res.string.tour_copying: StringResource by lazy {
  StringResource(
    id = "string:tour_copying", 
    key = "tour_copying",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 13751, 40),
      ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 14899, 40),
    )
  )
}

public val Res.string.tour_default_title: StringResource by lazy {
  StringResource(
    id = "string:tour_default_title", 
    key = "tour_default_title",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 13792, 34),
      ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 14940, 34),
    )
  )
}

/**
 * In English, 13827 + 108 = 13935 leads to tour_delete_n at 13936. In the default file, 14975 +
 * 112 = 15087 leads to 15088.
 */
public val Res.string.tour_delete_kept: StringResource by lazy {
  StringResource(
    id = "string:tour_delete_kept", 
    key = "tour_delete_kept",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 13827, 108),
      ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 14975, 112),
    )
  )
}

public val Res.string.tour_delete_n: StringResource by lazy {
  StringResource(
    id = "string:tour_delete_n", 
    key = "tour_delete_n",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 13936, 37),
      ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 15088, 41),
    )
  )
}

/**
 * English 73 against default 65. In English, 13974 + 73 = 14047 leads to tour_delete_used_here at
 * 14048.
 */
public val Res.string.tour_delete_title: StringResource by lazy {
  StringResource(
    id = "string:tour_delete_title", 
    key = "tour_delete_title",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 13974, 73),
      ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 15130, 65),
    )
  )
}

public val Res.string.tour_delete_used_here: StringResource by lazy {
  StringResource(
    id = "string:tour_delete_used_here", 
    key = "tour_delete_used_here",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 14048, 105),
      ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 15196, 105),
    )
  )
}

/**
 * The default size, 31, is under the English 35. In English, 14154 + 35 = 14189 leads to
 * tour_error at 14190.
 */
public val Res.string.tour_double: StringResource by lazy {
  StringResource(
    id = "string:tour_double", 
    key = "tour_double",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 14154, 35),
      ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 15302, 31),
    )
  )
}

public val Res.string.tour_error: StringResource by lazy {
  StringResource(
    id = "string:tour_error", 
    key = "tour_error",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 14190, 34),
      ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 15334, 34),
    )
  )
}

public val Res.string.tour_folder_section: StringResource by lazy {
  StringResource(
    id = "string:tour_folder_section", 
    key = "tour_folder_section",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 14225, 47),
      ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 15369, 47),
    )
  )
}

public val Res.string.tour_in_album: StringResource by lazy {
  StringResource(
    id = "string:tour_in_album", 
    key = "tour_in_album",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 14273, 41),
      ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 15417, 41),
    )
  )
}

public val Res.string.tour_insert_n: StringResource by lazy {
  StringResource(
    id = "string:tour_insert_n", 
    key = "tour_insert_n",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 14315, 37),
      ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 15459, 41),
    )
  )
}

public val Res.string.tour_insert_title: StringResource by lazy {
  StringResource(
    id = "string:tour_insert_title", 
    key = "tour_insert_title",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 14353, 41),
      ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 15501, 45),
    )
  )
}

/**
 * In English, 14395 + 68 = 14463 leads to tour_no_range at 14464. The default file uses 60 here,
 * not 68.
 */
public val Res.string.tour_load_failed: StringResource by lazy {
  StringResource(
    id = "string:tour_load_failed", 
    key = "tour_load_failed",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 14395, 68),
      ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 15547, 60),
    )
  )
}

public val Res.string.tour_no_range: StringResource by lazy {
  StringResource(
    id = "string:tour_no_range", 
    key = "tour_no_range",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 14464, 53),
      ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 15608, 57),
    )
  )
}

/**
 * tour_none follows tour_none_in_range in the packed file: 14518 + 70 = 14588 leads to 14589. In
 * the default file, 15666 + 78 = 15744 leads to 15745.
 */
public val Res.string.tour_none: StringResource by lazy {
  StringResource(
    id = "string:tour_none", 
    key = "tour_none",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 14589, 49),
      ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 15745, 57),
    )
  )
}

public val Res.string.tour_none_in_range: StringResource by lazy {
  StringResource(
    id = "string:tour_none_in_range", 
    key = "tour_none_in_range",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 14518, 70),
      ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 15666, 78),
    )
  )
}

public val Res.string.tour_only_folders: StringResource by lazy {
  StringResource(
    id = "string:tour_only_folders", 
    key = "tour_only_folders",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 16328, 41),
      ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 17584, 41),
    )
  )
}

/**
 * In English, 14639 + 92 = 14731 leads to tour_stub at 14732.
 */
public val Res.string.tour_save_failed: StringResource by lazy {
  StringResource(
    id = "string:tour_save_failed", 
    key = "tour_save_failed",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 14639, 92),
      ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 15803, 96),
    )
  )
}

public val Res.string.tour_set_primary: StringResource by lazy {
  StringResource(
    id = "string:tour_set_primary", 
    key = "tour_set_primary",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 16370, 44),
      ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 17626, 44),
    )
  )
}

/**
 * In English, 14732 + 25 = 14757 leads to tour_swap_body at 14758, so the suffixed swap entries
 * come before tour_swap itself.
 */
public val Res.string.tour_stub: StringResource by lazy {
  StringResource(
    id = "string:tour_stub", 
    key = "tour_stub",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 14732, 25),
      ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 15900, 29),
    )
  )
}

/**
 * In English, tour_swapped ends at 15039 + 32 = 15071, tour_swap starts at 15072, and 15072 + 25 =
 * 15097 leads to tour_used_in at 15098.
 */
public val Res.string.tour_swap: StringResource by lazy {
  StringResource(
    id = "string:tour_swap", 
    key = "tour_swap",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 15072, 25),
      ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 16236, 29),
    )
  )
}

/**
 * English 134 against default 122. In English, 14758 + 134 = 14892 leads to tour_swap_drop at
 * 14893.
 */
public val Res.string.tour_swap_body: StringResource by lazy {
  StringResource(
    id = "string:tour_swap_body", 
    key = "tour_swap_body",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 14758, 134),
      ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 15930, 122),
    )
  )
}

public val Res.string.tour_swap_drop: StringResource by lazy {
  StringResource(
    id = "string:tour_swap_drop", 
    key = "tour_swap_drop",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 14893, 54),
      ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 16053, 54),
    )
  )
}

public val Res.string.tour_swap_keep: StringResource by lazy {
  StringResource(
    id = "string:tour_swap_keep", 
    key = "tour_swap_keep",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 14948, 50),
      ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 16108, 46),
    )
  )
}

public val Res.string.tour_swap_title: StringResource by lazy {
  StringResource(
    id = "string:tour_swap_title", 
    key = "tour_swap_title",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 14999, 39),
      ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 16155, 47),
    )
  )
}

public val Res.string.tour_swapped: StringResource by lazy {
  StringResource(
    id = "string:tour_swapped", 
    key = "tour_swapped",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 15039, 32),
      ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 16203, 32),
    )
  )
}

/**
 * In English, 15098 + 32 = 15129. In the default file, 16266 + 32 = 16297.
 */
public val Res.string.tour_used_in: StringResource by lazy {
  StringResource(
    id = "string:tour_used_in", 
    key = "tour_used_in",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 15098, 32),
      ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 16266, 32),
    )
  )
}

/**
 * This entry continues the strings_module run that the timeline keys began: it starts at 13029,
 * right after timeline_year_match ends at 13028.
 */
public val Res.string.tours_album_search: StringResource by lazy {
  StringResource(
    id = "string:tours_album_search", 
    key = "tours_album_search",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 13029, 50),
      ResourceItem(emptySet(), "${MD}values/strings_module.commonMain.cvr", 13909, 46),
    )
  )
}

/**
 * Like tours_empty, tours_empty_year and tours_error_year, this entry sits far from the other
 * tours_ keys. Its run is 23742 + 35 = 23777 leading to 23778, then 23778 + 31 = 23809 leading to
 * 23810, then 23810 + 48 = 23858 leading to 23859.
 */
public val Res.string.tours_all_tours: StringResource by lazy {
  StringResource(
    id = "string:tours_all_tours", 
    key = "tours_all_tours",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 23742, 35),
      ResourceItem(emptySet(), "${MD}values/strings_module.commonMain.cvr", 25190, 39),
    )
  )
}

public val Res.string.tours_all_years: StringResource by lazy {
  StringResource(
    id = "string:tours_all_years", 
    key = "tours_all_years",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 13080, 35),
      ResourceItem(emptySet(), "${MD}values/strings_module.commonMain.cvr", 13956, 39),
    )
  )
}

public val Res.string.tours_already_in: StringResource by lazy {
  StringResource(
    id = "string:tours_already_in", 
    key = "tours_already_in",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 13116, 44),
      ResourceItem(emptySet(), "${MD}values/strings_module.commonMain.cvr", 13996, 40),
    )
  )
}

/**
 * In English, 13161 + 50 = 13211 leads to tours_badge_old at 13212.
 */
public val Res.string.tours_back_to_list: StringResource by lazy {
  StringResource(
    id = "string:tours_back_to_list", 
    key = "tours_back_to_list",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 13161, 50),
      ResourceItem(emptySet(), "${MD}values/strings_module.commonMain.cvr", 14037, 50),
    )
  )
}

public val Res.string.tours_badge_old: StringResource by lazy {
  StringResource(
    id = "string:tours_badge_old", 
    key = "tours_badge_old",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 13212, 31),
      ResourceItem(emptySet(), "${MD}values/strings_module.commonMain.cvr", 14088, 31),
    )
  )
}

public val Res.string.tours_badge_open: StringResource by lazy {
  StringResource(
    id = "string:tours_badge_open", 
    key = "tours_badge_open",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 13244, 32),
      ResourceItem(emptySet(), "${MD}values/strings_module.commonMain.cvr", 14120, 32),
    )
  )
}

public val Res.string.tours_close: StringResource by lazy {
  StringResource(
    id = "string:tours_close", 
    key = "tours_close",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 13277, 35),
      ResourceItem(emptySet(), "${MD}values/strings_module.commonMain.cvr", 14153, 43),
    )
  )
}

/**
 * Sizes of 68 and 76. In English, 13313 + 68 = 13381 leads to tours_distance at 13382.
 */
public val Res.string.tours_deleted_no_bin: StringResource by lazy {
  StringResource(
    id = "string:tours_deleted_no_bin", 
    key = "tours_deleted_no_bin",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 13313, 68),
      ResourceItem(emptySet(), "${MD}values/strings_module.commonMain.cvr", 14197, 76),
    )
  )
}

public val Res.string.tours_distance: StringResource by lazy {
  StringResource(
    id = "string:tours_distance", 
    key = "tours_distance",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 13382, 34),
      ResourceItem(emptySet(), "${MD}values/strings_module.commonMain.cvr", 14274, 34),
    )
  )
}

/**
 * Here the default size, 30, is below the English 34. In the default file, 14309 + 30 = 14339
 * leads to tours_elevation at 14340.
 */
public val Res.string.tours_duration: StringResource by lazy {
  StringResource(
    id = "string:tours_duration", 
    key = "tours_duration",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 13417, 34),
      ResourceItem(emptySet(), "${MD}values/strings_module.commonMain.cvr", 14309, 30),
    )
  )
}

public val Res.string.tours_elevation: StringResource by lazy {
  StringResource(
    id = "string:tours_elevation", 
    key = "tours_elevation",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 13452, 35),
      ResourceItem(emptySet(), "${MD}values/strings_module.commonMain.cvr", 14340, 39),
    )
  )
}

public val Res.string.tours_empty: StringResource by lazy {
  StringResource(
    id = "string:tours_empty", 
    key = "tours_empty",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 23778, 31),
      ResourceItem(emptySet(), "${MD}values/strings_module.commonMain.cvr", 25230, 35),
    )
  )
}

public val Res.string.tours_empty_year: StringResource by lazy {
  StringResource(
    id = "string:tours_empty_year", 
    key = "tours_empty_year",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 23810, 48),
      ResourceItem(emptySet(), "${MD}values/strings_module.commonMain.cvr", 25266, 60),
    )
  )
}

/**
 * This entry closes the separate high-offset run. In the default file, 25266 + 60 = 25326 leads to
 * 25327.
 */
public val Res.string.tours_error_year: StringResource by lazy {
  StringResource(
    id = "string:tours_error_year", 
    key = "tours_error_year",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 23859, 52),
      ResourceItem(emptySet(), "${MD}values/strings_module.commonMain.cvr", 25327, 48),
    )
  )
}

/**
 * The last property. In English it follows tours_elevation, 13452 + 35 = 13487, at 13488. In the
 * default file, 14340 + 39 = 14379 leads to 14380.
 */
public val Res.string.tours_file: StringResource by lazy {
  StringResource(
    id = "string:tours_file", 
    key = "tours_file",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 13488, 26),
      ResourceItem(emptySet(), "${MD}values/strings_module.commonMain.cvr", 14380, 26),
    )
  )
}

/**
 * Fills the caller's map with each property above under its key literal, in declaration order, and
 * mutates the map in place without returning anything. Reading each Res.string property inside put
 * runs that property's lazy initializer, so one call builds every StringResource in this file.
 * MutableMap.put replaces an existing value, so any of these keys already present ends up holding
 * the resource from here. The InternalResourceApi marker on the function obliges its callers to
 * opt in.
 */
@InternalResourceApi
internal fun _collectCommonMainString6Resources(map: MutableMap<String, StringResource>) {
  // Each literal must equal the key field of the resource stored with it. Here
  // "status_saved_backup" matches the key set in its StringResource. A mismatch would file a
  // resource under a name that its own key does not report.
  map.put("status_saved_backup", Res.string.status_saved_backup)
  map.put("status_saving", Res.string.status_saving)
  map.put("style_default", Res.string.style_default)
  map.put("style_heading", Res.string.style_heading)
  map.put("style_info", Res.string.style_info)
  map.put("style_note", Res.string.style_note)
  map.put("style_quote", Res.string.style_quote)
  map.put("text_block_ai", Res.string.text_block_ai)
  map.put("text_md_hint", Res.string.text_md_hint)
  map.put("text_placeholder", Res.string.text_placeholder)
  map.put("text_source_label", Res.string.text_source_label)
  // The theme_ entries are stored alongside album and module entries. The map records only key and
  // resource, with no trace of which packed file an item reads from.
  map.put("theme_dark", Res.string.theme_dark)
  map.put("theme_dialog_title", Res.string.theme_dialog_title)
  map.put("theme_filmstrip", Res.string.theme_filmstrip)
  map.put("theme_honeycomb", Res.string.theme_honeycomb)
  map.put("theme_kachel", Res.string.theme_kachel)
  map.put("theme_light", Res.string.theme_light)
  map.put("theme_nordic", Res.string.theme_nordic)
  map.put("theme_sepia", Res.string.theme_sepia)
  map.put("theme_stack", Res.string.theme_stack)
  map.put("theme_sunset", Res.string.theme_sunset)
  map.put("tile_cover", Res.string.tile_cover)
  map.put("tile_crop", Res.string.tile_crop)
  map.put("tile_crop_needs_cover", Res.string.tile_crop_needs_cover)
  map.put("tile_delete", Res.string.tile_delete)
  map.put("tile_delete_body", Res.string.tile_delete_body)
  map.put("tile_delete_title", Res.string.tile_delete_title)
  map.put("tile_rename", Res.string.tile_rename)
  map.put("tile_share", Res.string.tile_share)
  map.put("tile_share_off", Res.string.tile_share_off)
  map.put("timeline_album_search", Res.string.timeline_album_search)
  map.put("timeline_backup_now", Res.string.timeline_backup_now)
  map.put("timeline_clear_selection", Res.string.timeline_clear_selection)
  map.put("timeline_curate_hint", Res.string.timeline_curate_hint)
  map.put("timeline_delete", Res.string.timeline_delete)
  map.put("timeline_delete_title_nothing", Res.string.timeline_delete_title_nothing)
  map.put("timeline_delete_title_trash", Res.string.timeline_delete_title_trash)
  map.put("timeline_download_selection", Res.string.timeline_download_selection)
  map.put("timeline_fate_final", Res.string.timeline_fate_final)
  map.put("timeline_fate_mixed", Res.string.timeline_fate_mixed)
  map.put("timeline_fate_recycle", Res.string.timeline_fate_recycle)
  map.put("timeline_fate_server", Res.string.timeline_fate_server)
  map.put("timeline_filter_all", Res.string.timeline_filter_all)
  map.put("timeline_filter_uncurated", Res.string.timeline_filter_uncurated)
  map.put("timeline_in_album", Res.string.timeline_in_album)
  map.put("timeline_kept_all", Res.string.timeline_kept_all)
  map.put("timeline_kept_one", Res.string.timeline_kept_one)
  map.put("timeline_memories", Res.string.timeline_memories)
  map.put("timeline_not_backed_up", Res.string.timeline_not_backed_up)
  map.put("timeline_partial", Res.string.timeline_partial)
  map.put("timeline_retry", Res.string.timeline_retry)
  map.put("timeline_selected", Res.string.timeline_selected)
  map.put("timeline_selected_mark", Res.string.timeline_selected_mark)
  map.put("timeline_share_selection", Res.string.timeline_share_selection)
  map.put("timeline_sort_into", Res.string.timeline_sort_into)
  map.put("timeline_sort_into_title", Res.string.timeline_sort_into_title)
  map.put("timeline_video", Res.string.timeline_video)
  map.put("timeline_year_match", Res.string.timeline_year_match)
  // The tl_theme_ keys keep their tl_ prefix in the literal, exactly as in the property names and
  // key fields.
  map.put("tl_theme_auto", Res.string.tl_theme_auto)
  map.put("tl_theme_dark", Res.string.tl_theme_dark)
  map.put("tl_theme_light", Res.string.tl_theme_light)
  map.put("tour_all", Res.string.tour_all)
  map.put("tour_already_inserted", Res.string.tour_already_inserted)
  map.put("tour_busy", Res.string.tour_busy)
  map.put("tour_confirm_play", Res.string.tour_confirm_play)
  map.put("tour_confirm_save", Res.string.tour_confirm_save)
  map.put("tour_copying", Res.string.tour_copying)
  map.put("tour_default_title", Res.string.tour_default_title)
  map.put("tour_delete_kept", Res.string.tour_delete_kept)
  map.put("tour_delete_n", Res.string.tour_delete_n)
  map.put("tour_delete_title", Res.string.tour_delete_title)
  map.put("tour_delete_used_here", Res.string.tour_delete_used_here)
  map.put("tour_double", Res.string.tour_double)
  map.put("tour_error", Res.string.tour_error)
  map.put("tour_folder_section", Res.string.tour_folder_section)
  map.put("tour_in_album", Res.string.tour_in_album)
  map.put("tour_insert_n", Res.string.tour_insert_n)
  map.put("tour_insert_title", Res.string.tour_insert_title)
  map.put("tour_load_failed", Res.string.tour_load_failed)
  map.put("tour_no_range", Res.string.tour_no_range)
  map.put("tour_none", Res.string.tour_none)
  map.put("tour_none_in_range", Res.string.tour_none_in_range)
  map.put("tour_only_folders", Res.string.tour_only_folders)
  map.put("tour_save_failed", Res.string.tour_save_failed)
  map.put("tour_set_primary", Res.string.tour_set_primary)
  map.put("tour_stub", Res.string.tour_stub)
  map.put("tour_swap", Res.string.tour_swap)
  map.put("tour_swap_body", Res.string.tour_swap_body)
  map.put("tour_swap_drop", Res.string.tour_swap_drop)
  map.put("tour_swap_keep", Res.string.tour_swap_keep)
  map.put("tour_swap_title", Res.string.tour_swap_title)
  map.put("tour_swapped", Res.string.tour_swapped)
  map.put("tour_used_in", Res.string.tour_used_in)
  map.put("tours_album_search", Res.string.tours_album_search)
  // tours_all_tours is registered in key order here, even though its offsets place it in the
  // separate high run of strings_module. The map's contents do not depend on offsets.
  map.put("tours_all_tours", Res.string.tours_all_tours)
  map.put("tours_all_years", Res.string.tours_all_years)
  map.put("tours_already_in", Res.string.tours_already_in)
  map.put("tours_back_to_list", Res.string.tours_back_to_list)
  map.put("tours_badge_old", Res.string.tours_badge_old)
  map.put("tours_badge_open", Res.string.tours_badge_open)
  map.put("tours_close", Res.string.tours_close)
  map.put("tours_deleted_no_bin", Res.string.tours_deleted_no_bin)
  map.put("tours_distance", Res.string.tours_distance)
  map.put("tours_duration", Res.string.tours_duration)
  map.put("tours_elevation", Res.string.tours_elevation)
  map.put("tours_empty", Res.string.tours_empty)
  map.put("tours_empty_year", Res.string.tours_empty_year)
  map.put("tours_error_year", Res.string.tours_error_year)
  // The last put, matching the last property. There are 109 puts for 109 declared properties, so a
  // property added above needs its own line here, or it will never reach the map.
  map.put("tours_file", Res.string.tours_file)
}
