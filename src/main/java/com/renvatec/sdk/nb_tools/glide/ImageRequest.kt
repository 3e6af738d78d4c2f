package com.renvatec.sdk.nb_tools.glide

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

/**
 * Glide 图片请求配置类。
 * 封装了占位图、错误图、尺寸、缓存等加载选项。
 */
class ImageRequest(
    @DrawableRes var placeholderResId: Int? = null,
    var placeholderDrawable: Drawable? = null,
    @DrawableRes var errorResId: Int? = null,
    var errorDrawable: Drawable? = null,
    var skipMemoryCache: Boolean = false,
    var requestWidth: Int? = null,
    var requestHeight: Int? = null,
    var size: Int? = null,
    var sizeMultiplier: Float? = null,
    var signature: Key? = null,
    var diskCacheStrategy: DiskCacheStrategy = DiskCacheStrategy.AUTOMATIC,
    var transform: Transformation<Bitmap>? = null,
    var transitionOptions: DrawableTransitionOptions? = null,
    var requestOptions: RequestOptions? = null,
    var requestListener: ((Boolean) -> Unit)? = null
)
