/*
 * Loads a native library and records whether the load worked, then exposes string getters whose
 * bodies live in that library. init has to succeed before any external getter is called, because
 * calling an external function whose library is not loaded throws UnsatisfiedLinkError. isSuccess
 * reports the recorded outcome without loading again.
 */
package com.iflytek.edu.ai.local.secure

import android.util.Log

object EDUAISecureManager {

    private const val TAG = "EDUAISecureManager"

    /**
     * Starts false and is only set by init, so isSuccess returns false until init has run.
     */
    private var mIsSuccess = false

    fun init(): Boolean {
        try {
            System.loadLibrary("ai-platform-ds")
            Log.d(TAG, "loadLibrary ai-platform-ds.so success")
            mIsSuccess = true
        } catch (throwable: Throwable) {
            Log.d(
                TAG,
                "loadLibrary ai-platform-ds.so failed,name:${throwable::class.java.simpleName},msg:${throwable.message}"
            )
            mIsSuccess = false
            return false
        }
        return true
    }


    fun isSuccess(): Boolean {
        return mIsSuccess
    }

    /**
     * The isDebug flag goes to the native implementation unchanged, and that code decides how to
     * use it.
     */
    external fun getYXAKIdValue(isDebug: Boolean): String
    external fun getYXTypeValue(): String
    external fun getYXAKKeyValue(isDebug: Boolean): String
    external fun getYXUidValue(isDebug: Boolean): String

    external fun getYXTypeKey(): String
    external fun getYXAKIdKey(): String
    external fun getYXAKKeyKey(): String
    external fun getYXTsKey(): String
    external fun getYXUidKey(): String
    external fun getYXHostKey(): String

    external fun getYXHost(): String
    external fun getXYHost(): String

    external fun getXYHostKey(): String
    external fun getXYTenKey(): String
    external fun getXYTTLKey(): String
    external fun getXYDESKey(isDebug: Boolean): String
    external fun getXYTTLValue(): String
    external fun getXYToken(isDebug: Boolean): String
}
