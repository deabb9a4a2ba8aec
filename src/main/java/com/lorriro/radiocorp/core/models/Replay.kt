/*
 * Describes one replay of a broadcast, which a Moshi-generated adapter decodes from JSON and which
 * is sent through Parcels. Besides the decoded fields it carries two mutable flags, isPlaying and
 * isPaused, which default to false. Because they are constructor properties of a data class, they
 * take part in equals and copy. The Parcel constructor reads the eleven values in exactly the
 * order writeToParcel writes them.
 */
package com.lorriro.radiocorp.core.models

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.lorriro.radiocorp.core.jsonadapters.StringToDate
import com.lorriro.radiocorp.core.jsonadapters.StringToUri
import com.squareup.moshi.JsonClass
import java.util.Calendar

@JsonClass(generateAdapter = true)
data class Replay(
    val id: String,
    val brand: String,
    val programId: String,
    val broadcastId: String,
    @StringToDate val startDateTime: Calendar,
    @StringToUri val file: Uri,
    @StringToUri val imageHeader: Uri,
    @StringToUri val imageVertical: Uri,
    @StringToUri val imageBlock: Uri,
    var isPlaying: Boolean = false,
    var isPaused: Boolean = false
) : Parcelable {

    /**
     * The Calendar travels as a Serializable and is cast back. Each flag comes back true only for
     * the int 1: a playing replay is written as 1, and 1 == 1 restores true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readSerializable() as Calendar,
        parcel.readParcelable<Uri>(Uri::class.java.classLoader)!!,
        parcel.readParcelable<Uri>(Uri::class.java.classLoader)!!,
        parcel.readParcelable<Uri>(Uri::class.java.classLoader)!!,
        parcel.readParcelable<Uri>(Uri::class.java.classLoader)!!,
        parcel.readInt() == 1,
        parcel.readInt() == 1
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(brand)
        parcel.writeString(programId)
        parcel.writeString(broadcastId)
        parcel.writeSerializable(startDateTime)
        parcel.writeParcelable(file, flags)
        parcel.writeParcelable(imageHeader, flags)
        parcel.writeParcelable(imageVertical, flags)
        parcel.writeParcelable(imageBlock, flags)
        // Booleans are stored as the ints 1 or 0, matching the == 1 test in the Parcel
        // constructor.
        parcel.writeInt(if (isPlaying) 1 else 0)
        parcel.writeInt(if (isPaused) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Replay> {
        override fun createFromParcel(parcel: Parcel): Replay {
            return Replay(parcel)
        }

        override fun newArray(size: Int): Array<Replay?> {
            return arrayOfNulls(size)
        }
    }
}
