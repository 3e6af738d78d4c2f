/*
 * Deprecated accessor that opens the default preferences file in private mode, through the
 * application from ToolsCore, on each call.
 */
package com.renvatec.sdk.nb_tools.persistence.sp

import com.renvatec.sdk.nb_tools.ToolsCore

import android.content.Context
import android.content.SharedPreferences

/**
 * 后续使用 [SPUtil]
 */
@Deprecated("使用SPUtil代替")
object SPManager {

    private const val DEFAULT_NAME = "nb_book_default"

    fun getDefaultSP(): SharedPreferences =
        ToolsCore.application.getSharedPreferences(DEFAULT_NAME, Context.MODE_PRIVATE)
}
