/*
 * Runs a picture-dubbing session. If the resource package is missing it downloads it first, then
 * loads the picture list and any earlier submission, and shows one DubbingFragment per picture in
 * a ViewPager. Three ring controls play the reference audio, record and score the learner through
 * EvalEngineMgr, and replay the learner's own take. One AudioPlayer is shared by both playback
 * controls, and isPlayingSysAudio decides which control its callbacks update. Each scored take is
 * uploaded to OSS, and submit joins the uploaded paths and scores into JSON, sent either as a
 * replacement or through an entry dialog. The "type" extra picks the mode, and every page change,
 * auto-play and the 3-second auto-advance timer pass through setPageCursor.
 */
package com.evrovo.activities.dubbing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.evrovo.activities.R;
import com.evrovo.activities.dubbing.dialog.TakePartInfoDialog;
import com.evrovo.activities.dubbing.model.DubbingShowPresenter;
import com.evrovo.activities.dubbing.model.IDubbingActionView;
import com.evrovo.activities.dubbing.model.bean.DubbingInfoItem;
import com.evrovo.activities.dubbing.model.bean.DubbingPicItem;
import com.evrovo.activities.dubbing.model.bean.DubbingShowBean;
import com.evrovo.activities.dubbing.model.bean.DubbingShowSubmitBean;
import com.evrovo.activities.dubbing.model.bean.DubbingSubmitItem;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.DownloadDialog;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.download.DownloadManager;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.speech.EvalEngineMgr;
import com.evrovo.framework.speech.model.SpeechListener;
import com.evrovo.framework.speech.model.SpeechResult;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.oss.OssManager;
import com.evrovo.framework.utils.oss.OssUploadItem;
import com.evrovo.framework.utils.oss.OssUploadListener;
import com.evrovo.framework.widget.CircleProgressView;
import com.evrovo.framework.widget.FragmentPagerAdapter;
import com.evrovo.framework.widget.NoScrollViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * Title:口语配音(答题)
 */

public class DubbingActionActivity extends BaseActivity<DubbingShowPresenter> implements IDubbingActionView {

    /**
     * Ring progress views for reference audio, recording and own playback; each is paired with the
     * checkbox of the same role below, which the player and speech callbacks check while that
     * action runs.
     */
    CircleProgressView audioCpv;
    CircleProgressView recorderCpv;
    CircleProgressView myPlayCpv;
    CheckBox audioCb;
    CheckBox recorderCb;
    CheckBox myPlayCb;

    NoScrollViewPager mViewPager;

    /**
     * Created lazily by the first playAudio call and shared by both playback controls; released
     * and set to null in onDestroy.
     */
    AudioPlayer mAudioPlayer;
    /**
     * Pending auto-advance timer; cancelled on every page change, before a new one starts, and in
     * onDestroy, so at most one is pending.
     */
    CountDownTimer mAutoNextPagerTimer;

    /**
     * One DubbingFragment per entry of mPictureList in the same order, so a page index is also an
     * index into mPictureList; null until setFragmentView runs.
     */
    ArrayList<Fragment> fragments;

    /**
     * Resource folder for this resourceId; reference audio is read from its "record/" subfolder.
     */
    String saveDownLoadPath;
    /**
     * Per-user recording folder; it is emptied on every initData pass and handed to EvalEngineMgr
     * as the evaluator output folder.
     */
    String recorderPath;
    /**
     * Built submission JSON, kept in a field so the replace-confirm callback can read it later.
     */
    String dubbingInfo;
    String saveDirPath;

    /**
     * Number of OSS uploads started but not yet reported back; submit refuses to run while it is
     * above zero.
     */
    int uploadCount;
    /**
     * 播放系统音频还是本地音频
     */
    boolean isPlayingSysAudio = true;
    /**
     * 是否自动播放和翻页
     */
    boolean isAutoPlay = false;
    /**
     * 是否翻译中文
     */
    boolean isTranslate = false;
    /**
     * 是否自动翻到下一页
     */
    boolean isEvenread = false;
    /**
     * Index of the selected page; -1 until setPageCursor first runs, which lets the first call for
     * page 0 pass its change check.
     */
    int currentPosition = -1;

    /**
     * Mode from the "type" extra: 0 hides the recording and own-playback boxes, 1 auto-plays the
     * user's audio, 2 enables recording, scoring and submit.
     */
    int mType;

    DubbingShowBean mItem;

    /**
     * Stays null until the picture list request succeeds, which is why the click and playback
     * paths check it first.
     */
    List<DubbingPicItem> mPictureList;

