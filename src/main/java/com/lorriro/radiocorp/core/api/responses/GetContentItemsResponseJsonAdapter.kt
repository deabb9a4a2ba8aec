/*
 * Maps a JSON object with "contentItems" and "more" to GetContentItemsResponse and back. Reading
 * collects both values in any order, using a List<ContentItemBase> adapter and a primitive Boolean
 * adapter that are both fetched from Moshi at construction. Both values are required once the
 * object ends. Writing emits contentItems before more.
 */
package com.lorriro.radiocorp.core.api.responses

import com.lorriro.radiocorp.core.models.ContentItemBase
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GetContentItemsResponseJsonAdapter(
        moshi: Moshi
) : JsonAdapter<GetContentItemsResponse>() {
    override fun toString(): String = "GeneratedJsonAdapter(" + "GetContentItemsResponse" + ")"

    private val options: JsonReader.Options = JsonReader.Options.of("contentItems",
            "more")

    private val listOfContentItemBaseAdapter: JsonAdapter<kotlin.collections.List<ContentItemBase>> =
            moshi.adapter(Types.newParameterizedType(kotlin.collections.List::class.java,
                    ContentItemBase::class.java), kotlin.collections.emptySet(), "contentItems")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            kotlin.collections.emptySet(), "more")

    override fun fromJson(reader: JsonReader): GetContentItemsResponse {
        var contentItems: kotlin.collections.List<ContentItemBase>? = null
        // A nullable holder separates "not yet seen" from a real value, so a false read from JSON
        // is stored and passes the later check.
        var more: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Positions follow options: "contentItems" is 0 and "more" is 1; unmatched names give
            // -1 and are skipped along with their values.
            when (reader.selectName(options)) {
                0 -> {
                    contentItems = listOfContentItemBaseAdapter.fromJson(reader)
                    if (contentItems == null) {
                        throw Util.unexpectedNull("contentItems",
                                "contentItems", reader)
                    }
                }
                1 -> {
                    more = booleanAdapter.fromJson(reader)
                    if (more == null) {
                        throw Util.unexpectedNull("more", "more",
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
        // No field has a default, so {"contentItems":[]} without "more" throws a missing-property
        // error even though the list is valid; {"contentItems":[],"more":false} succeeds with an
        // empty list.
        return GetContentItemsResponse(
                contentItems = contentItems ?: throw Util.missingProperty("contentItems",
                        "contentItems", reader),
                more = more ?: throw Util.missingProperty("more", "more", reader)
        )
    }

    /**
     * Null input throws; wrap the adapter with nullSafe() to write JSON null instead.
     */
    override fun toJson(writer: JsonWriter, value_: GetContentItemsResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("contentItems")
        listOfContentItemBaseAdapter.toJson(writer, value_.contentItems)
        writer.name("more")
        booleanAdapter.toJson(writer, value_.more)
        writer.endObject()
    }
}
