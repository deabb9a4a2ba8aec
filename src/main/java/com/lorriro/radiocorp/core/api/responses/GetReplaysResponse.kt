/*
 * Carries a required list of Replay and an optional previous Calendar, whose JSON form goes
 * through the MaybeStringToMaybeCalendar qualifier.
 */
package com.lorriro.radiocorp.core.api.responses

import com.lorriro.radiocorp.core.jsonadapters.MaybeStringToMaybeCalendar
import com.lorriro.radiocorp.core.models.Replay
import com.squareup.moshi.JsonClass
import java.util.Calendar

@JsonClass(generateAdapter = true)
data class GetReplaysResponse(
  val replays: List<Replay>,
  @MaybeStringToMaybeCalendar val previous: Calendar?
)
