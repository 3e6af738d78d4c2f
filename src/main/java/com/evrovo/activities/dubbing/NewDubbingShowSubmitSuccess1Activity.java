/*
 * Shows the scores of a submitted dubbing, plays the recorded video, and lets the user share it,
 * save it to the gallery or open a report screen. newIntent packs every value under a string key,
 * initData reads them back and fills the views, and that step relies on views and mController that
 * initView already created. In competition mode with a total of 80 or more, initData also opens a
 * DubbingCardDialog with its own share callbacks. Each share button in onClick either shares at
 * once or first uploads mvideoPath through OssManager, stores the uploaded path through the
 * presenter, and shares only from that call's setSuccess. Share outcomes come back through
 * onActivityResult and a ShareResultListener, and both end in onQQListener.
 */
package com.evrovo.activities.dubbing;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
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

import com.alibaba.fastjson.JSON;
import com.evrovo.activities.R;
import com.evrovo.activities.dubbingshow.bean.VideoDubbingItem;
import com.evrovo.activities.dubbingshow.bean.VideoUploadJsonItem;
import com.evrovo.activities.dubbingshow.dialog.DubbingCardDialog;
import com.evrovo.activities.dubbingshow.model.DivisionSourceBean;
import com.evrovo.activities.dubbingshow.presenter.NationwideDubbingShowPresenter;
import com.evrovo.ad.view.AdView;
import com.evrovo.framework.app.BaseApp;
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
import com.evrovo.framework.utils.oss.OssManager;
import com.evrovo.framework.utils.oss.OssUploadItem;
import com.evrovo.framework.utils.oss.OssUploadListener;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

