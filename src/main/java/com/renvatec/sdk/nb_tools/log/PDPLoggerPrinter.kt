/*
 * A Printer that turns each call into one message and offers it to every added LogAdapter whose
 * isLoggable accepts the priority and tag. Each level method goes through the private log. That
 * method takes and clears this thread's pending tag and formats only when arguments are given. It
 * then calls the public log, which appends any stack trace and replaces an empty message with a
 * placeholder. json and xml report through d or e, so they share the same tag handling.
 */
package com.renvatec.sdk.nb_tools.log

import android.util.Log
import com.orhanobut.logger.LogAdapter
import com.orhanobut.logger.Printer
import org.json.JSONArray
import org.json.JSONObject

/**
 * 日志打印器：把每条日志格式化后交给已添加的全部适配器，t() 设置的 tag 只对下一条日志有效
 */
class PDPLoggerPrinter : Printer {

    /**
     * Pending tags are kept per thread, so a tag set by t() on one thread is never used by a log
     * call on another.
     */
    private val localTag = ThreadLocal<String?>()

    private val logAdapters = ArrayList<LogAdapter>()

    override fun t(tag: String?): Printer {
        // A null tag leaves any pending tag in place rather than clearing it.
        if (tag != null) {
            localTag.set(tag)
        }
        return this
    }

    override fun d(message: String, vararg args: Any?) {
        log(Log.DEBUG, null, message, *args)
    }

    override fun d(`object`: Any?) {
        log(Log.DEBUG, null, NBLogUtil.toString(`object`))
    }

    override fun e(message: String, vararg args: Any?) {
        e(null, message, *args)
    }

    override fun e(throwable: Throwable?, message: String, vararg args: Any?) {
        log(Log.ERROR, throwable, message, *args)
    }

    override fun w(message: String, vararg args: Any?) {
        log(Log.WARN, null, message, *args)
    }

    override fun i(message: String, vararg args: Any?) {
        log(Log.INFO, null, message, *args)
    }

    override fun v(message: String, vararg args: Any?) {
        log(Log.VERBOSE, null, message, *args)
    }

    override fun wtf(message: String, vararg args: Any?) {
        log(Log.ASSERT, null, message, *args)
    }

    override fun json(json: String?) {
        if (json.isNullOrBlank()) {
            d("Empty/Null json content")
            return
        }
        try {
            val text = json.trim()
            when {
                // Pretty-prints with two-space indentation. Text starting with neither a brace nor
                // a bracket, or text that fails to parse, logs "Invalid Json" at error level.
                text.startsWith("{") -> d(JSONObject(text).toString(2))
                text.startsWith("[") -> d(JSONArray(text).toString(2))
                else -> e("Invalid Json")
            }
        } catch (e: Exception) {
            e("Invalid Json")
        }
    }

    override fun xml(xml: String?) {
        if (xml.isNullOrBlank()) {
            d("Empty/Null xml content")
            return
        }
        // XML is logged at debug level as given, without reformatting.
        d(xml)
    }

    @Synchronized
    override fun log(priority: Int, tag: String?, message: String?, throwable: Throwable?) {
        var msg = message
        if (throwable != null) {
            // With a throwable, message "fail" becomes "fail : " followed by the stack trace; a
            // null message becomes just the trace.
            msg = if (msg != null) msg + " : " + NBLogUtil.getStackTraceString(throwable)
            else NBLogUtil.getStackTraceString(throwable)
        }
        // An empty result becomes a fixed placeholder, so adapters never receive an empty message.
        if (msg.isNullOrEmpty()) {
            msg = "Empty/NULL log message"
        }
        // Adapters are tried in the order they were added, and each one decides for itself through
        // isLoggable.
        for (adapter in logAdapters) {
            if (adapter.isLoggable(priority, tag)) {
                adapter.log(priority, tag, msg)
            }
        }
    }

    override fun clearLogAdapters() {
        logAdapters.clear()
    }

    override fun addAdapter(adapter: LogAdapter) {
        logAdapters.add(adapter)
    }

    @Synchronized
    private fun log(priority: Int, throwable: Throwable?, msg: String, vararg args: Any?) {
        // The pending tag is removed before formatting, so it applies to this message only, even
        // if formatting throws.
        val tag = localTag.get()
        localTag.remove()
        // Without arguments, the message skips String.format, so a literal % survives; for
        // example, d("100%") logs as written.
        val message = if (args.isEmpty()) msg else String.format(msg, *args)
        log(priority, tag, message, throwable)
    }
}
