package com.renvatec.sdk.nb_tools.log

import com.fort.andJni.JniLib1739339886

object LogPreference {

    val uploadedFileName: String
        get() {
            return JniLib1739339886.cL(this, 2852) as String
        }

    val appendPosition: Long
        get() {
            return JniLib1739339886.cJ(this, 2850)
        }

    val randomCodeKey: String?
        get() {
            return JniLib1739339886.cL(this, 2851) as String?
        }

    /**
     * position may be null, and it is passed on to the native call as is.
     */
    fun saveAppendPosition(position: Long?) {
        JniLib1739339886.cV(this, position, 2853)
    }

    fun saveRandomCodeKey(key: String?) {
        JniLib1739339886.cV(this, key, 2854)
    }

    fun saveUploadedFileName(fileName: String?) {
        JniLib1739339886.cV(this, fileName, 2855)
    }
}
