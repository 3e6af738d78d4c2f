/*
 * Runs a picture-book dubbing session as a paged screen: every picture in the lesson gets one
 * DubbingDetailsFragment in a non-swipe-lockable ViewPager, and one shared pair of audio players
 * plus one recorder serve whichever page is current. Startup reads the mode flags and items from
 * the Intent, then either builds the pages at once (system-audio preview) or first asks the
 * presenter for the user's stored recordings, downloading any not yet on disk, and builds the
 * pages from the presenter callback. Page selection drives playAudio, which rebinds the players
 * and recorder to the current picture. Each finished recording is uploaded and stored as a submit
 * bean keyed by picture id, and the submit button posts all of them at once. The state shared
 * across these paths is currentPosition plus three maps keyed by picture id: fragments, user audio
 * items and submit beans.
 */
package com.evrovo.yyb.main.wordcourse;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.questionbank.BaseQuestionActivity;
import com.evrovo.book.utils.SiYuClockInTaskMgr;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.download.DownloadManager;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.media.mp3recorder.Recorder;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.oss.OssUploadItem;
import com.evrovo.framework.utils.oss.UpLoadProgressDialog;
import com.evrovo.framework.widget.CircleProgressView;
import com.evrovo.framework.widget.FragmentPagerAdapter;
import com.evrovo.framework.widget.NoScrollViewPager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.dubbing.DubbingCommentsActivity;
import com.evrovo.yyb.dubbing.DubbingDetailsFragment;
import com.evrovo.yyb.dubbing.model.DubbingModel;
import com.evrovo.yyb.dubbing.model.DubbingPresenter;
import com.evrovo.yyb.dubbing.model.IDubbingView;
import com.evrovo.yyb.dubbing.model.KanTuPeiYinListItem;
import com.evrovo.yyb.dubbing.model.KanTuPeiYinPictureItem;
import com.evrovo.yyb.dubbing.model.KanTuPeiYinUserAudioItem;
import com.evrovo.yyb.dubbing.model.KanTuPeiYinUserItem;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.main.wordcourse.model.DubbingSubmitBean;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.internal.CancelAdapt;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;

/**
 * The screen has three modes chosen by Intent flags: isSysAudio plays each picture's sample audio,
 * isRead plays a downloaded user recording, and neither shows the record, sample and playback
 * controls for the user to dub each picture. Presenter results arrive through the IDubbingView
 * callbacks implemented below.
 */
public class WordCourseDubbingDetailsActivity extends BaseActivity<DubbingPresenter> implements IDubbingView, CancelAdapt {

    private DubbingModel dubbingModel;
    /**
     * Target heights for the header and footer slide animations; showLayout and hideLayout read
     * them as the end values of their animators.
     */
    private int headerHeight, footerHeight;
    private NoScrollViewPager mViewPager;
    private ArrayList<Fragment> fragmentList;
    /**
     * Maps picture id to its page fragment; rebuilt in setupUI and read by playback, upload and
     * download callbacks, which all assume setupUI has registered a fragment for every picture id
     * they look up.
     */
    private HashMap<String, DubbingDetailsFragment> fragmentHashMap;
    /**
     * One submit bean per picture id, filled by uploadRecorder. Re-recording a picture replaces
     * its bean but keeps that key's original insertion slot, so the submitted list follows the
     * order in which pictures were first dubbed.
     */
    private LinkedHashMap<String, DubbingSubmitBean> dubbingSubmitBeanLinkedHashMap;
    private KanTuPeiYinListItem listItem;
    private KanTuPeiYinUserItem userItem;
    private RadioButton dubbing_evenread, dubbing_translate, dubbing_praise;
    /**
     * Handler and runnable for the delayed automatic page turn; the runnable is nulled on every
     * page change and in onDestroy so a stale turn never fires on a new page.
     */
    private Handler autoTurnPageHandler;
    private Runnable autoTurnPageRunable;
    private List<KanTuPeiYinPictureItem> listPicture;
    private ArrayList<QuestionItem> questionItems;
    /**
     * audioPlayer plays either the picture's sample audio or a downloaded user recording,
     * depending on mode; recorderPlayer only plays back the user's fresh recording for the current
     * picture.
     */
    private AudioPlayer audioPlayer, recorderPlayer;
    private Recorder recorder;
    private ImageView dubbing_btn_play, dubbing_edit_recorder_image, dubbing_edit_play_image, dubbing_edit_audio_image;
    private LinearLayout dubbing_read_box, dubbing_edit_recorder_time_box;
    private CircleProgressView dubbing_progress, dubbing_edit_recorder_progress, dubbing_edit_play_progress, dubbing_edit_audio_progress;
    private FrameLayout dubbing_submit_box, dubbing_play_box, dubbing_details_header, dubbing_details_footer, dubbing_edit_box, dubbing_edit_btn_box;
    private TextView dubbing_edit_recorder_time, dubbing_download_tip;
    private ImageView ivNext;

    /**
     * Prefix of the local recording files; each picture records to recorderPath + pictureId, set
     * on the recorder in playAudio and playUserAudio.
     */
    String recorderPath;
    /**
     * Recording limit for the current picture, copied from its readTime; recorderProgress stops
     * the recorder once a progress value reaches it.
     */
    private int recorderMaxTime = 0;
    public boolean isShowTranslate = false;
    /**
     * Continuous-read toggle; when on, pages without playable audio turn after three seconds, and
     * the sample listener advances a page when playback ends in read or preview mode.
     */
    private boolean isEvenRead = false;
    private boolean isRead;
    private boolean isSysAudio = false;
    private String saveDirPath;
    /**
     * Picture id to the user's audio item, filled from the server list in setUserAudio and
     * replaced after each upload or finished download; setupUI hands these items to new fragments.
     */
    private final HashMap<String, KanTuPeiYinUserAudioItem> userAudioItemHashMap = new HashMap<>();
    /**
     * Number of recording attempts per picture id, counted in uploadRecorder before the file is
     * checked, and sent as audioNum; for example a third recording of one picture sends 3.
     */
    private final LinkedHashMap<String, Integer> userAudioCounts = new LinkedHashMap<>();
    /**
     * Index of the page being played; starts at 0 to match the first page, and setPageCursor only
     * replays audio when the selected page differs from it.
     */
    private int currentPosition = 0;
    /**
     * Whose recordings are fetched and the sub-folder downloads are saved under; set in initData.
     */
    private String userId;
    /**
     * Download listener shared by every audio download; built in initFileDownload, which initData
     * runs before any request that can lead to setUserAudio starting downloads.
     */
    private DownloadListener4WithSpeed queueTarget;

