/*
 * Declares string resources as lazily built StringResource values on Res.string and copies them by
 * key into a map that a caller supplies. Each value pairs an id and a key with two ResourceItems:
 * one qualified for the English language and one with no qualifier. Each item names a .cvr file
 * under the MD prefix, plus a byte offset and a size inside that file. Compose Resources picks the
 * item whose qualifiers match the current environment and falls back to the unqualified one.
 * _collectCommonMainString5Resources reads every property declared here, which runs each lazy
 * initializer at most once and shares the resulting instances with direct property access.
 */
package de.mivano.mpd.shared.res

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Prefix joined to every path below. English items add values-en/ after it and default items add
 * values/, so changing this one value moves all 214 paths together. It is private, so only this
 * file sees it.
 */
private val MD = "composeResources/de.mivano.mpd.shared.res/"

/**
 * by lazy builds the StringResource and its item set on first read and returns the same object
 * afterwards. The delegate is a single top-level object, so the Res.string receiver does not pick
 * a separate instance. The id carries a string: prefix while the key is the bare name; that bare
 * name is also the map key used at the end of the file.
 */
internal val Res.string.setup_http_warning: StringResource by lazy {
      // Constructor order is id, key, then items. The LanguageQualifier("en") item matches only an
      // English environment, and the empty-qualifier item is the fallback. The sizes differ, 98
      // against 106, so each file holds its own bytes for this key rather than a shared copy.
      StringResource("string:setup_http_warning", "setup_http_warning", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 15302, 98),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 16250, 106)
      ))
    }

/**
 * Offsets chain through strings_core: setup_http_warning covers 15302 plus 98, ending at 15400,
 * and this entry begins one byte later at 15401. The default-to-English offset gap grows from 948
 * to 956 here because the previous default entry was 8 bytes longer.
 */
internal val Res.string.setup_label_password: StringResource by lazy {
      StringResource("string:setup_label_password", "setup_label_password", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 15401, 40),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 16357, 40)
      ))
    }

/**
 * Same size, 34, in both files. 15401 plus 40 gives 15441, so this English entry begins at 15442;
 * the default side follows the same pattern with 16357 plus 40 leading to 16398.
 */
internal val Res.string.setup_label_server: StringResource by lazy {
      StringResource("string:setup_label_server", "setup_label_server", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 15442, 34),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 16398, 34)
      ))
    }

/**
 * 15442 plus 34 ends at 15476, and this entry begins at 15477. Sizes match across the two
 * variants, so the 956-byte gap between default and English offsets carries on unchanged.
 */
internal val Res.string.setup_label_user: StringResource by lazy {
      StringResource("string:setup_label_user", "setup_label_user", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 15477, 36),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 16433, 36)
      ))
    }

/**
 * 15477 plus 36 gives 15513, and this entry begins at 15514. It covers up to 15547. The next
 * strings_core item listed here is share_chooser_title at 15548, not share_action below, because
 * share_action reads a different file.
 */
internal val Res.string.setup_sign_in: StringResource by lazy {
      StringResource("string:setup_sign_in", "setup_sign_in", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 15514, 33),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 16470, 33)
      ))
    }

/**
 * First item that reads strings_module. Its offsets, 23604 and 25052, sit far above the module
 * neighbours at 7164 and 7620, so listing order follows key names and not byte position. The same
 * high run continues through share_expiry_1, share_link_copied and share_title further down.
 */
internal val Res.string.share_action: StringResource by lazy {
      StringResource("string:share_action", "share_action", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 23604, 28),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 25052, 28)
      ))
    }

/**
 * Starts the low strings_module run. 7164 plus 42 ends at 7206, and share_close follows at 7207;
 * the default file goes from 7620 plus 42 to 7663.
 */
internal val Res.string.share_active_links: StringResource by lazy {
      StringResource("string:share_active_links", "share_active_links", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 7164, 42),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 7620, 42)
      ))
    }

/**
 * Back in strings_core at 15548, right after setup_sign_in ends at 15547. The default entry is 51
 * bytes against 43 in English, which widens the core default-to-English gap from 956 to 964 for
 * the items after it.
 */
internal val Res.string.share_chooser_title: StringResource by lazy {
      StringResource("string:share_chooser_title", "share_chooser_title", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 15548, 43),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 16504, 51)
      ))
    }

/**
 * 27 English bytes against 35 default. Unequal sizes push later default offsets further from their
 * English peers: the gap is 456 here and 464 at share_copy_link.
 */
internal val Res.string.share_close: StringResource by lazy {
      StringResource("string:share_close", "share_close", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 7207, 27),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 7663, 35)
      ))
    }

/**
 * Stored after share_copy_link in both files although listed before it. English share_copy_link
 * runs 7235 plus 35 to 7270, and this entry starts at 7271; in the default file 7699 plus 43 leads
 * to 7743.
 */
internal val Res.string.share_copy: StringResource by lazy {
      StringResource("string:share_copy", "share_copy", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 7271, 26),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 7743, 30)
      ))
    }

/**
 * 7207 plus 27 ends at 7234, and this begins at 7235. Its 43 default bytes against 35 English add
 * another 8 to the default-to-English gap.
 */
internal val Res.string.share_copy_link: StringResource by lazy {
      StringResource("string:share_copy_link", "share_copy_link", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 7235, 35),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 7699, 43)
      ))
    }

/**
 * share_copy covers 7271 plus 26, ending at 7297, and this entry begins at 7298. At 40 English and
 * 48 default bytes, it leaves a gap of 476 between the two files' offsets.
 */
