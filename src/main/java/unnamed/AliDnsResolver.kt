/*
 * Resolves a host through an HTTP DNS service. resolve picks the first non-empty host and asks
 * DnsDataParser for a signed request URL. sendRequest fetches that URL with OkHttp, retries on
 * network failure, and hands a non-empty body to DnsDataParser.parseAliResponse. The inFlight flag
 * is shared across calls and lets one lookup run at a time. Each shown path that ends a lookup
 * clears the flag before it reports. Each failure reaches the callback with a code and the
 * provider tag "ali".
 */
package unnamed

import android.text.TextUtils
import com.iflytek.edu.ai.base.log.EDUAILogcat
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
 *    Desc      : 阿里云dns解析（与腾讯云解析同一流程：签名地址取自 DnsDataParser，结果交给 parseAliResponse）
 */
object AliDnsResolver {
    private const val TAG = "EDUAIALIDNSResolver"
    /**
     * Process-wide because the object is a singleton; it is true from the compareAndSet in resolve
     * until the lookup reports.
     */
    private val inFlight = AtomicBoolean(false)

    fun resolve(
        originalHost: ArrayList<String>,
        retry: Int,
        proxy: Boolean,
        callback: IEDUAIDNSCallback
    ) {
        // Atomic check-and-set, so a second call made while a lookup is running fails at once
        // instead of waiting.
        if (!inFlight.compareAndSet(false, true)) {
            callback.onFailed("1073", "阿里云DNS解析数据解析失败", "ali")
            return
        }
        // Only the first non-empty entry is resolved; for example, ["", "h1", "h2"] resolves h1
        // and ignores h2.
        val host = originalHost.firstOrNull { !TextUtils.isEmpty(it) }
        // The lookup also refuses to start until EDUAISecureManager reports success; the flag is
        // cleared here because compareAndSet already set it.
        if (host == null || !EDUAISecureManager.isSuccess()) {
            EDUAILogcat.e(TAG, "start failed, originalHost is empty or secure is not success")
            inFlight.set(false)
            callback.onFailed("1070", "阿里云DNS解析启动失败", "ali")
            return
        }
        try {
            // A null params result ends the lookup with the same start failure; run lets this
            // branch clear the flag and return from resolve itself.
            val params = DnsDataParser.buildResolverParams(host, proxy) ?: run {
                inFlight.set(false)
                callback.onFailed("1070", "阿里云DNS解析启动失败", "ali")
                return
            }
            // A new DNSHttpClient is built on each call, and its client may be null, which
            // sendRequest checks first.
            sendRequest(DNSHttpClient().client, DnsDataParser.buildSignedUrl(params), retry, callback)
        } catch (throwable: Throwable) {
            EDUAILogcat.e(TAG, "start failed, error:" + throwable.javaClass.simpleName + ",message:" + throwable.message)
            inFlight.set(false)
            callback.onFailed("1070", "阿里云DNS解析启动失败", "ali")
        }
    }

    private fun sendRequest(client: OkHttpClient?, httpUrl: String, retry: Int, callback: IEDUAIDNSCallback) {
        if (client == null) {
            EDUAILogcat.e(TAG, "start failed, client is null")
            inFlight.set(false)
            callback.onFailed("1071", "阿里云DNS解析client error", "ali")
            return
        }
        // Sets the flag again; on the first call it is already true from resolve, and on retries
        // from onFailure it has not yet been cleared.
        inFlight.set(true)
        client.newCall(Request.Builder().url(httpUrl).get().build())
            .enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // retry counts the extra attempts: retry 2 makes up to three requests. Each
                    // one is re-sent at once from OkHttp's callback thread with retry - 1.
                    if (retry > 0) {
                        EDUAILogcat.e(TAG, "onFailure e:" + e.javaClass.simpleName + ",message:" + e.message + ", retrying... (" + retry + " retries left)")
                        sendRequest(client, httpUrl, retry - 1, callback)
                    } else {
                        inFlight.set(false)
                        // Falls back to a fixed message when the IOException carries none.
                        callback.onFailed("1072", e.message ?: "阿里云DNS解析请求失败", "ali")
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    // Cleared as soon as any HTTP response arrives, whatever its status code, so a
                    // new lookup may start while this body is still being read.
                    inFlight.set(false)
                    var responseData = ""
                    try {
                        // A body that cannot be read is logged and treated as empty.
                        response.body?.string()?.let { responseData = it }
                    } catch (e: Throwable) {
                        EDUAILogcat.e(TAG, "onResponse read error:" + e.javaClass.simpleName + ",message:" + e.message)
                    }
                    // An empty or missing body ends with a failure instead of reaching the parser.
                    if (TextUtils.isEmpty(responseData)) {
                        callback.onFailed("1074", "阿里云DNS解析数据解析失败", "ali")
                        return
                    }
                    // The parser reports success or failure to the callback itself; this method
                    // does not call it after this point.
                    DnsDataParser.parseAliResponse(responseData, callback)
                }
            })
    }
}
