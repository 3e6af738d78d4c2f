package com.iflytek.edu.ai.base.utils

/**
 * Reports an outcome: success with no data, or failure with a message.
 */
interface NetworkCallback {
    fun onSuccess()
    fun onFailure(error: String)
}
