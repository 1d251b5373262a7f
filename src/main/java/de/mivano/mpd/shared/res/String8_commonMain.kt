/*
 * Declares string resources as lazily built extension properties on Res.string. Each one points at
 * a byte range in one of three compiled string files: strings_module for the trails_* keys,
 * strings_core for trash_*, undo_* and users_*, and strings_album for video. Every resource has
 * two items, one qualified with the "en" language and one with an empty qualifier set, and each
 * item names its own file path, start offset and length. Kotlin's lazy builds a descriptor on
 * first read and then returns that same instance. _collectCommonMainString8Resources reads every
 * property into a caller-supplied map, which forces all of the initializers to run.
 */
@file:OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)

package de.mivano.mpd.shared.res

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Directory prefix shared by all 208 item paths, which is 104 resources with two items each;
 * "values-en/" or "values/" and a file name follow it. Changing it redirects every lookup in this
 * file at once, so it has to agree with where the compiled .cvr files are packaged.
 */
private const val MD = "composeResources/de.mivano.mpd.shared.res/"

/**
 * The en item covers 65 bytes from offset 18752, ending just before 18817, and the unqualified
 * item covers 89 bytes from 20024, ending before 20113. The next resource begins one byte later in
 * each file, at 18818 and 20114. A length raised here without moving every later offset would make
 * the two ranges overlap.
 */
public val Res.string.trails_heat_no_points: StringResource by lazy {
      // The id is the key with a "string:" prefix, and the key is the same text used as the map
      // key at the bottom. The items set holds one entry per locale. The empty qualifier set marks
      // the item that carries no language requirement.
      StringResource(
  id = "string:trails_heat_no_points", 
  key = "trails_heat_no_points",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 18752L, 65L), 
    ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 20024L, 89L), 
  ),
)
}

/**
 * The en entry is 137 bytes and the unqualified entry 109 bytes, so each item records its own size
 * rather than sharing one per key. The ranges run from 18818 to 18954 and from 20114 to 20222.
 */
public val Res.string.trails_heat_rendering: StringResource by lazy {
      StringResource(
  id = "string:trails_heat_rendering", 
  key = "trails_heat_rendering",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 18818L, 137L), 
    ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 20114L, 109L), 
  ),
)
}

/**
 * Both items are 63 bytes long, at 18956 (en) and 20224 (default). Even when the lengths match,
 * each range is read through its own offset in its own file.
 */
public val Res.string.trails_heat_summary: StringResource by lazy {
      StringResource(
  id = "string:trails_heat_summary", 
  key = "trails_heat_summary",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 18956L, 63L), 
    ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 20224L, 63L), 
  ),
)
}

/**
 * Both items are 49 bytes long. The en item starts at 19020, the byte after trails_heat_summary's
 * range ends at 19019, which is the same one-byte spacing seen between neighbours in this file.
 */
public val Res.string.trails_heat_truncated: StringResource by lazy {
      StringResource(
  id = "string:trails_heat_truncated", 
  key = "trails_heat_truncated",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 19020L, 49L), 
    ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 20288L, 49L), 
  ),
)
}

/**
 * The en item is 31 bytes at 19070 and the default item 35 bytes at 20338. Because the default is
 * 4 bytes longer, a length cannot be copied from one locale's item to the other.
 */
public val Res.string.trails_last: StringResource by lazy {
      StringResource(
  id = "string:trails_last", 
  key = "trails_last",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 19070L, 31L), 
    ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 20338L, 35L), 
  ),
)
}

/**
 * Here the en item is the longer one, 38 bytes against 34, the reverse of trails_last. Neither
 * file is uniformly longer.
 */
public val Res.string.trails_loading: StringResource by lazy {
      StringResource(
  id = "string:trails_loading", 
  key = "trails_loading",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 19102L, 38L), 
    ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 20374L, 34L), 
  ),
)
}

/**
 * The en range is 19141 + 64, ending before 19205, and the default range is 20409 + 68, ending
 * before 20477. trails_no_places starts one byte after each of those ends.
 */
public val Res.string.trails_next_recorded: StringResource by lazy {
      StringResource(
  id = "string:trails_next_recorded", 
  key = "trails_next_recorded",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 19141L, 64L), 
    ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 20409L, 68L), 
  ),
)
}

/**
 * The ranges are 56 bytes (en) and 68 bytes (default), ending before 19262 and 20546.
 * trails_not_derived picks up at 19263 and 20547.
 */
public val Res.string.trails_no_places: StringResource by lazy {
      StringResource(
  id = "string:trails_no_places", 
  key = "trails_no_places",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 19206L, 56L), 
    ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 20478L, 68L), 
  ),
)
}

/**
 * Both items are 154 bytes long, one of the larger pairs in the trails_* group. The en range runs
 * from 19263 to 19416 and the default range from 20547 to 20700.
 */
public val Res.string.trails_not_derived: StringResource by lazy {
      StringResource(
  id = "string:trails_not_derived", 
  key = "trails_not_derived",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 19263L, 154L), 
    ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 20547L, 154L), 
  ),
)
}

/**
 * Begins the run of trails_ot_* keys. Both items are 37 bytes long, at 19418 (en) and 20702
 * (default).
 */
public val Res.string.trails_ot_address: StringResource by lazy {
      StringResource(
  id = "string:trails_ot_address", 
  key = "trails_ot_address",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 19418L, 37L), 
    ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 20702L, 37L), 
  ),
)
}

/**
 * The en item is 47 bytes from 19456 and the default item 55 bytes from 20740. The en start is one
 * byte past trails_ot_address's end at 19455.
 */
public val Res.string.trails_ot_apply: StringResource by lazy {
      StringResource(
  id = "string:trails_ot_apply", 
  key = "trails_ot_apply",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 19456L, 47L), 
    ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 20740L, 55L), 
  ),
)
}

/**
 * Both items are 30 bytes long. The ranges end before 19534 (en) and 20826 (default), one byte
 * short of trails_ot_intro.
 */
