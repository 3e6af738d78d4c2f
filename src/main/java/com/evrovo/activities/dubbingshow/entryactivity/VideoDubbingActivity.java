/*
 * Runs a sentence-by-sentence dubbing session over a downloaded video. It reads or fetches the
 * sentence time ranges and makes sure the resource folder holds video.mp4, audio and back.wav,
 * downloading a zip through a dialog when the folder is missing or empty. It then lists one row
 * per sentence. The learner plays each sentence's original audio with the video kept in step,
 * records it through the shared speech evaluator and gets a score, and a row opens only after the
 * one before it is scored. Submitting mixes every recorded clip into the background track at its
 * time range on a worker thread; a Handler on the activity's thread then uploads the result for a
 * contest, hands it to the homework submitter, or opens a preview screen. In homework mode the
 * per-sentence scores and recordings are kept in a local database and restored on the next visit.
 */
package com.evrovo.activities.dubbingshow.entryactivity;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.evrovo.activities.R;
import com.evrovo.activities.Utils.AudioMixUtils;
import com.evrovo.activities.dubbing.model.bean.DubbingResourceInfo;
import com.evrovo.activities.dubbingshow.DubbingShowSubmitSuccessActivity;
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
import com.evrovo.framework.dialog.MyResultMsgDialog;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.media.videoplayer.MyVideoPlayer;
import com.evrovo.framework.media.videoplayer.TxVideoPlayerController;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.speech.EvalEngineMgr;
import com.evrovo.framework.speech.MySpeech;
import com.evrovo.framework.speech.model.SpeechFluency;
import com.evrovo.framework.speech.model.SpeechListener;
import com.evrovo.framework.speech.model.SpeechResult;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.oss.OssUploadItem;
import com.evrovo.framework.utils.oss.UpLoadProgressDialog;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.homework.HomeworkListener;
import com.evrovo.homework.HomeworkListenerUtils;
import com.evrovo.homework.HomeworkSubmitBean;
import com.evrovo.homework.bean.HomeworkSubmitItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.jessyan.autosize.internal.CancelAdapt;

import org.greenrobot.eventbus.EventBus;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 视频配音
 */
public class VideoDubbingActivity extends BaseActivity<NationwideDubbingShowPresenter> implements CancelAdapt {

    private Button mBtnSubmit;
    MyVideoPlayer myVideoPlayer;
    TxVideoPlayerController mController;
    /**
     * Sentence time ranges parsed from the resource's videoInfo JSON, in seconds. Entry i becomes
     * sentence row i in loadData and setData, and entry 0 is played as soon as the list appears.
     */
    private List<DubbingShowResourceRangeInfoBean> mDubbingShowResourceRangeInfoBeans;

    /**
     * mVideoPath feeds the video player and mBgAudioPath feeds mAudioPlayer, which plays the
     * original sound of each sentence range.
     */
    private String mVideoPath, mBgAudioPath;
    private FrameLayout mFrameLayout;

    // 文章翻译的显示和隐藏
    private boolean mIsTranslate = false;
    private ImageView mIvTranslate;

    /**
     * mAudioPlayer plays ranges of the original soundtrack and mRecordAudioPlayer plays back the
     * learner's recordings. Both report through audioPlayerListener, which tells them apart only
     * by mIsPlaySoundtracking.
     */
    AudioPlayer mAudioPlayer;
    AudioPlayer mRecordAudioPlayer;
    VideoDubbingAdapter mAdapter;
    private DubbingShowResourceBean mDubbingShowResourceBean;
    private List<VideoDubbingSpeechItem> mListData;
    private DivisionSourceBean mDivisionSourceBean;

    private String mActivityId, mCompetitionNum;
    private boolean mIsHasDubbing; // 是否已经提交过配音
    /**
     * Resource folder for the current resource id. File names such as video.mp4 are appended to it
     * directly, so it is used as a directory prefix.
     */
    private String filePath;
    private String mCode;
    private DubbingResourceInfo dubbingResourceInfo;

    private TextView mTvTitle;


    /**
     * Launch intent without a resource or a homework item, so dubbingResourceInfo and submitItem
     * read back as null and initData fetches the sentence ranges by resource id.
     */
    public static Intent newIntent(Context context, DivisionSourceBean bean, String id, String competitionNum, boolean isHasDubbing, String code, boolean isHomework){
        Intent intent = new Intent(context, VideoDubbingActivity.class);
        intent.putExtra("divisionSourceBean", bean);
        intent.putExtra("activityId", id);
        intent.putExtra("competitionNum", competitionNum);
        intent.putExtra("isHasDubbing", isHasDubbing);
        intent.putExtra("code", code);
        intent.putExtra("isHomework", isHomework);
        return intent;
    }

    /**
     * Launch intent that also carries the resource, whose ranges initData then parses locally, and
     * the homework item. The homework paths read the homework id, the first detail id and the
     * start time from that item.
     */
    public static Intent newIntent(Context context, DivisionSourceBean bean, String id, String competitionNum, boolean isHasDubbing, String code, boolean isHomework, DubbingResourceInfo dubbingResourceInfo, HomeworkSubmitItem item) {
        Intent intent = new Intent(context, VideoDubbingActivity.class);
        intent.putExtra("divisionSourceBean", bean);
        intent.putExtra("dubbingResourceInfo", dubbingResourceInfo);
        intent.putExtra("activityId", id);
        intent.putExtra("competitionNum", competitionNum);
        intent.putExtra("isHasDubbing", isHasDubbing);
        intent.putExtra("code", code);
        intent.putExtra("isHomework", isHomework);
        intent.putExtra("submitItem", item);
        return intent;
    }
    private HomeworkSubmitItem submitItem;

    /**
     * False when the activity id is empty. On a finished mix it selects uploading to the contest
     * over homework submission or preview, and it decides the submit button text.
     */
    private boolean isFormActivity = true;
    /**
     * Maps a sentence index (a VideoDubbingItem id) to true once that sentence has a score.
     * onItemClick uses it to require the previous sentence to be scored before a row opens.
     */
    private Map<Integer, Boolean> isEnvoteMap = new HashMap<>();

