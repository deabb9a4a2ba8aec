/*
 * Converts between `Stream` objects and JSON objects with sixteen named fields, using Moshi. The
 * class gets its field adapters from the `Moshi` instance once, at construction. `fromJson`
 * matches each incoming key by position in `options`, gathers values in local variables and builds
 * a `Stream` only after the object closes. `toJson` writes the same sixteen names in the same
 * order through the same adapters, so each field is read and written the same way.
 */
package com.lorriro.radiocorp.core.models

import com.lorriro.radiocorp.core.jsonadapters.ForceMap
import com.lorriro.radiocorp.core.jsonadapters.ScalerString
import com.lorriro.radiocorp.core.jsonadapters.StringToDate
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.util.Calendar

/**
 * The passed-in `Moshi` is used only during construction to look up the field adapters, and it is
 * not kept.
 */
class StreamJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Stream>() {
  /**
   * The order of names here defines the indexes returned by `selectName`, so the `when` branches
   * in `fromJson` must stay in this order; for example, "orderNum" is at index 6.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("brandId", "freeWheelTag",
      "freeWheelTags", "id", "livestreamEmbedUrl", "metadata", "orderNum", "playerImage", "shortName",
      "startDate", "endDate", "streamImage", "streamMetaUrl", "streamUrl", "title", "type")

  /**
   * This unqualified adapter serves ten plain string fields, from `brandId` through `type`, in
   * both directions.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "brandId")

  /**
   * This adapter and the next are looked up with the same `MutableMap<String, String>` type and
   * `ForceMap` qualifier; this one is typed as `Map` and is used only for `freeWheelTags`.
   */
  private val mapOfStringStringAtForceMapAdapter: JsonAdapter<Map<String, String>> =
      moshi.adapter(Types.newParameterizedType(MutableMap::class.java, String::class.java,
      String::class.java), setOf(ForceMap()), "freeWheelTags")

  /**
   * This adapter is typed as `MutableMap` so that it matches the `metadata` property; it is used
   * only for that field.
   */
  private val mutableMapOfStringStringAtForceMapAdapter: JsonAdapter<MutableMap<String, String>> =
      moshi.adapter(Types.newParameterizedType(MutableMap::class.java, String::class.java,
      String::class.java), setOf(ForceMap()), "metadata")

