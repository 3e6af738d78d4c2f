/*
 * Shows one video element as a player view plus a translation view, both added at construction.
 * initElementInfo loads the element's local resource into the player. On STATE_READY and on each
 * click, the translation processor receives the translation view, the activity's playing element
 * and this element. A click also makes this player the activity's active one.
 */
package com.renvatec.sdk.bookreader.widget.reader

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.RectF

import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.ui.AspectRatioFrameLayout

import com.renvatec.sdk.bookreader.data.VideoInfo
import com.renvatec.sdk.bookreader.widget.reader.translation.TranslationView
import com.renvatec.sdk.bookreader.widget.reader.translation.VideoTranslationProcessor
import com.renvatec.sdk.nb_tools.media.ui.NBPlayerView

/**
 * 视频各种View的容器
 */
@SuppressLint("ViewConstructor")
class VideoElementView(context: Context) : BaseElementView<VideoInfo>(context) {

    /**
     * Though lazy, both views are forced during construction, by the processor field and the init
     * block.
     */
    private val playerViewLazy = lazy { NBPlayerView(context) }

    private val translationViewLazy = lazy { TranslationView(context) }
    private val playerView
        get() = playerViewLazy.value
    private val translationView
        get() = translationViewLazy.value

    private val videoTranslationTask = VideoTranslationProcessor(viewModel, playerView)

    init {
        addPlayerView()
    }

    /** 视频在书页上的宽度（VideoInfo.parse 算出） */
    private val localWidth: Float
        get() = elementInfo?.localWidth ?: 0f

    /** 按当前播放的元素刷新视频上的译文 */
    private fun refreshTimeline() {
        // Does nothing while elementInfo is null.
        videoTranslationTask.setData(translationView, activity.playerBookElementInfo, elementInfo ?: return)
    }

    private fun addPlayerView() {
        addView(playerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(translationView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    override fun modifiedLocationRect(srcRect: RectF): RectF {
        // Widens the rect in place by 5% of localWidth per side: with localWidth 400, left moves
        // by -20 and right by +20; without element info the rect is unchanged.
        srcRect.left -= localWidth * 0.05f
        srcRect.right += localWidth * 0.05f
        return srcRect
    }

    override fun addElementToPage(
        pageElementContainer: BaseElementContainer<*>,
        elementInfo: VideoInfo
    ): BaseElementView<VideoInfo> {
        // Set before the base call so elementInfo and localWidth are ready for it.
        this.elementInfo = elementInfo
        return super.addElementToPage(pageElementContainer, elementInfo)
    }

    override fun initElementInfo(elementInfo: VideoInfo, isFromCache: Boolean) {
        playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
        playerView.useController = false
        playerView.cameraDistance = 0f
        playerView.player.setMediaItem(
            MediaItem.fromUri(
                bookDataProvider.getResourceLocalUri(
                    elementInfo.fileUri
                )
            )
        )
        // prepare() only starts loading, so translations are fed once the player reaches
        // STATE_READY.
        playerView.player.addListener(object :Player.Listener{
            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                if (playbackState == Player.STATE_READY) {
                    videoTranslationTask.setData(translationView,activity.playerBookElementInfo,elementInfo)
                }
            }
        })
        playerView.player.prepare()
    }

    override fun onElementClick() {
        activity.player.switchPlayer(playerView.player)
        // Mirrors the player's playWhenReady into the config after switching players.
        activity.bookReaderConfig.autoPlayWhenFullScreen = playerView.player.playWhenReady
        refreshTimeline()
    }
}
