/*
 * Process-wide holder for the application context and the current global config. Both are null
 * until init() or setInitConfig() runs, and later calls replace them.
 */
package com.iflytek.edu.ai.base.token

import android.content.Context

object EDUAITokenManager {
    private var mAppContext: Context? = null
    private var mConfig: EDUAIGlobalConfig? = null

    fun init(context: Context, config: EDUAIGlobalConfig): Boolean {
        mAppContext = context.applicationContext
        setInitConfig(config)
        return true
    }

    fun getContext(): Context? {
        return mAppContext
    }

    fun getInitConfig(): EDUAIGlobalConfig? {
        return mConfig
    }

    fun setInitConfig(config: EDUAIGlobalConfig) {
        mConfig = config
    }
}
