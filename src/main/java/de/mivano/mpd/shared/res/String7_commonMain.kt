/*
 * Defines lazily built StringResource handles for 104 tours_* and trails_* text keys, plus a
 * function that registers each of them by key in a map the caller supplies. Every handle combines
 * an id of the form "string:<key>" with two ResourceItems. One is tagged LanguageQualifier("en")
 * and points into values-en/strings_module.commonMain.cvr. The other has no qualifier and points
 * into values/strings_module.commonMain.cvr. Each item is located by a byte offset and a byte
 * length; no text is read here, and when a string is resolved the Compose resources library picks
 * the item whose qualifiers fit the current environment and reads that range. Calling
 * _collectCommonMainString7Resources reads every property, which runs all the lazy initializers at
 * once.
 */
package de.mivano.mpd.shared.res

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Built on first read through Kotlin's lazy delegate, which synchronizes by default, so concurrent
 * first reads still produce one shared instance; every later read returns that same instance
 * without rebuilding the item set.
 */
public val Res.string.tours_filter_all: StringResource by lazy {
      // The id is the key prefixed with "string:", and the key must equal the literal used for it
      // in _collectCommonMainString7Resources. The English item spans bytes 13515..13542 (offset
      // 13515, size 28) and the unqualified item spans 14407..14438. The unqualified item is the
      // fallback when the environment's language is not English.
      StringResource("string:tours_filter_all", "tours_filter_all", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 13515, 28),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 14407, 32),
      ))
    }

private const val  MD: String = "composeResources/de.mivano.mpd.shared.res/"

/**
 * The English range 13544..13575 and the default range 14440..14471 each start one byte after
 * tours_filter_all ends (13515+28 = 13543, 14407+32 = 14439), so entries sit back to back in both
 * files.
 */
public val Res.string.tours_folder: StringResource by lazy {
      // Offsets are fixed numbers, so they only stay correct while the byte length of every
      // earlier string in the same file stays the same; one longer string would shift every later
      // range.
      StringResource("string:tours_folder", "tours_folder", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 13544, 32),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 14440, 32),
      ))
    }

/**
 * English size 60 exceeds default size 52, so each locale's range is sized on its own:
 * 13577..13636 in values-en and 14473..14524 in values.
 */
public val Res.string.tours_gpx_unreadable: StringResource by lazy {
      StringResource("string:tours_gpx_unreadable", "tours_gpx_unreadable", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 13577, 60),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 14473, 52),
      ))
    }

/**
 * Its offsets lie far above its neighbours' (23912 against about 13600 in English, 25376 against
 * about 14500 in the default file), so declaration order here does not follow file position. The
 * English range 23912..23960 ends one byte before tours_recycle_all_confirm at 23962.
 */
public val Res.string.tours_hold_to_recycle: StringResource by lazy {
      StringResource("string:tours_hold_to_recycle", "tours_hold_to_recycle", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 23912, 49),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 25376, 57),
      ))
    }

/**
 * Both locales use 32 bytes: English 13638..13669 and default 14526..14557. Equal sizes do not
 * mean equal text.
 */
public val Res.string.tours_hr_avg: StringResource by lazy {
      StringResource("string:tours_hr_avg", "tours_hr_avg", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 13638, 32),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 14526, 32),
      ))
    }

/**
 * English has 28 bytes from 13671, and 13671+28 = 13699 is one byte short of
 * tours_insert_into_album at 13700. The default has 32 bytes from 14559.
 */
public val Res.string.tours_hr_max: StringResource by lazy {
      StringResource("string:tours_hr_max", "tours_hr_max", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 13671, 28),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 14559, 32),
      ))
    }

/**
 * The ranges are 13700..13758 (59 bytes) and 14592..14654 (63 bytes), so the default text is four
 * bytes longer than the English one.
 */
public val Res.string.tours_insert_into_album: StringResource by lazy {
      StringResource("string:tours_insert_into_album", "tours_insert_into_album", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 13700, 59),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 14592, 63),
      ))
    }

/**
 * The sizes are 62 and 66: English runs 13760 to 13821 and default runs 14656 to 14721, and in
 * each file tours_no_distance follows after one byte.
 */
public val Res.string.tours_inserted: StringResource by lazy {
      StringResource("string:tours_inserted", "tours_inserted", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 13760, 62),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 14656, 66),
      ))
    }

/**
 * Both locales have the same 41-byte length. English ends at 13823+41 = 13864 and default at
 * 14723+41 = 14764, one byte before tours_no_points in each file.
 */
public val Res.string.tours_no_distance: StringResource by lazy {
      StringResource("string:tours_no_distance", "tours_no_distance", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 13823, 41),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 14723, 41),
      ))
    }

/**
 * English has 59 bytes from 13865 and default has 63 from 14765. The English item is listed first,
 * but the library chooses between the two by qualifier match, not by position in the set.
 */
public val Res.string.tours_no_points: StringResource by lazy {
      StringResource("string:tours_no_points", "tours_no_points", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 13865, 59),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 14765, 63),
      ))
    }

/**
 * In a non-English environment the unqualified item is chosen, so the 52 bytes at 14829 are read;
 * in an English one, the 44 bytes at 13925 are read.
 */
public val Res.string.tours_none_found: StringResource by lazy {
      StringResource("string:tours_none_found", "tours_none_found", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 13925, 44),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 14829, 52),
      ))
    }

