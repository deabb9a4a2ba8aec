/*
 * Maps GetReplaysResponse to and from a JSON object with a required "replays" list of Replay and
 * an optional "previous" Calendar. Both adapters are fetched from Moshi at construction. The
 * Calendar one is requested with the MaybeStringToMaybeCalendar qualifier, so that Moshi instance
 * must hold an adapter for it or construction throws. fromJson takes the two keys in any order and
 * skips the rest, while toJson always writes both names.
 */
package com.lorriro.radiocorp.core.api.responses

import com.lorriro.radiocorp.core.jsonadapters.MaybeStringToMaybeCalendar
import com.lorriro.radiocorp.core.models.Replay
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.util.Calendar

public class GetReplaysResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GetReplaysResponse>() {
  /**
   * The order sets the indexes: "replays" is 0, "previous" is 1, and unknown names give -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("replays", "previous")

  private val listOfReplayAdapter: JsonAdapter<List<Replay>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Replay::class.java), emptySet(),
      "replays")

  private val nullableCalendarAdapter: JsonAdapter<Calendar?> =
      moshi.adapter(Calendar::class.java, setOf(MaybeStringToMaybeCalendar()), "previous")

  /**
   * 40 is the exact length: 21 for the prefix, 18 for the type name and 1 for the closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("GetReplaysResponse").append(')') }

  public override fun fromJson(reader: JsonReader): GetReplaysResponse {
    var replays: List<Replay>? = null
    var previous: Calendar? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> replays =
            listOfReplayAdapter.fromJson(reader) ?: throw Util.unexpectedNull("replays",
            "replays", reader)
        // Unlike replays, previous may be null or absent; either way it stays null.
        1 -> previous = nullableCalendarAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GetReplaysResponse(
        replays = replays ?: throw Util.missingProperty("replays", "replays", reader),
        previous = previous
    )
  }

  public override fun toJson(writer: JsonWriter, value_: GetReplaysResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("replays")
    listOfReplayAdapter.toJson(writer, value_.replays)
    writer.name("previous")
    nullableCalendarAdapter.toJson(writer, value_.previous)
    writer.endObject()
  }
}
