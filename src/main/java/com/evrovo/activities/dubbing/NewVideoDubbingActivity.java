/*
 * Runs one video dubbing session. The video's sentence ranges are parsed from the resource info,
 * and the resource package is either downloaded or reused. Each sentence is listed, with an
 * evaluation row expanded under the chosen one where the learner plays the soundtrack range,
 * records, and is scored by the speech evaluation engine. Sentences must be recorded in order, and
 * each result is kept on its list item and, for homework, in a local database. Submitting mixes
 * every recording into its time range on a worker thread, and a main-looper handler then uploads
 * the mix for an activity entry, submits homework, or opens the success screen. The index fields
 * mEvaluationPosition, mNowEvaluationPosition and isEnvoteMap tie the list clicks, audio callbacks
 * and speech callbacks together.
 */
package com.evrovo.activities.dubbing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.evrovo.activities.R;
import com.evrovo.activities.Utils.AudioMixUtils;
import com.evrovo.activities.dubbing.adapter.NewVideoDubbingAdapter;
import com.evrovo.activities.dubbing.model.bean.DubbingResourceInfo;
import com.evrovo.activities.dubbingshow.bean.VideoDubbingItem;
import com.evrovo.activities.dubbingshow.bean.VideoDubbingSpeechItem;
import com.evrovo.activities.dubbingshow.bean.VideoUploadJsonItem;
import com.evrovo.activities.dubbingshow.entryactivity.bean.DubbingUserSubmitItem;
import com.evrovo.activities.dubbingshow.model.DivisionSourceBean;
import com.evrovo.activities.dubbingshow.model.DubbingShowResourceRangeInfoBean;
import com.evrovo.activities.dubbingshow.presenter.NationwideDubbingShowPresenter;
import com.evrovo.common.bean.DubbingShowResourceBean;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.MyResourceItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.database.SQLQuestionFinishInfo;
import com.evrovo.framework.database.SQLSpeechResultInfo;
import com.evrovo.framework.database.bean.QuestionFinishInfo;
import com.evrovo.framework.database.bean.SpeechResultInfo;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.DownloadDialog;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.media.videoplayer.MyVideoPlayer;
import com.evrovo.framework.media.videoplayer.TxVideoPlayerController;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.network.HttpNoVerifyUtil;
import com.evrovo.framework.speech.EvalEngineMgr;
import com.evrovo.framework.speech.MySpeech;
import com.evrovo.framework.speech.model.SpeechFluency;
import com.evrovo.framework.speech.model.SpeechListener;
import com.evrovo.framework.speech.model.SpeechResult;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.oss.OssUploadItem;
import com.evrovo.framework.utils.oss.UpLoadProgressDialog2;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.homework.HomeworkListener;
import com.evrovo.homework.HomeworkListenerUtils;
import com.evrovo.homework.HomeworkSubmitBean;
import com.evrovo.homework.bean.HomeworkSubmitItem;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Three modes share this screen. It is an activity entry when an activity id arrives
 * (isFormActivity), homework when isHomework is set, and a preview otherwise. The mode decides the
 * submit button label, whether scores are stored on items, and where the finished mix goes.
 */
public class NewVideoDubbingActivity extends BaseActivity<NationwideDubbingShowPresenter> {
    private static final int PROGRESS = 1;  //合成配音进度
    private static final int ERROR = 2;       //合成配音错误
    private static final int COMPLETE = 3;          //合成配音完成

    /**
     * Part of the key for the saved homework time (homework id + detailId + user id). Saved speech
     * results use the first detail id of submitItem instead.
     */
    private String detailId;
    private String mVideoPath;
    /**
     * Plays the soundtrack file (mBgAudioPath) one sentence range at a time. It shares
     * audioPlayerListener with the recording player.
     */
    AudioPlayer mAudioPlayer;
    MRecyclerView mRecyclerView;
    private DubbingResourceInfo dubbingResourceInfo;
    NewVideoDubbingAdapter mAdapter;
    AudioMixUtils audioMixUtils;
    /**
     * filePath is the unpacked resource directory, and file names such as video.mp4, audio and
     * back.wav are appended to it directly. mBgAudioPath is the soundtrack file inside it.
     */
    private String mBgAudioPath, filePath;
    /**
     * Output paths handed to AudioMixUtils in loadBgAudio: a wav, an m4a and an mp4 under a
     * directory built from the resource id and the current user id. The mp4 is what gets uploaded
     * or submitted.
     */
    private String mMixSavePath;
    private String mMMixSavePath2;
    private String mMMixVideoSavePath;
    /**
     * isFormActivity starts true and is cleared in initView when no activity id was passed.
     */
    private boolean mIsTranslate = false, isFormActivity = true;
    MyVideoPlayer myVideoPlayer;
    TxVideoPlayerController mController;
    /**
     * Random id with dashes removed, made once per screen. It is stored globally and sent as
     * requestId with every sentence record.
     */
    private String uuid;
    /**
     * Seconds already spent on this homework in earlier sessions, read from the finish-time table
     * in loadData and added to in exit.
     */
    private int useTime;

    private String mActivityId;
    private DivisionSourceBean mDivisionSourceBean;
    private DubbingShowResourceBean mDubbingShowResourceBean;
    private List<DubbingShowResourceRangeInfoBean> mDubbingShowResourceRangeInfoBeans;
    private List<VideoDubbingSpeechItem> mListData;
    /**
     * Snapshot of the adapter rows taken after each scored recording and passed to the success
     * screen.
     */
    private List<VideoDubbingItem> listResult;
    private String mCompetitionNum;     //参赛编号
    /**
     * Comma-joined score of every sentence row, built in submit, e.g. "80,90,70".
     */
    private String mTotalScoreString;
    /**
     * Four comma-joined averages built in submit in the order total, integrity, fluency, accuracy.
     * doSubmitHomework splits it back into a list.
     */
    private String mScoreResult;
    private String mJson;
    private String mCode;

    /**
     * Keyed by sentence index (the VideoDubbingItem id), not by adapter position. A true value
     * means that sentence has a scored or restored recording, and a sentence can only be opened
     * once the one before it is true.
     */
    private Map<Integer, Boolean> isEnvoteMap = new HashMap<>();

    private String openType = "0";
    private String bookName;
    private String unitName;
    private String unitId;
    private String studyPlanId;
    private String reviewModuleId;

    private boolean isFromBzzyDetail;
    /**
     * startTime marks when the current visible stretch began and allTime holds the milliseconds
     * accumulated so far. onPause, onResume and the completion paths keep them in step.
     */
    private long startTime = 0, allTime = 0;
    private long mDubbingStartTime;
    /**
     * Adapter position of the last tapped sentence row.
     */
    int mPosition;
    /**
     * mEvaluationPosition is the adapter position of the expanded sentence row, whose evaluation
     * row sits at +1, or -1 when none is expanded. mNowEvaluationPosition is the row on which
     * recording was started, and -1 while not recording.
     */
    int mEvaluationPosition = -1, mNowEvaluationPosition = -1;
    /**
     * Adapter position of the expanded evaluation row, always mEvaluationPosition + 1 after
     * addEvaluation. A tap on the sentence above it is ignored.
     */
    int mExpande = -1;
    /**
     * Counts down the sentence's read time while recording to drive the evaluation row's progress.
     * It is cancelled when a result arrives or the screen is destroyed.
     */
    CountDownTimer mEvaluationTimer;
    String dialogTipsPart = "";
    /**
     * Tells the shared audio callbacks which player is reporting. True means the soundtrack player
     * mAudioPlayer, false means the recording player mRecordAudioPlayer.
     */
    boolean mIsPlaySoundtracking = false;
    /**
     * Becomes true when the restored results cover every sentence or the last sentence is scored.
     * The submit button checks it first.
     */
    private boolean isComplete = false;//是否已经完成所有条目的评测

    private SQLQuestionFinishInfo sqlQuestionFinishInfo;            //存放作业完成时间
    private SQLSpeechResultInfo sqlSpeechResultInfo;
    private List<SpeechResultInfo> saveResultInfos;
    /**
     * Saved results by sentence id ("id_0", "id_1", ...). setData reads it to restore each row,
     * and saveSpeechInfo keeps it in step with saveResultInfos.
     */
    private Map<String, SpeechResultInfo> resultMap = null;
    private TextView mTvTitle;

    private FrameLayout mFrameLayout;
    private Button mBtnSubmit;

    /**
     * Homework mode turns on result saving, time tracking, the low-score rejection and the exit
     * confirmation.
     */
    private boolean mIsHomework;
    private HomeworkSubmitItem submitItem;
    private boolean mIsHasDubbing;
    /**
     * Per-user directory where the evaluation engine writes recordings. onResume sets it again
     * together with the listener.
     */
    String speechDirPath;
    /** 记录评测音频 **/
    AudioPlayer mRecordAudioPlayer;
    /**
     * Only read from the intent and forwarded to the success screen.
     */
    private boolean isTeacherView;

    /**
     * Builds a homework or plain launch with the homework submit item and a detail id. Extras left
     * out read as null or false in initView.
     */
    public static Intent newIntent(Context context, DivisionSourceBean divisionSourceBean, DubbingResourceInfo dubbingResourceInfo,
                                   boolean isHomework, HomeworkSubmitItem submitItem, String detailId) {
        Intent intent = new Intent(context, NewVideoDubbingActivity.class);
        intent.putExtra("divisionSourceBean", divisionSourceBean);
        intent.putExtra("dubbingResourceInfo", dubbingResourceInfo);
        intent.putExtra("isHomework", isHomework);
        intent.putExtra("submitItem", submitItem);
        intent.putExtra("detailId", detailId);
        return intent;
    }

