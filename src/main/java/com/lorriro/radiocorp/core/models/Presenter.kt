/*
 * Carries one presenter record that a Moshi-generated adapter decodes from JSON, and that Android
 * components pass to each other as a Parcelable. A Parcel has no field names, so the Parcel
 * constructor and writeToParcel must handle the thirteen properties in the same order: four
 * strings, then five Uris, then four strings. Reordering or adding a property on only one side
 * shifts every read that follows it.
 */
package com.lorriro.radiocorp.core.models

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.lorriro.radiocorp.core.jsonadapters.StringToUri
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Presenter(
    val id: String,
    val presenterId: String,
    val fullName: String,
    val shortName: String,
    @StringToUri val mobileImage: Uri,
    @StringToUri val defaultImage: Uri,
    @StringToUri val verticalImage: Uri,
    @StringToUri val headerImage: Uri,
    @StringToUri val profileImage: Uri,
    val brand: String,
    val slug: String,
    val biography: String,
    val biographyPlain: String
) : Parcelable {

    /**
     * Each !! turns a null read into a NullPointerException, so a Presenter is never built with a
     * null non-null property. The Uri class loader lets readParcelable rebuild the Uri objects.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readParcelable<Uri>(Uri::class.java.classLoader)!!,
        parcel.readParcelable<Uri>(Uri::class.java.classLoader)!!,
        parcel.readParcelable<Uri>(Uri::class.java.classLoader)!!,
        parcel.readParcelable<Uri>(Uri::class.java.classLoader)!!,
        parcel.readParcelable<Uri>(Uri::class.java.classLoader)!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(presenterId)
        parcel.writeString(fullName)
        parcel.writeString(shortName)
        parcel.writeParcelable(mobileImage, flags)
        parcel.writeParcelable(defaultImage, flags)
        parcel.writeParcelable(verticalImage, flags)
        parcel.writeParcelable(headerImage, flags)
        parcel.writeParcelable(profileImage, flags)
        parcel.writeString(brand)
        parcel.writeString(slug)
        parcel.writeString(biography)
        parcel.writeString(biographyPlain)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * when unparcelling. newArray returns an array of the requested size filled with nulls.
     */
    companion object CREATOR : Parcelable.Creator<Presenter> {
        override fun createFromParcel(parcel: Parcel): Presenter {
            return Presenter(parcel)
        }

        override fun newArray(size: Int): Array<Presenter?> {
            return arrayOfNulls(size)
        }
    }
}