    /**
     * 是否是二次提交
     */
    boolean mIsSecondSubmit;
    /**
     * 之前录制配音的信息
     */
    private HashMap<String, DubbingShowSubmitBean> userAudioItemHashMap;
    /**
     * 下载文件监听器
     */
    private DownloadManager.DownloadStatusUpdater downloadStatusUpdater = new DownloadManager.DownloadStatusUpdater() {
        // Maps a download status onto the matching page's DubbingActionItem. The page is found
        // from the first element of the task's tag, which must be an Object[] whose first item is
        // an Integer.
        @Override
        public void update(DownloadManager.DownloadTaskInfo info, int status) {
            // Callbacks that arrive after the activity starts finishing, or before the pages
            // exist, are dropped.
            if (info!=null&& !DubbingActionActivity.this.isFinishing()) {
                if (fragments == null)
                    return;

                int index = -1;
                try {
                    Object tag = DownloadManager.getTag(info);
                    if (tag instanceof Object[]) {
                        Object[] objects = (Object[]) tag;
                        if (objects.length == 0) return;
                        Object object = objects[0];
                        if (object instanceof Integer) {
                            index = (int) object;
                        }
                    }
                }
                catch (Exception e){
                    LogUtils.e(Log.getStackTraceString(e));
                    return;
                }

                if (index!=-1&&fragments.size() >= index) {
                    if (!(fragments.get(index) instanceof DubbingFragment))
                        return;

                    DubbingFragment fragment = ((DubbingFragment) fragments.get(index));
                    // Status 2 marks the page as downloading and sets the max to the total length,
                    // 4 feeds the current length as progress, 7 only clears the downloading flag,
                    // and 8, 9 and 10 also reset max and progress to 0, with 9 and 10 logging the
                    // cause.
                    switch (status) {
                        case 4:
                            fragment.getDubbingActionItem().setDownloadProgress((int) (info.getCurrentLength()));
                            break;
                        case 9:
                        case 10:
                            LogUtils.e(Log.getStackTraceString(info.getRealCause()));
                            fragment.getDubbingActionItem().setDownloading(false);
                            fragment.getDubbingActionItem().setDownloadMaxProgress(0);
                            fragment.getDubbingActionItem().setDownloadProgress(0);
                            break;
                        case 8:
                            fragment.getDubbingActionItem().setDownloading(false);
                            fragment.getDubbingActionItem().setDownloadMaxProgress(0);
                            fragment.getDubbingActionItem().setDownloadProgress(0);
                            break;
                        case 7:
                            fragment.getDubbingActionItem().setDownloading(false);
                            break;
                        case 2:
                            //start
                            fragment.getDubbingActionItem().setDownloading(true);
                            fragment.getDubbingActionItem().setDownloadMaxProgress((int) (info.getTotalLength()));
                            break;
                    }
                }
            }
        }

        @Override
        public void blockComplete(DownloadManager.DownloadTaskInfo info, int blockIndex) {
        }
    };
    /**
     * 音频播放监听器
     */
    private AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        // Routes player events by isPlayingSysAudio to either the reference pair (audioCpv,
        // audioCb) or the own-take pair (myPlayCpv, myPlayCb), so the flag must be set before
        // playAudio starts a clip.
        @Override
        public void audioPlayerUpdate(int what, Object... objects) {
            // Code 0 sets the ring max to the clip duration, 6 moves the ring, 2 sets the max and
            // checks the box, 3 unchecks it, and 4 and 5 uncheck and reset the ring to 0; only 5
            // can advance the page.
            switch (what) {
                case 0:
                    if (!isFinishing() && mAudioPlayer != null)
                        if (isPlayingSysAudio)
                            audioCpv.setMaxProgress((int) mAudioPlayer.getDuration());
                        else
                            myPlayCpv.setMaxProgress((int) mAudioPlayer.getDuration());
                    break;

                case 6:
                    if (!isFinishing() && mAudioPlayer != null)
                        if (isPlayingSysAudio)
                            audioCpv.setProgress((int) mAudioPlayer.getProgress());
                        else
                            myPlayCpv.setProgress((int) mAudioPlayer.getProgress());
                    break;

                case 2:
                    if (!isFinishing() && mAudioPlayer != null) {
                        if (isPlayingSysAudio) {
                            audioCpv.setMaxProgress((int) mAudioPlayer.getDuration());
                            audioCb.setChecked(true);
                        }
                        else {
                            myPlayCpv.setMaxProgress((int) mAudioPlayer.getDuration());
                            myPlayCb.setChecked(true);
                        }

                    }
                    break;
                case 3:
                    if (!isFinishing() && mAudioPlayer != null) {
                        if (isPlayingSysAudio)
                            audioCb.setChecked(false);
                        else
                            myPlayCb.setChecked(false);
                    }
                    break;
                case 4:
                    if (!isFinishing() && mAudioPlayer != null){
                        if (isPlayingSysAudio) {
                            audioCb.setChecked(false);
                            audioCpv.setProgress(0);
                        }
                        else{
                            myPlayCb.setChecked(false);
                            myPlayCpv.setProgress(0);
                        }
                    }
                    break;
                case 5:
                    if (!isFinishing() && mAudioPlayer != null) {
                        if (isPlayingSysAudio) {
                            audioCb.setChecked(false);
                            audioCpv.setProgress(0);
                        }
                        else{
                            myPlayCb.setChecked(false);
                            myPlayCpv.setProgress(0);
                        }
                        //播放完成后自动翻到下一页
                        if(isAutoPlay&&isEvenread){
                            if (mViewPager!=null)
                                mViewPager.setCurrentItem(currentPosition+1, true);
                        }
                    }
                    break;
            }
        }

