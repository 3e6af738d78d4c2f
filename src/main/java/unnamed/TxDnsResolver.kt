/*
 * Resolves a batch of host names through an HTTP DNS endpoint and reports the outcome through an
 * IEDUAIDNSCallback tagged "tx". The endpoint address, query keys, token and TTL all come from
 * DnsDataParser.getSecureParams. resolve uses the shared inFlight flag so only one resolution runs
 * at a time, checks preconditions in canStart, builds the query URL and hands it to sendRequest.
 * sendRequest enqueues an asynchronous OkHttp GET and repeats it on transport failure while retry
 * stays above zero. A non-empty response body goes to DnsDataParser.parseTxResponse along with the
 * domain list.
 */
package unnamed

import android.text.TextUtils
import com.iflytek.edu.ai.base.log.EDUAILogcat
import com.iflytek.edu.ai.base.utils.EDUAIBaseUtils
import com.iflytek.edu.ai.dns.IEDUAIDNSCallback
import com.iflytek.edu.ai.dns.network.DNSHttpClient
import com.iflytek.edu.ai.local.secure.EDUAISecureManager
import java.io.IOException
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 *    Desc      : 腾讯云dns解析
 */
object TxDnsResolver {
    private const val TAG = "EDUAITXDNSResolver"
    /**
     * Process-wide busy flag shared by resolve and the OkHttp callbacks. It becomes true on a
     * successful compareAndSet in resolve and stays true until an early failure, the final failure
     * or a response clears it.
     */
    private val inFlight = AtomicBoolean(false)

    /**
     * retry counts extra attempts after the first failed request, so retry 2 allows up to three
     * requests in total.
     */
    fun resolve(
        originalHost: ArrayList<String>,
        retry: Int,
        proxy: Boolean,
        callback: IEDUAIDNSCallback
    ) {
        // A concurrent call is rejected without touching the flag, because the request already
        // running owns it and will clear it.
        if (!inFlight.compareAndSet(false, true)) {
            callback.onFailed(
                "1079",
                "阿里云DNS解析数据解析失败",
                "tx"
            )
            return
        }
        // The flag is released before reporting, so the caller may start again from inside
        // onFailed.
        if (!canStart(originalHost)) {
            inFlight.set(false)
            callback.onFailed(
                "1075",
                "腾讯云DNS解析启动失败",
                "tx"
            )
            return
        }
        try {
            val domainList = ArrayList<String>()
            for (item in originalHost) {
                // Blank entries are skipped, so the query may name fewer hosts than originalHost
                // holds. Each kept entry is reduced by getDomain and keeps its order.
                if (TextUtils.isEmpty(item)) continue
                domainList.add(EDUAIBaseUtils.getDomain(item))
            }
            // A null result throws into the catch below, which clears the flag and reports 1075.
            val secure = DnsDataParser.getSecureParams(proxy) ?: throw IllegalStateException("secure params is null")
            val hostParams = domainList.joinToString(",")
            // For example, hosts a.com and b.com give tcHost?K=a.com,b.com&T=token&L=ttl, where K,
            // T and L are the key names taken from secure.
            val httpUrl = secure.tcHost +
                        "?" + secure.tcHostKey + "=" + hostParams +
                        "&" + secure.tcTokenKey + "=" + secure.tcToken +
                        "&" + secure.ttlKey + "=" + secure.ttlValue
            // A new DNSHttpClient is built on every call. Its client may be null, a case that
            // sendRequest handles.
            sendRequest(DNSHttpClient().client, httpUrl, domainList, retry, callback)
        } catch (throwable: Throwable) {
            EDUAILogcat.e(TAG, "start failed, error:" + throwable.javaClass.simpleName + ",message:" + throwable.message)
            inFlight.set(false)
            callback.onFailed(
                "1075",
                "腾讯云DNS解析启动失败",
                "tx"
            )
        }
    }

    private fun sendRequest(
        client: OkHttpClient?,
        httpUrl: String,
        domain: ArrayList<String>,
        retry: Int,
        callback: IEDUAIDNSCallback
    ) {
        if (client == null) {
            EDUAILogcat.e(TAG, "start failed, client is null")
            inFlight.set(false)
            callback.onFailed(
                "1076",
                "腾讯云DNS解析client error",
                "ali"
            )
            return
        }
        // resolve has set this flag already, and a retry sets it again. It is cleared on every
        // early failure, on the final failure, on any response, and when starting throws, so
        // later calls can run again.
        inFlight.set(true)
        client.newCall(Request.Builder().url(httpUrl).get().build())
            .enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // Retries reuse the same URL, domain list and callback from OkHttp's callback
                    // thread, and inFlight stays set between attempts.
                    if (retry > 0) {
                        EDUAILogcat.e(TAG, "onFailure e:" + e.javaClass.simpleName + ",message:" + e.message + ", retrying... (" + retry + " retries left)")
                        sendRequest(client, httpUrl, domain, retry - 1, callback)
                    } else {
                        inFlight.set(false)
                        EDUAILogcat.e(TAG, "onFailure e:" + e.javaClass.simpleName + ",message:" + e.message + ", no retries left")
                        callback.onFailed(
                            "1077",
                            e.message ?: "腾讯云DNS解析请求失败",
                            "tx"
                        )
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    // Any response ends the request. The HTTP status is not checked; only the body
                    // is used.
                    inFlight.set(false)
                    var responseData = ""
                    try {
                        // If reading the body throws, the error is logged and responseData stays
                        // empty, which leads to the 1078 report below.
                        response.body?.string()?.let { responseData = it }
                    } catch (e: Throwable) {
                        EDUAILogcat.e(TAG, "onResponse split error:" + e.javaClass.simpleName + ",message:" + e.message)
                    }
                    if (TextUtils.isEmpty(responseData)) {
                        EDUAILogcat.e(TAG, "onResponse body is empty")
                        callback.onFailed(
                            "1078",
                            "腾讯云DNS解析数据解析失败",
                            "tx"
                        )
                        return
                    }
                    // Parsing the body and the success or failure report are left to
                    // parseTxResponse.
                    DnsDataParser.parseTxResponse(responseData, domain, callback)
                }
            })
    }

    /**
     *    Desc      : 是否可以执行dns解析任务
     */
    private fun canStart(originalHost: ArrayList<String>): Boolean {
        // An empty list fails here. A list holding only blank strings passes, and the request is
        // then sent with an empty host parameter.
        if (originalHost.isEmpty()) {
            EDUAILogcat.e(TAG, "start failed, originalHost is empty")
            return false
        }
        if (!EDUAISecureManager.isSuccess()) {
            EDUAILogcat.e(TAG, "start failed, secure is not success")
            return false
        }
        return true
    }
}
