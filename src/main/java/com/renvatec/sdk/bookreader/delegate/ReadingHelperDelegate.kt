/*
 * Keeps the continue-reading and repeat-reading helpers for a book reader activity and, as a
 * player listener, clears the view model's current play track once playback ends with no continue,
 * repeat or sentence loop active. initReadingHelper must run before either helper property is read
 * or any player state arrives, because all three fields are lateinit and reading them unset
 * throws.
 */
package com.renvatec.sdk.bookreader.delegate

import androidx.media3.common.Player
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.helper.ContinueReadingHelper
import com.renvatec.sdk.bookreader.helper.RepeatReadingHelper
import com.renvatec.sdk.bookreader.widget.reader.translation.SplittingSentenceView
import com.renvatec.sdk.data.isContinue
import com.renvatec.sdk.data.isRepeat
import com.renvatec.sdk.nb_tools.media.core.IMediaPlayer
import com.renvatec.sdk.nb_tools.media.core.PlayerListener
import com.renvatec.sdk.sdk_rj.R

/**
 * 描述 : 阅读辅助代理类
 */
internal class ReadingHelperDelegate : IReadingHelper, PlayerListener {
    private lateinit var activity: BookReaderActivity
    private lateinit var continueReadingHelperInstance: ContinueReadingHelper
    private lateinit var repeatReadingHelperInstance: RepeatReadingHelper
    /**
     * Both helpers are built from this same activity, and calling this again replaces them with
     * new instances.
     */
    override fun initReadingHelper(activity: BookReaderActivity) {
        this.activity = activity
        repeatReadingHelperInstance = RepeatReadingHelper(activity)
        continueReadingHelperInstance = ContinueReadingHelper(activity)
    }

    /**
     * 获取续读控制器
     */
    override val continueReadingHelper: ContinueReadingHelper
        get() = continueReadingHelperInstance

    /**
     * 获取跟读控制器
     */
    override val repeatReadingHelper: RepeatReadingHelper
        get() = repeatReadingHelperInstance


    override fun onPlayerStateChanged(playbackState: Int) {
        when (playbackState) {
            Player.STATE_ENDED -> {
                val trackMode = activity.viewModel.currentTrackMode
                val splittingSentenceView = activity.findViewById<SplittingSentenceView>(R.id.splitting_sentence_view)
                // The track is kept when continue or repeat mode is on, or when the splitting
                // sentence view exists and loops; a missing view counts as not looping.
                if (!trackMode.isContinue() && !trackMode.isRepeat() && (splittingSentenceView == null || !splittingSentenceView.isLoop)) {
                    activity.viewModel.currentPlayTrack = null
                }
            }
        }
    }
}
