/*
 * Maps GetProgramsResponse to and from a JSON object with one required key, "programs", a list of
 * HomepageProgram. The list adapter is fetched from Moshi once, at construction. fromJson passes
 * the "programs" value to it, skips all other keys and builds the response once the object closes;
 * toJson writes the one key back.
 */
package com.lorriro.radiocorp.core.api.responses

import com.lorriro.radiocorp.core.models.homepage.HomepageProgram
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class GetProgramsResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GetProgramsResponse>() {
  /**
   * selectName returns 0 for "programs" and -1 for any name not listed here.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("programs")

  private val listOfHomepageProgramAdapter: JsonAdapter<List<HomepageProgram>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, HomepageProgram::class.java),
      emptySet(), "programs")

  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("GetProgramsResponse").append(')') }

  public override fun fromJson(reader: JsonReader): GetProgramsResponse {
    var programs: List<HomepageProgram>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> programs =
            listOfHomepageProgramAdapter.fromJson(reader) ?: throw Util.unexpectedNull("programs",
            "programs", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent key leaves programs null and throws here; a repeated key keeps its last value.
    return GetProgramsResponse(
        programs = programs ?: throw Util.missingProperty("programs", "programs", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: GetProgramsResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("programs")
    listOfHomepageProgramAdapter.toJson(writer, value_.programs)
    writer.endObject()
  }
}
