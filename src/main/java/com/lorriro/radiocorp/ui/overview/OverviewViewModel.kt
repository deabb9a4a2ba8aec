/*
 * Holds the overview screen's homepage sections, the now-playing title and subtitle, the player
 * state and the campaign carousel position as LiveData for the UI to observe. Sections arrive in
 * one batch through loadDefinition, while the now-playing text is written from two sources: the
 * stream the UI reports as visible, and track changes passed to handlePlayerStateChange. Whichever
 * of them posts last wins. Every write uses postValue, so callers may run on any thread and
 * observers are updated later on the main thread.
 */
package com.lorriro.radiocorp.ui.overview

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.lorriro.radiocorp.core.models.HomepageDefinition
import com.lorriro.radiocorp.core.models.Stream
import com.lorriro.radiocorp.core.models.Track
import com.lorriro.radiocorp.core.models.homepage.Article
import com.lorriro.radiocorp.core.models.homepage.HomepageArticle
import com.lorriro.radiocorp.core.models.homepage.HomepageCampaign
import com.lorriro.radiocorp.core.models.homepage.HomepageChart
import com.lorriro.radiocorp.core.models.homepage.HomepageProgram
import com.lorriro.radiocorp.core.repositories.LoadingResult
import com.lorriro.radiocorp.core.repositories.streams.StreamsRepository
import com.lorriro.radiocorp.tritonplayer.PlayerManager
import com.lorriro.radiocorp.tritonplayer.PlayerState
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlin.ranges.coerceAtLeast

class OverviewViewModel(
        private val streamsRepository: StreamsRepository,
        private val playerManager: PlayerManager
) : ViewModel() {

    private var _currentVisibleStream: Stream? = null

    private val _streams = MutableLiveData<List<Stream>>()
    private val _programs = MutableLiveData<List<HomepageProgram>>()
    private val _music = MutableLiveData<List<HomepageArticle>>()
    private val _videos = MutableLiveData<List<HomepageArticle>>()
    private val _playlists = MutableLiveData<List<HomepageArticle>>()
    private val _chart = MutableLiveData<HomepageChart>()
    private val _campaigns = MutableLiveData<List<HomepageCampaign>>()
    private val _highlights = MutableLiveData<List<Article>>()

    private val _currentStreamTitle = MutableLiveData<String>()
    private val _currentStreamSubtitle = MutableLiveData<String>()

    private val _playerState = MutableLiveData<Int>()

    /**
     * Starts at 0 so the carousel opens on the first campaign, and the next and previous steps
     * have a number to work from.
     */
    private val _activeCampaignIndex = MutableLiveData(0)


    /**
     * Emits Loading before the repository's first value, and turns an exception thrown upstream
     * into a single Error value in place of a crash. The flow is collected in viewModelScope's
     * context.
     */
    val newStreams: LiveData<LoadingResult<List<Stream>>> = liveData {
        emitSource(
                streamsRepository.getStreams()
                        .onStart {
                            emit(LoadingResult.Loading)
                        }
                        .catch { e -> emit(LoadingResult.Error(e)) }
                        .asLiveData(viewModelScope.coroutineContext)
        )
    }

    val streams: LiveData<List<Stream>>
        get() = _streams

    val programs: LiveData<List<HomepageProgram>>
        get() = _programs

    val music: LiveData<List<HomepageArticle>>
        get() = _music

    val videos: LiveData<List<HomepageArticle>>
        get() = _videos

    val playlists: LiveData<List<HomepageArticle>>
        get() = _playlists

    val chart: LiveData<HomepageChart>
        get() = _chart

    val campaigns: LiveData<List<HomepageCampaign>>
        get() = _campaigns

    val highlights: LiveData<List<Article>>
        get() = _highlights


    val currentStreamTitle: LiveData<String>
        get() = _currentStreamTitle

    val currentStreamSubtitle: LiveData<String>
        get() = _currentStreamSubtitle

    val playerState: LiveData<Int>
        get() = _playerState

    val activeCampaignIndex: LiveData<Int>
        get() = _activeCampaignIndex


    fun loadDefinition(definition: HomepageDefinition){
        _programs.postValue(definition.programs)
        _music.postValue(definition.music)
        _videos.postValue(definition.videos)
        _playlists.postValue(definition.playlists)
        // Only the first chart is shown. An empty chart list posts null.
        _chart.postValue(definition.chart.firstOrNull())
        _campaigns.postValue(definition.campaigns)
        // Keeps only the entries that are Article instances and drops any other kind of highlight.
        _highlights.postValue(
                definition.highlights.mapNotNull { if (it is Article) it else null }
        )
    }

    fun onVisibleStreamChanged(stream: Stream) {
        _currentVisibleStream = stream

        // If the stream's metadata has no "nowTitle" or "nowArtist" key, the literal fallback text
        // is shown.
        _currentStreamTitle.postValue(stream.metadata["nowTitle"] ?: "stream-title")
        _currentStreamSubtitle.postValue(stream.metadata["nowArtist"] ?: "stream-subtitle")
    }

    fun selectNextCampaign() {
        // No upper bound is applied here. For example, index 2 becomes 3 even when only three
        // campaigns exist, so keeping the index in range is left to the observer.
        val index = _activeCampaignIndex.value
        _activeCampaignIndex.postValue(if (index != null) index + 1 else 0)
    }

    fun selectPreviousCampaign() {
        val index = _activeCampaignIndex.value
        // Never goes below the first campaign: from 0, the step gives 0 - 1 = -1, which is coerced
        // back to 0.
        _activeCampaignIndex.postValue((if (index != null) index - 1 else 0).coerceAtLeast(0))
    }

    /**
     * Posts only when the scrolled index differs from the current one, so observers are not told
     * the same index again. When there is no current value, the new index is always posted.
     */
    fun onCampaignCarouselScrolled(newIndex: Int) {
        _activeCampaignIndex.value?.let {
            if (newIndex != it) {
                _activeCampaignIndex.postValue(newIndex)
            }
        } ?: _activeCampaignIndex.postValue(newIndex)
    }

    /**
     * The state code is posted only when it changes. The text is replaced only when the track
     * itself changes. A Song shows its title and artist, and an Ad shows its title and subtitle.
     * Any other track type leaves the current text, such as the visible stream's metadata, in
     * place.
     */
    fun handlePlayerStateChange(oldState: PlayerState, newState: PlayerState){
        if (oldState.playerState != newState.playerState) {
            _playerState.postValue(newState.playerState)
        }

        if (oldState.track != newState.track && newState.track is Track.Song) {
            _currentStreamTitle.postValue(newState.track.title)
            _currentStreamSubtitle.postValue(newState.track.artist)
        } else if (oldState.track != newState.track && newState.track is Track.Ad) {
            _currentStreamTitle.postValue(newState.track.title)
            _currentStreamSubtitle.postValue(newState.track.subtitle)
        }
    }
}
