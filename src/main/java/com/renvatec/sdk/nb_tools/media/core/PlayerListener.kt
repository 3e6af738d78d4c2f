/*
 * Callback set for player events: each method has an empty default body, so an implementer
 * overrides only the events it needs, as NBPlayerView does with state changes.
 */
package com.renvatec.sdk.nb_tools.media.core

import androidx.media3.common.Player

interface PlayerListener {

    //播放状态改变
    fun onPlayerStateChanged(playbackState: Int) {}

    //播放改变
    fun onIsPlayingChanged(isPlaying: Boolean) {}

    //速度改变
    fun onPlayerSpeedChanged(speed: Float) {}

    //错误
    fun onPlayerError(error: Exception) {}

    //音量改变
    fun onVolumeChanged(volume: Float) {}

    fun onEvents(player: IMediaPlayer, events: Player.Events) {}

    //进度变化
    fun onProgressUpdate(position: Long) {

    }
}
