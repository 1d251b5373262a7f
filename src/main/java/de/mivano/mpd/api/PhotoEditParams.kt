package de.mivano.mpd.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Edit parameters for a photo. Every field has a neutral default ([isNoOp] is true
 * only when all match).
 */
@Serializable
data class PhotoEditParams(
    val rotation: Int = 0,
    val flip: Boolean = false,
    @SerialName("flip_v") val flipV: Boolean = false,
    val straighten: Float = 0f,
    val brightness: Int = 0,
    val contrast: Int = 0,
    val saturation: Int = 0,
    val crop: CropBox? = null
) {
    /**
     * Exact comparisons: any nonzero straighten, however small, counts as an edit; -0f equals 0f
     * here since both are non-null Float.
     */
    fun isNoOp(): Boolean =
        rotation == 0 && !flip && !flipV && straighten == 0f &&
                brightness == 0 && contrast == 0 && saturation == 0 && crop == null
}
