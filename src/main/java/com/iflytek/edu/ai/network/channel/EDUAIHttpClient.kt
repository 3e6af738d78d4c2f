/*
 * Routes each HTTP request to a plain channel or an SSE channel, chosen by the config's isHttpSSE
 * flag. Both channels receive the same config in init. Start and cancel each re-read the flag from
 * the plain channel's config, so they pick the same channel while that flag stays unchanged.
 */
package com.iflytek.edu.ai.network.channel

import com.iflytek.edu.ai.base.log.EDUAILogcat
import com.iflytek.edu.ai.network.bean.EDUAIBaseRequestBean
import com.iflytek.edu.ai.network.bean.EDUAIHttpConfig
import com.iflytek.edu.ai.network.callback.IEDUAIHttpCallback

class EDUAIHttpClient(eduAIHttpConfig: EDUAIHttpConfig) :
    IEDUAIHttp {
    @JvmField
    internal var normalChannel: NormalHttpChannel = NormalHttpChannel()
    @JvmField
    internal var sseChannel: SseHttpPresenter = SseHttpPresenter()

    /**
     * The SSE flag comes from normalChannel's config, which init sets; sseChannel's own config is
     * not consulted here.
     */
    override fun start(baseRequestBean: EDUAIBaseRequestBean, callback: IEDUAIHttpCallback) {
        if (normalChannel.getConfig().isHttpSSE) {
            sseChannel.start(baseRequestBean, callback)
        } else {
            normalChannel.start(baseRequestBean, callback)
        }
    }

    /**
     * Reports connected unconditionally, without asking either channel.
     */
    override fun getConnectStatus(): Boolean = true

    override fun cancel() {
        if (normalChannel.getConfig().isHttpSSE) {
            sseChannel.close()
        } else {
            normalChannel.cancel()
        }
    }

    /**
     * Runs after the property initializers, so both channels already exist when the config is
     * handed to them.
     */
    init {
        if (eduAIHttpConfig.isHttpSSE) {
            EDUAILogcat.d(TAG, "init 选择类型->HTTP SSE")
        } else {
            EDUAILogcat.d(TAG, "init 选择类型->HTTP 普通")
        }
        normalChannel.setConfig(eduAIHttpConfig)
        sseChannel.config = eduAIHttpConfig
    }

    companion object {
        const val TAG = "EDUAIHttpClient"
    }
}
