/*
 * Plain enum with no fields; declaration order gives PROGRESS ordinal 0, RESULT 1 and ERROR 2.
 */
package com.renvatec.sdk.nb_tools.oss.data

/**
 * oss事件类型：上传进度、上传结果、上传异常
 */
enum class OssEventType {
    PROGRESS,
    RESULT,
    ERROR,
}
