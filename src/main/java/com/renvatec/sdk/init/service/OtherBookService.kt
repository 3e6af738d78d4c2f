package com.renvatec.sdk.init.service

import androidx.fragment.app.FragmentActivity
import com.renvatec.sdk.data.BookInitialize
import com.renvatec.sdk.data.OpenBookParam

/**
 * 打开其他书的接口通用接口
 */
interface OtherBookService {

    /**
     * 打开其他品牌的书
     */
    fun openBook(
        activity: FragmentActivity,
        bookInitialize: BookInitialize,
        openBookParam: OpenBookParam
    )
}
