/*
 * Binds a list of long sentences for reciting, and steps through them one at a time. Each row
 * shows either its scored result or a shaded prompt split into start and end text. startEvaluate
 * moves the selection, held in lastSelected, to the next row and passes that model, or null past
 * the end, to clickListener. A long press on the selected row hides its shade and calls
 * restartEvaluation(true). Lifting the finger, or a 3-second timeout, restores the shade and calls
 * restartEvaluation(false).
 */
package com.renvatec.sdk.componentui.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.renvatec.sdk.bookreader.BookReaderUtil
import com.renvatec.sdk.bookreader.helper.setSentenceScore
import com.renvatec.sdk.bookreader.helper.setTitleIndex
import com.renvatec.sdk.bookreader.helper.setWordWithScore
import com.renvatec.sdk.componentui.component.recite.PdpReciteComponent
import com.renvatec.sdk.componentui.data.LongSentenceModel
import com.renvatec.sdk.componentui.databinding.PdpItemReciteSentenceBinding
import com.renvatec.sdk.nb_tools.addTypefaceWithEvaluationType
import com.renvatec.sdk.sdk_rj.R
import com.valletix.sdk.evaluate.EvaluationUtil
import com.valletix.sdk.evaluate.extension.getHandledShowText
import com.valletix.sdk.evaluate.extension.removeSpecialSymbol
import com.valletix.sdk.evaluate.extension.replaceSquareBrackets

