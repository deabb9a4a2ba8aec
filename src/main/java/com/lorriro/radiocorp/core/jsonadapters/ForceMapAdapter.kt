package com.lorriro.radiocorp.core.jsonadapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.ToJson

/**
 * Adapter to deserialize the [ForceMap] qualifier to treats empty arrays as an empty map
 */
class ForceMapAdapter {
    /**
     * Reading accepts only an object of string values; an empty array is also read as an empty
     * map.
     */
    @ToJson
    fun toJson(@ForceMap map: Map<String, String>): String {
        TODO("Todo, JSON serialization of a map is not implemented")
    }

    @FromJson
    @ForceMap
    fun fromJson(reader: JsonReader): Map<String, String> {
        val map = mutableMapOf<String, String>()
        try {
            // beginObject throws JsonDataException when the token is an array, which sends reading
            // to the catch block.
            reader.beginObject()
            while (reader.hasNext()) {
                val key = reader.nextName()
                val value = reader.nextString()

                // A repeated key keeps its last value.
                map[key] = value
            }
            reader.endObject()
        } catch (e: JsonDataException) {
            // This is the case where we treat empty [] as empty {}
            reader.beginArray()
            // Only an empty array gets past endArray.
            reader.endArray()
        }

        return map
    }
}
