package com.renvatec.sdk.bookreader.widget.reader.translation

import android.graphics.RectF

import com.renvatec.sdk.bookreader.data.BaseElementInfo
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.viewmodel.BookVM

/**
 * 译文视图的布局模板：译文放在元素下方，下方放不下时放在上方
 */
abstract class TranslationTemplate(
    private val viewModel: BookVM
) {

    /**
     * Reading this before it has been assigned throws UninitializedPropertyAccessException.
     */
    private lateinit var translationText: String
    protected var trackInfo: TrackInfo? = null

    /**
     * Fills the view with the element's text; a split long sentence also shows its operator bar.
     */
    fun prepareTranslationInfo(elementInfo: BaseElementInfo, translationView: TranslationView) {
        trackInfo = elementInfo as? TrackInfo
        // The translation of each sentence of the track (Evaluation.trans), in order.
        translationText = trackInfo?.sentence_evaluating?.mapNotNull { it.trans }?.joinToString(" ") ?: ""
        trackInfo?.let { translationView.injectTrackInfo(it, hasLongSentenceSplit()) }
        // With translation switched off the text is cleared, which hides it.
        translationView.setTranslationText(if (showTranslation()) translationText else null)
        translationGravity(translationView)
    }

    private fun adjustRectWidth(translationView: TranslationView, rectF: RectF) {
        // A rect narrower than the text and its operator bar grows on both sides around its centre.
        val needWidth = translationView.getTranslationTextWidth() + translationView.getOperatorWidth()
        if (rectF.width() < needWidth) {
            val extra = (needWidth - rectF.width()) / 2f
            rectF.left -= extra
            rectF.right += extra
        }
    }

    fun updateTranslationView(
        rectF: RectF,
        translationView: TranslationView,
        pageHeight: Int
    ) {
        adjustRectWidth(translationView, rectF)
        val height = translationView.getTranslationHeight(rectF.width().toInt())
        val spaceBottom = pageHeight - rectF.bottom.toInt()
        val spaceTop = rectF.top.toInt()
        // Below the element when it fits there, else above it; the text scrolls within the
        // larger of the two spaces.
        if (spaceBottom >= height || spaceBottom >= spaceTop) {
            updateBottomPosition(height, translationView)
        } else {
            updateTopPosition(height, translationView)
        }
        translationView.supportScrolling(maxOf(spaceBottom, spaceTop))
        updateTrackImage(rectF.width().toInt())
    }

    /**
     * Empty by default, so subclasses that do not override it ignore width changes.
     */
    open fun updateTrackImage(originWidth: Int) {

    }

    fun updateVideoPosition(rectF: RectF, translationView: TranslationView, pageHeight: Int) {
        // A video's translation lies over its lower edge, inside the video.
        val height = translationView.getTranslationHeight(rectF.width().toInt())
        translationView.supportScrolling(minOf(pageHeight, rectF.height().toInt()))
        updateBottomPosition(height, translationView)
    }

    /**
     * 更新底部位置
     */
    abstract fun updateBottomPosition(space: Int, translationView: TranslationView)

    /**
     * 更新顶部位置
     */
    abstract fun updateTopPosition(space: Int, translationView: TranslationView)

    /**
     * 更新对齐方式
     */
    abstract fun translationGravity(translationView: TranslationView)

    private fun hasLongSentenceSplit(): Boolean = trackInfo?.hasLongSentenceSplit() == true

    private fun showTranslation(): Boolean = viewModel.bookDataProvider.isShowTranslate
}
