/*
 * Callback contract for OkHttp requests, reporting start, a typed response, failure and close.
 */
package com.iflytek.edu.ai.network.callback

/**
 * OKHttp 网络请求回调接口
 */
interface IEDUAIOKHttpCallback<T> {

    fun onStart()

    fun onResponse(response: T)

    fun onFailure(t: Throwable)

    fun onClosed()

}
