/*
 * Checks adapters whose first row shows a title by laying out a bare RecyclerView in an empty
 * Activity and reading the text of each row. Each test starts the content API server before it
 * runs; tearDown stops Koin and the server after it. api is read from Koin's global context on
 * every use. rows() forces a layout tall enough to bind every row. headerFollowsTheTitle checks
 * the list without a header, then with one after a title is set, then without it again after the
 * title is cleared.
 */
package com.lorriro.radiocorp.adapters

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorriro.radiocorp.AppRun
import com.lorriro.radiocorp.R
import com.lorriro.radiocorp.core.api.RadiocorpAPI
import com.lorriro.radiocorp.core.models.ContentItemCategory
import com.lorriro.radiocorp.core.models.homepage.Article
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import radiocorpapi.ContentApiServer

/** The lists whose first row shows a title: that row follows the title as it is set, changed or cleared. */
@RunWith(RobolectricTestRunner::class)
class HeaderRowTest {
    private lateinit var server: ContentApiServer
    private val api get() = GlobalContext.get().get<RadiocorpAPI>()
    /**
     * Lazy, so the Activity is built only when a test first touches the list, after startApi has
     * run.
     */
    private val list by lazy {
        RecyclerView(Robolectric.buildActivity(Activity::class.java).setup().get()).apply {
            layoutManager = LinearLayoutManager(context)
        }
    }

    @Before fun startApi() { server = AppRun.startServer() }

    @After fun tearDown() { stopKoin(); server.stop() }

    /** each row's text, as the list lays it out now */
    private fun rows(): List<String> {
        // An exact height of 100000 px lays out every row, so each position has a view holder.
        // With a short list, rows off screen would have none and the !! below would throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 100000)
        return (0 until list.adapter!!.itemCount).map { position ->
            val row = list.findViewHolderForAdapterPosition(position)!!.itemView
            (row.findViewById<TextView>(R.id.songtitle) ?: row.findViewById(R.id.title) ?: row.findViewById(R.id.date)).text.toString()
        }
    }

    /** the list shows these rows; with a title set, its header comes first, and goes again when cleared */
    private fun headerFollowsTheTitle(titles: List<String>, setTitle: (String) -> Unit) {
        assertEquals(titles, rows())
        setTitle("Top 40")
        // The header shows the title upper-cased: "Top 40" becomes "TOP 40".
        assertEquals(listOf("TOP 40") + titles, rows())
        // An empty title counts as cleared and removes the header row again.
        setTitle("")
        assertEquals(titles, rows())
    }

    @Test fun chartAndArticleListsInsertAndRemoveTheirHeader() = runBlocking {
        val songs = api.getChart("slam", null).data.songs
        val chart = ChartAdapterWithHeader {}
        list.adapter = chart
        chart.updateData(songs)
        headerFollowsTheTitle(songs.map { it.title }) { chart.title = it }

        val articles = api.getContentItems("slam", ContentItemCategory.video, 5, 0).data.contentItems.filterIsInstance<Article>()
        val articleList = ArticleAdapterWithHeader(object : Article.OnArticleClickedListener {
            override fun onArticleClicked(article: Article) {}
        })
        list.adapter = articleList
        articleList.updateData(articles)
        headerFollowsTheTitle(articles.map { it.title }) { articleList.title = it }
    }

    @Test fun programsListShowsTheTitleItIsGiven() {
        val programs = ProgramsAdapter(null, null)
        list.adapter = programs
        // The programs list shows a header row before any title is set; setting a title changes
        // that row's text instead of adding a row.
        assertEquals("PROGRAMMA'S", rows()[0])
        programs.title = "Vandaag"
        assertEquals("VANDAAG", rows()[0])
    }
}
