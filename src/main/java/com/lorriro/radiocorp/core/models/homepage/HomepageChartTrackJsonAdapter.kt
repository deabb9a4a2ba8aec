/*
 * Converts HomepageChartTrack objects to and from JSON objects through a Moshi instance, using one
 * String adapter for eleven fields and a StringToDate-qualified Calendar adapter for addDate.
 * fromJson accepts keys in any order, rejects explicit nulls and skips unknown keys. It also
 * records in a bitmask which of the three defaulted constructor parameters were seen. That mask
 * chooses between the plain constructor and a reflectively found default-argument constructor,
 * which is cached. toJson writes every field back in a fixed order.
 */
package com.lorriro.radiocorp.core.models.homepage

import com.lorriro.radiocorp.core.jsonadapters.StringToDate
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Calendar

@Suppress("FunctionName", "DEPRECATION")
class HomepageChartTrackJsonAdapter(
 moshi: Moshi
) : JsonAdapter<HomepageChartTrack>() {
 /**
  * Positions in this list are the indices that selectName returns and that the when branches match
  * on, so reordering or inserting a name here means renumbering those branches.
  */
 private val options: JsonReader.Options = JsonReader.Options.of("id", "slug",
     "title", "orderNum", "chartId", "artist", "trackUri", "image", "embed",
     "youtubeVideo", "addDate", "status")
 
 /**
  * One adapter instance serves all eleven String fields, in toJson as well as in fromJson.
  */
 private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
     emptySet(), "id")
 
 /**
  * This adapter is resolved with the StringToDate qualifier, so addDate goes through whichever
  * Calendar adapter the Moshi instance has registered for that annotation rather than through a
  * plain Calendar adapter.
  */
 private val calendarAtStringToDateAdapter: JsonAdapter<Calendar> =
     moshi.adapter(Calendar::class.java,
     setOf(StringToDate()), "addDate")
 
 @Volatile
 private var constructorRef: Constructor<HomepageChartTrack>? = null
 
 override fun toString(): String = buildString(40) {
     append("GeneratedJsonAdapter(").append("HomepageChartTrack").append(')')
 }
 
 /**
  * Each local stays null until its key is read, and a key given twice keeps its last value. An
  * explicit JSON null throws at once, while an absent required key is reported only after the
  * whole object has been read.
  */
 @Suppress("LongMethod", "CyclomaticComplexMethod", "UNCHECKED_CAST")
 override fun fromJson(reader: JsonReader): HomepageChartTrack {
  var id: String? = null
  var slug: String? = null
  var title: String? = null
  var orderNum: String? = null
  var chartId: String? = null
  var artist: String? = null
  var trackUri: String? = null
  var image: String? = null
  var embed: String? = null
  var youtubeVideo: String? = null
  var addDate: Calendar? = null
  var status: String? = null
  // All bits start set. Reading id, slug or chartId clears the bit at that parameter's constructor
  // position (0, 1 and 4), so any of those bits still set marks a parameter that needs its
  // default.
  var mask0 = -1
  reader.beginObject()
  while (reader.hasNext()) {
   when (reader.selectName(options)) {
    0 -> {
     id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
         "id", reader)
     mask0 = mask0 and 0xfffffffe.toInt()
    }
    1 -> {
     slug = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("slug",
         "slug", reader)
     mask0 = mask0 and 0xfffffffd.toInt()
    }
    2 -> title = stringAdapter.fromJson(reader)
        ?: throw Util.unexpectedNull("title", "title", reader)
    3 -> orderNum = stringAdapter.fromJson(reader)
        ?: throw Util.unexpectedNull("orderNum", "orderNum", reader)
    4 -> {
     chartId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("chartId",
         "chartId", reader)
     mask0 = mask0 and 0xffffffef.toInt()
    }
    5 -> artist = stringAdapter.fromJson(reader)
        ?: throw Util.unexpectedNull("artist", "artist", reader)
    6 -> trackUri = stringAdapter.fromJson(reader)
        ?: throw Util.unexpectedNull("trackUri", "trackUri", reader)
    7 -> image = stringAdapter.fromJson(reader)
        ?: throw Util.unexpectedNull("image", "image", reader)
    8 -> embed = stringAdapter.fromJson(reader)
        ?: throw Util.unexpectedNull("embed", "embed", reader)
    9 -> youtubeVideo = stringAdapter.fromJson(reader)
        ?: throw Util.unexpectedNull("youtubeVideo", "youtubeVideo", reader)
    10 -> addDate = calendarAtStringToDateAdapter.fromJson(reader)
        ?: throw Util.unexpectedNull("addDate", "addDate", reader)
    11 -> status = stringAdapter.fromJson(reader)
        ?: throw Util.unexpectedNull("status", "status", reader)
    -1 -> {
     // Unknown name, skip it.
     reader.skipName()
     reader.skipValue()
    }
   }
  }
  reader.endObject()
  // 0xffffffec is -1 with bits 0, 1 and 4 cleared, meaning id, slug and chartId all arrived, so no
  // default is needed and the casts below cannot meet null.
  if (mask0 == 0xffffffec.toInt()) {
   // All parameters with reflection defaults are assigned.
   return HomepageChartTrack(
       id = id as String,
       slug = slug as String,
       title = title ?: throw Util.missingProperty("title", "title", reader),
       orderNum = orderNum ?: throw Util.missingProperty("orderNum", "orderNum",
           reader),
       chartId = chartId as String,
       artist = artist ?: throw Util.missingProperty("artist", "artist", reader),
       trackUri = trackUri ?: throw Util.missingProperty("trackUri", "trackUri",
           reader),
       image = image ?: throw Util.missingProperty("image", "image", reader),
       embed = embed ?: throw Util.missingProperty("embed", "embed", reader),
       youtubeVideo = youtubeVideo ?: throw Util.missingProperty("youtubeVideo",
           "youtubeVideo", reader),
       addDate = addDate ?: throw Util.missingProperty("addDate", "addDate",
           reader),
       status = status ?: throw Util.missingProperty("status", "status", reader)
   )
  } else {
   // Reflection with default parameter values
   val localConstructor: Constructor<HomepageChartTrack> = this.constructorRef ?: HomepageChartTrack::class.java.getDeclaredConstructor(String::class.java,String::class.java,String::class.java,String::class.java,String::class.java,String::class.java, String::class.java,String::class.java,String::class.java,String::class.java, Calendar::class.java,String::class.java,Int::class.javaPrimitiveType,Util.DEFAULT_CONSTRUCTOR_MARKER
   ).also { this.constructorRef = it }
   // The mask tells the synthetic constructor which defaults to apply. For example, if id and
   // chartId are read but slug is absent, the mask is -1 with bits 0 and 4 cleared, which is
   // 0xffffffee. Bit 1 is still set, so slug takes its declared default.
   return localConstructor.newInstance(
   id,
   slug,
   title ?: throw Util.missingProperty("title", "title", reader),
   orderNum ?: throw Util.missingProperty("orderNum", "orderNum", reader),
   chartId,
   artist ?: throw Util.missingProperty("artist", "artist", reader),
   trackUri ?: throw Util.missingProperty("trackUri", "trackUri", reader),
   image ?: throw Util.missingProperty("image", "image", reader),
   embed ?: throw Util.missingProperty("embed", "embed", reader),
   youtubeVideo ?: throw Util.missingProperty("youtubeVideo", "youtubeVideo", reader),
   addDate ?: throw Util.missingProperty("addDate", "addDate", reader),
   status ?: throw Util.missingProperty("status", "status", reader),
   mask0,
   /* DefaultConstructorMarker */ null)
  }
 }
 
 /**
  * Writes all twelve keys in the same order as the options list, including id, slug and title
  * inherited from ContentItemBase, so defaulted fields are written out as well.
  */
 override fun toJson(writer: JsonWriter, value_: HomepageChartTrack?) {
  if (value_ == null) {
   throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
  }
  writer.beginObject()
  writer.name("id")
  stringAdapter.toJson(writer, value_.id)
  writer.name("slug")
  stringAdapter.toJson(writer, value_.slug)
  writer.name("title")
  stringAdapter.toJson(writer, value_.title)
  writer.name("orderNum")
  stringAdapter.toJson(writer, value_.orderNum)
  writer.name("chartId")
  stringAdapter.toJson(writer, value_.chartId)
  writer.name("artist")
  stringAdapter.toJson(writer, value_.artist)
  writer.name("trackUri")
  stringAdapter.toJson(writer, value_.trackUri)
  writer.name("image")
  stringAdapter.toJson(writer, value_.image)
  writer.name("embed")
  stringAdapter.toJson(writer, value_.embed)
  writer.name("youtubeVideo")
  stringAdapter.toJson(writer, value_.youtubeVideo)
  writer.name("addDate")
  calendarAtStringToDateAdapter.toJson(writer, value_.addDate)
  writer.name("status")
  stringAdapter.toJson(writer, value_.status)
  writer.endObject()
 }
}
