/*
 * Holds the constants shared by the conversation layer: two preference strings, a table of integer
 * result codes, and enums for log levels, conversation events, dialog and connection states,
 * interruption policies, state types, app actions and network events. Each enum has a static toInt
 * that maps a constant to an integer, and several also have fromInt to map an integer back. In
 * both directions a default branch folds any unmatched value into one fallback constant instead of
 * failing. Four enums also store a code through their constructor and expose it with getCode, but
 * their toInt switches return literals instead of reading that field. So when a constant is added
 * or renumbered, the field and the switch must be kept equal by hand.
 */
package com.alibaba.ty.conv;

public class ConvConstants {
    public static final String ALISR_PREFS = "AliSR";

    public static final String PREF_VERSION = "version";

    // 定义日志等级
    public enum ConvLogLevel {
        /**
         * Declared from most to least verbose, and toInt returns 0 to 5 in that same order, so a
         * level's number equals its ordinal. No fromInt exists, so integers are not turned back
         * into levels here.
         */
        CONV_LOG_LEVEL_VERBOSE,
        CONV_LOG_LEVEL_DEBUG,
        CONV_LOG_LEVEL_INFO,
        CONV_LOG_LEVEL_WARNING,
        CONV_LOG_LEVEL_ERROR,
        CONV_LOG_LEVEL_NONE;

        /**
         * Every constant has its own case, so default is reached by no non-null value and only
         * shares the return of 5 with CONV_LOG_LEVEL_NONE. A null argument makes the switch throw
         * NullPointerException before any case runs. Example: CONV_LOG_LEVEL_WARNING gives 3.
         */
        public static int toInt(final ConvLogLevel convLogLevel) {
            switch (convLogLevel) {
                case CONV_LOG_LEVEL_VERBOSE:
                    return 0;
                case CONV_LOG_LEVEL_DEBUG:
                    return 1;
                case CONV_LOG_LEVEL_INFO:
                    return 2;
                case CONV_LOG_LEVEL_WARNING:
                    return 3;
                case CONV_LOG_LEVEL_ERROR:
                    return 4;
                case CONV_LOG_LEVEL_NONE:
                default:
                    return 5;
            }
        }
    }

    // 定义事件类型
    public enum ConvEventType {
        /**
         * Codes are not contiguous: 0 to 17, then a gap from 18 to 28, then 29 to 38, with -1 for
         * unknown. Because EVENT_UNKNOWN is declared first with ordinal 0 but code -1, no
         * constant's ordinal matches its code, and ordinal() must not be used in place of getCode
         * or toInt.
         */
        EVENT_UNKNOWN(-1),                                  //未知事件
        EVENT_CONVERSATION_CONNECTED(0),                    //完成建连
        EVENT_CONVERSATION_INITIALIZED(1),                  //完成初始化
        EVENT_CONVERSATION_STARTED(2),                      //对话开始
        EVENT_CONVERSATION_FAILED(3),                       //对话失败
        EVENT_CONVERSATION_COMPLETED(4),                    //对话完成
        EVENT_DATA_OUTPUT_STARTED(5),                       //数据输出开始
        EVENT_DATA_OUTPUT_COMPLETED(6),                     //数据输出完成
        EVENT_SENTENCE_BEGIN(7),                            //一句话开始
        EVENT_SENTENCE_END(8),                              //一句话结束
        EVENT_INTERRUPT_ACCEPTED(9),                        //允许打断
        EVENT_INTERRUPT_DENIED(10),                          //拒绝打断
        EVENT_VOICE_INTERRUPT_ACCEPTED(11),                  //允许语音打断
        EVENT_VOICE_INTERRUPT_DENIED(12),                   //拒绝语音打断
        EVENT_HUMAN_SPEAKING_DETAIL(13),                    //用户说话详情
        EVENT_RESPONDING_DETAIL(14),                        //机器回复详情
        EVENT_KEYWORD_SPOTTED(15),                          //疑似关键词被激活
        EVENT_KEYWORD_TRUSTED(16),                          //关键词被确认
        EVENT_VOICE_TIMEOUT(17),                            //用户超过一定时间没有说话
        EVENT_OTHER_MESSAGE(29),                            //其他消息

