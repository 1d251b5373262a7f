/*
 * Each string key in this set is mapped to a StringResource that points at two byte ranges: one in
 * a values-en file and one in a default values file. Three files are referenced: strings_album,
 * strings_core and strings_module, all ending in .commonMain.cvr. The String2_commonMain object
 * holds 106 lazily built StringResource values. The collector function copies all 106 into a
 * caller-supplied map by key. The Res.string extension properties read the same lazy values, so
 * every path shares one instance per key. At runtime the resource library picks the item whose
 * qualifiers match the current environment and reads only that range.
 */
package de.mivano.mpd.shared.res

import kotlin.collections.emptySet
import kotlin.collections.setOf
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * The opt-in lets the object call the ResourceItem and LanguageQualifier constructors, which the
 * library marks as experimental or internal API, without each property repeating the annotation.
 */
@OptIn(org.jetbrains.compose.resources.ExperimentalResourceApi::class, org.jetbrains.compose.resources.InternalResourceApi::class)
internal object String2_commonMain {
    /**
     * This prefix is prepended to every item path. For example, it expands to
     * composeResources/de.mivano.mpd.shared.res/values-en/strings_album.commonMain.cvr. Changing
     * it moves the lookup root for all 212 items at once.
     */
    private const val MD = "composeResources/de.mivano.mpd.shared.res/"

