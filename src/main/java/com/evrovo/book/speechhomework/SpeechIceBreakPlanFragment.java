/*
 * Builds a scrollable pronunciation-practice list from a parcelled detail bean, then lets the user
 * play reference audio, record an attempt through the shared evaluation engine, replay that
 * recording and see a scored result. initData picks one of four layouts from qryType and fills the
 * adapter rows and evaluationDetailItems side by side, then marks the first practice row as
 * selected with view type 1. Taps reach onSpeechListener and onItemClickListener, which share the
 * flags isEvaluatoring, mIsPlaySoundtracking and isPlayTips and the positions playPosition,
 * selectPosition and mNowEvaluationPosition with the audio and speech callbacks that redraw rows.
 * Passed results are counted per item id and reported to the host through BtnStatusListener.
 * initViewsAndEvents must run before onFirstUserVisible, because initData needs the recycler view
 * and player it creates.
 */
package com.evrovo.book.speechhomework;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.book.R;
import com.evrovo.book.speechassessment.bean.SpeechEvaluationDetailItem;
import com.evrovo.book.speechassessment.bean.SpeechItem;
import com.evrovo.book.speechhomework.adapter.SpeechIceBreakPlanAdapter;
import com.evrovo.book.speechhomework.bean.IceBreakDetailBean;
import com.evrovo.book.speechhomework.model.NewSpeechPresenter;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.speech.EvalEngineMgr;
import com.evrovo.framework.speech.MySpeech;
import com.evrovo.framework.speech.model.SpeechListener;
import com.evrovo.framework.speech.model.SpeechResult;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.TopSmoothScroller;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * Each evaluable entry appears twice: as a SpeechItem row of view type 0 or 1 in the adapter, and
 * as the SpeechEvaluationDetailItem it wraps, also kept in evaluationDetailItems.
 */
public class SpeechIceBreakPlanFragment extends BaseFragment<NewSpeechPresenter> {

    /**
     * Delegates to the adapter's lookCount; returns 0 until initData has created the adapter on
     * first visibility.
     */
    public int getVideoNum() {
        return mAdapter != null ? mAdapter.lookCount() : 0;
    }

    /**
     * Host callbacks. showBtn gets 0 when the fragment is first shown and after a rejected low
     * score, and 1 once every practice item has a passed result; deleteItem and completeItem get
     * the item id.
     */
    public interface BtnStatusListener{
        void showBtn(int type);
        
        void deleteItem(String id);

        void completeItem(String id);
    }

    /**
     * Assigned only in newFragment and never stored in the arguments Bundle, so an instance built
     * any other way keeps it null; every call site checks for null.
     */
    private BtnStatusListener listener;

    /**
     * Adapter row whose audio the player is on; -1 until the first play, and the audio callbacks
     * do nothing while it is -1.
     */
    int playPosition = -1;
    /**
     * Row currently being recorded, or -1 for none; set in doEvaluationClick and cleared in
     * doSpeechClick when that method stops the engine.
     */
    int mNowEvaluationPosition = -1;
    /**
     * Row that currently has view type 1; set in initData and moved by onItemClickListener.
     */
    int selectPosition = -1;
    /**
     * True while the player is on the reference mp3 rather than the user's recording; decides
     * whether the audio callbacks toggle setPlaySysAudio or setPlayEvaluation.
     */
    boolean mIsPlaySoundtracking = false;
    /**
     * Ids of items that have had an accepted result. An id is added only when it is absent and
     * removed again after a score below 20, so its size counts distinct passed items.
     */
    List<String> listPointSpeech;
    /**
     * Number of practice items over all groups, compared with listPointSpeech's size to decide
     * when showBtn(1) fires.
     */
    int totalItemCount;
    private String mainId;
    private String unitId;
    private MRecyclerView mRecyclerView;
    private SpeechIceBreakPlanAdapter mAdapter;
    private AudioPlayer mAudioPlayer;
    /**
     * Recording path from the presenter for mainId; pushed into the engine on every visible
     * transition and before each evaluation.
     */
    private String mEvaluatorPath;
    /**
     * Countdown made in onBeginOfSpeech; cancelled in onResult, onError and detoryViewAndThing.
     */
    CountDownTimer mEvaluationTimer;
    /**
     * Item type from the bean; selects the layout branch in initData and whether the letter or the
     * sound text is sent for evaluation.
     */
    private String qryType;
    private IceBreakDetailBean iceBreakDetailBean;
    private List<SpeechEvaluationDetailItem> evaluationDetailItems;
    private boolean isLast;
    /**
     * True while a tip audio plays, so the audio callbacks leave every row's play flags alone.
     */
    private boolean isPlayTips;
    /**
     * Wall-clock milliseconds at first visibility, exposed through getDoStartTime.
     */
    private long doStartTime;

