/*
 * Shows the results screen for one round of a word game, taking the time spent, correct count,
 * completion rate and word list from the Intent that newIntent builds. initView stores the views,
 * and initData fills them with summary text and feeds the word list to a recycler view. Tapping a
 * row starts a frame animation on that row's image and passes the word's audio URL to
 * playSysAudio. playSysAudio shares one lazily created AudioPlayer across all rows. The player's
 * listener starts and stops whichever animation is current, and onDestroy releases both.
 */
package com.evrovo.yyb.clazz.student.minegames

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.evrovo.book.model.BookPresenter
import com.evrovo.framework.image.FrameAnimation
import com.evrovo.framework.media.audio.AudioPlayer
import com.evrovo.framework.media.audio.AudioPlayerListener
import com.evrovo.framework.ui.BaseActivity
import com.evrovo.framework.utils.Utils
import com.evrovo.framework.widget.recyclerview.MRecyclerView
import com.evrovo.yyb.R
import com.evrovo.yyb.clazz.student.minegames.adapter.WordMineReportAdapter
import com.evrovo.yyb.clazz.student.minegames.bean.WordMineDataBean
import com.evrovo.yyb.easyword.EasyWordHomeActivity

class WordMineReportActivity : BaseActivity<BookPresenter>() {
    var wordCount:TextView?=null
    var constTime:TextView?=null
    var remarks:TextView?=null
    var tvContinue:TextView?=null
    var llBottomContainer:LinearLayout?=null
    var mRecyclerView: MRecyclerView? = null
    var sysAudioPlayer: AudioPlayer? = null
    var sysPlayAnimation: FrameAnimation? = null

