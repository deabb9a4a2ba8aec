/*
 * Converts between JSON and GetChartResponse using Moshi. fromJson walks one JSON object and
 * passes the "chart" and "songs" values to nested adapters that are fetched once at construction.
 * It builds the response only after the object closes, and toJson writes the same two keys back in
 * a fixed order. Both fields are required, so a null value or a missing key stops reading with an
 * exception instead of yielding a partial object.
 */
package com.lorriro.radiocorp.core.api.responses

import com.lorriro.radiocorp.core.models.homepage.HomepageChart
import com.lorriro.radiocorp.core.models.homepage.HomepageChartTrack
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GetChartResponseJsonAdapter(
        moshi: Moshi
) : JsonAdapter<GetChartResponse>() {
    override fun toString(): String = "GeneratedJsonAdapter(" + "GetChartResponse" + ")"

    /**
     * selectName returns a key's position in this list, so "chart" maps to 0 and "songs" to 1;
     * reordering these names changes which branch in fromJson handles each value.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "chart", "songs")

    private val homepageChartAdapter: JsonAdapter<HomepageChart> = moshi.adapter(HomepageChart::class.java,
            kotlin.collections.emptySet(), "chart")

    /**
     * The parameterized type lets Moshi find an adapter for List<HomepageChartTrack> even though
     * the element type is erased at runtime.
     */
    private val listOfHomepageChartTrackAdapter:
            JsonAdapter<kotlin.collections.List<HomepageChartTrack>> =
            moshi.adapter(Types.newParameterizedType(kotlin.collections.List::class.java,
                    HomepageChartTrack::class.java), kotlin.collections.emptySet(), "songs")

    override fun fromJson(reader: JsonReader): GetChartResponse {
        var chart: HomepageChart? = null
        var songs: kotlin.collections.List<HomepageChartTrack>? = null
        reader.beginObject()
        // A repeated key overwrites the earlier value; for {"songs":[],"songs":[{...}]} the
        // one-element list is kept.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    chart = homepageChartAdapter.fromJson(reader)
                    if (chart == null) {
                        throw Util.unexpectedNull("chart", "chart", reader)
                    }
                }
                1 -> {
                    songs = listOfHomepageChartTrackAdapter.fromJson(reader)
                    if (songs == null) {
                        throw Util.unexpectedNull("songs",
                                "songs", reader)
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
        // Presence is checked only here, after endObject, so keys may arrive in any order;
        // {"chart":{...}} alone fails with a missing "songs" property.
        return GetChartResponse(
                chart = chart ?: throw Util.missingProperty("chart", "chart",
                        reader),
                songs = songs ?: throw Util.missingProperty("songs", "songs",
                        reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetChartResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("chart")
        homepageChartAdapter.toJson(writer, value_.chart)
        writer.name("songs")
        listOfHomepageChartTrackAdapter.toJson(writer, value_.songs)
        writer.endObject()
    }
}
