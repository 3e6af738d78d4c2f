/*
 * Callers read count for the number of flashes.
 */
package com.renvatec.sdk.bookreader.data

/**
 * 点读区域提示框闪动的场景和闪动次数：点击页面空白处闪一次（停留更久再淡出），翻到新页时闪两次。
 */
enum class TrackTagFlickerType(val count: Int) {
    CLICK(1),
    FLIP(2)
}