    /**
     * The English item covers offsets 6855 to 6881 of the values-en album file. The default covers
     * 7395 to 7429, which is 8 bytes longer. The library chooses the en item only when the
     * language qualifier matches; otherwise it falls back to the item with the empty qualifier
     * set.
     */
    val exif_rename: StringResource by lazy {
        // ResourceItem takes qualifiers, a path, an offset and a size. The two items differ in
        // their qualifier sets, so setOf keeps both instead of collapsing them.
        StringResource(
            id = "string:exif_rename", key = "exif_rename",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 6855L, 27L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 7395L, 35L)),
        )
    }

    /**
     * Both variants are 39 bytes. The English range starts at 6883, just after the range
     * exif_rename ends at 6881, so editing one file range can shift the offsets recorded for its
     * neighbours.
     */
    val exif_resolution: StringResource by lazy {
        StringResource(
            id = "string:exif_resolution", key = "exif_resolution",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 6883L, 39L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 7431L, 39L)),
        )
    }

    /**
     * The English range is 6978 to 7004 and the default range is 7534 to 7560. Both variants are
     * the same 27-byte size.
     */
    val exif_search: StringResource by lazy {
        StringResource(
            id = "string:exif_search", key = "exif_search",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 6978L, 27L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 7534L, 27L)),
        )
    }

    /**
     * Offsets do not follow declaration order. This entry's English range, 6923 to 6976, lies
     * before exif_search's 6978, so an entry's position cannot be inferred from the property above
     * it.
     */
    val exif_search_failed: StringResource by lazy {
        StringResource(
            id = "string:exif_search_failed", key = "exif_search_failed",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 6923L, 54L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 7471L, 62L)),
        )
    }

    /**
     * The English variant spans 6007 plus 999, that is 7006 to 7037. The default spans 7562 to
     * 7597 and is 4 bytes longer.
     */
    val exif_shutter: StringResource by lazy {
        StringResource(
            id = "string:exif_shutter", key = "exif_shutter",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 7006L, 32L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 7562L, 36L)),
        )
    }

    /**
     * The English range is 7071 to 7095. It sits after exif_time_value's range of 7039 to 7069,
     * again out of declaration order.
     */
    val exif_time: StringResource by lazy {
        StringResource(
            id = "string:exif_time", key = "exif_time",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 7071L, 25L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 7635L, 29L)),
        )
    }

    /**
     * The English range 7039 to 7069 comes just after exif_shutter's 7037 end. The default range
     * 7599 to 7633 likewise follows exif_shutter's 7597.
     */
    val exif_time_value: StringResource by lazy {
        StringResource(
            id = "string:exif_time_value", key = "exif_time_value",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 7039L, 31L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 7599L, 35L)),
        )
    }

    /**
     * The English range is 7097 to 7130 and the default range is 7665 to 7698, both 34 bytes.
     */
    val exif_where: StringResource by lazy {
        StringResource(
            id = "string:exif_where", key = "exif_where",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 7097L, 34L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 7665L, 34L)),
        )
    }

    /**
     * The default variant is 43 bytes and the English one 31, a 12-byte difference. The two files
     * therefore hold different content for this key.
     */
    val fab_add: StringResource by lazy {
        StringResource(
            id = "string:fab_add", key = "fab_add",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 7132L, 31L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 7700L, 43L)),
        )
    }

    /**
     * The English range is 7164 to 7188 and the default range is 7744 to 7768. These are equal
     * 25-byte variants.
     */
    val fab_audio: StringResource by lazy {
        StringResource(
            id = "string:fab_audio", key = "fab_audio",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 7164L, 25L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 7744L, 25L)),
        )
    }

    /**
     * The English range is 7190 to 7221 and the default range is 7770 to 7801.
     */
    val fab_document: StringResource by lazy {
        StringResource(
            id = "string:fab_document", key = "fab_document",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 7190L, 32L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 7770L, 32L)),
        )
    }

    /**
     * The English variant is 24 bytes, from 7223 to 7246. The default is 32 bytes, from 7803 to
     * 7834.
     */
    val fab_edit: StringResource by lazy {
        StringResource(
            id = "string:fab_edit", key = "fab_edit",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 7223L, 24L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 7803L, 32L)),
        )
    }

    /**
     * The English range is 7248 to 7275 and the default range is 7836 to 7863, both 28 bytes.
     */
    val fab_link: StringResource by lazy {
        StringResource(
            id = "string:fab_link", key = "fab_link",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 7248L, 28L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 7836L, 28L)),
        )
    }

    /**
     * At 19 bytes in English and 23 in the default file, this is the smallest pair in the object.
     * The English range is 7277 to 7295.
     */
    val fab_map: StringResource by lazy {
        StringResource(
            id = "string:fab_map", key = "fab_map",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 7277L, 19L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 7865L, 23L)),
        )
    }

    /**
     * Both variants are 49 bytes. The English range is 7297 to 7345 and the default range is 7889
     * to 7937.
     */
    val fab_mixed: StringResource by lazy {
        StringResource(
            id = "string:fab_mixed", key = "fab_mixed",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 7297L, 49L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 7889L, 49L)),
        )
    }

    /**
     * The English variant is 4 bytes longer than the default: 37 bytes against 33. The English
     * range is 7347 to 7383.
     */
    val fab_photo: StringResource by lazy {
        StringResource(
            id = "string:fab_photo", key = "fab_photo",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 7347L, 37L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 7939L, 33L)),
        )
    }

    /**
     * The English range is 7385 to 7417 and the default range is 7973 to 8005.
     */
    val fab_separator: StringResource by lazy {
        StringResource(
            id = "string:fab_separator", key = "fab_separator",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 7385L, 33L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 7973L, 33L)),
        )
    }

    /**
     * The English range is 7419 to 7442 and the default range is 8007 to 8030.
     */
    val fab_text: StringResource by lazy {
        StringResource(
            id = "string:fab_text", key = "fab_text",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 7419L, 24L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 8007L, 24L)),
        )
    }

    /**
     * The English range is 7444 to 7475 and the default range is 8032 to 8063.
     */
    val fab_tour: StringResource by lazy {
        StringResource(
            id = "string:fab_tour", key = "fab_tour",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 7444L, 32L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 8032L, 32L)),
        )
    }

    /**
     * The English range is 7477 to 7518 and the default range is 8065 to 8110, 4 bytes longer.
     */
    val folder_audio_title: StringResource by lazy {
        StringResource(
            id = "string:folder_audio_title", key = "folder_audio_title",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 7477L, 42L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 8065L, 46L)),
        )
    }

    /**
     * The English range is 7520 to 7568 and the default range is 8112 to 8164.
     */
    val folder_document_title: StringResource by lazy {
        StringResource(
            id = "string:folder_document_title", key = "folder_document_title",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 7520L, 49L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 8112L, 53L)),
        )
    }

    /**
     * Both variants are 116 bytes. The English range is 7570 to 7685 and the default range is 8166
     * to 8281.
     */
    val folder_empty: StringResource by lazy {
        StringResource(
            id = "string:folder_empty", key = "folder_empty",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 7570L, 116L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 8166L, 116L)),
        )
    }

    /**
     * These offsets, 16045 in English and 17273 in the default file, are far past the neighbouring
     * album entries. The entry is read from a later block of the same album files.
     */
    val folder_no_files: StringResource by lazy {
        StringResource(
            id = "string:folder_no_files", key = "folder_no_files",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 16045L, 55L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 17273L, 63L)),
        )
    }

    /**
     * This is the first entry backed by strings_core. Its 197-byte English and 217-byte default
     * variants are the largest in this object. The English range is 5601 to 5797.
     */
    val folders_intro: StringResource by lazy {
        StringResource(
            id = "string:folders_intro", key = "folders_intro",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 5601L, 197L), ResourceItem(emptySet(), "${MD}values/strings_core.commonMain.cvr", 6057L, 217L)),
        )
    }

    /**
     * The English variant, from 5799 to 5897, is 99 bytes and the default is 95. Here English is
     * the longer one.
     */
    val folders_need_permission: StringResource by lazy {
        StringResource(
            id = "string:folders_need_permission", key = "folders_need_permission",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 5799L, 99L), ResourceItem(emptySet(), "${MD}values/strings_core.commonMain.cvr", 6275L, 95L)),
        )
    }

    /**
     * The English range is 5899 to 5959 and the default range is 6371 to 6431, both 61 bytes.
     */
    val folders_title: StringResource by lazy {
        StringResource(
            id = "string:folders_title", key = "folders_title",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 5899L, 61L), ResourceItem(emptySet(), "${MD}values/strings_core.commonMain.cvr", 6371L, 61L)),
        )
    }

    /**
     * Back in the album files: the English range is 7687 to 7749. It directly follows
     * folder_empty's range ending at 7685.
     */
    val gpx_load_failed: StringResource by lazy {
        StringResource(
            id = "string:gpx_load_failed", key = "gpx_load_failed",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 7687L, 63L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 8283L, 75L)),
        )
    }

    /**
     * The English range is 7751 to 7807 and the default range is 8359 to 8419.
     */
    val gpx_no_points: StringResource by lazy {
        StringResource(
            id = "string:gpx_no_points", key = "gpx_no_points",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 7751L, 57L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 8359L, 61L)),
        )
    }

    /**
     * The English range is 5961 to 5987 and the default range is 6433 to 6459 in the core files.
     */
    val header_menu: StringResource by lazy {
        StringResource(
            id = "string:header_menu", key = "header_menu",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 5961L, 27L), ResourceItem(emptySet(), "${MD}values/strings_core.commonMain.cvr", 6433L, 27L)),
        )
    }

    /**
     * The English range is 6038 to 6091. It sits after the shorter header_search_hint_short range
     * of 5989 to 6036.
     */
    val header_search_hint: StringResource by lazy {
        StringResource(
            id = "string:header_search_hint", key = "header_search_hint",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 6038L, 54L), ResourceItem(emptySet(), "${MD}values/strings_core.commonMain.cvr", 6510L, 58L)),
        )
    }

    /**
     * The English range is 5989 to 6036 and the default range is 6461 to 6508, both 48 bytes.
     */
    val header_search_hint_short: StringResource by lazy {
        StringResource(
            id = "string:header_search_hint_short", key = "header_search_hint_short",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 5989L, 48L), ResourceItem(emptySet(), "${MD}values/strings_core.commonMain.cvr", 6461L, 48L)),
        )
    }

    /**
     * The English range is 6093 to 6127 and the default range is 6569 to 6603.
     */
    val header_sign_out: StringResource by lazy {
        StringResource(
            id = "string:header_sign_out", key = "header_sign_out",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 6093L, 35L), ResourceItem(emptySet(), "${MD}values/strings_core.commonMain.cvr", 6569L, 35L)),
        )
    }

    /**
     * The English variant is 149 bytes, from 6129 to 6277. The default is 153 bytes, from 6605 to
     * 6757.
     */
    val incoming_hint: StringResource by lazy {
        StringResource(
            id = "string:incoming_hint", key = "incoming_hint",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 6129L, 149L), ResourceItem(emptySet(), "${MD}values/strings_core.commonMain.cvr", 6605L, 153L)),
        )
    }

    /**
     * The English range is 6279 to 6323 and the default range is 6759 to 6807.
     */
    val incoming_more: StringResource by lazy {
        StringResource(
            id = "string:incoming_more", key = "incoming_more",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 6279L, 45L), ResourceItem(emptySet(), "${MD}values/strings_core.commonMain.cvr", 6759L, 49L)),
        )
    }

    /**
     * The English range is 6325 to 6353 and the default range is 6809 to 6841.
     */
    val incoming_save: StringResource by lazy {
        StringResource(
            id = "string:incoming_save", key = "incoming_save",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 6325L, 29L), ResourceItem(emptySet(), "${MD}values/strings_core.commonMain.cvr", 6809L, 33L)),
        )
    }

    /**
     * The English variant is 53 bytes and the default 61. Their ranges are 6355 to 6407 and 6843
     * to 6903.
     */
    val incoming_transferring: StringResource by lazy {
        StringResource(
            id = "string:incoming_transferring", key = "incoming_transferring",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 6355L, 53L), ResourceItem(emptySet(), "${MD}values/strings_core.commonMain.cvr", 6843L, 61L)),
        )
    }

    /**
     * The English range is 6409 to 6437 and the default range is 6905 to 6937.
     */
    val incoming_view: StringResource by lazy {
        StringResource(
            id = "string:incoming_view", key = "incoming_view",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 6409L, 29L), ResourceItem(emptySet(), "${MD}values/strings_core.commonMain.cvr", 6905L, 33L)),
        )
    }

    /**
     * The English range is 7809 to 7842 in the album file. It follows gpx_no_points, which ends at
     * 7807.
     */
    val lb_back_to: StringResource by lazy {
        StringResource(
            id = "string:lb_back_to", key = "lb_back_to",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 7809L, 34L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 8421L, 38L)),
        )
    }

    /**
     * The English range is 7844 to 7903 and the default range is 8460 to 8531, 12 bytes longer.
     */
    val lb_decode_failed: StringResource by lazy {
        StringResource(
            id = "string:lb_decode_failed", key = "lb_decode_failed",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 7844L, 60L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 8460L, 72L)),
        )
    }

    /**
     * The English range is 7943 to 7973. It comes after lb_downloaded's 7905 to 7941 even though
     * this key is declared first.
     */
    val lb_download: StringResource by lazy {
        StringResource(
            id = "string:lb_download", key = "lb_download",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 7943L, 31L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 8579L, 39L)),
        )
    }

    /**
     * The English range is 7905 to 7941 and the default range is 8533 to 8577.
     */
    val lb_downloaded: StringResource by lazy {
        StringResource(
            id = "string:lb_downloaded", key = "lb_downloaded",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 7905L, 37L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 8533L, 45L)),
        )
    }

    /**
     * The English range is 7975 to 8005 and the default range is 8619 to 8653.
     */
    val lb_edit: StringResource by lazy {
        StringResource(
            id = "string:lb_edit", key = "lb_edit",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 7975L, 31L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 8619L, 35L)),
        )
    }

    /**
     * English is longer here, at 79 bytes against 71. The ranges are 8007 to 8085 and 8655 to
     * 8725.
     */
    val lb_fate_default: StringResource by lazy {
        StringResource(
            id = "string:lb_fate_default", key = "lb_fate_default",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 8007L, 79L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 8655L, 71L)),
        )
    }

    /**
     * The English range is 8087 to 8251 (165 bytes) and the default range is 8727 to 8915 (189
     * bytes).
     */
    val lb_fate_local: StringResource by lazy {
        StringResource(
            id = "string:lb_fate_local", key = "lb_fate_local",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 8087L, 165L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 8727L, 189L)),
        )
    }

    /**
     * The English range is 8253 to 8361 and the default range is 8917 to 9037.
     */
    val lb_fate_norecycle: StringResource by lazy {
        StringResource(
            id = "string:lb_fate_norecycle", key = "lb_fate_norecycle",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 8253L, 109L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 8917L, 121L)),
        )
    }

    /**
     * The English range is 8363 to 8472 and the default range is 9039 to 9160.
     */
    val lb_fate_pc: StringResource by lazy {
        StringResource(
            id = "string:lb_fate_pc", key = "lb_fate_pc",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 8363L, 110L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 9039L, 122L)),
        )
    }

    /**
     * The English range is 8474 to 8584 and the default range is 9162 to 9284.
     */
    val lb_fate_recycle: StringResource by lazy {
        StringResource(
            id = "string:lb_fate_recycle", key = "lb_fate_recycle",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 8474L, 111L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 9162L, 123L)),
        )
    }

    /**
     * The English variant, at 42 bytes, is 8 bytes longer than the 34-byte default. The English
     * range is 8586 to 8627.
     */
    val lb_fav_add: StringResource by lazy {
        StringResource(
            id = "string:lb_fav_add", key = "lb_fav_add",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 8586L, 42L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 9286L, 34L)),
        )
    }

    /**
     * The English range is 8629 to 8677 and the default range is 9321 to 9373.
     */
    val lb_fav_remove: StringResource by lazy {
        StringResource(
            id = "string:lb_fav_remove", key = "lb_fav_remove",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 8629L, 49L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 9321L, 53L)),
        )
    }

    /**
     * The English range is 8679 to 8736 and the default range is 9375 to 9440.
     */
    val lb_load_failed: StringResource by lazy {
        StringResource(
            id = "string:lb_load_failed", key = "lb_load_failed",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 8679L, 58L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 9375L, 66L)),
        )
    }

    /**
     * The English range is 8738 to 8803 and the default range is 9442 to 9515.
     */
    val lb_original_failed: StringResource by lazy {
        StringResource(
            id = "string:lb_original_failed", key = "lb_original_failed",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 8738L, 66L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 9442L, 74L)),
        )
    }

    /**
     * The English variant, at 55 bytes, is longer than the 51-byte default. The ranges are 8805 to
     * 8859 and 9517 to 9567.
     */
    val lb_original_loading: StringResource by lazy {
        StringResource(
            id = "string:lb_original_loading", key = "lb_original_loading",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 8805L, 55L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 9517L, 51L)),
        )
    }

    /**
     * The English range is 9183 to 9206. It lies after every other lb_share entry's English range
     * in the file.
     */
    val lb_share: StringResource by lazy {
        StringResource(
            id = "string:lb_share", key = "lb_share",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 9183L, 24L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 9903L, 32L)),
        )
    }

    /**
     * The English range is 8960 to 9004, placed just after lb_share_link_hint's range of 8861 to
     * 8958.
     */
    val lb_share_link: StringResource by lazy {
        StringResource(
            id = "string:lb_share_link", key = "lb_share_link",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 8960L, 45L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 9672L, 53L)),
        )
    }

    /**
     * The English range is 8861 to 8958 (98 bytes) and the default range is 9569 to 9670 (102
     * bytes).
     */
    val lb_share_link_hint: StringResource by lazy {
        StringResource(
            id = "string:lb_share_link_hint", key = "lb_share_link_hint",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 8861L, 98L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 9569L, 102L)),
        )
    }

    /**
     * The English range is 9141 to 9181 and the default range is 9861 to 9901, both 41 bytes.
     */
    val lb_share_send: StringResource by lazy {
        StringResource(
            id = "string:lb_share_send", key = "lb_share_send",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 9141L, 41L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 9861L, 41L)),
        )
    }

    /**
     * Both variants are 134 bytes. The English range is 9006 to 9139 and the default range is 9726
     * to 9859.
     */
    val lb_share_send_hint: StringResource by lazy {
        StringResource(
            id = "string:lb_share_send_hint", key = "lb_share_send_hint",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 9006L, 134L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 9726L, 134L)),
        )
    }

    /**
     * Like folder_no_files, this entry lives in the later block. Its English range is 16101 to
     * 16138, just after that entry's 16045 to 16099.
     */
    val lb_share_title: StringResource by lazy {
        StringResource(
            id = "string:lb_share_title", key = "lb_share_title",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 16101L, 38L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 17337L, 38L)),
        )
    }

    /**
     * The English range is 9259 to 9286. It follows lb_trash_title's 9208 to 9257.
     */
    val lb_trash: StringResource by lazy {
        StringResource(
            id = "string:lb_trash", key = "lb_trash",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 9259L, 28L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 9987L, 28L)),
        )
    }

    /**
     * The English range is 9208 to 9257 and the default range is 9936 to 9985.
     */
    val lb_trash_title: StringResource by lazy {
        StringResource(
            id = "string:lb_trash_title", key = "lb_trash_title",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 9208L, 50L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 9936L, 50L)),
        )
    }

    /**
     * The English range is 9288 to 9322 and the default range is 10016 to 10058.
     */
    val link_edit_title: StringResource by lazy {
        StringResource(
            id = "string:link_edit_title", key = "link_edit_title",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 9288L, 35L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 10016L, 43L)),
        )
    }

    /**
     * The English range is 9324 to 9368 and the default range is 10060 to 10108.
     */
    val link_insert_title: StringResource by lazy {
        StringResource(
            id = "string:link_insert_title", key = "link_insert_title",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 9324L, 45L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 10060L, 49L)),
        )
    }

    /**
     * The English range is 9370 to 9418 and the default range is 10110 to 10162.
     */
    val link_note_placeholder: StringResource by lazy {
        StringResource(
            id = "string:link_note_placeholder", key = "link_note_placeholder",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 9370L, 49L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 10110L, 53L)),
        )
    }

    /**
     * The English range is 9420 to 9473 and the default range is 10164 to 10217, both 54 bytes.
     */
    val link_title_placeholder: StringResource by lazy {
        StringResource(
            id = "string:link_title_placeholder", key = "link_title_placeholder",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 9420L, 54L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 10164L, 54L)),
        )
    }

    /**
     * The English range is 9475 to 9518 and the default range is 10219 to 10262.
     */
    val link_url_placeholder: StringResource by lazy {
        StringResource(
            id = "string:link_url_placeholder", key = "link_url_placeholder",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 9475L, 44L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 10219L, 44L)),
        )
    }

    /**
     * The English variant is 32 bytes and the default 28, so English is longer. The English range
     * is 9520 to 9551.
     */
    val lock_private: StringResource by lazy {
        StringResource(
            id = "string:lock_private", key = "lock_private",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 9520L, 32L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 10264L, 28L)),
        )
    }

    /**
     * The English range is 9553 to 9579 and the default range is 10293 to 10327.
     */
    val lock_public: StringResource by lazy {
        StringResource(
            id = "string:lock_public", key = "lock_public",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 9553L, 27L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 10293L, 35L)),
        )
    }

    /**
     * This is the first entry backed by strings_module. Its offsets, 4921 and 5269, are counted
     * within the module files and have no relation to album or core offsets.
     */
    val map_fullscreen: StringResource by lazy {
        StringResource(
            id = "string:map_fullscreen", key = "map_fullscreen",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 4921L, 42L), ResourceItem(emptySet(), "${MD}values/strings_module.commonMain.cvr", 5269L, 46L)),
        )
    }

    /**
     * The English range 9581 to 9620 continues the album file straight after lock_public's 9579
     * end. The module-backed map_fullscreen takes no room in this file.
     */
    val map_insert_title: StringResource by lazy {
        StringResource(
            id = "string:map_insert_title", key = "map_insert_title",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 9581L, 40L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 10329L, 44L)),
        )
    }

    /**
     * The English range is 9622 to 9646 and the default range is 10374 to 10402.
     */
    val map_layer_map: StringResource by lazy {
        StringResource(
            id = "string:map_layer_map", key = "map_layer_map",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 9622L, 25L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 10374L, 29L)),
        )
    }

    /**
     * The English range is 9648 to 9681 and the default range is 10404 to 10437.
     */
    val map_layer_topo: StringResource by lazy {
        StringResource(
            id = "string:map_layer_topo", key = "map_layer_topo",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 9648L, 34L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 10404L, 34L)),
        )
    }

    /**
     * The English range is 9683 to 9727 and the default range is 10439 to 10487.
     */
    val map_not_found: StringResource by lazy {
        StringResource(
            id = "string:map_not_found", key = "map_not_found",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 9683L, 45L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 10439L, 49L)),
        )
    }

    /**
     * The English range is 9729 to 9785 and the default range is 10489 to 10545, both 57 bytes.
     */
    val map_pin_label_placeholder: StringResource by lazy {
        StringResource(
            id = "string:map_pin_label_placeholder", key = "map_pin_label_placeholder",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 9729L, 57L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 10489L, 57L)),
        )
    }

    /**
     * The English range is 9787 to 9824 and the default range is 10547 to 10588.
     */
    val map_remove_pin: StringResource by lazy {
        StringResource(
            id = "string:map_remove_pin", key = "map_remove_pin",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 9787L, 38L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 10547L, 42L)),
        )
    }

    /**
     * The English range is 9826 to 9875 and the default range is 10590 to 10639.
     */
    val map_search_placeholder: StringResource by lazy {
        StringResource(
            id = "string:map_search_placeholder", key = "map_search_placeholder",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 9826L, 50L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 10590L, 50L)),
        )
    }

    /**
     * The default variant is 59 bytes against 43 in English, a 16-byte gap. The default range is
     * 10641 to 10699.
     */
    val map_tap_to_move: StringResource by lazy {
        StringResource(
            id = "string:map_tap_to_move", key = "map_tap_to_move",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 9877L, 43L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 10641L, 59L)),
        )
    }

    /**
     * The English range is 9921 to 9977 and the default range is 10701 to 10761.
     */
    val map_title_placeholder: StringResource by lazy {
        StringResource(
            id = "string:map_title_placeholder", key = "map_title_placeholder",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 9921L, 57L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 10701L, 61L)),
        )
    }

    /**
     * This entry is also in the later album block. Its English range is 16140 to 16181, following
     * lb_share_title's 16138 end.
     */
    val media_add_to_album: StringResource by lazy {
        StringResource(
            id = "string:media_add_to_album", key = "media_add_to_album",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 16140L, 42L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 17376L, 54L)),
        )
    }

    /**
     * The English range is 9979 to 10080 (102 bytes) and the default range is 10763 to 10860 (98
     * bytes).
     */
    val media_all_in_album: StringResource by lazy {
        StringResource(
            id = "string:media_all_in_album", key = "media_all_in_album",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 9979L, 102L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 10763L, 98L)),
        )
    }

    /**
     * The English range is 10082 to 10108 and the default range is 10862 to 10888.
     */
    val media_pause: StringResource by lazy {
        StringResource(
            id = "string:media_pause", key = "media_pause",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 10082L, 27L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 10862L, 27L)),
        )
    }

    /**
     * The English range is 10168 to 10193. It sits after media_play_failed's 10110 to 10166.
     */
    val media_play: StringResource by lazy {
        StringResource(
            id = "string:media_play", key = "media_play",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 10168L, 26L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 10960L, 30L)),
        )
    }

    /**
     * The English range is 10110 to 10166 and the default range is 10890 to 10958.
     */
    val media_play_failed: StringResource by lazy {
        StringResource(
            id = "string:media_play_failed", key = "media_play_failed",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 10110L, 57L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 10890L, 69L)),
        )
    }

    /**
     * The English range is 10195 to 10241 and the default range is 10991 to 11041.
     */
    val media_title: StringResource by lazy {
        StringResource(
            id = "string:media_title", key = "media_title",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 10195L, 47L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 10991L, 51L)),
        )
    }

    /**
     * The English range is 4964 to 5014 in the module file. It follows map_fullscreen's 4921 to
     * 4962.
     */
    val memories_back_today: StringResource by lazy {
        StringResource(
            id = "string:memories_back_today", key = "memories_back_today",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 4964L, 51L), ResourceItem(emptySet(), "${MD}values/strings_module.commonMain.cvr", 5316L, 55L)),
        )
    }

    /**
     * The English range is 5016 to 5057. The default range, 5372 to 5425, is 12 bytes longer.
     */
    val memories_close: StringResource by lazy {
        StringResource(
            id = "string:memories_close", key = "memories_close",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 5016L, 42L), ResourceItem(emptySet(), "${MD}values/strings_module.commonMain.cvr", 5372L, 54L)),
        )
    }

    /**
     * The English range is 5059 to 5120 and the default range is 5427 to 5500.
     */
    val memories_empty: StringResource by lazy {
        StringResource(
            id = "string:memories_empty", key = "memories_empty",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 5059L, 62L), ResourceItem(emptySet(), "${MD}values/strings_module.commonMain.cvr", 5427L, 74L)),
        )
    }

    /**
     * Unlike its memories_ siblings, this entry reads from strings_core. Its English range is 6439
     * to 6525 and its default range is 6939 to 7037.
     */
    val memories_err_locked: StringResource by lazy {
        StringResource(
            id = "string:memories_err_locked", key = "memories_err_locked",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 6439L, 87L), ResourceItem(emptySet(), "${MD}values/strings_core.commonMain.cvr", 6939L, 99L)),
        )
    }

    /**
     * The English range is 5122 to 5172 and the default range is 5502 to 5560 in the module files.
     */
    val memories_footer: StringResource by lazy {
        StringResource(
            id = "string:memories_footer", key = "memories_footer",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 5122L, 51L), ResourceItem(emptySet(), "${MD}values/strings_module.commonMain.cvr", 5502L, 59L)),
        )
    }

    /**
     * This entry sits far into the module files, with an English range of 23465 to 23502 and a
     * default range of 24913 to 24954.
     */
    val memories_milestone: StringResource by lazy {
        StringResource(
            id = "string:memories_milestone", key = "memories_milestone",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 23465L, 38L), ResourceItem(emptySet(), "${MD}values/strings_module.commonMain.cvr", 24913L, 42L)),
        )
    }

    /**
     * The English range is 23504 to 23546 and the default range is 24956 to 25002.
     */
    val memories_photo_desc: StringResource by lazy {
        StringResource(
            id = "string:memories_photo_desc", key = "memories_photo_desc",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 23504L, 43L), ResourceItem(emptySet(), "${MD}values/strings_module.commonMain.cvr", 24956L, 47L)),
        )
    }

    /**
     * The English range is 5174 to 5204 and the default range is 5562 to 5592, both 31 bytes.
     */
    val memories_teaser_and: StringResource by lazy {
        StringResource(
            id = "string:memories_teaser_and", key = "memories_teaser_and",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 5174L, 31L), ResourceItem(emptySet(), "${MD}values/strings_module.commonMain.cvr", 5562L, 31L)),
        )
    }

    /**
     * The English range is 5206 to 5274 and the default range is 5594 to 5662.
     */
    val memories_teaser_multi: StringResource by lazy {
        StringResource(
            id = "string:memories_teaser_multi", key = "memories_teaser_multi",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 5206L, 69L), ResourceItem(emptySet(), "${MD}values/strings_module.commonMain.cvr", 5594L, 69L)),
        )
    }

    /**
     * The English range is 5276 to 5314 and the default range is 5664 to 5702.
     */
    val memories_theme_auto: StringResource by lazy {
        StringResource(
            id = "string:memories_theme_auto", key = "memories_theme_auto",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 5276L, 39L), ResourceItem(emptySet(), "${MD}values/strings_module.commonMain.cvr", 5664L, 39L)),
        )
    }

    /**
     * The English offset 5316 equals memories_back_today's default offset. They name different
     * files, values-en and values, so the ranges do not collide.
     */
    val memories_theme_creme: StringResource by lazy {
        StringResource(
            id = "string:memories_theme_creme", key = "memories_theme_creme",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 5316L, 44L), ResourceItem(emptySet(), "${MD}values/strings_module.commonMain.cvr", 5704L, 44L)),
        )
    }

    /**
     * The English range is 5361 to 5399 and the default range is 5749 to 5791.
     */
    val memories_theme_dark: StringResource by lazy {
        StringResource(
            id = "string:memories_theme_dark", key = "memories_theme_dark",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 5361L, 39L), ResourceItem(emptySet(), "${MD}values/strings_module.commonMain.cvr", 5749L, 43L)),
        )
    }

    /**
     * The English range is 5401 to 5449 and the default range is 5793 to 5841.
     */
    val memories_theme_nordic: StringResource by lazy {
        StringResource(
            id = "string:memories_theme_nordic", key = "memories_theme_nordic",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 5401L, 49L), ResourceItem(emptySet(), "${MD}values/strings_module.commonMain.cvr", 5793L, 49L)),
        )
    }

    /**
     * The English range is 5451 to 5494 and the default range is 5843 to 5886.
     */
    val memories_theme_sepia: StringResource by lazy {
        StringResource(
            id = "string:memories_theme_sepia", key = "memories_theme_sepia",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 5451L, 44L), ResourceItem(emptySet(), "${MD}values/strings_module.commonMain.cvr", 5843L, 44L)),
        )
    }

    /**
     * The English range is 5496 to 5540 and the default range is 5888 to 5932.
     */
    val memories_theme_sunset: StringResource by lazy {
        StringResource(
            id = "string:memories_theme_sunset", key = "memories_theme_sunset",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 5496L, 45L), ResourceItem(emptySet(), "${MD}values/strings_module.commonMain.cvr", 5888L, 45L)),
        )
    }

    /**
     * The English range is 5542 to 5579 and the default range is 5934 to 5975.
     */
    val memories_this_year: StringResource by lazy {
        StringResource(
            id = "string:memories_this_year", key = "memories_this_year",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 5542L, 38L), ResourceItem(emptySet(), "${MD}values/strings_module.commonMain.cvr", 5934L, 42L)),
        )
    }

    /**
     * The English range is 5581 to 5634 and the default range is 5977 to 6030, both 54 bytes.
     */
    val memories_title_day: StringResource by lazy {
        StringResource(
            id = "string:memories_title_day", key = "memories_title_day",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 5581L, 54L), ResourceItem(emptySet(), "${MD}values/strings_module.commonMain.cvr", 5977L, 54L)),
        )
    }

    /**
     * The English variant, at 48 bytes, is longer than the 44-byte default. The ranges are 5636 to
     * 5683 and 6032 to 6075.
     */
    val memories_title_today: StringResource by lazy {
        StringResource(
            id = "string:memories_title_today", key = "memories_title_today",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 5636L, 48L), ResourceItem(emptySet(), "${MD}values/strings_module.commonMain.cvr", 6032L, 44L)),
        )
    }

    /**
     * The English range is 23548 to 23602 (55 bytes) and the default range is 25004 to 25050 (47
     * bytes).
     */
    val memories_years_tour: StringResource by lazy {
        StringResource(
            id = "string:memories_years_tour", key = "memories_years_tour",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_module.commonMain.cvr", 23548L, 55L), ResourceItem(emptySet(), "${MD}values/strings_module.commonMain.cvr", 25004L, 47L)),
        )
    }

    /**
     * This entry is back in the core files. Its English range 6527 to 6566 directly follows
     * memories_err_locked's 6525 end.
     */
    val menu_connect: StringResource by lazy {
        StringResource(
            id = "string:menu_connect", key = "menu_connect",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 6527L, 40L), ResourceItem(emptySet(), "${MD}values/strings_core.commonMain.cvr", 7039L, 40L)),
        )
    }

    /**
     * The English range is 6568 to 6603 and the default range is 7080 to 7115.
     */
    val menu_contrib: StringResource by lazy {
        StringResource(
            id = "string:menu_contrib", key = "menu_contrib",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 6568L, 36L), ResourceItem(emptySet(), "${MD}values/strings_core.commonMain.cvr", 7080L, 36L)),
        )
    }

    /**
     * The English range is 10243 to 10286 in the album file, just after media_title's 10241 end.
     */
    val menu_delete_file: StringResource by lazy {
        StringResource(
            id = "string:menu_delete_file", key = "menu_delete_file",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_album.commonMain.cvr", 10243L, 44L), ResourceItem(emptySet(), "${MD}values/strings_album.commonMain.cvr", 11043L, 48L)),
        )
    }

    /**
     * The English range is 6605 to 6643 and the default range is 7117 to 7155. These are the
     * highest core offsets used in this object.
     */
    val menu_filter_all: StringResource by lazy {
        StringResource(
            id = "string:menu_filter_all", key = "menu_filter_all",
            items = setOf(ResourceItem(setOf(LanguageQualifier("en")), "${MD}values-en/strings_core.commonMain.cvr", 6605L, 39L), ResourceItem(emptySet(), "${MD}values/strings_core.commonMain.cvr", 7117L, 39L)),
        )
    }
}

