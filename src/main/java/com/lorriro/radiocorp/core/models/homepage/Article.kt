/*
 * Defines the read-only shape shared by homepage content items, so that different backing models
 * can be shown and shared through one type. It also declares a callback for reporting which item
 * was tapped.
 */
package com.lorriro.radiocorp.core.models.homepage

import android.net.Uri
import com.lorriro.radiocorp.core.models.ContentItemCategory
import com.lorriro.radiocorp.core.models.Presenter
import java.util.Calendar

interface Article {
    /**
     * Each implementation builds its own share link and may ignore the given base.
     */
    fun getShareUri(baseUri: Uri): Uri

    val id: String

    val title: String

    val previewPortrait: Uri

    val previewLandscape: Uri

    val previewSquare: Uri

    val introduction: String

    val headerImage: Uri

    val body: String

    val youtubeVideo: String

    val category: ContentItemCategory

    val categoryTranslated: String

    val publicationDate: Calendar

    val ctaButtonText: String

    val ctaButtonUri: Uri

    val redirectUrl: Uri

    val presenters: List<Presenter>

    val image: Uri

    val playlistThumbnail: Uri

    interface OnArticleClickedListener {
        fun onArticleClicked(article: Article)
    }
}
