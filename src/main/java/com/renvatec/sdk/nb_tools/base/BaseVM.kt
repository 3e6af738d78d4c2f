/*
 * Gives view models a launch helper that starts coroutines on viewModelScope with a request id, a
 * cache flag and a shared exception handler in the coroutine context. Code inside the block can
 * read both values back through their context keys. Uncaught failures in these coroutines go to
 * the handler, which logs them together with the context.
 */
package com.renvatec.sdk.nb_tools.base

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

open class BaseVM : ViewModel() {
    //获取标签
    val TAG: String = this.javaClass.simpleName

    /**
     * 顶层协程
     *
     * @param isGetCache 是否获取缓存
     * @param requestId 请求唯一id
     * @param block 携程执行区域
     * @return kotlinx.coroutines.Job
     */
    protected fun launch(
        requestId: String? = null,
        isGetCache: Boolean = false,
        block: suspend CoroutineScope.() -> Unit
    ): Job {
        //区分回调中的错误处理逻辑的requestId
        val context = RequestIdContext(requestId) + RequestGetCacheContext(isGetCache) + coroutineExceptionHandlerImpl
        // The merged context goes to viewModelScope, so the coroutine is cancelled with the view
        // model, and inside block coroutineContext[RequestIdContext]?.value returns the id given
        // here.
        return viewModelScope.launch(context) { block() }
    }

    /**
     * 上下文
     *
     * @property value 请求唯一id
     */
    class RequestIdContext(val value: String?) : AbstractCoroutineContextElement(Key) {
        companion object Key : CoroutineContext.Key<RequestIdContext>
    }

    /**
     * 是否调用缓存
     */
    class RequestGetCacheContext(val isGetCache: Boolean?) : AbstractCoroutineContextElement(Key) {
        companion object Key : CoroutineContext.Key<RequestGetCacheContext>
    }

    /**
     * 统一异常处理
     */
    private val coroutineExceptionHandlerImpl = CoroutineExceptionHandler { coroutineContext, throwable ->
        Log.e("协程", coroutineContext.toString(), throwable)
    }
}
