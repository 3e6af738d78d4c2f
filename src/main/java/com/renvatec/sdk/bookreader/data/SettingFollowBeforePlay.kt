/*
 * Reader setting to play the original audio before follow-reading, with its key and default true
 * kept as constants.
 */
package com.renvatec.sdk.bookreader.data

class SettingFollowBeforePlay : ReaderSettingEvent(
    "跟读时先播放原声",
    KEY,
    true
) {
    companion object {
        const val DEFAULT_VALUE = true
        const val KEY = "setting_follow_before_play"
    }
}
