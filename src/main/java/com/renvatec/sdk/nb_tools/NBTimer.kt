/*
 * Runs a countdown as a cold flow and reports start, each tick and normal finish through callbacks
 * set on a FLowTimerUnit. startTimer fills a fresh unit from the caller's block, builds the flow,
 * then runs it in the given scope or in a new Main-dispatched one, returning the Job.
 */
package com.renvatec.sdk.nb_tools

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

object NBTimer {

    fun startTimer(
        coroutineScope: CoroutineScope? = null,
        //total 倒计时起始值，每次递减1000
        total: Long = 0,
        //delay 倒计时延迟开始时间
        delay: Long = 0,
        //interval 每一项耗时
        interval: Long = 0,
        //endTime 结束携带值
        endTime: Long = 0,
        timerUnits: FLowTimerUnit.() -> Unit
    ): Job {
        val unit = FLowTimerUnit()
        timerUnits(unit)
        val timerFlow = flow {
            if (delay > 0) {
                delay(delay)
            }
            if (total < 0) {
                //total小于0 代表一直循环
                while (true) {
                    emit(1L)
                    delay(interval)
                }
            }
            // With total 3000 and endTime 0, this emits 3000, 2000, 1000, 0. If total is below
            // endTime, nothing is emitted.
            for (index in total downTo endTime step 1000) {
                emit(index)
                delay(interval)
            }
        }
        if (coroutineScope == null) {
            // The new scope has no parent, so only the returned Job can stop this timer.
            return timerFlow.flowOn(Dispatchers.Main)
                .onStart {
                    unit.onStart?.invoke()
                }.onCompletion {
                    // Cancellation passes a non-null cause, so onFinish runs only when the
                    // countdown ends normally, never for the endless loop.
                    if (it == null) {
                        unit.onFinish?.invoke()
                    }
                }.onEach {
                    unit.onTick?.invoke(it)
                }.launchIn(CoroutineScope(Dispatchers.Main))
        }
        return coroutineScope.launch {
            timerFlow
                .onStart {
                    unit.onStart?.invoke()
                }.onCompletion {
                    if (it == null) {
                        unit.onFinish?.invoke()
                    }
                }.onEach {
                    unit.onTick?.invoke(it)
                }.collect { }
        }
    }
}
