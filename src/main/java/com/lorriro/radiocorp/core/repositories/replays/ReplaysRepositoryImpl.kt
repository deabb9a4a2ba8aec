/*
 * Fetches a program's replays for the calendar day that contains a timestamp, and remembers each
 * day per program so repeat requests skip the API. The day key is built in the device's default
 * time zone, so one instant can map to different days on differently configured devices. Every
 * failure is logged and returned as an error value instead of thrown.
 */
package com.lorriro.radiocorp.core.repositories.replays

import android.util.Log
import com.lorriro.radiocorp.core.api.RadiocorpAPI
import com.lorriro.radiocorp.core.models.BrandDefinition
import com.lorriro.radiocorp.core.models.Replay
import com.lorriro.radiocorp.core.repositories.LoadingResult
import java.util.Calendar
import java.util.Locale

class ReplaysRepositoryImpl(private val brand: BrandDefinition, private val api: RadiocorpAPI) : ReplaysRepository {
	/**
	 * Keyed by program id, then by day string; entries are never removed.
	 */
	val cache = mutableMapOf<String, MutableMap<String, Pair<List<Replay>, Long>>>()
	override suspend fun getForMoment(programId: String, timeInMs: Long): LoadingResult<Pair<List<Replay>, Long>> {
		try {
			// format the date as yyyy-MM-dd
			val calendar = Calendar.getInstance().apply {
				timeInMillis = timeInMs
			}
			val year = calendar.get(Calendar.YEAR)
			val month = calendar.get(Calendar.MONTH) + 1  // Month is 0-based, so add 1
			val day = calendar.get(Calendar.DAY_OF_MONTH)
			// Locale.ROOT keeps the digits ASCII, so keys match the API's day format everywhere.
			val formattedString = String.format(Locale.ROOT, "%04d-%02d-%02d", year, month, day)

			cache[programId]?.let {
				if (it[formattedString] != null) {
					return LoadingResult.Success(it[formattedString]!!)
				}
			}

			api.getReplays(brand.brandQueryParam, programId, formattedString).let {
				if (!it.isSuccess) {
					return LoadingResult.Error(Exception("Some API error"))
				}
				val result = it.data.let { getReplaysResponse ->
					// -1 when there is no previous moment
					val previousTimeMs = getReplaysResponse.previous?.timeInMillis ?: -1L
					Pair(getReplaysResponse.replays, previousTimeMs)
				}
				// Only successful responses are stored, so errors are retried on the next call.
				cache.getOrPut(programId) { mutableMapOf() }[formattedString] = result
				return LoadingResult.Success(result)
			}

		} catch (e: Exception) {
			Log.e("ReplaysRepositoryImpl", e.message ?: "No message", e)
			return LoadingResult.Error(e)
		}
	}

}