internal val Res.string.share_create: StringResource by lazy {
      StringResource("string:share_create", "share_create", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 7298, 40),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 7774, 48)
      ))
    }

/**
 * One of the few entries where English is longer, 46 against 42. The gap is 484 here (7823 minus
 * 7339), and the next entry narrows it by 4.
 */
internal val Res.string.share_creating: StringResource by lazy {
      StringResource("string:share_creating", "share_creating", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 7339, 46),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 7823, 42)
      ))
    }

/**
 * 7339 plus 46 gives 7385, so English starts at 7386. The default file has 7866, which puts the
 * gap at 480, or 484 minus the 4 bytes the previous English entry had in excess.
 */
internal val Res.string.share_empty: StringResource by lazy {
      StringResource("string:share_empty", "share_empty", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 7386, 47),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 7866, 55)
      ))
    }

/**
 * Continues the strings_core run: share_chooser_title ends at 15548 plus 43, which is 15591, and
 * this begins at 15592. The default side goes from 16504 plus 51 to 16556.
 */
internal val Res.string.share_err_no_app: StringResource by lazy {
      StringResource("string:share_err_no_app", "share_err_no_app", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 15592, 60),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 16556, 72)
      ))
    }

/**
 * 15592 plus 60 ends at 15652, and this entry begins at 15653. The default side lands at 16629
 * after 16556 plus 72.
 */
internal val Res.string.share_err_not_possible_x: StringResource by lazy {
      StringResource("string:share_err_not_possible_x", "share_err_not_possible_x", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 15653, 68),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 16629, 76)
      ))
    }

/**
 * Stored after share_err_original_x in both files, so the listing order swaps the two. English _x
 * covers 15722 plus 72, which is 15794, and this begins at 15795; the default _x covers 16706 plus
 * 80, and this begins at 16787.
 */
internal val Res.string.share_err_original: StringResource by lazy {
      StringResource("string:share_err_original", "share_err_original", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 15795, 66),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 16787, 70)
      ))
    }

/**
 * 15653 plus 68 gives 15721, so this entry begins at 15722, ahead of share_err_original in byte
 * order.
 */
internal val Res.string.share_err_original_x: StringResource by lazy {
      StringResource("string:share_err_original_x", "share_err_original_x", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 15722, 72),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 16706, 80)
      ))
    }

/**
 * Second entry of the high strings_module run: share_action covers 23604 plus 28, ending at 23632,
 * and this starts at 23633. Default 25052 plus 28 leads to 25081.
 */
internal val Res.string.share_expiry_1: StringResource by lazy {
      StringResource("string:share_expiry_1", "share_expiry_1", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 23633, 30),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 25081, 30)
      ))
    }

/**
 * Keys with numeric suffixes are ordered by character, not by value: 1, 30, 365, 7. The module
 * file keeps the same order for 30, 365 and 7, since share_empty ends at 7386 plus 47, which is
 * 7433, and this entry begins at 7434.
 */
internal val Res.string.share_expiry_30: StringResource by lazy {
      StringResource("string:share_expiry_30", "share_expiry_30", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 7434, 43),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 7922, 43)
      ))
    }

/**
 * 7434 plus 43 ends at 7477, and this starts at 7478. The default side is 44 bytes against 40
 * English.
 */
internal val Res.string.share_expiry_365: StringResource by lazy {
      StringResource("string:share_expiry_365", "share_expiry_365", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 7478, 40),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 7966, 44)
      ))
    }

/**
 * Placed after 365 by character order: 7478 plus 40 gives 7518, and this starts at 7519.
 */
internal val Res.string.share_expiry_7: StringResource by lazy {
      StringResource("string:share_expiry_7", "share_expiry_7", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 7519, 38),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 8011, 42)
      ))
    }

/**
 * 7519 plus 38 ends at 7557, and this begins at 7558. The default entry sits at 8054, so the
 * default-to-English gap is now 496.
 */
internal val Res.string.share_expiry_pick: StringResource by lazy {
      StringResource("string:share_expiry_pick", "share_expiry_pick", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 7558, 33),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 8054, 37)
      ))
    }

/**
 * Equal sizes of 54, so the 500-byte gap between 8092 and 7592 passes unchanged to
 * share_forbidden.
 */
internal val Res.string.share_expiry_unlimited: StringResource by lazy {
      StringResource("string:share_expiry_unlimited", "share_expiry_unlimited", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 7592, 54),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 8092, 54)
      ))
    }

/**
 * The English entry, 155 bytes, is longer than the default one, 147. The next gap therefore
 * shrinks by 8, from 500 here to 492 at share_fresh_hint.
 */
internal val Res.string.share_forbidden: StringResource by lazy {
      StringResource("string:share_forbidden", "share_forbidden", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 7647, 155),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 8147, 147)
      ))
    }

/**
 * 7647 plus 155 ends at 7802, and this begins at 7803. Default 8147 plus 147 gives 8294, so the
 * default entry starts at 8295.
 */
internal val Res.string.share_fresh_hint: StringResource by lazy {
      StringResource("string:share_fresh_hint", "share_fresh_hint", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 7803, 140),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 8295, 148)
      ))
    }

/**
 * 7803 plus 140 gives 7943, and this begins at 7944; the default side goes 8295 plus 148 to 8444.
 */
internal val Res.string.share_fresh_title: StringResource by lazy {
      StringResource("string:share_fresh_title", "share_fresh_title", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 7944, 37),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 8444, 41)
      ))
    }

/**
 * The sizes here differ by 28 bytes, 125 English against 153 default, the largest difference among
 * the entries in this file.
 */
