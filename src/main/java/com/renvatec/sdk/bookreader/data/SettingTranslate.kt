/*
 * Reader setting for showing a synchronized translation, keyed by KEY and on by default.
 */
package com.renvatec.sdk.bookreader.data

class SettingTranslate : ReaderSettingEvent(
    "显示同步翻译",
    KEY,
    true
) {
    companion object {
        const val DEFAULT_VALUE = true
        const val KEY = "setting_translate"
    }
}
