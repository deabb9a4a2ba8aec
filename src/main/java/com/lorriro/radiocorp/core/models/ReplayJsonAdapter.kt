/*
 * Converts a Replay to and from a JSON object with Moshi, using a string adapter for the four
 * identifiers, qualifier-selected adapters for the date and the four URIs, and a boolean adapter
 * for the two flags. fromJson reads fields in any order into local nullables and records in a bit
 * mask which of the two defaulted flags appeared. It then either calls the Replay constructor
 * directly or, when a flag is absent, reflectively calls the constructor that takes a defaults
 * mask, which it caches. toJson writes every property in a fixed order.
 */
package com.lorriro.radiocorp.core.models

import android.net.Uri
import com.lorriro.radiocorp.core.jsonadapters.StringToDate
import com.lorriro.radiocorp.core.jsonadapters.StringToUri
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Calendar

public class ReplayJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Replay>() {
  /**
   * selectName returns the position of a matched name in this list, so the order here must match
   * the when branches in fromJson, with 0 for "id" through 10 for "isPaused".
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "brand", "programId",
      "broadcastId", "startDateTime", "file", "imageHeader", "imageVertical", "imageBlock",
      "isPlaying", "isPaused")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * The StringToDate qualifier picks which Calendar adapter Moshi returns, so the date is read and
   * written through that adapter.
   */
  private val calendarAtStringToDateAdapter: JsonAdapter<Calendar> =
      moshi.adapter(Calendar::class.java, setOf(StringToDate()), "startDateTime")

