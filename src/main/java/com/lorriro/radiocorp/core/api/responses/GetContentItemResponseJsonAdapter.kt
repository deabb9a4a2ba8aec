/*
 * Reads and writes GetContentItemResponse as a one-key JSON object. The "content" value goes to a
 * ContentItemBase adapter that is obtained from Moshi when this adapter is built. Other keys are
 * skipped, and a null or absent "content" throws instead of producing a response.
 */
package com.lorriro.radiocorp.core.api.responses

import com.lorriro.radiocorp.core.models.ContentItemBase
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetContentItemResponseJsonAdapter(
        moshi: Moshi
) : JsonAdapter<GetContentItemResponse>() {
    override fun toString(): String = "GeneratedJsonAdapter(" + "GetContentItemResponse" + ")"

    private val options: JsonReader.Options = JsonReader.Options.of("content")

    private val contentItemBaseAdapter: JsonAdapter<ContentItemBase> = moshi.adapter(ContentItemBase::class.java,
            kotlin.collections.emptySet(), "content")

    override fun fromJson(reader: JsonReader): GetContentItemResponse {
        var content: ContentItemBase? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is "content", the only entry in options; every other key yields -1 and falls
            // to the skip branch.
            when (reader.selectName(options)) {
                0 -> {
                    content = contentItemBaseAdapter.fromJson(reader)
                    if (content == null) {
                        throw Util.unexpectedNull("content", "content",
                                reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This check runs after the whole object is consumed, so an empty body {} fails with a
        // missing "content" property rather than at the opening brace.
        return GetContentItemResponse(
                content = content ?: throw Util.missingProperty("content", "content",
                        reader)
        )
    }

    /**
     * Passing null throws; callers that need nullable output must wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: GetContentItemResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        contentItemBaseAdapter.toJson(writer, value_.content)
        writer.endObject()
    }
}
