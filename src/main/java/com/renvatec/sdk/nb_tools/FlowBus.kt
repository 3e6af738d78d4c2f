/*
 * Keeps one shared event stream per registered key, so senders and collectors can exchange values
 * by key. init must run first because it creates a stream for each key in EVENT_KEYS. sendEvent or
 * collectEvent on a key without a stream does nothing. sendEvent launches a main-dispatcher
 * coroutine that emits the key and value pair. collectEvent unwraps each pair to its value and
 * casts it to the collector's type.
 */
package com.renvatec.sdk.nb_tools

import android.app.Application
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import java.util.HashMap

object FlowBus {
    private val eventMap = HashMap<String, MutableSharedFlow<Pair<String, Any?>>>()

    /**
     * SDK 使用的事件 key，init 时为每个 key 建立事件流，未注册的 key 发送的事件会被丢弃
     */
    private val EVENT_KEYS = arrayOf("init_info")

    fun init(application: Application) {
        EVENT_KEYS.forEach { key ->
            if (!eventMap.containsKey(key)) {
                // Existing streams are kept, so calling init again does not replace a stream that
                // collectors already hold.
                eventMap[key] = MutableSharedFlow()
            }
        }
    }

    // 发送事件到指定的key
    fun sendEvent(key: String, data: Any?) {
        val flow = getFlow(key)
        // A new scope is made per call, so emit suspends there and not in the caller. With no
        // replay or buffer, an event sent while nobody collects is lost.
        CoroutineScope(Dispatchers.Main).launch {
            flow?.emit(key to data)
        }
    }

    // 添加事件流监听
    suspend fun <T> collectEvent(key: String, collector: FlowCollector<T>) {
        val flow = getFlow(key) ?: return
        val flow1 = flow.asSharedFlow() ?: return
        flow1.collect(object : FlowCollector<Pair<String, Any?>> {
            override suspend fun emit(value: Pair<String, Any?>) {
                // The cast is unchecked, so a value of another type fails only where the collector
                // uses it.
                collector.emit(value.second as T)
            }
        })
    }

    // 获取事件流
    private fun getFlow(key: String): MutableSharedFlow<Pair<String, Any?>>? {
        return eventMap[key]
    }
}
