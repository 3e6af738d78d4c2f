/*
 * Buttons carrying Chinese labels. Six actions pair with EXIT_ entries, while FEEDBACK and
 * EXTENSION_BUTTON stand alone.
 */
package com.renvatec.sdk.data

enum class PdpSDKButton(val value: String) {
  REPEAT("复读"),
  EXIT_REPEAT("退出复读"),
  CONTINUE("连读"),
  EXIT_CONTINUE("退出连读"),
  FOLLOW("跟读"),
  EXIT_FOLLOW("退出跟读"),
  RECITE("背诵"),
  EXIT_RECITE("退出背诵"),
  CATALOG("目录"),
  EXIT_CATALOG("关闭目录"),
  SETTING("设置"),
  EXIT_SETTING("关闭设置"),
  FEEDBACK("反馈内容问题"),
  EXTENSION_BUTTON("扩展按钮"),
}
