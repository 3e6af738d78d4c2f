/*
 * Sends a batch upload to a fixed collector path as a JSON POST and reports the result through two
 * callbacks. uploadBatch sets the path, then lets DataReportPresenter.checkRequest check the
 * token, host and network and build the full URL. It then builds the request with headers and
 * enqueues it on a newly made DataReportHttpClient2 client. handleResponse maps the HTTP status,
 * an empty body and the server's business "code" to onSuccess or onFailed. Failures found before
 * sending are reported synchronously on the caller's thread; later outcomes arrive on OkHttp's
 * callback thread.
 */
package com.iflytek.edu.ai.datareport.network

import android.text.TextUtils
import com.iflytek.edu.ai.base.log.EDUAILogcat
import com.iflytek.edu.ai.base.utils.EDUAIBaseUtils
import com.iflytek.edu.ai.base.utils.EDUAIGsonUtils
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException
import org.json.JSONObject

class DataReportHttpClient {

    companion object {
        private const val TAG = "EDUAIDataReportHttpClient"
    }

    fun uploadBatch(
        requestBean: RequestBean2,
        onSuccess: () -> Unit,
        onFailed: (code: String, message: String) -> Unit
    ) {
        // The path must be set before checkRequest, which joins it to the host and rejects an
        // empty path with "1000".
        requestBean.path = "/ai-thor-data-collector/feedback/batchUpload"
        DataReportPresenter.checkRequest(requestBean) { isSuccess, completePath, code, message ->
            if (!isSuccess) {
                EDUAILogcat.e(TAG, "checkParams failed,code:$code,msg:$message")
                onFailed(code, message)
                return@checkRequest
            }

            //building body
            val strBody: String = EDUAIGsonUtils.toJson(requestBean.body ?: "")
            val body = strBody.toRequestBody("application/json;charset=utf-8".toMediaTypeOrNull())

            //building request
            val request: Request.Builder = Request.Builder().apply {
                url(completePath)
                post(body)
                // See addHeaders for how empty strings and non-string header values are treated.
                addHeaders(requestBean, this)
            }

            // A new DataReportHttpClient2 is constructed on every upload; a null client aborts
            // with "1002" before any network call.
            val client: OkHttpClient? = DataReportHttpClient2().client
            if (client == null) {
                EDUAILogcat.e(TAG, "client is null")
                onFailed("1002", "请求对象创建失败")
                return@checkRequest
            }

            //请求
            client.newCall(request.build()).enqueue(object : Callback {
                // Transport-level failures report "1003", with the exception's class name and
                // message appended for diagnosis.
                override fun onFailure(call: Call, e: IOException) {
                    EDUAILogcat.e(TAG, "onFailure:" + e.message)
                    onFailed("1003", "通信失败" + e.javaClass.simpleName + "," + e.message)
                }

                override fun onResponse(call: Call, response: Response) {
                    handleResponse(response, onFailed, onSuccess)
                }
            })

        }
    }

    /**
     * Decides the outcome in three stages: a non-200 status gives "1003", an empty body gives
     * "1007", and otherwise the JSON "code" decides. For example, {"code":"5","msg":"x"} gives
     * onFailed("5","x").
     */
    private fun handleResponse(
        response: Response,
        onFailed: (String, String) -> Unit,
        onSuccess: () -> Unit
    ) {
        val code: Int = response.code
        val message: String = response.message
        // Only exactly 200 counts as success here, so other 2xx statuses such as 204 are reported
        // as failures.
        if (code != 200) {
            EDUAILogcat.e(
                TAG,
                "upload dealOnSuccess failed,httpCode:$code,httpMessage:$message"
            )
            // The response is closed on this early exit because its body is never read.
            response.close()
            onFailed.invoke("1003", "通信失败,$code,$message")
            return
        }

        // string() reads the whole body and closes it; a null body becomes "" and is reported as
        // "1007".
        val content: String = response.body?.string() ?: ""
        if (content.isEmpty()) {
            EDUAILogcat.e(TAG, "upload dealOnSuccess failed,content is empty")
            onFailed.invoke("1007", "数据异常")
            return
        }

        EDUAIBaseUtils.tryMethod(object : EDUAIBaseUtils.Companion.EDUAITryMethod() {
            // Reports a throwable handed here, such as one raised by the JSONObject constructor on
            // malformed content, as "1007" with its class and message.
            override fun catchCore(th: Throwable) {
                EDUAILogcat.e(
                    TAG,
                    "upload dealOnSuccess catchCore failed,${th.javaClass.simpleName},${th.message}"
                )
                onFailed.invoke("1007", "数据异常,${th.javaClass.simpleName},${th.message}")
            }

            override fun tryCore() {
                val jsonObject = JSONObject(content)
                // optString gives "" for a missing key and turns a number into text, so {"code":0}
                // also matches "0" and counts as success.
                val bizCode = jsonObject.optString("code", "")
                val bizMsg = jsonObject.optString("msg", "")
                if (TextUtils.equals("0", bizCode)) {
                    EDUAILogcat.d(TAG, "upload dealOnSuccess success")
                    onSuccess.invoke()
                } else {
                    EDUAILogcat.e(
                        TAG,
                        "upload dealOnSuccess failed,bizCode:$bizCode,bizMsg:$bizMsg"
                    )
                    onFailed.invoke(bizCode, bizMsg)
                }
            }
        })
    }

    /**
     * String values are added only when non-empty; any other value is sent as its JSON form.
     * addHeader keeps earlier values for the same name.
     */
    private fun addHeaders(requestBean: RequestBean2, request: Request.Builder) {
        if (requestBean.headers.isNullOrEmpty()) return

        for (entry: MutableMap.MutableEntry<String, Any?> in requestBean.headers.entries) {
            val key = entry.key
            val value = entry.value
            if (value is String) {
                if (!TextUtils.isEmpty(value)) {
                    request.addHeader(key, value)
                }
                continue
            }
            request.addHeader(key, EDUAIGsonUtils.toJson(value))
        }
    }

}
