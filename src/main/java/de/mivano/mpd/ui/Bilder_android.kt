package de.mivano.mpd.ui

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import coil3.BitmapImage
import coil3.Image
import coil3.request.ImageRequest
import coil3.request.allowHardware

/** Konvertiert ein Coil-[Image] in einen Compose-ImageBitmap — Android-Variante (android.Bitmap). */
fun Image.zuImageBitmap(): ImageBitmap? = (this as? BitmapImage)?.bitmap?.asImageBitmap()

/** Plattform-Dekode-Optionen: auf Android ein Software-Bitmap (kein GPU-Handle). */
fun ImageRequest.Builder.softwareBitmap(): ImageRequest.Builder = allowHardware(false)