    companion object {
        @JvmStatic
        fun newIntent(context: Context, costTime:Int, wordList: ArrayList<WordMineDataBean>, rightCount: Int, completeRate:Int): Intent {
            return Intent(context, WordMineReportActivity::class.java).also {
                it.putExtra("costTime", costTime)
                it.putParcelableArrayListExtra("wordList", wordList)
                it.putExtra("rightCount", rightCount)
                it.putExtra("completeRate", completeRate)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.word_mine_report_activity
    }

    /**
     * The back icon, the return text and the continue text all just finish the activity. initData
     * later hides the continue text on a perfect score.
     */
    override fun initView() {
        getImageView(R.id.iv_back).setOnClickListener {finish()  }
        getTextView(R.id.tv_return).setOnClickListener { finish() }
        wordCount = getTextView(R.id.tv_word_count)
        constTime = getTextView(R.id.tv_const_time)
        remarks = getTextView(R.id.tv_remarks)
        tvContinue = getTextView(R.id.tv_continue)
        tvContinue?.setOnClickListener { finish() }
        mRecyclerView = getMRecyclerView(R.id.recyclerview)
        setStatusBarColor(R.color.black)
        llBottomContainer = (getLinearLayout(R.id.ll_bottom_container))
    }

    override fun initData() {
        // Missing extras default to 0, so a missing completeRate falls into the last remarks
        // branch.
        val costTime = intent.getIntExtra("costTime",0)
        val rightCount = intent.getIntExtra("rightCount",0)
        val completeRate = intent.getIntExtra("completeRate",0)
        val dataList = intent.getParcelableArrayListExtra<WordMineDataBean>("wordList")

        // If the list extra is absent, dataList is null and string concatenation prints "null" as
        // the count.
        wordCount?.text = "本关"+dataList?.size+"个新词"
        constTime?.text = "用时 "+Utils.secToTime2(costTime)

        // The branch is chosen by completeRate. At 100 the bottom container appears and opens
        // EasyWordHomeActivity with 1, and continue is hidden. From 81 to 99 an extra
        // encouragement line is added. At 80 or below, including exactly 80, only the count and
        // rate are shown.
        if(completeRate==100){
            remarks?.text = "你太棒了！全答对啦，单词雷全部已清除！"
            llBottomContainer?.visibility= View.VISIBLE;
            llBottomContainer?.setOnClickListener {
                startActivity(EasyWordHomeActivity.newIntent(this,1))
            }
            tvContinue?.visibility = View.GONE
        }else if(completeRate>80){
            remarks?.text = "本次单词排雷(掌握)"+rightCount+"个，排雷成功率为"+completeRate+"%，\n你离成功只有一步之遥，再接再励！"
        }else{
            remarks?.text = "本次单词排雷(掌握)"+rightCount+"个，排雷成功率为"+completeRate+"%"
        }

        mRecyclerView?.apply {
            adapter = WordMineReportAdapter(this@WordMineReportActivity,dataList,object : WordMineReportAdapter.OnClickListener{
                override fun onClick(position: Int?, imageview: ImageView?) {
                    // position!! throws if the adapter ever reports a null position.
                    val voiceUrl = dataList?.get(position!!)?.wordMp3
                    if (!TextUtils.isEmpty(voiceUrl)) {
                        // The previous row's animation is paused before the field is replaced,
                        // because afterwards only the new one is reachable from the listener and
                        // onDestroy.
                        sysPlayAnimation?.pauseAnimation()
                        this@WordMineReportActivity.sysPlayAnimation = FrameAnimation(
                                this@WordMineReportActivity,
                                imageview,
                                R.drawable.text_recite_yellow_play_anim, true
                        )
                        playSysAudio(voiceUrl!!)
                    } else {
                        showToast( "音频不存在！")
                    }
                }
            })
        }
    }

    private fun playSysAudio(path: String) {

        // The player is created once, on the first tap, with audioSysPlayerListener attached.
        // Later taps reuse it.
        if (sysAudioPlayer == null) {
            sysAudioPlayer = AudioPlayer(this@WordMineReportActivity, audioSysPlayerListener)
        }
        // Without a network the animation just started for this tap is paused and nothing is
        // played.
        if (!Utils.isNetworkAvailable(this@WordMineReportActivity)) {
            showToast( "请连接网络")
            sysPlayAnimation?.pauseAnimation()

            return
        }

        // An empty playPath means no track has been set yet. The path is set and play starts after
        // a single 200 ms CountDownTimer, which only fires onFinish.
        if (TextUtils.isEmpty(sysAudioPlayer?.playPath)) {
            sysAudioPlayer?.setPath(path)
            object : CountDownTimer(200, 200) {
                override fun onTick(millisUntilFinished: Long) {

                }

                override fun onFinish() {
                    sysAudioPlayer?.play()
                }

            }.start()

        } else {
            // Tapping the same word again toggles between pause and play. A different word pauses
            // the current one, swaps the path and plays after the same 200 ms delay.
            if (sysAudioPlayer?.playPath == path) {
                if (sysAudioPlayer != null && sysAudioPlayer!!.isPlaying) {
                    sysAudioPlayer?.pause()
                } else {
                    sysAudioPlayer?.play()
                }
            } else {
                sysAudioPlayer?.pause()
                sysAudioPlayer?.setPath(path)
                object : CountDownTimer(200, 200) {
                    override fun onTick(millisUntilFinished: Long) {

                    }

                    override fun onFinish() {
                        sysAudioPlayer?.play()
                    }

                }.start()
            }

        }
    }

    /**
     * Only status updates are handled. Buffering and error callbacks do nothing, so after an error
     * the animation keeps whatever state it last had.
     */
    var audioSysPlayerListener: AudioPlayerListener = object : AudioPlayerListener {
        override fun audioPlayerUpdate(mpStatus: Int, vararg tag: Any) {
            // Status 2 resumes the play animation; 3, 4 and 5 pause it
            when (mpStatus) {
                2 -> {
                    sysPlayAnimation?.restartAnimation()
                }
                3, 4 -> {
                    sysPlayAnimation?.pauseAnimation()
                }
                5 -> {
                    sysPlayAnimation?.pauseAnimation()
                }

            }

        }

        override fun audioPlayerBufferingUpdate(percent: Int, vararg tag: Any) {
        }

        override fun audioPlayerError(what: Int, extra: Int, vararg tag: Any) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The fields are nulled after release so that any later ?. call on them does nothing.
        sysPlayAnimation?.pauseAnimation()
        sysPlayAnimation?.release()
        sysPlayAnimation = null

        sysAudioPlayer?.release()
        sysAudioPlayer = null
    }

}