    /**
     * Packs all inputs into one Bundle. listPicture is cast to Serializable and questionItems to
     * ArrayList, so callers must pass lists of those concrete kinds or the casts throw
     * ClassCastException; userItem is added only when non-null, so the reader sees null for it
     * otherwise.
     */
    public static Intent newInstance(Context context, boolean isRead, boolean isSysAudio, KanTuPeiYinListItem listItem, List<KanTuPeiYinPictureItem> listPicture, List<QuestionItem> questionItems, KanTuPeiYinUserItem userItem, boolean isFromHomework) {
        Intent intent = new Intent(context, WordCourseDubbingDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isRead", isRead);
        bundle.putBoolean("isSysAudio", isSysAudio);
        bundle.putParcelable("listItem", listItem);
        if (userItem != null) {
            bundle.putSerializable("userItem", userItem);
        }
        bundle.putSerializable("listPicture", (Serializable) listPicture);
        bundle.putParcelableArrayList("questionItems", (ArrayList<? extends Parcelable>) questionItems);
        bundle.putBoolean("isFromHomework", isFromHomework);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void initView() {
        // Keeps the display awake for the whole session so long listening or recording is not cut
        // off by screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Reports the screen open through the analytics helper before any views are wired.
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.advance, "dubbingDetails", "dubbingDetails", "dubbingDetails");
        Intent intent = super.getIntent();
        // Read mode is the default when the extra is missing.
        isRead = intent.getBooleanExtra("isRead", true);
        intent.getBooleanExtra("isFromHomework", false);
        isSysAudio = intent.getBooleanExtra("isSysAudio", false);
        // userItem is only taken in read mode; in other modes it stays null, which disables liking
        // and passes null to the comments screen.
        if (isRead && intent.getSerializableExtra("userItem") != null) {
            userItem = (KanTuPeiYinUserItem) intent.getSerializableExtra("userItem");
        }
        // listItem must be present: its name, id and ids for the completion mark are dereferenced
        // later without null checks.
        listItem = intent.getParcelableExtra("listItem");
        listPicture = (List<KanTuPeiYinPictureItem>) intent.getSerializableExtra("listPicture");
        questionItems = intent.getParcelableArrayListExtra("questionItems");

        // Presenter results come back through this activity's IDubbingView methods, such as
        // setUserAudio, setPictureList and setAddLikeSuccess.
        mPresenter = new DubbingPresenter(GloableParams.getCurrUserId(), this);
        dubbing_download_tip = getTextView(R.id.dubbing_download_tip);

        dubbing_details_header = findViewById(R.id.dubbing_details_header);
        dubbing_details_footer = findViewById(R.id.dubbing_details_footer);

        ImageView dubbing_back = findViewById(R.id.dubbing_back);
        dubbing_back.setOnClickListener(this);

        TextView dubbing_title = findViewById(R.id.dubbing_title);
        dubbing_title.setText(listItem.getName());

        dubbing_evenread = findViewById(R.id.dubbing_evenread);
        dubbing_evenread.setOnClickListener(this);

        dubbing_translate = findViewById(R.id.dubbing_translate);
        dubbing_translate.setOnClickListener(this);

        mViewPager = findViewById(R.id.viewPager);
        dubbing_progress = findViewById(R.id.dubbing_progress);
        dubbing_progress.setProgress(0);

        dubbing_btn_play = findViewById(R.id.dubbing_btn_play);
        dubbing_btn_play.setOnClickListener(this);

        FrameLayout dubbing_edit_play = findViewById(R.id.dubbing_edit_play);
        FrameLayout dubbing_edit_recorder = findViewById(R.id.dubbing_edit_recorder);
        FrameLayout dubbing_edit_audio = findViewById(R.id.dubbing_edit_audio);
        dubbing_play_box = findViewById(R.id.dubbing_play_box);
        dubbing_edit_box = findViewById(R.id.dubbing_edit_box);
        dubbing_edit_btn_box = findViewById(R.id.dubbing_edit_btn_box);

        Button dubbing_submit = findViewById(R.id.dubbing_submit);
        dubbing_submit.setOnClickListener(this);
        dubbing_submit_box = findViewById(R.id.dubbing_submit_box);

        dubbing_edit_play_image = findViewById(R.id.dubbing_edit_play_image);
        dubbing_edit_recorder_image = findViewById(R.id.dubbing_edit_recorder_image);
        dubbing_edit_audio_image = findViewById(R.id.dubbing_edit_audio_image);

        dubbing_edit_play_image.setOnClickListener(this);
        dubbing_edit_recorder_image.setOnClickListener(this);
        dubbing_edit_audio_image.setOnClickListener(this);

        dubbing_edit_play_progress = findViewById(R.id.dubbing_edit_play_progress);
        dubbing_edit_recorder_progress = findViewById(R.id.dubbing_edit_recorder_progress);
        dubbing_edit_audio_progress = findViewById(R.id.dubbing_edit_audio_progress);
        dubbing_edit_recorder_time_box = findViewById(R.id.dubbing_edit_recorder_time_box);
        dubbing_edit_recorder_time_box.setOnClickListener(this);
        dubbing_edit_recorder_time = findViewById(R.id.dubbing_edit_recorder_time);

        dubbing_edit_play_progress.setProgress(0);
        dubbing_edit_recorder_progress.setProgress(0);
        dubbing_edit_audio_progress.setProgress(0);

        dubbing_progress.setProgressColor(ContextCompat.getColor(this, R.color.subRed));
        dubbing_edit_play_progress.setProgressColor(ContextCompat.getColor(this, R.color.subRed));
        dubbing_edit_recorder_progress.setProgressColor(ContextCompat.getColor(this, R.color.subRed));
        dubbing_edit_audio_progress.setProgressColor(ContextCompat.getColor(this, R.color.subRed));

        dubbing_read_box = findViewById(R.id.dubbing_read_box);
        dubbing_praise = findViewById(R.id.dubbing_praise);
        RadioButton dubbing_consulting = findViewById(R.id.dubbing_consulting);
        dubbing_praise.setOnClickListener(this);
        dubbing_consulting.setOnClickListener(this);
        // Syncs the translate button with the initial isShowTranslate value before any fragment
        // exists.
        setTranslateView();

        // Two separate players let the sample and the user's recording each keep their own path
        // and progress ring; all three media objects report progress at an interval of 100.
        audioPlayer = new AudioPlayer(this, audioPlayerListener);
        audioPlayer.setCallBackinterval(100);
        recorderPlayer = new AudioPlayer(this, recorderPlayerListener);
        recorderPlayer.setCallBackinterval(100);
        recorder = new Recorder(this, recorderListener);
        recorder.setCallBackinterval(100);
        // Base recording path built from the list item id; per-picture files are this prefix
        // followed by the picture id.
        recorderPath = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eDownLoadFileKanTuPeiYin, listItem.getId());

        // In read and preview modes the footer and continuous-read button are hidden and the edit
        // box is shown.
        if (isRead || isSysAudio) {
            dubbing_details_footer.setVisibility(View.GONE);
            dubbing_edit_box.setVisibility(View.VISIBLE);
            dubbing_evenread.setVisibility(View.GONE);
        }
        // The next arrow starts visible; setPageCursor hides it on the last page, where the submit
        // box appears instead.
        ivNext = getImageView(R.id.iv_next);
        ivNext.setVisibility(View.VISIBLE);
        ivNext.setOnClickListener(this);
        // Created here so it exists before any upload callback or submit click can touch it.
        dubbingSubmitBeanLinkedHashMap = new LinkedHashMap<>();
    }

