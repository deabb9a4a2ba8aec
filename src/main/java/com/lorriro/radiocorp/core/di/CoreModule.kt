/*
 * Builds a Koin module that wires the network stack for the Radiocorp API and the JSON parsing it
 * needs. Singletons for the image scaler URI builder and the date formatter feed one shared Moshi
 * instance. A fresh converter factory wraps that Moshi, and a single Retrofit combines it with a
 * logging OkHttpClient and the base URL. Each request for RadiocorpAPI builds a new service proxy
 * from that one Retrofit. The scaler values are captured only by ImageScaleURIBuilder, so
 * scaler-aware adapters turn scaler fields into full image URIs while decoding.
 */
package com.lorriro.radiocorp.core.di

import android.os.Build
import com.lorriro.radiocorp.core.ImageScaleURIBuilder
import com.lorriro.radiocorp.core.api.RadiocorpAPI
import com.lorriro.radiocorp.core.jsonadapters.ForceMapAdapter
import com.lorriro.radiocorp.core.jsonadapters.HomepageDefinitionJSONAdapter
import com.lorriro.radiocorp.core.jsonadapters.IntToBooleanAdapter
import com.lorriro.radiocorp.core.jsonadapters.MaybeStringToMaybeCalendarAdapter
import com.lorriro.radiocorp.core.jsonadapters.ScalerStringAdapter
import com.lorriro.radiocorp.core.jsonadapters.ScalerURIAdapter
import com.lorriro.radiocorp.core.jsonadapters.StringToDateAdapter
import com.lorriro.radiocorp.core.jsonadapters.StringToUriAdapter
import com.lorriro.radiocorp.core.models.ContentItemBase
import com.lorriro.radiocorp.core.models.homepage.HomepageArticle
import com.lorriro.radiocorp.core.models.homepage.HomepageCampaign
import com.lorriro.radiocorp.core.util.DateTimeFormatterDefinition
import com.lorriro.radiocorp.core.util.Java8DateTimeFormatter
import com.lorriro.radiocorp.core.util.LegacyDateTimeFormatter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object CoreModule {

    fun createNetworkModule(
        baseUrl: String,
        scalerUrl: String,
        scalerEnvironment: String,
        scalerSite: String
    ): Module = module {
        factory<HttpLoggingInterceptor> { provideHttpLoggingInterceptor() }
        factory<OkHttpClient> { provideOkHttpClient(get()) }
        factory<RadiocorpAPI> { provideRadiocorpAPI(get()) }
        factory<MoshiConverterFactory> { MoshiConverterFactory.create(get()) }
        single<ImageScaleURIBuilder> { ImageScaleURIBuilder(scalerUrl, scalerSite, scalerEnvironment)  }
        single<DateTimeFormatterDefinition> { provideDateTimeFormatterDefinition() }
        // Single, so every adapter shares one scaler builder and one date formatter.
        single<Moshi> { provideMoshi(get(), get()) }
        // Built once, so the OkHttpClient and converter factory it receives on first resolution
        // stay in use even though both are declared as factories.
        single<Retrofit> { provideRetrofit(baseUrl, get(), get()) }
    }


    fun provideMoshi(
        imageScaleURIBuilder: ImageScaleURIBuilder,
        dateTimeFormatterDefinition: DateTimeFormatterDefinition
    ): Moshi =
        Moshi.Builder()
            .add(ForceMapAdapter())
            .add(IntToBooleanAdapter())
            .add(
                MaybeStringToMaybeCalendarAdapter(
                    dateTimeFormatterDefinition
                )
            )
            .add(
                StringToDateAdapter(
                    dateTimeFormatterDefinition
                )
            )
            .add(StringToUriAdapter())
            .add(ScalerStringAdapter(imageScaleURIBuilder))
            .add(ScalerURIAdapter(imageScaleURIBuilder))
            .add(HomepageDefinitionJSONAdapter.Factory())
            .add(
                PolymorphicJsonAdapterFactory.of(ContentItemBase::class.java, "category")
                    .withSubtype(HomepageArticle::class.java, "video")
                    .withSubtype(HomepageArticle::class.java, "news")
                    .withSubtype(HomepageArticle::class.java, "music")
                    .withSubtype(HomepageArticle::class.java, "playlist")
                    .withSubtype(HomepageCampaign::class.java, "action")
                    .withSubtype(HomepageCampaign::class.java, "toplist")
            )
            .addLast(KotlinJsonAdapterFactory())
            .build()

    fun provideRetrofit(baseUrl: String, okHttpClient: OkHttpClient, moshi: MoshiConverterFactory): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(okHttpClient)
        .addConverterFactory(moshi.asLenient())
        .build()

    fun provideRadiocorpAPI(retrofit: Retrofit): RadiocorpAPI = retrofit.create(RadiocorpAPI::class.java)

    fun provideHttpLoggingInterceptor() = HttpLoggingInterceptor().apply {
        // BODY logs the full headers and body of every request and response.
        level = HttpLoggingInterceptor.Level.BODY
    }

    fun provideOkHttpClient(httpLoggingInterceptor: HttpLoggingInterceptor): OkHttpClient =
        OkHttpClient()
        .newBuilder()
        .addInterceptor(httpLoggingInterceptor)
        .build()

    /**
     * java.time is only on API 26 and up, so older devices use the legacy formatter with the same
     * pattern, and parsed dates match across versions.
     */
    fun provideDateTimeFormatterDefinition(): DateTimeFormatterDefinition = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        Java8DateTimeFormatter("yyyy-MM-dd HH:mm:ss")
    } else {
        LegacyDateTimeFormatter("yyyy-MM-dd HH:mm:ss")
    }
}
