/*
 * Renders one row per sentence-splitting item into a container and keeps the rows in step with
 * audio playback. The constructor inflates each row once, stores its binding in the row's tag and
 * fills it through setItemInfo. Later refreshes find rows by child index and read that tag back,
 * so the child order must match dataList. startAnimator maps a playback position to the item whose
 * audio range contains it, after an optional wait on the main scope, and updateSelected then
 * rewrites the selection and completion flags and redraws every row. currentSelected and
 * postponeJob are shared between row clicks and these playback calls.
 */
package com.renvatec.sdk.bookreader.widget.reader.translation

import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.core.view.isVisible
import com.renvatec.sdk.bookreader.data.Evaluation
import com.renvatec.sdk.bookreader.data.SentenceSplittingModel
import com.renvatec.sdk.bookreader.helper.setItemBg
import com.renvatec.sdk.bookreader.helper.setTitleIndex
import com.renvatec.sdk.nb_tools.HtmlLabel2Text
import com.renvatec.sdk.nb_tools.addTypefaceWithEvaluationType
import com.renvatec.sdk.nb_tools.NBViewKt.limitFastClick
import com.renvatec.sdk.reader.databinding.PdpItemSentenceSplittingBinding
import com.renvatec.sdk.sdk_rj.R
import com.renvatec.sdk.widgets.GradientTextView
import com.valletix.sdk.evaluate.EvaluationUtil
import com.valletix.sdk.evaluate.extension.removeLineSeparator
import com.valletix.sdk.evaluate.extension.replaceSquareBrackets
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplittingListHelper(
    internal val sentenceView: SplittingSentenceView,
    internal val container: ViewGroup,
    internal val dataList: List<SentenceSplittingModel>,
    private val isEnglish: Boolean,
    private val itemClickListener: (SentenceSplittingModel) -> Unit
) {

    /**
     * Index of the row that shows the play icon; it starts at 0, so the first row shows the icon
     * when the list is built.
     */
    private var currentSelected = 0

    /**
     * Pending coroutine from startAnimator; a row click or a new startAnimator call cancels it, so
     * only the latest selection wins.
     */
    private var postponeJob: Job? = null

    init {
        container.removeAllViews()
        dataList.forEachIndexed { index, data ->
            PdpItemSentenceSplittingBinding.inflate(LayoutInflater.from(sentenceView.context))
                .apply {
                    val layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    setItemInfo(this, index, data)
                    // The binding is kept on the root so updateSelected and startAnimator can cast
                    // the tag back without inflating again.
                    root.tag = this
                    container.addView(root, layoutParams)
                }
        }
    }

    private fun setItemInfo(
        binding: PdpItemSentenceSplittingBinding,
        index: Int,
        data: SentenceSplittingModel
    ) {
        binding.root.limitFastClick {
            // Cancelling first stops a delayed startAnimator from overriding the row the user just
            // picked.
            postponeJob?.cancel()
            currentSelected = index
            itemClickListener(data)
        }
        val evaluation = data.evaluation

        binding.bgView.setItemBg(data.isSelected, 1f)
        binding.tvTitle.setTitleIndex(index, dataList.size, "#1F2B42", "#B5B7BC")
        binding.tvOriginal.changeStatus(data.isCompletion)

        val text = evaluation.text.orEmpty()
            .removeLineSeparator()
            .replaceSquareBrackets()
        val textSpannable = HtmlLabel2Text.applyStyles(text)
        binding.tvOriginal.addTypefaceWithEvaluationType(
            EvaluationUtil.getEvaluationTextTypeBySubject(isEnglish)
        )
        binding.tvOriginal.text = textSpannable

        // Only English evaluations with a non-empty trans show tvTranslation; tvTranslationEn
        // visibility is left unchanged here.
        binding.tvTranslation.visibility = if (isShowTranslation(evaluation)) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // Both lines resolve the same view, so the completion styling and the text land on one
        // translation view.
        getTranslationText(binding, evaluation)?.changeStatus(data.isCompletion)
        getTranslationText(binding, evaluation)?.text =
            evaluation.trans.removeLineSeparator()

        binding.imgPlay.isVisible = index == currentSelected
        // The icon animates only on the current row while the view reports playback; every other
        // row is reset to its static state.
        if (index == currentSelected && sentenceView.isPlaying()) {
            (binding.imgPlay.drawable as? AnimationDrawable)?.start()
        } else {
            stopAnimation(binding.imgPlay)
        }
    }

    private fun getTranslationText(
        binding: PdpItemSentenceSplittingBinding,
        data: Evaluation
    ): GradientTextView? {
        // English evaluations use tvTranslation and all others use tvTranslationEn, so status and
        // progress updates target the view matching the language.
        return when {
            EvaluationUtil.isEnglish(data) -> {
                binding.tvTranslation
            }
            else -> binding.tvTranslationEn
        }
    }

    private fun isShowTranslation(data: Evaluation): Boolean {
        return when {
            EvaluationUtil.isEnglish(data) -> !data.trans.isNullOrEmpty()
            else -> false
        }
    }

    /**
     * 停止动画
     */
    private fun stopAnimation(imgPlay: ImageView) {
        val rep = imgPlay.drawable as? AnimationDrawable
        rep?.stop()
        // Reloading the resource after stop replaces the drawable, so the next cast finds a fresh
        // animation rather than a paused frame.
        imgPlay.setImageResource(R.drawable.pdp_repeat_play_icon_frame_anim)
    }

    fun getCurrentIndex(): Int = currentSelected

    fun getCurrentTrack(): SentenceSplittingModel? {
        return dataList.getOrNull(currentSelected)
    }

    /**
     * 开始拆句录音动画
     */
    fun startAnimator(position: Long) {
        postponeJob?.cancel()
        // Falls back to the given position when there is no current track, which makes the wait
        // branch below skip.
        val startPosition = getCurrentTrack()?.evaluation?.audio_start?.toLong() ?: position
        val speed = sentenceView.speed
        postponeJob = MainScope().launch {
            var currentPosition = position
            // While playback sits before the current item's start, the selected row animates and
            // the coroutine waits the remaining time scaled by speed; for example, position 1000,
            // start 3000 and speed 2 wait 1000 before position becomes 3000.
            if (sentenceView.isPlaying() && position < startPosition) {
                val index = dataList.indexOfFirst { it.isSelected }
                if (index in 0 until container.childCount) {
                    val childView = container.getChildAt(index)
                    val binding = childView.tag as PdpItemSentenceSplittingBinding
                    (binding.imgPlay.drawable as? AnimationDrawable)?.start()
                }
                // 等待播放进度到达起始位置
                var durationValue = ((startPosition - position) / speed).toLong()
                delay(durationValue)
                currentPosition = startPosition
            }
            // updateSelected runs before startDuration is reset to 0, so the rows read the offset
            // set by getCurrentItemIndex for this refresh.
            val currentIndex = getCurrentItemIndex(currentPosition)
            if (currentIndex != null) {
                updateSelected(currentIndex)
                dataList[currentIndex].startDuration = 0
            }
        }
    }

    fun stopAnimator() {
        postponeJob?.cancel()
    }

    /**
     * Requires a valid index and one child per model, because children are indexed straight into
     * dataList and their tags are cast to the binding.
     */
    internal fun updateSelected(index: Int) {
        currentSelected = index
        // Items before the new index are marked completed and all are deselected, so exactly one
        // model ends up selected.
        dataList.forEachIndexed { position, model ->
            model.isCompletion = position < index
            dataList[position].isSelected = false
        }
        dataList[index].isSelected = true
        // Scrolls using the row's top within the container, so the selected row's offset is passed
        // to the sentence view.
        sentenceView.scrollToPosition(container.getChildAt(index).top)
        container.children.forEachIndexed { position, childView ->
            val data = dataList[position]
            val binding = childView.tag as PdpItemSentenceSplittingBinding
            updateItemInfo(binding, data, position, index)
        }
    }

    private fun updateItemInfo(
        binding: PdpItemSentenceSplittingBinding,
        data: SentenceSplittingModel,
        position: Int,
        index: Int
    ) {
        // 更新点击状态
        binding.bgView.setItemBg(data.isSelected, 0f)
        binding.tvTitle.setTitleIndex(position, dataList.size, "#1F2B42", "#B5B7BC")
        binding.tvOriginal.changeStatus(data.isCompletion)
        getTranslationText(binding, data.evaluation)?.changeStatus(data.isCompletion)

        // 更新动画状态
        setCurrentProgress(binding, data)
        itemAnimator(binding)

        binding.imgPlay.visibility = if (position == index) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun itemAnimator(binding: PdpItemSentenceSplittingBinding) {
        if (binding.imgPlay.visibility == View.VISIBLE) {
            if (sentenceView.isPlaying()) {
                (binding.imgPlay.drawable as? AnimationDrawable)?.start()
            } else {
                stopAnimation(binding.imgPlay)
            }
        }
    }

    private fun setCurrentProgress(
        binding: PdpItemSentenceSplittingBinding,
        data: SentenceSplittingModel
    ) {
        // Progress is the offset into the item divided by its audio length; an item spanning 2000
        // to 5000 with startDuration 1500 reports 0.5.
        binding.tvTranslation.setCurrentProgress(
            (data.startDuration) / (data.evaluation.audio_end - data.evaluation.audio_start).toFloat()
        )
        binding.tvTranslationEn.setCurrentProgress(
            (data.startDuration) / (data.evaluation.audio_end - data.evaluation.audio_start).toFloat()
        )
    }

    /**
     * Returns the first item whose audio range contains the position, with both ends inclusive.
     * With ranges 0 to 2000 and 2000 to 5000, position 2000 picks index 0 and stores 2000 as its
     * startDuration.
     */
    internal fun getCurrentItemIndex(currentDuration: Long): Int? {
        for (index in 0 until dataList.size) {
            val data = dataList[index].evaluation
            val startDuration = data.audio_start * 1L
            if (currentDuration <= data.audio_end && startDuration <= currentDuration) {
                dataList[index].startDuration = (currentDuration - data.audio_start).toLong()
                return index
            }
        }
        // Null when no range contains the position; startAnimator then leaves the selection
        // unchanged.
        return null
    }
}