    @Override
    public void onClick(View v) {
        // Dispatches every registered click by view id; most branches pause the other player first
        // so only one audio source runs at a time.
        switch (v.getId()) {
            case R.id.dubbing_back:
                finish();
                break;
            case R.id.dubbing_btn_play:
                // Toggles the main play button between pause and play on the same player; the
                // listener swaps the icon when the state changes.
                if (audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                } else {
                    audioPlayer.play();
                }
                break;
            case R.id.dubbing_consulting:
                // Pauses both players before opening the comments screen with request code 0;
                // onActivityResult closes this screen too if that screen returns 111.
                if (audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                }
                if (recorderPlayer.isPlaying()) {
                    recorderPlayer.pause();
                }
                startActivityForResult(DubbingCommentsActivity.newInstance(this, listItem, userItem, -1), 0);
                break;
            case R.id.dubbing_edit_audio_image:
                // Tapping the sample button stops playback of the recording; taps that arrive
                // while recording are ignored so the sample is never started mid-recording.
                if (recorderPlayer.isPlaying()) {
                    recorderPlayer.pause();
                }
                if (!recorder.isRecordering()) {
                    if (audioPlayer.isPlaying()) {
                        audioPlayer.pause();
                    } else {
                        audioPlayer.play();
                    }
                }
                break;
            case R.id.dubbing_edit_play_image:
                if (audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                }
                // Playback uses the recorder's current path, which playAudio and playUserAudio set
                // to recorderPath + pictureId, so it always replays the latest recording of the
                // current picture.
                if (!recorder.isRecordering()) {
                    recorderPlayer.setPath(recorder.getPath());
                    if (recorderPlayer.isPlaying()) {
                        recorderPlayer.pause();
                    } else {
                        recorderPlayer.play();
                    }
                }
                break;
            case R.id.dubbing_edit_recorder_image:
                // Recording only toggles when the microphone permission is held and the recorder
                // already has a path; both players are paused first so neither competes with the
                // recording.
                if (Utils.checkPermission(this, Manifest.permission.RECORD_AUDIO)) {
                    if (audioPlayer.isPlaying()) {
                        audioPlayer.pause();
                    }
                    if (recorderPlayer.isPlaying()) {
                        recorderPlayer.pause();
                    }
                    if (!TextUtils.isEmpty(recorder.getPath())) {
                        if (recorder.isRecordering()) {
                            recorder.stop();
                        } else {
                            recorder.start();
                        }
                    }
                }
                break;
            case R.id.dubbing_edit_recorder_time_box:
                // The timer box doubles as a stop button; stopping triggers recorderCompletion,
                // which uploads the file.
                if (recorder.isRecordering()) {
                    recorder.stop();
                }
                break;
            case R.id.dubbing_evenread:
                // Flips continuous read and mirrors it on the radio button by hand.
                isEvenRead = !isEvenRead;
                dubbing_evenread.setChecked(isEvenRead);
                break;
            case R.id.dubbing_praise:
                // Sends a like only once per loaded item; setAddLikeSuccess marks it liked so
                // later taps do nothing.
                if (userItem != null && !userItem.isLike()) {
                    mPresenter.addLikes(0, userItem.getPuserId(), userItem.getId());
                }
                break;
            case R.id.dubbing_submit:
                // At least one uploaded recording is required; uploads are what fill this map.
                if (dubbingSubmitBeanLinkedHashMap.size() == 0) {
                    showToast("请先完成配音，再进行提交。");
                    return;
                }
                showLoading();
                // The completion mark is posted as its own request; its outcome is ignored and
                // does not hold up the submit below.
                addCompleteMark();
                List<DubbingSubmitBean> dubbingSubmitBeanList = new ArrayList<>();
                // Collects the beans in the map's insertion order, one per dubbed picture.
                for (String key : dubbingSubmitBeanLinkedHashMap.keySet()) {
                    DubbingSubmitBean item = dubbingSubmitBeanLinkedHashMap.get(key);
                    dubbingSubmitBeanList.add(item);
                }
                // The request body is a JSON object whose single key paramsKey holds the bean
                // array, serialized by fastjson.
                com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                jsonObject.put("paramsKey", dubbingSubmitBeanList);
                MediaType JSON = MediaType.parse("application/json; charset=UTF-8");
                RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
                HttpUtil.createReq().addBookReadAudioResult(requestBody).enqueue(new HttpCallback<org.json.JSONObject>() {
                    @Override
                    public void onMySuccess(BaseCallModelItem bean) {
                        // On success the clock-in record is added, result code 150 is set for the
                        // caller, and the screen closes.
                        showToast("提交成功！");
                        hideLoading();
                        SiYuClockInTaskMgr.getInstance().addSiYuClockInModuleRecord("134", "dubbing");
                        setResult(150);
                        finish();
                    }

                    @Override
                    public void onMyFailure(BaseCallModelItem response) {
                        hideLoading();
                        showToast(response.msg);
                    }

                    @Override
                    public void onMyError(String e) {
                        hideLoading();
                        showToast(e);
                    }
                });
                break;
            case R.id.dubbing_translate:
                // Flips translation, updates the button, and pushes the new state to every page;
                // fragmentList is null until setupUI runs, hence the guard.
                isShowTranslate = !isShowTranslate;
                setTranslateView();
                if (fragmentList != null) {
                    for (Fragment fragment : fragmentList) {
                        DubbingDetailsFragment pictureFragment = (DubbingDetailsFragment) fragment;
                        pictureFragment.showHideTranslate(isShowTranslate);
                    }
                }
                break;
            case R.id.iv_next:
                // Moves one page forward with animation; ViewPager clamps the index, and the arrow
                // is hidden on the last page anyway.
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                break;
        }
    }

