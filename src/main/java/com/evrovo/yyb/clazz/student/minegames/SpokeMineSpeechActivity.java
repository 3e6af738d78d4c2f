/*
 * Shows a learner's weak spoken items, lets them replay reference audio, record new attempts
 * through EvalEngineMgr, and submit the results. initData fetches the rows from one of two
 * presenter queries, depending on fromType, and onRefreshView merges earlier passing scores into
 * them before initSpeechData builds the adapter. Adapter callbacks, the AudioPlayerListener and
 * the SpeechListener coordinate through shared position fields: selectPosition, playPosition and
 * mNowEvaluationPosition. They also share two flags, isEvaluatoring and mIsPlaySoundtracking.
 * Submitting uploads new local recordings through UpLoadProgressDialog, then posts every row's
 * score and audio path as JSON and closes with RESULT_OK. mAdapter stays null until a successful
 * load reaches initSpeechData.
 */
package com.evrovo.yyb.clazz.student.minegames;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.newspeech.NewSpeechMainActivity;
import com.evrovo.book.speechassessment.bean.SpeechEvaluationDetailItem;
import com.evrovo.book.speechassessment.bean.SpeechItem;
import com.evrovo.book.speechhomework.SpecialitySpeechActivity;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.speech.EvalEngineMgr;
import com.evrovo.framework.speech.MySpeech;
import com.evrovo.framework.speech.model.SpeechListener;
import com.evrovo.framework.speech.model.SpeechResult;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.oss.OssUploadItem;
import com.evrovo.framework.utils.oss.UpLoadProgressDialog;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.TopSmoothScroller;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.minegames.adapter.SpokeMineSpeechAdapter;
import com.evrovo.yyb.clazz.student.minegames.bean.MineClearanceInfo;
import com.evrovo.yyb.clazz.student.minegames.bean.MineDataBean;
import com.evrovo.yyb.clazz.student.minegames.bean.WordMineDataBean;
import com.evrovo.yyb.clazz.student.minegames.model.MineGamesPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * mPresenter is assigned in initView and then used by initData and uploadOss. getNeedPermissions
 * asks only for the microphone.
 */
public class SpokeMineSpeechActivity extends BaseActivity<MineGamesPresenter> {


    @Override
    protected int getLayoutId() {
        return R.layout.spoke_mine_main_activity;
    }

    /**
     * Chooses the pass threshold: 70 when it is 2 and 80 otherwise, both when merging earlier
     * results and when counting done rows at submit. initView falls back to 2 when the extra is
     * absent. It is also passed to the adapter, StatsMgr and SpecialitySpeechActivity.
     */
    private int mineType;
    private String mainId;
    private String mStudentId;
    MRecyclerView mRecyclerView;
    SpokeMineSpeechAdapter mAdapter;
    /**
     * Row whose audio the player last started, or -1 before any playback. The AudioPlayerListener
     * updates only this row.
     */
    int playPosition = -1;
    /**
     * Row being recorded by the engine, or -1. The SpeechListener callbacks write into this row,
     * and the value is not cleared after a result.
     */
    int mNowEvaluationPosition = -1;
    /**
     * Row currently shown expanded (view type 1), or -1 before the user starts. The adapter's
     * selected position is kept equal to it.
     */
    int selectPosition = -1;
    /**
     * True while the reference mp3 is playing rather than the learner's recording. It decides
     * whether audio events toggle the play-sys-audio flag or the play-evaluation flag.
     */
    boolean mIsPlaySoundtracking = false;
    /**
     * Folder for recordings, derived from mainId.
     */
    private String mEvaluatorPath;

    /**
     * Set when a recording starts. It is cleared in onError, in onResult, or by a second tap on
     * the record button. While it is true, row taps and playback are refused with a toast.
     */
    private boolean isEvaluatoring = false;
    /**
     * Set once an evaluation result scoring at least 20 is stored for a row. The two confirm
     * dialogs use it to decide between uploading and simply closing.
     */
    private boolean isRecoder;
    /**
     * Rows whose earlier score already met the threshold. weakList.size() minus this value is the
     * pending count shown on the start button.
     */
    private int completeCount;
    /**
     * Taken from the first loaded row. onClick falls back to the global book info when it is
     * empty.
     */
    private String bookId;
    private TextView tvStart;
    private LinearLayout llBottomContainer;
    /**
     * True when no row was pending at load time. exit() then closes without asking, and the
     * adapter receives the flag.
     */
    private boolean isMineComplete;
    /**
     * The fromType, date and selection-type extras are passed through TextTools.toString in
     * initData and reused unchanged at submit.
     */
    private String mFromType;
    private String mBeginDate;
    private String mEndDate;
    private String mSelectType;

    /**
     * Delegates to the full overload with empty date and selection-type strings.
     */
    public static Intent newIntent(Context context, String mainId, int type, String studentId, String fromType) {
        return newIntent(context, mainId, type, studentId, "", "", "", fromType);
    }