public val Res.string.trails_ot_done: StringResource by lazy {
      StringResource(
  id = "string:trails_ot_done", 
  key = "trails_ot_done",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 19504L, 30L), 
    ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 20796L, 30L), 
  ),
)
}

/**
 * The en item is 175 bytes, ending before 19710, and the default item 195 bytes, ending before
 * 21022. In each file the next range belongs to trails_ot_missing_short, at 19711 and 21023, not
 * to trails_ot_missing, so byte order in the files differs from declaration order here.
 */
public val Res.string.trails_ot_intro: StringResource by lazy {
      StringResource(
  id = "string:trails_ot_intro", 
  key = "trails_ot_intro",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 19535L, 175L), 
    ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 20827L, 195L), 
  ),
)
}

/**
 * This resource sits at 19799 (en) and 21123 (default), after its _short sibling, whose ranges are
 * 19711 + 87 = 19798 and 21023 + 99 = 21122, although it is declared first. The offsets alone
 * decide which bytes are read. Moving these declarations around changes nothing, but swapping
 * their numbers would swap their texts.
 */
public val Res.string.trails_ot_missing: StringResource by lazy {
      StringResource(
  id = "string:trails_ot_missing", 
  key = "trails_ot_missing",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 19799L, 141L), 
    ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 21123L, 161L), 
  ),
)
}

/**
 * Each range ends one byte before trails_ot_missing begins. For example, 19711 + 87 = 19798, and
 * 19799 is the next start. The default item is 12 bytes longer than the en item.
 */
public val Res.string.trails_ot_missing_short: StringResource by lazy {
      StringResource(
  id = "string:trails_ot_missing_short", 
  key = "trails_ot_missing_short",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 19711L, 87L), 
    ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 21023L, 99L), 
  ),
)
}

/**
 * Both items are 50 bytes long. They start right after trails_ot_missing ends: 19940 is followed
 * by 19941 in en, and 21284 by 21285 in the default file.
 */
public val Res.string.trails_ot_password: StringResource by lazy {
      StringResource(
  id = "string:trails_ot_password", 
  key = "trails_ot_password",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 19941L, 50L), 
    ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 21285L, 50L), 
  ),
)
}

/**
 * Starts at 20242 (en) and 21606 (default), after trails_ot_resend_hint's ranges, 19992 + 249 =
 * 20241 and 21336 + 269 = 21605. This is the same inverted order as the missing and _short pair.
 */
public val Res.string.trails_ot_resend: StringResource by lazy {
      StringResource(
  id = "string:trails_ot_resend", 
  key = "trails_ot_resend",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 20242L, 72L), 
    ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 21606L, 76L), 
  ),
)
}

/**
 * The largest pair in the trails_* group, at 249 bytes (en) and 269 bytes (default). It is placed
 * directly after trails_ot_password in both files: 19991 is followed by 19992, and 21335 by 21336.
 */
public val Res.string.trails_ot_resend_hint: StringResource by lazy {
      StringResource(
  id = "string:trails_ot_resend_hint", 
  key = "trails_ot_resend_hint",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 19992L, 249L), 
    ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 21336L, 269L), 
  ),
)
}

/**
 * The en item is 47 bytes from 20315, the byte after trails_ot_resend's range ends at 20314. The
 * default item is 51 bytes from 21683, right after 21682.
 */
public val Res.string.trails_ot_title: StringResource by lazy {
      StringResource(
  id = "string:trails_ot_title", 
  key = "trails_ot_title",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 20315L, 47L), 
    ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 21683L, 51L), 
  ),
)
}

/**
 * The items are 168 bytes (en) and 172 bytes (default), ending before 20531 and 21907.
 */
public val Res.string.trails_ot_token_hint: StringResource by lazy {
      StringResource(
  id = "string:trails_ot_token_hint", 
  key = "trails_ot_token_hint",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 20363L, 168L), 
    ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 21735L, 172L), 
  ),
)
}

/**
 * Closes the trails_ot_* run. The en item is 30 bytes and the default 34, ending before 20562 and
 * 21942.
 */
public val Res.string.trails_ot_user: StringResource by lazy {
      StringResource(
  id = "string:trails_ot_user", 
  key = "trails_ot_user",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 20532L, 30L), 
    ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 21908L, 34L), 
  ),
)
}

/**
 * The en range runs from 20563 to 20672 (110 bytes) and the default range from 21943 to 22064 (122
 * bytes).
 */
public val Res.string.trails_own_history: StringResource by lazy {
      StringResource(
  id = "string:trails_own_history", 
  key = "trails_own_history",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 20563L, 110L), 
    ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 21943L, 122L), 
  ),
)
}

/**
 * Begins the trails_place_* keys. Both items are 43 bytes long, at 20674 (en) and 22066 (default).
 */
public val Res.string.trails_place_custom: StringResource by lazy {
      StringResource(
  id = "string:trails_place_custom", 
  key = "trails_place_custom",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 20674L, 43L), 
    ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 22066L, 43L), 
  ),
)
}

/**
 * Both items are 69 bytes long. The en range ends before 20787 and the default range before 22179.
 */
public val Res.string.trails_place_name_cleared: StringResource by lazy {
      StringResource(
  id = "string:trails_place_name_cleared", 
  key = "trails_place_name_cleared",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 20718L, 69L), 
    ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 22110L, 69L), 
  ),
)
}

/**
 * The en item is 80 bytes and the default 96. The 16-byte difference is the widest between locales
 * among the trails_place_* keys.
 */
public val Res.string.trails_place_name_failed: StringResource by lazy {
      StringResource(
  id = "string:trails_place_name_failed", 
  key = "trails_place_name_failed",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 20788L, 80L), 
    ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 22180L, 96L), 
  ),
)
}

/**
 * Both items are 38 bytes long. The en range runs from 20869 to 20906 and the default range from
 * 22277 to 22314.
 */
public val Res.string.trails_place_name_hint: StringResource by lazy {
      StringResource(
  id = "string:trails_place_name_hint", 
  key = "trails_place_name_hint",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 20869L, 38L), 
    ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 22277L, 38L), 
  ),
)
}