/**
 * The function fills the given map with all 106 entries, keyed by the same strings used as each
 * resource's key. Reading each property forces its lazy initializer, so after one call every entry
 * in the object is built. MutableMap.put replaces any value already stored under a key, so a later
 * collector writing the same key would win. Callers must opt in to InternalResourceApi.
 */
@InternalResourceApi
internal fun _collectCommonMainString2Resources(map: MutableMap<String, StringResource>) {
    // If String2_commonMain has not been touched yet, this first read initializes the object
    // before the lazy value is built.
    map.put("exif_rename", String2_commonMain.exif_rename)
    map.put("exif_resolution", String2_commonMain.exif_resolution)
    map.put("exif_search", String2_commonMain.exif_search)
    map.put("exif_search_failed", String2_commonMain.exif_search_failed)
    map.put("exif_shutter", String2_commonMain.exif_shutter)
    map.put("exif_time", String2_commonMain.exif_time)
    map.put("exif_time_value", String2_commonMain.exif_time_value)
    map.put("exif_where", String2_commonMain.exif_where)
    map.put("fab_add", String2_commonMain.fab_add)
    map.put("fab_audio", String2_commonMain.fab_audio)
    map.put("fab_document", String2_commonMain.fab_document)
    map.put("fab_edit", String2_commonMain.fab_edit)
    map.put("fab_link", String2_commonMain.fab_link)
    map.put("fab_map", String2_commonMain.fab_map)
    map.put("fab_mixed", String2_commonMain.fab_mixed)
    map.put("fab_photo", String2_commonMain.fab_photo)
    map.put("fab_separator", String2_commonMain.fab_separator)
    map.put("fab_text", String2_commonMain.fab_text)
    map.put("fab_tour", String2_commonMain.fab_tour)
    map.put("folder_audio_title", String2_commonMain.folder_audio_title)
    map.put("folder_document_title", String2_commonMain.folder_document_title)
    map.put("folder_empty", String2_commonMain.folder_empty)
    // The map key must match the resource's key field exactly. A lookup by key goes through this
    // map, not through the property name.
    map.put("folder_no_files", String2_commonMain.folder_no_files)
    // From here the values come from strings_core, but the map does not record which file backs an
    // entry.
    map.put("folders_intro", String2_commonMain.folders_intro)
    map.put("folders_need_permission", String2_commonMain.folders_need_permission)
    map.put("folders_title", String2_commonMain.folders_title)
    map.put("gpx_load_failed", String2_commonMain.gpx_load_failed)
    map.put("gpx_no_points", String2_commonMain.gpx_no_points)
    map.put("header_menu", String2_commonMain.header_menu)
    map.put("header_search_hint", String2_commonMain.header_search_hint)
    map.put("header_search_hint_short", String2_commonMain.header_search_hint_short)
    map.put("header_sign_out", String2_commonMain.header_sign_out)
    map.put("incoming_hint", String2_commonMain.incoming_hint)
    map.put("incoming_more", String2_commonMain.incoming_more)
    map.put("incoming_save", String2_commonMain.incoming_save)
    map.put("incoming_transferring", String2_commonMain.incoming_transferring)
    map.put("incoming_view", String2_commonMain.incoming_view)
    map.put("lb_back_to", String2_commonMain.lb_back_to)
    map.put("lb_decode_failed", String2_commonMain.lb_decode_failed)
    map.put("lb_download", String2_commonMain.lb_download)
    map.put("lb_downloaded", String2_commonMain.lb_downloaded)
    map.put("lb_edit", String2_commonMain.lb_edit)
    map.put("lb_fate_default", String2_commonMain.lb_fate_default)
    map.put("lb_fate_local", String2_commonMain.lb_fate_local)
    map.put("lb_fate_norecycle", String2_commonMain.lb_fate_norecycle)
    map.put("lb_fate_pc", String2_commonMain.lb_fate_pc)
    map.put("lb_fate_recycle", String2_commonMain.lb_fate_recycle)
    map.put("lb_fav_add", String2_commonMain.lb_fav_add)
    map.put("lb_fav_remove", String2_commonMain.lb_fav_remove)
    map.put("lb_load_failed", String2_commonMain.lb_load_failed)
    map.put("lb_original_failed", String2_commonMain.lb_original_failed)
    map.put("lb_original_loading", String2_commonMain.lb_original_loading)
    map.put("lb_share", String2_commonMain.lb_share)
    map.put("lb_share_link", String2_commonMain.lb_share_link)
    map.put("lb_share_link_hint", String2_commonMain.lb_share_link_hint)
    map.put("lb_share_send", String2_commonMain.lb_share_send)
    map.put("lb_share_send_hint", String2_commonMain.lb_share_send_hint)
    map.put("lb_share_title", String2_commonMain.lb_share_title)
    map.put("lb_trash", String2_commonMain.lb_trash)
    map.put("lb_trash_title", String2_commonMain.lb_trash_title)
    map.put("link_edit_title", String2_commonMain.link_edit_title)
    map.put("link_insert_title", String2_commonMain.link_insert_title)
    map.put("link_note_placeholder", String2_commonMain.link_note_placeholder)
    map.put("link_title_placeholder", String2_commonMain.link_title_placeholder)
    map.put("link_url_placeholder", String2_commonMain.link_url_placeholder)
    map.put("lock_private", String2_commonMain.lock_private)
    map.put("lock_public", String2_commonMain.lock_public)
    // This is the first module-backed entry added. Mixing files within one map is fine because
    // each StringResource carries its own paths.
    map.put("map_fullscreen", String2_commonMain.map_fullscreen)
    map.put("map_insert_title", String2_commonMain.map_insert_title)
    map.put("map_layer_map", String2_commonMain.map_layer_map)
    map.put("map_layer_topo", String2_commonMain.map_layer_topo)
    map.put("map_not_found", String2_commonMain.map_not_found)
    map.put("map_pin_label_placeholder", String2_commonMain.map_pin_label_placeholder)
    map.put("map_remove_pin", String2_commonMain.map_remove_pin)
    map.put("map_search_placeholder", String2_commonMain.map_search_placeholder)
    map.put("map_tap_to_move", String2_commonMain.map_tap_to_move)
    map.put("map_title_placeholder", String2_commonMain.map_title_placeholder)
    map.put("media_add_to_album", String2_commonMain.media_add_to_album)
    map.put("media_all_in_album", String2_commonMain.media_all_in_album)
    map.put("media_pause", String2_commonMain.media_pause)
    map.put("media_play", String2_commonMain.media_play)
    map.put("media_play_failed", String2_commonMain.media_play_failed)
    map.put("media_title", String2_commonMain.media_title)
    map.put("memories_back_today", String2_commonMain.memories_back_today)
    map.put("memories_close", String2_commonMain.memories_close)
    map.put("memories_empty", String2_commonMain.memories_empty)
    // This entry stays under its memories_ key even though its bytes live in the core files.
    map.put("memories_err_locked", String2_commonMain.memories_err_locked)
    map.put("memories_footer", String2_commonMain.memories_footer)
    map.put("memories_milestone", String2_commonMain.memories_milestone)
    map.put("memories_photo_desc", String2_commonMain.memories_photo_desc)
    map.put("memories_teaser_and", String2_commonMain.memories_teaser_and)
    map.put("memories_teaser_multi", String2_commonMain.memories_teaser_multi)
    map.put("memories_theme_auto", String2_commonMain.memories_theme_auto)
    map.put("memories_theme_creme", String2_commonMain.memories_theme_creme)
    map.put("memories_theme_dark", String2_commonMain.memories_theme_dark)
    map.put("memories_theme_nordic", String2_commonMain.memories_theme_nordic)
    map.put("memories_theme_sepia", String2_commonMain.memories_theme_sepia)
    map.put("memories_theme_sunset", String2_commonMain.memories_theme_sunset)
    map.put("memories_this_year", String2_commonMain.memories_this_year)
    map.put("memories_title_day", String2_commonMain.memories_title_day)
    map.put("memories_title_today", String2_commonMain.memories_title_today)
    map.put("memories_years_tour", String2_commonMain.memories_years_tour)
    map.put("menu_connect", String2_commonMain.menu_connect)
    map.put("menu_contrib", String2_commonMain.menu_contrib)
    map.put("menu_delete_file", String2_commonMain.menu_delete_file)
    // This is the last of the 106 puts. A key added to the object above also needs a line here, or
    // map-based lookups will miss it.
    map.put("menu_filter_all", String2_commonMain.menu_filter_all)
}

