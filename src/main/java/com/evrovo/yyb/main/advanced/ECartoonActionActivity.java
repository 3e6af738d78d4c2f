/*
 * Runs one cartoon dubbing session for a resource id. It queries the resource through the
 * presenter, downloads and unpacks the bundle when it is not on disk, and builds one
 * DubbingPicItem and one DubbingFragment per video clip in a pager that cannot be swiped by hand.
 * A single AudioPlayer plays either the sample clip or the user's recording for the current page,
 * and isPlayingSysAudio decides both the path and which progress ring the player callbacks drive.
 * In type 2 the user records each page through EvalEngineMgr; scored recordings are uploaded to
 * OSS, and submit sends the uploaded URLs as JSON. currentPosition is shared by all of these paths
 * and must index both mPictureList and fragments.
 */
package com.evrovo.yyb.main.advanced;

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
import com.evrovo.activities.dubbing.DubbingFragment;
import com.evrovo.activities.dubbing.model.IDubbingActionView;
import com.evrovo.activities.dubbing.model.bean.DubbingInfoItem;
import com.evrovo.activities.dubbing.model.bean.DubbingPicItem;
import com.evrovo.activities.dubbing.model.bean.DubbingShowBean;
import com.evrovo.activities.dubbing.model.bean.DubbingShowSubmitBean;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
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
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.advanced.model.CartoonAudioResBean;
import com.evrovo.yyb.main.advanced.model.CartoonResourceBean;
import com.evrovo.yyb.main.advanced.model.EcartoonActionPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 看电影配音
 */
public class ECartoonActionActivity extends BaseActivity<EcartoonActionPresenter> implements IDubbingActionView {
    /**
     * Result code set just before finishing after the server accepts a submission.
     */
    public static final int SUBMIT_SUCCESS = 1;
    /**
     * Mode read from the intent; the switch in initView uses values 0, 1 and 2 to pick visible
     * controls, and type 2 alone shows the submit button, on the last page only.
     */
    int mType;
    NoScrollViewPager mViewPager;
    CircleProgressView audioCpv;
    CircleProgressView recorderCpv, myPlayCpv;
    CheckBox audioCb, recorderCb, myPlayCb;
    /**
     * Chooses the sample audio (true) or the user's recording (false) in playAudio, and which of
     * audioCpv/audioCb or myPlayCpv/myPlayCb the player listener updates.
     */
    boolean isPlayingSysAudio = true;
    AudioPlayer mAudioPlayer;
    List<DubbingPicItem> mPictureList;
    ArrayList<Fragment> fragments;
    /**
     * When true, every page change starts playback, and finished playback advances the page if
     * isEvenread is also set.
     */
    boolean isAutoPlay = false;
    /**
     * Mirrors the follow-along checkbox; autoNextPage and the player's end-of-playback branch
     * advance pages only while it is true.
     */
    boolean isEvenread = false;
    boolean isTranslate = false;
    CountDownTimer mAutoNextPagerTimer;
    /**
     * Index into both mPictureList and fragments; -1 means no page has been selected yet, so
     * setPageCursor has no previous fragment to hide.
     */
    int currentPosition = -1;
    private String resourceId;
    String saveDownLoadPath;
    /**
     * Maps picture id to the bean from the user's earlier submission; stays null when the server
     * returned no user audio.
     */
    private HashMap<String, DubbingShowSubmitBean> userAudioItemHashMap;
    /**
     * JSON built by submit and reused unchanged by doSubmit, including its retries.
     */
    String dubbingInfo;
    /**
     * Per-user recording directory inside the resource folder; onResume hands it back to the
     * evaluator.
     */
    String recorderPath;
    /**
     * Number of OSS uploads still in flight; submit refuses to run while it is above zero.
     */
    int uploadCount;
    DubbingShowBean mItem;
    CartoonResourceBean cartoonResourceBean;
    /**
     * Set when the server already holds a submission from this user, so submit asks before
     * replacing it.
     */
    boolean mIsSecondSubmit;
    String saveDirPath;

    /**
     * Builds the launch intent; initView reads back both extras, and a missing type is read as 0.
     */
    public static Intent newIntent(Context context, String resourceId, int type) {
        Intent intent = new Intent(context, ECartoonActionActivity.class);
        Bundle b = new Bundle();
        b.putString("resourceId", resourceId);
        b.putInt("type", type);
        intent.putExtras(b);
        return intent;
    }

