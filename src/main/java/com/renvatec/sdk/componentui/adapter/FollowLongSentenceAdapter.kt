/*
 * Binds a list of LongSentenceModel items to two row layouts: plain sentence rows for type 0 and
 * scored evaluation rows for any other type. Tapping a row records it as selected through
 * itemUpdate, which asks RecyclerView to rebind the previous and new positions, then passes the
 * model to clickListener. On evaluation rows, tapping the record icon starts its animation and
 * plays the recording through the shared NBPlayer. A single PlayerListener, registered on the
 * first such tap, stops the animation of the most recently tapped row when playback stops or
 * fails.
 */
package com.renvatec.sdk.componentui.adapter

import android.annotation.SuppressLint
import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.media3.common.Player
import androidx.recyclerview.widget.RecyclerView
import com.renvatec.sdk.bookreader.helper.setItemBg
import com.renvatec.sdk.bookreader.helper.setTitleIndex
import com.renvatec.sdk.bookreader.helper.setTotalScore
import com.renvatec.sdk.componentui.component.follow.PdpFollowReciteViewModel
import com.renvatec.sdk.componentui.component.follow.PdpFollowSentenceComponent
import com.renvatec.sdk.componentui.data.LongSentenceModel
import com.renvatec.sdk.componentui.databinding.PdpItemFollowEvaluationSentenceBinding
import com.renvatec.sdk.componentui.databinding.PdpItemFollowSentenceBinding
import com.renvatec.sdk.nb_tools.NBViewKt.limitFastClick
import com.renvatec.sdk.nb_tools.media.NBPlayer
import com.renvatec.sdk.nb_tools.media.core.IMediaPlayer
import com.renvatec.sdk.nb_tools.media.core.PlayerListener
import com.valletix.sdk.evaluate.data.EvalResult
import com.valletix.sdk.evaluate.data.EvaluationCoreType
import com.valletix.sdk.evaluate.extension.getHandledShowText

