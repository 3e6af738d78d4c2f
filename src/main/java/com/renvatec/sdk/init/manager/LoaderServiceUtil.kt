/*
 * Each getter asks AutoServiceHelper.loadFirst again on every call for the first registered
 * implementation of its interface; nothing is cached in this object.
 */
package com.renvatec.sdk.init.manager

import com.renvatec.sdk.init.service.INBAuthService
import com.renvatec.sdk.init.service.IRJAuthService
import com.renvatec.sdk.nb_tools.AutoServiceHelper

/**
 * 按 AutoService 注册查找宿主提供的鉴权服务，未注册时为 null
 */
object LoaderServiceUtil {

    fun getNBAuthServiceImpl(): INBAuthService? = AutoServiceHelper.loadFirst(INBAuthService::class.java)

    fun getRJAuthServiceImpl(): IRJAuthService? = AutoServiceHelper.loadFirst(IRJAuthService::class.java)
}