//配音提交成功后的结果与分享界面
public class NewDubbingShowSubmitSuccess1Activity extends
		BaseActivity<NationwideDubbingShowPresenter> implements
		ShareDialog.OnShareListener {

	/**
	 * Filled in initData with the integer part of the matching score from mDivisionSourceBean, so
	 * a value such as 87.9 shows as 87.
	 */
	private TextView tv_score, tv_accuracy, tv_fluency, mTvComplete;

	/**
	 * initData always makes mLLResult visible and hides mLLPreview.
	 */
	private LinearLayout mLLPreview, mLLResult, mLLad;

	private AdView mAdView;

	/**
	 * Holds the scores and resource name, id, cover and address read from the "divisionSourceBean"
	 * extra; initData calls its getters with no null check, so the extra must be present.
	 */
	private DivisionSourceBean mDivisionSourceBean;

	private String mCompetitionNum;
	private String mCode;
	private String filePath;
	/**
	 * Used only as the first argument of the competition share URL in PYX_MATCH_RESULT_SHARE.
	 */
	private String activityId;

	/**
	 * Picks the share texts and URL, and picks between the currentRanking rule with
	 * updateResultPath and the ranking rule with updateDubbingInfo; false when the extra is
	 * absent.
	 */
	private boolean mIsCompitition;

	/**
	 * Local video path: played by myVideoPlayer, uploaded before some shares, and copied into the
	 * gallery by the save button.
	 */
	private String mvideoPath;

	private String mResourceAddress;

	private String mResourceId;

	private String mVideoName;

	private String imageUrl;

	/**
	 * In competition mode a value above 300 forces an upload before sharing (301 uploads, 300
	 * shares at once); it defaults to 0, so a missing extra shares directly.
	 */
	private int currentRanking;

	private String userName;

	private TextView mTvAlready;

	/**
	 * Read from the "id" extra and used as the result id for updateResultPath, the competition
	 * share URL and adddubbingsharenum.
	 */
	private String id_2;

	/**
	 * Passed unchanged to NewDubbingReportActivity when the report button is pressed.
	 */
	List<VideoDubbingItem> listResult;

	private int position;

	private String bookName;
	private String unitName;
	/**
	 * The "-1" default is overwritten in initData by getStringExtra, which gives null when the
	 * "openType" extra is missing.
	 */
	private String openType = "-1";
	private long allTime;
	private String mBgAudioPath;
	String unitId;
	/**
	 * Set only inside the non-competition upload callbacks, and then sent to updateDubbingInfo
	 * together with dubbingId.
	 */
	private String mJson;
	private String dubbingId;
	/**
	 * Outside competition mode a value of exactly 1 means upload before sharing; initData defaults
	 * it to 1, so a missing extra takes the upload path.
	 */
	private int ranking;

	/**
	 * Every key written here must match the key initData reads: id goes under "id" and is read
	 * into id_2, and code goes under "mCode". listResult is cast to ArrayList, so any other List
	 * implementation throws ClassCastException at this point.
	 */
	public static Intent newIntent(Context context, DivisionSourceBean resource_id, String mCompetitionNum, String id, boolean isCompitition, String code, String mVideoPath, String activityId, String videoName, int currentRanking, String imageUrl, String userName, List<VideoDubbingItem> listResult, int position, String bookName, String unitName, String openType, long allTime, String mBgAudioPath, String unitId, String dubbingId, int ranking) {
		Intent intent = new Intent(context, NewDubbingShowSubmitSuccess1Activity.class);
		intent.putExtra("divisionSourceBean", resource_id);
		intent.putExtra("id", id);
		intent.putExtra("mCode", code);
		intent.putExtra("mCompetitionNum", mCompetitionNum);
		intent.putExtra("isCompitition", isCompitition);
		intent.putExtra("mvideoPath", mVideoPath);
		intent.putExtra("activityId", activityId);
		intent.putExtra("videoName", videoName);
		intent.putExtra("currentRanking", currentRanking);
		intent.putExtra("imageUrl", imageUrl);
		intent.putParcelableArrayListExtra("listResult", (ArrayList<? extends Parcelable>)listResult);
		intent.putExtra("position", position);
		intent.putExtra("bookName", bookName);
		intent.putExtra("unitName", unitName);
		intent.putExtra("openType", openType);
		intent.putExtra("allTime", allTime);
		intent.putExtra("mBgAudioPath", mBgAudioPath);
		intent.putExtra("unitId", unitId);
		intent.putExtra("userName", userName);
		intent.putExtra("dubbingId", dubbingId);
		intent.putExtra("ranking", ranking);
		return intent;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.new_activity_dubbing_show_submit_success;
	}

	@Override
	protected void initView() {

		// Runs first because it creates mController and myVideoPlayer, which initData later uses
		// to set the cover image and load the video.
		initMediaPlayer();

		// Paired with removeListener in onDestroy; results that arrive here are forwarded to
		// onQQListener.
		ShareListenerUtils.getInstance(this).addListener(shareResultListener);
		// All clickable views registered here are handled in onClick, which tells them apart by
		// view id.
		$(R.id.back_iv).setOnClickListener(this);
		mTvComplete = getTextView(R.id.tv_complete);
		tv_fluency = getTextView(R.id.tv_fluency);
		tv_accuracy = getTextView(R.id.tv_accuracy);
		tv_score = getTextView(R.id.tv_score);
		mLLPreview = getLinearLayout(R.id.ll_preview);
		mLLResult = getLinearLayout(R.id.ll_result);
		mLLad = getLinearLayout(R.id.ll_ad);
		// The five share buttons share one ShareItem-building step in onClick before it branches
		// by id.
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
	 * Player, its container and controller, set up once in initMediaPlayer and released in
	 * onDestroy.
	 */
	MyVideoPlayer myVideoPlayer;
	private FrameLayout mFrameLayout;
	private OrientationEventListener mOrientationListener; //屏幕方向改变监听器

	TxVideoPlayerController mController;
	/**
	 * Stays true until the player reports state 1, so tilting the phone before playback has begun
	 * never toggles fullscreen.
	 */
	private boolean isInit = true;
	/**
	 * Remembers that the landscape band was entered, so enterFullScreen and exitFullScreen each
	 * fire once per turn instead of on every sensor event.
	 */
	private boolean isLandscape = false;

	private void initMediaPlayer() {

		myVideoPlayer = (MyVideoPlayer) $(R.id.expand_video);
		myVideoPlayer.setVideoPlayerListener(onVideoPlayerListener);
		myVideoPlayer.setPlayerType(222);
		// The container is resized before the controller is attached; its height comes from the
		// screen width and the 375.0 by 211.0 pair through Utils.scaling, so the box follows the
		// device width.
		mFrameLayout = (FrameLayout) $(R.id.expand_video_box);
		ViewGroup.LayoutParams params = mFrameLayout.getLayoutParams();
		params.height = Utils.scaling(Utils.getScreenWidth(this), 375.0, 211.0);
		mFrameLayout.setLayoutParams(params);
		mController = new TxVideoPlayerController(this);
		mOrientationListener = new OrientationEventListener(this,
				SensorManager.SENSOR_DELAY_NORMAL) {
			@Override
			public void onOrientationChanged(int rotation) {
				// OrientationEventListener reports ORIENTATION_UNKNOWN when the device lies flat,
				// and such readings are ignored.
				if (rotation == ORIENTATION_UNKNOWN) return;
				if (myVideoPlayer == null || isInit) {
					return;
				}
				// Angles 10 through 350 count as turned away from portrait, but only 261 to 279
				// enter fullscreen: 270 enters, while 90 or 180 do nothing. Angles below 10 or
				// above 350, such as 5 or 355, count as portrait and exit fullscreen only if
				// isLandscape was set.
				if ((rotation <= 350 && rotation >= 10)) {
					// 横屏时进入全屏
					if (rotation > 260 && rotation < 280 && !isLandscape) {
						isLandscape = true;
						if (!myVideoPlayer.isFullScreen()) myVideoPlayer.enterFullScreen();
					}

				} else if (isLandscape) {
					// 回到竖屏时退出全屏
					isLandscape = false;
					if (myVideoPlayer.isFullScreen()) myVideoPlayer.exitFullScreen();
				}
			}
		};

		// The listener is enabled only when the device can report orientation; onDestroy disables
		// it again either way.
		if (mOrientationListener.canDetectOrientation()) {
			mOrientationListener.enable();
		} else {
			mOrientationListener.disable();
		}
		exitFullScreen();

		myVideoPlayer.setController(mController);
	}

	/**
	 * Drives the screen-on flag and the isInit gate from player state codes; size and buffering
	 * callbacks are ignored.
	 */
	private MyVideoPlayer.OnVideoPlayerListener onVideoPlayerListener = new MyVideoPlayer.OnVideoPlayerListener() {
		@Override
		public void onVideoSizeChanged(IMediaPlayer videoWidth, int videoHeight, int arg3) {

		}

		@Override
		public void onPlayStateChanged(int state) {

			// State 1 is the only place isInit is cleared; states 1 and 3 keep the screen on and
			// state 4 lets it turn off again, while state 7 and any other value change nothing.
			if (state == 1) {
				isInit = false;
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			} else if (state == 3) {
				// 禁止黑屏
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

			} else if (state == 7) {

			} else if (state == 4) {
				// 允许黑屏
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}

		}

		@Override
		public void onBufferingUpdate(IMediaPlayer arg0, int arg1) {

		}
	};

	@Override
	protected void initData() {
		// Defaults when an extra is absent: isCompitition false, currentRanking 0, position -1,
		// allTime 0 and ranking 1; string extras come back null.
		mDivisionSourceBean = getIntent().getParcelableExtra("divisionSourceBean");
		mCompetitionNum = getIntent().getStringExtra("mCompetitionNum");
		mCode = getIntent().getStringExtra("mCode");
		mvideoPath = getIntent().getStringExtra("mvideoPath");
		mIsCompitition = getIntent().getBooleanExtra("isCompitition", false);
		activityId = getIntent().getStringExtra("activityId");
		mVideoName = getIntent().getStringExtra("videoName");
		imageUrl = getIntent().getStringExtra("imageUrl");
		userName = getIntent().getStringExtra("userName");
		id_2 = getIntent().getStringExtra("id");
		currentRanking = getIntent().getIntExtra("currentRanking", 0);
		listResult = getIntent().getParcelableArrayListExtra("listResult");
		position = getIntent().getIntExtra("position", -1);
		openType = getIntent().getStringExtra("openType");
		bookName = getIntent().getStringExtra("bookName");
		unitName = getIntent().getStringExtra("unitName");
		allTime = getIntent().getLongExtra("allTime", 0);
		mBgAudioPath = getIntent().getStringExtra("mBgAudioPath");
		unitId = getIntent().getStringExtra("unitId");
		dubbingId = getIntent().getStringExtra("dubbingId");
		ranking = getIntent().getIntExtra("ranking", 1);
		// The cover is set on the controller only when a cover path exists, and it is resolved to
		// a full URL through Common.getOssUrl.
		if (!TextUtils.isEmpty(mDivisionSourceBean.getResourceCover()))
			mController.setImage(Common.getOssUrl(mDivisionSourceBean.getResourceCover()));
		mLLResult.setVisibility(View.VISIBLE);
		mLLPreview.setVisibility(View.GONE);

		// The cast truncates, so 95.9 becomes 95 and gets the 90-to-95 title; 96 and above get the
		// first title, 80 to 89 the third, and below 80 or outside competition mode no dialog is
		// shown.
		int total = (int) mDivisionSourceBean.getTotal();
		if (mIsCompitition && total >= 80) {
			ShareItem shareItem = new ShareItem();
			if (total >= 96) {
				shareItem.setTitle("我获得了英语配音秀“王牌配音员”称号，快来看看吧！");
			} else if (total >= 90){
				shareItem.setTitle("我获得了英语配音秀“金牌配音员”称号，快来看看吧！");
			} else {
				shareItem.setTitle("我获得了英语配音秀“银牌配音员”称号，快来看看吧！");
			}
			// Only the description depends on the user's role; the title depends only on the score
			// band.
			if (Common.isTeacherOrVip()) {
				shareItem.setDesc("参加配音秀，展现口语风采！");
			} else {
				shareItem.setDesc("参加配音秀，展现口语风采！听听我，喜欢我，点赞我。");
			}
			// The fourth format argument is an empty string; the result URL is UTF-8 encoded and
			// placed as the second argument of PYX_MATCH_WX_SHARE along with the other fixed
			// values.
			String url = String.format(Constants.PYX_MATCH_RESULT_SHARE, activityId, GloableParams.getCurrUserId(), id_2, "");
			try {
				// UTF-8 is always supported in Java, so the catch exists only because
				// URLEncoder.encode declares the checked exception; if it ever ran, the target
				// would stay unset.
				shareItem.setTarget(String.format(Constants.PYX_MATCH_WX_SHARE, "YOUR_WECHAT_APP_ID", URLEncoder.encode(url, "utf-8"), "code", "snsapi_base"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// The card share uses the shared image from base constants, not the resource cover
			// that onClick uses.
			shareItem.setCover(GloableParams.getBaseConstants().getQQShareImageUrl());

			// shareItem is captured by the callbacks, so each tap on the card reuses the same
			// item; the score is cast to int once more for the card.
			DubbingCardDialog.showDialog(this, imageUrl, (int) mDivisionSourceBean.getTotal(), userName, new DubbingCardDialog.CallBalk() {
				@Override
				public void onWeichatFriend() {
					// Same 300 threshold as onClick: 301 uploads the video before sharing, 300 or
					// less shares at once.
					if (currentRanking > 300) {
						VideoUploadJsonItem videoUploadJsonItem = new VideoUploadJsonItem();
						ArrayList<String> list = new ArrayList<>();
						list.add(mvideoPath);
						showLoading();
						// The upload list holds only mvideoPath; results are keyed by source, and
						// each value is the uploaded path.
						OssManager.getInstance().init(BaseApp.getInstance()).ossUpload(list, OssUploadItem.NATIONWIDE_DUBBING_SHOW_TEMP, new OssUploadListener() {
							@Override
							public void onUploadComplete(boolean success, LinkedHashMap<String, String> result, List<String> sourceFile) {
								// With one file there is one entry; with several, the loop keeps
								// overwriting the path, so the last entry of the insertion-ordered
								// LinkedHashMap wins.
								Iterator it = result.entrySet().iterator();

								while (it.hasNext()) {
									Map.Entry entry = (Map.Entry) it.next();
									String key = (String) entry.getKey();
									String val = (String) entry.getValue();
									LogUtils.e(key + val);
									videoUploadJsonItem.setAudioFilePath(val);
								}
								// The WXHelper share happens only in setSuccess, after the server
								// has accepted the uploaded path for result id_2.
								mPresenter.updateResultPath(id_2, videoUploadJsonItem.getAudioFilePath(), new BaseHttpViewListener<Boolean>() {
									@Override
									public void setSuccess(@Nullable Boolean result, @Nullable List<Boolean> resultList, int isGetMoreSuccess, Object... args) {
										hideLoading();
										shareItem.setWeixin(true);
										WXHelper.getInstance(NewDubbingShowSubmitSuccess1Activity.this).shareToWeixin(shareItem);
									}

									@Override
									public void setError(HttpErrorItem errorItem, Object... args) {

									}
								});

							}

							@Override
							public void onUploadProgress(long currentSize, long totalSize, boolean progress) {

							}
						});
					} else {
						shareItem.setWeixin(true);
						WXHelper.getInstance(NewDubbingShowSubmitSuccess1Activity.this).shareToWeixin(shareItem);
					}
				}

				// Mirrors onWeichatFriend step for step, including the 300 threshold, the upload,
				// updateResultPath and the WXHelper call.
				@Override
				public void onWeichatTimeline() {
					if (currentRanking > 300) {
						VideoUploadJsonItem videoUploadJsonItem = new VideoUploadJsonItem();
						ArrayList<String> list = new ArrayList<>();
						list.add(mvideoPath);
						showLoading();
						OssManager.getInstance().init(BaseApp.getInstance()).ossUpload(list, OssUploadItem.NATIONWIDE_DUBBING_SHOW_TEMP, new OssUploadListener() {
							@Override
							public void onUploadComplete(boolean success, LinkedHashMap<String, String> result, List<String> sourceFile) {
								Iterator it = result.entrySet().iterator();

								while (it.hasNext()) {
									Map.Entry entry = (Map.Entry) it.next();
									String key = (String) entry.getKey();
									String val = (String) entry.getValue();
									LogUtils.e(key + val);
									videoUploadJsonItem.setAudioFilePath(val);
								}
								mPresenter.updateResultPath(id_2, videoUploadJsonItem.getAudioFilePath(), new BaseHttpViewListener<Boolean>() {
									@Override
									public void setSuccess(@Nullable Boolean result, @Nullable List<Boolean> resultList, int isGetMoreSuccess, Object... args) {
										hideLoading();
										shareItem.setWeixin(true);
										WXHelper.getInstance(NewDubbingShowSubmitSuccess1Activity.this).shareToWeixin(shareItem);
									}

									@Override
									public void setError(HttpErrorItem errorItem, Object... args) {

									}
								});

							}

							@Override
							public void onUploadProgress(long currentSize, long totalSize, boolean progress) {

							}
						});
					} else {
						shareItem.setWeixin(true);
						WXHelper.getInstance(NewDubbingShowSubmitSuccess1Activity.this).shareToWeixin(shareItem);
					}
				}

				@Override
				public void onDownload(View v) {
					// Captures the given card view as a bitmap and saves it to the gallery, named
					// after the current time in milliseconds.
					Utils.saveBmp2Gallery(NewDubbingShowSubmitSuccess1Activity.this, Utils.shotView(v), System.currentTimeMillis() + "");
				}
			});
		}
		// MessageFormat applies locale digit grouping to the int, while the next two fields use
		// plain string concatenation; both truncate the score.
		tv_accuracy.setText(MessageFormat.format("{0}", (int) mDivisionSourceBean.getAccrcuray()));
		tv_fluency.setText((int) mDivisionSourceBean.getFluency() + "");
		mTvComplete.setText((int) mDivisionSourceBean.getComplete() + "");
		tv_score.setText("综合得分" + (int) mDivisionSourceBean.getTotal() + "分");

		// The download save path is derived from the resource id under the dubbing-show file
		// category.
		filePath = DownLoadFileDefine.getSaveDownLoadPathByName(null, DownLoadFileDefine.eDownLoadFileName.eDubbingShow, mDivisionSourceBean.getResourceId());
		(getTextView(R.id.title_tv)).setText(mDivisionSourceBean.getResourceName());

		// Loads the local recording into the player; playback state changes later reach
		// onVideoPlayerListener.
		myVideoPlayer.setUp(mvideoPath, null, null);

		// The presenter is created only here, after the card dialog is shown, which is fine
		// because every use of mPresenter sits in a click or upload callback that runs later.
		mPresenter = new NationwideDubbingShowPresenter(this);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);

		// The ShareItem is rebuilt on every click, including back, save and report, before the id
		// is checked.
		int id = view.getId();
		ShareItem share = new ShareItem();
		// Competition shares point to the match result page via PYX_MATCH_RESULT_SHARE; other
		// shares point to the dubbing detail page.
		if (mIsCompitition) {
			share.setTitle("我在参加英语“配音秀”活动，快来帮我投票加油吧！");
			if (Common.isTeacherOrVip()) {
				share.setDesc("我已经得到了" + ((int) mDivisionSourceBean.getTotal()) + "分，快来看看吧！");
			} else {
				share.setDesc("我已经得到了" + ((int) mDivisionSourceBean.getTotal()) + "分，听听我，喜欢我，帮帮我。");
			}
			String url = String.format(Constants.PYX_MATCH_RESULT_SHARE, activityId, GloableParams.getCurrUserId(), id_2, "");
			try {
				share.setTarget(String.format(Constants.PYX_MATCH_WX_SHARE, "YOUR_WECHAT_APP_ID", URLEncoder.encode(url, "utf-8"), "code", "snsapi_base"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			share.setTitle(GloableParams.getCurrUser().getName() + "的配音作品,速度围观！");
			share.setDesc(String.format("提高英语口语水平，[%s]趣味配音，让学习更有趣!", GloableParams.getShowName(GloableParams.isIsTeacherApp())));
			// Arguments are dubbingId, the current user id, the resource name and the Base64 of
			// the full cover URL's UTF-8 bytes, so the cover address travels inside the link.
			String url = String.format(Constants.DUBBING_SHOW_DETAIL_SHARE_URL, dubbingId, GloableParams.getCurrUserId(), mDivisionSourceBean.getResourceName(), Base64Utils.encode(Common.getOssUrl(mDivisionSourceBean.getResourceCover()).getBytes(StandardCharsets.UTF_8)));
			share.setTarget(url);
		}
		// Both modes use the resource cover as the share thumbnail.
		share.setCover(Common.getOssUrl(mDivisionSourceBean.getResourceCover()));

		// All five share ids follow the same choice: competition with currentRanking above 300
		// uploads to NATIONWIDE_DUBBING_SHOW_TEMP and then calls updateResultPath; other
		// competition cases share at once; non-competition with ranking 1 uploads to
		// DUBBING_SHOW_TEMP and then calls updateDubbingInfo; anything else shares at once.
		if (id == R.id.weichat_friend) {
			if (mIsCompitition) {
				if (currentRanking > 300) {
					VideoUploadJsonItem videoUploadJsonItem = new VideoUploadJsonItem();
					ArrayList<String> list = new ArrayList<>();
					list.add(mvideoPath);
					showLoading();
					// The loading indicator shown just before this call is hidden in setSuccess
					// below, after the path update succeeds.
					OssManager.getInstance().init(BaseApp.getInstance()).ossUpload(list, OssUploadItem.NATIONWIDE_DUBBING_SHOW_TEMP, new OssUploadListener() {
						@Override
						public void onUploadComplete(boolean success, LinkedHashMap<String, String> result, List<String> sourceFile) {
							Iterator it = result.entrySet().iterator();

							while (it.hasNext()) {
								Map.Entry entry = (Map.Entry) it.next();
								String key = (String) entry.getKey();
								String val = (String) entry.getValue();
								LogUtils.e(key + val);
								videoUploadJsonItem.setAudioFilePath(val);
							}
							// The share and the share-count report both wait for the server to
							// accept the uploaded path.
							mPresenter.updateResultPath(id_2, videoUploadJsonItem.getAudioFilePath(), new BaseHttpViewListener<Boolean>() {
								@Override
								public void setSuccess(@Nullable Boolean result, @Nullable List<Boolean> resultList, int isGetMoreSuccess, Object... args) {
									hideLoading();
									share.setWeixin(true);
									WXHelper.getInstance(NewDubbingShowSubmitSuccess1Activity.this).shareToWeixin(share);
									// Counted right after the item is handed to WXHelper, whatever
									// the user then does in the share sheet.
									adddubbingsharenum();
								}

								@Override
								public void setError(HttpErrorItem errorItem, Object... args) {

								}
							});
						}

						@Override
						public void onUploadProgress(long currentSize, long totalSize, boolean progress) {

						}
					});
				} else {
					share.setWeixin(true);
					WXHelper.getInstance(this).shareToWeixin(share);
					adddubbingsharenum();
				}
			} else if (ranking == 1) {
				VideoUploadJsonItem videoUploadJsonItem = new VideoUploadJsonItem();
				ArrayList<String> list = new ArrayList<>();
				list.add(mvideoPath);
				showLoading();
				OssManager.getInstance().init(BaseApp.getInstance()).ossUpload(list, OssUploadItem.DUBBING_SHOW_TEMP, new OssUploadListener() {
					@Override
					public void onUploadComplete(boolean success, LinkedHashMap<String, String> result, List<String> sourceFile) {
						// Same upload-then-share flow, but the JSON is built inside the loop. An
						// empty result map means the upload failed: nothing is updated or shared.
						if (result.isEmpty()) {
							// Posted with runOnUiThread so the view change reaches the main thread
							// whatever thread delivers onUploadComplete.
							runOnUiThread(() -> hideLoading());
							return;
						}
						Iterator it = result.entrySet().iterator();

						while (it.hasNext()) {
							Map.Entry entry = (Map.Entry) it.next();
							String key = (String) entry.getKey();
							String val = (String) entry.getValue();
							LogUtils.e(key + val);
							videoUploadJsonItem.setAudioFilePath(val);
							// Resource id, address and cover are the same on every pass; only the
							// audio path changes, and mJson is rebuilt each time, so it reflects
							// the last entry.
							videoUploadJsonItem.setResourceId(mDivisionSourceBean.getResourceId());
							videoUploadJsonItem.setResourceAddress(mDivisionSourceBean.getResourceAddress());
							videoUploadJsonItem.setImageUrl(mDivisionSourceBean.getResourceCover());
							mJson = JSON.toJSONString(videoUploadJsonItem);
						}
						// dubbingId names the record being updated, and mJson carries the uploaded
						// path plus the resource fields.
						mPresenter.updateDubbingInfo(mJson, dubbingId, new BaseHttpViewListener<Boolean>() {
							@Override
							public void setSuccess(@Nullable Boolean result, @Nullable List<Boolean> resultList, int isGetMoreSuccess, Object... args) {
								hideLoading();
								share.setWeixin(true);
								WXHelper.getInstance(NewDubbingShowSubmitSuccess1Activity.this).shareToWeixin(share);
								adddubbingsharenum();
							}

							@Override
							public void setError(HttpErrorItem errorItem, Object... args) {
								// The toast is the only feedback on failure; no share is
								// attempted.
								showToast("分享出错");
							}
						});
					}

					@Override
					public void onUploadProgress(long currentSize, long totalSize, boolean progress) {

					}
				});
			} else {
				// Shares directly without upload when ranking is anything but 1, for example 2.
				share.setWeixin(true);
				WXHelper.getInstance(this).shareToWeixin(share);
				adddubbingsharenum();
			}
		} else if (id == R.id.weichat_timeline) {
			if (mIsCompitition) {
				if (currentRanking > 300) {
					VideoUploadJsonItem videoUploadJsonItem = new VideoUploadJsonItem();
					ArrayList<String> list = new ArrayList<>();
					list.add(mvideoPath);
					showLoading();
					OssManager.getInstance().init(BaseApp.getInstance()).ossUpload(list, OssUploadItem.NATIONWIDE_DUBBING_SHOW_TEMP, new OssUploadListener() {
						@Override
						public void onUploadComplete(boolean success, LinkedHashMap<String, String> result, List<String> sourceFile) {
							Iterator it = result.entrySet().iterator();

							while (it.hasNext()) {
								Map.Entry entry = (Map.Entry) it.next();
								String key = (String) entry.getKey();
								String val = (String) entry.getValue();
								LogUtils.e(key + val);
								videoUploadJsonItem.setAudioFilePath(val);
							}
							mPresenter.updateResultPath(id_2, videoUploadJsonItem.getAudioFilePath(), new BaseHttpViewListener<Boolean>() {
								@Override
								public void setSuccess(@Nullable Boolean result, @Nullable List<Boolean> resultList, int isGetMoreSuccess, Object... args) {
									hideLoading();
									share.setWeixin(true);
									// The timeline branch differs from weichat_friend only in
									// calling shareToPengyouQuan instead of shareToWeixin.
									WXHelper.getInstance(NewDubbingShowSubmitSuccess1Activity.this).shareToPengyouQuan(share);
									adddubbingsharenum();
								}

								@Override
								public void setError(HttpErrorItem errorItem, Object... args) {

								}
							});

						}

						@Override
						public void onUploadProgress(long currentSize, long totalSize, boolean progress) {

						}
					});
				} else {
					share.setWeixin(true);
					// Direct timeline share, used when currentRanking is 300 or less.
					WXHelper.getInstance(this).shareToPengyouQuan(share);
					adddubbingsharenum();
				}
			} else if (ranking == 1) {
				VideoUploadJsonItem videoUploadJsonItem = new VideoUploadJsonItem();
				ArrayList<String> list = new ArrayList<>();
				list.add(mvideoPath);
				showLoading();
				OssManager.getInstance().init(BaseApp.getInstance()).ossUpload(list, OssUploadItem.DUBBING_SHOW_TEMP, new OssUploadListener() {
					@Override
					public void onUploadComplete(boolean success, LinkedHashMap<String, String> result, List<String> sourceFile) {
						if (result.isEmpty()) {
							runOnUiThread(() -> hideLoading());
							return;
						}
						Iterator it = result.entrySet().iterator();

						while (it.hasNext()) {
							Map.Entry entry = (Map.Entry) it.next();
							String key = (String) entry.getKey();
							String val = (String) entry.getValue();
							LogUtils.e(key + val);
							videoUploadJsonItem.setAudioFilePath(val);
							videoUploadJsonItem.setResourceId(mDivisionSourceBean.getResourceId());
							videoUploadJsonItem.setResourceAddress(mDivisionSourceBean.getResourceAddress());
							videoUploadJsonItem.setImageUrl(mDivisionSourceBean.getResourceCover());
							mJson = JSON.toJSONString(videoUploadJsonItem);
						}
						mPresenter.updateDubbingInfo(mJson, dubbingId, new BaseHttpViewListener<Boolean>() {
							@Override
							public void setSuccess(@Nullable Boolean result, @Nullable List<Boolean> resultList, int isGetMoreSuccess, Object... args) {
								hideLoading();
								share.setWeixin(true);
								WXHelper.getInstance(NewDubbingShowSubmitSuccess1Activity.this).shareToPengyouQuan(share);
								adddubbingsharenum();
							}

							@Override
							public void setError(HttpErrorItem errorItem, Object... args) {
								showToast("分享出错");
							}
						});
					}

					@Override
					public void onUploadProgress(long currentSize, long totalSize, boolean progress) {

					}
				});
			} else {
				share.setWeixin(true);
				WXHelper.getInstance(this).shareToPengyouQuan(share);
				adddubbingsharenum();
			}
		} else if (id == R.id.share_qzone) {
			if (mIsCompitition) {
				if (currentRanking > 300) {
					VideoUploadJsonItem videoUploadJsonItem = new VideoUploadJsonItem();
					ArrayList<String> list = new ArrayList<>();
					list.add(mvideoPath);
					showLoading();
					OssManager.getInstance().init(BaseApp.getInstance()).ossUpload(list, OssUploadItem.NATIONWIDE_DUBBING_SHOW_TEMP, new OssUploadListener() {
						@Override
						public void onUploadComplete(boolean success, LinkedHashMap<String, String> result, List<String> sourceFile) {
							Iterator it = result.entrySet().iterator();

							while (it.hasNext()) {
								Map.Entry entry = (Map.Entry) it.next();
								String key = (String) entry.getKey();
								String val = (String) entry.getValue();
								LogUtils.e(key + val);
								videoUploadJsonItem.setAudioFilePath(val);
							}
							mPresenter.updateResultPath(id_2, videoUploadJsonItem.getAudioFilePath(), new BaseHttpViewListener<Boolean>() {
								@Override
								public void setSuccess(@Nullable Boolean result, @Nullable List<Boolean> resultList, int isGetMoreSuccess, Object... args) {
									hideLoading();
									// The true flag is the only difference from the share_qq
									// branch, which passes false; both report through
									// onQQListener.
									QQShareHelper.getInstance(NewDubbingShowSubmitSuccess1Activity.this)
											.qqShare(NewDubbingShowSubmitSuccess1Activity.this, share, true, onQQListener);
									adddubbingsharenum();
								}

								@Override
								public void setError(HttpErrorItem errorItem, Object... args) {

								}
							});

						}

						@Override
						public void onUploadProgress(long currentSize, long totalSize, boolean progress) {

						}
					});
				} else {
					// QQShareHelper results for this call come back through onActivityResult,
					// which forwards them to onQQListener.
					QQShareHelper.getInstance(this).qqShare(this, share, true, onQQListener);
					adddubbingsharenum();
				}
			} else if (ranking == 1) {
				VideoUploadJsonItem videoUploadJsonItem = new VideoUploadJsonItem();
				ArrayList<String> list = new ArrayList<>();
				list.add(mvideoPath);
				showLoading();
				OssManager.getInstance().init(BaseApp.getInstance()).ossUpload(list, OssUploadItem.DUBBING_SHOW_TEMP, new OssUploadListener() {
					@Override
					public void onUploadComplete(boolean success, LinkedHashMap<String, String> result, List<String> sourceFile) {
						if (result.isEmpty()) {
							runOnUiThread(() -> hideLoading());
							return;
						}
						Iterator it = result.entrySet().iterator();

						while (it.hasNext()) {
							Map.Entry entry = (Map.Entry) it.next();
							String key = (String) entry.getKey();
							String val = (String) entry.getValue();
							LogUtils.e(key + val);
							videoUploadJsonItem.setAudioFilePath(val);
							videoUploadJsonItem.setResourceId(mDivisionSourceBean.getResourceId());
							videoUploadJsonItem.setResourceAddress(mDivisionSourceBean.getResourceAddress());
							videoUploadJsonItem.setImageUrl(mDivisionSourceBean.getResourceCover());
							mJson = JSON.toJSONString(videoUploadJsonItem);
						}
						mPresenter.updateDubbingInfo(mJson, dubbingId, new BaseHttpViewListener<Boolean>() {
							@Override
							public void setSuccess(@Nullable Boolean result, @Nullable List<Boolean> resultList, int isGetMoreSuccess, Object... args) {
								hideLoading();
								// Same QQShareHelper call as in the competition path, reached once
								// updateDubbingInfo succeeds.
								QQShareHelper.getInstance(NewDubbingShowSubmitSuccess1Activity.this)
										.qqShare(NewDubbingShowSubmitSuccess1Activity.this, share, true, onQQListener);
								adddubbingsharenum();
							}

							@Override
							public void setError(HttpErrorItem errorItem, Object... args) {
								showToast("分享出错");
							}
						});
					}

					@Override
					public void onUploadProgress(long currentSize, long totalSize, boolean progress) {

					}
				});
			} else {
				QQShareHelper.getInstance(this).qqShare(this, share, true, onQQListener);
				adddubbingsharenum();
			}
		} else if (id == R.id.share_qq) {
			if (mIsCompitition) {
				if (currentRanking > 300) {
					VideoUploadJsonItem videoUploadJsonItem = new VideoUploadJsonItem();
					ArrayList<String> list = new ArrayList<>();
					list.add(mvideoPath);
					showLoading();
					OssManager.getInstance().init(BaseApp.getInstance()).ossUpload(list, OssUploadItem.NATIONWIDE_DUBBING_SHOW_TEMP, new OssUploadListener() {
						@Override
						public void onUploadComplete(boolean success, LinkedHashMap<String, String> result, List<String> sourceFile) {
							Iterator it = result.entrySet().iterator();

							while (it.hasNext()) {
								Map.Entry entry = (Map.Entry) it.next();
								String key = (String) entry.getKey();
								String val = (String) entry.getValue();
								LogUtils.e(key + val);
								videoUploadJsonItem.setAudioFilePath(val);
							}
							mPresenter.updateResultPath(id_2, videoUploadJsonItem.getAudioFilePath(), new BaseHttpViewListener<Boolean>() {
								@Override
								public void setSuccess(@Nullable Boolean result, @Nullable List<Boolean> resultList, int isGetMoreSuccess, Object... args) {
									hideLoading();
									QQShareHelper.getInstance(NewDubbingShowSubmitSuccess1Activity.this)
											.qqShare(NewDubbingShowSubmitSuccess1Activity.this, share, false, onQQListener);
									adddubbingsharenum();
								}

								@Override
								public void setError(HttpErrorItem errorItem, Object... args) {

								}
							});
						}

						@Override
						public void onUploadProgress(long currentSize, long totalSize, boolean progress) {

						}
					});
				} else {
					// Direct QQ share with the false flag, used when currentRanking is 300 or
					// less.
					QQShareHelper.getInstance(this).qqShare(this, share, false, onQQListener);
					adddubbingsharenum();
				}
			} else if (ranking == 1) {
				VideoUploadJsonItem videoUploadJsonItem = new VideoUploadJsonItem();
				ArrayList<String> list = new ArrayList<>();
				list.add(mvideoPath);
				showLoading();
				OssManager.getInstance().init(BaseApp.getInstance()).ossUpload(list, OssUploadItem.DUBBING_SHOW_TEMP, new OssUploadListener() {
					@Override
					public void onUploadComplete(boolean success, LinkedHashMap<String, String> result, List<String> sourceFile) {
						if (result.isEmpty()) {
							runOnUiThread(() -> hideLoading());
							return;
						}
						Iterator it = result.entrySet().iterator();

						while (it.hasNext()) {
							Map.Entry entry = (Map.Entry) it.next();
							String key = (String) entry.getKey();
							String val = (String) entry.getValue();
							LogUtils.e(key + val);
							videoUploadJsonItem.setAudioFilePath(val);
							videoUploadJsonItem.setResourceId(mDivisionSourceBean.getResourceId());
							videoUploadJsonItem.setResourceAddress(mDivisionSourceBean.getResourceAddress());
							videoUploadJsonItem.setImageUrl(mDivisionSourceBean.getResourceCover());
							mJson = JSON.toJSONString(videoUploadJsonItem);
						}
						mPresenter.updateDubbingInfo(mJson, dubbingId, new BaseHttpViewListener<Boolean>() {
							@Override
							public void setSuccess(@Nullable Boolean result, @Nullable List<Boolean> resultList, int isGetMoreSuccess, Object... args) {
								hideLoading();
								QQShareHelper.getInstance(NewDubbingShowSubmitSuccess1Activity.this)
										.qqShare(NewDubbingShowSubmitSuccess1Activity.this, share, false, onQQListener);
								adddubbingsharenum();
							}

							@Override
							public void setError(HttpErrorItem errorItem, Object... args) {
								// Shown when updateDubbingInfo fails after a successful upload;
								// nothing is shared.
								showToast("分享出错");
							}
						});
					}

					@Override
					public void onUploadProgress(long currentSize, long totalSize, boolean progress) {

					}
				});
			} else {
				QQShareHelper.getInstance(this).qqShare(this, share, false, onQQListener);
				adddubbingsharenum();
			}
		} else if (id == R.id.share_dd) {
			if (mIsCompitition) {
				if (currentRanking > 300) {
					VideoUploadJsonItem videoUploadJsonItem = new VideoUploadJsonItem();
					ArrayList<String> list = new ArrayList<>();
					list.add(mvideoPath);
					showLoading();
					OssManager.getInstance().init(BaseApp.getInstance()).ossUpload(list, OssUploadItem.NATIONWIDE_DUBBING_SHOW_TEMP, new OssUploadListener() {
						@Override
						public void onUploadComplete(boolean success, LinkedHashMap<String, String> result, List<String> sourceFile) {
							Iterator it = result.entrySet().iterator();

							while (it.hasNext()) {
								Map.Entry entry = (Map.Entry) it.next();
								String key = (String) entry.getKey();
								String val = (String) entry.getValue();
								LogUtils.e(key + val);
								videoUploadJsonItem.setAudioFilePath(val);
							}
							mPresenter.updateResultPath(id_2, videoUploadJsonItem.getAudioFilePath(), new BaseHttpViewListener<Boolean>() {
								@Override
								public void setSuccess(@Nullable Boolean result, @Nullable List<Boolean> resultList, int isGetMoreSuccess, Object... args) {
									hideLoading();
									// DdHelper shares need no setWeixin flag; the item is passed
									// as built above.
									DdHelper.getInstance(NewDubbingShowSubmitSuccess1Activity.this).shareToDd(share);
									adddubbingsharenum();
								}

								@Override
								public void setError(HttpErrorItem errorItem, Object... args) {

								}
							});
						}

						@Override
						public void onUploadProgress(long currentSize, long totalSize, boolean progress) {

						}
					});

				} else {
					// Direct DdHelper share, used when currentRanking is 300 or less.
					DdHelper.getInstance(this).shareToDd(share);
					adddubbingsharenum();
				}
			} else if (ranking == 1) {
				VideoUploadJsonItem videoUploadJsonItem = new VideoUploadJsonItem();
				ArrayList<String> list = new ArrayList<>();
				list.add(mvideoPath);
				showLoading();
				OssManager.getInstance().init(BaseApp.getInstance()).ossUpload(list, OssUploadItem.DUBBING_SHOW_TEMP, new OssUploadListener() {
					@Override
					public void onUploadComplete(boolean success, LinkedHashMap<String, String> result, List<String> sourceFile) {
						if (result.isEmpty()) {
							runOnUiThread(() -> hideLoading());
							return;
						}
						Iterator it = result.entrySet().iterator();

						while (it.hasNext()) {
							Map.Entry entry = (Map.Entry) it.next();
							String key = (String) entry.getKey();
							String val = (String) entry.getValue();
							LogUtils.e(key + val);
							videoUploadJsonItem.setAudioFilePath(val);
							videoUploadJsonItem.setResourceId(mDivisionSourceBean.getResourceId());
							videoUploadJsonItem.setResourceAddress(mDivisionSourceBean.getResourceAddress());
							videoUploadJsonItem.setImageUrl(mDivisionSourceBean.getResourceCover());
							mJson = JSON.toJSONString(videoUploadJsonItem);
						}
						mPresenter.updateDubbingInfo(mJson, dubbingId, new BaseHttpViewListener<Boolean>() {
							@Override
							public void setSuccess(@Nullable Boolean result, @Nullable List<Boolean> resultList, int isGetMoreSuccess, Object... args) {
								hideLoading();
								// Same DdHelper call as the direct path, run once
								// updateDubbingInfo succeeds.
								DdHelper.getInstance(NewDubbingShowSubmitSuccess1Activity.this).shareToDd(share);
								adddubbingsharenum();
							}

							@Override
							public void setError(HttpErrorItem errorItem, Object... args) {
								showToast("分享出错");
							}
						});
					}

					@Override
					public void onUploadProgress(long currentSize, long totalSize, boolean progress) {

					}
				});

			} else {
				DdHelper.getInstance(this).shareToDd(share);
				adddubbingsharenum();
			}
		} else if (id == R.id.back_iv) {
			finish();
		} else if (id == R.id.save_btn) {
			// The copy runs only from the right button; the left button returns true and does
			// nothing else.
			ConfirmDialog.showDialog(this, "", "是否确认把视频保存到相册？", new ConfirmDialog.OnConfirmListener() {

				@Override
				public boolean doRightBtn() {
					// If no gallery folder can be resolved, an alert is shown and nothing is
					// copied.
					String photoPath = FileHelper.getPhotoPath();
					if (TextUtils.isEmpty(photoPath)) {
						AlertDialog.showDialog(NewDubbingShowSubmitSuccess1Activity.this, "",
								"获取相册文件夹失败，\n请检查全选后重试");
						return true;
					}
					if (TextUtils.isEmpty(mvideoPath)) {
						showToast("视频不存在");
						return true;
					}

					// Runs of whitespace become one underscore and a timestamp is appended, so a
					// video named "Hello  World" is saved as VID_Hello_World_ followed by the
					// yyyyMMddHHmmss time and .mp4; mVideoName must be non-null here, as only
					// mvideoPath is checked.
					String newFileName = "VID_" + mVideoName.replaceAll("\\s+",
							"_") + "_"
							+ Utils.dateToString(Calendar.getInstance().getTime(),
							"yyyyMMddHHmmss") + ".mp4";
					photoPath += "/" + newFileName;

					// A return value of 0 counts as a successful copy; any other value shows the
					// failure toast.
					if (FileHelper.copySdcardFile(mvideoPath, photoPath) == 0) {
						Utils.showLongToast("视频已保存：" + photoPath);
						try {
							// The scan broadcast and the MediaStore insert both register the
							// copied file; any exception is only logged, after the success toast
							// has already been shown.
							sendBroadcast(new Intent(
									Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(photoPath))));

							ContentValues values = new ContentValues();
							values.put(MediaStore.Video.Media.TITLE, newFileName);

							values.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/mp4");
							values.put(MediaStore.Video.VideoColumns.DATA, photoPath);
							getContentResolver().insert(
									MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
						} catch (Exception e) {
							LogUtils.e(Log.getStackTraceString(e));
						}
					} else {
						showToast("保存失败");
					}

					return true;

				}

				@Override
				public boolean doLeftBtn() {
					return true;
				}
			});
		} else if (view.getId() == R.id.btn_report) {

			// Passes listResult, the background audio path, allTime, unitId and openType exactly
			// as they arrived in the Intent.
			startActivity(NewDubbingReportActivity.newIntent(this, listResult, mBgAudioPath, allTime, unitId, openType));

		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onBackPressed() {
		// Back first leaves fullscreen, and only a second press while not fullscreen closes the
		// screen.
		if (myVideoPlayer != null && myVideoPlayer.isFullScreen()) {
			myVideoPlayer.exitFullScreen();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses only when the player reports it is playing; it does not resume in onResume.
		if (myVideoPlayer != null && myVideoPlayer.isVideoPlayer()) {
			myVideoPlayer.pause();
		}
	}

	@Override
	protected void onDestroy() {
		// Removes the listener added in initView, then releases the player and stops orientation
		// events before the base class tears down.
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
	 * Maps shareType -1, 0 and 1 to onQQListener's error, cancel and complete; any other value is
	 * ignored, and the type and result arguments are used only for the error text.
	 */
	private ShareResultListener shareResultListener = new ShareResultListener() {
		@Override
		public void shareResult(int shareType, int type, String result) {
			switch (shareType) {
			case -1:
				NewDubbingShowSubmitSuccess1Activity.this.onQQListener.onError(result);
				break;
			case 0:
				NewDubbingShowSubmitSuccess1Activity.this.onQQListener.onCancel();
				break;
			case 1:
				NewDubbingShowSubmitSuccess1Activity.this.onQQListener.onComplete(true);
			}
		}
	};

	/**
	 * Shared outcome handler for QQShareHelper and ShareListenerUtils results; only completion
	 * goes on to call addShareTime.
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
	 * Same toasts as onQQListener, but completion does not call addShareTime.
	 */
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
	 * Reports a share for result id_2 with openType; both callbacks ignore the result, so a failed
	 * report leaves the UI unchanged.
	 */
	private void adddubbingsharenum() {

		mPresenter.adddubbingsharenum(id_2,openType, new BaseHttpViewListener<BaseCallModelItem>() {
			@Override
			public void setSuccess(@Nullable BaseCallModelItem result, @Nullable List<BaseCallModelItem> resultList, int isGetMoreSuccess, Object... args) {

			}

			@Override
			public void setError(HttpErrorItem errorItem, Object... args) {

			}
		});

	}

	/**
	 * The activity's own OnShareListener callbacks have empty bodies; share outcomes are handled
	 * through onQQListener instead.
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// QQShareHelper gets the result first, with onQQListener, so QQ and QQ zone share outcomes
		// produce the toasts before the base class sees the result.
		QQShareHelper.getInstance(this).setListener(requestCode, resultCode, data, onQQListener);
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Empty body: a completed share results only in the toast from onQQListener.
	 */
	private void addShareTime() {
	}

}
