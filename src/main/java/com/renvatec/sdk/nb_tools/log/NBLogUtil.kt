/*
 * Helpers that turn a throwable's stack trace, or any value, into a string for logging.
 */
package com.renvatec.sdk.nb_tools.log

import java.io.PrintWriter
import java.io.StringWriter
import java.net.UnknownHostException

object NBLogUtil {

    fun getStackTraceString(tr: Throwable?): String {
        if (tr == null) {
            return ""
        }
        var t: Throwable? = tr
        // Walks the cause chain; if any link is an UnknownHostException the whole trace is
        // suppressed and an empty string returned.
        while (t != null) {
            if (t is UnknownHostException) {
                return ""
            }
            t = t.cause
        }

        val sw = StringWriter()
        val pw = PrintWriter(sw)
        tr.printStackTrace(pw)
        pw.flush()
        return sw.toString()
    }

    /**
     * A null value yields the text null.
     */
    fun toString(any: Any?) : String = any.toString()

}
