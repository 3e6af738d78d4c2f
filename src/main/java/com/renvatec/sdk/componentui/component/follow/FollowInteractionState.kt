/*
 * Two singleton states published through a LiveData subclass; followInteraction assigns value
 * directly, so it must be called on the main thread.
 */
package com.renvatec.sdk.componentui.component.follow

import androidx.lifecycle.MutableLiveData

/**
 * 跟读长句列表的交互状态（列表滚动开始/结束）
 */
sealed class FollowInteractionState {
    object Scroll : FollowInteractionState()
    object ScrollStop : FollowInteractionState()
}

class FollowInteractionLiveData : MutableLiveData<FollowInteractionState>() {
    fun followInteraction(state: FollowInteractionState) {
        value = state
    }
}
