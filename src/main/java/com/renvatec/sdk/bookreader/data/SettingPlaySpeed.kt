/*
 * Reader setting for playback speed, keyed by KEY with default 1f.
 */
package com.renvatec.sdk.bookreader.data

class SettingPlaySpeed : ReaderSettingEvent(
    "播放速度",
    KEY,
    1f
) {
    companion object {
        const val DEFAULT_VALUE = 1f
        const val KEY = "setting_play_speed"
    }
}
