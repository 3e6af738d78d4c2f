/*
 * Shows the result of a finished dubbing recording: it plays the recorded video, shows its
 * accuracy, fluency, completeness and total scores, and offers sharing, saving to the gallery, a
 * report screen and submission. A caller builds the launch Intent with newIntent; initView then
 * binds the views and player, and initData reads the extras back under the same keys and picks the
 * competition or preview layout. In a competition with a total of 80 or more it also opens an
 * award card. Submitting runs uploadAudio, which asks for a ranking, uploads the video only when
 * that ranking is 0, and then calls submitDubbing. submitDubbing sends the JSON kept in mJson,
 * closes NewVideoDubbingActivity screens and opens NewDubbingShowSubmitSuccess1Activity with the
 * returned dubbingId and the ranking. An orientation listener switches the player in and out of
 * fullscreen, but only after the player has reported state 1.
 */
package com.evrovo.activities.dubbing;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.evrovo.activities.R;
import com.evrovo.activities.dubbingshow.bean.VideoDubbingItem;
import com.evrovo.activities.dubbingshow.bean.VideoUploadJsonItem;
import com.evrovo.activities.dubbingshow.dialog.DubbingCardDialog;
import com.evrovo.activities.dubbingshow.model.DivisionSourceBean;
import com.evrovo.activities.dubbingshow.presenter.NationwideDubbingShowPresenter;
import com.evrovo.ad.view.AdView;
import com.evrovo.book.datalist.model.ModuleModel;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.book.utils.SiYuClockInTaskMgr;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.base.ShareListenerUtils;
import com.evrovo.framework.base.ShareResultListener;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.media.videoplayer.MyVideoPlayer;
import com.evrovo.framework.media.videoplayer.TxVideoPlayerController;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.share.DdHelper;
import com.evrovo.framework.share.QQShareHelper;
import com.evrovo.framework.share.ShareItem;
import com.evrovo.framework.share.WXHelper;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Base64Utils;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.oss.OssUploadItem;
import com.evrovo.framework.utils.oss.UpLoadProgressDialog2;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 配音秀提交完成界面
 */

public class NewDubbingShowSubmitSuccessActivity extends BaseActivity<NationwideDubbingShowPresenter> implements ShareDialog.OnShareListener {


    /**
     * Packs every value initData reads into the Intent under fixed keys, which must match the
     * getXxxExtra keys there. listResult is cast to ArrayList for putParcelableArrayListExtra, so
     * callers must pass an ArrayList or the cast throws ClassCastException. This overload leaves
     * out isTeacherView and isFromBzzyDetail, so initData reads both as false.
     */
    public static Intent newIntent(Context context,
                                   DivisionSourceBean mDivisionSourceBean,
                                   String mCompetitionNum,
                                   String id,
                                   boolean mIsCompitition,
                                   String mCode,
                                   String mvideoPath,
                                   String activityId, String videoName, int currentRanking, String imageUrl, String userName, List<VideoDubbingItem> listResult, int position, String bookName, String unitName, String openType, long allTime, String mBgAudioPath, String unitId) {

        Intent intent = new Intent(context, NewDubbingShowSubmitSuccessActivity.class);
        intent.putExtra("divisionSourceBean", mDivisionSourceBean);
        intent.putExtra("id", id);
        intent.putExtra("mCode", mCode);
        intent.putExtra("mCompetitionNum", mCompetitionNum);
        intent.putExtra("isCompitition", mIsCompitition);
        intent.putExtra("mvideoPath", mvideoPath);
        intent.putExtra("activityId", activityId);
        intent.putExtra("videoName", videoName);
        intent.putExtra("currentRanking", currentRanking);
        intent.putExtra("imageUrl", imageUrl);
        intent.putParcelableArrayListExtra("listResult", (ArrayList<? extends Parcelable>) listResult);
        intent.putExtra("position", position);
        intent.putExtra("bookName", bookName);
        intent.putExtra("unitName", unitName);
        intent.putExtra("openType", openType);
        intent.putExtra("allTime", allTime);
        intent.putExtra("mBgAudioPath", mBgAudioPath);
        intent.putExtra("unitId", unitId);
        intent.putExtra("userName", userName);
        return intent;
    }

