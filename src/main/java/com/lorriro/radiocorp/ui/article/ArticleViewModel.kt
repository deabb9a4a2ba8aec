/*
 * Loads one article from the API, either by id and category or by slug, and splits it into
 * separate LiveData streams that the article screen observes. Both loaders run in viewModelScope
 * and send the fetched article through handleArticle, which posts every field. A failed request is
 * only logged and leaves the current values in place.
 */
package com.lorriro.radiocorp.ui.article

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorriro.radiocorp.core.api.RadiocorpAPI
import com.lorriro.radiocorp.core.models.BrandDefinition
import com.lorriro.radiocorp.core.models.ContentItemCategory
import com.lorriro.radiocorp.core.models.Presenter
import com.lorriro.radiocorp.core.models.homepage.Article
import kotlinx.coroutines.launch
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ArticleViewModel(
    private val radiocorpAPI: RadiocorpAPI,
    private val brandDefinition: BrandDefinition,
    val shareBaseUrl: Uri
) : ViewModel() {
    /**
     * Text and Uri streams start as "" or Uri.EMPTY, so observers get a blank value before any
     * load finishes.
     */
    private val _categoryText = MutableLiveData<String>().apply {
        value = ""
    }
    private val _titleText = MutableLiveData<String>().apply {
        value = ""
    }
    private val _introductionText = MutableLiveData<String>().apply {
        value = ""
    }
    private val _bodyText = MutableLiveData<String>().apply {
        value = ""
    }
    private val _dateText = MutableLiveData<String>().apply {
        value = ""
    }
    private val _headerImageUri = MutableLiveData<Uri>().apply {
        value = Uri.EMPTY
    }
    private val _youtubeVideoId = MutableLiveData<String>().apply {
        value = ""
    }
    private val _bodyImageUri = MutableLiveData<Uri>().apply {
        value = Uri.EMPTY
    }
    private val _ctaButtonText = MutableLiveData<String>().apply {
        value = ""
    }
    private val _ctaButtonUri = MutableLiveData<Uri>().apply {
        value = Uri.EMPTY
    }
    private val _shareUrl = MutableLiveData<Uri>().apply {
        value = Uri.EMPTY
    }
    /**
     * These two have no initial value, so their observers get nothing until an article is posted.
     */
    private val _presenters = MutableLiveData<List<Presenter>>()
    private val _article = MutableLiveData<Article>()

    val presenters: LiveData<List<Presenter>> = _presenters
    val categoryText: LiveData<String> = _categoryText
    val titleText: LiveData<String> = _titleText
    val introductionText: LiveData<String> = _introductionText
    val bodyText: LiveData<String> = _bodyText
    val dateText: LiveData<String> = _dateText
    val headerImageUri: LiveData<Uri> = _headerImageUri
    val youtubeVideoId: LiveData<String> = _youtubeVideoId
    val bodyImageUri: LiveData<Uri> = _bodyImageUri
    val ctaButtonText: LiveData<String> = _ctaButtonText
    val ctaButtonUri: LiveData<Uri> = _ctaButtonUri
    val shareUrl: LiveData<Uri> = _shareUrl
    val article: LiveData<Article> = _article

    /**
     * The endpoint is chosen by category: action and toplist go to getCampaigns with the brand's
     * query parameter, and every other category goes to getContentItemById.
     */
    fun getById(id: String, category: ContentItemCategory) {
        viewModelScope.launch {
            try {
                // Campaign categories are loaded from the campaigns endpoint
                val article = when (category) {
                    ContentItemCategory.action, ContentItemCategory.toplist -> {
                        val response = radiocorpAPI.getCampaigns(brandDefinition.brandQueryParam, id)
                        response.data.campaign
                    }
                    else -> {
                        val response = radiocorpAPI.getContentItemById(id)
                        // If the content is not an Article, this cast throws; the catch below logs
                        // it and no stream is updated.
                        response.data.content as Article
                    }
                }
                handleArticle(article)
            } catch (exception: Exception) {
                Timber.e(exception)
            }
        }
    }

    fun getBySlug(slug: String) {
        viewModelScope.launch {
            try {
                val response = radiocorpAPI.getContentItemBySlug(slug)

                // When the response reports no success, nothing is posted or logged, and the
                // screen keeps its earlier values.
                if (response.isSuccess) {
                    val article = response.data.content as Article

                    handleArticle(article)
                }
            } catch (exception: Exception) {
                Timber.e(exception)
            }
        }
    }

    /**
     * postValue hands each value to the main thread. If several posts to one stream arrive before
     * it runs, observers see only the last one.
     */
    private fun handleArticle(article: Article) {
        // Only a lowercase first character is title-cased in the default locale, so "news" becomes
        // "News". "Top" stays unchanged, and an empty string stays empty.
        _categoryText.postValue(article.categoryTranslated.replaceFirstChar {
            if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
        })
        _titleText.postValue(article.title)
        _introductionText.postValue(article.introduction)
        _bodyText.postValue(article.body)
        // No Locale is passed, so day and month names follow the device default, for example
        // "Monday 3 June 14:05" in English.
        val dateFormatter = SimpleDateFormat("EEEE d MMMM HH:mm")
        val date = Date()
        // The publication time is copied in as milliseconds because SimpleDateFormat.format takes
        // a Date.
        date.time = article.publicationDate.timeInMillis
        _dateText.postValue(dateFormatter.format(date))
        _headerImageUri.postValue(article.headerImage)
        _youtubeVideoId.postValue(article.youtubeVideo)
        _bodyImageUri.postValue(article.image)
        _ctaButtonText.postValue(article.ctaButtonText)
        _ctaButtonUri.postValue(article.ctaButtonUri)
        // The article builds its own share link from the base Uri passed to this view model.
        _shareUrl.postValue(article.getShareUri(shareBaseUrl))
        _presenters.postValue(article.presenters)
        _article.postValue(article)
    }
}
