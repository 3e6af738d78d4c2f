/*
 * Reader settings, each with display text, spKey and an optional default; every subclass except
 * SettingPlaySpeed and SettingFeedback counts as a switch.
 */
package com.renvatec.sdk.bookreader.data

sealed class ReaderSettingEvent(val showText: String, val spKey: String, val defaultValue: Any? = null) {
    fun isSwitchType(): Boolean = this !is SettingPlaySpeed && this !is SettingFeedback
    fun isMoreIconType(): Boolean = this is SettingFeedback
    fun isPlaySpeedType(): Boolean = this is SettingPlaySpeed
}