/**
 * English spans 13970..14018 (49 bytes) and default spans 14882..14934 (53 bytes);
 * tours_pick_track follows one byte later in each file.
 */
public val Res.string.tours_not_deleted: StringResource by lazy {
      StringResource("string:tours_not_deleted", "tours_not_deleted", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 13970, 49),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 14882, 53),
      ))
    }

/**
 * English has 40 bytes at 14020, and 14020+40 = 14060 leaves one byte before tours_points at
 * 14061. The default has 48 bytes at 14936.
 */
public val Res.string.tours_pick_track: StringResource by lazy {
      StringResource("string:tours_pick_track", "tours_pick_track", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 14020, 40),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 14936, 48),
      ))
    }

/**
 * Both files hold 28 bytes: 14061..14088 in English and 14985..15012 in default.
 * tours_recycle_all_body follows, not the next key in name order.
 */
public val Res.string.tours_points: StringResource by lazy {
      StringResource("string:tours_points", "tours_points", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 14061, 28),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 14985, 28),
      ))
    }

/**
 * Declared before tours_recycle_all but stored after tours_recycled: English 14791 follows
 * 14744+46 = 14790, and default 15779 follows 15736+42 = 15778.
 */
public val Res.string.tours_recycle: StringResource by lazy {
      StringResource("string:tours_recycle", "tours_recycle", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 14791, 49),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 15779, 45),
      ))
    }

/**
 * In the files this family runs body, then title, then this entry. English 14325 comes right after
 * tours_recycle_all_title ends (14245+79 = 14324), and default 15309 comes after 15233+75 = 15308.
 */
public val Res.string.tours_recycle_all: StringResource by lazy {
      StringResource("string:tours_recycle_all", "tours_recycle_all", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 14325, 57),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 15309, 57),
      ))
    }

/**
 * This is one of the larger texts: 154 English bytes at 14090 and 218 default bytes at 15014, a
 * 64-byte gap between locales and the longest default range in this set.
 */
public val Res.string.tours_recycle_all_body: StringResource by lazy {
      StringResource("string:tours_recycle_all_body", "tours_recycle_all_body", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 14090, 154),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 15014, 218),
      ))
    }

/**
 * Stored in the high block together with tours_hold_to_recycle: English 23962 = 23912+49+1 and
 * default 25434 = 25376+57+1.
 */
public val Res.string.tours_recycle_all_confirm: StringResource by lazy {
      StringResource("string:tours_recycle_all_confirm", "tours_recycle_all_confirm", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 23962, 49),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 25434, 53),
      ))
    }

/**
 * English has 79 bytes at 14245, longer than default's 75 at 15233. It starts one byte after
 * tours_recycle_all_body's English range 14090..14243.
 */
public val Res.string.tours_recycle_all_title: StringResource by lazy {
      StringResource("string:tours_recycle_all_title", "tours_recycle_all_title", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 14245, 79),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 15233, 75),
      ))
    }

/**
 * English spans 14383..14467 (85 bytes) and default spans 15367..15459 (93 bytes).
 */
public val Res.string.tours_recycle_blocked: StringResource by lazy {
      StringResource("string:tours_recycle_blocked", "tours_recycle_blocked", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 14383, 85),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 15367, 93),
      ))
    }

/**
 * Also in the high block: English 24012 follows the confirm entry's 23962+49 = 24011, and default
 * 25488 follows 25434+53 = 25487.
 */
public val Res.string.tours_recycle_detailed_cancel: StringResource by lazy {
      StringResource("string:tours_recycle_detailed_cancel", "tours_recycle_detailed_cancel", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 24012, 45),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 25488, 49),
      ))
    }

/**
 * English has 86 bytes at 14469 and default has 102 at 15461, so the default copy is 16 bytes
 * longer.
 */
public val Res.string.tours_recycle_hint: StringResource by lazy {
      StringResource("string:tours_recycle_hint", "tours_recycle_hint", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 14469, 86),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 15461, 102),
      ))
    }

/**
 * Both locales use 50 bytes: 14556..14605 and 15564..15613.
 */
public val Res.string.tours_recycle_progress: StringResource by lazy {
      StringResource("string:tours_recycle_progress", "tours_recycle_progress", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 14556, 50),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 15564, 50),
      ))
    }

/**
 * English has 67 bytes at 14607 and default has 59 at 15615. In both files the next entry is
 * tours_recycled_n, not tours_recycled.
 */
public val Res.string.tours_recycle_title: StringResource by lazy {
      StringResource("string:tours_recycle_title", "tours_recycle_title", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 14607, 67),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 15615, 59),
      ))
    }

/**
 * Stored after tours_recycled_n: English 14744 = 14675+68+1 and default 15736 = 15675+60+1.
 */
public val Res.string.tours_recycled: StringResource by lazy {
      StringResource("string:tours_recycled", "tours_recycled", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 14744, 46),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 15736, 42),
      ))
    }

/**
 * English has 68 bytes at 14675 and default has 60 at 15675. Its key differs from tours_recycled
 * only by the suffix, so each lookup must name the exact one.
 */
public val Res.string.tours_recycled_n: StringResource by lazy {
      StringResource("string:tours_recycled_n", "tours_recycled_n", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 14675, 68),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 15675, 60),
      ))
    }