    /**
     * Same as the overload above, plus the isFromBzzyDetail flag that is forwarded to the success
     * screen.
     */
    public static Intent newIntent(Context context, DivisionSourceBean divisionSourceBean, DubbingResourceInfo dubbingResourceInfo,
                                   boolean isHomework, HomeworkSubmitItem submitItem, String detailId, boolean isFromBzzyDetail) {
        Intent intent = new Intent(context, NewVideoDubbingActivity.class);
        intent.putExtra("divisionSourceBean", divisionSourceBean);
        intent.putExtra("dubbingResourceInfo", dubbingResourceInfo);
        intent.putExtra("isHomework", isHomework);
        intent.putExtra("submitItem", submitItem);
        intent.putExtra("detailId", detailId);
        intent.putExtra("isFromBzzyDetail", isFromBzzyDetail);
        return intent;
    }

    /**
     * Launch that carries isTeacherView and no detail id.
     */
    public static Intent newIntent(Context context, DivisionSourceBean divisionSourceBean, DubbingResourceInfo dubbingResourceInfo,
                                   boolean isHomework, HomeworkSubmitItem submitItem, boolean isTeacherView) {
        Intent intent = new Intent(context, NewVideoDubbingActivity.class);
        intent.putExtra("divisionSourceBean", divisionSourceBean);
        intent.putExtra("dubbingResourceInfo", dubbingResourceInfo);
        intent.putExtra("isHomework", isHomework);
        intent.putExtra("submitItem", submitItem);
        intent.putExtra("isTeacherView", isTeacherView);
        return intent;
    }

    /**
     * Activity-entry launch. A non-empty activityId switches the screen to activity mode, and
     * isHasDubbing makes submit ask before replacing an earlier entry.
     */
    public static Intent newIntent(Context context, DivisionSourceBean divisionSourceBean, String activityId, String competitionNum, boolean isHasDubbing, String code, boolean isHomework, DubbingResourceInfo dubbingResourceInfo, HomeworkSubmitItem submitItem, String bookName, String unitName, String openType, String unitId) {
        Intent intent = new Intent(context, NewVideoDubbingActivity.class);
        intent.putExtra("divisionSourceBean", divisionSourceBean);
        intent.putExtra("dubbingResourceInfo", dubbingResourceInfo);
        intent.putExtra("activityId", activityId);
        intent.putExtra("competitionNum", competitionNum);
        intent.putExtra("isHasDubbing", isHasDubbing);
        intent.putExtra("code", code);
        intent.putExtra("isHomework", isHomework);
        intent.putExtra("submitItem", submitItem);
        intent.putExtra("bookName", bookName);
        intent.putExtra("unitName", unitName);
        intent.putExtra("openType", openType);
        intent.putExtra("unitId", unitId);
        return intent;
    }

    /**
     * Same as the overload above, plus reviewModuleId and studyPlanId, which are copied onto the
     * division bean in the preview completion path, and fromType, which decides whether a study
     * event is posted there.
     */
    public static Intent newIntent(Context context, DivisionSourceBean divisionSourceBean, String activityId, String competitionNum, boolean isHasDubbing, String code, boolean isHomework, DubbingResourceInfo dubbingResourceInfo, HomeworkSubmitItem submitItem, String bookName, String unitName, String openType, String unitId,String reviewModuleId,String studyPlanId,String fromType) {
        Intent intent = new Intent(context, NewVideoDubbingActivity.class);
        intent.putExtra("divisionSourceBean", divisionSourceBean);
        intent.putExtra("dubbingResourceInfo", dubbingResourceInfo);
        intent.putExtra("activityId", activityId);
        intent.putExtra("competitionNum", competitionNum);
        intent.putExtra("isHasDubbing", isHasDubbing);
        intent.putExtra("code", code);
        intent.putExtra("isHomework", isHomework);
        intent.putExtra("submitItem", submitItem);
        intent.putExtra("bookName", bookName);
        intent.putExtra("unitName", unitName);
        intent.putExtra("openType", openType);
        intent.putExtra("unitId", unitId);
        intent.putExtra("reviewModuleId", reviewModuleId);
        intent.putExtra("studyPlanId", studyPlanId);
        intent.putExtra("fromType", fromType);
        return intent;
    }

