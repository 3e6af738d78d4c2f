package com.renvatec.sdk.data

/**
 * value holds a Chinese label separate from the constant name. Renaming a constant leaves value
 * unchanged.
 */
enum class TrackMode(val value: String) {
    // 点读
    NORMAL("点读"),
    // 复读
    REPEAT_READING("复读"),
    // 跟读
    FOLLOW_READING("跟读"),
    // 连读
    CONTINUE_READING("连读"),
    // 背诵
    RECITE("背诵"),
}
