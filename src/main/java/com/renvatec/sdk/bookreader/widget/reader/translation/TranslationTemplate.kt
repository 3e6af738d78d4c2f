package com.renvatec.sdk.bookreader.widget.reader.translation

import android.graphics.RectF

import com.fort.andJni.JniLib1739339886
import com.renvatec.sdk.bookreader.data.BaseElementInfo
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.viewmodel.BookVM

/**
 * 译文视图的布局模板，具体计算由原生库完成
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
     * The layout work runs in the native library, which receives this template, the element and
     * the view.
     */
    fun prepareTranslationInfo(elementInfo: BaseElementInfo, translationView: TranslationView) {
        JniLib1739339886.cV(this, elementInfo, translationView, 1051)
    }

    private fun adjustRectWidth(translationView: TranslationView, rectF: RectF) {
        JniLib1739339886.cV(this, translationView, rectF, 1055)
    }

    fun updateTranslationView(
        rectF: RectF,
        translationView: TranslationView,
        pageHeight: Int
    ) {
        JniLib1739339886.cV(this, rectF, translationView, pageHeight, 1052)
    }

    /**
     * Empty by default, so subclasses that do not override it ignore width changes.
     */
    open fun updateTrackImage(originWidth: Int) {

    }

    fun updateVideoPosition(rectF: RectF, translationView: TranslationView, pageHeight: Int) {
        JniLib1739339886.cV(this, rectF, translationView, pageHeight, 1053)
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

    /**
     * Both checks are answered by the native library and are private to this class.
     */
    private fun hasLongSentenceSplit(): Boolean = JniLib1739339886.cZ(this, 1056)

    private fun showTranslation(): Boolean = JniLib1739339886.cZ(this, 1057)
}
