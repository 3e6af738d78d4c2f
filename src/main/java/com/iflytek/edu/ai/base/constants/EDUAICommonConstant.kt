/*
 * Collects values shared across the SDK: header and body key names, fixed message texts, success
 * and failure codes, timeouts, and retry, cache and size limits. A nested Error class pairs
 * connection error codes with Chinese messages. All members are compile-time constants except the
 * two byte arrays and TIME_UNITY_TIMEOUT, which are plain vals read through the companion at
 * runtime.
 */
package com.iflytek.edu.ai.base.constants

import java.util.concurrent.TimeUnit

/**
 * Has no instance members; every value sits in the companion object, so callers read them from the
 * class name without creating an instance.
 */
internal class EDUAICommonConstant {

    companion object {

        /**
         * KEY_TRACE_ID and KEY_CUSTOM_TRACE_ID both hold the text traceId, so either name produces
         * the same map key.
         */
        const val KEY_AI_WS_HOST = "aiWsHost"
        const val KEY_LOCAL_DEVICE_TIME = "localDeviceTime"
        const val KEY_LOCAL_DEVICE_TIME_FORMAT = "localDeviceTimeFormat"
        const val KEY_TRACE_ID = "traceId"
        const val KEY_RESPONSE_FINISH = "responseFinish"
        const val KEY_FINISH_INFO = "finishInfo"
        const val KEY_PACKAGE_NAME = "packageName"
        const val KEY_APP_VERSION = "appVersion"
        const val KEY_APP_VERSION_CODE = "appVersionCode"
        const val KEY_SDK_VERSION = "sdkVersion"
        const val KEY_LOCAL_TAG = "Local@"
        /**
         * This is the four-character text null, not a Kotlin null value.
         */
        const val KEY_EMPTY_STR_LOWER = "null"
        const val KEY_TEST_TAG = ""

        /**
         * The X- names are custom HTTP headers, while Authorization and Accept-Encoding are
         * standard HTTP headers.
         */
        const val KEY_TRACE_ID_HEADER = "X-TRACE-ID"
        const val KEY_EXTRA = "X-EXTRA"
        const val KEY_APP_ID = "X-APPID"
        const val KEY_DEVICE_ID = "X-DEVICE-ID"
        const val KEY_USER_ID = "X-USER-ID"
        const val KEY_PLATFORM = "X-PLATFORM"
        const val KEY_USER_TAG = "X-USER-TAG"
        const val KEY_AUTH = "Authorization"
        const val KEY_ACCEPT_ENCODING = "Accept-Encoding"


        /**
         * KEY_CUSTOM_AUTH differs from KEY_AUTH only in letter case, so a case-sensitive map
         * treats them as two separate keys.
         */
        const val KEY_CUSTOM_AUTH = "authorization"
        const val KEY_CUSTOM_APP_ID = "appId"
        const val KEY_CUSTOM_TRACE_ID = "traceId"

        /**
         * KEY_ERR_MSG is msg and KEY_MESSAGE is message, so the two refer to different fields.
         */
        const val KEY_CONTENT = "content"
        const val KEY_ERR_CODE = "code"
        const val KEY_ERR_MSG = "msg"
        const val KEY_MESSAGE = "message"

        /**
         * AUTH_START ends with a space, so prefixing it to a token gives Bearer, one space, then
         * the token, which is the form of the standard bearer Authorization scheme.
         */
        const val AUTH_START = "Bearer "
        const val PATH_OR_BYTES_IS_NULL = "path or bytes is null"
        const val PATH_IS_NOT_EXITS = "path is not exits"
        const val CREATE_FILE_ERROR = "create file error"
        const val REJECTED_EXECUTION = "rejectedExecution"


        const val DEFAULT_STR = ""
        /**
         * HTTP_START and WS_START are bare scheme prefixes, so a startsWith check on http also
         * matches https, and one on ws also matches wss.
         */
        const val VALUE_PLATFORM = "Android"
        const val HTTP_START = "http"
        const val WS_START = "ws"
        const val PCM = "pcm"
        const val SPEEX = "speex"
        /**
         * With values of 100 and 5000, the overall limit equals fifty single-string limits.
         */
        const val STRING_MAX_LENGTH = 100
        const val ALL_STRING_MAX_LENGTH = 5000

        /**
         * Content-Type value for JSON bodies encoded in UTF-8.
         */
        const val HTTP_ENCODE = "application/json;charset=utf-8"

        /**
         * Success comes in three forms: the text 0, the six-digit text 000000 for protobuf
         * replies, and the Int 200, which is the standard HTTP OK status. Each must be compared
         * with a value of the same type, since the String 0 never equals an Int.
         */
        const val ERROR_CODE_SUCCESS = "0"
        const val ERROR_CODE_SUCCESS_PB = "000000"
        const val ERROR_CODE_SIMPLE_HTTP_SUCCESS = 200
        /**
         * Local failure codes 10000 to 10003 are Ints, unlike the String codes in Error, so the
         * two sets cannot be compared directly.
         */
        const val LOCAL_REJECT_FAIL = 10001
        const val LOCAL_PARAMETER_NULL_FAIL = 10002
        const val LOCAL_FILE_FAIL = 10003
        const val LOCAL_FAIL = 10000

        /**
         * These are bare numbers with no unit; read with TIME_UNITY_TIMEOUT (seconds), they mean 5
         * s and 120 s.
         */
        const val VALUE_CONNECT_TIMEOUT = 5L
        const val VALUE_READ_WRITE_CALL_OUT = 120L
        /**
         * Both retry limits are 3; the cache limit sizes are 500 for WS and 200 for WS_PB.
         */
        const val MAX_WS_RETRY_TIMES = 3
        const val MAX_WS_PB_RETRY_TIMES = 3
        const val MAX_WS_CACHE_LIMIT_SIZE = 500
        const val MAX_WS_PB_CACHE_LIMIT_SIZE = 200
        const val MAX_LONG_CONNECT_SEND_INTERVAL = 200L
        const val MIN_LONG_CONNECT_SEND_INTERVAL = 40L
        /**
         * 50 * 1024 * 1024 = 52,428,800, which is 50 MiB when counted in bytes and still fits in
         * an Int.
         */
        const val MAX_EVALUATE_FILE_SIZE = 50 * 1024 * 1024

        val LAST_INDEX_PCM = byteArrayOf(0x00.toByte(), 0x00.toByte(), 0x00.toByte(), 0x00.toByte(), 0x00.toByte(), 0x00.toByte(), 0x00.toByte(), 0x00.toByte(), 0x00.toByte(), 0x00.toByte())
        val LAST_INDEX_OPUS = byteArrayOf(
            0x28.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte(),
            0x00.toByte()
        )


        /**
         * TIME_1_SECOND is 1000, so the values built on it are in milliseconds: 5000, 5000, 10000
         * and 30000. LONG_TIMEOUT and LONG_TIMEOUT_5_SECOND hold the same value.
         */
        const val TIME_1_SECOND = 1000L
        const val LONG_TIMEOUT = 5 * TIME_1_SECOND
        const val LONG_TIMEOUT_5_SECOND = 5 * TIME_1_SECOND
        const val LONG_TIMEOUT_10_SECOND = 10 * TIME_1_SECOND
        const val LONG_TIMEOUT_30_SECOND = 30 * TIME_1_SECOND

        /**
         * This is seconds, while the LONG_TIMEOUT values above are milliseconds; pairing the wrong
         * ones would scale a duration by a thousand.
         */
        val TIME_UNITY_TIMEOUT = TimeUnit.SECONDS

        /**
         * The codes are Strings covering 1000 through 1009 plus 1018, and each ERROR_CODE_ has an
         * ERROR_MSG_ with the same suffix.
         */
        class Error {

            companion object {
                /**
                 * They are declared out of numeric order; 1018 for connect timeout is separate
                 * from 1006 for request timeout.
                 */
                const val ERROR_CODE_CLOSE = "1005"
                const val ERROR_CODE_CONNECT_TIMEOUT = "1018"
                const val ERROR_CODE_EMPTY_TOKEN = "1008"
                const val ERROR_CODE_END_FRAME_SEND_FAIL = "1009"
                const val ERROR_CODE_HOST_URL = "1000"
                const val ERROR_CODE_HTTP_CLIENT = "1002"
                const val ERROR_CODE_NET_NOT_CONNECT = "1001"
                const val ERROR_CODE_REQUEST = "1003"
                const val ERROR_CODE_RESPONSE = "1004"
                const val ERROR_CODE_TIMEOUT = "1006"
                const val ERROR_CODE_WRONG_DATA = "1007"
                /**
                 * The messages are Chinese; for example, ERROR_MSG_CLOSE says communication is
                 * closed and ERROR_MSG_TIMEOUT says the request timed out.
                 */
                const val ERROR_MSG_CLOSE = "通信已关闭"
                const val ERROR_MSG_CONNECT_TIMEOUT = "连接超时"
                const val ERROR_MSG_EMPTY_TOKEN = "Token为空"
                const val ERROR_MSG_END_FRAME_SEND_FAIL = "结束帧发送失败"
                const val ERROR_MSG_HOST_URL = "请求地址异常"
                const val ERROR_MSG_HTTP_CLIENT = "请求对象创建失败"
                const val ERROR_MSG_NET_NOT_CONNECT = "网络连接异常"
                const val ERROR_MSG_REQUEST = "通信失败"
                const val ERROR_MSG_RESPONSE = "请求失败"
                const val ERROR_MSG_TIMEOUT = "请求超时"
                const val ERROR_MSG_WRONG_DATA = "数据异常"
            }
        }
    }
}
