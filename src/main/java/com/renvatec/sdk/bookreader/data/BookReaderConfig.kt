package com.renvatec.sdk.bookreader.data

/**
 * 阅读页的播放设置
 */
class BookReaderConfig {
    /** 全屏播放视频时是否自动播放（点击书页视频时记下其播放器的 playWhenReady） */
    var autoPlayWhenFullScreen: Boolean = false
}
