/*
 * Runs a picture-dubbing screen: it pages through picture items in a ViewPager, plays each page's
 * original audio or the user's own recording, and in mode 2 records speech, scores it and uploads
 * the recording. Startup goes from loadResources, which downloads and unpacks the resource pack
 * when its folder is empty, to loading the picture list and any earlier submission, and then to
 * setupPages and selectPage. The shared fields currentIndex, playingOriginal and picItems link the
 * page listener, the playback toggle, the audio listener and the evaluator listener, so each
 * callback acts on the current page and audio source. Submitting gathers the pages that have a
 * recorded file into JSON with an averaged machine score, then either replaces the earlier entry
 * or opens an entry dialog.
 */
package com.evrovo.yyb.activies.dubbingshow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.base.UserSession;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.DownloadDialog;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.download.DownloadManager;
import com.evrovo.framework.http.HttpCallback;
import com.evrovo.framework.iflytek.Result;
import com.evrovo.framework.iflytek.JsonParser;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.AppUtils;
import com.evrovo.framework.utils.FileUtils;
import com.evrovo.framework.utils.LogUtil;
import com.evrovo.framework.utils.oss.OssUploadCallback;
import com.evrovo.framework.utils.oss.OssUploadItem;
import com.evrovo.framework.utils.oss.OssUploader;
import com.evrovo.framework.widget.CircleProgressView;
import com.evrovo.framework.widget.FragmentListPagerAdapter;
import com.evrovo.framework.widget.NoScrollViewPager;
import com.evrovo.yyb.AudioPathResolver;
import com.evrovo.yyb.R;
import com.evrovo.yyb.activies.dubbingshow.dialog.TakePartInfoDialog;
import com.evrovo.yyb.activies.dubbingshow.model.DubbingModel;
import com.evrovo.yyb.activies.dubbingshow.model.DubbingActionView;
import com.evrovo.yyb.activies.dubbingshow.model.bean.DubbingInfoItem;
import com.evrovo.yyb.activies.dubbingshow.model.bean.DubbingPicItem;
import com.evrovo.yyb.activies.dubbingshow.model.bean.DubbingShowBean;
import com.evrovo.yyb.activies.dubbingshow.model.bean.DubbingShowSubmitBean;
import com.evrovo.yyb.activies.dubbingshow.model.bean.DubbingSubmitItem;
import com.evrovo.yyb.framework.utils.SpeechEvaluatorHelper;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.liulishuo.filedownloader.BaseDownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 看图配音页面
 */
public class DubbingActionActivity extends BaseActivity<DubbingModel> implements DubbingActionView {

    /**
     * Chooses the source for togglePlayback: the page's bundled audio when true, the user's
     * recording when false. The audio listener reads this same flag to decide which progress ring
     * and check box to update, so changing it during playback sends later callbacks to the other
     * control.
     */
    boolean playingOriginal = true;//正在播放原声

    /**
     * currentIndex stays -1 until selectPage first runs, so the first call always counts as a page
     * change. mode is the intent's "type" extra. uploadingCount is the number of recording uploads
     * still in flight, and submitWork refuses to submit while it is above zero.
     */
    int currentIndex = -1, mode, uploadingCount;
    /**
     * autoPlay makes selectPage start audio on each page change. evenRead turns on automatic
     * advance to the next page. hasSubmitted is set once an earlier submission loads, and it
     * changes submitWork from the entry dialog to a confirm-replace dialog.
     */
    boolean autoPlay = false, evenRead = false, translateEnabled = false, hasSubmitted;
    /**
     * resourceDir holds the unpacked resource pack for this resource id, and the original audio is
     * read from its "record/" subfolder. unzipPath is a per-user folder where the evaluator saves
     * recordings. submitJson is rebuilt on every submit attempt.
     */
    String resourceDir, unzipPath, submittedDir, submitJson;
    AudioPlayer audioPlayer;
    List<DubbingPicItem> picItems;
    ArrayList<Fragment> fragments;
    NoScrollViewPager viewPager;
    CircleProgressView audioProgressView, recorderProgressView, myPlayProgressView;
    CheckBox audioCheckBox, recorderCheckBox, myPlayCheckBox;
    CountDownTimer recordTimer, playTimer;
    SpeechEvaluatorHelper speechEvaluator;
    /**
     * Maps picture id to the bean of a previous submission, so setupPages can attach each page's
     * earlier uploaded recording. It stays null when nothing was submitted before.
     */
    private HashMap<String, DubbingShowSubmitBean> submittedMap;
    DubbingShowBean dubbingBean;