        EVENT_REQUEST_START(30),                            //请求开始
        EVENT_REQUEST_STOP(31),                             //请求停止
        EVENT_SEND_SPEECH(32),                              //发送语音
        EVENT_STOP_SPEECH(33),                              //停止语音
        EVENT_REQUEST_TO_SPEAK(34),                         //请求说话
        EVENT_REQUEST_TO_RESPOND(35),                       //请求回复
        EVENT_LOCAL_RESPONDING_STARTED(36),                 //本地回复开始
        EVENT_LOCAL_RESPONDING_ENDED(37),                   //本地回复结束
        EVENT_AVATAR_STATE_CHANGED(38);                     //虚拟人状态发生改变
        /**
         * Assigned only by the constructor, from the number written beside each constant.
         */
        private int code;

        ConvEventType(int value) {
            this.code = value;
        }

        /**
         * Returns the constructor value, which for every constant equals what toInt returns for
         * it.
         */
        public int getCode() {
            return code;
        }

        /**
         * Returns a literal for each constant that matches the number in its declaration. For
         * example, EVENT_OTHER_MESSAGE gives 29 and EVENT_AVATAR_STATE_CHANGED gives 38. A
         * constant added without its own case falls to default and returns -1, the same as
         * EVENT_UNKNOWN. A null argument throws NullPointerException.
         */
        public static int toInt(final ConvEventType convEventType) {
            switch (convEventType) {
                case EVENT_CONVERSATION_CONNECTED:
                    return 0;
                case EVENT_CONVERSATION_INITIALIZED:
                    return 1;
                case EVENT_CONVERSATION_STARTED:
                    return 2;
                case EVENT_CONVERSATION_FAILED:
                    return 3;
                case EVENT_CONVERSATION_COMPLETED:
                    return 4;
                case EVENT_DATA_OUTPUT_STARTED:
                    return 5;
                case EVENT_DATA_OUTPUT_COMPLETED:
                    return 6;
                case EVENT_SENTENCE_BEGIN:
                    return 7;
                case EVENT_SENTENCE_END:
                    return 8;
                case EVENT_INTERRUPT_ACCEPTED:
                    return 9;
                case EVENT_INTERRUPT_DENIED:
                    return 10;
                case EVENT_VOICE_INTERRUPT_ACCEPTED:
                    return 11;
                case EVENT_VOICE_INTERRUPT_DENIED:
                    return 12;
                case EVENT_HUMAN_SPEAKING_DETAIL:
                    return 13;
                case EVENT_RESPONDING_DETAIL:
                    return 14;
                case EVENT_KEYWORD_SPOTTED:
                    return 15;
                case EVENT_KEYWORD_TRUSTED:
                    return 16;
                case EVENT_VOICE_TIMEOUT:
                    return 17;
                case EVENT_OTHER_MESSAGE:
                    return 29;
                case EVENT_REQUEST_START:
                    return 30;
                case EVENT_REQUEST_STOP:
                    return 31;
                case EVENT_SEND_SPEECH:
                    return 32;
                case EVENT_STOP_SPEECH:
                    return 33;
                case EVENT_REQUEST_TO_SPEAK:
                    return 34;
                case EVENT_REQUEST_TO_RESPOND:
                    return 35;
                case EVENT_LOCAL_RESPONDING_STARTED:
                    return 36;
                case EVENT_LOCAL_RESPONDING_ENDED:
                    return 37;
                case EVENT_AVATAR_STATE_CHANGED:
                    return 38;
                case EVENT_UNKNOWN:
                default:
                    return -1;
            }
        }

