package com.renvatec.sdk.nb_tools

import android.graphics.Bitmap
import com.fort.andJni.JniLib1739339886

/**
 * 判断bitmap 是否有效
 */
fun Bitmap?.isValid(): Boolean = JniLib1739339886.cZ(this,2116)
