/*
 * Supplies playback artwork as a bitmap through a suspending call.
 */
package com.lorriro.radiocorp.tritonplayer.artwork

import android.content.Context
import android.graphics.Bitmap

interface ArtworkProvider {
  suspend fun getArtwork(context: Context): Bitmap
}
