/*
 * Turns responses from two HTTP DNS resolvers, tagged "ali" and "tx", into EDUAIDNSBean lists. It
 * caches each bean through EDUAIDNSCacheUtils and reports the outcome to an IEDUAIDNSCallback. It
 * also builds the request inputs from EDUAISecureManager values. getSecureParams and
 * buildResolverParams return null unless every value is non-empty, and buildSignedUrl expects the
 * map that buildResolverParams returns. Both parse methods stamp each bean with the current time
 * plus the configured ipCacheTime, then call onResult with the beans or onFailed when none were
 * produced.
 */
package unnamed

import android.text.TextUtils
import com.iflytek.edu.ai.base.dns.bean.EDUAIDNSBean
import com.iflytek.edu.ai.base.log.EDUAILogcat
import com.iflytek.edu.ai.base.utils.EDUAIBaseUtils
import com.iflytek.edu.ai.dns.EDUAIDNSCacheUtils
import com.iflytek.edu.ai.dns.EDUAIDNSManager
import com.iflytek.edu.ai.dns.IEDUAIDNSCallback
import com.iflytek.edu.ai.local.secure.EDUAISecureManager
import org.json.JSONObject

/**
 * DNS请求封装
 */
object  DnsDataParser {
    private const val TAG = "EDUAIDNSDataUtil"
    /**
     * Holds the six values read in getSecureParams, and is only built when all of them are
     * non-empty.
     */
    data class SecureParams(
        val tcHost: String,
        val tcHostKey: String,
        val tcToken: String,
        val ttlKey: String,
        val ttlValue: String,
        val tcTokenKey: String
    )

