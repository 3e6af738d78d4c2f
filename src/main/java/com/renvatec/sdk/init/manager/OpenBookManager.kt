/*
 * Opens a book chosen by engine type and reports the outcome through an optional callback.
 * openBook dispatches on engine_info.engineType. Each recognized type goes to realOpenBook, which
 * packs the book id, the serialized init data and the start page into a Bundle and hands it to the
 * first registered SDKBookService. Unrecognized types are offered to every OtherBookService, yet
 * still report failure. Every path ends in checkOpenBookResult, which logs the outcome and calls
 * at most one of onSuccess or onFail.
 */
package com.renvatec.sdk.init.manager

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.renvatec.sdk.callback.OpenBookCallback
import com.renvatec.sdk.data.BookInitialize
import com.renvatec.sdk.data.OpenBookParam
import com.renvatec.sdk.data.OpenBookResult
import com.renvatec.sdk.init.service.OtherBookService
import com.renvatec.sdk.init.service.SDKBookService
import com.renvatec.sdk.nb_tools.AutoServiceHelper
import com.renvatec.sdk.nb_tools.data.SDKErrorCode
import com.renvatec.sdk.nb_tools.log.NBLog
import com.renvatec.sdk.nb_tools.log.data.PrinterType
import com.renvatec.sdk.nb_tools.moshi.NBMoshi

object OpenBookManager {
    private const val TAG = "OpenBookManager"

    /**
     * 打开书本
     * @param activity 当前Activity
     * @param bookInitialize 书本初始化信息对象
     * @param openBookParam 打开书本额外初始化参数
     * @param openBookCallback 打开书本回调
     */
    fun openBook(
        activity: FragmentActivity,
        bookInitialize: BookInitialize,
        openBookParam: OpenBookParam,
        openBookCallback: OpenBookCallback? = null
    ) {
        // The six listed engine types all share the same path. A null engine_info or engineType
        // falls to the else branch.
        when(bookInitialize.engine_info?.engineType){
            "engine_shumei" ->{
                realOpenBook(activity, bookInitialize, openBookParam, openBookCallback)
            }
            "engine_v2_pro" ->{
                realOpenBook(activity, bookInitialize, openBookParam, openBookCallback)
            }
            "engine_v2_base" -> {
                realOpenBook(activity, bookInitialize, openBookParam, openBookCallback)
            }
            "engine_daka" -> {  //达卡
                realOpenBook(activity, bookInitialize, openBookParam, openBookCallback)
            }
            "engine_v0_clickread" -> {
                realOpenBook(activity, bookInitialize, openBookParam, openBookCallback)
            }
            "engine_sdk_renjiao" ->{   //人教
                realOpenBook(activity, bookInitialize, openBookParam, openBookCallback)
            }
            else -> {
                val printType = bookInitialize.printerType()
                NBLog.d(printType, TAG, "dispatchBook 未知的引擎类型:${bookInitialize.engine_info?.engineType}")
                // Each OtherBookService found is asked to open the book, but its outcome is not
                // read, so the callback always receives the unknown-engine failure.
                AutoServiceHelper.loadAll(OtherBookService::class.java).forEach {
                    it.openBook(activity, bookInitialize, openBookParam)
                }
                val result = OpenBookResult(false, Throwable("未知的引擎类型"))
                checkOpenBookResult(bookInitialize, result, openBookCallback)
            }
        }
    }

    /**
     * 开始打开书本
     * param bookInitialize 书本初始化信息对象
     * param param 打开书本必要信息集合
     * param callback 打开书本回调
     */
    private fun realOpenBook(
        activity: FragmentActivity,
        bookInitialize: BookInitialize,
        param: OpenBookParam,
        callback: OpenBookCallback? = null,
    ) {
        val engine = bookInitialize.engine_info
        // A null engine_info yields a failure result without attempting to open the book.
        val result = if (engine != null) {
            // An empty bookId in the parameters falls back to the engine's bookId.
            val bookId = if (param.bookId.isEmpty()) engine.bookId else param.bookId
            val bundle = Bundle().apply {
                putString("book_id", bookId)
                // If Moshi serialization throws, the stack trace is printed and init_info is
                // stored as an empty string, so opening still proceeds.
                putString("init_info", try {
                    NBMoshi.moshi.adapter(BookInitialize::class.java).toJson(bookInitialize)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                })
                putString("page_no", param.pageNo ?: "")
                // A positive open_page_id wins, so 12 gives "12". A value of null, 0 or -3 falls
                // back to param.pageId, or to empty text when that is null.
                putString("page_id",
                    if ((engine.open_page_id ?: -1) > 0) engine.open_page_id.toString() else (param.pageId ?: ""))
            }
            NBLog.d(bookInitialize.printerType(), TAG, "openBook: bookId = $bookId, isBuy = ${engine.isBuy}")
            // Only the first SDKBookService is used. When none is registered the call yields null,
            // which is treated like false and becomes the "打开书本失败" failure.
            val openVlaue = AutoServiceHelper.loadFirst(SDKBookService::class.java)?.openBook(activity, bundle)
            if(openVlaue == true){
                OpenBookResult(true)
            } else {
                OpenBookResult(
                    false, Throwable("打开书本失败")
                )
            }
        } else OpenBookResult(false, Throwable("书本初始化信息中引擎数据为空"))
        checkOpenBookResult(bookInitialize, result, callback)
    }

    /**
     * 打开书本的结果处理
     * @param bookInitialize 书本初始化信息对象
     * @param openBookResult 打开书本返回结果对象
     * @param callback 打开书本回调
     */
    private fun checkOpenBookResult(
        bookInitialize: BookInitialize,
        openBookResult: OpenBookResult?,
        callback: OpenBookCallback?,
    ): Boolean {
        // A null result maps to OpenErrorNoService. A failure without a throwable maps to
        // OpenErrorNoResult, and one with a throwable becomes CustomError code 0 carrying its
        // message. The returned Boolean mirrors isSuccess.
        if (openBookResult != null) {
            if (openBookResult.isSuccess) {
                NBLog.d(bookInitialize.printerType(), TAG, "打开书本成功：$openBookResult")
                callback?.onSuccess("打开书本成功")
                return true
            } else {
                if (openBookResult.throwable != null) {
                    NBLog.e(bookInitialize.printerType(), TAG, "打开书本失败", openBookResult.throwable)
                    callback?.onFail(SDKErrorCode.CustomError(0, openBookResult.throwable?.message ?: "打开书本未知错误"))
                } else {
                    val printType = bookInitialize.printerType()
                    val result = SDKErrorCode.OpenErrorNoResult
                    NBLog.e(printType, TAG, "打开书本失败:$result")
                    callback?.onFail(result)
                }
                return false
            }
        } else {
            val printType = bookInitialize.printerType()
            val result = SDKErrorCode.OpenErrorNoService
            NBLog.e(printType, TAG, "打开书本失败:$result")
            callback?.onFail(result)
            return false
        }
    }
}

/**
 * 书本初始化信息对应的日志打印类型
 */
fun BookInitialize.printerType(): PrinterType = PrinterType.values().first()
