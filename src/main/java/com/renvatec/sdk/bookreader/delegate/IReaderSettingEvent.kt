/*
 * Contract for binding reader setting events to a book reader activity.
 */
package com.renvatec.sdk.bookreader.delegate

import com.renvatec.sdk.bookreader.activity.BookReaderActivity

/**
 * 页面配置事件
 */
interface IReaderSettingEvent {

    fun registerReaderSettingEvent(activity: BookReaderActivity)

}