    /**
     * Stores every argument as an extra, under the keys that initView and initData read back.
     */
    public static Intent newIntent(Context context, String mainId, int type, String studentId, String beginDate, String endDate, String selectType, String fromType) {
        Intent mIntent = new Intent(context, SpokeMineSpeechActivity.class);
        mIntent.putExtra("mainId", mainId);
        mIntent.putExtra("type", type);
        mIntent.putExtra("studentId", studentId);
        mIntent.putExtra("beginDate", beginDate);
        mIntent.putExtra("endDate", endDate);
        mIntent.putExtra("selectType", selectType);
        mIntent.putExtra("fromType", fromType);
        return mIntent;
    }


    /**
     * Reads the identifying extras and creates the presenter and audio player. It then points the
     * shared evaluation engine at this screen's folder and listener. The list shows its loading
     * state while initData fetches rows.
     */
    @Override
    protected void initView() {

        mainId = getIntent().getStringExtra("mainId");
        mineType = getIntent().getIntExtra("type", 2);
        mStudentId = getIntent().getStringExtra("studentId");
        mPresenter = new MineGamesPresenter(this);
        mAudioPlayer = new AudioPlayer(this, audioPlayerListener);

        // The recording folder is keyed by mainId. The same path and listener are applied again in
        // onResume.
        mEvaluatorPath = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eDownLoadYuYinPingCe, mainId);
        EvalEngineMgr.getInstance().initEngine(getApplicationContext());
        EvalEngineMgr.getInstance().setEvaluatorPath(mEvaluatorPath);
        EvalEngineMgr.getInstance().setSpeechListener(speechListener);

        // init widget
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        // With no item animator, the frequent notifyItemChanged calls made while playing and
        // recording rebind rows without a change animation.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.showLoading();
        tvStart = getTextView(R.id.tv_start);
        getImageView(R.id.iv_back).setOnClickListener(this);
        llBottomContainer = getLinearLayout(R.id.ll_bottom_container);
        llBottomContainer.setOnClickListener(this);

