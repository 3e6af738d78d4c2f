package com.evrovo.book.newspeechassessment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.R;
import com.evrovo.book.bean.ModuleSubUnitItem;
import com.evrovo.book.speechassessment.bean.SpeechEvaluationDetailItem;
import com.evrovo.book.speechassessment.bean.SpeechItem;
import com.evrovo.book.speechassessment.manmachine.ManMachineDialogueActivity;
import com.evrovo.book.speechassessment.model.ISpeechView;
import com.evrovo.book.speechassessment.model.SpeechPresenter;
import com.evrovo.book.speechhomework.SpecialitySpeechActivity;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.database.SQLQuestionFinishInfo;
import com.evrovo.framework.database.SQLSpeechResultInfo;
import com.evrovo.framework.database.bean.QuestionFinishInfo;
import com.evrovo.framework.database.bean.SpeechResultInfo;
import com.evrovo.framework.database.bean.SpokenInfo;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.download.DownloadManager;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.network.HttpNoVerifyUtil;
import com.evrovo.framework.speech.EvalEngineMgr;
import com.evrovo.framework.speech.MySpeech;
import com.evrovo.framework.speech.model.SpeechListener;
import com.evrovo.framework.speech.model.SpeechResult;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.oss.OssUploadItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.TopSmoothScroller;
import com.evrovo.homework.HomeworkListener;
import com.evrovo.homework.HomeworkListenerUtils;
import com.evrovo.homework.HomeworkSubmitBean;
import com.evrovo.homework.bean.HomeworkSubmitItem;
import com.evrovo.homework.bean.PyMoreBean;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;

/**
 * 用户听说评测提交
 */

public class StuHomeworkSpeechActivity extends BaseActivity<SpeechPresenter> implements ISpeechView {

    /**
     * Read from the intent and passed on unchanged to the dialogue activities.
     */
    String mUserId;
    String mBookId;
    private String unitId;
    private String unitName;
    ModuleSubUnitItem mUnitItem;
    /**
     * The sentence models from the presenter, in sentence order. onResult and the cache restore
     * write each sentence's score and evaluation paths back here, and the submit check and
     * uploadHomeworkFile read them.
     */
    List<SpeechEvaluationDetailItem> mDataList;
    MRecyclerView mRecyclerView;
    /**
     * Set the first time every sentence has an accepted result, so the completion point broadcast
     * in onResult is sent at most once per screen.
     */
    boolean mIsAddedPoint;
    /**
     * Ids of sentences that have an accepted result, kept without duplicates. Its size compared
     * with totalItemCount decides completion, and a rejected low score removes the id again.
     */
    List<String> listPointSpeech;
    /**
     * The sentence count taken when the list is built, not the adapter row count, which can also
     * include pyMore and tail rows.
     */
    int totalItemCount;
    StuHomeworkSpeechAdapter mAdapter;
    AudioPlayer mAudioPlayer;
    /**
     * Adapter row of the last reference-audio or recording playback request, or -1 before any.
     * Download and player callbacks only update this row.
     */
    int playPosition = -1;
    // 评测播放的控制参数
    CountDownTimer mEvaluationTimer;
    /**
     * Adapter row currently being recorded, or -1. It is not cleared after a result, only by
     * doSpeechClick, so engine callbacks keep targeting the last recorded row.
     */
    int mNowEvaluationPosition = -1;
    /**
     * Row shown expanded (view type 1); it becomes 0 once a non-empty list is built.
     */
    int selectPosition = -1;
    /**
     * True when the player holds a sentence's reference audio, false when it holds the student's
     * recording. The player callbacks use it to choose between the setPlaySysAudio and
     * setPlayEvaluation flags.
     */
    boolean mIsPlaySoundtracking = false;
    String dialogTipsPart = "";
    private boolean isHomework;
    /**
     * Score strings and recording URLs per sentence index, passed by the third newIntent. When
     * both are non-empty they take the place of the local homework cache.
     */
    private ArrayList<String> userResult;
    private ArrayList<String> userAudio;
    private int freeCount = 0;
    private int hightScoreCount = 0;
    private boolean isReadonly;

    /**
     * 是否背课文
     */
    private boolean mIsRecite;

    /**
     * 是否需要手动触发下一个播放
     */
    private boolean mIsSeleRecite = false;
    /**
     * 保存的录音
     */
    List<SpeechResultInfo> saveResultList;
    /**
     * A new id for each recording, stored as the global request id and sent as requestId by
     * uploadResult.
     */
    private String uuid;

    /**
     * 录音map
     */
    Map<String, SpeechResultInfo> resultMap = null;
    private SQLSpeechResultInfo sqlResultInfo;
    private SQLQuestionFinishInfo sqlQuestionFinishInfo;
    /**
     * Seconds already spent, read from the stored finish record and added to the new elapsed time
     * when saveSpeechInfo rebuilds that record.
     */
    private int totalUseTime = 0;
    /**
     * JSON array of PyMoreBean. Each bean whose id matches a sentence adds a type-3 row right
     * after that sentence.
     */
    private String pyMoreJson;
    private HomeworkSubmitItem submitItem;
    private Calendar startTime;
    /**
     * True from the start of a recording until onResult or onError. While it is set, selecting
     * rows and playing audio only show a toast.
     */
    private boolean isEvaluatoring = false;
    /**
     * Engine output directory computed in initView and applied again on every onResume.
     */
    private String saveFilePath;
    /**
     * 译文切换按钮
     */
    private ImageView mTranslateIV;
    /**
     * 滚动条，用来显示完成进度
     */
    private SeekBar mProgressSB;
    /**
     * 小应用类型
     */
    private int mPocketModelType;
    /**
     * 评测次数
     */
    private int playNum;
    /**
     * 进度显示
     */
    private TextView mProgressTV;

