package com.renvatec.sdk.nb_tools

import android.graphics.Bitmap

/**
 * 判断bitmap 是否有效
 */
fun Bitmap?.isValid(): Boolean = this != null && !isRecycled && width > 0 && height > 0