/**
 * Both locales have the same 44-byte length: 14841..14884 and 15825..15868.
 */
public val Res.string.tours_search_placeholder: StringResource by lazy {
      StringResource("string:tours_search_placeholder", "tours_search_placeholder", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 14841, 44),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 15825, 44),
      ))
    }

/**
 * Both files hold 32 bytes, at 14886 and 15870, and tours_state_stub starts one byte past each
 * end.
 */
public val Res.string.tours_state_open: StringResource by lazy {
      StringResource("string:tours_state_open", "tours_state_open", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 14886, 32),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 15870, 32),
      ))
    }

/**
 * English has 32 bytes at 14919 and default has 36 at 15903.
 */
public val Res.string.tours_state_stub: StringResource by lazy {
      StringResource("string:tours_state_stub", "tours_state_stub", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 14919, 32),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 15903, 36),
      ))
    }

/**
 * Each locale has 36 bytes: 14952..14987 and 15940..15975.
 */
public val Res.string.tours_state_used: StringResource by lazy {
      StringResource("string:tours_state_used", "tours_state_used", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 14952, 36),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 15940, 36),
      ))
    }

/**
 * The key is used exactly as written: the id "string:tours_stub_dauer" and the map literal must
 * match it character for character. Both locales have 40 bytes, at 14989 and 15977.
 */
public val Res.string.tours_stub_dauer: StringResource by lazy {
      StringResource("string:tours_stub_dauer", "tours_stub_dauer", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 14989, 40),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 15977, 40),
      ))
    }

/**
 * English has 49 bytes at 15030, more than default's 41 at 16018.
 */
public val Res.string.tours_stub_punkte: StringResource by lazy {
      StringResource("string:tours_stub_punkte", "tours_stub_punkte", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 15030, 49),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 16018, 41),
      ))
    }

/**
 * Each file holds 42 bytes: 15080..15121 and 16060..16101.
 */
public val Res.string.tours_stub_strecke: StringResource by lazy {
      StringResource("string:tours_stub_strecke", "tours_stub_strecke", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 15080, 42),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 16060, 42),
      ))
    }

/**
 * English has 43 bytes at 15123 and default has 39 at 16103, so the unqualified text is the
 * shorter one here.
 */
public val Res.string.tours_stub_unlesbar: StringResource by lazy {
      StringResource("string:tours_stub_unlesbar", "tours_stub_unlesbar", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 15123, 43),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 16103, 39),
      ))
    }

/**
 * English has 58 bytes at 15167 and default has 66 at 16143. The key reads stubs, not the stub of
 * the tours_stub_* keys, and lookups must use that spelling.
 */
public val Res.string.tours_stubs_unused: StringResource by lazy {
      StringResource("string:tours_stubs_unused", "tours_stubs_unused", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 15167, 58),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 16143, 66),
      ))
    }

/**
 * This is the last entry of the high block: English 24058 = 24012+45+1 and default 25538 =
 * 25488+49+1, each 63 bytes long.
 */
public val Res.string.tours_title: StringResource by lazy {
      StringResource("string:tours_title", "tours_title", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 24058, 63),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 25538, 63),
      ))
    }

/**
 * Both files hold 33 bytes: 15226..15258 and 16210..16242.
 */
public val Res.string.tours_used_in: StringResource by lazy {
      StringResource("string:tours_used_in", "tours_used_in", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 15226, 33),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 16210, 33),
      ))
    }

/**
 * Declared before tours_year_pick but stored after it: English 15300 = 15260+39+1 and default
 * 16284 = 16244+39+1.
 */
public val Res.string.tours_year: StringResource by lazy {
      StringResource("string:tours_year", "tours_year", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 15300, 26),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 16284, 26),
      ))
    }

/**
 * Both locales have 39 bytes, starting at 15260 and 16244. It is the last tours_* entry before the
 * trails_* ranges.
 */
public val Res.string.tours_year_pick: StringResource by lazy {
      StringResource("string:tours_year_pick", "tours_year_pick", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 15260, 39),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 16244, 39),
      ))
    }

/**
 * Opens the trails_act_* group with 26 bytes at 15327 in English and 16311 in default, one byte
 * after tours_year ends (15300+26 = 15326).
 */
public val Res.string.trails_act_bus: StringResource by lazy {
      StringResource("string:trails_act_bus", "trails_act_bus", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 15327, 26),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 16311, 26),
      ))
    }

/**
 * English has 26 bytes at 15354, against 30 default bytes at 16338.
 */
public val Res.string.trails_act_car: StringResource by lazy {
      StringResource("string:trails_act_car", "trails_act_car", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 15354, 26),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 16338, 30),
      ))
    }

/**
 * Here English is longer: 34 bytes at 15381, against 30 default bytes at 16369.
 */
public val Res.string.trails_act_cycling: StringResource by lazy {
      StringResource("string:trails_act_cycling", "trails_act_cycling", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 15381, 34),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 16369, 30),
      ))
    }

/**
 * Both files hold 32 bytes: 15416..15447 and 16400..16431.
 */
public val Res.string.trails_act_ferry: StringResource by lazy {
      StringResource("string:trails_act_ferry", "trails_act_ferry", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 15416, 32),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 16400, 32),
      ))
    }

/**
 * Both files hold 33 bytes: 15449..15481 and 16433..16465.
 */
