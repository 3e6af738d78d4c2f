/*
 * Runs one video-dubbing session: it turns the sentence timing JSON passed in the intent into a
 * list of sentences, makes sure the resource pack (and, for collaborative dubbing, the initiator's
 * audio) is on disk, then lets the user record and score each sentence before merging the
 * recordings and opening the preview screen. Control runs initData, then onRefreshView, then
 * downloadResZip, then downloadCooperateRes, then setPlayerInfo, which builds mAudioMergeHelper
 * and mDubbingController. The submit button calls previewDubbing, which hands the recordings to
 * the merge helper; its listener posts to mHandler, whose COMPLETE message ends in
 * onDubbingComplete. The list's current item in the adapter is the shared state that every click
 * and controller callback reads and updates.
 */
package com.evrovo.yyb.clazz.student.dubbing;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evrovo.activities.dubbingshow.model.DivisionSourceBean;
import com.evrovo.activities.dubbingshow.model.DubbingShowResourceRangeInfoBean;
import com.evrovo.book.newspeechassessment.NewSpeech_LowScoresActivity;
import com.evrovo.book.newspeechassessment.NewSpeech_NetworkerronActivity;
import com.evrovo.book.newspeechassessment.NewSpeech_NotRecordingAcitivty;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.DownloadDialog;
import com.evrovo.framework.dialog.InterrestShareDialog;
import com.evrovo.framework.dialog.bean.ShareBean;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.media.videoplayer.MyVideoPlayer;
import com.evrovo.framework.speech.EvalEngineMgr;
import com.evrovo.framework.speech.MySpeech;
import com.evrovo.framework.speech.model.SpeechFluency;
import com.evrovo.framework.speech.model.SpeechResult;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.AudioFormatConversionUtils;
import com.evrovo.framework.utils.AudioMergeHelper;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.WavAudioCutUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.dubbing.adapter.DubbingAudioAdapter;
import com.evrovo.yyb.clazz.student.dubbing.mgr.DubbingController;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingAudioInfo;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingRoleInfo;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingUploadInfo;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingVideoItem;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingViewBean;
import com.evrovo.yyb.clazz.student.dubbing.presenter.DubbingPresenter;
import com.evrovo.yyb.clazz.student.dubbing.view.DubbingView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频配音界面
 */
public class DubbingAudioActivity extends BaseActivity<DubbingPresenter> implements DubbingView<DubbingViewBean> {
    /**
     * Message codes that mAudioMergeListener posts to mHandler; the handler has a case only for
     * ERROR and COMPLETE, so PROGRESS messages reach it but change nothing.
     */
    private static final int PROGRESS = 1;
    private static final int ERROR = 2;
    private static final int COMPLETE = 3;
    private String mModuleId;
    /**
     * Compared against 1 in setPlayerInfo and previewDubbing: type 1 plays faudio.wav or
     * coo_faudio.wav as the reference audio and uses it as the merge base, while any other value
     * plays audio.mp3 and merges over back.wav.
     */
    private int mDubbingType;
    private String mDubbingResId;
    private String mDubbingResType;
    protected String mVideoName;
    protected String mVideoCove;
    protected String mResourceAddress;
    private String mVideoInfo;
    /**
     * Selects whose sentences the user must record; an empty value or "all" (any case) makes
     * previewDubbing require every sentence.
     */
    private String mRoleId;
    private List<DubbingRoleInfo> mRoleInfoList;
    /**
     * When non-null with a non-empty music file path, downloadCooperateRes fetches that file and
     * setPlayerInfo switches to the coo_faudio.wav reference track.
     */
    private DubbingUploadInfo mInitiatorUploadInfo;
    /**
     * Only the value "activity" changes behaviour: exit then asks for confirmation instead of
     * finishing at once.
     */
    private String mEntrance;

    /** 视频播放器 */
    private MyVideoPlayer mVideoPlayer;
    /** 视频播放按钮 */
    private ImageButton mPlayVideoBtn;
    /** 列表 */
    private MRecyclerView mRecyclerView;
    /** 线性管理 */
    private LinearLayoutManager mLinearLayoutManager;
    /** 适配器 */
    private DubbingAudioAdapter mContentAdapter;
    /** 提交按钮 */
    protected Button mSubmitBtn;
    /** 翻译按钮 */
    private ImageButton mTranslateBtn;
    /** 存储资源包的根目录 */
    private String mResPackCachePath;
    /** 资源包中音频的切分时间信息列表 */
    private List<DubbingShowResourceRangeInfoBean> mResourceRangeInfoList;
    /** 配音的缓存文件夹 */
    protected String mDubbingCachePath;
    /** 配音控制 */
    private DubbingController mDubbingController;
    /** 音频合成 */
    private AudioMergeHelper mAudioMergeHelper;
    /** 是否是特殊屏幕比例的设备 */
    private boolean isSpecialDevice;
    /** 配音结果信息 */
    protected DivisionSourceBean mDivisionSourceBean;
    /** 配音开始的时间戳 */
    protected long mDubbingStartTime;
    /** 配音用时长 */
    private long mDubbingDuration;
    /** 视频时长 */
    private int mVideoDuration;

