/*
 * Sends one HTTP request per start call through OkHttp and reports the outcome on the UI thread as
 * a status bean plus the raw body text. The checks run in the order token, url, network, and the
 * first one that fails ends the call with its code. The body is the JSON of params, the method
 * comes from the config type, and the headers are copied from params. A JSON answer from the
 * server passes its code, msg and traceId through unchanged.
 */
package com.iflytek.edu.ai.network.channel

import android.text.TextUtils
import com.iflytek.edu.ai.base.log.EDUAILogcat
import com.iflytek.edu.ai.base.thread.EDUAIThreadManager
import com.iflytek.edu.ai.base.thread.IEDUAIThreadRunnable
import com.iflytek.edu.ai.base.token.EDUAITokenManager
import com.iflytek.edu.ai.base.utils.EDUAIBaseUtils
import com.iflytek.edu.ai.base.utils.EDUAIGsonUtils
import com.iflytek.edu.ai.base.utils.EDUAINetUtils
import com.iflytek.edu.ai.network.bean.EDUAIBaseRequestBean
import com.iflytek.edu.ai.network.bean.EDUAIHttpConfig
import com.iflytek.edu.ai.network.bean.EDUAIHttpTypeBean
import com.iflytek.edu.ai.network.bean.EDUAIStatusBean
import com.iflytek.edu.ai.network.callback.IEDUAIHttpCallback
import com.iflytek.edu.ai.network.okhttp.EDUAIOKHttpPool
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * The plain (non-SSE) HTTP channel: one request per start(), its whole answer delivered once on the UI thread,
 * with the same checks and codes as the SSE channel (1008 token, 1000 url, 1001 network, 1003 failure, 1007 data).
 */
internal class NormalHttpChannel {

    /**
     * Replaced as a whole by setConfig and read again by each start, so a change affects only
     * later requests.
     */
    private var config: EDUAIHttpConfig = EDUAIHttpConfig()
    /**
     * Holds only the most recent call; a second start overwrites it, so cancel reaches just that
     * one.
     */
    private var call: Call? = null

    fun getConfig(): EDUAIHttpConfig = config

    fun setConfig(config: EDUAIHttpConfig) {
        this.config = config
    }

    /**
     * Host and path are joined with no separator added, so one of them must carry the slash.
     */
    private fun getUrl(): String = "${config.host}${config.path}"

    fun start(params: EDUAIBaseRequestBean, callback: IEDUAIHttpCallback) {
        EDUAILogcat.d(TAG, "start url:${getUrl()}")
        // A null init config and an empty access token both end with 1008 before any other check.
        if (EDUAITokenManager.getInitConfig()?.accessToken.isNullOrEmpty()) {
            deliver(callback, "1008", "Token为空", "")
            return
        }
        if (!EDUAIBaseUtils.isCanUseHttpPath(getUrl())) {
            deliver(callback, "1000", "请求地址异常", "")
            return
        }
        // Checked against the full url, and only after the url itself has passed validation.
        if (!EDUAINetUtils.isNetAvailableSync(EDUAITokenManager.getContext(), getUrl())) {
            deliver(callback, "1001", "网络连接异常", "")
            return
        }
        // When params is null, an empty string is serialized in its place; the body is built for
        // every method, but GET does not attach it.
        val body = EDUAIGsonUtils.toJson(params.params ?: "")
            .toRequestBody("application/json;charset=utf-8".toMediaTypeOrNull())
        val builder = Request.Builder().url(getUrl())
        // The body is sent with POST, DELETE and PUT; GET carries none.
        when (config.type) {
            EDUAIHttpTypeBean.POST -> builder.post(body)
            EDUAIHttpTypeBean.GET -> builder.get()
            EDUAIHttpTypeBean.DELETE -> builder.delete(body)
            EDUAIHttpTypeBean.PUT -> builder.put(body)
        }
        // String headers are added only when non-empty, and any other value is added as its JSON
        // text; addHeader keeps repeated names rather than replacing them.
        params.headers.forEach { (key, value) ->
            when (value) {
                is String -> if (!TextUtils.isEmpty(value)) builder.addHeader(key, value)
                else -> builder.addHeader(key, EDUAIGsonUtils.toJson(value))
            }
        }
        // A new pool object is created for each request, with the per-call timeout from config in
        // milliseconds covering the whole call; a null client ends with 1003.
        val client = EDUAIOKHttpPool(params.isNeedNetRequestLog).client?.newBuilder()
            ?.callTimeout(config.timeout, TimeUnit.MILLISECONDS)?.build()
        if (client == null) {
            deliver(callback, "1003", "通信失败:HttpClient创建失败", "")
            return
        }
        call = client.newCall(builder.build()).also {
            it.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // A cancelled call reports nothing, so cancel silences the callback.
                    if (call.isCanceled()) return
                    deliver(callback, "1003", "通信失败:${e.javaClass.simpleName},${e.message}", "")
                }

                override fun onResponse(call: Call, response: Response) {
                    val text = try {
                        // use closes the response even when reading the body fails; a missing body
                        // becomes empty text.
                        response.use { it.body?.string() ?: "" }
                    } catch (e: IOException) {
                        // Read errors after cancel are also silent.
                        if (call.isCanceled()) return
                        deliver(callback, "1003", "通信失败:${e.javaClass.simpleName},${e.message}", "")
                        return
                    }
                    try {
                        // Any body that parses as a JSON object is delivered with the server's own
                        // code and msg, whatever the HTTP status; missing keys become empty
                        // strings.
                        val json = JSONObject(text)
                        deliver(callback, json.optString("code", ""), json.optString("msg", ""), text,
                            json.optString("traceId", ""))
                    } catch (e: Exception) {
                        // Text that is not a JSON object ends as 1007, with the raw text still
                        // passed along.
                        deliver(callback, "1007", "数据异常:${e.javaClass.simpleName},${e.message}", text)
                    }
                }
            })
        }
    }

    fun cancel() {
        // After cancel, the callbacks above stay silent, and call is cleared so a repeated cancel
        // does nothing.
        call?.cancel()
        call = null
    }

    /**
     * Every outcome passes through here so the callback runs on the UI thread; traceId defaults to
     * empty for errors raised locally.
     */
    private fun deliver(callback: IEDUAIHttpCallback, code: String, msg: String, text: String, traceId: String = "") {
        val bean = EDUAIStatusBean().apply {
            this.code = code
            this.msg = msg
            this.traceId = traceId
        }
        // The bean is built on the calling thread and handed whole to the UI runnable.
        EDUAIThreadManager.uiRun(object : IEDUAIThreadRunnable() {
            override fun run() {
                callback.onResult(bean, text)
            }
        })
    }

    companion object {
        const val TAG = "EDUAINormalHttpChannel"
    }
}