/**
 * The en item is 39 bytes from 20908 and the default 51 bytes from 22316.
 */
public val Res.string.trails_place_name_reset: StringResource by lazy {
      StringResource(
  id = "string:trails_place_name_reset", 
  key = "trails_place_name_reset",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 20908L, 39L), 
    ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 22316L, 51L), 
  ),
)
}

/**
 * The en item is 55 bytes and the default 59, ending before 21003 and 22427. trails_place_osm_name
 * follows one byte later in each file.
 */
public val Res.string.trails_place_name_saved: StringResource by lazy {
      StringResource(
  id = "string:trails_place_name_saved", 
  key = "trails_place_name_saved",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 20948L, 55L), 
    ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 22368L, 59L), 
  ),
)
}

/**
 * The en item is 65 bytes and the default 61, so in this entry the default file holds the shorter
 * text.
 */
public val Res.string.trails_place_osm_name: StringResource by lazy {
      StringResource(
  id = "string:trails_place_osm_name", 
  key = "trails_place_osm_name",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 21004L, 65L), 
    ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 22428L, 61L), 
  ),
)
}

/**
 * The en item is 47 bytes from 21070 and the default 43 bytes from 22490, again shorter in the
 * default file.
 */
public val Res.string.trails_place_rename: StringResource by lazy {
      StringResource(
  id = "string:trails_place_rename", 
  key = "trails_place_rename",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 21070L, 47L), 
    ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 22490L, 43L), 
  ),
)
}

/**
 * Both items are 48 bytes long. They end before 21166 (en) and 22582 (default).
 */
public val Res.string.trails_place_unnamed: StringResource by lazy {
      StringResource(
  id = "string:trails_place_unnamed", 
  key = "trails_place_unnamed",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 21118L, 48L), 
    ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 22534L, 48L), 
  ),
)
}

/**
 * The plural "places_" key sorts after every "place_" key, and its bytes follow
 * trails_place_unnamed in both files. The en item is 65 bytes at 21167 and the default 69 bytes at
 * 22583.
 */
public val Res.string.trails_places_nightly: StringResource by lazy {
      StringResource(
  id = "string:trails_places_nightly", 
  key = "trails_places_nightly",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 21167L, 65L), 
    ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 22583L, 69L), 
  ),
)
}

/**
 * The en item is 36 bytes at 21233 and the default 32 bytes at 22653. It is one of three
 * trails_rec_* keys whose hint counterparts follow below.
 */
public val Res.string.trails_rec_genau: StringResource by lazy {
      StringResource(
  id = "string:trails_rec_genau", 
  key = "trails_rec_genau",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 21233L, 36L), 
    ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 22653L, 32L), 
  ),
)
}

/**
 * The en item is 173 bytes and the default 153, ending before 21443 and 22839.
 */
public val Res.string.trails_rec_hint_genau: StringResource by lazy {
      StringResource(
  id = "string:trails_rec_hint_genau", 
  key = "trails_rec_hint_genau",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 21270L, 173L), 
    ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 22686L, 153L), 
  ),
)
}

/**
 * Both items are 166 bytes long. The en range runs from 21444 to 21609 and the default range from
 * 22840 to 23005.
 */
public val Res.string.trails_rec_hint_normal: StringResource by lazy {
      StringResource(
  id = "string:trails_rec_hint_normal", 
  key = "trails_rec_hint_normal",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 21444L, 166L), 
    ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 22840L, 166L), 
  ),
)
}

/**
 * The en item is 195 bytes and the default 167, ending before 21806 and 23174. trails_rec_normal
 * starts one byte later in each file.
 */
public val Res.string.trails_rec_hint_sparsam: StringResource by lazy {
      StringResource(
  id = "string:trails_rec_hint_sparsam", 
  key = "trails_rec_hint_sparsam",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 21611L, 195L), 
    ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 23007L, 167L), 
  ),
)
}

/**
 * Both items are 33 bytes long, at 21807 (en) and 23175 (default).
 */
public val Res.string.trails_rec_normal: StringResource by lazy {
      StringResource(
  id = "string:trails_rec_normal", 
  key = "trails_rec_normal",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 21807L, 33L), 
    ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 23175L, 33L), 
  ),
)
}

/**
 * The en item is 34 bytes and the default 38, ending before 21875 and 23247.
 */
public val Res.string.trails_rec_sparsam: StringResource by lazy {
      StringResource(
  id = "string:trails_rec_sparsam", 
  key = "trails_rec_sparsam",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 21841L, 34L), 
    ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 23209L, 38L), 
  ),
)
}

/**
 * The en item is 36 bytes from 21876 and the default 40 bytes from 23248.
 */
public val Res.string.trails_rec_title: StringResource by lazy {
      StringResource(
  id = "string:trails_rec_title", 
  key = "trails_rec_title",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 21876L, 36L), 
    ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 23248L, 40L), 
  ),
)
}

/**
 * Same lengths as trails_rec_title, 36 and 40 bytes, but in separate ranges starting at 21913 and
 * 23289. Matching sizes never mean shared bytes here.
 */
public val Res.string.trails_shown: StringResource by lazy {
      StringResource(
  id = "string:trails_shown", 
  key = "trails_shown",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 21913L, 36L), 
    ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 23289L, 40L), 
  ),
)
}

/**
 * The en item is 84 bytes and the default 88. The ranges end before 22034 and 23418.
 */
public val Res.string.trails_source_counts: StringResource by lazy {
      StringResource(
  id = "string:trails_source_counts", 
  key = "trails_source_counts",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 21950L, 84L), 
    ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 23330L, 88L), 
  ),
)
}

/**
 * The en item is 196 bytes and the default 184, one of the few long entries where the default text
 * is shorter.
 */
public val Res.string.trails_sources_intro: StringResource by lazy {
      StringResource(
  id = "string:trails_sources_intro", 
  key = "trails_sources_intro",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 22035L, 196L), 
    ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 23419L, 184L), 
  ),
)
}