internal val Res.string.share_intro_album: StringResource by lazy {
      StringResource("string:share_intro_album", "share_intro_album", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 7982, 125),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 8486, 153)
      ))
    }

/**
 * 7982 plus 125 ends at 8107, and this starts at 8108. The default side is 8486 plus 153, giving
 * 8640.
 */
internal val Res.string.share_intro_photo: StringResource by lazy {
      StringResource("string:share_intro_photo", "share_intro_photo", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 8108, 173),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 8640, 181)
      ))
    }

/**
 * 8108 plus 173 gives 8281, so this begins at 8282. The default side is 8640 plus 181, which is
 * 8822.
 */
internal val Res.string.share_link_chooser_title: StringResource by lazy {
      StringResource("string:share_link_chooser_title", "share_link_chooser_title", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 8282, 44),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 8822, 56)
      ))
    }

/**
 * Third entry of the high module run: 23633 plus 30 ends at 23663, and this starts at 23664.
 * Default 25081 plus 30 leads to 25112.
 */
internal val Res.string.share_link_copied: StringResource by lazy {
      StringResource("string:share_link_copied", "share_link_copied", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 23664, 41),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 25112, 41)
      ))
    }

/**
 * 8282 plus 44 ends at 8326, and this begins at 8327. Sizes are equal at 32, so the default offset
 * 8879 keeps the 552-byte gap.
 */
internal val Res.string.share_link_label: StringResource by lazy {
      StringResource("string:share_link_label", "share_link_label", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 8327, 32),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 8879, 32)
      ))
    }

/**
 * 8327 plus 32 gives 8359, and this begins at 8360. It is 130 English bytes against 142 default.
 */
internal val Res.string.share_mail_intro_album: StringResource by lazy {
      StringResource("string:share_mail_intro_album", "share_mail_intro_album", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 8360, 130),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 8912, 142)
      ))
    }

/**
 * The largest English entry here at 202 bytes, with 222 in the default file. 8360 plus 130 ends at
 * 8490, and this starts at 8491.
 */
internal val Res.string.share_mail_intro_photo: StringResource by lazy {
      StringResource("string:share_mail_intro_photo", "share_mail_intro_photo", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 8491, 202),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 9055, 222)
      ))
    }

/**
 * Stored after share_mail_message_hint, the reverse of the listing order: the hint covers 8694
 * plus 71, ending at 8765, and this begins at 8766.
 */
internal val Res.string.share_mail_message: StringResource by lazy {
      StringResource("string:share_mail_message", "share_mail_message", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 8766, 50),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 9342, 54)
      ))
    }

/**
 * Begins at 8694, right after share_mail_intro_photo ends at 8491 plus 202. The default entry, 63
 * bytes, is shorter than the English one, 71.
 */
internal val Res.string.share_mail_message_hint: StringResource by lazy {
      StringResource("string:share_mail_message_hint", "share_mail_message_hint", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 8694, 71),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 9278, 63)
      ))
    }

/**
 * 8766 plus 50 ends at 8816, and this begins at 8817; default 9342 plus 54 leads to 9397.
 */
internal val Res.string.share_mail_name: StringResource by lazy {
      StringResource("string:share_mail_name", "share_mail_name", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 8817, 43),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 9397, 43)
      ))
    }

/**
 * 8817 plus 43 gives 8860, and this starts at 8861. Both variants are 35 bytes long.
 */
internal val Res.string.share_mail_pill: StringResource by lazy {
      StringResource("string:share_mail_pill", "share_mail_pill", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 8861, 35),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 9441, 35)
      ))
    }

/**
 * Stored after share_mail_sending in both files although listed first: sending covers 8897 plus
 * 42, ending at 8939, and this begins at 8940.
 */
internal val Res.string.share_mail_send: StringResource by lazy {
      StringResource("string:share_mail_send", "share_mail_send", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 8940, 31),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 9516, 31)
      ))
    }

/**
 * Follows share_mail_pill directly: 8861 plus 35 ends at 8896, and this begins at 8897. The
 * default variant is shorter, 38 against 42.
 */
internal val Res.string.share_mail_sending: StringResource by lazy {
      StringResource("string:share_mail_sending", "share_mail_sending", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 8897, 42),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 9477, 38)
      ))
    }

/**
 * 8940 plus 31 gives 8971, and this starts at 8972. Default 9516 plus 31 leads to 9548.
 */
internal val Res.string.share_mail_sent: StringResource by lazy {
      StringResource("string:share_mail_sent", "share_mail_sent", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 8972, 31),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 9548, 39)
      ))
    }

/**
 * 8972 plus 31 ends at 9003, and this begins at 9004. The default entry is 56 bytes against 44
 * English.
 */
internal val Res.string.share_mail_title: StringResource by lazy {
      StringResource("string:share_mail_title", "share_mail_title", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 9004, 44),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 9588, 56)
      ))
    }

/**
 * Stored after share_mail_to_hint: 9049 plus 50 ends at 9099, and this begins at 9100.
 */
internal val Res.string.share_mail_to: StringResource by lazy {
      StringResource("string:share_mail_to", "share_mail_to", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 9100, 33),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 9696, 37)
      ))
    }

/**
 * Follows share_mail_title: 9004 plus 44 gives 9048, and this begins at 9049. The sizes are equal
 * at 50.
 */
internal val Res.string.share_mail_to_hint: StringResource by lazy {
      StringResource("string:share_mail_to_hint", "share_mail_to_hint", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 9049, 50),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 9645, 50)
      ))
    }

/**
 * strings_core again: share_err_original covers 15795 plus 66, ending at 15861, and this begins at
 * 15862. Default 16787 plus 70 leads to 16858.
 */
