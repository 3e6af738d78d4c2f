package com.renvatec.sdk.data

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * engineType defaults to an empty string, but null can still be assigned.
 */
@Parcelize
data class PdpSDKBookInfo(
    val bookId: String, //书籍Id
    val bookName: String, //书籍名称
    val bookCover: String, //书籍封面
    val categoryLesson: String, //单元课程
    val isBuy: Boolean, //是否购买
    var engineType: String? = "", //引擎类型
    var leftPage: PdpPageInfo? = null,//双页左页信息
    var rightPage: PdpPageInfo? = null,//双页右页信息
) : Parcelable {
    var vipbuy: Boolean = false //是否会员购买
    var unShowButBuy: Boolean = false //不显示但可购买
}