/**
 * The getter returns the cached lazy value each time, so repeated reads of Res.string.exif_rename
 * yield the same StringResource instance that the collector stored.
 */
internal val Res.string.exif_rename: StringResource
    get() = String2_commonMain.exif_rename

internal val Res.string.exif_resolution: StringResource
    get() = String2_commonMain.exif_resolution

internal val Res.string.exif_search: StringResource
    get() = String2_commonMain.exif_search

internal val Res.string.exif_search_failed: StringResource
    get() = String2_commonMain.exif_search_failed

internal val Res.string.exif_shutter: StringResource
    get() = String2_commonMain.exif_shutter

internal val Res.string.exif_time: StringResource
    get() = String2_commonMain.exif_time

internal val Res.string.exif_time_value: StringResource
    get() = String2_commonMain.exif_time_value

internal val Res.string.exif_where: StringResource
    get() = String2_commonMain.exif_where

internal val Res.string.fab_add: StringResource
    get() = String2_commonMain.fab_add

internal val Res.string.fab_audio: StringResource
    get() = String2_commonMain.fab_audio

internal val Res.string.fab_document: StringResource
    get() = String2_commonMain.fab_document

internal val Res.string.fab_edit: StringResource
    get() = String2_commonMain.fab_edit

internal val Res.string.fab_link: StringResource
    get() = String2_commonMain.fab_link

