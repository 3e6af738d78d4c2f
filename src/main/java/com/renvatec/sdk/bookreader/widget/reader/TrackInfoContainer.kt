/*
 * Shows a page's reading tracks as tappable views for follow-reading and recitation, driven by
 * flows from the view model. flowStatusCollect starts collectors in the activity's lifecycle
 * scope. When the mode changes, the container is cleared and, on the current page only, follow or
 * recite views are added one at a time with a sound for each track. addTrackJob groups that
 * staggered adding so that mode changes, clicks and recite states can cancel it, and playTrackInfo
 * waits for it to end before clicking a track. Recite states take each recite view through
 * selection, recitation, evaluation and finish, while component updates and score clicks show or
 * hide tracks, shadows and score tags.
 */
package com.renvatec.sdk.bookreader.widget.reader

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.view.children
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.Player
import com.renvatec.sdk.bookreader.activity.printerType
import com.renvatec.sdk.bookreader.constant.ReciteState
import com.renvatec.sdk.bookreader.data.BaseElementInfo
import com.renvatec.sdk.bookreader.data.ComponentType
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.delegate.track.FollowTrackClickDelegate
import com.renvatec.sdk.bookreader.delegate.track.IFollowTrackClick
import com.renvatec.sdk.bookreader.delegate.track.IReciteTrackTips
import com.renvatec.sdk.bookreader.delegate.track.IRepeatReadingTrackClick
import com.renvatec.sdk.bookreader.delegate.track.ITrackFollowAndReciteTag
import com.renvatec.sdk.bookreader.delegate.track.ReciteTrackTipsDelegate
import com.renvatec.sdk.bookreader.delegate.track.RepeatReadingTrackClickDelegate
import com.renvatec.sdk.bookreader.delegate.track.TrackFollowAndReciteTagDelegate
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.data.isFollow
import com.renvatec.sdk.data.isRecite
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.animation.AnimationHelper
import com.renvatec.sdk.nb_tools.log.NBLog
import com.renvatec.sdk.nb_tools.media.core.IMediaPlayer
import com.renvatec.sdk.nb_tools.media.core.PlayerListener
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.math.max

/**
 * Follow-track clicks, repeat-reading clicks, recite tips and tags are handled by delegate
 * objects, and init hands each of them this container.
 */