    /**
     * Reads six values from EDUAISecureManager, where debug only affects the token, and returns
     * null if any one is empty, so callers must handle null before building a request.
     */
    fun getSecureParams(debug: Boolean): SecureParams? {
        val instance = EDUAISecureManager

        val host = instance.getXYHost()
        val hostKey = instance.getXYHostKey()
        val token = instance.getXYToken(debug)
        val tokenKey = instance.getXYTenKey()
        val ttlValue = instance.getXYTTLValue()
        val ttlKey = instance.getXYTTLKey()

        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(hostKey) && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(
                ttlKey
            )
            && !TextUtils.isEmpty(ttlValue) && !TextUtils.isEmpty(tokenKey)
        ) {
            // The argument order follows the field order, so ttlKey comes before ttlValue and
            // tokenKey comes last.
            return SecureParams(host, hostKey, token, ttlKey, ttlValue, tokenKey)
        }
        return null
    }

    /**
     * Expects a JSON body with an Answer array whose entries carry name, data and a numeric type.
     * Names lose a trailing dot so they match CNAME data. A missing Answer key or a parse error
     * leaves the list empty and ends in onFailed with code 1074, but beans built before a
     * throwable are still cached and delivered.
     */
    fun parseAliResponse(body: String, callback: IEDUAIDNSCallback) {
        val dnsBeanList = ArrayList<EDUAIDNSBean>()
        var errorMsg = "阿里云DNS解析数据解析失败"
        try {
            val dnsRespJson = JSONObject(body)
            if (dnsRespJson.has("Answer")) {
                val answerArray = dnsRespJson.getJSONArray("Answer")
                // Insertion-ordered maps keep the response order, and a name repeated within one
                // type keeps its last data.
                val cnameMap = LinkedHashMap<String, String>()
                val aOrAAAAMap = LinkedHashMap<String, String>()
                for (i in 0 until answerArray.length()) {
                    val anObject = answerArray.getJSONObject(i)
                    val name = anObject.getString("name").removeSuffix(".")
                    val data = anObject.getString("data")
                    val typeInt = anObject.getInt("type")
                    // Type 5 is a CNAME and type 1 an A record, and every other type is ignored.
                    if (typeInt == 5) {
                        cnameMap[name] = data.removeSuffix(".")
                    } else if (typeInt == 1) {
                        aOrAAAAMap[name] = data
                    }
                }
                if (cnameMap.isNotEmpty()) {
                    for (entry in cnameMap.entries) {
                        val domain = entry.key
                        var endCNAME: String = entry.value
                        val tempSet = LinkedHashSet<String>()
                        // 沿CNAME链查找对应的A记录，遇到环则停止
                        while (endCNAME.isNotEmpty()) {
                            // tempSet records every target visited. For a→b, b→a the walk visits
                            // b, then a, and the step back to b hits the set and stops without a
                            // bean.
                            if (!tempSet.contains(endCNAME)) {
                                tempSet.add(endCNAME)
                            } else {
                                break
                            }
                            if (aOrAAAAMap.containsKey(endCNAME)) {
                                val ip = aOrAAAAMap.getValue(endCNAME)
                                val dnsBean = EDUAIDNSBean()
                                dnsBean.ip = ip
                                val time =
                                    System.currentTimeMillis() + EDUAIDNSManager
                                        .getDnsConfig().ipCacheTime
                                dnsBean.timestamp = time
                                dnsBean.domain = domain
                                dnsBeanList.add(dnsBean)
                                break
                            }
                            // A target with neither an A record nor a further CNAME ends the walk,
                            // and that domain gets no bean.
                            endCNAME = cnameMap[endCNAME] ?: break
                        }
                    }
                } else {
                    // With no CNAMEs, every A record becomes a bean under its own name.
                    for (entry in aOrAAAAMap.entries) {
                        val domain = entry.key
                        val ip = entry.value
                        val dnsBean = EDUAIDNSBean()
                        dnsBean.ip = ip
                        val time = System.currentTimeMillis() +
                                EDUAIDNSManager.getDnsConfig().ipCacheTime
                        dnsBean.timestamp = time
                        dnsBean.domain = domain
                        dnsBeanList.add(dnsBean)
                    }
                }
            }
        } catch (e: Throwable) {
            // The exception message, when present, replaces the default text passed to onFailed.
            errorMsg = e.message ?: errorMsg
            EDUAILogcat.e(TAG, "ALI onResponse throwable:${e::class.java.simpleName},message:${e.message}")
        }
        if (dnsBeanList.isNotEmpty()) {
            dnsBeanList.forEach {
                EDUAILogcat.d(TAG, "Ali onResponse domain:${it.domain},ip:${it.ip},time:${it.timestamp}")
                EDUAIDNSCacheUtils.putDNSBean(it)
            }
            callback.onResult(dnsBeanList)
        } else {
            callback.onFailed(
                "1074",
                errorMsg, "ali"
            )
        }
    }

    fun parseTxResponse(
        body: String,
        targetHost: ArrayList<String>,
        callback: IEDUAIDNSCallback
    ) {
        val dnsBeanList = ArrayList<EDUAIDNSBean>()
        var errorMsg = "腾讯云DNS解析数据解析失败"
        try {
            // One time is read for the whole body, so every bean here shares the same base
            // timestamp.
            val currentTimeMillis = System.currentTimeMillis()
            if (targetHost.size == 1) {
                val split = body.split(",")
                if (split.size == 2) {
                    val ip = split[0]
                    val domain = targetHost[0]
                    val dnsBean = EDUAIDNSBean()
                    dnsBean.ip = ip
                    val time = currentTimeMillis +
                            EDUAIDNSManager.getDnsConfig().ipCacheTime
                    dnsBean.timestamp = time
                    dnsBean.domain = domain
                    dnsBeanList.add(dnsBean)
                    EDUAILogcat.d(TAG, "TX onResponse domain:$domain,ip:$ip,time:${time}")
                } else {
                    EDUAILogcat.w(TAG, "TX onResponse split size is not 2")
                }
            } else {
                val list = body.split("\n")
                for (item in list) {
                    val split = item.split(".:")
                    if (split.size == 2) {
                        val domain = split[0]
                        val ipSplitList = split[1].split(",")
                        val ip = ipSplitList[0]
                        val dnsBean = EDUAIDNSBean()
                        dnsBean.ip = ip
                        val time = currentTimeMillis +
                                EDUAIDNSManager.getDnsConfig().ipCacheTime
                        dnsBean.timestamp = time
                        dnsBean.domain = domain
                        dnsBeanList.add(dnsBean)
                        EDUAILogcat.d(TAG, "TX onResponse host:$domain,ip:$ip,time:${time}")
                    } else {
                        EDUAILogcat.w(TAG, "TX onResponse split size is not 2")
                    }
                }
            }
            // Caching and onResult run inside the try, so a throwable raised by either is also
            // reported through onFailed with code 1078.
            if (dnsBeanList.isNotEmpty()){
                dnsBeanList.forEach { item ->
                    EDUAIDNSCacheUtils.putDNSBean(item)
                }
                callback.onResult(dnsBeanList)
            } else{
                errorMsg="腾讯云DNS解析数据解析失败"
                callback.onFailed("1078", errorMsg, "tx")
            }
        } catch (e: Throwable) {
            errorMsg=e.message ?: errorMsg
            callback.onFailed(
                "1078",
                errorMsg,
                "tx"
            )
            EDUAILogcat.w(TAG, "TX onResponse split error:${e::class.java.simpleName},message:${e.message}")
        }

    }

    /**
     * A plain membership test over seven fixed codes, so any other code gives false.
     */
    fun isRetryableErrorCode(errorCode: String): Boolean {
        return errorCode == "1060" ||
                errorCode == "1061" ||
                errorCode == "1062" ||
                errorCode == "1063" ||
                errorCode == "1065" ||
                errorCode == "1066" ||
                errorCode == "1064"
    }

    /**
     * Collects the request fields from EDUAISecureManager plus the domain that
     * EDUAIBaseUtils.getDomain takes from originalHost, with debug selecting the uid, access key
     * id and access key values. Returns null when any of the twelve values, targetHost included,
     * is empty.
     */
    fun buildResolverParams(originalHost: String, debug: Boolean): Map<String, String>? {
        val targetHost = EDUAIBaseUtils.getDomain(originalHost)
        val params =
            mapOf(
                "targetHost" to targetHost,
                "aResolverHost" to EDUAISecureManager.getYXHost(),
                "aResolverHostKey" to EDUAISecureManager.getYXHostKey(),
                "aResolverUidKey" to EDUAISecureManager.getYXUidKey(),
                "aResolverUidValue" to EDUAISecureManager.getYXUidValue(debug),
                "aResolverTypeKey" to EDUAISecureManager.getYXTypeKey(),
                "aResolverTypeValue" to EDUAISecureManager.getYXTypeValue(),
                "aResolverAccessKeyId" to EDUAISecureManager.getYXAKIdKey(),
                "aResolverAccessKeyIdValue" to EDUAISecureManager.getYXAKIdValue(debug),
                "aResolverAccessKeyKey" to EDUAISecureManager.getYXAKKeyKey(),
                "aResolverAccessKeyValue" to EDUAISecureManager.getYXAKKeyValue(debug),
                "aresolvertskey" to EDUAISecureManager.getYXTsKey(),
            )
        return if (params.values.all { !TextUtils.isEmpty(it) }) params else null
    }

    fun buildSignedUrl(params: Map<String, String>): String {
        // Seconds since the epoch. This single string feeds both the hash and the timestamp
        // parameter, so the two always match.
        val currentTimestamp = (System.currentTimeMillis() / 1000).toString()
        // The hash input joins uid value, access key value, timestamp, target host and access key
        // id value in this order, with no separators.
        val tempRawStr = "${params["aResolverUidValue"]}${params["aResolverAccessKeyValue"]}$currentTimestamp${params["targetHost"]}${params["aResolverAccessKeyIdValue"]}"
        val targetHostSha256Val = EDUAIBaseUtils.sha256(tempRawStr)
        // aResolverHost is followed directly by aResolverHostKey with no separator added. The
        // access key value itself never appears in the URL, only its hash under the access key
        // parameter. A key missing from params renders as "null" in the string.
        return "${params["aResolverHost"]}${params["aResolverHostKey"]}=${
            params["targetHost"]
        }&${params["aResolverUidKey"]}=${params["aResolverUidValue"]}&${params["aResolverTypeKey"]}=${
            params["aResolverTypeValue"]
        }&${params["aResolverAccessKeyId"]}=${params["aResolverAccessKeyIdValue"]}&${params["aResolverAccessKeyKey"]}=${targetHostSha256Val}&${params["aresolvertskey"]}=${currentTimestamp}"
    }
}