    @Override
    protected String[] getNeedPermissions() {
        // Storage access is needed for the downloaded package and the mixed files, and audio
        // recording for the evaluation engine.
        return new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE
            , android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.RECORD_AUDIO};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dubbing_video_activity;
    }


    private String fromType;

    /**
     * When the global flag is set, FLAG_SECURE stops the window content from being captured in
     * screenshots or screen recordings.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (GloableParams.isProhibitScreenRecording()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    protected void initView() {
        // Starts the time accounting used for study time and the success screen.
        startTime = System.currentTimeMillis();
        // Reports an analytics click event for opening the dubbing screen.
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.dubbingShow, "videoDubbing", "videoDubbing", "videoDubbing");
        $(R.id.back_iv).setOnClickListener(this);
        mBtnSubmit = $(R.id.submit_btn);
        mBtnSubmit.setOnClickListener(this);
        // The submit button starts gray and turns green only when every sentence has a result.
        mBtnSubmit.setBackgroundResource(R.drawable.btn_gray_round);
        mTvTitle = getTextView(R.id.title_tv);
        myVideoPlayer = $(R.id.expand_video);
        myVideoPlayer.setVideoPlayerListener(onVideoPlayerListener);
        myVideoPlayer.setPlayerType(222);
        mController = new TxVideoPlayerController(this);
        // Both the controller and the player are made non-clickable, so the video only follows the
        // soundtrack through the audio callbacks and cannot be driven by touch.
        mController.setClickable(false);
        myVideoPlayer.setClickable(false);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setItemAnimator(null);

        // The engine is set up before any sentence can be recorded. Its listener and output path
        // are set again in onResume.
        speechDirPath = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eDubbingShow, GloableParams.getCurrUserId());
        EvalEngineMgr.getInstance().initEngine(getApplicationContext());
        EvalEngineMgr.getInstance().setSpeechListener(speechListener);
        EvalEngineMgr.getInstance().setEvaluatorPath(speechDirPath);

        getImageView(R.id.iv_translate).setVisibility(View.GONE);

        detailId = getIntent().getStringExtra("detailId");
        mActivityId = getIntent().getStringExtra("activityId");
        mIsHasDubbing = getIntent().getBooleanExtra("isHasDubbing", false);
        mDivisionSourceBean = getIntent().getParcelableExtra("divisionSourceBean");
        dubbingResourceInfo = getIntent().getParcelableExtra("dubbingResourceInfo");
        mCompetitionNum = getIntent().getStringExtra("competitionNum");
        mCode = getIntent().getStringExtra("code");
        mIsHomework = getIntent().getBooleanExtra("isHomework", false);
        isFromBzzyDetail = getIntent().getBooleanExtra("isFromBzzyDetail", false);
        submitItem = getIntent().getParcelableExtra("submitItem");
        openType = getIntent().getStringExtra("openType");
        bookName = getIntent().getStringExtra("bookName");
        unitName = getIntent().getStringExtra("unitName");
        unitId = getIntent().getStringExtra("unitId");
        reviewModuleId = getIntent().getStringExtra("reviewModuleId");
        studyPlanId = getIntent().getStringExtra("studyPlanId");
        isTeacherView = getIntent().getBooleanExtra("isTeacherView", false);
        this.fromType = getIntent().getStringExtra("fromType");
        // The request id is generated before any recording, so all sentence records from this
        // session share it.
        uuid = UUID.randomUUID().toString().replace("-", "");
        GloableParams.setRequestId(uuid);
        mPresenter = new NationwideDubbingShowPresenter(this);
        ViewGroup.LayoutParams layoutParams1 = myVideoPlayer.getLayoutParams();
        // The player height is derived from the screen width with the 375 and 211 arguments, so
        // the video keeps a fixed shape across screen sizes.
        layoutParams1.height = Utils.scaling(Utils.getScreenWidth(this), 375, 211);
        myVideoPlayer.setLayoutParams(layoutParams1);
        // Without a division bean there is no resource id or download address, so the screen
        // closes before anything else reads it.
        if (mDivisionSourceBean == null) {
            showToast("获取资源失败！");
            finish();
            return;
        }
        if (TextUtils.isEmpty(mActivityId)) {
            isFormActivity = false;
        }
        // The label is set in order: the preview label when no activity id was given, then
        // replaced by the homework label when in homework mode.
        if (!isFormActivity) {
            mBtnSubmit.setText("预览配音");
        }
        if (mIsHomework) {
            mBtnSubmit.setText("提交配音");
        }
        // Registered here and removed in onDestroy. It receives the homework submit outcome
        // started from doSubmitHomework.
        HomeworkListenerUtils.getInstance().addListener(homeworkListener);

        // Only outside the teacher app, the user's resources of type "202" are queried, and the
        // global dubbing-permission flag is set from whether any came back. A failed query shows
        // the message and closes the screen.
        ArrayList<String> resourceTypes = new ArrayList<>();
        resourceTypes.add("202");
        if(!GloableParams.isIsTeacherApp()) {
            mPresenter.queryMyResouce(new String[0], "0",
                    new ArrayList(), resourceTypes, GloableParams.getCurrUserId(), new BaseHttpViewListener<MyResourceItem>() {
                        @Override
                        public void setSuccess(@Nullable MyResourceItem item, @Nullable List<MyResourceItem> list, int type, Object... args) {
                            if(list != null && list.size()>0) {
                                GloableParams.setIsHasDubbingPermission(true);
                            }else {
                                GloableParams.setIsHasDubbingPermission(false);
                            }
                        }

                        @Override
                        public void setError(HttpErrorItem item, Object... args) {
                            showToast(item.getMsg());
                            finish();
                        }
                    });
        }
    }

    @Override
    protected void initData() {
        // When the resource has an update time, it is checked against the locally stored copy for
        // this resource id before the files are used.
        if (!TextUtils.isEmpty(mDivisionSourceBean.getUpdateTime())) {
            Common.checkUpdateTime(DownLoadFileDefine.getSaveDownLoadPathByName(null, DownLoadFileDefine.eDownLoadFileName.eDubbingShow,
                    mDivisionSourceBean.getResourceId()), mDivisionSourceBean.getResourceId(), mDivisionSourceBean.getUpdateTime(), "qwpy", "qwpy");
        }
        if (dubbingResourceInfo != null) {
            mTvTitle.setText(dubbingResourceInfo.getVideoName());
            String videoInfo = dubbingResourceInfo.getVideoInfo();
            // videoInfo is a JSON array with one entry per sentence (id, start and end points,
            // English text, translation). The whole flow depends on this list.
            mDubbingShowResourceRangeInfoBeans = JSON.parseArray(videoInfo, DubbingShowResourceRangeInfoBean.class);
            Log.e("initDatainitData", "initData: " + videoInfo);
            if (mDubbingShowResourceRangeInfoBeans != null) {
                for (int i = 0; i < mDubbingShowResourceRangeInfoBeans.size(); i++) {
                    Log.e("initDatainitData", "initData1111: " + mDubbingShowResourceRangeInfoBeans.get(i).getId());
                }
            }
            // An empty or unparsable list stops here with a toast, and nothing is downloaded or
            // shown.
            if (mDubbingShowResourceRangeInfoBeans != null && mDubbingShowResourceRangeInfoBeans.size() != 0) {
                initDownload();
            } else {
                showToast("配置文件加载错误！");
            }
        } else {
            showToast("配置文件加载错误！");
        }
        // Start time for the study-time value sent in the sentence study event on completion.
        mDubbingStartTime = TimeUtils.currentTimeMillis();
    }

    /**
     * Reuses the unpacked package when its directory exists and holds at least one file. Otherwise
     * it downloads the zip from the resource address into a separate zip path and unpacks it into
     * filePath.
     */
    private void initDownload() {
        filePath = DownLoadFileDefine.getSaveDownLoadPathByName(null, DownLoadFileDefine.eDownLoadFileName.eDubbingShow, mDivisionSourceBean.getResourceId());
        int fileCount = FileHelper.getFileCount(filePath);
        if (FileHelper.fileIsExists(filePath) && fileCount != 0) {
            loadVedio();
        } else {
            String savePath = DownLoadFileDefine.getSaveDownLoadPathByName(null, DownLoadFileDefine.eDownLoadFileName.eDubbingShow, mDivisionSourceBean.getResourceId(), "zip") + mDivisionSourceBean.getResourceId() + ".zip";
            // With no download address there is nothing to fetch, so confirming the alert closes
            // the screen.
            if (TextUtils.isEmpty(mDivisionSourceBean.getResourceAddress())) {
                AlertDialog.showDialog(this, "", "下载地址不存在", new AlertDialog.OnAlertListener() {
                    @Override
                    public boolean doSureBtn() {
                        NewVideoDubbingActivity.this.finish();
                        return true;
                    }
                });
            } else
                DownloadDialog.showDialog(this, savePath, filePath, mDivisionSourceBean.getResourceAddress(), mDivisionSourceBean.getResourceAddress(), true, true, new DownloadDialog.OnDownloadListener() {
                    @Override
                    public void downloadComplete(String savePath, String url) {
                        // Waits 500 ms after the download reports completion before checking that
                        // the unpacked directory exists.
                        new CountDownTimer(500, 500) {
                            @Override
                            public void onTick(long l) {
                            }

                            @Override
                            public void onFinish() {
                                if (!FileHelper.fileIsExists(filePath)) {
                                    AlertDialog.showDialog(NewVideoDubbingActivity.this, "", "下载失败，请重试", new AlertDialog.OnAlertListener() {
                                        @Override
                                        public boolean doSureBtn() {
                                            NewVideoDubbingActivity.this.finish();
                                            return true;
                                        }
                                    });
                                } else {
                                    // The update time is recorded only after the directory is
                                    // confirmed, so a failed unpack is not marked current.
                                    if (!TextUtils.isEmpty(mDivisionSourceBean.getUpdateTime())) {
                                        Common.addUpdateTime(mDivisionSourceBean.getResourceId(), mDivisionSourceBean.getUpdateTime(), "qwp");
                                    }
                                    FileHelper.deleteFileSuffix(filePath, ".mp3");
                                    loadVedio();
                                }
                            }
                        }.start();
                    }

                    @Override
                    public void downloadFail(String errorMessage) {
                        AlertDialog.showDialog(NewVideoDubbingActivity.this, "", errorMessage, new AlertDialog.OnAlertListener() {
                            @Override
                            public boolean doSureBtn() {
                                NewVideoDubbingActivity.this.finish();
                                return true;
                            }
                        });
                    }

                    @Override
                    public void downloadCancel() {
                        NewVideoDubbingActivity.this.finish();
                    }

                });
        }
    }

    /**
     * First link of the load chain: video, then soundtrack, then background track, then the list.
     * A missing file at any step stops the chain with errorShow.
     */
    private void loadVedio() {
        mVideoPath = filePath + "video.mp4";
        if (FileHelper.fileIsExists(mVideoPath)) loadAudio();
        else {
            errorShow("视频文件加载失败！请重新下载！");
        }
    }

    /**
     * The left button leaves the screen. The right button deletes the whole resource directory and
     * runs initDownload again, which then finds no files and downloads afresh.
     */
    private void errorShow(String message) {
        ConfirmDialog.showDialog(this, "提示", message, new ConfirmDialog.OnConfirmListener() {
            @Override
            public boolean doLeftBtn() {
                NewVideoDubbingActivity.this.finish();
                return true;
            }

            @Override
            public boolean doRightBtn() {
                FileHelper.deleteDirectory(filePath);
                initDownload();
                return true;
            }

        });
    }

    private void loadAudio() {
        mBgAudioPath = filePath + "audio";
        if (FileHelper.fileIsExists(mBgAudioPath)) loadBgAudio();
        else {
            errorShow("音频文件加载失败！请重新下载！");
        }
    }

    /**
     * back.wav is the base track for mixing. The three output paths sit under a per-user
     * directory, so different users on one device do not overwrite each other's mixes.
     */
    private void loadBgAudio() {
        String bgPath = filePath + "back.wav";
        mMixSavePath = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eDubbingShow, mDivisionSourceBean.getResourceId(), GloableParams.getCurrUserId()) + "myaudio.wav";
        mMMixSavePath2 = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eDubbingShow, mDivisionSourceBean.getResourceId(), GloableParams.getCurrUserId()) + "myaudio.m4a";
        mMMixVideoSavePath = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eDubbingShow, mDivisionSourceBean.getResourceId(), GloableParams.getCurrUserId()) + "myaudio.mp4";

        if (FileHelper.fileIsExists(bgPath)) {
            // The mixer is built only when the base track exists, and loadData runs only after
            // that, so submit always finds audioMixUtils set.
            audioMixUtils = new AudioMixUtils(bgPath, mMixSavePath, mMMixSavePath2, mMMixVideoSavePath, mVideoPath);
            loadData();
        } else {
            errorShow("音频文件加载失败！请重新下载！");
        }
    }

    /**
     * Also called again from the redo choice after repeated mix failures, which is why any
     * existing audio players are stopped and released before new ones are made.
     */
    private void loadData() {
        // The video is set up with play, seek and replay controls turned off, so it only moves
        // when the soundtrack starts it.
        myVideoPlayer.setUp(mVideoPath, null, null);
        myVideoPlayer.setController(mController);
        mController.setShowPlay(false);
        mController.setSeekEnable(false);
        mController.setReplayShow(false);
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
            mAudioPlayer.release();
        }
        if (mRecordAudioPlayer != null) {
            mRecordAudioPlayer.stop();
            mRecordAudioPlayer.release();
        }
        mAudioPlayer = new AudioPlayer(this, mBgAudioPath, audioPlayerListener, false);
        mRecordAudioPlayer = new AudioPlayer(this, audioPlayerListener);

        // In homework mode, saved sentence results are loaded under homework id + first detail id
        // + user id, and the earlier time spent is loaded under homework id + detailId + user id.
        if (mIsHomework)

        {
            if (sqlSpeechResultInfo == null) sqlSpeechResultInfo = new SQLSpeechResultInfo();
            saveResultInfos = sqlSpeechResultInfo.find("infoId=?", new String[]{submitItem.getHomeworkId()
                    + submitItem.getDetailIds().get(0) + GloableParams.getCurrUserId()});
            if (saveResultInfos != null && saveResultInfos.size() > 0) {
                resultMap = new LinkedHashMap<>(saveResultInfos.size());
                for (int i = 0; i < saveResultInfos.size(); i++) {
                    resultMap.put(saveResultInfos.get(i).getSentenceId(), saveResultInfos.get(i));
                }
                // When the number of saved results equals the number of sentences, every sentence
                // already has a take, so submit is enabled at once.
                if (saveResultInfos.size() == mDubbingShowResourceRangeInfoBeans.size()) {
                    isComplete = true;
                    mBtnSubmit.setBackgroundResource(R.drawable.btn_green_round);
                }
            }
            if (sqlQuestionFinishInfo == null) sqlQuestionFinishInfo = new SQLQuestionFinishInfo();
            List<QuestionFinishInfo> list = sqlQuestionFinishInfo.find("hid=?", new String[]{submitItem.getHomeworkId()
                    + detailId + GloableParams.getCurrUserId()});
            if (list != null && list.size() > 0) {
                useTime = list.get(0).getUseTime();
            }
        }

        mListData = new ArrayList<>();
        if (mDubbingShowResourceRangeInfoBeans != null) {
            for (int i = 0; i < mDubbingShowResourceRangeInfoBeans.size(); i++) {
                VideoDubbingSpeechItem item = new VideoDubbingSpeechItem();
                DubbingShowResourceRangeInfoBean bean = mDubbingShowResourceRangeInfoBeans.get(i);
                item.setReferenceId(bean.getId());
                // Sentence ids "id_0", "id_1", ... are the keys for saved results and for the
                // engine's recording files.
                item.setId("id_" + i);
                // Start and end points come in seconds and are stored in milliseconds. For
                // example, 1.25 and 3.5 become 1250 and 3500, giving a read time of 2250 ms that
                // the evaluator uses as its recording length.
                item.setStart((int) (bean.getStartPoint() * 1000f));
                item.setEnd((int) (bean.getEndPoint() * 1000f));
                item.setReadSex("A");
                item.setType("2");
                item.setReadTime(item.getEnd() - item.getStart());
                item.setText(bean.getEnglish());
                item.setTranslate(bean.getTranslation());
                mListData.add(item);
            }
        }
        setData(mListData);
    }

    /**
     * Wraps each sentence into a list row whose id is its index and restores any saved result. It
     * then builds the adapter and click handling, expands the first sentence, and plays its range.
     */
    private void setData(List<VideoDubbingSpeechItem> list) {
        final List<VideoDubbingItem> listData_items = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            VideoDubbingSpeechItem middleItem = list.get(i);
            VideoDubbingItem localItem = new VideoDubbingItem();
            // 0 为句子条目，1 为展开的评测条目
            localItem.setItem(middleItem).setItemViewType(0).setId(i);
            String sentenceId = middleItem.getId();
            // Restoring a row also marks its index in isEnvoteMap, so the next sentence becomes
            // tappable without recording again.
            if (mIsHomework && resultMap != null && resultMap.containsKey(sentenceId)) {
                localItem.setEvaluationPath(resultMap.get(sentenceId).getEvaluationPath());
                localItem.setContextSpannable(resultMap.get(sentenceId).getResultContent());
                SpeechResult speechResult = JSON.parseObject(resultMap.get(sentenceId).getResult(), SpeechResult.class);
                localItem.setMyResult(speechResult);
                localItem.setScore(resultMap.get(sentenceId).getScore());
                isEnvoteMap.put(i, true);
            }
            listData_items.add(localItem);
        }
        listResult = new ArrayList<>();
        mAdapter = new NewVideoDubbingAdapter(this, listData_items, onBaseRecyclerViewChildClick);
        // The flag given to the adapter is false only for homework that did not come from an
        // activity.
        mAdapter.setFromActivity(isFormActivity || !mIsHomework);
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Only sentence rows react. Evaluation rows and the sentence that is already
                // expanded are ignored.
                if (postion < 0) return;
                if (mAdapter.getItemViewType(postion) != 0) return;
                if (mExpande == postion + 1) return;
                VideoDubbingItem item = mAdapter.getItem(postion);
                if (item == null) return;
                int id = item.getId();
                // Sentences must be done in order. For example, tapping the row with id 2 while
                // isEnvoteMap only has index 0 set shows the alert and returns.
                if (id > 0 && (!isEnvoteMap.containsKey(id - 1) || !isEnvoteMap.get(id - 1))) {
                    AlertDialog.showDialog(NewVideoDubbingActivity.this, "", "请先完成上一个评测！");
                    return;
                }
                // Clearing the recording marker here means a result still on its way for the
                // previously expanded row is not committed (see onResult).
                mNowEvaluationPosition = -1;
                if (mAdapter.getItemViewType(postion) == 0) {
                    mAdapter.stopAnimation();
                    mPosition = postion;
                    VideoDubbingSpeechItem speechItem = null;
                    if (mAdapter.getItem(postion) != null) {
                        speechItem = mAdapter.getItem(mPosition).getItem();
                    }
                    // addEvaluation collapses the old row before expanding this one, so any later
                    // use of positions must go through mEvaluationPosition.
                    addEvaluation(postion);
                    if (mRecordAudioPlayer != null && mRecordAudioPlayer.isPlaying()) {
                        mRecordAudioPlayer.stop();
                    }
                    if (speechItem != null) {
                        mIsPlaySoundtracking = true;
                        final VideoDubbingSpeechItem finalSpeechItem = speechItem;
                        // The range starts 200 ms after the tap, after the list has been changed
                        // by addEvaluation.
                        new CountDownTimer(200, 200) {
                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                if (mAudioPlayer != null) {
                                    mAudioPlayer.playByRange(finalSpeechItem.getStart(), finalSpeechItem.getEnd());
                                }
                            }
                        }.start();
                    }
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // The first sentence is expanded on load. After 200 ms its range plays, unless the
        // evaluator is already recording.
        addEvaluation(0);
        mIsPlaySoundtracking = true;
        if (mAudioPlayer != null) {
            new CountDownTimer(200, 200) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (!EvalEngineMgr.getInstance().isEvaluator()) {
                        mAudioPlayer.playByRange((int) (mDubbingShowResourceRangeInfoBeans.get(0).getStartPoint() * 1000f), (int) (mDubbingShowResourceRangeInfoBeans.get(0).getEndPoint() * 1000f));
                    }
                }
            }.start();
        }
    }

    /**
     * Handles the buttons in the list rows. The sentence data comes from the row above the clicked
     * one, which is the sentence row when the clicked row is the expanded evaluation row.
     */
    private OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick = new OnBaseRecyclerViewChildClick() {
        @Override
        public void childClick(int postion, int id) {
            VideoDubbingItem item = mAdapter.getItem(postion);
            if (item == null) return;
            VideoDubbingItem lastItem = mAdapter.getItem(postion - 1);
            VideoDubbingSpeechItem itemInfo = null;
            if (lastItem != null) itemInfo = lastItem.getItem();
            switch (id) {
                case 0: // 播放原声
                    if (itemInfo == null) return;
                    // Playing the original stops any recording in progress and clears the
                    // recording marker, so no result from it is committed.
                    if (EvalEngineMgr.getInstance().isEvaluator() || mNowEvaluationPosition != -1) {
                        EvalEngineMgr.getInstance().stopEvaluator();
                        mNowEvaluationPosition = -1;
                    }
                    mIsPlaySoundtracking = true;
                    if (mAudioPlayer != null) {
                        // A second tap pauses the soundtrack. Starting it also stops the learner's
                        // own recording so the two players never play together.
                        if (mAudioPlayer.isPlaying()) mAudioPlayer.pause();
                        else {
                            Log.e("childClick", "childClick: " + mRecordAudioPlayer.isPlaying());
                            if (mRecordAudioPlayer != null && mRecordAudioPlayer.isPlaying())
                                mRecordAudioPlayer.stop();
                            item.setPlayEvaluation(false);
                            double progress = mAudioPlayer.getProgress();
                            // Playback resumes from the current position only when it lies inside
                            // the sentence with more than 500 ms left. For example, with range
                            // 1000–3000, position 2000 resumes there, while position 2600 (2600 +
                            // 500 is not below 3000) restarts at 1000.
                            if (progress + 500 < itemInfo.getEnd() && mAudioPlayer.getProgress() >= itemInfo.getStart()) {
                                mAudioPlayer.playByRange((int) mAudioPlayer.getProgress(), itemInfo.getEnd());
                            } else {
                                mAudioPlayer.playByRange(itemInfo.getStart(), itemInfo.getEnd());
                            }
                        }
                    }
                    break;
                case 1: // 录音评测
                    // Recording needs the network. canSpeech is set back to true here, so the user
                    // can try again once connected.
                    if (!Utils.isNetworkAvailable(NewVideoDubbingActivity.this)) {
                        canSpeech = true;
                        showToast("网络不可用，请检查后重试！");
                        return;
                    }
                    if (itemInfo == null) return;

                    if (mAudioPlayer != null && mAudioPlayer.isPlaying()) mAudioPlayer.pause();
                    if (mRecordAudioPlayer != null && mRecordAudioPlayer.isPlaying())
                        mRecordAudioPlayer.stop();
                    // For an activity entry a sentence that already has a recording cannot be
                    // recorded again. In the other modes a new take replaces the old one.
                    if (!TextUtils.isEmpty(lastItem.getEvaluationPath()) && !TextUtils.isEmpty(mActivityId)) {
                        AlertDialog.showDialog(NewVideoDubbingActivity.this, "", "该语句已配音！");
                        return;
                    }
                    // Tapping while recording stops the evaluator. canSpeech keeps repeated taps
                    // from acting until a speech callback sets it back to true.
                    if (EvalEngineMgr.getInstance().isEvaluator()) {
                        EvalEngineMgr.getInstance().stopEvaluator();
                        if (!canSpeech) return;
                        canSpeech = false;
                    } else {
                        // When not recording, a start is refused while a row is still marked as
                        // recording or a previous tap is pending. The marker is set before the
                        // start, so the begin callback can compare rows.
                        if (mNowEvaluationPosition != -1) return;
                        if (!canSpeech) return;
                        canSpeech = false;
                        mNowEvaluationPosition = mEvaluationPosition;
                        // If the engine refuses to start, both guards are reset, so the button
                        // works again on the next tap.
                        if (!EvalEngineMgr.getInstance().startEvaluator(2, itemInfo.getId(), itemInfo.getSoundText(), itemInfo.getXfText(), itemInfo.getReadTime())) {
                            canSpeech = true;
                            mNowEvaluationPosition = -1;
                        }
                    }
                    break;
                case 2: // 播放自己的录音
                    if (lastItem == null) break;

                    if (TextUtils.isEmpty(lastItem.getEvaluationPath())) {
                        showToast("请先配音");
                        return;
                    }
                    if (mAudioPlayer != null && mAudioPlayer.isPlaying()) mAudioPlayer.pause();
                    mIsPlaySoundtracking = false;
                    // The own-recording player is pointed at this sentence's file and started.
                    // mIsPlaySoundtracking is set false first so the callbacks update the
                    // recording progress instead of the soundtrack progress.
                    mRecordAudioPlayer.setPath(lastItem.getEvaluationPath(), true);
                    mRecordAudioPlayer.play();
                    break;
                case 4: // 专项练习
                    // Opens special practice for this row, with request code 1, only when the row
                    // has a result and the app is not the teacher app.
                    if (item.getMyResult() == null || GloableParams.isIsTeacherApp()) return;
                    startActivityForResult(NewVideoDubbingProfessionalActivity.newIntent(NewVideoDubbingActivity.this, mAdapter.getItem(postion), mBgAudioPath,
                            postion, unitId, openType,"0",""), 1);
                    break;

            }

        }
    };

    /**
     * Shared by both audio players. Each callback updates the expanded evaluation row
     * (mEvaluationPosition + 1), choosing soundtrack or recording fields by mIsPlaySoundtracking,
     * and refreshes only that row.
     */
    private AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int index, Object... obj) {
            VideoDubbingItem  videoDubbingItem = mAdapter.getItem(mEvaluationPosition+1);
            switch (index) {
                case 6://更新进度
                    if (isFinishing()) return;
                    // Callbacks are ignored while finishing or when no sentence is expanded.
                    if (mAdapter == null || mEvaluationPosition == -1 || mAdapter.getItemCount() < mEvaluationPosition) return;
                    if (mIsPlaySoundtracking) {
                        if (videoDubbingItem != null) {
                            videoDubbingItem.setPlaySysAudio(true);
                            videoDubbingItem.setPlayEvaluation(false);
                            try {
                                // Soundtrack progress is shown relative to the sentence start. For
                                // example, a player position of 2300 in a range starting at 1000
                                // shows 1300.
                                int value = (int) (mAudioPlayer.getProgress() - mAdapter.getItem(mEvaluationPosition).getItem().getStart());
                                videoDubbingItem.setPlaySysProgress(value);
                            } catch (Throwable e) {
                                LogUtils.e(e);
                            }
                        }
                    } else {
                        if (videoDubbingItem != null) {
                            videoDubbingItem.setPlayEvaluation(true);
                            videoDubbingItem.setPlaySysAudio(false);
                            videoDubbingItem.setPlayEvaluationProgress((int) mRecordAudioPlayer.getProgress());
                        }
                    }
                    mAdapter.notifyItemChanged(mEvaluationPosition + 1);
                    LogUtils.e("childClick:STATUS_PROGRESS " + mIsPlaySoundtracking + ", " + (mRecordAudioPlayer != null && mRecordAudioPlayer.isPlaying()) + "  " + (videoDubbingItem != null ? videoDubbingItem.isPlayEvaluation() : "NULL")+"  "+(videoDubbingItem != null ? videoDubbingItem.isPlaySysAudio() : "NULL"));
                    break;
                case 5://播放完成
                    if (isFinishing()) return;
                    if (mAdapter == null || mEvaluationPosition == -1 || mAdapter.getItemCount() < mEvaluationPosition) return;
                    if (mIsPlaySoundtracking) {
                        LogUtils.e("走这里  =  null");
                        if (videoDubbingItem != null) {
                            LogUtils.e("走这里");
                            videoDubbingItem.setPlaySysAudio(false);
                            videoDubbingItem.setPlaySysProgress(0);
                        }
                        // When the soundtrack finishes its range the video is paused too, so video
                        // and audio stop together.
                        if(myVideoPlayer!=null) {
                            myVideoPlayer.pause();
                        }
                    } else {
                        if (videoDubbingItem != null) {
                            videoDubbingItem.setPlayEvaluation(false);
                            videoDubbingItem.setPlayEvaluationProgress(0);
                        }
                    }
                    mAdapter.notifyItemChanged(mEvaluationPosition + 1);
                    LogUtils.e("childClick:STATUS_COMPLETION " + (mRecordAudioPlayer != null && mRecordAudioPlayer.isPlaying()) + "  " + (videoDubbingItem != null ? videoDubbingItem.isPlayEvaluation() : "NULL")+"  "+(videoDubbingItem != null ? videoDubbingItem.isPlaySysAudio() : "NULL"));
                    break;
                case 4://停止播放
                    if (isFinishing()) return;
                    if (mAdapter == null || mEvaluationPosition == -1 || mAdapter.getItemCount() < mEvaluationPosition) return;
                    if (mIsPlaySoundtracking) {
                        if (videoDubbingItem != null) {
                            videoDubbingItem.setPlaySysAudio(false);
                            videoDubbingItem.setPlayEvaluation(false);
                            videoDubbingItem.setPlaySysProgress(0);
                        }
                    } else {
                        if (videoDubbingItem != null) {
                            videoDubbingItem.setPlayEvaluation(false);
                            videoDubbingItem.setPlaySysAudio(false);
                            videoDubbingItem.setPlayEvaluationProgress(0);
                        }
                    }
                    try {
                        mAdapter.notifyItemChanged(mEvaluationPosition + 1);
                    } catch (Throwable e) {
                        LogUtils.e(e);
                    }
                    break;
                case 2://开始播放
                    try {
                        if (isFinishing()) return;
                        if (mAdapter == null || mEvaluationPosition == -1 || mAdapter.getItemCount() < mEvaluationPosition) return;
                        if (mIsPlaySoundtracking) {
                            if (videoDubbingItem != null) {
                                videoDubbingItem.setPlaySysAudio(true);
                                videoDubbingItem.setPlayEvaluation(false);
                                // The bar's maximum for the soundtrack is the range length, end
                                // minus start, which matches the relative progress shown by the
                                // progress callback.
                                videoDubbingItem.setPlaySysMaxProgress(mAdapter.getItem(mEvaluationPosition).getItem().getEnd() - mAdapter.getItem(mEvaluationPosition).getItem().getStart());
                                if (myVideoPlayer != null){
                                    // The video is started at the soundtrack's current position,
                                    // which keeps the picture in step with the sentence being
                                    // played.
                                    myVideoPlayer.start(mAudioPlayer.getProgress());
                                    LogUtils.e("mAudioPlayer.getProgress()"+mAudioPlayer.getProgress());
                                }
                            }
                        } else {
                            if (videoDubbingItem != null) {
                                videoDubbingItem.setPlayEvaluation(true);
                                videoDubbingItem.setPlaySysAudio(false);
                                // For the own recording, the bar's maximum is the recording
                                // player's duration.
                                videoDubbingItem.setPlayEvaluationMaxProgress((int) mRecordAudioPlayer.getDuration());
                            }
                        }
                        if(videoDubbingItem!=null)
                        {
                            videoDubbingItem.setMsg("");
                        }
                        mAdapter.notifyItemChanged(mEvaluationPosition + 1);
                    } catch (Throwable e) {
                        LogUtils.e(e);
                    }
                    LogUtils.e("childClick:STATUS_START " + mIsPlaySoundtracking + ", " + (mRecordAudioPlayer != null && mRecordAudioPlayer.isPlaying()) + "  " + (videoDubbingItem != null ? videoDubbingItem.isPlayEvaluation() : "NULL")+"  "+(videoDubbingItem != null ? videoDubbingItem.isPlaySysAudio() : "NULL"));
                    break;
                case 3://暂停
                    if (isFinishing()) return;
                    if (mAdapter == null || mEvaluationPosition == -1 || mAdapter.getItemCount() < mEvaluationPosition) return;
                    if (mIsPlaySoundtracking) {
                        if (videoDubbingItem != null) {
                            videoDubbingItem.setPlaySysAudio(false);
                            videoDubbingItem.setPlayEvaluation(false);
                        }
                        // Pausing the soundtrack also pauses the video if it is playing.
                        if (myVideoPlayer != null && myVideoPlayer.isPlaying()) myVideoPlayer.pause();
                    } else {
                        if (videoDubbingItem != null) {
                            videoDubbingItem.setPlayEvaluation(false);
                            videoDubbingItem.setPlaySysAudio(false);
                        }
                    }
                    mAdapter.notifyItemChanged(mEvaluationPosition + 1);
                    LogUtils.e("childClick:STATUS_PAUSE " + (mRecordAudioPlayer != null && mRecordAudioPlayer.isPlaying()) + "  " + (videoDubbingItem != null ? videoDubbingItem.isPlayEvaluation() : "NULL")+"  "+(videoDubbingItem != null ? videoDubbingItem.isPlaySysAudio() : "NULL"));
                    break;
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int index, Object... objects) {

        }

        @Override
        public void audioPlayerError(int index, int code, Object... obj) {
        }


    };

    /**
     * Playback state 3 adds the keep-screen-on flag, which onDestroy clears. State 4 pauses the
     * soundtrack so the audio does not keep going without the video.
     */
    private MyVideoPlayer.OnVideoPlayerListener onVideoPlayerListener = new MyVideoPlayer.OnVideoPlayerListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer arg0, int arg1) {

        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer arg0, int arg1, int arg2) {
        }

        @Override
        public void onPlayStateChanged(int state) {
            switch (state) {
                case 3:
                    NewVideoDubbingActivity.this.getWindow().addFlags(
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    break;
                case 4:
                    if (mAudioPlayer != null) {
                        mAudioPlayer.pause();
                    }
                    break;
            }
        }
    };

    /**
     * canSpeech blocks repeated record taps until the engine answers. speechTime is when speech
     * began, used to drop results that came too quickly.
     */
    private boolean canSpeech = true;
    private long speechTime = 0;
    SpeechListener speechListener = new SpeechListener() {
        @Override
        public void onResult(SpeechResult speechResult) {
            canSpeech = true;
            // useTime is the time since onBeginOfSpeech. Results that arrive within 500 ms are
            // dropped and the evaluation row is reset. For example, a begin at t followed by a
            // result at t + 300 is discarded.
            long useTime = System.currentTimeMillis() - speechTime;
            speechTime = 0;
            if (mEvaluationTimer != null) {
                mEvaluationTimer.cancel();
                mEvaluationTimer = null;
            }
            VideoDubbingItem item = null;
            // The evaluation row is fetched only when its position exists in the adapter, so later
            // steps check it for null.
            if (mAdapter != null && mEvaluationPosition >= -1 && mAdapter.getItemCount() > mEvaluationPosition + 1) {
                item = mAdapter.getItem(mEvaluationPosition + 1);
            }
            if (useTime < 500) {
                if (mEvaluationPosition >= 0) {
                    mNowEvaluationPosition = -1;
                    if (item != null) {
                        item.setEvaluation(false);
                        item.setEvaluationProgress(0);
                        mAdapter.notifyItemChanged(mEvaluationPosition + 1);
                    }
                    if (mEvaluationTimer != null) {
                        mEvaluationTimer.cancel();
                        mEvaluationTimer = null;
                    }
                }
                return;
            }
            if (speechResult == null) return;

            // In homework mode a take with an overall score below 20 is rejected and the learner
            // is asked to record again. Nothing is stored.
            if (mIsHomework && speechResult.getOverall() < 20) {
                mNowEvaluationPosition = -1;
                if (item != null) {
                    item.setEvaluation(false);
                    item.setEvaluationProgress(0);
                    mAdapter.notifyItemChanged(mEvaluationPosition + 1);
                }
                Utils.showLongToast("此句录音得分较低，请重新录制!");
                return;
            }

            if (mEvaluationPosition >= 0) {
                if (isFinishing()) return;
                if (mAdapter == null || mEvaluationPosition == -1 || mAdapter.getItemCount() < mEvaluationPosition) return;

                if (item != null) {
                    item.setEvaluation(false);
                    item.setEvaluationProgress(0);
                    mAdapter.notifyItemChanged(mEvaluationPosition + 1);
                }
            }

            // A result is committed only when the row it was recorded on is still the expanded
            // one. Tapping another sentence or playing the original clears mNowEvaluationPosition
            // and discards it.
            if (mNowEvaluationPosition == -1) return;
            if (mEvaluationPosition >= 0 && mEvaluationPosition == mNowEvaluationPosition) {
                EvalEngineMgr.getInstance().stopEvaluator();

                VideoDubbingItem listItem = mAdapter.getItem(mEvaluationPosition);
                VideoDubbingSpeechItem object = null;
                if (listItem != null) object = listItem.getItem();

                if (object == null) return;
                // The score is stored on the row only outside activity mode. The result, recording
                // path and colored text are stored in every mode.
                if (!isFormActivity) listItem.setScore((int) speechResult.getOverall());
                listItem.setMyResult(speechResult);
                // Sends this sentence's record to the server before the recording path is stored
                // on the row.
                uploadResult(speechResult);
                String temp = EvalEngineMgr.getInstance().getEvaluatorPath(object.getId());
                listItem.setEvaluationPath(temp);
                // Marking the sentence index unlocks the next sentence for tapping.
                isEnvoteMap.put(listItem.getId(), true);
                listItem.setContextSpannable(MySpeech.createColorText(NewVideoDubbingActivity.this, object.getText(), speechResult));
                mAdapter.notifyItemChanged(mEvaluationPosition);
                if (mIsHomework) {
                    saveSpeechInfo(speechResult, listItem);
                }
                // The expanded sentence row's adapter position equals its sentence index, because
                // the evaluation row always sits below it, so this is true when the last sentence
                // is scored.
                if (mEvaluationPosition == mListData.size() - 1) {
                    isComplete = true;
                    mBtnSubmit.setBackgroundResource(R.drawable.btn_green_round);
                }
                listItem.setSpeechCount(listItem.getSpeechCount() + 1);
                // Takes a fresh snapshot of all rows for the success screen.
                listResult = mAdapter.getListData();
            }
            // Reached on every path past the guards, so a new recording can start.
            mNowEvaluationPosition = -1;
        }

        @Override
        public void onError(int code, String msg) {
            canSpeech = true;
            if (mEvaluationPosition >= 0) {
                if (isFinishing()) return;
                if (mAdapter == null || mEvaluationPosition == -1 || mAdapter.getItemCount() < mEvaluationPosition) return;
                VideoDubbingItem item = mAdapter.getItem(mEvaluationPosition + 1);
                if (item != null) {
                    item.setEvaluation(false);
                    item.setEvaluationProgress(0);
                    item.setMsg(msg);
                    mAdapter.notifyItemChanged(mEvaluationPosition + 1);
                }
            }
            mNowEvaluationPosition = -1;
            showToast(msg);
        }

        @Override
        public void onUpdate(int progress) {

        }

        // Runs when the engine starts taking speech. It records the start time and re-enables the
        // record button, so a second tap can stop the recording.
        @Override
        public void onBeginOfSpeech() {
            speechTime = System.currentTimeMillis();
            canSpeech = true;
            // If the expanded row changed between the start request and this callback, the
            // recording is stopped instead of being shown on the wrong row.
            if (mNowEvaluationPosition != mEvaluationPosition) {
                EvalEngineMgr.getInstance().stopEvaluator();
                return;
            }
            try {
                VideoDubbingSpeechItem item = mAdapter.getItem(mEvaluationPosition).getItem();
                if (isFinishing()) return;
                if (mAdapter == null || mEvaluationPosition == -1 || mAdapter.getItemCount() < mEvaluationPosition) return;
                mAdapter.getItem(mEvaluationPosition + 1).setEvaluation(true);
                mAdapter.getItem(mEvaluationPosition + 1).setMsg("");

                // The progress bar maximum is the sentence read time in milliseconds, the same
                // length the timer below counts down.
                mAdapter.getItem(mEvaluationPosition + 1).setEvaluationMaxProgress(item.getReadTime());
                mAdapter.getItem(mEvaluationPosition + 1).setPlaySysAudio(false);
                mAdapter.getItem(mEvaluationPosition + 1).setPlayEvaluation(false);
                mAdapter.notifyItemChanged(mEvaluationPosition + 1);

                // Ticks every 50 ms and writes the remaining milliseconds to the evaluation row.
                // If the learner moves to another sentence, or the row is no longer valid, the
                // next tick stops the evaluator.
                mEvaluationTimer = new CountDownTimer(item.getReadTime(), 50) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isFinishing()) return;
                        if (mNowEvaluationPosition != mEvaluationPosition) {
                            EvalEngineMgr.getInstance().stopEvaluator();
                            return;
                        }
                        if (!isFinishing() && mAdapter != null && mEvaluationPosition != -1 && mAdapter.getItemCount() >= mEvaluationPosition) {
                            mAdapter.getItem(mEvaluationPosition + 1).setEvaluation(true);
                            mAdapter.getItem(mEvaluationPosition + 1).setEvaluationProgress((int) millisUntilFinished);
                            mAdapter.notifyItemChanged(mEvaluationPosition + 1);
                            return;
                        }
                        EvalEngineMgr.getInstance().stopEvaluator();
                    }

                    @Override
                    public void onFinish() {
                    }
                };
                mEvaluationTimer.start();
            } catch (Throwable e) {
                LogUtils.e(e);
            }
        }

        // Keeps the row in the evaluating state and clears its message while the engine works out
        // the result that arrives in onResult.
        @Override
        public void onEndOfSpeech() {
            canSpeech = true;
            Log.e("onEndOfSpeech", "onEndOfSpeech: ");
            try {
                mAdapter.getItem(mEvaluationPosition + 1).setEvaluation(true);
                mAdapter.getItem(mEvaluationPosition + 1).setMsg("");
                mAdapter.notifyItemChanged(mEvaluationPosition + 1);
            } catch (Throwable e) {
                LogUtils.e(e);
            }
        }

        @Override
        public void onVolumeChanged(int volume) {

        }

        @Override
        public void onProgress(int progress, int time) {

        }
    };

    /**
     * Runs the mix on a one-thread pool. shutdown lets the thread end once the single task
     * finishes, without cancelling that task.
     */
    public void begin() {
        ExecutorService fixedThreadPool = Executors.newFixedThreadPool(1);
        fixedThreadPool.execute(target);
        fixedThreadPool.shutdown();
    }

    /**
     * Runs on the worker thread. The listener only builds messages and hands them to the
     * main-looper handler, so all UI work happens on the main thread.
     */
    Runnable target = new Runnable() {

        @Override
        public void run() {
            audioMixUtils.setOnAudioMixListener(new AudioMixUtils.OnAudioMixListener() {

                @Override
                public void onProgress(int audioProgress) {
                    Message msg = new Message();
                    msg.what = PROGRESS;
                    msg.arg1 = audioProgress;
                    // mHandler is set to null in onDestroy, so a mix that ends after the screen is
                    // gone sends nothing.
                    if (mHandler != null) {
                        mHandler.sendMessage(msg);
                    }
                }

                @Override
                public void onError(String error) {
                    Message msg = new Message();
                    msg.what = ERROR;
                    LogUtils.e(error);
                    if (mHandler != null) {
                        mHandler.sendMessage(msg);
                    }
                }

                @Override
                public void onComplete() {
                    Message msg = new Message();
                    msg.what = COMPLETE;
                    if (mHandler != null) {
                        mHandler.sendMessage(msg);
                    }
                }
            });
            // Blocks this worker thread until mixing ends. The clips queued by submit are mixed
            // over the background track into the three output files.
            audioMixUtils.run();
        }
    };
    /**
     * Counts mix failures, starting at 1 and raised after each failure dialog.
     */
    private int remixTime = 1;
    /**
     * Main-thread end of the mix. Progress is ignored, and an error or completion first hides the
     * loading view that submit showed.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PROGRESS:
                    break;
                case ERROR:
                    hideLoading();
                    // The left button's label and its action both use remixTime as it is when the
                    // dialog opens, before the increment below. From the third failure on, the
                    // label offers to redo the dubbing.
                    final boolean offerRedo = remixTime >= 3;
                    ConfirmDialog.showDialog(NewVideoDubbingActivity.this, "", "音频合成失败,请重试", remixTime >= 3 ? "重新配音" : "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doRightBtn() {
                            // Retry runs submit again, which recomputes the scores, queues every
                            // recorded clip and starts a new mix.
                            submit();
                            return true;
                        }

                        @Override
                        public boolean doLeftBtn() {
                            // The redo choice acts only in homework mode. It deletes the saved
                            // results for this homework, clears every in-memory record of them,
                            // and rebuilds the list from the first sentence through loadData.
                            // Outside homework it only closes the dialog.
                            if (offerRedo) {
                                if (mIsHomework) {
                                    if (sqlSpeechResultInfo == null)
                                        sqlSpeechResultInfo = new SQLSpeechResultInfo();
                                    sqlSpeechResultInfo.delete(submitItem.getHomeworkId() + submitItem.getDetailIds().get(0) + GloableParams.getCurrUserId());
                                    isEnvoteMap.clear();
                                    if (resultMap != null) {
                                        resultMap.clear();
                                    }
                                    if (saveResultInfos != null) {
                                        saveResultInfos.clear();
                                    }
                                    mEvaluationPosition = -1;
                                    loadData();
                                }
                            } else {
                                finish();
                            }
                            return true;
                        }
                    });
                    remixTime++;
                    break;
                case COMPLETE:
                    hideLoading();
                    // Activity entries upload the mix and homework is submitted. A preview adds up
                    // the time and opens the success screen directly.
                    if (isFormActivity) uploadAudio();
                    else if (mIsHomework) doSubmitHomework();
                    else {
                        Log.e("allTime", "handleMessage: " + (System.currentTimeMillis() - startTime + allTime));
                        // Adds the time since the last resume to the total. For example, 40 000 ms
                        // from earlier stretches plus 15 000 ms now gives 55 000 ms.
                        allTime = System.currentTimeMillis() - startTime + allTime;
                        if (mDivisionSourceBean != null) {
                            mDivisionSourceBean.setReviewModuleId(reviewModuleId);
                            mDivisionSourceBean.setStudyPlanId(studyPlanId);
                        }

                        // Only when opened from the unit study flow, a study event is posted with
                        // the resource id, the total score with two decimals, and the seconds
                        // since initData.
                        if ("en_unit_sync_study".equals(fromType)) {
                            EventBus.getDefault().post(new Event.EnUnitSyncStudyEvent("c_text_dubbing")
                                    .addParam("resource_id",dubbingResourceInfo!=null? dubbingResourceInfo.getId() : "")
                                    .addParam("dubbing_score",mDivisionSourceBean!=null? String.valueOf( TextTools.retainDecimals2(mDivisionSourceBean.getTotal())) : "0")
                                    .addParam("study_time", String.valueOf(TimeUtils.getConsumeDuration(mDubbingStartTime)/ 1000L)));
                        }

                        // The success screen gets the mixed mp4 path, the row snapshot and the
                        // total time. The time counters are then zeroed, and this screen stays
                        // open.
                        startActivity(NewDubbingShowSubmitSuccessActivity.newIntent(NewVideoDubbingActivity.this, mDivisionSourceBean, mCompetitionNum, "", false,
                                mCode, mMMixVideoSavePath, mActivityId, mDubbingShowResourceBean != null ? mDubbingShowResourceBean.getVideoName() : "", 0,
                                "", "", listResult, mEvaluationPosition, bookName, unitName, openType, allTime, mBgAudioPath, unitId,isTeacherView,isFromBzzyDetail));
                        allTime = 0;
                        startTime = 0;
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.back_iv) {
            exit();
        } else if (viewId == R.id.submit_btn) {
            // Submitting needs every sentence to have a result and a network connection.
            if (!isComplete) {
                Utils.showCenterToast(this, "请先完成所有条目的评测");
                return;
            }
            if (!GloableParams.getNetConnect()) {
                showToast("请连接网络");
                return;
            }
            if (isFormActivity) {
                // An activity entry that already has a dubbing asks first, because uploading
                // replaces the earlier work. The first button cancels and the second submits.
                if (mIsHasDubbing) {
                    ConfirmDialog.showDialog(this, "系统提醒", "确认上传后，本次配音作品将覆盖之前的配音。投票数不受影响。是否确定要上传？", "我再想想", "确认上传", new ConfirmDialog.OnConfirmListener() {

                        @Override
                        public boolean doRightBtn() {
                            submit();
                            return true;
                        }

                        @Override
                        public boolean doLeftBtn() {
                            return true;
                        }
                    });
                } else
                    submit();
            } else
                submit();
        }
    }

    /**
     * Computes the score strings, stores the averages on the division bean, then queues each
     * recorded clip for mixing at its own range and starts the mix thread.
     */
    private void submit() {
        if (mAdapter == null) {
            showToast("无数据");
            return;
        }
        List<VideoDubbingItem> resultList = new ArrayList<>();
        StringBuilder scoreSb = new StringBuilder();// 每个句子的得分
        int isCompleteNumber = 0;
        double complete = 0;// 完整度
        double fluency = 0;// 流利度
        double accrcuray = 0;// 准确度
        double visualScore = 0;
        // Only sentence rows (view type 0) count. Rows with a recording add their integrity,
        // accuracy and fluency, and every sentence row adds its score to the list and the total.
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            VideoDubbingItem item = mAdapter.getItem(i);
            if (mAdapter.getItemViewType(i) == 0) {
                if (item != null && !TextUtils.isEmpty(item.getEvaluationPath())) {
                    resultList.add(item);
                    SpeechResult result = item.getMyResult();
                    complete += result.getIntegrity();
                    accrcuray += result.getAccuracy();
                    SpeechFluency fluencyDetail = result.getFluency();
                    if (fluencyDetail != null) fluency += fluencyDetail.getOverall();
                }
                if (isCompleteNumber != 0) scoreSb.append(",");
                scoreSb.append(item.getScore());
                visualScore += item.getScore();
                isCompleteNumber++;
            }
        }
        mTotalScoreString = scoreSb.toString();
        // Each average divides by the number of sentences, not by the number of recordings. For
        // example, scores 80, 90 and 70 over three sentences give a total of 80, and integrity
        // values 80, 90, 70 and 100 over four sentences give 85.
        complete = Utils.formatDouble(complete / mListData.size());
        accrcuray = Utils.formatDouble(accrcuray / mListData.size());
        fluency = Utils.formatDouble(fluency / mListData.size());
        visualScore = Utils.formatDouble(visualScore / mListData.size());
        scoreSb.setLength(0);
        // Reuses the builder for the four averages, giving e.g. "80.0,85.0,78.0,82.0". The order
        // (total, integrity, fluency, accuracy) is the order doSubmitHomework sends.
        mScoreResult = scoreSb.append(visualScore).append(",").append(complete).append(",").append(fluency).append(",").append(accrcuray).toString();
        mDivisionSourceBean.setTotalScoreString(mTotalScoreString);
        mDivisionSourceBean.setComplete(complete);
        mDivisionSourceBean.setAccrcuray(accrcuray);
        mDivisionSourceBean.setFluency(fluency);
        mDivisionSourceBean.setTotal(visualScore);
        // The bean is updated before this check, so its scores change even when nothing is queued.
        if (resultList.isEmpty()) {
            showToast("请完善配音");
            return;
        }
        showLoading("数据处理中...");

        // Each recording is placed at its sentence's start and end milliseconds on the background
        // track.
        for (int i = 0; i < resultList.size(); i++) {
            VideoDubbingItem item = resultList.get(i);
            audioMixUtils.mix(item.getEvaluationPath(), item.getItem().getStart(), item.getItem().getEnd());
        }
        begin();
    }

    /**
     * Uploads the mixed mp4. Once it has a URL, it sends the submission to the activity with the
     * per-sentence scores and then opens the success screen.
     */
    private void uploadAudio() {
        final VideoUploadJsonItem jsonItem = new VideoUploadJsonItem();
        ArrayList<String> filesUrl = new ArrayList<>();
        filesUrl.add(mMMixVideoSavePath);
        UpLoadProgressDialog2.showDialog(this, filesUrl, OssUploadItem.NATIONWIDE_DUBBING_SHOW, false, new UpLoadProgressDialog2.OnUploadComplete() {
            @Override
            public void onComplete(boolean isTimeOut, LinkedHashMap<String, String> linkedHashMap, List<String> falseList) {
                Set entrySet = linkedHashMap.entrySet();
                // Any failed file offers a retry that uploads again. Exit just closes the dialog
                // and leaves the screen open.
                if (falseList != null && falseList.size() > 0) {
                    ConfirmDialog.showDialog(NewVideoDubbingActivity.this, "上传失败", "音频上传失败！", "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doRightBtn() {
                            uploadAudio();
                            return true;
                        }

                        @Override
                        public boolean doLeftBtn() {
                            return true;
                        }
                    });
                } else {
                    // Each uploaded entry rewrites the JSON item with its URL and the resource's
                    // id, address and cover. With the single mp4 uploaded here, mJson holds that
                    // file's URL.
                    for (Object entry : entrySet) {
                        Map.Entry<String, String> entry1 = (Map.Entry<String, String>) entry;
                        String localPath = entry1.getKey();
                        String url = entry1.getValue();
                        LogUtils.e(localPath + url);
                        jsonItem.setAudioFilePath(url);
                        jsonItem.setResourceId(mDivisionSourceBean.getResourceId());
                        jsonItem.setResourceAddress(mDivisionSourceBean.getResourceAddress());
                        jsonItem.setImageUrl(mDivisionSourceBean.getResourceCover());
                        mJson = JSON.toJSONString(jsonItem);
                    }
                    mDivisionSourceBean.setDubbingInfo(mJson);
                    showLoading();
                    // Sends the dubbing info, the per-sentence score string and the activity id
                    // for the current user.
                    mPresenter.submitStatistics(mJson, mTotalScoreString, mActivityId, GloableParams.getCurrUserId(), null, new BaseHttpViewListener<DubbingUserSubmitItem>() {
                        @Override
                        public void setSuccess(@Nullable DubbingUserSubmitItem bean, @Nullable List<DubbingUserSubmitItem> list, int type, Object... args) {
                            hideLoading();
                            // On success the global dubbing count is lowered by one and the
                            // activity main screen is told to refresh. The success screen is then
                            // opened and this one closes.
                            GloableParams.setDubbingNum(GloableParams.getDubbingNum() - 1);
                            EventBus.getDefault().post(new Event.RefreshDubbingShowMainActivityEvent().setType(0));
                            Log.e("allTime", "handleMessage: " + (System.currentTimeMillis() - startTime + allTime));
                            allTime = System.currentTimeMillis() - startTime + allTime;
                            startActivity(NewDubbingShowSubmitSuccessActivity.newIntent(NewVideoDubbingActivity.this, mDivisionSourceBean, mCompetitionNum,
                                    "", true, mCode, mMMixVideoSavePath, mActivityId, mDubbingShowResourceBean != null ? mDubbingShowResourceBean.getVideoName() : "", 0,
                                    "", "", listResult, mEvaluationPosition, bookName, unitName, openType, allTime, mBgAudioPath, unitId));
                            allTime = 0;
                            startTime = 0;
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
     * Collapses the expanded sentence, if any, by removing its evaluation row, then inserts a new
     * evaluation row under the sentence at position. The new row shares that sentence's data.
     */
    private void addEvaluation(int position) {
        if (mEvaluationPosition != -1 && mAdapter.getItem(mEvaluationPosition) != null) {
            mAdapter.getItem(mEvaluationPosition).setExpansion(false);
            mAdapter.notifyItemChanged(mEvaluationPosition);
            mAdapter.delete(mEvaluationPosition + 1);
            // Removing the old evaluation row moves every later row up by one. For example, with
            // sentence 2 expanded (its evaluation row at 3), tapping the row at 5 means the
            // sentence is now at 4.
            if (position > mEvaluationPosition) position--;
            mEvaluationPosition = -1;
        }
        mEvaluationPosition = position;
        // mExpande and the adapter's speech position both point at the new evaluation row, one
        // below the sentence.
        mExpande = position + 1;
        VideoDubbingItem item = mAdapter.getItem(position);
        if (item != null) {
            item.setExpansion(true);
            mAdapter.add(mEvaluationPosition + 1, new VideoDubbingItem().setItemViewType(1).setItem(item.getItem()));
            mAdapter.setSpeechPosition(mEvaluationPosition + 1);
            // notifyDataSetChanged is needed because rows were removed and inserted, not just
            // changed.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores the result in the database under homework id + first detail id + user id and mirrors it in
     * saveResultInfos and resultMap. A new take for the same sentence replaces the old entry at
     * the same index, so saveResultInfos keeps one entry per sentence; its size is compared with
     * the sentence count on the next load.
     */
    private void saveSpeechInfo(SpeechResult result, final VideoDubbingItem myScoreItem) {
        SpeechResultInfo savaInfo = new SpeechResultInfo();
        savaInfo.setResult(JSON.toJSONString(result));
        savaInfo.setResultContent(myScoreItem.getContextSpannable());
        savaInfo.setScore((int) result.getOverall());
        savaInfo.setEvaluationPath(myScoreItem.getEvaluationPath());
        savaInfo.setSentenceId(myScoreItem.getItem().getId());

        // The same key that loadData and the redo path use, so all sentences of one homework load
        // and delete together.
        savaInfo.setInfoId(submitItem.getHomeworkId() + submitItem.getDetailIds().get(0) + GloableParams.getCurrUserId());

        if (sqlSpeechResultInfo == null) sqlSpeechResultInfo = new SQLSpeechResultInfo();
        sqlSpeechResultInfo.add(savaInfo);
        if (saveResultInfos == null) saveResultInfos = new ArrayList<>();
        if (resultMap == null) resultMap = new HashMap<>();
        // When the sentence was saved before, the new entry replaces the old one at the same
        // index, keeping the list in sentence order.
        if (resultMap.containsKey(savaInfo.getSentenceId())) {
            int position = -1;
            for (int j = 0; j < saveResultInfos.size(); j++) {
                if (savaInfo.getSentenceId().equals(saveResultInfos.get(j).getSentenceId())) {
                    position = j;
                    break;
                }
            }
            if (position >= 0) {
                saveResultInfos.remove(position);
                saveResultInfos.add(position, savaInfo);
            }
        } else
            saveResultInfos.add(savaInfo);
        // The map always points at the newest entry for each sentence id.
        resultMap.put(savaInfo.getSentenceId(), savaInfo);
    }

    @Override
    protected void onDestroy() {
        Log.e("onDestroy", "onDestroy: ");
        // Tear-down order: stop listening for homework results, cancel the recording timer, stop
        // and release the engine, then release both audio players and the video player.
        HomeworkListenerUtils.getInstance().removeListener(homeworkListener);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mEvaluationTimer != null) {
            mEvaluationTimer.cancel();
        }
        if (EvalEngineMgr.getInstance().isEvaluator()) {
            EvalEngineMgr.getInstance().stopEvaluator();
        }
        EvalEngineMgr.getInstance().delete();
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
            mAudioPlayer.release();
        }
        if (myVideoPlayer != null) {
            myVideoPlayer.release();
        }
        if (mRecordAudioPlayer != null){
            mRecordAudioPlayer.stop();
            mRecordAudioPlayer.release();
        }
        // Pending mix messages are removed and the handler is nulled, so the mix thread's later
        // callbacks are dropped.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }


    /**
     * Adds the time since the last resume to allTime, unless the counters were zeroed after
     * completion. For example, resumed at 10 000 ms and paused at 25 000 ms adds 15 000 ms.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (startTime != 0) {
            allTime = System.currentTimeMillis() - startTime + allTime;
        }
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The visible stretch starts again here. The engine is resumed and given the listener and
        // output path again, so recording works after returning from another screen.
        startTime = System.currentTimeMillis();
        EvalEngineMgr.getInstance().onResume("english", "47", false);
        EvalEngineMgr.getInstance().setSpeechListener(speechListener);
        EvalEngineMgr.getInstance().setEvaluatorPath(speechDirPath);
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    /**
     * In homework mode, leaving needs confirmation. Confirming stores the total time spent under
     * homework id + detailId + user id before closing.
     */
    private void exit() {
        if (mIsHomework)
            ConfirmDialog.showDialog(this, "温馨提示", "你尚未完成练习，确认要退出吗？", new ConfirmDialog.OnConfirmListener() {
                @Override
                public boolean doRightBtn() {
                    if (sqlQuestionFinishInfo == null) {
                        sqlQuestionFinishInfo = new SQLQuestionFinishInfo();
                    }
                    QuestionFinishInfo info = new QuestionFinishInfo();
                    info.setHid(submitItem.getHomeworkId() + detailId + GloableParams.getCurrUserId());
                    // Seconds since the homework start time on the submit item, added to the
                    // stored useTime. For example, 120 s stored plus 90 s now saves 210.
                    long haveDoHomworkTime = (Calendar.getInstance().getTimeInMillis() - submitItem.getDoHomworkStartTime()) / 1000;
                    info.setUseTime((int) (useTime + haveDoHomworkTime));
                    sqlQuestionFinishInfo.add(info);
                    finish();
                    return true;
                }

                @Override
                public boolean doLeftBtn() {
                    return true;
                }
            });
        else finish();
    }

    /**
     * A successful homework submit returns RESULT_OK to the caller and closes the screen. A
     * failure only hides the loading view so the learner can try again.
     */
    private HomeworkListener homeworkListener = new HomeworkListener() {
        @Override
        public void doSubmitSuccess(String message) {
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void doSubmitFail(HttpErrorItem item) {
            hideLoading();
        }
    };

    /**
     * Hands the mixed mp4 and the score list to the shared homework submitter, whose outcome comes
     * back through homeworkListener. Without the mp4 it stops with an alert.
     */
    private void doSubmitHomework() {
        if (!FileHelper.fileIsExists(mMMixVideoSavePath)) {
            AlertDialog.showDialog(this, "", "配音文件不存在");
            return;
        }
        HomeworkSubmitBean submitItemBean = new HomeworkSubmitBean();
        ArrayList<String> uploadUrls = new ArrayList<>();
        uploadUrls.add(mMMixVideoSavePath);
        List<String> resultList = new ArrayList<>();
        // mScoreResult is split into its four values. If no score string was built, an empty list
        // is sent.
        if (!TextUtils.isEmpty(mScoreResult)) resultList = Arrays.asList(mScoreResult.split(","));
        submitItemBean.setUploadUrls(uploadUrls);
        submitItemBean.setUploadType(OssUploadItem.DUBBING_SHOW);
        submitItemBean.setResults(resultList);
        HomeworkListenerUtils.getInstance().homeworkSubmit(this, submitItemBean, submitItem);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * 收集数据
     **/
    private void uploadResult(SpeechResult speechResult) {
        // Builds a JSON record for the row at mEvaluationPosition with the sentence id, text,
        // type, book and unit, the full result, a remark chosen by openType ("1" gives the
        // text-dubbing remark) and the session request id, then posts it.
        VideoDubbingItem item = mAdapter.getItem(mEvaluationPosition);
        VideoDubbingSpeechItem object = null;
        if (item != null) object = item.getItem();

        if (object == null) return;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("contentId", object.getId());
            jsonObject.put("content", object.getText());
            jsonObject.put("type", object.getType());
            if (GloableParams.getBookInfoItem() != null)
                jsonObject.put("bookId", GloableParams.getBookInfoItem().getId());
            jsonObject.put("unitName", unitName);
            jsonObject.put("unitId", unitId);
            jsonObject.put("result", JSON.toJSONString(speechResult));
            if (!TextUtils.isEmpty(openType) && openType.equals("1")) {
                jsonObject.put("remarks", "课文配音");
            } else {
                jsonObject.put("remarks", "趣味配音");
            }
            jsonObject.put("referenceId", object.getReferenceId());
            jsonObject.put("requestId", uuid);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The record is sent as a UTF-8 JSON body. The callbacks ignore the outcome, so the
        // dubbing flow does not wait on it.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        HttpNoVerifyUtil.createReq().addSentenceRecord(body).enqueue(new HttpCallback<JsonObject>() {
            @Override
            public void onMyError(String error) {

            }

            @Override
            public void onMySuccess(BaseCallModelItem bean) throws JSONException {

            }

            @Override
            public void onMyFailure(BaseCallModelItem bean) {

            }
        });
    }
}
