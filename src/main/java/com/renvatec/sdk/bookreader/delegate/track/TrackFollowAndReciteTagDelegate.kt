/*
 * Shows evaluation score badges next to follow-reading and recitation element views inside a
 * TrackInfoContainer. initTag stores the container and an 8 dp offset and must run before the
 * other methods. updateScoreTag matches child element views to the track by track_id, then creates
 * a badge or refreshes an existing one. Each element view keeps its badge under
 * tag_element_score_view, so later updates reuse that badge. hideScoreTag and showScoreTag fade
 * every badge in the container out or in.
 */
package com.renvatec.sdk.bookreader.delegate.track

import android.view.View
import android.view.ViewGroup

import androidx.core.view.children
import androidx.core.view.isVisible

import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.widget.EvaluationScoreTextView
import com.renvatec.sdk.bookreader.widget.reader.TrackFollowElementView
import com.renvatec.sdk.bookreader.widget.reader.TrackInfoContainer
import com.renvatec.sdk.bookreader.widget.reader.TrackReciteElementView
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.NBViewKt.gone
import com.renvatec.sdk.nb_tools.NBViewKt.visible
import com.renvatec.sdk.nb_tools.animation.AnimationHelper.hideAlphaAnimate
import com.renvatec.sdk.nb_tools.animation.AnimationHelper.showAlphaAnimate
import com.renvatec.sdk.nb_tools.getPxWithDp
import com.renvatec.sdk.sdk_rj.R

class TrackFollowAndReciteTagDelegate : ITrackFollowAndReciteTag{
    private lateinit var container: TrackInfoContainer
    /**
     * This is the pixel size of 8 dp. It pushes a new badge's rect left from the element's right
     * edge and up from its top edge.
     */
    private var scoreOffset: Int = 0
    override fun initTag(container: TrackInfoContainer) {
        this.container = container
        scoreOffset = container.context.getPxWithDp(R.dimen.nbsdk_dp_8)
    }

    /**
     * A null track does nothing. Recite views take reciteScore and follow views take followScore,
     * and other children are skipped.
     */
    override fun updateScoreTag(track: TrackInfo?) {
        track ?: return
        for (view in container.children){
            when(view){
                is TrackReciteElementView -> {
                    // continue skips only this child, so a missing recite score does not stop
                    // updates for the remaining children.
                    val reciteScore = track.reciteScore?:continue
                    //只更新当前track对应的元素
                    if (view.elementInfo?.track_id == track.track_id) {
                        addOrUpdateScoreView(
                            view,
                            track,
                            reciteScore
                        )
                    }
                }
                is TrackFollowElementView -> {
                    // Likewise a missing follow score skips only this child.
                    val followScore = track.followScore?:continue
                    if (view.elementInfo?.track_id == track.track_id) {
                        addOrUpdateScoreView(
                            view,
                            track,
                            followScore
                        )
                    }
                }
            }
        }
    }

    override fun hideScoreTag() {
        for (view in container.children){
            when(view){
                is EvaluationScoreTextView -> {
                    // The badge is marked gone only in the fade-out callback, so it stays visible
                    // until the fade finishes.
                    view.hideAlphaAnimate(
                        PdpSDKManager.config.animationDuration
                    ) { view.gone() }
                }
            }
        }
    }

    override fun showScoreTag() {
        // bringToFront moves each badge to the end of the child list, so the loop walks a snapshot
        // rather than a list that reorders under it.
        for (view in container.children.toList()){
            when(view){
                is EvaluationScoreTextView -> {
                    // Only badges that are hidden or partly transparent are faded in; fully shown
                    // ones are just raised.
                    if (view.visibility != View.VISIBLE||view.alpha!=1f){
                        view.visible()
                        view.showAlphaAnimate(
                            PdpSDKManager.config.animationDuration
                        )
                    }
                    // Raising the badge keeps it drawn above the element views it labels.
                    view.bringToFront()
                }
            }
        }
    }

    /**
     * @param elementView 跟读或朗读view
     * @param track 跟读或朗读trackInfo
     * @param score 跟读或朗读的分数
     */
    private fun addOrUpdateScoreView(
        elementView: View,
        track: TrackInfo,
        score: Float
    ) {
        // This tag is set when a badge is first created for this element view; if it is present,
        // the badge is updated in place instead of being added again.
        val oldScoreView = elementView.getTag(R.id.tag_element_score_view)
        if (oldScoreView is EvaluationScoreTextView) {
            //重置分数
            oldScoreView.setScore(score)
            //可见性与元素view保持一致
            oldScoreView.isVisible = elementView.isVisible
            oldScoreView.showAlphaAnimate(
                PdpSDKManager.config.animationDuration
            )
            oldScoreView.bringToFront()
        } else {
            val scoreView = EvaluationScoreTextView(container.context).apply {
                id = View.generateViewId()
                // Worked example: a show rect from 100 to 300 (width 200) with top 50 and an
                // offset of 16 becomes left 284 and top 34, while right and bottom are unchanged.
                // The badge's rect therefore starts just inside the element's top-right corner.
                track.getShowRect().apply {
                    left+=width()-scoreOffset
                    top -= scoreOffset
                    setTag(R.id.tag_element_rect, this)
                }
                setScore(score)
            }
            elementView.setTag(R.id.tag_element_score_view, scoreView)
            // Width wraps the score text and height is fixed at 17 dp.
            container.addView(
                scoreView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                container.context.getPxWithDp(R.dimen.nbsdk_dp_17)
            )
            // A new badge follows the element's visibility. It fades in when the element is
            // visible and is otherwise gone until showScoreTag reveals it.
            if (elementView.visibility==View.VISIBLE){
                scoreView.showAlphaAnimate(
                    PdpSDKManager.config.animationDuration
                )
            }else{
                scoreView.gone()
            }
            scoreView.bringToFront()
        }
    }
}
