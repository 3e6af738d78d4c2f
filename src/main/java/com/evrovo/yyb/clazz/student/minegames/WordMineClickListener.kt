/*
 * Handles taps on the word-mine list. A tap that carries an image view plays that word's audio
 * with a speaker animation. Any other tap toggles the word's selection, then rebuilds the
 * activity's selected list and updates the pending count on the start button.
 */
package com.evrovo.yyb.clazz.student.minegames

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import com.evrovo.framework.image.FrameAnimation
import com.evrovo.yyb.R
import com.evrovo.yyb.clazz.student.minegames.adapter.WordMineAdapter
import com.evrovo.yyb.clazz.student.minegames.bean.WordMineDataBean

class WordMineClickListener(private val activity: WordMineMainActivity, private val mineInfoList: MutableList<WordMineDataBean>, private val tvStart: TextView) : WordMineAdapter.OnClickListener {
    override fun onClick(position: Int?, imageview: ImageView?) {
        if (imageview != null) {
            val wordUrl = mineInfoList!![position!!].wordMp3
            if (!TextUtils.isEmpty(wordUrl)) {
                // Pauses the previous word's animation before a new one is attached, so the
                // earlier icon stops animating.
                if (null != activity.sysPlayAnimation) //音频
                    activity.sysPlayAnimation!!.pauseAnimation()
                activity.sysPlayAnimation = FrameAnimation(activity, imageview,
                        R.drawable.text_recite_yellow_play_anim, true)
                if (wordUrl != null) {
                    activity.playSysAudio(wordUrl)
                }
            } else
                activity.showToast("音频不存在！")
            return
        }
        //选择单词
        var infoSelect = if (position == null) null else activity.wordMineAdapter?.getItem(position)
        infoSelect?.isSelect = !(infoSelect?.isSelect ?: false)

        if (position != null) {
            activity.wordMineAdapter?.notifyItemChanged(position)
        }

        // The selection is recomputed from scratch in list order on every tap, so two selected
        // words give "待排2个" whatever order they were tapped in.
        activity.selectWordList = mutableListOf()
        var num = 0
        val len = mineInfoList!!.size
        for (i in 0..len - 1) {
            if (mineInfoList!!.get(i).isSelect) {
                activity.selectWordList?.add(mineInfoList!!.get(i))
                num++
            }
        }
        tvStart.setText("开始排雷（待排" + num + "个）")
    }
}