/**
 * The en item is 52 bytes and the default 56, ending before 22284 and 23660.
 */
public val Res.string.trails_sources_title: StringResource by lazy {
      StringResource(
  id = "string:trails_sources_title", 
  key = "trails_sources_title",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 22232L, 52L), 
    ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 23604L, 56L), 
  ),
)
}

/**
 * The en item is 55 bytes at 22285 and the default 59 bytes at 23661. trails_src_delete_title has
 * the same lengths and follows directly.
 */
public val Res.string.trails_src_delete_final: StringResource by lazy {
      StringResource(
  id = "string:trails_src_delete_final", 
  key = "trails_src_delete_final",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 22285L, 55L), 
    ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 23661L, 59L), 
  ),
)
}

/**
 * Starts one byte after trails_src_delete_final ends: 22340 is followed by 22341 in en, and 23720
 * by 23721 in the default file.
 */
public val Res.string.trails_src_delete_title: StringResource by lazy {
      StringResource(
  id = "string:trails_src_delete_title", 
  key = "trails_src_delete_title",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 22341L, 55L), 
    ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 23721L, 59L), 
  ),
)
}

/**
 * The en item is 38 bytes and the default 42, ending before 22435 and 23823.
 */
public val Res.string.trails_src_deleted: StringResource by lazy {
      StringResource(
  id = "string:trails_src_deleted", 
  key = "trails_src_deleted",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 22397L, 38L), 
    ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 23781L, 42L), 
  ),
)
}

/**
 * The en item is 63 bytes and the default 87. The next bytes in each file, at 22500 and 23912,
 * belong to trails_src_only_derived_body, not to trails_src_only_derived.
 */
public val Res.string.trails_src_irreversible: StringResource by lazy {
      StringResource(
  id = "string:trails_src_irreversible", 
  key = "trails_src_irreversible",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 22436L, 63L), 
    ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 23824L, 87L), 
  ),
)
}

/**
 * Starts at 22669 (en) and 24081 (default), after the _body ranges end at 22668 and 24080. Both
 * items are 63 bytes long.
 */
public val Res.string.trails_src_only_derived: StringResource by lazy {
      StringResource(
  id = "string:trails_src_only_derived", 
  key = "trails_src_only_derived",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 22669L, 63L), 
    ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 24081L, 63L), 
  ),
)
}

/**
 * Both items are 168 bytes long, stored before the shorter key they are declared after.
 */
public val Res.string.trails_src_only_derived_body: StringResource by lazy {
      StringResource(
  id = "string:trails_src_only_derived_body", 
  key = "trails_src_only_derived_body",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 22500L, 168L), 
    ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 23912L, 168L), 
  ),
)
}

/**
 * Placed after trails_src_whole_body in both files, whose ranges are 22733 + 221 = 22954 and 24145
 * + 229 = 24374. Both items are 48 bytes long.
 */
public val Res.string.trails_src_whole: StringResource by lazy {
      StringResource(
  id = "string:trails_src_whole", 
  key = "trails_src_whole",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 22955L, 48L), 
    ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 24375L, 48L), 
  ),
)
}

/**
 * The en item is 221 bytes and the default 229. It takes the bytes right after
 * trails_src_only_derived: 22732 is followed by 22733 in en, and 24144 by 24145 in the default
 * file.
 */
public val Res.string.trails_src_whole_body: StringResource by lazy {
      StringResource(
  id = "string:trails_src_whole_body", 
  key = "trails_src_whole_body",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 22733L, 221L), 
    ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 24145L, 229L), 
  ),
)
}

/**
 * The en item starts at 23004, right after trails_src_whole's 23003 end, with 42 bytes. The
 * default item is 46 bytes from 24424.
 */
public val Res.string.trails_store_range: StringResource by lazy {
      StringResource(
  id = "string:trails_store_range", 
  key = "trails_store_range",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 23004L, 42L), 
    ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 24424L, 46L), 
  ),
)
}

/**
 * The en item is 80 bytes and the default 84, ending before 23127 and 24555.
 */
public val Res.string.trails_store_summary: StringResource by lazy {
      StringResource(
  id = "string:trails_store_summary", 
  key = "trails_store_summary",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 23047L, 80L), 
    ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 24471L, 84L), 
  ),
)
}

/**
 * Both items are 38 bytes long, at 23128 (en) and 24556 (default).
 */
public val Res.string.trails_store_title: StringResource by lazy {
      StringResource(
  id = "string:trails_store_title", 
  key = "trails_store_title",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 23128L, 38L), 
    ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 24556L, 38L), 
  ),
)
}

/**
 * Begins the trails_tab_* keys. Both items are 26 bytes long, among the shortest entries in the
 * strings_module ranges.
 */
public val Res.string.trails_tab_day: StringResource by lazy {
      StringResource(
  id = "string:trails_tab_day", 
  key = "trails_tab_day",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 23167L, 26L), 
    ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 24595L, 26L), 
  ),
)
}

/**
 * Both items are 38 bytes long. They end before 23232 (en) and 24660 (default).
 */
public val Res.string.trails_tab_devices: StringResource by lazy {
      StringResource(
  id = "string:trails_tab_devices", 
  key = "trails_tab_devices",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 23194L, 38L), 
    ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 24622L, 38L), 
  ),
)
}

/**
 * The en item is 26 bytes and the default 30, starting at 23233 and 24661.
 */
public val Res.string.trails_tab_map: StringResource by lazy {
      StringResource(
  id = "string:trails_tab_map", 
  key = "trails_tab_map",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 23233L, 26L), 
    ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 24661L, 30L), 
  ),
)
}

/**
 * Both items are 33 bytes long. They end before 23293 (en) and 24725 (default).
 */
public val Res.string.trails_tab_places: StringResource by lazy {
      StringResource(
  id = "string:trails_tab_places", 
  key = "trails_tab_places",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 23260L, 33L), 
    ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 24692L, 33L), 
  ),
)
}