internal val Res.string.share_multi_chooser_title: StringResource by lazy {
      StringResource("string:share_multi_chooser_title", "share_multi_chooser_title", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 15862, 49),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 16858, 57)
      ))
    }

/**
 * 15862 plus 49 ends at 15911, and this begins at 15912. The default side, 128 bytes, lies at
 * 16916.
 */
internal val Res.string.share_multi_too_many: StringResource by lazy {
      StringResource("string:share_multi_too_many", "share_multi_too_many", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 15912, 108),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 16916, 128)
      ))
    }

/**
 * Lies in a separate strings_core region, English at 21734 and default at 23142, far from the
 * other core items listed here. Offsets for such keys cannot be worked out from their neighbours.
 */
internal val Res.string.share_new_link: StringResource by lazy {
      StringResource("string:share_new_link", "share_new_link", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 21734, 34),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 23142, 38)
      ))
    }

/**
 * Directly after share_new_link: 21734 plus 34 ends at 21768, and this begins at 21769. Default
 * 23142 plus 38 leads to 23181.
 */
internal val Res.string.share_no_sheet: StringResource by lazy {
      StringResource("string:share_no_sheet", "share_no_sheet", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 21769, 50),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 23181, 50)
      ))
    }

/**
 * Stored after share_revoked_toast: 9393 plus 47 ends at 9440, and this begins at 9441. Default
 * 10025 plus 51 leads to 10077.
 */
internal val Res.string.share_revoke: StringResource by lazy {
      StringResource("string:share_revoke", "share_revoke", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 9441, 28),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 10077, 36)
      ))
    }

/**
 * Follows share_mail_to: 9100 plus 33 gives 9133, and this begins at 9134. The default side is 193
 * bytes against 173 English.
 */
internal val Res.string.share_revoke_body: StringResource by lazy {
      StringResource("string:share_revoke_body", "share_revoke_body", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 9134, 173),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 9734, 193)
      ))
    }

/**
 * 9134 plus 173 ends at 9307, and this starts at 9308; default 9734 plus 193 leads to 9928.
 */
internal val Res.string.share_revoke_link: StringResource by lazy {
      StringResource("string:share_revoke_link", "share_revoke_link", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 9308, 41),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 9928, 45)
      ))
    }

/**
 * 9308 plus 41 gives 9349, and this begins at 9350. 50 default bytes against 42 English.
 */
internal val Res.string.share_revoke_title: StringResource by lazy {
      StringResource("string:share_revoke_title", "share_revoke_title", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 9350, 42),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 9974, 50)
      ))
    }

/**
 * 9350 plus 42 ends at 9392, and this begins at 9393; default 9974 plus 50 gives 10025.
 */
internal val Res.string.share_revoked_toast: StringResource by lazy {
      StringResource("string:share_revoked_toast", "share_revoked_toast", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 9393, 47),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 10025, 51)
      ))
    }

/**
 * Follows share_revoke: 9441 plus 28 ends at 9469, and this begins at 9470.
 */
internal val Res.string.share_row_created: StringResource by lazy {
      StringResource("string:share_row_created", "share_row_created", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 9470, 41),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 10114, 45)
      ))
    }

/**
 * 9470 plus 41 gives 9511, and this starts at 9512. Default 10114 plus 45 leads to 10160.
 */
internal val Res.string.share_row_expired: StringResource by lazy {
      StringResource("string:share_row_expired", "share_row_expired", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 9512, 37),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 10160, 41)
      ))
    }

/**
 * 9512 plus 37 ends at 9549, and this begins at 9550. Default 10160 plus 41 gives 10202.
 */
internal val Res.string.share_row_expires: StringResource by lazy {
      StringResource("string:share_row_expires", "share_row_expires", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 9550, 41),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 10202, 45)
      ))
    }

/**
 * 9550 plus 41 gives 9591, and this begins at 9592. It is 59 default bytes against 51 English.
 */
internal val Res.string.share_row_last_seen: StringResource by lazy {
      StringResource("string:share_row_last_seen", "share_row_last_seen", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 9592, 51),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 10248, 59)
      ))
    }

/**
 * 9592 plus 51 ends at 9643, and this begins at 9644; default 10248 plus 59 gives 10308.
 */
internal val Res.string.share_row_never: StringResource by lazy {
      StringResource("string:share_row_never", "share_row_never", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 9644, 43),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 10308, 47)
      ))
    }

/**
 * 9644 plus 43 gives 9687, and this starts at 9688. 35 default bytes against 27 English.
 */
internal val Res.string.share_share: StringResource by lazy {
      StringResource("string:share_share", "share_share", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 9688, 27),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 10356, 35)
      ))
    }

/**
 * Last of the high module run: 23664 plus 41 ends at 23705, and this begins at 23706. Default
 * 25112 plus 41 leads to 25154.
 */
internal val Res.string.share_title: StringResource by lazy {
      StringResource("string:share_title", "share_title", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 23706, 35),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 25154, 35)
      ))
    }

/**
 * 9688 plus 27 ends at 9715, and this begins at 9716. Both variants are 57 bytes long.
 */
internal val Res.string.share_title_album: StringResource by lazy {
      StringResource("string:share_title_album", "share_title_album", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 9716, 57),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 10392, 57)
      ))
    }

/**
 * 9716 plus 57 gives 9773, so this begins at 9774. It ends at 9774 plus 41, which is 9815, and the
 * next module item, stats_albums_with_text, starts at 9816.
 */
