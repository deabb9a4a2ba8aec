/*
 * Holds one homepage article decoded by Moshi, with the annotated fields turned into Uri, Calendar
 * and Boolean values by the qualifier adapters. The id, slug and title go to ContentItemBase and
 * are exposed through Article. The redirect and call-to-action members have no source field here,
 * so they return constant empty values.
 */
package com.lorriro.radiocorp.core.models.homepage

import android.net.Uri
import com.lorriro.radiocorp.core.jsonadapters.IntToBoolean
import com.lorriro.radiocorp.core.jsonadapters.ScalerURI
import com.lorriro.radiocorp.core.jsonadapters.StringToDate
import com.lorriro.radiocorp.core.models.ContentItemBase
import com.lorriro.radiocorp.core.models.ContentItemCategory
import com.lorriro.radiocorp.core.models.Presenter
import com.squareup.moshi.JsonClass
import java.util.Calendar

/**
 * Moshi generates this adapter at build time. The default on presenters lets that key be missing
 * from the JSON.
 */
@JsonClass(generateAdapter = true)
class HomepageArticle(
    id: String,
    slug: String,
    title: String,
    val programId: String,
    override val category: ContentItemCategory,
    override val categoryTranslated: String,
    val ogTitle: String,
    val ogDescription: String,
    @ScalerURI override val headerImage: Uri,
    override val introduction: String,
    override val body: String,
    @ScalerURI override val image: Uri,
    @ScalerURI override val previewLandscape: Uri,
    @ScalerURI override val previewSquare: Uri,
    @ScalerURI override val previewPortrait: Uri,
    override val youtubeVideo: String,
    val youtubePlaylist: String,
    @ScalerURI override val playlistThumbnail: Uri,
    val htmlEmbed: String,
    val audioFile: String,
    @StringToDate override val publicationDate: Calendar,
    @StringToDate val eventDate: Calendar,
    val views: String,
    @IntToBoolean val active: Boolean,
    val tags: String,
    val brandId: String,
    @IntToBoolean val highlighted: Boolean,
    val href: String,
    override val presenters: List<Presenter> = emptyList()
) :
    ContentItemBase(
        id, slug, title
    ),
    Article {

    /**
     * Appends href to the base as an already encoded path. Only one leading slash is removed, so
     * an href of "/news/a" is appended as "news/a" and no separator is doubled.
     */
    override fun getShareUri(baseUri: Uri) = baseUri.buildUpon()
            .appendEncodedPath(href.removePrefix("/"))
            .build()

    /**
     * This is always Uri.EMPTY, and the same holds for ctaButtonUri below. ctaButtonText is always
     * an empty string.
     */
    override val redirectUrl: Uri
        get() = Uri.EMPTY

    override val ctaButtonUri: Uri
        get() = Uri.EMPTY

    override val ctaButtonText: String
        get() = ""
}
