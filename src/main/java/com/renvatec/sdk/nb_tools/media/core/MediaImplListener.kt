/*
 * Forwards ExoPlayer callbacks to every PlayerListener registered on a MediaImpl. It reads
 * playerListeners at each callback, so listeners added or removed later take effect, and the
 * copy-on-write set lets a listener remove itself mid-loop. Each override calls super, then
 * forwards the value, except onEvents, which passes the MediaImpl instead of the ExoPlayer.
 */
package com.renvatec.sdk.nb_tools.media.core

import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player

class MediaImplListener(private val mediaImpl: MediaImpl) : Player.Listener {


  override fun onEvents(player: Player, events: Player.Events) {
    super.onEvents(player, events)
    // Only a subset of event types is forwarded to the listeners
    if (events.containsAny(4, 5, 7, 13)) {
      mediaImpl.playerListeners.forEach {
        it.onEvents(mediaImpl, events)
      }
    }
  }


  /**
   * 状态监听
   */
  override fun onPlaybackStateChanged(playbackState: Int) {
    super.onPlaybackStateChanged(playbackState)
    mediaImpl.playerListeners.forEach {
      it.onPlayerStateChanged(playbackState)
    }
  }

  /**
   * 播放状态改变监听
   */
  override fun onIsPlayingChanged(isPlaying: Boolean) {
    super.onIsPlayingChanged(isPlaying)
    mediaImpl.playerListeners.forEach {
      it.onIsPlayingChanged(isPlaying)
    }
  }

  /**
   * 播放错误监听
   */
  override fun onPlayerError(error: PlaybackException) {
    super.onPlayerError(error)
    mediaImpl.playerListeners.forEach {
      it.onPlayerError(error)
    }
  }


  override fun onVolumeChanged(volume: Float) {
    super.onVolumeChanged(volume)
    mediaImpl.playerListeners.forEach {
      it.onVolumeChanged(volume)
    }
  }

  /**
   * Also fires for pitch changes, so listeners may get onPlayerSpeedChanged with an unchanged
   * speed.
   */
  override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
    super.onPlaybackParametersChanged(playbackParameters)
    mediaImpl.playerListeners.forEach {
      it.onPlayerSpeedChanged(playbackParameters.speed)
    }
  }

}
