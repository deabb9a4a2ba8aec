/*
 * Holds one homepage campaign decoded by Moshi and maps it onto Article. Some Article images and
 * links come from campaign fields, with fallbacks between them. Media members the campaign lacks
 * return empty values. Its share link is the call-to-action target rather than one built from a
 * base.
 */
package com.lorriro.radiocorp.core.models.homepage

import android.net.Uri
import com.lorriro.radiocorp.core.jsonadapters.IntToBoolean
import com.lorriro.radiocorp.core.jsonadapters.ScalerURI
import com.lorriro.radiocorp.core.jsonadapters.StringToDate
import com.lorriro.radiocorp.core.jsonadapters.StringToUri
import com.lorriro.radiocorp.core.models.ContentItemBase
import com.lorriro.radiocorp.core.models.ContentItemCategory
import com.lorriro.radiocorp.core.models.Presenter
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Calendar

/**
 * When absent from the JSON, categoryTranslated defaults to category.name and webUrl to Uri.EMPTY.
 * The JSON key headerImage is read into headerMain because the Article headerImage property is
 * derived below.
 */
@JsonClass(generateAdapter = true)
class HomepageCampaign(
    id: String,
    slug: String,
    title: String,
    @StringToDate override val publicationDate: Calendar,
    override val category: ContentItemCategory,
    override val categoryTranslated: String = category.name,
    val orderNum: String,
    val brandId: String,
    override val introduction: String,
    override val body: String,
    @ScalerURI @Json(name = "headerImage")val headerMain: Uri,
    @ScalerURI val homepageImage: Uri,
    @ScalerURI val mobileHeaderImage: Uri,
    @ScalerURI override val previewLandscape: Uri,
    @ScalerURI override val previewPortrait: Uri,
    @ScalerURI override val image: Uri,
    val audioFile: String,
    @StringToUri val referenceUrl: Uri,
    override val ctaButtonText: String,
    @IntToBoolean val highlighted: Boolean,
    @StringToUri override val redirectUrl: Uri,
    @StringToUri val webUrl: Uri = Uri.EMPTY
) :
    ContentItemBase(
        id, slug, title
    ),
    Article {

    /**
     * This ignores baseUri, so sharing follows the referenceUrl-or-webUrl choice and yields
     * Uri.EMPTY when both are empty.
     */
    override fun getShareUri(baseUri: Uri): Uri = ctaButtonUri

    override val previewSquare: Uri
        get() = Uri.EMPTY

    /**
     * The mobile image is used unless it equals Uri.EMPTY, in which case headerMain is used.
     */
    override val headerImage: Uri
        get() = if (mobileHeaderImage == Uri.EMPTY) headerMain else mobileHeaderImage

    override val youtubeVideo: String
        get() = ""

    override val playlistThumbnail: Uri
        get() = Uri.EMPTY

    /**
     * referenceUrl wins unless it equals Uri.EMPTY. For example, an empty referenceUrl with webUrl
     * left at its default gives Uri.EMPTY.
     */
    override val ctaButtonUri: Uri
        get() = if (referenceUrl == Uri.EMPTY) webUrl else referenceUrl

    override val presenters: List<Presenter>
        get() = emptyList()
}