internal val Res.string.share_title_photo: StringResource by lazy {
      StringResource("string:share_title_photo", "share_title_photo", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 9774, 41),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 10450, 41)
      ))
    }

/**
 * First item that reads strings_album. 12319 plus 34 ends at 12353, and space_shared follows at
 * 12354; the default side goes 13311 plus 38 to 13350.
 */
internal val Res.string.space_personal: StringResource by lazy {
      StringResource("string:space_personal", "space_personal", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 12319, 34),
        ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 13311, 38)
      ))
    }

/**
 * 12354 plus 28 ends at 12382. The next strings_album item by byte position is status_error at
 * 12383, although many module items are listed between them.
 */
internal val Res.string.space_shared: StringResource by lazy {
      StringResource("string:space_shared", "space_shared", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 12354, 28),
        ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 13350, 32)
      ))
    }

/**
 * Picks up the module run right after share_title_photo. It is one of the entries whose English
 * variant is longer, 54 against 50 default.
 */
internal val Res.string.stats_albums_with_text: StringResource by lazy {
      StringResource("string:stats_albums_with_text", "stats_albums_with_text", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 9816, 54),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 10492, 50)
      ))
    }

/**
 * 9816 plus 54 ends at 9870, and this begins at 9871. Default 10492 plus 50 leads to 10543.
 */
internal val Res.string.stats_cameras: StringResource by lazy {
      StringResource("string:stats_cameras", "stats_cameras", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 9871, 37),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 10543, 37)
      ))
    }

/**
 * 9871 plus 37 gives 9908, and this begins at 9909; 51 default bytes against 43 English.
 */
internal val Res.string.stats_close: StringResource by lazy {
      StringResource("string:stats_close", "stats_close", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 9909, 43),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 10581, 51)
      ))
    }

/**
 * 9909 plus 43 ends at 9952, and this begins at 9953. Equal sizes of 73 keep the default offset at
 * 10633.
 */
internal val Res.string.stats_diary_score: StringResource by lazy {
      StringResource("string:stats_diary_score", "stats_diary_score", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 9953, 73),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 10633, 73)
      ))
    }

/**
 * 9953 plus 73 gives 10026, and this starts at 10027; default 10633 plus 73 leads to 10707.
 */
internal val Res.string.stats_diary_texts: StringResource by lazy {
      StringResource("string:stats_diary_texts", "stats_diary_texts", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 10027, 49),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 10707, 53)
      ))
    }

/**
 * Reads strings_core, not the module file of its stats neighbours: share_multi_too_many covers
 * 15912 plus 108, ending at 16020, and this begins at 16021. Default 16916 plus 128 leads to
 * 17045.
 */
internal val Res.string.stats_err_scan_long: StringResource by lazy {
      StringResource("string:stats_err_scan_long", "stats_err_scan_long", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 16021, 87),
        ResourceItem(setOf(), "${MD}values/strings_core.commonMain.cvr", 17045, 91)
      ))
    }

/**
 * 10027 plus 49 ends at 10076, and this begins at 10077; default 10707 plus 53 gives 10761.
 */
internal val Res.string.stats_filesize_per_year: StringResource by lazy {
      StringResource("string:stats_filesize_per_year", "stats_filesize_per_year", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 10077, 75),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 10761, 79)
      ))
    }

/**
 * 10077 plus 75 gives 10152, and this begins at 10153. Default 10761 plus 79 leads to 10841.
 */
internal val Res.string.stats_gps_per_year: StringResource by lazy {
      StringResource("string:stats_gps_per_year", "stats_gps_per_year", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 10153, 66),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 10841, 70)
      ))
    }

/**
 * English is longer here, 43 against 39 default. 10153 plus 66 ends at 10219, and this begins at
 * 10220.
 */
internal val Res.string.stats_hours: StringResource by lazy {
      StringResource("string:stats_hours", "stats_hours", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 10220, 43),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 10912, 39)
      ))
    }

/**
 * 10220 plus 43 gives 10263, and this starts at 10264. Default 10912 plus 39 leads to 10952.
 */
internal val Res.string.stats_loading: StringResource by lazy {
      StringResource("string:stats_loading", "stats_loading", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 10264, 49),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 10952, 49)
      ))
    }

/**
 * 10264 plus 49 ends at 10313, and this begins at 10314. Equal sizes of 48.
 */
internal val Res.string.stats_month_year: StringResource by lazy {
      StringResource("string:stats_month_year", "stats_month_year", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 10314, 48),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 11002, 48)
      ))
    }

/**
 * 10314 plus 48 gives 10362, and this begins at 10363; default 11002 plus 48 leads to 11051.
 */
internal val Res.string.stats_no_data: StringResource by lazy {
      StringResource("string:stats_no_data", "stats_no_data", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 10363, 33),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 11051, 37)
      ))
    }

/**
 * 10363 plus 33 ends at 10396, and this starts at 10397. Default 11051 plus 37 gives 11089.
 */
internal val Res.string.stats_per_month: StringResource by lazy {
      StringResource("string:stats_per_month", "stats_per_month", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 10397, 51),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 11089, 51)
      ))
    }

/**
 * 10397 plus 51 gives 10448, and this begins at 10449. Equal sizes of 50.
 */
internal val Res.string.stats_per_year: StringResource by lazy {
      StringResource("string:stats_per_year", "stats_per_year", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 10449, 50),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 11141, 50)
      ))
    }

/**
 * 10449 plus 50 ends at 10499, and this begins at 10500; default 11141 plus 50 gives 11192.
 */
internal val Res.string.stats_period: StringResource by lazy {
      StringResource("string:stats_period", "stats_period", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 10500, 28),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 11192, 32)
      ))
    }