        /**
         * Inverse of toInt: fromInt(toInt(x)) returns x for every constant. Integers that are not
         * listed, such as 18 to 28, 39 or -5, all map to EVENT_UNKNOWN. Going the other way is
         * lossy: fromInt(20) gives EVENT_UNKNOWN, whose toInt is -1, not 20.
         */
        public static ConvEventType fromInt(final int eventCode) {
            switch (eventCode) {
                case 0:
                    return EVENT_CONVERSATION_CONNECTED;
                case 1:
                    return EVENT_CONVERSATION_INITIALIZED;
                case 2:
                    return EVENT_CONVERSATION_STARTED;
                case 3:
                    return EVENT_CONVERSATION_FAILED;
                case 4:
                    return EVENT_CONVERSATION_COMPLETED;
                case 5:
                    return EVENT_DATA_OUTPUT_STARTED;
                case 6:
                    return EVENT_DATA_OUTPUT_COMPLETED;
                case 7:
                    return EVENT_SENTENCE_BEGIN;
                case 8:
                    return EVENT_SENTENCE_END;
                case 9:
                    return EVENT_INTERRUPT_ACCEPTED;
                case 10:
                    return EVENT_INTERRUPT_DENIED;
                case 11:
                    return EVENT_VOICE_INTERRUPT_ACCEPTED;
                case 12:
                    return EVENT_VOICE_INTERRUPT_DENIED;
                case 13:
                    return EVENT_HUMAN_SPEAKING_DETAIL;
                case 14:
                    return EVENT_RESPONDING_DETAIL;
                case 15:
                    return EVENT_KEYWORD_SPOTTED;
                case 16:
                    return EVENT_KEYWORD_TRUSTED;
                case 17:
                    return EVENT_VOICE_TIMEOUT;
                case 29:
                    return EVENT_OTHER_MESSAGE;
                case 30:
                    return EVENT_REQUEST_START;
                case 31:
                    return EVENT_REQUEST_STOP;
                case 32:
                    return EVENT_SEND_SPEECH;
                case 33:
                    return EVENT_STOP_SPEECH;
                case 34:
                    return EVENT_REQUEST_TO_SPEAK;
                case 35:
                    return EVENT_REQUEST_TO_RESPOND;
                case 36:
                    return EVENT_LOCAL_RESPONDING_STARTED;
                case 37:
                    return EVENT_LOCAL_RESPONDING_ENDED;
                case 38:
                    return EVENT_AVATAR_STATE_CHANGED;
                // Listing -1 here does not change the result, since default already returns
                // EVENT_UNKNOWN. It only makes the unknown code explicit.
                case -1:
                default:
                    return EVENT_UNKNOWN;
            }
        }
    }

    // 错误码
    public class ConvRetCode {
        /**
         * Integer result codes, with SUCCESS as 0. The rest fall into bands by value: 10 to 11, 50
         * to 65, 100 to 115, 200 to 201, 300 to 322, 350 to 360 and 400 to 407. These are static
         * compile-time constants, so they are read as ConvConstants.ConvRetCode.SUCCESS without
         * any instance of the inner class.
         */
        public static final int SUCCESS = 0;

        public static final int DEFAULT_ERROR = 10;
        public static final int MEM_ALLOC_ERROR = 11;

        /**
         * This group uses 300 to 304 and 314 to 322. The values 310 to 313, 318 and 319 are
         * declared separately below, so a new code in the 300 range must be checked against both
         * lists to avoid duplicates. No value in 305 to 309 is defined.
         */
        public static final int WS_CONNECT_FAILED = 300;
        public static final int SERVER_NOT_ACCESS = 301;
        public static final int AUTH_FAILED = 302;
        public static final int CLOSE_SOCKET_FAILED = 303;
        public static final int SERVER_INTERNAL_ERROR = 304;
        public static final int HTTP_CONNECT_FAILED = 314;
        public static final int DNS_FAILED = 315;
        public static final int SOCKET_CLOSED = 316;
        public static final int PING_NO_SUPPORT = 317;
        public static final int PROTOCOL_ERROR = 320;
        public static final int PARAMETERS_ERROR = 321;
        public static final int HTTP_DNS_FAILED_WARNNING = 322;

        /**
         * These fill gaps in the 300 range listed above and are not in value order with it.
         */
        public static final int NO_SUPPORT_MODE = 310;
        public static final int JSON_FORMAT_ERROR = 311;
        public static final int SSL_ERROR = 312;
        public static final int SSL_CONNECT_FAILED = 313;
        public static final int UTF8_ERROR = 318;
        public static final int SYSTEM_CALL_FAILED = 319;

