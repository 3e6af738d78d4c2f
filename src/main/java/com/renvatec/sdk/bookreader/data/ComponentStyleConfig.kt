package com.renvatec.sdk.bookreader.data

import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

/**
 * 目录与设置的样式配置
 *
 * @param catalogTextColor 目录的文字颜色
 * @param catalogImageRes 目录的图片资源
 * @param settingTextColor 设置的文字颜色
 * @param settingImageRes 设置的图片资源
 */
data class ComponentStyleConfig(
    @ColorInt
    val catalogTextColor: Int? = null,
    @DrawableRes
    val catalogImageRes: Int? = null,
    @ColorInt
    val settingTextColor: Int? = null,
    @DrawableRes
    val settingImageRes: Int? = null,
) {
    /** 组件根视图在 ComponentContainer 中的布局参数（默认铺满） */
    var layoutParams: ViewGroup.LayoutParams = ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    )
}
