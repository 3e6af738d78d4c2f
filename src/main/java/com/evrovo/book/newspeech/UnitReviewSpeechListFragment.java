/*
 * Shows a unit's list of read-aloud sentences, plays their original audio, records and scores the
 * learner through the shared evaluation engine, and plays the recordings back. The server list is
 * turned into adapter rows: intro tip rows of view type -3, collapsed sentences of type 0, and one
 * selected sentence of type 1. Clicks, player status callbacks and speech engine callbacks
 * coordinate through shared fields: selectPosition, playPosition, mNowEvaluationPosition,
 * isEvaluatoring, mIsPlaySoundtracking and isPlayTips. Passing sentence ids are collected in
 * listPointSpeech, and BtnStatusListener gets showBtn(1) once every sentence has passed. Set-up
 * runs in initViewsAndEvents and ends in loadData, and detoryViewAndThing releases the player,
 * timer, engine and EventBus.
 */
package com.evrovo.book.newspeech;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.evrovo.book.R;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.book.newspeech.adapter.UnitReviewSpeechListAdapter;
import com.evrovo.book.newspeech.bean.UnitReviewListBean;
import com.evrovo.book.newspeech.bean.UnitSpeechBean;
import com.evrovo.book.speechassessment.bean.SpeechEvaluationDetailItem;
import com.evrovo.book.speechassessment.bean.SpeechItem;
import com.evrovo.book.speechhomework.SpecialitySpeechActivity;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.speech.EvalEngineMgr;
import com.evrovo.framework.speech.MySpeech;
import com.evrovo.framework.speech.model.SpeechListener;
import com.evrovo.framework.speech.model.SpeechResult;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.TopSmoothScroller;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 单元口语中的跟读列表
 */
public class UnitReviewSpeechListFragment extends BaseFragment<ModulePresenter> {
    private MRecyclerView mRecyclerView;
    private UnitReviewSpeechListAdapter mAdapter;
    /**
     * Created in initViewsAndEvents and shared with the adapter. Its status callbacks go to
     * audioPlayerListener, which updates whichever row playPosition names.
     */
    private AudioPlayer mAudioPlayer;
    /**
     * Row whose original audio or recording was last started, or -1. Click handlers set it before
     * calling play so that the status-2 callback marks the right row.
     */
    int playPosition = -1;
    /**
     * Counts down the allowed reading time while a recording runs. It is cancelled on result,
     * error and teardown.
     */
    CountDownTimer mEvaluationTimer;
    private String mEvaluatorPath;
    /**
     * Adapter row being recorded, or -1 before the first evaluation. The engine callbacks use it
     * to find the row they update.
     */
    int mNowEvaluationPosition = -1;
    /**
     * Index of the single row whose view type is 1 (the expanded sentence).
     */
    int selectPosition = -1;
    /**
     * True while the player holds a sentence's original audio, false while it holds a learner
     * recording. The player callbacks use it to choose between setPlaySysAudio and
     * setPlayEvaluation.
     */
    boolean mIsPlaySoundtracking = false;
    /**
     * Updated by RefreshSpeechEvent and passed to every adapter built afterwards.
     */
    private boolean isShowTranslate = true;
    private String parentId;
    private String unitId;
    private String sType;
    /**
     * Either the list bean's id or, when that is empty, its review category id. It keys both the
     * data request and the recording directory.
     */
    private String groupId;
    private long doStartTime;
    /**
     * Set straight on the instance by newFragment rather than through the arguments bundle. Every
     * use checks it for null first.
     */
    private BtnStatusListener listener;

