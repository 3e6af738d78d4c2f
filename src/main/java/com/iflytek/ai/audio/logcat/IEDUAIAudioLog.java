/*
 * Contract for a log sink: five level methods taking tag and message, plus an event hook taking a
 * numeric id.
 */
package com.iflytek.ai.audio.logcat;

import org.jetbrains.annotations.NotNull;

/**
 * 日志输出接口
 */
public interface IEDUAIAudioLog {

    void d(String tag, String msg);

    void i(String tag, String msg);

    void e(String tag, String msg);

    void v(String tag, String msg);

    void w(String tag, String msg);

    // 日志埋点
    void trackEvent(int trackEventId, @NotNull String message);

}
