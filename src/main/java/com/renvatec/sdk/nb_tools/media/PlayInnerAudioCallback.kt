/*
 * Handles the audio-focus result for NBPlayer. On success it parses the paths into URIs, sets
 * playWhenReady, loads them under the player's bookId, seeks when a start is given, and swaps in a
 * new AudioListener bound to stopMs. On failure it only logs.
 */
package com.renvatec.sdk.nb_tools.media

import android.net.Uri
import android.util.Log
import com.renvatec.sdk.nb_tools.media.audio.AudioListener

internal class PlayInnerAudioCallback(
    private val path: List<String>,
    private val player: NBPlayer,
    private val autoPlay: Boolean,
    private val isEncrypted: Boolean,
    private val startMs: Long,
    private val stopMs: Long,
) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        // 音频焦点 回调成功/失败
        if (result) {
            // 构造音频资源播放
            val newUrls = path.map { Uri.parse(it) }.toTypedArray()

            // Set before loading, so autoPlay decides whether the new list starts playing.
            player.playWhenReady = autoPlay

            // 加载资源到内部
            player.setUriList(player.bookId!!, newUrls, isEncrypted)

            // C.TIME_UNSET is negative, so only an explicit positive start causes a seek.
            if (startMs > 0) {
                player.seekTo(startMs) // 跳到开始时间
            }

            // 替换旧的停止时间监听
            player.audioListener?.let {
                // Removing the previous listener stops an older stopMs from acting on the new
                // media.
                player.removeListener(it)
            }
            player.audioListener = AudioListener(
                player.audioManager,
                stopMs,
                player,
            ).also {
                player.addListener(it)
            }
        } else {
            Log.d("NBPlayer", "requestAudioFocus failed")
        }
    }

}