public val Res.string.trails_act_flight: StringResource by lazy {
      StringResource("string:trails_act_flight", "trails_act_flight", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 15449, 33),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 16433, 33),
      ))
    }

/**
 * Both locales have 41 bytes, at 15483 and 16467, which is the largest size in the trails_act_*
 * group.
 */
public val Res.string.trails_act_motorcycle: StringResource by lazy {
      StringResource("string:trails_act_motorcycle", "trails_act_motorcycle", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 15483, 41),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 16467, 41),
      ))
    }

/**
 * English has 38 bytes at 15525 and default has 34 at 16509.
 */
public val Res.string.trails_act_running: StringResource by lazy {
      StringResource("string:trails_act_running", "trails_act_running", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 15525, 38),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 16509, 34),
      ))
    }

/**
 * The sizes match trails_act_running (38 and 34), at 15564 and 16544. Equal sizes do not imply
 * equal text.
 */
public val Res.string.trails_act_sailing: StringResource by lazy {
      StringResource("string:trails_act_sailing", "trails_act_sailing", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 15564, 38),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 16544, 34),
      ))
    }

/**
 * Each file holds 26 bytes, at 15603 and 16579, the same length as trails_act_bus.
 */
public val Res.string.trails_act_ski: StringResource by lazy {
      StringResource("string:trails_act_ski", "trails_act_ski", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 15603, 26),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 16579, 26),
      ))
    }

/**
 * English has 32 bytes at 15630 and default has 40 at 16606.
 */
public val Res.string.trails_act_still: StringResource by lazy {
      StringResource("string:trails_act_still", "trails_act_still", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 15630, 32),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 16606, 40),
      ))
    }

/**
 * Each file holds 33 bytes, at 15663 and 16647.
 */
public val Res.string.trails_act_subway: StringResource by lazy {
      StringResource("string:trails_act_subway", "trails_act_subway", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 15663, 33),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 16647, 33),
      ))
    }

/**
 * English has 32 bytes at 15697 and default has 28 at 16681.
 */
public val Res.string.trails_act_train: StringResource by lazy {
      StringResource("string:trails_act_train", "trails_act_train", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 15697, 32),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 16681, 28),
      ))
    }

/**
 * English has 31 bytes at 15730 and default has 39 at 16710. The default range ends at 16748, one
 * byte before trails_act_vehicle at 16750.
 */
public val Res.string.trails_act_tram: StringResource by lazy {
      StringResource("string:trails_act_tram", "trails_act_tram", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 15730, 31),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 16710, 39),
      ))
    }

/**
 * Both files hold 38 bytes, at 15762 and 16750.
 */
public val Res.string.trails_act_vehicle: StringResource by lazy {
      StringResource("string:trails_act_vehicle", "trails_act_vehicle", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 15762, 38),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 16750, 38),
      ))
    }

/**
 * Both files hold 38 bytes, at 15801 and 16789.
 */
public val Res.string.trails_act_walking: StringResource by lazy {
      StringResource("string:trails_act_walking", "trails_act_walking", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 15801, 38),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 16789, 38),
      ))
    }

/**
 * The last of the trails_act_* group: English has 34 bytes at 15840 and default has 26 at 16828.
 */
public val Res.string.trails_act_way: StringResource by lazy {
      StringResource("string:trails_act_way", "trails_act_way", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 15840, 34),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 16828, 26),
      ))
    }

/**
 * English has 28 bytes at 15875 and default has 32 at 16855.
 */
public val Res.string.trails_all_years: StringResource by lazy {
      StringResource("string:trails_all_years", "trails_all_years", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 15875, 28),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 16855, 32),
      ))
    }

/**
 * A long text: 112 English bytes at 15904, ending at 16015, and 116 default bytes at 16888, ending
 * at 17003.
 */
public val Res.string.trails_archive_empty: StringResource by lazy {
      StringResource("string:trails_archive_empty", "trails_archive_empty", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 15904, 112),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 16888, 116),
      ))
    }

/**
 * The sizes are 52 and 56 bytes, at 16017 and 17005.
 */
public val Res.string.trails_archive_files: StringResource by lazy {
      StringResource("string:trails_archive_files", "trails_archive_files", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 16017, 52),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 17005, 56),
      ))
    }

/**
 * The largest English range here: 192 bytes at 16070..16261. The default has 196 bytes at
 * 17062..17257.
 */
public val Res.string.trails_archive_intro: StringResource by lazy {
      StringResource("string:trails_archive_intro", "trails_archive_intro", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 16070, 192),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 17062, 196),
      ))
    }

/**
 * Both files hold 43 bytes, at 16263 and 17259.
 */
public val Res.string.trails_archive_none: StringResource by lazy {
      StringResource("string:trails_archive_none", "trails_archive_none", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 16263, 43),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 17259, 43),
      ))
    }

/**
 * English has 50 bytes at 16307 and default has 54 at 17303; in both files trails_archive_rebuilt
 * follows directly.
 */
public val Res.string.trails_archive_rebuild: StringResource by lazy {
      StringResource("string:trails_archive_rebuild", "trails_archive_rebuild", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 16307, 50),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 17303, 54),
      ))
    }

/**
 * English has 58 bytes at 16358 and default has 62 at 17358. The key differs from
 * trails_archive_rebuild by one letter, so a slip between them still resolves, but to the other
 * text.
 */
