/*
 * Places animated start and end repeat flags over a track inside a TrackInfoContainer.
 * initRepeatReadingTrackClick stores the container and looks up BookVM from the container's
 * context, so it has to run before any flag method touches the lateinit container. A flag is shown
 * only when the view model's needShowFlagInfo matches the track and side. Adding waits on
 * viewModelScope until the track's page resources report loaded, then swaps in a new ImageView.
 * Each flag carries a RepeatFlagTag, and removal reads that tag to find the flag for a given side.
 */
package com.renvatec.sdk.bookreader.delegate.track

import android.view.ViewGroup
import android.widget.ImageView

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope

import com.renvatec.sdk.bookreader.data.RepeatFlagTag
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.bookreader.widget.reader.TrackInfoContainer
import com.renvatec.sdk.nb_tools.glide.loadGif
import com.renvatec.sdk.nb_tools.tabletDp2px
import com.renvatec.sdk.sdk_rj.R

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RepeatReadingTrackClickDelegate : IRepeatReadingTrackClick {
    private lateinit var container: TrackInfoContainer
    /**
     * Stays null when the container's context is not a ViewModelStoreOwner; addFlagView then
     * launches nothing, and addOrRemoveFlag always removes because the start comparison against
     * null fails.
     */
    private var viewModel: BookVM? = null


    override fun initRepeatReadingTrackClick(container: TrackInfoContainer) {
        this.container = container
        // ViewModelProvider returns the BookVM already held by that owner, so this shares state
        // with other users of the same owner.
        viewModel = (container.context as? ViewModelStoreOwner)?.let {
            ViewModelProvider(it)[BookVM::class.java]
        }
    }

    override fun updateTrackFlagState() {
    }

    private fun addOrRemoveFlag(trackInfo: TrackInfo, start: Boolean) {
        // Both fields must match. For example, if needShowFlagInfo holds track 5 with start =
        // true, the start flag for track 5 is shown and the end flag for track 5 is removed.
        val needShow = viewModel?.needShowFlagInfo?.value?.track_id == trackInfo.track_id
                && viewModel?.needShowFlagInfo?.value?.start == start
        if (needShow) {
            addFlagView(trackInfo, start)
        } else {
            removeFlagView(start)
        }
    }

    private fun addFlagView(trackInfo: TrackInfo, start: Boolean) {
        // Runs on the view model's scope, so the polling and the add are cancelled when the view
        // model is cleared.
        viewModel?.viewModelScope?.launch {
            //等待页面资源加载完成后再添加标记
            while (true) {
                // A null bookPage counts as not loaded, so polling continues every 200 ms until
                // the resources are ready.
                if (trackInfo.bookPage?.resourceLoadComplete() == true) {
                    break
                }
                delay(200)
            }
            // Nothing suspends between this removal and the addView below, so a repeated add
            // replaces the flag for that side instead of stacking a second one.
            removeFlagView(start)
            val flagSize = container.context.tabletDp2px(22f).toInt()
            val flagLeftGap = container.context.tabletDp2px(6f)
            ImageView(container.context)
                .apply {
                    setTag(
                        R.id.tag_element_rect,
                        RepeatFlagTag(
                            trackInfo.getShowRect()
                                .apply {
                                    // Worked example: if 22 dp is 44 px and 6 dp is 12 px, a show
                                    // rect with left 100 and top 300 becomes 112..156 horizontally
                                    // and 256..300 vertically. The flag sits right on top of the
                                    // track, shifted right by the gap.
                                    left += flagLeftGap
                                    top -= flagSize
                                    right = left + flagSize
                                    bottom = top + flagSize
                                },
                            start = start
                        )
                    )
                    val resId = if (start) {
                        R.drawable.pdp_repeat_start_gif
                    } else {
                        R.drawable.pdp_repeat_end_gif
                    }
                    loadGif(resId)
                }.also {
                    // Index 0 puts the flag first in child order, so it draws beneath the
                    // container's other children.
                    container.addView(it, 0, ViewGroup.LayoutParams(flagSize, flagSize))
                }
        }
    }

    private fun removeFlagView(start: Boolean) {
        // Scans from the topmost child down, removes only the first view whose tag has the same
        // side, and then returns.
        for (i in container.childCount - 1 downTo 0) {
            container.getChildAt(i)?.let { childView ->
                val repeatFlagTag = childView.getTag(R.id.tag_element_rect) as? RepeatFlagTag
                if (repeatFlagTag != null && start == repeatFlagTag.start) {
                    container.removeView(childView)
                    return
                }
            }
        }
    }

}
