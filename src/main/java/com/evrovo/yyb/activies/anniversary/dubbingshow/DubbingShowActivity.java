/*
 * Runs a picture-dubbing screen. It downloads a zipped bundle of pictures and audio, asks the
 * presenter for the picture list and, when a statistics id exists, the user's earlier recordings,
 * then builds one DubbingDetailsFragment per picture inside a ViewPager. Three modes come from the
 * intent: system-audio playback, read mode (playing the user's saved recordings) and edit mode
 * (neither flag), where the user records each picture, uploads it and stores the returned URL on
 * that picture's fragment. Page changes call loadCurrentPicture, which points the players and the
 * recorder at the selected picture. Download events for user recordings find their fragment by
 * picture id. Submitting collects the pictures that have a local recording.
 */
package com.evrovo.yyb.activies.anniversary.dubbingshow;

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
import com.evrovo.yyb.R;
import com.evrovo.yyb.activies.anniversary.dubbingshow.model.DubbingInfoItem;
import com.evrovo.yyb.activies.anniversary.dubbingshow.model.DubbingShowBean;
import com.evrovo.yyb.activies.anniversary.dubbingshow.model.DubbingShowSubmitBean;
import com.evrovo.yyb.activies.anniversary.dubbingshow.presenter.DubbingShowPresenter;
import com.evrovo.yyb.activies.anniversary.dubbingshow.view.DubbingShowView;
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
import com.evrovo.yyb.framework.utils.oss.OssUploadItem;
import com.evrovo.yyb.framework.utils.oss.OssUploadCallback;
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

public class DubbingShowActivity extends BaseActivity<DubbingShowPresenter> implements DubbingShowView, DubbingCallback {

    /**
     * Pager of per-picture fragments; recording calls setCanScroll(false) on it so the page cannot
     * change until the recorder stops.
     */
    private NoScrollViewPager viewPager;

    // 底部播放组件
    private CircleProgressView playProgress;
    /**
     * Toggles audioPlayer in the footer; hidden while the current page's user recording is
     * downloading or has failed to download, and shown again on download completion.
     */
    private ImageView playButton;
    private FrameLayout playBox;
    /**
     * Shows the download state of the current page's user recording in place of the play button.
     */
    private TextView downloadTipText;

    /**
     * Replaces editRecordImage while recording is in progress; tapping it stops the recorder.
     */
    private LinearLayout recordTimeBox;
    private TextView recordTimeText;

    // 工具箱按钮
    private RadioButton evenReadButton, translateButton;

    // 播放
    private AudioPlayer audioPlayer, userAudioPlayer;

    // 录音组件
    private AudioRecorder audioRecorder;


    // 底部编辑按钮
    private FrameLayout editButtonBox;

    // 提交按钮
    private FrameLayout submitBox;

    // 提交上传录音
    private ImageView editPlayImage, editRecordImage, editAudioImage;
    /**
     * Edit-mode rings: playback of the user's own recording, recording progress against
     * pictureReadTime, and playback of the reference audio.
     */
    private CircleProgressView playProgressView, recordProgressView, audioProgressView;

    /**
     * Copied from the launch bean in initViews; resourceId also names the download folder and the
     * zip file.
     */
    private String resourceId, resourceAddress, resourceName;
    /**
     * Recording limit for the current picture, taken from its read time in loadCurrentPicture;
     * onRecording stops the recorder once recordTime reaches it.
     */
    private int pictureReadTime = 0;
    /**
     * Translation toggle, pushed to every fragment in detailFragments when it changes.
     */
    private boolean isTranslating = false;
    /**
     * Continuous reading: when true, finishing the current page's audio, or having none to play,
     * moves the pager forward in read and system modes.
     */
    private boolean isEvenRead = true;
    /**
     * When true, loadCurrentPicture plays the bundle's reference audio from the record folder and
     * returns before the read/edit branches.
     */
    private boolean isSysAudio = false;
    private boolean isReadMode;
    private boolean isLocalMode;
    /**
     * User id from the bean; names the folder where earlier submitted recordings are downloaded,
     * separate from the AppConfig user id used for new recordings.
     */
    private String userId;
    /**
     * Resource root folder; reference audio files live under its "record/" subfolder.
     */
    private String recordDir;
    private String resourceRootDir;
    /**
     * Picture list from the presenter; its order defines page indexes, so fragment positions and
     * currentPosition index into it.
     */
    private List<KanTuPeiYinPictureItem> pictureItems;
    /**
     * Picture id to user recording, filled from the server list and from new recordings; consulted
     * when fragments are created and when a download completes.
     */
    private HashMap<String, KanTuPeiYinUserAudioItem> userAudioItems = new HashMap<>();
    /**
     * Adapter list in picture order, rebuilt on each bind; null until the picture list has loaded.
     */
    private ArrayList<Fragment> detailFragments;
    /**
     * Picture id to fragment; the download listener also uses it to map a download tag back to its
     * page.
     */
    private HashMap<String, DubbingDetailsFragment> detailFragmentMap;
    /**
     * Index of the page whose audio is loaded; starts at 0, so onPageChanged ignores a selection
     * of page 0 until another page has been shown.
     */
    private int currentPosition = 0;

    /**
     * Pending delayed advance for a page with no audio; null when none is scheduled, and cancelled
     * in onPageChanged and onDestroy.
     */
    private Runnable autoAdvanceTask;
    private Handler autoAdvanceHandler;