class ReciteLongSentenceAdapter(
    private val hostComponent: PdpReciteComponent,
    private val isEnglish: Boolean,
    private val dataList: List<LongSentenceModel>,
    private val clickListener: (LongSentenceModel?) -> Unit) :RecyclerView.Adapter<ReciteLongSentenceAdapter.ReciteSentenceViewHolder>() {
    /**
     * True only while a long-press reveal is active; the touch listener consumes UP or CANCEL only
     * while it is set.
     */
    private var isLongPress = false
    /**
     * Starts at -1 so the first startEvaluate call selects index 0.
     */
    private var lastSelected = -1
    private var  handler = Handler(Looper.getMainLooper())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReciteSentenceViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val viewBinding = PdpItemReciteSentenceBinding.inflate(inflater, parent, false)
        return ReciteSentenceViewHolder(viewBinding)
    }

    override fun getItemViewType(position: Int): Int {
        // onCreateViewHolder ignores this value, so every type inflates the same layout.
        return dataList[position].type
    }


    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Drops any pending 3-second timeout so cancelLongPress never runs against a holder after
        // detach.
        handler.removeCallbacksAndMessages(null)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: ReciteSentenceViewHolder, position: Int) {
        val sentenceModel = dataList[position]
        holder.itemView.setOnLongClickListener {
            // position is captured at bind time, so only the row bound at the selected index
            // reacts to a long press.
            if (lastSelected == position) {
                handler.postDelayed({
                    cancelLongPress(holder)
                }, 3000)
                isLongPress = true
                holder.showShade(false)
                hostComponent.restartEvaluation(true)
                // Consuming the long click here keeps the row's normal click from also firing;
                // unselected rows return false and get no reveal.
                true
            }else {
                false
            }
        }

        holder.itemView.setOnTouchListener { _, event ->
            when {
                event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL-> {
                    if (isLongPress) {
                        // Cancels the pending timeout first so cancelLongPress does not run a
                        // second time when the timer fires later.
                        handler.removeCallbacksAndMessages(null)
                        cancelLongPress(holder)
                        true
                    }else {
                        false
                    }
                }
                else -> false
            }
        }

        with(holder.binding) {
            //设置字体
            tvSentence.addTypefaceWithEvaluationType(sentenceModel.evaluation?.textType)
            tvStart.addTypefaceWithEvaluationType(sentenceModel.evaluation?.textType)
            tvEnd.addTypefaceWithEvaluationType(sentenceModel.evaluation?.textType)
            tvSentence.text = sentenceModel.evaluation?.showText?.getHandledShowText()
            //设置分数
            val result = sentenceModel.evaluation?.evaluationResult
            // The hint shows only on a selected row that has no result yet. The group hides only
            // on an unselected scored row. The score shows whenever a result exists.
            tvHint.isVisible = (sentenceModel.isSelected && result == null)
            group.isGone = (!sentenceModel.isSelected && result != null)
            tvScore.isVisible = result != null

            if (result != null) {
                viewShade.visibility = View.GONE
                // Scored rows always get the dark title colours, whether they are selected or not.
                holder.setCurrentTitleIndex(false, position)
                tvSentence.setWordWithScore(result, isEnglish)
                tvScore.setSentenceScore(result.score)
            } else {
                viewShade.visibility = View.VISIBLE
                // A null showText becomes an empty string before the brackets are replaced, so the
                // split below always gets a string.
                val removedSpecialSymbolText = (sentenceModel.evaluation?.showText?.removeSpecialSymbol() ?: "").replaceSquareBrackets()
                val isRawText = EvaluationUtil.isRaw(removedSpecialSymbolText)
                // first fills tvStart and second fills tvEnd, the two halves shown under the
                // shade.
                val pair = BookReaderUtil.splitEvalSentence(isEnglish, isRawText, removedSpecialSymbolText)
                tvStart.text = pair.first
                tvEnd.text = pair.second
                if (sentenceModel.isSelected) {
                    holder.setCurrentTitleIndex(true, position)
                    viewShade.setBackgroundResource(R.drawable.pdp_shape_bg_recite_track)
                    tvStart.setTextColor(Color.parseColor("#A05225"))
                    tvEnd.setTextColor(Color.parseColor("#A05225"))
                } else {
                    // Unselected rows use setTitleIndex without explicit colours.
                    tvTitle.setTitleIndex(position, dataList.size)
                    viewShade.setBackgroundResource(R.drawable.pdp_bg_recite_normal)
                    tvStart.setTextColor(Color.parseColor("#FFFFFF"))
                    tvEnd.setTextColor(Color.parseColor("#FFFFFF"))
                }
            }
        }
    }

    //取消长按：恢复遮罩并通知评测组件
    private fun cancelLongPress(holder: ReciteSentenceViewHolder) {
        isLongPress = false
        holder.showShade(true)
        hostComponent.restartEvaluation(false)
    }

    /**
     * position defaults to lastSelected, so showShade colours the title of the selected row, the
     * only row a long press acts on.
     */
    private fun ReciteSentenceViewHolder.setCurrentTitleIndex(
        isShowShade: Boolean,
        position: Int = lastSelected
    ) {
        if (isShowShade) {
            binding.tvTitle.setTitleIndex(position, dataList.size, "#A05225", "#99A05225")
        }else {
            binding.tvTitle.setTitleIndex(position, dataList.size, "#1F2B42", "#B5B7BC")
        }
    }

    private fun ReciteSentenceViewHolder.showShade(
        isShowShade: Boolean
    ) {
        // Restores the title colours first, then toggles the shade, hint and group together as one
        // state.
        setCurrentTitleIndex(isShowShade)
        binding.viewShade.isVisible = isShowShade
        binding.tvHint.isVisible = isShowShade
        binding.group.isGone = !isShowShade
    }

    fun startEvaluate() {
        // The previous row is deselected and rebound before the next one is chosen, so at most one
        // model is selected.
        if (lastSelected in 0 ..< dataList.size) {
            dataList[lastSelected].isSelected = false
            notifyItemChanged(lastSelected)
        }
        // Example: with lastSelected 2 and size 3, row 2 is cleared, 3 is out of range, and
        // clickListener gets null. lastSelected stays 2, so later calls also report null.
        val current = lastSelected + 1
        if (current in 0..<dataList.size) {
            val sentenceModel = dataList[current]
            sentenceModel.isSelected = true
            lastSelected = current
            clickListener(sentenceModel)
        }else {
            clickListener(null)
        }

    }

    fun showShader() {
        // Rebinding reruns onBindViewHolder, which rebuilds the shade from the model's isSelected
        // and result.
        notifyItemChanged(lastSelected)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    inner class ReciteSentenceViewHolder(val binding: PdpItemReciteSentenceBinding) :
        RecyclerView.ViewHolder(binding.root)

}
