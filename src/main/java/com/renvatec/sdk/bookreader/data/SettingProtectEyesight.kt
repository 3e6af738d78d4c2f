/*
 * Reader setting for eye-protection mode, keyed by KEY and off by default.
 */
package com.renvatec.sdk.bookreader.data

class SettingProtectEyesight : ReaderSettingEvent(
    "护眼模式",
    KEY,
    false
) {
    companion object {
        const val DEFAULT_VALUE = false
        const val KEY = "setting_protect_eyesight"
    }
}
