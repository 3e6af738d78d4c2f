package com.renvatec.sdk.bookreader.widget.reader.translation

import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout

import com.fort.andJni.JniLib1739339886
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.nb_tools.media.ui.NBPlayerView
import com.renvatec.sdk.sdk_rj.R

class VideoTranslationProcessor(private val viewModel: BookVM, private val playerView: NBPlayerView) :
    TranslationTemplate(viewModel) {

    override fun updateBottomPosition(space: Int, translationView: TranslationView) {
        JniLib1739339886.cV(this, space, translationView, 1065)
    }


    override fun updateTopPosition(space: Int, translationView: TranslationView) {
        JniLib1739339886.cV(this, space, translationView, 1066)
    }

    override fun translationGravity(translationView: TranslationView) {
        JniLib1739339886.cV(this, translationView, 1064)
    }

    fun addTranslationView(container: ViewGroup, translationView: TranslationView) {
        // When translation is off, the view is never attached, so it never registers as a player
        // listener.
        if (viewModel.bookDataProvider.isShowTranslate()) {
            translationView.gradientTextView.setBackgroundResource(R.drawable.pdp_translation_bg)
            // Full container width, with height following the translated text.
            container.addView(
                translationView,
                FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            )
        }
    }
}
