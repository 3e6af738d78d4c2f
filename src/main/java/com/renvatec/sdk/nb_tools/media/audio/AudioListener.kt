package com.renvatec.sdk.nb_tools.media.audio

import androidx.media3.common.Player

import com.fort.andJni.JniLib1739339886
import com.renvatec.sdk.nb_tools.media.NBPlayer
import com.renvatec.sdk.nb_tools.media.core.IMediaPlayer
import com.renvatec.sdk.nb_tools.media.core.PlayerListener

/**
 * Description：播放器事件监听器，各回调交由原生层处理。
 * @param audioManager 音频管理器实例
 * @param stopMs 停止时间（单位：毫秒）
 * @param player 当前媒体播放器实例
 */
class AudioListener(
    private val audioManager: IAudioManager,
    private val stopMs: Long,
    private val player: NBPlayer
) : PlayerListener {

    /**
     * Each override hands the same call this listener, its arguments and its own constant, 2995 to
     * 3001 in declaration order. Nothing else happens here, so any behaviour change belongs in
     * that call, not in these bodies.
     */
    override fun onEvents(player: IMediaPlayer, events: Player.Events) {
        JniLib1739339886.cV(this, player, events, 2995)
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        JniLib1739339886.cV(this, isPlaying, 2996)
    }

    override fun onPlayerError(e: Exception) {
        JniLib1739339886.cV(this, e, 2997)
    }

    override fun onPlayerSpeedChanged(speed: Float) {
        JniLib1739339886.cV(this, speed, 2998)
    }

    override fun onPlayerStateChanged(playbackState: Int) {
        JniLib1739339886.cV(this, playbackState, 2999)
    }

    override fun onProgressUpdate(position: Long) {
        JniLib1739339886.cV(this, position, 3000)
    }

    override fun onVolumeChanged(volume: Float) {
        JniLib1739339886.cV(this, volume, 3001)
    }
}
