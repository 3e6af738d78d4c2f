/*
 * Reads the mine id, type, student id, date range, select type and source from the intent, then
 * loads weak words through one of two presenter calls depending on the source. onRefreshView binds
 * the words to the list, counts the selected ones on the start button and sends them to
 * ptwordqndata when it is pressed, handing the pronunciation list to WordMineSuccessListener.
 * playSysAudio plays word audio through a single lazily created AudioPlayer whose listener starts
 * and pauses sysPlayAnimation. A RESULT_OK from a child screen reloads the words, and onDestroy
 * releases the player and the animation.
 */
package com.evrovo.yyb.clazz.student.minegames

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.text.TextUtils
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.evrovo.framework.bean.HttpErrorItem
import com.evrovo.framework.image.FrameAnimation
import com.evrovo.framework.media.audio.AudioPlayer
import com.evrovo.framework.media.audio.AudioPlayerListener
import com.evrovo.framework.mvp.BaseHttpViewListener
import com.evrovo.framework.ui.BaseActivity
import com.evrovo.framework.utils.TextTools
import com.evrovo.framework.utils.Utils
import com.evrovo.framework.widget.recyclerview.MRecyclerView
import com.evrovo.yyb.R
import com.evrovo.yyb.clazz.student.minegames.adapter.WordMineAdapter
import com.evrovo.yyb.clazz.student.minegames.bean.MineClearanceInfo
import com.evrovo.yyb.clazz.student.minegames.bean.MineDataBean
import com.evrovo.yyb.clazz.student.minegames.bean.WordMineDataBean
import com.evrovo.yyb.clazz.student.minegames.model.MineGamesPresenter

/**
 * 单词排雷：列出薄弱单词，学生选择后开始排雷答题(WordMineQuestionActivity)
 */
class WordMineMainActivity : BaseActivity<MineGamesPresenter>() {

    var id = ""
    /**
     * Defaults to 2, the same fallback initData uses when the extra is missing.
     */
    var type: Int = 2
    var mStudentId = ""
    var mBeginDate = ""
    var mEndDate = ""
    var mSelectType = ""
    var mFromType = ""

    var mRecyclerView: MRecyclerView? = null
    var tvStart: TextView? = null
    var wordMineAdapter: WordMineAdapter? = null
    /**
     * Set in onRefreshView from the items whose isSelect is true. The start button reads this
     * field at the moment it is clicked, so any list assigned here later is the one that gets
     * sent.
     */
    var selectWordList: MutableList<WordMineDataBean>? = null
    var sysAudioPlayer: AudioPlayer? = null
    /**
     * Every use is null-safe, so animation calls do nothing while this is null.
     */
    var sysPlayAnimation: FrameAnimation? = null

