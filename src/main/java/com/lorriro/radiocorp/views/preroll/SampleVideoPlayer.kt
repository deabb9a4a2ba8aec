package com.lorriro.radiocorp.views.preroll

import android.content.Context
import android.util.AttributeSet
import android.widget.VideoView

/**
 * The view that plays the preroll ad's video for VideoPlayerWithAdPlayback.
 */
class SampleVideoPlayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : VideoView(context, attrs, defStyleAttr)
