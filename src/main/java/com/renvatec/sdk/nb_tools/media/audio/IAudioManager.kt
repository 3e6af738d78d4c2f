/*
 * Defines the audio focus contract; AudioListener releases focus through it, and requestAudioFocus
 * reports grant or failure through its callback.
 */
package com.renvatec.sdk.nb_tools.media.audio

import android.media.AudioManager

interface IAudioManager {

    /**
     * 音频焦点变化回调
     */
    var onAudioFocusChangeListener: AudioManager.OnAudioFocusChangeListener

    /**
     * 是否忽略在失去音频焦点时暂停
     */
    var ignoreFocusLoss: Boolean

    /**
     * 音频焦点获得
     */
    var audioFocusGain: Int

    /**
     * 请求音频焦点
     */
    fun requestAudioFocus(block: (Boolean) -> Unit)

    /**
     * 释放音频焦点
     */
    fun abandonAudioFocus()

}
