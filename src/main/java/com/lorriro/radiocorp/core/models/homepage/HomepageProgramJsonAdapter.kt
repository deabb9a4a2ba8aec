/*
 * Converts HomepageProgram objects to and from JSON objects through Moshi. The constructor looks
 * up one child adapter per value type (String, the ScalerURI-qualified Uri, the
 * StringToDate-qualified Calendar, and List of Presenter), and both directions share those
 * adapters across all nineteen fields. fromJson matches each incoming name against a fixed options
 * table, stores the decoded value in a local, and then builds the object in one of two ways. If
 * presenters was read, it calls the normal constructor. If not, it calls a reflected defaults
 * constructor, cached in constructorRef after the first lookup. toJson writes the same nineteen
 * names back in table order.
 */
package com.lorriro.radiocorp.core.models.homepage

import android.net.Uri
import com.lorriro.radiocorp.core.jsonadapters.ScalerURI
import com.lorriro.radiocorp.core.jsonadapters.StringToDate
import com.lorriro.radiocorp.core.models.Presenter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Calendar

/**
 * [JsonAdapter] for [HomepageProgram].
 */
class HomepageProgramJsonAdapter(
  moshi: Moshi
) : JsonAdapter<HomepageProgram>() {

  /**
   * The position of each name here is what selectName returns, and fromJson's when branches are
   * keyed on those positions. For example, "presenters" is index 18 and "timestamp" is 17. If a
   * name is added or moved, the branch numbers must be renumbered to match.
   */
  private val options: JsonReader.Options = JsonReader.Options
      .of("id", "slug", "title", "programId", "broadcastId", "brand", "shortName", "start",
          "stop", "type", "description", "descriptionPlain", "imageMobile", "imageDefault",
          "imageHeader", "imageVertical", "imageBlock", "timestamp", "presenters")

  /**
   * This adapter decodes all twelve string fields, not only id. The "id" argument only labels
   * errors raised by the lookup.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  /**
   * The ScalerURI qualifier makes Moshi choose the Uri adapter registered for that annotation
   * rather than any plain Uri adapter. All five image fields use this adapter.
   */
  private val uriAtScalerURIAdapter: JsonAdapter<Uri> = moshi
      .adapter(Uri::class.java, setOf(ScalerURI()), "imageMobile")

  /**
   * Only timestamp is parsed into a Calendar, through the StringToDate-qualified adapter. start
   * and stop stay raw strings read by stringAdapter.
   */
  private val calendarAtStringToDateAdapter: JsonAdapter<Calendar> = moshi
      .adapter(Calendar::class.java, setOf(StringToDate()), "timestamp")

  /**
   * Passing a parameterized type keeps the Presenter element type, which a bare List class would
   * lose to erasure.
   */
  private val listOfPresenterAdapter = moshi
      .adapter<List<Presenter>>(
          Types.newParameterizedType(List::class.java, Presenter::class.java),
          emptySet(),
          "presenters")

  /**
   * Starts empty and is filled on the first fromJson call that needs the defaults path. Because
   * the field is volatile, a value cached by one thread is visible to others. Two threads racing
   * here would each look up and store the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<HomepageProgram>? = null

  override fun toString(): String = "GeneratedJsonAdapter(HomepageProgram)"

  /**
   * Throws if any field other than presenters is absent, or if any field is an explicit JSON null.
   * Unknown names are ignored. If a name appears twice, the later value overwrites the earlier
   * one.
   */
  override fun fromJson(reader: JsonReader): HomepageProgram {
    var id: String? = null
    var slug: String? = null
    var title: String? = null
    var programId: String? = null
    var broadcastId: String? = null
    var brand: String? = null
    var shortName: String? = null
    var start: String? = null
    var stop: String? = null
    var type: String? = null
    var description: String? = null
    var descriptionPlain: String? = null
    var imageMobile: Uri? = null
    var imageDefault: Uri? = null
    var imageHeader: Uri? = null
    var imageVertical: Uri? = null
    var imageBlock: Uri? = null
    var timestamp: Calendar? = null
    var presenters: List<Presenter>? = null
    // Each set bit marks a constructor parameter that was not supplied, so its default should
    // apply. Only bit 18, for presenters, is ever cleared, so the mask ends as either -1 or
    // 0xfffbffff.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index of the matched name in options, or -1 for a name not in the
      // table.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name! Skip it.
          reader.skipName()
          // skipValue discards the whole value, including any nested object or array, so the
          // reader stays positioned on the next name.
          reader.skipValue()
        }
        0 -> {
          // A JSON null here fails at once through unexpectedNull, with the reader's path, instead
          // of being left for the missing-property check after the loop.
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
              "id", reader)
        }
        1 -> {
          slug = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("slug",
              "slug", reader)
        }
        2 -> {
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
              "title", reader)
        }
        3 -> {
          programId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("programId",
              "programId", reader)
        }
        4 -> {
          broadcastId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("broadcastId",
              "broadcastId", reader)
        }
        5 -> {
          brand = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("brand",
              "brand", reader)
        }
        6 -> {
          shortName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shortName",
              "shortName", reader)
        }
        7 -> {
          start = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("start",
              "start", reader)
        }
        8 -> {
          stop = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stop",
              "stop", reader)
        }
        9 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
              "type", reader)
        }
        10 -> {
          description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
              "description", reader)
        }
        11 -> {
          descriptionPlain = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("descriptionPlain",
              "descriptionPlain", reader)
        }
        12 -> {
          // This adapter may reject or transform the raw value according to the ScalerURI
          // qualifier; this branch only rejects a null result.
          imageMobile = uriAtScalerURIAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageMobile",
              "imageMobile", reader)
        }
        13 -> {
          imageDefault = uriAtScalerURIAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageDefault",
              "imageDefault", reader)
        }
        14 -> {
          imageHeader = uriAtScalerURIAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageHeader",
              "imageHeader", reader)
        }
        15 -> {
          imageVertical = uriAtScalerURIAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageVertical",
              "imageVertical", reader)
        }
        16 -> {
          imageBlock = uriAtScalerURIAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageBlock",
              "imageBlock", reader)
        }
        17 -> {
          // Any parse failure inside the StringToDate adapter surfaces from this call before the
          // null check.
          timestamp = calendarAtStringToDateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp",
              "timestamp", reader)
        }
        18 -> {
          presenters = listOfPresenterAdapter.fromJson(reader) ?: throw Util.unexpectedNull("presenters",
              "presenters", reader)
          // 0xfffbffff is every bit except 0x40000 (bit 18, the presenters parameter). Clearing
          // that bit records that presenters was supplied. For example, -1 and 0xfffbffff gives
          // 0xfffbffff.
          mask0 = mask0 and 0xfffbffff.toInt()
        }
      }
    }
    // Consumes the closing brace, so a caller reading an enclosing array or object can continue
    // after this element.
    reader.endObject()
    // Equality holds only when presenters was read, so every value is known and the plain
    // constructor can be used. Any other field that is still null still throws missingProperty.
    if (mask0 == 0xfffbffff.toInt()) {
      // All parameters present, defaults not necessary
      return HomepageProgram(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          slug = slug ?: throw Util.missingProperty("slug", "slug", reader),
          title = title ?: throw Util.missingProperty("title", "title", reader),
          programId = programId ?: throw Util.missingProperty("programId",
              "programId", reader),
          broadcastId = broadcastId ?: throw Util.missingProperty("broadcastId",
              "broadcastId", reader),
          brand = brand ?: throw Util.missingProperty("brand", "brand", reader),
          shortName = shortName ?: throw Util.missingProperty("shortName",
              "shortName", reader),
          start = start ?: throw Util.missingProperty("start", "start", reader),
          stop = stop ?: throw Util.missingProperty("stop", "stop", reader),
          type = type ?: throw Util.missingProperty("type", "type", reader),
          description = description ?: throw Util.missingProperty("description", "description", reader),
          descriptionPlain = descriptionPlain ?: throw Util.missingProperty("descriptionPlain",
              "descriptionPlain", reader),
          imageMobile = imageMobile ?: throw Util.missingProperty("imageMobile",
              "imageMobile", reader),
          imageDefault = imageDefault ?: throw Util.missingProperty("imageDefault",
              "imageDefault", reader),
          imageHeader = imageHeader ?: throw Util.missingProperty("imageHeader",
              "imageHeader", reader),
          imageVertical = imageVertical ?: throw Util.missingProperty("imageVertical",
              "imageVertical", reader),
          imageBlock = imageBlock ?: throw Util.missingProperty("imageBlock",
              "imageBlock", reader),
          timestamp = timestamp ?: throw Util.missingProperty("timestamp",
              "timestamp", reader),
          presenters = presenters ?: throw NullPointerException(
              "null cannot be cast to non-null type kotlin.collections.List<com.lorriro.radiocorp.core.models.Presenter>")
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST", "DEPRECATION")
      val localConstructor: Constructor<HomepageProgram> = this.constructorRef
          ?: HomepageProgram::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, String::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java,
              String::class.java, String::class.java, Uri::class.java,
              Uri::class.java, Uri::class.java, Uri::class.java,
              Uri::class.java, Calendar::class.java, List::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // presenters is null on this path. Bit 18 still set in mask0 tells the synthetic constructor
      // to ignore that null and use the declared default for presenters. The final null fills the
      // marker parameter. The argument order must match the parameter types passed to
      // getDeclaredConstructor above.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          slug ?: throw Util.missingProperty("slug", "slug", reader),
          title ?: throw Util.missingProperty("title", "title", reader),
          programId ?: throw Util.missingProperty("programId", "programId", reader),
          broadcastId ?: throw Util.missingProperty("broadcastId", "broadcastId", reader),
          brand ?: throw Util.missingProperty("brand", "brand", reader),
          shortName ?: throw Util.missingProperty("shortName", "shortName", reader),
          start ?: throw Util.missingProperty("start", "start", reader),
          stop ?: throw Util.missingProperty("stop", "stop", reader),
          type ?: throw Util.missingProperty("type", "type", reader),
          description ?: throw Util.missingProperty("description", "description", reader),
          descriptionPlain ?: throw Util.missingProperty("descriptionPlain", "descriptionPlain", reader),
          imageMobile ?: throw Util.missingProperty("imageMobile", "imageMobile", reader),
          imageDefault ?: throw Util.missingProperty("imageDefault", "imageDefault", reader),
          imageHeader ?: throw Util.missingProperty("imageHeader", "imageHeader", reader),
          imageVertical ?: throw Util.missingProperty("imageVertical", "imageVertical", reader),
          imageBlock ?: throw Util.missingProperty("imageBlock", "imageBlock", reader),
          timestamp ?: throw Util.missingProperty("timestamp", "timestamp",
              reader),
          presenters, mask0, // DefaultConstructorMarker
          null)
    }
  }

  /**
   * Writes every field on every call, never skipping one. The name order matches options, so the
   * output can be read back by fromJson.
   */
  override fun toJson(writer: JsonWriter, value_: HomepageProgram?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Each name call must come right before its value write, or JsonWriter rejects the sequence.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)

    writer.name("slug")
    stringAdapter.toJson(writer, value_.slug)

    writer.name("title")
    stringAdapter.toJson(writer, value_.title)

    writer.name("programId")
    stringAdapter.toJson(writer, value_.programId)

    writer.name("broadcastId")
    stringAdapter.toJson(writer, value_.broadcastId)

    writer.name("brand")
    stringAdapter.toJson(writer, value_.brand)

    writer.name("shortName")
    stringAdapter.toJson(writer, value_.shortName)

    writer.name("start")
    stringAdapter.toJson(writer, value_.start)

    writer.name("stop")
    stringAdapter.toJson(writer, value_.stop)

    writer.name("type")
    stringAdapter.toJson(writer, value_.type)

    writer.name("description")
    stringAdapter.toJson(writer, value_.description)

    writer.name("descriptionPlain")
    stringAdapter.toJson(writer, value_.descriptionPlain)

    writer.name("imageMobile")
    // Encoding goes through the same ScalerURI-qualified adapter used for reading, so the written
    // form is whatever that adapter produces.
    uriAtScalerURIAdapter.toJson(writer, value_.imageMobile)

    writer.name("imageDefault")
    uriAtScalerURIAdapter.toJson(writer, value_.imageDefault)

    writer.name("imageHeader")
    uriAtScalerURIAdapter.toJson(writer, value_.imageHeader)

    writer.name("imageVertical")
    uriAtScalerURIAdapter.toJson(writer, value_.imageVertical)

    writer.name("imageBlock")
    uriAtScalerURIAdapter.toJson(writer, value_.imageBlock)

    writer.name("timestamp")
    // The Calendar is written back through the StringToDate-qualified adapter, so the output
    // format is that adapter's format.
    calendarAtStringToDateAdapter.toJson(writer, value_.timestamp)

    writer.name("presenters")
    listOfPresenterAdapter.toJson(writer, value_.presenters)
    // Closes the object opened at beginObject. Omitting this leaves the writer inside the object,
    // and later output would fail.
    writer.endObject()
  }
}