    /**
     * Packs the ids, type and list bean into the arguments bundle that initViewsAndEvents reads
     * back. The listener is assigned directly because it is not a Bundle value.
     */
    public static UnitReviewSpeechListFragment newFragment(String parentId, UnitReviewListBean.ListBean listBean, String sType, String unitId, BtnStatusListener listener) {
        UnitReviewSpeechListFragment fragment = new UnitReviewSpeechListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("parentId", parentId);
        bundle.putParcelable("listBean", listBean);
        bundle.putString("sType", sType);
        bundle.putString("unitId", unitId);
        fragment.listener = listener;
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViewsAndEvents(View mContentView) {
        // Registers for RefreshSpeechEvent delivery to onMessage. The matching unregister is in
        // detoryViewAndThing.
        EventBus.getDefault().register(this);
        mPresenter = new ModulePresenter(this);
        parentId = getArguments().getString("parentId");
        unitId = getArguments().getString("unitId");
        listBean = getArguments().getParcelable("listBean");
        sType = getArguments().getString("sType");

        // The player must exist before loadData, because initData hands it to the adapter.
        mAudioPlayer = new AudioPlayer(mActivity, audioPlayerListener);
        groupId = TextUtils.isEmpty(listBean.getId()) ? listBean.getReviewCategoryId() : listBean.getId();
        // Recording directory derived from parentId and groupId. The engine is pointed at it
        // before each evaluation and whenever the fragment becomes visible.
        mEvaluatorPath = DownLoadFileDefine.getSaveDownLoadPathByName(parentId, DownLoadFileDefine.eDownLoadFileName.eDownLoadYuYinPingCe, groupId, "module", "evaluator");
        EvalEngineMgr.getInstance().initEngine(getContext());

        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        // With no item animator, the frequent notifyItemChanged calls from the 50 ms countdown and
        // the player callbacks redraw rows without change animations.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.showLoading();
        loadData();

    }

    private void loadData() {
        // Captured each time data is requested and exposed through getDoStartTime.
        doStartTime = Calendar.getInstance().getTimeInMillis();
        mPresenter.loadUnitReviewData(parentId, groupId, sType, new BaseHttpViewListener<UnitSpeechBean>() {
            @Override
            public void setSuccess(UnitSpeechBean item, final List<UnitSpeechBean> result, int tag, Object... param) {
                // An empty result gets an adapter with no rows and no player. mAdapter stays null,
                // so the visibility, event and teardown code skip their adapter work.
                if (TextTools.isEmpty(result)) {
                    mRecyclerView.setAdapter(new UnitReviewSpeechListAdapter(
                                    mActivity,
                                    null,
                                    unitId,
                                    sType,
                                    isShowTranslate,
                                    null,
                                    onSpeechListener
                            )
                    );
                    return;
                }
                initData(result);
            }

            @Override
            public void setError(HttpErrorItem error, Object... param) {
                showToast(error.getMsg());
            }
        });
        // Runs as soon as the request is issued, whatever its outcome. Status 0 is also sent after
        // a failing score, and 1 is sent only when all sentences have passed.
        if (listener != null) {
            listener.showBtn(0);
        }
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        // Leaving the user's view pauses any video in the rows and any playing audio. Neither is
        // resumed automatically.
        if (mAdapter != null) {
            mAdapter.pauseVideo();
        }
        if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
            mAudioPlayer.pause();
        }
    }