        /**
         * Declared in ascending order from 50 to 65 with no gaps.
         */
        public static final int INIT_FAILED = 50;
        public static final int NOT_CONNECTED = 51;
        public static final int ENGINE_NULL = 52;
        public static final int ILLEGAL_PARAM = 53;
        public static final int ILLEGAL_INIT_PARAM = 54;
        public static final int INVALID_STATE = 55;
        public static final int HAS_INVOKED = 56;
        public static final int NOT_CREATE_CONVERSATION = 57;
        public static final int SKIP_SEND_DATA = 58;
        public static final int SEND_DATA_FAILED = 59;

        public static final int INVALID_AUDIO_DATA = 60;
        public static final int STOP_FAILED = 61;
        public static final int CANCEL_FAILED = 62;
        public static final int INVOKE_TIMEOUT = 63;
        public static final int REQUEST_DENIED = 64;
        public static final int REQUEST_ACCEPTED = 65;

        public static final int EMPTY_CONV_EVENT = 200;
        public static final int INVALID_CONV_EVENT_MSG_TYPE = 201;

        /**
         * Declared out of value order: 400 to 405 and 407 are defined and 406 is not. Each name's
         * value must be read, not inferred from its position.
         */
        public static final int DECODER_EXISTENT = 401;
        public static final int ENCODER_EXISTENT = 400;
        public static final int OPUS_ENCODER_CREATE_FAILED = 404;
        public static final int OPUS_DECODER_CREATE_FAILED = 405;
        public static final int INVALIED_ENCODER_TYPE = 407;
        public static final int DECODER_INEXISTENT = 403;
        public static final int ENCODER_INEXISTENT = 402;

        /**
         * Uses 100 to 103 and then 111 to 115; nothing between 104 and 110 is defined.
         */
        public static final int INTERNAL_ENGINE_INIT_FAILED = 100;
        public static final int INTERNAL_ENGINE_SET_PARAM_FAILED = 101;
        public static final int INTERNAL_ENGINE_STOP_FAILED = 102;
        public static final int INTERNAL_ENGINE_CANCEL_FAILED = 103;
        public static final int INTERNAL_ENGINE_RESOURCE_NOT_FOUND = 111;
        public static final int INTERNAL_ENGINE_VAD_INVALID_PARAM = 112;
        public static final int INTERNAL_ENGINE_VAD_INVALID_STATE = 113;
        public static final int INTERNAL_ENGINE_VAD_PROCESS_FAILED = 114;
        public static final int INTERNAL_ENGINE_VAD_CREATE_FAILED = 115;

        /**
         * Uses 350 to 355 and 358 to 360; 356 and 357 are not defined.
         */
        public static final int NLS_IS_NULL = 350;
        public static final int NLS_INVOKE_TIMEOUT = 351;
        public static final int NLS_START_FAILED = 352;
        public static final int NLS_STOP_FAILED = 353;
        public static final int NLS_CANCEL_FAILED = 354;
        public static final int NLS_START_INBOUND_FAILED = 355;
        public static final int NLS_CANCEL_BOUND_FAILED = 358;

        public static final int NLS_SET_PARAMS_FAILED = 359;
        public static final int NLS_SEND_AUDIO_FAILED = 360;
    }

    /**
     * Code, ordinal and toInt all agree here: IDLE 0, LISTENING 1, RESPONDING 2, THINKING 3.
     */
    public enum DialogState {
        DIALOG_IDLE(0),
        DIALOG_LISTENING(1),
        DIALOG_RESPONDING(2),
        DIALOG_THINKING(3);

        private int code;

        DialogState(int value) {
            this.code = value;
        }

        /**
         * DIALOG_IDLE shares the default branch, so it and any constant added without a case both
         * return 0. A null argument throws NullPointerException.
         */
        public static int toInt(final DialogState dialogState) {
            switch (dialogState) {
                case DIALOG_LISTENING:
                    return 1;

                case DIALOG_RESPONDING:
                    return 2;

                case DIALOG_THINKING:
                    return 3;

                case DIALOG_IDLE:
                default:
                    return 0;
            }
        }

