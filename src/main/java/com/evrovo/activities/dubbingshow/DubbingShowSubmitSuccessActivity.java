/*
 * Shows the outcome of a dubbing recording: it plays the recorded video, shows the score, and lets
 * the user submit the work, share it to WeChat chat or timeline, save it to the gallery, or open
 * the honor page. newIntent packs the extras that initData reads back, and initView with
 * initMediaPlayer wires the views and player before initData fills them. Submission runs through
 * uploadAudio. It asks the presenter for a ranking, uploads the video when that ranking is 0, and
 * then calls submitDubbing. The ranking and the dubbingId that come back are kept in fields that
 * later share clicks read. Competition and non-competition modes use different panels, share texts
 * and upload targets.
 */
package com.evrovo.activities.dubbingshow;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.evrovo.activities.R;
import com.evrovo.activities.dubbingshow.bean.VideoUploadJsonItem;
import com.evrovo.activities.dubbingshow.entryactivity.VideoDubbingActivity;
import com.evrovo.activities.dubbingshow.model.DivisionSourceBean;
import com.evrovo.activities.dubbingshow.presenter.NationwideDubbingShowPresenter;
import com.evrovo.ad.view.AdView;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.base.ShareListenerUtils;
import com.evrovo.framework.base.ShareResultListener;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.media.videoplayer.MyVideoPlayer;
import com.evrovo.framework.media.videoplayer.TxVideoPlayerController;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.share.QQShareHelper;
import com.evrovo.framework.share.ShareItem;
import com.evrovo.framework.share.WXHelper;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Base64Utils;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.oss.OssUploadItem;
import com.evrovo.framework.utils.oss.UpLoadProgressDialog2;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import me.jessyan.autosize.internal.CancelAdapt;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The ShareDialog.OnShareListener methods implemented here have empty bodies; share outcomes are
 * handled by onQQListener instead. CancelAdapt is the AutoSize marker interface that opts this
 * screen out of automatic density adaptation.
 */
public class DubbingShowSubmitSuccessActivity extends BaseActivity<NationwideDubbingShowPresenter> implements ShareDialog.OnShareListener,CancelAdapt {
    MyVideoPlayer myVideoPlayer;
    TxVideoPlayerController mController;
    /**
     * Set only by the success callback of submitDubbing, so it is null before a submission.
     * Non-competition share URLs and updateDubbingInfo both use it.
     */
    private String dubbingId;
    private DivisionSourceBean mDivisionSourceBean;
    private String filePath;//视频下载地址
    /**
     * Local path of the recorded video. It is played on open, uploaded before some shares and
     * submissions, and copied to the gallery by the save button.
     */
    private String mvideoPath;
    private OrientationEventListener mOrientationListener;
    /**
     * Keeps the orientation listener from acting until the player reports play state 1. Rotating
     * the device before playback starts therefore changes nothing.
     */
    private boolean isInit = true;
    /**
     * Remembers the last orientation decision, so entering or leaving full screen happens once per
     * rotation rather than on every sensor event.
     */
    private boolean isLandscape = false;

    private Button mBtnOpen;
    private TextView tv_join;
    private TextView tv_score;
    private ConstraintLayout mLLPreview;
    private ConstraintLayout mLLResult;
    private String mCompetitionNum;
    private String mCode;
    private boolean mIsCompitition;
    /**
     * JSON description of the work, filled by the upload callbacks or by submitDubbing and then
     * sent to the presenter. Several flows write it, so the last writer wins.
     */
    private String mJson;
    /**
     * Holds the `code` argument of newIntent, stored under the "id" key. It is used in competition
     * share URLs and in updateResultPath.
     */
    private String recordId;
    private String mVideoName;
    private String imageUrl;
    private String userName;
    /**
     * Ranking supplied by the caller. In competition mode, a value above 300 makes each share
     * upload the video first.
     */
    private int currentRanking;
    /**
     * Filled from querySubmitDubbingRanking in uploadAudio and 0 until then. In non-competition
     * mode, a value of 1 makes each share upload the video first.
     */
    private int ranking;
    private TextView mTvAlready;
    private AdView mAdView;
    private String periodId;

    /**
     * Score text built in initData, such as "87.50" or "90". The competition share descriptions in
     * onClick embed it.
     */
    private String totalScore;
    private String activityId;
    private String mResourceAddress;
    private String mResourceId;

    /**
     * The keys are crossed: the `code` argument goes under "id" and becomes recordId, while the
     * `id` argument goes under "mCode" and becomes mCode. This overload puts no periodId extra, so
     * initData leaves periodId null.
     */
    public static Intent newIntent(Context mActivity, DivisionSourceBean bean, String competitionNum, String code, boolean isCompitition, String id, String filePath, String mCompetitionId, String videoName, int currentRanking, String imageUrl, String userName) {
        Intent intent = new Intent(mActivity, DubbingShowSubmitSuccessActivity.class);
        intent.putExtra("divisionSourceBean", bean);
        intent.putExtra("id", code);
        intent.putExtra("mCode", id);
        intent.putExtra("mCompetitionNum", competitionNum);
        intent.putExtra("isCompitition", isCompitition);
        intent.putExtra("mvideoPath", filePath);
        intent.putExtra("activityId", mCompetitionId);
        intent.putExtra("videoName", videoName);
        intent.putExtra("currentRanking", currentRanking);
        intent.putExtra("imageUrl", imageUrl);
        intent.putExtra("userName", userName);
        return intent;
    }

