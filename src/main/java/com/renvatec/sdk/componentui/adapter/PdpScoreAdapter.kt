/*
 * Shows a list of scored items, each with either its evaluation details (overall score, fluency,
 * integrity, accuracy and per-word text) or an unscored status with plain text. Each item can play
 * back its recorded audio through one shared player. Tapping an item's record icon stops any
 * playback, clears the flag on the item that was playing, starts the new audio and remembers the
 * tapped item's binding and data. A listener, added on the first tap, uses that remembered pair to
 * mark the item as stopped when playback ends. Play state lives in each ScoreModel's isPlaying
 * flag, so rebinding restores the icon.
 */
package com.renvatec.sdk.componentui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renvatec.sdk.bookreader.helper.setItemBg
import com.renvatec.sdk.bookreader.helper.setSentenceScore
import com.renvatec.sdk.bookreader.helper.setTitleIndex
import com.renvatec.sdk.componentui.data.ScoreModel
import com.renvatec.sdk.componentui.databinding.PdpItemScoreBinding
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.NBViewKt.gone
import com.renvatec.sdk.nb_tools.NBViewKt.limitFastClick
import com.renvatec.sdk.nb_tools.NBViewKt.visible
import com.renvatec.sdk.nb_tools.addTypefaceWithEvaluationType
import com.renvatec.sdk.nb_tools.media.NBPlayer
import com.renvatec.sdk.nb_tools.media.core.PlayerListener
import com.renvatec.sdk.sdk_rj.R
import com.valletix.sdk.evaluate.data.EvaluationCoreType
import com.valletix.sdk.evaluate.extension.getHandledShowText

internal class PdpScoreAdapter(
    private val trackMode: TrackMode,
    private val player: NBPlayer,
    private val isEnglish: Boolean = true,
    private val dataList: List<ScoreModel>,
) : RecyclerView.Adapter<PdpScoreAdapter.PdpScoreViewHolder>() {

    /**
     * Binding and data of the item started last. The player listener reads this pair when playback
     * stops.
     */
    private var playingBinding: PdpItemScoreBinding? = null
    private var playingData: ScoreModel? = null
    /**
     * Ensures playerListener is registered with the player only once across all taps.
     */
    private var isListenerAdded = false

    private val playerListener = object : PlayerListener {
        // Only a change to not playing acts: it resets the last started item. Changes to playing
        // are ignored.
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            val b = playingBinding
            val d = playingData
            if (!isPlaying && b != null && d != null) {
                setItemPlayStatus(b, d, false)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PdpScoreViewHolder {
        val binding = PdpItemScoreBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        if (PdpSDKManager.config.isEnableAnimation) {
            binding.root.setBackgroundResource(R.drawable.shape_sentence_bg)
        }
        return PdpScoreViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PdpScoreViewHolder, position: Int) {
        val data = dataList[position]
        val evaluation = data.evaluation
        val binding = holder.binding
        binding.root.setItemBg(false, 0f)

        // The click handler is attached again on every bind, so it captures this position's
        // binding and data.
        playAudio(binding, data)
        binding.tvTitle.setTitleIndex(
            position,
            dataList.size,
            currentColor = "#1F2B42",
            totalColor = "#B5B7BC",
        )

        val evaluationResult = evaluation.evaluationResult
        // Details appear only when a result exists and the type is not ENGLISH_NSP. Without a
        // result, only the status text shows, and the record icon and score are hidden.
        binding.groupDetail.visibility = if (evaluationResult != null && evaluation.evaluationType != EvaluationCoreType.ENGLISH_NSP) View.VISIBLE else View.GONE
        binding.tvStatus.visibility = if (evaluationResult == null) View.VISIBLE else View.GONE
        binding.imgRecord.visibility = if (evaluationResult != null) View.VISIBLE else View.GONE
        binding.tvScore.visibility = if (evaluationResult != null) View.VISIBLE else View.GONE

        // The placeholder label for RECITE mode differs from the label used in every other track
        // mode.
        binding.tvStatus.text = if (trackMode == TrackMode.RECITE) "未背诵" else "未跟读"
        if (evaluationResult != null) {
            binding.tvSentenceScore.visible()
            binding.tvSentence.gone()
            binding.tvSentenceScore.setWorld(evaluationResult.detail ?: listOf(), isEnglish, data.evaluation.textType)
            binding.tvScore.setSentenceScore(evaluationResult.score)
            // Percentages are truncated by toInt, so a fluency of 87.9 shows as "87%".
            binding.tvFluency.text = "${evaluationResult.fluency.toInt()}%"
            binding.tvIntegrity.text = "${evaluationResult.integrity.toInt()}%"
            binding.tvAccuracy.text = "${evaluationResult.pron.toInt()}%"
        } else {
            binding.tvSentenceScore.gone()
            binding.tvSentence.visible()
            binding.tvSentence.addTypefaceWithEvaluationType(data.evaluation.textType)
            binding.tvSentence.text = evaluation.showText.getHandledShowText()
        }
        // The icon's selected state follows the stored flag, so a re-bound view shows the correct
        // play state.
        if (data.isPlaying) {
            binding.imgRecord.isSelected = true
        } else {
            binding.imgRecord.isSelected = false
        }

    }

    class PdpScoreViewHolder(val binding: PdpItemScoreBinding) : RecyclerView.ViewHolder(binding.root)

    private fun playAudio(binding: PdpItemScoreBinding, data: ScoreModel) {
        binding.imgRecord.limitFastClick {
            // Tapping the item that is playing only stops it; otherwise the other playing item is reset first
            if (player.isPlaying) {
                player.stop()
                if (data.isPlaying) {
                    setItemPlayStatus(binding, data, false)
                    return@limitFastClick
                }
                // indexOfFirst returns -1 when no item is flagged, and the indices check skips
                // that case.
                val index = dataList.indexOfFirst { it.isPlaying }
                if (index in dataList.indices) {
                    dataList[index].isPlaying = false
                    notifyItemChanged(index)
                }
            }
            // localpath is passed as-is and is null when the item has no evaluation result.
            player.playAudio(data.evaluation.evaluationResult?.localpath)
            setItemPlayStatus(binding, data, true)
            playingBinding = binding
            playingData = data
            if (!isListenerAdded) {
                isListenerAdded = true
                player.addListener(playerListener)
            }
        }
    }

    /**
     * Sets the flag and the icon, then refreshes the whole list only if the flag changed. Setting
     * false on an already stopped item updates just the icon.
     */
    private fun setItemPlayStatus(binding: PdpItemScoreBinding, data: ScoreModel, isPlaying: Boolean) {
        val oldPlaying = data.isPlaying
        data.isPlaying = isPlaying
        binding.imgRecord.isSelected = isPlaying
        if (oldPlaying != isPlaying) {
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = dataList.size

    /**
     * Each position gets its own view type, so a holder is only reused for the same position.
     */
    override fun getItemViewType(position: Int) = position
}