    /**
     * Rebuilds the rows from scratch and resets evaluationDetailItems, listPointSpeech and
     * totalItemCount, so earlier pass state is discarded.
     */
    private void initData(List<UnitSpeechBean> beanList) {
        evaluationDetailItems = new ArrayList<>();
        listPointSpeech = new ArrayList<>();
        totalItemCount = 0;
        List<SpeechItem> speechItems = new ArrayList<>();

        //导言
        if (!TextUtils.isEmpty(listBean.getVocalTip())) {
            // Intro rows come first, at most two of them: a vocal tip with its audio URL, then a
            // description. With both present, the first sentence sits at adapter index 2.
            speechItems.add(new SpeechItem().setItemViewType(-3).setTipUrl(listBean.getVocalTipUrl()).setTips(listBean.getVocalTip()));
        }
        if (!TextUtils.isEmpty(listBean.getDescName())) {
            speechItems.add(new SpeechItem().setItemViewType(-3).setTips(listBean.getDescName()));
        }

        // Sentences are numbered from 1. setTotal uses beanList.size() and counts null entries,
        // while totalItemCount does not. For five beans with one null, rows show 1 to 4 of 5 and
        // totalItemCount is 4.
        int speechPos = 0;
        int firstSpeechPointPos = -1;
        for (int i = 0; i < beanList.size(); i++) {
            UnitSpeechBean item = beanList.get(i);
            if (item == null) {
                continue;
            }
            SpeechEvaluationDetailItem detailItem = new SpeechEvaluationDetailItem();
            detailItem.setText(item.getContent());
            detailItem.setSoundText(item.getSoundText2());
            detailItem.setReadTime(item.getWaitTimes());
            detailItem.setId(item.getId());
            detailItem.setLetter(item.getUpperName());
            detailItem.setMp3File(item.getVoiceUrl());
            detailItem.setTranslate(item.getTranslate());
            SpeechItem speechItem = new SpeechItem();
            speechItem.setItemViewType(0);
            speechPos++;
            speechItems.add(speechItem.setPos(speechPos).setTotal(beanList.size()).setItem(detailItem));
            // Remembers the adapter index of the first sentence, after any intro rows, so it can
            // be expanded below.
            if (firstSpeechPointPos == -1) {
                firstSpeechPointPos = speechItems.size() - 1;
            }
            evaluationDetailItems.add(detailItem);
        }
        // Number of sentences that must all pass before showBtn(1) is sent from onResult.
        totalItemCount = evaluationDetailItems.size();
        mAdapter = new UnitReviewSpeechListAdapter(
                mActivity,
                speechItems,
                unitId,
                sType,
                isShowTranslate,
                mAudioPlayer,
                onSpeechListener
        );
        // The first sentence starts expanded, and selectPosition must match it for the click
        // handler's collapse step to reset the right row.
        mAdapter.getItem(firstSpeechPointPos).setItemViewType(1);
        selectPosition = firstSpeechPointPos;
        mAdapter.setOnItemClickListener(onItemClickListener);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.RefreshSpeechEvent event) {
        // Stored so the flag also reaches adapters built later. The current adapter is rebound in
        // full because every row's translation may change.
        isShowTranslate = event.isShowTranslate();
        if (mAdapter != null) {
            mAdapter.setShowTranslate(event.isShowTranslate());
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A click on a collapsed sentence (type 0) moves the selection there. A click on any other row
     * type only hides that row's error tips.
     */
    private final MRecyclerAdapter.OnItemClickListener onItemClickListener = new MRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            if (mAdapter.getItem(position) == null) {
                return;
            }
            if (mAdapter.getItemViewType(position) == 0) {
                //点击无效
                if (position == selectPosition) {
                    return;
                }
                // The player is stopped before the evaluation check, so a click during recording
                // still stops playback even though the selection does not move.
                if (mAudioPlayer.isPlaying()) {
                    mAudioPlayer.stop();
                }
                if (isEvaluatoring) {
                    showToast("正在评测...");
                    return;
                }
                mAdapter.stopAnimation();
                // Collapses the previously selected row and clears its play, evaluation and
                // error-tip flags before the new row is expanded.
                mAdapter.getItem(selectPosition).setItemViewType(0);
                mAdapter.getItem(selectPosition).setPlaySysAudio(false);
                mAdapter.getItem(selectPosition).setPlayEvaluation(false);
                mAdapter.getItem(selectPosition).setEvaluation(false);
                mAdapter.getItem(selectPosition).setHideErrorTips(true);

                if (mAdapter.getItem(position) != null) {
                    mAdapter.getItem(position).setItemViewType(1);
                }
                // A full rebind is used because both the old and the new selected rows change.
                mAdapter.notifyDataSetChanged();

                selectPosition = position;
                mAdapter.setSelectedPos(selectPosition);
                // Smooth-scrolls so that the newly selected row is brought to the top of the list.
                TopSmoothScroller mScroller = new TopSmoothScroller(mActivity);
                mScroller.setTargetPosition(position);
                mRecyclerView.getLayoutManager().startSmoothScroll(mScroller);
            } else {
                mAdapter.getItem(position).setHideErrorTips(true);
                mAdapter.notifyItemChanged(position);
            }
        }
    };

