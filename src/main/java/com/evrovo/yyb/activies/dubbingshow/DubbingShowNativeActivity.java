/*
 * Shows a sequence of pictures where the user can hear each picture's system audio, replay a
 * previously submitted recording of their own, or record, upload and submit a new dubbing per
 * picture. The isSysAudio and isRead flags pick one of three modes. Setup runs as a chain of
 * callbacks. loadData makes sure the extracted resource folder is current, downloading it if
 * needed, and the presenter then loads the picture list. Next come the user's earlier recordings,
 * if a statistics id exists, and only then does initFragments build the pager. Every page change
 * goes through setCurrentPage to playCurrentItem, which points the two players and the recorder at
 * files for currentIndex. Stopping a recording triggers an upload, whose callback stores the
 * result through saveRecording. currentIndex, pictureItems, fragmentsByPictureId, userAudioItems
 * and recordingDir are shared by all these steps.
 */
package com.evrovo.yyb.activies.dubbingshow;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrovo.yyb.AppConfig;
import com.evrovo.yyb.AppHelper;
import com.evrovo.yyb.R;
import com.evrovo.yyb.activies.anniversary.dubbingshow.model.DubbingInfoItem;
import com.evrovo.yyb.activies.anniversary.dubbingshow.model.DubbingShowBean;
import com.evrovo.yyb.activies.anniversary.dubbingshow.model.DubbingShowSubmitBean;
import com.evrovo.yyb.activies.anniversary.dubbingshow.presenter.DubbingShowPresenter;
import com.evrovo.yyb.activies.anniversary.dubbingshow.view.DubbingShowView;
import com.evrovo.yyb.activies.dubbingshow.dialog.TakePartInfoDialog;
import com.evrovo.yyb.dubbing.DubbingDetailsFragment;
import com.evrovo.yyb.dubbing.model.DubbingCallback;
import com.evrovo.yyb.dubbing.model.KanTuPeiYinPictureItem;
import com.evrovo.yyb.dubbing.model.KanTuPeiYinUserAudioItem;
import com.evrovo.yyb.framework.base.BaseActivity;
import com.evrovo.yyb.framework.model.DownLoadFileDefine;
import com.evrovo.yyb.framework.utils.AppUtils;
import com.evrovo.yyb.framework.utils.FileUtils;
import com.evrovo.yyb.framework.utils.LogUtils;
import com.evrovo.yyb.framework.utils.audio.AudioListener;
import com.evrovo.yyb.framework.utils.audio.AudioPlayer;
import com.evrovo.yyb.framework.utils.audio.AudioRecorder;
import com.evrovo.yyb.framework.utils.download.DownloadManager;
import com.evrovo.yyb.framework.utils.oss.OssUploadCallback;
import com.evrovo.yyb.framework.utils.oss.OssUploadItem;
import com.evrovo.yyb.framework.utils.oss.OssUploader;
import com.evrovo.yyb.framework.widget.CircleProgressView;
import com.evrovo.yyb.framework.widget.DubbingPagerAdapter;
import com.evrovo.yyb.framework.widget.NoScrollViewPager;
import com.evrovo.yyb.message.AlertDialog;
import com.evrovo.yyb.message.ConfirmDialog;
import com.evrovo.yyb.message.DownloadDialog;
import com.liulishuo.filedownloader.BaseDownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 原生看图配音详细页
 */
public class DubbingShowNativeActivity extends BaseActivity<DubbingShowPresenter> implements DubbingShowView, DubbingCallback {

    private boolean isRead; //是否是跟读模式
    private boolean isTranslate = false; //是否是显示翻译模式
    private boolean isEvenRead = true; //是否开启连读，默认开启
    private boolean isSysAudio = false; //是否播放系统音色
    private int currentIndex = 0; //当前显示页
    /**
     * Only read in setCurrentPage; while true, that method leaves the submit box's visibility as
     * it is.
     */
    private boolean isSubmitLocked;
    /**
     * Keyed by picture id. Filled from the presenter's user-audio list and by saveRecording, then
     * read when fragments are created, on submit and when a user-audio download finishes.
     */
    private HashMap<String, KanTuPeiYinUserAudioItem> userAudioItems = new HashMap<>();
    /**
     * Becomes true once the presenter returns a non-null list of the user's earlier recordings.
     * Submit then asks to replace the earlier work instead of opening the info dialog.
     */
    private boolean hasSubmitted = false;
    /**
     * Rebuilt by playCurrentItem on every page change and includes the user token as a path
     * segment. Each recording is stored as recordingDir + pictureId + ".mp3", so upload and submit
     * both depend on playCurrentItem having run first.
     */
    String recordingDir; //录音文件保存目录
    /**
     * Null until initFragments runs; the download listener checks for that because downloads can
     * report before the pager exists.
     */
    private HashMap<String, DubbingDetailsFragment> fragmentsByPictureId; //根据片段id存储和fragment的mapping

    private FrameLayout editBtnBox; //播放和录音按钮
    private NoScrollViewPager viewPager;
    private CircleProgressView playProgress;
    private TextView downloadTipText;
    /**
     * Same order as pictureItems, so a pager position is also an index into pictureItems.
     */
    private ArrayList<Fragment> pagerFragments;
    private ImageView playButton;
    private FrameLayout playBox;
    private FrameLayout submitBox;
    /**
     * Params are set to a one-element array holding the page index; its listener ignores callbacks
     * whose params are empty.
     */
    private AudioPlayer playerPlay; //播放和跟读播放
    /**
     * Raised before each upload starts and lowered on the UI thread when the upload callback
     * arrives; submit refuses to run while it is above zero.
     */
    int uploadingCount = 0; //录音上传中的数量
    /**
     * Resource folder, without the user token, whose "record/" subfolder holds the system audio
     * files.
     */
    private String recordDir; //系统录音文件保存目录
    private ImageView editPlayImage; //播放音频
    private ImageView editRecorderImage; //录音按钮
    private ImageView dubbingEditAudioImage; //重新播放配音的音频
    private CircleProgressView editPlayProgress; //播放进度
    private CircleProgressView editRecorderProgress; //录音进度
    private CircleProgressView editAudioProgress; //配音进度
    private RadioButton evenReadRadio;
    private RadioButton translateRadio;
    private LinearLayout editRecorderTimeBox;
    private TextView editRecorderTimeText;
    /**
     * An empty params array here means the current page has no user recording, and the playback
     * button then does nothing.
     */
    private AudioPlayer playerEdit; //单独播放配音的音频
    private AudioRecorder recorder; //录音机

