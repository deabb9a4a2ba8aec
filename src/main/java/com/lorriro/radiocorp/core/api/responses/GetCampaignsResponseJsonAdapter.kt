/*
 * Converts GetCampaignsResponse to and from a JSON object whose only read key is "campaigns". The
 * list goes through an adapter for List<HomepageCampaign> obtained from Moshi, other keys are
 * skipped, and a missing or null list throws; an empty array is accepted as an empty list.
 */
package com.lorriro.radiocorp.core.api.responses

import com.lorriro.radiocorp.core.models.homepage.HomepageCampaign
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class GetCampaignsResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GetCampaignsResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("campaigns")

  /**
   * The parameterized type keeps the element type HomepageCampaign, which List::class.java alone
   * would lose to erasure.
   */
  private val listOfHomepageCampaignAdapter: JsonAdapter<List<HomepageCampaign>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, HomepageCampaign::class.java),
      emptySet(), "campaigns")

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("GetCampaignsResponse").append(')') }

  override fun fromJson(reader: JsonReader): GetCampaignsResponse {
    var campaigns: List<HomepageCampaign>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated "campaigns" key is not rejected; the last one read wins.
        0 -> campaigns = listOfHomepageCampaignAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("campaigns", "campaigns", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GetCampaignsResponse(
        campaigns = campaigns ?: throw Util.missingProperty("campaigns", "campaigns", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GetCampaignsResponse?) {
    // A null value_ throws here instead of being written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("campaigns")
    listOfHomepageCampaignAdapter.toJson(writer, value_.campaigns)
    writer.endObject()
  }
}