/**
 * Begins the trails_visit_* keys. The en item is 36 bytes and the default 44.
 */
public val Res.string.trails_visit_generic: StringResource by lazy {
      StringResource(
  id = "string:trails_visit_generic", 
  key = "trails_visit_generic",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 23294L, 36L), 
    ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 24726L, 44L), 
  ),
)
}

/**
 * The en item is 37 bytes at 23331 and the default 41 bytes at 24771.
 */
public val Res.string.trails_visit_home: StringResource by lazy {
      StringResource(
  id = "string:trails_visit_home", 
  key = "trails_visit_home",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 23331L, 37L), 
    ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 24771L, 41L), 
  ),
)
}

/**
 * Both items are 57 bytes long. The ranges end before 23426 (en) and 24870 (default).
 */
public val Res.string.trails_visit_searched: StringResource by lazy {
      StringResource(
  id = "string:trails_visit_searched", 
  key = "trails_visit_searched",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 23369L, 57L), 
    ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 24813L, 57L), 
  ),
)
}

/**
 * The last strings_module resource. The en range ends before 23464 and the default range before
 * 24912.
 */
public val Res.string.trails_visit_work: StringResource by lazy {
      StringResource(
  id = "string:trails_visit_work", 
  key = "trails_visit_work",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 23427L, 37L), 
    ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 24871L, 41L), 
  ),
)
}

/**
 * The first resource read from strings_core. Offsets count from the start of that file, so 16563
 * lying below the trails_* numbers causes no clash. The en item is 43 bytes and the default 47.
 */
public val Res.string.trash_close: StringResource by lazy {
      StringResource(
  id = "string:trash_close", 
  key = "trash_close",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 16563L, 43L), 
    ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 17603L, 47L), 
  ),
)
}

/**
 * The en item is 124 bytes and the default 128, starting one byte after trash_close ends: 16606 is
 * followed by 16607, and 17650 by 17651.
 */
public val Res.string.trash_empty_body: StringResource by lazy {
      StringResource(
  id = "string:trash_empty_body", 
  key = "trash_empty_body",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 16607L, 124L), 
    ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 17651L, 128L), 
  ),
)
}

/**
 * The en item is 61 bytes and the default 57, ending before 16793 and 17837. trash_erase_q
 * follows, not trash_erase.
 */
public val Res.string.trash_empty_title: StringResource by lazy {
      StringResource(
  id = "string:trash_empty_title", 
  key = "trash_empty_title",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 16732L, 61L), 
    ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 17780L, 57L), 
  ),
)
}

/**
 * Stored after trash_erase_q, whose ranges are 16794 + 49 = 16843 and 17838 + 49 = 17887, even
 * though it is declared first. The en item is 43 bytes and the default 47.
 */
public val Res.string.trash_erase: StringResource by lazy {
      StringResource(
  id = "string:trash_erase", 
  key = "trash_erase",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 16844L, 43L), 
    ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 17888L, 47L), 
  ),
)
}

/**
 * Both items are 49 bytes long. They sit directly after trash_empty_title's ranges in both files.
 */
public val Res.string.trash_erase_q: StringResource by lazy {
      StringResource(
  id = "string:trash_erase_q", 
  key = "trash_erase_q",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 16794L, 49L), 
    ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 17838L, 49L), 
  ),
)
}

/**
 * Both items are 34 bytes long. It follows trash_erase: 16887 is followed by 16888 in en, and
 * 17935 by 17936 in the default file.
 */
public val Res.string.trash_expiring: StringResource by lazy {
      StringResource(
  id = "string:trash_expiring", 
  key = "trash_expiring",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 16888L, 34L), 
    ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 17936L, 34L), 
  ),
)
}

/**
 * The en item is 85 bytes and the default 93, ending before 17008 and 18064.
 */
public val Res.string.trash_needs_android11: StringResource by lazy {
      StringResource(
  id = "string:trash_needs_android11", 
  key = "trash_needs_android11",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 16923L, 85L), 
    ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 17971L, 93L), 
  ),
)
}

/**
 * Both items are 41 bytes long, at 17009 (en) and 18065 (default).
 */
public val Res.string.trash_no_deadline: StringResource by lazy {
      StringResource(
  id = "string:trash_no_deadline", 
  key = "trash_no_deadline",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 17009L, 41L), 
    ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 18065L, 41L), 
  ),
)
}

/**
 * Both items are 123 bytes long. The en range runs from 17051 to 17173 and the default range from
 * 18107 to 18229.
 */
public val Res.string.trash_none_body: StringResource by lazy {
      StringResource(
  id = "string:trash_none_body", 
  key = "trash_none_body",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 17051L, 123L), 
    ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 18107L, 123L), 
  ),
)
}

/**
 * The en item is 68 bytes and the default 72, ending before 17243 and 18303.
 */
public val Res.string.trash_none_title: StringResource by lazy {
      StringResource(
  id = "string:trash_none_title", 
  key = "trash_none_title",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 17175L, 68L), 
    ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 18231L, 72L), 
  ),
)
}

/**
 * The en item is 33 bytes and the default 37, starting at 17244 and 18304.
 */
public val Res.string.trash_restore: StringResource by lazy {
      StringResource(
  id = "string:trash_restore", 
  key = "trash_restore",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 17244L, 33L), 
    ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 18304L, 37L), 
  ),
)
}

/**
 * The en item is 44 bytes and the default 48. The ranges end before 17322 and 18390.
 */
public val Res.string.trash_selected_n: StringResource by lazy {
      StringResource(
  id = "string:trash_selected_n", 
  key = "trash_selected_n",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 17278L, 44L), 
    ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 18342L, 48L), 
  ),
)
}

/**
 * The en item is 42 bytes from 17323 and the default 46 bytes from 18391.
 */
public val Res.string.trash_subtitle: StringResource by lazy {
      StringResource(
  id = "string:trash_subtitle", 
  key = "trash_subtitle",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 17323L, 42L), 
    ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 18391L, 46L), 
  ),
)
}