    /**
     * Same extras as the shorter overload, plus the two flags isTeacherView and isFromBzzyDetail.
     * In the non-competition layout, isTeacherView hides the submit button and relabels cancel,
     * and isFromBzzyDetail hides the preview block.
     */
    public static Intent newIntent(Context context,
                                   DivisionSourceBean mDivisionSourceBean,
                                   String mCompetitionNum,
                                   String id,
                                   boolean mIsCompitition,
                                   String mCode,
                                   String mvideoPath,
                                   String activityId, String videoName, int currentRanking, String imageUrl, String userName, List<VideoDubbingItem> listResult, int position, String bookName, String unitName, String openType, long allTime, String mBgAudioPath, String unitId, boolean isTeacherView, boolean isFromBzzyDetail) {

        Intent intent = new Intent(context, NewDubbingShowSubmitSuccessActivity.class);
        intent.putExtra("divisionSourceBean", mDivisionSourceBean);
        intent.putExtra("id", id);
        intent.putExtra("mCode", mCode);
        intent.putExtra("mCompetitionNum", mCompetitionNum);
        intent.putExtra("isCompitition", mIsCompitition);
        intent.putExtra("mvideoPath", mvideoPath);
        intent.putExtra("activityId", activityId);
        intent.putExtra("videoName", videoName);
        intent.putExtra("currentRanking", currentRanking);
        intent.putExtra("imageUrl", imageUrl);
        intent.putParcelableArrayListExtra("listResult", (ArrayList<? extends Parcelable>) listResult);
        intent.putExtra("position", position);
        intent.putExtra("bookName", bookName);
        intent.putExtra("unitName", unitName);
        intent.putExtra("openType", openType);
        intent.putExtra("allTime", allTime);
        intent.putExtra("mBgAudioPath", mBgAudioPath);
        intent.putExtra("unitId", unitId);
        intent.putExtra("userName", userName);
        intent.putExtra("isTeacherView", isTeacherView);
        intent.putExtra("isFromBzzyDetail", isFromBzzyDetail);
        return intent;
    }


    /**
     * Scores and resource data for the recording. initData dereferences it without a null check,
     * so the launching Intent must carry it.
     */
    private DivisionSourceBean mDivisionSourceBean;
    MyVideoPlayer myVideoPlayer;
    TxVideoPlayerController mController;
    private FrameLayout mFrameLayout;
    private TextView tv_fluency, tv_accuracy, tv_score, mTvComplete;
    private TextView mTvAlready;
    private String mResourceAddress;
    private String mCompetitionNum, dubbingId;
    private LinearLayout mLLPreview, mLLResult, mLLad;
    private boolean mIsCompitition;
    private String mCode;
    private AdView mAdView;
    private String filePath;
    private String mvideoPath;
    private String mJson;
    private String mResourceId;
    private String id_2;
    private String activityId;
    /**
     * Defaults to "-1", but initData always overwrites it with the "openType" extra, which is null
     * when the extra is absent.
     */
    private String openType = "-1";
    private String mVideoName;
    private String imageUrl;
    private String userName;
    /**
     * Ranking passed in by the caller. The award card uploads the video before sharing only when
     * this is above 300.
     */
    private int currentRanking;
    /**
     * Per-sentence results passed in by the caller, trimmed once in initData and then forwarded
     * unchanged to the report and result screens.
     */
    List<VideoDubbingItem> listResult;
    private int position;
    private String bookName;
    private String unitName;
    private long allTime;
    private String mBgAudioPath;
    String unitId;
    private boolean isTeacherView;
    private boolean isFromBzzyDetail;
    private BookPresenter bookPresenter;
    private ModuleModel moduleModel;
    /**
     * Ranking returned by querysubmitdubbingranking in uploadAudio. It decides whether the video
     * is uploaded and is forwarded to NewDubbingShowSubmitSuccess1Activity.
     */
    private int ranking;

    private OrientationEventListener mOrientationListener;
    //用于标志当前视频是否是刚进入播放的时候
    private boolean isInit = true;
    //标志屏幕状态
    private boolean isLandscape = false;


    /**
     * Builds the player first, so that initData can use mController and myVideoPlayer. It
     * registers shareResultListener, which onDestroy removes, and routes every button to onClick.
     */
    @Override
    protected void initView() {
        initMediaPlayer();
        ShareListenerUtils.getInstance(this).addListener(shareResultListener);
        $(R.id.back_iv).setOnClickListener(this);
        mTvComplete = getTextView(R.id.tv_complete);
        tv_fluency = getTextView(R.id.tv_fluency);
        tv_accuracy = getTextView(R.id.tv_accuracy);
        tv_score = getTextView(R.id.tv_score);
        $(R.id.btn_cancel).setOnClickListener(this);
        $(R.id.btn_sure).setOnClickListener(this);
        mLLPreview = getLinearLayout(R.id.ll_preview);
        mLLResult = getLinearLayout(R.id.ll_result);
        mLLad = getLinearLayout(R.id.ll_ad);
        $(R.id.weichat_friend).setOnClickListener(this);
        $(R.id.weichat_timeline).setOnClickListener(this);
        $(R.id.share_qq).setOnClickListener(this);
        $(R.id.share_qzone).setOnClickListener(this);
        $(R.id.share_dd).setOnClickListener(this);
        $(R.id.save_btn).setOnClickListener(this);
        $(R.id.btn_report).setOnClickListener(this);
        mTvAlready = getTextView(R.id.tv_already);
    }