/**
 * 10500 plus 28 gives 10528, and this begins at 10529. Default 11192 plus 32 leads to 11225.
 */
internal val Res.string.stats_photos: StringResource by lazy {
      StringResource("string:stats_photos", "stats_photos", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 10529, 28),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 11225, 28)
      ))
    }

/**
 * 10529 plus 28 ends at 10557, and this begins at 10558. 102 default bytes against 98 English.
 */
internal val Res.string.stats_scanning: StringResource by lazy {
      StringResource("string:stats_scanning", "stats_scanning", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 10558, 98),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 11254, 102)
      ))
    }

/**
 * 10558 plus 98 gives 10656, and this starts at 10657; default 11254 plus 102 leads to 11357.
 */
internal val Res.string.stats_seasons: StringResource by lazy {
      StringResource("string:stats_seasons", "stats_seasons", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 10657, 37),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 11357, 45)
      ))
    }

/**
 * Stored after stats_storage_per_year: 10695 plus 66 ends at 10761, and this begins at 10762.
 * Default 11403 plus 66 gives 11470.
 */
internal val Res.string.stats_storage: StringResource by lazy {
      StringResource("string:stats_storage", "stats_storage", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 10762, 33),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 11470, 33)
      ))
    }

/**
 * Follows stats_seasons: 10657 plus 37 gives 10694, and this begins at 10695.
 */
internal val Res.string.stats_storage_per_year: StringResource by lazy {
      StringResource("string:stats_storage_per_year", "stats_storage_per_year", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 10695, 66),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 11403, 66)
      ))
    }

/**
 * 10762 plus 33 ends at 10795, and this begins at 10796. Equal sizes of 39.
 */
internal val Res.string.stats_style_default: StringResource by lazy {
      StringResource("string:stats_style_default", "stats_style_default", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 10796, 39),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 11504, 39)
      ))
    }

/**
 * 10796 plus 39 gives 10835, and this starts at 10836; default 11504 plus 39 leads to 11544.
 */
internal val Res.string.stats_style_heading: StringResource by lazy {
      StringResource("string:stats_style_heading", "stats_style_heading", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 10836, 39),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 11544, 43)
      ))
    }

/**
 * 10836 plus 39 ends at 10875, and this begins at 10876. Default 11544 plus 43 gives 11588.
 */
internal val Res.string.stats_style_info: StringResource by lazy {
      StringResource("string:stats_style_info", "stats_style_info", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 10876, 32),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 11588, 32)
      ))
    }

/**
 * 10876 plus 32 gives 10908, and this begins at 10909. Equal sizes of 32.
 */
internal val Res.string.stats_style_note: StringResource by lazy {
      StringResource("string:stats_style_note", "stats_style_note", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 10909, 32),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 11621, 32)
      ))
    }

/**
 * 10909 plus 32 ends at 10941, and this begins at 10942; default 11621 plus 32 leads to 11654.
 */
internal val Res.string.stats_style_quote: StringResource by lazy {
      StringResource("string:stats_style_quote", "stats_style_quote", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 10942, 33),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 11654, 33)
      ))
    }

/**
 * 10942 plus 33 gives 10975, and this starts at 10976. English is longer here, 53 against 49.
 */
internal val Res.string.stats_text_styles: StringResource by lazy {
      StringResource("string:stats_text_styles", "stats_text_styles", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 10976, 53),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 11688, 49)
      ))
    }

/**
 * 10976 plus 53 ends at 11029, and this begins at 11030; default 11688 plus 49 gives 11738.
 */
internal val Res.string.stats_texts: StringResource by lazy {
      StringResource("string:stats_texts", "stats_texts", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 11030, 27),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 11738, 27)
      ))
    }

/**
 * 11030 plus 27 gives 11057, and this begins at 11058. Default 11738 plus 27 leads to 11766.
 */
internal val Res.string.stats_top_albums: StringResource by lazy {
      StringResource("string:stats_top_albums", "stats_top_albums", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 11058, 48),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 11766, 48)
      ))
    }

/**
 * 11058 plus 48 ends at 11106, and this begins at 11107. Equal sizes of 56.
 */
internal val Res.string.stats_tours_per_year: StringResource by lazy {
      StringResource("string:stats_tours_per_year", "stats_tours_per_year", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 11107, 56),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 11815, 56)
      ))
    }

/**
 * 11107 plus 56 gives 11163, and this begins at 11164. English is longer, 35 against 31.
 */
internal val Res.string.stats_up_to: StringResource by lazy {
      StringResource("string:stats_up_to", "stats_up_to", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 11164, 35),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 11872, 31)
      ))
    }

/**
 * 11164 plus 35 ends at 11199, and this starts at 11200; default 11872 plus 31 leads to 11904.
 */
internal val Res.string.stats_weekdays: StringResource by lazy {
      StringResource("string:stats_weekdays", "stats_weekdays", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 11200, 42),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 11904, 42)
      ))
    }

/**
 * 11200 plus 42 gives 11242, and this begins at 11243. Default 11904 plus 42 gives 11947.
 */
internal val Res.string.stats_words: StringResource by lazy {
      StringResource("string:stats_words", "stats_words", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 11243, 27),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 11947, 31)
      ))
    }

/**
 * Last module item in this file: 11243 plus 27 ends at 11270, and this begins at 11271 and runs 82
 * bytes to 11353.
 */
internal val Res.string.stats_writing_per_year: StringResource by lazy {
      StringResource("string:stats_writing_per_year", "stats_writing_per_year", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 11271, 82),
        ResourceItem(setOf(), "${MD}values/strings_module.commonMain.cvr", 11979, 86)
      ))
    }