/**
 * Both items are 35 bytes long. They end before 17401 (en) and 18473 (default).
 */
public val Res.string.trash_title: StringResource by lazy {
      StringResource(
  id = "string:trash_title", 
  key = "trash_title",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 17366L, 35L), 
    ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 18438L, 35L), 
  ),
)
}

/**
 * Comes directly after trash_title in strings_core, since 17402 = 17401 + 1. The en item is 38
 * bytes and the default 46.
 */
public val Res.string.undo_title: StringResource by lazy {
      StringResource(
  id = "string:undo_title", 
  key = "undo_title",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 17402L, 38L), 
    ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 18474L, 46L), 
  ),
)
}

/**
 * Begins the users_* keys. The en item is 27 bytes and the default 35.
 */
public val Res.string.users_apply: StringResource by lazy {
      StringResource(
  id = "string:users_apply", 
  key = "users_apply",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 17441L, 27L), 
    ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 18521L, 35L), 
  ),
)
}

/**
 * The en item is 47 bytes and the default 59, ending before 17516 and 18616.
 */
public val Res.string.users_close: StringResource by lazy {
      StringResource(
  id = "string:users_close", 
  key = "users_close",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 17469L, 47L), 
    ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 18557L, 59L), 
  ),
)
}

/**
 * The en item is 28 bytes at 17517 and the default 32 bytes at 18617.
 */
public val Res.string.users_create: StringResource by lazy {
      StringResource(
  id = "string:users_create", 
  key = "users_create",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 17517L, 28L), 
    ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 18617L, 32L), 
  ),
)
}

/**
 * The en item is 169 bytes and the default 173, ending before 17715 and 18823.
 */
public val Res.string.users_delete_body: StringResource by lazy {
      StringResource(
  id = "string:users_delete_body", 
  key = "users_delete_body",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 17546L, 169L), 
    ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 18650L, 173L), 
  ),
)
}

/**
 * The en item is 50 bytes and the default 54, starting one byte after users_delete_body ends.
 */
public val Res.string.users_delete_title: StringResource by lazy {
      StringResource(
  id = "string:users_delete_title", 
  key = "users_delete_title",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 17716L, 50L), 
    ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 18824L, 54L), 
  ),
)
}

/**
 * Both items are 30 bytes long. The next bytes, at 17798 and 18910, belong to
 * users_first_name_opt, not users_display_name.
 */
public val Res.string.users_demo: StringResource by lazy {
      StringResource(
  id = "string:users_demo", 
  key = "users_demo",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 17767L, 30L), 
    ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 18879L, 30L), 
  ),
)
}

/**
 * Stored far past its alphabetical neighbours, at 21820 (en) and 23232 (default), well beyond
 * users_demo's ends at 17797 and 18909. Together with users_empty, users_initial_password_hint and
 * users_loading it forms a separate contiguous block, 21820 to 21991 in en and 23232 to 23403 in
 * the default file.
 */
public val Res.string.users_display_name: StringResource by lazy {
      StringResource(
  id = "string:users_display_name", 
  key = "users_display_name",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 21820L, 42L), 
    ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 23232L, 42L), 
  ),
)
}

/**
 * Part of that later block. The en item is 31 bytes at 21863 and the default 39 bytes at 23275.
 */
public val Res.string.users_empty: StringResource by lazy {
      StringResource(
  id = "string:users_empty", 
  key = "users_empty",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 21863L, 31L), 
    ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 23275L, 39L), 
  ),
)
}

/**
 * Stored after users_first_name_opt, whose ranges are 17798 + 56 = 17854 and 18910 + 52 = 18962.
 * The en item is 40 bytes and the default 36.
 */
public val Res.string.users_first_name: StringResource by lazy {
      StringResource(
  id = "string:users_first_name", 
  key = "users_first_name",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 17855L, 40L), 
    ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 18963L, 36L), 
  ),
)
}

/**
 * The en item is 56 bytes and the default 52. These bytes follow users_demo directly in both
 * files.
 */
public val Res.string.users_first_name_opt: StringResource by lazy {
      StringResource(
  id = "string:users_first_name_opt", 
  key = "users_first_name_opt",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 17798L, 56L), 
    ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 18910L, 52L), 
  ),
)
}

/**
 * The largest pair in this file, 306 bytes (en) and 318 bytes (default), ending before 18202 and
 * 19318.
 */
public val Res.string.users_hint: StringResource by lazy {
      StringResource(
  id = "string:users_hint", 
  key = "users_hint",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 17896L, 306L), 
    ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 19000L, 318L), 
  ),
)
}

/**
 * In the later block, after users_empty: 21894 is followed by 21895 in en, and 23314 by 23315 in
 * the default file. The en item is 59 bytes and the default 55.
 */
public val Res.string.users_initial_password_hint: StringResource by lazy {
      StringResource(
  id = "string:users_initial_password_hint", 
  key = "users_initial_password_hint",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 21895L, 59L), 
    ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 23315L, 55L), 
  ),
)
}

/**
 * Closes the later block. The en item is 37 bytes and the default 33, ending before 21992 and
 * 23404.
 */
public val Res.string.users_loading: StringResource by lazy {
      StringResource(
  id = "string:users_loading", 
  key = "users_loading",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 21955L, 37L), 
    ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 23371L, 33L), 
  ),
)
}

/**
 * Both items are 64 bytes long. It follows users_hint directly, at 18203 and 19319.
 */
public val Res.string.users_login_name: StringResource by lazy {
      StringResource(
  id = "string:users_login_name", 
  key = "users_login_name",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 18203L, 64L), 
    ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 19319L, 64L), 
  ),
)
}

/**
 * Stored after users_new_title, whose ranges are 18268 + 35 = 18303 and 19384 + 43 = 19427. The en
 * item is 33 bytes and the default 41.
 */
public val Res.string.users_new: StringResource by lazy {
      StringResource(
  id = "string:users_new", 
  key = "users_new",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 18304L, 33L), 
    ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 19428L, 41L), 
  ),
)
}