class TrackInfoContainer @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet
) : BaseElementContainer<TrackInfo>(context, attributeSet),
    IFollowTrackClick by FollowTrackClickDelegate(),
    IRepeatReadingTrackClick by RepeatReadingTrackClickDelegate(),
    IReciteTrackTips by ReciteTrackTipsDelegate(),
    ITrackFollowAndReciteTag by TrackFollowAndReciteTagDelegate() {

    private var trackView: TrackElementView? = null
    private val playerListener: PlayerListener
    /**
     * Holds the latest recite state seen on the current page. The trackMode collector resets it to
     * null on every mode change.
     */
    var reciteState: ReciteState? = null
    /**
     * Parent job of the coroutine that adds track views one at a time. It is cancelled by mode
     * changes, follow-track clicks and the SelectAll and Recitation states, and playTrackInfo
     * polls it before clicking a track.
     */
    var addTrackJob: CompletableJob? = null

    init {
        // Lets child track views draw outside this container's bounds.
        clipChildren = false
        initRepeatReadingTrackClick(this)

        initTag(this)

        setFollowContainer(this)

        playerListener = object : PlayerListener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
            }

            override fun onEvents(player: IMediaPlayer, events: Player.Events) {
            }

            override fun onPlayerError(error: Exception) {
            }

            override fun onPlayerSpeedChanged(speed: Float) {
            }

            override fun onPlayerStateChanged(state: Int) {
            }

            override fun onProgressUpdate(position: Long) {
            }

            override fun onVolumeChanged(volume: Float) {
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The listener is registered only while attached, and onDetachedFromWindow removes it
        // before calling super.
        activity.player.addListener(playerListener)
    }

    override fun onDetachedFromWindow() {
        activity.player.removeListener(playerListener)
        super.onDetachedFromWindow()
    }

    override fun flowStatusCollect() {
        // Each collector runs in the activity's lifecycleScope, so it lives as long as the
        // activity's lifecycle, not as long as this view stays attached.
        activity.lifecycleScope.launch {
            viewModel.trackMode.collect {
                // This runs on every page, not only the current one, so every page clears its
                // tracks when leaving follow or recite mode.
                if (viewModel.lastTrackMode == TrackMode.FOLLOW_READING || viewModel.lastTrackMode == TrackMode.RECITE) {
                    removeAllViews()
                }
                // The old mode's recite state and any unfinished adding are dropped before
                // checking whether this page takes part.
                reciteState = null
                addTrackJob?.cancel()
                if (!isCurrentPage()) {
                    return@collect
                }
                // Only the current page fills itself with tracks. Any other mode adds nothing
                // here.
                if (it.isFollow()) {
                    enterFollowMode()
                } else if (it.isRecite()) {
                    enterReciteMode()
                }
            }
        }

        activity.lifecycleScope.launch {
            viewModel.currentTrack.collect {
                playTrackInfo(it)
            }
        }

        activity.lifecycleScope.launch {
            viewModel.selectedTrack.collect {
                updateTrackFlagState()
            }
        }

        activity.lifecycleScope.launch {
            viewModel.componentUpdate.collect {
                // The second value is the flag that the when-branches below read as isExit.
                val component = it.first
                val isExit = it.second
                if (!isCurrentPage()) {
                    return@collect
                }
                when (component.componentType) {
                    // Tracks and score tags come back when follow evaluation closes and when the
                    // result component opens (isExit is true for an added component). The opposite
                    // transitions are ignored.
                    ComponentType.EVALUATION_FOLLOW -> {
                        if (isExit) {
                            return@collect
                        }
                        showAllFollowTrack()
                        showScoreTag()
                    }
                    ComponentType.EVALUATION_RESULT -> {
                        if (!isExit) {
                            return@collect
                        }
                        showAllFollowTrack()
                        showScoreTag()
                    }
                    ComponentType.EVALUATION_SCORES -> {
                        // The same flag is passed to both kinds of track view, so shadows are set
                        // across all tracks at once.
                        children.forEach {
                            if (it is TrackFollowElementView) {
                                it.showTrackShadow(isExit)
                            } else if (it is TrackReciteElementView) {
                                it.showTrackShadow(isExit)
                            }
                        }
                    }
                    else -> {}
                }
            }
        }

        activity.lifecycleScope.launch {
            viewModel.followTrackClickFlow.collect {
                // A non-null follow click stops the staggered adding, so tracks not yet added for
                // this page stay missing, and score tags are hidden.
                if (it != null) {
                    addTrackJob?.cancel()
                    hideScoreTag()
                }
            }
        }

        activity.lifecycleScope.launch {
            viewModel.scoreTrackClickFlow.collect {
                if (it != null && it.hasLongSentenceSplit()) {
                    hideScoreTag()
                }
            }
        }

        activity.lifecycleScope.launch {
            // This is a second, separate collector on the same flow. It forwards every value,
            // including null, to updateScoreTag.
            viewModel.scoreTrackClickFlow.collect {
                updateScoreTag(it)
            }
        }

        activity.lifecycleScope.launch {
            viewModel.reciteTrackState.collect { state ->
                if (!isCurrentPage()) {
                    return@collect
                }
                // The state is stored before it is handled, so reciteState always matches the
                // branch being run.
                reciteState = state
                when (state) {
                    is ReciteState.SelectAll -> {
                        addTrackJob?.cancel()
                        children.forEach { view ->
                            if (view is TrackReciteElementView) {
                                // The same isSelect value is applied to every recite view.
                                view.checkTrack(state.isSelect)
                            }
                        }
                    }
                    is ReciteState.Recitation -> {
                        addTrackJob?.cancel()
                        NBLog.d(context.printerType(), TAG, "\u5f00\u59cb\u80cc\u8bf5\uff1a${state.data}")
                        children.forEach { view ->
                            val reciteView = view as? TrackReciteElementView ?: return@forEach
                            val elementInfo = reciteView.elementInfo ?: return@forEach
                            // only the tracks chosen for this recitation stay visible
                            val isSelected = state.data.any { id -> id == elementInfo.track_id }
                            reciteView.visibility = if (isSelected) View.VISIBLE else View.GONE
                            // Tracks cannot be tapped while recitation runs. The Finish state sets
                            // isClickable back to true.
                            reciteView.isClickable = false
                            if (isSelected) {
                                // startRecite gets the track's position in the chosen list. For
                                // example, with data [a, b, c], track b gets 1. If an id appears
                                // twice, indexOf gives its first position.
                                reciteView.startRecite(state.data.indexOf(elementInfo.track_id), elementInfo)
                            }
                        }
                        hideScoreTag()
                    }
                    is ReciteState.Reciting -> {
                        children.forEach { view ->
                            if (view is TrackReciteElementView) {
                                val elementInfo = view.elementInfo
                                // Only the view whose track id equals the one currently being
                                // recited changes.
                                if (elementInfo == null || elementInfo.track_id != state.data) {
                                    return@forEach
                                }
                                view.recitingTrack()
                            }
                        }
                    }
                    is ReciteState.ReciteTips -> {
                        val hasTrack = children.any { view ->
                            view is TrackReciteElementView && view.elementInfo?.track_id == state.data?.track_id
                        }
                        val tipsTrack = state.data
                        // Tips are shown only when this page holds a recite view for the tipped
                        // track. Otherwise any tips are hidden.
                        if (tipsTrack != null && hasTrack) {
                            showReciteTips(tipsTrack)
                        } else {
                            hideReciteTips()
                        }
                    }
                    is ReciteState.Evaluated -> {
                        children.forEach { view ->
                            if (view is TrackReciteElementView && view.elementInfo?.track_id == state.track?.track_id) {
                                view.recitedTrack()
                            }
                        }
                        updateScoreTag(state.track)
                        hideReciteSuccessLottie()
                    }
                    is ReciteState.EvaluatedAnimation -> {
                        val success = state.success
                        // Only the first matching view shakes. The success animation is added on
                        // top of the shake only when evaluation succeeded.
                        children.firstOrNull { view ->
                            view is TrackReciteElementView && view.elementInfo?.track_id == state.data
                        }?.let { view ->
                            if (view is TrackReciteElementView && view.elementInfo != null) {
                                view.shakeSelf()
                                if (success) {
                                    showReciteSuccessLottie(view.elementInfo!!)
                                }
                            }
                        }
                    }
                    ReciteState.Finish -> {
                        children.forEach { view ->
                            if (view is TrackReciteElementView) {
                                // Restores the views hidden during recitation and fades them back
                                // in using the configured animation duration.
                                view.visibility = View.VISIBLE
                                view.reciteFinish()
                                view.isClickable = true
                                AnimationHelper.alphaIn(view, PdpSDKManager.config.animationDuration)
                            }
                        }
                        showScoreTag()
                        hideReciteSuccessLottie()
                        // Called after the loop, so the select layer ends up above the restored
                        // track views.
                        bringSelectLayerToFront()
                    }
                    else -> {}
                }
            }
        }
    }

    private fun getAddViewInterval(count: Int): Long {
        // 根据赛道数量自适应调整间隔，上限为 60ms
        return (1500L / max(count, 1)).coerceAtMost(60L)
    }

    private fun getPlayAddTrackSoundJob(list: List<TrackInfo>): Job {
        // Plays one sound per track, 100 ms apart. With 10 tracks the sounds would span about a
        // second, but adding takes about 600 ms, and the completion handler cancels this job at
        // that point, so sounds not yet started are skipped.
        return activity.lifecycleScope.launch {
            list.forEach {
                activity.playBookSound("sounds/\u8ddf\u8bfb\u6846\u51fa\u73b0.mp3")
                delay(100)
            }
        }
    }

    private fun enterFollowMode() {
        removeAllViews()
        // the page's sentences that can be read after (split into parts)
        val trackList = bookPage?.getCurrentPageFollowTrackList() ?: emptyList()
        // The sound job starts before the old addTrackJob is cancelled. Cancelling the old job
        // only cancels the sound job tied to it.
        val playAddTrackSoundJob = getPlayAddTrackSoundJob(trackList)
        addTrackJob?.cancel()
        // invokeOnCompletion fires both when adding finishes and when it is cancelled, and in
        // either case it stops the sound coroutine.
        addTrackJob = SupervisorJob().apply {
            invokeOnCompletion {
                playAddTrackSoundJob.cancel()
            }
        }
        // addTrackJob was just assigned; the elvis only satisfies the nullable type of the mutable
        // property.
        activity.lifecycleScope.launch(addTrackJob ?: EmptyCoroutineContext) {
            val delayTime = getAddViewInterval(trackList.size)
            trackList.forEach {
                TrackFollowElementView(context).addElementToPage(this@TrackInfoContainer, it)
                delay(delayTime)
            }
            // complete() lets the job finish once this block returns. Its completion handler then
            // cancels the sound job.
            addTrackJob?.complete()
        }
    }

    private fun enterReciteMode() {
        removeAllViews()
        // the page's sentences that can be recited
        val trackList = bookPage?.getCurrentPageReciteTrackList() ?: emptyList()
        val playAddTrackSoundsJob = getPlayAddTrackSoundJob(trackList)
        addTrackJob?.cancel()
        addTrackJob = SupervisorJob().apply {
            invokeOnCompletion {
                playAddTrackSoundsJob.cancel()
            }
        }
        activity.lifecycleScope.launch(addTrackJob ?: EmptyCoroutineContext) {
            val delayTime = getAddViewInterval(trackList.size)
            trackList.forEach {
                TrackReciteElementView(context).addElementToPage(this@TrackInfoContainer, it)
                delay(delayTime)
            }
            addTrackJob?.complete()
            // If adding is cancelled, delay throws first and this line is never reached, so recite
            // tips are set up only after every view exists.
            initReciteTips(this@TrackInfoContainer)
        }
    }

    internal fun playTrackInfo(info: TrackInfo?) {
        if (info == null) {
            return
        }
        // tracks are still being added, try again shortly
        if (addTrackJob?.isActive == true) {
            activity.lifecycleScope.launch {
                delay(200)
                playTrackInfo(info)
            }
            return
        }
        // Recite views hidden during recitation are not matched, so only tracks chosen for
        // recitation can be played.
        val itemView = children.firstOrNull {
            (it is TrackFollowElementView && it.elementInfo?.track_id == info.track_id)
                    || (it is TrackReciteElementView && it.elementInfo?.track_id == info.track_id
                    && it.visibility == View.VISIBLE)
        }

        // Simulates a tap on the matching view. If no view matches, nothing happens.
        itemView?.performClick()
    }

    private fun removeTrackElementView() {
        if (addTrackJob?.isActive == true) {
            addTrackJob?.cancel()
        }
        removeAllViews()
    }

    override fun initContainerData() {}

    override fun getElementInfoList(): List<TrackInfo> {
        // Returns the page's track_info, or an empty list when there is no page or no tracks.
        return bookPage?.track_info ?: emptyList()
    }

    override fun onEmptyClick(): Boolean {
        return true
    }

    override fun onElementClick(info: BaseElementInfo?): Boolean {
        //同步取消倒计时
        viewModel.resetAllCountDown()
        // 同步修改赛道状态
        viewModel.updateTrackFlagState(info)
        // 更新当前赛道
        viewModel.currentTrack.value = info as? TrackInfo
        // Always returns true after the view-model updates.
        return true
    }

    /** 最后加入（最上层）的轨道视图 */
    fun findLastView(): TrackElementView? = children.lastOrNull { it is TrackElementView } as? TrackElementView

    override fun removeAllViews() {
        super.removeAllViews()
    }
}
