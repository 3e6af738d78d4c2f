package com.renvatec.sdk.bookreader.widget

import android.view.View

import androidx.viewpager2.widget.ViewPager2

/**
 * @Description 禁用viewpager2翻页动画
 */
class NoAnimationPageTransformer: ViewPager2.PageTransformer
{
    // Pages keep their default offsets, so switching shows no visual transition.
    override fun transformPage(page: View, position: Float) {
        // Do nothing, so no transformation is applied
    }
}
