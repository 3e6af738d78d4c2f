/*
 * Holds the reader's dialog type constants and wraps a type in a DialogStyle, whose dismissUI
 * starts as null and can be set to choose where to go after the dialog closes.
 */
package com.renvatec.sdk.bookreader.adapter

/**
 * 阅读器提示框的样式
 */
object Const {

    /** 阅读中网络断开的提示框 */
    const val BOOK_READER_NET_DIALOG_ON = 1

    fun getDialogStyle(type: Int): DialogStyle = DialogStyle(type)
}

/**
 * 提示框：类型，以及关闭后去往的界面
 */
class DialogStyle(val type: Int) {
    var dismissUI: ActivityTransition? = null
}

/**
 * 提示框关闭后的去处
 */
sealed class ActivityTransition {
    /** 打开系统设置 */
    object OtherSetting : ActivityTransition()
}