    private String downloadDir;
    private String zipDir;
    /**
     * When non-empty, onPictureListLoaded goes on to load the user's earlier recordings before
     * binding the pages.
     */
    private String statisticsId;
    /**
     * Compared by the presenter to decide whether the local bundle is outdated, and saved after a
     * fresh download.
     */
    private String updateTime;
    /**
     * Folder for downloaded user recordings, set in onUserAudioListLoaded; download completion
     * builds each save path from it.
     */
    private String userAudioDir;
    private DubbingShowBean dubbingShowBean;
    private String unzipSavePath;
    /**
     * Set once the server returns a non-null recording list; submit then asks before replacing the
     * earlier entry.
     */
    private boolean hasSubmitted = false;
    private boolean isLoadLocal = false;
    /**
     * Per-user recording folder under the resource; each picture's recording is named by its
     * picture id plus ".mp3", and the submit and upload code look for files there.
     */
    String currentRecordDir;

    /**
     * The extra keys here must match the ones initViews reads; the bean is required because
     * initViews calls its getters without a null check.
     */
    public static Intent newIntent(Context context, DubbingShowBean dubbingShowBean, boolean isSysAudio, boolean isReadMode, boolean isLoadLocal) {
        Intent intent = new Intent(context, DubbingShowActivity.class);
        intent.putExtra("isSysAudio", isSysAudio);
        intent.putExtra("isRead", isReadMode);
        intent.putExtra("dubbingShowBean", dubbingShowBean);
        intent.putExtra("isLoadLocal", isLoadLocal);
        return intent;
    }

    /**
     * Same extras as newIntent plus the unzip save path, read into unzipSavePath.
     */
    public static Intent newIntentWithSavePath(Context context, DubbingShowBean dubbingShowBean, boolean isSysAudio, boolean isReadMode, boolean isLoadLocal, String savePath) {
        Intent intent = new Intent(context, DubbingShowActivity.class);
        intent.putExtra("isSysAudio", isSysAudio);
        intent.putExtra("isRead", isReadMode);
        intent.putExtra("dubbingShowBean", dubbingShowBean);
        intent.putExtra("isLoadLocal", isLoadLocal);
        intent.putExtra("unZipsavePath", savePath);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activitry_dubbed_details;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected boolean isEventBusRegistered() {
        return false;
    }


    /**
     * Reads the launch extras, creates the presenter, registers the download listener before any
     * user download can start, and wires every click target to onClick; the mode flags then decide
     * which footer is shown.
     */
    @Override
    protected void initViews() {
        // Keeps the screen on for the whole activity so playback and recording are not cut off by
        // the display timing out.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent intent = super.getIntent();
        // Read mode is the default when the extra is absent; the other flags default to false.
        isReadMode = intent.getBooleanExtra("isRead", true);
        isSysAudio = intent.getBooleanExtra("isSysAudio",false);
        dubbingShowBean = intent.getParcelableExtra("dubbingShowBean");
        isLoadLocal = intent.getBooleanExtra("isLoadLocal",false);
        unzipSavePath = intent.getStringExtra("unZipsavePath");
        resourceId = dubbingShowBean.getResourceId();
        resourceAddress = dubbingShowBean.getResourceAddress();
        resourceName = dubbingShowBean.getResourceName();
        statisticsId = dubbingShowBean.getStatisticsId();
        updateTime = dubbingShowBean.getUpdateTime();
        userId = dubbingShowBean.getUserId();

        presenter = new DubbingShowPresenter(this, this);

        // Paired with removeListener in onDestroy so the singleton manager does not call back into
        // a finished activity.
        DownloadManager.getInstance().addListener(downloadListener);

        // 下载提示
        downloadTipText = findTextView(R.id.dubbing_download_tip);

        // toolbar的处理
        findView(R.id.dubbing_back).setOnClickListener(this);
        findTextView(R.id.dubbing_title).setText(resourceName);

        // 工具箱按钮
        evenReadButton = (RadioButton) findViewById(R.id.dubbing_evenread);
        evenReadButton.setOnClickListener(this);
        translateButton = (RadioButton) findViewById(R.id.dubbing_translate);
        translateButton.setOnClickListener(this);

        // 分页滚动控件
        viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);

        // 底部播放组件
        playProgress = (CircleProgressView) findViewById(R.id.dubbing_progress);
        playProgress.setProgress(0);
        playButton = (ImageView) findViewById(R.id.dubbing_btn_play);
        playButton.setOnClickListener(this);
        playBox = (FrameLayout) findViewById(R.id.dubbing_play_box);

        // 底部编辑按钮
        editButtonBox = (FrameLayout) findViewById(R.id.dubbing_edit_btn_box);

        // 提交按钮
        findView(R.id.dubbing_submit).setOnClickListener(this);
        submitBox = (FrameLayout) findViewById(R.id.dubbing_submit_box);

        // 提交上传录音
        editPlayImage = (ImageView) findViewById(R.id.dubbing_edit_play_image);
        editRecordImage = (ImageView) findViewById(R.id.dubbing_edit_recorder_image);
        editAudioImage = (ImageView) findViewById(R.id.dubbing_edit_audio_image);
        editPlayImage.setOnClickListener(this);
        editRecordImage.setOnClickListener(this);
        editAudioImage.setOnClickListener(this);

        playProgressView = (CircleProgressView) findViewById(R.id.dubbing_edit_play_progress);
        recordProgressView = (CircleProgressView) findViewById(R.id.dubbing_edit_recorder_progress);
        audioProgressView = (CircleProgressView) findViewById(R.id.dubbing_edit_audio_progress);

        recordTimeBox = (LinearLayout) findViewById(R.id.dubbing_edit_recorder_time_box);
        recordTimeBox.setOnClickListener(this);
        recordTimeText = (TextView) findViewById(R.id.dubbing_edit_recorder_time);

        playProgressView.setProgress(0);
        recordProgressView.setProgress(0);
        audioProgressView.setProgress(0);

        playProgress.setpColor(ContextCompat.getColor(this, R.color.colorAccent));
        playProgressView.setpColor(ContextCompat.getColor(this, R.color.colorAccent));
        recordProgressView.setpColor(ContextCompat.getColor(this, R.color.colorAccent));
        audioProgressView.setpColor(ContextCompat.getColor(this, R.color.colorAccent));

        // 头部图标
        findView(R.id.dubbing_praise).setOnClickListener(this);
        findView(R.id.dubbing_consulting).setOnClickListener(this);

        // translateButton already exists here, so this syncs its checked state with the initial
        // isTranslating value of false.
        updateTranslateCheck();

        // Both players and the recorder report progress at an interval of 100, which drives the
        // progress rings in the listeners.
        audioPlayer = new AudioPlayer(this, playerListener);
        audioPlayer.setUpdateInterval(100);
        userAudioPlayer = new AudioPlayer(this, userPlayerListener);
        userAudioPlayer.setUpdateInterval(100);
        audioRecorder = new AudioRecorder(this, recorderListener);
        audioRecorder.setUpdateInterval(100);

        // Edit mode: the playback footer is replaced by the recording controls, and the even-read
        // toggle is hidden because auto-advance only applies in read and system modes.
        if (!isReadMode && !isSysAudio) {
            findView(R.id.dubbing_details_footer).setVisibility(View.GONE);
            findView(R.id.dubbing_edit_box).setVisibility(View.VISIBLE);
            evenReadButton.setVisibility(View.GONE);
        }
    }