    /**
     * Posts a completion mark for the course, period, plan and current user with type "3". The
     * callbacks are empty, so success and failure are both silent and never affect the submit
     * flow.
     */
    private void addCompleteMark() {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("courseId", listItem.getResourceId());
        jsonObject.put("periodId", listItem.getDubbingId());
        jsonObject.put("planId", GloableParams.getPlanId());
        jsonObject.put("type", "3");
        jsonObject.put("userId", GloableParams.getCurrUserId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        HttpUtil.createV2Req().addPeriodMarkInfo(body).enqueue(new HttpCallback<org.json.JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem response) throws JSONException {

            }

            @Override
            public void onMyFailure(BaseCallModelItem response) {
            }

            @Override
            public void onMyError(String e) {

            }
        });
    }

    /**
     * Presenter callback with the fetched pictures; isSuccess and questionItems are not used, and
     * setupUI does nothing if the list is null.
     */
    @Override
    public void setPictureList(boolean isSuccess, List<KanTuPeiYinPictureItem> listPicture, List<QuestionItem> questionItems) {
        this.listPicture = listPicture;
        setupUI();
    }

    /**
     * Marks the item liked locally and sets RESULT_OK with an empty position extra so the caller
     * can refresh its list.
     */
    @Override
    public void setAddLikeSuccess(int position) {
        userItem.setLike(true);
        setResult(RESULT_OK, getIntent().putExtra("position", ""));
    }

    @Override
    public void setAddLikeFail(int position) {

    }

    @Override
    public void setShareSuccess() {

    }

    @Override
    public void setDubbingUserList(KanTuPeiYinUserItem userItem, int page, List<KanTuPeiYinUserItem> listUserItem) {

    }

    /**
     * Shows a confirmation dialog and closes the screen once it is dismissed with the confirm
     * button.
     */
    @Override
    public void setSubmitSuccess() {
        AlertDialog.showDialog(this, "", "提交成功", new AlertDialog.OnAlertListener() {
            @Override
            public boolean doSureBtn() {
                finish();
                return true;
            }
        });
    }

    @Override
    public void setNextDubbingUserList(List<KanTuPeiYinUserItem> listUserItem) {

    }

    /**
     * Presenter callback with the user's stored recordings. Each item is indexed by picture id; if
     * its file already sits under saveDirPath it gets that path and status 8, otherwise a download
     * starts, tagged with the picture id so the shared listener can find the page. isSuccess is
     * ignored, and a null list skips this step but still goes on to build the pages.
     */
    @Override
    public void setUserAudio(boolean isSuccess, List<KanTuPeiYinUserAudioItem> listItem) {
        if (listItem != null) {
            // Downloads go into a folder derived from the list item id and userId, so another
            // user's recordings never overwrite the viewer's own.
            saveDirPath = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eDownLoadFileKanTuPeiYin, this.listItem.getId(), userId);
            for (int i = 0; i < listItem.size(); i++) {
                KanTuPeiYinUserAudioItem item = listItem.get(i);
                userAudioItemHashMap.put(item.getPictureId(), item);
                String pathString = saveDirPath + Utils.getFileNameNoEx(item.getMp3File());
                if (FileHelper.fileIsExists(pathString)) {
                    item.setSaveFilePath(pathString);
                    item.setDownLoadStatus(8);
                } else {
                    int downloadId = DownloadManager.getImpl().startDownload(item.getMp3File(), null, pathString, 0, queueTarget, item.getPictureId(), null);
                    item.setDownLoadId(downloadId);
                }
            }
        }
        // Pages are built only after the audio map is filled, so setupUI can attach each item to
        // its new fragment.
        if (listPicture == null) {
            mPresenter.getPictureList(this.listItem.getId());
        } else {
            setupUI();
        }
    }

    /**
     * Presenter callback after an upload: updates the audio item of the uploaded picture, or
     * creates one, with the remote URL and the local recording path, stores it in the fragment and
     * the map, then refreshes the controls of the current page through playUserAudio. Skipped when
     * the screen is finishing.
     */
    @Override
    public void setUploadAudioSuccess(int position, String url, String mp3File) {
        if (!isFinishing()) {
            KanTuPeiYinPictureItem item = listPicture.get(position);
            DubbingDetailsFragment fragment = fragmentHashMap.get(item.getPictureId());
            KanTuPeiYinUserAudioItem userAudioItem = fragment.getUserAudioItem();
            if (userAudioItem != null) {
                userAudioItem.setMp3File(url);
                userAudioItem.setSaveFilePath(recorderPath + item.getPictureId());
            } else {
                userAudioItem = new KanTuPeiYinUserAudioItem();
                userAudioItem.setMp3File(url);
                userAudioItem.setSaveFilePath(recorderPath + item.getPictureId());
            }
            fragment.setUserAudioItem(userAudioItem);
            userAudioItemHashMap.put(item.getPictureId(), userAudioItem);
            playUserAudio();
        }
    }

    /**
     * Rebinds the recorder, sample player and playback player to the picture at currentPosition
     * without starting anything, as the record-mode branch of playAudio does but regardless of
     * mode. The edit buttons show only when the picture has an audio name; the playback player
     * gets a path only when the fragment's item has a saved file.
     */
    private void playUserAudio() {
        KanTuPeiYinPictureItem item = listPicture.get(currentPosition);
        recorderMaxTime = (int) item.getReadTime();
        recorder.setPath(recorderPath + item.getPictureId());
        // The audio name decides whether controls appear, while the path given to the player comes
        // from getSysAudio.
        if (audioPlayer != null && !TextUtils.isEmpty(item.getAudioName())) {
            audioPlayer.setPath(item.getSysAudio());
            audioPlayer.setmTag(currentPosition);
            dubbing_edit_btn_box.setVisibility(View.VISIBLE);
            // Relies on setupUI having registered a fragment under this picture id; a missing one
            // would throw on the next line.
            DubbingDetailsFragment fragment = fragmentHashMap.get(item.getPictureId());
            KanTuPeiYinUserAudioItem userAudioItem = fragment.getUserAudioItem();
            dubbing_edit_play_progress.setProgress(0);
            if (userAudioItem != null && !TextUtils.isEmpty(userAudioItem.getSaveFilePath())) {
                recorderPlayer.setPath(userAudioItem.getSaveFilePath());
                recorderPlayer.setmTag(currentPosition);
            } else {
                recorderPlayer.setmTag();
            }
        } else {
            dubbing_edit_btn_box.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the praise box only when a user item was passed in, with its checked state taken from
     * that item's like flag.
     */
    private void setPraiseView() {
        if (userItem != null) {
            dubbing_praise.setChecked(userItem.isLike());
            dubbing_read_box.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Null-checked so the call is harmless before the translate button is bound.
     */
    private void setTranslateView() {
        if (dubbing_translate != null) {
            dubbing_translate.setChecked(isShowTranslate);
        }
    }

    /**
     * Schedules a page turn in 3000 ms. The runnable is created only when none exists, so it keeps
     * the position of the first call since the last reset, and it turns only if that page is still
     * current and not the last one. Example: 5 pictures, position 2: after three seconds, if
     * currentPosition is still 2 and 2 < 4, page 3 is shown; at position 4 nothing happens.
     */
    private void autoTurnPage(int position) {
        if (autoTurnPageRunable == null) {
            autoTurnPageRunable = new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing() && position == currentPosition && currentPosition < listPicture.size() - 1) {
                        mViewPager.setCurrentItem(currentPosition + 1, true);
                    }
                }
            };
        }
        if (autoTurnPageHandler == null) {
            // A no-argument Handler binds to the current thread's looper, which is the main thread
            // for the callers here.
            autoTurnPageHandler = new Handler();
        }
        autoTurnPageHandler.postDelayed(autoTurnPageRunable, 3000);
    }

    /**
     * Prepares and, by mode, starts audio for the picture at currentPosition. The recorder path
     * and limit are always set first so the record button works on any page. Preview mode plays
     * the sample; read mode plays the user's downloaded file once it has a saved path; record mode
     * only binds the players. In the first two modes a page with nothing to play falls back to the
     * timed turn when continuous read is on.
     */
    private void playAudio() {
        KanTuPeiYinPictureItem item = listPicture.get(currentPosition);
        recorderMaxTime = (int) item.getReadTime();
        recorder.setPath(recorderPath + item.getPictureId());
        if (isSysAudio) {
            if (!TextUtils.isEmpty(item.getAudioName())) {
                dubbing_play_box.setVisibility(View.VISIBLE);
                audioPlayer.setPath(item.getSysAudio());
                audioPlayer.setmTag(currentPosition);
                // Playback starts after 500 ms, and only if the screen is not finishing by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            audioPlayer.play();
                        }
                    }
                }, 500);
            } else {
                dubbing_play_box.setVisibility(View.INVISIBLE);
                if (isEvenRead) {
                    autoTurnPage(currentPosition);
                }
            }
        } else {
            if (isRead) {
                // In read mode the file comes from the fragment's audio item; an item still
                // downloading has no saved path, so the box is hidden until taskEnd calls this
                // method again for the current page.
                DubbingDetailsFragment fragment = fragmentHashMap.get(item.getPictureId());
                KanTuPeiYinUserAudioItem userAudioItem = fragment.getUserAudioItem();
                if (audioPlayer != null && userAudioItem != null && !TextUtils.isEmpty(userAudioItem.getSaveFilePath())) {
                    dubbing_play_box.setVisibility(View.VISIBLE);
                    dubbing_btn_play.setVisibility(View.VISIBLE);
                    dubbing_btn_play.setImageResource(R.drawable.word_course_dubbing_play);
                    audioPlayer.setPath(userAudioItem.getSaveFilePath());
                    audioPlayer.setmTag(currentPosition);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) {
                                audioPlayer.play();
                            }
                        }
                    }, 500);
                } else {
                    dubbing_play_box.setVisibility(View.INVISIBLE);
                    if (isEvenRead) {
                        autoTurnPage(currentPosition);
                    }
                }
            } else {
                // Record mode: nothing plays automatically, but both players are pointed at this
                // picture's sample and any saved recording so the edit buttons act on the current
                // page.
                if (audioPlayer != null && !TextUtils.isEmpty(item.getAudioName())) {
                    audioPlayer.setPath(item.getSysAudio());
                    audioPlayer.setmTag(currentPosition);
                    dubbing_edit_btn_box.setVisibility(View.VISIBLE);
                    DubbingDetailsFragment fragment = fragmentHashMap.get(item.getPictureId());
                    KanTuPeiYinUserAudioItem userAudioItem = fragment.getUserAudioItem();
                    dubbing_edit_play_progress.setProgress(0);
                    if (userAudioItem != null) {
                        if (!TextUtils.isEmpty(userAudioItem.getSaveFilePath())) {
                            recorderPlayer.setPath(userAudioItem.getSaveFilePath());
                            recorderPlayer.setmTag(currentPosition);
                        } else {
                            recorderPlayer.setmTag();
                        }
                    } else {
                        recorderPlayer.setmTag();
                    }
                } else {
                    dubbing_edit_btn_box.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Starts loading data after initView has read the flags and listItem. The download listener is
     * built first so it exists before setUserAudio can start downloads. Preview mode goes straight
     * to the pictures; the other modes first fetch the user's recordings, and their callback
     * continues to the pictures.
     */
    @Override
    protected void initData() {
        initFileDownload();
        if (isSysAudio) {
            //配音预览
            if (listPicture == null) {
                mPresenter.getPictureList(listItem.getId());
            } else {
                setupUI();
            }
        } else {
            //配音
            showLoading();
            // Defaults to the signed-in user; in read mode with a user item, the owner of that
            // dubbing is used so their recordings are fetched.
            userId = GloableParams.getCurrUserId();
            if (isRead) {
                if (userItem != null) {
                    userId = userItem.getPuserId();
                }
            }
            mPresenter.getDubbingUserAudio(userId, listItem.getId());
        }
    }

    /**
     * Builds the pages once the picture list is known. Fragments the FragmentManager still holds,
     * for example after recreation, are reused by mapping their stored position back to a picture
     * id; the rest are created new with the matching user audio item. The pager then shows page 0
     * and audio starts unless it has to wait for a download.
     */
    private void setupUI() {
        if (listPicture == null) {
            return;
        }
        fragmentList = new ArrayList<>();
        fragmentHashMap = new HashMap<>();
        List<Fragment> listFragments = getSupportFragmentManager().getFragments();
        if (listFragments != null) {
            for (int i = 0; i < listFragments.size(); i++) {
                Fragment fragment = listFragments.get(i);
                if (fragment != null && fragment instanceof DubbingDetailsFragment) {
                    // A restored fragment whose position is out of range for the new list is
                    // logged and skipped rather than crashing the build.
                    try {
                        DubbingDetailsFragment dubbingDetailsFragment = (DubbingDetailsFragment) fragment;
                        KanTuPeiYinPictureItem item = listPicture.get(dubbingDetailsFragment.getPosition());
                        dubbingDetailsFragment.showHideTranslate(isShowTranslate);
                        fragmentHashMap.put(item.getPictureId(), dubbingDetailsFragment);
                    } catch (Exception e) {
                        Log.e("DubbingDetailsActivity", e.getMessage());
                    }
                }
            }
        }

        // Starts true and can only be turned off by the first picture's check below.
        boolean isAutoPlay = true;//是否自动播放
        for (int i = 0; i < listPicture.size(); i++) {
            KanTuPeiYinPictureItem pictureItem = listPicture.get(i);
            KanTuPeiYinUserAudioItem userAudioItem = null;
            if (userAudioItemHashMap.containsKey(pictureItem.getPictureId())) {//查看是否有音频
                userAudioItem = userAudioItemHashMap.get(pictureItem.getPictureId());
            }
            // Reusing the restored fragment keeps the pager from ending up with two fragments for
            // one picture.
            if (fragmentHashMap.get(pictureItem.getPictureId()) != null) {
                fragmentList.add(fragmentHashMap.get(pictureItem.getPictureId()));
            } else {
                DubbingDetailsFragment fragment = DubbingDetailsFragment.newInstance(i, listItem.getId(), pictureItem, userAudioItem, true);
                fragmentList.add(fragment);
                fragmentHashMap.put(pictureItem.getPictureId(), fragment);
            }
            // In read mode, autoplay is skipped when the first item has a remote file but no saved
            // path yet, meaning its download is still running; taskEnd then starts it. Example:
            // mp3File "x.mp3" with a null saveFilePath gives isAutoPlay false.
            if (i == 0) {
                if (isRead) {//查看是否在下载音频
                    isAutoPlay = !(userAudioItem != null && TextUtils.isEmpty(userAudioItem.getSaveFilePath()) && userAudioItem.getMp3File().length() != 0);
                }
            }
        }
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        mViewPager.addOnPageChangeListener(new MyOnPageChangeListener());
        // playAudio is called below for page 0 because setPageCursor only plays when the selected
        // page differs from currentPosition, which starts at 0.
        mViewPager.setCurrentItem(0);
        // The edit box is shown only when the first picture has a sample; setPageCursor repeats
        // this check on every page change.
        if (!TextUtils.isEmpty(listPicture.get(0).getSysAudio())) {
            dubbing_edit_box.setVisibility(View.VISIBLE);
        } else {
            dubbing_edit_box.setVisibility(View.GONE);
        }
        if (isAutoPlay) {
            playAudio();
        }
    }

    /**
     * Only page selection matters; scroll events are ignored.
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            setPageCursor(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Runs on every page selection: cancels any pending timed turn, swaps the next arrow for the
     * submit box on the last page, shows the edit box only if the picture has a sample, and when
     * the page really changed stops the sample and plays audio for the new page. Example: with 5
     * pictures, position 4 shows submit and hides the arrow.
     */
    private void setPageCursor(int position) {
        if (autoTurnPageRunable != null) {
            autoTurnPageHandler.removeCallbacks(autoTurnPageRunable);
            autoTurnPageRunable = null;
        }
        // Uses fragmentList's size, which equals listPicture's size since setupUI adds one
        // fragment per picture.
        if (position == (fragmentList.size() - 1)) {
            dubbing_submit_box.setVisibility(View.VISIBLE);
            ivNext.setVisibility(View.GONE);
        } else {
            dubbing_submit_box.setVisibility(View.GONE);
            ivNext.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(listPicture.get(position).getSysAudio())) {
            dubbing_edit_box.setVisibility(View.VISIBLE);
        } else {
            dubbing_edit_box.setVisibility(View.GONE);
        }
        if (currentPosition != position) {
            // The old sample is stopped before currentPosition moves so its end event, checked
            // against currentPosition, cannot advance the new page.
            audioPlayer.stop();
            currentPosition = position;
            playAudio();
        }
    }

    /**
     * Grows header and footer together from 0 to their stored heights over 300 ms, then switches
     * both to wrap_content so later content changes can resize them.
     */
    private void showLayout() {
        AnimatorSet set = new AnimatorSet();
        ValueAnimator v1 = ValueAnimator.ofInt(0, headerHeight);
        v1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (int) animation.getAnimatedValue();
                dubbing_details_header.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, currentValue));
            }
        });
        ValueAnimator v2 = ValueAnimator.ofInt(0, footerHeight);
        v2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (int) animation.getAnimatedValue();
                dubbing_details_footer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, currentValue));
            }
        });
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dubbing_details_header.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                dubbing_details_footer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            }
        });
        set.play(v1).with(v2);
        set.setDuration(300).start();
    }

    /**
     * Shrinks header and footer over 300 ms by subtracting the animated value from the measured
     * height, clamped at 0; for example measured 120 with value 50 gives 70. Both end at height 0.
     */
    private void hideLayout() {
        AnimatorSet set = new AnimatorSet();
        ValueAnimator v1 = ValueAnimator.ofInt(0, headerHeight);
        v1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (int) animation.getAnimatedValue();
                int headererr = dubbing_details_header.getMeasuredHeight() - currentValue;
                if (headererr < 0) headererr = 0;
                dubbing_details_header.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, headererr));
            }
        });
        ValueAnimator v2 = ValueAnimator.ofInt(0, footerHeight);
        v2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (int) animation.getAnimatedValue();
                int headererr = dubbing_details_footer.getMeasuredHeight() - currentValue;
                if (headererr < 0) headererr = 0;
                dubbing_details_footer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, headererr));
            }
        });
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dubbing_details_header.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0));
                dubbing_details_footer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0));
            }
        });
        set.play(v1).with(v2);
        set.setDuration(300).start();
    }

    public void showHideLayout() {

    }

    /**
     * Recorder callbacks: start swaps the record button for the timer and locks paging so the page
     * cannot change mid-recording; completion restores both and uploads.
     */
    private final Recorder.RecorderListener recorderListener = new Recorder.RecorderListener() {
        @Override
        public void recorderStart(Object... args) {
            dubbing_edit_recorder_progress.setProgress(0);
            dubbing_edit_recorder_image.setVisibility(View.GONE);
            dubbing_edit_recorder_time_box.setVisibility(View.VISIBLE);
            dubbing_edit_recorder_time.setText("00:00");
            mViewPager.setCanScroll(false);
        }

        @Override
        public void recorderProgress(int progress, Object... args) {
            // Progress is shown as a percentage of recorderMaxTime and the timer shows progress /
            // 1000. Example: limit 10000 and progress 2500 give 25 percent and 2 on the timer. A
            // value at or above the limit stops the recorder, so a limit of 0 stops it at the
            // first callback.
            if (progress < recorderMaxTime) {
                double percent = progress / (double) recorderMaxTime;
                dubbing_edit_recorder_progress.setProgress((int) (percent * 100));
                dubbing_edit_recorder_time.setText(Utils.getTimeStr(progress / 1000));
            } else {
                if (recorder.isRecordering()) {
                    recorder.stop();
                }
            }
        }

        @Override
        public void recorderCompletion(int progress, Object... args) {
            dubbing_edit_recorder_progress.setProgress(0);
            dubbing_edit_recorder_image.setVisibility(View.VISIBLE);
            dubbing_edit_recorder_time_box.setVisibility(View.GONE);
            dubbing_edit_recorder_time.setText("00:00");
            // Paging is unlocked again before the upload so the user can move on while it runs.
            mViewPager.setCanScroll(true);
            // Blocks the calling thread for 200 ms before reading the recorded file for upload.
            SystemClock.sleep(200);
            uploadRecorder();
        }
    };

    /**
     * Uploads the current picture's recording. The attempt count grows before the size check, so
     * empty recordings still count. A non-empty file goes through the upload dialog, and its
     * callback stores a submit bean with the remote URL under the picture id, replacing any
     * earlier bean for that picture. An empty file only shows a permission hint.
     */
    private void uploadRecorder() {
        final KanTuPeiYinPictureItem item = listPicture.get(currentPosition);
        String pictureId = item.getPictureId();
        Integer userAudioCount = userAudioCounts.get(pictureId);
        if (userAudioCount == null) {
            userAudioCount = 0;
        }
        userAudioCount++;
        userAudioCounts.put(pictureId, userAudioCount);
        File file = new File(recorderPath + item.getPictureId());
        if (FileHelper.getFileSize(file) > 0) {
            ArrayList<String> imgNames = new ArrayList<>();
            imgNames.add(file.getAbsolutePath());
            UpLoadProgressDialog.showDialog(WordCourseDubbingDetailsActivity.this, imgNames, OssUploadItem.WORD_COURSE_DUBBING, (success, photoUrls, imgNames1) -> {
                showLoading();
                String mp3Url = "";
                // Only one file is uploaded, so the loop leaves the URL of the single entry; an
                // empty result adds no bean.
                for (String k : photoUrls.keySet()) {
                    mp3Url = photoUrls.get(k);
                }
                if (TextUtils.isEmpty(mp3Url)) {
                    return;
                }
                DubbingSubmitBean dubbingSubmitBean = new DubbingSubmitBean();
                dubbingSubmitBean.setResourceId(listItem.getId());
                dubbingSubmitBean.setPictureId(pictureId);
                dubbingSubmitBean.setPuserId(GloableParams.getCurrUserId());
                // Reads the count at callback time, so it includes every attempt made on this
                // picture up to that point.
                dubbingSubmitBean.setAudioNum(userAudioCounts.get(pictureId));
                dubbingSubmitBean.setMp3File(mp3Url);
                dubbingSubmitBeanLinkedHashMap.put(pictureId, dubbingSubmitBean);
            });
        } else {
            showToast("录音失败，请检查录音权限后重试");
        }
    }

    /**
     * 播放录音回调
     */
    private final AudioPlayerListener recorderPlayerListener = new AudioPlayerListener() {

        // Maps the playback player's event codes onto the playback button and its progress ring;
        // events without arguments are ignored. Code 6 shows progress computed by
        // Utils.getProgress from the player's duration and position, and code 4 also calls the
        // no-argument setmTag on the sample player.
        @Override
        public void audioPlayerUpdate(int event, Object... args) {
            switch (event) {
                case 2:
                    if (args.length > 0) {
                        dubbing_edit_play_progress.setProgress(0);
                        dubbing_edit_play_image.setImageResource(R.drawable.word_course_dubbing_playback);
                    }
                    break;
                case 3:
                    if (args.length > 0) {
                        dubbing_edit_play_image.setImageResource(R.drawable.word_course_dubbing_playback);
                    }
                    break;
                case 4:
                    if (!isFinishing() && args.length > 0) {
                        dubbing_edit_play_progress.setProgress(0);
                        dubbing_edit_play_image.setImageResource(R.drawable.word_course_dubbing_playback);
                        audioPlayer.setmTag();
                    }
                    break;
                case 5:
                    if (!isFinishing() && args.length > 0) {
                        dubbing_edit_play_progress.setProgress(0);
                        dubbing_edit_play_image.setImageResource(R.drawable.word_course_dubbing_playback);
                    }
                    break;
                case 6:
                    if (!isFinishing() && args.length > 0) {
                        int progress = Utils.getProgress((int) recorderPlayer.getDuration(), (int) recorderPlayer.getProgress());
                        dubbing_edit_play_progress.setProgress(progress);
                    }
                    break;
            }
        }

        @Override
        public void audioPlayerError(int what, int extra, Object... args) {

        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... args) {

        }
    };

    /**
     * 播放样板回调
     */
    private final AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {

        // Maps the sample player's event codes onto both sample controls, the main play button and
        // the edit-box button, so they always show the same state and progress; events without
        // arguments are ignored.
        @Override
        public void audioPlayerUpdate(int event, Object... args) {
            switch (event) {
                case 2:
                    if (args.length > 0) {
                        dubbing_progress.setProgress(0);
                        dubbing_btn_play.setImageResource(R.drawable.word_course_dubbing_pause);
                        dubbing_edit_audio_progress.setProgress(0);
                        dubbing_edit_audio_image.setImageResource(R.drawable.word_course_dubbing_pause);
                    }
                    break;
                case 3:
                    if (args.length > 0) {
                        dubbing_btn_play.setImageResource(R.drawable.word_course_dubbing_play);
                        dubbing_edit_audio_image.setImageResource(R.drawable.word_course_dubbing_play);
                    }
                    break;
                case 4:
                    if (!isFinishing() && args.length > 0) {
                        dubbing_progress.setProgress(0);
                        dubbing_btn_play.setImageResource(R.drawable.word_course_dubbing_play);
                        dubbing_edit_audio_progress.setProgress(0);
                        dubbing_edit_audio_image.setImageResource(R.drawable.word_course_dubbing_play);
                        audioPlayer.setmTag();
                    }
                    break;
                case 5:
                    if (!isFinishing() && args.length > 0) {
                        // The first argument is read as a page index and compared with
                        // currentPosition, so an event from a page already left does nothing.
                        int i = (int) args[0];
                        dubbing_progress.setProgress(0);
                        dubbing_btn_play.setImageResource(R.drawable.word_course_dubbing_play);
                        dubbing_edit_audio_progress.setProgress(0);
                        dubbing_edit_audio_image.setImageResource(R.drawable.word_course_dubbing_play);
                        // Advances only with continuous read on, in read or preview mode, for the
                        // current page, and never past the last picture.
                        if (isEvenRead && i == currentPosition && (isRead || isSysAudio)) {
                            if (i < (listPicture.size() - 1)) {
                                mViewPager.setCurrentItem(i + 1, true);
                            }
                        }
                        // After the last picture in preview with continuous read on, opens the
                        // reading question screen; practice is true only when
                        // Common.isTeacherOrVip() is false.
                        if (isEvenRead && isSysAudio && i == listPicture.size() - 1) {//自动跳转到绘本阅读练习
                            boolean practice = !Common.isTeacherOrVip();
                            startActivityForResult(BaseQuestionActivity.newIntent(WordCourseDubbingDetailsActivity.this,"","绘本阅读练习", questionItems, practice,null,null, null, false,false,"绘本阅读"), RESULT_FIRST_USER);
                        }
                    }
                    break;
                case 6:
                    if (!isFinishing() && args.length > 0) {
                        int progress = Utils.getProgress((int) audioPlayer.getDuration(), (int) audioPlayer.getProgress());
                        dubbing_progress.setProgress(progress);
                        dubbing_edit_audio_progress.setProgress(progress);
                    }
                    break;
            }
        }

        @Override
        public void audioPlayerError(int what, int extra, Object... args) {

        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... args) {

        }
    };

    /**
     * Builds the listener shared by all audio downloads. Each task's tag is a picture id, used to
     * find the page fragment and audio item; only the current page's UI is touched while the
     * download runs.
     */
    private void initFileDownload() {
        queueTarget = new DownloadListener4WithSpeed() {
            @Override
            public void taskStart(@NonNull DownloadTask task) {

            }

            @Override
            public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {
            }

            @Override
            public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {
            }

            @Override
            public void infoReady(@NonNull DownloadTask task
                    , @NonNull BreakpointInfo info
                    , boolean fromBreakpoint
                    , @NonNull Listener4SpeedAssistExtend.Listener4SpeedModel model) {
                // When download info is ready for the current page, the play button gives way to
                // the download tip.
                String key = (String) task.getTag();
                DubbingDetailsFragment dubbingDetailsFragment = fragmentHashMap.get(key);
                if (dubbingDetailsFragment != null) {
                    if (dubbingDetailsFragment.getPosition() == currentPosition) {
                        dubbing_btn_play.setVisibility(View.GONE);
                        dubbing_download_tip.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void progressBlock(@NonNull DownloadTask task, int blockIndex, long currentBlockOffset, @NonNull SpeedCalculator blockSpeed) {
            }

            @Override
            public void progress(@NonNull DownloadTask task, long currentOffset, @NonNull SpeedCalculator taskSpeed) {
                try {
                    String key = (String) task.getTag();
                    DubbingDetailsFragment dubbingDetailsFragment = fragmentHashMap.get(key);
                    if (dubbingDetailsFragment != null) {
                        if (dubbingDetailsFragment.getPosition() == currentPosition) {
                            // Percent is bytes received over total length; for example 512 of 2048
                            // gives 25. Any Throwable here is dropped so a bad progress callback
                            // never interrupts the download.
                            double percent = currentOffset / (double) task.getInfo().getTotalLength();
                            dubbing_progress.setProgress((int) (percent * 100));
                        }
                    }
                } catch (Throwable e) {
                }
            }

            @Override
            public void blockEnd(@NonNull DownloadTask task, int blockIndex, BlockInfo info
                    , @NonNull SpeedCalculator blockSpeed
            ) {

            }

            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull SpeedCalculator taskSpeed) {
                LogUtils.d("DownloadManager.taskEnd(" + (task != null ? task.getId() : "NULL") + ", " +
                        (task != null ? task.getUrl() : "NULL") + ", " +
                        (cause != null ? cause.name() : "NULL") + ", " +
                        (realCause != null ? realCause.getMessage() : "NULL") + ", " +
                        (taskSpeed != null ? taskSpeed.speed() : "NULL") + ")");
                // On completion the play button and tip are restored, the item gets its local path
                // and status 8, the fragment receives the updated item, and audio starts if the
                // page is the current one.
                if (cause == EndCause.COMPLETED) {
                    dubbing_btn_play.setVisibility(View.VISIBLE);
                    dubbing_download_tip.setVisibility(View.GONE);
                    String key = (String) task.getTag();
                    DubbingDetailsFragment dubbingDetailsFragment = fragmentHashMap.get(key);
                    KanTuPeiYinUserAudioItem userAudioItem = userAudioItemHashMap.get(key);
                    userAudioItem.setSaveFilePath(saveDirPath + "/" + Utils.getFileNameNoEx(userAudioItem.getMp3File()));
                    userAudioItem.setDownLoadStatus(8);
                    userAudioItemHashMap.put(key, userAudioItem);
                    if (dubbingDetailsFragment != null) {
                        dubbingDetailsFragment.getUserAudioItem();
                        dubbingDetailsFragment.setUserAudioItem(userAudioItem);
                        if (dubbingDetailsFragment.getPosition() == currentPosition) {
                            playAudio();
                        }
                    }
                } else if (cause == EndCause.ERROR) {//下载出错
                    String key = (String) task.getTag();
                    DubbingDetailsFragment dubbingDetailsFragment = fragmentHashMap.get(key);
                    if (dubbingDetailsFragment != null) {
                        if (dubbingDetailsFragment.getPosition() == currentPosition) {
                            dubbing_btn_play.setImageResource(R.drawable.icon_me_question);
                            dubbing_download_tip.setText("下载失败");
                        }
                        KanTuPeiYinUserAudioItem tempAudioItem = dubbingDetailsFragment.getUserAudioItem();
                        if (tempAudioItem != null) {
                            tempAudioItem.setDownLoadStatus(9);
                            tempAudioItem.setMsg(realCause != null ? realCause.getMessage() : "");
                            dubbingDetailsFragment.setUserAudioItem(tempAudioItem);
                        }
                    }
                }
            }
        };
    }

    @Override
    protected boolean isShowTitle() {
        return false;
    }

    @Override
    protected boolean hasBackButton() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        // Layout resource for the pager, header, footer and all dubbing controls bound in
        // initView.
        return R.layout.activitry_word_course_dubbed_details;
    }

    /**
     * Stops an active recording and cancels any pending page turn before the players are
     * released.
     */
    @Override
    protected void onDestroy() {
        if (recorder.isRecordering()) {
            recorder.stop();
        }
        if (autoTurnPageRunable != null) {
            autoTurnPageHandler.removeCallbacks(autoTurnPageRunable);
            autoTurnPageRunable = null;
        }
        // Players are nulled after release so onPause's null checks skip them if it runs later.
        if (recorderPlayer != null) {
            recorderPlayer.stop();
            recorderPlayer.release();
            recorderPlayer = null;
        }
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.release();
            audioPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 111 from any launched screen closes this one too.
        if (resultCode == 111) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the foreground pauses both players; an active recording is not stopped here.
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
        if (recorderPlayer != null) {
            recorderPlayer.pause();
        }
    }

    @Override
    protected void onStop() {
        // These calls have no null checks, so they rely on the players still existing; only
        // onDestroy nulls them.
        if (audioPlayer.isPlaying()) {
            audioPlayer.pause();
        }
        if (recorderPlayer.isPlaying()) {
            recorderPlayer.pause();
        }
        super.onStop();
    }
}
