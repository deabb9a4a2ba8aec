package com.lorriro.radiocorp.tritonplayer.metadata

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.media.MediaMetadataCompat
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.lorriro.radiocorp.core.models.Track
import com.lorriro.radiocorp.tritonplayer.artwork.ArtworkProvider
import com.tritondigital.player.MediaPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Listens to the Triton player for one stream or replay, keeps its metadata for the notification
 * and the session, and sends the local broadcasts that PlayerManager and PlayerService receive.
 * currentMetadata is ready right after construction; the artwork is added once it has loaded.
 */
abstract class MetadataProvider(
    val context: Context,
    artworkProvider: ArtworkProvider,
    private val associatedObject: Parcelable,
    metadata: MediaMetadataCompat.Builder
) : MediaPlayer.OnCuePointReceivedListener, MediaPlayer.OnMetaDataReceivedListener, MediaPlayer.OnInfoListener {

    interface OnMetadataChangedListener {
        fun onMetadataChanged(metadata: MediaMetadataCompat)
    }

    private val callbacks = mutableListOf<OnMetadataChangedListener>()

    var currentMetadata: MediaMetadataCompat = metadata.build()
        private set

    init {
        sendMetadata()
        active = this
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val artwork = artworkProvider.getArtwork(context)
                // artwork that comes after the next stream or replay started belongs to no one
                if (active === this@MetadataProvider) {
                    updateMetadata { putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, artwork) }
                }
            } catch (e: Exception) {
                Log.w("MetadataProvider", "no artwork", e)
            }
        }
    }

    fun registerOnMetadataChangedCallback(callback: OnMetadataChangedListener) {
        callbacks.add(callback)
    }

    /** Both states are PlaybackStateCompat codes. */
    fun onPlaybackStateChange(newState: Int, oldState: Int) {
        sendBroadcast(Intent("com.lorriro.tritonplayer.PLAYER_STATE_UPDATED")
            .putExtra("com.lorriro.tritonplayer.EXTRA_PREV_STATE", oldState)
            .putExtra("com.lorriro.tritonplayer.EXTRA_NEW_STATE", newState)
            .putExtra("com.lorriro.tritonplayer.EXTRA_META_ASSOCIATED", associatedObject))
    }

    override fun onCuePointReceived(player: MediaPlayer?, cuePoint: Bundle?) {}

    override fun onMetaDataReceived(player: MediaPlayer?, metadata: Bundle?) {}

    override fun onInfo(player: MediaPlayer?, info: Int, extra: Int) {}

    protected fun updateMetadata(change: MediaMetadataCompat.Builder.() -> Unit) {
        currentMetadata = MediaMetadataCompat.Builder(currentMetadata).apply(change).build()
        callbacks.forEach { it.onMetadataChanged(currentMetadata) }
        sendMetadata()
    }

    protected fun sendTrack(track: Track) {
        sendBroadcast(Intent("com.lorriro.tritonplayer.PLAYER_TRACK_UPDATED")
            .putExtra("com.lorriro.tritonplayer.EXTRA_TRACK", track))
    }

    protected fun sendBroadcast(intent: Intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    companion object {
        /** the provider of what plays now: PlayerService makes one for each stream or replay */
        private var active: MetadataProvider? = null
    }

    private fun sendMetadata() {
        sendBroadcast(Intent("com.lorriro.tritonplayer.PLAYER_META_UPDATE")
            .putExtra("com.lorriro.tritonplayer.EXTRA_META", currentMetadata))
    }
}
