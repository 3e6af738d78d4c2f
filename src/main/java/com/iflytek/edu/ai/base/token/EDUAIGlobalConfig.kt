/*
 * Holds immutable SDK-wide settings: app and user identity, device id, access token, HTTP and
 * WebSocket hosts, logging flag, distribution channel and an extra map. Instances come only from
 * Builder.build() or copy(), because the constructor is private. copy() derives a changed instance
 * from an existing one, taking every argument that is not passed from the receiver.
 */
package com.iflytek.edu.ai.base.token

import android.util.ArrayMap

class EDUAIGlobalConfig private constructor(
    val appId: String, val userId: String, val userTag: String, val devId: String, val accessToken: String, val httpHost: String, val websocketHost: String, val logEnable: Boolean = false, val distributionChannel: String? = "", val extra: ArrayMap<String, Any> = ArrayMap()
) {
    /**
     * Two parameter names differ from the properties, dvId and channel, so callers using named
     * arguments must use those names. The default for extra is the receiver's own map object, so
     * both configs share it unless a new map is passed.
     */
    fun copy(
        appId: String = this.appId,
        logEnable: Boolean = this.logEnable,
        userId: String = this.userId,
        userTag: String = this.userTag,
        dvId: String = this.devId,
        accessToken: String = this.accessToken,
        httpHost: String = this.httpHost,
        websocketHost: String = this.websocketHost,
        channel: String? = this.distributionChannel,
        extra: ArrayMap<String, Any> = this.extra
    ): EDUAIGlobalConfig {
        // Arguments are passed in constructor order, not in parameter order, so logEnable moves
        // from second place to eighth.
        return EDUAIGlobalConfig(appId, userId, userTag, dvId, accessToken, httpHost, websocketHost, logEnable, channel, extra)
    }

    override fun toString(): String {
        return "EDUAIInit Config: {appId: $appId, userId: $userId, userTag: $userTag, devId: $devId, accessToken: $accessToken, httpHost: $httpHost, websocketHost: $websocketHost, logEnable: $logEnable, distributionChannel: $distributionChannel, extra: $extra}"
    }

    companion object {
        @JvmStatic fun builder(): Builder {
            return Builder()
        }
    }

    /**
     * Each setter changes this builder and returns it for chaining. Any field that is never set
     * stays an empty string, false, or a fresh empty map.
     */
    class Builder {
        private var appId: String = ""
        private var userId: String = ""
        private var userTag: String = ""
        private var dvId: String = ""
        private var accessToken: String = ""
        private var httpHost: String = ""
        private var websocketHost: String = ""
        private var logEnable: Boolean = false
        private var distributionChannel: String? = ""
        private var extra: ArrayMap<String, Any> = ArrayMap()

        fun build(): EDUAIGlobalConfig {
            // Named arguments make the constructor's order irrelevant here. Calling build() more
            // than once gives configs that share this builder's extra map.
            return EDUAIGlobalConfig(appId = this@Builder.appId, userId = this@Builder.userId, userTag = this@Builder.userTag, devId = this@Builder.dvId, accessToken = this@Builder.accessToken, httpHost = this@Builder.httpHost, logEnable = this@Builder.logEnable, distributionChannel = this@Builder.distributionChannel, extra = this@Builder.extra, websocketHost = this@Builder.websocketHost)
        }

        fun setAccessToken(accessToken: String): Builder {
            this.accessToken = accessToken
            return this
        }

        fun setAppId(appId: String): Builder {
            this.appId = appId
            return this
        }

        fun setDf(channel: String): Builder {
            distributionChannel = channel
            return this
        }

        fun setDvId(dvID: String): Builder {
            dvId = dvID
            return this
        }

        /**
         * Stores the caller's map itself, so later changes to it appear in every config built from
         * it.
         */
        fun setExtra(extra: ArrayMap<String, Any>): Builder {
            this.extra = extra
            return this
        }

        fun setHttpHost(httpHost: String): Builder {
            this.httpHost = httpHost
            return this
        }

        fun setLogEnable(logEnable: Boolean): Builder {
            this.logEnable = logEnable
            return this
        }

        fun setUserId(userId: String): Builder {
            this.userId = userId
            return this
        }

        fun setUserTag(userTag: String): Builder {
            this.userTag = userTag
            return this
        }

        fun setWebsocketHost(websocketHost: String): Builder {
            this.websocketHost = websocketHost
            return this
        }
    }
}