/**
 * Returns to strings_album directly after space_shared: 12354 plus 28 ends at 12382, and this
 * begins at 12383.
 */
internal val Res.string.status_error: StringResource by lazy {
      StringResource("string:status_error", "status_error", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 12383, 28),
        ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 13383, 28)
      ))
    }

/**
 * Lies in a different strings_album region, English at 16183 and default at 17431, away from the
 * 12383 to 12843 span of its status neighbours. English is longer, 38 against 34.
 */
internal val Res.string.status_loading: StringResource by lazy {
      StringResource("string:status_loading", "status_loading", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 16183, 38),
        ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 17431, 34)
      ))
    }

/**
 * status_error covers 12383 plus 28, ending at 12411, and this begins at 12412. Default 13383 plus
 * 28 leads to 13412.
 */
internal val Res.string.status_preview_failed: StringResource by lazy {
      StringResource("string:status_preview_failed", "status_preview_failed", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 12412, 49),
        ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 13412, 61)
      ))
    }

/**
 * 12412 plus 49 gives 12461, and this begins at 12462. It is 64 default bytes against 48 English.
 */
internal val Res.string.status_rename_failed: StringResource by lazy {
      StringResource("string:status_rename_failed", "status_rename_failed", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 12462, 48),
        ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 13474, 64)
      ))
    }

/**
 * 12462 plus 48 ends at 12510, and this begins at 12511; default 13474 plus 64 gives 13539.
 */
internal val Res.string.status_renamed: StringResource by lazy {
      StringResource("string:status_renamed", "status_renamed", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 12511, 38),
        ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 13539, 42)
      ))
    }

/**
 * 12511 plus 38 gives 12549, and this starts at 12550. Default 13539 plus 42 leads to 13582.
 */
internal val Res.string.status_renaming: StringResource by lazy {
      StringResource("string:status_renaming", "status_renaming", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 12550, 39),
        ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 13582, 43)
      ))
    }

/**
 * 12550 plus 39 ends at 12589, and this begins at 12590; default 13582 plus 43 gives 13626.
 */
internal val Res.string.status_reset_done: StringResource by lazy {
      StringResource("string:status_reset_done", "status_reset_done", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 12590, 53),
        ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 13626, 65)
      ))
    }

/**
 * 12590 plus 53 gives 12643, and this begins at 12644. Default 13626 plus 65 leads to 13692.
 */
internal val Res.string.status_resetting: StringResource by lazy {
      StringResource("string:status_resetting", "status_resetting", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 12644, 52),
        ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 13692, 64)
      ))
    }

/**
 * 12644 plus 52 ends at 12696, and this begins at 12697; default 13692 plus 64 gives 13757.
 */
internal val Res.string.status_save_error: StringResource by lazy {
      StringResource("string:status_save_error", "status_save_error", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 12697, 49),
        ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 13757, 53)
      ))
    }

/**
 * Does not follow status_save_error directly: that entry ends at 12697 plus 49, which is 12746,
 * while this one begins at 12811. Its default entry likewise begins at 13883, not at 13757 plus
 * 53, which is 13810.
 */
internal val Res.string.status_saved: StringResource by lazy {
      StringResource("string:status_saved", "status_saved", setOf(
        ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 12811, 32),
        ResourceItem(setOf(), "${MD}values/strings_album.commonMain.cvr", 13883, 40)
      ))
    }

/**
 * The InternalResourceApi opt-in annotation means a caller must opt in to use this function. It
 * fills the given map with one entry per property in this file, 107 in all, keyed by the same bare
 * key passed as each StringResource's second argument. Reading each property runs its lazy
 * initializer if it has not run yet. MutableMap.put replaces on an existing key, so a key already
 * present from elsewhere ends up holding the value from here.
 */
