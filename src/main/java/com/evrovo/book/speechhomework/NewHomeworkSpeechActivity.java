/*
 * Runs a spoken-practice screen: it lists a unit's sentences in groups, plays each sentence's
 * original audio, records and scores the student through the shared evaluation engine, and in
 * homework mode keeps results in local databases and submits scores and recordings. Control flows
 * from initView (reads extras, wires the engine) to initData (requests unit data), which calls
 * setOduleDetails to build rows and restore earlier results. Adapter callbacks then drive playback
 * and evaluation, and speechListener.onResult writes each score back to the row, the databases and
 * the progress counter. selectPosition, playPosition, mNowEvaluationPosition, isEvaluatoring,
 * mIsPlaySoundtracking and isPlayTips are shared by these callbacks and by the audio player
 * listener to decide which row's flags change.
 */
package com.evrovo.book.speechhomework;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.bean.ModuleSubUnitItem;
import com.evrovo.book.newspeechassessment.SpeechStarRatingRulesDialog;
import com.evrovo.book.speechassessment.bean.SpeechItem;
import com.evrovo.book.speechhomework.adapter.NewHomeworkSpeechAdapter;
import com.evrovo.book.speechhomework.bean.UnitSubDataBean;
import com.evrovo.book.speechhomework.model.NewSpeechPresenter;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.database.SQLQuestionFinishInfo;
import com.evrovo.framework.database.SQLSpeechResultInfo;
import com.evrovo.framework.database.bean.QuestionFinishInfo;
import com.evrovo.framework.database.bean.SpeechResultInfo;
import com.evrovo.framework.database.bean.SpokenInfo;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.speech.EvalEngineMgr;
import com.evrovo.framework.speech.MySpeech;
import com.evrovo.framework.speech.model.SpeechListener;
import com.evrovo.framework.speech.model.SpeechResult;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.oss.OssUploadItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.TopSmoothScroller;
import com.evrovo.homework.HomeworkListener;
import com.evrovo.homework.HomeworkListenerUtils;
import com.evrovo.homework.HomeworkSubmitBean;
import com.evrovo.homework.bean.HomeworkSubmitItem;
import com.evrovo.homework.bean.PyMoreBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * 口语作业
 */
public class NewHomeworkSpeechActivity extends BaseActivity<NewSpeechPresenter> {

    NewHomeworkSpeechAdapter mAdapter;
    private HomeworkSubmitItem submitItem;
    MRecyclerView mRecyclerView;
    /**
     * True while a group tip clip is playing, so audioPlayerUpdate leaves every sentence row's
     * play flags alone.
     */
    private boolean isPlayTips;
    /**
     * Adapter index of the row whose audio was last started; audioPlayerUpdate uses it to set or
     * clear that row's play flags.
     */
    int playPosition = -1;
    /**
     * Adapter index of the row being recorded, or -1 when no evaluation is pending; speechListener
     * reads it to know which row to update.
     */
    int mNowEvaluationPosition = -1;
    AudioPlayer mAudioPlayer;
    String mBookId;
    ModuleSubUnitItem mUnitItem;
    private Button btnConfirm;
    private TextView tvTranslate;
    private boolean isShowTranslate = true;
    /**
     * Count of high-scoring attempts; onResult resets it to 0 when a score is below 80.
     */
    private int hightScoreCount = 0;

    private boolean isHomework;//是否有跟读作业
    /**
     * Set when opened to review a past submission; passed to the adapter, and it also stops
     * setOduleDetails from reading the local result database.
     */
    private boolean isReadonly;

    /**
     * Drives the recording progress bar; it is created in onBeginOfSpeech and cancelled in
     * onResult, onError and onDestroy.
     */
    CountDownTimer mEvaluationTimer;

    List<SpeechResultInfo> saveResultList;//从数据库中读出的，用户评测结果
    Map<String, SpeechResultInfo> resultMap = null; //将列表数据封装成map，key为sentenceId,用来取值
    private SQLSpeechResultInfo sqlResultInfo;//保存评测结果数据库
    private ArrayList<String> userResult;  //用户上一次提交的分数
    private ArrayList<String> userAudio; //用户上一次提交的录音
    /**
     * JSON array of sentence-pattern entries, parsed in setOduleDetails into extra rows keyed by
     * sentence id.
     */
    private String pyMoreJson;
    private SQLQuestionFinishInfo sqlQuestionFinishInfo;//作业提交数据库
    private int totalUseTime = 0;//作答总时间，在上一次基础上累加
    /**
     * Adapter index of the first sentence row. The value 0 means "not yet found", which works
     * because row 0 is always a group header.
     */
    private int firstItemPos;
    /**
     * Global pocket-mode value, read once in initView; in modes 0 and 3 a second evaluation tap
     * stops the recording.
     */
    private int mPocketModelType;
    /**
     * Directory for recordings, derived from the book and oral unit; re-applied to the engine in
     * onResume.
     */
    private String saveFilePath;//评测存放路径