public val Res.string.trails_archive_rebuilt: StringResource by lazy {
      StringResource("string:trails_archive_rebuilt", "trails_archive_rebuilt", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 16358, 58),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 17358, 62),
      ))
    }

/**
 * 106 English bytes at 16417 and 110 default bytes at 17421.
 */
public val Res.string.trails_archive_running: StringResource by lazy {
      StringResource("string:trails_archive_running", "trails_archive_running", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 16417, 106),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 17421, 110),
      ))
    }

/**
 * English has 44 bytes at 16524, against default's 40 at 17532.
 */
public val Res.string.trails_archive_title: StringResource by lazy {
      StringResource("string:trails_archive_title", "trails_archive_title", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 16524, 44),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 17532, 40),
      ))
    }

/**
 * Both files hold 46 bytes, at 16569 and 17573.
 */
public val Res.string.trails_archive_zip: StringResource by lazy {
      StringResource("string:trails_archive_zip", "trails_archive_zip", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 16569, 46),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 17573, 46),
      ))
    }

/**
 * Both files hold 46 bytes, at 16616 and 17620. trails_back_today is a separate key with its own
 * ranges, so the two names are not interchangeable.
 */
public val Res.string.trails_back_to_day: StringResource by lazy {
      StringResource("string:trails_back_to_day", "trails_back_to_day", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 16616, 46),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 17620, 46),
      ))
    }

/**
 * English has 49 bytes at 16663 and default has 53 at 17667.
 */
public val Res.string.trails_back_today: StringResource by lazy {
      StringResource("string:trails_back_today", "trails_back_today", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 16663, 49),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 17667, 53),
      ))
    }

/**
 * Each file holds 42 bytes, at 16713 and 17721.
 */
public val Res.string.trails_choice_selected: StringResource by lazy {
      StringResource("string:trails_choice_selected", "trails_choice_selected", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 16713, 42),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 17721, 42),
      ))
    }

/**
 * English has 48 bytes at 16756 and default has 52 at 17764. trails_close_dialog follows next in
 * the files, not trails_close.
 */
public val Res.string.trails_choice_unselected: StringResource by lazy {
      StringResource("string:trails_choice_unselected", "trails_choice_unselected", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 16756, 48),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 17764, 52),
      ))
    }

/**
 * Stored after trails_close_dialog though declared first: English 16841 = 16805+35+1 and default
 * 17861 = 17817+43+1.
 */
public val Res.string.trails_close: StringResource by lazy {
      StringResource("string:trails_close", "trails_close", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 16841, 36),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 17861, 44),
      ))
    }

/**
 * English has 35 bytes at 16805 and default has 43 at 17817.
 */
public val Res.string.trails_close_dialog: StringResource by lazy {
      StringResource("string:trails_close_dialog", "trails_close_dialog", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 16805, 35),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 17817, 43),
      ))
    }

/**
 * Both files hold 35 bytes, at 16878 and 17906.
 */
public val Res.string.trails_collapse: StringResource by lazy {
      StringResource("string:trails_collapse", "trails_collapse", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 16878, 35),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 17906, 35),
      ))
    }

/**
 * English has 64 bytes at 16914 and default has 80 at 17942, a 16-byte gap.
 */
public val Res.string.trails_day_empty: StringResource by lazy {
      StringResource("string:trails_day_empty", "trails_day_empty", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 16914, 64),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 17942, 80),
      ))
    }

/**
 * Each file holds 53 bytes, at 16979 and 18023.
 */
public val Res.string.trails_derive_now: StringResource by lazy {
      StringResource("string:trails_derive_now", "trails_derive_now", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 16979, 53),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 18023, 53),
      ))
    }

/**
 * English has 43 bytes at 17033 and default has 51 at 18077.
 */
public val Res.string.trails_deriving: StringResource by lazy {
      StringResource("string:trails_deriving", "trails_deriving", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 17033, 43),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 18077, 51),
      ))
    }

/**
 * Opens the trails_dev_* group in both files: English has 42 bytes at 17077 and default has 50 at
 * 18129.
 */
public val Res.string.trails_dev_add: StringResource by lazy {
      StringResource("string:trails_dev_add", "trails_dev_add", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 17077, 42),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 18129, 50),
      ))
    }

/**
 * The sizes are 33 and 37 bytes, at 17120 and 18180.
 */
public val Res.string.trails_dev_create: StringResource by lazy {
      StringResource("string:trails_dev_create", "trails_dev_create", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 17120, 33),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 18180, 37),
      ))
    }

/**
 * Both files hold 39 bytes, at 17154 and 18218.
 */
public val Res.string.trails_dev_default_name: StringResource by lazy {
      StringResource("string:trails_dev_default_name", "trails_dev_default_name", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 17154, 39),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 18218, 39),
      ))
    }

/**
 * The sizes are 33 and 37 bytes, at 17194 and 18258, the same as trails_dev_create.
 */
public val Res.string.trails_dev_delete: StringResource by lazy {
      StringResource("string:trails_dev_delete", "trails_dev_delete", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 17194, 33),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 18258, 37),
      ))
    }

/**
 * English has 52 bytes at 17228 and default has 64 at 18296.
 */
public val Res.string.trails_dev_empty: StringResource by lazy {
      StringResource("string:trails_dev_empty", "trails_dev_empty", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 17228, 52),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 18296, 64),
      ))
    }