@InternalResourceApi
internal fun _collectCommonMainString5Resources(map: MutableMap<String, StringResource>) {
  // Keys are written as literals rather than read back from the StringResource, so renaming a key
  // means changing both the declaration and this line to keep lookup by key and direct property
  // access in agreement.
  map.put("setup_http_warning", Res.string.setup_http_warning)
  map.put("setup_label_password", Res.string.setup_label_password)
  map.put("setup_label_server", Res.string.setup_label_server)
  map.put("setup_label_user", Res.string.setup_label_user)
  map.put("setup_sign_in", Res.string.setup_sign_in)
  map.put("share_action", Res.string.share_action)
  map.put("share_active_links", Res.string.share_active_links)
  map.put("share_chooser_title", Res.string.share_chooser_title)
  map.put("share_close", Res.string.share_close)
  map.put("share_copy", Res.string.share_copy)
  map.put("share_copy_link", Res.string.share_copy_link)
  map.put("share_create", Res.string.share_create)
  map.put("share_creating", Res.string.share_creating)
  map.put("share_empty", Res.string.share_empty)
  map.put("share_err_no_app", Res.string.share_err_no_app)
  map.put("share_err_not_possible_x", Res.string.share_err_not_possible_x)
  map.put("share_err_original", Res.string.share_err_original)
  map.put("share_err_original_x", Res.string.share_err_original_x)
  map.put("share_expiry_1", Res.string.share_expiry_1)
  map.put("share_expiry_30", Res.string.share_expiry_30)
  map.put("share_expiry_365", Res.string.share_expiry_365)
  map.put("share_expiry_7", Res.string.share_expiry_7)
  map.put("share_expiry_pick", Res.string.share_expiry_pick)
  map.put("share_expiry_unlimited", Res.string.share_expiry_unlimited)
  map.put("share_forbidden", Res.string.share_forbidden)
  map.put("share_fresh_hint", Res.string.share_fresh_hint)
  map.put("share_fresh_title", Res.string.share_fresh_title)
  map.put("share_intro_album", Res.string.share_intro_album)
  map.put("share_intro_photo", Res.string.share_intro_photo)
  map.put("share_link_chooser_title", Res.string.share_link_chooser_title)
  map.put("share_link_copied", Res.string.share_link_copied)
  map.put("share_link_label", Res.string.share_link_label)
  map.put("share_mail_intro_album", Res.string.share_mail_intro_album)
  map.put("share_mail_intro_photo", Res.string.share_mail_intro_photo)
  map.put("share_mail_message", Res.string.share_mail_message)
  map.put("share_mail_message_hint", Res.string.share_mail_message_hint)
  map.put("share_mail_name", Res.string.share_mail_name)
  map.put("share_mail_pill", Res.string.share_mail_pill)
  map.put("share_mail_send", Res.string.share_mail_send)
  map.put("share_mail_sending", Res.string.share_mail_sending)
  map.put("share_mail_sent", Res.string.share_mail_sent)
  map.put("share_mail_title", Res.string.share_mail_title)
  map.put("share_mail_to", Res.string.share_mail_to)
  map.put("share_mail_to_hint", Res.string.share_mail_to_hint)
  map.put("share_multi_chooser_title", Res.string.share_multi_chooser_title)
  map.put("share_multi_too_many", Res.string.share_multi_too_many)
  map.put("share_new_link", Res.string.share_new_link)
  map.put("share_no_sheet", Res.string.share_no_sheet)
  map.put("share_revoke", Res.string.share_revoke)
  map.put("share_revoke_body", Res.string.share_revoke_body)
  map.put("share_revoke_link", Res.string.share_revoke_link)
  map.put("share_revoke_title", Res.string.share_revoke_title)
  map.put("share_revoked_toast", Res.string.share_revoked_toast)
  map.put("share_row_created", Res.string.share_row_created)
  map.put("share_row_expired", Res.string.share_row_expired)
  map.put("share_row_expires", Res.string.share_row_expires)
  map.put("share_row_last_seen", Res.string.share_row_last_seen)
  map.put("share_row_never", Res.string.share_row_never)
  map.put("share_share", Res.string.share_share)
  map.put("share_title", Res.string.share_title)
  map.put("share_title_album", Res.string.share_title_album)
  map.put("share_title_photo", Res.string.share_title_photo)
  // Entries go in as declared, in key order. A hash map ignores that order, while an
  // insertion-ordered map passed in keeps it.
  map.put("space_personal", Res.string.space_personal)
  map.put("space_shared", Res.string.space_shared)
  map.put("stats_albums_with_text", Res.string.stats_albums_with_text)
  map.put("stats_cameras", Res.string.stats_cameras)
  map.put("stats_close", Res.string.stats_close)
  map.put("stats_diary_score", Res.string.stats_diary_score)
  map.put("stats_diary_texts", Res.string.stats_diary_texts)
  map.put("stats_err_scan_long", Res.string.stats_err_scan_long)
  map.put("stats_filesize_per_year", Res.string.stats_filesize_per_year)
  map.put("stats_gps_per_year", Res.string.stats_gps_per_year)
  map.put("stats_hours", Res.string.stats_hours)
  map.put("stats_loading", Res.string.stats_loading)
  map.put("stats_month_year", Res.string.stats_month_year)
  map.put("stats_no_data", Res.string.stats_no_data)
  map.put("stats_per_month", Res.string.stats_per_month)
  map.put("stats_per_year", Res.string.stats_per_year)
  map.put("stats_period", Res.string.stats_period)
  map.put("stats_photos", Res.string.stats_photos)
  map.put("stats_scanning", Res.string.stats_scanning)
  map.put("stats_seasons", Res.string.stats_seasons)
  map.put("stats_storage", Res.string.stats_storage)
  map.put("stats_storage_per_year", Res.string.stats_storage_per_year)
  map.put("stats_style_default", Res.string.stats_style_default)
  map.put("stats_style_heading", Res.string.stats_style_heading)
  map.put("stats_style_info", Res.string.stats_style_info)
  map.put("stats_style_note", Res.string.stats_style_note)
  map.put("stats_style_quote", Res.string.stats_style_quote)
  map.put("stats_text_styles", Res.string.stats_text_styles)
  map.put("stats_texts", Res.string.stats_texts)
  map.put("stats_top_albums", Res.string.stats_top_albums)
  map.put("stats_tours_per_year", Res.string.stats_tours_per_year)
  map.put("stats_up_to", Res.string.stats_up_to)
  map.put("stats_weekdays", Res.string.stats_weekdays)
  map.put("stats_words", Res.string.stats_words)
  map.put("stats_writing_per_year", Res.string.stats_writing_per_year)
  // The map does not record which .cvr file an entry reads: status_error and status_loading are
  // next to each other here, though their English bytes start at 12383 and 16183.
  map.put("status_error", Res.string.status_error)
  map.put("status_loading", Res.string.status_loading)
  map.put("status_preview_failed", Res.string.status_preview_failed)
  map.put("status_rename_failed", Res.string.status_rename_failed)
  map.put("status_renamed", Res.string.status_renamed)
  map.put("status_renaming", Res.string.status_renaming)
  map.put("status_reset_done", Res.string.status_reset_done)
  map.put("status_resetting", Res.string.status_resetting)
  map.put("status_save_error", Res.string.status_save_error)
  map.put("status_saved", Res.string.status_saved)
}
