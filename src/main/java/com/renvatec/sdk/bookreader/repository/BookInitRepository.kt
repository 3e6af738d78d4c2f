package com.renvatec.sdk.bookreader.repository

import android.content.Intent
import com.fort.andJni.JniLib1739339886
import com.renvatec.sdk.bookreader.data.BookSubject
import com.renvatec.sdk.data.BookInitialize
import com.renvatec.sdk.data.EngineInfo
import com.renvatec.sdk.data.PdpInitConfig

/**
 * 绘本阅读初始化数据
 */
class BookInitRepository {
    /**
     * 绘本初始化数据
     */
    var bookInitializeBean: BookInitialize? = null
    var bookId: String? = null
    /**
     * This and the other custom getters have no backing field and are re-evaluated on every read.
     */
    val jsonUrl: String? get() = JniLib1739339886.cL(this, 562) as String?
    // 是否为同步学
    val isSyncStudy: Boolean get() = JniLib1739339886.cZ(this, 570)

    /**
     * These lists may be null and are mutable, so check for null before use and expect shared
     * changes.
     */
    val syncStudyExpPageList: MutableList<Int>? get() = JniLib1739339886.cL(this, 565) as MutableList<Int>?

    val syncStudyUnitList: MutableList<Int>? get() = JniLib1739339886.cL(this, 567) as MutableList<Int>?

    val syncStudyInitFinishPageList: MutableList<String?>? get() = JniLib1739339886.cL(this, 566) as MutableList<String?>?

    //跟踪打点埋点信息
    var page_no: String? = null
    var page_id: String? = null
    var category: String? = null

    /**
     * Built on first access under lazy's default synchronized mode, then reused for this
     * repository's lifetime.
     */
    private val bookTrackBaseProperty: HashMap<String, Any> by lazy(BookTrackBasePropertyFunction(this))

    // 字段初始化由 native 层完成
    init {
        // Runs after the fields above get their null defaults; the lazy initializer has not run
        // yet.
        JniLib1739339886.cV(this, 572)
    }

    // 绘本对应的 engine 信息
    val engineInfo: EngineInfo? get() = JniLib1739339886.cL(this, 560) as EngineInfo?

    // engine类型
    val engineType: String? get() = JniLib1739339886.cL(this, 561) as String?

    val pdpConfig: PdpInitConfig? get() = JniLib1739339886.cL(this, 563) as PdpInitConfig?

    val subject: BookSubject
        get() = JniLib1739339886.cL(this, 564) as BookSubject

    // 初始化配置信息
    fun initData(intent: Intent?) {
        JniLib1739339886.cV(this, intent, 568)
    }

    // 是否已购买
    val isBuy: Boolean get() = JniLib1739339886.cZ(this, 569)

    fun refreshBookAuth(bookInitialize: BookInitialize?) {
        JniLib1739339886.cV(this, bookInitialize, 571)
    }
}
