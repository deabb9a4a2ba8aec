package com.lorriro.radiocorp.core

import androidx.paging.PagingSource
import com.lorriro.radiocorp.core.models.ContentItemCategory
import com.lorriro.radiocorp.core.models.homepage.HomepageArticle
import com.lorriro.radiocorp.core.models.homepage.HomepageCampaign
import com.lorriro.radiocorp.core.repositories.LoadingResult
import com.lorriro.radiocorp.core.repositories.homepage.HomepageRepository
import com.lorriro.radiocorp.core.repositories.replays.ReplaysRepository
import com.lorriro.radiocorp.core.repositories.streams.StreamsRepository
import com.lorriro.radiocorp.datasources.ContentItemDataSource
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import com.lorriro.radiocorp.AppRun
import radiocorpapi.ContentApiServer
import java.text.SimpleDateFormat
import java.util.Locale

/** The core's jobs through the Koin graph that RadiocorpApplication starts, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class CoreJobsTest {
    private val koin get() = GlobalContext.get()

    private lateinit var server: ContentApiServer

    @Before fun startApi() { server = AppRun.startServer() }

    @After fun tearDown() { stopKoin(); server.stop() }

    @Test fun homepageLoadsEverySection() = runBlocking {
        val home = (koin.get<HomepageRepository>().getHomepage().toList().single() as LoadingResult.Success).data
        listOf(home.programs, home.videos, home.music, home.playlists, home.chart, home.campaigns, home.highlights)
            .forEach { assertTrue(it.isNotEmpty()) }
        assertTrue(home.chart[0].tracks.isNotEmpty())
        assertTrue(home.highlights.any { it is HomepageArticle } && home.highlights.any { it is HomepageCampaign })
    }

    @Test fun streamsLoad() = runBlocking {
        val streams = (koin.get<StreamsRepository>().getStreams().toList().single() as LoadingResult.Success).data
        assertTrue(streams.size >= 2)
        assertTrue(streams.all { it.currentSongtitle.isNotEmpty() && it.tritonMount.endsWith("_MP3") })
    }

    @Test fun contentItemsPageWhileMoreRemains() = runBlocking {
        val source = koin.get<ContentItemDataSource>().apply { category = ContentItemCategory.video }
        val first = source.load(PagingSource.LoadParams.Refresh(null, 2, false)) as PagingSource.LoadResult.Page
        assertEquals(2, first.data.size)
        assertEquals(2, first.nextKey)
        val second = source.load(PagingSource.LoadParams.Append(2, 2, false)) as PagingSource.LoadResult.Page
        assertTrue(second.data.isNotEmpty())
        assertNotEquals(first.data.map { it.id }, second.data.map { it.id })
        assertTrue(second.data.all { it is HomepageArticle && it.category == ContentItemCategory.video })
    }

    @Test fun replaysOfADayNameThePreviousDay() = runBlocking {
        val replays = koin.get<ReplaysRepository>()
        val programId = "ochtendshow"
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val (today, previous) = (replays.getForMoment(programId, System.currentTimeMillis()) as LoadingResult.Success).data
        assertTrue(today.isEmpty())
        val (older, before) = (replays.getForMoment(programId, previous!!) as LoadingResult.Success).data
        assertTrue(older.isNotEmpty())
        assertTrue(older.all { day.format(it.startDateTime.time) == day.format(previous) && it.programId == programId })
        assertTrue(before!! < previous)
    }

    @Test fun anApiErrorReachesTheCallerAsError() = runBlocking {
        assertTrue(koin.get<ReplaysRepository>().getForMoment("no-such-program", 0L) is LoadingResult.Error)
    }
}
