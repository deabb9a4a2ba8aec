/*
 * Converts HomepageCampaign values to and from JSON objects with Moshi, mapping 22 JSON names to
 * constructor parameters and handing each value to a type- or qualifier-specific adapter resolved
 * once from the Moshi instance. Reading goes through fromJson, which collects recognised fields
 * into locals, skips unknown names, and rejects explicit nulls and absent required keys. A bit
 * mask records whether the two fields that have defaults, categoryTranslated and webUrl, were
 * seen. When both were, the ordinary constructor runs; otherwise a default-argument constructor is
 * looked up by reflection, cached in constructorRef and called with the mask. Writing via toJson
 * emits every property under the same names in the same order.
 */
package com.lorriro.radiocorp.core.models.homepage

import android.net.Uri
import com.lorriro.radiocorp.core.jsonadapters.IntToBoolean
import com.lorriro.radiocorp.core.jsonadapters.ScalerURI
import com.lorriro.radiocorp.core.jsonadapters.StringToDate
import com.lorriro.radiocorp.core.jsonadapters.StringToUri
import com.lorriro.radiocorp.core.models.ContentItemCategory
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Calendar

/**
 * Every delegate adapter is requested in the property initialisers below, so a Moshi instance with
 * no adapter for one of these types or qualifiers fails when this adapter is built rather than
 * while parsing.
 */
public class HomepageCampaignJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<HomepageCampaign>() {
    /**
     * Positions in this list are what selectName returns and what the when branches in fromJson
     * match, so inserting or reordering a name shifts every later branch. Indices 5 and 21 must
     * also stay equal to mask bits 0x20 and 0x200000. The JSON key for the headerMain property is
     * headerImage.
     */
    private val options = JsonReader.Options.of("id", "slug", "title", "publicationDate",
        "category", "categoryTranslated", "orderNum", "brandId", "introduction", "body",
        "headerImage", "homepageImage", "mobileHeaderImage", "previewLandscape", "previewPortrait",
        "image", "audioFile", "referenceUrl", "ctaButtonText", "highlighted", "redirectUrl",
        "webUrl")

    /**
     * One adapter serves every plain String field; the "id" argument is only the name passed with
     * the lookup and does not tie the adapter to that field.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Selected by the StringToDate qualifier, so publicationDate is read and written by whatever
     * adapter is registered for that annotation, not by a plain Calendar adapter.
     */
    private val calendarAtStringToDateAdapter: JsonAdapter<Calendar> =
        moshi.adapter(Calendar::class.java, setOf(StringToDate()), "publicationDate")

    /**
     * Unqualified adapter for the category type; a JSON null for category throws like every other
     * required field.
     */
    private val contentItemCategoryAdapter: JsonAdapter<ContentItemCategory> =
        moshi.adapter(ContentItemCategory::class.java, emptySet(), "category")

    /**
     * Reused for all six image fields, headerImage through image. Its qualifier differs from the
     * one on the URL fields, so the two Uri adapters are not interchangeable.
     */
    private val uriAtScalerURIAdapter: JsonAdapter<Uri> =
        moshi.adapter(Uri::class.java, setOf(ScalerURI()), "headerMain")

    /**
     * Reused for referenceUrl, redirectUrl and webUrl.
     */
    private val uriAtStringToUriAdapter: JsonAdapter<Uri> =
        moshi.adapter(Uri::class.java, setOf(StringToUri()), "referenceUrl")