    /**
     * Packs the show bean under "item" and the mode under "type"; initView reads both keys back,
     * and a missing "type" becomes mode 0.
     */
    public static Intent newIntent(Context context, DubbingShowBean item, int type) {
        Intent intent = new Intent(context, DubbingActionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("item", item);
        bundle.putInt("type", type);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dubbing_activity;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected void initView() {
        // The mode has to be read before the switch below, and dubbingBean before loadResources,
        // because both use these values.
        mode = getIntent().getIntExtra("type", 0);
        dubbingBean = getIntent().getParcelableExtra("item");
        model = new DubbingModel(this);

        findView(R.id.dubbing_back).setOnClickListener(this);

        viewPager = (NoScrollViewPager) findView(R.id.viewPager);
        audioProgressView = (CircleProgressView) findView(R.id.audio_cpv);
        recorderProgressView = (CircleProgressView) findView(R.id.recorder_cpv);
        myPlayProgressView = (CircleProgressView) findView(R.id.my_play_cpv);

        audioCheckBox = (CheckBox) findView(R.id.audio_cb);
        recorderCheckBox = (CheckBox) findView(R.id.recorder_cb);
        myPlayCheckBox = (CheckBox) findView(R.id.my_play_cb);

        audioProgressView.setOnClickListener(this);
        recorderProgressView.setOnClickListener(this);
        myPlayProgressView.setOnClickListener(this);
        findView(R.id.submit_btn).setOnClickListener(this);

        audioProgressView.setProgress(0);
        recorderProgressView.setProgress(0);
        myPlayProgressView.setProgress(0);

        //连读
        findCheckBox(R.id.dubbing_evenread).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (evenRead != isChecked) {
                    evenRead = isChecked;
                }
            }
        });
        //翻译
        findCheckBox(R.id.dubbing_translate).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (translateEnabled != isChecked) {
                    translateEnabled = isChecked;
                    // The fragment list exists only after setupPages, so a toggle made before the
                    // pages load only stores the flag. The current fragment then picks the new
                    // value up through isTranslateEnabled.
                    if (fragments != null && fragments.size() > currentIndex && fragments.get(currentIndex) instanceof DubbingFragment) {
                        ((DubbingFragment) fragments.get(currentIndex)).refreshTranslation();
                    }
                }
            }
        });

        audioProgressView.setProgressColor(ContextCompat.getColor(this, R.color.green5));
        recorderProgressView.setProgressColor(ContextCompat.getColor(this, R.color.green5));
        myPlayProgressView.setProgressColor(ContextCompat.getColor(this, R.color.green5));

        // Mode 0 plays the original audio on each page and hides both the recording and the
        // own-playback boxes. Mode 1 plays the user's recording on each page and hides the edit
        // audio view. In both, the continuous-read box is checked, which sets evenRead through the
        // listener above. Mode 2 hides that box and shows the recorder instead.
        switch (mode) {
            case 0://观看
                autoPlay = true;
                playingOriginal = true;
                findCheckBox(R.id.dubbing_evenread).setChecked(true);
                findView(R.id.recorder_box).setVisibility(View.GONE);
                findView(R.id.play_box).setVisibility(View.GONE);
                break;
            case 1:
                autoPlay = true;
                playingOriginal = false;
                findView(R.id.dubbing_edit_audio).setVisibility(View.GONE);
                findCheckBox(R.id.dubbing_evenread).setChecked(true);
                findView(R.id.play_box).setVisibility(View.VISIBLE);
                break;
            case 2://评测
                findView(R.id.dubbing_evenread).setVisibility(View.GONE);
                findView(R.id.recorder_box).setVisibility(View.VISIBLE);

                // The evaluator is created only in mode 2, so in other modes speechEvaluator stays
                // null and the recorder click, the evaluating checks and the record-dir setup are
                // all skipped.
                speechEvaluator = new SpeechEvaluatorHelper(this, "", "");
                // Auto-save keeps each recording on disk, and getRecordPath looks it up by picture
                // id later when uploading and submitting.
                speechEvaluator.setAutoSave(true);
                break;
        }

        // Registered for the life of the activity; onDestroy removes it, so download callbacks
        // stop reaching a destroyed screen.
        DownloadManager.getInstance().addListener(downloadListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dubbing_back://关闭
                finish();
                break;

            case R.id.audio_cpv://播放
                playingOriginal = true;
                togglePlayback();
                break;

            case R.id.recorder_cpv://录音
                //暂停正在播放的声音
                if (audioPlayer != null && audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                }

                if (picItems != null && speechEvaluator != null) {
                    // A running evaluation is stopped before a new one starts, because only one
                    // session can be active.
                    if (speechEvaluator.isEvaluating()) {
                        speechEvaluator.stop();
                    }
                    DubbingPicItem item = picItems.get(currentIndex);
                    try {
                        // The recording length is the page's read time in milliseconds. The cast
                        // applies to getReadTime before the multiply, so a read time of 4.5
                        // becomes 4 and then 4000 ms. Playback and submit stay disabled until
                        // onBeginOfSpeech or onError turns them back on, and a failed start turns
                        // them back on at once in the catch block.
                        speechEvaluator.start(2, item.getPictureId(),
                                item.getImageText(), (int) item.getReadTime() * 1000, evaluatorListener);
                        audioProgressView.setEnabled(false);
                        myPlayProgressView.setEnabled(false);
                        findView(R.id.submit_btn).setEnabled(false);
                    } catch (Exception e) {
                        LogUtil.log(Log.getStackTraceString(e));
                        audioProgressView.setEnabled(true);
                        myPlayProgressView.setEnabled(true);
                        findView(R.id.submit_btn).setEnabled(true);
                    }
                }
                break;

            case R.id.my_play_cpv://播放录音
                playingOriginal = false;
                togglePlayback();
                break;

            case R.id.submit_btn://提交
                submitWork();
                break;
        }
    }

    private void submitWork() {
        // Submitting during an evaluation is refused, because the current page's score and
        // recording are not final yet.
        if (speechEvaluator != null && speechEvaluator.isEvaluating()) {
            showMessage("评测中,请稍后...");
        } else if (this.picItems != null) {
            String totalScore = "";
            List<DubbingShowSubmitBean> items = new ArrayList<>();
            // A pending upload would leave that page's remote mp3 path unset, so submitting waits
            // until uploadingCount is back to zero.
            if (uploadingCount > 0) {
                AlertDialog.show(this, "", "正在上传音频，请稍后");
            } else {
                double totalScores = 0;
                // Every page's score goes into the sum and the comma-joined string, recorded or
                // not. Only pages with a non-empty local recording file become submit beans,
                // carrying the remote mp3 path that saveUploadedPath stored.
                for (int i = 0; i < picItems.size(); i++) {
                    DubbingPicItem item = picItems.get(i);
                    totalScores += item.getScore();
                    // The separator is added only after the first value, so three pages give
                    // "a,b,c" with no leading comma.
                    totalScore = TextUtils.isEmpty(totalScore) ? totalScore : (totalScore + ",");
                    totalScore += item.getScore();
                    //检测文件存在
                    if (FileUtils.getFileSize(new File(speechEvaluator.getRecordPath(item.getPictureId()))) > 0) {
                        DubbingShowSubmitBean bean = new DubbingShowSubmitBean();
                        bean.setMp3File(item.getMp3FileOriginal());
                        bean.setPictureId(item.getPictureId());
                        bean.setPictureName(item.getPictureName());
                        bean.setPictureFile(item.getPictureOriginalFile());
                        items.add(bean);
                    }
                }
                if (items.size() > 0) {
                    DubbingInfoItem infoItem = new DubbingInfoItem();
                    infoItem.setSubmit(true);
                    infoItem.setDubbingInfo(items);
                    submitJson = JSON.toJSONString(infoItem);
                    // The average is rounded up over all pages. For example, scores 80 and 85 over
                    // two pages give 165 / 2 = 82.5, which becomes 83.
                    final int machineScore = (int) Math.ceil(totalScores / (double) picItems.size());
                    LogUtil.log(machineScore + " --  " + totalScore);

                    //显示是否继续提交的对话框
                    if (hasSubmitted) {
                        final String finalTotalScore = totalScore;
                        ConfirmDialog.show(this, "", "是否替换上一次提交的参赛作品？", "", "", new ConfirmDialog.Callback() {
                            @Override
                            public boolean onCancel() {
                                return true;
                            }

                            @Override
                            public boolean onConfirm() {
                                // The confirm callback builds the item from final copies of the
                                // scores and the shared submitJson field, so the values match this
                                // submit attempt.
                                DubbingShowBean.DubbingUserBean userBean = dubbingBean.getDubbingUserBean();
                                DubbingSubmitItem submitItem = new DubbingSubmitItem();
                                submitItem.setId(userBean.getId());
                                submitItem.setName(userBean.getName());
                                submitItem.setAddress(userBean.getAddress());
                                submitItem.setDubbingInfo(submitJson);
                                submitItem.setPhone(userBean.getPhone());
                                submitItem.setTeacher(userBean.getTeacher());
                                submitItem.setSchool(userBean.getSchool());
                                submitItem.setGuidePhone(userBean.getGuidePhone());
                                submitItem.setMachineScore(machineScore);
                                submitItem.setTotalScore(finalTotalScore);

                                model.submitDubbing(submitItem, new HttpCallback<Boolean>() {
                                    @Override
                                    public void onSuccess(Boolean aBoolean, List<Boolean> items, int num, Object... args) {
                                        findView(R.id.submit_btn).setVisibility(View.GONE);
                                        setResult(10);
                                        finish();
                                    }

                                    @Override
                                    public void onError(HttpErrorItem item) {

                                    }
                                });
                                return true;
                            }
                        });
                    } else {
                        TakePartInfoDialog.show(this, dubbingBean.getStatisticsId(), submitJson, machineScore, totalScore, new TakePartInfoDialog.SubmitCallback() {
                            @Override
                            public void onSubmitted() {
                                setResult(10);
                                finish();
                            }
                        });
                    }
                    LogUtil.log(submitJson);
                } else {
                    showMessage("");
                }
            }
        }
    }

    /**
     * Uploads the page's saved recording to OSS if the file is non-empty. The index is captured as
     * a parameter so that the result is stored on the page that was recorded, even if the user has
     * paged away since.
     */
    private void uploadRecording(final int currentIndex) {
        final DubbingPicItem bean = picItems.get(currentIndex);
        if (FileUtils.getFileSize(new File(speechEvaluator.getRecordPath(bean.getPictureId()))) > 0) {
            // Counted before the upload starts, and decremented on the UI thread in onComplete,
            // whether the upload worked or failed.
            uploadingCount++;
            OssUploader.getInstance().init(this).upload(speechEvaluator.getRecordPath(bean.getPictureId()), OssUploadItem.UPLOAD_MP3, new OssUploadCallback() {
                @Override
                public void onComplete(final LinkedHashMap<String, String> successItems, final List<String> failItems) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            uploadingCount--;
                            if (failItems != null && failItems.size() > 0) {
                                showMessage("");
                            } else {
                                // Each uploaded file's remote path is saved. Only one file is sent
                                // here, so this normally runs once.
                                for (String key : successItems.keySet()) {
                                    LogUtil.log(successItems.get(key));
                                    saveUploadedPath(currentIndex, successItems.get(key));
                                }
                            }
                        }
                    });
                }

                @Override
                public void onProgress(long n, long m, boolean isDone) {

                }
            });
        } else {
            showMessage("");
        }
    }

    /**
     * Stores the remote path for submission and the local recording path for playback. It is
     * skipped once the activity is finishing, because the pages may be gone. The play box is shown
     * only if the uploaded page is still the one on screen.
     */
    private void saveUploadedPath(int currentIndex, String savePath) {
        if (!isFinishing()) {
            DubbingPicItem item = picItems.get(currentIndex);
            item.setMp3FileOriginal(savePath);
            // The boolean marks this as a local recording, unlike the remote path that setupPages
            // sets with false.
            item.setUserRecordPath(true, speechEvaluator.getRecordPath(item.getPictureId()));
            if (currentIndex == this.currentIndex) {
                findView(R.id.play_box).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * This is the entry and retry point for loading. The retry dialogs and a finished download all
     * call it again, so it must work on repeated calls.
     */
    @Override
    protected void loadResources() {
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //资源路径
        resourceDir = DownLoadFileDefine.getPath("", DownLoadFileDefine.eDownLoadFileName.eDownLoadFileKanTuPeiYin, dubbingBean.getResourceId());
        // The update check runs only when the bean has an update time, and it compares against the
        // stored time for this resource id.
        if (!TextUtils.isEmpty(dubbingBean.getUpdateTime())) {
            AudioPathResolver.checkResourceUpdate(resourceDir, dubbingBean.getResourceId(), dubbingBean.getUpdateTime(), "", "");
        }

        File file = null;
        try {
            file = new File(resourceDir);
            File[] files = file.listFiles();
            // A folder that exists and is not empty counts as already downloaded. Otherwise
            // downloadResources fetches the pack and calls back into this method.
            if (file.exists() && files != null && files.length > 0) {
                //资源存在
                unzipPath = DownLoadFileDefine.getPath("",
                        DownLoadFileDefine.eDownLoadFileName.eDownLoadFileKanTuPeiYin, dubbingBean.getResourceId(), UserSession.getUserId());
                try {
                    FileUtils.createDirs(unzipPath);
                } catch (Exception e) {
                    LogUtil.log(Log.getStackTraceString(e));
                }
                // Recordings must be directed to the per-user folder before any evaluation starts,
                // which is why this is set before the picture list loads.
                if (speechEvaluator != null) {
                    speechEvaluator.setRecordDir(unzipPath);
                }
                model.loadPictureItems(dubbingBean.getResourceId(), new HttpCallback<DubbingPicItem>() {
                    @Override
                    public void onSuccess(DubbingPicItem dubbingPicItem, List<DubbingPicItem> items, int num, Object... args) {
                        // Only a non-empty list moves on to loadSubmittedWork. An empty list
                        // offers retry (calling loadResources again) or close, so setupPages never
                        // runs with no pages.
                        if (items != null && !items.isEmpty()) {
                            DubbingActionActivity.this.picItems = items;
                            loadSubmittedWork();
                        } else {
                            ConfirmDialog.show(DubbingActionActivity.this, "0", "", "", "", new ConfirmDialog.Callback() {
                                @Override
                                public boolean onCancel() {
                                    finish();
                                    return true;
                                }

                                @Override
                                public boolean onConfirm() {
                                    loadResources();
                                    return true;
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(HttpErrorItem error) {
                        ConfirmDialog.show(DubbingActionActivity.this, "", error.getMsg(), "", "", new ConfirmDialog.Callback() {
                            @Override
                            public boolean onCancel() {
                                finish();
                                return true;
                            }

                            @Override
                            public boolean onConfirm() {
                                loadResources();
                                return true;
                            }
                        });
                    }
                });
            } else {
                //资源不存在
                downloadResources();
            }
        } catch (Exception e) {
            // Any exception while reading the folder ends the screen after the message is
            // acknowledged.
            AlertDialog.show(this, "", e.getMessage(), new AlertDialog.Callback() {
                @Override
                public boolean onConfirm() {
                    finish();
                    return true;
                }
            });
        }
    }

    private void downloadResources() {
        // The zip goes into a shared zip folder named by resource id, and it is unpacked into
        // resourceDir.
        final String zipPath = DownLoadFileDefine.getPath("", DownLoadFileDefine.eDownLoadFileName.eDownLoadFileKanTuPeiYin, "zip");
        DownloadDialog.show(this, zipPath + dubbingBean.getResourceId(), resourceDir,
                dubbingBean.getResourceAddress(), AudioPathResolver.getFileName(dubbingBean.getResourceAddress()),
                false, new DownloadDialog.Callback() {
                    @Override
                    public void onSuccess(String filePath, String fileUrl) {
                        // After unpacking, the archive is deleted and the files are processed. The
                        // update time is then saved so that the next check sees this version as
                        // current, and loadResources runs again to find the now-filled folder.
                        FileUtils.deleteFile(zipPath);
                        FileUtils.processFiles(filePath, ".jpg");
                        FileUtils.processFiles(filePath, "");
                        AudioPathResolver.saveResourceUpdate(dubbingBean.getResourceId(), dubbingBean.getUpdateTime(), "");
                        loadResources();
                    }

                    @Override
                    public void onError(String message) {
                        LogUtil.log(message);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Without a statistics id there is nothing to restore, so the pages are built at once.
     * Otherwise the earlier submission is fetched first, so setupPages can attach its recordings.
     */
    private void loadSubmittedWork() {
        if (dubbingBean == null || TextUtils.isEmpty(dubbingBean.getStatisticsId())) {
            setupPages();
        } else {
            model.loadDubbingInfo(dubbingBean.getStatisticsId(), new HttpCallback<DubbingInfoItem>() {
                @Override
                public void onSuccess(DubbingInfoItem dubbingInfoItem, List<DubbingInfoItem> items, int num, Object... args) {
                    // A null item leaves hasSubmitted false and submittedMap null, so the pages
                    // open with no earlier recordings.
                    if (dubbingInfoItem != null) {
                        hasSubmitted = true;
                        submittedDir = DownLoadFileDefine.getPath("",
                                DownLoadFileDefine.eDownLoadFileName.eDownLoadFileKanTuPeiYin, dubbingBean.getResourceId());
                        submittedMap = new HashMap<>();
                        // A later bean with the same picture id overwrites the earlier one in the
                        // map.
                        for (int i = 0; i < dubbingInfoItem.getDubbingInfo().size(); i++) {
                            DubbingShowSubmitBean bean = dubbingInfoItem.getDubbingInfo().get(i);
                            submittedMap.put(bean.getPictureId(), bean);
                        }
                    }
                    //刷新数据
                    setupPages();
                }

                @Override
                public void onError(HttpErrorItem error) {
                    ConfirmDialog.show(DubbingActionActivity.this, "", error.getMsg(), "", "", new ConfirmDialog.Callback() {
                        @Override
                        public boolean onCancel() {
                            finish();
                            return true;
                        }

                        @Override
                        public boolean onConfirm() {
                            // The retry restarts from loadResources, so the picture list loads
                            // again as well.
                            loadResources();
                            return true;
                        }
                    });
                }
            });
        }
    }

    /**
     * Needs a non-empty picItems, which the caller guarantees. Pages with an earlier submission
     * get that remote mp3 as their user recording path, so play-back and the play box work right
     * away.
     */
    private void setupPages() {
        fragments = new ArrayList<Fragment>();
        for (int i = 0; i < picItems.size(); i++) {
            if (submittedMap != null && submittedMap.containsKey(picItems.get(i).getPictureId())) {
                picItems.get(i).setUserRecordPath(false, submittedMap.get(picItems.get(i).getPictureId()).getMp3File());
            }
            fragments.add(DubbingFragment.newInstance(i, picItems.get(i), resourceDir));
        }

        viewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(new DubbingActionActivity.PageChangeListener());
        // selectPage is called directly because currentIndex is still -1, so the first-page setup
        // (visibility hint, buttons, auto play) runs even if the pager fires no selection event
        // for page 0.
        fragments.get(0).setUserVisibleHint(true);
        viewPager.setCurrentItem(0);
        selectPage(0);
    }

    /**
     * 是否翻译
     */
    @Override
    public boolean isTranslateEnabled() {
        return translateEnabled;
    }

    // ==========================================================================================
    /**
     * 下载进度监听器
     */
    private DownloadManager.DownloadListener downloadListener = new DownloadManager.DownloadListener() {

        @Override
        public void onTaskCreated(BaseDownloadTask task, int status) {

        }

        // The task tag is expected to be an Object[] whose first element is the page index. Tasks
        // without that tag are ignored. The fragment's picture data is updated from the status
        // code: some codes clear the downloading flag and reset the byte counts, one only clears
        // the flag, one updates bytes so far, and one sets the flag and the total size.
        @Override
        public void onStatusChanged(BaseDownloadTask task, int status) {
            if (task != null && !isFinishing() && fragments != null) {
                int index = -1;
                try {
                    // A bad tag is logged and ignored, so one malformed task cannot crash the
                    // callback.
                    if (task.getTag() instanceof Object[]) {
                        Object[] obj = (Object[]) task.getTag();
                        if (obj.length == 0) {
                            return;
                        }
                        if (obj[0] instanceof Integer) {
                            index = (Integer) obj[0];
                        }
                    }
                } catch (Exception e) {
                    //捕获进度异常
                    LogUtil.log(Log.getStackTraceString(e));
                    return;
                }

                if (index != -1 && fragments.size() >= index
                        && fragments.get(index) instanceof DubbingFragment) {
                    DubbingFragment fragment = (DubbingFragment) fragments.get(index);
                    switch (status) {
                        case -4:
                        case -1:
                            LogUtil.log(Log.getStackTraceString(task.getErrorCause()));
                            fragment.getPicData().setDownloading(false);
                            fragment.getPicData().setTotalBytes(0);
                            fragment.getPicData().setSoFarBytes(0);
                            break;
                        case -3:
                            fragment.getPicData().setDownloading(false);
                            fragment.getPicData().setTotalBytes(0);
                            fragment.getPicData().setSoFarBytes(0);
                            break;
                        case -2:
                            fragment.getPicData().setDownloading(false);
                            break;

                        case 3:
                            fragment.getPicData().setSoFarBytes(task.getSmallFileSoFarBytes());
                            break;

                        case 6:
                            fragment.getPicData().setDownloading(true);
                            fragment.getPicData().setTotalBytes(task.getSmallFileTotalBytes());
                            break;
                    }
                }
            }
        }
    };

    /**
     * Does nothing when the page has not changed. On a change it cancels the pending advance timer
     * and stops audio, so the previous page's sound does not carry over, and it moves the
     * visibility hint from the old fragment to the new one.
     */
    private void selectPage(int pageIndex) {
        if (currentIndex != pageIndex) {

            if (playTimer != null) {
                playTimer.cancel();
            }
            if (audioPlayer != null) {
                audioPlayer.stop();
            }

            if (currentIndex != -1) {
                fragments.get(currentIndex).setUserVisibleHint(false);
            }
            currentIndex = pageIndex;
            fragments.get(currentIndex).setUserVisibleHint(true);

            // In mode 2 the submit button appears only on the last page. For example, with 5 pages
            // it is visible only at index 4.
            if (mode == 2) {
                if (currentIndex == fragments.size() - 1) {
                    findView(R.id.submit_btn).setVisibility(View.VISIBLE);
                } else {
                    findView(R.id.submit_btn).setVisibility(View.GONE);
                }
            }

            // Outside mode 0, the play box is shown only when the page has a user recording,
            // either from an upload or from an earlier submission. INVISIBLE keeps its layout
            // space.
            if (picItems != null && mode != 0) {
                if (TextUtils.isEmpty(picItems.get(currentIndex).getUserRecordPath())) {
                    findView(R.id.play_box).setVisibility(View.INVISIBLE);
                } else {
                    findView(R.id.play_box).setVisibility(View.VISIBLE);
                }
            }
            if (autoPlay) {
                togglePlayback();
            }
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        /**
         * Every pager change, from a swipe or from setCurrentItem, goes through selectPage.
         */
        @Override
        public void onPageSelected(int position) {
            selectPage(position);
        }
    }

    /**
     * 播放/暂停
     */
    private void togglePlayback() {
        if (speechEvaluator != null && speechEvaluator.isEvaluating()) {
            showMessage("评测中,请稍后...");
        } else {
            if (audioPlayer == null) {
                audioPlayer = new AudioPlayer(this, audioPlayerListener);
                audioPlayer.setUpdateInterval(100);
            }
            if (picItems != null && currentIndex >= 0 && picItems.size() > currentIndex && picItems.get(currentIndex) != null) {
                final DubbingPicItem item = picItems.get(currentIndex);

				String audioPath;
				if (playingOriginal) {
					if (TextUtils.isEmpty(item.getAudioName())) {
						scheduleAutoAdvance();
						return;
					}
					// Original audio is taken from the "record/" folder of the unpacked pack by
					// the audio name's file name.
					audioPath = resourceDir + "record/" + AppUtils.getFileName(item.getAudioName());
				} else {
					if (TextUtils.isEmpty(item.getUserRecordPath())) {
						scheduleAutoAdvance();
						return;
					}
					audioPath = item.getUserRecordPath();
				}

                // With no path set yet, it starts fresh. With the same path, it toggles between
                // pause and play. With a different path, for example after a page change or a
                // switch between original and own recording, it stops, loads the new file and
                // plays.
                if (TextUtils.isEmpty(audioPlayer.getPath())) {
                    audioPlayer.setPath(audioPath);
                    audioPlayer.play();
                } else {
                    if (audioPlayer.getPath().equals(audioPath)) {
                        if (audioPlayer.isPlaying()) {
                            audioPlayer.pause();
                        } else {
                            audioPlayer.play();
                        }
                    } else {
                        audioPlayer.stop();
                        audioPlayer.setPath(audioPath);
                        audioPlayer.play();
                    }
                }
            }
        }
    }

    /**
     * Used when a page has nothing to play. When continuous reading is on, it waits 3 seconds and
     * then moves to the next page. On the last page the pager clamps the index, so it stays there.
     * The previous timer is always cancelled first, so only one advance is ever pending.
     */
    private void scheduleAutoAdvance() {
        if (playTimer != null) {
            playTimer.cancel();
        }
        if (evenRead) {
            playTimer = new CountDownTimer(3000, 1000) {
                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    // The timer can fire after the screen starts closing, so it checks first.
                    if (!isFinishing() && viewPager != null) {
                        viewPager.setCurrentItem(currentIndex + 1, true);
                    }
                }
            }.start();
        }
    }

    /**
     * 音频播放监听器
     */
    private AudioPlayListener audioPlayerListener = new AudioPlayListener() {
        // Each callback ignores events after finishing and updates only the controls for the
        // current source chosen by playingOriginal. Duration and position are cast to int
        // milliseconds for the progress rings.
        @Override
        public void onPrepared(Object... arg) {
            if (!isFinishing() && audioPlayer != null) {
                if (playingOriginal) {
                    audioProgressView.setMaxProgress((int) audioPlayer.getDuration());
                } else {
                    myPlayProgressView.setMaxProgress((int) audioPlayer.getDuration());
                }
            }
        }

        @Override
        public void onPreparing(Object... arg) {

        }

        @Override
        public void onBufferingUpdate(int pos, int total, Object... arg) {

        }

        @Override
        public void onStart(Object... arg) {
            if (!isFinishing() && audioPlayer != null) {
                if (playingOriginal) {
                    audioProgressView.setMaxProgress((int) audioPlayer.getDuration());
                    audioCheckBox.setChecked(true);
                } else {
                    myPlayProgressView.setMaxProgress((int) audioPlayer.getDuration());
                    myPlayCheckBox.setChecked(true);
                }
            }
        }

        @Override
        public void onPause(Object... arg) {
            if (!isFinishing() && audioPlayer != null) {
                if (playingOriginal) {
                    audioCheckBox.setChecked(false);
                } else {
                    myPlayCheckBox.setChecked(false);
                }
            }
        }

        @Override
        public void onProgress(int pos, double time, Object... arg) {
            if (!isFinishing() && audioPlayer != null) {
                if (playingOriginal) {
                    audioProgressView.setProgress((int) audioPlayer.getCurrentPosition());
                } else {
                    myPlayProgressView.setProgress((int) audioPlayer.getCurrentPosition());
                }
            }
        }

        @Override
        public void onStop(Object... arg) {
            if (!isFinishing() && audioPlayer != null) {
                if (playingOriginal) {
                    audioCheckBox.setChecked(false);
                    audioProgressView.setProgress(0);
                } else {
                    myPlayCheckBox.setChecked(false);
                    myPlayProgressView.setProgress(0);
                }
            }
        }

        // Resets the active ring. Then, when both autoPlay and evenRead are set, it moves to the
        // next page, and selectPage there starts that page's audio, which chains playback through
        // the pages.
        @Override
        public void onComplete(Object... arg) {
            if (!isFinishing() && audioPlayer != null) {
                if (playingOriginal) {
                    audioCheckBox.setChecked(false);
                    audioProgressView.setProgress(0);
                } else {
                    myPlayCheckBox.setChecked(false);
                    myPlayProgressView.setProgress(0);
                }
                //连读时自动翻到下一页
                if (autoPlay && evenRead && viewPager != null) {
                    viewPager.setCurrentItem(currentIndex + 1, true);
                }
            }
        }
    };

    /**
     * Drives the recording session that the recorder click starts. It shows a countdown on the
     * recorder ring, locks paging while speaking, turns the final result into a page score, and
     * restores the controls on success or error.
     */
    private EvaluatorListener evaluatorListener = new EvaluatorListener() {
        @Override
        public void onVolumeChanged(int i, byte[] bytes) {
            //音量变化
        }

        // Speech has started, so the controls disabled in onClick are re-enabled. Paging stays
        // locked so the page under evaluation cannot change.
        @Override
        public void onBeginOfSpeech() {
            //开始说话
            audioProgressView.setEnabled(true);
            myPlayProgressView.setEnabled(true);
            findView(R.id.submit_btn).setEnabled(true);
            viewPager.setCanScroll(false);
            recorderCheckBox.setChecked(true);

            //timer
            int duration = (int) picItems.get(currentIndex).getReadTime() * 1000;
            recorderProgressView.setMaxProgress(duration);
            recorderProgressView.setProgress(duration);
            recordTimer = new CountDownTimer(duration, 200) {
                @Override
                public void onTick(long l) {
                    if (!isFinishing()) {
                        recorderProgressView.setProgress((int) l);
                    }
                }

                @Override
                public void onFinish() {

                }
            };
            recordTimer.start();
        }

        @Override
        public void onEndOfSpeech() {
            //说话结束
        }

        @Override
        public void onResult(EvaluatorResult evaluatorResult, boolean isLast) {
            // Only the final result is used. The score is the parsed total times 20, rounded; for
            // example, a total of 4.3 gives 86. The score goes on the current page before the
            // upload, which reads the same index.
            if (isLast) {
                if (recordTimer != null) {
                    recordTimer.cancel();
                }
                viewPager.setCanScroll(true);
                recorderProgressView.setProgress(0);
                recorderCheckBox.setChecked(false);
                speechEvaluator.stop();

                JsonParser json = new JsonParser();
                Result result = (Result) json.parse(evaluatorResult.getResultString());
                int score = Math.round(result.total_score * 20F);
                picItems.get(currentIndex).setScore(score);


                //上传
                uploadRecording(currentIndex);
            }
        }

        // Resets the recording UI and unlocks paging. Known error codes are replaced by set
        // messages, and any other code shows the SDK's plain description.
        @Override
        public void onError(SpeechError error) {
            //识别出错
            if (recordTimer != null) {
                recordTimer.cancel();
            }
            viewPager.setCanScroll(true);
            recorderProgressView.setProgress(0);
            recorderCheckBox.setChecked(false);
            audioProgressView.setEnabled(true);
            myPlayProgressView.setEnabled(true);
            findView(R.id.submit_btn).setEnabled(true);

            String err = error.getPlainDescription(true) + "";
            switch (error.getErrorCode()) {
                case 20006:
                    err = "请检查是否开启录音权限";
                    break;
                case 11401:
                    err = "无语音或音量太小";
                    break;
                case 11402:
                    err = "信噪比低或有效语音过短";
                    break;
                case 11403:
                    err = "";
                    break;
                case 11404:
                    err = "";
                    break;
                case 11405:
                case 11406:
                case 11407:
                    err = "";
                    break;
                case 11408:
                    err = "该内容无法评测";
                    break;
                default:
                    break;
            }
            DubbingActionActivity.this.showMessage(err);
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {
        }
    };

    /**
     * Pauses the manager's tasks and unregisters the listener, releases the player, and stops any
     * evaluation and both timers, so no callback touches the views after destroy.
     */
    @Override
    protected void onDestroy() {
        DownloadManager.getInstance().pauseTasks(5);
        DownloadManager.getInstance().removeListener(downloadListener);
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
        if (speechEvaluator != null && speechEvaluator.isEvaluating()) {
            speechEvaluator.stop();
        }
        if (recordTimer != null) {
            recordTimer.cancel();
        }
        if (playTimer != null) {
            playTimer.cancel();
        }
        super.onDestroy();
    }

}
