/*
 * Holds asset-relative paths of sound effect files under the sounds folder as compile-time
 * constants, including a disabled variant of the click sound.
 */
package com.renvatec.sdk.bookreader.constant

object SoundConstants {

    //按钮点击、开关音效
    const val SOUND_1 = "sounds/1_按钮点击、开关音效.mp3"
    const val SOUND_1_DISABLE = "sounds/1_按钮点击、开关音效_禁用.mp3"

    const val SOUND_9 = "sounds/9_播放速度调整滑动音效.mp3"

    const val SOUND_FOLLOW_ENTER = "sounds/跟读框出现.mp3"

    const val SOUND_RECITE_ONE_FAIL = "sounds/单句背诵失败音效.mp3"

    const val SOUND_RECITE_ONE_SUCC = "sounds/背诵成功音效.mp3"
}
