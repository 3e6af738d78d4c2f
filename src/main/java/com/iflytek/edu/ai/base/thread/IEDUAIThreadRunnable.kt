/*
 * Base for tasks given to EDUAIThreadManager; its rejection hook does nothing by default.
 */
package com.iflytek.edu.ai.base.thread

import java.util.concurrent.ThreadPoolExecutor

abstract class IEDUAIThreadRunnable : Runnable {

    open fun rejectedExecution(run: Runnable, executor: ThreadPoolExecutor) {}
}
