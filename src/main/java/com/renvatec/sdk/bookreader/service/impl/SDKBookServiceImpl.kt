package com.renvatec.sdk.bookreader.service.impl

import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.fort.andJni.JniLib1739339886
import com.google.auto.service.AutoService
import com.renvatec.sdk.init.service.SDKBookService

/**
 * 打开阅读页面的逻辑作为服务提供给外部使用
 */
@AutoService(SDKBookService::class)
class SDKBookServiceImpl : SDKBookService {

    init {
        // 构造逻辑在native层实现
        JniLib1739339886.cV(this, 576)
    }

    /**
     * The native side does the opening and hands its Boolean result straight back to the caller.
     */
    override fun openBook(activity: FragmentActivity, bundle: Bundle): Boolean {

        return JniLib1739339886.cZ(this, activity, bundle, 575)

    }

}
