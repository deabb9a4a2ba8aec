/*
 * Converts HomepageChart to and from JSON objects with Moshi's streaming reader and writer.
 * fromJson matches each key against a fixed option list and decodes the value with one of three
 * delegate adapters taken from the Moshi instance at construction. It keeps each value in a
 * nullable local until the object closes, then builds the chart, throwing if any required field
 * never appeared. toJson writes all thirteen properties under the same keys in the same order. The
 * eleven strings share one delegate, the two dates share one qualified by StringToDate, and tracks
 * use a list delegate.
 */
package com.lorriro.radiocorp.core.models.homepage

import com.lorriro.radiocorp.core.jsonadapters.StringToDate
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.util.Calendar
import kotlin.collections.emptySet
import kotlin.collections.setOf

class HomepageChartJsonAdapter(moshi: Moshi): JsonAdapter<HomepageChart>() {

    /**
     * selectName returns a key's position in this list, and the when branches in fromJson depend
     * on that position, so reordering or inserting names changes which field each key fills.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "slug",
        "title",
        "brandId",
        "creationDate",
        "publicationDate",
        "description",
        "image",
        "previewPortrait",
        "copiedFromId",
        "version",
        "originalId",
        "tracks"
    )
    /**
     * One String delegate serves all eleven string fields; the trailing name is passed only so
     * Moshi can name a property if lookup fails.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id"
    )
    /**
     * The StringToDate instance in the qualifier set makes Moshi return the Calendar adapter tied
     * to that annotation rather than a plain Calendar adapter; both date fields use it.
     */
    private val calendarAtStringToDateAdapter: JsonAdapter<Calendar> = moshi.adapter(
        Calendar::class.java,
        setOf(
            StringToDate()
        ),
        "creationDate"
    )
    /**
     * The parameterized type keeps HomepageChartTrack as the element type, so each list element is
     * decoded with that type's adapter.
     */
    private val listOfHomepageChartTrackAdapter: JsonAdapter<List<HomepageChartTrack>> = moshi.adapter(Types.newParameterizedType(
        List::class.java,
        HomepageChartTrack::class.java
    ), emptySet(),
        "tracks"
    )

    /**
     * Returns a fixed label; 35 only presizes the builder.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("HomepageChart").append(')')
    }

    override fun fromJson(reader: JsonReader): HomepageChart {
        // A null local means the key has not been seen yet; a later duplicate key overwrites the
        // earlier value.
        var _id: String? = null
        var _slug: String? = null
        var _title: String? = null
        var _brandId: String? = null
        var _creationDate: Calendar? = null
        var _publicationDate: Calendar? = null
        var _description: String? = null
        var _image: String? = null
        var _previewPortrait: String? = null
        var _copiedFromId: String? = null
        var _version: String? = null
        var _originalId: String? = null
        var _tracks: List<HomepageChartTrack>? = null
        
        reader.beginObject()
        while (reader.hasNext()) {
            // Known keys map to 0 through 12 by their position in options, and any other key maps
            // to -1.
            when (reader.selectName(options)) {
                // An explicit JSON null throws at once here, while a key that never appears throws
                // missingProperty only after the loop.
                0 -> _id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> _slug = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("slug", "slug", reader)
                2 -> _title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                3 -> _brandId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("brandId", "brandId", reader)
                4 -> _creationDate = calendarAtStringToDateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("creationDate", "creationDate", reader)
                5 -> _publicationDate = calendarAtStringToDateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("publicationDate", "publicationDate", reader)
                6 -> _description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description", "description", reader)
                7 -> _image = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("image", "image", reader)
                8 -> _previewPortrait = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("previewPortrait", "previewPortrait", reader)
                9 -> _copiedFromId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("copiedFromId", "copiedFromId", reader)
                10 -> _version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)
                11 -> _originalId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("originalId", "originalId", reader)
                // A tracks key holding null still throws, even though an absent tracks key is
                // allowed.
                12 -> _tracks = listOfHomepageChartTrackAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tracks", "tracks", reader)
                -1 -> {
                    // A non-matching selectName does not consume the key, so both skips are
                    // needed; skipping only the name would leave the reader on the value. For
                    // example, an extra key "foo":1 is passed over and does not affect the result.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace so the caller's reader sits after this object.
        reader.endObject()

        // a missing "tracks" falls back to the constructor's default, an empty list
        return HomepageChart(_id ?: throw Util.missingProperty("id", "id", reader),
                             _slug ?: throw Util.missingProperty("slug", "slug", reader),
                             _title ?: throw Util.missingProperty("title", "title", reader),
                             _brandId ?: throw Util.missingProperty("brandId", "brandId", reader),
                             _creationDate ?: throw Util.missingProperty("creationDate", "creationDate", reader),
                             _publicationDate ?: throw Util.missingProperty("publicationDate", "publicationDate", reader),
                             _description ?: throw Util.missingProperty("description", "description", reader),
                             _image ?: throw Util.missingProperty("image", "image", reader),
                             _previewPortrait ?: throw Util.missingProperty("previewPortrait", "previewPortrait", reader),
                             _copiedFromId ?: throw Util.missingProperty("copiedFromId", "copiedFromId", reader),
                             _version ?: throw Util.missingProperty("version", "version", reader),
                             _originalId ?: throw Util.missingProperty("originalId", "originalId", reader),
                             _tracks ?: emptyList())
    }

    /**
     * Writes the same thirteen keys fromJson reads, so its output can be read back by fromJson.
     */
    override fun toJson(writer: JsonWriter, value: HomepageChart?) {
        // A null value is refused; a nullable adapter must come from nullSafe().
        if (value == null) {			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")		}	
        writer.beginObject()		
        writer.name("id")			
        stringAdapter.toJson(writer, value.id)
        writer.name("slug")
        stringAdapter.toJson(writer, value.slug)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("brandId")
        stringAdapter.toJson(writer, value.brandId)
        writer.name("creationDate")
        calendarAtStringToDateAdapter.toJson(writer, value.creationDate)
        writer.name("publicationDate")
        calendarAtStringToDateAdapter.toJson(writer, value.publicationDate)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("image")
        stringAdapter.toJson(writer, value.image)
        writer.name("previewPortrait")
        stringAdapter.toJson(writer, value.previewPortrait)
        writer.name("copiedFromId")
        stringAdapter.toJson(writer, value.copiedFromId)
        writer.name("version")
        stringAdapter.toJson(writer, value.version)
        writer.name("originalId")
        stringAdapter.toJson(writer, value.originalId)
        writer.name("tracks")
        // Tracks is always written, as [] when the list is empty, so the key is never left out.
        listOfHomepageChartTrackAdapter.toJson(writer, value.tracks)
        writer.endObject()		
    }
}
