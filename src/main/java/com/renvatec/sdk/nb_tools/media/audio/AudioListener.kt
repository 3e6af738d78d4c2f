/*
 * Reacts to player callbacks through the given IAudioManager. It releases audio focus when
 * playback fails or ends. It also pauses the given NBPlayer and releases focus once reported
 * progress reaches stopMs. All other callbacks do nothing.
 */
package com.renvatec.sdk.nb_tools.media.audio

import androidx.media3.common.C
import androidx.media3.common.Player

import com.renvatec.sdk.nb_tools.media.NBPlayer
import com.renvatec.sdk.nb_tools.media.core.IMediaPlayer
import com.renvatec.sdk.nb_tools.media.core.PlayerListener

/**
 * Description：播放器事件监听器，到达停止时间后暂停播放。
 * @param audioManager 音频管理器实例
 * @param stopMs 停止时间（单位：毫秒）
 * @param player 当前媒体播放器实例
 */
class AudioListener(
    private val audioManager: IAudioManager,
    private val stopMs: Long,
    private val player: NBPlayer
) : PlayerListener {

    override fun onEvents(player: IMediaPlayer, events: Player.Events) {
        // 事件已由各个回调分别处理
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        // 播放状态由 onPlayerStateChanged 处理
    }

    override fun onPlayerError(e: Exception) {
        audioManager.abandonAudioFocus()
    }

    override fun onPlayerSpeedChanged(speed: Float) {
        // 倍速不影响停止时间
    }

    override fun onPlayerStateChanged(playbackState: Int) {
        if (playbackState == Player.STATE_ENDED) {
            audioManager.abandonAudioFocus()
        }
    }

    override fun onProgressUpdate(position: Long) {
        // 到达停止时间后暂停播放
        if (stopMs != C.TIME_UNSET && stopMs > 0 && position >= stopMs && player.isPlaying) {
            // A stopMs of C.TIME_UNSET, or of zero or less, turns the stop off. With stopMs 30000,
            // a progress update of 30000 while playing pauses the player and releases focus.
            player.pause()
            audioManager.abandonAudioFocus()
        }
    }

    override fun onVolumeChanged(volume: Float) {
        // 音量变化不影响停止时间
    }
}