    /**
     * Same extras as the other overload, plus periodId, which the competition share URLs format
     * into PYX_MATCH_RESULT_SHARE.
     */
    public static Intent newIntent(Context mActivity, DivisionSourceBean bean, String competitionNum, String code, boolean isCompitition, String id, String filePath, String mCompetitionId, String videoName, int currentRanking, String imageUrl, String userName, String periodId) {
        Intent intent = new Intent(mActivity, DubbingShowSubmitSuccessActivity.class);
        intent.putExtra("divisionSourceBean", bean);
        intent.putExtra("id", code);
        intent.putExtra("mCode", id);
        intent.putExtra("mCompetitionNum", competitionNum);
        intent.putExtra("isCompitition", isCompitition);
        intent.putExtra("mvideoPath", filePath);
        intent.putExtra("activityId", mCompetitionId);
        intent.putExtra("videoName", videoName);
        intent.putExtra("currentRanking", currentRanking);
        intent.putExtra("imageUrl", imageUrl);
        intent.putExtra("userName", userName);
        intent.putExtra("periodId", periodId);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dubbing_show_submit_success;
    }

    /**
     * Registers shareResultListener with ShareListenerUtils, and onDestroy removes it, so the two
     * calls must stay paired. The player and controller are built here because initData sets the
     * controller's cover image and starts playback.
     */
    @Override
    protected void initView() {
        initMediaPlayer();

        ShareListenerUtils.getInstance(this).addListener(shareResultListener);

        $(R.id.back_iv).setOnClickListener(this);
        tv_join = getTextView(R.id.tv_join);
        tv_score = getTextView(R.id.tv_score);
        $(R.id.btn_cancel).setOnClickListener(this);
        $(R.id.btn_sure).setOnClickListener(this);
        mLLPreview = findViewById(R.id.ll_preview);
        mLLResult = findViewById(R.id.ll_result);
        $(R.id.weichat_friend).setOnClickListener(this);
        $(R.id.weichat_timeline).setOnClickListener(this);
        $(R.id.save_btn).setOnClickListener(this);
        mBtnOpen = getButton(R.id.btn_open);
        mBtnOpen.setOnClickListener(this);
        mTvAlready = getTextView(R.id.tv_already);
    }

