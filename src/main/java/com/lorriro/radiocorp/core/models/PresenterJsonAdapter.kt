/*
 * Converts Presenter objects to and from JSON objects with thirteen named fields, using Moshi's
 * streaming reader and writer. Text fields go through a String adapter, and the five image fields
 * go through a Uri adapter qualified with StringToUri. Both adapters are looked up once from the
 * Moshi instance passed to the constructor. Reading matches each name against a prebuilt options
 * table and keeps each value in a local variable. The Presenter is built only after the object
 * closes, so every field must appear with a non-null value. Writing emits all thirteen names in a
 * fixed order.
 */
package com.lorriro.radiocorp.core.models

import android.net.Uri
import com.lorriro.radiocorp.core.jsonadapters.StringToUri
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PresenterJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Presenter>() {
  /**
   * selectName returns each name's position in this list, and the when branches in fromJson depend
   * on that order. For example, "brand" is index 9, so inserting a name earlier in the list shifts
   * every later index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "presenterId",
      "fullName", "shortName", "mobileImage", "defaultImage", "verticalImage", "headerImage",
      "profileImage", "brand", "slug", "biography", "biographyPlain")

  /**
   * This one String adapter serves all eight text fields, not just id.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Asking for Uri with the StringToUri qualifier makes Moshi use the adapter registered for that
   * annotation rather than a plain Uri adapter. All five image fields share it.
   */
  private val uriAtStringToUriAdapter: JsonAdapter<Uri> =
      moshi.adapter(Uri::class.java, setOf(StringToUri()), "mobileImage")

  override fun toString(): String = "GeneratedJsonAdapter(Presenter)"

  /**
   * Values are collected in any order and checked only at the end, so absent fields are found
   * after the whole object has been read.
   */
  override fun fromJson(reader: JsonReader): Presenter {
    var id: String? = null
    var presenterId: String? = null
    var fullName: String? = null
    var shortName: String? = null
    var mobileImage: Uri? = null
    var defaultImage: Uri? = null
    var verticalImage: Uri? = null
    var headerImage: Uri? = null
    var profileImage: Uri? = null
    var brand: String? = null
    var slug: String? = null
    var biography: String? = null
    var biographyPlain: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A name that is not in options yields -1. A name that appears twice has its later value
      // overwrite the earlier one.
      when (reader.selectName(options)) {
        // An explicit JSON null fails here at once with an unexpected-null error. A field that is
        // simply absent fails later in the missing-property checks.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> presenterId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("presenterId",
            "presenterId", reader)
        2 -> fullName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fullName",
            "fullName", reader)
        3 -> shortName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shortName",
            "shortName", reader)
        4 -> mobileImage = uriAtStringToUriAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("mobileImage", "mobileImage", reader)
        5 -> defaultImage = uriAtStringToUriAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("defaultImage", "defaultImage", reader)
        6 -> verticalImage = uriAtStringToUriAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("verticalImage", "verticalImage", reader)
        7 -> headerImage = uriAtStringToUriAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("headerImage", "headerImage", reader)
        8 -> profileImage = uriAtStringToUriAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("profileImage", "profileImage", reader)
        9 -> brand = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("brand", "brand",
            reader)
        10 -> slug = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("slug", "slug",
            reader)
        11 -> biography = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("biography",
            "biography", reader)
        12 -> biographyPlain = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("biographyPlain", "biographyPlain", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Closing the object first means the reader has consumed the whole object before construction.
    // A payload lacking only "slug" still reads every other field and then throws at the slug
    // check.
    reader.endObject()
    return Presenter(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        presenterId = presenterId ?: throw Util.missingProperty("presenterId", "presenterId",
            reader),
        fullName = fullName ?: throw Util.missingProperty("fullName", "fullName", reader),
        shortName = shortName ?: throw Util.missingProperty("shortName", "shortName", reader),
        mobileImage = mobileImage ?: throw Util.missingProperty("mobileImage", "mobileImage",
            reader),
        defaultImage = defaultImage ?: throw Util.missingProperty("defaultImage", "defaultImage",
            reader),
        verticalImage = verticalImage ?: throw Util.missingProperty("verticalImage",
            "verticalImage", reader),
        headerImage = headerImage ?: throw Util.missingProperty("headerImage", "headerImage",
            reader),
        profileImage = profileImage ?: throw Util.missingProperty("profileImage", "profileImage",
            reader),
        brand = brand ?: throw Util.missingProperty("brand", "brand", reader),
        slug = slug ?: throw Util.missingProperty("slug", "slug", reader),
        biography = biography ?: throw Util.missingProperty("biography", "biography", reader),
        biographyPlain = biographyPlain ?: throw Util.missingProperty("biographyPlain",
            "biographyPlain", reader)
    )
  }

  /**
   * The names written here match the options table, so a Presenter written by this method can be
   * read back by fromJson.
   */
  override fun toJson(writer: JsonWriter, value_: Presenter?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Fields are written in the same order as the options list, although fromJson does not depend
    // on that order.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("presenterId")
    stringAdapter.toJson(writer, value_.presenterId)
    writer.name("fullName")
    stringAdapter.toJson(writer, value_.fullName)
    writer.name("shortName")
    stringAdapter.toJson(writer, value_.shortName)
    writer.name("mobileImage")
    uriAtStringToUriAdapter.toJson(writer, value_.mobileImage)
    writer.name("defaultImage")
    uriAtStringToUriAdapter.toJson(writer, value_.defaultImage)
    writer.name("verticalImage")
    uriAtStringToUriAdapter.toJson(writer, value_.verticalImage)
    writer.name("headerImage")
    uriAtStringToUriAdapter.toJson(writer, value_.headerImage)
    writer.name("profileImage")
    uriAtStringToUriAdapter.toJson(writer, value_.profileImage)
    writer.name("brand")
    stringAdapter.toJson(writer, value_.brand)
    writer.name("slug")
    stringAdapter.toJson(writer, value_.slug)
    writer.name("biography")
    stringAdapter.toJson(writer, value_.biography)
    writer.name("biographyPlain")
    stringAdapter.toJson(writer, value_.biographyPlain)
    writer.endObject()
  }
}
