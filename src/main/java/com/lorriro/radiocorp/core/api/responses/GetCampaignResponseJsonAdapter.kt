/*
 * Converts GetCampaignResponse to and from a JSON object with a single "campaign" key. Reading
 * hands the value to a HomepageCampaign adapter from the Moshi instance, skips every other key,
 * and throws if "campaign" is missing or null; writing emits only that key.
 */
package com.lorriro.radiocorp.core.api.responses

import com.lorriro.radiocorp.core.models.homepage.HomepageCampaign
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class GetCampaignResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GetCampaignResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("campaign")

  private val homepageCampaignAdapter: JsonAdapter<HomepageCampaign> =
      moshi.adapter(HomepageCampaign::class.java, emptySet(), "campaign")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("GetCampaignResponse").append(')') }

  override fun fromJson(reader: JsonReader): GetCampaignResponse {
    var campaign: HomepageCampaign? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives 0 for "campaign" and -1 for any name not in options; for -1 both name and
      // value are skipped so the loop can go on to the next key.
      when (reader.selectName(options)) {
        0 -> campaign = homepageCampaignAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("campaign", "campaign", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Whether "campaign" was present is only known once the whole object has been consumed, so the
    // check follows endObject.
    reader.endObject()
    return GetCampaignResponse(
        campaign = campaign ?: throw Util.missingProperty("campaign", "campaign", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GetCampaignResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("campaign")
    homepageCampaignAdapter.toJson(writer, value_.campaign)
    writer.endObject()
  }
}
