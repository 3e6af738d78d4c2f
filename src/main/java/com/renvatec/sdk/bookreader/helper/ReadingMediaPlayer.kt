package com.renvatec.sdk.bookreader.helper

import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.nb_tools.media.NBPlayer
import com.renvatec.sdk.nb_tools.media.core.PlayerListener

/**
 * 连读/复读的播放器：一句一个媒体项，按下标定位后播放该句音频。
 */
class ReadingMediaPlayer(private val player: NBPlayer) {

    private var mediaItems: List<TrackInfo> = emptyList()
    private var currentIndex = 0

    /** 已装入句子列表 */
    val isMediaItemReady: Boolean
        get() = mediaItems.isNotEmpty()

    fun setMediaItems(tracks: List<TrackInfo>?) {
        mediaItems = tracks.orEmpty()
        currentIndex = 0
    }

    fun rangeIndex(index: Int): Boolean = index in mediaItems.indices

    fun seekTo(index: Int, positionMs: Long) {
        currentIndex = index
    }

    fun prepare() {
        player.prepare()
    }

    fun play() {
        player.playAudio(mediaItems.getOrNull(currentIndex)?.track_url ?: return, true)
    }

    fun addPlayerListener(listener: PlayerListener) {
        player.addListener(listener)
    }

    fun release() {
        player.stop()
    }

    fun clearMediaItems() {
        mediaItems = emptyList()
        currentIndex = 0
    }
}
