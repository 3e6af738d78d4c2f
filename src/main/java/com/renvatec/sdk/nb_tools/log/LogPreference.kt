/*
 * Stores log upload state (uploaded file name, append position and random code) in one private
 * SharedPreferences file. Each getter reads through sp, and each save uses apply.
 */
package com.renvatec.sdk.nb_tools.log

import android.content.Context
import android.content.SharedPreferences
import com.renvatec.sdk.nb_tools.ToolsCore

object LogPreference {

    private const val SP_NAME = "nb_log_upload_sp"
    private const val KEY_UPLOADED_FILE_NAME = "uploaded_file_name"
    private const val KEY_APPEND_POSITION = "append_position"
    private const val KEY_RANDOM_CODE = "random_code"

    private val sp: SharedPreferences
        get() = ToolsCore.application.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

    val uploadedFileName: String
        get() {
            return sp.getString(KEY_UPLOADED_FILE_NAME, "") ?: ""
        }

    val appendPosition: Long
        get() {
            return sp.getLong(KEY_APPEND_POSITION, 0L)
        }

    val randomCodeKey: String?
        get() {
            // Null when no code has been saved; LogHelper treats null and empty alike.
            return sp.getString(KEY_RANDOM_CODE, null)
        }

    /**
     * position may be null, and null is stored as 0.
     */
    fun saveAppendPosition(position: Long?) {
        sp.edit().putLong(KEY_APPEND_POSITION, position ?: 0L).apply()
    }

    fun saveRandomCodeKey(key: String?) {
        sp.edit().putString(KEY_RANDOM_CODE, key).apply()
    }

    fun saveUploadedFileName(fileName: String?) {
        // A null name removes the entry, which uploadedFileName then reads as an empty string.
        sp.edit().putString(KEY_UPLOADED_FILE_NAME, fileName).apply()
    }
}
