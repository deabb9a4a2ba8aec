/*
 * Declares replay lookup for a program at a moment, returning replays and the previous moment's
 * time.
 */
package com.lorriro.radiocorp.core.repositories.replays

import com.lorriro.radiocorp.core.models.Replay
import com.lorriro.radiocorp.core.repositories.LoadingResult

interface ReplaysRepository {
	suspend fun getForMoment(programId: String, timeInMs: Long): LoadingResult<Pair<List<Replay>, Long>>
}
