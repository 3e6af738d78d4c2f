/*
 * Lists five reading modes, each carrying a Chinese label; the is* checks below compare with ==,
 * so a null receiver returns false.
 */
package com.renvatec.sdk.data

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

fun TrackMode?.isNormal() = this == TrackMode.NORMAL

fun TrackMode?.isFollow() = this == TrackMode.FOLLOW_READING

fun TrackMode?.isRecite() = this == TrackMode.RECITE

fun TrackMode?.isRepeat() = this == TrackMode.REPEAT_READING

fun TrackMode?.isContinue() = this == TrackMode.CONTINUE_READING