        @Override
        public void audioPlayerError(int what, int extra, Object... objects) {

        }

        @Override
        public void audioPlayerBufferingUpdate(int i, Object... objects) {

        }
    };

    /**
     * Evaluation callbacks used in mode 2; registered in initView, they drive the recording ring,
     * the paging lock and the upload of each take.
     */
    private SpeechListener speechListener = new SpeechListener() {
        @Override
        public void onVolumeChanged(int i) {
        }

        @Override
        public void onBeginOfSpeech() {
            // Recording has begun, so the controls disabled on click are enabled again; playAudio
            // and submit still refuse while the engine is evaluating.
            audioCpv.setEnabled(true);
            myPlayCpv.setEnabled(true);
            $(R.id.submit_btn).setEnabled(true);
            // Paging is locked during recording so currentPosition still names the picture the
            // result belongs to.
            mViewPager.setCanScroll(false);
            recorderCb.setChecked(true);
            // The ring counts down from the picture's read time: a read time of 5 gives 5000 ms as
            // both max and start value.
            int maxTime = ((int) mPictureList.get(currentPosition).getReadTime()) * 1000;
            recorderCpv.setMaxProgress(maxTime);
            recorderCpv.setProgress(maxTime);
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onResult(SpeechResult result) {
            // Paging is unlocked, the overall score is truncated to int and stored on the current
            // picture, and its file is uploaded; the own-playback box only appears once the upload
            // succeeds.
            mViewPager.setCanScroll(true);
            recorderCpv.setProgress(0);
            recorderCb.setChecked(false);
            mPictureList.get(currentPosition).setScore((int) result.getOverall());
            uploadAudio(currentPosition);
        }

        @Override
        public void onError(int i, String s) {
            // On error every control is restored and paging is unlocked; no score is stored and
            // nothing is uploaded.
            mViewPager.setCanScroll(true);
            recorderCpv.setProgress(0);
            recorderCb.setChecked(false);
            audioCpv.setEnabled(true);
            myPlayCpv.setEnabled(true);
            $(R.id.submit_btn).setEnabled(true);
            showToast(s);
        }

        @Override
        public void onUpdate(int i) {
        }

        @Override
        public void onProgress(int duration, int max) {
            if (!isFinishing()){
                // The max is reset only when the engine reports a different one, then elapsed time
                // becomes the progress.
                if (recorderCpv.getMaxProgress()!=max)
                    recorderCpv.setMaxProgress(max);
                recorderCpv.setProgress(duration);
            }
        }
    };

    /**
     * Packs the item and mode under "item" and "type"; initView reads them back and treats a
     * missing type as mode 0.
     */
    public static Intent newIntent(Context context, DubbingShowBean item, int type) {
        Intent intent = new Intent(context, DubbingActionActivity.class);
        Bundle b = new Bundle();
        b.putParcelable("item", item);
        b.putInt("type", type);
        intent.putExtras(b);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dubbing_activity;
    }

    @Override
    protected boolean isImmersion() {
        return true;
    }

    @Override
    protected void initView() {
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.dubbingShow, "dubbingAction", "dubbingAction", "dubbingAction");
        mType = getIntent().getIntExtra("type", 0);
        mItem = getIntent().getParcelableExtra("item");
        // The presenter must exist before initData runs, because that method issues its requests.
        mPresenter = new DubbingShowPresenter(this);

        $(R.id.dubbing_back).setOnClickListener(this);
        mViewPager = $(R.id.viewPager);
        audioCpv = $(R.id.audio_cpv);
        recorderCpv = $(R.id.recorder_cpv);
        myPlayCpv = $(R.id.my_play_cpv);
        audioCb = $(R.id.audio_cb);
        recorderCb = $(R.id.recorder_cb);
        myPlayCb = $(R.id.my_play_cb);

        audioCpv.setOnClickListener(this);
        recorderCpv.setOnClickListener(this);
        myPlayCpv.setOnClickListener(this);
        $(R.id.submit_btn).setOnClickListener(this);

        audioCpv.setProgress(0);
        recorderCpv.setProgress(0);
        myPlayCpv.setProgress(0);

        // Only keeps isEvenread in step with the box; the flag is read when a clip ends or when a
        // page has no audio.
        getCheckBox(R.id.dubbing_evenread).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (isEvenread != b) {
                    isEvenread = b;
                }
            }
        });

        // Toggling translation asks the current page to refresh; pages can read the flag back
        // through isShowTranslate.
        getCheckBox(R.id.dubbing_translate).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (isTranslate != b) {
                    isTranslate = b;
                    if (fragments!=null&&fragments.size()>currentPosition&&fragments.get(currentPosition) instanceof DubbingFragment){
                        ((DubbingFragment)fragments.get(currentPosition)).showTranslate();
                    }
                }
            }
        });

        audioCpv.setProgressColor(ContextCompat.getColor(this, R.color.green5));
        recorderCpv.setProgressColor(ContextCompat.getColor(this, R.color.green5));
        myPlayCpv.setProgressColor(ContextCompat.getColor(this, R.color.green5));

        // Mode 0 auto-plays reference audio with auto-advance checked, mode 1 auto-plays the
        // learner's audio, and mode 2 leaves auto-play off and starts the speech engine with
        // speechListener; any other value keeps the field defaults.
        switch (mType) {
            case 0:
                isAutoPlay = true;
                isPlayingSysAudio = true;
                getCheckBox(R.id.dubbing_evenread).setChecked(true);
                $(R.id.recorder_box).setVisibility(View.GONE);
                $(R.id.play_box).setVisibility(View.GONE);
                break;
            case 1:
                isAutoPlay = true;
                isPlayingSysAudio = false;
                $(R.id.dubbing_edit_audio).setVisibility(View.GONE);
                getCheckBox(R.id.dubbing_evenread).setChecked(true);
                $(R.id.play_box).setVisibility(View.VISIBLE);
                break;
            case 2:
                $(R.id.dubbing_evenread).setVisibility(View.GONE);
                $(R.id.recorder_box).setVisibility(View.VISIBLE);
                EvalEngineMgr.getInstance().initEngine(getApplicationContext());
                EvalEngineMgr.getInstance().setSpeechListener(speechListener);
                break;
        }
        // Registered here and removed in onDestroy so download callbacks stop reaching this
        // activity once it is gone.
        DownloadManager.getImpl().addUpdater(downloadStatusUpdater);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.dubbing_back) {
            finish();
        } else if (id == R.id.audio_cpv) {
            // Set before playAudio because it picks both the source path and the control that the
            // player callbacks update.
            isPlayingSysAudio = true;
            playAudio();
        } else if (id == R.id.recorder_cpv) {
            // Playback is paused, and any running evaluation is stopped before a new one starts
            // for the current picture.
            if (mAudioPlayer != null && mAudioPlayer.isPlaying())//暂停播放
                mAudioPlayer.pause();
            if (mPictureList == null) return;

            if (EvalEngineMgr.getInstance().isEvaluator())
                EvalEngineMgr.getInstance().stopEvaluator();

            DubbingPicItem item = mPictureList.get(currentPosition);
            //开始录音
            try {
                // The evaluator gets the read time in milliseconds as its limit; other controls
                // stay disabled until onBeginOfSpeech re-enables them.
                EvalEngineMgr.getInstance().startEvaluator(2, item.getPictureId(), item.getImageText(), "", ((int) item.getReadTime() * 1000));
                audioCpv.setEnabled(false);
                myPlayCpv.setEnabled(false);
                $(R.id.submit_btn).setEnabled(false);
            } catch (Exception e) {
                // If starting throws, the controls are re-enabled here.
                LogUtils.e(Log.getStackTraceString(e));
                audioCpv.setEnabled(true);
                myPlayCpv.setEnabled(true);
                $(R.id.submit_btn).setEnabled(true);
            }
        } else if (id == R.id.my_play_cpv) {
            isPlayingSysAudio = false;
            playAudio();
        } else if (id == R.id.submit_btn) {
            submit();
        }
    }

    /**
     * 提交当前界面的所有信息
     */
    private void submit() {
        // Submission is blocked during evaluation and while uploads are pending, because each
        // picture's mp3 path is only filled in by setUploadAudioSuccess.
        if (EvalEngineMgr.getInstance().isEvaluator()) {
            showToast("评测中,请稍后...");
            return;
        }

        if (mPictureList != null) {
            List<DubbingShowSubmitBean> items = new ArrayList<>();
            if (uploadCount > 0) {
                AlertDialog.showDialog(this, "", "正在上传音频，请稍后");
                return;
            }

            double totalScore = 0;
            // Per-picture scores are joined with commas in list order, with no trailing separator.
            String score = "";
            for (int i = 0; i < mPictureList.size(); i++) {
                DubbingPicItem dubbingPicItem = mPictureList.get(i);
                totalScore += dubbingPicItem.getScore();
                if (!TextUtils.isEmpty(score))
                    score += ",";
                score += dubbingPicItem.getScore();

                //判断该音频是否存在
                File file = new File(EvalEngineMgr.getInstance().getEvaluatorPath(dubbingPicItem.getPictureId()));
                if (FileHelper.getFileSize(file) > 0) {
                    DubbingShowSubmitBean dubbingShowItem = new DubbingShowSubmitBean();
                    dubbingShowItem.setMp3File(dubbingPicItem.getMp3FileOriginal());
                    dubbingShowItem.setPictureId(dubbingPicItem.getPictureId());
                    dubbingShowItem.setPictureName(dubbingPicItem.getPictureName());
                    dubbingShowItem.setPictureFile(dubbingPicItem.getPictureOriginalFile());
                    items.add(dubbingShowItem);
                }
            }
            if (items.size() > 0) {
                DubbingInfoItem item = new DubbingInfoItem();
                item.setSubmit(true);
                item.setDubbingInfo(items);
                dubbingInfo = JSON.toJSONString(item);

                // Every picture counts in the mean, recorded or not, and the result is rounded up:
                // scores 80, 75 and 60 on three pictures give ceil(215 / 3) = ceil(71.67) = 72.
                final int machineScore = (int) Math.ceil(totalScore / mPictureList.size());
                final String totalScore2 = score;
                LogUtils.e(machineScore + " --  " + totalScore2);

                //第二次提交
                if (mIsSecondSubmit){
                    ConfirmDialog.showDialog(DubbingActionActivity.this, "", "是否替换上一次提交的参赛作品？", "取消", "替换", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doLeftBtn() {
                            return true;
                        }

                        @Override
                        public boolean doRightBtn() {
                            DubbingShowBean.DubbingUserBean userBean = mItem.getDubbingUserBean();
                            DubbingSubmitItem dubbingSubmitItem = new DubbingSubmitItem();
                            dubbingSubmitItem.setId(userBean.getId());
                            dubbingSubmitItem.setName(userBean.getName());
                            dubbingSubmitItem.setAddress(userBean.getAddress());
                            dubbingSubmitItem.setDubbingInfo(dubbingInfo);
                            dubbingSubmitItem.setPhone(userBean.getPhone());
                            dubbingSubmitItem.setTeacher(userBean.getTeacher());
                            dubbingSubmitItem.setSchool(userBean.getSchool());
                            dubbingSubmitItem.setGuidePhone(userBean.getGuidePhone());
                            dubbingSubmitItem.setMachineScore(machineScore);
                            dubbingSubmitItem.setTotalScore(totalScore2);

                            // On failure only a toast is shown, and the activity stays open so the
                            // user can submit again.
                            mPresenter.submitStatistics(dubbingSubmitItem, new BaseHttpViewListener<Boolean>() {
                                @Override
                                public void setSuccess(@Nullable Boolean item, @Nullable List<Boolean> arrItems, int code, Object... objArr) {
                                    $(R.id.submit_btn).setVisibility(View.GONE);
                                    setResult(10);
                                    finish();
                                }

                                @Override
                                public void setError(HttpErrorItem item, Object... objArr) {
                                    showToast(item.getMsg());
                                }
                            });
                            return true;
                        }
                    });
                }
                else{
                    TakePartInfoDialog.showDialog(this, mItem.getStatisticsId(), dubbingInfo, machineScore, totalScore2, new TakePartInfoDialog.TakePartInfoListener() {
                        @Override
                        public void onSubmitSuccess() {
                            setResult(10);
                            finish();
                        }
                    });
                }


                LogUtils.e(dubbingInfo);
            } else {
                // Reached when no picture has a local recording file.
                showToast("请先配音！");
            }
        }
    }

    /**
     * 上传Mp3到OSS文件
     */
    private void uploadAudio(int position) {
        DubbingPicItem dubbingPicItem = mPictureList.get(position);

        //判断该音频是否存在
        File file = new File(EvalEngineMgr.getInstance().getEvaluatorPath(dubbingPicItem.getPictureId()));
        // A missing or empty file means the recording produced nothing, so no upload starts and
        // the counter is left unchanged.
        if (FileHelper.getFileSize(file) > 0) {
            uploadCount++;
            //上传音频文件
            OssManager.getInstance().init(BaseApp.getInstance()).ossUpload(EvalEngineMgr.getInstance().getEvaluatorPath(dubbingPicItem.getPictureId()), OssUploadItem.UPLOAD_MP3, new OssUploadListener() {
                @Override
                public void onUploadComplete(boolean success, final LinkedHashMap<String, String> successMap, final List<String> failureList) {
                    // The counter and views are only changed inside runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            uploadCount--;
                            // Any failure entry discards the whole result and asks for a new
                            // recording; otherwise each returned OSS path is stored for the
                            // picture.
                            if (failureList != null && failureList.size() > 0) {
                                showToast("上传录音失败！请重新录音！");
                            } else {
                                Set<String> set = successMap.keySet();
                                for (String key : set) {
                                    LogUtils.e(successMap.get(key));
                                    setUploadAudioSuccess(position, successMap.get(key));
                                }
                            }
                        }
                    });
                }

                @Override
                public void onUploadProgress(long uploaded, long total, boolean isAndroid10Upload) {

                }
            });
        } else {
            showToast("录音失败，请检查录音权限后重试");
        }
    }

    /**
     * Stores the OSS path that submit sends and the local file as the playback path, using flag
     * true where setFragmentView uses false for earlier server-side takes. The play box only
     * changes if that page is still shown.
     */
    private void setUploadAudioSuccess(int position, String ossPath) {
        if (!isFinishing()) {
            DubbingPicItem dubbingPicItem = mPictureList.get(position);
            dubbingPicItem.setMp3FileOriginal(ossPath);
            dubbingPicItem.setUserRecordPath(true, EvalEngineMgr.getInstance().getEvaluatorPath(dubbingPicItem.getPictureId()));
            if (position == currentPosition)
                $(R.id.play_box).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Entry point for loading, and also the target of every retry and of a finished download, so
     * each pass repeats the update check and clears the recording folder.
     */
    @Override
    protected void initData() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        saveDownLoadPath = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eDownLoadFileKanTuPeiYin, mItem.getResourceId());
        // The update check only runs when the item carries an update time.
        if (!TextUtils.isEmpty(mItem.getUpdateTime())) {//检测是否需要更新文件
            Common.checkUpdateTime(saveDownLoadPath, mItem.getResourceId(), mItem.getUpdateTime(), "", "hb");
        }

        try {
            File resourceDir = new File(saveDownLoadPath);
            File[] files = resourceDir.listFiles();
            // A missing or empty resource folder starts a download, and downLoadResource calls
            // initData again when it completes.
            if (!resourceDir.exists() || files == null || files.length <= 0) {
                downLoadResource();
                return;
            }

            recorderPath = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eDownLoadFileKanTuPeiYin, mItem.getResourceId(), GloableParams.getCurrUserId());
            // Earlier recordings for this user and resource are removed; a failure is logged and
            // loading continues.
            try {
                FileHelper.deleteDirAllFile(recorderPath);
            } catch (Exception e) {
                LogUtils.e(Log.getStackTraceString(e));
            }
            //录音结果路径
            EvalEngineMgr.getInstance().setEvaluatorPath(recorderPath);

            mPresenter.dubbingGetPictureList(mItem.getResourceId(), new BaseHttpViewListener<DubbingPicItem>() {
                @Override
                public void setSuccess(@Nullable DubbingPicItem item, @Nullable List<DubbingPicItem> arrItems, int code, Object... objArr) {
                    // An empty list offers exit or retry instead of building pages, which keeps
                    // setFragmentView from reading page 0 of an empty list.
                    if (arrItems == null || arrItems.isEmpty()) {
                        ConfirmDialog.showDialog(DubbingActionActivity.this, "0", "无配音图片", "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public boolean doLeftBtn() {
                                finish();
                                return true;
                            }

                            @Override
                            public boolean doRightBtn() {
                                initData();
                                return true;
                            }
                        });
                    } else {
                        // The list is stored before searchUserAudioInfo runs, because
                        // setFragmentView maps earlier takes onto it.
                        mPictureList = arrItems;
                        searchUserAudioInfo();
                    }
                }

                @Override
                public void setError(HttpErrorItem item, Object... objs) {
                    ConfirmDialog.showDialog(DubbingActionActivity.this, "加载数据失败", item.getMsg(), "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doLeftBtn() {
                            finish();
                            return true;
                        }

                        @Override
                        public boolean doRightBtn() {
                            initData();
                            return true;
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Any exception while preparing is shown in a dialog whose button closes the activity.
            AlertDialog.showDialog(this, "加载数据失败", e.getMessage(), new AlertDialog.OnAlertListener() {
                @Override
                public boolean doSureBtn() {
                    finish();
                    return true;
                }
            });
        }
    }

    /**
     * Downloads the package through DownloadDialog to a zip path suffixed with the resource id. On
     * success it deletes the zip folder and the .jpg and .mp3 files under the save path, records
     * the update time and runs initData again; a failure is only logged.
     */
    private void downLoadResource() {
        final String zipPath = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eDownLoadFileKanTuPeiYin, "zip");
        DownloadDialog.showDialog(this, zipPath + mItem.getResourceId(), saveDownLoadPath, mItem.getResourceAddress(), Common.getRealUrl(mItem.getResourceAddress()), false, new DownloadDialog.OnDownloadListener() {
            @Override
            public void downloadComplete(String savePath, String id) {
                FileHelper.deleteFolder(zipPath);
                FileHelper.deleteFileSuffix(savePath, ".jpg");
                FileHelper.deleteFileSuffix(savePath, ".mp3");
                Common.addUpdateTime(mItem.getResourceId(), mItem.getUpdateTime(), "hb");
                initData();
            }

            @Override
            public void downloadFail(String message) {
                LogUtils.e(message);
            }

            @Override
            public void downloadCancel() {
            }
        });
    }

    private void searchUserAudioInfo() {
        // Without a statistics id no earlier submission can be looked up, so pages are built
        // straight away.
        if (mItem==null||TextUtils.isEmpty(mItem.getStatisticsId())){
            setFragmentView();
            return;
        }

        mPresenter.getUserActivityDubbing(mItem.getStatisticsId(), new BaseHttpViewListener<DubbingInfoItem>() {
            @Override
            public void setSuccess(@Nullable DubbingInfoItem item, @Nullable List<DubbingInfoItem> arrItems, int code, Object... objArr) {
                // A non-null result means an entry already exists: replace-confirm is enabled and
                // earlier takes are indexed by picture id, where a repeated id keeps the last one.
                if (item != null) {
                    mIsSecondSubmit = true;
                    saveDirPath = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eDownLoadFileKanTuPeiYin, mItem.getResourceId());
                    userAudioItemHashMap = new HashMap<>();
                    for (int i = 0; i < item.getDubbingInfo().size(); i++) {
                        DubbingShowSubmitBean bean = item.getDubbingInfo().get(i);
                        userAudioItemHashMap.put(bean.getPictureId(), bean);
                    }
                }
                setFragmentView();
            }

            @Override
            public void setError(HttpErrorItem item, Object... objs) {
                ConfirmDialog.showDialog(DubbingActionActivity.this, "获取配音数据失败", item.getMsg(), "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doLeftBtn() {
                        finish();
                        return true;
                    }

                    @Override
                    public boolean doRightBtn() {
                        initData();
                        return true;
                    }
                });
            }
        });
    }

    /**
     * Attaches earlier server-side takes to their pictures, then builds one page per picture that
     * shares the resource path.
     */
    private void setFragmentView() {
        fragments = new ArrayList<>();
        for (int i = 0; i < mPictureList.size(); i++) {
            if (userAudioItemHashMap!=null&&userAudioItemHashMap.containsKey(mPictureList.get(i).getPictureId())) {
                mPictureList.get(i).setUserRecordPath(false, userAudioItemHashMap.get(mPictureList.get(i).getPictureId()).getMp3File());
            }
            fragments.add(DubbingFragment.newFragment(i, mPictureList.get(i), saveDownLoadPath));
        }
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), fragments));
        mViewPager.addOnPageChangeListener(new MyOnPageChangeListener());

        // The first page is made visible and setPageCursor is called directly, because selecting
        // item 0 on a new adapter does not change the current item and so does not fire
        // onPageSelected.
        fragments.get(0).setUserVisibleHint(true);
        mViewPager.setCurrentItem(0);
        setPageCursor(0);
    }

    /**
     * Only page selection is used, and it feeds into setPageCursor.
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            setPageCursor(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    /**
     * Does nothing when the page is already current. Otherwise it cancels the auto-advance timer
     * and stops playback, then moves the visibility hint from the old page to the new one.
     */
    private void setPageCursor(int position) {
        if (currentPosition != position) {
            if (mAutoNextPagerTimer != null)
                mAutoNextPagerTimer.cancel();
            //切换页面就要删除三秒自动翻页
            if (mAudioPlayer != null)
                mAudioPlayer.stop();
            if (currentPosition != -1)
                fragments.get(currentPosition).setUserVisibleHint(false);
            currentPosition = position;
            fragments.get(currentPosition).setUserVisibleHint(true);

            //如果到了最后一页则显示提交
            if (mType==2) {
                if (currentPosition == fragments.size() - 1) {
                    $(R.id.submit_btn).setVisibility(View.VISIBLE);
                } else {
                    $(R.id.submit_btn).setVisibility(View.GONE);
                }
            }

            // In modes 1 and 2 the own-playback box shows only when the picture has a recording
            // path; INVISIBLE keeps its layout space.
            if (mPictureList!=null&&mType!=0){
                if (TextUtils.isEmpty(mPictureList.get(currentPosition).getUserRecordPath()))
                    $(R.id.play_box).setVisibility(View.INVISIBLE);
                else
                    $(R.id.play_box).setVisibility(View.VISIBLE);
            }
            //自动播放系统音频
            if (isAutoPlay) {
                playAudio();
            }
        }
    }

    /**
     * Plays, pauses or switches the single player for the current picture. It refuses during
     * evaluation, and when the chosen source has no path it schedules auto-advance instead.
     */
    private void playAudio() {
        if (EvalEngineMgr.getInstance().isEvaluator()) {
            showToast("评测中,请稍后...");
            return;
        }
        // The player is created on first use with a callback interval of 100, which paces the ring
        // updates.
        if (mAudioPlayer == null) {
            mAudioPlayer = new AudioPlayer(this, audioPlayerListener);
            mAudioPlayer.setCallBackinterval(100);
        }
        // Guards calls made before the list loads or before any page is selected.
        if (mPictureList==null||currentPosition<0||mPictureList.size()<=currentPosition||mPictureList.get(currentPosition)==null)
            return;

        //播放
        DubbingPicItem item = mPictureList.get(currentPosition);
        String path;
        if (isPlayingSysAudio) {
            if (TextUtils.isEmpty(item.getAudioName())) {//播放系统音频没有路径  自动翻页
                autoNextPage();
                return;
            } else {
                // Reference audio is read from the package's "record/" folder, using the audio
                // name passed through Utils.getFileNameNoEx.
                path = saveDownLoadPath + "record/" + Utils.getFileNameNoEx(item.getAudioName());
            }
        } else {
            if (TextUtils.isEmpty(item.getUserRecordPath())) {//播放自己的音频没有路径，自动翻页
                autoNextPage();
                return;
            }
            path = item.getUserRecordPath();
        }

        // With no earlier path the clip just plays; the same path toggles between pause and
        // resume; a different path stops the old clip first.
        if (TextUtils.isEmpty(mAudioPlayer.getPlayPath())){
            mAudioPlayer.setPath(path);
            mAudioPlayer.play();
        }
        else{
            if (mAudioPlayer.getPlayPath().equals(path)){
                if (mAudioPlayer.isPlaying())
                    mAudioPlayer.pause();
                else
                    mAudioPlayer.play();
            }
            else{
                mAudioPlayer.stop();
                mAudioPlayer.setPath(path);
                mAudioPlayer.play();
            }
        }
    }

    /**
     * 没有音频则3秒自动播放下一个
     */
    private void autoNextPage() {
        if (mAutoNextPagerTimer != null)
            mAutoNextPagerTimer.cancel();

        if (isEvenread) {
            mAutoNextPagerTimer = new CountDownTimer(3000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (!isFinishing() && mViewPager != null)
                        mViewPager.setCurrentItem(currentPosition + 1, true);
                }
            }.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The evaluation engine is resumed each time the screen returns, passing the language and
        // this screen's tag.
        EvalEngineMgr.getInstance().onResume("english", "DubbingActionActivity", false);
    }

    @Override
    protected void onDestroy() {
        // Downloads are paused and their updater removed, the upload listener is cleared, the
        // player is released and nulled, the engine is deleted and the timer cancelled, all before
        // super.onDestroy.
        DownloadManager.getImpl().pauseAll(5);
        DownloadManager.getImpl().removeUpdater(downloadStatusUpdater);
        OssManager.getInstance().removeUploadListener();
        if (mAudioPlayer != null) {
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
        EvalEngineMgr.getInstance().delete();
        if (mAutoNextPagerTimer!=null)
            mAutoNextPagerTimer.cancel();
        super.onDestroy();
    }

    /**
     * Reports the translate checkbox state through the view interface.
     */
    @Override
    public boolean isShowTranslate() {
        return isTranslate;
    }
}