    /**
     * Builds the player, attaches the play-state listener and controller, and sets up a sensor
     * listener that toggles full screen on rotation.
     */
    private void initMediaPlayer() {
        myVideoPlayer = (MyVideoPlayer) $(R.id.expand_video);
        myVideoPlayer.setVideoPlayerListener(onVideoPlayerListener);
        myVideoPlayer.setPlayerType(222);
        ViewGroup.LayoutParams layoutParams = myVideoPlayer.getLayoutParams();
        int screenWidth = Utils.getScreenWidth(this);
        // The height is derived from the screen width through Utils.scaling with a 375 by 211
        // proportion, so the player keeps that shape on any screen width.
        layoutParams.height = Utils.scaling(screenWidth, 375.0, 211.0);
        myVideoPlayer.setLayoutParams(layoutParams);
        mController = new TxVideoPlayerController(this);
        // Angles from 10 to 350 count as turned, but only 261 to 279 enters full screen. Angles 0
        // to 9 and 351 to 359 count as upright and leave it. Any other angle, such as 90 or 180,
        // keeps the current state. For example, 270 sets isLandscape and enters full screen, a
        // later 300 does nothing, and 5 exits.
        mOrientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == ORIENTATION_UNKNOWN)
                    return;
                if (myVideoPlayer == null)
                    return;
                // isInit is cleared only in onPlayStateChanged for state 1.
                if (isInit)
                    return;
                if ((orientation <= 350) && (orientation >= 10)) {
                    if ((orientation > 260) && (orientation < 280)) {
                        if(!isLandscape){
                            isLandscape = true;
                            if (!myVideoPlayer.isFullScreen()) myVideoPlayer.enterFullScreen();
                        }
                    }
                } else {
                    if (isLandscape) {
                        isLandscape = false;
                        if (myVideoPlayer.isFullScreen()) myVideoPlayer.exitFullScreen();
                    }
                }
            }
        };
        // Without a usable sensor, the listener stays off and rotation never toggles full screen.
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        } else {
            mOrientationListener.disable();
        }
        // Starts in normal mode before the controller is attached.
        exitFullScreen();

        myVideoPlayer.setController(mController);
    }

    /**
     * Reads back the extras written by newIntent. mDivisionSourceBean is dereferenced without a
     * check, so the divisionSourceBean extra must be present. This method also relies on
     * mController and the views created in initView.
     */
    @Override
    protected void initData() {
        mDivisionSourceBean = getIntent().getParcelableExtra("divisionSourceBean");

        mCompetitionNum = getIntent().getStringExtra("mCompetitionNum");
        mCode = getIntent().getStringExtra("mCode");
        mvideoPath = getIntent().getStringExtra("mvideoPath");
        mIsCompitition = getIntent().getBooleanExtra("isCompitition", false);
        activityId = getIntent().getStringExtra("activityId");
        periodId = getIntent().getStringExtra("periodId");
        mVideoName = getIntent().getStringExtra("videoName");
        imageUrl = getIntent().getStringExtra("imageUrl");
        userName = getIntent().getStringExtra("userName");
        recordId = getIntent().getStringExtra("id");
        currentRanking = getIntent().getIntExtra("currentRanking", 0);

        if (!TextUtils.isEmpty(mDivisionSourceBean.getResourceCover()))
            mController.setImage(Common.getOssUrl(mDivisionSourceBean.getResourceCover()));

        // Competition mode shows the join id and share tips and goes straight to the result panel.
        // Otherwise the preview panel stays visible until the success callback of submitDubbing
        // switches panels.
        findViewById(R.id.tv_join).setVisibility(mIsCompitition ? View.VISIBLE : View.GONE);
        findViewById(R.id.share_tips_textview).setVisibility(mIsCompitition ? View.VISIBLE : View.GONE);
        if (mIsCompitition) {
            mLLResult.setVisibility(View.VISIBLE);
            mLLPreview.setVisibility(View.GONE);
        } else {
            TextView joinVipTipsTextView = getTextView(R.id.join_vip_tips_textview);
            joinVipTipsTextView.setText("开通会员全部资源免费学");
            mLLResult.setVisibility(View.GONE);
            mLLPreview.setVisibility(View.VISIBLE);
            getTextView(R.id.tv_share).setVisibility(View.VISIBLE);
        }

        // Rounds to two decimals with US symbols, so the separator is always a dot, then splits
        // the double's text at the dot. For 87.5: format gives "87.50", the double is 87.5, the
        // text "87.5" splits into "87" and "5", and "5" is padded to ".50", so totalScore is
        // "87.50". For 90.0: the point part is "0", the decimal view stays empty, and totalScore
        // is "90".
        DecimalFormat decimalFormat = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        double total = Double.parseDouble(decimalFormat.format(mDivisionSourceBean.getTotal()));
        try {
            String[] split = String.valueOf(total).split("\\.");
            totalScore = split != null && split.length > 0 ? split[0] : "";
            tv_score.setText(totalScore);
            String point = split != null && split.length > 1 ? split[1] : "";
            if (TextTools.toInteger(point) > 0) {
                String decimalValue = "." + point;
                if (point.length() == 1) {
                    decimalValue += "0";
                }
                totalScore += decimalValue;
                TextView decimalView = getTextView(R.id.tv_score_decimal);
                decimalView.setText(decimalValue);
            }
        } catch (Throwable e) {
            // If the split path throws, the plain double text, such as "87.5", is used for both
            // the field and the view.
            totalScore = String.valueOf(total);
            tv_score.setText(totalScore);
        }

        // 分享信息
        if (mIsCompitition && total >= 80) {
            // 参赛且得分不低于80分时按得分生成称号分享信息
            ShareItem shareItem = new ShareItem();
            // Title tiers follow the score: 96 and above, 90 up to 96, and 80 up to 90.
            if (total >= 96) {
                shareItem.setTitle("我获得了英语配音秀“王牌配音员”称号，快来看看吧！");
            } else if (total >= 90) {
                shareItem.setTitle("我获得了英语配音秀“金牌配音员”称号，快来看看吧！");
            } else {
                shareItem.setTitle("我获得了英语配音秀“银牌配音员”称号，快来看看吧！");
            }

            // Teachers and VIP users get the shorter description.
            if (Common.isTeacherOrVip()) {
                shareItem.setDesc("参加配音秀，展现口语风采！");
            } else {
                shareItem.setDesc("参加配音秀，展现口语风采！听听我，喜欢我，点赞我。");
            }

            // The result page URL is formatted with activityId, the current user id, recordId and
            // periodId. It is then URL-encoded as the redirect parameter of the WeChat
            // authorization URL, with response type "code" and scope "snsapi_base".
            String pyxMatchResultShare = String.format(Constants.PYX_MATCH_RESULT_SHARE, activityId, GloableParams.getCurrUserId(), recordId, periodId);
            try {
                // appId,redirect_uri
                String url = String.format(Constants.PYX_MATCH_WX_SHARE, "YOUR_WECHAT_APP_ID", URLEncoder.encode(pyxMatchResultShare, "utf-8"), "code", "snsapi_base");
                shareItem.setTarget(url);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            shareItem.setCover(GloableParams.getBaseConstants().getQQShareImageUrl());
        }

        // The badge tiers differ from the title tiers: 95 and up, 80 up to 95, and 70 up to 80.
        // Below 70, or outside competition, the layout's own image stays.
        if (mIsCompitition && total >= 70) {
            ImageView honorImageView = findViewById(R.id.honor_imageview);
            if (total >= 95) {
                honorImageView.setImageResource(R.drawable.icon_dubbing_god);
            } else if (total >= 80) {
                honorImageView.setImageResource(R.drawable.icon_dubbing_talent);
            } else {
                honorImageView.setImageResource(R.drawable.icon_dubbing_star);
            }
        }
        findViewById(R.id.honorary_title_btn).setOnClickListener(this);
        // The text is always set, although tv_join is visible only in competition mode.
        tv_join.setText("我的参赛Id是: " + mCompetitionNum);

        filePath = DownLoadFileDefine.getSaveDownLoadPathByName(null, DownLoadFileDefine.eDownLoadFileName.eDubbingShow, mDivisionSourceBean.getResourceId());

        getTextView(R.id.title_tv).setText(mDivisionSourceBean.getResourceName());
        // Playback starts at once on the local recording, and play state 1 then enables
        // orientation handling.
        myVideoPlayer.setUp(mvideoPath, null, null);
        myVideoPlayer.start();
        // The presenter is created last, so nothing earlier in initData may use mPresenter.
        mPresenter = new NationwideDubbingShowPresenter(this);
        findViewById(R.id.ll_vip).setVisibility(View.GONE);
    }

    /**
     * A ShareItem is built on every click, whichever view was tapped. The share branches and their
     * async callbacks capture it.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();

        ShareItem shareItem = new ShareItem();

        // Competition shares point to the vote and result page through the same encoded redirect
        // URL as in initData, with totalScore in the description.
        if (mIsCompitition) {
            shareItem.setTitle("我在参加英语“配音秀”活动，快来帮我投票加油吧！");
            if (Common.isTeacherOrVip()) {
                shareItem.setDesc("我已经得到了" + totalScore + "分，快来看看吧！");
            } else {
                shareItem.setDesc("我已经得到了" + totalScore + "分，听听我，喜欢我，帮帮我。");
            }

            String pyxMatchResultShare = String.format(Constants.PYX_MATCH_RESULT_SHARE, activityId, GloableParams.getCurrUserId(), recordId, periodId);
            try {
                // appId,redirect_uri
                String url = String.format(Constants.PYX_MATCH_WX_SHARE, "YOUR_WECHAT_APP_ID", URLEncoder.encode(pyxMatchResultShare, "utf-8"), "code", "snsapi_base");
                shareItem.setTarget(url);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        } else {
            // Non-competition shares link to the work detail page using dubbingId, which is null
            // until submitDubbing succeeds. The imageUrl extra is turned into an OSS URL and
            // Base64-encoded from its UTF-8 bytes before being formatted into the target.
            shareItem.setTitle(GloableParams.getCurrUser().getName() + "的配音作品,速度围观！");
            shareItem.setDesc(String.format("提高英语口语水平，[%s]趣味配音，让学习更有趣!", GloableParams.getShowName(GloableParams.isIsTeacherApp())));
            String content = Base64Utils.encode(Common.getOssUrl(imageUrl).getBytes(StandardCharsets.UTF_8));
            shareItem.setTarget(String.format(Constants.DUBBING_SHOW_DETAIL_SHARE_URL, dubbingId, GloableParams.getCurrUserId(), mDivisionSourceBean.getResourceName(), content));
        }

        // Every share uses the resource cover from the bean as its image.
        shareItem.setCover(Common.getOssUrl(mDivisionSourceBean.getResourceCover()));
        // Chat share. In competition mode, a currentRanking above 300 first uploads the video to
        // NATIONWIDE_DUBBING_SHOW_TEMP and saves the cloud path with updateResultPath, while 300
        // or below shares at once. Outside competition, a ranking of 1 from uploadAudio uploads to
        // DUBBING_SHOW_TEMP and resends the dubbing info first; any other ranking shares at once.
        if (i == R.id.weichat_friend) {
            if (mIsCompitition) {
                if (currentRanking > 300) {
                    VideoUploadJsonItem uploadJsonItem = new VideoUploadJsonItem();
                    ArrayList<String> files = new ArrayList<>();
                    files.add(mvideoPath);
                    UpLoadProgressDialog2.showDialog(DubbingShowSubmitSuccessActivity.this, files, OssUploadItem.NATIONWIDE_DUBBING_SHOW_TEMP, false, new UpLoadProgressDialog2.OnUploadComplete() {
                        @Override
                        public void onComplete(boolean isSuccess, LinkedHashMap<String, String> filesMap, List<String> errorFiles) {
                            // A failed upload, or one that returns no paths, stops here with a
                            // toast and no share.
                            if (!isSuccess || filesMap == null || filesMap.isEmpty()) {
                                showToast("上传失败");
                                return;
                            }
                            Set<Map.Entry<String, String>> listKeyValue = filesMap.entrySet();
                            // Each entry overwrites the audio path, so with several files the last
                            // one wins. Only one file is passed, so there is one entry.
                            for (Map.Entry entry : listKeyValue) {
                                String key = (String) entry.getKey();
                                String value = (String) entry.getValue();
                                LogUtils.e(key + value);
                                uploadJsonItem.setAudioFilePath(value);
                            }
                            // Sharing waits until the server has stored the new cloud path for
                            // recordId.
                            mPresenter.updateResultPath(recordId, uploadJsonItem.getAudioFilePath(), new BaseHttpViewListener<Boolean>() {
                                @Override
                                public void setSuccess(@Nullable Boolean data, @Nullable List<Boolean> list, int code, Object... args) {
                                    hideLoading();
                                    shareItem.setWeixin(true);
                                    WXHelper.getInstance(DubbingShowSubmitSuccessActivity.this).shareToWeixin(shareItem);
                                }

                                @Override
                                public void setError(HttpErrorItem errorItem, Object... args) {
                                    showToast(errorItem.getMsg());
                                }
                            });
                        }
                    });
                } else {
                    shareItem.setWeixin(true);
                    WXHelper.getInstance(DubbingShowSubmitSuccessActivity.this).shareToWeixin(shareItem);
                }
            } else {
                if (ranking == 1) {
                    VideoUploadJsonItem uploadJsonItem = new VideoUploadJsonItem();
                    ArrayList<String> files = new ArrayList<>();
                    files.add(mvideoPath);
                    UpLoadProgressDialog2.showDialog(DubbingShowSubmitSuccessActivity.this, files, OssUploadItem.DUBBING_SHOW_TEMP, false, new UpLoadProgressDialog2.OnUploadComplete() {
                        @Override
                        public void onComplete(boolean isSuccess, LinkedHashMap<String, String> filesMap, List<String> errorFiles) {
                            // The map values are the cloud addresses. For each entry, the JSON is
                            // rebuilt with that path plus the resource id, address and cover from
                            // the bean, and stored in mJson for updateDubbingInfo.
                            Set<Map.Entry<String, String>> listKeyValue = filesMap.entrySet();
                            for (Map.Entry entry : listKeyValue) {
                                String key = (String) entry.getKey();
                                String value = (String) entry.getValue();
                                LogUtils.e(key + value);
                                uploadJsonItem.setAudioFilePath(value);
                                uploadJsonItem.setResourceId(mDivisionSourceBean.getResourceId());
                                uploadJsonItem.setResourceAddress(mDivisionSourceBean.getResourceAddress());
                                uploadJsonItem.setImageUrl(mDivisionSourceBean.getResourceCover());
                                mJson = JSON.toJSONString(uploadJsonItem);
                            }
                            // The share runs only in setSuccess. On error only the message is
                            // shown.
                            mPresenter.updateDubbingInfo(mJson, dubbingId, new BaseHttpViewListener<Boolean>() {
                                @Override
                                public void setSuccess(@Nullable Boolean data, @Nullable List<Boolean> list, int code, Object... args) {
                                    hideLoading();
                                    shareItem.setWeixin(true);
                                    WXHelper.getInstance(DubbingShowSubmitSuccessActivity.this).shareToWeixin(shareItem);
                                }

                                @Override
                                public void setError(HttpErrorItem errorItem, Object... args) {
                                    hideLoading();
                                    showToast(errorItem.getMsg());
                                }
                            });
                        }
                    });

                } else {
                    shareItem.setWeixin(true);
                    WXHelper.getInstance(DubbingShowSubmitSuccessActivity.this).shareToWeixin(shareItem);
                }
            }

        } else if (i == R.id.weichat_timeline) {
            if (mIsCompitition) {
                if (currentRanking > 300) {
                    VideoUploadJsonItem uploadJsonItem = new VideoUploadJsonItem();
                    ArrayList<String> files = new ArrayList<>();
                    files.add(mvideoPath);
                    UpLoadProgressDialog2.showDialog(DubbingShowSubmitSuccessActivity.this, files, OssUploadItem.NATIONWIDE_DUBBING_SHOW_TEMP, false, new UpLoadProgressDialog2.OnUploadComplete() {
                        @Override
                        public void onComplete(boolean isSuccess, LinkedHashMap<String, String> filesMap, List<String> errorFiles) {
                            if (!isSuccess || filesMap == null || filesMap.isEmpty()) {
                                showToast("上传失败");
                                return;
                            }
                            Set<Map.Entry<String, String>> listKeyValue = filesMap.entrySet();
                            for (Map.Entry entry : listKeyValue) {
                                String key = (String) entry.getKey();
                                String value = (String) entry.getValue();
                                LogUtils.e(key + value);
                                uploadJsonItem.setAudioFilePath(value);

                            }
                            mPresenter.updateResultPath(recordId, uploadJsonItem.getAudioFilePath(), new BaseHttpViewListener<Boolean>() {
                                @Override
                                public void setSuccess(@Nullable Boolean data, @Nullable List<Boolean> list, int code, Object... args) {
                                    hideLoading();
                                    shareItem.setWeixin(true);
                                    WXHelper.getInstance(DubbingShowSubmitSuccessActivity.this).shareToPengyouQuan(shareItem);
                                }

                                @Override
                                public void setError(HttpErrorItem errorItem, Object... args) {
                                    hideLoading();
                                    showToast(errorItem.getMsg());
                                }
                            });
                        }
                    });
                } else {
                    shareItem.setWeixin(true);
                    WXHelper.getInstance(DubbingShowSubmitSuccessActivity.this).shareToPengyouQuan(shareItem);
                }
            } else {
                if (ranking == 1) {
                    VideoUploadJsonItem uploadJsonItem = new VideoUploadJsonItem();
                    ArrayList<String> files = new ArrayList<>();
                    files.add(mvideoPath);
                    UpLoadProgressDialog2.showDialog(DubbingShowSubmitSuccessActivity.this, files, OssUploadItem.DUBBING_SHOW_TEMP, false, new UpLoadProgressDialog2.OnUploadComplete() {
                        @Override
                        public void onComplete(boolean isSuccess, LinkedHashMap<String, String> filesMap, List<String> errorFiles) {
                            Set<Map.Entry<String, String>> listKeyValue = filesMap.entrySet();
                            for (Map.Entry entry : listKeyValue) {
                                String key = (String) entry.getKey();
                                String value = (String) entry.getValue();
                                LogUtils.e(key + value);
                                uploadJsonItem.setAudioFilePath(value);
                                uploadJsonItem.setResourceId(mDivisionSourceBean.getResourceId());
                                uploadJsonItem.setResourceAddress(mDivisionSourceBean.getResourceAddress());
                                uploadJsonItem.setImageUrl(mDivisionSourceBean.getResourceCover());
                                mJson = JSON.toJSONString(uploadJsonItem);
                            }
                            mPresenter.updateDubbingInfo(mJson, dubbingId, new BaseHttpViewListener<Boolean>() {
                                @Override
                                public void setSuccess(@Nullable Boolean data, @Nullable List<Boolean> list, int code, Object... args) {
                                    hideLoading();
                                    shareItem.setWeixin(true);
                                    WXHelper.getInstance(DubbingShowSubmitSuccessActivity.this).shareToPengyouQuan(shareItem);
                                }

                                @Override
                                public void setError(HttpErrorItem errorItem, Object... args) {

                                }
                            });
                        }
                    });

                } else {
                    shareItem.setWeixin(true);
                    WXHelper.getInstance(DubbingShowSubmitSuccessActivity.this).shareToPengyouQuan(shareItem);
                }
            }


        } else if (i == R.id.btn_open) {
            // Opens the member screen through BroadcastUtils with the VIP type for "english".
            BroadcastUtils.openMemberActivity(DubbingShowSubmitSuccessActivity.this, "999", Utils.getVipType("english"));
        } else if (i == R.id.btn_sure) {
            // Runs the chain of ranking query, optional upload and submission in uploadAudio.
            uploadAudio();//提交方法
        } else if (i == R.id.btn_cancel) {
            finish();
        } else if (i == R.id.back_iv) {
            finish();
        } else if (i == R.id.save_btn) {
            // Copies the local recording into the photo folder after confirmation. Both dialog
            // buttons return true.
            ConfirmDialog.showDialog(this, "", "是否确认把视频保存到相册？", new ConfirmDialog.OnConfirmListener() {
                @Override
                public boolean doRightBtn() {
                    String photoPath = FileHelper.getPhotoPath();
                    if (TextUtils.isEmpty(photoPath)) {
                        AlertDialog.showDialog(DubbingShowSubmitSuccessActivity.this, "", "获取相册文件夹失败，\n请检查全选后重试");
                    } else if (TextUtils.isEmpty(mvideoPath)) {
                        showToast("视频不存在");
                    } else {
                        // Runs of whitespace in the video name become underscores, and a
                        // yyyyMMddHHmmss timestamp is appended. For example, "My Song" gives
                        // VID_My_Song_, then the 14 timestamp digits, then .mp4. mVideoName must
                        // be non-null here.
                        String fileName = "VID_" + mVideoName.replaceAll("\\s+", "_") + "_" + Utils.dateToString(Calendar.getInstance().getTime(), "yyyyMMddHHmmss") + ".mp4";
                        String vfile = photoPath + "/" + fileName;
                        // A return of 0 is treated as success; any other value shows the failure
                        // toast.
                        if (FileHelper.copySdcardFile(mvideoPath, vfile) == 0) {
                            Utils.showLongToast("视频已保存：" + vfile);
                            try {
                                // The scan broadcast and the MediaStore row make the copy visible
                                // in the gallery. Errors here are only logged, because the file is
                                // already copied and the toast already shown.
                                DubbingShowSubmitSuccessActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(vfile))));
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Video.Media.TITLE, fileName); //name video
                                values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4"); //类型
                                values.put(MediaStore.Video.Media.DATA, vfile); //刚才保存的路径
                                getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                            } catch (Exception e) {
                                LogUtils.e(Log.getStackTraceString(e));
                            }
                        } else {
                            showToast("保存失败");
                        }
                    }
                    return true;
                }

                @Override
                public boolean doLeftBtn() {
                    return true;
                }
            });
        } else if (i == R.id.honorary_title_btn) {
            // Opens honor.html in the web activity, with activityId and the current user id passed
            // as page parameters.
            SerializableMap map = new SerializableMap();
            HashMap<String, String> params = new HashMap<>();
            params.put("activityId", activityId);
            params.put("userId", GloableParams.getCurrUserId());
            map.setMap(params);
            BroadcastUtils.openWebActivity(this, "", "14", false, false, map, "", "honor.html");
        }
    }


    /**
     * 视频上传
     * 上传完毕后filesMap中Value是上传之后云端对应的地址
     */
    private void uploadAudio() {
        /**
         * 先查询排行名次，名次为0时先上传视频再提交。
         */
        mPresenter.querySubmitDubbingRanking(mDivisionSourceBean.getResourceId(), "" + mDivisionSourceBean.getTotal(), new BaseHttpViewListener<Integer>() {
            // Sends the resource id and the score as text. The returned ranking is stored in the
            // ranking field, which later share clicks read. A ranking of 0 uploads the video to
            // DUBBING_SHOW before submitting. Any other ranking submits at once, and submitDubbing
            // then builds mJson without an audio path if it is still empty.
            @Override
            public void setSuccess(@Nullable Integer data, @Nullable List<Integer> list, int code, Object... args) {
                ranking = data;
                if (data == 0) {
                    VideoUploadJsonItem uploadJsonItem = new VideoUploadJsonItem();
                    ArrayList<String> files = new ArrayList<>();
                    files.add(mvideoPath);

                    UpLoadProgressDialog2.showDialog(DubbingShowSubmitSuccessActivity.this, files, OssUploadItem.DUBBING_SHOW, false, new UpLoadProgressDialog2.OnUploadComplete() {
                        @Override
                        public void onComplete(boolean isSuccess, LinkedHashMap<String, String> filesMap, List<String> errorFiles) {
                            Set<Map.Entry<String, String>> listKeyValue = filesMap.entrySet();

                            // If any file fails, a retry dialog opens whose right button calls
                            // uploadAudio again, repeating the ranking query as well. Nothing is
                            // submitted on this path.
                            if (errorFiles != null && errorFiles.size() > 0) {
                                ConfirmDialog.showDialog(DubbingShowSubmitSuccessActivity.this, "上传失败", "音频上传失败！", "取消", "重试", new ConfirmDialog.OnConfirmListener() {
                                    @Override
                                    public boolean doRightBtn() {
                                        uploadAudio();
                                        return true;
                                    }

                                    @Override
                                    public boolean doLeftBtn() {
                                        return true;
                                    }
                                });
                            } else {
                                // The JSON is built from the returned cloud path and submitted
                                // only when no file failed.
                                for (Map.Entry entry : listKeyValue) {
                                    String key = (String) entry.getKey();
                                    String value = (String) entry.getValue();
                                    LogUtils.e(key + value);
                                    uploadJsonItem.setAudioFilePath(value);
                                    uploadJsonItem.setResourceId(mDivisionSourceBean.getResourceId());
                                    uploadJsonItem.setResourceAddress(mDivisionSourceBean.getResourceAddress());
                                    uploadJsonItem.setImageUrl(mDivisionSourceBean.getResourceCover());
                                    mJson = JSON.toJSONString(uploadJsonItem);

                                }
                                //提交配音作品
                                submitDubbing();
                            }
                        }
                    });
                } else {
                    //提交配音作品
                    submitDubbing();
                }
            }

            // A failed ranking query offers the same retry dialog as a failed upload.
            @Override
            public void setError(HttpErrorItem errorItem, Object... args) {
                ConfirmDialog.showDialog(DubbingShowSubmitSuccessActivity.this, "上传失败", "音频上传失败！", "取消", "重试", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doRightBtn() {
                        uploadAudio();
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

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Besides the keep-screen-on handling, state 1 clears isInit, which lets the orientation
     * listener start acting.
     */
    private MyVideoPlayer.OnVideoPlayerListener onVideoPlayerListener = new MyVideoPlayer.OnVideoPlayerListener() {
        @Override
        public void onPlayStateChanged(int playState) {
            // 播放中保持屏幕常亮，状态4时取消常亮
            switch (playState) {
                case 1:
                    isInit = false;
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    break;
                case 3:
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    break;
                case 4:
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {

        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height) {

        }
    };

    /**
     * 提交配音作品
     */
    public void submitDubbing() {
        // With no upload JSON, the work is described by resource id, address and cover only. The
        // JSON is also stored on the bean.
        if (TextUtils.isEmpty(mJson)) {
            VideoUploadJsonItem uploadJsonItem = new VideoUploadJsonItem();
            uploadJsonItem.setResourceId(mDivisionSourceBean.getResourceId());
            uploadJsonItem.setResourceAddress(mDivisionSourceBean.getResourceAddress());
            uploadJsonItem.setImageUrl(mDivisionSourceBean.getResourceCover());
            mJson = JSON.toJSONString(uploadJsonItem);
        }
        mDivisionSourceBean.setDubbingInfo(mJson);

        // Sends the JSON, resource id, current user id, the bean's score string, and mCode, which
        // holds the `id` argument of newIntent.
        mPresenter.submitDubbing(mJson, mDivisionSourceBean.getResourceId(), GloableParams.getCurrUserId(), mDivisionSourceBean.getTotalScoreString()
                , mCode, new BaseHttpViewListener<String>() {
                    @Override
                    public void setSuccess(@Nullable String data, @Nullable List<String> list, int code, Object... args) {
                        showToast("提交成功");
                        // The returned string becomes dubbingId, which later non-competition
                        // shares and updateDubbingInfo use.
                        dubbingId = data;
                        Intent intent = new Intent();
                        // Announces the submission on this local broadcast action through
                        // LocalBroadcastManager.
                        intent.setAction("com.dinoengilsh.yyb.submit.dubbing.success");
                        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(DubbingShowSubmitSuccessActivity.this);
                        localBroadcastManager.sendBroadcast(intent);
                        // On the UI thread, switches to the result panel and closes every
                        // VideoDubbingActivity found in the collector's stack.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mLLResult.setVisibility(View.VISIBLE);
                                mLLPreview.setVisibility(View.GONE);
                                for (int i = 0; i < ActivityCollector.INSTANCE.getStackList().size(); i++) {
                                    Activity mActivity = ActivityCollector.INSTANCE.getStackList().get(i);
                                    // Classes are matched by simple name. The i-- moves the index
                                    // back so that, if killActivity removes the entry from the
                                    // list, the entry that shifts into this slot is still checked.
                                    if (mActivity.getClass().getSimpleName().equals(VideoDubbingActivity.class.getSimpleName())) {
                                        i--;
                                        ActivityCollector.INSTANCE.killActivity(mActivity);
                                    }

                                }

                            }
                        });
                    }

                    @Override
                    public void setError(HttpErrorItem errorItem, Object... args) {
                        showToast(errorItem.getMsg());
                    }
                });

    }

    /**
     * Receives QQ results from onActivityResult and WeChat results through shareResultListener.
     * Success also calls addShareTime.
     */
    private ShareDialog.OnShareListener onQQListener = new ShareDialog.OnShareListener() {
        @Override
        public void onComplete(Object obj) {
            Utils.showShortToast("分享成功");
            addShareTime();
        }

        @Override
        public void onError(String s) {
            Utils.showShortToast("分享出错");
        }

        @Override
        public void onCancel() {
            Utils.showShortToast("分享取消");
        }
    };
    private ShareDialog.OnShareListener onQQListener2 = new ShareDialog.OnShareListener() {
        @Override
        public void onComplete(Object obj) {
            Utils.showShortToast("分享成功");
        }

        @Override
        public void onError(String s) {
            Utils.showShortToast("分享出错");
        }

        @Override
        public void onCancel() {
            Utils.showShortToast("分享取消");
        }
    };

    private void addShareTime() {
    }

    /**
     * The first press leaves full screen. Only a press outside full screen closes the screen.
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
        // Playback is paused when the screen goes to the background and is not resumed in
        // onResume.
        if (myVideoPlayer != null && myVideoPlayer.isVideoPlayer()) {
            myVideoPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in initView. The player is released and the sensor listener
        // disabled so neither outlives the activity.
        ShareListenerUtils.getInstance(this).removeListener(shareResultListener);

        if (myVideoPlayer != null) {
            myVideoPlayer.release();
        }
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
        super.onDestroy();
    }

    /**
     * Maps result codes as 0 for cancel, 1 for success and -1 for error with its message; other
     * codes are ignored. Forwarding to onQQListener gives both share paths the same toasts.
     */
    private ShareResultListener shareResultListener = new ShareResultListener() {
        @Override
        public void shareResult(int resultType, int errorCode, String msg) {
            switch (resultType) {
                case 0:
                    onQQListener.onCancel();
                    break;
                case 1:
                    onQQListener.onComplete(true);
                    break;
                case -1:
                    onQQListener.onError(msg);
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the request code, result code and data to QQShareHelper, with onQQListener as the
        // receiver of the outcome, before the base class handles the result.
        QQShareHelper.getInstance(this).setListener(requestCode, resultCode, data, onQQListener);
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * These interface callbacks do nothing; onQQListener handles share outcomes.
     */
    @Override
    public void onCancel() {

    }

    @Override
    public void onComplete(Object obj) {

    }

    @Override
    public void onError(String s) {

    }
}
