/*
 * Serializes GetProgramResponse as a JSON object holding one "program" value, and the value itself
 * goes to a HomepageProgram adapter obtained from Moshi in the constructor. Reading ignores
 * unknown keys and requires "program" to be present and non-null. Writing emits that single key.
 */
package com.lorriro.radiocorp.core.api.responses

import com.lorriro.radiocorp.core.models.homepage.HomepageProgram
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetProgramResponseJsonAdapter(
        moshi: Moshi
) : JsonAdapter<GetProgramResponse>() {
    override fun toString(): String = "GeneratedJsonAdapter(" + "GetProgramResponse" + ")"

    private val options: JsonReader.Options = JsonReader.Options.of("program")

    private val homepageProgramAdapter: JsonAdapter<HomepageProgram> = moshi.adapter(HomepageProgram::class.java,
            kotlin.collections.emptySet(), "program")

    override fun fromJson(reader: JsonReader): GetProgramResponse {
        var program: HomepageProgram? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null here is rejected at once with the key name, which is a different
                    // error from the missing-key one raised after the loop.
                    program = homepageProgramAdapter.fromJson(reader)
                    if (program == null) {
                        throw Util.unexpectedNull("program", "program",
                                reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value must be skipped as well as the name, or the reader would be left
                    // on a value where the next selectName expects a name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GetProgramResponse(
                program = program ?: throw Util.missingProperty("program", "program",
                        reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetProgramResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("program")
        homepageProgramAdapter.toJson(writer, value_.program)
        writer.endObject()
    }
}