    /**
     * @param context
     * @param userId
     * @param bookId
     * @param unitItem
     * @param isHomework
     * @param isReadonly
     * @param submitItem
     * @return
     */
    public static Intent newIntent(Context context, String userId, String bookId, ModuleSubUnitItem unitItem, boolean isHomework, boolean isReadonly, HomeworkSubmitItem submitItem) {
        // The Bundle keys must match the keys initView reads. No recite flag is put, so recite
        // mode stays off.
        Intent intent = new Intent(context, StuHomeworkSpeechActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("bookId", bookId);
        bundle.putParcelable("unitItem", unitItem);
        bundle.putBoolean("isHomework", isHomework);
        bundle.putBoolean("isReadonly", isReadonly);
        bundle.putParcelable("submitItem", submitItem);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * @param context
     * @param userId
     * @param bookId
     * @param unitItem
     * @param isHomework
     * @param isReadonly
     * @param isRecite
     * @param submitItem
     * @return
     */
    public static Intent newIntent(Context context, String userId, String bookId, ModuleSubUnitItem unitItem, boolean isHomework, boolean isReadonly, boolean isRecite, HomeworkSubmitItem submitItem) {
        // Same as the first builder, plus the recite flag under the key "mIsRecite", which
        // initView reads into mIsRecite.
        Intent intent = new Intent(context, StuHomeworkSpeechActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("bookId", bookId);
        bundle.putParcelable("unitItem", unitItem);
        bundle.putBoolean("isHomework", isHomework);
        bundle.putBoolean("isReadonly", isReadonly);
        bundle.putBoolean("mIsRecite", isRecite);
        bundle.putParcelable("submitItem", submitItem);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * 带有用户得分和录音的跳转
     *
     * @param context
     * @param userId
     * @param bookId
     * @param unitItem
     * @param userResult
     * @param userAudio
     * @param pyMoreJson
     * @param isHomework
     * @param isReadonly 是否只读模式
     * @return
     */
    public static Intent newIntent(Context context, String userId, String bookId, ModuleSubUnitItem unitItem, List<String> userResult, List<String> userAudio, String pyMoreJson, boolean isHomework, boolean isReadonly) {
        // The casts need both lists to be ArrayList instances or null. This builder puts no
        // submitItem and no recite flag, so both are absent in the started screen.
        Intent intent = new Intent(context, StuHomeworkSpeechActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("bookId", bookId);
        bundle.putParcelable("unitItem", unitItem);
        bundle.putBoolean("isHomework", isHomework);
        bundle.putBoolean("isReadonly", isReadonly);
        bundle.putString("pyMoreJson", pyMoreJson);
        bundle.putStringArrayList("userResult", (ArrayList<String>) userResult);
        bundle.putStringArrayList("userAudio", (ArrayList<String>) userAudio);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.newspeech_list_activity;
    }

    /**
     * RECORD_AUDIO is the only permission listed. doEvaluationClick checks it again before each
     * recording.
     */
    @Override
    protected String[] getNeedPermissions() {
        return new String[]{
                Manifest.permission.RECORD_AUDIO
        };
    }

    @Override
    protected void initView() {
        startTime = Calendar.getInstance();
        mUserId = getIntent().getStringExtra("userId");
        mBookId = getIntent().getStringExtra("bookId");
        // None of the newIntent builders above put unitId, unitName or isFromTeacher. They stay
        // null or false unless the caller adds those extras itself.
        unitId = getIntent().getStringExtra("unitId");
        unitName = getIntent().getStringExtra("unitName");
        mUnitItem = getIntent().getParcelableExtra("unitItem");
        boolean isFromTeacher = getIntent().getBooleanExtra("isFromTeacher", false);
        userResult = getIntent().getStringArrayListExtra("userResult");
        userAudio = getIntent().getStringArrayListExtra("userAudio");
        isHomework = getIntent().getBooleanExtra("isHomework", false);
        isReadonly = getIntent().getBooleanExtra("isReadonly", false);
        submitItem = getIntent().getParcelableExtra("submitItem");
        pyMoreJson = getIntent().getStringExtra("pyMoreJson");
        // A missing unit is replaced by an empty item so the name, talk and id calls below cannot
        // throw. After this point mUnitItem is never null.
        if (mUnitItem == null) {
            mUnitItem = new ModuleSubUnitItem();
        }
        findViewById(R.id.back_iv).setOnClickListener(this);
        TextView titleTextTV =findViewById(R.id.title_tv);
        TextViewUtils.setText(titleTextTV, mUnitItem.getName());

        mTranslateIV = findViewById(R.id.translate_iv);
        mTranslateIV.setOnClickListener(this);
        findViewById(R.id.help_iv).setOnClickListener(this);

        mProgressSB = findViewById(R.id.progress_sb);
        mProgressTV = findViewById(R.id.progress_tv);
        /**
         * 作业模式下关闭对话模块
         */
        if (isHomework) {
            // Must happen before the confirm button setup and setOduleDetails, because both read
            // isHasTalk. In homework mode no tail dialogue row is added.
            mUnitItem.setHasTalk(false);
        }

        // Registered here and removed in onDestroy. Submit success or failure comes back through
        // homeworkListener.
        HomeworkListenerUtils.getInstance().addListener(homeworkListener);

        // The presenter is created here, before initData and setOduleDetails use it for loading,
        // paths and SQL saves.
        mPresenter = new SpeechPresenter(isHomework, this);
        mAudioPlayer = new AudioPlayer(this, audioPlayerListener);
        mIsRecite = getIntent().getBooleanExtra("mIsRecite", false);
        // Download progress for reference audio arrives in downloadStatusUpdater. It is
        // unregistered in onDestroy.
        DownloadManager.getImpl().addUpdater(downloadStatusUpdater);

        btnConfirm = getButton(R.id.speech_btn_confirm);
        btnConfirm.setText("整体提交");
        btnConfirm.setOnClickListener(this);
        // When the unit has a talk section the button stays visible, and its click opens the
        // dialogue practice. Otherwise it only shows in homework mode, as the submit button.
        if (!mUnitItem.isHasTalk()) {
            btnConfirm.setVisibility(isHomework ? View.VISIBLE : View.GONE);
        }
        if (isFromTeacher) {
            btnConfirm.setVisibility(View.GONE);
        }
        // Because of the replacement above, this always uses the oral unit id, so each unit gets
        // its own evaluator directory.
        if (mUnitItem != null) {
            saveFilePath = mPresenter.getEvaluatorPath(mBookId, mUnitItem.getOralunitId());
        } else {
            saveFilePath = mPresenter.getEvaluatorPath(mBookId, "speech");
        }
        // The order is init, then output path, then listener. onResume sets the path and listener
        // again so they apply each time the screen comes back.
        EvalEngineMgr.getInstance().initEngine(getApplicationContext());
        EvalEngineMgr.getInstance().setEvaluatorPath(saveFilePath);
        EvalEngineMgr.getInstance().setSpeechListener(speechListener);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setItemAnimator(null);
        //设置等待动画
        mRecyclerView.showLoading();
        // Only pocket model types 0 and 3 let a second record tap stop a running evaluation, as
        // checked in doEvaluationClick.
        mPocketModelType = GloableParams.getPocketModelType();
    }

    @Override
    protected void initData() {
        // No row is being recorded when loading starts, so engine callbacks skip row updates until
        // a recording begins.
        mNowEvaluationPosition = -1;
        if (mUnitItem != null) {
            // The sentences come back through setOduleDetails, which this class implements for
            // ISpeechView.
            mPresenter.newModulemOduleDetail(mUnitItem.getParentId(), mUnitItem.getChapterNo(), mIsRecite, mUnitItem.getChapterPage());
        } else {
            showToast("章节不存在");
        }

        // The microphone tip shows on the first homework visit and then is switched off. A
        // successful submit turns it back on in homeworkListener.
        boolean checked = Utils.getBooleanValue(BaseApp.getInstance(), "stu_homework_speech_tips", true);
        if (isHomework && checked) {
            Utils.showLongToast("录音前不要遮挡麦克风，同时请保持网络畅通。");
            Utils.putBooleanValue(BaseApp.getInstance(), "stu_homework_speech_tips", false);
        }
    }

    private Button btnConfirm;

    /**
     * Builds the adapter rows from the loaded sentences. Each sentence becomes a type-0 row whose
     * id is its sentence index. A type-3 pyMore row may follow it, and a type-4 tail row is added
     * last when the unit has talk. The first row is expanded. The method then installs the row
     * click handling and, in homework mode, starts the first sentence's reference audio.
     */
    @Override
    @SuppressLint("DefaultLocale")
    public void setOduleDetails(List<SpeechEvaluationDetailItem> itemList) {
        if (isHomework && !isReadonly) {
            if (sqlResultInfo == null) {
                sqlResultInfo = new SQLSpeechResultInfo();
            }
            // The cache key is the homework id, unit id and current user id joined as strings. For
            // example, "h1", "u2" and "s3" give "h1u2s3". saveSpeechInfo and removeSpeechInfo
            // build the same key.
            saveResultList = sqlResultInfo.find("infoId =?", new String[]{submitItem.getHomeworkId() + mUnitItem.getId() + GloableParams.getCurrUserId()});
            if (saveResultList != null) {
                // LinkedHashMap keeps the database order. If the same sentence id appears twice,
                // the later record wins.
                resultMap = new LinkedHashMap<>(saveResultList.size());
                for (int i = 0; i < saveResultList.size(); i++) {
                    resultMap.put(saveResultList.get(i).getSentenceId(), saveResultList.get(i));
                }
            }
            if (sqlQuestionFinishInfo == null) {
                sqlQuestionFinishInfo = new SQLQuestionFinishInfo();
            }
            List<QuestionFinishInfo> infos = sqlQuestionFinishInfo.find("hid=?", new String[]{submitItem.getHomeworkId() + mUnitItem.getId() + GloableParams.getCurrUserId()});
            // Only the first finish record's use time is carried over.
            if (infos != null && infos.size() > 0)
                totalUseTime = infos.get(0).getUseTime();
        }
        mDataList = itemList;

        //整理数据
        listPointSpeech = new ArrayList<>();
        totalItemCount = mDataList.size();

        List<SpeechItem> tempList = new ArrayList<>();
        Map<String, PyMoreBean> pyMoreMap = new HashMap<>();
        if (!TextUtils.isEmpty(pyMoreJson)) {
            List<PyMoreBean> pyMoreBeans = JSON.parseArray(pyMoreJson, PyMoreBean.class);
            for (PyMoreBean bean : pyMoreBeans) {
                pyMoreMap.put(bean.getId(), bean);
            }
        }
        // 解析数据
        for (int i = 0; i < itemList.size(); i++) {
            // Results passed with the intent take priority. The local cache is used only when
            // either list is null or empty.
            if (userResult == null || userAudio == null || userResult.isEmpty() || userAudio.isEmpty()) {
                if (isHomework && resultMap != null) {
                    if (resultMap.containsKey(mDataList.get(i).getId())) {
                        SpeechResultInfo info = resultMap.get(mDataList.get(i).getId());
                        // A key mapped to a null value still restores the row, with an empty
                        // record, so the sentence is counted in listPointSpeech.
                        if (info == null) {
                            info = new SpeechResultInfo();
                        }
                        mDataList.get(i).setHomeworkEvaluationPath(info.getEvaluationPath());
                        mDataList.get(i).setEvaluationPath(info.getEvaluationPath());
                        mDataList.get(i).setScore(info.getScore());
                        if (!listPointSpeech.contains(mDataList.get(i).getId()))
                            listPointSpeech.add(mDataList.get(i).getId());
                        tempList.add(new SpeechItem().
                                setItemViewType(0).
                                setId(i).
                                setScore(info.getScore()).
                                setEvaluationPath(info.getEvaluationPath()).
                                setItem(mDataList.get(i)).
                                setResultContext(info.getResultContent()).
                                setSpeechResult(JSON.parseObject(info.getResult(), SpeechResult.class)));
                    } else {
                        tempList.add(new SpeechItem().setItemViewType(0).setId(i).setItem(mDataList.get(i)));
                    }
                } else
                    tempList.add(new SpeechItem().setItemViewType(0).setId(i).setItem(mDataList.get(i)));
            } else {
                // Each index reads its own entry. A missing, empty or non-numeric score becomes 0,
                // so ["85","x"] gives 85 for the first sentence and 0 for the second.
                String scoreStr = userResult.size() > i ? userResult.get(i) : "";
                int score = 0;
                if (!TextUtils.isEmpty(scoreStr)) {
                    try {
                        score = Integer.parseInt(scoreStr);
                    } catch (Exception e) {
                        score = 0;
                        LogUtils.e("转型失败（String->Int）：" + scoreStr);
                    }
                }
                String evaluationUrl = "";
                // When userAudio is shorter than the sentence list, the remaining rows get an
                // empty path and so do not count as done in updateAnswerProgress.
                if (userAudio != null && userAudio.size() > i) {
                    evaluationUrl = userAudio.get(i);
                }
                tempList.add(new SpeechItem().
                        setItemViewType(0).
                        setId(i).
                        setEvaluationPath(evaluationUrl).
                        setScore(score).
                        setItem(mDataList.get(i)));

                // Inserting a pyMore row shifts every later adapter position by one. From then on
                // a row's position differs from its sentence index, which stays in SpeechItem's
                // id.
                if (pyMoreMap.get(mDataList.get(i).getId()) != null) {
                    tempList.add(new SpeechItem().setItemViewType(3).setPyMoreBean(pyMoreMap.get(mDataList.get(i).getId())));
                }
            }
        }

        // The tail row has no sentence. updateAnswerProgress uses the sentence count as its total
        // so this row is not counted.
        if (mUnitItem.isHasTalk()) {
            SpeechItem tailItem = new SpeechItem().setItemViewType(4);
            tempList.add(tailItem);
        }

        //初始化数据，设置点击
        mAdapter = new StuHomeworkSpeechAdapter(this, tempList, mUnitItem.isHasTalk(), mIsRecite, isReadonly, onSpeechListener);
        if (!TextTools.isEmpty(tempList)) {
            // View type 1 marks the expanded, selected row. selectPosition must match it, because
            // the click handler and onAnimationFinish collapse the row at selectPosition.
            mAdapter.getItem(0).setItemViewType(1);
            mAdapter.getItem(0).setShowFy(true);
            selectPosition = 0;
        }

        updateAnswerProgress();

        // Only collapsed sentence rows (type 0) react. The expanded row, pyMore rows and the tail
        // row ignore taps here.
        mAdapter.setOnItemClickListener((v, position) -> {
            if (mAdapter.getItem(position) == null) {
                return;
            }
            if(mAdapter.getItemViewType(position)==0){
                if (position == selectPosition) { //选择当前的
                    return;
                }
                // Playback is stopped before the evaluating check, so a tap during recording still
                // stops audio but keeps the selection.
                if(mAudioPlayer.isPlaying()){
                    mAudioPlayer.stop();
                }
                if(isEvaluatoring){
                    showToast("正在评测...");
                    return;
                }
                mAdapter.stopAnimation();
                // The previously selected row is fully reset: collapsed, both playing flags off,
                // recording flag off and translation hidden.
                mAdapter.getItem(selectPosition).setItemViewType(0);
                mAdapter.getItem(selectPosition).setPlaySysAudio(false);
                mAdapter.getItem(selectPosition).setPlayEvaluation(false);
                mAdapter.getItem(selectPosition).setEvaluation(false);
                mAdapter.getItem(selectPosition).setShowFy(false);
                if (mAdapter.getItem(position) != null) {
                    mAdapter.getItem(position).setItemViewType(1);
                    mAdapter.getItem(position).setShowFy(true);
                }
                mAdapter.notifyDataSetChanged();
                selectPosition = position;
                // In recite mode this makes the next doSpeechClick return without playing, so the
                // reference audio does not start on selection. Outside homework the flag waits for
                // whatever doSpeechClick call comes next.
                if (mIsRecite) {
                    mIsSeleRecite = true;
                }
                if (isHomework)
                    onSpeechListener.doSpeechClick(selectPosition);
                mAdapter.setSelectedPos(selectPosition);
                // Scrolls the newly selected row to the top of the list.
                TopSmoothScroller scroller = new TopSmoothScroller(this);
                scroller.setTargetPosition(position);
                mRecyclerView.getLayoutManager().startSmoothScroll(scroller);
            }
        });
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        if (isHomework) {
            // The first row's reference audio starts automatically in homework mode. mIsSeleRecite
            // is still false here, so this also plays in recite mode.
            onSpeechListener.doSpeechClick(0);
        }
    }

    /**
     * 显示完成的题目进度
     */
    private void updateAnswerProgress() {
        // Counts adapter rows that have both a score above 0 and a recording path. A sentence
        // rejected in onResult has its score reset to 0 and drops out of the count. For example,
        // rows scored 85, 0 and 70, all with paths, give 2 done of 3.
        if (mAdapter == null) {
            return;
        }
        List<SpeechItem> tpyeModuleItemList = mAdapter.getListData();
        if (TextTools.isEmpty(tpyeModuleItemList)) {
            return;
        }
        SpeechItem finishModuleInventoryItem;
        int numberOfCompletion = 0;//完成的数量
        // The total is the sentence count, so rows of type 3 and 4 are not counted. Example: 4
        // of 5 sentences done plus a tail row shows 4/5.
        int totalNumber = mDataList == null ? 0 : mDataList.size();//题目总数量
        for (int i = 0; i < tpyeModuleItemList.size(); i++) {
            finishModuleInventoryItem = tpyeModuleItemList.get(i);
            if (finishModuleInventoryItem != null) {
                //有得分且有录音才算完成
                if (finishModuleInventoryItem.getScore() > 0 && !TextUtils.isEmpty(finishModuleInventoryItem.getEvaluationPath())) {
                    numberOfCompletion++;
                }
            }
        }
        if (mProgressSB != null) {
            mProgressSB.setMax(totalNumber);
            mProgressSB.setProgress(numberOfCompletion);
        }
        // The completed count is drawn in green before the total, for example "2/3".
        TextViewUtils.setTextFromHtml(mProgressTV, String.format("<font color='#37CE8D'>%d</font>/%d", numberOfCompletion, totalNumber));
    }

    @Override
    public void uploadRecordSuccess(String filePath) {

    }

    @Override
    public void setError(HttpErrorItem errorItem) {
        // The server's error message replaces the list with an error tip.
        mRecyclerView.showTips(mRecyclerView.getErrorTip().setTipsText(errorItem.getMsg()));
    }

    // <editor-fold defaultstate="collapsed" desc="点击动作回调">
    private StuHomeworkSpeechAdapter.OnSpeechListener onSpeechListener = new StuHomeworkSpeechAdapter.OnSpeechListener() {

        // Does nothing in the teacher app. For students it opens the correction screen (request
        // code 1) only when the row's overall score is 80 or below, the sentence has no second
        // sound text and checkTone fails on its text. An overall of 80 qualifies; 81 does not.
        @Override
        public void doScoreClick(int position) {
            if (GloableParams.isIsTeacherApp()) {
                return;
            }
            SpeechItem item = mAdapter.getItem(position);
            SpeechEvaluationDetailItem detailItem = null;
            if (item != null) {
                detailItem = item.getItem();
            }
            if (detailItem == null) {
                return;
            }
            //得分不高于80时进入专业纠音
            if (!(item.getSpeechResult().getOverall() > 80) && TextUtils.isEmpty(detailItem.getSoundText2()) && !Utils.checkTone(detailItem.getText())) {
                // Any audio is stopped first so it does not keep playing behind the correction
                // screen.
                if (mAudioPlayer.isPlaying()) {
                    mAudioPlayer.stop();
                }
                startActivityForResult(SpecialitySpeechActivity.newIntent(StuHomeworkSpeechActivity.this, position, item, -1, EvalEngineMgr.getInstance().getEvaluatorPath(detailItem.getId()), detailItem.getId(), false, "3018", "", "homework"), 1);
                StatsMgr.addClickEvent("english", "34", "我的练习", "34002", "专业评测", "3400201", "句子纠音");
            }
        }

        // Toggles a sentence's reference audio. A tap while anything is playing pauses it.
        // Otherwise the local file is played, or downloaded first so downloadStatusUpdater can
        // start it when done.
        @Override
        public void doSpeechClick(final int playPosition) {
            if (mAdapter.getItem(playPosition) == null) {
                return;
            }
            // Consumes the one-shot recite flag set when a row is selected. This call then does
            // nothing.
            if (mIsSeleRecite) {
                mIsSeleRecite = false;
                return;
            }
            if(isEvaluatoring){
                showToast("正在评测...");
                return;
            }
            //关闭评测
            if (mNowEvaluationPosition != -1) {
                EvalEngineMgr.getInstance().stopEvaluator();
                mNowEvaluationPosition = -1;
            }
            //判断是播放还是停止
            if (mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
                return;
            }
            if (mAdapter.getItem(playPosition) == null) {
                return;
            }

            mAdapter.notifyDataSetChanged();

            // The parameter hides the field of the same name, so the outer instance is named
            // explicitly.
            StuHomeworkSpeechActivity.this.playPosition = playPosition;

            //开启播放
            SpeechEvaluationDetailItem detailItem = mAdapter.getItem(playPosition).getItem();
            if (detailItem == null || TextUtils.isEmpty(detailItem.getMp3File())) {
                return;
            }
            //文件存在则播放，不存在则下载
            String savePath = mPresenter.getDownSavePath(mBookId, detailItem.getId(), detailItem.getMp3File(), mUnitItem.getOralunitId());
            if (FileHelper.fileIsExists(savePath) == true) {
                // If the player already holds this file, play continues without setting the path
                // again, which resumes after a pause.
                if (mAudioPlayer.getPlayPath().equals(savePath)) {
                    mIsPlaySoundtracking = true;
                    mAudioPlayer.play();
                } else {
                    mAudioPlayer.setPath(savePath);
                    mIsPlaySoundtracking = true;
                    mAudioPlayer.play();
                }
            } else {
                //------下载
                DownloadManager.getImpl().startDownload(detailItem.getMp3File(), savePath, 1, new Object[]{playPosition});
            }
        }

        // Starts a recording for a row, or stops a running one. Both the microphone permission and
        // the network must be available first.
        @Override
        public void doEvaluationClick(int position) {

            if(!Utils.checkPermission(StuHomeworkSpeechActivity.this, Manifest.permission.RECORD_AUDIO)){
                showToast("请打开麦克风录音权限！");
                return;
            }
            if (!Utils.isNetworkAvailable(StuHomeworkSpeechActivity.this)) {
                showToast("网络不可用，请检查后重试！");
                return;
            }
            //录音
            if (isEvaluatoring ) {
                // Pocket types 0 and 3 may cancel a running evaluation with a second tap, and the
                // busy flag is cleared at once. Other types must wait for the result.
                if(mPocketModelType == 0
                        || mPocketModelType == 3) {
                    isEvaluatoring = false;
                    EvalEngineMgr.getInstance().stopEvaluator();
                } else {
                    showToast("正在评测，请稍后...");
                }
            } else {
                if (mAudioPlayer.isPlaying()) {
                    mAudioPlayer.stop();
                }
                if (position >= 0) {
                    final SpeechEvaluationDetailItem detailItem = mAdapter.getItem(position).getItem();
                    if (detailItem == null) {
                        return;
                    }
                    // The row is fixed before the engine starts, because onBeginOfSpeech and
                    // onResult read mNowEvaluationPosition to find it.
                    mNowEvaluationPosition = position;
                    ++playNum;
                    // The UUID string has its four dashes removed, leaving 32 hex characters.
                    uuid = UUID.randomUUID().toString().replace("-", "");
                    GloableParams.setRequestId(uuid);
                    isEvaluatoring = true;
                    // The sentence type must be a numeric string, or parseInt throws. The read
                    // time is also the length of the countdown started in onBeginOfSpeech.
                    EvalEngineMgr.getInstance().startEvaluator(Integer.parseInt(detailItem.getType()), detailItem.getId(), detailItem.getSoundText(), "", detailItem.getReadTime());
                }
            }
        }

        // Plays back the student's own recording for a row.
        @Override
        public void doPlayClick(int position) {

            if (mAdapter.getItem(position) == null) {
                return;
            }
            if(isEvaluatoring){
                showToast("正在评测...");
                return;
            }
            // When reference audio was loaded, it is stopped and the mode switches to recording
            // playback. The player is then idle, so the recording starts below instead of the tap
            // being treated as stop.
            if (mIsPlaySoundtracking == true) {
                if (mAudioPlayer.isPlaying()) {
                    mAudioPlayer.stop();
                }
                mIsPlaySoundtracking = false;
            }

            if (mAudioPlayer.isPlaying()) {
                mAudioPlayer.stop();
                return;
            }
            playPosition = position;
            // 开始播放
            if (mAdapter.getItemViewType(position) == 1) {
                SpeechItem item = mAdapter.getItem(position);
                LogUtils.e(item.getEvaluationPath());
                if (TextUtils.isEmpty(item.getEvaluationPath())) {
                    showToast("请先评测~");
                    return;
                }
                mAudioPlayer.setPath(item.getEvaluationPath(), true);
                mAudioPlayer.play();
            } else {
                final SpeechEvaluationDetailItem detailItem = mAdapter.getItem(position).getItem();
                String mp3File = EvalEngineMgr.getInstance().getEvaluatorPath(detailItem.getId());
                if (TextUtils.isEmpty(mp3File)) {
                    showToast("请先评测~");
                    return;
                }
                mIsPlaySoundtracking = false;
                // The same file already loaded resumes without setPath.
                if (mAudioPlayer.getPlayPath().equals(mp3File)) {
                    mAudioPlayer.play();
                } else {
                    if (FileHelper.fileIsExists(mp3File)) {
                        mAudioPlayer.setPath(mp3File);
                        mAudioPlayer.play();
                    } else {
                        showToast("请先评测~");
                    }
                }
            }
        }

        // Moves the selection to the next row and plays its reference audio. This only happens
        // when the selected row is not the last row, nothing is playing, the screen is not closing
        // and the selected position is before the last sentence index. For example, with 5
        // sentences and no extra rows, selection 2 moves to 3, and selection 4 stays.
        @Override
        public void onAnimationFinish(int pos) {
            if (mAdapter.getSelectedPos() < mAdapter.getItemCount() - 1 && !mAudioPlayer.isPlaying() && !isFinishing()) {
                if (mAdapter.getSelectedPos() < mDataList.size() - 1) {
                    mAdapter.getItem(selectPosition).setItemViewType(0);
                    if(mAdapter.getItem(selectPosition + 1)!=null) {
                        mAdapter.getItem(selectPosition + 1).setItemViewType(1);
                    }
                    mAdapter.notifyDataSetChanged();
                    selectPosition++;
                    // In recite mode the doSpeechClick call just below is swallowed, so advancing
                    // does not play the next sentence's audio.
                    if (mIsRecite) {
                        mIsSeleRecite = true;
                    }
                    onSpeechListener.doSpeechClick(selectPosition);
                    mAdapter.setSelectedPos(selectPosition);
                    RecyclerView.SmoothScroller scroller = new TopSmoothScroller(StuHomeworkSpeechActivity.this);
                    scroller.setTargetPosition(selectPosition);
                    mRecyclerView.getLayoutManager().startSmoothScroll(scroller);
                }
            }
        }

        // Opens the dialogue practice with request code 0. onActivityResult finishes this screen
        // too when that practice is cancelled. Fast double taps are ignored, and nothing happens
        // offline or when the unit has no talk section.
        @Override
        public void onClick() {
            if (BtnClickUtils.isFastDoubleClick()) {
                return;
            }
            if (mAudioPlayer != null) {
                mAudioPlayer.pause();
            }
            if (mUnitItem.isHasTalk() && mUnitItem != null) {
                if (Utils.isNetworkAvailable(StuHomeworkSpeechActivity.this)) {
                    Intent intent = NewSpeechManMachineDialogue1Activity.newIntent(StuHomeworkSpeechActivity.this, mUserId, mBookId, mUnitItem, mDataList, isHomework, null);
                    startActivityForResult(intent, 0);
                } else {
                    showToast("此功能需要连接网络~");
                }
            }
        }
    };

    // </editor-fold>

    private DownloadManager.DownloadStatusUpdater downloadStatusUpdater = new DownloadManager.DownloadStatusUpdater() {
        // Only downloads of type 1 that carry a tag are handled. Progress, completion and error
        // states update the row at playPosition, and the view is refreshed once after the switch.
        @Override
        public void update(DownloadManager.DownloadTaskInfo taskInfo, int status) {
            if (taskInfo == null) {
                return;
            }
            if (DownloadManager.getDownloadType(taskInfo) != 1) {
                return;
            }
            if (DownloadManager.getTag(taskInfo) == null) {
                return;
            }
            // The row stored in the tag by doSpeechClick, compared with playPosition only on
            // completion.
            int position = DownloadManager.getPostionByTag(taskInfo);
            if (!isFinishing() && mAdapter != null && playPosition != -1) {
                if (mAdapter.getItemCount() < playPosition) {
                    return;
                }
                switch (status) {
                    case 1:
                    case 2:
                    case 3:
                        //显示进度条
                        mAdapter.getItem(playPosition).setMsg("");
                        mAdapter.getItem(playPosition).setDownload(true);
                        mAdapter.getItem(playPosition).setDownloadMaxProgress((int) taskInfo.getTotalLength());

                        break;
                    case 4:
                        //更新进度条
                        mAdapter.getItem(playPosition).setDownload(true);
                        mAdapter.getItem(playPosition).setDownloadProgress((int) taskInfo.getCurrentLength());
                        break;
                    case 8:
                        //隐藏进度条，去做播放
                        mAdapter.getItem(playPosition).setDownload(false);
                        mAdapter.getItem(playPosition).setDownloadProgress(0);
                        // A finished download is played only if the user has not moved to another
                        // row since starting it. Otherwise only its progress display is cleared.
                        if (position == playPosition) {
                            mAudioPlayer.setPath(taskInfo.getCachePath());
                            mIsPlaySoundtracking = true;
                            mAudioPlayer.play();
                        }
                        break;
                    case 9:
                    case 10:
                        //显示文本提示；隐藏进度条
                        String mMsg = "音频获取失败";
                        // Picks the message from the failure cause. Exactly "Permission denied",
                        // or text containing "Create parent directory failed", asks for storage
                        // permission. Text containing "Unable to resolve host" asks to check the
                        // network. Anything else, or no message at all, keeps the generic failure
                        // text.
                        if (taskInfo.getRealCause() != null && !TextUtils.isEmpty(taskInfo.getRealCause().getMessage())) {
                            String errorMsg = taskInfo.getRealCause().getMessage();
                            if (!TextUtils.equals(errorMsg, "Permission denied")) {
                                if (taskInfo.getRealCause().getMessage().contains("Unable to resolve host")) {
                                    mMsg = "请检查网络";
                                } else if (taskInfo.getRealCause().getMessage().contains("Create parent directory failed")) {
                                    mMsg = "请检查存储权限是否开启";
                                } else {
                                    mMsg = "音频获取失败";
                                }
                            } else {
                                mMsg = "请检查存储权限是否开启";
                            }
                        }

                        LogUtils.e(Log.getStackTraceString(taskInfo.getRealCause()));

                        mAdapter.getItem(playPosition).setDownload(false);
                        mAdapter.getItem(playPosition).setDownloadProgress(0);
                        mAdapter.getItem(playPosition).setMsg(mMsg);
                        showToast(mMsg);

                        break;
                    case 7:
                        //隐藏进度条
                        mAdapter.getItem(playPosition).setDownload(false);
                        break;
                }
                mAdapter.notifyItemChanged(playPosition);
            }
        }


        @Override
        public void blockComplete(DownloadManager.DownloadTaskInfo taskInfo, int blockId) {

        }

    };
    /**
     * Keeps the playing flags of the row at playPosition in step with the player. State 2 sets the
     * flag for the current mode. States 3 and 5 clear it only while that row is still selected.
     * State 4 clears it and ends reference mode.
     */
    private AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {

        @Override
        public void audioPlayerUpdate(int state, Object... tag) {

            switch (state) {
                case 2:
                    /**
                     * 如果正在评测，停止播放音频
                     */
                    if (isEvaluatoring) {
                        mAudioPlayer.stop();
                    }
                    if (!isFinishing() && mAdapter != null && playPosition != -1) {
                        if (mAdapter.getItemCount() < playPosition) {
                            return;
                        }

                        if (mIsPlaySoundtracking) {
                            mAdapter.getItem(playPosition).setPlaySysAudio(true);
                        } else {
                            mAdapter.getItem(playPosition).setPlayEvaluation(true);
                        }
                        mAdapter.getItem(playPosition).setMsg("");
                        mAdapter.notifyItemChanged(playPosition);
                    }
                    break;
                case 3:
                case 5:
                    if (!isFinishing() && mAdapter != null && playPosition != -1) {
                        if (mAdapter.getItemCount() < playPosition) {
                            return;
                        }
                        // If the user has moved to another row, the old row was already reset by
                        // the click handler, so it is left alone.
                        if (playPosition != selectPosition) {
                            return;
                        }
                        if (mIsPlaySoundtracking) {
                            mAdapter.getItem(playPosition).setPlaySysAudio(false);
                        } else {
                            mAdapter.getItem(playPosition).setPlayEvaluation(false);
                        }
                        mAdapter.notifyItemChanged(playPosition);
                    }
                    break;
                case 4:
                    if (!isFinishing() && mAdapter != null && playPosition != -1) {
                        if (mAdapter.getItemCount() < playPosition) {
                            return;
                        }
                        if (playPosition != selectPosition) {
                            // The selection moved away while reference audio played, so only the
                            // mode flag is reset and no row is redrawn.
                            if (mIsPlaySoundtracking) {
                                //若播放音频播放完成后进入了下一个环节，则播放音频不需要更改ui状态
                                mIsPlaySoundtracking = false;
                            }
                        } else {
                            if (mIsPlaySoundtracking) {
                                mAdapter.getItem(playPosition).setPlaySysAudio(false);
                            } else {
                                mAdapter.getItem(playPosition).setPlayEvaluation(false);
                            }
                            mAdapter.notifyItemChanged(playPosition);
                            mIsPlaySoundtracking = false;
                            break;
                        }
                    }
                    break;
            }

        }

        @Override
        public void audioPlayerError(int errorType, int position, Object... tag) {

        }

        @Override
        public void audioPlayerBufferingUpdate(int bufferingProgress, Object... tag) {

        }
    };


    // <editor-fold defaultstate="collapsed" desc="评测回调接口">
    private long speechTime = 0;
    private SpeechListener speechListener = new SpeechListener() {

        @Override
        public void onUpdate(int i) {

        }

        @Override
        public void onProgress(int current, int total) {

        }

        // Records the start time even with no target row. With a row, it clears that row's old
        // score and path so the row shows as recording and not done.
        @Override
        public void onBeginOfSpeech() {
            speechTime = System.currentTimeMillis();
            if (mNowEvaluationPosition == -1) {
                return;
            }

            final SpeechEvaluationDetailItem detailItem = mAdapter.getItem(mNowEvaluationPosition).getItem();

            mAdapter.getItem(mNowEvaluationPosition).setEvaluation(true);
            mAdapter.getItem(mNowEvaluationPosition).setEvaluationMaxProgress(detailItem.getReadTime());
            mAdapter.getItem(mNowEvaluationPosition).setPlaySysAudio(false);
            mAdapter.getItem(mNowEvaluationPosition).setPlayEvaluation(false);
            mAdapter.getItem(mNowEvaluationPosition).setEvaluationPath("");
            mAdapter.getItem(mNowEvaluationPosition).setScore(0);

            // Counts down the read time in 50 ms ticks, so 3000 ms gives about 60 updates. Each
            // update writes the remaining milliseconds as the row's progress.
            mEvaluationTimer = new CountDownTimer(detailItem.getReadTime(), 50) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (!isFinishing()) {
                        if (mAdapter != null && mNowEvaluationPosition != -1 && mAdapter.getItemCount() >= mNowEvaluationPosition) {
                            mAdapter.getItem(mNowEvaluationPosition).setEvaluation(true);
                            mAdapter.getItem(mNowEvaluationPosition).setEvaluationProgress((int) millisUntilFinished);
                            mAdapter.notifyItemChanged(mNowEvaluationPosition);
                            return;
                        }
                        // If the adapter or target row has gone, the tick stops the engine instead
                        // of updating.
                        EvalEngineMgr.getInstance().stopEvaluator();
                    }
                }

                @Override
                public void onFinish() {

                }
            };
            mEvaluationTimer.start();

        }

        @Override
        public void onEndOfSpeech() {

        }

        // Handles a finished recording. Results that are too short are dropped, and very low
        // scores are rejected and removed from the cache. Otherwise the result is uploaded, saved
        // through the presenter, cached for homework and shown as colored text with a score toast.
        // Finally the completion state and progress are updated.
        @Override
        public void onResult(SpeechResult result) {
            // The busy flag and countdown are cleared before any early return, so the screen is
            // unlocked on every path.
            isEvaluatoring = false;
            long delta = System.currentTimeMillis() - speechTime;
            speechTime = 0;
            if (mEvaluationTimer != null) {
                mEvaluationTimer.cancel();
                mEvaluationTimer = null;
            }
            // A result arriving under 500 ms after onBeginOfSpeech is discarded. The row keeps the
            // cleared state set there. If onBeginOfSpeech never ran, speechTime is 0, the
            // difference is large and the result is kept.
            if (delta < 500) {
                return;
            }
            /**
             * 评测得分过低的处理
             */
            if (result.getOverall() < 10 && mNowEvaluationPosition >= 0) {
                mAdapter.getItem(mNowEvaluationPosition).setEvaluation(false);
                mAdapter.getItem(mNowEvaluationPosition).setEvaluationProgress(0);
                SpeechItem items = mAdapter.getItem(mNowEvaluationPosition);
                items.setEvaluation(false);
                items.setEvaluationProgress(0);
                items.setResultContext("");
                items.setScore(0);
                items.setEvaluationPath("");
                items.getItem().setScore(0);
                items.getItem().setEvaluationPath("");
                items.setReciteHelp(mIsRecite);
                // The id is a String, so this removes the matching element rather than an index.
                listPointSpeech.remove(items.getItem().getId());
                mAdapter.notifyItemChanged(mNowEvaluationPosition);
                Utils.showLongToast(mIsRecite ? "此句录音分数较低，请参考原音后再重新录制。" : "此句录音得分较低，请重新录制!");
                if (isHomework && totalItemCount != listPointSpeech.size()) {
                    // Turns the confirm button grey once homework is incomplete again.
                    btnConfirm.setBackgroundResource(R.drawable.btn_gray_round);
                }
                updateAnswerProgress();
                if (isHomework) {
                    removeSpeechInfo(result, items);
                }
                return;
            }
            if (mNowEvaluationPosition == -1) {
                return;
            }
            // The result is posted before the row checks below. uploadResult reads the same
            // mNowEvaluationPosition row.
            uploadResult(result);
            if (mNowEvaluationPosition >= 0) {
                if (isFinishing()) {
                    return;
                }
                if (mAdapter == null || mNowEvaluationPosition == -1) {
                    return;
                }
                if (mAdapter.getItemCount() < mNowEvaluationPosition) {
                    return;
                }
                SpeechItem items = mAdapter.getItem(mNowEvaluationPosition);
                SpeechEvaluationDetailItem detailItem = null;
                if (items != null) {
                    detailItem = items.getItem();
                }
                if (detailItem == null) {
                    return;
                }
                items.setReciteHelp(false);
                /**
                 * 将得分数据做缓存
                 */
                items.setSpeechResult(result);

                // The presenter stores the spoken result and returns the saved info. When it
                // returns null, the row and sentence keep the zero score set in onBeginOfSpeech
                // and stay not done.
                SpokenInfo tempInfo = mPresenter.saveSqlSpoken(mUnitItem.getOralunitId(), detailItem, EvalEngineMgr.getInstance().getEvaluatorPath(detailItem.getId()), result);
                if (tempInfo != null) {
                    // 更新界面评语显示
                    int score = tempInfo.getScore();
                    detailItem.setScore(score);
                    detailItem.setSpokenInfo(tempInfo);
                    detailItem.setEvaluationPath(tempInfo.getSpeakFilePath());
                    items.setEvaluationPath(tempInfo.getSpeakFilePath());
                    items.setScore(score);
                    // A saved score of 80 or more turns on the row's star animation.
                    if (tempInfo.getScore() >= 80) {
                        mAdapter.getItem(mNowEvaluationPosition).setShowStarAnim(true);
                    } else {
                        hightScoreCount = 0;
                    }
                }
                if (isHomework) {
                    // Homework keeps a local cache for resuming. The engine's local file becomes
                    // the path that uploadHomeworkFile submits for this sentence.
                    saveSpeechInfo(result, items);
                    //传递作业的时候策略
                    detailItem.setHomeworkSpokenInfo(tempInfo);
                    detailItem.setHomeworkEvaluationPath(EvalEngineMgr.getInstance().getEvaluatorPath(detailItem.getId()));
                }
                items.setResultContext(MySpeech.createColorText1(StuHomeworkSpeechActivity.this, detailItem.getText(), result));
                mAdapter.getItem(mNowEvaluationPosition).setEvaluation(false);
                mAdapter.notifyItemChanged(mNowEvaluationPosition);
                // The feedback toast shows only on a sentence's first accepted result. The bands
                // are below 60, 60 to 69, 70 to 79, 80 to 89, and 90 or more. For example, 75
                // shows "棒棒的".
                if (!listPointSpeech.contains(detailItem.getId())) {
                    listPointSpeech.add(detailItem.getId());
                    if (items.getScore() < 60) {
                        Utils.showTopToast(StuHomeworkSpeechActivity.this, "加油");
                    } else if (items.getScore() < 70) {
                        Utils.showTopToast(StuHomeworkSpeechActivity.this, "还不错");
                    } else if (items.getScore() < 80) {
                        Utils.showTopToast(StuHomeworkSpeechActivity.this, "棒棒的");
                    } else if (items.getScore() < 90) {
                        Utils.showTopToast(StuHomeworkSpeechActivity.this, "很棒");
                    } else {
                        Utils.showTopToast(StuHomeworkSpeechActivity.this, "优秀");
                    }
                }
                // Sends the completion point once, when every sentence has an accepted result and
                // the screen is not read-only.
                if (!mIsAddedPoint && !isReadonly && totalItemCount == listPointSpeech.size()) {
                    mIsAddedPoint = true;
                    BroadcastUtils.addPoint(StuHomeworkSpeechActivity.this, "finish_speech_evaluation_read", "20", mUnitItem.getOralunitId());
                }
                if (isHomework && totalItemCount == listPointSpeech.size()) {
                    btnConfirm.setBackgroundResource(R.drawable.btn_green_round);
                }
                updateAnswerProgress();
            }
        }

        @Override
        public void onError(final int errorCode, final String errorMsg) {
            // Unlocks the screen and resets the row's progress. mNowEvaluationPosition is kept, so
            // the row stays the target of later engine callbacks.
            isEvaluatoring = false;
            if (mEvaluationTimer != null) {
                mEvaluationTimer.cancel();
                mEvaluationTimer = null;
            }
            if (mAdapter != null && mNowEvaluationPosition != -1 && mAdapter.getItem(mNowEvaluationPosition) != null) {
                mAdapter.getItem(mNowEvaluationPosition).setEvaluation(false);
                mAdapter.getItem(mNowEvaluationPosition).setEvaluationProgress(0);
                mAdapter.notifyItemChanged(mNowEvaluationPosition);
            }
            showToast("评测失败:" + errorMsg);
        }

        @Override
        public void onVolumeChanged(int volume) {

        }
    };

    /**
     * Success clears the recite flag stored under the unit's parent id, turns the homework tip
     * back on and closes the screen. Failure only hides the loading view.
     */
    private HomeworkListener homeworkListener = new HomeworkListener() {

        @Override
        public void doSubmitSuccess(String message) {
            if (mIsRecite) {
                Utils.putBooleanValue(BaseApp.getInstance(), mUnitItem.getParentId(), false);
            }
            if (isHomework) {
                Utils.putBooleanValue(BaseApp.getInstance(), "stu_homework_speech_tips", true);
            }
            hideLoading();
            finish();
        }

        @Override
        public void doSubmitFail(HttpErrorItem errorItem) {
            hideLoading();
        }
    };

    // </editor-fold>

    /**
     * 移除缓存的录音数据
     */
    private void removeSpeechInfo(SpeechResult result, SpeechItem item) {

        // Only acts when the sentence is in the cache. It deletes the sentence's database row,
        // removes it from the map and list, and deletes the finish record because the set is no
        // longer complete.
        SpeechEvaluationDetailItem detailItem = null;
        if (item != null) {
            detailItem = item.getItem();
        }
        if (result == null || detailItem == null || TextUtils.isEmpty(detailItem.getId())) {
            return;
        }
        if (submitItem == null || mUnitItem == null) {
            return;
        }

        if (resultMap == null) {
            return;
        }
        if (resultMap.containsKey(detailItem.getId())) {
            try {
                String hid = submitItem.getHomeworkId() + mUnitItem.getId() + GloableParams.getCurrUserId();
                if (sqlResultInfo == null) {
                    sqlResultInfo = new SQLSpeechResultInfo();
                }

                LogUtils.d("移除缓存数据::->" + hid + ">>>" + detailItem.getId());
                //删除缓存数据
                sqlResultInfo.delete(hid, detailItem.getId());
                resultMap.remove(detailItem.getId());
                if (!TextTools.isEmpty(saveResultList)) {
                    SpeechResultInfo info = null;
                    // Walks backwards so removing an element does not skip the one after it.
                    for (int i = saveResultList.size() - 1; i >= 0; i--) {
                        info = saveResultList.get(i);
                        if (info == null || TextUtils.isEmpty(info.getSentenceId())) {
                            continue;
                        }
                        if (detailItem.getId().equals(info.getSentenceId())) {
                            saveResultList.remove(i);
                        }
                    }
                }

                if (sqlQuestionFinishInfo == null) {
                    sqlQuestionFinishInfo = new SQLQuestionFinishInfo();
                }
                sqlQuestionFinishInfo.delete(submitItem.getHomeworkId() + mUnitItem.getId() + GloableParams.getCurrUserId());
            } catch (Throwable e) {
                LogUtils.e(e);
            }
        }
    }

    /**
     * 缓存录音数据
     *
     * @param result
     */
    private void saveSpeechInfo(SpeechResult result, SpeechItem item) {
        // The stored score is the overall cast to int, so 87.6 becomes 87. The record is written
        // to the database and then mirrored in resultMap and saveResultList.
        SpeechResultInfo speechResultInfo = new SpeechResultInfo();
        speechResultInfo.setResult(JSON.toJSONString(result));
        speechResultInfo.setResultContent(item.getResultContext());
        speechResultInfo.setScore((int) result.getOverall());
        speechResultInfo.setEvaluationPath(item.getEvaluationPath());
        speechResultInfo.setSentenceId(item.getItem().getId());
        speechResultInfo.setInfoId(submitItem.getHomeworkId() + mUnitItem.getId() + GloableParams.getCurrUserId());
        if (sqlResultInfo == null) {
            sqlResultInfo = new SQLSpeechResultInfo();
        }
        sqlResultInfo.add(speechResultInfo);
        if (saveResultList == null) {
            saveResultList = new ArrayList<>();
        }
        if (resultMap == null) {
            resultMap = new HashMap<>();
        }
        // An already cached sentence is replaced at its current list index, which keeps the list
        // order.
        if (resultMap.containsKey(speechResultInfo.getSentenceId())) {
            int isexistIndex = -1;
            for (int i = 0; i < saveResultList.size(); i++) {
                SpeechResultInfo tempinfo = saveResultList.get(i);
                if (speechResultInfo.getSentenceId().equals(tempinfo.getSentenceId())) {
                    isexistIndex = i;
                    break;
                }
            }
            if (isexistIndex >= 0) {
                saveResultList.set(isexistIndex, speechResultInfo);
            }
        } else {
            /**
             * 对当前结果排序，从而确保听说里的所有条目是顺序的
             */
            Map<String, Integer> indexSortMap = null;
            // Maps each sentence id to its index so a new record can be placed in sentence order.
            if (!TextTools.isEmpty(mDataList)) {
                SpeechEvaluationDetailItem dataItem = null;
                indexSortMap = new HashMap<>();
                for (int i = 0; i < mDataList.size(); i++) {
                    dataItem = mDataList.get(i);
                    if (dataItem == null || TextUtils.isEmpty(dataItem.getId())) {
                        continue;
                    }
                    indexSortMap.put(dataItem.getId(), i);
                }
            }
            Integer indexInteger = null;
            int index = -1;
            if (indexSortMap != null) {
                indexInteger = indexSortMap.get(speechResultInfo.getSentenceId());
            }
            if (indexInteger != null) {
                index = indexInteger.intValue();
            }
            try {
                boolean canListSort = false;
                // The new record is inserted before the first cached record whose sentence comes
                // later. For example, cached indexes [0, 3] plus a new 2 give [0, 2, 3]. Cached
                // ids not in the map count as -1 and never trigger an insert.
                if (index >= 0 && !TextTools.isEmpty(saveResultList)) {
                    SpeechResultInfo info = null;
                    Integer integer = null;
                    int indexTemp = -1;
                    for (int i = 0; i < saveResultList.size(); i++) {
                        info = saveResultList.get(i);
                        if (info == null || TextUtils.isEmpty(info.getSentenceId())) {
                            continue;
                        }
                        integer = indexSortMap.get(info.getSentenceId());
                        indexTemp = -1;
                        if (integer != null) {
                            indexTemp = integer.intValue();
                        }
                        if (indexTemp > index) {
                            saveResultList.add(i, speechResultInfo);
                            canListSort = true;
                            break;
                        }
                    }
                }
                if (!canListSort) {
                    //没有排序 就添加到集合中即可
                    saveResultList.add(speechResultInfo);
                }
            } catch (Throwable e) {
                LogUtils.e(e);
                //报错直接添加到集合中处理
                saveResultList.add(speechResultInfo);
            }
        }
        resultMap.put(speechResultInfo.getSentenceId(), speechResultInfo);

        //判断是否录音完成
        if (resultMap.size() == mDataList.size()) {
            if (sqlQuestionFinishInfo == null) {
                sqlQuestionFinishInfo = new SQLQuestionFinishInfo();
            }
            //拼接服务器路径的录音
            List<String> results = new ArrayList<>();
            List<String> userAudios = new ArrayList<>();
            for (int i = 0; i < saveResultList.size(); i++) {
                results.add(saveResultList.get(i).getScore() + "");
                userAudios.add(saveResultList.get(i).getEvaluationPath());
            }
            QuestionFinishInfo questionFinishInfo = new QuestionFinishInfo();
            questionFinishInfo.setHid(submitItem.getHomeworkId() + mUnitItem.getId() + GloableParams.getCurrUserId());
            questionFinishInfo.setUploadType(OssUploadItem.UPLOAD_RECORD.toString());
            questionFinishInfo.setMp3Urls(JSON.toJSONString(userAudios));
            questionFinishInfo.setResults(JSON.toJSONString(results));
            questionFinishInfo.setFinish(1);
            questionFinishInfo.setUseTime(totalUseTime + (int) ((Calendar.getInstance().getTimeInMillis() - submitItem.getDoHomworkStartTime()) / 1000));
            sqlQuestionFinishInfo.add(questionFinishInfo);
        }
    }

    /**
     * Posts the sentence and its engine result as JSON with the current requestId. The mp3File
     * field is always empty, and all three callbacks are empty, so the server's reply is not used.
     */
    private void uploadResult(SpeechResult result) {
        SpeechItem item = mAdapter.getItem(mNowEvaluationPosition);
        SpeechEvaluationDetailItem detailItem = item.getItem();
        Map<String, String> values = new HashMap<>();
        values.put("contentId", detailItem.getId());
        values.put("content", detailItem.getText());
        values.put("mp3File", "");
        values.put("type", detailItem.getType());
        values.put("bookId", mBookId);
        values.put("unitName", unitName);
        values.put("unitId", unitId);
        values.put("result", JSON.toJSONString(result));
        values.put("remarks", "语音评测");
        values.put("referenceId", detailItem.getId());
        values.put("requestId", uuid);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), JSON.toJSONString(values));
        HttpNoVerifyUtil.createReq().addSentenceRecord(body).enqueue(new HttpCallback<JsonObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem<JsonObject> callModelItem) throws JSONException {

            }

            @Override
            public void onMyFailure(BaseCallModelItem<JsonObject> callModelItem) {

            }

            @Override
            public void onMyError(String errorMsg) {

            }
        });
    }

    /**
     * Applies the output path and listener to the engine again, so it reports back to this screen
     * after resuming.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(saveFilePath)) {
            EvalEngineMgr.getInstance().setEvaluatorPath(saveFilePath);
        }
        if (speechListener != null) {
            EvalEngineMgr.getInstance().setSpeechListener(speechListener);
        }
        EvalEngineMgr.getInstance().onResume("english", "StuHomeworkSpeechActivity", false);
    }

    @Override
    protected void onDestroy() {
        // Releases in turn the homework listener, the player, the countdown, the engine, the
        // adapter animation and type-1 downloads, then the download updater. After this, no
        // callback should reach the destroyed views.
        HomeworkListenerUtils.getInstance().removeListener(homeworkListener);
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
        if (mAdapter != null)
            mAdapter.releaseAnimation();
        DownloadManager.getImpl().pauseAll(1);
        DownloadManager.getImpl().removeUpdater(downloadStatusUpdater);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned screen may ask for submission through the needSubmitHomework extra. Outside
        // homework, uploadHomeworkFile returns null and nothing is sent.
        if (resultCode == RESULT_OK && data != null && data.getBooleanExtra("needSubmitHomework", false)) {
            HomeworkSubmitBean bean = uploadHomeworkFile();
            if (bean != null) {
                HomeworkListenerUtils.getInstance().homeworkSubmit(this, bean, submitItem);
            }
        }
        // Cancelling the dialogue practice (request code 0) also closes this screen.
        if (resultCode == RESULT_CANCELED && requestCode == 0) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_iv) {  //返回
            close();
        } else if (id == R.id.translate_iv) {
            if (mAdapter != null) {
                // The adapter returns the new translation state, and the toolbar icon is switched
                // to match it.
                boolean translate = mAdapter.onSwitchTranslate();//切换译文
                if (mTranslateIV != null) {
                    mTranslateIV.setImageResource(translate ? R.mipmap.hw_fanyi_en_icon : R.mipmap.hw_fanyi_icon);
                }
            }
        }  else if (id == R.id.help_iv) {
            // The help dialog's choices 0 to 2 open the troubleshooting screens here. Choices 3
            // and 4 open screens through BroadcastUtils by their numeric ids.
            NewSpeech1Dialog.showDialog(this, true, type -> {
                if (type==0){
                    startActivity(NewSpeech_NetworkerronActivity.newIntent(StuHomeworkSpeechActivity.this));
                }else if (type==1){
                    startActivity(NewSpeech_NotRecordingAcitivty.newIntent(StuHomeworkSpeechActivity.this));
                }else if (type==2){
                    startActivity(NewSpeech_LowScoresActivity.newIntent(StuHomeworkSpeechActivity.this));
                }else if (type==3){
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "1");
                    bundle.putString("unitId", unitId);
                    bundle.putString("moduleId", "2000");
                    bundle.putString("unitAndPart", unitName);
                    bundle.putString("moduleName", "评测作业");
                    bundle.putParcelable("bookInfoItem", GloableParams.getBookInfoItem());
                    BroadcastUtils.openActivity(StuHomeworkSpeechActivity.this, 116, bundle);
                }else if (type==4){
                    BroadcastUtils.openActivity(StuHomeworkSpeechActivity.this, 117, null);
                }
            });

        } else if (id == R.id.speech_btn_confirm) {
            if (BtnClickUtils.isFastDoubleClick()) {
                return;
            }
            if (mAudioPlayer != null) {
                mAudioPlayer.pause();
            }
            // Homework can only be submitted once every sentence has a recording path. Otherwise a
            // dialog lists the missing sentence numbers.
            if (isHomework) {
                /**
                 * 检查是否还有未录音的条目
                 */
                if (mDataList == null || mDataList.isEmpty()) {
                    return;
                }
                // After this loop the variable holds the last unrecorded index, because each match
                // overwrites it. That entry is the one written without a trailing comma.
                int noEvaluationStartIndex = 0;
                for (int i = 0; i < mDataList.size(); i++) {
                    if (TextUtils.isEmpty(mDataList.get(i).getEvaluationPath())) {
                        noEvaluationStartIndex = i;
                    }
                }

                StringBuilder builder = new StringBuilder();
                // Builds 1-based numbers separated by full-width commas. For example, missing
                // indexes 0, 2 and 3 give "1，3，4".
                for (int i = 0; i < mDataList.size(); i++) {
                    if (TextUtils.isEmpty(mDataList.get(i).getEvaluationPath())) {
                        if (i == noEvaluationStartIndex) {
                            builder.append(i + 1);
                        } else {
                            builder.append(i + 1).append("，");
                        }
                    }
                }
                if (!TextUtils.isEmpty(builder.toString())) {
                    AlertDialog.showDialog(this,"","请完成所有条目的录音，再点击整体提交。还未完成的条目有第："+ builder.toString() + "条；请继续点击录音！");
                    return;
                }
            }


            if (mUnitItem.isHasTalk() && mUnitItem != null) {
                if (isHomework) {
                    // In homework mode, confirming builds the submission bean, opens the dialogue
                    // practice with it and closes this screen. Without a bean only a toast shows.
                    ConfirmDialog.showDialog(this, "", "进入挑战练习", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doRightBtn() {
                            if (Utils.isNetworkAvailable(StuHomeworkSpeechActivity.this)) {
                                HomeworkSubmitBean bean = uploadHomeworkFile();
                                if (bean != null) {
                                    Intent intent = ManMachineDialogueActivity.newIntent(StuHomeworkSpeechActivity.this, mUserId, mBookId, mUnitItem, mDataList, isHomework, bean);
                                    startActivityForResult(intent, 0);
                                    finish();
                                } else {
                                    showToast("未知练习");
                                }
                            } else {
                                showToast("此功能需要连接网络~");
                            }
                            return true;
                        }

                        @Override
                        public boolean doLeftBtn() {
                            return true;
                        }
                    });

                } else if (Utils.isNetworkAvailable(StuHomeworkSpeechActivity.this)) {
                    Intent intent = ManMachineDialogueActivity.newIntent(StuHomeworkSpeechActivity.this, mUserId, mBookId, mUnitItem, mDataList, isHomework, null);
                    startActivityForResult(intent, 0);
                } else {
                    showToast("此功能需要连接网络~");
                }
            } else {
                // Units without talk submit the recordings directly through HomeworkListenerUtils.
                // The result comes back to homeworkListener.
                HomeworkSubmitBean bean = uploadHomeworkFile();
                if (bean != null) {
                    HomeworkListenerUtils.getInstance().homeworkSubmit(this, bean, submitItem);
                } else {
                    showToast("未知练习");
                }
            }
        }
    }

    /**
     * Returns null outside homework or before the sentences load. Otherwise it builds one score
     * string and one homework recording path per sentence, in sentence order. For example, scores
     * 85 and 0 give ["85", "0"].
     */
    private HomeworkSubmitBean uploadHomeworkFile() {
        if (!isHomework) {
            return null;
        }
        if (mDataList == null) {
            return null;
        }
        ArrayList<String> uploadUrls = new ArrayList<>();
        List<String> resultList = new ArrayList<>();
        for (int i = 0; i < mDataList.size(); i++) {
            resultList.add(mDataList.get(i).getScore() + "");
            uploadUrls.add(mDataList.get(i).getHomeworkEvaluationPath());
        }
        HomeworkSubmitBean homeworkSubmitBean = new HomeworkSubmitBean();
        homeworkSubmitBean.setUploadUrls(uploadUrls);
        homeworkSubmitBean.setUploadType(OssUploadItem.UPLOAD_RECORD);
        homeworkSubmitBean.setResults(resultList);
        return homeworkSubmitBean;
    }

    @Override
    public void onBackPressed() {
        close();
    }

    /**
     * Homework asks for confirmation before leaving, and the left button just closes the dialog.
     * Otherwise the screen closes at once.
     */
    private void close() {
        if (isHomework) {
            ConfirmDialog.showDialog(this, "温馨提示", "你尚未完成练习，确认要退出吗？", new ConfirmDialog.OnConfirmListener() {
                @Override
                public boolean doRightBtn() {
                    finish();
                    return true;
                }

                @Override
                public boolean doLeftBtn() {
                    return true;
                }
            });
        } else {
            finish();
        }
    }
}
