package com.renvatec.sdk.init.service

import android.os.Bundle
import androidx.fragment.app.FragmentActivity

/**
 * SDK打开自己品牌的书的接口通用接口
 */
interface SDKBookService {

    /**
     * @param  activity  宿主Activity
     * @param   bundle  要传递给书的参数
     */
    fun openBook(activity: FragmentActivity, bundle: Bundle): Boolean
}
