/*
 * Runs a sentence-by-sentence video dubbing screen. It fetches a dubbing resource's details, makes
 * sure the resource's package folder holds the video, soundtrack and background audio (downloading
 * the package when absent), then lists the sentences in a RecyclerView with a single recording row
 * expanded under the selected sentence. Playing a sentence plays its range of the soundtrack and
 * starts the video at the audio player's position, while recording goes through the shared
 * evaluation engine, whose callbacks update the recording row. The click handlers, the audio
 * listener and the speech listener all share mEvaluationPosition, mNowEvaluationPosition and
 * isEnvoteMap, and a sentence after the first can be opened only once the one before it has a
 * saved result. Submitting averages the scores, mixes each recording into the background track on
 * a worker thread, and then either posts the scores directly or first uploads the mixed video,
 * depending on the user's current rank.
 */
package com.evrovo.activities.dubbingshow.entryactivity;

import android.Manifest;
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
import com.evrovo.activities.dubbing.model.DubbingShowPresenter;
import com.evrovo.activities.dubbing.model.bean.DubbingResourceInfo;
import com.evrovo.activities.dubbing.model.bean.InterestDubbingSubmitItem;
import com.evrovo.activities.dubbing.model.bean.UserCurrentRankingBean;
import com.evrovo.activities.dubbingshow.DubbingShowSubmitSuccessActivity;
import com.evrovo.activities.dubbingshow.bean.AnswersBean;
import com.evrovo.activities.dubbingshow.bean.VideoDubbingItem;
import com.evrovo.activities.dubbingshow.bean.VideoDubbingSpeechItem;
import com.evrovo.activities.dubbingshow.bean.VideoUploadJsonItem;
import com.evrovo.activities.dubbingshow.model.DivisionSourceBean;
import com.evrovo.activities.dubbingshow.model.DubbingShowResourceRangeInfoBean;
import com.evrovo.common.bean.DubbingShowResourceBean;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.DownloadDialog;
import com.evrovo.framework.dialog.MyResultMsgDialog;
import com.evrovo.framework.download.DownLoadFileDefine;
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
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.oss.OssUploadItem;
import com.evrovo.framework.utils.oss.UpLoadProgressDialog2;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.google.gson.JsonObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.jessyan.autosize.internal.CancelAdapt;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoDubbingPyxActivity extends BaseActivity<DubbingShowPresenter> implements CancelAdapt {

    private String resourceId, userName;
    private DubbingResourceInfo mDubbingResourceInfo;
    private String periodId, filePath, mVideoPath, mBgAudioPath;
    MRecyclerView mRecyclerView;
    private Button mBtnSubmit;
    private DubbingShowResourceBean mDubbingShowResourceBean;
    private List<DubbingShowResourceRangeInfoBean> mDubbingShowResourceRangeInfoBeans;
    VideoDubbingAdapter mAdapter;
    private TextView mTvTitle;
    private ImageView mIvTranslate;
    private FrameLayout mFrameLayout;
    /**
     * Builds the launch intent. initView reads each extra back under the same key, and an empty or
     * missing activityId sets isFormActivity to false, which changes the submit button's label.
     */
    public static Intent newIntent(Context context, String resciurceId, String activityId, String competitionNum, String userName, String PeriodID) {
        Intent intent = new Intent(context,VideoDubbingPyxActivity.class);
        intent.putExtra("resourceId",resciurceId);
        intent.putExtra("activityId",activityId);
        intent.putExtra("competitionNum",competitionNum);
        intent.putExtra("userName",userName);
        intent.putExtra("periodId",PeriodID);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dubbing_video_activity;
    }

    @Override
    protected String[] getNeedPermissions() {
        // The requested permissions cover reading and writing the downloaded package and output
        // files, and recording audio; childClick still checks the microphone permission again
        // before each recording.
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
    }

    @Override
    protected void initView() {
        $(R.id.back_iv).setOnClickListener(this);

        mBtnSubmit = (Button) $(R.id.submit_btn);
        mBtnSubmit.setOnClickListener(this);
        mTvTitle = getTextView(R.id.title_tv);

        // The submit button stays disabled until onResult saves a result of at least 20 for the
        // last sentence.
        mBtnSubmit.setEnabled(false);
        myVideoPlayer = (MyVideoPlayer) $(R.id.expand_video);
        myVideoPlayer.setVideoPlayerListener(onVideoPlayerListener);
        myVideoPlayer.setPlayerType(222);
        // The controller and player are made non-clickable, and loadData also hides play, seek and
        // replay, so the video is started and paused from audioPlayerListener rather than by taps.
        mController = new TxVideoPlayerController(this);
        mController.setClickable(false);
        myVideoPlayer.setClickable(false);

        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        // Without an item animator, the frequent notifyItemChanged calls from the progress
        // callbacks redraw rows without change animations.
        mRecyclerView.setItemAnimator(null);

        // Recordings go to a per-user folder that is also the evaluation engine's output path;
        // onResult later asks the engine for each sentence's file by sentence id.
        speechDirPath = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eDubbingShow, GloableParams.getCurrUserId());

        // The shared engine is initialised with the application context and then given this
        // screen's speechListener and output folder, so evaluation callbacks arrive on
        // speechListener until onDestroy calls delete on it.
        EvalEngineMgr.getInstance().initEngine(getApplicationContext());
        EvalEngineMgr.getInstance().setSpeechListener(speechListener);
        EvalEngineMgr.getInstance().setEvaluatorPath(speechDirPath);

        mIvTranslate = getImageView(R.id.iv_translate);
        mIvTranslate.setOnClickListener(this);
        mActivityId = getIntent().getStringExtra("activityId");
        periodId = getIntent().getStringExtra("periodId");

        resourceId = getIntent().getStringExtra("resourceId");
        mCompetitionNum = getIntent().getStringExtra("competitionNum");
        userName = getIntent().getStringExtra("userName");
        mPresenter = new DubbingShowPresenter(this);
        // The player's height is recomputed from the screen width through Utils.scaling with the
        // 375 and 211 figures, so the video area follows the screen width.
        ViewGroup.LayoutParams layoutParams = myVideoPlayer.getLayoutParams();
        layoutParams.height = Utils.scaling(Utils.getScreenWidth(this), 375.0, 211.0);
        myVideoPlayer.setLayoutParams(layoutParams);
        // isFormActivity starts true, so only a missing or empty activityId turns it off.
        if(TextUtils.isEmpty(mActivityId)){
            isFormActivity = false;
        }
        if(!isFormActivity){
            mBtnSubmit.setText("预览配音");
        }

    }
    @Override
    protected void initData() {
        // The resource query starts the loading chain: a non-null entity leads on to initDownload,
        // loadVedio, loadAudio, loadBgAudio and loadData, while a null entity shows a dialog whose
        // confirm button closes the screen.
        mPresenter.queryDubbingResoureById(resourceId,new BaseHttpViewListener<DubbingResourceInfo>(){
            @Override
            public void setSuccess(@Nullable DubbingResourceInfo entity, @Nullable List<DubbingResourceInfo> entities,
                                   int countNum,Object... objects) {
                if(null!=entity){
                    mDubbingResourceInfo=entity;
                    // mDivisionSourceBean carries the resource's details here and, after submit,
                    // its scores and upload details to the success screen.
                    mDivisionSourceBean=new DivisionSourceBean();
                    mDivisionSourceBean.setResourceId(resourceId);
                    mDivisionSourceBean.setResourceAddress(Common.getOssUrl(mDubbingResourceInfo.getResourceAddress()));
                    mDivisionSourceBean.setUpdateTime(mDubbingResourceInfo.getUpdateTime());
                    mDivisionSourceBean.setResourceName(mDubbingResourceInfo.getVideoName());
                    mDivisionSourceBean.setResourceCover(mDubbingResourceInfo.getVideoCove());
                    if (!TextUtils.isEmpty(mDubbingResourceInfo.getUpdateTime())) {
                        Common.checkUpdateTime(DownLoadFileDefine.getSaveDownLoadPathByName(null, DownLoadFileDefine.eDownLoadFileName.eDubbingShow, resourceId), resourceId, mDubbingResourceInfo.getUpdateTime(), "qwpy","qwpy");
                    }
                    mTvTitle.setText(mDubbingResourceInfo.getVideoName());
                    // The video list holds one entry per sentence, with start and end points in
                    // seconds; when it is missing or empty nothing is downloaded and only a toast
                    // is shown.
                    mDubbingShowResourceRangeInfoBeans=mDubbingResourceInfo.getVideoList();
                    if(mDubbingShowResourceRangeInfoBeans!=null&&mDubbingShowResourceRangeInfoBeans.size()!=0){
                        initDownload();
                    }else{
                        showToast("配置文件加载错误！");
                    }
                }else{
                    AlertDialog.showDialog(VideoDubbingPyxActivity.this,"","获取资源详情失败",new AlertDialog.OnAlertListener() {
                        @Override
                        public boolean doSureBtn() {
                            finish();
                            return true;
                        }
                    });
                }
            }
            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                // A failed query shows only the server message, and the screen stays open with
                // nothing loaded.
                showToast(httpErrorItem.getMsg());
            }
        });
    }
    /**
     * Resolves the resource's package folder and either loads from it or downloads it. The folder
     * counts as present when it exists and holds at least one file; otherwise the package at the
     * OSS address is fetched through DownloadDialog, using a zip named after the resource id in a
     * temporary folder.
     */
    private void initDownload() {
        DownLoadFileDefine.eDownLoadFileName eDownloadfilename = DownLoadFileDefine.eDownLoadFileName.eDubbingShow;
        filePath = DownLoadFileDefine.getSaveDownLoadPathByName(null, eDownloadfilename, resourceId);
        int fileCount = FileHelper.getFileCount(filePath);
        if (FileHelper.fileIsExists(filePath) && fileCount != 0) {
            loadVedio();
        } else {
            String fileTempPath = DownLoadFileDefine.getSaveDownLoadPathByName(null, eDownloadfilename, resourceId, "zip");
            String url = fileTempPath + resourceId + ".zip";
            String fileDownLoadPath = Common.getOssUrl(mDubbingResourceInfo.getResourceAddress());
            // Without a download address there is nothing to fetch, so the dialog's confirm button
            // closes the screen.
            if(TextUtils.isEmpty(fileDownLoadPath)){
                AlertDialog.showDialog(this,"","下载地址不存在",new AlertDialog.OnAlertListener() {
                    @Override
                    public boolean doSureBtn() {
                        finish();
                        return true;
                    }
                });
            }else{
                DownloadDialog.showDialog(this, url, filePath, fileDownLoadPath, fileDownLoadPath,true, true, new DownloadDialog.OnDownloadListener() {
                    @Override
                    public void downloadComplete(String filePath, String url) {
                        // Waits 500 ms on the main thread before checking the package folder;
                        // onTick is empty because the timer serves only as a one-shot delay.
                        CountDownTimer timer = new CountDownTimer(500,500) {
                            @Override
                            public void onTick(long l) {

                            }
                            @Override
                            public void onFinish() {
                                // The outer field filePath is checked here, not the callback's
                                // filePath parameter, so the test is against the folder that
                                // initDownload resolved.
                                if (!FileHelper.fileIsExists(VideoDubbingPyxActivity.this.filePath)) {
                                    AlertDialog.showDialog(VideoDubbingPyxActivity.this,"","下载失败，请重试",new AlertDialog.OnAlertListener() {
                                        @Override
                                        public boolean doSureBtn() {
                                            finish();
                                            return true;
                                        }
                                    });
                                } else {
                                    // The update time is recorded for the resource only when the
                                    // server supplied one.
                                    if (!TextUtils.isEmpty(mDubbingResourceInfo.getUpdateTime())) {
                                        Common.addUpdateTime(resourceId, mDubbingResourceInfo.getUpdateTime(), "qwp");
                                    }
                                    // Files ending in .mp3 are removed from the folder before its
                                    // contents are loaded.
                                    FileHelper.deleteFileSuffix(VideoDubbingPyxActivity.this.filePath, ".mp3");
                                    loadVedio();
                                }
                            }
                        };
                        timer.start();
                    }
                    @Override
                    public void downloadFail(String msg) {
                        // A failed download shows its message and closes the screen on confirm,
                        // and a cancelled download closes it directly.
                        AlertDialog.showDialog(VideoDubbingPyxActivity.this,"",msg,new AlertDialog.OnAlertListener() {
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
        }
    }
    private DivisionSourceBean mDivisionSourceBean;
    /**
     * Each loader checks one file in the package folder and hands on to the next, so loadData runs
     * only when video.mp4, audio and back.wav all exist; any missing file opens errorShow instead.
     * filePath is joined to the names without a separator, so it has to end with one.
     */
    private void loadVedio() {
        mVideoPath = filePath + "video.mp4";
        if (FileHelper.fileIsExists(mVideoPath)) {
            loadAudio();
        } else {
            errorShow("视频文件加载失败！请重新下载！");
        }
    }

    /**
     * Offers two ways out of a broken package. The left button closes the screen, and the right
     * one deletes the whole folder and calls initDownload, whose existence check then fails so the
     * package is downloaded again.
     */
    private void errorShow(String message) {
        ConfirmDialog.showDialog(this, "提示", message, new ConfirmDialog.OnConfirmListener() {
            @Override
            public boolean doLeftBtn() {
                VideoDubbingPyxActivity.this.finish();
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
        // The soundtrack file is named audio with no extension; mAudioPlayer plays sentence ranges
        // from it.
        mBgAudioPath = filePath + "audio";
        if (FileHelper.fileIsExists(mBgAudioPath)) {
            loadBgAudio();
        } else {
            errorShow("音频文件加载失败！请重新下载！");
        }
    }

    private void loadBgAudio() {
        // back.wav is the base track for mixing, and the three paths in the per-user subfolder of
        // the resource are the mixer's WAV, M4A and MP4 outputs; mMMixVideoSavePath is the file
        // that is later uploaded and passed to the success screen.
        String bgAudioPath = filePath + "back.wav";
        DownLoadFileDefine.eDownLoadFileName eDownloadfilename = DownLoadFileDefine.eDownLoadFileName.eDubbingShow;
        mMixSavePath=DownLoadFileDefine.getSaveDownLoadPathByName("", eDownloadfilename, resourceId,GloableParams.getCurrUserId())+"myaudio.wav";//混音文件保存路径
        mMMixSavePath2 = DownLoadFileDefine.getSaveDownLoadPathByName("", eDownloadfilename, resourceId,GloableParams.getCurrUserId())+"myaudio.m4a";//混音文件保存路径
        mMMixVideoSavePath = DownLoadFileDefine.getSaveDownLoadPathByName("", eDownloadfilename, resourceId,GloableParams.getCurrUserId())+"myaudio.mp4";//混音文件保存路径
        if (FileHelper.fileIsExists(bgAudioPath)) {
            // The mixer is created with all its paths fixed here, so submit only has to hand it
            // each recording before begin runs it.
            audioMixUtils = new AudioMixUtils(bgAudioPath,mMixSavePath,mMMixSavePath2,mMMixVideoSavePath,mVideoPath);
            loadData();
        } else {
            errorShow("音频文件加载失败！请重新下载！");
        }
    }

    private List<VideoDubbingSpeechItem> mListData;

    private void loadData() {
        // The video is set up but not started, and with play, seek and replay turned off the audio
        // callbacks alone start and pause it.
        myVideoPlayer.setUp(mVideoPath, null, null);
        myVideoPlayer.setController(mController);
        mController.setShowPlay(false);
        mController.setSeekEnable(false);
        mController.setReplayShow(false);
        // mAudioPlayer plays ranges of the soundtrack and mRecordAudioPlayer plays back
        // recordings; both report to audioPlayerListener, which tells them apart through
        // mIsPlaySoundtracking.
        mAudioPlayer = new AudioPlayer(this, mBgAudioPath, audioPlayerListener, false);

        mRecordAudioPlayer = new AudioPlayer(this, audioPlayerListener);
        mListData = new ArrayList<>();
        if(mDubbingShowResourceRangeInfoBeans!=null){
            for (int i = 0; i < mDubbingShowResourceRangeInfoBeans.size(); i++) {
                VideoDubbingSpeechItem item=new VideoDubbingSpeechItem();
                DubbingShowResourceRangeInfoBean bean= mDubbingShowResourceRangeInfoBeans.get(i);
                // The id built from the index is passed to the evaluation engine when recording
                // starts and used again in onResult to fetch that sentence's recording path.
                item.setId("id_" + i);
                // Points are converted from seconds to milliseconds with truncation, and readTime
                // is the range length; for example 2.5 and 6.75 give start 2500, end 6750 and
                // readTime 4250.
                item.setStart((int)(bean.getStartPoint()*1000));
                item.setEnd((int)(bean.getEndPoint()*1000));
                item.setReadSex("A");
                item.setType("2");
                item.setReadTime(item.getEnd()-item.getStart());
                item.setText(bean.getEnglish());
                item.setTranslate(bean.getTranslation());
                mListData.add(item);
            }
        }
        setData(mListData);
    }

    /**
     * Wraps every sentence as a row whose id is its list index, installs the adapter with the
     * click handlers, expands the first sentence and plays its range. startTime marks the start of
     * the attempt and later supplies the submitted start time and spent seconds.
     */
    private void setData(List<VideoDubbingSpeechItem> list) {
        startTime = Calendar.getInstance().getTimeInMillis();
        List<VideoDubbingItem> videoDubbingItems = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            VideoDubbingSpeechItem item = list.get(i);
            // view type 0: sentence row
            VideoDubbingItem videoDubbingItem = new VideoDubbingItem().setItem(item).setItemViewType(0).setId(i);
            videoDubbingItems.add(videoDubbingItem);
        }
        mAdapter = new VideoDubbingAdapter(this, videoDubbingItems, onBaseRecyclerViewChildClick);
        mAdapter.setFromActivity(true);
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter holds sentence rows plus one recording row, so rows after the
                // expanded sentence sit one position higher than their sentence index; the gate
                // below therefore uses the row id, not the position.
                VideoDubbingItem videoDubbingItem = mAdapter.getItem(position);
                if(videoDubbingItem==null){
                    return;
                }
                int id=videoDubbingItem.getId();
                // A sentence after the first opens only when isEnvoteMap holds true for the
                // previous id, which onResult stores once that sentence scores at least 20.
                if(id>0){
                    if(!isEnvoteMap.containsKey(id-1)||isEnvoteMap.get(id-1)!=true){
                        AlertDialog.showDialog(VideoDubbingPyxActivity.this,"","请先完成上一个评测！");
                        return;
                    }
                }
                if (mAdapter.getItemViewType(position) == 0) {
                    mPosition = position;
                    // The clicked sentence is read before addEvaluation moves the recording row,
                    // so the delayed playback uses that sentence's own range.
                    VideoDubbingSpeechItem item = mAdapter.getItem(position).getItem();
                    addEvaluation(position);
                    if (null != item) {
                        mIsPlaySoundtracking = true;
                        // Playback starts after a 200 ms delay; mIsPlaySoundtracking is set first
                        // so the listener treats the events as soundtrack playback.
                        new CountDownTimer(200, 200) {
                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                if (null != mAudioPlayer) {
                                    mAudioPlayer.playByRange(item.getStart(), item.getEnd());
                                }
                            }
                        }.start();
                    }
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // The first sentence is expanded and its range played as soon as the adapter is attached.
        // The range is read from the bean list, which gives the same values as the first row, and
        // get(0) cannot fail because initData only reaches this point with a non-empty list.
        addEvaluation(0);
        mIsPlaySoundtracking = true;
        if (null != mAudioPlayer) {
            new CountDownTimer(200, 200) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    mAudioPlayer.playByRange((int)(mDubbingShowResourceRangeInfoBeans.get(0).getStartPoint()*1000),
                            (int)(mDubbingShowResourceRangeInfoBeans.get(0).getEndPoint()*1000));
                }
            }.start();
        }
    }

    /**
     * Handles the buttons inside the rows, with type selecting the action. For play, record and
     * playback, the row at position - 1 is taken as the sentence, matching the layout where the
     * recording row sits directly below its sentence and holds no sentence data of its own.
     */
    private OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick = new OnBaseRecyclerViewChildClick() {
        @Override
        public void childClick(int position, int type) {
            VideoDubbingItem videoDubbingItem = mAdapter.getItem(position);
            if (null == videoDubbingItem) {
                return;
            }
            VideoDubbingItem videoDubbingItem_sysAudio = mAdapter.getItem(position - 1);
            VideoDubbingSpeechItem item = null;
            if(null!=videoDubbingItem_sysAudio){
                item = videoDubbingItem_sysAudio.getItem();
            }
            switch (type) {
                case 0:
                    // play the original soundtrack of the sentence
                    if(null==item){
                        return;
                    }
                    // Playing the soundtrack cancels any recording in progress, and resetting
                    // mNowEvaluationPosition makes onResult discard any result the stopped engine
                    // still delivers.
                    if (isEvaluatoring || mNowEvaluationPosition != -1) {
                        EvalEngineMgr.getInstance().stopEvaluator();
                        mNowEvaluationPosition = -1;
                    }
                    mIsPlaySoundtracking=true;
                    if(null!=mAudioPlayer){
                        // The same button toggles: a playing soundtrack is paused, and otherwise
                        // any recording playback is paused before the soundtrack starts.
                        if (mAudioPlayer.isPlaying()) {
                            mAudioPlayer.pause();
                        }else{
                            if(null!=mRecordAudioPlayer&&mRecordAudioPlayer.isPlaying()){
                                mRecordAudioPlayer.pause();
                            }
                            // Playback resumes from the current position only when that position
                            // lies inside the sentence with more than 500 ms left. For a sentence
                            // from 1000 to 4000 ms, progress 2000 resumes at 2000, while progress
                            // 3600 restarts at 1000.
                            if(mAudioPlayer.getProgress()+500<item.getEnd()&&mAudioPlayer.getProgress()>=item.getStart()){
                                mAudioPlayer.playByRange((int) mAudioPlayer.getProgress(), item.getEnd());
                            }else{
                                mAudioPlayer.playByRange(item.getStart(), item.getEnd());
                            }
                        }
                    }
                    break;
                case 1:
                    // start or stop recording the sentence
                    if (!Utils.checkPermission(VideoDubbingPyxActivity.this, Manifest.permission.RECORD_AUDIO)) {
                        showToast("请打开麦克风录音权限！");
                        return;
                    }
                    if(null==item){
                        return;
                    }
                    // Both players are paused before a recording starts.
                    if(null!=mAudioPlayer){
                        if (mAudioPlayer.isPlaying()) {
                            mAudioPlayer.pause();
                        }
                    }
                    if(null!=mRecordAudioPlayer&&mRecordAudioPlayer.isPlaying()){
                        mRecordAudioPlayer.pause();
                    }
                    // When a period id is present, a sentence that already has a recording path
                    // cannot be recorded again.
                    if (null != videoDubbingItem_sysAudio && !TextUtils.isEmpty(videoDubbingItem_sysAudio.getEvaluationPath())&& !TextUtils.isEmpty(periodId)) {
                        AlertDialog.showDialog(VideoDubbingPyxActivity.this, "", "该语句已配音！");
                        return;
                    }
                    // The record button toggles. While the engine is evaluating it is stopped and
                    // mNowEvaluationPosition is cleared, so onResult ignores whatever the stopped
                    // session returns.
                    if (isEvaluatoring) {
                        isEvaluatoring = false;
                        EvalEngineMgr.getInstance().stopEvaluator();
                        mNowEvaluationPosition = -1;
                    } else {
                        // A session that is still pending but no longer marked as evaluating
                        // blocks a new start until onResult or onError clears
                        // mNowEvaluationPosition.
                        if (mNowEvaluationPosition != -1) {
                            return;
                        }
                        // mNowEvaluationPosition is pinned to the expanded sentence so the speech
                        // callbacks can reject sessions after the user has moved on. A fresh
                        // request id is stored in GloableParams and reused in the sentence record
                        // sent from onResult.
                        mNowEvaluationPosition = mEvaluationPosition;
                        uuid = UUID.randomUUID().toString().replace("-","");
                        GloableParams.setRequestId(uuid);
                        isEvaluatoring = true;
                        // The sentence id passed here is the same id onResult uses to fetch the
                        // recording path, and the sentence's readTime is also the length of the
                        // countdown started in onBeginOfSpeech.
                        EvalEngineMgr.getInstance().startEvaluator("0", item.getId(), item.getSoundText(), "", item.getReadTime(), 0.0);
                    }
                    break;
                case 2:
                    // play back my recording
                    if (null != videoDubbingItem_sysAudio) {
                        if (TextUtils.isEmpty(videoDubbingItem_sysAudio.getEvaluationPath())) {
                            showToast("请先配音");
                            return;
                        }
                        if(null!=mAudioPlayer){
                            if (mAudioPlayer.isPlaying()) {
                                mAudioPlayer.pause();
                            }
                        }
                        // With mIsPlaySoundtracking false, the listener sends its updates to the
                        // row's recording-playback fields and leaves the video alone.
                        mIsPlaySoundtracking=false;
                        mRecordAudioPlayer.setPath(videoDubbingItem_sysAudio.getEvaluationPath(), true);
                        mRecordAudioPlayer.play();
                    }
                    break;
                // Case 4 reads the result from the row at position itself, not the one above;
                // onResult stores results on sentence rows.
                case 4:
                    // show the evaluation result details
                    if(null!=videoDubbingItem.getMyResult()){
                        MyResultMsgDialog.ShowDialog(VideoDubbingPyxActivity.this,videoDubbingItem.getMyResult().toString());
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Only initView changes this flag, and its only effect in this class is the submit button's
     * label.
     */
    private boolean isFormActivity =true;
    /**
     * Builds scores and answers from the sentence rows, then starts the mix. Only rows with a
     * recording add to the integrity, accuracy and fluency sums and to answersBeans, but every
     * sentence row adds its score to the comma list and the total, and all four sums are divided
     * by the full sentence count.
     */
    private void submit() {
        if (null == mAdapter) {
            showToast("无数据");
            return;
        }
        List<VideoDubbingItem> list = new ArrayList<>();
        StringBuilder stringBuilder = new StringBuilder();
        VideoDubbingItem videoDubbingItem;
        answersBeans = new ArrayList<>();

        double integrity = 0, accuracy = 0, fluency = 0, total = 0;
        int isSubmit =0;
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            videoDubbingItem = mAdapter.getItem(i);
            // Rows of view type 1 are skipped, so the recording row never counts as a sentence.
            if (mAdapter.getItemViewType(i) == 0) {
                if (!TextUtils.isEmpty(mAdapter.getItem(i).getEvaluationPath())) {
                    list.add(mAdapter.getItem(i));
                    // A row with a recording path also has a result, because onResult sets the
                    // score, the result and the path together.
                    SpeechResult speechResult = videoDubbingItem.getMyResult();
                    integrity += speechResult.getIntegrity();
                    accuracy += speechResult.getAccuracy();
                    SpeechFluency speechFluency = speechResult.getFluency();
                    // A missing fluency block adds nothing to the fluency sum, but the sentence
                    // still counts in the divisor.
                    if (null != speechFluency) {
                        double overall = speechFluency.getOverall();
                        fluency += overall;
                    }
                    AnswersBean answersBean = new AnswersBean();
                    answersBean.setDubbingId(videoDubbingItem.getItem().getId());
                    answersBean.setContent(videoDubbingItem.getItem().getText());
                    answersBean.setScore(videoDubbingItem.getScore() + "");
                    answersBean.setResult(JSON.toJSONString(speechResult));
                    answersBeans.add(answersBean);
                }
                // isSubmit counts the sentence rows seen so far, so a comma goes before every
                // score except the first.
                if (isSubmit != 0) {
                    stringBuilder.append(",");
                }
                // Example with three sentences scoring 80, 60 and 70: the string becomes
                // "80,60,70" and the total becomes 210 / 3 = 70.
                stringBuilder.append(videoDubbingItem.getScore() + "");
                total += videoDubbingItem.getScore();
                isSubmit++;
            }
        }
        mTotalScoreString = stringBuilder.toString();
        // The divisor is mListData.size(), the number of sentences loaded, not the number
        // recorded.
        integrity = integrity / mListData.size();
        accuracy = accuracy / mListData.size();
        fluency = fluency / mListData.size();
        total = total / mListData.size();
        // mScoreResult lists total, integrity, fluency and accuracy in that order, each passed
        // through Utils.formatDouble.
        mScoreResult = Utils.formatDouble(total) + "," + Utils.formatDouble(integrity) + "," + Utils.formatDouble(fluency) + "," + Utils.formatDouble(accuracy);

        // The averages are stored on mDivisionSourceBean, which uploadAudio reads for the rank
        // query and the submission, and which is passed to the success screen.
        mDivisionSourceBean.setTotalScoreString(mTotalScoreString);
        mDivisionSourceBean.setComplete(integrity);
        mDivisionSourceBean.setAccrcuray(accuracy);
        mDivisionSourceBean.setFluency(fluency);
        mDivisionSourceBean.setTotal(total);
        // With no recordings nothing is mixed, and a toast asks the user to finish the dubbing.
        if (list.isEmpty()) {
            showToast("请完善配音");
        } else {
            showLoading("数据处理中...");
            // Each recording is handed to the mixer with its sentence's start and end in
            // milliseconds. begin then runs the mix off the main thread, and the loading indicator
            // stays up until mHandler receives ERROR or COMPLETE.
            for (int i = 0; i < list.size(); i++) {
                VideoDubbingItem item_VoiceSpeechItem = list.get(i);
                audioMixUtils.mix(item_VoiceSpeechItem.getEvaluationPath(),item_VoiceSpeechItem.getItem().getStart(),item_VoiceSpeechItem.getItem().getEnd());
            }
            begin();
        }

    }
    /**
     * Runs on the worker thread started by begin. The listener is registered before run, so each
     * of the mixer's callbacks becomes a Message for mHandler, which moves the follow-up work onto
     * the main thread.
     */
    Runnable target = new Runnable() {
        @Override
        public void run() {
            audioMixUtils.setOnAudioMixListener(new AudioMixUtils.OnAudioMixListener() {
                @Override
                public void onComplete() {
                    Message success_msg = new Message();
                    success_msg.what = COMPLETE;
                    mHandler.sendMessage(success_msg);
                }
                @Override
                public void onProgress(int progress) {
                    // A new Message is built for each callback, and arg1 carries the progress
                    // value.
                    Message progress_msg = new Message();
                    progress_msg.what = PROGRESS;
                    progress_msg.arg1 = progress;
                    mHandler.sendMessage(progress_msg);
                }
                @Override
                public void onError(String err) {
                    Message error_msg = new Message();
                    error_msg.what = ERROR;
                    LogUtils.e(err);
                    mHandler.sendMessage(error_msg);
                }
            });
            audioMixUtils.run();
        }
    };
    /**
     * Message codes shared by the mixer listener in target and by mHandler.
     */
    private static final int PROGRESS = 1;
    private static final int ERROR = 2;
    private static final int COMPLETE = 3;
    /**
     * Created with the default constructor while the activity is being built, so it is bound to
     * the main thread's looper. ERROR ends the loading state with a toast, and COMPLETE ends it
     * and starts uploadAudio.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case ERROR:
                    hideLoading();
                    showToast("音频合成失败，请重试！");
                    break;
                case COMPLETE:
                    hideLoading();
                    uploadAudio();
                    break;
            }
        }
    };

    /**
     * 开始运行合成线程
     */
    public void begin() {
        // A single-thread pool runs target once; calling shutdown right after execute lets that
        // task finish but accepts no more work, so the thread ends after the mix.
        ExecutorService executor = Executors.newFixedThreadPool(1);
        executor.execute(target);
        executor.shutdown();
    }
    /**
     * Queries the user's current rank with the truncated total, then submits. When the rank is
     * above 300 and the new total does not exceed the best score, the scores are posted without
     * uploading anything; otherwise the mixed MP4 is uploaded first and its URL is sent as the
     * result path.
     */
    private void uploadAudio() {
        // Casting to int drops the fraction, so a total of 46.67 is sent as "46".
        mPresenter.getUserCurrentRank(periodId, (int) mDivisionSourceBean.getTotal()+"", resourceId, new BaseHttpViewListener<UserCurrentRankingBean>(){
            @Override
            public void setSuccess(@Nullable UserCurrentRankingBean entity, @Nullable List<UserCurrentRankingBean> listData, int code, Object... obj) {
                // With a null entity, ranking and bestScore keep their earlier values, which start
                // at 0.
                if(null!=entity){
                    ranking = entity.getCurrentRank();
                    bestScore=entity.getBestScore();
                }
                if (ranking>300&&(int)mDivisionSourceBean.getTotal()<=bestScore) {
                    // This loading indicator covers the submission, and hideLoading in either
                    // callback ends it.
                    showLoading();
                    InterestDubbingSubmitItem submitItem = new InterestDubbingSubmitItem();
                    submitItem.setAccuracy(mDivisionSourceBean.getAccrcuray());
                    submitItem.setActivityId(periodId);
                    // The total is rounded to two decimals using US symbols, so the decimal
                    // separator is a dot and parseDouble can read the text back; 46.666 becomes
                    // "46.67" and then 46.67.
                    submitItem.setScore(java.lang.Double.parseDouble(new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US)).format(mDivisionSourceBean.getTotal())));
                    submitItem.setFluency(mDivisionSourceBean.getFluency());
                    submitItem.setIntegrity(mDivisionSourceBean.getComplete());
                    submitItem.setDubblingId(resourceId);
                    try {
                        // A ParseException from time formatting is only printed, which leaves the
                        // start and end times unset.
                        submitItem.setStartTime(Utils.longToString(startTime, "yyyy-MM-dd HH:mm:ss"));
                        submitItem.setEndTime(Utils.longToString(Calendar.getInstance().getTimeInMillis(), "yyyy-MM-dd HH:mm:ss"));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Spent seconds use integer division, so 95400 ms gives 95.
                    submitItem.setSpendSeconds((Calendar.getInstance().getTimeInMillis() - startTime) / 1000);
                    submitItem.setAnswers(JSON.toJSONString(answersBeans));
                    mPresenter.submitAnsersInfo(submitItem, new BaseHttpViewListener<String>() {
                        @Override
                        public void setSuccess(@Nullable String entity, @Nullable List<String> listData, int code, Object... obj) {
                            hideLoading();
                            // On success, the response text, the scores and the local mixed-video
                            // path go to the success screen, and this screen closes.
                            startActivity(DubbingShowSubmitSuccessActivity.newIntent(VideoDubbingPyxActivity.this, mDivisionSourceBean, mCompetitionNum, entity, true, "", mMMixVideoSavePath, mActivityId, mDubbingShowResourceBean != null ? mDubbingShowResourceBean.getVideoName() : "", ranking, mDubbingResourceInfo.getShareImg(),userName,periodId));
                            finish();
                        }
                        @Override
                        public void setError(HttpErrorItem errorItem, Object... obj) {
                            // On failure the screen stays open with a toast; pressing submit again
                            // reruns the mix and the rank query.
                            hideLoading();
                            showToast(errorItem.getMsg());
                        }
                    });
                }else{
                    VideoUploadJsonItem videoUploadJsonItem=new VideoUploadJsonItem();
                    ArrayList<String> files =new ArrayList<>();
                    files.add(mMMixVideoSavePath);
                    // Uploads the one mixed video file; the dialog reports a map from local path
                    // to uploaded URL, together with any failed paths.
                    UpLoadProgressDialog2.showDialog(VideoDubbingPyxActivity.this, files, OssUploadItem.NATIONWIDE_DUBBING_SHOW, false, new UpLoadProgressDialog2.OnUploadComplete() {
                        @Override
                        public void onComplete(boolean isComplete, LinkedHashMap<String, String> uploadMap, List<String> failList) {
                            Iterator iter = uploadMap.entrySet().iterator();
                            if (failList != null && failList.size() > 0) {
                                // On failure, the left button only closes the dialog, and the
                                // right one calls uploadAudio again, which repeats the rank query
                                // before uploading.
                                ConfirmDialog.showDialog(VideoDubbingPyxActivity.this, "上传失败", "音频上传失败！", "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                                    @Override
                                    public boolean doLeftBtn() {
                                        return true;
                                    }

                                    @Override
                                    public boolean doRightBtn() {
                                        uploadAudio();
                                        return true;
                                    }
                                });
                            } else {
                                // mJson and the result path hold the values from the last entry,
                                // which with the single file uploaded here is the mixed video.
                                while (iter.hasNext()) {
                                    java.util.Map.Entry entry = (java.util.Map.Entry) iter.next();
                                    String filePath = (String) entry.getKey();
                                    String fileUrl = (String) entry.getValue();
                                    LogUtils.e(filePath+fileUrl);
                                    videoUploadJsonItem.setAudioFilePath(fileUrl);
                                    videoUploadJsonItem.setResourceId(resourceId);
                                    videoUploadJsonItem.setResourceAddress(Common.getOssUrl(mDubbingResourceInfo.getResourceAddress()));
                                    videoUploadJsonItem.setImageUrl(mDubbingResourceInfo.getVideoCove());
                                    mJson = JSON.toJSONString(videoUploadJsonItem);
                                }
                                // The upload details travel to the success screen inside
                                // mDivisionSourceBean.
                                mDivisionSourceBean.setDubbingInfo(mJson);
                                showLoading();
                                InterestDubbingSubmitItem submitItem = new InterestDubbingSubmitItem();
                                submitItem.setAccuracy(mDivisionSourceBean.getAccrcuray());
                                submitItem.setActivityId(periodId);
                                submitItem.setScore(java.lang.Double.parseDouble(new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US)).format(mDivisionSourceBean.getTotal())));
                                submitItem.setFluency(mDivisionSourceBean.getFluency());
                                submitItem.setIntegrity(mDivisionSourceBean.getComplete());
                                submitItem.setDubblingId(resourceId);
                                try {
                                    submitItem.setStartTime(Utils.longToString(startTime, "yyyy-MM-dd HH:mm:ss"));
                                    submitItem.setEndTime(Utils.longToString(Calendar.getInstance().getTimeInMillis(), "yyyy-MM-dd HH:mm:ss"));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                submitItem.setSpendSeconds((Calendar.getInstance().getTimeInMillis() - startTime) / 1000);
                                // The uploaded URL is sent as the result path; the branch that
                                // skips the upload leaves it unset.
                                submitItem.setResultPath(videoUploadJsonItem.getAudioFilePath());
                                submitItem.setAnswers(JSON.toJSONString(answersBeans));
                                mPresenter.submitAnsersInfo(submitItem, new BaseHttpViewListener<String>() {
                                    @Override
                                    public void setSuccess(@Nullable String entity, @Nullable List<String> listData, int code, Object... obj) {
                                        hideLoading();
                                        startActivity(DubbingShowSubmitSuccessActivity.newIntent(VideoDubbingPyxActivity.this, mDivisionSourceBean, mCompetitionNum, entity, true, "", mMMixVideoSavePath, mActivityId, mDubbingShowResourceBean != null ? mDubbingShowResourceBean.getVideoName() : "", ranking, mDubbingResourceInfo.getShareImg(),userName,periodId));
                                        finish();
                                    }
                                    @Override
                                    public void setError(HttpErrorItem errorItem, Object... obj) {
                                        hideLoading();
                                        showToast(errorItem.getMsg());
                                    }
                                });
                            }
                        }
                    });

                }
            }
            @Override
            public void setError(HttpErrorItem errorItem, Object... obj) {
                // A failed rank query leaves the user on this screen with only a toast, and
                // pressing submit again reruns the mix.
                showToast(errorItem.getMsg());
            }
        });

    }
    @Override
    public void onClick(View v) {
        // The back icon and onBackPressed show the same exit confirmation, where only the right
        // button closes the screen.
        int id = v.getId();
        if (id == R.id.back_iv) {
            ConfirmDialog.showDialog(this, "确定要退出比赛吗？", "中途退出比赛将消耗一次配音机会", "取消", "确定", new ConfirmDialog.OnConfirmListener() {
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
        } else if (id == R.id.submit_btn) {
            submit();
        }else if (id == R.id.iv_translate) {
            // Translation visibility is one flag for the whole screen; the icon swaps and every
            // row is rebound so each sentence shows or hides its translation.
            mIsTranslate = !mIsTranslate;
            if(null!=mAdapter){
                if(mIsTranslate){
                    mIvTranslate.setBackgroundResource(R.drawable.peiyinxiu_jingjie_zhong);
                    mAdapter.setShowTranslate(true);
                    mAdapter.notifyDataSetChanged();
                }else{
                    mIvTranslate.setBackgroundResource(R.drawable.peiyinxiu_jingjie_yin);
                    mAdapter.setShowTranslate(false);
                    mAdapter.notifyDataSetChanged();
                }
            }

        }
    }

    private boolean mIsTranslate = false;
    /**
     * True from the moment childClick starts the engine until onResult or onError arrives, or
     * until the record button stops the session.
     */
    private boolean isEvaluatoring = false;
    CountDownTimer mEvaluationTimer;//评测计时器(录制进度)
    /**
     * Set in setData and read at submission for the start time and the spent seconds.
     */
    private long startTime;
    MyVideoPlayer myVideoPlayer;
    TxVideoPlayerController mController;
    AudioPlayer mAudioPlayer;
    AudioPlayer mRecordAudioPlayer;
    AudioMixUtils audioMixUtils;
    String speechDirPath;
    /**
     * Keyed by sentence id, which is the row's list index; a true value means that sentence has a
     * saved result, and it unlocks the next sentence in the item click handler.
     */
    private Map<Integer, Boolean> isEnvoteMap = new HashMap<>();

    /**
     * Both hold adapter positions, or -1 when unset. The recording row sits at mEvaluationPosition
     * + 1, and mNowEvaluationPosition is set only during a recording session and compared with
     * mEvaluationPosition to drop callbacks for a sentence that is no longer expanded.
     */
    int mEvaluationPosition = -1;//语句开始播放的位置标识
    int mNowEvaluationPosition = -1;//语句开始配音的位置标识
    int mPosition;

    /**
     * 视频播放回调
     */
    private MyVideoPlayer.OnVideoPlayerListener onVideoPlayerListener = new MyVideoPlayer.OnVideoPlayerListener() {

        @Override
        public void onPlayStateChanged(int playState) {
            switch (playState) {
                case 3:
                    // playing
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    break;
                case 4:
                    // paused
                    if (null != mAudioPlayer) {
                        // Pausing the video also pauses mAudioPlayer.
                        mAudioPlayer.pause();
                    }
                    break;
            }
        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer mediaPlayer, int i, int i1) {

        }

        @Override
        public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {

        }
    };

    /**
     * Shared by both audio players. The row it updates is the recording row at mEvaluationPosition
     * + 1, and mIsPlaySoundtracking decides whether the soundtrack fields or the
     * recording-playback fields change. States 2 and 6 mark playback active, 3 marks it stopped,
     * and 4 and 5 also reset the progress to zero.
     */
    private AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int state, Object... obj) {
            VideoDubbingItem mVideoDubbingItem = mAdapter.getItem(mEvaluationPosition + 1);
            switch (state) {
                case 2:
                    if (!isFinishing()) {
                        // Updates are ignored once the activity is finishing or when no sentence
                        // is expanded.
                        if (null == mAdapter || mEvaluationPosition == -1 || mAdapter.getItemCount() < mEvaluationPosition) {
                            return;
                        }
                        if(mIsPlaySoundtracking){
                            if(null!=mVideoDubbingItem){
                                mVideoDubbingItem.setPlaySysAudio(true);
                                // The maximum is the sentence length in milliseconds, end minus
                                // start, and the video is started at the soundtrack player's
                                // current progress so picture and sound begin together.
                                mVideoDubbingItem.setPlaySysMaxProgress(mAdapter.getItem(mEvaluationPosition).getItem().getEnd()-mAdapter.getItem(mEvaluationPosition).getItem().getStart());
                                if(null!=myVideoPlayer){
                                    myVideoPlayer.start(mAudioPlayer.getProgress());
                                    LogUtils.e("mAudioPlayer.getProgress()"+mAudioPlayer.getProgress());
                                }
                            }
                        }else{
                            if(null!=mVideoDubbingItem){
                                mVideoDubbingItem.setPlayEvaluation(true);
                                // For recording playback, the maximum is the recording's full
                                // duration.
                                mVideoDubbingItem.setPlayEvaluationMaxProgress((int)mRecordAudioPlayer.getDuration());
                            }
                        }
                        if (null != mVideoDubbingItem) {
                            mVideoDubbingItem.setMsg("");
                        }
                        mAdapter.notifyItemChanged(mEvaluationPosition + 1);
                    }
                    break;
                case 3:
                    if (!isFinishing()) {
                        if (null == mAdapter || mEvaluationPosition == -1 || mAdapter.getItemCount() < mEvaluationPosition) {
                            return;
                        }
                        if(mIsPlaySoundtracking){
                            if(null!=mVideoDubbingItem){
                                mVideoDubbingItem.setPlaySysAudio(false);
                            }
                            // In state 3 the video is paused only if it is playing, while state 5
                            // pauses it unconditionally.
                            if(null!=myVideoPlayer&&myVideoPlayer.isPlaying()){
                                myVideoPlayer.pause();
                            }
                        }else{
                            if(null!=mVideoDubbingItem){
                                mVideoDubbingItem.setPlayEvaluation(false);
                            }
                        }
                        mAdapter.notifyItemChanged(mEvaluationPosition + 1);
                    }
                    break;
                case 4:
                    if (!isFinishing()) {
                        if (null == mAdapter || mEvaluationPosition == -1 || mAdapter.getItemCount() < mEvaluationPosition) {
                            return;
                        }
                        if(mIsPlaySoundtracking){
                            if(null!=mVideoDubbingItem){
                                mVideoDubbingItem.setPlaySysAudio(false);
                                mVideoDubbingItem.setPlaySysProgress(0);
                            }
                        }else{
                            if(null!=mVideoDubbingItem){
                                mVideoDubbingItem.setPlayEvaluation(false);
                                mVideoDubbingItem.setPlayEvaluationProgress(0);
                            }
                        }
                        mAdapter.notifyItemChanged(mEvaluationPosition + 1);
                        // After state 4 the flag is cleared, so later events are handled as
                        // recording playback until a soundtrack play sets it again.
                        mIsPlaySoundtracking=false;
                    }
                    break;
                case 5:
                    if (!isFinishing()) {
                        if (null == mAdapter || mEvaluationPosition == -1 || mAdapter.getItemCount() < mEvaluationPosition) {
                            return;
                        }
                        if(mIsPlaySoundtracking){
                            LogUtils.e("走这里  =  null");
                            if(null!=mVideoDubbingItem){
                                LogUtils.e("走这里");
                                mVideoDubbingItem.setPlaySysAudio(false);
                                mVideoDubbingItem.setPlaySysProgress(0);
                            }
                            if(null!=myVideoPlayer){
                                myVideoPlayer.pause();
                            }
                        }else{
                            if(null!=mVideoDubbingItem){
                                mVideoDubbingItem.setPlayEvaluation(false);
                                mVideoDubbingItem.setPlayEvaluationProgress(0);
                            }
                        }
                        mAdapter.notifyItemChanged(mEvaluationPosition + 1);
                    }
                    break;
                case 6:
                    if (!isFinishing()) {
                        if (null == mAdapter || mEvaluationPosition == -1 || mAdapter.getItemCount() < mEvaluationPosition) {
                            return;
                        }
                        if(mIsPlaySoundtracking){
                            if(null!=mVideoDubbingItem){
                                mVideoDubbingItem.setPlaySysAudio(true);
                                // Soundtrack progress is made relative to the sentence: an audio
                                // position of 2500 ms in a sentence starting at 1000 ms shows as
                                // 1500.
                                mVideoDubbingItem.setPlaySysProgress((int)mAudioPlayer.getProgress()-mAdapter.getItem(mEvaluationPosition).getItem().getStart());
                            }
                        }else{
                            if(null!=mVideoDubbingItem){
                                mVideoDubbingItem.setPlayEvaluation(true);
                                // Recording progress needs no offset because a recording starts at
                                // zero.
                                mVideoDubbingItem.setPlayEvaluationProgress((int)mRecordAudioPlayer.getProgress());
                            }
                        }
                        mAdapter.notifyItemChanged(mEvaluationPosition + 1);

                    }
                    break;
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... obj) {

        }

        @Override
        public void audioPlayerError(int what, int extra, Object... obj) {

        }
    };


    /**
     * Receives the evaluation engine's callbacks. onBeginOfSpeech, onResult and onError check the
     * session against mEvaluationPosition and mNowEvaluationPosition and write status and progress
     * to the recording row, while a saved score goes on the sentence row.
     */
    SpeechListener speechListener = new SpeechListener() {
        @Override
        public void onBeginOfSpeech() {
            // A session that was started for a sentence other than the one now expanded is stopped
            // at once.
            if (mNowEvaluationPosition != mEvaluationPosition) {
                EvalEngineMgr.getInstance().stopEvaluator();
                return;
            }
            VideoDubbingItem item = mAdapter.getItem(mEvaluationPosition);
            VideoDubbingSpeechItem videoDubbingSpeechItem = item.getItem();
            if (!isFinishing()) {
                if (null == mAdapter || mEvaluationPosition == -1 || mAdapter.getItemCount() < mEvaluationPosition) {
                    return;
                }
                mAdapter.getItem(mEvaluationPosition + 1).setEvaluation(true);
                mAdapter.getItem(mEvaluationPosition + 1).setMsg("");
                // The countdown maximum is the sentence's readTime in milliseconds.
                mAdapter.getItem(mEvaluationPosition + 1).setEvaluationMaxProgress(videoDubbingSpeechItem.getReadTime());

                mAdapter.notifyItemChanged(mEvaluationPosition + 1);
                // Ticks every 200 ms for readTime. Each tick writes the remaining milliseconds,
                // not the elapsed time, as the progress, and stops the engine if the sentence has
                // changed or the row is gone.
                mEvaluationTimer = new CountDownTimer(item.getItem().getReadTime(), 200) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isFinishing()) {
                            return;
                        }
                        if (mNowEvaluationPosition != mEvaluationPosition) {
                            EvalEngineMgr.getInstance().stopEvaluator();
                            return;
                        }
                        if (!isFinishing()) {
                            if (null == mAdapter || mEvaluationPosition == -1 || mAdapter.getItemCount() < mEvaluationPosition) {
                                EvalEngineMgr.getInstance().stopEvaluator();
                                return;
                            }
                            mAdapter.getItem(mEvaluationPosition + 1).setEvaluation(true);
                            mAdapter.getItem(mEvaluationPosition + 1).setEvaluationProgress((int) millisUntilFinished);

                            mAdapter.notifyItemChanged(mEvaluationPosition + 1);
                        }else{
                            EvalEngineMgr.getInstance().stopEvaluator();
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                };
                mEvaluationTimer.start();
            }
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onUpdate(int value) {
        }

        @Override
        public void onProgress(int total, int current) {
        }

        @Override
        public void onVolumeChanged(int volume) {
        }

        @Override
        public void onResult(final SpeechResult ret) {
            // The countdown is cancelled and the recording row reset before the result is
            // examined, so the row is cleared even for a result that is then discarded.
            isEvaluatoring = false;
            if (null != mEvaluationTimer) {
                mEvaluationTimer.cancel();
                mEvaluationTimer = null;
            }
            if (mEvaluationPosition >= 0) {
                if (isFinishing()) {
                    return;
                }
                if (null == mAdapter || mEvaluationPosition == -1 || mAdapter.getItemCount() < mEvaluationPosition) {
                    return;
                }
                mAdapter.getItem(mEvaluationPosition + 1).setEvaluation(false);
                mAdapter.getItem(mEvaluationPosition + 1).setEvaluationProgress(0);

                mAdapter.notifyItemChanged(mEvaluationPosition + 1);
            }
            // A cleared mNowEvaluationPosition means the session was stopped or replaced, so its
            // result is discarded.
            if (mNowEvaluationPosition == -1) {
                return;
            }
            if (mEvaluationPosition >= 0 && mEvaluationPosition == mNowEvaluationPosition) {
                EvalEngineMgr.getInstance().stopEvaluator();
                // Overall scores below 20 are rejected: nothing is stored and isEnvoteMap is not
                // updated for this attempt, so the user has to record again.
                if (ret.getOverall() < 20) {
                    showToast("此句录音得分较低, 请重新录制");
                    mNowEvaluationPosition = -1;
                    return;
                }
                //保存评测结果、展示评测结果
                VideoDubbingItem item = mAdapter.getItem(mEvaluationPosition);
                VideoDubbingSpeechItem videoDubbingSpeechItem = mAdapter.getItem(mEvaluationPosition).getItem();
                if(null==item){
                    mNowEvaluationPosition = -1;
                    return;
                }
                // The score is the overall value truncated to an int, so 87.9 becomes 87. The
                // score, result, recording path and unlock flag are stored together, which submit
                // relies on.
                item.setScore((int) ret.getOverall());
                item.setMyResult(ret);
                item.setEvaluationPath(EvalEngineMgr.getInstance().getEvaluatorPath(videoDubbingSpeechItem.getId()));
                isEnvoteMap.put(item.getId(), true);
                item.setContextSpannable(MySpeech.createColorText(VideoDubbingPyxActivity.this, videoDubbingSpeechItem.getText(), ret));
                mAdapter.notifyItemChanged(mEvaluationPosition);
                // Every row before the expanded sentence is a sentence row, so its adapter
                // position equals its list index and this test matches the last sentence.
                if(mEvaluationPosition==mListData.size()-1){
                    mBtnSubmit.setEnabled(true);
                }
                // record the sentence result on the server
                org.json.JSONObject jsonObject = new org.json.JSONObject();
                try {
                    jsonObject.put("contentId", videoDubbingSpeechItem.getId());
                    jsonObject.put("content", videoDubbingSpeechItem.getText());
                    jsonObject.put("mp3File", "");
                    jsonObject.put("type", videoDubbingSpeechItem.getType());
                    jsonObject.put("result", JSON.toJSONString(ret));
                    jsonObject.put("remarks", "配音秀");
                    jsonObject.put("referenceId", resourceId);
                    jsonObject.put("requestId", uuid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The record is posted as UTF-8 JSON with empty callbacks, so its outcome does not
                // affect the screen; mp3File is sent empty, and requestId matches the id set when
                // the recording began.
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
                HttpNoVerifyUtil.createReq().addSentenceRecord(requestBody).enqueue(new HttpCallback<JsonObject>() {
                    @Override
                    public void onMySuccess(BaseCallModelItem result) throws JSONException {

                    }

                    @Override
                    public void onMyFailure(BaseCallModelItem result) {
                    }

                    @Override
                    public void onMyError(String result) {
                    }
                });
            }
            // Cleared after a handled result so the next press of the record button can start a
            // new session.
            mNowEvaluationPosition = -1;
        }

        @Override
        public void onError(int errId, String errMsg) {
            isEvaluatoring = false;
            if (mEvaluationPosition >= 0) {
                if (isFinishing()) {
                    return;
                }
                if (null == mAdapter || mEvaluationPosition == -1 || mAdapter.getItemCount() < mEvaluationPosition) {
                    return;
                }
                mAdapter.getItem(mEvaluationPosition + 1).setEvaluation(false);
                mAdapter.getItem(mEvaluationPosition + 1).setEvaluationProgress(0);
                // The engine's error message is shown on the recording row as well as in a toast,
                // and clearing mNowEvaluationPosition allows another attempt.
                mAdapter.getItem(mEvaluationPosition + 1).setMsg(errMsg);

                mAdapter.notifyItemChanged(mEvaluationPosition + 1);
            }
            mNowEvaluationPosition = -1;
            showToast(errMsg);
        }
    };

    /**
     * True while the soundtrack player is the one being tracked; it is set before each soundtrack
     * play and cleared by recording playback and by state 4.
     */
    boolean mIsPlaySoundtracking = false;

    private String mJson;
    private String mCompetitionNum;
    /**
     * ranking and bestScore come from the rank query and decide whether uploadAudio uploads the
     * video; ranking is also passed to the success screen.
     */
    private int ranking ;
    private int bestScore ;
    /**
     * Filled in submit with one entry per recorded sentence, then serialized into the submission.
     */
    private List<AnswersBean> answersBeans;
    private String uuid;

    @Override
    public void onBackPressed() {
        // Back asks for confirmation instead of closing directly; the left button keeps the user
        // on this screen.
        ConfirmDialog.showDialog(this, "确定要退出比赛吗？", "中途退出比赛将消耗一次配音机会", "取消", "确定", new ConfirmDialog.OnConfirmListener() {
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
    }

    private String mMixSavePath;//混音文件保存路径
    private String mMMixSavePath2;//混音文件保存路径
    private String mMMixVideoSavePath;//混音文件保存路径

    /**
     * Moves the single recording row under the sentence at position. The old sentence is collapsed
     * and its recording row deleted, and if the target lies below it, every later row has moved up
     * by one, so position is decremented. Example: with sentence 2 expanded and its recording row
     * at 3, clicking position 5 (sentence 4) deletes row 3, sentence 4 moves to 4, and the new
     * recording row goes in at 5.
     */
    private void addEvaluation(int position) {
        if (mEvaluationPosition != -1 && mAdapter.getItem(mEvaluationPosition) != null) {
            mAdapter.getItem(mEvaluationPosition).setExpansion(false);
            mAdapter.notifyItemChanged(mEvaluationPosition);
            mAdapter.delete(mEvaluationPosition + 1);

            if (position > mEvaluationPosition) {
                position --;
            }

            mEvaluationPosition = -1;
        }

        mEvaluationPosition = position;
        if (mAdapter.getItem(position) != null) {
            mAdapter.getItem(mEvaluationPosition).setExpansion(true);
        }
        mAdapter.notifyItemChanged(mEvaluationPosition);
        // view type 1: expanded evaluation row below the sentence
        mAdapter.add(mEvaluationPosition + 1, new VideoDubbingItem().setItemViewType(1));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen returns to the foreground, the engine is resumed with English and
        // this screen's name.
        EvalEngineMgr.getInstance().onResume("english", "VideoDubbingPyxActivity", false);
    }
    @Override
    protected void onDestroy() {
        // Teardown clears the keep-screen-on flag, cancels the countdown, calls delete on the
        // shared engine, and stops and releases all three players before the superclass runs.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (null != mEvaluationTimer) {
            mEvaluationTimer.cancel();
        }
        EvalEngineMgr.getInstance().delete();

        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
            mAudioPlayer.release();
        }
        if(null!=myVideoPlayer){
            myVideoPlayer.release();
        }
        if (mRecordAudioPlayer != null) {
            mRecordAudioPlayer.stop();
            mRecordAudioPlayer.release();
        }
        super.onDestroy();
    }

    private String mActivityId,mScoreResult;
    private String mTotalScoreString;//所有语句分数

    private void uploadResult(SpeechResult ret) {

    }
}