    companion object {
        @JvmStatic
        fun newIntent(context: Context, id: String?, type: Int, studentId: String?, fromType: String?): Intent {
            // Dates and selectType default to empty strings.
            return newIntent(context, id, type, studentId, "", "", "", fromType)
        }

        @JvmStatic
        fun newIntent(context: Context, id: String?, type: Int, studentId: String?, beginDate: String?, endDate: String?, selectType: String?, fromType: String?): Intent {
            val intent = Intent(context, WordMineMainActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("type", type)
            intent.putExtra("studentId", studentId)
            intent.putExtra("beginDate", beginDate)
            intent.putExtra("endDate", endDate)
            intent.putExtra("selectType", selectType)
            intent.putExtra("fromType", fromType)
            return intent
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.word_mine_main_activity
    }

    override fun initView() {
        getImageView(R.id.iv_back).setOnClickListener { finish() }
        mRecyclerView = getMRecyclerView(R.id.recyclerview)
        // The loading state ends through refreshComplete on every load path: onRefreshView, each
        // setError, and the null-item branch.
        mRecyclerView?.showLoading()
        tvStart = getTextView(R.id.tv_start)
        enterFullScreen()
    }

    override fun initData() {
        // The presenter must exist before loadData, which dereferences it with !!.
        mPresenter = MineGamesPresenter(this)
        id = TextTools.toString(intent.getStringExtra("id"))
        type = intent.getIntExtra("type", 2)
        mStudentId = TextTools.toString(intent.getStringExtra("studentId"))
        mBeginDate = TextTools.toString(intent.getStringExtra("beginDate"))
        mEndDate = TextTools.toString(intent.getStringExtra("endDate"))
        mSelectType = TextTools.toString(intent.getStringExtra("selectType"))
        mFromType = TextTools.toString(intent.getStringExtra("fromType"))
        loadData()
    }

    /**
     * fromType xxda_weaknesses loads the learning-profile mine, any other value the homework mine;
     * type "1" asks for words.
     */
    private fun loadData() {
        if ("xxda_weaknesses" == mFromType) {
            mPresenter!!.loadLPMineClearanceDetailInfo(id, mBeginDate, mEndDate, "1", mSelectType, object : BaseHttpViewListener<MineClearanceInfo> {
                override fun setSuccess(item: MineClearanceInfo?, listData: MutableList<MineClearanceInfo>?, totalCount: Int, vararg objects: Any?) {
                    // The pronunciation list is parsed only when wordProData is non-empty. A null
                    // item passes null words to onRefreshView, which then shows 暂无数据.
                    val proList = if (item != null && !TextUtils.isEmpty(item.wordProData)) JSON.parseArray(item.wordProData, WordMineDataBean::class.java) else null
                    onRefreshView(item?.wordDetails, proList)
                }

                override fun setError(error: HttpErrorItem?, vararg objects: Any?) {
                    showToast(error?.msg)
                    mRecyclerView?.refreshComplete()
                }
            })
        } else {
            mPresenter!!.queryminedata(id, "1", type.toString(), object : BaseHttpViewListener<MineDataBean> {
                override fun setSuccess(item: MineDataBean?, listData: MutableList<MineDataBean>?, totalCount: Int, vararg objects: Any?) {
                    if (item == null) {
                        showToast("数据不存在！")
                        mRecyclerView?.refreshComplete()
                        return
                    }
                    // Weak words and pronunciation data arrive as JSON strings and are parsed with
                    // fastjson; if the weak list comes back null or empty, onRefreshView shows
                    // 暂无数据.
                    onRefreshView(JSON.parseArray(item.weakData, WordMineDataBean::class.java), JSON.parseArray(item.weakProData, WordMineDataBean::class.java))
                }

                override fun setError(error: HttpErrorItem?, vararg objects: Any?) {
                    showToast(error?.msg)
                    mRecyclerView?.refreshComplete()
                }
            })
        }
    }

    /**
     * Every word starts selected; the start button sends the selected words for their questions.
     */
    private fun onRefreshView(mineInfoList: MutableList<WordMineDataBean>?, wordProInfoList: MutableList<WordMineDataBean>?) {
        // Completing the refresh first ends the loading state even when the list turns out to be
        // empty.
        mRecyclerView?.refreshComplete()
        if (mineInfoList == null || mineInfoList.isEmpty()) {
            showToast("暂无数据")
            return
        }
        // Without the start view, nothing is bound at all.
        val startView = tvStart ?: return
        wordMineAdapter = WordMineAdapter(this, mineInfoList, WordMineClickListener(this, mineInfoList, startView))
        mRecyclerView?.setAdapter(wordMineAdapter)
        // For example, with 5 words of which 3 have isSelect set, the button reads 开始排雷（待排3个）.
        selectWordList = mineInfoList.filter { it.isSelect }.toMutableList()
        startView.text = "开始排雷（待排" + selectWordList!!.size + "个）"
        startView.setOnClickListener {
            if (selectWordList.isNullOrEmpty()) {
                showToast("请选择单词")
            } else {
                // A new ArrayList is built from the selection for the request; the pronunciation
                // list goes to the success listener and may be null.
                mPresenter!!.ptwordqndata(ArrayList(selectWordList!!), WordMineSuccessListener(this, mineInfoList, wordProInfoList))
            }
        }
    }

    /**
     * The player is created on first use with audioSysPlayerListener. The network is checked on
     * every call, and when it is unavailable the animation is paused and nothing plays.
     */
    fun playSysAudio(path: String) {
        if (sysAudioPlayer == null) {
            sysAudioPlayer = AudioPlayer(this, audioSysPlayerListener)
        }
        if (!Utils.isNetworkAvailable(this)) {
            showToast("请连接网络")
            sysPlayAnimation?.pauseAnimation()
            return
        }
        // Tapping the same word again toggles between pause and play; another word plays after
        // 200 ms.
        if (sysAudioPlayer?.playPath == path) {
            if (sysAudioPlayer!!.isPlaying) {
                sysAudioPlayer?.pause()
            } else {
                sysAudioPlayer?.play()
            }
            return
        }
        // The current sound is paused before the path is switched.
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

    private val audioSysPlayerListener: AudioPlayerListener = object : AudioPlayerListener {
        override fun audioPlayerUpdate(mpStatus: Int, vararg tag: Any) {
            // Status 2 restarts the animation and statuses 3, 4 and 5 pause it; any other status
            // leaves it as it is.
            when (mpStatus) {
                2 -> sysPlayAnimation?.restartAnimation()
                3, 4, 5 -> sysPlayAnimation?.pauseAnimation()
            }
        }

        override fun audioPlayerBufferingUpdate(percent: Int, vararg tag: Any) {
        }

        // Any playback error pauses the animation.
        override fun audioPlayerError(mpStatus: Int, errorType: Int, vararg tag: Any) {
            sysPlayAnimation?.pauseAnimation()
        }
    }

    /**
     * The request code is not checked, so every child that returns RESULT_OK is treated the same
     * way.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A finished round reloads the words and tells the games page to reload too.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            loadData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The animation is paused before it is released, and both objects are nulled. A 200 ms
        // play timer that is still pending then finds sysAudioPlayer null and does nothing.
        sysPlayAnimation?.pauseAnimation()
        sysPlayAnimation?.release()
        sysPlayAnimation = null
        sysAudioPlayer?.release()
        sysAudioPlayer = null
    }
}
