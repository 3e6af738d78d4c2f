/*
 * Static log calls that fetch a Printer from NBLogger and hand it the message; a null message
 * prints as an empty string. d and e use no printer type and no tag. Builder collects type, tag,
 * message and throwable before printing.
 */
package com.renvatec.sdk.nb_tools.log

import com.orhanobut.logger.Printer
import com.renvatec.sdk.nb_tools.log.data.PrinterType

/**
 * SDK 内部日志入口，按 [PrinterType] 和 tag 从 [NBLogger] 取打印器输出
 */
object Logger {

    @JvmStatic
    fun t(tag: String?): Printer = NBLogger.t(null, tag)

    @JvmStatic
    fun d(msg: String?) {
        t(null).d(msg ?: "")
    }

    @JvmStatic
    fun e(msg: String?) {
        t(null).e(msg ?: "")
    }

    /**
     * Values set on a Builder persist, so d() or e() can be called more than once. d() ignores the
     * stored throwable, and e() passes it along.
     */
    class Builder {
        private var type: PrinterType? = null
        private var tag: String? = null
        private var msg: String? = null
        private var throwable: Throwable? = null

        fun type(type: PrinterType?): Builder {
            this.type = type
            return this
        }

        fun tag(tag: String?): Builder {
            this.tag = tag
            return this
        }

        fun output(msg: String?, t: Throwable? = null): Builder {
            this.msg = msg
            this.throwable = t
            return this
        }

        fun d() {
            NBLogger.t(type, tag).d(msg ?: "")
        }

        fun e() {
            NBLogger.t(type, tag).e(throwable, msg ?: "")
        }
    }
}
