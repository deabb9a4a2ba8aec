/*
 * Converts SongVote to and from a JSON object with four keys, handing each value to Moshi's String
 * and Long adapters. Reading matches key names against a prepared options table, skips unknown
 * keys, and fails on a null value or a missing key. Writing emits all four keys in a fixed order.
 */
package com.lorriro.radiocorp.core.api.postbody

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi [JsonAdapter] for [SongVote].
 */
class SongVoteJsonAdapter(moshi: Moshi) : JsonAdapter<SongVote>() {

    /**
     * selectName returns an index into this list, so the order here must match the branches of the
     * when in fromJson.
     */
    private val options = JsonReader.Options.of("artist", "song", "vote", "duration")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "artist")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "duration")

    override fun toString(): String = "GeneratedJsonAdapter(SongVote)"

    override fun fromJson(reader: JsonReader): SongVote {
        reader.beginObject()
        var artist: String? = null
        var song: String? = null
        var vote: String? = null
        var duration: Long? = null
        while (reader.hasNext()) {
            // A name not in options gives -1, and both that key and its value are skipped.
            when (reader.selectName(options)) {
                // An explicit JSON null throws here instead of leaving the field unset.
                0 -> artist = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("artist", "artist", reader)
                1 -> song = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("song", "song", reader)
                2 -> vote = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vote", "vote", reader)
                3 -> duration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration", "duration", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // A repeated key keeps its last value, and any key that never appeared throws a
        // missing-property error.
        return SongVote(
            artist = artist ?: throw Util.missingProperty("artist", "artist", reader),
            song = song ?: throw Util.missingProperty("song", "song", reader),
            vote = vote ?: throw Util.missingProperty("vote", "vote", reader),
            duration = duration ?: throw Util.missingProperty("duration", "duration", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: SongVote?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("artist"); stringAdapter.toJson(writer, value_.artist)
        writer.name("song"); stringAdapter.toJson(writer, value_.song)
        writer.name("vote"); stringAdapter.toJson(writer, value_.vote)
        writer.name("duration"); longAdapter.toJson(writer, value_.duration)
        writer.endObject()
    }
}
