/*
 * Models a radio stream that Moshi builds from JSON and that Android can pass between components
 * as a Parcelable. The Parcel constructor and writeToParcel must handle the fields in the same
 * order, because a Parcel is read back in the order it was written. Equality and hashing use only
 * id, so copies that differ in metadata count as the same stream.
 */
package com.lorriro.radiocorp.core.models

import android.os.Parcel
import android.os.Parcelable
import com.lorriro.radiocorp.core.jsonadapters.ForceMap
import com.lorriro.radiocorp.core.jsonadapters.ScalerString
import com.lorriro.radiocorp.core.jsonadapters.StringToDate
import com.squareup.moshi.JsonClass
import java.util.Calendar
import java.util.Locale

/**
 * Moshi generates this class's JSON adapter, and the annotated fields are read through the
 * ForceMap, ScalerString and StringToDate qualifier adapters.
 */
@JsonClass(generateAdapter = true)
data class Stream(
    val brandId: String,
    val freeWheelTag: String,
    @ForceMap
    val freeWheelTags: Map<String, String>,
    val id: String,
    val livestreamEmbedUrl: String,
    @ForceMap
    val metadata: MutableMap<String,String>,
    val orderNum: String,
    @ScalerString
    val playerImage: String,
    val shortName: String,
    @StringToDate
    val startDate: Calendar,
    @StringToDate
    val endDate: Calendar,
    @ScalerString
    val streamImage: String,
    val streamMetaUrl: String,
    val streamUrl: String,
    val title: String,
    val type: String
): Parcelable {

    /**
     * Returns streamUrl unchanged.
     */
    val tritonName: String
        get() {
            return this.streamUrl
        }

    val tritonMount: String
        get() {
            // Upper-cases whatever the device locale, so streamUrl "abc" gives "ABC_MP3".
            return this.streamUrl.uppercase(Locale.ROOT) + "_MP3"
        }

    /**
     * Each readString()!! throws NullPointerException if null was written in that slot, and a
     * non-Calendar value there fails the cast.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        mutableMapOf<String, String>().apply { parcel.readMap(this, String::class.java.classLoader) },
        parcel.readString()!!,
        parcel.readString()!!,
        mutableMapOf<String, String>().apply { parcel.readMap(this, String::class.java.classLoader) },
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readSerializable() as Calendar,
        parcel.readSerializable() as Calendar,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    /**
     * Throws NullPointerException when metadata has no "nowArtist" key; currentSongtitle does the
     * same for "nowTitle".
     */
    val currentArtist: String
        get() = metadata["nowArtist"]!!

    val currentSongtitle: String
        get() = metadata["nowTitle"]!!

    /**
     * Overrides the data-class equals, so two streams with id "7" are equal even if their titles
     * differ.
     */
    override fun equals(other: Any?): Boolean {
        if(other !is Stream){
            return false
        }

        return other.id == id
    }

    override fun hashCode(): Int = id.hashCode()

    /**
     * Changing this order means changing the Parcel constructor's reads to match.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(brandId)
        parcel.writeString(freeWheelTag)
        parcel.writeMap(freeWheelTags)
        parcel.writeString(id)
        parcel.writeString(livestreamEmbedUrl)
        parcel.writeMap(metadata)
        parcel.writeString(orderNum)
        parcel.writeString(playerImage)
        parcel.writeString(shortName)
        parcel.writeSerializable(startDate)
        parcel.writeSerializable(endDate)
        parcel.writeString(streamImage)
        parcel.writeString(streamMetaUrl)
        parcel.writeString(streamUrl)
        parcel.writeString(title)
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up to
     * unparcel a Stream.
     */
    companion object CREATOR : Parcelable.Creator<Stream> {
        override fun createFromParcel(parcel: Parcel): Stream {
            return Stream(parcel)
        }

        override fun newArray(size: Int): Array<Stream?> {
            return arrayOfNulls(size)
        }
    }
}