    /**
     * Takes one of three paths: no local files leads to a download; an outdated bundle leads to
     * deleting its folder, clearing the stored update time and downloading again; otherwise the
     * picture list is loaded straight away. Any exception is shown in a dialog whose confirm
     * button finishes the activity.
     */
    @Override
    protected void loadData() {
        try {
            resourceRootDir = DownLoadFileDefine.getDownloadPath("", DownLoadFileDefine.eDownLoadFileName.eDownLoadFileKanTuPeiYin, resourceId);
            File resourceDir = new File(resourceRootDir);
            File[] resourceFiles = resourceDir.listFiles();
            // listFiles returns null for a missing folder, so both the null and the empty case
            // count as "not downloaded".
            if (!resourceDir.exists() || resourceFiles == null || resourceFiles.length <= 0) {
                downloadResources();
            }else if (presenter.isResourceOutdated(updateTime, "http://oss2-temp.app.example/" + resourceAddress, (resourceRootDir + resourceId + "/"))) {
                FileUtils.deleteFile(resourceRootDir + resourceId + "/");
                presenter.removeUpdateTime("http://oss2-temp.app.example/" + resourceAddress);
                downloadResources();
            } else {
                // Hidden again in onPictureListLoaded or onUserAudioListLoaded, whichever ends the
                // loading chain.
                showLoading();
                presenter.loadPictureList(resourceId, AppConfig.getUserId());
            }
        } catch (Exception ex) {
            AlertDialog.show(this, "加载数据失败", ex.getMessage(), new AlertDialog.ConfirmListener() {
                @Override
                public boolean onConfirm() {
                    finish();
                    return true;
                }
            });
        }
    }

