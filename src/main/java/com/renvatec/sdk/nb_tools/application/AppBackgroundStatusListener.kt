package com.renvatec.sdk.nb_tools.application

/**
 * APP前后台切换监听
 */
interface AppBackgroundStatusListener {
    /**
     * 切换到前台
     * onAppForeground
     */
    fun onAppForeground() {}

    /**
     * 切换到后台
     * onAppBackground
     */
    fun onAppBackground() {}
}