    /**
     * @param bookId       书籍id
     * @param unitItem     单元简单数据
     * @param resourceName 资源名称
     * @param submitItem   作业提交数据
     * @return 口语SpeechActivity
     */
    public static Intent newIntent(Context context, String bookId, ModuleSubUnitItem unitItem, HomeworkSubmitItem submitItem, String resourceName, boolean isHomework) {
        // Builds the launch intent for doing a homework. The keys written here are read back in
        // initView, and submitItem is needed later for database keys and submission.
        Intent intent = new Intent(context, NewHomeworkSpeechActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putParcelable("unitItem", unitItem);
        bundle.putParcelable("submitItem", submitItem);
        bundle.putString("resourceName", resourceName);
        bundle.putBoolean("isHomework", isHomework);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * @param bookId      书籍id
     * @param unitItem    单元简单数据
     * @param userResult  用户作答结果
     * @param userAudio   用户作答录音地址
     * @param unitNamName 资源名称
     */
    public static Intent newIntent(Context context, String bookId, ModuleSubUnitItem unitItem, List<String> userResult, List<String> userAudio, String pyMoreJson, boolean isHomework, boolean isReadonly, String unitNamName) {
        // Builds the launch intent for reviewing earlier answers. The two lists are cast to
        // ArrayList, so callers must pass ArrayList instances or the cast throws
        // ClassCastException.
        Intent intent = new Intent(context, NewHomeworkSpeechActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putParcelable("unitItem", unitItem);
        bundle.putBoolean("isHomework", isHomework);
        bundle.putBoolean("isReadonly", isReadonly);
        bundle.putString("pyMoreJson", pyMoreJson);
        bundle.putStringArrayList("userResult", (ArrayList<String>) userResult);
        bundle.putStringArrayList("userAudio", (ArrayList<String>) userAudio);
        bundle.putString("resourceName", unitNamName);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return com.evrovo.book.R.layout.new_homework_speech_list_activity;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button goes through close(), so homework mode shows the same exit
        // confirmation as the back key.
        if (item.getItemId() == android.R.id.home) {
            close();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        mBookId = intent.getStringExtra("bookId");
        String resourceText = intent.getStringExtra("resourceName");
        mUnitItem = intent.getParcelableExtra("unitItem");
        // These two lists are null when the activity is launched through the homework newIntent,
        // which makes showUserData false in setOduleDetails.
        userResult = getIntent().getStringArrayListExtra("userResult");
        userAudio = getIntent().getStringArrayListExtra("userAudio");
        isHomework = getIntent().getBooleanExtra("isHomework", false);
        isReadonly = getIntent().getBooleanExtra("isReadonly", false);
        submitItem = getIntent().getParcelableExtra("submitItem");
        pyMoreJson = getIntent().getStringExtra("pyMoreJson");
        // When no unit is passed, an empty item takes its place so that later calls such as
        // getOralunitId and getTypeStr still have an object to call.
        if (mUnitItem != null) {
            setToolBarTitle(mUnitItem.getName() + "(" + resourceText + ")");
        }else{
            mUnitItem = new ModuleSubUnitItem();
        }
        // Homework mode always turns off the unit's talk flag, whatever value it arrived with.
        if (isHomework){
            mUnitItem.setHasTalk(false);
        }

        // Registers for submission callbacks; onDestroy removes the same listener.
        HomeworkListenerUtils.getInstance().addListener(homeworkListener);
        mPresenter = new NewSpeechPresenter(this);
        mAudioPlayer = new AudioPlayer(this, audioPlayerListener);
        btnConfirm = getButton(com.evrovo.book.R.id.speech_btn_confirm);
        View llTop = getLinearLayout(com.evrovo.book.R.id.ll_top_container);
        btnConfirm.setOnClickListener(this);

        if (isHomework) {
            llTop.setVisibility(View.VISIBLE);
            btnConfirm.setVisibility(View.VISIBLE);
        } else {
            llTop.setVisibility(View.GONE);
            btnConfirm.setVisibility(View.GONE);
        }

        if (mUnitItem != null) {
            // Each book and oral unit gets its own recording directory, which the engine then uses
            // to locate recordings by sentence id.
            saveFilePath = mPresenter.getEvaluatorPath(mBookId, mUnitItem.getOralunitId());
        } else {
            saveFilePath = mPresenter.getEvaluatorPath(mBookId, "speech");
        }
        // The engine is a shared singleton, so this screen sets its directory and listener here
        // and sets them again in onResume.
        EvalEngineMgr.getInstance().initEngine(getApplicationContext());
        EvalEngineMgr.getInstance().setEvaluatorPath(saveFilePath);
        EvalEngineMgr.getInstance().setSpeechListener(speechListener);

        mRecyclerView = getMRecyclerView(com.evrovo.book.R.id.recyclerview);
        // Rows are refreshed with notifyItemChanged on every 50 ms timer tick while recording;
        // with no item animator, these refreshes do not start change animations.
        mRecyclerView.setItemAnimator(null);
        // The loading state stays until setOduleDetails installs the adapter, or until the request
        // error replaces it with a tip.
        mRecyclerView.showLoading();

        if (isHomework) {
            tvTranslate = getTextView(com.evrovo.book.R.id.tv_translate);
            tvTranslate.setVisibility(View.VISIBLE);
            tvTranslate.setOnClickListener(this);
        }
        View ivSetting = $(com.evrovo.book.R.id.iv_setting);
        ivSetting.setVisibility(View.VISIBLE);
        ivSetting.setOnClickListener(this);

        tvSpeechCount = getTextView(com.evrovo.book.R.id.tv_count);
        seekBar = (SeekBar) $(com.evrovo.book.R.id.seek);
        // The seek bar only shows progress (scored sentences out of totalItemCount), so the user
        // cannot drag it.
        seekBar.setEnabled(false);
        mPocketModelType = GloableParams.getPocketModelType();

    }

    /**
     * Adapter index of the expanded row (view type 1). It starts at firstItemPos and changes only
     * through onItemClickListener.
     */
    int selectPosition = -1;
    private final MRecyclerAdapter.OnItemClickListener onItemClickListener = new MRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            if (mAdapter.getItem(position) == null) {
                return;
            }
            // Only collapsed sentence rows (type 0) react to a tap. Header (-4), tip (-3) and
            // pattern (3) rows are ignored, and so is the already expanded row, because its type
            // is 1.
            if (mAdapter.getItemViewType(position) == 0) {
                if (position == selectPosition) {
                    return;
                }

                //停止音频
                if (mAudioPlayer.isPlaying()) {
                    mAudioPlayer.stop();
                }

                //是否评测中
                if (isEvaluatoring) {
                    showToast("正在评测...");
                    return;
                }

                //停止动画
                mAdapter.stopAnimation();

                //点击的非当前行，则将当前行状态恢复为0,新选中的条目状态变为1
                mAdapter.getItem(selectPosition).setItemViewType(0);
                mAdapter.getItem(selectPosition).setPlaySysAudio(false);
                mAdapter.getItem(selectPosition).setPlayEvaluation(false);
                mAdapter.getItem(selectPosition).setEvaluation(false);

                if (mAdapter.getItem(position) != null) {
                    mAdapter.getItem(position).setItemViewType(1);
                }
                mAdapter.notifyDataSetChanged();
                selectPosition = position;
                // In homework mode, selecting a row at once plays its original audio, through the
                // same path as the row's play button.
                if (isHomework) {
                    onSpeechListener.doSpeechClick(selectPosition);//点击自动播放原音
                }
                mAdapter.setSelectedPos(selectPosition);
                // TopSmoothScroller scrolls the newly selected row toward the top of the list.
                RecyclerView.SmoothScroller scroller = new TopSmoothScroller(NewHomeworkSpeechActivity.this);
                scroller.setTargetPosition(position);
                mRecyclerView.getLayoutManager().startSmoothScroll(scroller);
            }
        }
    };

    /**
     * Set when the engine is started, and cleared by onResult, by onError, or by a second tap in
     * pocket modes 0 and 3. While it is set, every other play action shows a toast instead.
     */
    private boolean isEvaluatoring = false;
    private final NewHomeworkSpeechAdapter.OnSpeechListener onSpeechListener = new NewHomeworkSpeechAdapter.OnSpeechListener() {

        @Override
        public void onClick() {

        }

        @Override
        public void doSpeechClick(int position) {
            // Toggles the original recording of a sentence. If any audio is playing it is paused;
            // otherwise the sentence's voice URL is played.
            if (mAdapter.getItem(position) == null) {
                return;
            }
            if (isEvaluatoring) {
                showToast("正在评测...");
                return;
            }

            // Stops any evaluation still tied to a row before audio starts, and forgets which row
            // it was.
            if (mNowEvaluationPosition != -1) {
                EvalEngineMgr.getInstance().stopEvaluator();
                mNowEvaluationPosition = -1;
            }
            if (mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
            } else {
                if (mAdapter.getItem(position) == null) {
                    return;
                }

                mAdapter.notifyDataSetChanged();
                playPosition = position;
                UnitSubDataBean.ListBean unitSubItem = mAdapter.getItem(playPosition).getUnitSubDataBean();

                isPlayTips = false;
                // If the player already holds this URL it resumes without setPath.
                // mIsPlaySoundtracking is set in both branches so audioPlayerUpdate marks the row
                // with setPlaySysAudio rather than setPlayEvaluation.
                if (mAudioPlayer.getPlayPath().equals(unitSubItem.getVoiceUrl())) {
                    mIsPlaySoundtracking = true;
                    mAudioPlayer.play();
                } else {
                    mAudioPlayer.setPath(unitSubItem.getVoiceUrl());
                    mIsPlaySoundtracking = true;
                    mAudioPlayer.play();
                }
            }
        }

        @Override
        public void doEvaluationClick(int nowEvaluationPosition) {
            // Recording needs the microphone permission and a network connection; without either
            // it shows a toast and nothing starts.
            if (!Utils.checkPermission(NewHomeworkSpeechActivity.this, Manifest.permission.RECORD_AUDIO)) {
                showToast("请打开麦克风录音权限！");
                return;
            }
            if (!Utils.isNetworkAvailable(NewHomeworkSpeechActivity.this)) {
                showToast("网络不可用，请检查后重试！");
                return;
            }
            if (isEvaluatoring) {
                // In these modes a second tap only stops the recording in progress; starting a new
                // one needs another tap once isEvaluatoring is false.
                if (mPocketModelType == 0 || mPocketModelType == 3) { //此两种模式下再次点击则停止评测
                    isEvaluatoring = false;
                    EvalEngineMgr.getInstance().stopEvaluator();
                } else {
                    showToast("正在评测，请稍后...");
                    return;
                }

            } else {
                // Any playing audio is stopped first, so playback never overlaps a recording.
                if (mAudioPlayer.isPlaying()) mAudioPlayer.stop();
                if (nowEvaluationPosition >= 0) {
                    UnitSubDataBean.ListBean unitSubDataBean = mAdapter.getItem(nowEvaluationPosition).getUnitSubDataBean();
                    if (unitSubDataBean == null) {
                        return;
                    }
                    mNowEvaluationPosition = nowEvaluationPosition;

                    // Each evaluation gets a new id: a random UUID with its hyphens removed, which
                    // leaves 32 hex characters.
                    GloableParams.setRequestId(UUID.randomUUID().toString().replace("-", ""));//每次调用评测，设置唯一标识
                    isEvaluatoring = true;
                    // Letter units (type string "1") are scored against the upper-case name and
                    // other units against the sound text. letterSpeech is only set in
                    // setOduleDetails, so it is false before the list loads.
                    String contentText = letterSpeech ? unitSubDataBean.getUpperName() : unitSubDataBean.getSoundText();
                    // getWaitTimes is the recording length passed to the engine; onBeginOfSpeech
                    // uses the same value as the timer length in milliseconds.
                    EvalEngineMgr.getInstance().startEvaluator(0, unitSubDataBean.getId(), contentText, "", unitSubDataBean.getWaitTimes());
                }
            }
        }

        @Override
        public void doPlayClick(int position) {
            // Plays the student's own recording of a row, as a toggle: if anything is playing it
            // stops, otherwise playback starts.
            if (mAdapter.getItem(position) == null) {
                return;
            }
            if (isEvaluatoring) {
                showToast("正在评测...");
                return;
            }
            // If the original audio is playing, it is stopped and the flag cleared, so the check
            // below starts the student's recording instead of just stopping.
            if (mIsPlaySoundtracking) {
                if (mAudioPlayer.isPlaying()) mAudioPlayer.stop();
                mIsPlaySoundtracking = false;
            }

            if (mAudioPlayer.isPlaying()) {
                mAudioPlayer.stop();
            } else {
                playPosition = position;
                // For the expanded row, the path stored on the item is played; in review mode this
                // is the previously submitted audio path. For other rows, the engine's path for
                // the sentence id is played, and only if the file exists.
                if (mAdapter.getItemViewType(position) == 1) {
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
                    UnitSubDataBean.ListBean unitSubDataBean = mAdapter.getItem(position).getUnitSubDataBean();
                    String path = EvalEngineMgr.getInstance().getEvaluatorPath(unitSubDataBean.getId());
                    if (TextUtils.isEmpty(path)) {
                        showToast("请先评测~");
                        return;
                    }
                    isPlayTips = false;
                    mIsPlaySoundtracking = false;
                    if (mAudioPlayer.getPlayPath().equals(path)) {
                        mAudioPlayer.play();
                    } else if (FileHelper.fileIsExists(path)) {
                        mAudioPlayer.setPath(path);
                        mAudioPlayer.play();
                    } else {
                        showToast("请先评测~");
                    }
                }
            }
        }

        @Override
        public void doScoreClick(int position) {

        }

        // Plays or pauses a group's tip audio. isPlayTips is set so audioPlayerUpdate does not
        // mark any sentence row as playing.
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
                String url = mAdapter.getItem(position).getTipUrl();
                isPlayTips = true;
                if (mAudioPlayer.getPlayPath().equals(url)) {
                    mAudioPlayer.play();
                } else {
                    mAudioPlayer.setPath(url);
                    mAudioPlayer.play();
                }
            }
        }
    };