    /**
     * The dialog downloads the zip to zipDir plus resourceId and unpacks it into downloadDir. On
     * completion the zip folder is deleted, the image and audio files are processed, the update
     * time is recorded and the picture list is requested. On error the message is only logged, so
     * no pages are bound.
     */
    private void downloadResources() {
        downloadDir = DownLoadFileDefine.getDownloadPath("", DownLoadFileDefine.eDownLoadFileName.eDownLoadFileKanTuPeiYin, resourceId);
        zipDir = DownLoadFileDefine.getDownloadPath("", DownLoadFileDefine.eDownLoadFileName.eDownLoadFileKanTuPeiYin, "zip");
        DownloadDialog.show(this, zipDir + resourceId, downloadDir, "http://oss2-temp.app.example/" + resourceAddress, false, new DownloadDialog.DownloadCallback() {
            @Override
            public void onComplete(String zipFile, String unZipDir) {
                FileUtils.deleteFile(zipDir);
                FileUtils.processFiles(downloadDir, ".jpg");
                FileUtils.processFiles(downloadDir, ".mp3");
                showLoading();
                // Saving the update time only after a successful download lets the next loadData
                // compare against the bundle that is actually on disk.
                presenter.saveUpdateTime("http://oss2-temp.app.example/" + resourceAddress, updateTime);
                presenter.loadPictureList(resourceId, AppConfig.getUserId());
            }

            @Override
            public void onError(String message) {
                LogUtils.log(message);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Dispatches every click by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dubbing_back:
                finish();
                break;
            case R.id.dubbing_btn_play:
                if (audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                } else {
                    audioPlayer.play();
                }
                break;
            // Pauses both players so no audio keeps playing behind this action.
            case R.id.dubbing_consulting:
                if (audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                }
                if (userAudioPlayer.isPlaying()) {
                    userAudioPlayer.pause();
                }
                break;
            case R.id.dubbing_evenread:
                isEvenRead = !isEvenRead;
                evenReadButton.setChecked(isEvenRead);
                break;
            // Pushes the new flag to each existing fragment; before the list has loaded
            // detailFragments is null and only the button state changes.
            case R.id.dubbing_translate:
                isTranslating = !isTranslating;
                updateTranslateCheck();
                if (detailFragments != null) {
                    for (Fragment fragment : detailFragments) {
                        if (fragment instanceof DubbingDetailsFragment) {
                            ((DubbingDetailsFragment) fragment).showTranslation(isTranslating);
                        }
                    }
                }
                break;
            // Edit-mode reference audio: user playback is paused first so only one sound plays,
            // and the toggle is ignored while recording.
            case R.id.dubbing_edit_audio_image:
                if (userAudioPlayer.isPlaying()) {
                    userAudioPlayer.pause();
                }
                if (!audioRecorder.isRecording()) {
                    if (audioPlayer.isPlaying()) {
                        audioPlayer.pause();
                    } else {
                        audioPlayer.play();
                    }
                }
                break;
            case R.id.dubbing_edit_recorder_time_box:
                if (audioRecorder.isRecording()) {
                    audioRecorder.stop();
                }
                break;
            // Pauses both players before recording. The output path is empty until
            // loadCurrentPicture has run, and the click does nothing then. A start failure is
            // reported with a toast instead of crashing.
            case R.id.dubbing_edit_recorder_image:
                if (audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                }
                if (userAudioPlayer.isPlaying()) {
                    userAudioPlayer.pause();
                }
                if (TextUtils.isEmpty(audioRecorder.getOutputPath())) {
                    return;
                }
                if (audioRecorder.isRecording()) {
                    audioRecorder.stop();
                } else {
                    try {
                        audioRecorder.start();
                    } catch (Exception ex) {
                        // 录音启动失败的处理
                        showToast("启动录音失败");
                    }
                }
                break;
            // Plays the user's own recording. loadCurrentPicture and the stop callback clear the
            // player's tags when the page has no recording, so an empty tag array means there is
            // nothing to play.
            case R.id.dubbing_edit_play_image:
                if (audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                }
                if (audioRecorder.isRecording()) {
                    return;
                }
                if (userAudioPlayer.getTags().length <= 0) {
                    return;
                }
                if (userAudioPlayer.isPlaying()) {
                    userAudioPlayer.pause();
                } else {
                    userAudioPlayer.play();
                }
                break;
            // Builds one entry per picture whose recording file under currentRecordDir has a
            // non-zero size and whose fragment holds an audio item, using that item's mp3File, the
            // URL set in onRecordSaved. Example: three pictures with only the second recorded
            // gives a one-entry list; with none recorded a toast is shown and the method returns.
            case R.id.dubbing_submit:
                List<DubbingShowSubmitBean> pictures = new ArrayList<>();
                for (KanTuPeiYinPictureItem item : pictureItems) {
                    File file = new File(currentRecordDir + item.getPictureId() + ".mp3");
                    if (FileUtils.getFileSize(file) <= 0) {
                        continue;
                    }
                    DubbingShowSubmitBean temp = new DubbingShowSubmitBean();
                    DubbingDetailsFragment fragment = detailFragmentMap.get(item.getPictureId());
                    KanTuPeiYinUserAudioItem audioItem = fragment.getUserAudioItem();
                    if (audioItem != null) {
                        temp.setMp3File(audioItem.getMp3File());
                        temp.setPictureId(item.getPictureOriginalFile());
                        temp.setPictureName(item.getPictureName());
                        temp.setPictureFile(item.getPictureOriginalFile());
                        pictures.add(temp);
                    }
                }
                DubbingInfoItem dubbingInfoItem = null;
                if (pictures.size() > 0) {
                    dubbingInfoItem = new DubbingInfoItem();
                    dubbingInfoItem.setSubmit(true);
                    dubbingInfoItem.setDubbingInfo(pictures);
                } else {
                    showToast("请先配音！");
                    return;
                }
                final String json = JSON.toJSONString(dubbingInfoItem);
                // With an earlier submission, the right dialog button resubmits through the
                // presenter with the bean's user details, and the left one just closes the dialog.
                // Otherwise the JSON is handed to the web activity and this screen finishes.
                if (hasSubmitted) {
                    ConfirmDialog.show(this, "提示", "是否替换上一次提交的参赛作品？", "取消", "替换", new ConfirmDialog.ButtonClickListener() {
                        @Override
                        public boolean onLeftClick() {
                            return true;
                        }

                        @Override
                        public boolean onRightClick() {
                            DubbingShowBean.DubbingUserBean dubbingUserBean = dubbingShowBean.getDubbingUserBean();
                            presenter.submitDubbing(dubbingUserBean.getId(), dubbingUserBean.getName(), dubbingUserBean.getTeacher(), dubbingUserBean.getPhone(), dubbingUserBean.getSchool(), dubbingUserBean.getAddress(), json, dubbingUserBean.getGuidePhone());
                            return true;
                        }
                    });
                } else {
                    LogUtils.log(dubbingShowBean.getActivityId());
                    LogUtils.log(dubbingShowBean.getStatisticsId());
                    LogUtils.log(AppConfig.getUserId());
                    startActivity(DubbingShowWebActivity.createIntentWithJson(this, String.format("https://www.app.example/pyx/#/competinginformation?activityId=%1$s&id=%2$s&userId=%3$s", dubbingShowBean.getActivityId(), dubbingShowBean.getStatisticsId(), AppConfig.getUserId()), dubbingShowBean.getStatisticsId(), json));
                    finish();
                }
                LogUtils.log(json);
                break;
        }
    }

    /**
     * Pauses both players when the screen is no longer visible; onPause does the same with null
     * checks.
     */
    @Override
    protected void onStop() {
        if (audioPlayer.isPlaying()) {
            audioPlayer.pause();
        }
        if (userAudioPlayer.isPlaying()) {
            userAudioPlayer.pause();
        }
        super.onStop();
    }

    /**
     * Guards against a call before the button has been looked up.
     */
    private void updateTranslateCheck() {
        if (translateButton != null) {
            translateButton.setChecked(isTranslating);
        }
    }

    /**
     * Listener for audioPlayer, which plays the footer audio in read and system modes and the
     * reference audio in edit mode, so each callback updates both sets of controls. params are the
     * tags set with setTags; callbacks with no tags are ignored.
     */
    private AudioListener playerListener = new AudioListener() {
        @Override
        public void onPrepare(Object... params) {

        }

        @Override
        public void onPrepared(Object... params) {

        }

        @Override
        public void onStart(Object... params) {
            if (params.length > 0) {
                playProgress.setProgress(0);
                playButton.setImageResource(R.drawable.icon_pause4);

                audioProgressView.setProgress(0);
                editAudioImage.setImageResource(R.drawable.icon_pause3);
            }
        }

        @Override
        public void onPause(Object... params) {
            if (params.length > 0) {
                playButton.setImageResource(R.drawable.icon_play4);

                editAudioImage.setImageResource(R.drawable.icon_play3);
            }
        }

        @Override
        public void onTimeUpdate(int playTime, int totalTime, Object... params) {

        }

        @Override
        public void onProgress(int playTime, double progress, Object... params) {
            // progress is a fraction scaled to percent, e.g. 0.42 becomes 42; isFinishing stops
            // updates to a screen that is closing.
            if (!isFinishing() && params.length > 0) {
                playProgress.setProgress((int) (progress * 100));
                audioProgressView.setProgress((int) (progress * 100));
            }
        }

        @Override
        public void onStop(Object... params) {
            if (!isFinishing() && params.length > 0) {
                playProgress.setProgress(0);
                playButton.setImageResource(R.drawable.icon_play4);

                audioProgressView.setProgress(0);
                editAudioImage.setImageResource(R.drawable.icon_play3);
                // Clearing the tags after a stop makes later events from this player ignored until
                // loadCurrentPicture tags it again.
                audioPlayer.setTags();
            }
        }

        @Override
        public void onComplete(Object... params) {
            // params[0] is the page index tagged in loadCurrentPicture. The pager advances only if
            // that page is still current, the mode is read or system, and it is not the last page.
            // Example: with 5 pictures a tag of 4 does not advance, because 4 < 4 is false.
            if (!isFinishing() && params.length > 0) {
                int currentPosition = (int) params[0];
                playProgress.setProgress(0);
                playButton.setImageResource(R.drawable.icon_play4);

                audioProgressView.setProgress(0);
                editAudioImage.setImageResource(R.drawable.icon_play3);

                // 连读时播放完毕自动翻到下一页
                if (isEvenRead
                        && currentPosition == DubbingShowActivity.this.currentPosition
                        && (isReadMode || isSysAudio)
                        && currentPosition < pictureItems.size() - 1) {
                    viewPager.setCurrentItem(currentPosition + 1, true);
                }
            }
        }
    };

    /**
     * Listener for the user's own recording in edit mode; it only drives the playback ring and
     * icon.
     */
    private AudioListener userPlayerListener = new AudioListener() {
        @Override
        public void onPrepare(Object... params) {

        }

        @Override
        public void onPrepared(Object... params) {

        }

        @Override
        public void onStart(Object... params) {
            if (params.length > 0) {
                playProgressView.setProgress(0);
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
        public void onTimeUpdate(int playTime, int totalTime, Object... params) {

        }

        @Override
        public void onProgress(int playTime, double progress, Object... params) {
            if (!isFinishing() && params.length > 0) {
                playProgressView.setProgress((int) (progress * 100));
            }
        }

        @Override
        public void onStop(Object... params) {
            if (!isFinishing() && params.length > 0) {
                playProgressView.setProgress(0);
                editPlayImage.setImageResource(R.drawable.icon_playback);
                // Clearing the tags here makes the play-image click return early until a page with
                // a recording is loaded again.
                userAudioPlayer.setTags();
            }
        }

        @Override
        public void onComplete(Object... params) {
            if (!isFinishing() && params.length > 0) {
                playProgressView.setProgress(0);
                editPlayImage.setImageResource(R.drawable.icon_playback);
            }
        }
    };

    /**
     * Used when the current page has nothing to play: after 3000 ms the pager moves on, provided
     * it is still on index and that page is not the last. The runnable is created lazily and
     * reused while non-null; onPageChanged clears it.
     */
    private void scheduleAutoAdvance(final int index) {
        if (autoAdvanceTask == null) {
            autoAdvanceTask = new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()
                            && index == currentPosition
                            && currentPosition < pictureItems.size() - 1) {
                        viewPager.setCurrentItem(currentPosition + 1, true);
                    }
                }
            };
        }
        if (autoAdvanceHandler == null) {
            autoAdvanceHandler = new Handler();
        }
        autoAdvanceHandler.postDelayed(autoAdvanceTask, 3000);
    }

    /**
     * Expects pictureItems and detailFragmentMap to be filled and currentPosition to be in range.
     * It points the recorder at this picture's file, then chooses the audio by mode: reference
     * audio in system mode, the saved user recording in read mode, and in edit mode the reference
     * audio plus the user's recording for separate playback.
     */
    private void loadCurrentPicture() {
        KanTuPeiYinPictureItem itemInfo = pictureItems.get(currentPosition);
        pictureReadTime = (int) itemInfo.getReadTime();
        // 修改录音参数
        currentRecordDir = DownLoadFileDefine.getDownloadPath("", DownLoadFileDefine.eDownLoadFileName.eDownLoadFileKanTuPeiYin, resourceId, AppConfig.getUserId());
        audioRecorder.setOutputPath(currentRecordDir + itemInfo.getPictureId() + ".mp3");
        recordDir = DownLoadFileDefine.getDownloadPath("", DownLoadFileDefine.eDownLoadFileName.eDownLoadFileKanTuPeiYin, resourceId);
        String testAudioDir = recordDir + "record/" + AppUtils.getFileName(itemInfo.getAudioName());
        // 加载当前图片语音
        if (isSysAudio) {
            if (!TextUtils.isEmpty(itemInfo.getAudioName())) {
                playBox.setVisibility(View.VISIBLE);
                audioPlayer.setAudioPath(recordDir + "record/" + AppUtils.getFileName(itemInfo.getAudioName()));
                // Tagging with the page index lets onComplete check that the page is still current
                // before advancing.
                audioPlayer.setTags(currentPosition);
                // Playback starts after a 500 ms delay and is skipped if the activity has begun
                // finishing by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            audioPlayer.play();
                        }
                    }
                }, 500);
            } else {
                playBox.setVisibility(View.INVISIBLE);
                if (isEvenRead) {
                    scheduleAutoAdvance(currentPosition);
                }
            }
            return;
        }
        // Read mode plays the user's recording once it has a local path. While a download is still
        // pending the play box stays hidden, and the download completion handler calls this method
        // again for the current page.
        if (isReadMode) {
            DubbingDetailsFragment fragment = detailFragmentMap.get(itemInfo.getPictureId());
            KanTuPeiYinUserAudioItem audioItem = fragment.getUserAudioItem();
            if (audioPlayer != null && (audioItem != null && !TextUtils.isEmpty(audioItem.getSaveFilePath()))) {
                playBox.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.VISIBLE);
                playButton.setImageResource(R.drawable.icon_play4);
                audioPlayer.setAudioPath(audioItem.getSaveFilePath());
                audioPlayer.setTags(currentPosition);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            audioPlayer.play();
                        }
                    }
                }, 500);
            } else {
                playBox.setVisibility(View.INVISIBLE);
                if (isEvenRead) {
                    scheduleAutoAdvance(currentPosition);
                }
            }
        } else {
            // Edit mode loads the reference audio without playing it; the edit controls appear
            // only for pictures that have an audio name.
            if (audioPlayer != null && !TextUtils.isEmpty(itemInfo.getAudioName())) {
                audioPlayer.setAudioPath(testAudioDir);
                audioPlayer.setTags(currentPosition);
                editButtonBox.setVisibility(View.VISIBLE);
                // 用户配音控制
                DubbingDetailsFragment fragment = detailFragmentMap.get(itemInfo.getPictureId());
                KanTuPeiYinUserAudioItem userAudioItem = fragment.getUserAudioItem();
                playProgressView.setProgress(0);
                if (userAudioItem != null && !TextUtils.isEmpty(userAudioItem.getSaveFilePath())) {
                    userAudioPlayer.setAudioPath(userAudioItem.getSaveFilePath());
                    userAudioPlayer.setTags(currentPosition);
                } else {
                    // No recording for this page, so the tags are cleared and the user-playback
                    // click returns early.
                    userAudioPlayer.setTags();
                }
            } else {
                editButtonBox.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Reuses fragments already held by the FragmentManager, keyed by the picture at their stored
     * position, and creates new ones for the rest. It then fills the adapter list in picture order
     * and loads the first page unless its recording is still downloading.
     */
    private void bindPictureFragments() {
        if (pictureItems != null) {
            detailFragments = new ArrayList<>();

            // 初始化 Fragment 到 map
            detailFragmentMap = new HashMap<>();
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments != null) {
                for (int i = 0; i < fragments.size(); i++) {
                    Fragment fm = fragments.get(i);
                    if (fm != null && fm instanceof DubbingDetailsFragment) {
                        try {
                            DubbingDetailsFragment temp = (DubbingDetailsFragment) fm;
                            KanTuPeiYinPictureItem itemInfo = pictureItems.get(temp.getPosition());
                            temp.showTranslation(isTranslating);
                            detailFragmentMap.put(itemInfo.getPictureId(), (DubbingDetailsFragment) fm);
                        } catch (Exception err) {
                            LogUtils.log(err.getMessage());
                        }
                    }
                }
            }

            // In read mode the first page is deferred when its audio item has no save path and a
            // non-empty mp3File, i.e. a download is pending. Example: an item with mp3File set and
            // an empty save path gives false; a null item or one with a save path gives true.
            boolean isLoadFirst = true;
            for (int i = 0; i < pictureItems.size(); i++) {
                KanTuPeiYinPictureItem itemInfo = pictureItems.get(i);
                KanTuPeiYinUserAudioItem audioItem = null;
                if (userAudioItems.containsKey(itemInfo.getPictureId())) {
                    audioItem = userAudioItems.get(itemInfo.getPictureId());
                }
                if (detailFragmentMap.get(itemInfo.getPictureId()) != null) {
                    detailFragments.add(detailFragmentMap.get(itemInfo.getPictureId()));
                } else {
                    DubbingDetailsFragment fragment = DubbingDetailsFragment.newInstance(i, resourceId, itemInfo, audioItem);
                    detailFragments.add(fragment);
                    detailFragmentMap.put(itemInfo.getPictureId(), fragment);
                }
                // 首页配音仍在下载时，等下载完成后再加载
                if (i == 0) {
                    if (isReadMode) {
                        if (audioItem == null || !TextUtils.isEmpty(audioItem.getSaveFilePath()) || audioItem.getMp3File().length() == 0) {
                            isLoadFirst = true;
                        } else {
                            isLoadFirst = false;
                        }
                    }
                }
            }

            viewPager.setAdapter(new DubbingPagerAdapter(e(), detailFragments));
            viewPager.addOnPageChangeListener(new PageChangeListener());
            viewPager.setCurrentItem(0);
            // currentPosition already starts at 0, so selecting page 0 would not reload through
            // onPageChanged; the first page is therefore loaded directly here.
            if (isLoadFirst) {
                loadCurrentPicture();

            }
        }
    }

    /**
     * Recorder callbacks: start swaps the record image for the timer and locks the pager; each
     * tick fills the ring relative to pictureReadTime; stop restores the controls, unlocks the
     * pager and uploads the file.
     */
    private AudioRecorder.AudioRecorderListener recorderListener = new AudioRecorder.AudioRecorderListener() {
        @Override
        public void onStart(Object... params) {
            recordProgressView.setProgress(0);
            editRecordImage.setVisibility(View.GONE);
            recordTimeBox.setVisibility(View.VISIBLE);
            recordTimeText.setText("00:00");
            viewPager.setCanScroll(false);
        }

        @Override
        public void onRecording(int recordTime, Object... params) {
            // Example: a read time of 10000 and a recordTime of 2500 gives 25 percent and
            // formatTime(2). A read time of 0 skips straight to the stop branch on the first tick,
            // so the division never runs with a zero divisor.
            if (recordTime < pictureReadTime) {
                double progress = recordTime * 1.0d / pictureReadTime;
                recordProgressView.setProgress((int) (progress * 100));
                recordTimeText.setText(AppUtils.formatTime(recordTime / 1000));
            } else if (audioRecorder.isRecording()) {
                audioRecorder.stop();
            }
        }

        @Override
        public void onStop(int recordTime, Object... params) {
            recordProgressView.setProgress(0);
            editRecordImage.setVisibility(View.VISIBLE);
            recordTimeBox.setVisibility(View.GONE);
            recordTimeText.setText("00:00");
            viewPager.setCanScroll(true);
            // Blocks the calling thread for 200 ms before uploadRecording reads the file size.
            SystemClock.sleep(200);
            uploadRecording();
        }
    };

    /**
     * With a statistics id, binding waits for the user recording list; otherwise the pages are
     * bound now with no earlier recordings.
     */
    @Override
    public void onPictureListLoaded(boolean finished, List<KanTuPeiYinPictureItem> pictureItems) {
        this.pictureItems = pictureItems;
        if (!TextUtils.isEmpty(statisticsId)) {
            presenter.loadUserAudioList(statisticsId);
        } else {
            hideLoading();
            bindPictureFragments();
        }
    }

    /**
     * A non-null list marks the entry as submitted. Each item is mapped by picture id; an already
     * present file is marked with status -3, the value the download listener sets on completion,
     * and any other file is queued in download group 5, tagged with the picture id for the
     * listener.
     */
    @Override
    public void onUserAudioListLoaded(List<KanTuPeiYinUserAudioItem> userAudioItems) {
        hideLoading();
        if (userAudioItems != null) {
            hasSubmitted = true;
            userAudioDir = DownLoadFileDefine.getDownloadPath("", DownLoadFileDefine.eDownLoadFileName.eDownLoadFileKanTuPeiYin, resourceId, userId);
            for (int i = 0; i < userAudioItems.size(); i++) {
                KanTuPeiYinUserAudioItem itemInfo = userAudioItems.get(i);
                this.userAudioItems.put(itemInfo.getPictureId(), itemInfo);
                String saveFilePath = userAudioDir + AppUtils.getFileName(itemInfo.getMp3File());
                if (FileUtils.exists(saveFilePath)) {
                    itemInfo.setSaveFilePath(saveFilePath);
                    itemInfo.setDownLoadStatus(-3);
                } else {
                    int downLoadId = DownloadManager.getInstance().download(itemInfo.getMp3File(), saveFilePath, 5, itemInfo.getPictureId());
                    itemInfo.setDownLoadId(downLoadId);
                }
            }
        }
        // Binds even when the list is null, so the pages still appear without earlier recordings.
        bindPictureFragments();
    }

    @Override
    public boolean isTranslating() {
        return isTranslating;
    }

    /**
     * Ignores tasks unless the first element of the tag array is a non-empty string that names a
     * picture in detailFragmentMap, the tag onUserAudioListLoaded passes to download.
     */
    DownloadManager.DownloadListener downloadListener = new DownloadManager.DownloadListener() {
        @Override
        public void onUpdate(BaseDownloadTask task, int status) {

        }

        @Override
        public void onStatusChanged(BaseDownloadTask task, int status) {
            if (task == null || isFinishing()) {
                return;
            }
            String downloadTag = "";
            try {
                if (task.getTag() instanceof Object[]) {
                    Object[] extras = (Object[]) task.getTag();
                    if (extras.length == 0)
                        return;
                    if (extras[0] instanceof String) {
                        downloadTag = extras[0].toString();
                    }
                }
            } catch (Exception err) {
                LogUtils.log(Log.getStackTraceString(err));
                return;
            }
            if (TextUtils.isEmpty(downloadTag))
                return;
            if (detailFragmentMap == null) {
                return;
            }
            if (!detailFragmentMap.containsKey(downloadTag)) {
                return;
            }
            DubbingDetailsFragment detailsFragment = detailFragmentMap.get(downloadTag);
            if(detailsFragment==null){
                return;
            }
            KanTuPeiYinUserAudioItem audioItem = detailsFragment.getUserAudioItem();
            // -1 and -4 show the failure text on the current page and store status -1 and the
            // error on the item; 6 shows the in-progress text; 3 sets the footer ring from bytes
            // done, e.g. 512 of 2048 gives 25; -3 is completion.
            switch (status) {
                case -1:
                case -4:
                    LogUtils.log(Log.getStackTraceString(task.getErrorCause()));
                    if (detailsFragment.getPosition() == currentPosition) {
                        playButton.setVisibility(View.GONE);
                        downloadTipText.setText("下载失败");
                        downloadTipText.setVisibility(View.VISIBLE);
                    }
                    if (audioItem != null) {
                        audioItem.setDownLoadStatus(-1);
                        audioItem.setMsg(Log.getStackTraceString(task.getErrorCause()));
                        detailsFragment.setUserAudioItem(audioItem);
                    }
                    return;
                case 6:
                    if (detailsFragment.getPosition() == currentPosition) {
                        playButton.setVisibility(View.GONE);
                        downloadTipText.setText("下载中");
                        downloadTipText.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    if (detailsFragment.getPosition() == currentPosition) {
                        double progress = (double) task.getSmallFileSoFarBytes() / task.getSmallFileTotalBytes();
                        playProgress.setProgress((int) (progress * 100));
                    }
                    break;
                case -3:
                    //下载完成
                    playButton.setVisibility(View.VISIBLE);
                    downloadTipText.setVisibility(View.GONE);
                    // Reads the entry put into userAudioItems under the same picture id when the
                    // download was queued in onUserAudioListLoaded.
                    audioItem = userAudioItems.get(downloadTag);
                    audioItem.setSaveFilePath(userAudioDir + AppUtils.getFileName(audioItem.getMp3File()));
                    audioItem.setDownLoadStatus(-3);
                    userAudioItems.put(downloadTag, audioItem);
                    detailsFragment.setUserAudioItem(audioItem);
                    // Only the visible page reloads, so finishing an off-screen download does not
                    // interrupt current playback.
                    if(detailsFragment.getPosition()==currentPosition){
                        loadCurrentPicture();
                    }
                    break;
            }
        }
    };

    /**
     * Called with the uploaded URL. It updates the fragment's audio item, or creates one, with
     * that URL and the local recording path, stores it by picture id, and reloads the current
     * picture so the user player points at the new file.
     */
    public void onRecordSaved(int position, String mp3File, String pictureId) {
        if (isFinishing()) {
            return;
        }
        KanTuPeiYinPictureItem itemInfo = pictureItems.get(position);

        DubbingDetailsFragment detailsFragment = detailFragmentMap.get(itemInfo.getPictureId());
        KanTuPeiYinUserAudioItem item = detailsFragment.getUserAudioItem();
        if (item != null) {
            item.setMp3File(mp3File);
            item.setSaveFilePath(currentRecordDir + itemInfo.getPictureId() + ".mp3");
        } else {
            item = new KanTuPeiYinUserAudioItem();
            item.setMp3File(mp3File);
            item.setSaveFilePath(currentRecordDir + itemInfo.getPictureId() + ".mp3");
        }
        detailsFragment.setUserAudioItem(item);
        userAudioItems.put(itemInfo.getPictureId(), item);
        loadCurrentPicture();
    }

    /**
     * Hides the submit button, opens the results web page for this entry and closes the screen.
     */
    @Override
    public void onSubmitSucceeded() {
        submitBox.setVisibility(View.GONE);
        startActivity(DubbingShowWebActivity.createIntentWithStats(this, String.format("https://www.app.example/pyx/#/participating/compet?activityId=%1$s&id=%2$s&userId=%3$s", dubbingShowBean.getActivityId(), dubbingShowBean.getStatisticsId(), AppConfig.getUserId()), dubbingShowBean.getStatisticsId()));
        DubbingShowActivity.this.finish();
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {
            onPageChanged(position);
        }
    }

    /**
     * Cancels any pending auto-advance first. In edit mode the submit box shows only on the last
     * page, e.g. at position 3 of 4 pages. Reselecting the current page returns before any audio
     * is stopped.
     */
    private void onPageChanged(int position) {
        if (autoAdvanceTask != null) {
            autoAdvanceHandler.removeCallbacks(autoAdvanceTask);
            autoAdvanceTask = null;
        }
        if (isSysAudio || isReadMode || isLocalMode) {

        } else {
            if (position == detailFragments.size() - 1) {
                submitBox.setVisibility(View.VISIBLE);
            } else {
                submitBox.setVisibility(View.GONE);
            }
        }
        if (currentPosition == position) {
            return;
        }

        // 停止播放
        audioPlayer.stop();
        if (userAudioPlayer != null && userAudioPlayer.isPlaying()) {
            userAudioPlayer.stop();
        }
        currentPosition = position;
        loadCurrentPicture();
    }

    /**
     * Works on the current page's picture. A non-empty file is uploaded as MP3 and the callback
     * moves back to the main thread; any error file ends with a toast, and otherwise each returned
     * URL goes to onRecordSaved with that picture's index. An empty file shows the permission
     * toast.
     */
    private void uploadRecording() {
        final KanTuPeiYinPictureItem item = pictureItems.get(currentPosition);
        File file = new File(currentRecordDir + item.getPictureId() + ".mp3");
        if (FileUtils.getFileSize(file) > 0) {

            OssUploader.getInstance().with(this).upload(currentRecordDir + item.getPictureId() + ".mp3", OssUploadItem.UPLOAD_MP3, new OssUploadCallback() {


                @Override
                public void onComplete(final Map<String, String> ossUrls, final List<String> errorFiles) {
                    DubbingShowActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (errorFiles != null && errorFiles.size() > 0) {
                                showToast("上传录音失败！请重新录音！");
                                return;
                            }
                            for (String filePath : ossUrls.keySet()) {
                                onRecordSaved(pictureItems.indexOf(item), ossUrls.get(filePath), item.getPictureId());
                            }
                        }
                    });
                }

                @Override
                public void onProgress(final long uploadBytes, final long totalBytes, final boolean isFinished) {
                }
            });
        } else {
            showToast("录音失败，请检查录音权限后重试");
        }
    }

    /**
     * Pauses both players whenever the activity loses focus; the null checks cover the case where
     * onDestroy has already released them.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
        if (userAudioPlayer != null) {
            userAudioPlayer.pause();
        }
    }

    /**
     * Stops the download group 5 queued for user recordings, removes the listener, stops
     * recording, cancels auto-advance, then releases both players and nulls them.
     */
    @Override
    protected void onDestroy() {
        DownloadManager.getInstance().stopGroup(5);
        DownloadManager.getInstance().removeListener(downloadListener);
        if (audioRecorder.isRecording()) {
            audioRecorder.stop();
        }
        if (autoAdvanceTask != null) {
            autoAdvanceHandler.removeCallbacks(autoAdvanceTask);
            autoAdvanceTask = null;
        }
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.release();
            audioPlayer = null;
        }
        if (userAudioPlayer != null) {
            userAudioPlayer.stop();
            userAudioPlayer.release();
            userAudioPlayer = null;
        }
        super.onDestroy();
    }
}
