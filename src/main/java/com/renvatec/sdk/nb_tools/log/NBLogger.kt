/*
 * Keeps two lazily created printers in one singleton: a file printer that gets disk adapters
 * through addPartyLogAdapter, and a console printer that gets caller-supplied adapters. t picks a
 * printer by PrinterType and builds a new one for NoParty. For any other type, including null, it
 * falls back to externalPrinter or else the console printer. It applies a one-off tag only when
 * the tag is non-empty.
 */
package com.renvatec.sdk.nb_tools.log

import com.renvatec.sdk.nb_tools.log.data.PrinterType
import com.orhanobut.logger.LogAdapter
import com.orhanobut.logger.Printer

object NBLogger {

    fun partyLogKeyMsg(message: String?) {
        // Goes to the file printer, so it reaches only the adapters added through
        // addPartyLogAdapter.
        filePrinter.d(message)
    }

    /**
     * 外部打印机
     */
    var externalPrinter: Printer? = null

    fun addPartyLogAdapter(tag: String) {
        filePrinter.addAdapter(
            PDPPartLogAdapter.getInstance(
                tag,
            ),
        )
    }

    fun addConsoleAdapter(adapter: LogAdapter) {
        consolePrinter.addAdapter(adapter)
    }

    /**
     * Clears only the file printer; adapters added with addConsoleAdapter stay in place.
     */
    fun clearLogAdapters() {
        filePrinter.clearLogAdapters()
    }

    fun t(
        type: PrinterType?,
        tag: String?,
    ): Printer {
        val separate = when(type) {
            PrinterType.LogFile -> {
                filePrinter
            }
            PrinterType.OutConsole -> {
                consolePrinter
            }
            PrinterType.NoParty -> {
                // A new printer on each call, not shared with the file or console printers.
                PDPLoggerPrinter()
            }
            else -> {
                null
            }
        }
        return if (separate != null) {
            // 再临时添加tag
            if (!tag.isNullOrEmpty()) {
                separate.t(tag)
            } else {
                separate
            }
        } else {
            // For example, t(null, "net") tags externalPrinter when it is set, or the console
            // printer otherwise; if tagging throws, the untagged printer is returned.
            val extra = if (!tag.isNullOrEmpty()) {
                try {
                    getLogger().t(tag)
                } catch (e: Exception) {
                    getLogger()
                }
            } else {
                getLogger()
            }
            extra
        }
    }

    /**
     * 未指定打印器类型时使用：外部打印器优先，否则输出到控制台
     */
    private fun getLogger(): Printer = externalPrinter ?: consolePrinter

    /**
     * 文件日志打印器 - 自定义配与共通配置区分
     */
    private val filePrinter: Printer by lazy {
        PDPLoggerPrinter()
    }

    /**
     * 控制台日志打印器 - 自定义配与共通配置区分
     */
    private val consolePrinter: Printer by lazy {
        PDPLoggerPrinter()
    }
}