    /**
     * id, unitId and the bean travel in the arguments Bundle and are read back in
     * initViewsAndEvents; only the listener is set directly on the field.
     */
    public static SpeechIceBreakPlanFragment newFragment(String id, IceBreakDetailBean detailBean, String unitId, BtnStatusListener listener) {

        SpeechIceBreakPlanFragment fragment = new SpeechIceBreakPlanFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("unitId", unitId);
        bundle.putParcelable("detailBean", detailBean);
        fragment.listener=listener;
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        // The presenter is created here because getEvaluatorPath below needs it.
        mPresenter = new NewSpeechPresenter(this);
        mainId = getArguments().getString("id");
        unitId=getArguments().getString("unitId");

        // When the bean is absent, qryType stays null and isLast stays false.
        iceBreakDetailBean = getArguments().getParcelable("detailBean");
        if (iceBreakDetailBean != null) {
            qryType = iceBreakDetailBean.getItemType();
            isLast = iceBreakDetailBean.isLast();
        }

        // audioPlayerListener is a field initialiser, so it is already built by the time this
        // method runs.
        mAudioPlayer = new AudioPlayer(mActivity, audioPlayerListener);

        mEvaluatorPath = mPresenter.getEvaluatorPath(mainId, "speech");
        // The engine is a shared singleton; this fragment's listener and path are attached later,
        // in onVisibilityChangedToUser and doEvaluationClick.
        EvalEngineMgr.getInstance().initEngine(getContext());

        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        // With no item animator, the notifyItemChanged calls fired every 50 ms by the countdown
        // redraw rows without change animations.
        mRecyclerView.setItemAnimator(null);
        // The loading state remains until initData attaches the adapter.
        mRecyclerView.showLoading();
    }

    @Override
    protected void onFirstUserVisible() {
        doStartTime = Calendar.getInstance().getTimeInMillis();
        // Rows are built lazily on the first visible transition, not when the view is created.
        initData();
        if (listener!=null){
            listener.showBtn(0);
        }
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        if (mAdapter != null) {
            // Any playing video is paused when the fragment leaves the user's view.
            mAdapter.pauseVideo();
        }
    }