    /**
     * Adapter position of the expanded sentence row, or -1 when none is expanded. addEvaluation
     * keeps the evaluation panel at this position + 1, and every callback addresses the panel that
     * way.
     */
    int mEvaluationPosition = -1;
    /**
     * Value of mEvaluationPosition captured when a recording starts, or -1 when none is pending.
     * Speech callbacks compare it with mEvaluationPosition and stop or drop a recording whose row
     * is no longer the expanded one.
     */
    int mNowEvaluationPosition = -1;
    String dialogTipsPart = "";
    MRecyclerView mRecyclerView;
    /**
     * Tells audioPlayerListener which player its events are about. True means the original
     * soundtrack, which also starts and pauses the video; false means playback of a recording.
     */
    boolean mIsPlaySoundtracking = false;
    private boolean mIsHomework;
    String speechDirPath;
    /**
     * Seconds already spent on this homework in earlier visits. It is read from the finish-info
     * table, and exit adds the current visit's time to it.
     */
    private int useTime = 0;
    private SQLSpeechResultInfo sqlSpeechResultInfo;
    private List<SpeechResultInfo> saveResultInfos;
    /**
     * Saved homework results keyed by sentence id ("id_" + index). setData uses it to restore each
     * row's recording path, colored text, parsed result and score.
     */
    private Map<String, SpeechResultInfo> resultMap = null;
    private SQLQuestionFinishInfo sqlQuestionFinishInfo;
    /**
     * Counts mix attempts for the failure dialog. It starts at 1 and rises after each failure, and
     * from the third failure on the left button offers a redo instead of exit.
     */
    private int remixTime = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.dubbing_video_activity;
    }


    @Override
    protected void initView() {
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.dubbingShow, "videoDubbing", "videoDubbing", "videoDubbing");
        $(R.id.back_iv).setOnClickListener(this);
        mBtnSubmit = (Button) $(R.id.submit_btn);
        mBtnSubmit.setOnClickListener(this);
        mTvTitle = getTextView(R.id.title_tv);
        mBtnSubmit.setEnabled(false);

        myVideoPlayer = (MyVideoPlayer) $(R.id.expand_video);
        myVideoPlayer.setVideoPlayerListener(onVideoPlayerListener);
        myVideoPlayer.setPlayerType(222);
        mController =  new TxVideoPlayerController(this);
        // Taps are disabled on both the player and its controller; playback is started and paused
        // from the audio callbacks instead.
        mController.setClickable(false);
        myVideoPlayer.setClickable(false);

        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        // With no item animator, the frequent notifyItemChanged calls from progress updates redraw
        // rows without running change animations.
        mRecyclerView.setItemAnimator(null);
        // Recordings go under a per-user dubbing folder. The shared evaluator engine is
        // initialised, bound to this activity's speechListener and given that folder as its output
        // path.
        speechDirPath = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eDubbingShow, GloableParams.getCurrUserId());
        EvalEngineMgr.getInstance().initEngine(getApplicationContext());
        EvalEngineMgr.getInstance().setSpeechListener(speechListener);
        EvalEngineMgr.getInstance().setEvaluatorPath(speechDirPath);


        mIvTranslate = getImageView(R.id.iv_translate);
        mIvTranslate.setOnClickListener(this);

        // Launch extras. The boolean extras fall back to false, and the resource and homework
        // parcelables are null when the shorter newIntent was used.
        mActivityId = getIntent().getStringExtra("activityId");
        mIsHasDubbing = getIntent().getBooleanExtra("isHasDubbing", false);
        mDivisionSourceBean = getIntent().getParcelableExtra("divisionSourceBean");
        dubbingResourceInfo = getIntent().getParcelableExtra("dubbingResourceInfo");
        mCompetitionNum = getIntent().getStringExtra("competitionNum");
        mCode = getIntent().getStringExtra("code");
        mIsHomework = getIntent().getBooleanExtra("isHomework", false);
        submitItem = getIntent().getParcelableExtra("submitItem");
        mPresenter = new NationwideDubbingShowPresenter(this);
        ViewGroup.LayoutParams layoutParams = myVideoPlayer.getLayoutParams();
        layoutParams.height = Utils.scaling(Utils.getScreenWidth(this), 750 / 2.0d, 422 / 2.0d);
        myVideoPlayer.setLayoutParams(layoutParams);

        // Everything below depends on the piece's resource id and download address, so without the
        // piece the screen shows a toast and closes at once.
        if (mDivisionSourceBean == null) {
            showToast("获取资源失败！");
            finish();
            return;
        }
        // An empty activity id means practice rather than a contest, so the button becomes a
        // preview. The homework text is set last and overrides both.
        if (TextUtils.isEmpty(mActivityId)) {
            isFormActivity = false;
        }
        if (!isFormActivity) {
            mBtnSubmit.setText("预览配音");
        }
        if (mIsHomework) {
            mBtnSubmit.setText("提交练习");
        }
        // Homework submission results arrive through this listener. It is removed again in
        // onDestroy.
        HomeworkListenerUtils.getInstance().addListener(homeworkListener);

        // Student builds only. The query asks for the user's owned resources with subject id 202
        // and sets the global dubbing-permission flag from whether any came back; a failed query
        // closes the screen.
        if (!GloableParams.isIsTeacherApp()) {
            List<String> subjectIdList = new ArrayList<>();
            subjectIdList.add("202");
            mPresenter.queryMyResouce(new String[]{}, "0", new ArrayList<String>(), subjectIdList, GloableParams.getCurrUserId(), new BaseHttpViewListener<MyResourceItem>() {
                @Override
                public void setSuccess(@Nullable MyResourceItem myResourceItem, @Nullable List<MyResourceItem> list, int currPage, Object... objects) {
                    if (list != null && list.size() > 0) {
                        GloableParams.setIsHasDubbingPermission(true);
                    } else {
                        GloableParams.setIsHasDubbingPermission(false);
                    }
                }

                @Override
                public void setError(HttpErrorItem errorItem, Object... objects) {
                    showToast(errorItem.getMsg());
                    finish();
                }
            });
        }

    }

    @Override
    protected void initData() {
        //切换资源
        showLoading();
        // When the piece carries an update time, Common.checkUpdateTime is given the local
        // resource folder, the resource id and that time, before initDownload checks the folder.
        if(!TextUtils.isEmpty(mDivisionSourceBean.getUpdateTime())){
            Common.checkUpdateTime(DownLoadFileDefine.getSaveDownLoadPathByName(null, DownLoadFileDefine.eDownLoadFileName.eDubbingShow,
                    mDivisionSourceBean.getResourceId()), mDivisionSourceBean.getResourceId(), mDivisionSourceBean.getUpdateTime(), "qwpy", "qwpy");
        }


        if(dubbingResourceInfo != null){
            mTvTitle.setText(dubbingResourceInfo.getVideoName());
            // Ranges come straight from the passed resource. An empty or unparsable list stops
            // here with a toast, and no rows are built.
            mDubbingShowResourceRangeInfoBeans = JSON.parseArray(dubbingResourceInfo.getVideoInfo(), DubbingShowResourceRangeInfoBean.class);
            if(mDubbingShowResourceRangeInfoBeans == null || mDubbingShowResourceRangeInfoBeans.size() == 0){
                showToast("配置文件加载错误！");
                return;
            }
            initDownload();
        }else {
            // A contest's piece (EntryDubbingActivity) comes with no resource: its sentence ranges
            // are fetched by the piece's resource id.
            mPresenter.getByResourceIdInfo(mDivisionSourceBean.getResourceId(), new BaseHttpViewListener<DubbingShowResourceBean>() {
                @Override
                public void setSuccess(@Nullable DubbingShowResourceBean bean, @Nullable List<DubbingShowResourceBean> list, int totalCount, Object... objects) {
                    mDubbingShowResourceBean = bean;
                    // A null bean is treated like an empty range list and ends in the same toast.
                    mDubbingShowResourceRangeInfoBeans = bean == null ? null : JSON.parseArray(bean.getVideoInfo(), DubbingShowResourceRangeInfoBean.class);
                    if (mDubbingShowResourceRangeInfoBeans == null || mDubbingShowResourceRangeInfoBeans.size() == 0) {
                        showToast("配置文件加载错误！");
                        return;
                    }
                    mTvTitle.setText(bean.getVideoName());
                    initDownload();
                }

                @Override
                public void setError(HttpErrorItem errorItem, Object... objects) {
                    showToast(errorItem.getMsg());
                }
            });
        }

    }

    /**
     * 下载资源
     */

    private void initDownload() {
        // A missing or empty resource folder triggers a download of <resourceId>.zip into the zip
        // folder, with filePath as the dialog's target folder. Otherwise the files already on disk
        // are used at once.
        filePath = DownLoadFileDefine.getSaveDownLoadPathByName(null, DownLoadFileDefine.eDownLoadFileName.eDubbingShow, mDivisionSourceBean.getResourceId());
        int fileCount = FileHelper.getFileCount(filePath);
        if (!FileHelper.fileIsExists(filePath) || fileCount == 0) {
            String localPathFileName = DownLoadFileDefine.getSaveDownLoadPathByName(null, DownLoadFileDefine.eDownLoadFileName.eDubbingShow, mDivisionSourceBean.getResourceId(), "zip") + mDivisionSourceBean.getResourceId() + ".zip";
            // Without an address nothing can be fetched, so the alert's only button closes the
            // screen.
            if (TextUtils.isEmpty(mDivisionSourceBean.getResourceAddress())) {
                AlertDialog.showDialog(VideoDubbingActivity.this, "", "下载地址不存在", new AlertDialog.OnAlertListener() {
                    @Override
                    public boolean doSureBtn() {
                        finish();
                        return true;
                    }
                });
            } else {
                DownloadDialog.showDialog(VideoDubbingActivity.this, localPathFileName, filePath, mDivisionSourceBean.getResourceAddress(), mDivisionSourceBean.getResourceAddress(), true, true, new DownloadDialog.OnDownloadListener() {
                    @Override
                    public void downloadComplete(String fileName, String url) {
                        // After the dialog reports completion, a 500 ms timer delays the folder
                        // check. Only after the check passes is the update time recorded and
                        // loading continued.
                        new CountDownTimer(500, 500) {
                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                if (FileHelper.fileIsExists(filePath)) {
                                    if(!TextUtils.isEmpty(mDivisionSourceBean.getUpdateTime())){
                                        Common.addUpdateTime(mDivisionSourceBean.getResourceId(), mDivisionSourceBean.getUpdateTime(), "qwp");
                                    }
                                    // The .mp3 files in the resource folder are deleted before
                                    // loading. The sentence sound is read from the file named
                                    // audio, and the mix uses back.wav.
                                    FileHelper.deleteFileSuffix(filePath, ".mp3");
                                    loadVedio();
                                } else {
                                    AlertDialog.showDialog(VideoDubbingActivity.this, "", "下载失败，请重试", new AlertDialog.OnAlertListener() {
                                        @Override
                                        public boolean doSureBtn() {
                                            finish();
                                            return true;
                                        }
                                    });
                                }
                            }
                        }.start();
                    }

                    @Override
                    public void downloadFail(String msg) {
                        AlertDialog.showDialog(VideoDubbingActivity.this, "", msg, new AlertDialog.OnAlertListener() {
                            @Override
                            public boolean doSureBtn() {
                                finish();
                                return true;
                            }
                        });
                    }

                    @Override
                    public void downloadCancel() {
                        finish();
                    }
                });
            }

        } else {
            loadVedio();
        }
    }

    /**
     * 加载视频
     */
    private void loadVedio() {
        //找到下载好的文件，查看文件结构
        mVideoPath = filePath + "video.mp4";
        if (FileHelper.fileIsExists(mVideoPath)) {
            loadAudio();
        } else {
            errorShow("视频文件加载失败！请重新下载！");
        }
    }

    /**
     * 文件加载错误
     *
     * @param msg
     */
    private void errorShow(String msg) {
        // The right button deletes the whole resource folder so that initDownload finds it missing
        // and downloads again. The left button leaves the screen.
        ConfirmDialog.showDialog(this, "提示", msg, new ConfirmDialog.OnConfirmListener() {
            @Override
            public boolean doRightBtn() {
                FileHelper.deleteDirectory(filePath);
                initDownload();
                return true;
            }

            @Override
            public boolean doLeftBtn() {
                finish();
                return true;
            }
        });
    }

    /**
     * 加载音频（视频背景音）
     */
    private void loadAudio() {
        mBgAudioPath = filePath + "audio";
        if (FileHelper.fileIsExists(mBgAudioPath)) {
            loadBgAudio();
        } else {
            errorShow("音频文件加载失败！请重新下载！");
        }
    }

    /**
     * Output paths of the mix, all named myaudio in a folder per resource and user: wav, m4a and
     * mp4. The mp4 is the file that is uploaded, submitted as homework or passed to the preview
     * screen.
     */
    private String mMixSavePath, mMMixSavePath2,mMMixVideoSavePath;

    /**
     * 加载背景音
     */
    private void loadBgAudio() {
        //背景音文件路径
        String bgWavPath = filePath + "back.wav";

        //合成混音的保存路径
        mMixSavePath = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eDubbingShow, mDivisionSourceBean.getResourceId(), GloableParams.getCurrUserId()) + "myaudio.wav";
        mMMixSavePath2 = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eDubbingShow, mDivisionSourceBean.getResourceId(), GloableParams.getCurrUserId()) + "myaudio.m4a";
        mMMixVideoSavePath = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eDubbingShow, mDivisionSourceBean.getResourceId(), GloableParams.getCurrUserId()) + "myaudio.mp4";

        if (FileHelper.fileIsExists(bgWavPath)) {
            //初始化直接开始执行的对象
            audioMixUtils = new AudioMixUtils(bgWavPath, mMixSavePath,mMMixSavePath2,mMMixVideoSavePath, mVideoPath);
            loadData();
        } else {
            errorShow("音频文件加载失败！请重新下载！");
        }
    }

    /**
     * Shared by submit, which queues the recorded clips, and by the worker task target, which runs
     * the mix.
     */
    AudioMixUtils audioMixUtils;

    private void loadData() {
        //设置视频
        myVideoPlayer.setUp(mVideoPath,null,null);
        myVideoPlayer.setController(mController);
        mController.setShowPlay(false);
        mController.setSeekEnable(false);
        mController.setReplayShow(false);

        // loadData runs again on a homework redo, so the old players are stopped and released
        // before new ones replace them.
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
            mAudioPlayer.release();
        }
        if (mRecordAudioPlayer != null) {
            mRecordAudioPlayer.stop();
            mRecordAudioPlayer.release();
        }
        // Both players share audioPlayerListener. The first is bound to the original audio file;
        // the second gets a path for each playback in childClick.
        mAudioPlayer = new AudioPlayer(this, mBgAudioPath, audioPlayerListener, false);
        mRecordAudioPlayer = new AudioPlayer(this, audioPlayerListener);

        //如果是作业过来的
        if (mIsHomework) {
            // Homework results are looked up by homework id + first detail id + user id, joined as
            // strings. saveSpeechInfo, the redo delete and exit use the same key.
            if (sqlSpeechResultInfo == null) {
                sqlSpeechResultInfo = new SQLSpeechResultInfo();
            }
            saveResultInfos = sqlSpeechResultInfo.find("infoId=?", new String[]{submitItem.getHomeworkId() + submitItem.getDetailIds().get(0) + GloableParams.getCurrUserId()});
            if (saveResultInfos != null && saveResultInfos.size() > 0) {
                // The LinkedHashMap keeps the stored order. If every range already has a saved
                // result, submit is enabled at once: 6 ranges with 6 saved rows enable it, and 5
                // saved rows do not.
                resultMap = new LinkedHashMap<>(saveResultInfos.size());
                for (int i = 0; i < saveResultInfos.size(); i++) {
                    resultMap.put(saveResultInfos.get(i).getSentenceId(), saveResultInfos.get(i));
                }
                if (saveResultInfos.size() == mDubbingShowResourceRangeInfoBeans.size()) {
                    mBtnSubmit.setEnabled(true);
                }
            }

            if (sqlQuestionFinishInfo == null) {
                sqlQuestionFinishInfo = new SQLQuestionFinishInfo();
            }
            List<QuestionFinishInfo> infos = sqlQuestionFinishInfo.find("hid=?", new String[]{submitItem.getHomeworkId() + submitItem.getDetailIds().get(0) + GloableParams.getCurrUserId()});
            if (infos != null && infos.size() > 0) {
                // Only the time of the first matching finish-info row is taken.
                useTime = infos.get(0).getUseTime();
            }
        }

        mListData = new ArrayList<>();
        if (mDubbingShowResourceRangeInfoBeans != null) {
            for (int i = 0; i < mDubbingShowResourceRangeInfoBeans.size(); i++) {
                VideoDubbingSpeechItem item = new VideoDubbingSpeechItem();
                DubbingShowResourceRangeInfoBean dubbingShowResourceRangeInfoBean = mDubbingShowResourceRangeInfoBeans.get(i);
                // Each range becomes a speech item with id "id_" + index and millisecond bounds. A
                // range of 1.25 s to 3.5 s gives start 1250, end 3500 and readTime 2250, and
                // readTime later sets the length of the recording countdown.
                item.setId("id_" + i);
                item.setStart((int) (dubbingShowResourceRangeInfoBean.getStartPoint() * 1000));
                item.setEnd((int) (dubbingShowResourceRangeInfoBean.getEndPoint() * 1000));
                item.setReadSex("A");
                item.setType("2");
                item.setReadTime(item.getEnd() - item.getStart());
                item.setText(dubbingShowResourceRangeInfoBean.getEnglish());
                item.setTranslate(dubbingShowResourceRangeInfoBean.getTranslation());
                mListData.add(item);
            }
        }
        setData(mListData);
    }

    /**
     * Worker task for begin(). It attaches the mix listener and runs the mixer on the pool thread;
     * each callback is relayed to mHandler as a message, so dialogs and navigation happen on the
     * activity's thread.
     */
    Runnable target = new Runnable() {//匿名内部类
        @Override
        public void run() {
            audioMixUtils.setOnAudioMixListener(new AudioMixUtils.OnAudioMixListener() {
                @Override
                public void onComplete() {
                    Message msg = new Message();
                    msg.what = COMPLETE;
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onProgress(int seconds) {
                    Message msg = new Message();
                    msg.what = PROGRESS;
                    msg.arg1 = seconds;
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onError(String errorMsg) {
                    Message msg = new Message();
                    msg.what = ERROR;
                    LogUtils.e(errorMsg);
                    mHandler.sendMessage(msg);
                }
            });
            audioMixUtils.run();
        }
    };

    /**
     * Message codes passed from the mix listener to mHandler.
     */
    private static final int COMPLETE = 3;
    private static final int ERROR = 2;
    private static final int PROGRESS = 1;

    /**
     * The no-argument Handler is created while the activity object is built, so it is bound to the
     * main thread's looper. PROGRESS messages are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PROGRESS:
                    break;
                case COMPLETE://操作成功
                    //操作成功后就应该执行上传操作
                    hideLoading();
                    // A contest piece uploads the mixed mp4. Otherwise homework submits it, and
                    // practice opens the preview screen with the mp4 path and false for the flag
                    // that uploadAudio passes as true.
                    if (isFormActivity) {
                        uploadAudio();
                    } else {
                        if (mIsHomework) {
                            doSubmitHomework();
                        } else {
                            startActivity(DubbingShowSubmitSuccessActivity.newIntent(VideoDubbingActivity.this, mDivisionSourceBean, mCompetitionNum, "", false, mCode, mMMixVideoSavePath, mActivityId,mDubbingShowResourceBean != null ? mDubbingShowResourceBean.getVideoName() : "",0,"",""));
                        }
                    }
                    break;
                case ERROR://操作失败
                    hideLoading();
                    // With remixTime 1 or 2 the left button exits, and from the third failure it
                    // reads redo. For homework, redo deletes the saved results for this key,
                    // clears the scored map and in-memory copies, resets the expanded position and
                    // rebuilds the list with loadData, so the learner starts again from the first
                    // sentence.
                    final boolean isRedo = remixTime >= 3;
                    ConfirmDialog.showDialog(VideoDubbingActivity.this, "", "音频合成失败,请重试", isRedo ? "重新配音" : "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doRightBtn() {
                            // Retry calls submit again, which recomputes the scores, queues the
                            // clips with mix and calls begin anew.
                            submit();
                            return true;
                        }
                        @Override
                        public boolean doLeftBtn() {
                            if (isRedo) {
                                if (mIsHomework) {
                                    //重做
                                    if (sqlSpeechResultInfo == null) {
                                        sqlSpeechResultInfo = new SQLSpeechResultInfo();
                                    }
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
            }
        }
    };

    /**
     * Runs target on a one-thread pool. shutdown lets the queued task finish and then lets the
     * thread end, so each submit gets a fresh thread.
     */
    public void begin() {
        ExecutorService pool = Executors.newFixedThreadPool(1);
        pool.execute(target);
        pool.shutdown();
    }

    /**
     * The row one above the clicked position supplies the sentence for the original, record and
     * playback buttons, since the panel row sits just below its sentence. The result button reads
     * the clicked row itself.
     */
    private OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick = new OnBaseRecyclerViewChildClick() {
        @Override
        public void childClick(int position, int childClickType) {
            VideoDubbingItem item = mAdapter.getItem(position);
            if (item == null) {
                return;
            }
            VideoDubbingItem nextItem = mAdapter.getItem(position - 1);
            VideoDubbingSpeechItem speechItem = null;
            if(nextItem != null){
                speechItem = nextItem.getItem();
            }
            switch (childClickType) {
                case 0://原声

                    if (speechItem == null) {
                        return;
                    }
                    // Playing the original stops any recording in progress and clears the pending
                    // position, so a late result only resets the panel and is not stored.
                    if (EvalEngineMgr.getInstance().isEvaluator() || mNowEvaluationPosition != -1) {
                        EvalEngineMgr.getInstance().stopEvaluator();
                        mNowEvaluationPosition = -1;
                    }
                    mIsPlaySoundtracking = true;
                    // A tap while the original is playing pauses it. Otherwise playback resumes at
                    // the current position if that lies inside the sentence with more than 500 ms
                    // left, and else restarts at the start. For range 1000–4000, progress 2500
                    // plays 2500–4000, while progress 3600 fails 3600 + 500 < 4000 and restarts at
                    // 1000.
                    if (mAudioPlayer != null) {
                        if (mAudioPlayer.isPlaying()) {
                            mAudioPlayer.pause();
                        } else {
                            if (mRecordAudioPlayer != null && mRecordAudioPlayer.isPlaying()) {
                                mRecordAudioPlayer.pause();
                            }
                            if (mAudioPlayer.getProgress() + 500 < speechItem.getEnd() &&
                                    mAudioPlayer.getProgress() >= speechItem.getStart()) {
                                mAudioPlayer.playByRange((int) (mAudioPlayer.getProgress()), speechItem.getEnd());
                            } else {
                                mAudioPlayer.playByRange(speechItem.getStart(), speechItem.getEnd());
                            }
                        }
                    }
                    break;
                case 1://评测中 prepare  start  stop
                    if (speechItem == null) {
                        return;
                    }
                    if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                        mAudioPlayer.pause();
                    }
                    if (mRecordAudioPlayer != null && mRecordAudioPlayer.isPlaying()) {
                        mRecordAudioPlayer.pause();
                    }

                    // When an activity id is present, a sentence that already has a recording
                    // cannot be recorded again. Without an activity id, re-recording is allowed.
                    if (nextItem != null && !TextUtils.isEmpty(nextItem.getEvaluationPath()) && !TextUtils.isEmpty(mActivityId)) {
                        AlertDialog.showDialog(VideoDubbingActivity.this, "", "该语句已配音！");
                        return;
                    }
                    // The record button toggles: a running evaluator is stopped, and while a
                    // recording is pending further taps are ignored. Homework calls the int-type
                    // overload and other modes the string-type one with an extra 0.0; both pass
                    // the sentence id, its sound text and readTime.
                    if (EvalEngineMgr.getInstance().isEvaluator()) {
                        EvalEngineMgr.getInstance().stopEvaluator();
                        mNowEvaluationPosition = -1;
                    } else {
                        if (mNowEvaluationPosition != -1) {
                            return;
                        }
                        mNowEvaluationPosition = mEvaluationPosition;
                        if(mIsHomework){
                            EvalEngineMgr.getInstance().startEvaluator(2, speechItem.getId(), speechItem.getSoundText(), "", speechItem.getReadTime());
                        }else{
                            EvalEngineMgr.getInstance().startEvaluator("1", speechItem.getId(), speechItem.getSoundText(), "", speechItem.getReadTime(), 0.0);
                        }

                    }
                    break;
                // Playback needs a recording path. Setting mIsPlaySoundtracking to false makes
                // audioPlayerListener update the recording controls and leave the video alone.
                case 2://回放
                    if (nextItem == null) {
                        return;
                    } else if(TextUtils.isEmpty(nextItem.getEvaluationPath())){
                        showToast("请先配音");
                        return;
                    }
                    if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                        mAudioPlayer.pause();
                    }
                    mIsPlaySoundtracking = false;
                    mRecordAudioPlayer.setPath(nextItem.getEvaluationPath(), true);
                    mRecordAudioPlayer.play();
                    break;

                case 4://结果
                    // The dialog shows the stored SpeechResult as text via its toString.
                    if(item.getMyResult() != null)
                        MyResultMsgDialog.ShowDialog(VideoDubbingActivity.this, item.getMyResult().toString());
                    break;
            }

        }
    };


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_iv) {
            exit();
        }else if(id == R.id.iv_translate){
            // Translation visibility is a flag on the adapter. A full refresh applies it to every
            // row, and the icon swaps between the two drawables.
            mIsTranslate = !mIsTranslate;
            if (mAdapter != null) {
                if (mIsTranslate) {
                    mIvTranslate.setBackgroundResource(R.drawable.peiyinxiu_jingjie_zhong);
                    mAdapter.setShowTranslate(true);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mIvTranslate.setBackgroundResource(R.drawable.peiyinxiu_jingjie_yin);
                    mAdapter.setShowTranslate(false);
                    mAdapter.notifyDataSetChanged();
                }
            }
        } else if (id == R.id.submit_btn) {
            // The submit button needs the network. A contest piece that was dubbed before first
            // asks the learner to confirm overwriting the earlier work.
            if (!GloableParams.getNetConnect()) {
                showToast("请连接网络");
                return;
            }
            if(isFormActivity){
                if (mIsHasDubbing) {
                    ConfirmDialog.showDialog(this, "系统提醒", "确认上传后，本次配音作品将覆盖之前的配音。投票数不受影响。是否确定要上传？", "我再想想", "确认上传", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doLeftBtn() {
                            return true;
                        }

                        @Override
                        public boolean doRightBtn() {
                            submit();
                            return true;
                        }
                    });
                } else {
                    submit();
                }
            }else{
                submit();
            }
        }
    }


    int mPosition;

    /**
     * Only sentence rows (view type 0) are read; the evaluation panel is skipped. Integrity,
     * accuracy and fluency are summed over recorded rows and the score over every sentence row,
     * and each average divides by the full sentence count. Four sentences scored 80, 90, 70 and 60
     * give mTotalScoreString "80,90,70,60" and a total of 75.0.
     */
    private void submit() {
        if (mAdapter == null) {
            showToast("无数据");
            return;
        }
        List<VideoDubbingItem> listData = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        double completeTotal, accuracyTotal, fluencyTotal, totalTotal;
        completeTotal = accuracyTotal = fluencyTotal = totalTotal = 0;
        int showViewCount = 0;
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            VideoDubbingItem item = mAdapter.getItem(i);
            if( mAdapter.getItemViewType(i)==0){
                if (!TextUtils.isEmpty(mAdapter.getItem(i).getEvaluationPath())) {
                    listData.add(mAdapter.getItem(i));

                    SpeechResult myResult = listData.get(listData.size() - 1).getMyResult();
                    completeTotal += myResult.getIntegrity();
                    accuracyTotal += myResult.getAccuracy();
                    SpeechFluency fluency = myResult.getFluency();
                    if (fluency != null) {
                        fluencyTotal += fluency.getOverall();
                    }
                }
                if (showViewCount != 0) {
                    sb.append(",");
                }
                sb.append(item.getScore());
                totalTotal += item.getScore();
                showViewCount++;
            }

        }
        mTotalScoreString = sb.toString();
        double complete = completeTotal / mListData.size();
        double accuracy = accuracyTotal / mListData.size();
        double fluency = fluencyTotal / mListData.size();
        double total = totalTotal / mListData.size();
        // mScoreResult holds four formatted averages in the order total, integrity, fluency,
        // accuracy. doSubmitHomework splits it at the commas into the homework result list.
        mScoreResult = Utils.formatDouble(total) + "," + Utils.formatDouble(complete) + "," + Utils.formatDouble(fluency) + "," + Utils.formatDouble(accuracy);
        mDivisionSourceBean.setTotalScoreString(mTotalScoreString);
        mDivisionSourceBean.setComplete(complete);
        mDivisionSourceBean.setAccrcuray(accuracy);
        mDivisionSourceBean.setFluency(fluency);
        mDivisionSourceBean.setTotal(total);
        // The division bean gets the scores before this check, so they are updated even when
        // nothing was recorded.
        if (listData.isEmpty()) {
            showToast("请完善配音");
            return;
        }
        showLoading("数据处理中...");

        // Each recording is queued on the mixer at its sentence's millisecond range. begin then
        // runs the mix off the main thread, and mHandler takes over on COMPLETE or ERROR.
        for (int i = 0; i < listData.size(); i++) {
            VideoDubbingItem item = listData.get(i);
            audioMixUtils.mix(item.getEvaluationPath(), item.getItem().getStart(), item.getItem().getEnd());
        }

        begin();

    }

    private String mTotalScoreString, mScoreResult;
    private String mJson;

    /**
     * 上传音频
     */
    private void uploadAudio() {
        VideoUploadJsonItem videoUploadJsonItem = new VideoUploadJsonItem();
        ArrayList<String> uploadFiles = new ArrayList<>();
        uploadFiles.add(mMMixVideoSavePath);
        // Uploads the mixed mp4 through the progress dialog. If any file fails, the dialog offers
        // retry, which calls uploadAudio again, or exit, which only closes the dialog.
        UpLoadProgressDialog.showDialog(this, uploadFiles, OssUploadItem.NATIONWIDE_DUBBING_SHOW, false, new UpLoadProgressDialog.OnUploadComplete() {
            @Override
            public void onComplete(boolean isAllComplete, LinkedHashMap<String, String> resultUrl, List<String> faildList) {
                Set<Map.Entry<String, String>> entrySet = resultUrl.entrySet();
                if (faildList != null && faildList.size() > 0) {
                    //有上传失败的
                    ConfirmDialog.showDialog(VideoDubbingActivity.this, "上传失败", "音频上传失败！", "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doLeftBtn() {
                            return true;
                        }

                        @Override
                        public boolean doRightBtn() {
                            //重试
                            uploadAudio();
                            return true;
                        }
                    });
                } else {
                    // The JSON sent to the server holds the uploaded URL together with the
                    // resource id, address and cover; with a single file the loop runs once. The
                    // JSON is also stored on the division bean, which goes to the success screen.
                    for (Map.Entry<String, String> map : entrySet) {
                        String localPath = map.getKey();
                        String ossUrl = map.getValue();
                        LogUtils.e(localPath + ossUrl);
                        videoUploadJsonItem.setAudioFilePath(ossUrl);
                        videoUploadJsonItem.setResourceId(mDivisionSourceBean.getResourceId());
                        videoUploadJsonItem.setResourceAddress(mDivisionSourceBean.getResourceAddress());
                        videoUploadJsonItem.setImageUrl(mDivisionSourceBean.getResourceCover());
                        mJson = JSON.toJSONString(videoUploadJsonItem);
                    }
                    mDivisionSourceBean.setDubbingInfo(mJson);
                    showLoading();
                    // The per-sentence score string is sent along with the JSON. On success the
                    // global dubbing count drops by one, the main dubbing screen is told through
                    // EventBus to refresh, the success screen opens and this screen closes.
                    mPresenter.submitStatistics(mJson, mTotalScoreString, mActivityId, GloableParams.getCurrUserId(), null, new BaseHttpViewListener<DubbingUserSubmitItem>() {

                        @Override
                        public void setSuccess(@Nullable DubbingUserSubmitItem dubbingUserSubmitItem, @Nullable List<DubbingUserSubmitItem> list, int currPage, Object... objects) {
                            hideLoading();
                            GloableParams.setDubbingNum(GloableParams.getDubbingNum() - 1);
                            EventBus.getDefault().post(new Event.RefreshDubbingShowMainActivityEvent().setType(0));
                            startActivity(DubbingShowSubmitSuccessActivity.newIntent(VideoDubbingActivity.this, mDivisionSourceBean, mCompetitionNum, "", true, mCode, mMMixVideoSavePath,mActivityId,mDubbingShowResourceBean != null ? mDubbingShowResourceBean.getVideoName() : "",0,"",""));
                            finish();
                        }

                        @Override
                        public void setError(HttpErrorItem errorItem, Object... objects) {
                            showToast(errorItem.getMsg());
                        }
                    });
                }

            }
        });
    }

    /**
     * Wraps each speech item in a sentence row whose id is its index. In homework mode a saved
     * result with the same sentence id restores the row's recording path, colored text, parsed
     * SpeechResult and score, and marks that index as scored.
     */
    private void setData(List<VideoDubbingSpeechItem> listData) {
        List<VideoDubbingItem> list = new ArrayList<>();
        for (int i = 0; i < listData.size(); i++) {
            VideoDubbingSpeechItem speechItem = listData.get(i);
            VideoDubbingItem item = new VideoDubbingItem();
            item.setItem(speechItem).setItemViewType(0).setId(i);
            if (mIsHomework && resultMap != null && resultMap.containsKey(speechItem.getId())) {
                item.setEvaluationPath(resultMap.get(speechItem.getId()).getEvaluationPath());
                item.setContextSpannable(resultMap.get(speechItem.getId()).getResultContent());
                item.setMyResult(JSON.parseObject(resultMap.get(speechItem.getId()).getResult(), SpeechResult.class));
                item.setScore(resultMap.get(speechItem.getId()).getScore());
                isEnvoteMap.put(i, true);
            }
            list.add(item);
        }
        mAdapter = new VideoDubbingAdapter(this, list, onBaseRecyclerViewChildClick);
        // The adapter's from-activity flag is false only for homework opened without an activity
        // id.
        mAdapter.setFromActivity(isFormActivity || !mIsHomework);
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(VideoDubbingActivity.this));
        mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                VideoDubbingItem item = mAdapter.getItem(position);
                if(item == null){
                    return;
                }
                // A row opens only when the sentence before it is scored; opening id 3 needs
                // isEnvoteMap to hold true for 2. Row 0 has no predecessor and always opens.
                int previousId = item.getId() - 1;
                if (item.getId() > 0 && (!isEnvoteMap.containsKey(previousId) || !isEnvoteMap.get(previousId))) {
                    AlertDialog.showDialog(VideoDubbingActivity.this, "", "请先完成上一个评测！");
                    return;
                }
                // For a sentence row, addEvaluation expands it first so that player callbacks find
                // the new panel at mEvaluationPosition + 1. Then any recording playback is
                // stopped, and the original range plays after 200 ms.
                if(mAdapter.getItemViewType(position)==0){
                    mPosition = position;

                    final VideoDubbingSpeechItem speechItem = mAdapter.getItem(position).getItem();
                    addEvaluation(position);
                    if (mRecordAudioPlayer != null && mRecordAudioPlayer.isPlaying()) {
                        mRecordAudioPlayer.stop();
                    }
                    if (speechItem != null) {
                        mIsPlaySoundtracking = true;
                        new CountDownTimer(200, 200) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                            }

                            @Override
                            public void onFinish() {
                                if (mAudioPlayer != null) {
                                    mAudioPlayer.playByRange(speechItem.getStart(), speechItem.getEnd());
                                }
                            }
                        }.start();
                    }
                }

            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // The first sentence is expanded at once, and 200 ms later its original range plays, taken
        // straight from the first range entry.
        addEvaluation(0);
        //播放原声
        mIsPlaySoundtracking = true;
        if (mAudioPlayer != null) {
            new CountDownTimer(200, 200) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    mAudioPlayer.playByRange((int) (mDubbingShowResourceRangeInfoBeans.get(0).getStartPoint() * 1000)
                            , (int) (mDubbingShowResourceRangeInfoBeans.get(0).getEndPoint() * 1000));
                }
            }.start();
        }
    }

    /**
     * Moves the single evaluation panel under the row at position. The previously expanded row is
     * collapsed and the panel after it deleted, and a target below that panel moves up by one.
     * With the panel at 3 under row 2, tapping row 5 deletes row 3, so the target becomes 4 and
     * the new panel goes in at 5.
     */
    private void addEvaluation(int position) {
        VideoDubbingItem item;
        if (mEvaluationPosition != -1 && mAdapter.getItem(mEvaluationPosition) != null) {
            mAdapter.getItem(mEvaluationPosition).setExpansion(false);
            mAdapter.notifyItemChanged(mEvaluationPosition);
            mAdapter.delete(mEvaluationPosition + 1);
            if (position > mEvaluationPosition) {
                position -= 1;
            }
            mEvaluationPosition = -1;
        }
        mEvaluationPosition = position;
        if (mAdapter.getItem(mEvaluationPosition) != null) {
            mAdapter.getItem(mEvaluationPosition).setExpansion(true);
        }
        mAdapter.notifyItemChanged(mEvaluationPosition);
        item = new VideoDubbingItem().setItemViewType(1);
        mAdapter.add(mEvaluationPosition + 1, item);
    }


    /**
     * The shared evaluator is resumed in English mode each time the screen returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        EvalEngineMgr.getInstance().onResume("english", "VideoDubbingActivity", false);
    }

    /**
     * Adds a database row under this homework's key and mirrors it in memory. A sentence already
     * in resultMap has its list entry replaced at the same index, so order and size stay the same;
     * a new sentence is appended. The stored score is the overall result cut to an int.
     */
    private void saveSpeechInfo(SpeechResult speechResult, VideoDubbingItem item) {
        SpeechResultInfo resultInfo = new SpeechResultInfo();
        resultInfo.setResult(JSON.toJSONString(speechResult));
        resultInfo.setResultContent(item.getContextSpannable());
        resultInfo.setScore((int) speechResult.getOverall());
        resultInfo.setEvaluationPath(item.getEvaluationPath());
        resultInfo.setSentenceId(item.getItem().getId());
        resultInfo.setInfoId(submitItem.getHomeworkId() + submitItem.getDetailIds().get(0) + GloableParams.getCurrUserId());
        if (sqlSpeechResultInfo == null) {
            sqlSpeechResultInfo = new SQLSpeechResultInfo();
        }
        sqlSpeechResultInfo.add(resultInfo);
        //保存本地
        if (saveResultInfos == null) {
            saveResultInfos = new ArrayList<>();
        }
        if (resultMap == null) {
            resultMap = new HashMap<>();
        }
        if (resultMap.containsKey(resultInfo.getSentenceId())) {
            int index = -1;
            for (int i = 0; i < saveResultInfos.size(); i++) {
                if (resultInfo.getSentenceId().equals(saveResultInfos.get(i).getSentenceId())) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                saveResultInfos.remove(index);
                saveResultInfos.add(index, resultInfo);
            }
        } else {
            saveResultInfos.add(resultInfo);
        }
        resultMap.put(resultInfo.getSentenceId(), resultInfo);
    }

    SpeechListener speechListener = new SpeechListener() {
        @Override
        public void onUpdate(int item) {

        }

        @Override
        public void onBeginOfSpeech() {
            // A recording started for a row that is no longer the expanded one is stopped instead
            // of shown.
            if (mNowEvaluationPosition != mEvaluationPosition) {
                EvalEngineMgr.getInstance().stopEvaluator();
                return;
            }
            final VideoDubbingSpeechItem item = mAdapter.getItem(mEvaluationPosition).getItem();
            if (isFinishing() || mAdapter == null || mEvaluationPosition == -1 || mAdapter.getItemCount() < mEvaluationPosition) {
                return;
            }
            // The panel below the sentence switches to recording mode, with its progress maximum
            // set to the sentence's readTime in ms.
            mAdapter.getItem(mEvaluationPosition + 1).setEvaluation(true);
            mAdapter.getItem(mEvaluationPosition + 1).setMsg("");
            mAdapter.getItem(mEvaluationPosition + 1).setEvaluationMaxProgress(item.getReadTime());
            mAdapter.notifyItemChanged(mEvaluationPosition + 1);
            // The countdown lasts readTime ms and ticks every 200 ms, writing the remaining ms
            // into the panel; readTime 2250 gives ticks of about 2250, 2050, 1850 and so on. A
            // tick stops the evaluator if the expanded row has changed meanwhile.
            mEvaluationTimer = new CountDownTimer(item.getReadTime(), 200) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (isFinishing()) {
                        return;
                    }
                    if (mNowEvaluationPosition != mEvaluationPosition) {
                        EvalEngineMgr.getInstance().stopEvaluator();
                        return;
                    }
                    if (isFinishing() || mAdapter == null || mEvaluationPosition == -1 || mAdapter.getItemCount() < mEvaluationPosition) {
                        EvalEngineMgr.getInstance().stopEvaluator();
                        return;
                    }
                    mAdapter.getItem(mEvaluationPosition + 1).setEvaluation(true);
                    mAdapter.getItem(mEvaluationPosition + 1).setEvaluationProgress((int) millisUntilFinished);
                    mAdapter.notifyItemChanged(mEvaluationPosition + 1);
                }

                @Override
                public void onFinish() {
                }
            };
            mEvaluationTimer.start();

        }

        @Override
        public void onVolumeChanged(int volume) {

        }

        @Override
        public void onEndOfSpeech() {

        }

        @Override
        public void onResult(SpeechResult speechResult) {
            // The countdown is cancelled and the panel reset for both kept and dropped results.
            if (mEvaluationTimer != null) {
                mEvaluationTimer.cancel();
                mEvaluationTimer = null;
            }
            if (mEvaluationPosition >= 0) {
                if (isFinishing() || mAdapter == null || mEvaluationPosition == -1 || mAdapter.getItemCount() < mEvaluationPosition) {
                    return;
                }
                mAdapter.getItem(mEvaluationPosition + 1).setEvaluation(false);
                mAdapter.getItem(mEvaluationPosition + 1).setEvaluationProgress(0);
                mAdapter.notifyItemChanged(mEvaluationPosition + 1);
            }
            if (mNowEvaluationPosition == -1) {
                return;
            }
            // Results are applied only to the row that was expanded when the recording started.
            // The recording path comes from the evaluator by sentence id, and the sentence text is
            // colored from the result.
            if (mEvaluationPosition >= 0 && mNowEvaluationPosition == mEvaluationPosition) {
                EvalEngineMgr.getInstance().stopEvaluator();
                VideoDubbingItem item = mAdapter.getItem(mEvaluationPosition);
                VideoDubbingSpeechItem speechItem = mAdapter.getItem(mEvaluationPosition).getItem();
                if (item == null) {
                    return;
                }
                // The per-sentence score, which submit() sums; a contest's result screen gives its
                // badge from that total.
                item.setScore((int) speechResult.getOverall());
                item.setMyResult(speechResult);
                item.setEvaluationPath(EvalEngineMgr.getInstance().getEvaluatorPath(speechItem.getId()));
                isEnvoteMap.put(item.getId(), true);
                item.setContextSpannable(MySpeech.createColorText(VideoDubbingActivity.this, speechItem.getText(), speechResult));
                mAdapter.notifyItemChanged(mEvaluationPosition);
                if(mIsHomework){
                    saveSpeechInfo(speechResult, item);
                }
                // Scoring the last sentence enables submit; rows open only after the previous one
                // is scored. With 5 sentences the last row sits at position 4, with its panel at
                // 5.
                if (mEvaluationPosition == mListData.size() - 1) {
                    mBtnSubmit.setEnabled(true);
                }
            }
            mNowEvaluationPosition = -1;

        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            // Clears the panel's recording state and shows the error text both in the panel and as
            // a toast.
            if (mEvaluationPosition >= 0) {
                if (isFinishing() || mAdapter == null || mEvaluationPosition == -1 || mAdapter.getItemCount() < mEvaluationPosition) {
                    return;
                }
                mAdapter.getItem(mEvaluationPosition + 1).setEvaluation(false);
                mAdapter.getItem(mEvaluationPosition + 1).setEvaluationProgress(0);
                mAdapter.getItem(mEvaluationPosition + 1).setMsg(errorMsg);
                mAdapter.notifyItemChanged(mEvaluationPosition + 1);
            }
            mNowEvaluationPosition = -1;
            showToast(errorMsg);
        }

        @Override
        public void onProgress(int time, int maxTime) {

        }
    };

    private AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... what) {
        }

        @Override
        public void audioPlayerUpdate(int what, Object... what1) {
            // Every update targets the evaluation panel at mEvaluationPosition + 1.
            // mIsPlaySoundtracking picks whether the soundtrack fields and the video change or the
            // recording fields do.
            VideoDubbingItem item = mAdapter.getItem(mEvaluationPosition + 1);
            switch (what) {
                // Case 2 marks the panel as playing. For the soundtrack the maximum is the
                // sentence length and the video starts at the soundtrack's current ms, so picture
                // and sound line up; for a recording the maximum is the recording's duration.
                case 2:
                    if (isFinishing()) {
                        return;
                    }
                    if (mAdapter == null || mEvaluationPosition == -1 || mAdapter.getItemCount() < mEvaluationPosition) {
                        return;
                    }
                    if (mIsPlaySoundtracking){
                        if(item != null){
                            item.setPlaySysAudio(true);
                            item.setPlaySysMaxProgress(mAdapter.getItem(mEvaluationPosition).getItem().getEnd() - mAdapter.getItem(mEvaluationPosition).getItem().getStart());
                            if(myVideoPlayer != null){
                                myVideoPlayer.start(mAudioPlayer.getProgress());
                                LogUtils.e("mAudioPlayer.getProgress()" + mAudioPlayer.getProgress());
                            }

                        }

                    }else{
                        if(item != null){
                            item.setPlayEvaluation(true);
                            item.setPlayEvaluationMaxProgress((int)mRecordAudioPlayer.getDuration());
                        }
                    }
                    if(item != null){
                        item.setMsg("");
                    }
                    mAdapter.notifyItemChanged(mEvaluationPosition + 1);
                    break;
                // Case 3 clears the playing mark and pauses the video if it is running, keeping
                // the progress shown.
                case 3:
                    if (isFinishing()) {
                        return;
                    }
                    if (mAdapter == null || mEvaluationPosition == -1 || mAdapter.getItemCount() < mEvaluationPosition) {
                        return;
                    }
                    if (mIsPlaySoundtracking){
                        if(item != null){
                            item.setPlaySysAudio(false);
                        }
                        if(myVideoPlayer!= null && myVideoPlayer.isPlaying()){
                            myVideoPlayer.pause();
                        }

                    }else{
                        if(item != null){
                            item.setPlayEvaluation(false);
                        }
                    }


                    mAdapter.notifyItemChanged(mEvaluationPosition + 1);
                    break;
                // Case 4 clears the mark and the progress and sets mIsPlaySoundtracking to false,
                // so later events count as recording playback until a soundtrack play sets it
                // again.
                case 4:
                    if (isFinishing()) {
                        return;
                    }
                    if (mAdapter == null || mEvaluationPosition == -1 || mAdapter.getItemCount() < mEvaluationPosition) {
                        return;
                    }

                    if (mIsPlaySoundtracking && item != null) {
                        item.setPlaySysAudio(false);
                        item.setPlaySysProgress(0);
                    }else if(item != null){
                        item.setPlayEvaluation(false);
                        item.setPlayEvaluationProgress(0);
                    }

                    mAdapter.notifyItemChanged(mEvaluationPosition + 1);
                    mIsPlaySoundtracking = false;
                    break;
                // Case 5 resets the mark and the progress as case 4 does and pauses the video, but
                // leaves mIsPlaySoundtracking unchanged.
                case 5:
                    if (isFinishing()) {
                        return;
                    }
                    if (mAdapter == null || mEvaluationPosition == -1 || mAdapter.getItemCount() < mEvaluationPosition) {
                        return;
                    }
                    if (mIsPlaySoundtracking) {
                        LogUtils.e("走这里  =  null");
                        if (item != null) {
                            LogUtils.e("走这里");
                            item.setPlaySysAudio(false);
                            item.setPlaySysProgress(0);
                        }
                        if (myVideoPlayer != null) {
                            myVideoPlayer.pause();
                        }

                    } else if (item != null) {
                        item.setPlayEvaluation(false);
                        item.setPlayEvaluationProgress(0);
                    }
                    mAdapter.notifyItemChanged(mEvaluationPosition + 1);
                    break;
                // Case 6 writes progress. For the soundtrack it is the position relative to the
                // sentence start, so 2300 ms into a sentence that starts at 1000 shows 1300; for a
                // recording it is the recording's own position.
                case 6:
                    if (isFinishing()) {
                        return;
                    }
                    if (mAdapter == null || mEvaluationPosition == -1 || mAdapter.getItemCount() < mEvaluationPosition) {
                        return;
                    }
                    if (mIsPlaySoundtracking) {
                        if (item != null) {
                            item.setPlaySysAudio(true);
                            item.setPlaySysProgress((int) mAudioPlayer.getProgress() - mAdapter.getItem(mEvaluationPosition).getItem().getStart());
                        }

                    } else {
                        if (item != null) {
                            item.setPlayEvaluation(true);
                            item.setPlayEvaluationProgress((int) mRecordAudioPlayer.getProgress());
                        }
                    }

                    mAdapter.notifyItemChanged(mEvaluationPosition + 1);
                    break;
            }
        }

        @Override
        public void audioPlayerError(int what, int extra, Object... what1) {

        }

    };




    /**
     * Recording countdown started in onBeginOfSpeech. It is cancelled on a result and in
     * onDestroy.
     */
    CountDownTimer mEvaluationTimer;

    /**
     * Hands the mixed mp4 and the four averages from mScoreResult to the homework submitter. The
     * outcome comes back through homeworkListener.
     */
    private void doSubmitHomework() {
        if (!FileHelper.fileIsExists(mMMixVideoSavePath)) {
            AlertDialog.showDialog(VideoDubbingActivity.this, "", "配音文件不存在");
            return;
        }
        HomeworkSubmitBean bean = new HomeworkSubmitBean();
        ArrayList<String> filePaths = new ArrayList<>();
        filePaths.add(mMMixVideoSavePath);
        List<String> scoreResults = new ArrayList<>();
        if (!TextUtils.isEmpty(mScoreResult)) {
            scoreResults = Arrays.asList(mScoreResult.split(","));
        }
        bean.setUploadUrls(filePaths);
        bean.setUploadType(OssUploadItem.DUBBING_SHOW);
        bean.setResults(scoreResults);
        HomeworkListenerUtils.getInstance().homeworkSubmit(this, bean, submitItem);
    }

    /**
     * On success the caller gets RESULT_OK and the screen closes. On failure only the loading
     * indicator is hidden, so the learner can submit again.
     */
    private HomeworkListener homeworkListener = new HomeworkListener() {
        @Override
        public void doSubmitSuccess(String msg) {
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void doSubmitFail(HttpErrorItem errorItem) {
            hideLoading();
        }
    };
    private MyVideoPlayer.OnVideoPlayerListener onVideoPlayerListener = new MyVideoPlayer.OnVideoPlayerListener() {


        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {

        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height) {

        }



        // Play state 3 keeps the screen on, and state 4 pauses the soundtrack player.
        @Override
        public void onPlayStateChanged(int playState) {
            switch (playState) {
                case 3:
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    break;
                case 4:
                    if(mAudioPlayer != null){
                        mAudioPlayer.pause();
                    }
                    break;
            }
        }
    };


    /**
     * Tears down in order: the homework listener, the keep-screen-on flag, the countdown, any
     * running evaluation, the evaluator engine, then the three players.
     */
    @Override
    protected void onDestroy() {
        HomeworkListenerUtils.getInstance().removeListener(homeworkListener);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mEvaluationTimer != null) {
            mEvaluationTimer.cancel();
        }
        if (EvalEngineMgr.getInstance().isEvaluator()) {
            EvalEngineMgr.getInstance().stopEvaluator();
        }
        EvalEngineMgr.getInstance().delete();
        if(mAudioPlayer!= null){
            mAudioPlayer.stop();
            mAudioPlayer.release();
        }
        if(myVideoPlayer!= null){
            myVideoPlayer.release();
        }
        if (mRecordAudioPlayer != null) {
            mRecordAudioPlayer.stop();
            mRecordAudioPlayer.release();
        }
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        exit();
    }

    /**
     * In homework mode exit asks first, and confirming stores the time used so far: the earlier
     * useTime plus the seconds since the homework's start time. For example, 120 s saved plus
     * 45000 ms elapsed gives 165. Other modes close at once.
     */
    private void exit() {
        if (mIsHomework) {
            ConfirmDialog.showDialog(VideoDubbingActivity.this, "温馨提示", "你尚未完成练习，确认要退出吗？", new ConfirmDialog.OnConfirmListener() {
                @Override
                public boolean doLeftBtn() {
                    return true;
                }

                @Override
                public boolean doRightBtn() {
                    if (sqlQuestionFinishInfo == null) {
                        sqlQuestionFinishInfo = new SQLQuestionFinishInfo();
                    }
                    QuestionFinishInfo info = new QuestionFinishInfo();
                    info.setHid(submitItem.getHomeworkId() + submitItem.getDetailIds().get(0) + GloableParams.getCurrUserId());
                    info.setUseTime(useTime + (int) ((Calendar.getInstance().getTimeInMillis() - submitItem.getDoHomworkStartTime()) / 1000));
                    sqlQuestionFinishInfo.add(info);
                    finish();
                    return true;
                }
            });
        } else {
            finish();
        }
    }
}
