/*
 * Reads and writes APIResponse JSON objects for one concrete payload type. The constructor takes
 * that type from types and builds two field adapters, a qualified Boolean one for "success" and
 * one for "data"; fromJson and toJson hand each field to them. Reading matches keys by their index
 * in options, skips unknown keys, and throws when either field is absent or null.
 */
package com.lorriro.radiocorp.core.api.responses

import com.lorriro.radiocorp.core.jsonadapters.IntToBoolean
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type

internal class APIResponseJsonAdapter<T>(
  moshi: Moshi,
  types: Array<Type>
) : JsonAdapter<APIResponse<T>>() {
  init {
    // Exactly one type argument is expected, the one that fills T; any other count fails at
    // construction.
    require(types.size == 1) {
        "TypeVariable mismatch: Expecting 1 type for generic type variables [T], " +
        "but received ${types.size}"
    }
  }

  /**
   * The order here sets what selectName returns: 0 for "success", 1 for "data".
   */
  private val options: JsonReader.Options = JsonReader.Options.of("success", "data")

  private val booleanAtIntToBooleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, setOf(IntToBoolean()),
      "isSuccess")

  private val tNullableAnyAdapter: JsonAdapter<T> = moshi.adapter(types[0], emptySet(), "data")

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("APIResponse").append(')') }

  override fun fromJson(reader: JsonReader): APIResponse<T> {
    var isSuccess: Boolean? = null
    var data: T? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> isSuccess = booleanAtIntToBooleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("isSuccess", "success", reader)
        // A JSON null payload throws, so T must decode to a non-null value.
        1 -> data = tNullableAnyAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("data_", "data", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys can only be known after the whole object is consumed, so the checks run here,
    // at the object's end.
    return APIResponse<T>(
        isSuccess = isSuccess ?: throw Util.missingProperty("isSuccess", "success", reader),
        data = data ?: throw Util.missingProperty("data_", "data", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: APIResponse<T>?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAtIntToBooleanAdapter.toJson(writer, value_.isSuccess)
    writer.name("data")
    tNullableAnyAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
