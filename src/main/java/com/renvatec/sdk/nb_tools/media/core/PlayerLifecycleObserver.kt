/*
 * Ties an IMediaPlayer to a page's lifecycle. It pauses playback when the page pauses and resumes
 * on return only if it did the pausing. On destroy it gives up audio focus and releases the
 * player.
 */
package com.renvatec.sdk.nb_tools.media.core

import android.annotation.SuppressLint
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.renvatec.sdk.nb_tools.media.audio.IAudioManager

@SuppressLint("UnsafeOptInUsageError")
class PlayerLifecycleObserver(
  private val player: IMediaPlayer,
  private val audioManager: IAudioManager
) : DefaultLifecycleObserver {

  var autoPause = true

  private var isPause = false

  override fun onDestroy(owner: LifecycleOwner) {
    owner.lifecycle.removeObserver(this)
    audioManager.abandonAudioFocus()
    player.release()
  }

  override fun onPause(owner: LifecycleOwner) {
    // 页面不可见时暂停，并记录是由此处暂停的
    if (autoPause && player.isPlaying) {
      player.pause()
      isPause = true
    }
  }

  override fun onResume(owner: LifecycleOwner) {
    // A pause made by the user leaves isPause false, so playback stays paused on return.
    if (isPause) {
      isPause = false
      player.play()
    }
  }

}
