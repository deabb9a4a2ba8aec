/*
 * Builds a HomepageDefinition from a JSON object whose one recognised top-level key, "items",
 * holds up to eight named lists. The Factory gives Moshi this adapter for HomepageDefinition, and
 * the constructor asks that same Moshi for one list adapter per element type, so element parsing
 * goes through Moshi's registered adapters. fromJson fills only the fields whose keys appear,
 * matching each key by its position in NAMES. Writing JSON is not implemented.
 */
package com.lorriro.radiocorp.core.jsonadapters

import com.lorriro.radiocorp.core.models.ContentItemBase
import com.lorriro.radiocorp.core.models.HomepageDefinition
import com.lorriro.radiocorp.core.models.homepage.HomepageArticle
import com.lorriro.radiocorp.core.models.homepage.HomepageCampaign
import com.lorriro.radiocorp.core.models.homepage.HomepageChart
import com.lorriro.radiocorp.core.models.homepage.HomepageProgram
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import com.squareup.moshi.Types
import com.squareup.moshi.rawType

import java.lang.reflect.Type

/**
 * Adapter for [HomepageDefinition] that reads the lists nested under the "items" object.
 * Unknown fields are skipped; the lists themselves must not be null.
 */
class HomepageDefinitionJSONAdapter(moshi: Moshi) : JsonAdapter<HomepageDefinition>() {

    /**
     * Adapters are resolved once, at construction; the videos, radio, playlists and agenda keys
     * all share homepageArticleAdapter.
     */
    private val homepageProgramAdapter: JsonAdapter<List<HomepageProgram>> =
        listAdapterForType(moshi, HomepageProgram::class.java)
    private val homepageArticleAdapter: JsonAdapter<List<HomepageArticle>> =
        listAdapterForType(moshi, HomepageArticle::class.java)
    private val homepageChartAdapter: JsonAdapter<List<HomepageChart>> =
        listAdapterForType(moshi, HomepageChart::class.java)
    private val homepageCampaignAdapter: JsonAdapter<List<HomepageCampaign>> =
        listAdapterForType(moshi, HomepageCampaign::class.java)
    private val homepageHighlightsAdapter: JsonAdapter<List<ContentItemBase>> =
        listAdapterForType(moshi, ContentItemBase::class.java)

    /**
     * Wraps the element type in List<type> so Moshi returns a list adapter; T is not checked
     * against type, so the declared field type and the class argument must match.
     */
    fun <T> listAdapterForType(moshi: Moshi, type: Type): JsonAdapter<List<T>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, type))

    @ToJson
    override fun toJson(writer: JsonWriter, value: HomepageDefinition?) {
        TODO("This should never be needed. Implement it whenever this is needed")

    }

    @FromJson
    override fun fromJson(reader: JsonReader): HomepageDefinition {
        // Fields whose keys are absent keep their constructor defaults, and a repeated key
        // overwrites the earlier list.
        val definition = HomepageDefinition()
        reader.beginObject()
        while (reader.hasNext()) {
            // Top-level keys other than "items" have their values skipped.
            when (reader.nextName()) {
                "items" -> {
                    reader.beginObject()

                    while (reader.hasNext()) {
                        // selectName returns the entry's index in NAMES, so "radio" gives 2; an
                        // unmatched name such as "foo" gives -1 and is not consumed.
                        val option = reader.selectName(NAMES)

                        when (option) {
                            0 -> {
                                // The !! makes a JSON null under any listed key throw a
                                // NullPointerException.
                                definition.programs = homepageProgramAdapter.fromJson(reader)!!
                            }
                            1 -> {
                                definition.videos = homepageArticleAdapter.fromJson(reader)!!
                            }
                            2 -> {
                                // Index 2 is the "radio" key in NAMES; its list is stored in
                                // music.
                                definition.music = homepageArticleAdapter.fromJson(reader)!!
                            }
                            3 -> {
                                definition.playlists = homepageArticleAdapter.fromJson(reader)!!
                            }
                            4 -> {
                                definition.agenda = homepageArticleAdapter.fromJson(reader)!!
                            }
                            5 -> {
                                definition.chart = homepageChartAdapter.fromJson(reader)!!
                            }
                            6 -> {
                                definition.campaigns = homepageCampaignAdapter.fromJson(reader)!!
                            }
                            7 -> {
                                definition.highlights = homepageHighlightsAdapter.fromJson(reader)!!
                            }
                            else -> {
                                // skipName consumes the unmatched name and skipValue its value, so
                                // unknown keys inside "items" are ignored.
                                reader.skipName()
                                reader.skipValue()
                            }
                        }
                    }

                    reader.endObject()
                }
                else -> reader.skipValue()
            }
        }
        reader.endObject()

        return definition
    }

    class Factory : JsonAdapter.Factory {
        override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
            // Matches on the raw class name and ignores annotations; returning null lets Moshi try
            // its other factories.
            return when (type.rawType.name) {
                HomepageDefinition::class.java.name -> HomepageDefinitionJSONAdapter(moshi)
                else -> null
            }
        }
    }

    companion object {
        /**
         * Each name's position is the index handled in fromJson, so reordering entries changes
         * which field a list lands in.
         */
        val NAMES: JsonReader.Options = JsonReader.Options.of(
            "programs",
            "videos",
            "radio",
            "playlists",
            "agenda",
            "chart",
            "campaigns",
            "highlights"
        )


    }
}