    /**
     * Bound to the main looper so hideLoading, showToast and the preview launch run on the UI
     * thread, whatever thread the merge listener is called from.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ERROR:
                    hideLoading();
                    showToast("音频合成失败, 请重试!");
                    break;
                case COMPLETE:
                    onDubbingComplete();
                    break;
            }
        }
    };

    public static Intent newIntent(Context context, String moduleId, int dubbingType, String dubbingResId, String dubbingResType,
                                   String videoName, String videoCove, int videoDuration, String resourceAddress, String videoInfo, String roleId,
                                   String initiatorDubbingId, String initiatorRoleId, String initiatorUserId, DubbingUploadInfo initiatorUploadInfo,
                                   List<DubbingRoleInfo> roleInfoList, String entrance) {

        // Shorter overload that passes empty strings for the initiator's user name and photo and
        // otherwise forwards every argument unchanged.
        return newIntent(context, moduleId, dubbingType, dubbingResId, dubbingResType, videoName, videoCove, videoDuration, resourceAddress, videoInfo,
                roleId, initiatorDubbingId, initiatorRoleId, initiatorUserId, "", "", initiatorUploadInfo, roleInfoList, entrance);
    }

    /**
     * 启动界面
     *
     * @param activity
     * @param dubbingType        配音类型
     * @param dubbingResId       配音资源id
     * @param dubbingResType     配音资源类型
     * @param videoName          视频标题
     * @param videoCove          视频封面
     * @param videoDuration      视频时长
     * @param resourceAddress    资源包的下载路径
     * @param videoInfo          句子的信息
     * @param roleId             当前选择的角色ID
     * @param initiatorDubbingId 协作配音发起的配音id
     * @param initiatorRoleId    协作配音发起的角色id
     * @param initiatorUserId    协作配音发起的用户id
     * @param roleInfoList       角色信息
     */
    public static Intent newIntent(Context activity, String moduleId, int dubbingType, String dubbingResId, String dubbingResType,
                                   String videoName, String videoCove, int videoDuration, String resourceAddress, String videoInfo, String roleId,
                                   String initiatorDubbingId, String initiatorRoleId, String initiatorUserId, String initiatorUserName,
                                   String initiatorUserPhoto, DubbingUploadInfo initiatorUploadInfo, List<DubbingRoleInfo> roleInfoList, String entrance) {

        Intent intent = new Intent(activity, DubbingAudioActivity.class);

        // FLAG_ACTIVITY_NEW_TASK lets the intent be started from a non-Activity context such as
        // the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("module_id", moduleId);
        intent.putExtra("dubbing_type", dubbingType);

        intent.putExtra("dubbing_res_id", dubbingResId);
        intent.putExtra("dubbing_res_type", dubbingResType);

        intent.putExtra("video_name", videoName);
        intent.putExtra("video_cove", videoCove);
        intent.putExtra("video_duration", videoDuration);

        intent.putExtra("resource_address", resourceAddress);
        intent.putExtra("video_info", videoInfo);
        intent.putExtra("role_id", roleId);

        intent.putExtra("initiator_dubbing_id", initiatorDubbingId);
        intent.putExtra("initiator_role_id", initiatorRoleId);
        intent.putExtra("initiator_user_id", initiatorUserId);
        intent.putExtra("initiator_user_name", initiatorUserName);
        intent.putExtra("initiator_user_photo", initiatorUserPhoto);
        intent.putExtra("initiator_upload_info", initiatorUploadInfo);
        // putParcelableArrayListExtra takes an ArrayList, so the raw cast throws
        // ClassCastException if the caller passes any other List implementation; a null list is
        // passed through.
        intent.putParcelableArrayListExtra("role_info_list", (ArrayList) roleInfoList);
        intent.putExtra("entrance", entrance);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dubbing_audio;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate because the Activity Result API requires registration before the
        // activity reaches STARTED; the launcher is used by the evaluation click in
        // mChildClickListener.
        mActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() != RESULT_OK) {
                return;
            }
            Intent data = result.getData();
            // A cancelled result, missing data or an item without an audio id leaves the list
            // untouched.
            DubbingVideoItem newVideoItem = data != null ? data.getParcelableExtra("dubbing_video_item") : null;
            String audioId = newVideoItem != null && newVideoItem.getAudioInfo() != null ? newVideoItem.getAudioInfo().getId() : null;
            if (!TextUtils.isEmpty(audioId) && mContentAdapter != null && mContentAdapter.getItemCount() > 0) {
                List<DubbingVideoItem> currDubbingVideos = mContentAdapter.getListData();
                if (!TextTools.isEmpty(currDubbingVideos)) {
                    for (DubbingVideoItem videoItem : currDubbingVideos) {
                        // Matches the returned item to the existing one by audio id, ignoring
                        // case, and copies values into it so the adapter keeps its own list
                        // instance; only the first match is updated.
                        if (videoItem != null && videoItem.getAudioInfo() != null && audioId.equalsIgnoreCase(videoItem.getAudioInfo().getId())) {
                            videoItem.copyValue(newVideoItem);
                            break;
                        }
                    }
                }
                // Every position is refreshed, not only the matched one, because the adapter's
                // expanded or current state may depend on the copied values.
                for (int i = 0; i < mContentAdapter.getItemCount(); i++) {
                    mContentAdapter.notifyItemChanged(i);
                }
            }
        });
    }

    @Override
    protected void initView() {
        mVideoPlayer = (MyVideoPlayer) findViewById(R.id.expand_video);
        mPlayVideoBtn = findViewById(R.id.play_video_btn);
        // Before setPlayerInfo creates the controller this button does nothing, which covers the
        // time while the resource pack is still downloading.
        mPlayVideoBtn.setOnClickListener(view -> {
            if (mDubbingController != null) {
                mDubbingController.onPlaySysAudio(true);
            }
        });

        findViewById(R.id.back_btn).setOnClickListener(view -> exit());

        /*
         * 初始化列表
         */
        mRecyclerView = (MRecyclerView) findViewById(R.id.dubbing_recyclerview);
        mLinearLayoutManager = new LinearLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, the first visible sentence becomes the expanded one;
                // onExpandItem returning true is taken as a change of sentence, which starts
                // playback of the original audio for it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mContentAdapter != null) {
                    if (mContentAdapter.onExpandItem(mLinearLayoutManager.findFirstVisibleItemPosition()) && mDubbingController != null) {
                        mDubbingController.onPlaySysAudio(true);
                    }
                    // Snaps the first visible item to the top edge on normal screens; devices
                    // flagged as special keep their free scroll position.
                    if (!isSpecialDevice) {
                        mLinearLayoutManager.scrollToPositionWithOffset(mLinearLayoutManager.findFirstVisibleItemPosition(), 0);
                    }
                }
            }

        });

        findViewById(R.id.help_btn).setOnClickListener(view -> clickHelpBtn());

        mSubmitBtn = findViewById(R.id.submit_btn);
        mSubmitBtn.setOnClickListener(view -> previewDubbing());

        mTranslateBtn = findViewById(R.id.translate_btn);
        mTranslateBtn.setOnClickListener(view -> {
            if (mContentAdapter == null) {
                return;
            }
            // The new state is the inverse of the adapter's current flag, and the icon is set from
            // that same value so the two stay in step.
            boolean isTranslation = !mContentAdapter.isTranslation();
            if (mTranslateBtn != null) {
                mTranslateBtn.setImageResource(isTranslation ? R.drawable.peiyinxiu_jingjie_zhong : R.drawable.peiyinxiu_jingjie_yin);
            }
            mContentAdapter.setIsTranslation(isTranslation);
        });
    }

    @Override
    protected void initData() {
        mPresenter = new DubbingPresenter(this);
        int screenWidth = Utils.getScreenWidth(this.getApplicationContext());// 手机分辨率
        int screenHeight = Utils.getScreenHeight(this.getApplicationContext());
        // Flags squat or landscape screens: with 1080x1920 the ratio is about 1.78 and the width
        // is smaller, so it is false; with 1536x2048 the ratio is about 1.33, so it is true. A
        // zero or negative dimension makes it false, avoiding a divide by zero.
        isSpecialDevice = (screenWidth > 0 && screenHeight > 0)
                && ((float) Math.max(screenWidth, screenHeight) / Math.min(screenWidth, screenHeight) < 1.5 || screenWidth > screenHeight);

        mModuleId = getIntent().getStringExtra("module_id");

        mVideoDuration = getIntent().getIntExtra("video_duration", 0);
        // mRoleId and mRoleInfoList must be read before the initData overload below, because that
        // call reaches onRefreshView, which uses both to build the adapter items.
        mRoleId = getIntent().getStringExtra("role_id");
        mInitiatorUploadInfo = (DubbingUploadInfo) getIntent().getParcelableExtra("initiator_upload_info");
        mRoleInfoList = getIntent().getParcelableArrayListExtra("role_info_list");
        initData(getIntent().getIntExtra("dubbing_type", 0), getIntent().getStringExtra("dubbing_res_id"),
                getIntent().getStringExtra("dubbing_res_type"), getIntent().getStringExtra("video_name"), getIntent().getStringExtra("video_cove"),
                getIntent().getStringExtra("resource_address"), getIntent().getStringExtra("video_info"), getIntent().getStringExtra("entrance"));
        // Student builds query the user's own resources; the reply arrives tagged "D_MY_RES" in
        // onSuccess or onFailure.
        if (!GloableParams.isIsTeacherApp()) {
            mPresenter.loadMyResouce(null, "0", null, new String[]{"202"});
        }
    }

    /**
     * Protected so a subclass can start a session from its own values; it stamps
     * mDubbingStartTime, which previewDubbing later subtracts to get the time spent. If the JSON
     * is empty or parses to an empty list only a toast is shown, and no adapter is built and no
     * download starts.
     */
    protected void initData(int dubbingType, String dubbingResId, String dubbingResType, String videoName, String videoCove, String resourceAddress, String videoInfo, String entrance) {
        mDubbingStartTime = TimeUtils.currentTimeMillis();
        mDubbingType = dubbingType;

        mDubbingResId = dubbingResId;
        mDubbingResType = dubbingResType;

        mVideoName = videoName;
        mVideoCove = videoCove;
        mResourceAddress = resourceAddress;

        mVideoInfo = videoInfo;
        mEntrance = entrance;

        // 加载句子
        if (!TextUtils.isEmpty(mVideoInfo)) {
            mResourceRangeInfoList = JSON.parseArray(mVideoInfo, DubbingShowResourceRangeInfoBean.class);
            if (TextTools.isEmpty(mResourceRangeInfoList)) {
                showToast("配置文件加载错误!");
            } else {
                onRefreshView();
            }
        } else {
            showToast("配置文件加载错误!");
        }
    }

    @Override
    public void onSuccess(DubbingViewBean msg, List<DubbingViewBean> list, Object... s) {
        // The request tag travels as the first vararg; with no varargs the flag is null and
        // nothing happens.
        String flag = s != null && s.length > 0 ? TextTools.toString(s[0]) : null;
        if ("D_MY_RES".equals(flag)) {
            // The permission flag is true only when the reply lists at least one resource.
            GloableParams.setIsHasDubbingPermission(msg != null && !TextTools.isEmpty(msg.getMyResourceInfoList()));
        }
    }

    @Override
    public void onFailure(HttpErrorItem errorItem, Object... s) {
        String flag = s != null && s.length > 0 ? TextTools.toString(s[0]) : null;
        if ("D_MY_RES".equals(flag)) {
            if (errorItem != null) {
                showToast(errorItem.getMsg());
            }
            // A failed resource query closes the screen even when the error item is null and no
            // message is shown.
            finish();
        }
    }

    /**
     * Builds one list item per timing entry, in JSON order, taking each item's role from that
     * entry, then creates the adapter and starts the resource pack check; requires
     * mResourceRangeInfoList to be non-empty.
     */
    private void onRefreshView() {
        List<DubbingVideoItem> adapterList = new ArrayList<>();
        for (DubbingShowResourceRangeInfoBean rangeInfoBean : mResourceRangeInfoList) {
            adapterList.add(new DubbingVideoItem().setAudioInfo(DubbingAudioInfo.toDubbingAudioInfo(rangeInfoBean, mRoleInfoList))
                    .setRoleId(rangeInfoBean.getRole()));
        }

        mContentAdapter = new DubbingAudioAdapter(getApplicationContext(), mDubbingType, mRoleId,
                getIntent().getStringExtra("initiator_user_name"), getIntent().getStringExtra("initiator_user_photo"),
                adapterList, isDubbingActivity(), isSpecialDevice, mChildClickListener);

        // Tapping a sentence scrolls it to the top and expands it; as with scrolling, a true
        // return from onExpandItem starts the original audio.
        mContentAdapter.setOnItemClickListener((view, position) -> {
            mLinearLayoutManager.scrollToPositionWithOffset(position, 0);
            if (mContentAdapter.onExpandItem(position) && mDubbingController != null) {
                mDubbingController.onPlaySysAudio(true);
            }
        });

        mRecyclerView.setAdapter(mContentAdapter);

        downloadResZip(mDubbingResId);
    }

    /** 获取资源包 */
    private void downloadResZip(String dubbingResId) {
        DownLoadFileDefine.eDownLoadFileName fileName = DownLoadFileDefine.eDownLoadFileName.eFunDubbing;

        mResPackCachePath = DownLoadFileDefine.getSaveDownLoadPathByName(null, fileName, dubbingResId);
        // The pack counts as present only if its directory exists and holds at least one file; an
        // empty leftover directory forces a new download.
        boolean needDownload = !FileHelper.fileIsExists(mResPackCachePath) || FileHelper.getFileCount(mResPackCachePath) <= 0;
        if (needDownload) {
            // With nothing to download from, the user can only acknowledge the dialog, which
            // closes the screen.
            if (TextUtils.isEmpty(mResourceAddress)) {
                AlertDialog.showDialog(DubbingAudioActivity.this, "", "下载地址不存在", () -> {
                    finish();
                    return true;
                });
                return;
            }

            String url = Common.getOssUrl(mResourceAddress);
            // The zip path is built from a separate "zip" save path plus the resource id and
            // ".zip"; completion is later judged only by whether mResPackCachePath exists.
            DownloadDialog.showDialog(DubbingAudioActivity.this, DownLoadFileDefine.getSaveDownLoadPathByName(null, fileName, dubbingResId, "zip") + dubbingResId + ".zip",
                    mResPackCachePath, url, url, true, true, new DownloadDialog.OnDownloadListener() {
                        @Override
                        public void downloadCancel() {
                            finish();
                        }

                        @Override
                        public void downloadFail(String msg) {
                            AlertDialog.showDialog(DubbingAudioActivity.this, "", msg, () -> {
                                finish();
                                return true;
                            });
                        }

                        @Override
                        public void downloadComplete(String filePath, String type) {
                            // A single 500 ms tick delays the existence check after the download
                            // reports completion; onTick is empty because only onFinish matters.
                            new CountDownTimer(500, 500) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                }

                                @Override
                                public void onFinish() {
                                    if (!FileHelper.fileIsExists(mResPackCachePath)) {
                                        AlertDialog.showDialog(DubbingAudioActivity.this, "", "下载失败, 请重试", () -> {
                                            finish();
                                            return true;
                                        });
                                    } else {
                                        // The collaborator step always follows a usable pack, so
                                        // setPlayerInfo never runs before the pack directory
                                        // exists.
                                        downloadCooperateRes();
                                    }
                                }
                            }.start();
                        }
                    });
        } else {
            downloadCooperateRes();
        }
    }

    /** 下载协作资源 */
    private void downloadCooperateRes() {
        // The file name is the text after the last '/': "u/abc/voice.mp3" gives "voice.mp3", and a
        // path without '/' gives the whole string since lastIndexOf returns -1.
        if (mInitiatorUploadInfo != null && !TextUtils.isEmpty(mInitiatorUploadInfo.getMusicFilePath())) {// 有协作配音的音频
            String cooAudioFileName = mInitiatorUploadInfo.getMusicFilePath().substring(mInitiatorUploadInfo.getMusicFilePath().lastIndexOf('/') + 1);
            // The collaborator file is stored directly inside the pack directory, so
            // mResPackCachePath is expected to end with a separator.
            File file = new File(mResPackCachePath + cooAudioFileName);

            // 先删掉之前的文件
            if (file.exists()) {
                // Deleting the old copy and the old converted file first keeps a stale file from
                // passing the existence check that follows the download; delete failures are
                // ignored.
                try {
                    FileHelper.deleteFile(file.getPath());
                } catch (Throwable t) {
                }
            }
            // 先删掉之前的转换文件
            try {
                FileHelper.deleteFile(mResPackCachePath + "coo_faudio.wav");
            } catch (Throwable t) {
            }

            String ossUrl = Common.getOssUrl(mInitiatorUploadInfo.getMusicFilePath());
            // Unlike the pack download, no second target path is passed, so this file is used as
            // downloaded.
            DownloadDialog.showDialog(DubbingAudioActivity.this, file.getAbsolutePath(), null, ossUrl, ossUrl, true, true,
                    new DownloadDialog.OnDownloadListener() {
                        @Override
                        public void downloadCancel() {
                            finish();
                        }

                        @Override
                        public void downloadFail(String msg) {
                            AlertDialog.showDialog(DubbingAudioActivity.this, "", msg, () -> {
                                finish();
                                return true;
                            });
                        }

                        @Override
                        public void downloadComplete(String filePath, String type) {
                            new CountDownTimer(500, 500) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                }

                                @Override
                                public void onFinish() {
                                    if (!FileHelper.fileIsExists(mResPackCachePath + cooAudioFileName)) {
                                        AlertDialog.showDialog(DubbingAudioActivity.this, "", "下载失败, 请重试", () -> {
                                            finish();
                                            return true;
                                        });
                                    } else {
                                        // Whatever the source format, the result is always named
                                        // coo_faudio.wav: non-wav files are converted and the
                                        // source deleted, other wav names are renamed, and a file
                                        // already named coo_faudio.wav is left alone. The
                                        // extension test ignores case, but the name test does not.
                                        if (!cooAudioFileName.toLowerCase().endsWith(".wav")) {
                                            AudioFormatConversionUtils.convertAudioToWav(
                                                    mResPackCachePath + cooAudioFileName, mResPackCachePath + "coo_faudio.wav");
                                            FileHelper.deleteFile(mResPackCachePath + cooAudioFileName);
                                        } else if (!cooAudioFileName.equals("coo_faudio.wav")) {
                                            FileHelper.renameFile(mResPackCachePath + cooAudioFileName, mResPackCachePath + "coo_faudio.wav");
                                        }
                                        // The player is set up only after the collaborator file is
                                        // in place, because setPlayerInfo checks for
                                        // coo_faudio.wav.
                                        setPlayerInfo(getApplicationContext(), mDubbingResId);
                                    }
                                }
                            }.start();
                        }
                    });
        } else {
            setPlayerInfo(getApplicationContext(), mDubbingResId);
        }
    }

    /** 按句子截取音频文件 */
    private void cutCooperateAudioFile(String cooAudioFile) {
        // Splits one wav into a file per sentence named after the sentence id; seconds become
        // milliseconds, so a start of 1.25 cuts at 1250. Output goes into a "coo" subfolder only
        // when the source ends with coo_faudio.wav, otherwise into the pack directory. Any error
        // stops the remaining cuts silently.
        if (TextUtils.isEmpty(cooAudioFile) || TextTools.isEmpty(mResourceRangeInfoList)) {
            return;
        }
        try {
            String cachePath = mResPackCachePath;
            if (cooAudioFile.endsWith("coo_faudio.wav")) {
                cachePath = getCooperateResCachePath(cachePath);// 协作缓存路径
            }
            FileHelper.createDir(cachePath);
            for (DubbingShowResourceRangeInfoBean rangeInfoBean : mResourceRangeInfoList) {
                // 切分音频文件
                WavAudioCutUtils.cut(cooAudioFile, cachePath + rangeInfoBean.getId() + ".wav",
                        TextTools.toIntValue(rangeInfoBean.getStartPoint() * 1000F),
                        TextTools.toIntValue(rangeInfoBean.getEndPoint() * 1000F));
            }
        } catch (Throwable t) {
        }
    }

    /** 设置播放器信息 */
    private void setPlayerInfo(Context context, String dubbingResId) {
        // Reference track choice: type 1 with collaborator audio uses coo_faudio.wav, type 1
        // without it uses faudio.wav, and any other type uses audio.mp3.
        String audioPath = mResPackCachePath + "audio.mp3";
        if (mDubbingType == 1) {
            if (mInitiatorUploadInfo != null && !TextUtils.isEmpty(mInitiatorUploadInfo.getMusicFilePath())) {// 协作的音频
                audioPath = mResPackCachePath + "coo_faudio.wav";
            } else {
                audioPath = mResPackCachePath + "faudio.wav";
            }
        }
        // Each of the three checks stops at the first missing file; showErrorDialog offers to wipe
        // the pack and download it again.
        if (!FileHelper.fileIsExists(audioPath)) {
            showErrorDialog("音频文件加载失败, 请重新下载");
            return;
        }
        if (!FileHelper.fileIsExists(mResPackCachePath + "back.wav")) {
            showErrorDialog("音频文件加载失败, 请重新下载");
            return;
        }
        if (!FileHelper.fileIsExists(mResPackCachePath + "video.mp4")) {
            showErrorDialog("视频文件加载失败, 请重新下载");
            return;
        }

        // 配音后的文件夹
        mDubbingCachePath = DubbingPresenter.getDubbingCachePath(dubbingResId);// 配音的缓存文件夹
        // Keeps the unmerged reference path so the main merge base below uses it, and so the code
        // can fall back if the collaborator merge writes nothing.
        String oldAudioPath = audioPath;
        if (mDubbingType == 1 && audioPath.endsWith("coo_faudio.wav") && !TextTools.isEmpty(mResourceRangeInfoList)) {
            String initiatorRoleId = getIntent().getStringExtra("initiator_role_id");
            // Only when the initiator recorded all roles, or no initiator role is given, is the
            // collaborator track rebuilt for the current user's role.
            if (TextUtils.isEmpty(initiatorRoleId) || initiatorRoleId.equalsIgnoreCase("all")) {// 发起者的角色为全部时
                // 先将原音频按句子切分
                cutCooperateAudioFile(mResPackCachePath + "faudio.wav");
                // 合成后的协作音频路径
                audioPath = getCooperateResCachePath(mResPackCachePath) + "faudio.wav";
                AudioMergeHelper.Builder builder = new AudioMergeHelper.Builder(getApplicationContext(),
                        oldAudioPath, mResPackCachePath + "back.wav", mResPackCachePath + "video.mp4");
                // This helper writes its outputs into the "coo" subfolders of the pack and of the
                // dubbing cache, leaving the main helper's output paths untouched.
                builder.setMergeAudioMp3CachePath(getCooperateResCachePath(mDubbingCachePath) + "audio.mp3")
                        .setMergeAudioWavCachePath(audioPath).setMergeVideoCachePath(getCooperateResCachePath(mDubbingCachePath) + "video.mp4").
                        setOnAudioMergeListener(mAudioMergeListener);
                AudioMergeHelper cooMergeHelper = builder.build();
                for (DubbingShowResourceRangeInfoBean rangeInfoBean : mResourceRangeInfoList) {
                    // Only sentences of the current role are merged, each at its own millisecond
                    // window, into coo_faudio.wav; mRoleId must be non-null here.
                    if (mRoleId.equalsIgnoreCase(rangeInfoBean.getRole())) {// 当前角色的句子
                        cooMergeHelper.merge(mResPackCachePath + rangeInfoBean.getId() + ".wav",
                                TextTools.toIntValue(rangeInfoBean.getStartPoint() * 1000F),
                                TextTools.toIntValue(rangeInfoBean.getEndPoint() * 1000F));
                    }
                }
                // If the merge produced no file, the controller plays the downloaded collaborator
                // track instead.
                if (!new File(audioPath).exists()) {
                    audioPath = oldAudioPath;
                }
            }
        }
        // Main helper used by previewDubbing: type 1 merges recordings over the reference track
        // chosen above (oldAudioPath, not the rebuilt coo file), other types over back.wav;
        // outputs go to the dubbing cache folder.
        AudioMergeHelper.Builder builder = new AudioMergeHelper.Builder(getApplicationContext(),
                (mDubbingType != 1 ? mResPackCachePath + "back.wav" : oldAudioPath),
                mResPackCachePath + "back.wav", mResPackCachePath + "video.mp4");
        builder.setMergeAudioMp3CachePath(mDubbingCachePath + "audio.mp3").setMergeAudioWavCachePath(mDubbingCachePath + "faudio.wav")
                .setMergeVideoCachePath(mDubbingCachePath + "video.mp4").setOnAudioMergeListener(mAudioMergeListener);

        mAudioMergeHelper = builder.build();

        // The controller plays audioPath, which may be the rebuilt collaborator track; creating it
        // enables the play, record and lifecycle calls guarded elsewhere by null checks.
        mDubbingController = new DubbingController(this, mVideoPlayer, audioPath, mResPackCachePath + "video.mp4",
                mDubbingCachePath, mDubbingListener);
    }

    /** 提示错误框 */
    private void showErrorDialog(String msg) {
        ConfirmDialog.showDialog(DubbingAudioActivity.this, "提示", msg, new ConfirmDialog.OnConfirmListener() {
            @Override
            public boolean doRightBtn() {
                // Retrying deletes the whole pack directory so the empty-directory test in
                // downloadResZip forces a fresh download, then restarts the full chain.
                FileHelper.deleteDirectory(mResPackCachePath);
                downloadResZip(mDubbingResId);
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
     * 预览配音
     */
    private void previewDubbing() {
        // Checks every item in list order; the first sentence of the user's role without a
        // recording is scrolled to, expanded and played, and preview stops there.
        if (mContentAdapter == null || mContentAdapter.getItemCount() <= 0) {
            showToast("无数据");
            return;
        }
        try {
            List<DubbingVideoItem> currDubbingList = new ArrayList<>();
            int totalScore = 0;// 配音的总得分
            // Without initiator upload info the offset is off; with a file that isPMOVFile
            // accepts, every window moves 0.6 s earlier.
            boolean isMOV = mInitiatorUploadInfo != null ? DubbingPresenter.isMOVFile(mInitiatorUploadInfo.getMusicFilePath()) : false;
            List<AudioMergeHelper.MergeAudioInfo> mergeAudioList = new ArrayList<>();
            for (int i = 0; i < mContentAdapter.getItemCount(); i++) {
                DubbingVideoItem videoInfoItem = mContentAdapter.getItem(i);
                if (videoInfoItem == null) {
                    continue;
                }
                // A sentence counts when the role filter is empty or "all", or when its role
                // equals mRoleId, ignoring case.
                boolean isSameRole = TextUtils.isEmpty(mRoleId) || "all".equalsIgnoreCase(mRoleId) || mRoleId.equalsIgnoreCase(videoInfoItem.getRoleId());
                if (TextUtils.isEmpty(videoInfoItem.getRecordCachePath()) && isSameRole) {
                    if (mLinearLayoutManager != null) {
                        mLinearLayoutManager.scrollToPositionWithOffset(i, 0);
                        if (mContentAdapter.onExpandItem(i) && mDubbingController != null) {
                            mDubbingController.onPlaySysAudio(true);
                        }
                    }
                    showToast("您需要完成所有句子才能预览哟");
                    return;
                }
                if (isSameRole) {
                    currDubbingList.add(videoInfoItem);
                    // Example: a sentence from 2.0 to 3.5 s merges at 1.4 to 2.9 s when the offset
                    // applies, and at 2.0 to 3.5 s otherwise.
                    float rate = isMOV ? 0.6F : 0.0F;
                    mergeAudioList.add(new AudioMergeHelper.MergeAudioInfo(videoInfoItem.getRecordCachePath(),
                            videoInfoItem.getAudioInfo().getStartPoint() - rate, videoInfoItem.getAudioInfo().getEndPoint() - rate));
                }
            }
            // The loading view is hidden by the handler on ERROR or COMPLETE, or by the catch below.
            showLoading("数据处理中...", 20);
            StringBuilder scoreBuilder = new StringBuilder();
            double totalComp = 0, totalAccu = 0, totalFlu = 0;
            // Each counted item needs a non-null SpeechResult; a missing one throws here, which
            // the catch turns into the failure toast.
            for (DubbingVideoItem videoInfoItem : currDubbingList) {
                SpeechResult speechResult = videoInfoItem.getSpeechResult();
                totalComp += speechResult.getIntegrity();
                totalAccu += speechResult.getAccuracy();
                SpeechFluency speechFluency = speechResult.getFluency();
                if (speechFluency != null) {
                    totalFlu += speechFluency.getOverall();
                }
                // Builds a comma list of scores in list order, e.g. scores 80, 90 and 85 give
                // "80,90,85" and a total of 255.
                if (scoreBuilder.length() > 0) {
                    scoreBuilder.append(",");
                }
                scoreBuilder.append(videoInfoItem.getScore());
                totalScore += videoInfoItem.getScore();
            }
            // Averages are over counted sentences only; for the example above the total average is
            // 255/3 = 85.0, passed through retainDecimals2. An empty list gives NaN here rather
            // than an exception.
            double avgComp = totalComp / currDubbingList.size();
            double avgAccu = totalAccu / currDubbingList.size();
            double avgFlu = totalFlu / currDubbingList.size();
            double avgTotal = TextTools.retainDecimals2((float) totalScore / currDubbingList.size());

            // 初始化配音结果
            mDivisionSourceBean = new DivisionSourceBean();
            mDivisionSourceBean.setResourceId(mDubbingResId);
            mDivisionSourceBean.setResourceName(mVideoName);
            mDivisionSourceBean.setResourceAddress(mResourceAddress);
            mDivisionSourceBean.setResourceCover(mVideoCove);
            mDivisionSourceBean.setTotalScoreString(scoreBuilder.toString());

            mDivisionSourceBean.setComplete(avgComp);
            mDivisionSourceBean.setAccrcuray(avgAccu);
            mDivisionSourceBean.setFluency(avgFlu);
            mDivisionSourceBean.setTotal(avgTotal);
            // Time spent is measured from initData to this tap and is passed on to the preview
            // screen.
            mDubbingDuration = TimeUtils.currentTimeMillis() - mDubbingStartTime;
            // Throws if setPlayerInfo never built the helper, landing in the catch; otherwise the
            // result comes back through mAudioMergeListener and mHandler, ending in
            // onDubbingComplete.
            mAudioMergeHelper.startAudioMergeTask(mergeAudioList, mAudioMergeListener);
            StatsMgr.addUseTimeEvent("english", "4", "388", "趣味配音", "388", "趣味配音", mDubbingResId, mVideoName,
                    null, null, mDubbingStartTime);
        } catch (Throwable throwable) {
            LogUtils.e("previewDubbing:" + throwable);
            hideLoading();
            showToast("音频合成失败, 请重试!");
        }
    }

    private void clickHelpBtn() {
        List<ShareBean> shareList = new ArrayList<>();
        shareList.add(new ShareBean("网络不好", R.drawable.newspeech_setting_icon_1));
        shareList.add(new ShareBean("无法录音", R.drawable.newspeech_setting_icon_2));
        shareList.add(new ShareBean("录音得分低", R.drawable.newspeech_setting_icon_3));
        shareList.add(new ShareBean("反馈", R.drawable.newspeech_setting_icon_4));
        shareList.add(new ShareBean("客服中心", R.drawable.newspeech_setting_icon_5));

        // Dialog indices follow the order of shareList: 0 to 2 open the help screens, 3 opens
        // feedback with this video as context, 4 opens the customer service page.
        InterrestShareDialog.showDialog(DubbingAudioActivity.this, shareList, 3, index -> {
            if (index == 0) {
                startActivity(NewSpeech_NetworkerronActivity.newIntent(DubbingAudioActivity.this));
            } else if (index == 1) {
                startActivity(NewSpeech_NotRecordingAcitivty.newIntent(DubbingAudioActivity.this));
            } else if (index == 2) {
                startActivity(NewSpeech_LowScoresActivity.newIntent(DubbingAudioActivity.this));
            } else if (index == 3) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "1");
                bundle.putString("moduleName", "趣味配音");
                bundle.putString("unitAndPart", mVideoName);
                bundle.putString("moduleId", "funDubbing");
                bundle.putString("unitId", "");
                bundle.putParcelable("bookInfoItem", GloableParams.getBookInfoItem());
                BroadcastUtils.openActivity(DubbingAudioActivity.this, 116, bundle);
            } else if (index == 4) {
                BroadcastUtils.openActivity(DubbingAudioActivity.this, 117, null);
            }
        });
    }

    /**
     * 视频列表item的子view的点击事件
     */
    private OnBaseRecyclerViewChildClick mChildClickListener = (position, clickType) -> {
        // Every click acts on the adapter's current sentence, not on the position passed in;
        // without a current sentence or its audio info nothing happens.
        DubbingVideoItem mDubbingVideoItem = mContentAdapter != null ? mContentAdapter.getCurrDubbingVideoInfo() : null;
        if (mDubbingVideoItem == null || mDubbingVideoItem.getAudioInfo() == null) {
            return;
        }
        switch (clickType) {
            case 1:// 评测
                if (mActivityLauncher != null) {
                    // Launched through the result launcher so the updated item returned by the
                    // evaluation screen is copied back into the list.
                    mActivityLauncher.launch(DubbingEvaluationActivity.newIntent(this, mDubbingType, mDubbingVideoItem,
                            mResPackCachePath, mDubbingCachePath));
                }
                break;
            case 2:// 开始配音
                if (mDubbingController != null) {
                    // Recording starts only if the microphone permission is already granted; this
                    // code never asks for it, it only shows a toast.
                    if (Utils.checkPermission(DubbingAudioActivity.this, Manifest.permission.RECORD_AUDIO)) {
                        DubbingAudioInfo dubbingAudioInfo = mDubbingVideoItem.getAudioInfo();
                        mDubbingController.onStartDubbing(dubbingAudioInfo.getId(), dubbingAudioInfo.getSoundText(),
                                dubbingAudioInfo.getXfText(), dubbingAudioInfo.getReadTime(), isDubbingActivity());
                    } else {
                        Utils.showToast("请开启麦克风权限！");
                    }
                }
                break;
            case 3:// 播放录音
                if (mDubbingController != null) {
                    // Plays the path stored by the listener's onDubbingComplete; for a sentence
                    // not yet recorded that path may be empty.
                    mDubbingController.onPlayDubbing(mDubbingVideoItem.getRecordCachePath());
                }
                break;
        }
    };

    /**
     * 配音控制的接收者
     */
    private DubbingController.OnDubbingListener mDubbingListener = new DubbingController.OnDubbingListener() {
        @Override
        public void onVideoPlay() {
            // The play button is the opposite of video playback: hidden while the video plays,
            // shown again on pause.
            if (mPlayVideoBtn != null && mPlayVideoBtn.getVisibility() != View.GONE) {
                mPlayVideoBtn.setVisibility(View.GONE);
            }
        }

        @Override
        public void onVideoPause() {
            if (mPlayVideoBtn != null && mPlayVideoBtn.getVisibility() != View.VISIBLE) {
                mPlayVideoBtn.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAudioPlay(final int type, final int maxProgress) {
            DubbingVideoItem mDubbingVideoItem = mContentAdapter != null ? mContentAdapter.getCurrDubbingVideoInfo() : null;
            String currEnglish = mDubbingVideoItem != null && mDubbingVideoItem.getAudioInfo() != null ? mDubbingVideoItem.getAudioInfo().getEnglish() : "NULL";
            LogUtils.d("onAudioPlay(" + currEnglish + ", " + type + ", " + maxProgress + ")");
            if (mDubbingVideoItem == null) {
                return;
            }
            mDubbingVideoItem.setMsg("");

            // Types 1 and 3 store their range for the play progress bar and type 2 for the dubbing
            // bar; only types 2 and 3 also change the adapter's play status.
            if (type == 1 || type == 3) {
                mDubbingVideoItem.setActionType(type);
                mDubbingVideoItem.setMaxProgress(maxProgress);
                if (type == 3) {
                    mContentAdapter.onChangePlayStatus(mRecyclerView, 3, true);
                }
            } else if (type == 2) {
                mDubbingVideoItem.setActionType(type);
                mDubbingVideoItem.setMaxProgress(maxProgress);
                // 更新播放状态
                mContentAdapter.onChangePlayStatus(mRecyclerView, 2, true);
            }
        }

        @Override
        public void onAudioProgress(final int type, final int progress) {
            DubbingVideoItem mDubbingVideoItem = mContentAdapter != null ? mContentAdapter.getCurrDubbingVideoInfo() : null;
            String currEnglish = mDubbingVideoItem != null && mDubbingVideoItem.getAudioInfo() != null ? mDubbingVideoItem.getAudioInfo().getEnglish() : "NULL";
            LogUtils.d("onAudioProgress(" + currEnglish + ", " + type + ", " + progress + ")");
            if (mDubbingVideoItem == null) {
                return;
            }

            // Type 2 progress is written to the dubbing progress and redrawn at once; types 1 and
            // 3 only update the stored play progress.
            if (type == 1 || type == 3) {
                mDubbingVideoItem.setActionType(type);
                mDubbingVideoItem.setPlayProgress(progress);
            } else if (type == 2) {
                mDubbingVideoItem.setActionType(type);
                mDubbingVideoItem.setDubbingProgress(progress);
                // 更新进度
                mContentAdapter.onChangeProgressRate(mRecyclerView);
            }
        }

        @Override
        public void onAudioPause(final int type) {
            DubbingVideoItem mDubbingVideoItem = mContentAdapter != null ? mContentAdapter.getCurrDubbingVideoInfo() : null;
            String currEnglish = mDubbingVideoItem != null && mDubbingVideoItem.getAudioInfo() != null ? mDubbingVideoItem.getAudioInfo().getEnglish() : "NULL";
            LogUtils.d("onAudioPause(" + currEnglish + ", " + type + ")");
            if (mDubbingVideoItem == null) {
                return;
            }
            // Progress is reset only if the item still shows the same action, so a pause from one
            // action cannot clear the state of another that started after it.
            if (type == 1) {
                if (mDubbingVideoItem.getActionType() == 1) {
                    mDubbingVideoItem.setActionType(0);
                    mDubbingVideoItem.setPlayProgress(0);
                }
            } else if (type == 3) {
                if (mDubbingVideoItem.getActionType() == 3) {
                    mDubbingVideoItem.setActionType(0);
                    mDubbingVideoItem.setPlayProgress(0);
                }
                mContentAdapter.onChangePlayStatus(mRecyclerView, 3, false);
            } else if (type == 2) {
                if (mDubbingVideoItem.getActionType() == 2) {
                    mDubbingVideoItem.setActionType(0);
                    mDubbingVideoItem.setDubbingProgress(0);
                }
                mContentAdapter.onChangePlayStatus(mRecyclerView, 2, false);
            }
        }

        @Override
        public void onAudioError(final int type, final String msg) {
            DubbingVideoItem mDubbingVideoItem = mContentAdapter != null ? mContentAdapter.getCurrDubbingVideoInfo() : null;
            String currEnglish = mDubbingVideoItem != null && mDubbingVideoItem.getAudioInfo() != null ? mDubbingVideoItem.getAudioInfo().getEnglish() : "NULL";
            LogUtils.d("onAudioError(" + currEnglish + ", " + type + ", " + msg + ")");
            // Errors arriving while the activity is finishing are ignored, and only recording
            // errors (type 2) change the item.
            if (isFinishing() || mDubbingVideoItem == null) {
                return;
            }
            if (type == 2) {
                if (mDubbingVideoItem.getActionType() == 2) {
                    mDubbingVideoItem.setActionType(0);
                    // Rolls the dubbing bar back to the value saved at the last successful
                    // recording, so a failed retry keeps the earlier result visible.
                    mDubbingVideoItem.setDubbingProgress(mDubbingVideoItem.getDubbingSuccProgress());
                }
                mDubbingVideoItem.setMsg(msg);

                mContentAdapter.onChangePlayStatus(mRecyclerView, 2, false);
            }
        }

        @Override
        public void onDubbingComplete(String audioId, float fGrade, SpeechResult result, String path) {
            DubbingVideoItem mDubbingVideoItem = mContentAdapter != null ? mContentAdapter.getCurrDubbingVideoInfo() : null;
            String currEnglish = mDubbingVideoItem != null && mDubbingVideoItem.getAudioInfo() != null ? mDubbingVideoItem.getAudioInfo().getEnglish() : "NULL";
            LogUtils.d("onDubbingComplete(" + currEnglish + ", " + fGrade + ", " + path + ")");
            if (mDubbingVideoItem == null || mDubbingVideoItem.getAudioInfo() == null) {
                return;
            }
            // The grade is truncated, not rounded: 87.9 is stored as 87, and these integer scores
            // are what previewDubbing adds up.
            mDubbingVideoItem.setScore((int) fGrade);
            mDubbingVideoItem.setSpeechResult(result);

            // A non-empty record path is what previewDubbing uses to decide that a sentence is
            // done.
            mDubbingVideoItem.setRecordCachePath(path);
            mDubbingVideoItem.setContextSpannable(MySpeech.createColorText(getApplicationContext(), mDubbingVideoItem.getAudioInfo().getEnglish(), result)); // 解析文本
            // Saves the current dubbing progress as the value onAudioError restores after a later
            // failure.
            mDubbingVideoItem.setDubbingSuccProgress(mDubbingVideoItem.getDubbingProgress());

            mContentAdapter.onDubbingComplete(audioId);// 当前句子配音完成

            mDubbingVideoItem.setActionType(0);
            // 刷新界面
            mContentAdapter.notifyItemChanged(mContentAdapter.getExpandItemPos());
        }

        @Override
        public int[] getAudioTimeNode() {
            DubbingAudioInfo mDubbingAudioInfo =
                    mContentAdapter != null ? mContentAdapter.getCurrDubbingAudioInfo() : null;
            if (mDubbingAudioInfo == null) {
                // With no current sentence the controller gets an empty 0 to 0 window in
                // milliseconds.
                return new int[]{0, 0};
            }
            return new int[]{mDubbingAudioInfo.getStartPointForMS(), mDubbingAudioInfo.getEndPointForMS()};
        }

        @Override
        public String getAudioId() {
            DubbingAudioInfo mDubbingAudioInfo =
                    mContentAdapter != null ? mContentAdapter.getCurrDubbingAudioInfo() : null;
            return mDubbingAudioInfo != null ? mDubbingAudioInfo.getId() : null;
        }
    };

    private AudioMergeHelper.OnAudioMergeListener mAudioMergeListener = new AudioMergeHelper.OnAudioMergeListener() {
        @Override
        public void onComplete() {
            // Every merge callback becomes a handler message, so the UI work for complete and
            // error runs on the main thread.
            mHandler.sendEmptyMessage(COMPLETE);
        }

        @Override
        public void onProgress(int progress) {
            Message msg = new Message();
            msg.what = PROGRESS;
            msg.arg1 = progress;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onError(String msg) {
            LogUtils.e("onError:" + msg);
            Message m = new Message();
            m.what = ERROR;
            m.obj = msg;
            mHandler.sendMessage(m);
        }
    };

    /**
     * 配音完成
     */
    protected void onDubbingComplete() {
        // Hides the loading view shown by previewDubbing, then opens the preview with the
        // adapter's list, the scores in mDivisionSourceBean and the time spent; the role's read
        // sex is "" when no role info is found.
        hideLoading();//将正在加载移除
        DubbingRoleInfo roleInfo = DubbingPresenter.getDubbingRoleInfo(
                mRoleInfoList, mRoleId, true);
        startActivity(DubbingPreviewActivity.newIntent(getApplicationContext(), mModuleId, mDubbingType, mDubbingResType,
                mRoleId, roleInfo != null ? roleInfo.getReadSex() : "", mVideoDuration,
                getIntent().getStringExtra("initiator_dubbing_id"),
                getIntent().getStringExtra("initiator_user_id"),
                mContentAdapter.getListData(), mDivisionSourceBean, mDubbingDuration, mResPackCachePath, mDubbingCachePath, mEntrance));
    }

    /** 获取协作资源包的路径 */
    private String getCooperateResCachePath(String parentPath) {
        // Returns the "coo" subfolder of the given path and creates it on each call, so callers
        // can write into it at once; the parent path must end with a separator.
        String path = parentPath + "coo" + File.separator;
        FileHelper.createDir(path);
        return path;
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    private void exit() {
        // During an "activity" entrance leaving needs confirmation; the left button only closes
        // the dialog.
        if ("activity".equals(mEntrance)) {
            ConfirmDialog.showDialog(this, "确定要退出比赛吗?", "中途退出比赛将消耗一次配音机会", "取消", "确定", new ConfirmDialog.OnConfirmListener() {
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
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The controller may still be null while the pack downloads, so only the evaluation engine
        // is resumed then.
        if (mDubbingController != null) {
            mDubbingController.onResume();
        }
        EvalEngineMgr.getInstance().onResume("english", "quweipeiyin", false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mDubbingController != null) {
            mDubbingController.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the field after destroy makes the null checks in the click handlers and
        // lifecycle methods skip the destroyed controller.
        if (mDubbingController != null) {
            mDubbingController.onDestroy();
            mDubbingController = null;
        }
    }

    @Override
    protected int getBarColor() {
        return R.color.black;
    }

    /**
     * Returns false here; the value is passed to the adapter and to onStartDubbing, and a subclass
     * can override it to return true.
     */
    protected boolean isDubbingActivity() {
        return false;
    }
}
