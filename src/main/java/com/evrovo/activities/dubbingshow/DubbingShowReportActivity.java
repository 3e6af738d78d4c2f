/*
 * Shows the result screen after a dubbing show entry is submitted. It plays the user's dubbed
 * video, preferring a local cached file and otherwise the server copy, and shows the score, an
 * honor badge and the competition id. All of these come from one asynchronous request made in
 * initView's companion initData. Clicks build a WeChat share item; when the loaded ranking is 300
 * or more and a local video exists, the video is first uploaded and its path saved to the answer
 * before sharing. The ranking and the share target are fields written by one callback and read by
 * a later one. An orientation listener switches full screen only after playback has first started.
 */
package com.evrovo.activities.dubbingshow;

import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrovo.activities.R;
import com.evrovo.activities.dubbing.model.DubbingShowPresenter;
import com.evrovo.activities.dubbingshow.bean.MyActivityInfoBean;
import com.evrovo.activities.dubbingshow.bean.VideoUploadJsonItem;
import com.evrovo.activities.dubbingshow.dialog.DubbingSubStageTipsDialog;
import com.evrovo.activities.dubbingshow.presenter.NationwideDubbingShowPresenter;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.base.ShareListenerUtils;
import com.evrovo.framework.base.ShareResultListener;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.media.videoplayer.MyVideoPlayer;
import com.evrovo.framework.media.videoplayer.TxVideoPlayerController;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.share.QQShareHelper;
import com.evrovo.framework.share.ShareItem;
import com.evrovo.framework.share.WXHelper;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.oss.OssManager;
import com.evrovo.framework.utils.oss.OssUploadItem;
import com.evrovo.framework.utils.oss.OssUploadListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class DubbingShowReportActivity extends BaseActivity<DubbingShowPresenter> implements ShareDialog.OnShareListener {
    /**
     * Stays true until the player reports state 1, so the orientation listener ignores rotation
     * before playback begins.
     */
    private boolean isInit = true;
    /**
     * Last orientation acted on, so full screen is entered or left only when the detected side
     * changes, not on every sensor event.
     */
    private boolean isLandscape = false;
    MyVideoPlayer myVideoPlayer;
    TxVideoPlayerController mController;

    private Button mBtnOpen;

    private TextView tv_join, tv_score, mTvAlready;

    private String activityId;
    private String answerId;
    private String resourceId;
    private String periodId;
    /**
     * Score passed in the intent, defaulting to 0; used when the server answer has no positive
     * score.
     */
    private double mTotalScore;
    /**
     * Local video path: the intent's cached file if it exists, otherwise a download path ending in
     * myaudio.mp4.
     */
    private String savePath;
    /**
     * Filled only from the statistics part of the server response; it stays 0 if that part is
     * absent, which keeps sharing on the direct path.
     */
    private int currentRanking;
    private ConstraintLayout mLLResult, mLLPreview;
    private ShareItem shareItem;
    /**
     * Chosen by the button that started an upload and read by the upload callback to pick friend
     * or timeline sharing.
     */
    private boolean shareToTimeline;

    private NationwideDubbingShowPresenter nationwideDubbingShowPresenter;

    /**
     * The extra keys written here are the ones initData reads back; a renamed key silently falls
     * back to null or the numeric default.
     */
    public static Intent newIntent(Context context,
                                   String activityId,
                                   String resourceId,
                                   String answerId,
                                   String periodId,
                                   int subStageNum,
                                   double totalScore,
                                   String cacheVideoPath) {
        Intent intent = new Intent(context, DubbingShowReportActivity.class);
        intent.putExtra("activityId", activityId);
        intent.putExtra("resourceId", resourceId);
        intent.putExtra("answerId", answerId);
        intent.putExtra("periodId", periodId);
        intent.putExtra("subStageNum", subStageNum);
        intent.putExtra("totalScore", totalScore);
        intent.putExtra("cacheVideoPath", cacheVideoPath);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dubbing_show_submit_success;
    }


    @Override
    protected int getBarColor() {
        return R.color.black;
    }

    @Override
    protected void initView() {
        // The player is set up before the click handlers are wired, and the share listener added
        // here is removed in onDestroy.
        initMediaPlayer();
        ShareListenerUtils.getInstance(this).addListener(shareResultListener);
        $(R.id.back_iv).setOnClickListener(this);
        tv_join = getTextView(R.id.tv_join);
        tv_score = getTextView(R.id.tv_score);
        findViewById(R.id.honorary_title_btn).setOnClickListener(this);
        $(R.id.btn_cancel).setOnClickListener(this);
        $(R.id.btn_sure).setOnClickListener(this);
        mLLPreview = (ConstraintLayout) findViewById(R.id.ll_preview);
        mLLResult = (ConstraintLayout) findViewById(R.id.ll_result);
        $(R.id.weichat_friend).setOnClickListener(this);
        $(R.id.weichat_timeline).setOnClickListener(this);
        $(R.id.save_btn).setOnClickListener(this);
        mBtnOpen = getButton(R.id.btn_open);
        mBtnOpen.setOnClickListener(this);
        mTvAlready = getTextView(R.id.tv_already);
    }

    private void initMediaPlayer() {
        myVideoPlayer = (MyVideoPlayer) $(R.id.expand_video);
        myVideoPlayer.setVideoPlayerListener(onVideoPlayerListener);
        myVideoPlayer.setPlayerType(222);
        ViewGroup.LayoutParams params = myVideoPlayer.getLayoutParams();
        // Height is derived from the screen width through Utils.scaling with the 375 and 211 pair,
        // so the player keeps the same shape on any screen width.
        params.height = Utils.scaling(Utils.getScreenWidth(this), 375.0, 211.0);
        myVideoPlayer.setLayoutParams(params);
        mController = new TxVideoPlayerController(this);

        mOrientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Angles are in degrees clockwise; only two bands act below: 351 to 359 or 0 to 9
                // count as upright, 261 to 279 as landscape, and angles such as 90 change nothing.
                if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                    return;  //手机平放时，检测不到有效的角度
                }
                if (myVideoPlayer == null || isInit) {
                    return;
                }

                if (orientation > 350 || orientation < 10) { //0度
                    if (isLandscape) {
                        isLandscape = false;
                        if (myVideoPlayer.isFullScreen()) {
                            myVideoPlayer.exitFullScreen();
                        }
                    }
                } else if (orientation > 260 && orientation < 280) { //270度
                    if (!isLandscape) {
                        isLandscape = true;
                        if (!myVideoPlayer.isFullScreen()) {
                            myVideoPlayer.enterFullScreen();
                        }
                    }
                }
            }
        };
        // Devices without a usable sensor get no rotation handling at all; full screen is then
        // reached only through the controller.
        if (mOrientationListener.canDetectOrientation()) {//如果能检测到当前位置
            mOrientationListener.enable();
        } else {
            mOrientationListener.disable();
        }

        // The player starts in the inline layout before its controller is attached.
        exitFullScreen();
        myVideoPlayer.setController(mController);
    }

    private OrientationEventListener mOrientationListener;

    @Override
    protected void initData() {
        activityId = getIntent().getStringExtra("activityId");
        resourceId = getIntent().getStringExtra("resourceId");
        answerId = getIntent().getStringExtra("answerId");
        periodId = getIntent().getStringExtra("periodId");
        mTotalScore = getIntent().getDoubleExtra("totalScore", 0);
        String cacheVideoPath = getIntent().getStringExtra("cacheVideoPath");
        // An empty or stale cached path falls through to the per-user download location keyed by
        // resourceId.
        if (!TextUtils.isEmpty(cacheVideoPath) && FileHelper.fileIsExists(cacheVideoPath)) {
            savePath = cacheVideoPath;
        } else {
            savePath = DownLoadFileDefine.getSaveDownLoadPathByName("",
                    DownLoadFileDefine.eDownLoadFileName.eDubbingShow, resourceId, GloableParams.getCurrUserId()) + "myaudio.mp4";
        }

        mPresenter = new DubbingShowPresenter(this);
        nationwideDubbingShowPresenter = new NationwideDubbingShowPresenter(this);
        // The result arrives later; the visibility changes after this call run first, and
        // currentRanking stays 0 until setSuccess runs.
        mPresenter.getMyActivityInfo(activityId,answerId, new BaseHttpViewListener<MyActivityInfoBean>() {
            @Override
            public void setSuccess(@Nullable MyActivityInfoBean data, @Nullable List<MyActivityInfoBean> lists, int code, Object... args) {
                if (data != null) {
                    // Statistics take priority over the application record for the competition id,
                    // and only statistics supply the ranking.
                    if (data.getStaticsc() != null) {
                        currentRanking = data.getStaticsc().getRank();
                        tv_join.setText("我的参赛Id是: " + data.getStaticsc().getCompetitionNum());
                    }else if (data.getApply() != null) {
                        tv_join.setText("我的参赛Id是: " + data.getApply().getCompetitionNum());
                    }
                }
                String resultPath = "";
                if (data != null && data.getAnswer() != null) {
                    resultPath = data.getAnswer().getResultPath();
                }
                // Local file first, server result path second; with neither, only the no-file
                // label is shown and the player is never started.
                if (!FileHelper.fileIsExists(savePath)) {
                    if (TextUtils.isEmpty(resultPath)) {
                        getTextView(R.id.tv_no_file).setVisibility(View.VISIBLE);
                    } else {
                        myVideoPlayer.setUp(Common.getOssUrl(resultPath), null, null);
                        myVideoPlayer.start();
                    }
                } else {
                    myVideoPlayer.setUp(savePath, null, null);
                    myVideoPlayer.start();
                }


                double score = 0;
                if (data != null && data.getAnswer() != null) {
                    // A server score of 0 or below is treated as missing, so for example a server
                    // 0 with an intent score of 82.5 displays 82.5.
                    if (data.getAnswer().getScore() > 0) {
                        score = data.getAnswer().getScore();
                    } else {
                        score = mTotalScore;
                    }
                } else {
                    score = mTotalScore;
                }
                DecimalFormat decimalFormat = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
                // Rounds to two places with US symbols so the dot is the separator; e.g. 87.456
                // formats to "87.46" and parses back to 87.46.
                score = Double.parseDouble(decimalFormat.format(score));
                try {
                    // Splits the rounded value into integer and fraction text; e.g. 87.5 gives
                    // "87" and "5", and the fraction becomes ".50" below.
                    String[] ss = String.valueOf(score).split("\\.");
                    String num1 = "";
                    if (ss != null && ss.length > 0) {
                        num1 = ss[0];
                    }
                    tv_score.setText(num1);
                    String num2 = "";
                    if (ss != null && ss.length > 1) {
                        num2 = ss[1];
                    }
                    // A zero fraction, as in 90.0 giving "0", leaves the decimal view unchanged,
                    // so whole scores show no decimals.
                    if (TextTools.toInteger(num2) > 0) {
                        String decimal = "." + num2;
                        if (num2.length() == 1) {
                            decimal = decimal + "0";
                        }
                        getTextView(R.id.tv_score_decimal).setText(decimal);
                    }
                } catch (Throwable e) {
                    // On any parse failure the full value is shown in the main score view instead.
                    tv_score.setText(String.valueOf(score));
                }

                ImageView honorImageView = findViewById(R.id.honor_imageview);
                // Uses the rounded score; 94.99 gets the talent badge, 95 the top one, and below
                // 70 the layout's own image is kept.
                if (score >= 95) {
                    honorImageView.setImageResource(R.drawable.icon_dubbing_god);
                } else if (score >= 80) {
                    honorImageView.setImageResource(R.drawable.icon_dubbing_talent);
                } else if (score >= 70) {
                    honorImageView.setImageResource(R.drawable.icon_dubbing_star);
                }
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... args) {
                // A failed score request leaves nothing to show, so confirming the dialog closes
                // the screen.
                AlertDialog.showDialog(DubbingShowReportActivity.this, "", "获取用户成绩失败", new AlertDialog.OnAlertListener() {
                    @Override
                    public boolean doSureBtn() {
                        finish();
                        return true;
                    }
                });
            }
        });

        // The result panel is shown and the preview and VIP panels hidden regardless of how the
        // request ends.
        mLLResult.setVisibility(View.VISIBLE);
        mLLPreview.setVisibility(View.GONE);

        findViewById(R.id.tv_join).setVisibility(View.VISIBLE);
        findViewById(R.id.share_tips_textview).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_vip).setVisibility(View.GONE);

        int subStageNum = getIntent().getIntExtra("subStageNum", 0);
        // Only entries past the first sub stage see the tips dialog, whose return action closes
        // this screen.
        if (subStageNum > 1) {
            DubbingSubStageTipsDialog.showDialog(this, String.valueOf(subStageNum), new DubbingSubStageTipsDialog.OnSubStageTipsListener() {
                @Override
                public void onMainActivity() {
                    finish();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();

        // The share item is rebuilt on every click, including back and cancel, so the upload
        // callback always shares the latest one.
        shareItem = new ShareItem();
        shareItem.setTitle("我正在参加配音秀大赛，快来帮我投票吧");
        shareItem.setDesc("英语配音秀，秀出你精彩！");
        // The result page URL is filled with activity, user, answer and period ids, then
        // URL-encoded and nested in the WeChat share URL.
        String target = String.format(Constants.PYX_MATCH_RESULT_SHARE, activityId, GloableParams.getCurrUserId(), answerId, periodId);
        try {
            shareItem.setTarget(String.format(Constants.PYX_MATCH_WX_SHARE, "YOUR_WECHAT_APP_ID", URLEncoder.encode(target, "utf-8"), "code", "snsapi_base"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (i == R.id.weichat_friend) {
            // At ranking 300 or more with a local file, the video is uploaded and its path saved
            // to the answer before sharing. The share after upload goes to the target of the
            // button that started it.
            if (currentRanking >= 300 && FileHelper.fileIsExists(savePath)) {
                shareToTimeline = false;
                ArrayList<String> listFile = new ArrayList<>();
                listFile.add(savePath);
                uploadFile(listFile);
            } else {
                shareItem.setWeixin(true);
                WXHelper.getInstance(this).shareToWeixin(shareItem);
            }
        } else if (i == R.id.weichat_timeline) {
            // Same rule as the friend button, but the post-upload share goes to the timeline.
            if (currentRanking >= 300 && FileHelper.fileIsExists(savePath)) {
                shareToTimeline = true;
                ArrayList<String> listFile = new ArrayList<>();
                listFile.add(savePath);
                uploadFile(listFile);
            } else {
                shareItem.setWeixin(true);
                WXHelper.getInstance(this).shareToPengyouQuan(shareItem);
            }
        } else if (i == R.id.btn_open) {
            BroadcastUtils.openMemberActivity(this, "999", Utils.getVipType("english"));

        } else if (i == R.id.btn_sure) {

        } else if (i == R.id.btn_cancel) {
            finish();
        } else if (i == R.id.back_iv) {
            finish();
        }else if(i == R.id.honorary_title_btn){
            // The honor page receives activity, user and period ids wrapped in a SerializableMap.
            SerializableMap serializableMap = new SerializableMap();
            HashMap<String, String> map = new HashMap<>();
            map.put("activityId", activityId);
            map.put("userId", GloableParams.getCurrUserId());
            map.put("periodId", periodId);
            serializableMap.setMap(map);
            BroadcastUtils.openWebActivity(DubbingShowReportActivity.this, "", "14", false, false, serializableMap, "", "honor.html");
        }
    }

    /**
     * Uploads the given files, then stores the resulting path on the answer and opens the WeChat
     * share. The loading indicator shown here is hidden when the upload fails or when
     * updateResultPath returns.
     */
    private void uploadFile(ArrayList<String> listFile) {
        //视頻上传集和
        VideoUploadJsonItem videoUploadJsonItem = new VideoUploadJsonItem();

        showLoading();
        OssManager.getInstance().init(BaseApp.getInstance()).ossUpload(listFile, OssUploadItem.NATIONWIDE_DUBBING_SHOW_TEMP, new OssUploadListener() {
            @Override
            public void onUploadComplete(boolean result, LinkedHashMap<String, String> stringLinkedHashMap, List<String> uploadErrorList) {
                // result is false even on success, so a failed upload shows as an empty map. This
                // runs off the main thread.
                if (stringLinkedHashMap == null || stringLinkedHashMap.isEmpty()) {
                    runOnUiThread(() -> hideLoading());
                    Utils.showShortToast("分享出错");
                    return;
                }
                // Each entry overwrites the stored path, so with several files the last entry
                // wins; with the single file passed here it is that file's uploaded path.
                for (Map.Entry<String, String> entry : stringLinkedHashMap.entrySet()) {
                    String k = entry.getKey();
                    String v = entry.getValue();
                    LogUtils.e(k + v);
                    videoUploadJsonItem.setAudioFilePath(v);
                }

                // The answer is updated with the uploaded path before sharing, so the shared page
                // can reach the video.
                nationwideDubbingShowPresenter.updateResultPath(answerId, videoUploadJsonItem.getAudioFilePath(), new BaseHttpViewListener<Boolean>() {
                    @Override
                    public void setSuccess(@Nullable Boolean data, @Nullable List<Boolean> lists, int code, Object... args) {
                        // Both outcomes hide the loading shown before the upload started.
                        hideLoading();
                        shareItem.setWeixin(true);
                        // Reads the field set by the button that began this upload.
                        if (shareToTimeline) {
                            WXHelper.getInstance(DubbingShowReportActivity.this).shareToPengyouQuan(shareItem);
                        } else {
                            WXHelper.getInstance(DubbingShowReportActivity.this).shareToWeixin(shareItem);
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem httpErrorItem, Object... args) {
                        hideLoading();
                        Utils.showShortToast("分享出错");

                    }
                });
            }

            @Override
            public void onUploadProgress(long progress, long total, boolean isSuccess) {
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * A back press in full screen only leaves full screen; a second press leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (myVideoPlayer != null && myVideoPlayer.isFullScreen()) {
            myVideoPlayer.exitFullScreen();

        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pauses only when the player reports an active video, so a player that never started is
        // left alone.
        if (myVideoPlayer != null && myVideoPlayer.isVideoPlayer()) {
            myVideoPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener added in initView and releases the player and sensor before the
        // base class tears down.
        ShareListenerUtils.getInstance(this).removeListener(shareResultListener);
        if (myVideoPlayer != null) {
            myVideoPlayer.release();
        }
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ share results are routed to the same toasts used for other share results.
        QQShareHelper.getInstance(this).setListener(requestCode, resultCode, data, onQQListener);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private MyVideoPlayer.OnVideoPlayerListener onVideoPlayerListener = new MyVideoPlayer.OnVideoPlayerListener() {

        @Override
        public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height) {

        }

        @Override
        public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {

        }

        // keeps the screen on while the video plays
        @Override
        public void onPlayStateChanged(int playState) {
            // State 1 clears isInit, which lets the orientation listener act from then on.
            if (playState == 1) {
                isInit = false;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else if (playState == 3) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else if (playState != 7 && playState == 4) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    };

    private void addShareTime() {
    }

    private ShareResultListener shareResultListener = new ShareResultListener() {
        @Override
        public void shareResult(int status, int errorCode, String message) {
            switch (status) {
                case -1:
                    onQQListener.onError(message);
                    break;
                case 0:
                    onQQListener.onCancel();
                    break;
                case 1:
                    onQQListener.onComplete(true);
                    break;
            }
        }
    };

    private ShareDialog.OnShareListener onQQListener = new ShareDialog.OnShareListener() {
        @Override
        public void onCancel() {
            Utils.showShortToast("分享取消");
        }

        @Override
        public void onComplete(Object o) {
            Utils.showShortToast("分享成功");
            addShareTime();
        }

        @Override
        public void onError(String s) {
            Utils.showShortToast("分享出错");
        }
    };

    @Override
    public void onCancel() {

    }

    @Override
    public void onComplete(Object o) {

    }

    @Override
    public void onError(String s) {

    }

    private ShareDialog.OnShareListener onQQListener2 = new ShareDialog.OnShareListener() {
        @Override
        public void onCancel() {
            Utils.showShortToast("分享取消");
        }

        @Override
        public void onComplete(Object o) {
            Utils.showShortToast("分享成功");
        }

        @Override
        public void onError(String s) {
            Utils.showShortToast("分享出错");
        }
    };
}
