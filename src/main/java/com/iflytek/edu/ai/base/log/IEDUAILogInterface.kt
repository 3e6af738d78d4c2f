/*
 * Logging interface: four methods take a nullable tag and any content; a fifth prints a throwable.
 */
package com.iflytek.edu.ai.base.log

/**
 * @Describe
 * 日志方法接口类
 */
public interface IEDUAILogInterface {

    public fun d(tag: String?, content: Any)

    public fun i(tag: String?, content: Any)

    public fun w(tag: String?, content: Any)

    public fun e(tag: String?, content: Any)

    public fun printStackTrace(tag: String, throwable: Throwable)

}
