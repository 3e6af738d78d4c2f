/*
 * Forwards process lifecycle changes to the shared ApplicationStatusManger. onResume marks the app
 * as foreground and onPause marks it as background, and each call notifies every registered
 * listener.
 */
package com.renvatec.sdk.nb_tools.application

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * 监听进程生命周期，分发前后台切换
 */
class ApplicationProcessObserver : DefaultLifecycleObserver {
    override fun onResume(owner: LifecycleOwner) {
        ApplicationStatusManger.get().onAppForeground()
    }

    override fun onPause(owner: LifecycleOwner) {
        ApplicationStatusManger.get().onAppBackground()
    }
}
