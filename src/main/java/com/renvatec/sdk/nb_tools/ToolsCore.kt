/*
 * Holds process-wide SDK settings in one singleton: debug and login flags, version, user agent,
 * user id and a server-to-local time offset. initTools sets all but the time offset at once and
 * must run before anything reads application. updateLoginInfo later replaces only the user id and
 * login flag, together. Until set, values stay false, empty, null or zero.
 */
package com.renvatec.sdk.nb_tools

import android.app.Application

/**
 * 核心初始配置初始化
 */
object ToolsCore {

    /**
     * Reading this before initTools assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var application: Application

    /**
     * 配置信息
     */

    private var isDebug: Boolean = false

    private var isLogin: Boolean = false

    private var versionCode: String = ""

    private var ua: String = ""

    private var userId: String? = null

    /**
     * 服务器与本地时间差值
     */
    private var serverDifferenceTime: Long = 0

    fun isDebug(): Boolean {
        return isDebug
    }

    fun setDebug(debug: Boolean) {
        isDebug = debug
    }

    fun isLogin(): Boolean {
        return isLogin
    }

    fun setLogin(login: Boolean) {
        isLogin = login
    }

    fun getVersionCode(): String {
        return versionCode
    }

    fun setVersionCode(versionCode: String) {
        this.versionCode = versionCode
    }

    fun getUa(): String {
        return ua
    }

    fun setUa(ua: String) {
        this.ua = ua
    }

    fun getUserId(): String? {
        return userId
    }

    fun setUserId(userId: String?) {
        this.userId = userId
    }

    fun getServerDifferenceTime(): Long {
        return serverDifferenceTime
    }

    /**
     * This setter is the only place the offset changes, because initTools leaves it as it is.
     */
    fun setServerDifferenceTime(serverDifferenceTime: Long) {
        this.serverDifferenceTime = serverDifferenceTime
    }

    /**
     * 初始化
     */
    fun initTools(
        application: Application,
        isDebug: Boolean,
        isLogin: Boolean,
        userId: String?,
        ua: String,
        versionCode: String
    ) {
        this.application = application
        this.isDebug = isDebug
        this.isLogin = isLogin
        this.userId = userId
        this.ua = ua
        this.versionCode = versionCode
    }

    /**
     * 更新登陆信息
     * @param userId
     * @param isLogin
     */
    fun updateLoginInfo(userId: String?, isLogin: Boolean) {
        this.userId = userId
        this.isLogin = isLogin
    }
}
