package com.renvatec.sdk.nb_tools.log.data

/**
 * 日志打印器类型：LogFile 只写文件，OutConsole 只输出控制台，NoParty 不经过任何适配器，
 * 其余类型（按业务方区分）走默认打印器
 */
enum class PrinterType {
    PDP_RJ,
    OTHER,
    LogFile,
    OutConsole,
    NoParty,
}
