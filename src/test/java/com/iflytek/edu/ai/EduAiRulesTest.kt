/*
 * Robolectric unit tests for the EDUAI helpers, each test calling one piece directly. DNS parsing
 * reports through the recording DnsResult callback, while the status bean, HTTP config and retry
 * check are plain value checks. The HTTP client test clears any access token held by
 * EDUAITokenManager and idles the main looper so its callback runs. The logging test installs a
 * proxy on EDUAILogcat and removes it afterwards. The token and the log proxy are process-wide
 * state, so each is reset inside the test that touches it.
 */
package com.iflytek.edu.ai

import android.os.Looper
import com.iflytek.edu.ai.base.dns.bean.EDUAIDNSBean
import com.iflytek.edu.ai.base.log.EDUAILogcat
import com.iflytek.edu.ai.base.token.EDUAITokenManager
import com.iflytek.edu.ai.base.log.IEDUAILogInterface
import com.iflytek.edu.ai.dns.IEDUAIDNSCallback
import com.iflytek.edu.ai.network.bean.EDUAIBaseRequestBean
import com.iflytek.edu.ai.network.bean.EDUAIHttpConfig
import com.iflytek.edu.ai.network.bean.EDUAIStatusBean
import com.iflytek.edu.ai.network.callback.IEDUAIHttpCallback
import com.iflytek.edu.ai.network.channel.EDUAIHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.DnsDataParser

@RunWith(RobolectricTestRunner::class)
class EduAiRulesTest {

    /**
     * Keeps whichever callback fired; a failure is stored as "code/type" with the message dropped,
     * so tests compare strings such as "1074/ali".
     */
    private class DnsResult : IEDUAIDNSCallback {
        var beans: List<EDUAIDNSBean>? = null
        var failure: String? = null
        override fun onResult(dnsBeanList: List<EDUAIDNSBean>) {
            beans = dnsBeanList
        }

        override fun onFailed(code: String, msg: String, type: String) {
            failure = "$code/$type"
        }
    }

    @Test
    fun aliAnswerFollowsTheCnameChainToItsAddress() {
        // A CNAME record (type 5) leads to an A record (type 1); the parser is expected to report
        // the first name, trailing dot removed, with the final address.
        val body = """{"Answer":[
            {"name":"api.example.org.","type":5,"data":"edge.example.net."},
            {"name":"edge.example.net.","type":1,"data":"10.1.2.3"}]}"""
        val result = DnsResult()
        DnsDataParser.parseAliResponse(body, result)
        val beans = result.beans!!
        assertEquals(1, beans.size)
        assertEquals("api.example.org", beans[0].domain)
        assertEquals("10.1.2.3", beans[0].ip)
    }

    @Test
    fun aliAnswerWithoutRecordsFailsWith1074() {
        val result = DnsResult()
        DnsDataParser.parseAliResponse("{}", result)
        assertEquals("1074/ali", result.failure)
    }

    @Test
    fun onlyTheSevenNetworkCodesAreRetried() {
        // Two codes inside the retryable set and one outside it are sampled.
        assertTrue(DnsDataParser.isRetryableErrorCode("1060"))
        assertTrue(DnsDataParser.isRetryableErrorCode("1064"))
        assertFalse(DnsDataParser.isRetryableErrorCode("1003"))
    }

    @Test
    fun statusIsSuccessOnlyForCodeZeroAndNullTextReadsEmpty() {
        // Assigning "NULL" reads back as an empty string, and success turns true only once the
        // code is "0".
        val bean = EDUAIStatusBean().apply { code = "NULL"; msg = "ok" }
        assertEquals("", bean.code)
        assertFalse(bean.isSuccess())
        bean.code = "0"
        assertTrue(bean.isSuccess())
    }

    @Test
    fun httpConfigFloorsItsTimes() {
        // Values under the floors are raised on read: a timeout of 0 becomes 10 000 ms and an
        // interval of 20 becomes 40.
        val config = EDUAIHttpConfig().apply { timeout = 0; sendInterval = 20 }
        assertEquals(10_000L, config.timeout)
        assertEquals(40L, config.sendInterval)
    }

    @Test
    fun plainHttpRequestWithoutTokenAnswers1008() {
        // no token (an earlier job of the run may have signed the SDK in)
        EDUAITokenManager.getInitConfig()?.let { EDUAITokenManager.setInitConfig(it.copy(accessToken = "")) }
        val client = EDUAIHttpClient(EDUAIHttpConfig().apply { host = "http://127.0.0.1:1"; path = "/x" })
        var status: EDUAIStatusBean? = null
        client.start(EDUAIBaseRequestBean(), object : IEDUAIHttpCallback {
            override fun onResult(statusBean: EDUAIStatusBean, text: String) {
                status = statusBean
            }

            override fun onEndFrameSendStatus(status: Boolean) {}
        })
        // Runs what the client posted to the main looper, so the callback has set status before
        // the assertion.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("1008", status!!.code)
    }

    @Test
    fun logLinesGoToTheProxyWhenOneIsSet() {
        val lines = ArrayList<String>()
        EDUAILogcat.setLogProxy(object : IEDUAILogInterface {
            override fun d(tag: String?, content: Any) { lines.add("D $tag $content") }
            override fun i(tag: String?, content: Any) { lines.add("I $tag $content") }
            override fun w(tag: String?, content: Any) { lines.add("W $tag $content") }
            override fun e(tag: String?, content: Any) { lines.add("E $tag $content") }
            override fun printStackTrace(tag: String, throwable: Throwable) {}
        })
        try {
            EDUAILogcat.d("T", "one")
            EDUAILogcat.e("T", 2)
        } finally {
            // The proxy is removed in finally so that later tests do not log into this list, even
            // when a log call throws.
            EDUAILogcat.setLogProxy(null)
        }
        assertEquals(listOf("D T one", "E T 2"), lines)
    }
}