    /**
     * Sets up the player and gives its container a height computed by Utils.scaling from the
     * screen width with 375.0 and 211.0. It then attaches the custom controller and the
     * orientation listener.
     */
    private void initMediaPlayer() {
        myVideoPlayer = (MyVideoPlayer) $(R.id.expand_video);
        myVideoPlayer.setVideoPlayerListener(onVideoPlayerListener);
        myVideoPlayer.setPlayerType(222);
        mFrameLayout = (FrameLayout) $(R.id.expand_video_box);
        ViewGroup.LayoutParams mParams = mFrameLayout.getLayoutParams();
        int windowWidth = Utils.getScreenWidth(this);
        mParams.height = Utils.scaling(windowWidth, 375.0, 211.0);
        mFrameLayout.setLayoutParams(mParams);

        mController = new TxVideoPlayerController(this);

        //屏幕方向灵敏度
        mOrientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (rotation == ORIENTATION_UNKNOWN) {
                    return;
                }
                // isInit stays true until the player reports state 1, so rotating the device
                // before playback has begun is ignored.
                if (myVideoPlayer == null || isInit) {
                    return;
                }
                if (rotation > 350 || rotation < 10) {
                    // isLandscape records the last orientation that was acted on, so fullscreen is
                    // entered or left only when the orientation changes, not on every sensor
                    // reading.
                    if (isLandscape) {
                        isLandscape = false;
                        if (myVideoPlayer.isFullScreen()) {
                            myVideoPlayer.exitFullScreen();
                        }
                    }
                } else if (rotation > 260 && rotation < 280) {
                    if (!isLandscape) {
                        isLandscape = true;
                        if (!myVideoPlayer.isFullScreen()) {
                            myVideoPlayer.enterFullScreen();
                        }
                    }
                }
            }
        };
        // The listener runs only when the device can detect orientation. onDestroy disables it
        // again.
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        } else {
            mOrientationListener.disable();
        }

        exitFullScreen();

        //设置自定义控制器
        myVideoPlayer.setController(mController);

    }

    /**
     * Reads the extras written by newIntent, configures the layout, fills in the scores and starts
     * playing the recorded video from mvideoPath. The presenter is created last, and later button
     * and dialog callbacks use that instance.
     */
    @Override
    protected void initData() {
        mDivisionSourceBean = getIntent().getParcelableExtra("divisionSourceBean");
        mCompetitionNum = getIntent().getStringExtra("mCompetitionNum");
        mCode = getIntent().getStringExtra("mCode");
        mvideoPath = getIntent().getStringExtra("mvideoPath");
        mIsCompitition = getIntent().getBooleanExtra("isCompitition", false);
        isTeacherView = getIntent().getBooleanExtra("isTeacherView", false);
        isFromBzzyDetail = getIntent().getBooleanExtra("isFromBzzyDetail", false);
        activityId = getIntent().getStringExtra("activityId");
        mVideoName = getIntent().getStringExtra("videoName");
        imageUrl = getIntent().getStringExtra("imageUrl");
        userName = getIntent().getStringExtra("userName");
        id_2 = getIntent().getStringExtra("id");
        currentRanking = getIntent().getIntExtra("currentRanking", 0);
        listResult = getIntent().getParcelableArrayListExtra("listResult");
        // Defaults to -1 when the extra is missing.
        position = getIntent().getIntExtra("position", -1);
        openType = getIntent().getStringExtra("openType");
        bookName = getIntent().getStringExtra("bookName");
        unitName = getIntent().getStringExtra("unitName");
        allTime = getIntent().getLongExtra("allTime", 0);
        mBgAudioPath = getIntent().getStringExtra("mBgAudioPath");
        unitId = getIntent().getStringExtra("unitId");
        // Removes the entry just after position from the forwarded list. With position 2 the item
        // at index 3 goes; with the default -1 the item at index 0 goes. position + 1 must be a
        // valid index or remove throws.
        listResult.remove(position + 1);
        if (!TextUtils.isEmpty(mDivisionSourceBean.getResourceCover())) {

            mController.setImage(Common.getOssUrl(mDivisionSourceBean.getResourceCover()));
        }
        // In a competition only the result block is shown. Otherwise the preview block and the
        // share label are shown, and the teacher and detail flags can hide parts of them.
        if (mIsCompitition) {
            mLLResult.setVisibility(View.VISIBLE);
            mLLPreview.setVisibility(View.GONE);
        } else {
            mLLResult.setVisibility(View.GONE);
            mLLPreview.setVisibility(View.VISIBLE);
            getTextView(R.id.tv_share).setVisibility(View.VISIBLE);
            if (isTeacherView) {
                $(R.id.btn_sure).setVisibility(View.GONE);
                getButton(R.id.btn_cancel).setText("重录");
            }
            if (isFromBzzyDetail) {
                mLLPreview.setVisibility(View.GONE);
            }

        }
        // The total is truncated to an int before any threshold is checked. For example, 95.7
        // becomes 95, which is at least 90 but below 96 and so gets the gold title. Any total from
        // 80 to 89 gets the silver title, and below 80 no card appears.
        int i = (int) mDivisionSourceBean.getTotal();
        if (mIsCompitition && i >= 80) {
            ShareItem item = new ShareItem();
            if (i >= 96) {
                item.setTitle("我获得了英语配音秀“王牌配音员”称号，快来看看吧！");
            } else if (i >= 90) {
                item.setTitle("我获得了英语配音秀“金牌配音员”称号，快来看看吧！");
            } else {
                item.setTitle("我获得了英语配音秀“银牌配音员”称号，快来看看吧！");
            }
            if (Common.isTeacherOrVip())
                item.setDesc("参加配音秀，展现口语风采！");
            else
                item.setDesc("参加配音秀，展现口语风采！听听我，喜欢我，点赞我。");
            // The result page URL is URL-encoded as UTF-8 and placed as a parameter inside the
            // WeChat share URL format. UTF-8 is always supported, so the catch branch is not
            // expected to run.
            String target = String.format(Constants.PYX_MATCH_RESULT_SHARE, activityId, GloableParams.getCurrUserId(), id_2, "");
            try {
                item.setTarget(String.format(Constants.PYX_MATCH_WX_SHARE, "YOUR_WECHAT_APP_ID", URLEncoder.encode(target, "utf-8"), "code", "snsapi_base"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            item.setCover(GloableParams.getBaseConstants().getQQShareImageUrl());
            // The card shows the user's image, truncated total and name. Its two WeChat buttons
            // share the title chosen above, and its download button saves a screenshot of the
            // card.
            DubbingCardDialog.showDialog(this, imageUrl, (int) mDivisionSourceBean.getTotal(), userName, new DubbingCardDialog.CallBalk() {
                @Override
                public void onWeichatFriend() {
                    //只有 大于300 名的时候才去上传音频
                    if (currentRanking > 300) {
                        VideoUploadJsonItem videoUploadJsonItem = new VideoUploadJsonItem();
                        ArrayList<String> paths = new ArrayList<>();
                        //只有一个就不需要排重了
                        paths.add(mvideoPath);
                        UpLoadProgressDialog2.showDialog(NewDubbingShowSubmitSuccessActivity.this, paths, OssUploadItem.DUBBING_SHOW, false,
                                new UpLoadProgressDialog2.OnUploadComplete() {
                                    @Override
                                    public void onComplete(boolean success, LinkedHashMap<String, String> successList, List<String> errorList) {
                                        // Only one path is uploaded, so the loop normally sees one
                                        // entry. If there are several, the last one's value is the
                                        // path that is kept.
                                        Set<Map.Entry<String, String>> entries = successList.entrySet();
                                        for (Map.Entry<String, String> entry : entries) {
                                            String key = entry.getKey();
                                            String value = entry.getValue();
                                            LogUtils.e(key + value);
                                            videoUploadJsonItem.setAudioFilePath(value);
                                        }
                                        // The share is sent only after the server accepts the new
                                        // path. On failure a toast shows the error message and
                                        // nothing is shared.
                                        mPresenter.updateResultPath(id_2, videoUploadJsonItem.getAudioFilePath(), new BaseHttpViewListener<Boolean>() {
                                            @Override
                                            public void setSuccess(@Nullable Boolean po, @Nullable List<Boolean> list, int code, Object... obj) {
                                                item.setWeixin(true);
                                                WXHelper.getInstance(NewDubbingShowSubmitSuccessActivity.this).shareToWeixin(item);
                                            }

                                            @Override
                                            public void setError(HttpErrorItem error, Object... obj) {
                                                showToast(error.getMsg());
                                            }
                                        });

                                    }
                                });

                    } else {
                        item.setWeixin(true);
                        WXHelper.getInstance(NewDubbingShowSubmitSuccessActivity.this).shareToWeixin(item);
                    }
                }

                @Override
                public void onWeichatTimeline() {
                    // Follows onWeichatFriend step for step, including the same setWeixin(true)
                    // and shareToWeixin call once the path update succeeds.
                    if (currentRanking > 300) {
                        VideoUploadJsonItem videoUploadJsonItem = new VideoUploadJsonItem();
                        ArrayList<String> paths = new ArrayList<>();
                        //只有一个就不需要排重了
                        paths.add(mvideoPath);
                        UpLoadProgressDialog2.showDialog(NewDubbingShowSubmitSuccessActivity.this, paths, OssUploadItem.DUBBING_SHOW, false,
                                new UpLoadProgressDialog2.OnUploadComplete() {
                                    @Override
                                    public void onComplete(boolean success, LinkedHashMap<String, String> successList, List<String> errorList) {
                                        Set<Map.Entry<String, String>> entries = successList.entrySet();
                                        for (Map.Entry<String, String> entry : entries) {
                                            String key = entry.getKey();
                                            String value = entry.getValue();
                                            LogUtils.e(key + value);
                                            videoUploadJsonItem.setAudioFilePath(value);
                                        }
                                        mPresenter.updateResultPath(id_2, videoUploadJsonItem.getAudioFilePath(), new BaseHttpViewListener<Boolean>() {
                                            @Override
                                            public void setSuccess(@Nullable Boolean po, @Nullable List<Boolean> list, int code, Object... obj) {
                                                item.setWeixin(true);
                                                WXHelper.getInstance(NewDubbingShowSubmitSuccessActivity.this).shareToWeixin(item);
                                            }

                                            @Override
                                            public void setError(HttpErrorItem error, Object... obj) {
                                                showToast(error.getMsg());
                                            }
                                        });

                                    }
                                });

                    } else {
                        item.setWeixin(true);
                        WXHelper.getInstance(NewDubbingShowSubmitSuccessActivity.this).shareToWeixin(item);
                    }

                }

                // Renders the card view to a bitmap and saves it to the gallery, using the current
                // time in milliseconds as the name so repeated saves do not share one name.
                @Override
                public void onDownload(View view) {
                    Bitmap bitmap = Utils.shotView(view);
                    Utils.saveBmp2Gallery(NewDubbingShowSubmitSuccessActivity.this, bitmap, System.currentTimeMillis() + "");
                }
            });
        }
        // Each score is truncated to an int for display. Accuracy goes through MessageFormat,
        // which adds grouping separators for numbers of 1000 or more but leaves normal scores
        // unchanged.
        tv_accuracy.setText(MessageFormat.format("{0}", (int) mDivisionSourceBean.getAccrcuray()));
        tv_fluency.setText(((int) mDivisionSourceBean.getFluency()) + "");
        mTvComplete.setText(((int) mDivisionSourceBean.getComplete()) + "");
        tv_score.setText("综合得分" + (int) mDivisionSourceBean.getTotal() + "分");
        filePath = DownLoadFileDefine.getSaveDownLoadPathByName(null, DownLoadFileDefine.eDownLoadFileName.eDubbingShow,
                mDivisionSourceBean.getResourceId());
        // Plays the local recorded file rather than a remote resource.
        getTextView(R.id.title_tv).setText(mDivisionSourceBean.getResourceName());
        myVideoPlayer.setUp(mvideoPath, null, null);
        myVideoPlayer.start();

        mPresenter = new NationwideDubbingShowPresenter(this);
    }

    /**
     * A share item is built on every click, whichever button was pressed, so each share button
     * uses text reflecting the current state. Competition shares ask for votes and reuse the
     * result page target. Other shares point at the dubbing detail page built from dubbingId.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        ShareItem item = new ShareItem();
        if (mIsCompitition) {
            item.setTitle("我在参加英语“配音秀”活动，快来帮我投票加油吧！");
            if (Common.isTeacherOrVip())
                item.setDesc("我已经得到了" + (int) mDivisionSourceBean.getTotal() + "分，快来看看吧！");
            else
                item.setDesc("我已经得到了" + (int) mDivisionSourceBean.getTotal() + "分，听听我，喜欢我，帮帮我。");
            String target = String.format(Constants.PYX_MATCH_RESULT_SHARE, activityId, GloableParams.getCurrUserId(), id_2, "");
            try {
                item.setTarget(String.format(Constants.PYX_MATCH_WX_SHARE, "YOUR_WECHAT_APP_ID", URLEncoder.encode(target, "utf-8"), "code", "snsapi_base"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            // dubbingId is only assigned from submitdubbing's success result, so this target
            // includes whatever value it holds at the time of the click.
            item.setTitle(GloableParams.getCurrUser().getName() + "的配音作品,速度围观！");
            item.setDesc(String.format("提高英语口语水平，[%s]趣味配音，让学习更有趣!", GloableParams.getShowName(GloableParams.isIsTeacherApp())));
            // The cover's full OSS URL is turned into UTF-8 bytes and Base64-encoded so it can be
            // placed in the detail share URL as a single value.
            byte[] imgEncode = Common.getOssUrl(mDivisionSourceBean.getResourceCover()).getBytes(StandardCharsets.UTF_8);
            item.setTarget(String.format(Constants.DUBBING_SHOW_DETAIL_SHARE_URL, dubbingId, GloableParams.getCurrUserId(), mDivisionSourceBean.getResourceName(), Base64Utils.encode(imgEncode)));
        }

        item.setCover(Common.getOssUrl(mDivisionSourceBean.getResourceCover()));
        // The submit button starts the ranking, upload and submit chain. Cancel and back just
        // close the screen without submitting.
        if (i == R.id.btn_sure) {
            uploadAudio();

        } else if (i == R.id.btn_cancel) {
            finish();
        } else if (i == R.id.back_iv) {
            finish();
        } else if (i == R.id.weichat_friend) {
            WXHelper.getInstance(this).shareToWeixin(item);
        } else if (i == R.id.weichat_timeline) {
            WXHelper.getInstance(this).shareToPengyouQuan(item);
        } else if (i == R.id.share_qq) {
            QQShareHelper.getInstance(this).qqShare(this, item, false, onQQListener);
        } else if (i == R.id.share_qzone) {
            QQShareHelper.getInstance(this).qqShare(this, item, true, onQQListener);
        } else if (i == R.id.share_dd) {
            DdHelper.getInstance(this).shareToDd(item);
        } else if (i == R.id.save_btn) {
            // The left button only closes the dialog. The right button copies the recording into
            // the gallery folder.
            ConfirmDialog.showDialog(this, "", "是否确认把视频保存到相册？", new ConfirmDialog.OnConfirmListener() {
                @Override
                public boolean doLeftBtn() {
                    return true;
                }

                @Override
                public boolean doRightBtn() {

                    String stringPhotoFile = FileHelper.getPhotoPath();
                    // An empty photo folder path means the public directory could not be resolved,
                    // so an alert is shown and nothing is copied.
                    if (TextUtils.isEmpty(stringPhotoFile)) {
                        // 获取公共目录非法,显示提示
                        AlertDialog.showDialog(NewDubbingShowSubmitSuccessActivity.this, "", "获取相册文件夹失败，\n请检查全选后重试");

                    } else {
                        if (TextUtils.isEmpty(mvideoPath)) {
                            showToast("视频不存在");
                            return true;
                        }
                        // Runs of whitespace in the video name become single underscores, and a
                        // timestamp is appended. For example, "Hello  World" becomes
                        // "VID_Hello_World_" followed by yyyyMMddHHmmss and ".mp4", so repeated
                        // saves get different file names.
                        String videoName = "VID_" + mVideoName.replaceAll("\\s+", "_") + "_" + Utils.dateToString(Calendar.getInstance().getTime(), "yyyyMMddHHmmss") + ".mp4";
                        String destinationPath = stringPhotoFile + "/" + videoName;
                        // 保存视频到相册
                        if (FileHelper.copySdcardFile(mvideoPath, destinationPath) == 0) {
                            Utils.showLongToast("视频已保存：" + destinationPath);
                            // The file is already copied and the success toast already shown, so
                            // any failure while notifying the scanner or inserting into MediaStore
                            // is only logged.
                            try {
                                // 通知相册更新
                                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(destinationPath))));
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Video.Media.TITLE, videoName);
                                values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                                values.put(MediaStore.Video.Media.DATA, destinationPath);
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
            });
        } else if (v.getId() == R.id.btn_report) {
            // Opens the report screen with the list that initData already trimmed and the timing
            // and unit data from the launch Intent.
            startActivity(NewDubbingReportActivity.newIntent(this, listResult, mBgAudioPath, allTime, unitId, openType));
        }
    }

    /**
     * Asks the server for a ranking based on the resource id, the total score and the school id,
     * all sent as strings. A ranking of 0 means the video is uploaded and its path put into mJson
     * before submitting. Any other ranking submits straight away, and submitDubbing then builds
     * mJson without an audio path. A query error offers a retry, which restarts from the ranking
     * query.
     */
    private void uploadAudio() {
        mPresenter.querysubmitdubbingranking(mDivisionSourceBean.getResourceId(), mDivisionSourceBean.getTotal() + "",
                GloableParams.getCurrUser().getSchoolId() + "", new BaseHttpViewListener<Integer>() {
                    @Override
                    public void setSuccess(@Nullable Integer po, @Nullable List<Integer> list, int code, Object... obj) {
                        // Stored so that submitDubbing can pass it on to the next screen.
                        ranking = po;
                        if (po == 0) {
                            final VideoUploadJsonItem videoUploadJsonItem = new VideoUploadJsonItem();
                            ArrayList<String> paths = new ArrayList<>();
                            //只有一个就不需要排重了
                            paths.add(mvideoPath);
                            UpLoadProgressDialog2.showDialog(NewDubbingShowSubmitSuccessActivity.this, paths, OssUploadItem.DUBBING_SHOW, false,
                                    new UpLoadProgressDialog2.OnUploadComplete() {
                                        @Override
                                        public void onComplete(boolean success, LinkedHashMap<String, String> successList, List<String> errorList) {
                                            Set<Map.Entry<String, String>> entries = successList.entrySet();
                                            // Any entry in errorList counts as failure, even if
                                            // other files succeeded. Retrying calls uploadAudio
                                            // again, so the ranking is queried again before the
                                            // next upload.
                                            if (errorList != null && errorList.size() > 0) {
                                                ConfirmDialog.showDialog(NewDubbingShowSubmitSuccessActivity.this, "上传失败", "音频上传失败！", "取消", "重试", new ConfirmDialog.OnConfirmListener() {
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
                                                // Fills the upload item with the uploaded path and
                                                // the resource fields, and serializes it into mJson.
                                                // submitDubbing then finds mJson non-empty and sends
                                                // it as it is.
                                                for (Map.Entry<String, String> entry : entries) {
                                                    String key = entry.getKey();
                                                    String value = entry.getValue();
                                                    LogUtils.e(key + value);
                                                    videoUploadJsonItem.setAudioFilePath(value);
                                                    videoUploadJsonItem.setResourceId(mDivisionSourceBean.getResourceId());
                                                    videoUploadJsonItem.setResourceAddress(mDivisionSourceBean.getResourceAddress());
                                                    videoUploadJsonItem.setImageUrl(mDivisionSourceBean.getResourceCover());
                                                    mJson = JSON.toJSONString(videoUploadJsonItem);
                                                }
                                                submitDubbing();
                                            }

                                        }
                                    });

                        } else {
                            submitDubbing();
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem error, Object... obj) {
                        ConfirmDialog.showDialog(NewDubbingShowSubmitSuccessActivity.this, "上传失败", "音频上传失败！", "取消", "重试", new ConfirmDialog.OnConfirmListener() {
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
                    }
                });

    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    /**
     * Makes sure mJson exists, stores it on the bean, records study progress and sends the
     * submission. On success it notifies listeners, clears the recording screens and replaces this
     * screen with the final result screen. On error it shows a toast and stays here, so the user
     * can submit again.
     */
    public void submitDubbing() {

        // Reached without an upload when the ranking was not 0. The JSON then carries the resource
        // fields but no audio path.
        if (TextUtils.isEmpty(mJson)) {
            VideoUploadJsonItem videoUploadJsonItem = new VideoUploadJsonItem();
            videoUploadJsonItem.setResourceId(mDivisionSourceBean.getResourceId());
            videoUploadJsonItem.setResourceAddress(mDivisionSourceBean.getResourceAddress());
            videoUploadJsonItem.setImageUrl(mDivisionSourceBean.getResourceCover());
            mJson = JSON.toJSONString(videoUploadJsonItem);

        }
        // Storing the JSON on the bean means it travels with the bean when it is passed to the
        // next activity.
        mDivisionSourceBean.setDubbingInfo(mJson);
        // Progress saving is best-effort, and any exception it throws is swallowed so it cannot
        // block the submission.
        try {
            saveCompleteStatus();
        } catch (Exception e) {

        }
        mPresenter.submitdubbing(mJson, mDivisionSourceBean.getResourceId(), GloableParams.getCurrUserId(), mDivisionSourceBean.getTotalScoreString(),
                mCode, openType, bookName, unitName, new BaseHttpViewListener<String>() {
                    @Override
                    public void setSuccess(@Nullable String po, @Nullable List<String> list, int code, Object... obj) {
                        showToast("提交成功");
                        // The server returns the new dubbing id, which is needed for the next
                        // screen and for detail share URLs.
                        dubbingId = po;

                        // A local broadcast with this action lets other components inside the app
                        // react to the successful submission.
                        Intent intent = new Intent();
                        intent.setAction("com.dinoengilsh.yyb.submit.dubbing.success");
                        LocalBroadcastManager.getInstance(NewDubbingShowSubmitSuccessActivity.this).sendBroadcast(intent);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Closes every NewVideoDubbingActivity in the collector's stack,
                                // matching by simple class name. If killActivity removes the
                                // activity from the list, the next element moves into index i, and
                                // the i-- makes the loop check that index again.
                                for (int i = 0; i < ActivityCollector.INSTANCE.getStackList().size(); i++) {
                                    Activity activity = ActivityCollector.INSTANCE.getStackList().get(i);
                                    String simpleName = activity.getClass().getSimpleName();
                                    if (simpleName.equals(NewVideoDubbingActivity.class.getSimpleName())) {
                                        ActivityCollector.INSTANCE.killActivity(activity);
                                        i--;
                                    }
                                }


                                // The next screen gets isCompitition false, ranking 0 for
                                // currentRanking and empty image and user names. The real
                                // dubbingId and the queried ranking are passed as the final two
                                // arguments.
                                startActivity(NewDubbingShowSubmitSuccess1Activity.newIntent(NewDubbingShowSubmitSuccessActivity.this, mDivisionSourceBean, mCompetitionNum, "", false, mCode, mvideoPath, activityId, mVideoName, 0, "", "", listResult, position, bookName, unitName, openType, allTime, mBgAudioPath, unitId, dubbingId, ranking));
                                SiYuClockInTaskMgr.getInstance().addSiYuClockInModuleRecord("47", "dubbing");
                                // finish() does not end this method, so the review record below is
                                // still saved after the screen is asked to close.
                                finish();

                                // A review record is only written when the bean has a non-empty
                                // review module id.
                                if (mDivisionSourceBean != null && !TextUtils.isEmpty(mDivisionSourceBean.getReviewModuleId())) {
                                    saveUserRecord();
                                }
                            }
                        });

                    }

                    @Override
                    public void setError(HttpErrorItem error, Object... obj) {
                        showToast(error.getMsg());
                    }
                });
    }

    /**
     * 保存学习完成进度
     */
    private void saveCompleteStatus() {
        // The presenter is created on first use and reused on later submissions.
        if (bookPresenter == null)
            bookPresenter = new BookPresenter(this);
        // The stored value must split on commas into exactly two parts, which are placed before
        // and after the resource id. For example, "a,b" calls the save with ("a", resourceId,
        // "b"). Values like "a,b,c" or "a" are skipped, and so is "a,", because split drops the
        // trailing empty part.
        String dubbingTaskList = GloableParams.getStudyCompleteInfo();
        if (!TextUtils.isEmpty(dubbingTaskList)) {
            String[] parts = dubbingTaskList.split(",");
            if (parts.length == 2) {
                bookPresenter.saveuserkwpypletionprog(parts[0], mDivisionSourceBean.getResourceId(), parts[1]);
            }
        }
    }

    /**
     * Sends the study plan id, review module id and resource id and name. All listener callbacks
     * are empty, so the result and any error are ignored.
     */
    private void saveUserRecord() {
        if (moduleModel == null) {
            moduleModel = new ModuleModel();
        }

        moduleModel.saveuserreviewrecord(mDivisionSourceBean.getStudyPlanId(), mDivisionSourceBean.getReviewModuleId(), mDivisionSourceBean.getResourceId()
                , mDivisionSourceBean.getResourceName(), new BaseHttpModelListener<Boolean>() {
                    @Override
                    public void setListData(List<Boolean> listData, int showTotal) {

                    }

                    @Override
                    public void setItem(Boolean item) {

                    }

                    @Override
                    public void onError(HttpErrorItem error) {

                    }

                    @Override
                    public void setMsg(String msg) {

                    }
                });
    }

    private MyVideoPlayer.OnVideoPlayerListener onVideoPlayerListener = new MyVideoPlayer.OnVideoPlayerListener() {
        @Override
        public void onPlayStateChanged(int state) {
            // States 1 and 3 keep the screen on, and state 4 lets it sleep again. Only state 1
            // clears isInit, which turns on the orientation handling. Other states leave both the
            // flag and isInit unchanged.
            switch (state) {
                case 1:
                    isInit = false;
                    //屏幕常亮
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    break;
                case 3:
                    //屏幕常亮
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    break;
                case 4:
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    break;
            }

        }

        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {

        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height) {

        }

    };

    /**
     * These activity-level share callbacks do nothing. Share feedback is handled by onQQListener.
     */
    @Override
    public void onCancel() {

    }

    @Override
    public void onComplete(Object o) {

    }

    @Override
    public void onError(String s) {

    }

    /**
     * In fullscreen, back first leaves fullscreen. Only a second press, made outside fullscreen,
     * closes the screen.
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
        // Pauses only when the player reports active video playback, so other player states are
        // left alone.
        if (myVideoPlayer != null && myVideoPlayer.isVideoPlayer())
            myVideoPlayer.pause();
    }

    /**
     * Unregisters the share listener, releases the player and stops the orientation sensor before
     * the base class tears the activity down.
     */
    @Override
    protected void onDestroy() {
        ShareListenerUtils.getInstance(this).removeListener(shareResultListener);
        if (myVideoPlayer != null)
            myVideoPlayer.release();
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
        super.onDestroy();
    }

    /**
     * Converts share result codes into calls on onQQListener: 1 means completed, 0 cancelled and
     * -1 failed, with the content passed along as the message. Any other code, and the type
     * argument, are ignored.
     */
    private ShareResultListener shareResultListener = new ShareResultListener() {
        @Override
        public void shareResult(int errCode, int type, String content) {
            switch (errCode) {
                case 1:
                    onQQListener.onComplete(true);
                    break;
                case 0:
                    onQQListener.onCancel();
                    break;
                case -1:
                    onQQListener.onError(content);
                    break;
            }

        }
    };

    private void adddubbingsharenum() {
        mPresenter.adddubbingsharenum(id_2, openType, new BaseHttpViewListener<BaseCallModelItem>() {
            @Override
            public void setSuccess(@Nullable BaseCallModelItem po, @Nullable List<BaseCallModelItem> list, int code, Object... obj) {
            }

            @Override
            public void setError(HttpErrorItem error, Object... obj) {
            }

        });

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
    /**
     * Shows a short toast for each share outcome. QQ share calls, activity results and
     * shareResultListener all report through it.
     */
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

    /**
     * Passes QQ's activity result to QQShareHelper with onQQListener before the base class handles
     * it, so that QQ share results reach the toast listener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        QQShareHelper.getInstance(NewDubbingShowSubmitSuccessActivity.this).setListener(requestCode, resultCode, data, onQQListener);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void addShareTime() {

    }

    /**
     * The returned layout holds every view id that initView and initData look up.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.new_activity_dubbing_show_submit_success;
    }
}
