/*
 * Holds the start-up data for a reading session, filled from the launching Intent by initData. The
 * book id and tracking fields come from plain string extras, while init_info is JSON that NBMoshi
 * turns into a BookInitialize. Engine, sync-study, config, subject and purchase values are read
 * through that object on each access, so they follow any replacement made by refreshBookAuth. The
 * tracking base properties are built lazily from this repository, once, on first use.
 */
package com.renvatec.sdk.bookreader.repository

import android.content.Intent
import com.renvatec.sdk.bookreader.data.SubjectHelper
import com.renvatec.sdk.nb_tools.moshi.NBMoshi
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
    val jsonUrl: String? get() = engineInfo?.jsonurl
    // 是否为同步学
    val isSyncStudy: Boolean get() = bookInitializeBean?.sync_study_info != null

    /**
     * Each read returns a new mutable copy, so editing the result never changes the stored init
     * data.
     */
    val syncStudyExpPageList: MutableList<Int>? get() = bookInitializeBean?.sync_study_info?.exp_page_id_list?.toMutableList()

    val syncStudyUnitList: MutableList<Int>? get() = bookInitializeBean?.sync_study_info?.unit_id_list?.toMutableList()

    val syncStudyInitFinishPageList: MutableList<String?>? get() = bookInitializeBean?.sync_study_info?.finish_page_id_list?.toMutableList<String?>()

    //跟踪打点埋点信息
    var page_no: String? = null
    var page_id: String? = null
    var category: String? = null

    /**
     * Built once on first access, so later changes to bookId, category or the page fields are not
     * reflected in the map.
     */
    private val bookTrackBaseProperty: HashMap<String, Any> by lazy(BookTrackBasePropertyFunction(this))

    // 绘本对应的 engine 信息
    val engineInfo: EngineInfo? get() = bookInitializeBean?.engine_info

    // engine类型
    val engineType: String? get() = engineInfo?.engineType

    val pdpConfig: PdpInitConfig? get() = bookInitializeBean?.config

    val subject: BookSubject
        get() = SubjectHelper.getBookSubject(engineInfo?.category_lesson)

    // 初始化配置信息
    fun initData(intent: Intent?) {
        // 打开书本时 OpenBookManager 放入的参数
        bookId = intent?.getStringExtra("book_id")
        bookInitializeBean = NBMoshi.fromJson<BookInitialize>(intent?.getStringExtra("init_info"))
        page_no = intent?.getStringExtra("page_no")
        page_id = intent?.getStringExtra("page_id")
        // Must run after bookInitializeBean is set, because category is read from its engine info;
        // moved earlier, it would read null.
        category = engineInfo?.category_lesson
    }

    // 是否已购买
    val isBuy: Boolean get() = engineInfo?.isBuy == true

    fun refreshBookAuth(bookInitialize: BookInitialize?) {
        // 只有拿到新的鉴权结果时才替换
        if (bookInitialize != null) {
            // A null result keeps the previous data, so a failed refresh does not clear the engine
            // info or the purchase state.
            bookInitializeBean = bookInitialize
        }
    }
}
