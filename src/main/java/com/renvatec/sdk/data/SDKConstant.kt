/*
 * Holds string argument keys for page-related values passed in from outside, kept together in one
 * object.
 */
package com.renvatec.sdk.data

object SDKConstant {
    /**
     * 外层传入页面相关字段常量
     */
    const val ARG_INIT_INFO = "init_info"
    const val ARG_PAGE_ID = "page_id"
    const val ARG_BOOK_ID = "book_id"

    /**
     * Bundle中页码索引的Key
     */
    const val ARG_PAGE_NO = "page_no"
}
