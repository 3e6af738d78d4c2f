/*
 * Enumerates download failures, each with a numeric code and an English message. The hundreds
 * digit groups the codes: 1xx network, 2xx local file, 3xx parameters, 4xx decompression and 5xx
 * other. fromCode maps a code back to its constant.
 */
package com.renvatec.sdk.nb_tools.download.error

enum class DownloadError(val code: Int, val message: String) {
    // 网络类错误
    NETWORK_FAILURE(101, "Network connection failed"),

    // 本地处理类错误
    INVALID_FILE_PATH(201, "Invalid file path"),
    FILE_WRITE_ERROR(202, "File write failed"),
    FILE_ALREADY_EXISTS(203, "File already exists"),
    FILE_CHECKSUM_FAILED(204, "File checksum validation failed"),

    // 参数类错误
    TASK_ALREADY_EXISTS(301, "Download task already exists"),
    INVALID_URL(302, "Invalid URL"),
    INVALID_REQUEST_PARAMS(303, "Invalid request headers or parameters"),

    // 解压缩类错误
    DECOMPRESS_FAILED(401, "Decompression failed"),

    // 其他错误
    UNKNOWN_ERROR(501, "Unknown error occurred"),
    INTERNAL_ERROR(502, "Internal error occurred"),
    OPERATION_CANCELLED(503, "Operation was cancelled"),
    UNHANDLED_EXCEPTION(504, "Unhandled exception occurred");

    companion object {
        /**
         * Scans every constant in declaration order and returns null for a code that no constant
         * carries, such as 600.
         */
        fun fromCode(code: Int): DownloadError? {
            return values().find { it.code == code }
        }
    }

}
