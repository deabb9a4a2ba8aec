/*
 * Reads and writes ContentItemBase as a JSON object with the string fields id, slug and title,
 * using Moshi. fromJson stores each known field in a nullable local and skips unknown names. It
 * builds the object only after the JSON object closes, so the order of fields in the input does
 * not matter. toJson writes the three fields in a fixed order and throws on a null value.
 */
package com.lorriro.radiocorp.core.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ContentItemBaseJsonAdapter(moshi: Moshi) : JsonAdapter<ContentItemBase>() {
    /**
     * Indexes 0, 1 and 2 from selectName match the when branches in fromJson, so reordering these
     * names changes which field gets each value.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "slug", "title")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    override fun toString(): String = "GeneratedJsonAdapter(ContentItemBase)"

    override fun fromJson(reader: JsonReader): ContentItemBase {
        var id: String? = null
        var slug: String? = null
        var title: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> slug = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("slug", "slug", reader)
                2 -> title = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("title", "title", reader)
                -1 -> reader.apply {
                    skipName()
                    skipValue()
                }
            }
        }
        reader.endObject()
        // An absent field fails here with missingProperty, while an explicit JSON null fails
        // earlier with unexpectedNull; a repeated key keeps its last value.
        return ContentItemBase(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            slug = slug ?: throw Util.missingProperty("slug", "slug", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ContentItemBase?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("slug")
        stringAdapter.toJson(writer, value.slug)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.endObject()
    }
}
