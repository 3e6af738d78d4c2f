/*
 * Forwards level logging and event tracking to one pluggable IEDUAIAudioLog sink. The static
 * methods do nothing until a sink is installed through getInstance().setAIRecorderLog.
 */
package com.iflytek.ai.audio.logcat;

import org.jetbrains.annotations.NotNull;

/**
 * 打印相关日志
 */
public class EDUAIAudioLog {

    /**
     * Shared sink for every caller; while it is null, every call is dropped silently.
     */
    private static IEDUAIAudioLog AI_RECORDER_LOG;

    private static EDUAIAudioLog INSTANCE;

    private EDUAIAudioLog() {

    }

    /**
     * Lazy creation is synchronized, so concurrent first calls still share one instance.
     */
    @NotNull
    public synchronized static EDUAIAudioLog getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new EDUAIAudioLog();
        }
        return INSTANCE;
    }

    public static void d(String tag, String msg) {
        // The field is read once, so the null check and the call use the same sink even if it is
        // replaced in between.
        IEDUAIAudioLog log = AI_RECORDER_LOG;
        if (log == null) {
            return;
        }
        log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        IEDUAIAudioLog log = AI_RECORDER_LOG;
        if (log == null) {
            return;
        }
        log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        IEDUAIAudioLog log = AI_RECORDER_LOG;
        if (log == null) {
            return;
        }
        log.e(tag, msg);
    }

    public static void v(String tag, String msg) {
        IEDUAIAudioLog log = AI_RECORDER_LOG;
        if (log == null) {
            return;
        }
        log.v(tag, msg);
    }

    public static void w(String tag, String msg) {
        IEDUAIAudioLog log = AI_RECORDER_LOG;
        if (log == null) {
            return;
        }
        log.w(tag, msg);
    }

    public static void trackEvent(int trackEventId, @NotNull String message) {
        IEDUAIAudioLog log = AI_RECORDER_LOG;
        if (log == null) {
            return;
        }
        log.trackEvent(trackEventId, message);
    }

    /**
     * This is an instance method but it writes the static field, so the change reaches all
     * callers; passing null turns output off.
     */
    public void setAIRecorderLog(IEDUAIAudioLog log) {
        AI_RECORDER_LOG = log;
    }

}
