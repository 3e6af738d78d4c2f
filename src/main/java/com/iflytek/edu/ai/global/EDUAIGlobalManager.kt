/*
 * Validates an EDUAIGlobalConfig and, only if it passes, hands it to the token, logging, DNS and
 * data-report managers to set up the SDK. init first checks that required fields are non-empty and
 * then that they hold no special characters, returning false without touching any manager if
 * either check fails. The token manager keeps the accepted config, and updateAccessToken later
 * reads it back and replaces it with a copy that carries the new token. Both a successful init and
 * each token refresh store a report event.
 */
package com.iflytek.edu.ai.global

import android.content.Context
import android.util.ArrayMap
import android.util.Log
import com.iflytek.edu.ai.base.log.EDUAILogcat
import com.iflytek.edu.ai.base.log.IEDUAILogInterface
import com.iflytek.edu.ai.base.token.EDUAIGlobalConfig
import com.iflytek.edu.ai.base.token.EDUAITokenManager
import com.iflytek.edu.ai.base.utils.EDUAIGsonUtils
import com.iflytek.edu.ai.base.utils.EDUAILogcatUtil
import com.iflytek.edu.ai.base.utils.EDUAIStringUtil
import com.iflytek.edu.ai.datareport.EDUAIDataReportManager
import com.iflytek.edu.ai.dns.EDUAIDNSManager
import com.iflytek.edu.ai.dns.bean.EDUDNSConfig

object EDUAIGlobalManager {

    const val TAG = "EDUAIGlobalManager"

    private fun hasSpecialCharacters(aiGlobalConfig: EDUAIGlobalConfig): Boolean {
        // distributionChannel is optional, so null is treated as an empty string and only checked
        // for special characters; the hosts fail only when both fail, so a valid httpHost with an
        // empty websocketHost still passes.
        return EDUAIStringUtil.isEmptyOrHasSpecialChar(aiGlobalConfig.appId) ||
                EDUAIStringUtil.isContainsSpecialChar(aiGlobalConfig.distributionChannel ?: "") ||
                EDUAIStringUtil.isEmptyOrHasSpecialChar(aiGlobalConfig.userId) ||
                EDUAIStringUtil.isEmptyOrHasSpecialChar(aiGlobalConfig.userTag) ||
                EDUAIStringUtil.isEmptyOrHasSpecialChar(aiGlobalConfig.devId) ||
                EDUAIStringUtil.isEmptyOrHasSpecialChar(aiGlobalConfig.accessToken) ||
                (EDUAIStringUtil.isEmptyOrHasSpecialChar(aiGlobalConfig.httpHost) && EDUAIStringUtil.isEmptyOrHasSpecialChar(
                    aiGlobalConfig.websocketHost
                ))
    }

    /**
     * SDK公共初始化
     */
    private fun initCommon(context: Context, config: EDUAIGlobalConfig) {
        // The config stored here is what updateAccessToken later reads back through getInitConfig.
        EDUAITokenManager.init(context, config)
        EDUAILogcatUtil.init(context, config.logEnable)
        initDNS(context, config.extra)
        initDataReport(context, config)
    }

    private fun initDNS(context: Context, extra: ArrayMap<String, Any>?) {
        val dnsConfig = EDUDNSConfig(extra)
        EDUAIDNSManager.init(context, dnsConfig)
    }

    private fun initDataReport(context: Context, config: EDUAIGlobalConfig) {
        // Once the data-report manager takes this block, it logs the config, stores event 1000
        // with the config serialized as JSON, and then asks for an upload check.
        EDUAIDataReportManager.init(context) {
            EDUAILogcat.d(TAG, "init config:$config,sdk global init point,force upload")
            EDUAIDataReportManager.storeDataNoErrorCode(
                "1000",
                "SDK 初始化",
                EDUAIGsonUtils.toJson(config)
            )
            checkSDKLogUpload()
        }
    }

    /**
     * 判断config数据格式是否正确
     */
    private fun isConfigValid(config: EDUAIGlobalConfig): Boolean {
        // At least one of httpHost and websocketHost must be non-empty; every other listed field
        // is required.
        val isValid = config.accessToken.isNotEmpty()
                && config.appId.isNotEmpty()
                && config.devId.isNotEmpty()
                && config.userId.isNotEmpty()
                && config.userTag.isNotEmpty()
                && (config.httpHost.isNotEmpty() || config.websocketHost.isNotEmpty())
        return isValid
    }

    /**
     * 检查更新SDK日志
     */
    fun checkSDKLogUpload() = EDUAIDataReportManager.checkToUpdateData()

    /**
     * 初始化sdk
     */
    fun init(context: Context, config: EDUAIGlobalConfig): Boolean {
        // The managers receive the application context rather than the caller's context.
        val applicationContext = context.applicationContext
        if (!isConfigValid(config)) {
            Log.w(TAG, "init failed, config is invalid")
            return false
        }
        // This runs only after the emptiness check has passed, so a config is rejected here only
        // for its characters.
        if (hasSpecialCharacters(config)) {
            Log.w(TAG, "init failed, config contains Special characters")
            return false
        }
        initCommon(applicationContext, config)
        return true
    }

    /**
     * 设置日志代理
     */
    fun setLogProxy(logInterface: IEDUAILogInterface) =
        EDUAILogcatUtil.setLogProxy(logInterface)

    /**
     * 更新token
     */
    fun updateAccessToken(accessToken: String): Boolean {
        val aiGlobalConfig = EDUAITokenManager.getInitConfig()
        // This returns false whenever no config is stored yet, so a token cannot be set before a
        // successful init.
        if (aiGlobalConfig == null || accessToken.isEmpty()) {
            EDUAILogcat.w(TAG, "uploadToken failed, config is invalid")
            return false
        }
        if (EDUAIStringUtil.isContainsSpecialChar(accessToken)) {
            EDUAILogcat.w(TAG, "uploadToken failed, token contains Special characters")
            return false
        }
        // The config was read outside this lock, and copy replaces only accessToken, keeping every
        // other field of the stored config.
        synchronized(this@EDUAIGlobalManager) {
            EDUAITokenManager.setInitConfig(aiGlobalConfig.copy(accessToken = accessToken))
        }
        EDUAILogcat.d(TAG, "sdk update token point")
        EDUAIDataReportManager.storeDataNoErrorCode(
            "1001",
            "SDK 刷新token"
        )
        return true
    }

}