    /**
     * Handles the per-row buttons inside the adapter, and shares the player and evaluation flags
     * with the listeners further down.
     */
    private final UnitReviewSpeechListAdapter.OnSpeechListener onSpeechListener = new UnitReviewSpeechListAdapter.OnSpeechListener() {
        //播放原音
        @Override
        public void doSpeechClick(int position) {
            if (mAdapter.getItem(position) == null) return;
            if (isEvaluatoring) {
                showToast("正在评测...");
                return;
            }
            // Acts as a toggle: any playing audio (original, recording or tip) is paused;
            // otherwise this row's original mp3 starts. mIsPlaySoundtracking is set so the playing
            // callback marks the original-audio flag.
            if (mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
            } else {
                playPosition = position;
                SpeechEvaluationDetailItem item = mAdapter.getItem(position).getItem();
                if (item != null && !TextUtils.isEmpty(item.getMp3File())) {
                    isPlayTips = false;
                    mIsPlaySoundtracking = true;
                    mAudioPlayer.setPath(item.getMp3File(), true);
                    mAudioPlayer.play();
                }
            }
        }

        @Override
        public void doEvaluationClick(int position) {
            // Checks the microphone permission and network first, in that order. A second press
            // while recording stops the engine instead of starting a new evaluation.
            if (!Utils.checkPermission(mActivity, "android.permission.RECORD_AUDIO")) {
                showToast("请打开麦克风录音权限！");
                return;
            }
            if (!Utils.isNetworkAvailable(mActivity)) {
                showToast("网络不可用，请检查后重试！");
                return;
            }
            if (isEvaluatoring) {
                isEvaluatoring = false;
                EvalEngineMgr.getInstance().stopEvaluator();
                return;
            }
            if (mAudioPlayer.isPlaying()) {
                mAudioPlayer.stop();
            }
            // Video is paused and blocked for the whole recording. onResult and onError unblock
            // it.
            mAdapter.pauseVideo();
            mAdapter.prohibitVideo(true);
            if (position < 0) {
                return;
            }

            SpeechEvaluationDetailItem detailItem = mAdapter.getItem(position).getItem();
            if (detailItem == null) {
                return;
            }
            mNowEvaluationPosition = position;
            if (!TextUtils.isEmpty(mEvaluatorPath)) {
                // The engine is reached through getInstance, so its directory and listener are set
                // again right before each start.
                EvalEngineMgr.getInstance().setEvaluatorPath(mEvaluatorPath);
            }
            EvalEngineMgr.getInstance().setSpeechListener(speechListener);
            // Each evaluation gets a new 32-character hex request id (a UUID without its hyphens),
            // stored globally.
            GloableParams.setRequestId(UUID.randomUUID().toString().replace("-", ""));
            isEvaluatoring = true;
            String inputText;
            // Type "1" scores the letter name. Every other type scores the dedicated phonetic
            // text.
            if ("1".equals(sType)) {
                inputText = detailItem.getLetter(); //字母
            } else {
                inputText = detailItem.getSoundText(); //音标的专属文本
            }
            // The item's read time is passed to the engine. onBeginOfSpeech also uses it as the
            // countdown length.
            EvalEngineMgr.getInstance().startEvaluator(0, detailItem.getId(), inputText, "", detailItem.getReadTime());
        }

        @Override
        public void doPlayClick(int position) {
            if (mAdapter.getItem(position) == null) {
                return;
            }
            if (isEvaluatoring) {
                showToast("正在评测...");
                return;
            }
            mAdapter.pauseVideo();
            if (mIsPlaySoundtracking) {
                if (mAudioPlayer.isPlaying()) {
                    mAudioPlayer.stop();
                }
                mIsPlaySoundtracking = false;
            }

            if (mAudioPlayer.isPlaying()) {
                mAudioPlayer.stop();
            } else {
                playPosition = position;
                // The selected row uses the path stored on the row by onResult or
                // onActivityResult. Other rows ask the engine for the file saved under the item id
                // and require it to exist on disk.
                if (mAdapter.getItemViewType(playPosition) == 1) {
                    SpeechItem item = mAdapter.getItem(position);
                    LogUtils.e(item.getEvaluationPath());
                    if (TextUtils.isEmpty(item.getEvaluationPath())) {
                        showToast("请先评测~");
                        return;
                    }
                    isPlayTips = false;
                    mAudioPlayer.setPath(item.getEvaluationPath(), true);
                    mAudioPlayer.play();
                } else {
                    SpeechEvaluationDetailItem detailItem = mAdapter.getItem(position).getItem();
                    String path = EvalEngineMgr.getInstance().getEvaluatorPath(detailItem.getId());
                    if (TextUtils.isEmpty(path)) {
                        showToast("请先评测~");
                        return;
                    }
                    isPlayTips = false;
                    mIsPlaySoundtracking = false;
                    // The same path already loaded in the player is resumed rather than reloaded.
                    if (mAudioPlayer.getPlayPath().equals(path)) {
                        mAudioPlayer.play();
                    } else {
                        if (!FileHelper.fileIsExists(path)) {
                            showToast("请先评测~");
                            return;
                        }
                        mAudioPlayer.setPath(path);
                        mAudioPlayer.play();
                    }
                }
            }
        }

        @Override
        public void doPlayTips(int position) {
            if (mAdapter.getItem(position) == null) {
                return;
            }
            if (isEvaluatoring) {
                showToast("正在评测...");
                return;
            }
            if (mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
            } else {
                SpeechItem item = mAdapter.getItem(position);
                String path = item.getTipUrl();
                isPlayTips = true;
                if (mAudioPlayer.getPlayPath().equals(path)) {
                    mAudioPlayer.play();
                } else {
                    mAudioPlayer.setPath(path);
                    mAudioPlayer.play();
                }
            }
        }

        @Override
        public void onClick() {

        }

        @Override
        public void doScoreClick(int position) {
            SpeechItem item = mAdapter.getItem(position);
            if (!"2".equals(sType)) {
                if (item.getScore() < 80) {
                    item.setBookId(unitId);
                    item.setParentId(parentId);
                    startActivityForResult(SpecialitySpeechActivity.newIntent(mActivity, position,
                            item, 5, item.getEvaluationPath(), item.getItem().getId(), "1".equals(sType), "2000", "", ""), 1);
                }
            }
        }

    };

