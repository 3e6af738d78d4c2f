/*
 * Listener for reading bytes in chunks: each chunk arrives with a time value, followed by either
 * completion or an error.
 */
package com.iflytek.edu.ai.base.bean

internal interface OnReadBytesListener {
    fun onProgress(buffer: ByteArray?, time: Long)
    fun onComplete()
    fun onError(e: Exception?)
}
