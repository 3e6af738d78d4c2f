/*
 * Declares the player contract that the audio classes work against. DefaultAudioManager hands one
 * IMediaPlayer to DefaultAudioFocusChangeListener, which reads isPlaying, playbackState and volume
 * and calls play, pause and the volume setter as focus changes. Media arrives either unencrypted
 * through setMediaItem, or as one or more URIs with a book id and an encryption flag. Listeners
 * are kept in playerListeners.
 */
package com.renvatec.sdk.nb_tools.media.core

import android.net.Uri
import android.view.SurfaceView
import android.view.TextureView

import androidx.annotation.FloatRange
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.VideoSize

import java.util.concurrent.CopyOnWriteArraySet

/**
 * Volume is annotated to stay within 0 to 1, and playback speed above 0. playerListeners is a
 * CopyOnWriteArraySet, so the set keeps one entry per listener and tolerates additions or removals
 * while it is being iterated. clearCache may be called without a URL, which passes an empty
 * string.
 */
interface IMediaPlayer {

    /**
     * 是否正在加载
     */
    val isLoading: Boolean

    /**
     * 是否正在播放
     */
    val isPlaying: Boolean

    /**
     * 当前播放的地址
     */
    val currentPlayUrl: String?

    /**
     * 是否加密
     */
    val isEncrypt: Boolean

    /**
     * 是否显示播放按钮
     */
    fun shouldShowPlayButton(): Boolean

    /**
     * 获取总的播放时长
     */
    val duration: Long

    /**
     * 音频架构的session
     */
    val audioSessionId: Int

    /**
     * 播放的状态监听
     */
    val playerListeners: CopyOnWriteArraySet<PlayerListener>

    /**
     * 获取视频的大小
     */
    val videoSize: VideoSize

    /**
     * 添加播放监听器
     */
    fun addListener(listener: PlayerListener)

    /**
     * 移除播放监听器
     */
    fun removeListener(listener: PlayerListener)

    /**
     * 播放行为 -- 播放
     */
    fun play()

    /**
     * 播放行为 -- 处理播放/暂停按钮操作
     */
    fun handlePlayPauseButtonAction()

    /**
     * 播放行为 -- 暂停处理
     */
    fun pause()

    /**
     * 播放行为 -- 停止播放
     */
    fun stop()

    /**
     * 播放行为 -- 静音
     */
    fun mute()

    /**
     * 播放行为 -- 播放或暂停
     */
    fun playOrPause()

    /**
     * 准备播放
     */
    fun prepare()

    /**
     * 播放速度
     */
    @setparam:FloatRange(from = 0.0, fromInclusive = false)
    var playbackSpeed: Float

    /**
     * 音量
     */
    @get:FloatRange(from = 0.0, to = 1.0)
    @setparam:FloatRange(from = 0.0, to = 1.0)
    var volume: Float

    /**
     * 重复播放状态
     */
    var repeatMode: Int

    /**
     * 是否在准备好后立即播放
     */
    var playWhenReady: Boolean

    /**
     * 当前播放的位置，毫秒
     */
    val currentPosition: Long

    /**
     * 当前缓存的位置
     */
    val bufferedPosition: Long

    /**
     * 当前播放的状态
     */
    val playbackState: Int

    /**
     * 跳转到指定位置 毫秒
     */
    fun seekTo(positionMs: Long)

    /**
     * 释放播放器
     */
    fun release()

    /**
     * 设置SurfaceView
     */
    fun setVideoSurfaceView(surfaceView: SurfaceView)

    /**
     * 清除SurfaceView
     */
    fun clearVideoSurfaceView(surfaceView: SurfaceView)

    /**
     * 设置TextureView
     */
    fun setVideoTextureView(textureView: TextureView)

    /**
     * 清除TextureView
     */
    fun clearVideoTextureView(textureView: TextureView)

    /**
     * 设置音频的uri
     */
    fun setUri(bookId: String, uri: Uri, isEncrypt: Boolean)

    /**
     * 设置未加密的媒体
     */
    fun setMediaItem(mediaItem: MediaItem)

    /**
     * 添加 media3 播放器监听
     */
    fun addListener(listener: Player.Listener)

    /**
     * 设置音频的uri列表
     */
    fun setUriList(bookId: String, uris: Array<Uri>, isEncrypted: Boolean)

    /**
     * 启用解码器备用机制
     */
    fun setEnableDecoderFallback()

    /**
     * 清除缓存
     */
    fun clearCache(url: String = "")
}