  /**
   * The `ScalerString` qualifier makes Moshi pick a different adapter from the plain string one;
   * it is used for `playerImage` and `streamImage`.
   */
  private val stringAtScalerStringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, setOf(ScalerString()), "playerImage")

  /**
   * This adapter is used for both `startDate` and `endDate`, so the two dates are always parsed
   * and written in the same format.
   */
  private val calendarAtStringToDateAdapter: JsonAdapter<Calendar> =
      moshi.adapter(Calendar::class.java, setOf(StringToDate()), "startDate")

  /**
   * The capacity of 28 is exactly the length of the label built here, so the buffer never grows.
   */
  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Stream").append(')')
  }

  /**
   * Each field is required and may not be null. A JSON null fails right away with
   * `unexpectedNull`, while a missing key fails with `missingProperty` only after the whole object
   * has been read. If a key appears twice, the later value replaces the earlier one.
   */
  override fun fromJson(reader: JsonReader): Stream {
    var brandId: String? = null
    var freeWheelTag: String? = null
    var freeWheelTags: Map<String, String>? = null
    var id: String? = null
    var livestreamEmbedUrl: String? = null
    var metadata: MutableMap<String, String>? = null
    var orderNum: String? = null
    var playerImage: String? = null
    var shortName: String? = null
    var startDate: Calendar? = null
    var endDate: Calendar? = null
    var streamImage: String? = null
    var streamMetaUrl: String? = null
    var streamUrl: String? = null
    var title: String? = null
    var type: String? = null
    // Throws if the next token is not an object start, so a JSON array or scalar never reaches the
    // loop.
    reader.beginObject()
    while (reader.hasNext()) {
      // `selectName` consumes the name when it matches and returns its index into `options`. When
      // the key is unknown it returns -1 and leaves the name unread.
      when (reader.selectName(options)) {
        0 -> {
            // `?: throw` turns an explicit JSON null into an error that names the field, instead
            // of storing null and later reporting the key as missing.
            brandId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("brandId",
                "brandId", reader)
        }
        1 -> {
            freeWheelTag = stringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("freeWheelTag", "freeWheelTag", reader)
        }
        2 -> {
            freeWheelTags = mapOfStringStringAtForceMapAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("freeWheelTags", "freeWheelTags", reader)
        }
        3 -> {
            id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        4 -> {
            livestreamEmbedUrl = stringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("livestreamEmbedUrl", "livestreamEmbedUrl", reader)
        }
        5 -> {
            metadata = mutableMapOfStringStringAtForceMapAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("metadata", "metadata", reader)
        }
        6 -> {
            orderNum = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orderNum",
                "orderNum", reader)
        }
        7 -> {
            playerImage = stringAtScalerStringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("playerImage", "playerImage", reader)
        }
        8 -> {
            shortName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shortName",
                "shortName", reader)
        }
        9 -> {
            startDate = calendarAtStringToDateAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("startDate", "startDate", reader)
        }
        10 -> {
            endDate = calendarAtStringToDateAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("endDate", "endDate", reader)
        }
        11 -> {
            streamImage = stringAtScalerStringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("streamImage", "streamImage", reader)
        }
        12 -> {
            streamMetaUrl = stringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("streamMetaUrl", "streamMetaUrl", reader)
        }
        13 -> {
            streamUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("streamUrl",
                "streamUrl", reader)
        }
        14 -> {
            title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
                reader)
        }
        15 -> {
            type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
                reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both skips are needed: `skipName` drops the unmatched name left by `selectName`, and
          // `skipValue` drops its whole value, including nested objects or arrays.
          reader.skipValue()
        }
      }
    }
    // The object is closed before the required-field checks, so a malformed object fails here
    // before any missing property is reported.
    reader.endObject()
    // The checks run in argument order, so when several fields are absent, the error names the
    // first missing one in this list.
    return Stream(
        brandId = brandId ?: throw Util.missingProperty("brandId", "brandId", reader),
        freeWheelTag = freeWheelTag ?: throw Util.missingProperty("freeWheelTag",
            "freeWheelTag", reader),
        freeWheelTags = freeWheelTags ?: throw Util.missingProperty("freeWheelTags",
            "freeWheelTags", reader),
        id = id ?: throw Util.missingProperty("id", "id", reader),
        livestreamEmbedUrl = livestreamEmbedUrl ?: throw Util.missingProperty("livestreamEmbedUrl",
            "livestreamEmbedUrl", reader),
        metadata = metadata ?: throw Util.missingProperty("metadata", "metadata", reader),
        orderNum = orderNum ?: throw Util.missingProperty("orderNum", "orderNum", reader),
        playerImage = playerImage ?: throw Util.missingProperty("playerImage", "playerImage",
            reader),
        shortName = shortName ?: throw Util.missingProperty("shortName", "shortName", reader),
        startDate = startDate ?: throw Util.missingProperty("startDate", "startDate", reader),
        endDate = endDate ?: throw Util.missingProperty("endDate", "endDate", reader),
        streamImage = streamImage ?: throw Util.missingProperty("streamImage", "streamImage",
            reader),
        streamMetaUrl = streamMetaUrl ?: throw Util.missingProperty("streamMetaUrl",
            "streamMetaUrl", reader),
        streamUrl = streamUrl ?: throw Util.missingProperty("streamUrl", "streamUrl", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader)
    )
  }

  /**
   * The adapter rejects a null `Stream` rather than writing JSON null; callers that need null
   * output must wrap it with `nullSafe()`.
   */
  override fun toJson(writer: JsonWriter, value_: Stream?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All sixteen fields are always written, in the same order as `options`.
    writer.beginObject()
    writer.name("brandId")
    stringAdapter.toJson(writer, value_.brandId)
    writer.name("freeWheelTag")
    stringAdapter.toJson(writer, value_.freeWheelTag)
    writer.name("freeWheelTags")
    mapOfStringStringAtForceMapAdapter.toJson(writer, value_.freeWheelTags)
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("livestreamEmbedUrl")
    stringAdapter.toJson(writer, value_.livestreamEmbedUrl)
    writer.name("metadata")
    mutableMapOfStringStringAtForceMapAdapter.toJson(writer, value_.metadata)
    writer.name("orderNum")
    stringAdapter.toJson(writer, value_.orderNum)
    writer.name("playerImage")
    stringAtScalerStringAdapter.toJson(writer, value_.playerImage)
    writer.name("shortName")
    stringAdapter.toJson(writer, value_.shortName)
    writer.name("startDate")
    // Start and end dates are written through the same qualified adapter that parsed them, so the
    // output can be read back by `fromJson`.
    calendarAtStringToDateAdapter.toJson(writer, value_.startDate)
    writer.name("endDate")
    calendarAtStringToDateAdapter.toJson(writer, value_.endDate)
    writer.name("streamImage")
    stringAtScalerStringAdapter.toJson(writer, value_.streamImage)
    writer.name("streamMetaUrl")
    stringAdapter.toJson(writer, value_.streamMetaUrl)
    writer.name("streamUrl")
    stringAdapter.toJson(writer, value_.streamUrl)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.endObject()
  }
}
