/*
 * Lays out one inflated item per scored word in a wrapping flow with 5 tablet-dp spacing. Each
 * word is coloured by its integer score. A score badge appears only when there is more than one
 * word. The view fills only once.
 */
package com.renvatec.sdk.componentui.component.follow

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.renvatec.sdk.componentui.databinding.PdpWordScoreTextViewBinding
import com.renvatec.sdk.componentui.util.BookUtil
import com.renvatec.sdk.nb_tools.addTypefaceWithEvaluationType
import com.renvatec.sdk.nb_tools.NBViewKt.gone
import com.renvatec.sdk.nb_tools.safeToInt
import com.renvatec.sdk.nb_tools.tabletDp2px
import com.renvatec.sdk.nb_tools.NBViewKt.visible
import com.renvatec.sdk.widgets.PdpFlowLayout
import com.valletix.sdk.evaluate.data.Detail
import kotlin.jvm.JvmOverloads

class WordScoreView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : PdpFlowLayout(context, attrs) {

    init {
        itemSpacing = context.tabletDp2px(5f).toInt()
    }

    fun setWorld(words: List<Detail>, isEnglish: Boolean = true,textType: Int?) {
        // Once the view holds any item, later calls do nothing, even with different words; an
        // empty list adds no children, so a later call can still fill it.
        if (childCount > 0) {
            return
        }
        words.forEach {
            // Passing true attaches each inflated item straight to this layout, so no addView call
            // is needed.
            val layoutBinding =
                PdpWordScoreTextViewBinding.inflate(LayoutInflater.from(context), this, true)
            val score = it.score.safeToInt()
            layoutBinding.tvWord.addTypefaceWithEvaluationType(textType)
            // isEnglish chooses between the word and chWord fields.
            layoutBinding.tvWord.text = if(isEnglish) it.word else it.chWord
            layoutBinding.tvWord.setTextColor(BookUtil.getScoreColor(score))

            // With a single word the badge is hidden, and only the text colour shows the score.
            if (words.size > 1) {
                layoutBinding.tvScore.visible()
                layoutBinding.tvScore.text = score.toString()
                layoutBinding.tvScore.setBackgroundResource(BookUtil.getScoreBg(score))
            } else {
                layoutBinding.tvScore.gone()
            }

        }
    }
}
