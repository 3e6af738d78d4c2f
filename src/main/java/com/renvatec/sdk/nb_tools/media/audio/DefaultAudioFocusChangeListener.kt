package com.renvatec.sdk.nb_tools.media.audio

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioManager

import androidx.media3.common.Player

import com.renvatec.sdk.nb_tools.media.core.IMediaPlayer

import java.lang.ref.WeakReference

/**
 * Description：1. 音频焦点变化监听器
 *              2. 这个类用于处理来自系统的音频焦点变化事件，以便根据不同的事件来调整播放行为。
 *
 * @param contextReference 应用程序的弱引态引用，用于在不干扰 GC 的情况下访问系统服务。
 * @param audioManager 音频管理器。
 * @param mediaPlayer 媒体播放器，可在音频焦点变化时控制播放、暂停、停止等操作。
 */
@SuppressLint("UnsafeOptInUsageError")
open class DefaultAudioFocusChangeListener(
    private val contextReference: WeakReference<Context>,
    private val audioManager: IAudioManager,
    private val mediaPlayer: IMediaPlayer,
) : AudioManager.OnAudioFocusChangeListener {

    // 保存当前暂停状态
    private var playOnAudioFocus = false

    /**
     * 处理不同音频焦点变化事件。
     *
     * @param focusChange 音频焦点变化类型。包括以下值：
     * <ul>
     *   <li>[AudioManager.AUDIOFOCUS_GAIN]：其他应用现已释放音频焦点。</li>
     *   <li>[AudioManager.AUDIOFOCUS_LOSS]：您已在不知道何时恢复的情况下永久失去了音频焦点。您必须停止所有的音频播放。</li>
     *   <li>[AudioManager.AUDIOFOCUS_LOSS_TRANSIENT]：您已短暂失去了音频焦点，与此同时，您的播放将会暂停。当获得焦点后，您可能想要恢复播放。</li>
     *   <li>[AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK]：您已暂时失去了音频焦点，但可以降低音量继续播放。请与之前相同，继续播放，但播放音量降低。</li>
     * </ul>
     */
    override fun onAudioFocusChange(focusChange: Int) {
        // AUDIOFOCUS_LOSS (permanent loss) pauses playback and clears playOnAudioFocus, so it is
        // not resumed on a later gain.
        when (focusChange) {
            // 永久失去焦点
            AudioManager.AUDIOFOCUS_LOSS -> {
                playOnAudioFocus = false
                mediaPlayer.pause()
            }
            // 短暂失去焦点
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                // 如果当前正在播放，则暂停并记录暂停前的状态
                if (mediaPlayer.isPlaying) playOnAudioFocus = true
                // pause runs even when nothing is playing. The flag is only ever set here, never
                // cleared, so a true from an earlier transient loss survives a second one.
                mediaPlayer.pause()
            }
            // 失去焦点并降低音量（ducking）
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                // 设置音量为当前值的一半
                contextReference.get()?.let {
                    // This is the player's own volume, so the player is set to half of it.
                    val volume = mediaPlayer.volume
                    mediaPlayer.volume = volume * 0.5f
                }
            }
            // 重新获得焦点
            AudioManager.AUDIOFOCUS_GAIN -> {
                // 如果之前是暂停状态并记录了暂停前的状态，则立即恢复播放
                if (!mediaPlayer.isPlaying && mediaPlayer.playbackState != Player.STATE_BUFFERING && playOnAudioFocus) {
                    // Resume only when this listener paused playback itself and the player is
                    // neither already playing nor buffering.
                    mediaPlayer.play()
                }
                // 如果之前因 ducking 音量，则恢复原始音量
                if (mediaPlayer.volume != 1f) {
                    // Any volume other than 1 is reset to full, whether ducking or something else
                    // lowered it.
                    mediaPlayer.volume = 1f
                }

                // 清除暂停状态的记录
                playOnAudioFocus = false
            }
            // 其他情况忽略
            else -> {
            }
        }
    }

    /**
     * 获取当前音频流的音量。
     */
    private fun getCurrentVolume(context: Context): Float {
        val manager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val value = manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        val value2 = manager.getStreamVolume(AudioManager.STREAM_MUSIC)
        // Float divided by Int is float division. A maximum of 0 gives NaN or Infinity instead of
        // a value in 0..1.
        return value2.toFloat() / value
    }
}
