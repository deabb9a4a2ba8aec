/*
 * Provides a paged stream of content items for one category, optionally topped with a header item
 * naming that category. loadDataForCategory builds a Pager whose source factory creates a fresh
 * data source set to the category. It keeps the resulting flow alongside the category, so a
 * repeated request for the same category returns the stored flow instead of starting a new pager.
 */
package com.lorriro.radiocorp.ui.seemore

import androidx.lifecycle.ViewModel
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.TerminalSeparatorType
import androidx.paging.insertHeaderItem

import com.lorriro.radiocorp.core.models.ContentItemBase
import com.lorriro.radiocorp.core.models.ContentItemCategory
import com.lorriro.radiocorp.datasources.ContentItemDataSource
import com.lorriro.radiocorp.models.HeaderContentItem

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class SeeMoreViewModel(private val contentItemDataSourceFactory: () -> ContentItemDataSource): ViewModel() {
    /**
     * Category of the stored flow; null until the first load.
     */
    private var category: ContentItemCategory? = null
    /**
     * Flow returned by the last load; the category check reuses it.
     */
    private var currentSearchResult: Flow<PagingData<ContentItemBase>>? = null

    fun loadDataForCategory(newCategory: ContentItemCategory, includeHeader: Boolean = true): Flow<PagingData<ContentItemBase>> {
        val lastResult = currentSearchResult
        // Same category with a stored flow returns it unchanged, so collectors keep the pager they
        // already have rather than restarting from the first page.
        if (category == newCategory && lastResult != null) {
            return lastResult
        }

        category = newCategory
        // Pages of 20; each new paging source is a new data source for the category.
        val newResult = Pager(config = PagingConfig(20), pagingSourceFactory = {
            contentItemDataSourceFactory().apply { category = newCategory }
        }).flow
            .map {pagingData: PagingData<ContentItemBase> ->
                if(includeHeader) {
                    // FULLY_COMPLETE holds the header back until the start of the list has no more
                    // pages to load.
                    pagingData.insertHeaderItem(
                        TerminalSeparatorType.FULLY_COMPLETE,
                        HeaderContentItem(newCategory.name)
                    )
                } else {
                    pagingData
                }
            }
        currentSearchResult = newResult
        return newResult
    }
}
