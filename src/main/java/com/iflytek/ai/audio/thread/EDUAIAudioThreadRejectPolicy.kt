/*
 * Rejection handler for a ThreadPoolExecutor: the parent policy drops the oldest queued task and
 * resubmits the rejected one, then an error is logged with the optional tag.
 */
package com.iflytek.ai.audio.thread

import com.iflytek.ai.audio.logcat.EDUAIAudioLog
import java.util.concurrent.ThreadPoolExecutor

/**
 * 线程池队列已满，执行线程池拒绝策略
 *
 * 采用旧策略，只抛弃最老的线程，已执行新添加的线程
 */
internal class EDUAIAudioThreadRejectPolicy : ThreadPoolExecutor.DiscardOldestPolicy() {

    companion object {
        private const val TAG = "ALogThreadRejectPolicy"
    }

    private var mTag: String? = null

    /*
     * 重写线程池队列满申请拒绝的策略, 子线程不能抛出异常
     */
    override fun rejectedExecution(r: Runnable, e: ThreadPoolExecutor) {
        super.rejectedExecution(r, e)
        EDUAIAudioLog.e(TAG, "队列已满，执行线程池拒绝策略，弃旧迎新:$mTag")
    }

    fun setTag(tag: String?) {
        this.mTag = tag
    }
}