/**
 * The getter forwards to the object, so the first read here builds only fab_map's two items and
 * none of the other entries.
 */
internal val Res.string.fab_map: StringResource
    get() = String2_commonMain.fab_map

internal val Res.string.fab_mixed: StringResource
    get() = String2_commonMain.fab_mixed

internal val Res.string.fab_photo: StringResource
    get() = String2_commonMain.fab_photo

internal val Res.string.fab_separator: StringResource
    get() = String2_commonMain.fab_separator

internal val Res.string.fab_text: StringResource
    get() = String2_commonMain.fab_text

internal val Res.string.fab_tour: StringResource
    get() = String2_commonMain.fab_tour

internal val Res.string.folder_audio_title: StringResource
    get() = String2_commonMain.folder_audio_title

internal val Res.string.folder_document_title: StringResource
    get() = String2_commonMain.folder_document_title

internal val Res.string.folder_empty: StringResource
    get() = String2_commonMain.folder_empty

/**
 * This getter resolves to the entry with the far album offsets (16045 and 17273). That difference
 * is invisible to callers.
 */
internal val Res.string.folder_no_files: StringResource
    get() = String2_commonMain.folder_no_files

internal val Res.string.folders_intro: StringResource
    get() = String2_commonMain.folders_intro

internal val Res.string.folders_need_permission: StringResource
    get() = String2_commonMain.folders_need_permission