    /**
     * True while tip audio is the player's source, so status callbacks skip row updates.
     */
    private boolean isPlayTips;
    /**
     * Set when recording starts and cleared by onResult, onError or a second evaluation press.
     * While it is set, the play and selection actions show a toast and return.
     */
    private boolean isEvaluatoring = false;
    private final AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... arg) {
        }

        @Override
        public void audioPlayerUpdate(int status, Object... arg) {
            // Status 2 marks the row as playing, and 3, 4 and 5 clear it. Playback that starts
            // during a recording is stopped at once.
            switch (status) {
                case 2: //标记为播放中
                    if (isEvaluatoring) {
                        mAudioPlayer.stop();
                    }
                    if (mActivity.isFinishing() || mAdapter == null || playPosition == -1 || isPlayTips) {
                        return;
                    }
                    if (mAdapter.getItemCount() < playPosition) {
                        return;
                    }
                    if (mIsPlaySoundtracking) {
                        mAdapter.getItem(playPosition).setPlaySysAudio(true);
                    } else {
                        mAdapter.getItem(playPosition).setPlayEvaluation(true);
                    }
                    mAdapter.getItem(playPosition).setHideErrorTips(true);
                    // Starting playback clears the row's message text and hides its error tips.
                    mAdapter.getItem(playPosition).setMsg("");
                    mAdapter.notifyItemChanged(playPosition);
                    break;
                case 3:
                case 4:
                case 5: //清除播放状态
                    if (mActivity.isFinishing() || mAdapter == null || playPosition == -1 || isPlayTips) {
                        return;
                    }
                    if (mAdapter.getItemCount() < playPosition) {
                        return;
                    }
                    // Stop and end events clear only the play flag on other rows. Status 4 also
                    // clears the soundtrack flag.
                    if (playPosition != selectPosition) {
                        if (mIsPlaySoundtracking) {
                            mAdapter.getItem(playPosition).setPlaySysAudio(false);
                        } else {
                            mAdapter.getItem(playPosition).setPlayEvaluation(false);
                        }
                        mAdapter.notifyItemChanged(playPosition);
                        if (status == 4) {
                            mIsPlaySoundtracking = false;
                        }
                        return;
                    }
                    // For the selected row, the play flag is cleared and its error tips stay
                    // hidden. Status 4 then switches the mode back to recording playback.
                    if (mIsPlaySoundtracking) {
                        mAdapter.getItem(playPosition).setPlaySysAudio(false);
                    } else {
                        mAdapter.getItem(playPosition).setPlayEvaluation(false);
                    }
                    mAdapter.getItem(playPosition).setHideErrorTips(true);
                    mAdapter.notifyItemChanged(playPosition);
                    if (status == 4) {
                        mIsPlaySoundtracking = false;
                    }
                    break;
            }
        }

        @Override
        public void audioPlayerError(int errorType, int status, Object... arg) {
        }
    };
    /**
     * Time the engine reported speech start, used in onResult to drop results under 500 ms.
     */
    private long speechTime = 0;
    private final SpeechListener speechListener = new SpeechListener() {
        @Override
        public void onVolumeChanged(int i) {

        }

        @Override
        public void onBeginOfSpeech() {
            speechTime = System.currentTimeMillis();
            if (mNowEvaluationPosition == -1) {
                return;
            }
            SpeechEvaluationDetailItem detailItem = mAdapter.getItem(mNowEvaluationPosition).getItem();
            mAdapter.getItem(mNowEvaluationPosition).setEvaluation(true);
            mAdapter.getItem(mNowEvaluationPosition).setEvaluationMaxProgress(detailItem.getReadTime());
            mAdapter.getItem(mNowEvaluationPosition).setPlaySysAudio(false);
            mAdapter.getItem(mNowEvaluationPosition).setPlayEvaluation(false);
            mAdapter.getItem(mNowEvaluationPosition).setEvaluationPath("");
            mAdapter.getItem(mNowEvaluationPosition).setScore(0);
            mAdapter.getItem(mNowEvaluationPosition).setHideErrorTips(true);
            mEvaluationTimer = new CountDownTimer(detailItem.getReadTime(), 50) {

                @Override
                public void onTick(long millisUntilFinished) {
                    if (mActivity.isFinishing()) {
                        return;
                    }
                    // If the adapter or the target row is gone, ticking stops the engine instead
                    // of updating a row.
                    if (mAdapter == null || mNowEvaluationPosition == -1 || mAdapter.getItemCount() < mNowEvaluationPosition) {
                        EvalEngineMgr.getInstance().stopEvaluator();
                        return;
                    }
                    mAdapter.getItem(mNowEvaluationPosition).setEvaluation(true);
                    mAdapter.getItem(mNowEvaluationPosition).setEvaluationProgress((int) millisUntilFinished);
                    mAdapter.notifyItemChanged(mNowEvaluationPosition);
                }

                @Override
                public void onFinish() {

                }
            };
            mEvaluationTimer.start();
        }

        @Override
        public void onUpdate(int i) {

        }

        @Override
        public void onEndOfSpeech() {

        }

        @Override
        public void onResult(SpeechResult speechResult) {
            mAdapter.prohibitVideo(false);
            isEvaluatoring = false;
            long endSpeechTime = System.currentTimeMillis();
            long sp = endSpeechTime - speechTime;
            speechTime = 0;
            if (mEvaluationTimer != null) {
                mEvaluationTimer.cancel();
                mEvaluationTimer = null;
            }
            // A result arriving under 500 ms after speech began, say 300 ms, is dropped without
            // changing the row's score.
            if (sp < 500) {
                return;
            }
            // An overall score below 20, for example 15, clears the row's result and removes its
            // id from the passed set. It then sends showBtn(0) so the completion button is
            // withdrawn.
            if (speechResult.getOverall() < 20) {
                if (mNowEvaluationPosition >= 0) {
                    mAdapter.getItem(mNowEvaluationPosition).setEvaluation(false);
                    mAdapter.getItem(mNowEvaluationPosition).setEvaluationProgress(0);
                    SpeechItem item = mAdapter.getItem(mNowEvaluationPosition);
                    item.setEvaluationPath("");
                    item.setScore(0);
                    item.setResultContext("");
                    listPointSpeech.remove(item.getItem().getId());//测评不合格，删集合
                    mAdapter.notifyItemChanged(mNowEvaluationPosition);
                    if (listener != null) {
                        listener.showBtn(0);
                    }

                    Utils.showLongToast("此句录音得分较低，请重新录制!");
                    return;
                }
            }
            if (mNowEvaluationPosition == -1) {
                return;
            }
            if (mNowEvaluationPosition >= 0) {
                if (mActivity.isFinishing() || mAdapter == null || mNowEvaluationPosition == -1 || mAdapter.getItemCount() < mNowEvaluationPosition) {
                    return;
                }
                SpeechItem item = mAdapter.getItem(mNowEvaluationPosition);
                SpeechEvaluationDetailItem detailItem = mAdapter.getItem(mNowEvaluationPosition).getItem();
                if (item == null) {
                    return;
                }
                // The score, recording path, result and coloured text are written to both the
                // detail item (exposed by getEvaluationDetailItems) and the adapter row.
                detailItem.setScore((int) speechResult.getOverall());
                detailItem.setEvaluationPath(EvalEngineMgr.getInstance().getEvaluatorPath(detailItem.getId()));
                detailItem.setSpeechResult(speechResult);
                detailItem.setResultContext(MySpeech.createColorText1(
                        mActivity, detailItem.getText(), speechResult));

                item.setEvaluationPath(EvalEngineMgr.getInstance().getEvaluatorPath(detailItem.getId()));
                item.setScore((int) speechResult.getOverall());
                item.setSpeechResult(speechResult);
                item.setResultContext(MySpeech.createColorText1(
                        mActivity, detailItem.getText(), speechResult));
                mAdapter.getItem(mNowEvaluationPosition).setEvaluation(false);
                mAdapter.notifyItemChanged(mNowEvaluationPosition);
                // Each sentence id is counted once, so re-recording a passed sentence does not
                // inflate the count. With 4 sentences, showBtn(1) fires when the fourth distinct
                // id is added.
                if (!listPointSpeech.contains(detailItem.getId())) { //判断集合中是否已有该 id
                    listPointSpeech.add(detailItem.getId());
                }
                if (totalItemCount == listPointSpeech.size()) { //点评总数 等于集合大小
                    if (listener != null) {
                        listener.showBtn(1);
                    }
                }
            }
        }

        @Override
        public void onError(int i, String s) {
            mAdapter.prohibitVideo(false);
            isEvaluatoring = false;
            if (mEvaluationTimer != null) {
                mEvaluationTimer.cancel();
                mEvaluationTimer = null;
            }
            if (mNowEvaluationPosition >= 0 && mAdapter.getItem(mNowEvaluationPosition) != null) {
                mAdapter.getItem(mNowEvaluationPosition).setEvaluation(false);
                mAdapter.notifyItemChanged(mNowEvaluationPosition);
            }
            showToast(s);
        }

        @Override
        public void onProgress(int i, int i1) {

        }
    };

    @Override
    public void onVisibilityChangedToUser(boolean isVisibleToUser) {
        super.onVisibilityChangedToUser(isVisibleToUser);
        if (isVisibleToUser) {
            if (!TextUtils.isEmpty(mEvaluatorPath)) {
                EvalEngineMgr.getInstance().setEvaluatorPath(mEvaluatorPath);
            }
            EvalEngineMgr.getInstance().setSpeechListener(speechListener);
            EvalEngineMgr.getInstance().onResume("english", "UnitReviewSpeechListFragment", false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable @org.jetbrains.annotations.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1 && data != null) {
            Bundle bundle;
            switch (requestCode) {
                case 1:
                    bundle = data.getExtras();
                    int score = bundle.getInt("score");
                    int postion = bundle.getInt("position", 0);
                    String path = bundle.getString("evaluationPath");
                    SpeechResult speechResult = bundle.getParcelable("speechResult");
                    SpeechItem speech = mAdapter.getItem(postion);
                    if (postion != -1) {
                        if (speech == null) {
                            return;
                        }
                        SpeechEvaluationDetailItem detailItem = speech.getItem();
                        speech.setScore(score);
                        speech.setResultContext(MySpeech.createColorText1(
                                mActivity, speech.getItem().getText(), speechResult));

                        speech.setSpeechResult(speechResult);
                        speech.setEvaluationPath(path);
                        mAdapter.notifyItemChanged(postion);
                        detailItem.setScore(score);
                        detailItem.setEvaluationPath(path);
                    }
                    break;
            }
        }
    }

    private String mainId;
    private UnitReviewListBean.ListBean listBean;
    /**
     * Number of non-null sentences, compared with listPointSpeech's size.
     */
    int totalItemCount; //总的口语数
    /**
     * One entry per sentence, updated in place by onResult and onActivityResult.
     */
    private List<SpeechEvaluationDetailItem> evaluationDetailItems; //点评

    public long getDoStartTime() {
        return doStartTime;
    }

    /**
     * Returns the field itself, which stays null until initData runs.
     */
    public List<SpeechEvaluationDetailItem> getEvaluationDetailItems() {
        return evaluationDetailItems;
    }

    public String getGroupId() {
        return groupId;
    }

    //必须准备好的跟读得分句子,参加对比，看有没有得完
    List<String> listPointSpeech;

    /**
     * Receives 0 while not all sentences have passed and 1 once every sentence's id is in
     * listPointSpeech.
     */
    public interface BtnStatusListener {
        void showBtn(int status);
    }

    @Override
    protected void detoryViewAndThing() {
        if (mAdapter != null) {
            mAdapter.releaseAnimation();
            mAdapter.releaseVideo();
        }
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
        if (mEvaluationTimer != null) {
            mEvaluationTimer.cancel();
            mEvaluationTimer = null;
        }
        EvalEngineMgr.getInstance().delete();
        if (mAdapter != null) {
            mAdapter.releaseAnimation();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.speech_ice_break_plan_fragment;
    }

}