class FollowLongSentenceAdapter(
  component: PdpFollowSentenceComponent,
  private val dataList: List<LongSentenceModel>,
  private val player: NBPlayer,
  private val isEnglish: Boolean = true,
  private val clickListener: (data: LongSentenceModel) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  /**
   * Row view types returned by getItemViewType and checked in onCreateViewHolder.
   */
  companion object {
    const val TYPE_NORMAL = 0

    const val TYPE_EVALUATION = 1
  }

  private var viewModel: PdpFollowReciteViewModel? = component.hostViewModel

  /**
   * 上一个选中的item.
   * */
  private var lastSelected: Int = -1

  /** 当前播放录音的item及其动画. */
  private var playingBinding: PdpItemFollowEvaluationSentenceBinding? = null
  /**
   * Paired with playingBinding, and both are overwritten on each record tap, so only the most
   * recently tapped row is stopped.
   */
  private var playingAnimation: AnimationDrawable? = null

  /** 录音播放监听，只注册一次. */
  private var recordListener: PlayerListener? = null

  override fun getItemCount() = dataList.size

  /**
   * Any type other than 0 gives an evaluation row, e.g. type 2 maps to TYPE_EVALUATION.
   */
  override fun getItemViewType(position: Int) = if (dataList[position].type == 0) {
    TYPE_NORMAL
  } else {
    TYPE_EVALUATION
  }

  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ): RecyclerView.ViewHolder {
    if (viewType == TYPE_NORMAL) {
      val binding =
        PdpItemFollowSentenceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
      return FollowSentenceViewHolder(binding)
    }
    val binding = PdpItemFollowEvaluationSentenceBinding.inflate(
        LayoutInflater.from(parent.context), parent, false
    )

    return FollowSentenceEvaluationViewHolder(binding)
  }

  override fun onBindViewHolder(
    holder: RecyclerView.ViewHolder,
    position: Int
  ) {
    val model = dataList[position]
    // The background depends only on model.isSelected; itemUpdate does not change that flag, it
    // only triggers rebinding.
    holder.itemView.setItemBg(model.isSelected)
    // Reads bindingAdapterPosition at click time rather than the bound position, because the row
    // may have moved. A NO_POSITION value of -1 is dropped by itemUpdate. The model passed on is
    // the one captured at bind time.
    holder.itemView.limitFastClick {
      itemUpdate(holder.bindingAdapterPosition, 1)
      clickListener.invoke(model)
    }
    if (holder is FollowSentenceViewHolder) {
      val itemBinding = holder.binding
      itemBinding.tvTitle.setTitleIndex(position, dataList.size, "#1F2B42", "#B5B7BC")
      setSentenceInfo(itemBinding, model)
    } else if (holder is FollowSentenceEvaluationViewHolder) {
      val itemBinding = holder.binding
      itemBinding.tvTitle.setTitleIndex(position, dataList.size, "#1F2B42", "#B5B7BC")
      setEvaluationInfo(
          itemBinding, model.evaluation?.evaluationResult, model.evaluation?.textType,
          model.evaluation?.evaluationType
      )
    }
  }

  /**
   * * 设置跟读正文信息
   */
  @SuppressLint("SetTextI18n")
  private fun setSentenceInfo(
    binding: PdpItemFollowSentenceBinding,
    data: LongSentenceModel
  ) {
    // 句子正文
    binding.tvSentence.text = data.evaluation?.showText?.getHandledShowText()
  }

  /**
   * * 设置跟读评测信息.
   * * 点击：播放录音
   */
  @SuppressLint("SetTextI18n")
  private fun setEvaluationInfo(
    binding: PdpItemFollowEvaluationSentenceBinding,
    evaluationResult: EvalResult?,
    textType: Int?,
    evalType: EvaluationCoreType?
  ) {
    // 中文时不显示分段打分
    binding.groupScore.isVisible = (evalType != EvaluationCoreType.ENGLISH_NSP)
    // 流利度 %----直接叠加
    binding.tvFluency.text = "${evaluationResult?.fluency?.toInt()}%"
    // Scores are truncated by toInt, not rounded: 87.9 shows as 87%.
    binding.tvIntegrity.text =
      "${evaluationResult?.integrity?.toInt()}%"
    // Accuracy is taken from the pron field.
    binding.tvAccuracy.text ="${evaluationResult?.pron?.toInt()}%"
    // A null detail list falls back to an empty list for the word scores.
    binding.tvWordScore.setWorld(
        evaluationResult?.detail ?: emptyList(), isEnglish, textType
    )
    binding.tvScore.setTotalScore(evaluationResult?.score)
    // 录音播放
    binding.imgRecord.limitFastClick {
      // 先停止上一个播放录音的item的动画
      playingBinding?.let { stopPlay(it, playingAnimation) }
      // The as? cast yields null if the icon's drawable is not an AnimationDrawable. In that case
      // no animation starts, but the audio still plays.
      val animationDrawable = binding.imgRecord.drawable as? AnimationDrawable
      animationDrawable?.start()
      // Marks this row as playing so the listener and the next tap can stop it.
      playingBinding = binding
      playingAnimation = animationDrawable
      // 播放结束或出错时停止动画
      if (recordListener == null) {
        val listener = object : PlayerListener {
          override fun onEvents(
            player: IMediaPlayer,
            events: Player.Events
          ) { }

          // Any change to not playing, whether a normal end or a pause, stops the animation.
          override fun onIsPlayingChanged(isPlaying: Boolean) {
            if (!isPlaying) {
              playingBinding?.let { stopPlay(it, playingAnimation) }
            }
          }

          override fun onPlayerError(e: Exception) {
            playingBinding?.let { stopPlay(it, playingAnimation) }
          }

          override fun onPlayerSpeedChanged(speed: Float) { }

          override fun onPlayerStateChanged(playbackState: Int) { }

          override fun onProgressUpdate(progress: Long) { }

          override fun onVolumeChanged(volume: Float) { }
        }
        recordListener = listener
        player.addListener(listener)
      }
      // localpath may be null and is passed to playAudio unchanged.
      player.playAudio(evaluationResult?.localpath)
    }
  }

  /**
   * * 停止播放录音.
   */
  private fun stopPlay(
    binding: PdpItemFollowEvaluationSentenceBinding,
    animationDrawable: AnimationDrawable?
  ) {
    // Resetting the image resource gives the icon a fresh drawable. That is why the next tap reads
    // the AnimationDrawable from the view again instead of reusing playingAnimation.
    animationDrawable?.stop()
    binding.imgRecord.setImageResource(com.renvatec.sdk.sdk_rj.R.drawable.pdp_voice_anim)
  }

  /**
   * 更新Item.
   * type: 0 普通刷新, 1 选中.
   * */
  private fun itemUpdate(
    currentIndex: Int,
    type: Int = 0
  ) {
    // A negative index, e.g. -1 from indexOfFirst with no match, is ignored.
    if (currentIndex < 0) return
    if (type == 1) {
      // Example: with lastSelected 2, a tap on row 5 rebinds rows 2 and 5 and sets lastSelected to
      // 5. Tapping row 5 again rebinds only row 5.
      if (lastSelected >= 0 && lastSelected != currentIndex) {
        notifyItemChanged(lastSelected)
      }
      lastSelected = currentIndex
    }
    notifyItemChanged(currentIndex)
  }

  /**
   * 发起评测
   * */
  fun itemEvaluating() {
    // Rebinds the first evaluating item without changing the selection, and does nothing if no
    // item is evaluating.
    itemUpdate(dataList.indexOfFirst {
      it.isEvaluating
    })
  }

  /**
   * 再次跟读.
   * */
  fun againFollow() {
    // Same effect as itemEvaluating: refreshes only the first evaluating row.
    dataList.indexOfFirst {
      it.isEvaluating
    }.let {
      itemUpdate(it)
    }
  }
  /**跟读列表*/
  inner class FollowSentenceViewHolder(
    val binding: PdpItemFollowSentenceBinding
  ) : RecyclerView.ViewHolder(binding.root) {

  }

  /**录音相关*/
  inner class FollowSentenceEvaluationViewHolder(
    val binding: PdpItemFollowEvaluationSentenceBinding
  ) : RecyclerView.ViewHolder(binding.root)
}
