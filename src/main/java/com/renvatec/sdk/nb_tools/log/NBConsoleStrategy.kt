/*
 * A FormatStrategy that builds one line per entry, optionally prefixed with the thread name and a
 * few caller frames. It hands that line, with a combined tag, to a LogStrategy, which is logcat by
 * default. Settings are copied from the Builder at construction, so later Builder changes do not
 * affect a built strategy.
 */
package com.renvatec.sdk.nb_tools.log

import com.orhanobut.logger.FormatStrategy
import com.orhanobut.logger.LogStrategy
import com.orhanobut.logger.LogcatLogStrategy

/**
 * 控制台输出格式：一条日志一行，tag 为 "基础tag-临时tag"，可附带线程名和调用方法
 */
class NBConsoleStrategy private constructor(builder: Builder) : FormatStrategy {

    companion object {
        fun newBuilder(): Builder {
            return Builder()
        }
    }

    private val methodCount = builder.methodCount
    private val methodOffset = builder.methodOffset
    private val showThreadInfo = builder.showThreadInfo
    /**
     * A null logStrategy falls back to a new LogcatLogStrategy.
     */
    private val logStrategy: LogStrategy = builder.logStrategy ?: LogcatLogStrategy()
    private val tag: String? = builder.tag

    override fun log(priority: Int, onceOnlyTag: String?, message: String) {
        // With base tag PRETTY_LOGGER and onceOnlyTag "net", the tag becomes "PRETTY_LOGGER-net".
        // An empty onceOnlyTag, or one equal to the base tag, leaves the base tag unchanged. A
        // null base tag with "net" gives "null-net".
        val tag = if (!onceOnlyTag.isNullOrEmpty() && this.tag != onceOnlyTag) {
            this.tag + "-" + onceOnlyTag
        } else {
            this.tag
        }
        val builder = StringBuilder()
        if (showThreadInfo) {
            builder.append("[").append(Thread.currentThread().name).append("] ")
        }
        if (methodCount > 0) {
            // 跳过日志框架自身的调用栈
            val trace = Thread.currentThread().stackTrace
            // The first printed frame is the one after the last frame whose class is in this
            // package, plus methodOffset. If that last frame is at index 5, offset 0 and the
            // default count 2 print frames 6 and 7. With no match, indexOfLast gives -1 and
            // printing starts at methodOffset.
            val start = trace.indexOfLast { it.className.startsWith(javaClass.`package`!!.name) } + 1 + methodOffset
            // The range stops at the end of the trace, so fewer than methodCount frames may be
            // printed.
            for (i in start until minOf(start + methodCount, trace.size)) {
                builder.append(trace[i].className.substringAfterLast('.'))
                    .append(".").append(trace[i].methodName)
                    .append("(").append(trace[i].fileName).append(":").append(trace[i].lineNumber).append(") ")
            }
        }
        builder.append(message)
        logStrategy.log(priority, tag, builder.toString())
    }

    /**
     * Defaults: two caller frames, no offset, thread name shown, logcat output and base tag
     * PRETTY_LOGGER.
     */
    class Builder {
        var methodCount = 2
        var methodOffset = 0
        var showThreadInfo = true
        var logStrategy: LogStrategy? = null
        var tag: String? = "PRETTY_LOGGER"

        fun methodCount(value: Int): Builder {
            methodCount = value
            return this
        }

        fun methodOffset(value: Int): Builder {
            methodOffset = value
            return this
        }

        fun showThreadInfo(value: Boolean): Builder {
            showThreadInfo = value
            return this
        }

        fun logStrategy(value: LogStrategy?): Builder {
            logStrategy = value
            return this
        }

        fun tag(tag: String?): Builder {
            this.tag = tag
            return this
        }

        fun build(): NBConsoleStrategy {
            return NBConsoleStrategy(this)
        }
    }
}
