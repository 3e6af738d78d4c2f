package com.renvatec.sdk.nb_tools.sound_pool

import androidx.lifecycle.LifecycleOwner

/**
 * Playback is bound to a LifecycleOwner, and stopWithName matches the name or path passed to a
 * play call.
 */
interface SoundPoolInterface {

    /**
     * 静音所有音效
     *
     * @param isMute Boolean 是否静音
     */
    fun LifecycleOwner.muteAllSound(isMute: Boolean)

    /**
     * 播放Assets文件下的音效
     *
     * @param name String
     * @param loop Int
     */
    fun LifecycleOwner.playSound(name: String, loop: Int = 0)

    /**
     * 播放文件内的音效
     *
     * @param name String
     * @param loop Int
     */
    fun LifecycleOwner.playFileSound(name: String, loop: Int = 0)

    /**
     * 停止音效 通过 [name]
     *
     * @param name String
     */
    fun stopWithName(name: Any)

    /**
     * 停止当前所有播放的音效
     */
    fun stopCurrent()

}