    /**
     * Rebuilds both row lists from the bean. position records the index of the first practice row;
     * since index 0 is always the section header, that index is at least 1, so the position == 0
     * checks capture only the first item. Example: the "zm" layout with a video gives header 0,
     * three rows 1 to 3 and the item at 4, so position becomes 4.
     */
    private void initData() {
        List<SpeechItem> dataList = new ArrayList<>();
        int position = 0;
        evaluationDetailItems = new ArrayList<>();
        listPointSpeech = new ArrayList<>();
        // Counters are reset so that a rebuild does not add to the previous lists.
        totalItemCount = 0;
        // "zm" has a single item with pos -1 and no total; setLetter is what doEvaluationClick
        // sends to the engine for this type instead of the sound text.
        if ("zm".equals(qryType)) {
            dataList.add(new SpeechItem().setItemViewType(-9).setTitle("字母"));
            // The three video-related rows are added only when a video file is present; without
            // them the item lands at index 1.
            if (!TextUtils.isEmpty(iceBreakDetailBean.getVideoFile())){
                dataList.add(new SpeechItem()
                        .setItemViewType(-4)
                        .setTitle("<font color='#FE3B14'>" + iceBreakDetailBean.getUpperName() + "</font> 字母怎么读标准？写标准？学习一下字母课程让你秒会~"));
                dataList.add(new SpeechItem()
                        .setItemViewType(-5)
                        .setVideoUrl(iceBreakDetailBean.getVideoFile())
                        .setImageUrl(iceBreakDetailBean.getFrontImage()));
                dataList.add(new SpeechItem()
                        .setItemViewType(-4)
                        .setTitle("轮到你开口了~ " + "模仿原音朗读"));
            }
            SpeechEvaluationDetailItem item = new SpeechEvaluationDetailItem();
            item.setText(iceBreakDetailBean.getContent());
            item.setLetter(iceBreakDetailBean.getUpperName());
            item.setReadTime(iceBreakDetailBean.getWaitTimes());
            item.setId(iceBreakDetailBean.getId());
            item.setMp3File(iceBreakDetailBean.getVoiceUrl());
            // Taken before the add, so it equals the new row's index.
            position = dataList.size();
            dataList.add(new SpeechItem()
                    .setItemViewType(0)
                    .setPos(-1)
                    .setItem(item));
            // Shared with the host through getEvaluationDetailItems, which returns this same list.
            evaluationDetailItems.add(item);
        } else if ("zrpd".equals(qryType)) {
            dataList.add(new SpeechItem().setItemViewType(-9).setTitle("自然拼读"));
            // Type "1" puts the video before the practice items; any other value puts the title
            // and tip first and the video after the items.
            if ("1".equals(iceBreakDetailBean.getType())) {
                if (!TextUtils.isEmpty(iceBreakDetailBean.getVideoFile())){
                    dataList.add(new SpeechItem()
                            .setItemViewType(-4)
                            .setTitle("字母" + iceBreakDetailBean.getVocal() + "，你能读出来吗？请观看动画，跟读句子，感受该字母的发音规则。")
                            .setMainTitle(iceBreakDetailBean.getName()));
                    dataList.add(new SpeechItem()
                            .setItemViewType(-5)
                            .setVideoUrl(iceBreakDetailBean.getVideoFile())
                            .setImageUrl(iceBreakDetailBean.getFrontImage()));
                }
                // Row holding the tip url and text; doPlayTips reads getTipUrl from whichever row
                // was tapped.
                dataList.add(new SpeechItem()
                        .setItemViewType(-3)
                        .setTipUrl(iceBreakDetailBean.getTipUrl())
                        .setTips(iceBreakDetailBean.getTip()));

                // Items are numbered from 1 with the list size as total; three items give pos 1,
                // 2, 3, each with total 3.
                int posItem = 0;
                for (int i = 0; i < iceBreakDetailBean.getList().size(); i++) {
                    IceBreakDetailBean itemBean = iceBreakDetailBean.getList().get(i);
                    SpeechEvaluationDetailItem item = new SpeechEvaluationDetailItem();
                    item.setText(itemBean.getContent());
                    item.setReadTime(itemBean.getWaitTimes());
                    item.setId(itemBean.getId());
                    item.setMp3File(itemBean.getVoiceUrl());
                    item.setTranslate(itemBean.getTranslate());
                    // Only the first item's index is kept, so selection starts at the top of the
                    // list.
                    if (position == 0) {
                        position = dataList.size();
                    }
                    dataList.add(new SpeechItem()
                            .setItemViewType(0)
                            .setPos(++posItem)
                            .setTotal(iceBreakDetailBean.getList().size())
                            .setItem(item));
                    evaluationDetailItems.add(item);
                }
            } else {
                // Title row carrying only the bean name as main title, followed by the tip row.
                dataList.add(new SpeechItem()
                        .setItemViewType(-4)
                        .setMainTitle(iceBreakDetailBean.getName()));
                dataList.add(new SpeechItem()
                        .setItemViewType(-3)
                        .setTipUrl(iceBreakDetailBean.getTipUrl())
                        .setTips(iceBreakDetailBean.getTip()));

                int posItem = 0;
                for (int i = 0; i < iceBreakDetailBean.getList().size(); i++) {
                    IceBreakDetailBean itemBean = iceBreakDetailBean.getList().get(i);
                    SpeechEvaluationDetailItem item = new SpeechEvaluationDetailItem();
                    item.setText(itemBean.getContent());
                    item.setReadTime(itemBean.getWaitTimes());
                    item.setId(itemBean.getId());
                    item.setMp3File(itemBean.getVoiceUrl());
                    item.setTranslate(itemBean.getTranslate());
                    if (position == 0) {
                        position = dataList.size();
                    }
                    dataList.add(new SpeechItem()
                            .setItemViewType(0)
                            .setPos(++posItem)
                            .setTotal(iceBreakDetailBean.getList().size())
                            .setItem(item));
                    evaluationDetailItems.add(item);
                }

                // In this layout the optional video comes after all practice items.
                if (!TextUtils.isEmpty(iceBreakDetailBean.getVideoFile())){
                    dataList.add(new SpeechItem()
                            .setItemViewType(-4)
                            .setTitle("如果以上的发音练习都轻松过关，那可以多学点点该字母的发音规则的知识哦~"));
                    dataList.add(new SpeechItem()
                            .setItemViewType(-5)
                            .setVideoUrl(iceBreakDetailBean.getVideoFile())
                            .setImageUrl(iceBreakDetailBean.getFrontImage()));
                }
            }
        } else if ("dccz".equals(qryType)) {
            // "dccz" is a header, one title row and a flat numbered item list.
            dataList.add(new SpeechItem().setItemViewType(-9).setTitle("单词词组"));
            dataList.add(new SpeechItem()
                    .setItemViewType(-4)
                    .setTitle("来练练作业中发音不太熟练的单词吧！"));

            // Same numbering rule as the other flat lists: pos runs from 1 to the list size.
            int posItem = 0;
            for (int i = 0; i < iceBreakDetailBean.getList().size(); i++) {
                IceBreakDetailBean itemBean = iceBreakDetailBean.getList().get(i);
                SpeechEvaluationDetailItem item = new SpeechEvaluationDetailItem();
                item.setText(itemBean.getContent());
                item.setReadTime(itemBean.getWaitTimes());
                item.setId(itemBean.getId());
                item.setMp3File(itemBean.getVoiceUrl());
                item.setTranslate(itemBean.getTranslate());
                if (position == 0) {
                    position = dataList.size();
                }
                dataList.add(new SpeechItem()
                        .setItemViewType(0)
                        .setPos(++posItem)
                        .setTotal(iceBreakDetailBean.getList().size())
                        .setItem(item));
                evaluationDetailItems.add(item);
            }
        } else {
            // Any other qryType, including none, gives an image row followed by groups from
            // getChildList. Each group adds its own tip row and restarts numbering; two groups of
            // 2 and 3 items give pos 1,2 with total 2, then 1,2,3 with total 3, and totalItemCount
            // 5.
            dataList.add(new SpeechItem().setItemViewType(-9).setTitle("句型"));
            dataList.add(new SpeechItem()
                    .setItemViewType(-6)
                    .setImageUrl(iceBreakDetailBean.getUrl())
                    .setMainTitle(iceBreakDetailBean.getCategoryName())
                    .setTitle(iceBreakDetailBean.getName()));
            for (int i = 0; i < iceBreakDetailBean.getChildList().size(); i++) {
                IceBreakDetailBean.ChildListBean childListBean = iceBreakDetailBean.getChildList().get(i);
                dataList.add(new SpeechItem().setItemViewType(-4).setTitle(childListBean.getTip()));
                int posItem = 0;
                for (int j = 0; j < childListBean.getList().size(); j++) {
                    IceBreakDetailBean itemBean = childListBean.getList().get(j);
                    SpeechEvaluationDetailItem item = new SpeechEvaluationDetailItem();
                    item.setText(itemBean.getContent());
                    item.setReadTime(itemBean.getWaitTimes());
                    item.setId(itemBean.getId());
                    item.setMp3File(itemBean.getVoiceUrl());
                    item.setTranslate(itemBean.getTranslate());
                    if (position == 0) {
                        position = dataList.size();
                    }
                    dataList.add(new SpeechItem()
                            .setItemViewType(0)
                            .setPos(++posItem)
                            .setTotal(childListBean.getList().size())
                            .setItem(item));
                    evaluationDetailItems.add(item);
                }
            }
        }
        // Counts items in all groups, not rows, so header and video rows never affect the
        // completion check.
        totalItemCount = evaluationDetailItems.size();
        mAdapter = new SpeechIceBreakPlanAdapter(mActivity, dataList, unitId, qryType, mAudioPlayer, onSpeechListener);
        // The selected row switches to view type 1 before the adapter is attached;
        // onItemClickListener later swaps 1 and 0 between rows.
        mAdapter.getItem(position).setItemViewType(1);
        selectPosition = position;

        mAdapter.setOnItemClickListener(onItemClickListener);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Request code 1 matches the startActivityForResult in doScoreClick, and result code 1 carries
     * score, position, evaluationPath and speechResult. Only the row is refreshed here;
     * listPointSpeech and the host listener are not touched, so completion counting comes only
     * from onResult.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable @org.jetbrains.annotations.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1) {
            if (data != null) {
                switch (requestCode) {
                    case 1:
                        Bundle bundle = data.getExtras();
                        int score = bundle.getInt("score");
                        int position = bundle.getInt("position");
                        String mp3File = bundle.getString("evaluationPath");
                        SpeechResult speechResult = bundle.getParcelable("speechResult");
                        // A position of -1 or an empty row means there is nothing to update.
                        if (position != -1 && mAdapter.getItem(position) != null) {
                            mAdapter.getItem(position).setScore(score);
                            String text = mAdapter.getItem(position).getItem().getText();
                            // The result text is coloured against the row's own item text through
                            // MySpeech.createColorText1.
                            mAdapter.getItem(position).setResultContext(MySpeech.createColorText1(mActivity, text, speechResult));
                            mAdapter.getItem(position).setSpeechResult(speechResult);
                            mAdapter.getItem(position).setEvaluationPath(mp3File);
                            mAdapter.notifyItemChanged(position);
                        }
                        break;
                }
            }
        }
    }

    /**
     * The engine is reached through getInstance, so its path and listener are shared state;
     * re-registering on every visible transition points speech callbacks back at this fragment.
     * Nothing is done when the fragment becomes hidden.
     */
    @Override
    public void onVisibilityChangedToUser(boolean isVisibleToUser) {
        super.onVisibilityChangedToUser(isVisibleToUser);
        if (isVisibleToUser) {
            if (!TextUtils.isEmpty(mEvaluatorPath)) {
                EvalEngineMgr.getInstance().setEvaluatorPath(mEvaluatorPath);
            }
            EvalEngineMgr.getInstance().setSpeechListener(speechListener);
            EvalEngineMgr.getInstance().onResume("english", "SpeechIceBreakPlanFragment", false);
        }
    }

    /**
     * Releases adapter media, stops and releases the player, cancels the countdown and deletes the
     * engine instance; the player field is nulled so later code sees it as gone.
     */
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
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.speech_ice_break_plan_fragment;
    }

    public long getDoStartTime() {
        return doStartTime;
    }

    /**
     * Null before the first visible transition, since initData creates the list.
     */
    public List<SpeechEvaluationDetailItem> getEvaluationDetailItems() {
        return evaluationDetailItems;
    }

    public String getQryType() {
        return qryType;
    }

    public boolean isLast() {
        return isLast;
    }

    /**
     * Tapping a practice row of view type 0 moves the selection to it; tapping any other row,
     * including the selected one with type 1, only hides that row's error tips.
     */
    private final MRecyclerAdapter.OnItemClickListener onItemClickListener = new MRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, final int position) {
            if (mAdapter.getItem(position) == null)
                return;
            if (mAdapter.getItemViewType(position) == 0) {
                if (position == selectPosition)
                    return;
                // Playback is stopped before the evaluation check, so a tap during recording still
                // silences the player, then returns with a toast.
                if (mAudioPlayer.isPlaying()) {
                    mAudioPlayer.stop();
                }
                if (isEvaluatoring) {
                    showToast("正在评测...");
                    return;
                }
                // The old selected row drops back to view type 0 with all play, evaluation and tip
                // flags cleared.
                mAdapter.stopAnimation();
                mAdapter.getItem(selectPosition).setItemViewType(0);
                mAdapter.getItem(selectPosition).setPlaySysAudio(false);
                mAdapter.getItem(selectPosition).setPlayEvaluation(false);
                mAdapter.getItem(selectPosition).setEvaluation(false);
                mAdapter.getItem(selectPosition).setHideErrorTips(true);
                if (mAdapter.getItem(position) != null)
                    mAdapter.getItem(position).setItemViewType(1);
                // A full refresh, because two rows change view type at once.
                mAdapter.notifyDataSetChanged();
                selectPosition = position;
                mAdapter.setSelectedPos(selectPosition);

                // Scrolls the newly selected row toward the top with TopSmoothScroller.
                RecyclerView.SmoothScroller scroller = new TopSmoothScroller(mActivity);
                scroller.setTargetPosition(position);
                mRecyclerView.getLayoutManager().startSmoothScroll(scroller);
            } else {
                // Rows that are not type 0 only hide their error tips and redraw.
                mAdapter.getItem(position).setHideErrorTips(true);
                mAdapter.notifyItemChanged(position);
            }

        }
    };
    /**
     * True from startEvaluator until onResult, onError or a second tap in doEvaluationClick; while
     * set, the play, speech and select taps show a toast and do nothing else.
     */
    private boolean isEvaluatoring = false;
    /**
     * Row-level button handlers the adapter calls with the adapter position of the tapped row.
     */
    private final SpeechIceBreakPlanAdapter.OnSpeechListener onSpeechListener = new SpeechIceBreakPlanAdapter.OnSpeechListener() {
        @Override
        public void doScoreClick(final int position) {
            SpeechItem speechItem = mAdapter.getItem(position);
            speechItem.setBookId(unitId);
            startActivityForResult(SpecialitySpeechActivity.newIntent(mActivity, position, speechItem, 5, speechItem.getEvaluationPath(),speechItem.getItem().getId()), 1);
        }

        @Override
        public void doSpeechClick(int position) {
            if (mAdapter.getItem(position) == null)
                return;
            if (isEvaluatoring) {
                showToast("正在评测...");
                return;
            }
            mAdapter.pauseVideo();
            if (mNowEvaluationPosition != -1) {
                EvalEngineMgr.getInstance().stopEvaluator();
                mNowEvaluationPosition = -1;
            }
            // If anything is playing, including a recording or a tip, the tap only pauses it and
            // starts nothing new.
            if (mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
            } else {
                if (mAdapter.getItem(position) == null)
                    return;
                mAdapter.notifyDataSetChanged();
                playPosition = position;
                SpeechEvaluationDetailItem item = mAdapter.getItem(playPosition).getItem();
                isPlayTips = false;
                // When the path is unchanged the player resumes instead of being reloaded. Both
                // branches set mIsPlaySoundtracking, so the start callback sets setPlaySysAudio on
                // playPosition.
                if (mAudioPlayer.getPlayPath().equals(item.getMp3File())) {
                    mIsPlaySoundtracking = true;
                    mAudioPlayer.play();
                } else {
                    mAudioPlayer.setPath(item.getMp3File());
                    mIsPlaySoundtracking = true;
                    mAudioPlayer.play();
                }
            }
        }

        @Override
        public void doEvaluationClick(int position) {
            if (!Utils.checkPermission(mActivity, Manifest.permission.RECORD_AUDIO)) {
                showToast("请打开麦克风录音权限！");
                return;
            }
            if (!Utils.isNetworkAvailable(mActivity)) {
                showToast("网络不可用，请检查后重试！");
                return;
            }
            // A second tap while recording clears the flag and stops the engine; the row is then
            // reset by whichever of onResult or onError the engine calls.
            if (isEvaluatoring) {
                //停止评测
                isEvaluatoring = false;
                EvalEngineMgr.getInstance().stopEvaluator();
            } else {
                if (mAudioPlayer.isPlaying()) {
                    mAudioPlayer.stop();
                }
                mAdapter.pauseVideo();
                // Video stays blocked until onResult or onError calls prohibitVideo(false).
                mAdapter.prohibitVideo(true);
                if (position >= 0) {
                    SpeechEvaluationDetailItem item = mAdapter.getItem(position).getItem();
                    if (item == null)
                        return;
                    mNowEvaluationPosition = position;
                    if (!TextUtils.isEmpty(mEvaluatorPath)) {
                        EvalEngineMgr.getInstance().setEvaluatorPath(mEvaluatorPath);
                    }
                    EvalEngineMgr.getInstance().setSpeechListener(speechListener);
                    // Each attempt gets a fresh request id: a random UUID with its dashes removed,
                    // 32 hex characters.
                    GloableParams.setRequestId(UUID.randomUUID().toString().replace("-", ""));
                    isEvaluatoring = true;
                    // For "zm" the letter is evaluated; for every other type the item's sound text
                    // is used.
                    String text = "zm".equals(qryType) ? item.getLetter() : item.getSoundText();
                    // The same readTime is later used by onBeginOfSpeech as the countdown length
                    // in milliseconds.
                    EvalEngineMgr.getInstance().startEvaluator(0, item.getId(), text, "", item.getReadTime());
                }
            }
        }

        @Override
        public void doPlayClick(int position) {
            if (mAdapter.getItem(position) == null)
                return;
            if (isEvaluatoring) {
                showToast("正在评测...");
                return;
            }
            mAdapter.pauseVideo();
            // If the reference audio was playing it is stopped and the flag cleared, so the check
            // below sees an idle player and starts the recording at once; a tap during reference
            // playback therefore switches straight to the recording.
            if (mIsPlaySoundtracking) {
                if (mAudioPlayer.isPlaying()) {
                    mAudioPlayer.stop();
                }
                mIsPlaySoundtracking = false;
            }
            // A tap while the recording is already playing stops it.
            if (mAudioPlayer.isPlaying()) {
                mAudioPlayer.stop();
            } else {
                playPosition = position;
                if (mAdapter.getItemViewType(position) == 1) {
                    SpeechItem speechItem = mAdapter.getItem(position);
                    LogUtils.e(speechItem.getEvaluationPath());
                    if (!TextUtils.isEmpty(speechItem.getEvaluationPath())) {
                        isPlayTips = false;
                        mAudioPlayer.setPath(speechItem.getEvaluationPath(), true);
                        mAudioPlayer.play();
                    } else {
                        showToast("请先评测~");
                        return;
                    }
                } else {
                    SpeechEvaluationDetailItem item = mAdapter.getItem(position).getItem();
                    // The engine maps an item id to its saved recording; an empty path, or a path
                    // whose file is missing, yields the prompt to evaluate first.
                    String mp3File = EvalEngineMgr.getInstance().getEvaluatorPath(item.getId());
                    if (!TextUtils.isEmpty(mp3File)) {
                        isPlayTips = false;
                        mIsPlaySoundtracking = false;
                        // The same path resumes without being reloaded; only a different path is
                        // checked on disk before setPath.
                        if (mAudioPlayer.getPlayPath().equals(mp3File)) {
                            mAudioPlayer.play();
                        } else if (FileHelper.fileIsExists(mp3File)) {
                            mAudioPlayer.setPath(mp3File);
                            mAudioPlayer.play();
                        } else {
                            showToast("请先评测~");
                            return;
                        }
                    } else {
                        showToast("请先评测~");
                        return;
                    }
                }
            }
        }

        @Override
        public void doPlayTips(int position) {
            if (mAdapter.getItem(position) == null)
                return;
            if (isEvaluatoring) {
                showToast("正在评测...");
                return;
            }
            if (mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
            } else {
                String tipUrl = mAdapter.getItem(position).getTipUrl();
                isPlayTips = true;
                if (mAudioPlayer.getPlayPath().equals(tipUrl)) {
                    mAudioPlayer.play();
                } else {
                    mAudioPlayer.setPath(tipUrl);
                    mAudioPlayer.play();
                }
            }
        }

        @Override
        public void onClick() {
        }
    };
    /**
     * Turns player state changes into row flags at playPosition; each branch returns early when
     * the activity is finishing, the adapter is missing, no row is playing, or a tip is playing.
     */
    private final AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int type, Object... args) {
            switch (type) {
                // playback started
                case 2:
                    // The player is not allowed to keep running during an evaluation.
                    if (isEvaluatoring) {
                        mAudioPlayer.stop();
                    }
                    if (mActivity.isFinishing() || mAdapter == null)
                        return;
                    if (playPosition == -1 || isPlayTips) {
                        return;
                    }
                    if (mAdapter.getItemCount() >= playPosition) {
                        // mIsPlaySoundtracking picks which flag to set: reference playback or the
                        // user's recording.
                        if (mIsPlaySoundtracking) {
                            mAdapter.getItem(playPosition).setPlaySysAudio(true);
                        } else {
                            mAdapter.getItem(playPosition).setPlayEvaluation(true);
                        }
                        // Any message text on the row is cleared when playback starts.
                        mAdapter.getItem(playPosition).setMsg("");
                        mAdapter.notifyItemChanged(playPosition);
                    }
                    break;
                // Cases 3 and 5 clear the playing flag on the row and keep mIsPlaySoundtracking as
                // it is.
                case 3:
                case 5: {
                    if (mActivity.isFinishing() || mAdapter == null)
                        return;
                    if (playPosition == -1 || isPlayTips) {
                        return;
                    }
                    if (mAdapter.getItemCount() >= playPosition) {
                        if (mIsPlaySoundtracking) {
                            mAdapter.getItem(playPosition).setPlaySysAudio(false);
                        } else {
                            mAdapter.getItem(playPosition).setPlayEvaluation(false);
                        }
                        mAdapter.notifyItemChanged(playPosition);
                    }
                    break;
                }
                // Case 4 clears the row flag like 3 and 5, and also resets mIsPlaySoundtracking,
                // so the next start is treated as the user's recording unless doSpeechClick sets
                // it again.
                case 4: {
                    if (mActivity.isFinishing() || mAdapter == null)
                        return;
                    if (playPosition == -1 || isPlayTips) {
                        return;
                    }
                    if (mAdapter.getItemCount() >= playPosition) {
                        if (mIsPlaySoundtracking) {
                            mAdapter.getItem(playPosition).setPlaySysAudio(false);
                        } else {
                            mAdapter.getItem(playPosition).setPlayEvaluation(false);
                        }
                        mAdapter.notifyItemChanged(playPosition);
                        mIsPlaySoundtracking = false;
                    }
                    break;
                }
            }
        }

        @Override
        public void audioPlayerError(int type, int extra, Object... args) {
        }

        @Override
        public void audioPlayerBufferingUpdate(int type, Object... args) {
        }
    };

    /**
     * Start time of the current speech in milliseconds, set in onBeginOfSpeech and reset to 0 in
     * onResult.
     */
    private long speechTime = 0;
    /**
     * Engine callbacks, registered in onVisibilityChangedToUser and doEvaluationClick; each
     * updates the row at mNowEvaluationPosition.
     */
    private final SpeechListener speechListener = new SpeechListener() {

        @Override
        public void onUpdate(int what) {
        }

        @Override
        public void onError(int type, String error) {
            mAdapter.prohibitVideo(false);
            isEvaluatoring = false;
            if (mEvaluationTimer != null) {
                mEvaluationTimer.cancel();
                mEvaluationTimer = null;
            }
            if (mNowEvaluationPosition >= 0 && mAdapter.getItem(mNowEvaluationPosition) != null) {
                mAdapter.getItem(mNowEvaluationPosition).setEvaluation(false);
                mAdapter.getItem(mNowEvaluationPosition).setEvaluationProgress(0);
                mAdapter.notifyItemChanged(mNowEvaluationPosition);
            }
            showToast(error);
        }

        @Override
        public void onResult(SpeechResult result) {
            mAdapter.prohibitVideo(false);
            isEvaluatoring = false;
            long l = System.currentTimeMillis() - speechTime;
            speechTime = 0;
            if (mEvaluationTimer != null) {
                mEvaluationTimer.cancel();
                mEvaluationTimer = null;
            }
            if (l < 500) {
                if (mNowEvaluationPosition >= 0 && mAdapter.getItem(mNowEvaluationPosition) != null) {
                    mAdapter.getItem(mNowEvaluationPosition).setEvaluation(false);
                    mAdapter.getItem(mNowEvaluationPosition).setEvaluationProgress(0);
                    mAdapter.notifyItemChanged(mNowEvaluationPosition);
                }
                return;
            }
            // An overall score under 20, for example 15, is rejected: the recording path is
            // cleared, the id stops counting as passed, and the host gets deleteItem and
            // showBtn(0).
            if (result.getOverall() < 20 && mNowEvaluationPosition >= 0) {
                mAdapter.getItem(mNowEvaluationPosition).setEvaluation(false);
                mAdapter.getItem(mNowEvaluationPosition).setEvaluationProgress(0);
                SpeechItem item = mAdapter.getItem(mNowEvaluationPosition);
                item.setEvaluationPath("");

                // remove takes the String id as an object, so an item that passed before but now
                // scores under 20 drops out of the completion count.
                listPointSpeech.remove(item.getItem().getId());
                if (listener!=null){
                    listener.deleteItem(item.getItem().getId());
                }

                mAdapter.notifyItemChanged(mNowEvaluationPosition);
                if (listener!=null){
                    listener.showBtn(0);
                }
                Utils.showLongToast("此句录音得分较低，请重新录制!");
                return;
            }
            if (mNowEvaluationPosition == -1)
                return;
            if (mNowEvaluationPosition >= 0) {
                if (mActivity.isFinishing() || mAdapter == null)
                    return;
                if (mNowEvaluationPosition == -1) {
                    return;
                }
                if (mAdapter.getItemCount() >= mNowEvaluationPosition) {
                    SpeechItem item = mAdapter.getItem(mNowEvaluationPosition);
                    SpeechEvaluationDetailItem detailItem = mAdapter.getItem(mNowEvaluationPosition).getItem();
                    if (item == null)
                        return;
                    // The overall score is cast to int and stored on both the detail item and the
                    // row.
                    detailItem.setScore((int) result.getOverall());
                    // The engine's saved recording for the item id becomes the row's
                    // evaluationPath, which doPlayClick later plays for the selected row.
                    String mp3File = EvalEngineMgr.getInstance().getEvaluatorPath(detailItem.getId());
                    detailItem.setEvaluationPath(mp3File);
                    item.setEvaluationPath(detailItem.getEvaluationPath());
                    item.setScore((int) result.getOverall());
                    item.setSpeechResult(result);

                    item.setResultContext(MySpeech.createColorText1(mActivity, detailItem.getText(), result));
                    mAdapter.getItem(mNowEvaluationPosition).setEvaluation(false);
                    mAdapter.notifyItemChanged(mNowEvaluationPosition);
                    // Feedback appears only the first time an item passes: under 80 gives the
                    // first message, 80 to 89 the second, and 90 or more the third, so 85 shows
                    // the second.
                    if (!listPointSpeech.contains(detailItem.getId())){
                        listPointSpeech.add(detailItem.getId());
                        if (item.getScore() < 80) {
                            Utils.showTopToast(mActivity, "加油");
                        } else if (item.getScore() < 90) {
                            Utils.showTopToast(mActivity, "不错哦");
                        } else {
                            Utils.showTopToast(mActivity, "真棒，非常好，优秀");
                        }
                    }
                    // completeItem fires on every accepted result, including repeat attempts at an
                    // item already counted.
                    if (listener!=null){
                        listener.completeItem(detailItem.getId());
                    }

                    // Fires once the distinct passed ids match the item count; with 3 items, the
                    // third first pass triggers showBtn(1).
                    if (listener!=null && totalItemCount == listPointSpeech.size()){
                        listener.showBtn(1);
                    }
                }
            }
        }

        @Override
        public void onBeginOfSpeech() {
            speechTime = System.currentTimeMillis();
            if (mNowEvaluationPosition == -1)
                return;
            SpeechEvaluationDetailItem item = mAdapter.getItem(mNowEvaluationPosition).getItem();
            mAdapter.getItem(mNowEvaluationPosition).setEvaluation(true);
            mAdapter.getItem(mNowEvaluationPosition).setEvaluationMaxProgress(item.getReadTime());
            mAdapter.getItem(mNowEvaluationPosition).setPlaySysAudio(false);
            mAdapter.getItem(mNowEvaluationPosition).setPlayEvaluation(false);
            mAdapter.getItem(mNowEvaluationPosition).setEvaluationPath("");
            mAdapter.getItem(mNowEvaluationPosition).setScore(0);
            mAdapter.getItem(mNowEvaluationPosition).setHideErrorTips(true);

            // Ticks every 50 ms over readTime milliseconds; with 3000 ms that is about 60 redraws,
            // each setting progress to the remaining time as it falls toward 0 against the maximum
            // of 3000.
            mEvaluationTimer = new CountDownTimer(item.getReadTime(), 50) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Once the activity is finishing, ticks are ignored.
                    if (mActivity.isFinishing())
                        return;
                    if (mAdapter != null && mNowEvaluationPosition != -1) {
                        if (mAdapter.getItemCount() >= mNowEvaluationPosition) {
                            mAdapter.getItem(mNowEvaluationPosition).setEvaluation(true);
                            mAdapter.getItem(mNowEvaluationPosition).setEvaluationProgress((int) millisUntilFinished);
                            mAdapter.notifyItemChanged(mNowEvaluationPosition);
                            return;
                        }
                    }
                    // Reached only when no row is being recorded or the adapter is gone; the
                    // engine is then stopped from here.
                    EvalEngineMgr.getInstance().stopEvaluator();
                }

                // onFinish does nothing, so reaching zero does not stop the engine from this
                // fragment; the same readTime was already passed to startEvaluator.
                @Override
                public void onFinish() {
                }
            };
            mEvaluationTimer.start();
        }

        @Override
        public void onEndOfSpeech() {

        }

        // Engine progress, volume and update events are ignored; on-screen progress comes only
        // from mEvaluationTimer.
        @Override
        public void onProgress(int type, int progress) {
        }

        @Override
        public void onVolumeChanged(int v) {
        }
    };

}
