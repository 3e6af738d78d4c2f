/*
 * Checks whether an upload can be sent and builds its full URL, reporting through one callback:
 * success with the URL, or failure with a code and message. Checks run in order (token, address,
 * network), and the first failure stops the rest.
 */
package com.iflytek.edu.ai.datareport.network

import com.iflytek.edu.ai.base.log.EDUAILogcat
import com.iflytek.edu.ai.base.token.EDUAITokenManager
import com.iflytek.edu.ai.base.utils.EDUAINetUtils

object DataReportPresenter {

    const val TAG = "EDUAIDataReportHttpPresenter"

    fun checkRequest(
        requestBean: RequestBean2,
        onResult: (isSuccess: Boolean, completePath: String, errorCode: String, errorMessage: String) -> Unit
    ) {
        val manager: EDUAITokenManager = EDUAITokenManager

        // A missing init config counts as an empty token, giving "1008".
        val accessToken: CharSequence? = manager.getInitConfig()?.accessToken
        if (accessToken.isNullOrEmpty()) {
            EDUAILogcat.w(TAG, "accessToken为空")
            onResult.invoke(false, "", "1008", "Token为空")
            return
        }

        val httpHost = manager.getInitConfig()?.httpHost
        val path = requestBean.path
        if (httpHost.isNullOrEmpty() || path.isEmpty()) {
            EDUAILogcat.w(TAG, "请求地址有问题: host:$httpHost path:$path")
            onResult.invoke(false, "", "1000", "请求地址异常")
            return
        }

        // The host and path are joined with no separator handling: host "H" and path "/p" give
        // "H/p".
        val reqPath = httpHost + path
        // The network check runs synchronously on the caller's thread and is given the full URL.
        if (!EDUAINetUtils.isNetAvailableSync(manager.getContext(), reqPath)) {
            onResult.invoke(false, "", "1001", "网络连接异常")
            return
        }
        onResult.invoke(true, reqPath, "", "")
    }

}
