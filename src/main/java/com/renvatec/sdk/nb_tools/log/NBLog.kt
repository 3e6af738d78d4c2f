/*
 * Facade that sets up logging and forwards calls to Logger and NBLogger. init stores the
 * application and debug flag in ToolsCore before defaultInit installs a console adapter and the
 * party log adapter under one shared tag. The overloads differ mainly in how they choose the tag:
 * a string, the simple class name of an object, or a printer type together with a tag.
 */
package com.renvatec.sdk.nb_tools.log

import android.app.Application
import android.os.Process
import com.renvatec.sdk.nb_tools.ToolsCore

import com.renvatec.sdk.nb_tools.BuildConfig
import com.renvatec.sdk.nb_tools.log.data.PrinterType

import com.orhanobut.logger.AndroidLogAdapter

/**
 * 封装 orhanobut 的 Logger
 *
 */
object NBLog {

    /**
     * SDK 初始化时调用：保存 Application 与调试开关，并添加默认的控制台与文件日志适配器
     */
    @JvmStatic
    fun init(application: Application, isDebug: Boolean) {
        ToolsCore.application = application
        ToolsCore.setDebug(isDebug)
        defaultInit()
    }

    fun defaultInit() {
        // Includes the process id so lines from separate processes can be told apart.
        val tag = "[PDP_SDK-${Process.myPid()}]"
        val strategy = NBConsoleStrategy.newBuilder()
            .methodCount(0)
            .methodOffset(0)
            .tag(tag)
            .showThreadInfo(false)
            .build()
        NBLogger.addConsoleAdapter(object : AndroidLogAdapter(strategy) {
            override fun isLoggable(priority: Int, tag: String?): Boolean {
                // Console output follows this module's BuildConfig.DEBUG, not the isDebug flag
                // passed to init.
                return BuildConfig.DEBUG
            }
        })
        NBLogger.addPartyLogAdapter(tag)
    }


//    ————————————————————————————— Logger ————————————————————————————

    @JvmStatic
    fun d(type: PrinterType? = null, tag: String? = null, msg: String?) {
        Logger.Builder()
            .type(type)
            .tag(tag)
            .output(msg)
            .d()
    }

    @JvmStatic
    fun d(msg: String?) {
        Logger.d(msg)
    }

    @JvmStatic
    fun d(tag: String?, obj: Any?) {
        Logger.t(tag).d(obj)
    }

    @JvmStatic
    fun d(tag: String?, msg: String?) {
        Logger.t(tag).d(msg)
    }

    @JvmStatic
    fun e(type: PrinterType? = null, tag: String?, msg: String?, t: Throwable? = null) {
        Logger.Builder()
            .type(type)
            .tag(tag)
            .output(msg, t)
            .e()
    }


    @JvmStatic
    fun e(msg: String?) {
        Logger.e(msg)
    }

    @JvmStatic
    fun e(tag: String?, msg: String?, t: Throwable? = null) {
        Logger.t(tag).apply {
            if (t == null) {
                // A null message is logged as an empty string.
                e(msg ?: "")
            } else {
                e(t, msg ?: "")
            }
        }
    }

    @JvmStatic
    fun v(tag: Any?, msg: String?) {
        // The tag is the simple class name of the object passed, or null when the object is null.
        Logger.t(tag?.javaClass?.simpleName).v(msg ?: "")
    }

    @JvmStatic
    fun e(tag: Any?, msg: String?) {
        Logger.t(tag?.javaClass?.simpleName).e(msg ?: "")
    }

    @JvmStatic
    fun stackTrack(tag: String?, message: String) {
        // The exception exists only to capture the current call stack, which is logged at error
        // level with the message.
        NBLogger.t(null, tag).e(RuntimeException("here").fillInStackTrace(), message)
    }

}