/**
 * 33 English bytes at 17281 and 37 default bytes at 18361.
 */
public val Res.string.trails_dev_id: StringResource by lazy {
      StringResource("string:trails_dev_id", "trails_dev_id", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 17281, 33),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 18361, 37),
      ))
    }

/**
 * A long text: 164 English bytes at 17315, ending at 17478, and 192 default bytes at 18399, ending
 * at 18590.
 */
public val Res.string.trails_dev_intro: StringResource by lazy {
      StringResource("string:trails_dev_intro", "trails_dev_intro", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 17315, 164),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 18399, 192),
      ))
    }

/**
 * The sizes are 43 and 47 bytes, at 17480 and 18592.
 */
public val Res.string.trails_dev_last: StringResource by lazy {
      StringResource("string:trails_dev_last", "trails_dev_last", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 17480, 43),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 18592, 47),
      ))
    }

/**
 * Both files hold 31 bytes, at 17524 and 18640.
 */
public val Res.string.trails_dev_name: StringResource by lazy {
      StringResource("string:trails_dev_name", "trails_dev_name", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 17524, 31),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 18640, 31),
      ))
    }

/**
 * English has 47 bytes at 17556 and default has 51 at 18672.
 */
public val Res.string.trails_dev_no_token: StringResource by lazy {
      StringResource("string:trails_dev_no_token", "trails_dev_no_token", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 17556, 47),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 18672, 51),
      ))
    }

/**
 * The sizes are 35 and 39 bytes, at 17604 and 18724.
 */
public val Res.string.trails_dev_none: StringResource by lazy {
      StringResource("string:trails_dev_none", "trails_dev_none", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 17604, 35),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 18724, 39),
      ))
    }

/**
 * 40 English bytes at 17640 and 44 default bytes at 18764.
 */
public val Res.string.trails_dev_recording: StringResource by lazy {
      StringResource("string:trails_dev_recording", "trails_dev_recording", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 17640, 40),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 18764, 44),
      ))
    }

/**
 * Stored after its body and title entries: English 17872 = 17820+51+1 and default 19048 =
 * 18992+55+1.
 */
public val Res.string.trails_dev_remove: StringResource by lazy {
      StringResource("string:trails_dev_remove", "trails_dev_remove", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 17872, 33),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 19048, 37),
      ))
    }

/**
 * English has 138 bytes at 17681 and default has 182 at 18809. That 44-byte gap is the widest
 * between locales in the trails_dev_* group.
 */
public val Res.string.trails_dev_remove_body: StringResource by lazy {
      StringResource("string:trails_dev_remove_body", "trails_dev_remove_body", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 17681, 138),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 18809, 182),
      ))
    }

/**
 * The sizes are 51 and 55 bytes, at 17820 and 18992.
 */
public val Res.string.trails_dev_remove_title: StringResource by lazy {
      StringResource("string:trails_dev_remove_title", "trails_dev_remove_title", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 17820, 51),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 18992, 55),
      ))
    }

/**
 * The sizes are 43 and 47 bytes, at 17906 and 19086.
 */
public val Res.string.trails_dev_seen: StringResource by lazy {
      StringResource("string:trails_dev_seen", "trails_dev_seen", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 17906, 43),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 19086, 47),
      ))
    }

/**
 * 134 English bytes at 17950 and 162 default bytes at 19134.
 */
public val Res.string.trails_dev_setup_intro: StringResource by lazy {
      StringResource("string:trails_dev_setup_intro", "trails_dev_setup_intro", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 17950, 134),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 19134, 162),
      ))
    }

/**
 * The sizes are 50 and 54 bytes, at 18085 and 19297. It is the last trails_dev_* entry in both
 * files, and trails_dl_no_app starts one byte later.
 */
public val Res.string.trails_dev_setup_title: StringResource by lazy {
      StringResource("string:trails_dev_setup_title", "trails_dev_setup_title", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 18085, 50),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 19297, 54),
      ))
    }

/**
 * English has 68 bytes at 18136 and default has 72 at 19352.
 */
public val Res.string.trails_dl_no_app: StringResource by lazy {
      StringResource("string:trails_dl_no_app", "trails_dl_no_app", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 18136, 68),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 19352, 72),
      ))
    }

/**
 * The sizes are 70 and 78 bytes, at 18205 and 19425.
 */
public val Res.string.trails_dl_no_downloads: StringResource by lazy {
      StringResource("string:trails_dl_no_downloads", "trails_dl_no_downloads", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 18205, 70),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 19425, 78),
      ))
    }

/**
 * English has 57 bytes at 18276, more than default's 53 at 19504.
 */
public val Res.string.trails_dl_no_location: StringResource by lazy {
      StringResource("string:trails_dl_no_location", "trails_dl_no_location", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 18276, 57),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 19504, 53),
      ))
    }

/**
 * The sizes are 46 and 54 bytes, at 18334 and 19558.
 */
public val Res.string.trails_dl_no_write: StringResource by lazy {
      StringResource("string:trails_dl_no_write", "trails_dl_no_write", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 18334, 46),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 19558, 54),
      ))
    }

/**
 * The sizes are 30 and 34 bytes, at 18381 and 19613.
 */
public val Res.string.trails_dl_open: StringResource by lazy {
      StringResource("string:trails_dl_open", "trails_dl_open", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 18381, 30),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 19613, 34),
      ))
    }