internal val Res.string.folders_title: StringResource
    get() = String2_commonMain.folders_title

internal val Res.string.gpx_load_failed: StringResource
    get() = String2_commonMain.gpx_load_failed

internal val Res.string.gpx_no_points: StringResource
    get() = String2_commonMain.gpx_no_points

internal val Res.string.header_menu: StringResource
    get() = String2_commonMain.header_menu

internal val Res.string.header_search_hint: StringResource
    get() = String2_commonMain.header_search_hint

internal val Res.string.header_search_hint_short: StringResource
    get() = String2_commonMain.header_search_hint_short

internal val Res.string.header_sign_out: StringResource
    get() = String2_commonMain.header_sign_out

internal val Res.string.incoming_hint: StringResource
    get() = String2_commonMain.incoming_hint

internal val Res.string.incoming_more: StringResource
    get() = String2_commonMain.incoming_more

internal val Res.string.incoming_save: StringResource
    get() = String2_commonMain.incoming_save

internal val Res.string.incoming_transferring: StringResource
    get() = String2_commonMain.incoming_transferring

internal val Res.string.incoming_view: StringResource
    get() = String2_commonMain.incoming_view

internal val Res.string.lb_back_to: StringResource
    get() = String2_commonMain.lb_back_to

internal val Res.string.lb_decode_failed: StringResource
    get() = String2_commonMain.lb_decode_failed

