/*
 * Maps GetStreamsResponse to and from a JSON object whose one required key, "streams", holds a
 * list of Stream. The list adapter is fetched from Moshi once, at construction. fromJson reads
 * keys in a loop, passes "streams" to that adapter and skips the rest. toJson writes the object
 * back and rejects a null response.
 */
package com.lorriro.radiocorp.core.api.responses

import com.lorriro.radiocorp.core.models.Stream
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class GetStreamsResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GetStreamsResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("streams")

  private val listOfStreamAdapter: JsonAdapter<List<Stream>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Stream::class.java), emptySet(),
      "streams")

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("GetStreamsResponse").append(')') }

  public override fun fromJson(reader: JsonReader): GetStreamsResponse {
    var streams: List<Stream>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for "streams" throws at once, naming the key and the reader's path.
        0 -> streams =
            listOfStreamAdapter.fromJson(reader) ?: throw Util.unexpectedNull("streams",
            "streams", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key reaches this point as null and throws; a repeated key keeps its last value.
    return GetStreamsResponse(
        streams = streams ?: throw Util.missingProperty("streams", "streams", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: GetStreamsResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("streams")
    listOfStreamAdapter.toJson(writer, value_.streams)
    writer.endObject()
  }
}