    /**
     * Kept as a field so the replace-confirmation callback sends the JSON built when submit was
     * tapped.
     */
    private String submitJson;
    /**
     * Compared directly with the recorder's progress time, so it uses the same unit. The recorder
     * stops itself once this length is reached.
     */
    private int pictureReadTime = 0; //当前页图片的阅读时间
    private List<KanTuPeiYinPictureItem> pictureItems; //图片列表

    private String resourceId;
    private String resourceAddress;
    private String resourceName;
    private String resourceDir;
    private String downloadDir;
    private String zipDir;
    private String statisticsId;
    private String updateTime;
    private String userId;
    /**
     * Must be present in the launching intent; initViews copies its fields once and reads it
     * without a null check.
     */
    private DubbingShowBean dubbingShowBean; //界面图片相关信息
    /**
     * Set only when a non-null user-audio list arrives; the download-success branch builds local
     * paths from it.
     */
    private String userAudioDir;

    /**
     * The extra keys used here must match the ones read in initViews; dubbingShowBean is read back
     * with getParcelableExtra.
     */
    public static Intent newIntent(Context context, DubbingShowBean dubbingShowBean, boolean isSysAudio, boolean isRead) {
        Intent intent = new Intent(context, DubbingShowNativeActivity.class);
        intent.putExtra("isSysAudio", isSysAudio);
        intent.putExtra("isRead", isRead);
        intent.putExtra("dubbingShowBean", dubbingShowBean);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activitry_dubbed_details;
    }