/**
 * The en item is 35 bytes and the default 43, placed right after users_login_name in both files.
 */
public val Res.string.users_new_title: StringResource by lazy {
      StringResource(
  id = "string:users_new_title", 
  key = "users_new_title",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 18268L, 35L), 
    ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 19384L, 43L), 
  ),
)
}

/**
 * The en item is 66 bytes and the default 62, starting after users_new ends: 18337 is followed by
 * 18338, and 19469 by 19470.
 */
public val Res.string.users_password_min: StringResource by lazy {
      StringResource(
  id = "string:users_password_min", 
  key = "users_password_min",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 18338L, 66L), 
    ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 19470L, 62L), 
  ),
)
}

/**
 * The en item is 105 bytes and the default 113, ending before 18510 and 19646.
 */
public val Res.string.users_pw_body: StringResource by lazy {
      StringResource(
  id = "string:users_pw_body", 
  key = "users_pw_body",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 18405L, 105L), 
    ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 19533L, 113L), 
  ),
)
}

/**
 * The en item is 76 bytes and the default 68. The next bytes, at 18588 and 19716, belong to
 * users_pw_set_done.
 */
public val Res.string.users_pw_new_min: StringResource by lazy {
      StringResource(
  id = "string:users_pw_new_min", 
  key = "users_pw_new_min",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 18511L, 76L), 
    ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 19647L, 68L), 
  ),
)
}

/**
 * Stored after users_pw_set_done, whose ranges are 18588 + 41 = 18629 and 19716 + 49 = 19765. The
 * en item is 24 bytes and the default 28.
 */
public val Res.string.users_pw_set: StringResource by lazy {
      StringResource(
  id = "string:users_pw_set", 
  key = "users_pw_set",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 18630L, 24L), 
    ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 19766L, 28L), 
  ),
)
}

/**
 * The en item is 41 bytes and the default 49, stored ahead of the shorter key it is declared
 * after.
 */
public val Res.string.users_pw_set_done: StringResource by lazy {
      StringResource(
  id = "string:users_pw_set_done", 
  key = "users_pw_set_done",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 18588L, 41L), 
    ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 19716L, 49L), 
  ),
)
}

/**
 * Both items are 54 bytes long. They start right after users_pw_set ends: 18654 is followed by
 * 18655, and 19794 by 19795.
 */
public val Res.string.users_pw_title: StringResource by lazy {
      StringResource(
  id = "string:users_pw_title", 
  key = "users_pw_title",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 18655L, 54L), 
    ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 19795L, 54L), 
  ),
)
}

/**
 * Both items are 26 bytes long, at 18710 (en) and 19850 (default).
 */
public val Res.string.users_role: StringResource by lazy {
      StringResource(
  id = "string:users_role", 
  key = "users_role",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 18710L, 26L), 
    ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 19850L, 26L), 
  ),
)
}

/**
 * The en item is 42 bytes and the default 46, ending before 18779 and 19923.
 */
public val Res.string.users_set_password: StringResource by lazy {
      StringResource(
  id = "string:users_set_password", 
  key = "users_set_password",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 18737L, 42L), 
    ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 19877L, 46L), 
  ),
)
}

/**
 * The en item is 27 bytes at 18780 and the default 31 bytes at 19924.
 */
public val Res.string.users_title: StringResource by lazy {
      StringResource(
  id = "string:users_title", 
  key = "users_title",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 18780L, 27L), 
    ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 19924L, 31L), 
  ),
)
}

/**
 * The en item is 29 bytes and the default 25. The en range ends before 18837 and the default range
 * before 19981.
 */
public val Res.string.users_you: StringResource by lazy {
      StringResource(
  id = "string:users_you", 
  key = "users_you",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 18808L, 29L), 
    ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 19956L, 25L), 
  ),
)
}

/**
 * The only resource here read from strings_album. Both items are 21 bytes long, at 15131 (en) and
 * 16299 (default).
 */
public val Res.string.video: StringResource by lazy {
      StringResource(
  id = "string:video", 
  key = "video",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 15131L, 21L), 
    ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 16299L, 21L), 
  ),
)
}

/**
 * Fills the caller's map with each resource above, keyed by the same text as its key field.
 * Reading Res.string.x here runs that property's lazy initializer, so one call builds all 104
 * descriptors. map.put overwrites an existing entry with the same key, and the old value it
 * returns is ignored. The annotation carries the library's internal-API opt-in requirement over to
 * callers.
 */