        /**
         * Only 1, 2 and 3 give a non-idle state; any other integer, such as 7 or -1, reads as
         * DIALOG_IDLE rather than raising an error.
         */
        public static DialogState fromInt(final int dialogState) {
            switch (dialogState) {
                case 1:
                    return DIALOG_LISTENING;

                case 2:
                    return DIALOG_RESPONDING;

                case 3:
                    return DIALOG_THINKING;

                case 0:
                default:
                    return DIALOG_IDLE;
            }
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Code, ordinal and toInt agree: DIALOG_DISCONNECTED 0, DIALOG_CONNECTED 1.
     */
    public enum ConnectionState {
        DIALOG_DISCONNECTED(0),
        DIALOG_CONNECTED(1);

        private int code;

        ConnectionState(int value) {
            this.code = value;
        }

        public static int toInt(final ConnectionState connectionState) {
            switch (connectionState) {
                case DIALOG_CONNECTED:
                    return 1;

                case DIALOG_DISCONNECTED:
                default:
                    return 0;
            }
        }

        /**
         * Only exactly 1 gives DIALOG_CONNECTED; every other integer, including 2, gives
         * DIALOG_DISCONNECTED.
         */
        public static ConnectionState fromInt(final int connectionState) {
            switch (connectionState) {
                case 1:
                    return DIALOG_CONNECTED;

                case 0:
                default:
                    return DIALOG_DISCONNECTED;
            }
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Has no code field and no fromInt; toInt returns 0 to 3 in declaration order, matching the
     * ordinals.
     */
    public enum InterruptionPolicy {
        INTERRUPTION_POLICY_NONE,
        INTERRUPTION_POLICY_ACCEPT,
        INTERRUPTION_POLICY_DENY,
        INTERRUPTION_POLICY_ASK;

        /**
         * INTERRUPTION_POLICY_NONE shares the default branch, so a policy added without its own
         * case returns 0. A null argument throws NullPointerException.
         */
        public static int toInt(final InterruptionPolicy interruptionPolicy) {
            switch (interruptionPolicy) {
                case INTERRUPTION_POLICY_ACCEPT:
                    return 1;

                case INTERRUPTION_POLICY_DENY:
                    return 2;

                case INTERRUPTION_POLICY_ASK:
                    return 3;

                case INTERRUPTION_POLICY_NONE:
                default:
                    return 0;
            }
        }
    }

    /**
     * toInt returns 0 to 4 in declaration order, matching the ordinals. There is no fromInt.
     */
    public enum ConvStateType {
        DIALOG_STATE,
        CONNECTION_STATE,
        INTERRUPTION_POLICY,
        MIC_STATE,
        PLAYER_STATE;

        /**
         * DIALOG_STATE is handled last but returns 0, together with default. A constant added
         * without a case would also return 0 and be indistinguishable from DIALOG_STATE.
         */
        public static int toInt(final ConvStateType convStateType) {
            switch (convStateType) {
                case CONNECTION_STATE:
                    return 1;

                case INTERRUPTION_POLICY:
                    return 2;

                case MIC_STATE:
                    return 3;

                case PLAYER_STATE:
                    return 4;

                case DIALOG_STATE:
                default:
                    return 0;
            }
        }
    }

    /**
     * 21 actions numbered 0 to 20 by toInt in declaration order. This numbering is separate from
     * ConvEventType: VOICE_TIMEOUT is 17 in both, but KEYWORD_TRUSTED is 18 here and
     * EVENT_KEYWORD_TRUSTED is 16. A number from one enum must not be decoded with the other.
     */
    public enum ConvAppAction {
        MIC_STARTED,                        // 麦克风已开启
        MIC_STOPPED,                        // 麦克风已关闭
        PLAYER_STARTED,                     // 播放器已开启
        PLAYER_STOPPED,                     // 播放器已关闭
        APP_ENTER_BACKGROUND,               // 应用切换到后台
        APP_ENTER_FOREGROUND,               // 应用切换到前台

        ENABLE_VOICE_INTERRUPT,         // 启用语音打断
        DISABLE_VOICE_INTERRUPT,        // 禁用语音打断

        VOICE_MUTE,                         // 静音
        VOICE_UNMUTE,                       // 取消静音

        START_HUMAN_SPEECH,                 // 开始说话
        STOP_HUMAN_SPEECH,                  // 结束说话
        CANCEL_HUMAN_SPEECH,                // 取消本次说话

        PULL_OUT_HEADPHONES,                // 耳机被拔掉
        CONTINUE,                           // 继续对话

        VOICE_DETECTED_BEGIN,               // 检测到用户说话开始
        VOICE_DETECTED_END,                 // 检测到用户说话结束
        VOICE_TIMEOUT,                      // 用户超过一定时间没有说话
        KEYWORD_TRUSTED,                    // 关键词被确认
        ENABLE_MONOLOGUE_MODE,              // 开启独白模式
        DISABLE_MONOLOGUE_MODE;             // 关闭独白模式

        /**
         * Because values are literals, inserting a constant mid-list changes ordinals but not
         * these numbers. A constant without a case returns 0 through default, the same as
         * MIC_STARTED. Example: CONTINUE gives 14. A null argument throws NullPointerException.
         */
        public static int toInt(final ConvAppAction action) {
            switch (action) {
                case MIC_STOPPED:
                    return 1;

                case PLAYER_STARTED:
                    return 2;

                case PLAYER_STOPPED:
                    return 3;

                case APP_ENTER_BACKGROUND:
                    return 4;

                case APP_ENTER_FOREGROUND:
                    return 5;

                case ENABLE_VOICE_INTERRUPT:
                    return 6;

                case DISABLE_VOICE_INTERRUPT:
                    return 7;

                case VOICE_MUTE:
                    return 8;

                case VOICE_UNMUTE:
                    return 9;

                case START_HUMAN_SPEECH:
                    return 10;

                case STOP_HUMAN_SPEECH:
                    return 11;

                case CANCEL_HUMAN_SPEECH:
                    return 12;

                case PULL_OUT_HEADPHONES:
                    return 13;

                case CONTINUE:
                    return 14;

                case VOICE_DETECTED_BEGIN:
                    return 15;

                case VOICE_DETECTED_END:
                    return 16;

                case VOICE_TIMEOUT:
                    return 17;

                case KEYWORD_TRUSTED:
                    return 18;

                case ENABLE_MONOLOGUE_MODE:
                    return 19;

                case DISABLE_MONOLOGUE_MODE:
                    return 20;

                case MIC_STARTED:
                default:
                    return 0;
            }
        }
    }

    // 定义网络质量事件类型
    public enum ConvNetworkEvent {
        /**
         * Code, ordinal and toInt agree: UNKNOWN 0, LATENCY 1.
         */
        NETWORK_EVENT_UNKNOWN(0),               //未知状态
        NETWORK_EVENT_LATENCY(1);                 //网络延迟
        private int code;

        ConvNetworkEvent(int value) {
            this.code = value;
        }

        /**
         * NETWORK_EVENT_UNKNOWN shares the default branch, so only NETWORK_EVENT_LATENCY returns
         * 1.
         */
        public static int toInt(final ConvNetworkEvent convNetworkEvent) {
            switch (convNetworkEvent) {
                case NETWORK_EVENT_LATENCY:
                    return 1;
                case NETWORK_EVENT_UNKNOWN:
                default:
                    return 0;
            }
        }

        /**
         * Only exactly 1 gives NETWORK_EVENT_LATENCY; 0 and every other integer give
         * NETWORK_EVENT_UNKNOWN, so the explicit case 0 has the same result as default.
         */
        public static ConvNetworkEvent fromInt(final int convNetworkEvent) {
            switch (convNetworkEvent) {
                case 0:
                    return NETWORK_EVENT_UNKNOWN;
                case 1:
                    return NETWORK_EVENT_LATENCY;

                default:
                    return NETWORK_EVENT_UNKNOWN;
            }
        }

        /**
         * Returns the constructor value, equal to toInt for both constants.
         */
        public int getCode() {
            return code;
        }
    }
}
