/*
 * Shows the current page video: each value from viewModel.currentVideoInfo clears the container
 * and adds a freshly built VideoElementView. While the container has no size, it retries every 200
 * ms. Track changes clear the container, except during an orientation-change page index, so the
 * video keeps its progress. A player listener is registered on the activity player while the
 * container is in the window.
 */
package com.renvatec.sdk.bookreader.widget.reader

import android.content.Context
import android.util.AttributeSet

import androidx.lifecycle.viewModelScope
import androidx.media3.common.Player

import com.renvatec.sdk.bookreader.data.BaseElementInfo
import com.renvatec.sdk.bookreader.data.VideoInfo
import com.renvatec.sdk.nb_tools.media.core.IMediaPlayer
import com.renvatec.sdk.nb_tools.media.core.PlayerListener

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 视频控制组件
 */
class VideoInfoContainer(
    context: Context, attributeSet: AttributeSet
) : BaseElementContainer<VideoInfo>(context, attributeSet) {

    private val playerListener: PlayerListener

    init {
        playerListener = object : PlayerListener {
            override fun onEvents(player: IMediaPlayer, events: Player.Events) {
            }
            override fun onIsPlayingChanged(isPlaying: Boolean) {
            }
            override fun onPlayerError(error: Exception) {
            }

            override fun onPlayerSpeedChanged(speed: Float) {
            }

            override fun onPlayerStateChanged(playbackState: Int) {
            }

            override fun onProgressUpdate(progress: Long) {
            }

            override fun onVolumeChanged(volume: Float) {
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        activity.player.addListener(playerListener)
    }

    /**
     * Pairs with onAttachedToWindow so the activity player holds no listener for a detached
     * container.
     */
    override fun onDetachedFromWindow() {
        activity.player.removeListener(playerListener)
        super.onDetachedFromWindow()
    }

    /**
     * Pending layout retry; cancelled at the start of each playVideoInfo so only the latest video
     * is retried.
     */
    private var retryJob: Job? = null

    private fun playVideoInfo(videoInfo: VideoInfo?) {
        retryJob?.cancel()
        // Old video views are cleared first, so a null video leaves the container empty.
        removeAllViews()
        if (videoInfo == null) return

        // Container not laid out yet; retry shortly.
        if (width == 0 || height == 0) {
            // Runs in viewModelScope, not a view scope, so the retry outlives detachment unless a
            // later call cancels it.
            retryJob = viewModel.viewModelScope.launch {
                delay(200L)
                playVideoInfo(videoInfo)
            }
            return
        }

        videoInfo.parse()

        val videoView = VideoElementView(context)

        // addElementToPage adds the view to this container, placed and sized by the video's rect.
        videoView.addElementToPage(this, videoInfo)
    }


    override fun getElementInfoList(): MutableList<VideoInfo> {
        return bookDataProvider.videoInfoList
    }

    override fun flowStatusCollect() {
        viewModel.viewModelScope.launch {
            // Each emission, including null, replaces whatever video is shown.
            viewModel.currentVideoInfo.collect {
                playVideoInfo(it)
            }
        }

        viewModel.viewModelScope.launch {
            viewModel.trackChangeFlow.collect {
                if (bookDataProvider.isOrientationChangePageIndex){
                    //横竖屏要保持播放进度，视频暂时不销毁View
                    return@collect
                }
                removeAllViews()
            }
        }
    }

    override fun initContainerData() {

    }

    override fun onElementClick(elementInfo: BaseElementInfo?): Boolean {
        // 视频的点击由 VideoElementView 自己处理，容器不消费
        return false
    }
}
