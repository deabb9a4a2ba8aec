/*
 * Loads the stream's streamImage as a bitmap with Glide, running the blocking submit().get() on
 * the IO dispatcher so the caller's thread does not wait on it.
 */
package com.lorriro.radiocorp.tritonplayer.artwork

import android.content.Context
import android.graphics.Bitmap

import com.bumptech.glide.Glide
import com.lorriro.radiocorp.core.models.Stream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StreamArtworkProvider(val stream: Stream) : ArtworkProvider {
  override suspend fun getArtwork(context: Context): Bitmap {
    return withContext(Dispatchers.IO) {
      Glide.with(context)
        .asBitmap()
        .load(stream.streamImage)
        .submit().get()
    }
  }
}