  /**
   * All four Uri properties share this one adapter, chosen through the StringToUri qualifier.
   */
  private val uriAtStringToUriAdapter: JsonAdapter<Uri> =
      moshi.adapter(Uri::class.java, setOf(StringToUri()), "file")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "isPlaying")

  /**
   * Cached after the first reflective lookup. Volatile lets other threads see the stored value,
   * and threads that race may each look it up and store an equivalent constructor.
   */
  @Volatile
  private var constructorRef: Constructor<Replay>? = null

  /**
   * The capacity of 28 matches the length of the finished text.
   */
  public override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Replay").append(')') }

  public override fun fromJson(reader: JsonReader): Replay {
    var id: String? = null
    var brand: String? = null
    var programId: String? = null
    var broadcastId: String? = null
    var startDateTime: Calendar? = null
    var file: Uri? = null
    var imageHeader: Uri? = null
    var imageVertical: Uri? = null
    var imageBlock: Uri? = null
    // The false here only matters if the key is read. When the key is absent, its mask bit stays
    // set and Replay's own default is used instead.
    var isPlaying: Boolean? = false
    var isPaused: Boolean? = false
    // Each set bit marks a parameter still needing its default, and bits 9 and 10 match parameter
    // positions 9 and 10.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // An explicit JSON null throws here at once, while a key that never appears is
            // reported later as a missing property.
            id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
            brand = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("brand", "brand",
                reader)
        }
        2 -> {
            programId = stringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("programId", "programId", reader)
        }
        3 -> {
            broadcastId = stringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("broadcastId", "broadcastId", reader)
        }
        4 -> {
            startDateTime = calendarAtStringToDateAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("startDateTime", "startDateTime", reader)
        }
        5 -> {
            file = uriAtStringToUriAdapter.fromJson(reader) ?: throw Util.unexpectedNull("file_",
                "file", reader)
        }
        6 -> {
            imageHeader = uriAtStringToUriAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("imageHeader", "imageHeader", reader)
        }
        7 -> {
            imageVertical = uriAtStringToUriAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("imageVertical", "imageVertical", reader)
        }
        8 -> {
            imageBlock = uriAtStringToUriAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("imageBlock", "imageBlock", reader)
        }
        9 -> {
            isPlaying = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isPlaying",
                "isPlaying", reader)
            // Clear the default bit for isPlaying
            mask = mask and 0xfffffdff.toInt()
        }
        10 -> {
            isPaused = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isPaused",
                "isPaused", reader)
            // Clear the default bit for isPaused
            mask = mask and 0xfffffbff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its value must be consumed so the reader stays positioned on the
          // next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only true when both flags were read: -1 with bits 9 (0x200) and 10 (0x400) cleared is
    // 0xfffff9ff. If only isPlaying was present, the mask is 0xfffffdff and the reflective path
    // runs.
    if (mask == 0xfffff9ff.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Replay(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          brand = brand ?: throw Util.missingProperty("brand", "brand", reader),
          programId = programId ?: throw Util.missingProperty("programId", "programId", reader),
          broadcastId = broadcastId ?: throw Util.missingProperty("broadcastId", "broadcastId",
              reader),
          startDateTime = startDateTime ?: throw Util.missingProperty("startDateTime",
              "startDateTime", reader),
          file = file ?: throw Util.missingProperty("file_", "file", reader),
          imageHeader = imageHeader ?: throw Util.missingProperty("imageHeader", "imageHeader",
              reader),
          imageVertical = imageVertical ?: throw Util.missingProperty("imageVertical",
              "imageVertical", reader),
          imageBlock = imageBlock ?: throw Util.missingProperty("imageBlock", "imageBlock",
              reader),
          isPlaying = isPlaying!!,
          isPaused = isPaused!!
      )
    }
    // Reflectively invoke the synthetic defaults constructor
    val localConstructor: Constructor<Replay> = this.constructorRef ?:
        Replay::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, String::class.java, Calendar::class.java, Uri::class.java, Uri::class.java,
        Uri::class.java, Uri::class.java, Boolean::class.java, Boolean::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Every required property is still checked. The mask tells the constructor which flags to
    // replace with defaults, and the value passed for such a flag is ignored.
    return localConstructor.newInstance(
        id ?: throw Util.missingProperty("id", "id", reader),
        brand ?: throw Util.missingProperty("brand", "brand", reader),
        programId ?: throw Util.missingProperty("programId", "programId", reader),
        broadcastId ?: throw Util.missingProperty("broadcastId", "broadcastId", reader),
        startDateTime ?: throw Util.missingProperty("startDateTime", "startDateTime", reader),
        file ?: throw Util.missingProperty("file_", "file", reader),
        imageHeader ?: throw Util.missingProperty("imageHeader", "imageHeader", reader),
        imageVertical ?: throw Util.missingProperty("imageVertical", "imageVertical", reader),
        imageBlock ?: throw Util.missingProperty("imageBlock", "imageBlock", reader),
        isPlaying,
        isPaused,
        mask,
        /* DefaultConstructorMarker */ null)
  }

  /**
   * This adapter rejects a null Replay, and nullable values must go through nullSafe().
   */
  public override fun toJson(writer: JsonWriter, value_: Replay?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property is written, including both flags, so output always has all eleven keys, which
    // fromJson reads back via the direct constructor path.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("brand")
    stringAdapter.toJson(writer, value_.brand)
    writer.name("programId")
    stringAdapter.toJson(writer, value_.programId)
    writer.name("broadcastId")
    stringAdapter.toJson(writer, value_.broadcastId)
    writer.name("startDateTime")
    calendarAtStringToDateAdapter.toJson(writer, value_.startDateTime)
    writer.name("file")
    uriAtStringToUriAdapter.toJson(writer, value_.file)
    writer.name("imageHeader")
    uriAtStringToUriAdapter.toJson(writer, value_.imageHeader)
    writer.name("imageVertical")
    uriAtStringToUriAdapter.toJson(writer, value_.imageVertical)
    writer.name("imageBlock")
    uriAtStringToUriAdapter.toJson(writer, value_.imageBlock)
    writer.name("isPlaying")
    booleanAdapter.toJson(writer, value_.isPlaying)
    writer.name("isPaused")
    booleanAdapter.toJson(writer, value_.isPaused)
    writer.endObject()
  }
}