    /**
     * Looked up for primitive boolean with the IntToBoolean qualifier; only highlighted uses it.
     */
    private val booleanAtIntToBooleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, setOf(IntToBoolean()), "highlighted")

    // Lazily resolved synthetic constructor that applies default values for absent fields.
    @Volatile
    private var constructorRef: Constructor<HomepageCampaign>? = null

    override fun toString(): String = "GeneratedJsonAdapter(HomepageCampaign)"

    /**
     * Reads one JSON object. A key that is present with a null value throws at once via
     * unexpectedNull, while a required key that never appears throws via missingProperty only
     * after the whole object is consumed. If a key repeats, the last value wins, because each
     * branch simply overwrites its local.
     */
    @Suppress("UNCHECKED_CAST", "LongMethod")
    override fun fromJson(reader: JsonReader): HomepageCampaign {
        // Every local starts null so that, after the loop, a null means the key never appeared.
        var id: String? = null
        var slug: String? = null
        var title: String? = null
        var publicationDate: Calendar? = null
        var category: ContentItemCategory? = null
        var categoryTranslated: String? = null
        var orderNum: String? = null
        var brandId: String? = null
        var introduction: String? = null
        var body: String? = null
        // Holds the value read under the JSON name headerImage.
        var headerMain: Uri? = null
        var homepageImage: Uri? = null
        var mobileHeaderImage: Uri? = null
        var previewLandscape: Uri? = null
        var previewPortrait: Uri? = null
        var image: Uri? = null
        var audioFile: String? = null
        var referenceUrl: Uri? = null
        var ctaButtonText: String? = null
        var highlighted: Boolean? = null
        var redirectUrl: Uri? = null
        var webUrl: Uri? = null
        // All 32 bits start set. Branches 5 and 21 clear bit 5 (0x20) and bit 21 (0x200000), whose
        // positions equal the parameter positions of categoryTranslated and webUrl in the
        // constructor; no other bit is ever changed.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of the current name in options, or -1 when the name is
            // unknown, in which case the name is left unread.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards the whole value, nested objects and arrays included, so
                    // unknown keys of any shape are tolerated.
                    reader.skipValue()
                }

                0 -> {
                    // The elvis throw turns a JSON null into an error naming both the property and
                    // the JSON key; every field follows this pattern.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }

                1 -> {
                    slug = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("slug", "slug", reader)
                }

                2 -> {
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                }

                3 -> {
                    publicationDate = calendarAtStringToDateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("publicationDate", "publicationDate", reader)
                }

                4 -> {
                    category = contentItemCategoryAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("category", "category", reader)
                }
                5 -> {
                    categoryTranslated = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "categoryTranslated",
                            "categoryTranslated",
                            reader
                        )
                    // The bit is cleared only after a non-null value is stored, marking
                    // categoryTranslated as supplied; for example, -1 and ~0x20 gives 0xFFFFFFDF.
                    mask0 = mask0 and 0x00000020.inv()
                }
                6 -> {
                    orderNum = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("orderNum", "orderNum", reader)
                }
                7 -> {
                    brandId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("brandId", "brandId", reader)
                }
                8 -> {
                    introduction = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("introduction", "introduction", reader)
                }
                9 -> {
                    body = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("body", "body", reader)
                }
                10 -> {
                    // For this field alone the property name headerMain and the JSON key
                    // headerImage differ, and the error reports both.
                    headerMain = uriAtScalerURIAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("headerMain","headerImage", reader)
                }
                11 -> {
                    homepageImage = uriAtScalerURIAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("homepageImage", "homepageImage", reader)
                }
                12 -> {
                    mobileHeaderImage = uriAtScalerURIAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("mobileHeaderImage", "mobileHeaderImage", reader)
                }
                13 -> {
                    previewLandscape = uriAtScalerURIAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("previewLandscape", "previewLandscape", reader)
                }
                14 -> {
                    previewPortrait = uriAtScalerURIAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("previewPortrait", "previewPortrait", reader)
                }
                15 -> {
                    image = uriAtScalerURIAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("image", "image", reader)
                }
               16 -> {
                    audioFile = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("audioFile", "audioFile", reader)
                }
               17 -> {
                    referenceUrl = uriAtStringToUriAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("referenceUrl", "referenceUrl", reader)
                }
                18 -> {
                    ctaButtonText = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("ctaButtonText", "ctaButtonText", reader)
                }
                19 -> {
                    highlighted = booleanAtIntToBooleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("highlighted", "highlighted", reader)
                }
                20 -> {
                    redirectUrl = uriAtStringToUriAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("redirectUrl", "redirectUrl", reader)
                }
                21 -> {
                    webUrl = uriAtStringToUriAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("webUrl", "webUrl", reader)
                    // Clears bit 21. With bit 5 also cleared, mask0 becomes ~0x200020, that is
                    // 0xFFDFFFDF, the exact value tested after the loop.
                    mask0 = mask0 and 0x00200000.inv()
                }

            }
        }
        // Construction waits until the closing brace is consumed, so missing-field errors are
        // raised only after every input key has been seen.
        reader.endObject()
        // True only when both defaulted fields appeared. Example: JSON with webUrl but no
        // categoryTranslated gives -1 and ~0x200000 = 0xFFDFFFFF, which fails this test, so the
        // else branch runs with bit 5 still set and categoryTranslated takes its default.
        if (mask0 == (0x00000020 or 0x00200000).inv()) {
            // The two casts below cannot fail: each variable received a non-null value before its
            // bit was cleared, and reaching this branch means both bits were cleared.
            return HomepageCampaign(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                slug = slug ?: throw Util.missingProperty("slug", "slug", reader),
                title = title ?: throw Util.missingProperty("title", "title", reader),
                publicationDate = publicationDate ?: throw Util.missingProperty("publicationDate", "publicationDate", reader),
                category = category ?: throw Util.missingProperty("category", "category", reader),
                categoryTranslated = categoryTranslated as String,
                orderNum = orderNum ?: throw Util.missingProperty("orderNum", "orderNum", reader),
                brandId = brandId ?: throw Util.missingProperty("brandId", "brandId", reader),
                introduction = introduction ?: throw Util.missingProperty("introduction", "introduction", reader),
                body = body ?: throw Util.missingProperty("body", "body", reader),
                headerMain = headerMain ?: throw Util.missingProperty("headerMain", "headerImage", reader),
                homepageImage = homepageImage ?: throw Util.missingProperty("homepageImage", "homepageImage", reader),
                mobileHeaderImage = mobileHeaderImage ?: throw Util.missingProperty("mobileHeaderImage", "mobileHeaderImage", reader),
                previewLandscape = previewLandscape ?: throw Util.missingProperty("previewLandscape", "previewLandscape", reader),
                previewPortrait = previewPortrait ?: throw Util.missingProperty("previewPortrait", "previewPortrait", reader),
                image = image ?: throw Util.missingProperty("image", "image", reader),
                audioFile = audioFile ?: throw Util.missingProperty("audioFile", "audioFile", reader),
                referenceUrl = referenceUrl ?: throw Util.missingProperty("referenceUrl", "referenceUrl", reader),
                ctaButtonText = ctaButtonText ?: throw Util.missingProperty("ctaButtonText", "ctaButtonText", reader),
                highlighted = highlighted ?: throw Util.missingProperty("highlighted", "highlighted", reader),
                redirectUrl = redirectUrl ?: throw Util.missingProperty("redirectUrl", "redirectUrl", reader),
                webUrl = webUrl as Uri,
            )
        } else {
            // Looked up with the 22 parameter types, then the Int mask and Moshi's marker type,
            // and cached in the volatile field. Concurrent first calls may each do the lookup; the
            // later write just replaces an equivalent Constructor.
            @Suppress("DEPRECATION")
            val localConstructor: Constructor<HomepageCampaign> = this.constructorRef
                ?: HomepageCampaign::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java, Calendar::class.java,
                    ContentItemCategory::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, Uri::class.java,
                    Uri::class.java, Uri::class.java, Uri::class.java, Uri::class.java, Uri::class.java,
                    String::class.java, Uri::class.java, String::class.java,
                    Boolean::class.javaPrimitiveType, Uri::class.java, Uri::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // Arguments must follow the declared parameter order exactly. categoryTranslated and
            // webUrl may be null here; for every parameter whose mask bit is still set, Kotlin's
            // default-argument constructor uses the property default in place of the passed value.
            // The trailing null fills the marker parameter.
            return localConstructor.newInstance(
                /* id = */
                id ?: throw Util.missingProperty("id", "id", reader),
                /* slug = */
                slug ?: throw Util.missingProperty("slug", "slug", reader),
                /* title = */
                title ?: throw Util.missingProperty("title", "title", reader),
                /* publicationDate = */
                publicationDate ?: throw Util.missingProperty(
                    "publicationDate", "publicationDate", reader
                ),
                /* category = */
                category ?: throw Util.missingProperty("category", "category", reader),
                /* categoryTranslated = */
                categoryTranslated,
                /* orderNum = */
                orderNum ?: throw Util.missingProperty("orderNum", "orderNum", reader),
                /* brandId = */
                brandId ?: throw Util.missingProperty("brandId", "brandId", reader),
                /* introduction = */
                introduction ?: throw Util.missingProperty("introduction", "introduction", reader),
                /* body = */
                body ?: throw Util.missingProperty("body", "body", reader),
                /* headerMain = */
                headerMain ?: throw Util.missingProperty("headerMain", "headerImage", reader),
                /* homepageImage = */
                homepageImage ?: throw Util.missingProperty("homepageImage", "homepageImage", reader),
                /* mobileHeaderImage = */
                mobileHeaderImage ?: throw Util.missingProperty("mobileHeaderImage", "mobileHeaderImage", reader),
                /* previewLandscape = */
                previewLandscape ?: throw Util.missingProperty("previewLandscape", "previewLandscape", reader),
                /* previewPortrait = */
                previewPortrait ?: throw Util.missingProperty("previewPortrait", "previewPortrait", reader),
                /* image = */
                image ?: throw Util.missingProperty("image", "image", reader),
                /* audioFile = */
                audioFile ?: throw Util.missingProperty("audioFile", "audioFile", reader),
                /* referenceUrl = */
                referenceUrl ?: throw Util.missingProperty("referenceUrl", "referenceUrl", reader),
                /* ctaButtonText = */
                ctaButtonText ?: throw Util.missingProperty("ctaButtonText", "ctaButtonText", reader),
                /* highlighted = */
                highlighted ?: throw Util.missingProperty("highlighted", "highlighted", reader),
                /* redirectUrl = */
                redirectUrl ?: throw Util.missingProperty("redirectUrl", "redirectUrl", reader),
               /* webUrl = */
               webUrl,
                /* mask0 = */
                mask0,
                /* DefaultConstructorMarker = */
                null
            )
        }
    }

    /**
     * Writes all 22 properties unconditionally, in the same order as options, so the output always
     * contains both keys that fromJson lets be absent.
     */
    override fun toJson(writer: JsonWriter, value_: HomepageCampaign?) {
        if (value_ == null) {
            // A null campaign is rejected instead of being written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)

        writer.name("slug")
        stringAdapter.toJson(writer, value_.slug)

        writer.name("title")
        stringAdapter.toJson(writer, value_.title)

        writer.name("publicationDate")
        calendarAtStringToDateAdapter.toJson(writer, value_.publicationDate)

        writer.name("category")
        contentItemCategoryAdapter.toJson(writer, value_.category)

        writer.name("categoryTranslated")
        stringAdapter.toJson(writer, value_.categoryTranslated)

        writer.name("orderNum")
        stringAdapter.toJson(writer, value_.orderNum)

        writer.name("brandId")
        stringAdapter.toJson(writer, value_.brandId)

        writer.name("introduction")
        stringAdapter.toJson(writer, value_.introduction)

        writer.name("body")
        stringAdapter.toJson(writer, value_.body)

        // The property is headerMain, but the key written is headerImage, the name fromJson
        // matches at index 10.
        writer.name("headerImage")
        uriAtScalerURIAdapter.toJson(writer, value_.headerMain)

        writer.name("homepageImage")
        uriAtScalerURIAdapter.toJson(writer, value_.homepageImage)

        writer.name("mobileHeaderImage")
        uriAtScalerURIAdapter.toJson(writer, value_.mobileHeaderImage)

        writer.name("previewLandscape")
        uriAtScalerURIAdapter.toJson(writer, value_.previewLandscape)

        writer.name("previewPortrait")
        uriAtScalerURIAdapter.toJson(writer, value_.previewPortrait)

        writer.name("image")
        uriAtScalerURIAdapter.toJson(writer, value_.image)

        writer.name("audioFile")
        stringAdapter.toJson(writer, value_.audioFile)

        writer.name("referenceUrl")
        uriAtStringToUriAdapter.toJson(writer, value_.referenceUrl)

        writer.name("ctaButtonText")
        stringAdapter.toJson(writer, value_.ctaButtonText)

        writer.name("highlighted")
        booleanAtIntToBooleanAdapter.toJson(writer, value_.highlighted)

        writer.name("redirectUrl")
        uriAtStringToUriAdapter.toJson(writer, value_.redirectUrl)

        writer.name("webUrl")
        // webUrl is written like every other field even though fromJson accepts its absence, so
        // the stored value is emitted rather than left to the default.
        uriAtStringToUriAdapter.toJson(writer, value_.webUrl)

        writer.endObject()
    }

}
