/*
 * Opens the reader screen for other modules as an AutoService-registered SDKBookService, starting
 * BookReaderActivity with the caller's bundle as intent extras.
 */
package com.renvatec.sdk.bookreader.service.impl

import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import android.content.Intent
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.google.auto.service.AutoService
import com.renvatec.sdk.init.service.SDKBookService

/**
 * 打开阅读页面的逻辑作为服务提供给外部使用
 */
@AutoService(SDKBookService::class)
class SDKBookServiceImpl : SDKBookService {

    /**
     * Starts the reader with the bundle OpenBookManager built (book_id, init_info, page_no, page_id).
     */
    override fun openBook(activity: FragmentActivity, bundle: Bundle): Boolean {
        activity.startActivity(Intent(activity, BookReaderActivity::class.java).putExtras(bundle))
        // Reports success once the start request is issued; no result from the activity is
        // awaited.
        return true
    }

}