@InternalResourceApi
internal fun _collectCommonMainString8Resources(map: MutableMap<String, StringResource>) {
  // The insertion order follows declaration order, but nothing depends on it, since lookups go by
  // key.
  map.put("trails_heat_no_points", Res.string.trails_heat_no_points)
  map.put("trails_heat_rendering", Res.string.trails_heat_rendering)
  map.put("trails_heat_summary", Res.string.trails_heat_summary)
  map.put("trails_heat_truncated", Res.string.trails_heat_truncated)
  map.put("trails_last", Res.string.trails_last)
  map.put("trails_loading", Res.string.trails_loading)
  map.put("trails_next_recorded", Res.string.trails_next_recorded)
  map.put("trails_no_places", Res.string.trails_no_places)
  map.put("trails_not_derived", Res.string.trails_not_derived)
  map.put("trails_ot_address", Res.string.trails_ot_address)
  map.put("trails_ot_apply", Res.string.trails_ot_apply)
  map.put("trails_ot_done", Res.string.trails_ot_done)
  map.put("trails_ot_intro", Res.string.trails_ot_intro)
  map.put("trails_ot_missing", Res.string.trails_ot_missing)
  // The key order here matches the declarations, not the byte order in the file, because only the
  // key-to-property pairing matters to the map.
  map.put("trails_ot_missing_short", Res.string.trails_ot_missing_short)
  map.put("trails_ot_password", Res.string.trails_ot_password)
  map.put("trails_ot_resend", Res.string.trails_ot_resend)
  map.put("trails_ot_resend_hint", Res.string.trails_ot_resend_hint)
  map.put("trails_ot_title", Res.string.trails_ot_title)
  map.put("trails_ot_token_hint", Res.string.trails_ot_token_hint)
  map.put("trails_ot_user", Res.string.trails_ot_user)
  map.put("trails_own_history", Res.string.trails_own_history)
  map.put("trails_place_custom", Res.string.trails_place_custom)
  map.put("trails_place_name_cleared", Res.string.trails_place_name_cleared)
  map.put("trails_place_name_failed", Res.string.trails_place_name_failed)
  map.put("trails_place_name_hint", Res.string.trails_place_name_hint)
  map.put("trails_place_name_reset", Res.string.trails_place_name_reset)
  map.put("trails_place_name_saved", Res.string.trails_place_name_saved)
  map.put("trails_place_osm_name", Res.string.trails_place_osm_name)
  map.put("trails_place_rename", Res.string.trails_place_rename)
  map.put("trails_place_unnamed", Res.string.trails_place_unnamed)
  map.put("trails_places_nightly", Res.string.trails_places_nightly)
  map.put("trails_rec_genau", Res.string.trails_rec_genau)
  map.put("trails_rec_hint_genau", Res.string.trails_rec_hint_genau)
  map.put("trails_rec_hint_normal", Res.string.trails_rec_hint_normal)
  map.put("trails_rec_hint_sparsam", Res.string.trails_rec_hint_sparsam)
  map.put("trails_rec_normal", Res.string.trails_rec_normal)
  map.put("trails_rec_sparsam", Res.string.trails_rec_sparsam)
  map.put("trails_rec_title", Res.string.trails_rec_title)
  map.put("trails_shown", Res.string.trails_shown)
  map.put("trails_source_counts", Res.string.trails_source_counts)
  map.put("trails_sources_intro", Res.string.trails_sources_intro)
  map.put("trails_sources_title", Res.string.trails_sources_title)
  map.put("trails_src_delete_final", Res.string.trails_src_delete_final)
  map.put("trails_src_delete_title", Res.string.trails_src_delete_title)
  map.put("trails_src_deleted", Res.string.trails_src_deleted)
  map.put("trails_src_irreversible", Res.string.trails_src_irreversible)
  map.put("trails_src_only_derived", Res.string.trails_src_only_derived)
  map.put("trails_src_only_derived_body", Res.string.trails_src_only_derived_body)
  map.put("trails_src_whole", Res.string.trails_src_whole)
  map.put("trails_src_whole_body", Res.string.trails_src_whole_body)
  map.put("trails_store_range", Res.string.trails_store_range)
  map.put("trails_store_summary", Res.string.trails_store_summary)
  map.put("trails_store_title", Res.string.trails_store_title)
  map.put("trails_tab_day", Res.string.trails_tab_day)
  map.put("trails_tab_devices", Res.string.trails_tab_devices)
  map.put("trails_tab_map", Res.string.trails_tab_map)
  map.put("trails_tab_places", Res.string.trails_tab_places)
  map.put("trails_visit_generic", Res.string.trails_visit_generic)
  map.put("trails_visit_home", Res.string.trails_visit_home)
  map.put("trails_visit_searched", Res.string.trails_visit_searched)
  map.put("trails_visit_work", Res.string.trails_visit_work)
  // From here the entries come from the strings_core file, although the map treats them no
  // differently.
  map.put("trash_close", Res.string.trash_close)
  map.put("trash_empty_body", Res.string.trash_empty_body)
  map.put("trash_empty_title", Res.string.trash_empty_title)
  map.put("trash_erase", Res.string.trash_erase)
  map.put("trash_erase_q", Res.string.trash_erase_q)
  map.put("trash_expiring", Res.string.trash_expiring)
  map.put("trash_needs_android11", Res.string.trash_needs_android11)
  map.put("trash_no_deadline", Res.string.trash_no_deadline)
  map.put("trash_none_body", Res.string.trash_none_body)
  map.put("trash_none_title", Res.string.trash_none_title)
  map.put("trash_restore", Res.string.trash_restore)
  map.put("trash_selected_n", Res.string.trash_selected_n)
  map.put("trash_subtitle", Res.string.trash_subtitle)
  map.put("trash_title", Res.string.trash_title)
  map.put("undo_title", Res.string.undo_title)
  map.put("users_apply", Res.string.users_apply)
  map.put("users_close", Res.string.users_close)
  map.put("users_create", Res.string.users_create)
  map.put("users_delete_body", Res.string.users_delete_body)
  map.put("users_delete_title", Res.string.users_delete_title)
  map.put("users_demo", Res.string.users_demo)
  // This resource's bytes lie in the later users_* block, but registration does not depend on
  // where the bytes are stored.
  map.put("users_display_name", Res.string.users_display_name)
  map.put("users_empty", Res.string.users_empty)
  map.put("users_first_name", Res.string.users_first_name)
  map.put("users_first_name_opt", Res.string.users_first_name_opt)
  map.put("users_hint", Res.string.users_hint)
  map.put("users_initial_password_hint", Res.string.users_initial_password_hint)
  map.put("users_loading", Res.string.users_loading)
  map.put("users_login_name", Res.string.users_login_name)
  map.put("users_new", Res.string.users_new)
  map.put("users_new_title", Res.string.users_new_title)
  map.put("users_password_min", Res.string.users_password_min)
  map.put("users_pw_body", Res.string.users_pw_body)
  map.put("users_pw_new_min", Res.string.users_pw_new_min)
  map.put("users_pw_set", Res.string.users_pw_set)
  map.put("users_pw_set_done", Res.string.users_pw_set_done)
  map.put("users_pw_title", Res.string.users_pw_title)
  map.put("users_role", Res.string.users_role)
  map.put("users_set_password", Res.string.users_set_password)
  map.put("users_title", Res.string.users_title)
  map.put("users_you", Res.string.users_you)
  // The only strings_album entry. Reading it last still builds its descriptor during the same
  // call.
  map.put("video", Res.string.video)
}