    //音频播放监听
    private final AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... arg) {
        }

        @Override
        public void audioPlayerError(int what, int extra, Object... arg) {
        }

        // The player reports its state through type codes. Type 2 is the start of playback, as the
        // comment below says; types 4, 3 and 5 clear the row's play flags.
        @Override
        public void audioPlayerUpdate(int type, Object... arg) {
            if (type == 2) {
                //开始播放，更新播放状态
                if (isEvaluatoring) {
                    mAudioPlayer.stop();
                }
                if (!isFinishing() && mAdapter != null && playPosition != -1 && !isPlayTips && mAdapter.getItemCount() >= playPosition) {
                    // mIsPlaySoundtracking decides which flag the row shows: original audio
                    // (setPlaySysAudio) or the student's recording (setPlayEvaluation).
                    if (mIsPlaySoundtracking) {
                        mAdapter.getItem(playPosition).setPlaySysAudio(true);
                    } else {
                        mAdapter.getItem(playPosition).setPlayEvaluation(true);
                    }
                    mAdapter.getItem(playPosition).setMsg("");
                    mAdapter.notifyItemChanged(playPosition);
                }
            } else if (type == 4) {
                if (!isFinishing() && mAdapter != null && playPosition != -1 && !isPlayTips && mAdapter.getItemCount() >= playPosition) {
                    // If the user has moved to another row, the playing row is already collapsed,
                    // so only the original-audio flag is reset.
                    if (playPosition != selectPosition) {
                        mIsPlaySoundtracking = false;
                        return;
                    }
                    if (mIsPlaySoundtracking) {
                        mAdapter.getItem(playPosition).setPlaySysAudio(false);
                    } else {
                        mAdapter.getItem(playPosition).setPlayEvaluation(false);
                    }
                    mAdapter.notifyItemChanged(playPosition);
                    mIsPlaySoundtracking = false;
                }
            } else if (type == 3 || type == 5) {
                if (!isFinishing() && mAdapter != null && playPosition != -1 && !isPlayTips && mAdapter.getItemCount() >= playPosition) {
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
            }

        }
    };

    /**
     * Number of sentences across all groups; it is the denominator of the counter and the target
     * for saveSpeechInfo's completion check.
     */
    int totalItemCount;

    @Override
    protected void initData() {
        mNowEvaluationPosition = -1;
        if (mUnitItem != null) {
            List<String> list = new ArrayList<>();
            // The chapter numbers are comma-separated; an empty value sends an empty list.
            if (!TextUtils.isEmpty(mUnitItem.getChapterNo())) {
                list = Arrays.asList(mUnitItem.getChapterNo().split(","));
            }
            //获取单元跟读数据
            mPresenter.ptoralunitsubdatahk(mUnitItem.getTypeStr(), list, new BaseHttpViewListener<UnitSubDataBean>() {
                @Override
                public void setSuccess(@Nullable UnitSubDataBean data, @Nullable List<UnitSubDataBean> list, int status, Object... arg) {
                    setOduleDetails(list);
                }

                @Override
                public void setError(HttpErrorItem item, Object... arg) {
                    mRecyclerView.showTips(mRecyclerView.getErrorTip().setTipsText(item.getMsg()));
                }
            });

        } else {
            showToast("章节不存在");
        }

        //显示录音前请勿遮挡麦克风
        boolean isShowTips = Utils.getBooleanValue(BaseApp.getInstance(), "stu_homework_speech_tips", true);
        if (isHomework && isShowTips) {
            Utils.showLongToast("录音前不要遮挡麦克风，同时请保持网络畅通。");
            Utils.putBooleanValue(BaseApp.getInstance(), "stu_homework_speech_tips", false);
        }

    }

    //列表中组名和组内对应的列表数据
    private HashMap<Integer, List<UnitSubDataBean.ListBean>> groupMap;
    /**
     * Ids of sentences that have a counted score. Its size is the counter numerator, and it
     * decides when the submit button turns green.
     */
    List<String> listPointSpeech;//有分数的列表
    /**
     * True for letter units; it selects upper-case names as evaluation text and is passed to the
     * adapter.
     */
    private boolean letterSpeech;

    public void setOduleDetails(List<UnitSubDataBean> data) {
        // Only editable homework reads saved results. Review mode takes its scores from userResult
        // and userAudio instead.
        if (isHomework && !isReadonly) {//从数据库中获取作答结果
            if (sqlResultInfo == null) {
                sqlResultInfo = new SQLSpeechResultInfo();
            }
            // Saved rows are keyed by homework id, unit id and user id joined as one string, then
            // indexed by sentence id for lookup below.
            saveResultList = sqlResultInfo.find("infoId =?", new String[]{submitItem.getHomeworkId() + mUnitItem.getId() + GloableParams.getCurrUserId()});
            if (saveResultList != null) {
                resultMap = new LinkedHashMap<>(saveResultList.size());
                for (int i = 0; i < saveResultList.size(); i++) {
                    resultMap.put(saveResultList.get(i).getSentenceId(), saveResultList.get(i));
                }
            }

            //从数据库中获取累计作答时间
            if (sqlQuestionFinishInfo == null) {
                sqlQuestionFinishInfo = new SQLQuestionFinishInfo();
            }
            // Time spent in earlier sessions; saveSpeechInfo adds the time of this session to it.
            List<QuestionFinishInfo> infoList = sqlQuestionFinishInfo.find("hid=?", new String[]{submitItem.getHomeworkId() + mUnitItem.getId() + GloableParams.getCurrUserId()});
            if (infoList != null && infoList.size() > 0) {
                totalUseTime = infoList.get(0).getUseTime();//累计用时
            }
        }

        if (data == null || data.size() == 0) {
            showToast("数据异常！");
            return;
        }

        // Pattern entries are indexed by sentence id so that each can be placed right after its
        // sentence in review mode.
        Map<String, PyMoreBean> moreMap = new HashMap<>();
        if (!TextUtils.isEmpty(pyMoreJson)) {
            List<PyMoreBean> moreList = JSON.parseArray(pyMoreJson, PyMoreBean.class);
            for (PyMoreBean moreBean : moreList) {
                moreMap.put(moreBean.getId(), moreBean);
            }
        }


        List<SpeechItem> itemList = new ArrayList<>();
        listPointSpeech = new ArrayList<>();
        firstItemPos = 0;
        totalItemCount = 0;
        groupMap = new LinkedHashMap<>();

        // Review mode applies only when both previous lists are non-empty. Scores and audio paths
        // are then indexed by totalItemCount, a running index across all groups: if group 1 has
        // three sentences, the second sentence of group 2 reads index 4.
        boolean showUserData = userResult != null && userAudio != null && !userResult.isEmpty() && !userAudio.isEmpty();

        for (int i = 0; i < data.size(); i++) {
            UnitSubDataBean oduleUnitDetail = data.get(i);

            // Each group starts with a header row (type -4) titled with its 1-based number, its
            // name and its sentence count, for example "2组 Colors (5个)".
            itemList.add(new SpeechItem().setItemViewType(-4).setTitle((i + 1) + "组 " + oduleUnitDetail.getName() + " (" + oduleUnitDetail.getList().size() + "个)"));
            if (!TextUtils.isEmpty(oduleUnitDetail.getTips())) {//是否有小提示
                // A tip row (type -3) follows the header only when the group has tip text.
                itemList.add(new SpeechItem().setItemViewType(-3).setTips(oduleUnitDetail.getTips()).setTipUrl(oduleUnitDetail.getTipUrl()));
            }

            groupMap.put(i + 1, oduleUnitDetail.getList());

            int pos = 0;

            for (int k = 0; k < oduleUnitDetail.getList().size(); k++) {
                UnitSubDataBean.ListBean unitSubItem = oduleUnitDetail.getList().get(k);
                if (showUserData) {
                    String scoreText;
                    int score = 0;
                    // A missing, empty or non-numeric score becomes 0, and a missing audio path
                    // becomes "".
                    if (userResult.size() > totalItemCount && !TextUtils.isEmpty((scoreText = userResult.get(totalItemCount)))) {
                        if (Utils.isNumber(scoreText)) {
                            score = Integer.parseInt(scoreText);
                        }
                    }
                    String userAudioPath = userAudio.size() > totalItemCount ? userAudio.get(totalItemCount) : "";

                    itemList.add(new SpeechItem().setItemViewType(0).setPos(++pos).setScore(score).setTotal(oduleUnitDetail.getList().size()).setEvaluationPath(userAudioPath).setUnitSubDataBean(unitSubItem));
                    // Records the first sentence row. For example, header at 0 and tip at 1 put
                    // the first sentence at 2.
                    if (firstItemPos == 0) {
                        firstItemPos = itemList.size() - 1;
                    }

                    //增加句型
                    if (moreMap.get(unitSubItem.getId()) != null) {
                        itemList.add(new SpeechItem().setItemViewType(3).setPyMoreBean(moreMap.get(unitSubItem.getId())));
                    }
                } else {
                    if (isHomework && resultMap != null) {

                        // A saved result restores score and both evaluation paths on the ListBean,
                        // since the submit check and upload read these, and counts the sentence in
                        // listPointSpeech.
                        if (resultMap.containsKey(unitSubItem.getId())) {//数据库中有当前sentenceIdId，就会赋值，否则默认为0

                            SpeechResultInfo infoDb = resultMap.get(unitSubItem.getId());

                            if (infoDb == null) {
                                infoDb = new SpeechResultInfo();
                            }

                            unitSubItem.setHomeworkEvaluationPath(infoDb.getEvaluationPath());
                            unitSubItem.setEvaluationPath(infoDb.getEvaluationPath());

                            unitSubItem.setScore(infoDb.getScore());

                            if (!listPointSpeech.contains(unitSubItem.getId())) {
                                listPointSpeech.add(unitSubItem.getId());
                            }

                            // The stored result JSON is parsed back into a SpeechResult so the row
                            // can show the earlier scoring detail.
                            itemList.add(new SpeechItem().setItemViewType(0).setPos(++pos).setScore(infoDb.getScore()).setEvaluationPath(infoDb.getEvaluationPath()).setUnitSubDataBean(unitSubItem)
                                    .setResultContext(infoDb.getResultContent())
                                    .setTotal(oduleUnitDetail.getList().size()).setSpeechResult(JSON.parseObject(infoDb.getResult(), SpeechResult.class)));
                        } else {
                            itemList.add(new SpeechItem().setItemViewType(0).setPos(++pos).setTotal(oduleUnitDetail.getList().size()).setUnitSubDataBean(unitSubItem));
                        }
                    } else {
                        itemList.add(new SpeechItem().setItemViewType(0).setPos(++pos).setTotal(oduleUnitDetail.getList().size()).setUnitSubDataBean(unitSubItem));
                    }
                    if (firstItemPos == 0) {
                        firstItemPos = itemList.size() - 1;
                    }
                }
                totalItemCount++;
            }

        }

        // The counter shows scored sentences out of totalItemCount, and the seek bar max matches
        // that total.
        seekBar.setMax(totalItemCount);
        if (listPointSpeech.size() == 0) {
            tvSpeechCount.setText("0/" + totalItemCount);
        } else {
            tvSpeechCount.setText(listPointSpeech.size() + "/" + totalItemCount);
            seekBar.setProgress(listPointSpeech.size());
        }

        // letterSpeech must be set before the adapter is built, because the adapter receives its
        // value.
        letterSpeech = "1".equals(mUnitItem.getTypeStr());
        mAdapter = new NewHomeworkSpeechAdapter(this, itemList, isReadonly, isShowTranslate, letterSpeech, onSpeechListener);
        // The first sentence row starts expanded, and selectPosition must match it so the first
        // tap elsewhere collapses the right row.
        mAdapter.getItem(firstItemPos).setItemViewType(1);
        selectPosition = firstItemPos;
        mAdapter.setOnItemClickListener(onItemClickListener);
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == com.evrovo.book.R.id.speech_btn_confirm) {//点击提交按钮
            // Taps that come too fast after the last one are ignored, so submission is not started
            // twice.
            if (BtnClickUtils.isFastDoubleClick()) return;

            if (mAudioPlayer != null) {
                mAudioPlayer.pause();
            }

            if (isHomework) {
                // Builds the list of unfinished items per group, numbered from 1. lastIndex holds
                // the last empty index in the group, so no separator follows it: with items 1 and
                // 3 of group 2 unrecorded, the text is "第2组 1，3条；". sentenceId keeps the first
                // unfinished sentence across all groups.
                StringBuilder stringBuilder = new StringBuilder();
                String sentenceId = "";
                //要判断是否所有条目都已经评测过，没有评测过分别提示
                if (groupMap != null) {
                    Set<Integer> keys = groupMap.keySet();
                    for (Integer key : keys) {
                        List<UnitSubDataBean.ListBean> groupList = groupMap.get(key);
                        StringBuilder idBuilder = new StringBuilder();
                        boolean isFinish = true;
                        int lastIndex = 0;
                        for (int i = 0; i < groupList.size(); i++) {
                            UnitSubDataBean.ListBean item = groupList.get(i);
                            if (TextUtils.isEmpty(item.getEvaluationPath())) {
                                lastIndex = i;
                            }
                        }
                        for (int i = 0; i < groupList.size(); i++) {
                            UnitSubDataBean.ListBean item = groupList.get(i);
                            if (TextUtils.isEmpty(item.getEvaluationPath())) {
                                isFinish = false;
                                if (TextUtils.isEmpty(sentenceId)) {
                                    sentenceId = item.getId();
                                }
                                if (i == lastIndex) {
                                    idBuilder.append(i + 1);
                                } else {
                                    idBuilder.append(i + 1).append("，");
                                }
                            }
                        }
                        if (!isFinish) {
                            stringBuilder.append("第").append(key).append("组 ").append(idBuilder).append("条；");
                        }
                    }
                }

                if (!TextUtils.isEmpty(stringBuilder.toString())) {
                    final String finalSentenceId = sentenceId;
                    // The left button leaves the screen. The right button scrolls to the row of
                    // the first unfinished sentence, or to row 0 if none matches.
                    ConfirmDialog.showDialog(this, "温馨提示", "请完成所有条目的跟读练习，再进行提交。未练习的条目：" + stringBuilder.toString(), "退出", "继续", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doLeftBtn() {
                            finish();
                            return true;
                        }

                        @Override
                        public boolean doRightBtn() {
                            if (mAdapter != null) {
                                int oralPositon = 0;
                                for (int i = 0; i < mAdapter.getListData().size(); i++) {
                                    UnitSubDataBean.ListBean bean = mAdapter.getListData().get(i).getUnitSubDataBean();
                                    if (bean != null && finalSentenceId.equals(bean.getId())) {
                                        oralPositon = i;
                                    }
                                }
                                mRecyclerView.scrollToPosition(oralPositon);
                            }
                            return true;
                        }
                    });
                    return;
                }
            }

            // Reached when every sentence in homework mode has a path, or when not in homework
            // mode, in which case uploadHomeworkFile returns null and a toast is shown.
            HomeworkSubmitBean submitBean = uploadHomeworkFile();
            if (submitBean != null) {
                HomeworkListenerUtils.getInstance().homeworkSubmit(NewHomeworkSpeechActivity.this, submitBean, submitItem);
            } else {
                showToast("未知练习");
            }
        } else if (v.getId() == com.evrovo.book.R.id.tv_translate) {
            // The label shows the mode a tap will switch to; the adapter is redrawn so every row
            // applies the new setting.
            isShowTranslate = !isShowTranslate;
            tvTranslate.setText(isShowTranslate ? "EN" : "译");
            if (mAdapter != null) {
                mAdapter.setShowTranslate(isShowTranslate);
                mAdapter.notifyDataSetChanged();
            }
        } else if (v.getId() == com.evrovo.book.R.id.iv_setting) {
            // Opens the star-rating rules dialog for the homework context.
            SpeechStarRatingRulesDialog.showDialog(this, "homework");
        }
    }

    /**
     * 整理用户作答数据，生成作业提交数据
     */
    private HomeworkSubmitBean uploadHomeworkFile() {
        // Builds the submission from rows that hold a ListBean, in list order: one score string
        // and one homework recording path per sentence. Headers and tips carry no ListBean and are
        // skipped.
        if (!isHomework) {
            return null;
        }
        if (mAdapter == null) {
            return null;
        }

        //上传的数据
        ArrayList<String> uploadUrls = new ArrayList<>();
        List<String> sumitBeans = new ArrayList<>();

        for (int i = 0; i < mAdapter.getListData().size(); i++) {
            SpeechItem speechItem = mAdapter.getListData().get(i);
            UnitSubDataBean.ListBean unitSubItem = speechItem.getUnitSubDataBean();
            if (unitSubItem != null) {
                //分数
                String score = unitSubItem.getScore() + "";
                sumitBeans.add(score);
                uploadUrls.add(unitSubItem.getHomeworkEvaluationPath());
            }
        }
        HomeworkSubmitBean submitBean = new HomeworkSubmitBean();
        submitBean.setUploadUrls(uploadUrls);
        submitBean.setUploadType(OssUploadItem.UPLOAD_RECORD);//上传录音
        submitBean.setResults(sumitBeans);//分数
        return submitBean;
    }

    //评测监听
    private long speechTime = 0;
    private final SpeechListener speechListener = new SpeechListener() {
        @Override
        public void onBeginOfSpeech() {
            // Start time used by onResult to discard attempts shorter than 500 ms.
            speechTime = System.currentTimeMillis();
            if (mNowEvaluationPosition == -1) {
                return;
            }
            // Resets the row for a new attempt: path cleared, score 0, play flags off, and the
            // progress bar's maximum set to the recording length.
            UnitSubDataBean.ListBean subDataBean = mAdapter.getItem(mNowEvaluationPosition).getUnitSubDataBean();
            mAdapter.getItem(mNowEvaluationPosition).setEvaluation(true);

            mAdapter.getItem(mNowEvaluationPosition).setEvaluationMaxProgress(subDataBean.getWaitTimes());
            mAdapter.getItem(mNowEvaluationPosition).setPlaySysAudio(false);
            mAdapter.getItem(mNowEvaluationPosition).setPlayEvaluation(false);
            mAdapter.getItem(mNowEvaluationPosition).setEvaluationPath("");
            mAdapter.getItem(mNowEvaluationPosition).setScore(0);

            // Counts down the recording length in 50 ms ticks, writing the remaining milliseconds
            // as progress. With a 3000 ms length this gives about 60 refreshes, from about 3000
            // down to 0.
            mEvaluationTimer = new CountDownTimer(subDataBean.getWaitTimes(), 50L) {

                @Override
                public void onTick(long millisUntilFinished) {
                    if (!isFinishing()) {
                        if (mAdapter != null && mNowEvaluationPosition != -1 && mAdapter.getItemCount() >= mNowEvaluationPosition) {
                            mAdapter.getItem(mNowEvaluationPosition).setEvaluation(true);
                            mAdapter.getItem(mNowEvaluationPosition).setEvaluationProgress((int) millisUntilFinished);
                            mAdapter.notifyItemChanged(mNowEvaluationPosition);
                        } else {
                            // If the row can no longer be reached, the engine is stopped instead
                            // of updating.
                            EvalEngineMgr.getInstance().stopEvaluator();
                        }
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

        @Override
        public void onResult(SpeechResult speechResult) {
            // The busy flag and timer are cleared before any early return, so even an ignored
            // result ends the recording state.
            isEvaluatoring = false;
            long nowTime = System.currentTimeMillis();
            long useTime = nowTime - speechTime;
            speechTime = 0;
            if (mEvaluationTimer != null) {
                mEvaluationTimer.cancel();
                mEvaluationTimer = null;
            }
            //评测时间过短，忽略结果
            if (useTime < 500) {
                return;
            }
            // An overall score below 10 is treated as a failed attempt. The row's paths are
            // cleared, the sentence is removed from the count, its saved homework row is deleted,
            // and the submit button turns grey if not every sentence is counted.
            if (speechResult.getOverall() < 10 && mNowEvaluationPosition >= 0) {
                mAdapter.getItem(mNowEvaluationPosition).setEvaluation(false);
                mAdapter.getItem(mNowEvaluationPosition).setEvaluationProgress(0);
                SpeechItem item = mAdapter.getItem(mNowEvaluationPosition);
                item.setEvaluationPath("");
                item.getUnitSubDataBean().setEvaluationPath("");
                // Removes the sentence id by value from the counted list.
                listPointSpeech.remove(item.getUnitSubDataBean().getId());
                //删除本地作答数据库
                if (isHomework) {
                    if (sqlResultInfo == null) {
                        sqlResultInfo = new SQLSpeechResultInfo();
                    }
                    // Deletes the stored row by sentence id, then drops it from both in-memory
                    // copies so a later saveSpeechInfo sees it as new.
                    sqlResultInfo.deleteSentence(item.getUnitSubDataBean().getId());//关键字段sentenceId
                    if (resultMap != null) {
                        SpeechResultInfo removedInfo = resultMap.remove(item.getUnitSubDataBean().getId());
                        if (saveResultList != null && removedInfo != null) {
                            saveResultList.remove(removedInfo);
                        }
                    }
                }
                mAdapter.notifyItemChanged(mNowEvaluationPosition);
                Utils.showCenterToast(NewHomeworkSpeechActivity.this, "此句录音得分较低，请重新录制!");
                tvSpeechCount.setText(listPointSpeech.size() + "/" + totalItemCount);
                seekBar.setProgress(listPointSpeech.size());
                if (isHomework) {
                    if (totalItemCount != listPointSpeech.size()) {
                        btnConfirm.setBackgroundResource(com.evrovo.book.R.drawable.btn_gray_round);
                    }
                }
                return;
            }
            if (mNowEvaluationPosition == -1) {
                return;
            }
            if (mNowEvaluationPosition >= 0 && !isFinishing() && mAdapter != null && mNowEvaluationPosition != -1 && mAdapter.getItemCount() >= mNowEvaluationPosition) {
                SpeechItem item = mAdapter.getItem(mNowEvaluationPosition);
                UnitSubDataBean.ListBean subDataBean = mAdapter.getItem(mNowEvaluationPosition).getUnitSubDataBean();
                if (item == null) {
                    return;
                }
                item.setSpeechResult(speechResult);
                // Builds the coloured result text from the sentence content and the engine result.
                item.setResultContext(MySpeech.createColorText1(NewHomeworkSpeechActivity.this, subDataBean.getContent(), speechResult));
                // The presenter stores the attempt with the engine's recording path. The returned
                // SpokenInfo supplies the score and the path written to the ListBean and the row.
                SpokenInfo spokenInfo = mPresenter.saveSqlSpoken(mUnitItem.getOralunitId(), subDataBean, EvalEngineMgr.getInstance().getEvaluatorPath(subDataBean.getId()), speechResult);
                if (spokenInfo != null) {
                    int highestScore = spokenInfo.getScore();
                    subDataBean.setScore(highestScore);
                    subDataBean.setSpokenInfo(spokenInfo);
                    subDataBean.setEvaluationPath(spokenInfo.getSpeakFilePath());

                    item.setEvaluationPath(spokenInfo.getSpeakFilePath());
                    item.setScore(highestScore);
                   // A score of 80 or more turns on the star animation for the row.
                   if (spokenInfo.getScore()>=80){
                       mAdapter.getItem(mNowEvaluationPosition).setShowStarAnim(true);
                   }else{
                       hightScoreCount = 0;
                   }
                }
                // Must run after the row's path is set above, because saveSpeechInfo copies
                // item.getEvaluationPath() into the saved row.
                if (isHomework) {
                    saveSpeechInfo(speechResult, item);//单独保存跟读作业的结果,key为作业id+单元id+userId
                    subDataBean.setHomeworkEvaluationPath(EvalEngineMgr.getInstance().getEvaluatorPath(subDataBean.getId()));
                }
                mAdapter.getItem(mNowEvaluationPosition).setEvaluation(false);
                mAdapter.notifyItemChanged(mNowEvaluationPosition);
                // The praise toast appears only the first time a sentence is counted. Bands: below
                // 60, 60–69, 70–79, 80–89, and 90 or more; for example, 75 shows "棒棒的".
                if (!listPointSpeech.contains(subDataBean.getId())) {
                    listPointSpeech.add(subDataBean.getId());
                    if (item.getScore() < 60) {
                        Utils.showTopToast(NewHomeworkSpeechActivity.this, "加油");
                    } else if (item.getScore() < 70) {
                        Utils.showTopToast(NewHomeworkSpeechActivity.this, "还不错");
                    } else if (item.getScore() < 80) {
                        Utils.showTopToast(NewHomeworkSpeechActivity.this, "棒棒的");
                    } else if (item.getScore() < 90) {
                        Utils.showTopToast(NewHomeworkSpeechActivity.this, "很棒");
                    } else {
                        Utils.showTopToast(NewHomeworkSpeechActivity.this, "优秀");
                    }
                }
                if (isHomework) {
                    // The button turns green only once every sentence is counted; the grey state
                    // is set in the failed-result branch.
                    if (totalItemCount == listPointSpeech.size()) {
                        btnConfirm.setBackgroundResource(com.evrovo.book.R.drawable.btn_green_round);
                    }
                }
                tvSpeechCount.setText(listPointSpeech.size() + "/" + totalItemCount);
                seekBar.setProgress(listPointSpeech.size());
            }
        }

        @Override
        public void onError(int error, String msg) {
            // Clears the busy flag and timer so new taps are accepted, then shows the engine
            // message.
            isEvaluatoring = false;
            if (mEvaluationTimer != null) {
                mEvaluationTimer.cancel();
                mEvaluationTimer = null;
            }
            showToast("评测失败:" + msg);
        }

        @Override
        public void onProgress(int done, int total) {

        }

        @Override
        public void onVolumeChanged(int volume) {
        }

        @Override
        public void onUpdate(int percents) {
        }
    };


    private SeekBar seekBar;
    private TextView tvSpeechCount;
    /**
     * Shared by the play callbacks and audioPlayerUpdate to tell original audio from the student's
     * recording.
     */
    boolean mIsPlaySoundtracking = false;//判断是否为原音，否则为自己录制的


    @Override
    protected void onResume() {
        super.onResume();
        // Points the shared engine back at this screen's directory and listener each time the
        // screen returns to the foreground.
        if (!TextUtils.isEmpty(saveFilePath)) {
            EvalEngineMgr.getInstance().setEvaluatorPath(saveFilePath);
        }
        if (speechListener != null) {
            EvalEngineMgr.getInstance().setSpeechListener(speechListener);
        }
        EvalEngineMgr.getInstance().onResume("english", "NewHomeworkSpeechActivity", false);
    }

    //向跟读内容表中更新作答结果
    private void saveSpeechInfo(SpeechResult tempSpeechResult, SpeechItem speechItem) {
        // Converts the result into a database row: the overall score is cast to int, so 87.6 is
        // stored as 87, and the key is homework, unit and user ids joined.
        SpeechResultInfo infoDb = new SpeechResultInfo();
        infoDb.setResult(JSON.toJSONString(tempSpeechResult));
        infoDb.setResultContent(speechItem.getResultContext());
        infoDb.setScore((int) tempSpeechResult.getOverall());
        infoDb.setEvaluationPath(speechItem.getEvaluationPath());
        infoDb.setSentenceId(speechItem.getUnitSubDataBean().getId());
        infoDb.setInfoId(submitItem.getHomeworkId() + mUnitItem.getId() + GloableParams.getCurrUserId());//作业+单元+userId

        if (sqlResultInfo == null) {
            sqlResultInfo = new SQLSpeechResultInfo();
        }
        // Each attempt is written with add; the in-memory list and map below are kept in step with
        // it.
        sqlResultInfo.add(infoDb);
        if (saveResultList == null) {
            saveResultList = new ArrayList<>();
        }
        if (resultMap == null) {
            resultMap = new HashMap<>();
        }
        // A repeated sentence replaces its old entry in place, so the list keeps the order in
        // which sentences were first saved; a new sentence is appended.
        if (resultMap.containsKey(infoDb.getSentenceId())) {
            //修改结果
            int updatePosition = -1;
            for (int i = 0; i < saveResultList.size(); i++) {
                if (infoDb.getSentenceId().equals(saveResultList.get(i).getSentenceId())) {
                    updatePosition = i;
                    break;
                }
            }
            if (updatePosition >= 0) {
                saveResultList.set(updatePosition, infoDb);
            }
        } else {
            //新数据直接添加
            saveResultList.add(infoDb);
        }
        resultMap.put(infoDb.getSentenceId(), infoDb);

        // Once every sentence has a saved result, a finish record is written. Its score and path
        // lists follow saveResultList order, not list order.
        if (resultMap.size() == totalItemCount) {
            //将作业中所有条目的作答结果进行保存，待提交的时候统一上传
            if (sqlQuestionFinishInfo == null) {
                sqlQuestionFinishInfo = new SQLQuestionFinishInfo();
            }
            List<String> scoreList = new ArrayList<>();
            List<String> recordPathList = new ArrayList<>();
            for (int i = 0; i < saveResultList.size(); i++) {
                scoreList.add(saveResultList.get(i).getScore() + "");
                recordPathList.add(saveResultList.get(i).getEvaluationPath());
            }

            QuestionFinishInfo finishInfo = new QuestionFinishInfo();
            finishInfo.setHid(submitItem.getHomeworkId() + mUnitItem.getId() + GloableParams.getCurrUserId());//作业id+口语单元id+用户id
            finishInfo.setUploadType(OssUploadItem.UPLOAD_RECORD.toString());//口语为record
            finishInfo.setMp3Urls(JSON.toJSONString(recordPathList));
            finishInfo.setResults(JSON.toJSONString(scoreList));
            finishInfo.setFinish(1);
            //累加作答时间
            long currentTime = Calendar.getInstance().getTimeInMillis();
            // Total time in seconds: earlier time plus the time since the homework start. For
            // example, 120 s saved and a start 90,000 ms ago give 210.
            finishInfo.setUseTime((int) (totalUseTime + ((currentTime - submitItem.getDoHomworkStartTime()) / 1000)));
            sqlQuestionFinishInfo.add(finishInfo);
        }
    }


    @Override
    protected void onDestroy() {
        // Unregisters the submit listener, releases the player and timer, and deletes the shared
        // engine. The adapter's animations are released last.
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
        if (mAdapter != null) {
            mAdapter.releaseAnimation();
        }
        super.onDestroy();
    }

    private final HomeworkListener homeworkListener = new HomeworkListener() {
        @Override
        public void doSubmitSuccess(String homeworkId) {
            if (isHomework) {
                Utils.putBooleanValue(BaseApp.getInstance(), "stu_homework_speech_tips", true);
            }
            hideLoading();
            finish();
        }

        @Override
        public void doSubmitFail(HttpErrorItem item) {
            hideLoading();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A returning screen can ask for submission through the needSubmitHomework extra; the same
        // bean is built as for the submit button.
        if (resultCode == Activity.RESULT_OK && data != null && data.getBooleanExtra("needSubmitHomework", false)) {
            HomeworkSubmitBean submitBean = uploadHomeworkFile();
            if (submitBean != null) {
                HomeworkListenerUtils.getInstance().homeworkSubmit(NewHomeworkSpeechActivity.this, submitBean, submitItem);
            }
        }
        // Request code 0 with result code 0 (RESULT_CANCELED) closes this screen as well.
        if (resultCode == 0 && requestCode == 0) {//返回时直接关闭当前页
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        close();
    }

    private void close() {
        // In homework mode, leaving needs confirmation: the right button exits and the left button
        // stays. Outside homework mode the screen closes at once.
        if (isHomework) {
            //作业点击返回按钮,提示退出
            ConfirmDialog.showDialog(this, "温馨提示", "你尚未完成练习，确认要退出吗？", new ConfirmDialog.OnConfirmListener() {
                @Override
                public boolean doRightBtn() {//退出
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

    @Override
    protected String[] getNeedPermissions() {
        // Microphone access is the only permission listed here; doEvaluationClick checks it again
        // on every tap.
        String[] permissions = {
                Manifest.permission.RECORD_AUDIO};
        return permissions;
    }


}
