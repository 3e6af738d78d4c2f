/*
 * Adapts the shared translation template to a track element view on the reader screen, forwarding
 * top and bottom spacing, track image size and bottom gravity to that view. On creation it wires
 * two callbacks so the track hides while the sentence-splitting view is present in the activity
 * and shows again once that view is dismissed. scanning reports the track rectangle only for the
 * track whose translation is shown.
 */
package com.renvatec.sdk.bookreader.widget.reader.translation

import android.graphics.RectF
import android.view.Gravity
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.bookreader.widget.reader.TrackElementView
import com.renvatec.sdk.sdk_rj.R

class TrackTranslationProcessor(
    viewModel: BookVM,
    private val trackElementView: TrackElementView
) : TranslationTemplate(viewModel) {
    /**
     * The cast throws if the view's context is not a BookReaderActivity.
     */
    private val activity = trackElementView.context as BookReaderActivity

    init {
        val translationView = trackElementView.binding.translationView
        // Set only if the sentence-splitting view already exists in the activity when this
        // processor is created.
        getSplittingSentenceView()?.dismissCallback = {
            trackElementView.trackVisibility(true)
        }
        translationView.callback = {
            isShowTrack()
        }
    }

    /**
     * 轨道正在显示的译文属于 info 时，返回翻译后的轨道矩形
     */
    fun scanning(info: TrackInfo): RectF? =
        if (trackInfo == info) RectF(trackElementView.elementShowRect) else null

    fun isShowTrack() {
        if (activity.findViewById<SplittingSentenceView>(R.id.splitting_sentence_view) != null) {
            trackElementView.trackVisibility(false)
        }
    }

    private fun getSplittingSentenceView(): SplittingSentenceView? {
        return activity.findViewById(R.id.splitting_sentence_view)
    }

    override fun updateBottomPosition(space: Int, translationView: TranslationView) {
        trackElementView.updateBottomSpace(space)
    }

    override fun updateTopPosition(space: Int, translationView: TranslationView) {
        trackElementView.updateTopSpace(space)
    }

    override fun updateTrackImage(originWidth: Int) {
        // The track image is drawn at 85 percent of the given width, for example 400 becomes 340.
        trackElementView.changeTrackImageSize(
            (originWidth * 0.85f).toInt(),
            R.drawable.pdp_icon_track_translation_bg
        )
    }

    override fun translationGravity(translationView: TranslationView) {
        translationView.gravity = Gravity.BOTTOM
    }
}
