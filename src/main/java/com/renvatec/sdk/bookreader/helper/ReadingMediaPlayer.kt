/*
 * Holds a sentence list and an index, and hands the selected sentence to BookVM.playTrack. The
 * wrapped NBPlayer is only used to add listeners and to stop playback. setMediaItems and
 * clearMediaItems reset the index to 0, seekTo moves it, and play passes on the sentence at that
 * index.
 */
package com.renvatec.sdk.bookreader.helper

import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.nb_tools.media.NBPlayer
import com.renvatec.sdk.nb_tools.media.core.PlayerListener

/**
 * 连读/复读的播放器：一句一个媒体项，按下标定位后播放该句音频。
 * 播放一句即把它设为 viewModel 的当前播放句：阅读器的点读播放器播放它，读完时（STATE_ENDED）阅读助手接着读下一句。
 */
class ReadingMediaPlayer(private val player: NBPlayer, private val viewModel: BookVM) {

    private var mediaItems: List<TrackInfo> = emptyList()
    private var currentIndex = 0

    /** 已装入句子列表 */
    val isMediaItemReady: Boolean
        get() = mediaItems.isNotEmpty()

    fun setMediaItems(tracks: List<TrackInfo>?) {
        // A null list is treated as empty, which makes isMediaItemReady false.
        mediaItems = tracks.orEmpty()
        currentIndex = 0
    }

    fun rangeIndex(index: Int): Boolean = index in mediaItems.indices

    fun seekTo(index: Int, positionMs: Long) {
        currentIndex = index
    }

    /** The track player loads each track itself when it is told to play it. */
    fun prepare() {
    }

    fun play() {
        // An index out of range makes play do nothing, because getOrNull returns null and the
        // function returns; seekTo does not check the range, so callers can check it first with
        // rangeIndex.
        viewModel.playTrack(mediaItems.getOrNull(currentIndex) ?: return, true)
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
