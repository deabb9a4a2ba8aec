package com.lorriro.radiocorp.tritonplayer.playable

import com.lorriro.radiocorp.core.models.Replay
import com.lorriro.radiocorp.core.models.Stream

/**
 * What the player has loaded: a live stream or a replay.
 */
sealed interface PlayableMedia

data class StreamPlayable(val stream: Stream) : PlayableMedia

data class ReplayPlayable(val replay: Replay) : PlayableMedia