/**
 * The sizes are 39 and 47 bytes, at 18412 and 19648.
 */
public val Res.string.trails_dl_saved: StringResource by lazy {
      StringResource("string:trails_dl_saved", "trails_dl_saved", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 18412, 39),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 19648, 47),
      ))
    }

/**
 * English has 57 bytes at 18452 and default has 53 at 19696.
 */
public val Res.string.trails_dl_started: StringResource by lazy {
      StringResource("string:trails_dl_started", "trails_dl_started", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 18452, 57),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 19696, 53),
      ))
    }

/**
 * English has 42 bytes at 18510 and default has 38 at 19750. trails_heat_empty_store is a
 * different key pointing at different bytes.
 */
public val Res.string.trails_empty_store: StringResource by lazy {
      StringResource("string:trails_empty_store", "trails_empty_store", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 18510, 42),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 19750, 38),
      ))
    }

/**
 * The sizes are 29 and 37 bytes, at 18553 and 19789. The matching key trails_collapse has its own
 * ranges at 16878 and 17906.
 */
public val Res.string.trails_expand: StringResource by lazy {
      StringResource("string:trails_expand", "trails_expand", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 18553, 29),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 19789, 37),
      ))
    }

/**
 * 108 English bytes at 18583 and 124 default bytes at 19827.
 */
public val Res.string.trails_forbidden: StringResource by lazy {
      StringResource("string:trails_forbidden", "trails_forbidden", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 18583, 108),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 19827, 124),
      ))
    }

/**
 * The highest ranges outside the tours_hold_to_recycle block: English 18692..18750 and default
 * 19952..20022.
 */
public val Res.string.trails_heat_empty_store: StringResource by lazy {
      StringResource("string:trails_heat_empty_store", "trails_heat_empty_store", setOf(
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/de.mivano.mpd.shared.res/values-en/strings_module.commonMain.cvr", 18692, 59),
          ResourceItem(setOf(), "composeResources/de.mivano.mpd.shared.res/values/strings_module.commonMain.cvr", 19952, 71),
      ))
    }

