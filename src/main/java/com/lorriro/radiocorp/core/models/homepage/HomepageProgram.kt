/*
 * Models a broadcast program from homepage data and exposes it through the Article interface, so
 * it can be listed beside other content items. Moshi builds its JSON adapter from the primary
 * constructor. The overridden properties map the program's own image and text fields onto the
 * generic preview, header and body slots, and return empty strings or Uri.EMPTY where a program
 * has nothing to offer. For Parcelable support, every constructor argument is written in a fixed
 * order and the secondary constructor reads them back in that same order, so the two lists must
 * change together.
 */
package com.lorriro.radiocorp.core.models.homepage

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.lorriro.radiocorp.core.jsonadapters.ScalerURI
import com.lorriro.radiocorp.core.jsonadapters.StringToDate
import com.lorriro.radiocorp.core.models.ContentItemBase
import com.lorriro.radiocorp.core.models.ContentItemCategory
import com.lorriro.radiocorp.core.models.Presenter
import com.squareup.moshi.JsonClass
import java.util.Calendar

/**
 * The id, slug and title parameters are not properties of this class; they are passed to
 * ContentItemBase and read back through its members.
 */
@JsonClass(generateAdapter = true)
class HomepageProgram(
        id: String,
        slug: String,
        title: String,
        val programId: String,
        val broadcastId: String,
        val brand: String,
        val shortName: String,
        val start: String,
        val stop: String,
        val type: String,
        val description: String,
        val descriptionPlain: String,
        @ScalerURI val imageMobile: Uri,
        @ScalerURI val imageDefault: Uri,
        @ScalerURI val imageHeader: Uri,
        @ScalerURI val imageVertical: Uri,
        @ScalerURI val imageBlock: Uri,
        @StringToDate val timestamp: Calendar,
        override val presenters: List<Presenter> = emptyList())
    : Article, ContentItemBase(id, slug, title), Parcelable {

    override val previewLandscape: Uri
        get() = imageDefault

    override val previewPortrait: Uri
        get() = imageVertical

    override val previewSquare: Uri
        get() = imageBlock

    override val headerImage: Uri
        get() = imageHeader

    /**
     * A program has no separate introduction, so this stays empty and the whole description is
     * served as the body below.
     */
    override val introduction: String
        get() = ""

    override val body: String
        get() = description

    override val youtubeVideo: String
        get() = ""

    override val image: Uri
        get() = Uri.EMPTY

    override val category: ContentItemCategory
        get() = ContentItemCategory.program

    override val playlistThumbnail: Uri
        get() = Uri.EMPTY

    override val categoryTranslated: String
        get() = "Programma"

    override val publicationDate: Calendar
        get() = timestamp

    override val redirectUrl: Uri
        get() = Uri.EMPTY

    override val ctaButtonText: String
        get() = ""

    override val ctaButtonUri: Uri
        get() = Uri.EMPTY

    /**
     * Appends two path segments to the base, so a base ending in /radio with slug "ochtend" yields
     * /radio/gemist/ochtend; buildUpon keeps any query already on the base.
     */
    override fun getShareUri(baseUri: Uri): Uri = baseUri.buildUpon().appendPath("gemist").appendPath(slug).build()

    /**
     * The order of these writes is the format that the Parcel constructor reads; inserting,
     * dropping or reordering one write shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(slug)
        parcel.writeString(title)
        parcel.writeString(programId)
        parcel.writeString(broadcastId)
        parcel.writeString(brand)
        parcel.writeString(shortName)
        parcel.writeString(start)
        parcel.writeString(stop)
        parcel.writeString(type)
        parcel.writeString(description)
        parcel.writeString(descriptionPlain)
        parcel.writeParcelable(imageMobile, flags)
        parcel.writeParcelable(imageDefault, flags)
        parcel.writeParcelable(imageHeader, flags)
        parcel.writeParcelable(imageVertical, flags)
        parcel.writeParcelable(imageBlock, flags)
        // Calendar is Serializable, so the whole object is stored rather than just a millisecond
        // value.
        parcel.writeSerializable(timestamp)
        parcel.writeTypedList(presenters)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the static CREATOR field by name to rebuild instances; a companion named
     * CREATOR provides it.
     */
    companion object CREATOR : Parcelable.Creator<HomepageProgram> {
        override fun createFromParcel(parcel: Parcel): HomepageProgram {
            return HomepageProgram(parcel)
        }

        override fun newArray(size: Int): Array<HomepageProgram?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Each !! turns a null read into a NullPointerException, and the cast throws
     * ClassCastException if the serialized value is not a Calendar.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readParcelable<Uri>(Uri::class.java.classLoader)!!,
        parcel.readParcelable<Uri>(Uri::class.java.classLoader)!!,
        parcel.readParcelable<Uri>(Uri::class.java.classLoader)!!,
        parcel.readParcelable<Uri>(Uri::class.java.classLoader)!!,
        parcel.readParcelable<Uri>(Uri::class.java.classLoader)!!,
        parcel.readSerializable() as Calendar,
        parcel.createTypedArrayList(Presenter.CREATOR)!!) {
    }
}
