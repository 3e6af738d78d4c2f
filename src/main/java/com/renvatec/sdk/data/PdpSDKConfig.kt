/*
 * Holds the SDK settings, usually made through Builder. isEnableAnimation inverts the private
 * disableAnimation flag, and animationDuration follows from it: 300 ms when enabled and 0 when
 * disabled.
 */
package com.renvatec.sdk.data

import android.view.ViewGroup
import com.renvatec.sdk.callback.PdpSDKCallback

data class PdpSDKConfig(
  val appKey: String,
  val isDebug: Boolean,
  private val disableAnimation: Boolean,
  val sdkCallback: PdpSDKCallback?
) {

  // 书页视图：轨道点击动画画在其上（阅读页打开时设置）
  var pageView: ViewGroup? = null

  // 动画时长（单位：毫秒）
  val animationDuration: Long
    get() = if (isEnableAnimation) 300L else 0L

  // 动画是否可用
  val isEnableAnimation: Boolean get() = !disableAnimation

  fun getUserId(): String = _userId

  fun setUserId(userId: String?) {
    // A null userId is stored as an empty string.
    _userId = userId ?: ""
  }

  /**
   * Being declared in the class body, this field is outside equals and hashCode. Calling getUserId
   * on a config made by the constructor directly throws until setUserId runs.
   */
  lateinit var _userId: String

  class Builder(private var appKey: String) {
    private var isDebug: Boolean = false
    private var disableAnimation: Boolean = false
    private var sdkCallback: PdpSDKCallback? = null
    private var userId: String? = null

    fun isDebug(isDebug: Boolean) = apply { this.isDebug = isDebug }
    fun disableAnimation(disable: Boolean) = apply { this.disableAnimation = disable }
    fun sdkCallback(sdkCallback: PdpSDKCallback) = apply { this.sdkCallback = sdkCallback }
    fun userId(userId: String?) = apply { this.userId = userId }
    fun build() =
      PdpSDKConfig(appKey, isDebug, disableAnimation, sdkCallback).apply {
        // This assignment means a Builder-made config always has _userId set, "" when none was
        // given.
        _userId = userId ?: ""
      }
  }
}
