/*
 * Places a translation view over a video player using the template's preparation and its
 * below-or-inside placement. `setData` picks the element, fills the view, then positions it
 * against the player's own bounds, so it lies over the video's lower edge. `addTranslationView`
 * puts the view into a container only while translation is switched on.
 */
package com.renvatec.sdk.bookreader.widget.reader.translation

import android.graphics.RectF
import android.view.Gravity

import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout

import com.renvatec.sdk.bookreader.data.BaseElementInfo
import com.renvatec.sdk.bookreader.data.VideoInfo
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.nb_tools.media.ui.NBPlayerView
import com.renvatec.sdk.sdk_rj.R

class VideoTranslationProcessor(private val viewModel: BookVM, private val playerView: NBPlayerView) :
    TranslationTemplate(viewModel) {

    override fun updateBottomPosition(space: Int, translationView: TranslationView) {
        // The text's bottom meets the video's bottom edge.
        translationView.translationY = (playerView.height - space).toFloat()
    }


    override fun updateTopPosition(space: Int, translationView: TranslationView) {
        // Above-the-element placement is pinned to the video's top edge.
        translationView.translationY = 0f
    }

    override fun translationGravity(translationView: TranslationView) {
        // Bottom gravity keeps short text against the video's lower edge.
        translationView.gradientTextView.gravity = Gravity.BOTTOM
    }

    /**
     * 视频就绪后显示译文：正在播放的元素（没有时为视频的第一条音轨）的译文，叠在视频下沿
     */
    fun setData(translationView: TranslationView, playingInfo: BaseElementInfo?, videoInfo: VideoInfo) {
        // If there is neither a playing element nor a first related track, nothing is shown or
        // moved.
        val info = playingInfo ?: videoInfo.relatedFirstTrack ?: return
        prepareTranslationInfo(info, translationView)
        // The rect uses the player's size, so the text wraps at the video's width. For example, a
        // player 400 high with text 120 high sets `translationY` to 280.
        val rect = RectF(0f, 0f, playerView.width.toFloat(), playerView.height.toFloat())
        updateVideoPosition(rect, translationView, playerView.height)
    }

    fun addTranslationView(container: ViewGroup, translationView: TranslationView) {
        // With translation switched off, the view is never added.
        if (viewModel.bookDataProvider.isShowTranslate) {
            translationView.gradientTextView.setBackgroundResource(R.drawable.pdp_translation_bg)
            container.addView(
                translationView,
                FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            )
        }
    }
}
