/*
 * Loads content items for one brand and the chosen category from the API as offset-keyed pages for
 * Paging. The key is an item offset. Each load asks for loadSize items starting at that key, and
 * the next key moves forward by loadSize while the response reports more items.
 */
package com.lorriro.radiocorp.datasources

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.lorriro.radiocorp.core.api.RadiocorpAPI
import com.lorriro.radiocorp.core.models.BrandDefinition
import com.lorriro.radiocorp.core.models.ContentItemBase
import com.lorriro.radiocorp.core.models.ContentItemCategory

class ContentItemDataSource(private val api: RadiocorpAPI, private val brandDefinition: BrandDefinition): PagingSource<Int, ContentItemBase> () {
    private val DEFAULT_REFRESH_KEY = 0
    /**
     * This must be set before the first load. A null category throws inside load, and the catch
     * returns that as a LoadResult.Error.
     */
    var category: ContentItemCategory? = null

    /**
     * A refresh always restarts at offset 0, whatever the anchor position in the state.
     */
    override fun getRefreshKey(state: PagingState<Int, ContentItemBase>): Int? {
        return DEFAULT_REFRESH_KEY
    }

    override suspend fun load(
        params: LoadParams<Int>
    ): LoadResult<Int, ContentItemBase> {

        try {
            val response = api.getContentItems(brandDefinition.brandQueryParam, category!!, params.loadSize, params.key ?: DEFAULT_REFRESH_KEY)

            val responseData = response.data
            val contentItems = responseData.contentItems

            // For example, key 40 with loadSize 20 gives a next key of 60, and a response with
            // more set to false gives null, which ends paging.
            val nextKey =
                if(responseData.more) {
                    (params.key ?: DEFAULT_REFRESH_KEY) + params.loadSize
                } else {
                    null
                }

            return LoadResult.Page(
                data = contentItems,
                // Every load starts at offset 0 or pages forward from it, so no page comes before.
                prevKey = null,
                nextKey = nextKey
            )
        }
        catch (e: Exception) {
            return LoadResult.Error(e)
        }
    }
}
