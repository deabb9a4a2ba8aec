/*
 * Runs the homepage, streams, content-item paging and replay repositories taken from Koin's global
 * context against the content API server that each test starts. tearDown stops Koin and the server
 * and restores the default Locale, because two tests change the JVM-wide default to show that
 * results do not depend on the device language. The repositories return LoadingResult values,
 * directly or through flows. The tests cast these to Success, so any other result fails the test
 * with a ClassCastException.
 */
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
import kotlinx.coroutines.flow.first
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

    /**
     * Captured when the test instance is built, before any test changes it, so tearDown can put it
     * back.
     */
    private val locale = Locale.getDefault()

    @After fun tearDown() { stopKoin(); server.stop(); Locale.setDefault(locale) }

    @Test fun homepageLoadsEverySection() = runBlocking {
        val repository = koin.get<HomepageRepository>()
        // toList().single() collects the flow to its end and requires exactly one emission; a
        // loading value before the result would make single() throw.
        val home = (repository.getHomepage().toList().single() as LoadingResult.Success).data
        listOf(home.programs, home.videos, home.music, home.playlists, home.chart, home.campaigns, home.highlights)
            .forEach { assertTrue(it.isNotEmpty()) }
        assertTrue(home.chart[0].tracks.isNotEmpty())
        assertTrue(home.highlights.any { it is HomepageArticle } && home.highlights.any { it is HomepageCampaign })
        // a collector that takes only the first value, now the cached homepage, ends the flow
        assertEquals(LoadingResult.Success(home), repository.getHomepage().first())
    }

    @Test fun streamsLoad() = runBlocking {
        val streams = (koin.get<StreamsRepository>().getStreams().toList().single() as LoadingResult.Success).data
        assertTrue(streams.size >= 2)
        assertTrue(streams.all { it.currentSongtitle.isNotEmpty() && it.tritonMount.endsWith("_MP3") })
        // a stream is one stream by its id, whatever its now-playing metadata, also in a set
        assertEquals(1, setOf(streams[0], streams[0].copy(metadata = mutableMapOf())).size)
        // the mount is the server's ASCII name whatever the device's language
        Locale.setDefault(Locale.forLanguageTag("tr"))
        // Under the Turkish locale, upper-casing "i" with the default locale gives a dotted
        // capital I, so getting "SLAMHITS_MP3" shows the mount is upper-cased without the default
        // locale.
        assertEquals("SLAMHITS_MP3", streams[0].copy(streamUrl = "slamhits").tritonMount)
    }

    @Test fun contentItemsPageWhileMoreRemains() = runBlocking {
        val source = koin.get<ContentItemDataSource>().apply { category = ContentItemCategory.video }
        // A refresh with key null and load size 2 returns two items, and nextKey 2 is the offset
        // of the next item, so keys count items, not pages.
        val first = source.load(PagingSource.LoadParams.Refresh(null, 2, false)) as PagingSource.LoadResult.Page
        assertEquals(2, first.data.size)
        assertEquals(2, first.nextKey)
        // a refresh starts again at the refresh key, the first item: nothing before it, the same items
        val again = source.load(PagingSource.LoadParams.Refresh(0, 2, false)) as PagingSource.LoadResult.Page
        assertNull(again.prevKey)
        // The union equals the first page's set only if every item of the second refresh was
        // already on the first page.
        assertEquals(first.data.toSet(), (first.data + again.data).toSet())
        // Appending from key 2 with size 2 asks for the items that follow the first page.
        val second = source.load(PagingSource.LoadParams.Append(2, 2, false)) as PagingSource.LoadResult.Page
        assertTrue(second.data.isNotEmpty())
        assertNotEquals(first.data.map { it.id }, second.data.map { it.id })
        // Every appended item keeps the category set on the source and is a HomepageArticle.
        assertTrue(second.data.all { it is HomepageArticle && it.category == ContentItemCategory.video })
    }

    @Test fun replaysOfADayNameThePreviousDay() = runBlocking {
        Locale.setDefault(Locale.forLanguageTag("fa")) // a device language with its own digits
        val replays = koin.get<ReplaysRepository>()
        val programId = "ochtendshow"
        // Days are formatted with Locale.US so the comparison does not depend on the digits of the
        // fa default locale.
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        // Success data destructures as a pair: the replays for the asked moment's day and a moment
        // on an earlier day. Today has none, so the test queries again with that earlier moment.
        val (today, previous) = (replays.getForMoment(programId, System.currentTimeMillis()) as LoadingResult.Success).data
        assertTrue(today.isEmpty())
        val (older, before) = (replays.getForMoment(programId, previous!!) as LoadingResult.Success).data
        assertTrue(older.isNotEmpty())
        // Every replay returned for the earlier moment starts on that same calendar day and
        // belongs to the asked program.
        assertTrue(older.all { day.format(it.startDateTime.time) == day.format(previous) && it.programId == programId })
        // Each answer's earlier moment lies strictly before the moment asked for, so following
        // them walks back one day at a time.
        assertTrue(before!! < previous)
    }

    @Test fun anApiErrorReachesTheCallerAsError() = runBlocking {
        // With an unknown program id the API call fails, and the repository hands back Error
        // instead of throwing.
        assertTrue(koin.get<ReplaysRepository>().getForMoment("no-such-program", 0L) is LoadingResult.Error)
    }
}