    @Override
    protected void initView() {
        mType = getIntent().getIntExtra("type", 0);
        resourceId = getIntent().getStringExtra("resourceId");
        mPresenter = new EcartoonActionPresenter(this);

        $(R.id.dubbing_back).setOnClickListener(this);

        mViewPager = (NoScrollViewPager) $(R.id.viewPager);
        audioCpv = (CircleProgressView) $(R.id.audio_cpv);
        recorderCpv = (CircleProgressView) $(R.id.recorder_cpv);
        myPlayCpv = (CircleProgressView) $(R.id.my_play_cpv);

        audioCb = (CheckBox) $(R.id.audio_cb);
        recorderCb = (CheckBox) $(R.id.recorder_cb);
        myPlayCb = (CheckBox) $(R.id.my_play_cb);
        audioCpv.setOnClickListener(this);
        recorderCpv.setOnClickListener(this);
        myPlayCpv.setOnClickListener(this);
        $(R.id.submit_btn).setOnClickListener(this);

        audioCpv.setProgress(0);
        recorderCpv.setProgress(0);
        myPlayCpv.setProgress(0);

        // Only stores the flag; autoNextPage and the player listener read it when deciding whether
        // to move on.
        getCheckBox(R.id.dubbing_evenread).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isEvenread != isChecked) {
                    isEvenread = isChecked;
                }
            }
        });

        // Besides storing the flag, refreshes the current page at once; the guard requires the
        // fragments to exist and currentPosition to be below their count.
        getCheckBox(R.id.dubbing_translate).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isTranslate != isChecked) {
                    isTranslate = isChecked;

                    if (fragments != null && fragments.size() > currentPosition && fragments.get(currentPosition) instanceof DubbingFragment) {
                        ((DubbingFragment) fragments.get(currentPosition)).showTranslate();
                    }
                }
            }
        });

        audioCpv.setProgressColor(ContextCompat.getColor(this, R.color.green5));
        recorderCpv.setProgressColor(ContextCompat.getColor(this, R.color.green5));
        myPlayCpv.setProgressColor(ContextCompat.getColor(this, R.color.green5));

        // Case 0 auto-plays the sample with follow-along on and hides recording and playback; case
        // 1 auto-plays the user's recording and hides the sample control; case 2 keeps auto-play
        // off, hides follow-along and sets up speech evaluation.
        switch (mType) {
            case 0:
                isAutoPlay = true;
                isPlayingSysAudio = true;
                //是否默认跟读
                getCheckBox(R.id.dubbing_evenread).setChecked(true);

                //用户评测录音
                $(R.id.recorder_box).setVisibility(View.GONE);
                //用户录音试听
                $(R.id.play_box).setVisibility(View.GONE);
                break;
            case 1:
                isAutoPlay = true;
                // With this false, each page change plays the user's recording, and a page without
                // one triggers autoNextPage.
                isPlayingSysAudio = false;
                //范例配音
                $(R.id.dubbing_edit_audio).setVisibility(View.GONE);
                //是否默认跟读
                getCheckBox(R.id.dubbing_evenread).setChecked(true);

                //用户录音试听
                $(R.id.play_box).setVisibility(View.VISIBLE);
                break;
            case 2:
                //是否默认跟读
                $(R.id.dubbing_evenread).setVisibility(View.GONE);

                //用户评测录音
                $(R.id.recorder_box).setVisibility(View.VISIBLE);

                //能力评测初始化
                EvalEngineMgr.getInstance().initEngine(getApplicationContext());
                // The engine is initialised before the listener is set, so results from case 2
                // recordings reach speechListener.
                EvalEngineMgr.getInstance().setSpeechListener(speechListener);
                break;
        }
        //添加下载进度监听器
        DownloadManager.getImpl().addUpdater(downloadStatusUpdater);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dubbing_back:
                finish();
                break;
            case R.id.audio_cpv:
                // Switches the player to the sample; a second tap on the same page toggles pause
                // and resume inside playAudio.
                isPlayingSysAudio = true;
                playAudio();
                break;
            case R.id.recorder_cpv:
                //当前正在播放，那么暂停
                if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                    mAudioPlayer.pause();
                }

                if (mPictureList == null) {
                    return;
                }

                // A tap while evaluating stops recording instead of starting a new one; the result
                // then arrives through speechListener.onResult.
                if (EvalEngineMgr.getInstance().isEvaluator()) {
                    EvalEngineMgr.getInstance().stopEvaluator();
                    return;
                }
                DubbingPicItem item = mPictureList.get(currentPosition);

                try {
                    // The time limit is read time in seconds times 1000; the cast binds to
                    // getReadTime before the multiply, so a fractional value such as 3.7 truncates
                    // to 3 and gives 3000 ms.
                    EvalEngineMgr.getInstance().startEvaluator(
                            2,
                            item.getPictureId(),
                            item.getImageText(),
                            "",
                            (int) item.getReadTime() * 1000);
                    // The other controls stay disabled until speechListener.onBeginOfSpeech or
                    // onError re-enables them; the catch below restores them when starting fails.
                    audioCpv.setEnabled(false);
                    myPlayCpv.setEnabled(false);
                    $(R.id.submit_btn).setEnabled(false);
                } catch (Exception e) {
                    LogUtils.e(Log.getStackTraceString(e));
                    audioCpv.setEnabled(true);
                    myPlayCpv.setEnabled(true);
                    $(R.id.submit_btn).setEnabled(true);
                }
                break;
            case R.id.my_play_cpv:
                isPlayingSysAudio = false;
                playAudio();
                break;
            case R.id.submit_btn:
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * Blocks while an evaluation or an upload is running, then collects only the pages that have
     * both a local recording and an uploaded URL.
     */
    private void submit() {
        if (EvalEngineMgr.getInstance().isEvaluator()) {
            showToast("评测中,请稍后...");
            return;
        }
        if (mPictureList != null) {
            List<DubbingShowSubmitBean> list = new ArrayList<>();

            if (uploadCount > 0) {
                AlertDialog.showDialog(this, "", "正在上传音频，请稍后");
                return;
            }

            //评测分数
            double totalScore = 0;

            String scores = "";
            // Every page adds its score to the total, including pages never recorded, which add
            // whatever score the item holds.
            for (int i = 0; i < mPictureList.size(); i++) {
                DubbingPicItem bean1 = mPictureList.get(i);
                totalScore += bean1.getScore();

                if (!TextUtils.isEmpty(scores)) {
                    scores += ",";
                }
                scores += bean1.getScore();

                long size = FileHelper.getFileSize(new File(EvalEngineMgr.getInstance().getEvaluatorPath(bean1.getPictureId())));
                // mp3FileOriginal is set by setUploadAudioSuccess and cleared when an upload
                // fails, so a page recorded but not yet uploaded is skipped.
                if (size > 0 && !TextUtils.isEmpty(bean1.getMp3FileOriginal())) {
                    DubbingShowSubmitBean bean = new DubbingShowSubmitBean();
                    bean.setMp3File(bean1.getMp3FileOriginal());
                    bean.setPictureId(bean1.getPictureId());
                    bean.setPictureName(bean1.getPictureName());
                    bean.setPictureFile(bean1.getPictureOriginalFile());
                    list.add(bean);
                }
            }
            if (list.size() > 0) {
                DubbingInfoItem dubbingInfoItem = new DubbingInfoItem();
                dubbingInfoItem.setSubmit(true);
                dubbingInfoItem.setDubbingInfo(list);
                dubbingInfo = JSON.toJSONString(dubbingInfoItem);
                //最终得分
                int score = (int) Math.ceil(totalScore / mPictureList.size());
                //二次提交
                if (mIsSecondSubmit) {
                    // The right button replaces the earlier submission by calling doSubmit; the
                    // left button submits nothing.
                    ConfirmDialog.showDialog(this, "", "是否替换上一次提交的作品？", "取消", "替换", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doRightBtn() {
                            doSubmit();
                            return true;
                        }

                        @Override
                        public boolean doLeftBtn() {
                            return true;
                        }
                    });
                } else {
                    doSubmit();
                }
            } else {
                showToast("请先配音！");
            }
        }
    }

    /**
     * On success hides the button, sets SUBMIT_SUCCESS and closes; on failure offers a retry that
     * resends the same dubbingInfo.
     */
    private void doSubmit() {
        mPresenter.dubbingSubmit(resourceId, dubbingInfo, new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(@Nullable Boolean data, @Nullable List<Boolean> dataList, int totalPage, Object... obj) {
                $(R.id.submit_btn).setVisibility(View.GONE);
                setResult(SUBMIT_SUCCESS);
                finish();
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... obj) {
                ConfirmDialog.showDialog(ECartoonActionActivity.this, "提交失败", httpErrorItem.getMsg(), "取消", "重试", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doRightBtn() {
                        doSubmit();
                        return true;
                    }

                    @Override
                    public boolean doLeftBtn() {
                        return true;
                    }
                });
            }
        });
    }


    /**
     * Uploads the local evaluator recording for one page; uploadCount counts it as in flight until
     * the completion callback runs.
     */
    private void uploadAudio(int position) {
        DubbingPicItem dubbingPicItem = mPictureList.get(position);
        final long size = FileHelper.getFileSize(new File(EvalEngineMgr.getInstance().getEvaluatorPath(dubbingPicItem.getPictureId())));
        if (size > 0) {
            uploadCount++;
            OssManager.getInstance().init(BaseApp.getInstance()).ossUpload(EvalEngineMgr.getInstance().getEvaluatorPath(dubbingPicItem.getPictureId()), OssUploadItem.UPLOAD_MP3, new OssUploadListener() {
                @Override
                public void onUploadProgress(long currentSize, long totalSize, boolean isUploadImage) {

                }

                @Override
                public void onUploadComplete(boolean isSuccessful, final LinkedHashMap<String, String> successList, final List<String> failureList) {
                    // The completion is posted to the UI thread because it changes uploadCount,
                    // page items and views that the UI thread also reads.
                    ECartoonActionActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            uploadCount--;
                            if (failureList != null && failureList.size() > 0) {
                                showToast("上传录音失败！请重新录音！");
                                // Clearing the URL makes submit skip this page until it is
                                // recorded and uploaded again.
                                mPictureList.get(position).setMp3FileOriginal(null);
                            } else {
                                // Every returned entry is applied to the same page; a single-file
                                // upload yields at most one entry.
                                for (String key : successList.keySet()) {
                                    LogUtils.e(successList.get(key));
                                    setUploadAudioSuccess(position, successList.get(key));
                                }
                            }
                        }
                    });
                }
            });
        } else {
            // An empty or missing local file means nothing was recorded, so no upload is counted.
            showToast("录音失败，请检查录音权限后重试");
        }
    }

    /**
     * 设置录音播放地址
     */
    private void setUploadAudioSuccess(int position, String url) {
        // Uploads can finish after the user has left, so a finishing activity ignores the result.
        if (!isFinishing()) {
            DubbingPicItem dubbingPicItem = mPictureList.get(position);
            dubbingPicItem.setMp3FileOriginal(url);
            // Points playback at the local file, flagged true; setFragmentView stores earlier
            // server URLs with the flag false instead.
            dubbingPicItem.setUserRecordPath(true, EvalEngineMgr.getInstance().getEvaluatorPath(dubbingPicItem.getPictureId()));

            // Shows playback only when the user is still on that page; otherwise setPageCursor
            // shows it later, because the record path is now set.
            if (position == currentPosition) {
                $(R.id.play_box).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void initData() {
        // Keeps the screen on for the whole session so it does not sleep during playback or
        // recording.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mPresenter.queryCartoonResource(resourceId, new BaseHttpViewListener<CartoonResourceBean>() {
            @Override
            public void setSuccess(@Nullable CartoonResourceBean data, @Nullable List<CartoonResourceBean> dataList, int totalPage, Object... obj) {
                // Only the first audio resource entry is used; an empty or missing list leaves the
                // screen without pages.
                if (data != null && data.getAudioResList() != null && !data.getAudioResList().isEmpty()) {
                    cartoonResourceBean = data;
                    mItem = new DubbingShowBean();
                    mItem.setResourceId(data.getAudioResList().get(0).getId());
                    mItem.setResourceAddress(data.getAudioResList().get(0).getResourceAddress());
                    mItem.setUpdateTime(data.getAudioResList().get(0).getUpdateTime());
                    saveDownLoadPath = DownLoadFileDefine.getSaveDownLoadPathByName(
                            "",
                            DownLoadFileDefine.eDownLoadFileName.eDownLoadFileKanTuPeiYin,
                            mItem.getResourceId()
                    );
                    if (!TextUtils.isEmpty(mItem.getUpdateTime())) {
                        // Skipped when the server sends no update time.
                        Common.checkUpdateTime(saveDownLoadPath, mItem.getResourceId(), mItem.getUpdateTime(), "", "hb");
                    }
                    //判断是否已下载
                    try {
                        File f = new File(saveDownLoadPath);
                        File[] list = f.listFiles();
                        // listFiles returns null for a missing folder or one that cannot be read;
                        // any non-empty folder counts as already downloaded.
                        if (f.exists() && list != null && list.length > 0) {
                            recorderPath = DownLoadFileDefine.getSaveDownLoadPathByName(
                                    "",
                                    DownLoadFileDefine.eDownLoadFileName.eDownLoadFileKanTuPeiYin,
                                    mItem.getResourceId(), GloableParams.getCurrUserId());

                            // Clears this user's recording folder on every load, so recordings
                            // from an earlier visit cannot pass the file-size checks in submit and
                            // uploadAudio.
                            try {
                                FileHelper.deleteDirAllFile(recorderPath);
                            } catch (Exception e) {
                                LogUtils.e(Log.getStackTraceString(e));
                            }
                            // From here the evaluator writes each page's recording inside
                            // recorderPath.
                            EvalEngineMgr.getInstance().setEvaluatorPath(recorderPath);

                            CartoonAudioResBean cartoonAudioResBean = data.getAudioResList().get(0);
                            mPictureList = new ArrayList<>();
                            // One item per video clip, kept in server order; the translation field
                            // becomes the reference text used for evaluation.
                            for (int i = 0; i < cartoonAudioResBean.getVideoInfos().size(); i++) {
                                DubbingPicItem dubbingPicItem = new DubbingPicItem();
                                dubbingPicItem.setSysAudio(cartoonAudioResBean.getVideoInfos().get(i).getAudioName());
                                dubbingPicItem.setPictureName(cartoonAudioResBean.getVideoInfos().get(i).getPictureName());
                                dubbingPicItem.setPictureFile(cartoonAudioResBean.getVideoInfos().get(i).getPictureName());
                                dubbingPicItem.setSort(cartoonAudioResBean.getVideoInfos().get(i).getSort());
                                dubbingPicItem.setPictureId(cartoonAudioResBean.getVideoInfos().get(i).getId());
                                dubbingPicItem.setImageText(cartoonAudioResBean.getVideoInfos().get(i).getTranslation());
                                dubbingPicItem.setReadTime(cartoonAudioResBean.getVideoInfos().get(i).getAudioLength());
                                dubbingPicItem.setAudioName(cartoonAudioResBean.getVideoInfos().get(i).getAudioName());
                                dubbingPicItem.setTranslate(cartoonAudioResBean.getVideoInfos().get(i).getTranslationChinese());
                                mPictureList.add(dubbingPicItem);
                            }
                            // Continues with any earlier submission, then builds the pages.
                            searchUserAudioInfo();
                        } else {
                            //开始下载
                            downLoadResource();
                        }
                    } catch (Exception e) {
                        // Any failure while reading local files shows an error, and confirming it
                        // closes the activity.
                        AlertDialog.showDialog(ECartoonActionActivity.this, "加载数据失败", e.getMessage(), new AlertDialog.OnAlertListener() {
                            @Override
                            public boolean doSureBtn() {
                                finish();
                                return true;
                            }
                        });
                    }
                }
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... obj) {
                // A failed query only shows the server message; no pages are built.
                showToast(httpErrorItem.getMsg());
            }
        });
    }


    /**
     * Downloads the zip to the shared zip folder as resourceId.zip and unpacks it into
     * saveDownLoadPath; completion calls initData again, which finds the files this time.
     */
    private void downLoadResource() {
        final String zipPath = DownLoadFileDefine.getSaveDownLoadPathByName(
                "",
                DownLoadFileDefine.eDownLoadFileName.eDownLoadFileKanTuPeiYin,
                "zip");
        DownloadDialog.showDialog(this, zipPath + mItem.getResourceId() + ".zip", saveDownLoadPath, mItem.getResourceAddress(), Common.getRealUrl(mItem.getResourceAddress()), false, new DownloadDialog.OnDownloadListener() {
            @Override
            public void downloadCancel() {

            }

            @Override
            public void downloadFail(String errorMsg) {
                LogUtils.e(errorMsg);
            }

            @Override
            public void downloadComplete(String saveFileName, String zipMd5) {
                // Removes the zip folder once unpacked.
                FileHelper.deleteFolder(zipPath);
                FileHelper.renameFileSuffix(saveFileName, ".jpg", ".g");
                FileHelper.renameFileSuffix(saveFileName, ".png", ".g");
                // Images are renamed to ".g" and audio to ".m"; playAudio builds sample paths with
                // ".m", so these renames must match it.
                FileHelper.renameFileSuffix(saveFileName, ".mp3", ".m");
                Common.addUpdateTime(mItem.getResourceId(), mItem.getUpdateTime(), "ehb");
                // Runs the whole query again; now the non-empty folder leads straight to building
                // the pages.
                initData();
            }
        });
    }


    /**
     * Marks a second submission only when the server returned user audio, taking the earlier clips
     * from the first entry of that list; pages are built in either case.
     */
    private void searchUserAudioInfo() {
        if (cartoonResourceBean != null && cartoonResourceBean.getUserAudioList() != null && !cartoonResourceBean.getUserAudioList().isEmpty()) {
            mIsSecondSubmit = true;
            saveDirPath = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eDownLoadFileKanTuPeiYin, mItem.getResourceId());

            userAudioItemHashMap = new HashMap<>();
            for (int i = 0; i < cartoonResourceBean.getUserAudioList().get(0).getAudioInfos().size(); i++) {
                DubbingShowSubmitBean bean = cartoonResourceBean.getUserAudioList().get(0).getAudioInfos().get(i);
                userAudioItemHashMap.put(bean.getPictureId(), bean);
            }
        }

        setFragmentView();
    }

    /**
     * 设置列表数据显示
     */
    private void setFragmentView() {
        // Builds one fragment per item in the same order as mPictureList, so a page index works
        // for both lists.
        fragments = new ArrayList<>();
        for (int i = 0; i < mPictureList.size(); i++) {
            // 判断用户自传音频
            if (userAudioItemHashMap != null && userAudioItemHashMap.containsKey(mPictureList.get(i).getPictureId())) {
                // Reuses the earlier submission's file as the record path, so the playback box and
                // the user-audio button work before anything new is recorded.
                mPictureList.get(i).setUserRecordPath(false, userAudioItemHashMap.get(mPictureList.get(i).getPictureId()).getMp3File());
            }
            fragments.add(DubbingFragment.newFragment(i, mPictureList.get(i), saveDownLoadPath));
        }
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(fragmentPagerAdapter);
        mViewPager.addOnPageChangeListener(new MyOnPageChangeListener());
        // The first page is marked visible before the pager shows it.
        fragments.get(0).setUserVisibleHint(true);
        mViewPager.setCurrentItem(0);
        // Called directly so page 0 gets the same setup as later pages; currentPosition is still
        // -1, so the change check lets it run.
        setPageCursor(0);
    }

    /**
     * 页面切换的时候执行<br/>
     * 1、停止当前音频播放<br/>
     * 2、界面数据数据处理<br/>
     * 3、是否重新播放
     */
    private void setPageCursor(int position) {
        // Does nothing for the page already shown, so repeated selections do not restart audio.
        if (currentPosition != position) {
            // Cancels any pending advance and stops playback so the previous page's audio or timer
            // cannot act on the new page.
            if (mAutoNextPagerTimer != null) {
                mAutoNextPagerTimer.cancel();
            }

            if (mAudioPlayer != null) {
                mAudioPlayer.stop();
            }

            if (currentPosition != -1) {
                fragments.get(currentPosition).setUserVisibleHint(false);
            }
            currentPosition = position;
            fragments.get(currentPosition).setUserVisibleHint(true);

            // In type 2 submit is offered only on the last page, e.g. index 4 of 5 pages.
            if (mType == 2) {
                if (currentPosition == fragments.size() - 1) {
                    $(R.id.submit_btn).setVisibility(View.VISIBLE);
                } else {
                    $(R.id.submit_btn).setVisibility(View.GONE);
                }
            }

            // Type 0 is skipped because initView hid the playback box; INVISIBLE keeps the box's
            // space in the layout.
            if (mPictureList != null && mType != 0) {
                if (TextUtils.isEmpty(mPictureList.get(currentPosition).getUserRecordPath())) {
                    $(R.id.play_box).setVisibility(View.INVISIBLE);
                } else {
                    $(R.id.play_box).setVisibility(View.VISIBLE);
                }
            }
            if (isAutoPlay) {
                playAudio();
            }
        }
    }

    /**
     * Picks the sample or the user's recording for the current page and toggles, resumes or
     * replaces playback; a page with no audio for the chosen source moves on through autoNextPage.
     */
    private void playAudio() {
        if (EvalEngineMgr.getInstance().isEvaluator()) {
            showToast("评测中,请稍后...");
            return;
        }
        // Created on first use; the 100 interval sets how often the listener receives progress
        // updates.
        if (mAudioPlayer == null) {
            mAudioPlayer = new AudioPlayer(this, audioPlayerListener);
            mAudioPlayer.setCallBackinterval(100);
        }

        // Covers calls made before the pages exist or before a page has been selected.
        if (mPictureList == null || currentPosition < 0) {
            return;
        }
        if (mPictureList.size() <= currentPosition || mPictureList.get(currentPosition) == null) {
            return;
        }
        DubbingPicItem item = mPictureList.get(currentPosition);
        String path = "";
        if (isPlayingSysAudio) {
            if (TextUtils.isEmpty(item.getAudioName())) {
                autoNextPage();
                return;
            }
            // Sample path is the download folder plus the audio name run through
            // Utils.getFileNameNoEx plus ".m", the suffix given to audio files after unpacking.
            path = saveDownLoadPath + Utils.getFileNameNoEx(item.getAudioName()) + ".m";
        } else {
            if (TextUtils.isEmpty(item.getUserRecordPath())) {
                autoNextPage();
                return;
            }
            path = item.getUserRecordPath();
        }

        // With no earlier path the player simply starts; the same path toggles pause and play, and
        // a different path is stopped and replaced.
        if(TextUtils.isEmpty(mAudioPlayer.getPlayPath())){
            mAudioPlayer.setPath(path);
            mAudioPlayer.play();
        } else {
            if (mAudioPlayer.getPlayPath().equals(path)) {
                if (mAudioPlayer.isPlaying()) {
                    mAudioPlayer.pause();
                } else {
                    mAudioPlayer.play();
                }
            } else {
                mAudioPlayer.stop();
                mAudioPlayer.setPath(path);
                mAudioPlayer.play();
            }
        }
    }

    /**
     * Any earlier timer is cancelled first, so only one advance is ever pending; without
     * follow-along nothing is scheduled.
     */
    private void autoNextPage() {
        if (mAutoNextPagerTimer != null) {
            mAutoNextPagerTimer.cancel();
        }
        if (isEvenread) {
            // Waits 3000 ms with 1000 ms ticks; the ticks do nothing and only onFinish acts.
            mAutoNextPagerTimer = new CountDownTimer(3000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    if (!isFinishing() && mViewPager != null) {
                        // On the last page ViewPager clamps the index to the last item, so no new
                        // page is selected.
                        mViewPager.setCurrentItem(currentPosition + 1, true);
                    }
                }
            }.start();
        }
    }

    /**
     * Both swipes and programmatic setCurrentItem calls come through onPageSelected into
     * setPageCursor.
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            setPageCursor(position);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }
    }


    /**
     * 音频播放状态监听
     */
    private AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int state, Object... arg1) {
            // Each branch first checks that the activity is alive and the player exists, then acts
            // on the controls that isPlayingSysAudio selects.
            switch (state) {
                // Sets the ring's maximum to the track duration.
                case 0:
                    if (isFinishing() || mAudioPlayer == null) {
                        return;
                    }
                    if (isPlayingSysAudio) {
                        audioCpv.setMaxProgress((int) mAudioPlayer.getDuration());
                    } else {
                        myPlayCpv.setMaxProgress((int) mAudioPlayer.getDuration());
                    }
                    break;
                // Sets the maximum again and checks the play box.
                case 2:
                    if (isFinishing() || mAudioPlayer == null) {
                        return;
                    }
                    if (isPlayingSysAudio) {
                        audioCpv.setMaxProgress((int) mAudioPlayer.getDuration());
                        audioCb.setChecked(true);
                    } else {
                        myPlayCpv.setMaxProgress((int) mAudioPlayer.getDuration());
                        myPlayCb.setChecked(true);
                    }
                    break;
                // Unchecks the box and keeps the ring's progress.
                case 3:
                    if (isFinishing() || mAudioPlayer == null) {
                        return;
                    }
                    if (isPlayingSysAudio) {
                        audioCb.setChecked(false);
                    } else {
                        myPlayCb.setChecked(false);
                    }
                    break;
                // Resets the controls and, with both auto-play and follow-along on, advances one
                // page, whose selection in turn auto-plays.
                case 5:
                    if (isFinishing() || mAudioPlayer == null) {
                        return;
                    }
                    if (isPlayingSysAudio) {
                        audioCb.setChecked(false);
                        audioCpv.setProgress(0);
                    } else {
                        myPlayCb.setChecked(false);
                        myPlayCpv.setProgress(0);
                    }

                    if (isAutoPlay && isEvenread && mViewPager != null) {
                        mViewPager.setCurrentItem(currentPosition + 1, true);
                    }

                    break;
                // Resets the controls like the previous branch but never advances the page.
                case 4:
                    if (isFinishing() || mAudioPlayer == null) {
                        return;
                    }
                    if (isPlayingSysAudio) {
                        audioCb.setChecked(false);
                        audioCpv.setProgress(0);
                    } else {
                        myPlayCb.setChecked(false);
                        myPlayCpv.setProgress(0);
                    }
                    break;
                // Progress ticks arrive at the interval set when the player was created.
                case 6:
                    if (isFinishing() || mAudioPlayer == null) {
                        return;
                    }
                    if (isPlayingSysAudio) {
                        audioCpv.setProgress((int) mAudioPlayer.getProgress());
                    } else {
                        myPlayCpv.setProgress((int) mAudioPlayer.getProgress());
                    }
                    break;
            }
        }

        @Override
        public void audioPlayerError(int what, int extra, Object... arg2) {
        }

        @Override
        public void audioPlayerBufferingUpdate(int time, Object... arg1) {
        }
    };


    /**
     * EvalEngineMgr is obtained through getInstance, so the recording folder and listener are set
     * again each time the screen returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(!TextUtils.isEmpty(recorderPath)){
            EvalEngineMgr.getInstance().setEvaluatorPath(recorderPath);
        }
        if (speechListener != null) {
            EvalEngineMgr.getInstance().setSpeechListener(speechListener);
        }

        EvalEngineMgr.getInstance().onResume("english", "ECartoonActionActivity", false);
    }

    /**
     * 能力评测监听
     */
    private SpeechListener speechListener = new SpeechListener() {
        @Override
        public void onUpdate(int milliSecond) {
        }

        @Override
        public void onBeginOfSpeech() {
            // Recording has really started, so the controls disabled in onClick come back.
            audioCpv.setEnabled(true);
            myPlayCpv.setEnabled(true);
            $(R.id.submit_btn).setEnabled(true);

            // Locks paging while recording so currentPosition stays on the page being recorded.
            mViewPager.setCanScroll(false);
            recorderCb.setChecked(true);
            // Same truncating cast as in onClick, so the full ring matches the time limit passed
            // to the evaluator.
            int duration = (int) mPictureList.get(currentPosition).getReadTime() * 1000;
            recorderCpv.setMaxProgress(duration);
            recorderCpv.setProgress(duration);
        }

        @Override
        public void onEndOfSpeech() {
        }

        // Unlocks paging, stores the overall score truncated to int, and uploads the recording;
        // submit later reads both.
        @Override
        public void onResult(SpeechResult result) {
            mViewPager.setCanScroll(true);
            recorderCpv.setProgress(0);
            recorderCb.setChecked(false);
            EvalEngineMgr.getInstance().stopEvaluator();
            mPictureList.get(currentPosition).setScore((int) result.getOverall());

            uploadAudio(currentPosition);
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            // Undoes everything onClick and onBeginOfSpeech changed, then shows the engine's
            // message.
            mViewPager.setCanScroll(true);
            recorderCpv.setProgress(0);
            recorderCb.setChecked(false);
            audioCpv.setEnabled(true);
            myPlayCpv.setEnabled(true);
            $(R.id.submit_btn).setEnabled(true);
            showToast(errorMsg);
        }

        @Override
        public void onProgress(int progress, int duration) {
            if (!isFinishing()) {
                // Resets the maximum only when the engine reports a different duration.
                if (recorderCpv.getMaxProgress() != duration) {
                    recorderCpv.setMaxProgress(duration);
                }
                recorderCpv.setProgress(progress);
            }
        }

        @Override
        public void onVolumeChanged(int volume) {
        }
    };

    /**
     * 下载状态回调
     */
    private DownloadManager.DownloadStatusUpdater downloadStatusUpdater = new DownloadManager.DownloadStatusUpdater() {
        @Override
        public void blockComplete(DownloadManager.DownloadTaskInfo task, int blockIndex) {
        }

        @Override
        public void update(DownloadManager.DownloadTaskInfo downloadTaskInfo, int status) {
            if (downloadTaskInfo == null || isFinishing() || fragments == null) {
                return;
            }
            int position = -1;
            try {
                Object tag = DownloadManager.getTag(downloadTaskInfo);
                if (tag instanceof Object[]) {
                    Object[] arr = (Object[]) tag;
                    if (arr.length == 0) {
                        return;
                    }
                    if (arr[0] instanceof Integer) {
                        position = (int) arr[0];
                    }
                }
            } catch (Exception e) {
                LogUtils.e(Log.getStackTraceString(e));
                return;
            }
            // Only DubbingFragment pages carry a download item; other types are ignored.
            if (position != -1 && fragments.size() >= position) {
                if (!(fragments.get(position) instanceof DubbingFragment)) {
                    return;
                }
                DubbingFragment dubbingFragment = ((DubbingFragment) fragments.get(position));
                switch (status) {
                    // Marks the page's download as stopped.
                    case 7:
                        dubbingFragment.getDubbingActionItem().setDownloading(false);
                        break;
                    // Reports the bytes downloaded so far.
                    case 4:
                        dubbingFragment.getDubbingActionItem().setDownloadProgress((int) downloadTaskInfo.getCurrentLength());
                        break;
                    case 9:
                    case 10:
                        // Logs the cause, then falls through to the reset below.
                        LogUtils.e(Log.getStackTraceString(downloadTaskInfo.getRealCause()));
                    // Stops the download state and zeroes both progress and maximum.
                    case 8:
                        dubbingFragment.getDubbingActionItem().setDownloading(false);
                        dubbingFragment.getDubbingActionItem().setDownloadMaxProgress(0);
                        dubbingFragment.getDubbingActionItem().setDownloadProgress(0);
                        break;
                    // Marks the download as running and sets the maximum to the task's total
                    // length.
                    case 2:
                        dubbingFragment.getDubbingActionItem().setDownloading(true);
                        dubbingFragment.getDubbingActionItem().setDownloadMaxProgress((int) downloadTaskInfo.getTotalLength());
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Removes the OSS and download listeners, pauses downloads, releases the player and the
     * evaluator, and cancels the timer, all before the superclass call.
     */
    @Override
    protected void onDestroy() {
        OssManager.getInstance().removeUploadListener();
        DownloadManager.getImpl().pauseAll(5);
        DownloadManager.getImpl().removeUpdater(downloadStatusUpdater);
        if (mAudioPlayer != null) {
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
        EvalEngineMgr.getInstance().delete();
        if (mAutoNextPagerTimer != null) {
            mAutoNextPagerTimer.cancel();
        }

        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dubbing_activity;
    }

    @Override
    protected boolean isImmersion() {
        return true;
    }

    /**
     * Reports the translate checkbox state to callers of IDubbingActionView.
     */
    @Override
    public boolean isShowTranslate() {
        return isTranslate;
    }

}
