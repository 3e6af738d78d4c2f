/*
 * Holds the constants for the DNS module. These are the config map keys and defaults read by
 * EDUDNSConfig, the HTTP timeouts and pool limits, the field names and record codes for Ali
 * answers, the string separators, and the paired error codes and messages. Every member lives in
 * the companion object, so callers reach them as EDUAIDNSConstant.NAME with no instance. Each
 * *_CODE pairs with the *_MSG or *_TRACKING that follows it.
 */
package com.iflytek.edu.ai.dns.constant

import com.iflytek.edu.ai.base.dns.bean.EDUAIDNSResolver
import com.iflytek.edu.ai.base.dns.bean.EDUAIDNSResolverMode
import java.util.concurrent.TimeUnit

class EDUAIDNSConstant {
    companion object {
        /**
         * Dns
         */
        const val DNS_ALI = "ali"
        const val DNS_ALI_DATA_INDEX = 0
        const val DNS_TX = "tx"
        const val DNS_TX_DATA_SIZE = 2
        const val DNS_TX_DATA_INDEX_0 = 0
        const val DNS_TX_DATA_INDEX_1 = 1
        const val DNS_ALI_TX_INDEX = 0
        const val DNS_SPLIT_COMMA = ","
        const val DNS_SPLIT_DOTMARK = "."
        const val DNS_SPLIT_ASSEMBLY = ".:"
        const val DNS_SPLIT_LINE = "\n"
        const val DNS_RESOLVER_KEY = "dnsConfig"
        const val DNS_RESOLVER_TYPE = "dnsResolverType"
        /**
         * This is a val, not a const, because an enum entry is not a compile-time constant. The
         * mode default below is a val for the same reason.
         */
        val DNS_RESOLVER_TYPE_DEFAULT =
            EDUAIDNSResolver.ONLYTX
        const val DNS_RESOLVER_MODE = "dnsResolverMode"
        val DNS_RESOLVER_MODE_DEFAULT =
            EDUAIDNSResolverMode.SINGLE
        const val DNS_RESOLVER_RETRY_COUNT = "dnsResolverRetryCount"
        /**
         * This value is used twice: when the key is missing or not an Int, and again when the
         * getter finds a negative count.
         */
        const val DNS_RESOLVER_RETRY_COUNT_DEFAULT = 2
        const val IP_CACHE_TIME = "ipCacheTime"
        /**
         * 10 * 60 * 1000L gives 600000 ms, which is ten minutes. The L suffix makes the whole
         * product a Long.
         */
        const val IP_CACHE_TIME_DEFAULT = 10 * 60 * 1000L
        const val CLOUD_DNS_SWITCH = "cloudDnsSwitch"
        const val CLOUD_DNS_SWITCH_DEFAULT = true
        /**
         * This is the unit for the two timeout values below, so each of them means one second. It
         * is a val because const accepts only primitives and String.
         */
        val TIME_UNITY_TIMEOUT = TimeUnit.SECONDS
        const val DNS_VALUE_CONNECT_TIMEOUT = 1L
        const val DNS_VALUE_READ_WRITE_CALL_OUT = 1L
        const val MAX_KEEP_ALIVE = 5L
        const val MAX_CONNECT_NUM = 5
        const val TARGETHOST = "targetHost"
        const val ARESOLVERHOSTKEY = "aResolverHostKey"
        const val ARESOLVERHOST = "aResolverHost"
        const val ARESOLVERUIDKEY = "aResolverUidKey"
        const val ARESOLVERUIDVALUE = "aResolverUidValue"
        const val ARESOLVERACCESSKEYIDVALUE = "aResolverAccessKeyIdValue"
        const val ARESOLVERACCESSKEYID = "aResolverAccessKeyId"
        const val ARESOLVERACCESSKEYVALUE = "aResolverAccessKeyValue"
        const val ARESOLVERACCESSKEYKEY = "aResolverAccessKeyKey"
        const val ARESOLVERTYPEKEY = "aResolverTypeKey"
        const val ARESOLVERTYPEVALUE = "aResolverTypeValue"
        const val ARESOLVERTSKEY = "aresolvertskey"
        /**
         * These follow the DNS record type numbers: 1 is an A (IPv4) record and 5 is a CNAME. They
         * are compared with the numeric "type" field of the entries under "Answer".
         */
        const val ALI_DATA_TYPE_IPV4 = 1
        const val ALI_DATA_TYPE_CNAME = 5
        const val ALI_DATA_DATA = "data"
        const val ALI_DATA_NAME = "name"
        /**
         * This name is upper case, unlike its neighbours. JSON keys are case-sensitive, so it must
         * match the response exactly.
         */
        const val ALI_DATA_TTL = "TTL"
        const val ALI_DATA_TYPE = "type"
        const val ALI_DATA_ANSWER = "Answer"
        const val DNS_DEBUG_MODE = "debugMode"
        const val DNS_DEBUG_MODE_DEFAULT = true

        /**
         * 错误码
         */
        const val ERROR_CODE_DNS_ALI_START = "1070"
        const val ERROR_MSG_DNS_ALI_START = "阿里云DNS解析启动失败"

        const val ERROR_CODE_DNS_ALI_CLIENT = "1071"
        const val ERROR_MSG_DNS_ALI_CLIENT = "阿里云DNS解析client error"

        const val ERROR_CODE_DNS_ALI_REQUEST = "1072"
        const val ERROR_MSG_DNS_ALI_REQUEST = "阿里云DNS解析请求失败"

        const val ERROR_CODE_DNS_ALI_RUNNING = "1073"
        const val ERROR_MSG_DNS_ALI_RUNNING = "阿里云DNS解析数据解析失败"

        /**
         * 1073 and 1074 carry identical message text, so only the code tells them apart.
         */
        const val ERROR_CODE_DNS_ALI_DATA = "1074"
        const val ERROR_MSG_DNS_ALI_DATA = "阿里云DNS解析数据解析失败"

        const val ERROR_CODE_DNS_TX_START = "1075"
        const val ERROR_MSG_DNS_TX_START = "腾讯云DNS解析启动失败"

        const val ERROR_CODE_DNS_TX_CLIENT = "1076"
        const val ERROR_MSG_DNS_TX_CLIENT = "腾讯云DNS解析client error"

        const val ERROR_CODE_DNS_TX_REQUEST = "1077"
        const val ERROR_MSG_DNS_TX_REQUEST = "腾讯云DNS解析请求失败"

        const val ERROR_CODE_DNS_TX_DATA = "1078"
        const val ERROR_MSG_DNS_TX_DATA = "腾讯云DNS解析数据解析失败"

        const val ERROR_CODE_DNS_TX_RUNNING = "1079"
        const val ERROR_MSG_DNS_TX_RUNNING = "阿里云DNS解析数据解析失败"

        const val ERROR_CODE_DNS_CLOSE = "1080"
        const val ERROR_MSG_DNS_CLOSE = "DNS云解析全局关闭"

        const val ERROR_CODE_DNS_INIT_NOT_INITIALIZED_CORRECTLY = "1081"
        const val ERROR_MSG_DNS_INIT_NOT_INITIALIZED_CORRECTLY = "DNS云解析工具未正常初始化"

        /**
         * 1082 and 1083 mark tracking points (analysis started, analysis succeeded) rather than
         * errors. They use *_TRACKING instead of *_MSG.
         */
        const val DNS_ANALYZE_POINT_BEGIN_CODE = "1082"
        const val DNS_ANALYZE_POINT_BEGIN_TRACKING = "触发云解析"

        const val DNS_ANALYZE_POINT_SUCCESS_CODE = "1083"
        const val DNS_ANALYZE_POINT_SUCCESS_TRACKING = "云解析成功"

        const val ERROR_CODE_DNS_ANALYZE = "1084"
        const val ERROR_MSG_DNS_ANALYZE = "云解析失败:请求失败"

        const val ERROR_CODE_DNS_ANALYZE_EMPTYIP = "1085"
        const val ERROR_MSG_DNS_ANALYZE_EMPTYIP = "云解析失败:无可用ip返回"


        /**
         * 请求错误码
         */
        const val ERROR_CODE_WRONG_RESPONSE_DATA = "1064"
        const val ERROR_MSG_WRONG_RESPONSE_DATA = "接口返回数据异常"

        const val ERROR_CODE_REQUEST_UTRH = "1060"
        const val ERROR_MSG_REQUEST_UTRH = "unable to resolve host"

        const val ERROR_CODE_REQUEST_CNTRH = "1061"
        const val ERROR_MSG_REQUEST_CNTRH = "can not to resolve host"

        const val ERROR_CODE_REQUEST_NAAWH = "1062"
        const val ERROR_MSG_REQUEST_NAAWH = "no address associated with hostname"

        const val ERROR_CODE_REQUEST_FTCT = "1063"
        const val ERROR_MSG_REQUEST_FTCT = "failed to connect to"

        const val ERROR_CODE_REQUEST_SSE_DATA = "1065"
        const val ERROR_MSG_REQUEST_SSE_DATA = "invalid content-type"

        const val ERROR_CODE_REQUEST_WEBSOCKET_DATA = "1066"
        const val ERROR_MSG_REQUEST_WEBSOCKET_DATA = "expected http 101 response but was '200 ok'"

        /**
         * This is a plain Int with no unit attached. The Long timeouts above take their unit from
         * TIME_UNITY_TIMEOUT, but this value does not.
         */
        const val CHECK_HOST_AVAILABLE_TIMEOUT = 500

    }
}