        enterFullScreen();
    }

    @Override
    protected void initData() {
        // Clears any evaluation row left from before, so speech callbacks have no row to write
        // into until a new recording starts.
        mNowEvaluationPosition = -1;

        mFromType = TextTools.toString(getIntent().getStringExtra("fromType"));
        mBeginDate = TextTools.toString(getIntent().getStringExtra("beginDate"));
        mEndDate = TextTools.toString(getIntent().getStringExtra("endDate"));
        mSelectType = TextTools.toString(getIntent().getStringExtra("selectType"));

        // For "xxda_weaknesses" the rows come from loadLPMineClearanceDetailInfo, queried with the
        // raw date and selection-type extras. Every other fromType uses queryminedata.
        if ("xxda_weaknesses".equals(mFromType)) {
            try {
                mPresenter.loadLPMineClearanceDetailInfo(mainId, getIntent().getStringExtra("beginDate"), getIntent().getStringExtra("endDate"), "2",
                        getIntent().getStringExtra("selectType"), new BaseHttpViewListener<MineClearanceInfo>() {
                            @Override
                            public void setSuccess(@Nullable MineClearanceInfo result, @Nullable List<MineClearanceInfo> results, int code, Object... args) {

                                // The sentence details become the rows, and the sentenceProData
                                // JSON string holds the earlier results. A null result leaves both
                                // lists null, and onRefreshView then reports that there is no
                                // data.
                                List<WordMineDataBean> weakList = null;
                                List<WordMineDataBean> weakProList = null;
                                if (result != null) {
                                    weakList = result.getSentenceDetails();
                                    if (!TextUtils.isEmpty(result.getSentenceProData())) {
                                        weakProList = JSON.parseArray(result.getSentenceProData(), WordMineDataBean.class);
                                    }
                                }
                                onRefreshView(weakList, weakProList);
                            }

                            @Override
                            public void setError(HttpErrorItem item, Object... args) {
                                // On failure the list's refresh indicator is stopped and the error
                                // message is shown. The activity stays open.
                                showToast(item.getMsg());
                                if (mRecyclerView != null) {
                                    mRecyclerView.refreshComplete();
                                }
                            }
                        });
            } catch (Throwable e) {
                LogUtils.e(e);
            }
        } else {
            // mineType is sent as a string. weakData and weakProData are both JSON arrays that are
            // parsed into WordMineDataBean lists.
            mPresenter.queryminedata(mainId, "2", "" + mineType, new BaseHttpViewListener<MineDataBean>() {
                @Override
                public void setSuccess(MineDataBean result, List<MineDataBean> results, int code, Object... args) {
                    // A null body only shows a toast. refreshComplete is not called on this path.
                    if (result == null) {
                        showToast("数据不存在！");
                        return;
                    }
                    List<WordMineDataBean> weakList = JSON.parseArray(result.getWeakData(), WordMineDataBean.class);
                    List<WordMineDataBean> weakProList = JSON.parseArray(result.getWeakProData(), WordMineDataBean.class);
                    onRefreshView(weakList, weakProList);
                }

                @Override
                public void setError(HttpErrorItem item, Object... args) {
                    showToast(item.getMsg());
                    if (mRecyclerView != null) {
                        mRecyclerView.refreshComplete();
                    }
                }
            });
        }
    }

    /**
     * Converts the fetched beans into SpeechEvaluationDetailItem rows and attaches earlier passing
     * results. It then sets up the start button and builds the adapter. Example: 5 rows with
     * mineType 2 and earlier scores of 65, 72 and 90 on three of them gives completeCount 2, so
     * the button shows 3 pending.
     */
    private void onRefreshView(List<WordMineDataBean> weakList, List<WordMineDataBean> weakProList) {
        // A null or empty list stops here with a toast, so mAdapter and mDataList stay unset.
        if (TextTools.isEmpty(weakList)) {
            showToast("暂无数据");
            return;
        }
        try {
            List<SpeechEvaluationDetailItem> mDataList = new ArrayList<>();
            completeCount = 0;
            SpeechEvaluationDetailItem item;
            for (int i = 0; i < weakList.size(); i++) {
                WordMineDataBean bean = weakList.get(i);
                if (i == 0) {
                    bookId = bean.getBookId();
                }
                item = new SpeechEvaluationDetailItem();
                item.setText(bean.getResourcesName());
                item.setSoundText(bean.getSoundText());
                item.setMp3File(bean.getMp3File());
                item.setReadTime(bean.getWaitTimes());
                item.setId(bean.getResourcesId());
                item.setBookId(bean.getBookId());

                // Each row takes the first earlier result whose resourcesId matches, falling back
                // to resourceId when resourcesId is empty. The break ignores any later duplicates.
                // An earlier score below the threshold leaves the row unscored and without a
                // recording, so the row counts as pending.
                if (!TextTools.isEmpty(weakProList)) {
                    for (int j = 0; j < weakProList.size(); j++) {

                        String id = weakProList.get(j).getResourcesId();
                        if (TextUtils.isEmpty(id)) {
                            id = weakProList.get(j).getResourceId();
                        }
                        if (bean.getResourcesId().equals(id)) {
                            int score = weakProList.get(j).getScore();
                            if (mineType == 2) {
                                if (score >= 70) {
                                    completeCount++;
                                    item.setScore(score);
                                    item.setEvaluationPath(weakProList.get(j).getUserMp3());
                                }
                            } else {
                                if (score >= 80) {
                                    completeCount++;
                                    item.setScore(score);
                                    item.setEvaluationPath(weakProList.get(j).getUserMp3());
                                }
                            }
                            break;
                        }
                    }
                }
                mDataList.add(item);

            }

            int count = weakList.size() - completeCount;
            // When nothing is pending, the bottom guide is hidden, the top container becomes
            // clickable and the start button turns gray. The start button's click listener is
            // attached only in the pending branch.
            tvStart.setVisibility(View.VISIBLE);
            if (count == 0) {
                isMineComplete = true;
                tvStart.setText("已全部排雷");
                getTextView(R.id.tv_remarks).setText("避免今后发音遇雷，请多进行口语训练");
                getImageView(R.id.iv_guide1).setVisibility(View.VISIBLE);
                getImageView(R.id.iv_easy_word1).setVisibility(View.VISIBLE);
                getLinearLayout(R.id.ll_top_container).setOnClickListener(this);
                llBottomContainer.setVisibility(View.GONE);
                tvStart.setBackgroundResource(R.drawable.word_mine_main_text_gray_bg);
            } else {
                tvStart.setText("开始排雷（待排" + count + "个）");
                tvStart.setOnClickListener(SpokeMineSpeechActivity.this);
            }
            // Runs after isMineComplete is settled, because the adapter constructor receives that
            // flag.
            initSpeechData(mDataList);
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }


    @Override
    public void onClick(View v) {
        // The button's label doubles as its state. While it holds the start wording, a tap selects
        // and expands row 0. Once it shows the finish wording, a tap submits. Row 0 exists because
        // onRefreshView returns early on an empty list.
        if (v.getId() == R.id.tv_start) {
            if (tvStart.getText().toString().contains("开始排雷")) {
                selectPosition = 0;
                tvStart.setText("完成排雷");
                mAdapter.getItem(0).setItemViewType(1);
                mAdapter.notifyItemChanged(selectPosition);
            } else {
                // Ignores a rapid second tap so the upload is not started twice.
                if (BtnClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (mAudioPlayer != null) {
                    mAudioPlayer.pause(); // 暂停播放
                }

                if (mDataList == null || mDataList.isEmpty()) {
                    return;
                }
                // Any row with no evaluation path opens a single confirm dialog. Confirming
                // uploads if a result was recorded on this screen, and otherwise just closes. When
                // every row has a path, the upload starts directly.
                for (int i = 0; i < mDataList.size(); i++) {
                    if (TextUtils.isEmpty(mDataList.get(i).getEvaluationPath())) {
                        ConfirmDialog.showDialog(this, "温馨提示", "你尚未完成全部排雷，确认要提交吗？", new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public boolean doRightBtn() {
                                if (isRecoder) {
                                    uploadOss();
                                } else {
                                    finish();
                                }
                                return true;
                            }

                            @Override
                            public boolean doLeftBtn() {
                                return true;
                            }
                        });
                        return;
                    }
                }

                uploadOss();
            }
        }else if (v.getId()==R.id.iv_back){
            exit();
        } else if (v.getId() == R.id.ll_bottom_container || v.getId() == R.id.ll_top_container) {
            // Both guide containers open NewSpeechMainActivity for the current book after logging
            // the click with mineType.
            if (TextUtils.isEmpty(bookId)) bookId = GloableParams.getBookInfoItem().getId();
            StatsMgr.clickSpokeGuideMineEvent(mineType);
            startActivity(NewSpeechMainActivity.newIntent(SpokeMineSpeechActivity.this, bookId, "2000", ""));

        }
    }

    /**
     * Holds the same objects that the adapter rows wrap through setItem. Because onResult and
     * onActivityResult write paths through getItem(), the submit check in onClick sees those
     * recordings.
     */
    List<SpeechEvaluationDetailItem> mDataList;

    /**
     * Sorts rows into beans that are ready to send and local files that still need uploading.
     * After a fully successful upload it adds a bean for each uploaded file and posts everything
     * to one of two endpoints.
     */
    private void uploadOss() {
        List<String> mListPath = new ArrayList<>();
        List<SpeechItem> mListData = mAdapter.getListData();
        List<WordMineDataBean> beans = new ArrayList<>();

        int doneCount = 0;
        for (int i = 0; i < mListData.size(); i++) {
            String path = mListData.get(i).getEvaluationPath();
            int score = mListData.get(i).getScore();
            boolean isLei = false;
            // A row is done when its score meets the mineType threshold. Unrecorded rows carry
            // score 0, so they always count as not done.
            if (mineType == 2) {
                isLei = score < 70 ? true : false;
            } else {
                isLei = score < 80 ? true : false;
            }
            if (!isLei) doneCount++;
            // Rows without a path add nothing to beans. Their resource ids are left out of the
            // submitted JSON.
            if (!TextUtils.isEmpty(path)) {
                // 空录音或未达标的录音不上传，直接按原路径提交
                if (FileHelper.getFileSize(new File(path)) == 0 || isLei) {
                    // These beans keep the row's existing path as userMp3, because nothing is
                    // uploaded for them.
                    WordMineDataBean bean = new WordMineDataBean();
                    bean.setScore(mListData.get(i).getScore());
                    bean.setUserMp3(mListData.get(i).getEvaluationPath());
                    bean.setResourceId(mListData.get(i).getItem().getId());
                    beans.add(bean);
                } else {
                    mListPath.add(path);
                }
            }
        }
        // Share of rows counted as done, truncated to an int percent. With 10 rows and 8 passing,
        // (8 * 1.0 / 10) * 100 gives 80. submitminedata still receives Math.min(progress, 100).
        int progress = (int) (doneCount * 1.0 / mListData.size() * 100);

        // The callback submits only when failList is empty, so any failed upload leaves the screen
        // open with nothing posted. pathMaps maps each local path to its uploaded value, and each
        // entry is matched to the first row with the same evaluation path.
        UpLoadProgressDialog.showDialog(SpokeMineSpeechActivity.this, mListPath, OssUploadItem.UPLOAD_RECORD, (success, pathMaps, failList) -> {
            if (failList == null || failList.size() == 0) {
                for (String path : pathMaps.keySet()) {
                    for (int i = 0; i < mListData.size(); i++) {
                        if (path.equals(mListData.get(i).getEvaluationPath())) {
                            WordMineDataBean bean = new WordMineDataBean();
                            bean.setUserMp3(pathMaps.get(path));
                            bean.setResourceId(mListData.get(i).getItem().getId());
                            bean.setScore(mListData.get(i).getScore());
                            beans.add(bean);
                            break;
                        }
                    }
                }

                // The weaknesses endpoint gets the dates and selection type but no progress value.
                // The other endpoint gets the student id, the progress percent and mineType.
                if ("xxda_weaknesses".equals(mFromType)) {
                    mPresenter.saveLPWeaknessesQuestionInfo(mainId,mBeginDate, mEndDate, "2", "", JSON.toJSONString(beans),
                            0, null, null, null, "", 0.0, mSelectType, new BaseHttpViewListener<Boolean>() {
                                @Override
                                public void setSuccess(@Nullable Boolean result, @Nullable List<Boolean> results, int code, Object... args) {
                                    // Reports RESULT_OK to the caller, then closes the screen.
                                    setResult(RESULT_OK);
                                    showToast("提交成功");
                                    finish();
                                }

                                @Override
                                public void setError(HttpErrorItem item, Object... args) {
                                    showToast(item.getMsg());
                                }
                            });
                } else {
                    mPresenter.submitminedata(mainId, mStudentId, Math.min(progress, 100), "2", "", JSON.toJSONString(beans), mineType+"", 0, 0.0,"",
                            null, null, null, new BaseHttpViewListener<Boolean>() {
                                @Override
                                public void setSuccess(Boolean result, List<Boolean> results, int code, Object... args) {
                                    setResult(RESULT_OK);
                                    showToast("提交成功");
                                    finish();
                                }

                                @Override
                                public void setError(HttpErrorItem item, Object... args) {
                                    showToast(item.getMsg());
                                }
                            });
                }

            }
        });
    }

    /**
     * Shared by the back button and the back arrow. A screen that was already complete closes at
     * once. Otherwise the confirm dialog either uploads, when a result was recorded, or simply
     * closes. The left button only returns true.
     */
    private void exit() {
        if (isMineComplete) {
            finish();
        } else {
            ConfirmDialog.showDialog(this, "温馨提示", "你尚未完成排雷，确认要退出吗？", new ConfirmDialog.OnConfirmListener() {
                @Override
                public boolean doRightBtn() {
                    if (isRecoder) {
                        uploadOss();
                    } else {
                        finish();
                    }
                    return true;
                }

                @Override
                public boolean doLeftBtn() {
                    return true;
                }
            });
        }
    }

    // 初始化Adapter数据
    private void initSpeechData(List<SpeechEvaluationDetailItem> mList) {

        // Stores the rows in the mDataList field, which the local list declared below shadows.
        // Each adapter row starts collapsed with id equal to its index and copies the row's score
        // and path.
        mDataList = mList;
        totalItemCount = mList.size();
        List<SpeechItem> mDataList = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            SpeechItem mSpeechItem = new SpeechItem()
                    .setItemViewType(0)
                    .setId(i)
                    .setBookId(mList.get(i).getBookId())
                    .setScore(mList.get(i).getScore())
                    .setEvaluationPath(mList.get(i).getEvaluationPath())
                    .setItem(mList.get(i));
            mDataList.add(mSpeechItem);
        }
        // init adapter
        mAdapter = new SpokeMineSpeechAdapter(this, mDataList, isMineComplete, mAudioPlayer,mineType, onSpeechListener);
        // A tap on a collapsed row stops any playback, collapses the previously selected row and
        // resets its flags, then expands the tapped row and scrolls to it. A tap is refused while
        // recording or when it hits the row already selected. Tapping an expanded row only hides
        // its error tips. Every tap, even a refused one, switches the start button to the finish
        // wording.
        mAdapter.setOnItemClickListener((view, position) -> {
            tvStart.setText("完成排雷");
            if (mAdapter.getItem(position) == null) return;

            if (mAdapter.getItemViewType(position) == 0) {

                if (position == selectPosition) return;
                if (mAudioPlayer.isPlaying()) mAudioPlayer.stop();
                if (isEvaluatoring){
                    showToast("正在评测...");
                    return;
                }

                if (selectPosition != -1) {
                    mAdapter.stopAnimation();
                    mAdapter.getItem(selectPosition).setItemViewType(0);
                    mAdapter.getItem(selectPosition).setPlaySysAudio(false);
                    mAdapter.getItem(selectPosition).setPlayEvaluation(false);
                    mAdapter.getItem(selectPosition).setEvaluation(false);
                    mAdapter.getItem(selectPosition).setHideErrorTips(true);
                }
                if (mAdapter.getItem(position) != null) {
                    mAdapter.getItem(position).setItemViewType(1);
                }

                // A full refresh is used because two rows change type at the same time.
                mAdapter.notifyDataSetChanged();
                selectPosition = position;
                mAdapter.setSelectedPos(selectPosition);

                RecyclerView.SmoothScroller smoothScroller = new TopSmoothScroller(this);
                smoothScroller.setTargetPosition(selectPosition);
                mRecyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
            } else {
                mAdapter.getItem(position).setHideErrorTips(true);
                mAdapter.notifyItemChanged(position);
            }
        });
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

    }


    AudioPlayer mAudioPlayer;

    /**
     * Receives the row button callbacks from the adapter and drives the player and the evaluation
     * engine.
     */
    private final SpokeMineSpeechAdapter.OnSpeechListener onSpeechListener = new SpokeMineSpeechAdapter.OnSpeechListener() {
        @Override
        public void doSpeechClick(int position) {
            if (mAdapter.getItem(position) == null) return;
            if(mIsSeleRecite){
                mIsSeleRecite = false;
                return;
            }
            if (isEvaluatoring) {
                showToast("正在评测...");
                return;
            }
            // A row recorded earlier keeps mNowEvaluationPosition set after its result. Reaching
            // this point stops the engine and clears the position, so later speech callbacks no
            // longer write into that row.
            if (mNowEvaluationPosition != -1) {
                EvalEngineMgr.getInstance().stopEvaluator();
                mNowEvaluationPosition = -1;
            }
            if (mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
            } else {
                if (mAdapter.getItem(position) == null) return;
                mAdapter.notifyDataSetChanged();
                playPosition = position;
                SpeechEvaluationDetailItem p = mAdapter.getItem(position).getItem();
                mAudioPlayer.setPath(p.getMp3File());
                // Marks reference playback, so the audio events toggle the row's play-sys-audio
                // flag.
                mIsPlaySoundtracking = true;
                mAudioPlayer.play();

            }
        }

        @Override
        public void doEvaluationClick(int position) {
            if (!Utils.checkPermission(SpokeMineSpeechActivity.this, Manifest.permission.RECORD_AUDIO)) {
                showToast("请打开麦克风录音权限！");
                return;
            }
            if (!Utils.isNetworkAvailable(SpokeMineSpeechActivity.this)) {
                showToast("网络不可用，请检查后重试！");
                return;
            }

            if (isEvaluatoring) {
                isEvaluatoring = false;
                EvalEngineMgr.getInstance().stopEvaluator();
            } else {
                if (mAudioPlayer.isPlaying())
                    mAudioPlayer.stop();
                // A negative position starts nothing.
                if (position >= 0) {
                    SpeechEvaluationDetailItem it = mAdapter.getItem(position).getItem();
                    if (it == null) {
                        return;
                    }
                    mNowEvaluationPosition = position;
                    isEvaluatoring = true;
                    EvalEngineMgr.getInstance().startEvaluator(Integer.parseInt(it.getType()), it.getId(), it.getSoundText(), "", it.getReadTime());
                }
            }
        }

        // Plays the learner's recording for a row. If reference audio was playing, it is stopped
        // first and the flag cleared. Because the player is then idle, the same tap goes on to
        // start the recording.
        @Override
        public void doPlayClick(int position) {
            if (mAdapter.getItem(position) == null) return;
            if (isEvaluatoring) {
                showToast("正在评测...");
                return;
            }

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
                // An expanded row plays its stored evaluation path. A collapsed row asks the
                // engine for the recording path of its id, resumes when that path is already
                // loaded, and otherwise requires the file to exist.
                if (mAdapter.getItemViewType(position) == 1) {
                    SpeechItem item = mAdapter.getItem(position);

                    if (TextUtils.isEmpty(item.getEvaluationPath())) {
                        showToast("请先评测~");
                        return;
                    } else {
                        mAudioPlayer.setPath(item.getEvaluationPath(), true);
                        mAudioPlayer.play();
                    }
                } else {
                    SpeechEvaluationDetailItem item = mAdapter.getItem(position).getItem();

                    String mp3Path = EvalEngineMgr.getInstance().getEvaluatorPath(item.getId());
                    if (TextUtils.isEmpty(mp3Path)) {
                        showToast("请先评测~");
                        return;
                    }
                    mIsPlaySoundtracking = false;
                    if (mAudioPlayer.getPlayPath().equals(mp3Path)) {
                        mAudioPlayer.play();
                    } else {
                        if (FileHelper.fileIsExists(mp3Path)) {
                            mAudioPlayer.setPath(mp3Path);
                            mAudioPlayer.play();
                        } else {
                            showToast("请先评测~");
                        }
                    }
                }


            }

        }

        @Override
        public void doScoreClick(int position) {
            SpeechItem item = mAdapter.getItem(position);
            if (item.getScore() < 70) {
                if (mAudioPlayer.isPlaying()) {
                    mAudioPlayer.stop();
                }
                startActivityForResult(SpecialitySpeechActivity.newIntent(SpokeMineSpeechActivity.this, position, item, 5,
                        item.getEvaluationPath(), item.getItem().getId(), false, "", true,mineType),1);
            }
        }

        @Override
        public void onClick() {
            if(BtnClickUtils.isFastDoubleClick())
                return;
            if (mAudioPlayer != null) {
                mAudioPlayer.pause(); // 暂停播放
            }
        }

        @Override
        public void onAnimationFinish(int position) {
            if (mAdapter.getSelectedPos() < mAdapter.getItemCount() - 1) {
                if (!mAudioPlayer.isPlaying() && !isFinishing() && mAdapter.getSelectedPos() < mDataList.size() - 1) {
                    mAdapter.getItem(selectPosition).setItemViewType(0);
                    if (mAdapter.getItem(selectPosition + 1) != null) {//存在下一题时将其设为选中样式
                        mAdapter.getItem(selectPosition + 1).setItemViewType(1);
                    }
                    mAdapter.notifyDataSetChanged();
                    selectPosition++;
                    onSpeechListener.doSpeechClick(selectPosition);
                    mAdapter.setSelectedPos(selectPosition);
                    RecyclerView.SmoothScroller smoothScroller = new TopSmoothScroller(SpokeMineSpeechActivity.this);
                    smoothScroller.setTargetPosition(selectPosition);
                    mRecyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
                }
            }
        }
    };

    @Override
    protected void onResume() {
        // Runs on every return to the foreground, for example after SpecialitySpeechActivity
        // closes, so the shared engine writes to this screen's folder and listener again.
        super.onResume();
        //恢复本页面的评测路径和监听
        if (!TextUtils.isEmpty(mEvaluatorPath))
            EvalEngineMgr.getInstance().setEvaluatorPath(mEvaluatorPath);
        if (speechListener != null)
            EvalEngineMgr.getInstance().setSpeechListener(speechListener);
        EvalEngineMgr.getInstance().onResume("english", "SpokeMineSpeechActivity", false);
    }

    @Override
    protected void onDestroy() {
        // Stops and releases the player, then calls delete on the engine before the base class
        // tears down.
        if (mAudioPlayer != null) {
            mAudioPlayer.stop(); // 停止播放
            mAudioPlayer.release();
        }
        EvalEngineMgr.getInstance().delete();
        super.onDestroy();
    }


    int totalItemCount;
    private boolean mIsSeleRecite = false;

    /**
     * Updates the row at playPosition as the player reports events. The positions are
     * bounds-checked against the adapter, and events are ignored once the activity is finishing.
     */
    private AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {

        @Override
        public void audioPlayerUpdate(int event, Object... args) {
            switch (event) {
                // Event 2 stops the player if a recording is running. It marks the row's reference
                // or recording flag as playing and clears its error text.
                case 2:
                    if (isEvaluatoring) {
                        mAudioPlayer.stop();
                    }
                    if (isFinishing())
                        return;
                    if (mAdapter == null || playPosition == -1 || mAdapter.getItemCount() < playPosition)
                        return;

                    if (mIsPlaySoundtracking) {
                        mAdapter.getItem(playPosition).setPlaySysAudio(true);
                    } else {
                        mAdapter.getItem(playPosition).setPlayEvaluation(true);
                    }
                    mAdapter.getItem(playPosition).setHideErrorTips(true);
                    mAdapter.getItem(playPosition).setMsg("");
                    mAdapter.notifyItemChanged(playPosition);
                    break;
                // Events 3 and 5 clear the playing flag, but only when the row is still the
                // selected one.
                case 3:
                case 5:
                    if (isFinishing())
                        return;
                    if (mAdapter == null || playPosition == -1 || mAdapter.getItemCount() < playPosition)
                        return;
                    if (playPosition != selectPosition )
                        return;
                    if (mIsPlaySoundtracking) {
                        mAdapter.getItem(playPosition).setPlaySysAudio(false);
                    } else {
                        mAdapter.getItem(playPosition).setPlayEvaluation(false);
                    }

                    mAdapter.getItem(playPosition).setHideErrorTips(true);
                    mAdapter.notifyItemChanged(playPosition);
                    break;
                // Event 4 also clears the playing flag on the selected row and then resets
                // mIsPlaySoundtracking. For any other row it only resets that flag.
                case 4:
                    if (isFinishing())
                        return;
                    if (mAdapter == null || playPosition == -1 || mAdapter.getItemCount() < playPosition)
                        return;
                    if (playPosition != selectPosition){
                        mIsPlaySoundtracking = false;
                        return;
                    }
                    if (mIsPlaySoundtracking) {
                        mAdapter.getItem(playPosition).setPlaySysAudio(false);
                    } else {
                        mAdapter.getItem(playPosition).setPlayEvaluation(false);
                    }

                    mAdapter.getItem(playPosition).setHideErrorTips(true);
                    mAdapter.notifyItemChanged(playPosition);
                    mIsPlaySoundtracking = false;
                    break;
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int event, Object... args) {

        }

        @Override
        public void audioPlayerError(int event, int what, Object... args) {

        }
    };

    /**
     * 记录开始说话的时间，间隔不足500ms的评测结果会被忽略
     */
    private long speechTime = 0;
    /**
     * Engine callbacks write the recording state and results into the row at
     * mNowEvaluationPosition.
     */
    private final SpeechListener speechListener = new SpeechListener() {

        @Override
        public void onBeginOfSpeech() {
            speechTime = System.currentTimeMillis();
            if (mNowEvaluationPosition != -1) {
                mAdapter.getItem(mNowEvaluationPosition).setEvaluation(true);
                mAdapter.notifyItemChanged(mNowEvaluationPosition);
                mAdapter.getItem(mNowEvaluationPosition).setHideErrorTips(true);
            }

        }

        @Override
        public void onUpdate(int currentTime) {
        }

        @Override
        public void onEndOfSpeech() {
            if (mNowEvaluationPosition != -1) {
                mAdapter.getItem(mNowEvaluationPosition).setEvaluation(true);
                mAdapter.notifyItemChanged(mNowEvaluationPosition);
            }
        }

        @Override
        public void onError(int code, String msg) {
            isEvaluatoring = false;
            if (mNowEvaluationPosition != -1) {
                mAdapter.getItem(mNowEvaluationPosition).setEvaluation(false);
                mAdapter.notifyItemChanged(mNowEvaluationPosition);
            }
            showToast(msg);
        }

        @Override
        public void onResult(SpeechResult speechResult) {
            isEvaluatoring = false;
            long speechTime1 = System.currentTimeMillis() - speechTime;
            speechTime = 0;
            if (speechTime1 < 500) {
                if (mNowEvaluationPosition != -1) {
                    mAdapter.getItem(mNowEvaluationPosition).setEvaluation(false);
                    mAdapter.notifyItemChanged(mNowEvaluationPosition);
                }
                return;
            }
            // An overall score below 20 clears the score and path on both the row and its wrapped
            // item. The row then counts as unrecorded at submit, and isRecoder is not set.
            if (speechResult.getOverall() < 20 && mNowEvaluationPosition >= 0) {
                mAdapter.getItem(mNowEvaluationPosition).setEvaluation(false);
                mAdapter.getItem(mNowEvaluationPosition).setEvaluationProgress(0);
                SpeechItem mSpeechItem = mAdapter.getItem(mNowEvaluationPosition);
                mSpeechItem.setEvaluationPath("");
                mSpeechItem.setScore(0);
                mSpeechItem.getItem().setEvaluationPath("");
                mSpeechItem.getItem().setScore(0);
                mSpeechItem.setResultContext("");
                mAdapter.notifyItemChanged(mNowEvaluationPosition);
                Utils.showLongToast("此句录音得分较低，请重新录制!");
            } else {
                if (mNowEvaluationPosition == -1) return;
                if (mNowEvaluationPosition >= 0) {
                    if (isFinishing())
                        return;
                    if (mAdapter == null || mNowEvaluationPosition == -1 || mAdapter.getItemCount() < mNowEvaluationPosition)
                        return;
                    // The score is overall truncated to an int, and the path is the engine's
                    // recording for the row id. Both are written to the row and to its wrapped
                    // item. Example: overall 85.6 gives 85 and the one-step-away toast. 90 and
                    // above gives the praise toast, and 70 or below shows no toast.
                    SpeechItem mSpeechItem = mAdapter.getItem(mNowEvaluationPosition);
                    SpeechEvaluationDetailItem mItem = mAdapter.getItem(mNowEvaluationPosition).getItem();
                    mItem.setScore((int) speechResult.getOverall());
                    mItem.setEvaluationPath(EvalEngineMgr.getInstance().getEvaluatorPath(mItem.getId()));
                    if (mSpeechItem == null) return;
                    mSpeechItem.setScore((int) speechResult.getOverall());
                    mSpeechItem.setEvaluationPath(mItem.getEvaluationPath());
                    mSpeechItem.setSpeechResult(speechResult);
                    mSpeechItem.setResultContext(MySpeech.createColorText1(SpokeMineSpeechActivity.this, mItem.getText(), speechResult));
                    mAdapter.getItem(mNowEvaluationPosition).setEvaluation(false);
                    mAdapter.notifyItemChanged(mNowEvaluationPosition);
                    if (mSpeechItem.getScore() > 70 && mSpeechItem.getScore() < 90)
                        Utils.showCenterToast(SpokeMineSpeechActivity.this, "离最好仅一步之遥，再接再励~");
                    else if (mSpeechItem.getScore() >= 90)
                        Utils.showCenterToast(SpokeMineSpeechActivity.this, "发音超级棒!");
                }
                // Enables the upload from the two confirm dialogs.
                isRecoder = true;

            }
        }

        @Override
        public void onVolumeChanged(int i) {

        }

        @Override
        public void onProgress(int current, int total) {

        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_FIRST_USER) {
            if (data == null) return;
            if (requestCode != 1) return;
            Bundle mBundle = data.getExtras();
            int score = mBundle.getInt("score");
            // getInt returns 0 when the key is absent, so a missing position updates row 0.
            int position = mBundle.getInt("position");
            String evaluationPath = mBundle.getString("evaluationPath", "");
            SpeechResult result = mBundle.getParcelable("speechResult");
            if (position == -1 || mAdapter.getItem(position) == null) return;
            mAdapter.getItem(position).setEvaluationPath(evaluationPath);
            mAdapter.getItem(position).getItem().setEvaluationPath(evaluationPath);
            mAdapter.getItem(position).setScore(score);
            mAdapter.getItem(position).setResultContext(
                    MySpeech.createColorText1(SpokeMineSpeechActivity.this, mAdapter.getItem(position).getItem().getText(), result));
            mAdapter.getItem(position).setSpeechResult(result);
            mAdapter.notifyItemChanged(position);
        }else if (resultCode == RESULT_CANCELED && requestCode == 0){
            finish();
        }
    }

    @Override
    protected String[] getNeedPermissions() {
        return new String[]{Manifest.permission.RECORD_AUDIO};
    }


    @Override
    public void onBackPressed() {
        exit();
    }
}
