package com.renvatec.sdk.bookreader.data

/**
 * 意见反馈: the last setting entry, shown with a "more" icon instead of a switch (isMoreIconType).
 */
class SettingFeedback : ReaderSettingEvent(
    "意见反馈",
    KEY
) {
    companion object {
        const val KEY = "setting_feedback"
    }
}
