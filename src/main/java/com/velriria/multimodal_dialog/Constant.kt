/*
 * Shared configuration for the multimodal dialog module. It holds the initialization endpoint, a
 * referer value, numeric error codes grouped by the layer that reports them, network-quality
 * levels, and enums for chat type, dialog mode, keyword kind and transport. Nothing here holds
 * state.
 */
package com.velriria.multimodal_dialog

/**
 * Constants
 */
object Constant {
    private const val BASE_URL = "https://nlp.aliyuncs.com"

    /**
     * Composed at compile time from BASE_URL, so changing the base moves this endpoint as well.
     */
    const val VOICE_INITIALIZED_URL = "$BASE_URL/v2/api/videochat/initialize"

    const val REFERER_HEADER_PRE = "https://pre-qianwen.aliyun.com"


    object TYErrorKey {
        /**
         * Success takes two forms: 0 for the codes grouped in this object and 200 for an HTTP
         * status.
         */
        const val ERROR_CODE_SUCCESS = 0
        const val HTTP_ERROR_CODE_SUCCESS = 200

        object System {
            const val ERROR_CODE_UNKNOWN = 9999
        }

        object Gateway {

            const val ERROR_UNAUTHORIZED_USER = 401

            const val ERROR_INITIALIZED_LIMIT = 422

            const val ERROR_QUOTA_EXCEEDED = 431
        }

        object VoiceChat {
            const val ERROR_CODE_CONNECT_FAILED = 40000004

            const val ERROR_CODE_GREEN_NET_FAILED = 40020000

            const val ERROR_CODE_CONVERSATION_IDLE_TOO_LONG = 40030000
        }

        object RTC {
            const val ERROR_CODE_AUTH_FAILED = 1001

            const val ERROR_CODE_JOIN_CHANNEL_FAILED = 1002

            const val ERROR_CODE_NETWORK_DISCONNECT = 1003

            const val ERROR_CODE_CHANNEL_ERROR = 1004
        }
    }

    /**
     * These levels are plain Int values rather than an enum, the same type that
     * IDialog.getNetworkQuality returns. The numbers rise from NETWORK_UNKNOWN at 0 to
     * NETWORK_DISCONNECT at 4.
     */
    object NetworkQuality {
        const val NETWORK_UNKNOWN = 0

        const val NETWORK_GOOD = 1

        const val NETWORK_POOR = 2

        const val NETWORK_BAD = 3

        const val NETWORK_DISCONNECT = 4
    }

    // 调试时使用
    enum class TYDebugInfoType() {
        PERFORMANCE_MONITOR,
        NETWORK_MONITOR,
        NETWORK_STATISTICS,
        WS_NETWORK_MONITOR,
        COMMON
    }

    enum class TYChatType {
        AUDIO,//语音
        AUDIO_AND_VIDEO //音视频
    }

    // 会话类型
    enum class DialogMode(val value: String) {
        TAP2TALK("tap2talk"),
        PUSH2TALK("push2talk"),
        DUPLEX("duplex");
    }

    enum class TYVolumeSourceType {
        MIC,
        PLAYER
    }

    // 会话过程中的消息类型
    enum class ChatMessageType {
        SPEAKING, // 录制用户语音过程中
        RESPONDING // AI回复时的语音
    }

    // 主副关键字类型
    enum class KeyWordsType(val value: String) {
        MAIN("main_keyword"),
        OTHER("other_keyword");
    }


    // 传输链路类型
    enum class ChainMode {
        WEBSOCKET,
        RTC
    }
}