internal val Res.string.lb_download: StringResource
    get() = String2_commonMain.lb_download

internal val Res.string.lb_downloaded: StringResource
    get() = String2_commonMain.lb_downloaded

internal val Res.string.lb_edit: StringResource
    get() = String2_commonMain.lb_edit

internal val Res.string.lb_fate_default: StringResource
    get() = String2_commonMain.lb_fate_default

/**
 * The getter only forwards. Which of the 165-byte English or 189-byte default variants is shown is
 * decided when the resource is read, not here.
 */
internal val Res.string.lb_fate_local: StringResource
    get() = String2_commonMain.lb_fate_local

internal val Res.string.lb_fate_norecycle: StringResource
    get() = String2_commonMain.lb_fate_norecycle

internal val Res.string.lb_fate_pc: StringResource
    get() = String2_commonMain.lb_fate_pc

internal val Res.string.lb_fate_recycle: StringResource
    get() = String2_commonMain.lb_fate_recycle

internal val Res.string.lb_fav_add: StringResource
    get() = String2_commonMain.lb_fav_add

internal val Res.string.lb_fav_remove: StringResource
    get() = String2_commonMain.lb_fav_remove

internal val Res.string.lb_load_failed: StringResource
    get() = String2_commonMain.lb_load_failed

internal val Res.string.lb_original_failed: StringResource
    get() = String2_commonMain.lb_original_failed