@InternalResourceApi
internal fun _collectCommonMainString7Resources(map: MutableMap<String, StringResource>) {
  // The order of the puts does not affect lookup by key. It only shapes iteration order when the
  // caller's map keeps insertion order, as LinkedHashMap does.
  map.put("tours_filter_all", Res.string.tours_filter_all)
  map.put("tours_folder", Res.string.tours_folder)
  map.put("tours_gpx_unreadable", Res.string.tours_gpx_unreadable)
  // Reading this property here builds the instance whose ranges lie in the high block. Later reads
  // through Res.string get that same object.
  map.put("tours_hold_to_recycle", Res.string.tours_hold_to_recycle)
  map.put("tours_hr_avg", Res.string.tours_hr_avg)
  map.put("tours_hr_max", Res.string.tours_hr_max)
  map.put("tours_insert_into_album", Res.string.tours_insert_into_album)
  map.put("tours_inserted", Res.string.tours_inserted)
  map.put("tours_no_distance", Res.string.tours_no_distance)
  map.put("tours_no_points", Res.string.tours_no_points)
  map.put("tours_none_found", Res.string.tours_none_found)
  map.put("tours_not_deleted", Res.string.tours_not_deleted)
  map.put("tours_pick_track", Res.string.tours_pick_track)
  map.put("tours_points", Res.string.tours_points)
  map.put("tours_recycle", Res.string.tours_recycle)
  // Both tours_recycle and tours_recycle_all are registered separately; lookup by name never
  // matches a prefix, so each needs its own entry.
  map.put("tours_recycle_all", Res.string.tours_recycle_all)
  map.put("tours_recycle_all_body", Res.string.tours_recycle_all_body)
  map.put("tours_recycle_all_confirm", Res.string.tours_recycle_all_confirm)
  map.put("tours_recycle_all_title", Res.string.tours_recycle_all_title)
  map.put("tours_recycle_blocked", Res.string.tours_recycle_blocked)
  map.put("tours_recycle_detailed_cancel", Res.string.tours_recycle_detailed_cancel)
  map.put("tours_recycle_hint", Res.string.tours_recycle_hint)
  map.put("tours_recycle_progress", Res.string.tours_recycle_progress)
  map.put("tours_recycle_title", Res.string.tours_recycle_title)
  map.put("tours_recycled", Res.string.tours_recycled)
  map.put("tours_recycled_n", Res.string.tours_recycled_n)
  map.put("tours_search_placeholder", Res.string.tours_search_placeholder)
  map.put("tours_state_open", Res.string.tours_state_open)
  map.put("tours_state_stub", Res.string.tours_state_stub)
  map.put("tours_state_used", Res.string.tours_state_used)
  // The German key words pass through unchanged; any caller that looks up by string must use these
  // exact literals.
  map.put("tours_stub_dauer", Res.string.tours_stub_dauer)
  map.put("tours_stub_punkte", Res.string.tours_stub_punkte)
  map.put("tours_stub_strecke", Res.string.tours_stub_strecke)
  map.put("tours_stub_unlesbar", Res.string.tours_stub_unlesbar)
  map.put("tours_stubs_unused", Res.string.tours_stubs_unused)
  map.put("tours_title", Res.string.tours_title)
  map.put("tours_used_in", Res.string.tours_used_in)
  map.put("tours_year", Res.string.tours_year)
  map.put("tours_year_pick", Res.string.tours_year_pick)
  // The trails_* registrations begin here and follow the declaration order above, not the byte
  // order in the data files.
  map.put("trails_act_bus", Res.string.trails_act_bus)
  map.put("trails_act_car", Res.string.trails_act_car)
  map.put("trails_act_cycling", Res.string.trails_act_cycling)
  map.put("trails_act_ferry", Res.string.trails_act_ferry)
  map.put("trails_act_flight", Res.string.trails_act_flight)
  map.put("trails_act_motorcycle", Res.string.trails_act_motorcycle)
  map.put("trails_act_running", Res.string.trails_act_running)
  map.put("trails_act_sailing", Res.string.trails_act_sailing)
  map.put("trails_act_ski", Res.string.trails_act_ski)
  map.put("trails_act_still", Res.string.trails_act_still)
  map.put("trails_act_subway", Res.string.trails_act_subway)
  map.put("trails_act_train", Res.string.trails_act_train)
  map.put("trails_act_tram", Res.string.trails_act_tram)
  map.put("trails_act_vehicle", Res.string.trails_act_vehicle)
  map.put("trails_act_walking", Res.string.trails_act_walking)
  map.put("trails_act_way", Res.string.trails_act_way)
  map.put("trails_all_years", Res.string.trails_all_years)
  // Registering the archive keys needs no file access; the offsets such as 15904 for this entry
  // are only used when the text is resolved.
  map.put("trails_archive_empty", Res.string.trails_archive_empty)
  map.put("trails_archive_files", Res.string.trails_archive_files)
  map.put("trails_archive_intro", Res.string.trails_archive_intro)
  map.put("trails_archive_none", Res.string.trails_archive_none)
  map.put("trails_archive_rebuild", Res.string.trails_archive_rebuild)
  map.put("trails_archive_rebuilt", Res.string.trails_archive_rebuilt)
  map.put("trails_archive_running", Res.string.trails_archive_running)
  map.put("trails_archive_title", Res.string.trails_archive_title)
  map.put("trails_archive_zip", Res.string.trails_archive_zip)
  map.put("trails_back_to_day", Res.string.trails_back_to_day)
  map.put("trails_back_today", Res.string.trails_back_today)
  map.put("trails_choice_selected", Res.string.trails_choice_selected)
  map.put("trails_choice_unselected", Res.string.trails_choice_unselected)
  // trails_close is put before trails_close_dialog, even though its bytes come after that entry's
  // in both files.
  map.put("trails_close", Res.string.trails_close)
  map.put("trails_close_dialog", Res.string.trails_close_dialog)
  map.put("trails_collapse", Res.string.trails_collapse)
  map.put("trails_day_empty", Res.string.trails_day_empty)
  map.put("trails_derive_now", Res.string.trails_derive_now)
  map.put("trails_deriving", Res.string.trails_deriving)
  // The trails_dev_* keys start here, and each one maps to the handle declared under the same
  // name.
  map.put("trails_dev_add", Res.string.trails_dev_add)
  map.put("trails_dev_create", Res.string.trails_dev_create)
  map.put("trails_dev_default_name", Res.string.trails_dev_default_name)
  map.put("trails_dev_delete", Res.string.trails_dev_delete)
  map.put("trails_dev_empty", Res.string.trails_dev_empty)
  map.put("trails_dev_id", Res.string.trails_dev_id)
  map.put("trails_dev_intro", Res.string.trails_dev_intro)
  map.put("trails_dev_last", Res.string.trails_dev_last)
  map.put("trails_dev_name", Res.string.trails_dev_name)
  map.put("trails_dev_no_token", Res.string.trails_dev_no_token)
  map.put("trails_dev_none", Res.string.trails_dev_none)
  map.put("trails_dev_recording", Res.string.trails_dev_recording)
  map.put("trails_dev_remove", Res.string.trails_dev_remove)
  map.put("trails_dev_remove_body", Res.string.trails_dev_remove_body)
  map.put("trails_dev_remove_title", Res.string.trails_dev_remove_title)
  map.put("trails_dev_seen", Res.string.trails_dev_seen)
  map.put("trails_dev_setup_intro", Res.string.trails_dev_setup_intro)
  map.put("trails_dev_setup_title", Res.string.trails_dev_setup_title)
  // The trails_dl_* keys run from here through trails_dl_started, seven in total.
  map.put("trails_dl_no_app", Res.string.trails_dl_no_app)
  map.put("trails_dl_no_downloads", Res.string.trails_dl_no_downloads)
  map.put("trails_dl_no_location", Res.string.trails_dl_no_location)
  map.put("trails_dl_no_write", Res.string.trails_dl_no_write)
  map.put("trails_dl_open", Res.string.trails_dl_open)
  map.put("trails_dl_saved", Res.string.trails_dl_saved)
  map.put("trails_dl_started", Res.string.trails_dl_started)
  map.put("trails_empty_store", Res.string.trails_empty_store)
  map.put("trails_expand", Res.string.trails_expand)
  map.put("trails_forbidden", Res.string.trails_forbidden)
  // The final put, so once it returns the map holds all 104 keys from this file.
  map.put("trails_heat_empty_store", Res.string.trails_heat_empty_store)
}
