/*
 * Declares the Retrofit endpoints the app calls on its backend, relative to the base URL of the
 * Retrofit instance that implements this interface. Every method is a suspend function. Its
 * arguments become query parameters through @Query or a request body through @Body. The GET
 * methods return the payload wrapped in APIResponse, and the two POST methods return nothing.
 */
package com.lorriro.radiocorp.core.api

import com.lorriro.radiocorp.core.api.postbody.PushRegistrationBody
import com.lorriro.radiocorp.core.api.postbody.SongVote
import com.lorriro.radiocorp.core.api.responses.APIResponse
import com.lorriro.radiocorp.core.api.responses.GetCampaignResponse
import com.lorriro.radiocorp.core.api.responses.GetCampaignsResponse
import com.lorriro.radiocorp.core.api.responses.GetChartResponse
import com.lorriro.radiocorp.core.api.responses.GetContentItemResponse
import com.lorriro.radiocorp.core.api.responses.GetContentItemsResponse
import com.lorriro.radiocorp.core.api.responses.GetProgramResponse
import com.lorriro.radiocorp.core.api.responses.GetProgramsResponse
import com.lorriro.radiocorp.core.api.responses.GetReplaysResponse
import com.lorriro.radiocorp.core.api.responses.GetStreamsResponse
import com.lorriro.radiocorp.core.models.ChatConfiguration
import com.lorriro.radiocorp.core.models.ContentItemCategory
import com.lorriro.radiocorp.core.models.HomepageDefinition
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface RadiocorpAPI {

    @GET("api/getStreams")
    suspend fun getStreams(
        @Query("brand") brandName: String
    ): APIResponse<GetStreamsResponse>

    @GET("homepage/availableItems")
    suspend fun getHomepage(
        @Query("brand") brandName: String
    ): APIResponse<HomepageDefinition>


    @GET("api/getCampaigns")
    suspend fun getCampaigns(
        @Query("brand") brandName: String
    ): APIResponse<GetCampaignsResponse>

    /**
     * Overloads the name getCampaigns but calls a different path, api/getCampaign, to fetch one
     * campaign by campaignId.
     */
    @GET("api/getCampaign")
    suspend fun getCampaigns(
        @Query("brand") brandName: String,
        @Query("campaignId") campaignId: String
    ): APIResponse<GetCampaignResponse>

    /**
     * Shares its path with getContentItemById. The item is looked up by slug here and by itemId
     * there, and each sends only its own parameter.
     */
    @GET("api/getContentItem")
    suspend fun getContentItemBySlug(
        @Query("slug") slug: String
    ): APIResponse<GetContentItemResponse>

    @GET("api/getContentItem")
    suspend fun getContentItemById(
        @Query("itemId") itemId: String
    ): APIResponse<GetContentItemResponse>

    /**
     * Pages through a category. The count and offset values are passed to the server unchanged,
     * and the category enum goes through Retrofit's string conversion.
     */
    @GET("api/getContentItems")
    suspend fun getContentItems(
        @Query("brand") brand: String,
        @Query("category") category: ContentItemCategory,
        @Query("count") count: Int,
        @Query("offset") offset: Int
    ): APIResponse<GetContentItemsResponse>

    @POST("api/registerDevice")
    suspend fun registerDevicePush(@Body registrationBody: PushRegistrationBody)

    @POST("api/voteSong")
    suspend fun voteSong(@Body vote: SongVote)

    /**
     * Retrofit leaves out a query parameter whose value is null, so a null chartId sends only
     * brand.
     */
    @GET("api/getChart")
    suspend fun getChart(
        @Query("brand") brandName: String,
        @Query("chartId") chartId: String?
    ): APIResponse<GetChartResponse>

    @GET("api/chatModules")
    suspend fun getChatConfiguration(
        @Query("brand") brandName: String
    ): APIResponse<ChatConfiguration>

    @GET("api/getPrograms")
    suspend fun getPrograms(
        @Query("brand") brand: String,
        @Query("date") date: String
    ): APIResponse<GetProgramsResponse>

    @GET("api/getProgram")
    suspend fun getProgram(
        @Query("brand") brand: String,
        @Query("programId") programId: String?
    ): APIResponse<GetProgramResponse>

    /**
     * programId is nullable and is dropped from the query when it is null, while brand and date
     * are always sent.
     */
    @GET("api/getReplays")
    suspend fun getReplays(
        @Query("brand") brand: String,
        @Query("programId") programId: String?,
        @Query("date") date: String
    ): APIResponse<GetReplaysResponse>
}
