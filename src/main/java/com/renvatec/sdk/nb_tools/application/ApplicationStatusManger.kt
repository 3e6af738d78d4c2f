/*
 * Tracks whether the app is in the foreground and passes changes on to listeners, which are
 * grouped by lifecycle. init attaches ApplicationProcessObserver to the process lifecycle. That
 * observer then calls onAppForeground or onAppBackground, which set the flag and call every stored
 * listener. A group is dropped as a whole when its lifecycle is destroyed, and a single listener
 * can be removed from every group. Until init runs, appIsForeground stays false.
 */
package com.renvatec.sdk.nb_tools.application

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import com.renvatec.sdk.nb_tools.log.NBLog

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

import kotlin.jvm.JvmStatic

/**
 * APP前后台切换管理类，通过remove掉监听避免内存泄漏的出现
 */
class ApplicationStatusManger {

    /**
     * Keyed by the lifecycle's toString text. Each list holds a given listener at most once,
     * because addToEventListenerMap checks contains before adding.
     */
    private var eventListenerMap: ConcurrentHashMap<String, CopyOnWriteArrayList<AppBackgroundStatusListener>> =
        ConcurrentHashMap()

    private var isForeground = false

    companion object {
        @JvmStatic
        fun addStatusListener(
            lifecycleOwner: LifecycleOwner,
            eventListener: AppBackgroundStatusListener
        ) {
            get().addToEventListenerMap(lifecycleOwner, eventListener)
        }

        /**
         * Registers under the process lifecycle, so this group is cleared only if that lifecycle
         * reports onDestroy; otherwise call removeStatusListener.
         */
        @JvmStatic
        fun addStatusListener(
            eventListener: AppBackgroundStatusListener
        ) {
            get().addToEventListenerMap(ProcessLifecycleOwner.get(), eventListener)
        }

        @JvmStatic
        fun removeStatusListener(
            eventListener: AppBackgroundStatusListener
        ) {
            get().removeAllStatusListener(eventListener)
        }

        private const val DEFAULT_KEY: String = "default_key"

        fun appIsForeground(): Boolean {
            return get().isForeground
        }

        fun init() {
            ProcessLifecycleOwner.get().lifecycle.addObserver(ApplicationProcessObserver())
        }

        private var instance: ApplicationStatusManger? = null

        /**
         * Created on the first call to get and reused afterwards, so every static helper works on
         * the same instance.
         */
        private fun getInstance(): ApplicationStatusManger? {
            if (instance == null) instance =
                ApplicationStatusManger()
            return instance
        }

        fun get(): ApplicationStatusManger {
            return getInstance()!!
        }
    }

    /**
     * 添加到监听列表
     * @param lifecycleOwner LifecycleOwner
     * @param eventListener AppBackgroundStatusListener
     */
    private fun addToEventListenerMap(
        lifecycleOwner: LifecycleOwner,
        eventListener: AppBackgroundStatusListener
    ) {
        // Only the first listener for a lifecycle adds a destroy observer to it. Later adds reuse
        // the existing list, so each key gets one such observer.
        var listenerList = eventListenerMap[getKey(lifecycleOwner.lifecycle)]
        if (listenerList == null) {

            // 生命周期销毁时移除该生命周期下的全部监听
            lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    removeStatusListener(owner.lifecycle)
                }
            })

            listenerList = CopyOnWriteArrayList()
            listenerList.add(eventListener)
            eventListenerMap[getKey(lifecycleOwner.lifecycle)] = listenerList
        } else {
            //判断防止重复add
            if (!listenerList.contains(eventListener)) {
                listenerList.add(eventListener)
            }
            eventListenerMap[getKey(lifecycleOwner.lifecycle)] = listenerList
        }
    }

    /**
     * 移除监听
     * @param lifecycle Lifecycle
     */
    private fun removeStatusListener(lifecycle: Lifecycle) {
        eventListenerMap.remove(getKey(lifecycle))
    }

    private fun getKey(lifecycle: Lifecycle): String {
        return (if (lifecycle != null) lifecycle.toString() else DEFAULT_KEY) as String
    }

    /**
     * 通过从遍历中移除的方式，避免出现内存泄漏
     * @param eventListener AppBackgroundStatusListener
     */
    private fun removeAllStatusListener(eventListener: AppBackgroundStatusListener) {
        // Removing during the loop is allowed because CopyOnWriteArrayList iterates over a
        // snapshot. Emptied lists stay in the map.
        for (ite in eventListenerMap) {
            for (listener in ite.value) {
                if (listener == eventListener) {
                    ite.value.remove(listener)
                }
            }
        }
    }

    /**
     * 切到前台，通知所有监听
     */
    fun onAppForeground() {
        NBLog.d("ActivityManager", ">>>>>>>>>>>>>>>>>>>切到前台")
        isForeground = true
        // Listeners run on the caller's thread, in no fixed order across groups and in insertion
        // order within a group.
        for (ite in eventListenerMap) {
            for (listener in ite.value) {
                listener.onAppForeground()
            }
        }
    }

    /**
     * 切到后台，通知所有监听
     */
    fun onAppBackground() {
        NBLog.d("ActivityManager", ">>>>>>>>>>>>>>>>>>>切到后台")
        isForeground = false
        for (ite in eventListenerMap) {
            for (listener in ite.value) {
                listener.onAppBackground()
            }
        }
    }
}