internal val Res.string.lb_original_loading: StringResource
    get() = String2_commonMain.lb_original_loading

internal val Res.string.lb_share: StringResource
    get() = String2_commonMain.lb_share

internal val Res.string.lb_share_link: StringResource
    get() = String2_commonMain.lb_share_link

internal val Res.string.lb_share_link_hint: StringResource
    get() = String2_commonMain.lb_share_link_hint

internal val Res.string.lb_share_send: StringResource
    get() = String2_commonMain.lb_share_send

internal val Res.string.lb_share_send_hint: StringResource
    get() = String2_commonMain.lb_share_send_hint

/**
 * Like its map entry, this forwards to the later-block album item. No extra state is kept in the
 * extension.
 */
internal val Res.string.lb_share_title: StringResource
    get() = String2_commonMain.lb_share_title

internal val Res.string.lb_trash: StringResource
    get() = String2_commonMain.lb_trash

internal val Res.string.lb_trash_title: StringResource
    get() = String2_commonMain.lb_trash_title

internal val Res.string.link_edit_title: StringResource
    get() = String2_commonMain.link_edit_title

internal val Res.string.link_insert_title: StringResource
    get() = String2_commonMain.link_insert_title

internal val Res.string.link_note_placeholder: StringResource
    get() = String2_commonMain.link_note_placeholder

internal val Res.string.link_title_placeholder: StringResource
    get() = String2_commonMain.link_title_placeholder

internal val Res.string.link_url_placeholder: StringResource
    get() = String2_commonMain.link_url_placeholder

internal val Res.string.lock_private: StringResource
    get() = String2_commonMain.lock_private

internal val Res.string.lock_public: StringResource
    get() = String2_commonMain.lock_public

/**
 * This forwards to the first module-backed entry. Callers use the same Res.string receiver
 * regardless of backing file.
 */
internal val Res.string.map_fullscreen: StringResource
    get() = String2_commonMain.map_fullscreen

internal val Res.string.map_insert_title: StringResource
    get() = String2_commonMain.map_insert_title

internal val Res.string.map_layer_map: StringResource
    get() = String2_commonMain.map_layer_map

internal val Res.string.map_layer_topo: StringResource
    get() = String2_commonMain.map_layer_topo

internal val Res.string.map_not_found: StringResource
    get() = String2_commonMain.map_not_found

internal val Res.string.map_pin_label_placeholder: StringResource
    get() = String2_commonMain.map_pin_label_placeholder

internal val Res.string.map_remove_pin: StringResource
    get() = String2_commonMain.map_remove_pin

internal val Res.string.map_search_placeholder: StringResource
    get() = String2_commonMain.map_search_placeholder

internal val Res.string.map_tap_to_move: StringResource
    get() = String2_commonMain.map_tap_to_move

internal val Res.string.map_title_placeholder: StringResource
    get() = String2_commonMain.map_title_placeholder

internal val Res.string.media_add_to_album: StringResource
    get() = String2_commonMain.media_add_to_album

internal val Res.string.media_all_in_album: StringResource
    get() = String2_commonMain.media_all_in_album

internal val Res.string.media_pause: StringResource
    get() = String2_commonMain.media_pause

internal val Res.string.media_play: StringResource
    get() = String2_commonMain.media_play

internal val Res.string.media_play_failed: StringResource
    get() = String2_commonMain.media_play_failed

internal val Res.string.media_title: StringResource
    get() = String2_commonMain.media_title

internal val Res.string.memories_back_today: StringResource
    get() = String2_commonMain.memories_back_today

internal val Res.string.memories_close: StringResource
    get() = String2_commonMain.memories_close

internal val Res.string.memories_empty: StringResource
    get() = String2_commonMain.memories_empty

/**
 * This returns the core-backed memories entry through the same receiver as the module-backed ones.
 */
internal val Res.string.memories_err_locked: StringResource
    get() = String2_commonMain.memories_err_locked

internal val Res.string.memories_footer: StringResource
    get() = String2_commonMain.memories_footer

internal val Res.string.memories_milestone: StringResource
    get() = String2_commonMain.memories_milestone

internal val Res.string.memories_photo_desc: StringResource
    get() = String2_commonMain.memories_photo_desc

internal val Res.string.memories_teaser_and: StringResource
    get() = String2_commonMain.memories_teaser_and

internal val Res.string.memories_teaser_multi: StringResource
    get() = String2_commonMain.memories_teaser_multi

internal val Res.string.memories_theme_auto: StringResource
    get() = String2_commonMain.memories_theme_auto

internal val Res.string.memories_theme_creme: StringResource
    get() = String2_commonMain.memories_theme_creme

internal val Res.string.memories_theme_dark: StringResource
    get() = String2_commonMain.memories_theme_dark

internal val Res.string.memories_theme_nordic: StringResource
    get() = String2_commonMain.memories_theme_nordic

internal val Res.string.memories_theme_sepia: StringResource
    get() = String2_commonMain.memories_theme_sepia

internal val Res.string.memories_theme_sunset: StringResource
    get() = String2_commonMain.memories_theme_sunset

internal val Res.string.memories_this_year: StringResource
    get() = String2_commonMain.memories_this_year

internal val Res.string.memories_title_day: StringResource
    get() = String2_commonMain.memories_title_day

internal val Res.string.memories_title_today: StringResource
    get() = String2_commonMain.memories_title_today

internal val Res.string.memories_years_tour: StringResource
    get() = String2_commonMain.memories_years_tour

internal val Res.string.menu_connect: StringResource
    get() = String2_commonMain.menu_connect

internal val Res.string.menu_contrib: StringResource
    get() = String2_commonMain.menu_contrib

internal val Res.string.menu_delete_file: StringResource
    get() = String2_commonMain.menu_delete_file

/**
 * This is the last of the 106 forwarding getters. Each getter has a matching property in the
 * object and a put in the collector, and all three must change together.
 */
internal val Res.string.menu_filter_all: StringResource
    get() = String2_commonMain.menu_filter_all
