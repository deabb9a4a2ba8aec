/*
 * Sends the app's usage and playback events to Firebase Analytics. Each method gets the
 * FirebaseAnalytics instance for the given context and logs one named event, with a Bundle of
 * string parameters or with null. Most methods are stateless, but logPlayerStateUpdate keeps two
 * fields across calls, so it only works as intended when callers report each playback transition
 * in order. Those fields let it tell a resume of the same stream apart from the selection of a
 * stream.
 */
package com.lorriro.radiocorp.core.analytics

import android.content.Context
import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import androidx.fragment.app.Fragment
import com.google.firebase.analytics.FirebaseAnalytics
import com.lorriro.radiocorp.core.models.Stream
import com.lorriro.radiocorp.core.models.homepage.HomepageChartTrack

object Analytics {

    /**
     * Holds the prevState argument of the previous logPlayerStateUpdate call, not its newState. It
     * starts at 0 (PlaybackStateCompat.STATE_NONE), so the resume branch cannot match before the
     * first update.
     */
    private var lastStateUpdate = 0
    /**
     * Set only when STREAM_SELECTED is logged. The resume branch compares its id with the incoming
     * stream's id, and the comparison is false while this field is null.
     */
    private var lastPlayingStream: Stream? = null

    fun logFragmentScreenView(context: Context, fragment: Fragment) {
        val bundle = Bundle()
        bundle.putString(
            FirebaseAnalytics.Param.SCREEN_NAME,
            fragment::class.java.simpleName
        )
        // The screen name and the screen class both get the fragment's simple class name.
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, fragment::class.java.simpleName)

        FirebaseAnalytics.getInstance(context)
            .logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }

    fun logSharePress(context: Context, shareUrl: String) {
        FirebaseAnalytics.getInstance(context).logEvent("SHARE_PRESSED", Bundle().apply {
            putString("url", shareUrl)
        })
    }

    fun logCampaignView(context: Context, title: String) {
        FirebaseAnalytics.getInstance(context).logEvent("CAMPAIGN_PAGE", Bundle().apply {
            putString("title", title)
        })

    }

    fun logArticleView(context: Context, category: String, shareUrl: String) {
        FirebaseAnalytics.getInstance(context).logEvent("DETAIL_PAGE", Bundle().apply {
            putString("category", category)
            putString("url", shareUrl)
        })
    }

    fun logChartSongPlay(context: Context, track: HomepageChartTrack) {
        FirebaseAnalytics.getInstance(context).logEvent("CHART_SONG_PLAYED", Bundle().apply {
            putString("title", track.title)
        })
    }

    fun logChartView(context: Context, title: String) {
        FirebaseAnalytics.getInstance(context).logEvent("CHART_VIEW", Bundle().apply {
            putString("title", title)
        })
    }

    fun logPlayerStreamsTabSelected(context: Context) {
        FirebaseAnalytics.getInstance(context).logEvent("PLAYER_STATIONS_PRESSED", null)
    }

    fun logPlayerVideosTabSelected(context: Context) {
        FirebaseAnalytics.getInstance(context).logEvent("PLAYER_VIDEOS_PRESSED", null)
    }

    fun logPlayerListenTabSelected(context: Context) {
        FirebaseAnalytics.getInstance(context).logEvent("PLAYER_LISTEN_PRESSED", null)
    }

    // Player states are PlaybackStateCompat codes: 1 = stopped, 2 = paused, 3 = playing
    fun logPlayerStateUpdate(
        context: Context,
        newState: Int,
        prevState: Int,
        associatedData: Stream
    ) {
        // The same bundle, holding the stream's shortName, is attached to whichever of the three
        // events fires.
        val bundle = Bundle().apply {
            putString("name", associatedData.shortName)
        }

        val firebase = FirebaseAnalytics.getInstance(context)

        // The branches are tested in order and at most one event is logged. For example, prevState
        // 3 with newState 2 logs STREAM_PAUSED, whatever the stored fields hold.
        if (prevState == PlaybackStateCompat.STATE_PLAYING
            && (newState == PlaybackStateCompat.STATE_PAUSED || newState == PlaybackStateCompat.STATE_STOPPED)
        ) {
            firebase.logEvent("STREAM_PAUSED", bundle)
        } else if ((lastStateUpdate == PlaybackStateCompat.STATE_PAUSED || lastStateUpdate == PlaybackStateCompat.STATE_STOPPED)
            && newState == PlaybackStateCompat.STATE_PLAYING && lastPlayingStream?.id == associatedData.id
        ) {
            // This branch reads lastStateUpdate, the prevState of the preceding call, rather than
            // this call's prevState. For example, if the preceding call had prevState 2 and this
            // call moves to 3 on the stream last selected, STREAM_PLAYING is logged instead of
            // STREAM_SELECTED.
            firebase.logEvent("STREAM_PLAYING", bundle)
            // The early return skips the shared assignment at the end, so prevState is stored here
            // as well.
            lastStateUpdate = prevState
            return
        } else if (prevState != PlaybackStateCompat.STATE_PLAYING && newState == PlaybackStateCompat.STATE_PLAYING) {
            firebase.logEvent("STREAM_SELECTED", bundle)
            lastPlayingStream = associatedData
        }

        lastStateUpdate = prevState
    }

    fun logStreamUpvoted(context: Context, stream: Stream) {
        val firebase = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle().apply {
            putString("name", stream.shortName)
        }

        firebase.logEvent("STREAM_UPVOTED", bundle)
    }

    fun logStreamDownvoted(context: Context, stream: Stream) {
        val firebase = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle().apply {
            putString("name", stream.shortName)
        }

        firebase.logEvent("STREAM_DOWNVOTED", bundle)
    }
}
