package com.renvatec.sdk.nb_tools.media.core

import android.annotation.SuppressLint
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.fort.andJni.JniLib1739339886
import com.renvatec.sdk.nb_tools.media.audio.IAudioManager

@SuppressLint("UnsafeOptInUsageError")
class PlayerLifecycleObserver(
  private val player: IMediaPlayer,
  private val audioManager: IAudioManager
) : DefaultLifecycleObserver {

  /**
   * Property initialisers run before the init block below, so these defaults can be overwritten
   * there.
   */
  var autoPause = true

  private var isPause = false

  // Fields are initialised by the native constructor.
  init {
    JniLib1739339886.cV(this, player, audioManager, 3056)
  }

  override fun onDestroy(owner: LifecycleOwner) {
    JniLib1739339886.cV(this, owner, 3053)
  }

  override fun onPause(owner: LifecycleOwner) {
    JniLib1739339886.cV(this, owner, 3054)
  }

  override fun onResume(owner: LifecycleOwner) {
    JniLib1739339886.cV(this, owner, 3055)
  }

}