    @Override
    protected boolean isTitleBarEnabled() {
        return false;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void initViews() {

        // Keeps the display awake while pages play or a recording runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent intent = super.getIntent();
        // A missing extra defaults to read mode, while system audio defaults to off.
        isRead = intent.getBooleanExtra("isRead", true);
        isSysAudio = intent.getBooleanExtra("isSysAudio", false);
        dubbingShowBean = intent.getParcelableExtra("dubbingShowBean");

        resourceId = dubbingShowBean.getResourceId();
        resourceAddress = dubbingShowBean.getResourceAddress();
        resourceName = dubbingShowBean.getResourceName();
        statisticsId = dubbingShowBean.getStatisticsId();
        updateTime = dubbingShowBean.getUpdateTime();
        userId = dubbingShowBean.getUserId();

        // Created here, before loadData uses it; both of its arguments are this activity.
        presenter = new DubbingShowPresenter(this, this);

        // Registered on the shared DownloadManager and removed in onDestroy. It reacts only to
        // tasks tagged with a picture id that this screen knows about.
        DownloadManager.getInstance().addListener(downloadListener);

        downloadTipText = findTextView(R.id.dubbing_download_tip);

        getView(R.id.dubbing_back).setOnClickListener(this);

        findTextView(R.id.dubbing_title).setText(resourceName);
        evenReadRadio = (RadioButton) findViewById(R.id.dubbing_evenread);
        evenReadRadio.setOnClickListener(this);
        translateRadio = (RadioButton) findViewById(R.id.dubbing_translate);
        translateRadio.setOnClickListener(this);

        viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);

        playProgress = (CircleProgressView) findViewById(R.id.dubbing_progress);
        playProgress.setProgress(0);
        playButton = (ImageView) findViewById(R.id.dubbing_btn_play);
        playButton.setOnClickListener(this);
        playBox = (FrameLayout) findViewById(R.id.dubbing_play_box);
        editBtnBox = (FrameLayout) findViewById(R.id.dubbing_edit_btn_box);
        getView(R.id.dubbing_submit).setOnClickListener(this);
        submitBox = (FrameLayout) findViewById(R.id.dubbing_submit_box);

        //如果不是跟读模式的话，启用新的控制界面
        editPlayImage = (ImageView) findViewById(R.id.dubbing_edit_play_image);
        editRecorderImage = (ImageView) findViewById(R.id.dubbing_edit_recorder_image);
        dubbingEditAudioImage = (ImageView) findViewById(R.id.dubbing_edit_audio_image);
        editPlayImage.setOnClickListener(this);
        editRecorderImage.setOnClickListener(this);
        dubbingEditAudioImage.setOnClickListener(this);
        editPlayProgress = (CircleProgressView) findViewById(R.id.dubbing_edit_play_progress);
        editRecorderProgress = (CircleProgressView) findViewById(R.id.dubbing_edit_recorder_progress);
        editAudioProgress = (CircleProgressView) findViewById(R.id.dubbing_edit_audio_progress);
        editRecorderTimeBox = (LinearLayout) findViewById(R.id.dubbing_edit_recorder_time_box);
        editRecorderTimeBox.setOnClickListener(this);
        editRecorderTimeText = (TextView) findViewById(R.id.dubbing_edit_recorder_time);

        editPlayProgress.setProgress(0);
        editRecorderProgress.setProgress(0);
        editAudioProgress.setProgress(0);

        playProgress.setpColor(ContextCompat.getColor(this, R.color.colorAccent));
        editPlayProgress.setpColor(ContextCompat.getColor(this, R.color.colorAccent));
        editRecorderProgress.setpColor(ContextCompat.getColor(this, R.color.colorAccent));
        editAudioProgress.setpColor(ContextCompat.getColor(this, R.color.colorAccent));


        getView(R.id.dubbing_praise).setOnClickListener(this);
        getView(R.id.dubbing_consulting).setOnClickListener(this);

        // Brings the translate radio in line with the starting value of isTranslate, which is
        // false.
        updateTranslateCheck();

        // The 100 update interval controls how often the progress callbacks fire, and those
        // callbacks drive the circular progress views.
        playerPlay = new AudioPlayer(this, playerListener);
        playerPlay.setUpdateInterval(100);

        // A second player, used only for the user's own recording, so system audio and recording
        // playback keep separate paths and params.
        playerEdit = new AudioPlayer(this, editPlayerListener);
        playerEdit.setUpdateInterval(100);

        recorder = new AudioRecorder(this, recorderListener);
        recorder.setUpdateInterval(100);

        // Edit mode applies only when neither read nor system audio is on. The footer is swapped
        // for the edit box and the even-read switch is hidden, because auto-advance only happens
        // in read or system-audio mode.
        if (!isRead && !isSysAudio) {
            getView(R.id.dubbing_details_footer).setVisibility(View.GONE);
            getView(R.id.dubbing_edit_box).setVisibility(View.VISIBLE);
            evenReadRadio.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadData() {
        // Any exception while checking or preparing resources falls through to the alert below,
        // which closes the screen when confirmed.
        try {
            resourceDir = DownLoadFileDefine.getDownloadPath("",
                    DownLoadFileDefine.eDownLoadFileName.eDownLoadFileKanTuPeiYin,
                    resourceId);
            File resourceDirFile = new File(resourceDir);
            File[] resourceDirFiles = resourceDirFile.listFiles();
            // Resources count as present only when the folder exists and lists at least one entry.
            // A null listing, which listFiles returns for an unreadable folder, forces a download.
            if (resourceDirFile.exists() && resourceDirFiles != null && resourceDirFiles.length > 0) {
                // The presenter compares updateTime with the record that saveResourceRecord stored
                // under the same URL key. On a change, the extracted folder and its record are
                // deleted before a fresh download.
                if (presenter.isResourceUpdated(updateTime, "http://oss2-temp.example/" + resourceAddress, resourceDir + resourceId + "/")) {
                    FileUtils.deleteDir(resourceDir + resourceId + "/");
                    presenter.clearResourceRecord("http://oss2-temp.example/" + resourceAddress);
                    downloadResources();
                } else {
                    //如果不需要删除资源文件，直接进入第二步
                    showLoading();
                    //通过网络加载页面资源
                    presenter.loadPictureItems(resourceId, AppConfig.getUserToken());
                }

            } else {
                //创建所需的文件夹
                downloadResources();
            }
        } catch (Exception e) {
            AlertDialog.show(this, "加载数据失败", e.getMessage(), new AlertDialog.ConfirmListener() {
                @Override
                public boolean onConfirm() {
                    finish();
                    return true;
                }
            });
        }
    }

    /**
     * Downloads the resource archive through DownloadDialog, which saves it at zipDir + resourceId
     * and extracts it into downloadDir. The success path then continues the same load chain as an
     * up-to-date resource.
     */
    private void downloadResources() {
        downloadDir = DownLoadFileDefine.getDownloadPath("",
                DownLoadFileDefine.eDownLoadFileName.eDownLoadFileKanTuPeiYin,
                resourceId);
        zipDir = DownLoadFileDefine.getDownloadPath("",
                DownLoadFileDefine.eDownLoadFileName.eDownLoadFileKanTuPeiYin,
                "zip");
        DownloadDialog.show(this, zipDir + resourceId, downloadDir,
                AppHelper.getResourceUrl(resourceAddress),
                false, new DownloadDialog.DownloadCallback() {
                    @Override
                    public void onComplete(String s, String s1) {
                        // Deletes the whole zip folder once extraction is done, then runs
                        // FileUtils.processFiles over the extracted .jpg and .mp3 files before any
                        // picture is shown.
                        FileUtils.deleteDir(zipDir);
                        FileUtils.processFiles(downloadDir, ".jpg");
                        FileUtils.processFiles(downloadDir, ".mp3");
                        showLoading();
                        // Records updateTime under the same key that isResourceUpdated reads on
                        // the next visit, so an unchanged resource is not downloaded again.
                        presenter.saveResourceRecord("http://oss2-temp.example/" + resourceAddress, updateTime);
                        //通过网络加载页面资源
                        presenter.loadPictureItems(resourceId, AppConfig.getUserToken());
                    }

                    @Override
                    public void onError(String s) {
                        // A download error is only logged; the load chain does not continue from
                        // here.
                        LogUtils.log(s);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Most branches pause the other audio source first, so that at most one of system audio,
        // the user recording and the recorder is active at once.
        switch (view.getId()) {
            // Toggles playerPlay, the system audio, from the edit box. The user recording is
            // paused first, and the tap is ignored while a recording runs.
            case R.id.dubbing_edit_audio_image://重新播放试听配音的音频
                if (playerEdit.isPlaying()) { //如果正在试听配音的话,停止试听
                    playerEdit.pause();
                }
                if (!recorder.isRecording()) { //不在录音
                    //开始播放系统录音
                    if (playerPlay.isPlaying()) {
                        playerPlay.pause();
                    } else {
                        playerPlay.play();
                    }
                }
                break;
            case R.id.dubbing_edit_recorder_time_box: //停止录音
                // Stopping fires recorderListener.onStop, which restores the controls and starts
                // the upload.
                if (recorder.isRecording()) { //如果正在录音的话，停止录音
                    recorder.stop();
                }
                break;
            case R.id.dubbing_edit_recorder_image: //录音
                //是否在播放系统录音
                if (playerPlay.isPlaying()) {
                    playerPlay.pause();
                }
                //是否在播放配音
                if (playerEdit.isPlaying()) {
                    playerEdit.pause();
                }
                // The recorder path is empty until playCurrentItem has configured a page; until
                // then a tap only pauses the players.
                if (!TextUtils.isEmpty(recorder.getPath())) { //path不为null就可以启动录音
                    //重复点击，停止录音
                    if (recorder.isRecording()) {
                        recorder.stop();
                    } else {
                        //开始录音
                        try {
                            // Any exception from start, for example a refused microphone, becomes
                            // a toast and no recording state changes.
                            recorder.start();
                        } catch (Exception e) {
                            showToast("启动录音失败");
                        }
                    }

                }
                break;
            case R.id.dubbing_edit_play_image: //播放或暂停配音
                //是否在播放系统录音
                if (playerPlay.isPlaying()) {
                    playerPlay.pause();
                }
                if (!recorder.isRecording()) { //不在录音
                    // Empty params mean playCurrentItem found no saved recording for this page, or
                    // the last playback failed.
                    if (playerEdit.getParams().length > 0) { //且有播放参数
                        if (playerEdit.isPlaying()) { //已经在播放
                            playerEdit.pause();
                        } else {
                            playerEdit.play();
                        }
                    }
                }
                break;
            // Footer play button for read and system-audio modes; it drives the same playerPlay as
            // the edit box.
            case R.id.dubbing_btn_play:
                if (playerPlay.isPlaying()) {
                    playerPlay.pause();
                } else {
                    playerPlay.play();
                }
                break;
            case R.id.dubbing_consulting: //咨询
                if (playerPlay.isPlaying()) { //如果在播放就停止
                    playerPlay.pause();
                }

                //是否在播放配音
                if (playerEdit.isPlaying()) { //如果在试听配音就停止
                    playerEdit.pause();
                }

                break;
            case R.id.dubbing_back:
                finish();
                break;
            case R.id.dubbing_evenread:
                // Read later by playerListener.onComplete and by playCurrentItem's
                // scheduleAutoNext calls; a page already playing is not affected.
                isEvenRead = !isEvenRead;
                evenReadRadio.setChecked(isEvenRead);
                break;
            case R.id.dubbing_translate: //切换显示翻译
                // Pushed to every existing detail fragment. Fragments created later get the flag
                // from initFragments or can query isTranslateEnabled.
                isTranslate = !isTranslate;
                updateTranslateCheck();
                if (pagerFragments != null) {
                    for (Fragment fragment : pagerFragments) {
                        if (fragment instanceof DubbingDetailsFragment) {
                            ((DubbingDetailsFragment) fragment).setTranslate(isTranslate);
                        }
                    }
                }
                break;
            case R.id.dubbing_submit: //提交
                // Collects one entry per page that has both a non-empty local recording and an
                // audio item in its fragment. For example, with three pictures where only the
                // second was recorded and uploaded, one entry is sent.
                List<DubbingShowSubmitBean> submitBeans = new ArrayList<>();
                //如果录音还在上传中提示
                if (uploadingCount > 0) {
                    AlertDialog.show(this, "", "正在上传音频，请稍后");
                    return;
                }
                //遍历所有的page，看是否配好音了
                for (KanTuPeiYinPictureItem item : pictureItems) {
                    File file = new File(recordingDir + item.getPictureId() + ".mp3");
                    if (FileUtils.getFileSize(file) > 0) {
                        DubbingShowSubmitBean submitBean = new DubbingShowSubmitBean();
                        DubbingDetailsFragment fragment = fragmentsByPictureId.get(item.getPictureId());
                        // A recording file with no audio item, such as one whose upload failed
                        // before saveRecording ran, is skipped.
                        KanTuPeiYinUserAudioItem audioItem = fragment.getUserAudioItem();
                        if (audioItem != null) {
                            submitBean.setMp3File(audioItem.getMp3FileOriginal());
                        } else {
                            continue;
                        }
                        submitBean.setPictureId(item.getPictureId());
                        submitBean.setPictureName(item.getPictureName());
                        submitBean.setPictureFile(item.getPictureOriginalFile());
                        submitBeans.add(submitBean);
                    }
                }
                if (submitBeans.size() > 0) {
                    DubbingInfoItem infoItem = new DubbingInfoItem();
                    infoItem.setSubmit(true);
                    infoItem.setDubbingInfo(submitBeans);
                    // The list is wrapped in a DubbingInfoItem marked as a submission and
                    // serialized with fastjson.
                    submitJson = JSON.toJSONString(infoItem);
                    //如果曾经提交过则提示一下
                    if (hasSubmitted) {
                        //弹出confirm对话框提示
                        ConfirmDialog.show(this, "提示", "是否替换上一次提交的参赛作品？", "取消", "替换", new ConfirmDialog.ButtonClickListener() {
                            @Override
                            public boolean onLeftClick() {
                                return true;
                            }

                            @Override
                            public boolean onRightClick() {
                                //确定提交
                                DubbingShowBean.DubbingUserBean userBean = dubbingShowBean.getDubbingUserBean();
                                presenter.submitDubbing(userBean.getId(), userBean.getName(), userBean.getTeacher(),
                                        userBean.getPhone(), userBean.getSchool(), userBean.getAddress(),
                                        submitJson, userBean.getGuidePhone());
                                return true;
                            }
                        });
                    } else {
                        //弹出填写信息的框
                        TakePartInfoDialog.show(this, dubbingShowBean.getStatisticsId(), submitJson, new TakePartInfoDialog.SubmitListener() {
                            @Override
                            public void onSubmit() {
                                setResult(10);
                                finish();
                            }
                        });
                    }
                    LogUtils.log(submitJson);
                } else {
                    showToast("请先配音！");
                }
                break;
        }
    }

    @Override
    protected void onStop() {
        // Pauses both players when the screen is hidden; onPause does the same with null checks.
        if (playerPlay.isPlaying()) {
            playerPlay.pause();
        }
        if (playerEdit.isPlaying()) {
            playerEdit.pause();
        }
        super.onStop();
    }

    /**
     * The system-audio player's listener. params[0] is the page index set in playCurrentItem, and
     * every UI update is skipped when params is empty. It updates both the footer button and the
     * edit-box audio button because one player serves both.
     */
    private AudioListener playerListener = new AudioListener() {
        @Override
        public void onLoading(Object... params) {

        }

        @Override
        public void onPrepared(Object... params) {

        }

        @Override
        public void onBufferingUpdate(int id, int progress, Object... params) {

        }

        @Override
        public void onStart(Object... params) {
            if (params.length > 0) {
                playProgress.setProgress(0);
                playButton.setImageResource(R.drawable.icon_pause4);

                editAudioProgress.setProgress(0);
                dubbingEditAudioImage.setImageResource(R.drawable.icon_pause3);
            }
        }

        @Override
        public void onPause(Object... params) {
            if (params.length > 0) {
                playButton.setImageResource(R.drawable.icon_play4);
                dubbingEditAudioImage.setImageResource(R.drawable.icon_play3);
            }
        }

        @Override
        public void onProgress(int id, double maxProgress, Object... params) {
            //页面正在关闭时不处理
            if (isFinishing()) {
                return;
            }
            if (params.length > 0) {
                // maxProgress is treated as a 0 to 1 fraction and turned into a percent, so 0.37
                // shows as 37.
                playProgress.setProgress((int) (maxProgress * 100));

                editAudioProgress.setProgress((int) (maxProgress * 100));

            }
        }

        @Override
        public void onError(Object... params) {
            //页面正在关闭时不处理
            if (isFinishing()) {
                return;
            }
            if (params.length > 0) {
                playProgress.setProgress(0);
                playButton.setImageResource(R.drawable.icon_play4);

                editAudioProgress.setProgress(0);
                dubbingEditAudioImage.setImageResource(R.drawable.icon_play3);

                // Clearing params makes later callbacks from this player do nothing until
                // playCurrentItem sets a page index again.
                playerPlay.setParams(new Object[]{});
            }
        }

        @Override
        public void onComplete(Object... params) {
            //页面正在关闭时不处理
            if (isFinishing()) {
                return;
            }
            if (params.length > 0) {
                // The index of the page whose audio just ended, which may differ from currentIndex
                // if the user has already moved on.
                int id = (int) params[0];
                playProgress.setProgress(0);
                playButton.setImageResource(R.drawable.icon_play4);

                editAudioProgress.setProgress(0);
                dubbingEditAudioImage.setImageResource(R.drawable.icon_play3);

                //连读模式下播放完毕自动翻到下一页
                if (isEvenRead && id == currentIndex && (isRead||isSysAudio) && id < pictureItems.size() - 1) {
                    // Turning the page fires onPageSelected, which runs setCurrentPage and then
                    // playCurrentItem for the new page.
                    viewPager.setCurrentItem(id + 1, true);
                }
            }
        }
    };

    //播放录音的监听器回调
    private AudioListener editPlayerListener = new AudioListener() {
        @Override
        public void onLoading(Object... params) {

        }

        @Override
        public void onPrepared(Object... params) {

        }

        @Override
        public void onBufferingUpdate(int id, int progress, Object... params) {

        }

        @Override
        public void onStart(Object... params) {
            if (params.length > 0) {
                editPlayProgress.setProgress(0);
                editPlayImage.setImageResource(R.drawable.icon_playback_click);
            }
        }

        @Override
        public void onPause(Object... params) {
            if (params.length > 0) {
                editPlayImage.setImageResource(R.drawable.icon_playback);
            }
        }

        @Override
        public void onProgress(int id, double maxProgress, Object... params) {
            //页面正在关闭时不处理
            if (isFinishing()) {
                return;
            }
            if (params.length > 0) {
                editPlayProgress.setProgress((int) (maxProgress * 100));
            }
        }

        @Override
        public void onError(Object... params) {
            //页面正在关闭时不处理
            if (isFinishing()) {
                return;
            }
            if (params.length > 0) {
                editPlayProgress.setProgress(0);
                editPlayImage.setImageResource(R.drawable.icon_playback);

                // Clearing params makes the playback button in onClick do nothing until
                // playCurrentItem sets a recording path again.
                playerEdit.setParams(new Object[]{});
            }
        }

        @Override
        public void onComplete(Object... params) {
            //页面正在关闭时不处理
            if (isFinishing()) {
                return;
            }
            if (params.length > 0) {
                editPlayProgress.setProgress(0);
                editPlayImage.setImageResource(R.drawable.icon_playback);
            }
        }
    };

    //控制录音队列的回调方法
    private AudioRecorder.AudioRecorderListener recorderListener = new AudioRecorder.AudioRecorderListener() {

        // Caps the recording at the picture's read time. With pictureReadTime 10000 and time 2500,
        // progress is 0.25, the ring shows 25 and the text is formatted from 2. A read time of 0
        // stops the recording at its first progress tick.
        @Override
        public void onProgress(int time, Object... params) {
            if (time < pictureReadTime) {
                double progress = (double) time / (double) pictureReadTime;
                editRecorderProgress.setProgress((int) (progress * 100));
                editRecorderTimeText.setText(AppUtils.formatTime(time / 1000));
            } else {
                if (recorder.isRecording()) {
                    recorder.stop();
                }
            }
        }

        @Override
        public void onStart(Object... params) {
            //开始录音，界面显示录音状态
            editRecorderProgress.setProgress(0);
            editRecorderImage.setVisibility(View.GONE);
            editRecorderTimeBox.setVisibility(View.VISIBLE);
            editRecorderTimeText.setText("00:00");

            // Swiping stays locked while recording, so currentIndex and the recorder path still
            // name the page being recorded when uploadRecording runs.
            viewPager.setCanScroll(false);
        }

        @Override
        public void onStop(int time, Object... params) {
            //录音结束，界面显示正常状态
            editRecorderProgress.setProgress(0);
            editRecorderImage.setVisibility(View.VISIBLE);
            editRecorderTimeBox.setVisibility(View.GONE);
            editRecorderTimeText.setText("00:00");

            viewPager.setCanScroll(true);

            // Blocks the thread that delivered onStop for 200 ms before uploadRecording checks the
            // file size.
            SystemClock.sleep(200);

            //上传音频文件
            uploadRecording();
        }
    };

    /**
     * Moves to the next page after 3000 ms when a page has nothing to play in even-read mode, as
     * long as the same page is still shown and it is not the last. A runnable that already exists
     * is reused as is; setCurrentPage nulls it, so the next call captures the new index.
     */
    private void scheduleAutoNext(final int index) {
        if (autoNextRunnable == null) {
            autoNextRunnable = new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    //如果当前播放的还是之前的片段，才进行自动翻页
                    if (index == currentIndex) {
                        if (currentIndex < pictureItems.size() - 1) {
                            viewPager.setCurrentItem(currentIndex + 1, true);
                        }
                    }
                }
            };
        }
        if (handler == null) {
            // Created lazily on the first call, so it is tied to the thread that first schedules,
            // which here is the UI thread.
            handler = new Handler();
        }
        handler.postDelayed(autoNextRunnable, 3000);
    }

    private Runnable autoNextRunnable;
    private Handler handler;

    //滑动到新的片段后
    private void playCurrentItem() {

        //准备新的录音信息
        KanTuPeiYinPictureItem pictureItem = pictureItems.get(currentIndex);
        // The read time is cast to int and later caps the recording length in
        // recorderListener.onProgress.
        pictureReadTime = (int) pictureItem.getReadTime();

        // The recorder path is reset on every call, so the next recording always overwrites the
        // file for the visible picture.
        recordingDir = DownLoadFileDefine.getDownloadPath("",
                DownLoadFileDefine.eDownLoadFileName.eDownLoadFileKanTuPeiYin,
                resourceId, AppConfig.getUserToken());
        recorder.setPath(recordingDir + pictureItem.getPictureId() + ".mp3");

        recordDir = DownLoadFileDefine.getDownloadPath("",
                DownLoadFileDefine.eDownLoadFileName.eDownLoadFileKanTuPeiYin,
                resourceId);
        //最终播放的音频路径
        String saveFilePath = recordDir + "record/"
                + AppUtils.getFileName(pictureItem.getAudioName());

        //非跟读模式下,默认播放系统录音
        if (isSysAudio) {
            if (!TextUtils.isEmpty(pictureItem.getAudioName())) {
                playBox.setVisibility(View.VISIBLE);
                playerPlay.setPath(recordDir + "record/"
                        + AppUtils.getFileName(pictureItem.getAudioName()));

                playerPlay.setParams(new Object[]{currentIndex});
                // The delayed start checks only isFinishing, then plays whatever path playerPlay
                // holds at that moment.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //页面正在关闭时不播放
                        if (isFinishing()) {
                            return;
                        }
                        playerPlay.play();
                    }
                }, 500);
            } else {
                playBox.setVisibility(View.INVISIBLE);
                if (isEvenRead) {
                    scheduleAutoNext(currentIndex);
                }
            }
        } else if (isRead) { //阅读模式播放配音，没有发音禁用
            // Read mode plays the user's earlier recording once its local path is known. While
            // that download is still pending the path is empty, so the play box is hidden, and the
            // download-success handler calls this method again.
            KanTuPeiYinUserAudioItem userAudioItem = fragmentsByPictureId.get(pictureItem.getPictureId()).getUserAudioItem();
            if (playerPlay != null && userAudioItem != null && !TextUtils.isEmpty(userAudioItem.getSaveFilePath())) {
                playBox.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.VISIBLE);
                playButton.setImageResource(R.drawable.icon_play4);
                playerPlay.setPath(userAudioItem.getSaveFilePath());
                playerPlay.setParams(new Object[]{currentIndex});
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //页面正在关闭时不播放
                        if (isFinishing()) {
                            return;
                        }
                        playerPlay.play();
                    }
                }, 500);
            } else {
                playBox.setVisibility(View.INVISIBLE);
                if (isEvenRead) {
                    scheduleAutoNext(currentIndex);
                }
            }
        } else { //非阅读模式加载录音和编写数据
            // Edit mode loads the system audio without starting it. It points playerEdit at the
            // user's recording if there is one and otherwise clears playerEdit's params so the
            // playback button does nothing. A picture with no audioName hides the whole edit
            // button box.
            if (playerPlay != null && !TextUtils.isEmpty(pictureItem.getAudioName())) {
                //设置播放文件到播放器
                playerPlay.setPath(saveFilePath);
                //设置回调的第一个参数为当前页索引
                playerPlay.setParams(new Object[]{currentIndex});
                //播放器模块
                editBtnBox.setVisibility(View.VISIBLE);
                KanTuPeiYinUserAudioItem userAudioItem = fragmentsByPictureId.get(pictureItem.getPictureId()).getUserAudioItem();
                editPlayProgress.setProgress(0);
                if (userAudioItem != null && !TextUtils.isEmpty(userAudioItem.getSaveFilePath())) {
                    playerEdit.setPath(userAudioItem.getSaveFilePath());
                    playerEdit.setParams(new Object[]{currentIndex});
                } else {
                    playerEdit.setParams(new Object[]{});
                }
            } else {
                editBtnBox.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Builds one detail fragment per picture, in picture order. Fragments the FragmentManager
     * still holds are reused, mapped by the picture at their stored position; new ones are seeded
     * with any loaded user audio item. Playback is then started directly for page 0.
     */
    private void initFragments() {
        if (pictureItems != null) {
            pagerFragments = new ArrayList<>();

            // Cleared only in read mode when the first page has a remote recording that is not yet
            // on disk. In that case the download-success handler starts page 0 instead of this
            // method.
            boolean enablePlay = true;

            fragmentsByPictureId = new HashMap<>();
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments != null) {
                for (int i = 0; i < fragments.size(); i++) {
                    Fragment fragment = fragments.get(i);
                    if (fragment != null && fragment instanceof DubbingDetailsFragment) {
                        // A stored position outside the current picture list throws here; that
                        // fragment is logged and left unmapped, so a new one is created for that
                        // picture.
                        try {
                            DubbingDetailsFragment df = (DubbingDetailsFragment) fragment;
                            KanTuPeiYinPictureItem picture = pictureItems.get(df.getPosition());
                            df.setTranslate(isTranslate);
                            fragmentsByPictureId.put(picture.getPictureId(), df);
                        } catch (Exception e) {
                            LogUtils.log(e.getMessage());
                        }
                    }
                }
            }
            //循环遍历当前图片列表，如果有fragment，就用原来的。否则创建新的
            for (int i = 0; i < pictureItems.size(); i++) {
                KanTuPeiYinPictureItem item = pictureItems.get(i);
                KanTuPeiYinUserAudioItem audioItem = null;
                if (userAudioItems.containsKey(item.getPictureId())) {
                    audioItem = userAudioItems.get(item.getPictureId());
                }
                if (fragmentsByPictureId.get(item.getPictureId()) != null) {
                    pagerFragments.add(fragmentsByPictureId.get(item.getPictureId()));
                } else {
                    DubbingDetailsFragment fragment = DubbingDetailsFragment.newInstance(i, resourceId, item, audioItem);
                    pagerFragments.add(fragment);
                    fragmentsByPictureId.put(item.getPictureId(), fragment);
                }

                //如果录音下载成功就开始播放
                //如果是阅读模式，第一页没有配音，则第一页不用播放
                if (i == 0 && isRead && audioItem != null) {
                    if (TextUtils.isEmpty(audioItem.getSaveFilePath())) {
                        //说明尚未下载用户录音
                        if (audioItem.getMp3File().length() != 0) {
                            enablePlay = false;
                        }
                    }
                }
            }

            viewPager.setAdapter(new DubbingPagerAdapter(getSupportFragmentManager(), pagerFragments));
            viewPager.addOnPageChangeListener(new PageChangeListener());
            // setCurrentPage returns early when the index equals currentIndex, which starts at 0.
            // Page 0 is therefore set up by the direct call below, not by the page listener.
            viewPager.setCurrentItem(0);

            //借用ViewPager回调的方法
            if (enablePlay) {
                playCurrentItem();
            }
        }
    }

    @Override
    public void onUserAudiosLoaded(List<KanTuPeiYinUserAudioItem> userAudioItems) {
        hideLoading();
        //存储用户配音的录音文件
        if (userAudioItems != null) {
            hasSubmitted = true;
            userAudioDir = DownLoadFileDefine.getDownloadPath("",
                    DownLoadFileDefine.eDownLoadFileName.eDownLoadFileKanTuPeiYin,
                    resourceId, userId);
            for (int i = 0; i < userAudioItems.size(); i++) {
                KanTuPeiYinUserAudioItem item = userAudioItems.get(i);
                this.userAudioItems.put(item.getPictureId(), item);
                // Local copies are named by the file-name part of mp3File inside a folder for this
                // resource and user.
                String filePath = userAudioDir + AppUtils.getFileName(item.getMp3File());
                if (FileUtils.isFileExists(filePath)) {
                    item.setSaveFilePath(filePath);
                    //已有配音录音，下载状态为下载成功
                    item.setDownLoadStatus(-3);
                } else {
                    //已有配音，但是本地没有该文件
                    item.setDownLoadId(DownloadManager.getInstance().download(item.getMp3File(),
                            AppHelper.getMp3Url(item.getMp3File()),
                            filePath,
                            5, new Object[]{item.getPictureId()}));
                }
            }
        }

        //啥都没有的话，则直接进行到第二步
        initFragments();
    }

    @Override
    public void onSubmitSuccess() {
        // Uses the same result code 10 as the info-dialog path, so the caller gets one code for
        // both kinds of submission.
        submitBox.setVisibility(View.GONE);
        setResult(10);
        finish();
    }

    /**
     * Called on the UI thread after an upload succeeds, with recordId being the value the uploader
     * returned. An existing audio item for that page keeps its other fields; otherwise a new one
     * is made. The item goes into the fragment and userAudioItems, then playCurrentItem refreshes
     * the visible page so playerEdit can play the new file.
     */
    public void saveRecording(int index, String recordId, String pictureId) {
        if (!isFinishing()) {
            int itemIndex = index;
            // index is the page that was recorded, captured before the upload, not necessarily the
            // page shown now.
            KanTuPeiYinPictureItem item = pictureItems.get(itemIndex);

            DubbingDetailsFragment fragment = fragmentsByPictureId.get(item.getPictureId());
            KanTuPeiYinUserAudioItem audioItem = fragment.getUserAudioItem();
            if (audioItem != null) {
                audioItem.setMp3File(recordId);
                audioItem.setSaveFilePath(recordingDir + item.getPictureId() + ".mp3");
            } else {
                audioItem = new KanTuPeiYinUserAudioItem();
                audioItem.setMp3File(recordId);
                audioItem.setSaveFilePath(recordingDir + item.getPictureId() + ".mp3");
            }
            fragment.setUserAudioItem(audioItem);
            userAudioItems.put(item.getPictureId(), audioItem);

            playCurrentItem();
        }
    }

    @Override
    public void onPictureItemsLoaded(boolean deleteResFiles, List<KanTuPeiYinPictureItem> pictureItems) {
        // Stored before either branch, since the next step and initFragments both read it.
        this.pictureItems = pictureItems;
        // With a statistics id the user's earlier recordings are fetched first, and
        // onUserAudiosLoaded then hides the loader and builds the pager. Without one the pager is
        // built straight away.
        if (!TextUtils.isEmpty(statisticsId)) {
            presenter.loadUserAudios(statisticsId);
        } else {
            hideLoading();
            //第二步结束，进入第三步，初始化Fragment
            initFragments();
        }

    }

    @Override
    public boolean isTranslateEnabled() {
        return isTranslate;
    }

    /**
     * Only onPageSelected matters; it hands the new position to setCurrentPage.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {
            setCurrentPage(position);
        }
    }

    private void setCurrentPage(int index) {
        // Drops any pending auto-advance first, so a timer started for the previous page cannot
        // turn the page the user just picked.
        if (autoNextRunnable != null) {
            handler.removeCallbacks(autoNextRunnable);
            autoNextRunnable = null;
        }

        //显示提交
        if (!isSysAudio && !isRead && !isSubmitLocked) {
            if (index == pagerFragments.size() - 1) {
                submitBox.setVisibility(View.VISIBLE);
            } else {
                submitBox.setVisibility(View.GONE);
            }
        }

        if (currentIndex == index) {
            return;
        }

        // playerPlay is stopped without a playing check; playerEdit is stopped only if it is
        // playing.
        playerPlay.stop();
        if (playerEdit != null && playerEdit.isPlaying()) {
            playerEdit.stop();
        }
        // Must be updated before playCurrentItem, which reads currentIndex to choose the picture
        // and paths.
        currentIndex = index;

        playCurrentItem();
    }

    /**
     * Uploads the file just recorded for the visible page. Because swiping is locked while
     * recording, currentIndex at this point still names that page.
     */
    private void uploadRecording() {
        //根据索引获取当前图片
        final KanTuPeiYinPictureItem pictureItem = pictureItems.get(currentIndex);
        // Captured now because swiping is allowed again and currentIndex may change before the
        // upload callback runs.
        final int recordIndex = currentIndex;
        File file = new File(recordingDir + pictureItem.getPictureId() + ".mp3");
        // A missing or empty file is taken as a failed recording, and nothing is uploaded.
        if (FileUtils.getFileSize(file) > 0) {
            uploadingCount++;
            OssUploader.getInstance().with(this).upload(recordingDir + pictureItem.getPictureId() + ".mp3", OssUploadItem.UPLOAD_MP3, new OssUploadCallback() {
                @Override
                public void onComplete(final Map<String, String> result, final List<String> faileds) {
                    // The result is handled on the UI thread, where the counter, the toast and
                    // saveRecording all run.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The counter drops on both success and failure, so submit is not
                            // blocked after a failed upload.
                            uploadingCount--;
                            if (faileds != null && faileds.size() > 0) {
                                //上传失败
                                showToast("上传录音失败！请重新录音！");
                            } else {
                                // saveRecording runs once for each entry in the result map, with
                                // that entry's value as the recording id.
                                for (String key : result.keySet()) {
                                    saveRecording(recordIndex, result.get(key), pictureItem.getPictureId());
                                }
                            }
                        }
                    });
                }

                @Override
                public void onProgress(long percent, long total, boolean success) {

                }
            });
        } else {
            showToast("录音失败，请检查录音权限后重试");
        }
    }

    @Override
    protected void onPause() {
        // Pauses both players whenever the screen loses focus; the null checks cover a call after
        // onDestroy has released them.
        super.onPause();
        if (playerPlay != null) {
            playerPlay.pause();
        }
        if (playerEdit != null) {
            playerEdit.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Pauses download group 5, which holds the user-recording downloads queued in
        // onUserAudiosLoaded, and unregisters the listener.
        DownloadManager.getInstance().pauseGroup(5);
        DownloadManager.getInstance().removeListener(downloadListener);
        // Stopping here also fires recorderListener.onStop.
        if (recorder.isRecording()) { //销毁页面已经暂停在录音的话，停止录音
            recorder.stop();
        }
        if (autoNextRunnable != null) { //如果自动翻页任务还在等待，就删除定时任务。
            handler.removeCallbacks(autoNextRunnable);
            autoNextRunnable = null;
        }
        if (playerPlay != null) {
            playerPlay.stop();
            // Each player is released and set to null, and onPause and playCurrentItem null-check
            // them.
            playerPlay.release();
            playerPlay = null;
        }
        if (playerEdit != null) {
            playerEdit.stop();
            playerEdit.release();
            playerEdit = null;
        }
        super.onDestroy();
    }

    //更新翻译的状态
    private void updateTranslateCheck() {
        // Guarded because the translate radio is only assigned inside initViews.
        if (translateRadio != null) {
            translateRadio.setChecked(isTranslate);
        }
    }

    /**
     * Receives status changes for every task of the shared DownloadManager. It acts only on tasks
     * whose tag is an Object array whose first slot is a String picture id known to
     * fragmentsByPictureId. The status cases follow the labels on each case.
     */
    DownloadManager.DownloadListener downloadListener = new DownloadManager.DownloadListener() {

        @Override
        public void onQueueChanged(BaseDownloadTask task, int pendingCount) {

        }

        @Override
        public void onStatusChanged(BaseDownloadTask task, int status) {
            if (task == null || isFinishing()) {
                return;
            }

            // Stays empty for tasks without such a tag, and those are ignored below.
            String pictureId = "";
            try {
                if (task.getTag() instanceof Object[]) {
                    Object[] args = (Object[]) task.getTag();
                    if (args.length == 0) {
                        return;
                    }

                    if (args[0] instanceof String) {
                        pictureId = args[0].toString();
                    }
                }
            } catch (Exception e) {
                LogUtils.log(Log.getStackTraceString(e));
                return;
            }

            if (TextUtils.isEmpty(pictureId)) {
                return;
            }

            // Downloads queued in onUserAudiosLoaded can report before initFragments has built
            // this map.
            if (fragmentsByPictureId == null || !fragmentsByPictureId.containsKey(pictureId)) {
                return;
            }

            DubbingDetailsFragment df = fragmentsByPictureId.get(pictureId);
            if (df == null) {
                return;
            }

            KanTuPeiYinUserAudioItem userAudioItem = df.getUserAudioItem();
            switch (status) {
                case 6: //开始下载
                    // Download progress is shown only for the visible page, with the tip text
                    // taking the play button's place.
                    if (df.getPosition() == currentIndex) {
                        playButton.setVisibility(View.GONE);
                        downloadTipText.setText("下载中");
                        downloadTipText.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3: //下载中
                    if (df.getPosition() == currentIndex) {
                        // Byte progress becomes a percent; 300 of 1200 bytes gives 0.25, so the
                        // ring shows 25.
                        double progress = (double) task.getSmallFileSoFarBytes() / (double) task.getSmallFileTotalBytes();
                        progress = progress * 100;
                        playProgress.setProgress((int) progress);
                    }
                    break;
                case -1: //下载出错
                // Both error statuses take this branch. The error is stored on the fragment's
                // audio item, and the visible page shows the failure text.
                case -4:
                    LogUtils.log(Log.getStackTraceString(task.getErrorCause()));
                    if (df.getPosition() == currentIndex) {
                        playButton.setVisibility(View.GONE);
                        downloadTipText.setText("下载失败");
                        downloadTipText.setVisibility(View.VISIBLE);
                    }
                    if (userAudioItem != null) {
                        userAudioItem.setDownLoadStatus(-1);
                        userAudioItem.setMsg(Log.getStackTraceString(task.getErrorCause()));
                        df.setUserAudioItem(userAudioItem);
                    }
                    break;
                case -3: //下载成功
                    // The item comes from the activity's map and its local path is rebuilt from
                    // userAudioDir. The item is then handed to the fragment.
                    KanTuPeiYinUserAudioItem audioItem = userAudioItems.get(pictureId);
                    audioItem.setSaveFilePath(userAudioDir +
                            AppUtils.getFileName(audioItem.getMp3File()));
                    audioItem.setDownLoadStatus(-3);

                    userAudioItems.put(pictureId, audioItem);

                    df.setUserAudioItem(audioItem);

                    // On the visible page the play button comes back and playCurrentItem runs. In
                    // read mode this starts playback, which is how page 0 begins when
                    // initFragments held it back.
                    if (df.getPosition() == currentIndex) {
                        playButton.setVisibility(View.VISIBLE);
                        downloadTipText.setVisibility(View.GONE);
                        playCurrentItem();
                    }

                    break;
            }
        }
    };
}
