/*
 * Shows one micro-class series: it gets the series from the launch intent or fetches it by id,
 * checks whether the current user owns it, then builds four tabbed fragments and loads a video
 * into the embedded player. Control runs initView, then initData, then either loadData or a
 * presenter fetch that comes back through setMicroClassList. After that come queryResource and
 * createFragment, which finally calls directoryItemClick with a placeholder item. Player state
 * callbacks report viewing progress and toggle keep-screen-on. The orientation listener switches
 * fullscreen only after playback has first started. A successful purchase broadcast runs initData
 * again, which re-checks ownership and rebuilds the fragments.
 */
package com.evrovo.yyb.microclass;

import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.common.AppManager;
import com.evrovo.framework.base.BuyListenerUtils;
import com.evrovo.framework.base.BuyResultListener;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.MyResourceItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.media.videoplayer.MyVideoPlayer;
import com.evrovo.framework.media.videoplayer.TxVideoPlayerController;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.Common;
import com.evrovo.yyb.Constants;
import com.evrovo.yyb.R;
import com.evrovo.yyb.microclass.adapter.MicroClassPagerAdapter;
import com.evrovo.yyb.microclass.model.bean.MicroClassSeriesListItem;
import com.evrovo.yyb.microclass.presenter.MicroClassPresenter;
import com.evrovo.yyb.microclass.view.IMicroClassClassificationView;
import com.evrovo.yyb.microclass.view.IMicroClassView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 微课分类
 */
public class MicroClassClassificationActivity extends BaseActivity<MicroClassPresenter> implements IMicroClassClassificationView, IMicroClassView, ShareDialog.OnShareListener {

	/**
	 * Puts the whole series item under "item", so initView has mItem at once and initData skips
	 * the network lookup.
	 */
	public static Intent newIntent(Context context, MicroClassSeriesListItem item) {
		Intent intent = new Intent(context, MicroClassClassificationActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("item", item);
		intent.putExtras(bundle);
		return intent;
	}

	/**
	 * Puts only an id under "id"; with no "item" extra, initData asks the presenter for the series
	 * by this id.
	 */
	public static Intent newIntent(Context context, String id) {
		Intent intent = new Intent(context, MicroClassClassificationActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("id", id);
		intent.putExtras(bundle);
		return intent;
	}

	/**
	 * Set true only when queryResource gets a non-empty list; directoryItemClick reads it through
	 * isBuy() to gate paid episodes.
	 */
	boolean mIsBuy = false;
	boolean isLandscape = false;
	/**
	 * Starts true and is cleared the first time the player reports state 1, so rotating the device
	 * does nothing until playback has begun.
	 */
	boolean isInit = true;
	TxVideoPlayerController mController;

	TabLayout mTabLayout;
	ViewPager mViewPager;
	MicroClassPagerAdapter mAdapter;
	MicroClassIntroductionFragment introductionFragment;
	MicroClassDirectoryFragment directoryFragment;
	MicroClassCommentFragment commentFragment;
	MicroClassCorrelationFragment correlationFragment;
	MyVideoPlayer myVideoPlayer;
	/**
	 * Holds the position of the last item passed to directoryItemClick, stored before the paywall
	 * check; stays -1 until the first call.
	 */
	int playCurrentPosition = -1;

	/**
	 * mItem is the series on screen, and mPlayCurrentItem is the last episode actually set up for
	 * playback, whose play status decides which progress reports are sent.
	 */
	MicroClassSeriesListItem mItem, mPlayCurrentItem;

	/**
	 * Taken when an episode is set up and sent with both progress updates.
	 */
	Calendar startPlayTime;

	int mPagePosition = 0;
	OrientationEventListener mOrientationListener;

	/**
	 * Changes only after the server confirms collect or cancel, and the star_box click uses it to
	 * choose which request to send.
	 */
	boolean isCollect = false;

	@Override
	protected int getLayoutId() {
		return R.layout.microclass_classification_activity;
	}

	@Override
	protected boolean hasBackButton() {
		return false;
	}

	@Override
	protected void initView() {
		Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.advance, "microClassClassification", "microClassClassification", "microClassClassification");
		// Null when the activity was started with the id intent; initData then resolves the
		// series.
		mItem = getIntent().getParcelableExtra("item");
		if (mItem != null) {
			// For example, a view count of 12 gives "已播放12次".
			getTextView(R.id.play_num_tv).setText("已播放" + mItem.getViewNum() + "次");
		}
		$(R.id.back_iv).setOnClickListener(this);
		$(R.id.share_iv).setOnClickListener(this);
		mPresenter = new MicroClassPresenter(this);
		// Matched by removeListener in onDestroy, so the shared listener registry does not keep
		// this activity after it is destroyed.
		BuyListenerUtils.getInstance(this).addListener(buyResultListener);
		FitUtils.setVideoImageSize($(R.id.expand_video_box), Utils.getScreenWidth(this));
		$(R.id.buy_btn).setOnClickListener(this);
		mTabLayout = (TabLayout) $(R.id.table_layout);
		mViewPager = (ViewPager) $(R.id.view_pager);
		myVideoPlayer = (MyVideoPlayer) $(R.id.expand_video);
		myVideoPlayer.setVideoPlayerListener(onVideoPlayerListener);
		myVideoPlayer.setPlayerType(222);
		mController = new TxVideoPlayerController(this);
		$(R.id.star_box).setOnClickListener(this);
		// Rotation is in degrees, 0 to 359. At 270, the value falls inside 10..350 and inside
		// 260..280, so the player enters landscape fullscreen. At 200, it falls inside 10..350 but
		// outside 260..280, so nothing changes. At 5, it falls outside 10..350, so if the screen
		// was landscape it leaves fullscreen.
		mOrientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
			public void onOrientationChanged(int rotation) {
				// ORIENTATION_UNKNOWN is reported when the device
				// lies flat; it must not count as a return to portrait.
				if (rotation == OrientationEventListener.ORIENTATION_UNKNOWN) {
					return;
				}
				if (myVideoPlayer != null) {
					if (isInit) {
						return;
					}
					if ((rotation <= 350 && rotation >= 10)) {
						// device turned to landscape
						if (rotation > 260 && rotation < 280 && !isLandscape) {
							isLandscape = true;
							if (!myVideoPlayer.isFullScreen()) {
								myVideoPlayer.enterFullScreen();
							}
						}
					} else if (isLandscape) {
						// device back in portrait
						isLandscape = false;
						if (myVideoPlayer.isFullScreen()) {
							myVideoPlayer.exitFullScreen();
						}
					}
				}
			}
		};
		// The sensor listener is enabled only if the device can report orientation.
		if (mOrientationListener.canDetectOrientation()) {
			mOrientationListener.enable();
		} else {
			mOrientationListener.disable();
		}

		exitFullScreen();
		// Tab clicks move the pager; createFragment later links the two with setupWithViewPager so
		// paging also updates the tabs.
		mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				mViewPager.setCurrentItem(tab.getPosition());
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		});
	}

	/**
	 * State 0 reloads through initData, so a new purchase is picked up by a fresh ownership query
	 * and a rebuilt set of fragments.
	 */
	private BuyResultListener buyResultListener = new BuyResultListener() {
		@Override
		public void buyResult(final int state, final String s) {
			if (state == 0) {
				initData();
			}
		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.back_iv:
				finish();
				break;
			case R.id.buy_btn:
				startActivity(Common.getMemberActivity(MicroClassClassificationActivity.this, "", "0"));
				break;
			case R.id.share_iv:
				if (mItem != null) {
					// The series id is formatted into the share URL; a completed share is recorded
					// in onComplete.
					ShareDialog.showDialog(this, mItem.getName(), mItem.getDescrption(), String.format(Constants.MICROCLASS_SHARE_URL, mItem.getId()), "", 1);
				}
				break;
			case R.id.star_box:
				if (isCollect) {
					cancelCollect();
				} else {
					collect();
				}
				break;
		}
	}

	@Override
	protected void initData() {
		// If the series is not yet known, an empty or missing id shows a dialog that closes the
		// activity; a valid id starts a fetch whose answer comes to setMicroClassList.
		if (mItem == null) {
			String id = getIntent().getStringExtra("id");
			if (TextUtils.isEmpty(id)) {
				AlertDialog.showDialog(this, "", "加载数据失败", "退出", new AlertDialog.OnAlertListener() {
					@Override
					public boolean doSureBtn() {
						finish();
						return true;
					}
				});
			} else {
				mPresenter.refreshList(id, MicroClassPresenter.MICROCLASSTYPE_TINY);
			}
		} else {
			loadData();
		}
	}

	/**
	 * Shows loading, then checks ownership; the fragments are built only after that answer.
	 */
	private void loadData() {
		if (mItem == null) return;
		showLoading();
		queryResource();
	}

	private void queryResource() {
		// Asks for the current user's resources matching this series id; any returned entry counts
		// as owned.
		AppManager.getInstance().getMyResouce(new String[]{"4"}, new String[]{mItem.getId()}, new String[]{}, GloableParams.getCurrUserId(), new BaseHttpViewListener<MyResourceItem>() {
			@Override
			public void setSuccess(final @Nullable MyResourceItem item, @Nullable List<MyResourceItem> list, int unReadCount, Object... objects) {
				if (list != null && !list.isEmpty()) {
					mIsBuy = true;
				}
				createFragment();
			}

			@Override
			public void setError(HttpErrorItem errorItem, Object... objects) {
				AlertDialog.showDialog(MicroClassClassificationActivity.this, "", "获取授权失败");
				createFragment();
			}
		});
	}

	/**
	 * The list order sets the tab order: introduction 0, directory 1, comments 2, related 3.
	 * Position 1 is selected, so the page opens on the directory.
	 */
	private void createFragment() {
		introductionFragment = MicroClassIntroductionFragment.newFragment(mItem.getIntro());
		directoryFragment = MicroClassDirectoryFragment.newFragment(mItem);
		commentFragment = MicroClassCommentFragment.newFragment(mItem.getId());
		correlationFragment = MicroClassCorrelationFragment.newFragment(mItem.getId());
		List<Fragment> list = new ArrayList<>();
		list.add(introductionFragment);
		list.add(directoryFragment);
		list.add(commentFragment);
		list.add(correlationFragment);
		mAdapter = new MicroClassPagerAdapter(getSupportFragmentManager(), this, list);
		mViewPager.setAdapter(mAdapter);
		mTabLayout.setupWithViewPager(mViewPager);
		mPagePosition = 1;
		mViewPager.setCurrentItem(mPagePosition);
		// The visible hint is set by hand on the selected page as well as selecting it.
		mAdapter.getItem(mPagePosition).setUserVisibleHint(true);
		// A placeholder with no id makes directoryItemClick load the series' own video instead of
		// an episode, with no autoplay.
		MicroClassSeriesListItem item = new MicroClassSeriesListItem();
		item.setName("视频介绍");
		directoryItemClick(0, item, false, false);
		if (mItem != null) {
			// Asks the server to count a view; both outcomes are ignored.
			mPresenter.addViewNum(mItem.getId(), "", new BaseHttpViewListener<Boolean>() {
				@Override
				public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> list, int i, Object... objects) {
				}

				@Override
				public void setError(final HttpErrorItem item, Object... objects) {
				}
			});
		}
	}

	@Override
	public boolean isBuy() {
		return mIsBuy;
	}

	/**
	 * Pauses any current playback first. An item with an empty id plays the series video from
	 * mItem. Any other item must be free, owned, or passed with isLogin true. If it is none of
	 * these, teachers and VIPs see a points dialog and everyone else is sent to the member page,
	 * and the method returns without loading a video.
	 */
	@Override
	public void directoryItemClick(int position, MicroClassSeriesListItem item, boolean isLogin, boolean autoPlay) {
		if (myVideoPlayer != null && (myVideoPlayer.isPlaying() || myVideoPlayer.isBufferingPlaying())) {
			myVideoPlayer.pause();
		}
		if (item == null) {
			return;
		}
		playCurrentPosition = position;
		if (TextUtils.isEmpty(item.getId())) {
			if (!TextUtils.isEmpty(mItem.getVideo())) {
				mController.setImage(0);
				mController.setTitle(mItem.getName());
				myVideoPlayer.setUp(com.evrovo.framework.base.Common.getOssUrl(mItem.getVideo()), null, mItem.getImage());
				mController.setImage(com.evrovo.framework.base.Common.getOssUrl(mItem.getImage()));
				myVideoPlayer.setController(mController);
			} else {
				AlertDialog.showDialog(MicroClassClassificationActivity.this, "", "获取播放地址失败");
			}
		} else {
			if (!item.isFree() && !isBuy() && !isLogin) {
				if (com.evrovo.framework.base.Common.isTeacherOrVip()) {
					ConfirmDialog.showDialog(MicroClassClassificationActivity.this, "提示", "兑换需要" + item.getCommodityPoint() + "积分", new ConfirmDialog.OnConfirmListener() {
						@Override
						public boolean doLeftBtn() {
							return true;
						}

						@Override
						public boolean doRightBtn() {

							return true;
						}
					});
				} else {
					startActivity(Common.getMemberActivity(MicroClassClassificationActivity.this, "", "0"));
				}
				return;
			}
			LogUtils.e("播放地址：" + item.getVideo());
			if (TextUtils.isEmpty(item.getVideo())) {
				AlertDialog.showDialog(MicroClassClassificationActivity.this, "", "获取播放地址失败");
				return;
			}
			// Set only for episodes that pass the checks; the series-video branch leaves both
			// unchanged, so later progress reports still refer to the last episode.
			mPlayCurrentItem = item;
			startPlayTime = Calendar.getInstance();
			mController.setImage(0);
			mController.setTitle(item.getName());
			playMusic(item);
			mController.setImage(item.getImage());
			myVideoPlayer.setController(mController);
		}
		if (autoPlay) {
			myVideoPlayer.start();
		}
	}

	/**
	 * Turns both the video and the cover path into URLs with getOssUrl before handing them to the
	 * player.
	 */
	private void playMusic(MicroClassSeriesListItem item) {
		myVideoPlayer.setUp(com.evrovo.framework.base.Common.getOssUrl(item.getVideo()), null, com.evrovo.framework.base.Common.getOssUrl(item.getImage()));
	}

	private MyVideoPlayer.OnVideoPlayerListener onVideoPlayerListener = new MyVideoPlayer.OnVideoPlayerListener() {
		@Override
		public void onPlayStateChanged(int playState) {
			// Progress "0" is sent only while the episode's status is -1. On success the status
			// becomes 0, so later state-1 events for the same episode send nothing.
			if (playState == 1) {
				isInit = false;
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				if (mItem != null && mPlayCurrentItem != null && mPlayCurrentItem.getPlayStatus() == -1) {
					mPresenter.updateProgress(mPlayCurrentItem.getId(), mItem.getId(), "0", startPlayTime, new BaseHttpViewListener<Boolean>() {
						@Override
						public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> list, int i, Object... objects) {
							mPlayCurrentItem.setPlayStatus(0);
							LogUtils.e("更新进度");
						}

						@Override
						public void setError(final HttpErrorItem item, Object... objects) {
							LogUtils.e(item.getMsg());
						}
					});
				}
			} else if (playState == 3) {
				if (mToolbar != null) {
					mToolbar.setVisibility(View.GONE);
				}
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			} else if (playState == 7) {
				if (mToolbar != null) {
					mToolbar.setVisibility(View.VISIBLE);
				}
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				// On state 7 the player leaves fullscreen and the toolbar is shown again.
				if (myVideoPlayer.isFullScreen()) {
					myVideoPlayer.exitFullScreen();
				}
				// Progress "1" is sent unless the status is already 1, so after one success,
				// repeated state-7 events stop sending it. The analytics point below fires on
				// every state 7.
				if (mItem != null && mPlayCurrentItem != null && mPlayCurrentItem.getPlayStatus() != 1) {
					mPresenter.updateProgress(mPlayCurrentItem.getId(), mItem.getId(), "1", startPlayTime, new BaseHttpViewListener<Boolean>() {
						@Override
						public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> list, int i, Object... objects) {
							mPlayCurrentItem.setPlayStatus(1);
							LogUtils.e("更新进度2");
						}

						@Override
						public void setError(final HttpErrorItem item, Object... objects) {
							LogUtils.e(item.getMsg());
						}
					});
				}
				if (mPlayCurrentItem != null) {
					BroadcastUtils.addPoint(MicroClassClassificationActivity.this, "finish_weiclass_video", "5", mPlayCurrentItem.getId());
				}
			} else if (playState == 4) {
				if (mToolbar != null) {
					mToolbar.setVisibility(View.VISIBLE);
				}
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		}

		@Override
		public void onBufferingUpdate(final IMediaPlayer iMediaPlayer, final int i) {

		}

		@Override
		public void onVideoSizeChanged(final IMediaPlayer iMediaPlayer, final int i, final int i1) {

		}
	};

	@Override
	protected void onDestroy() {
		// The player is paused and released, the sensor listener stopped and the buy listener
		// removed, all before super.onDestroy.
		if (myVideoPlayer != null) {
			myVideoPlayer.pause();
			myVideoPlayer.release();
		}
		if (mOrientationListener != null) {
			mOrientationListener.disable();
		}
		BuyListenerUtils.getInstance(this).removeListener(buyResultListener);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (myVideoPlayer != null) {
			myVideoPlayer.pause();
		}
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		// While in fullscreen, Back only leaves fullscreen; a second press closes the activity.
		if (myVideoPlayer != null && myVideoPlayer.isFullScreen()) {
			myVideoPlayer.exitFullScreen();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void setMicroClassList(final Integer integer, final List<MicroClassSeriesListItem> list, final int page, final int size) {
		// The first list element becomes the series. An empty or null list offers Retry, which
		// runs initData again; that fetches again because mItem is still null.
		if (list != null && !list.isEmpty()) {
			mItem = list.get(0);
			loadData();
		} else {
			ConfirmDialog.showDialog(this, "", "加载视频失败", "退出", "重试", new ConfirmDialog.OnConfirmListener() {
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
	}

	Menu mMenu;

	@Override
	public void onComplete(final Object o) {
		BroadcastUtils.addPoint(this, "share_weiclass", "", "");
	}

	@Override
	public void onError(final String s) {

	}

	@Override
	public void onCancel() {

	}

	/**
	 * Does nothing without a series. The flag and the checkbox change only on success, and a
	 * failure shows the server message.
	 */
	private void collect() {
		if (mItem == null) return;
		mPresenter.collectClass(mItem.getId(), new BaseHttpViewListener<Boolean>() {
			@Override
			public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> list, int i, Object... objects) {
				showToast("收藏成功");
				isCollect = true;
				getCheckBox(R.id.start_cb).setChecked(true);
			}

			@Override
			public void setError(final HttpErrorItem item, Object... objects) {
				AlertDialog.showDialog(MicroClassClassificationActivity.this, "收藏失败", item.getMsg());
			}
		});
	}

	/**
	 * Works like collect, but on success it clears the flag and unchecks the box.
	 */
	private void cancelCollect() {
		if (mItem == null) return;
		mPresenter.cancelCollectClass(mItem.getId(), new BaseHttpViewListener<Boolean>() {
			@Override
			public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> list, int i, Object... objects) {
				showToast("已取消收藏");
				isCollect = false;
				getCheckBox(R.id.start_cb).setChecked(false);
			}

			@Override
			public void setError(final HttpErrorItem item, Object... objects) {
				AlertDialog.showDialog(MicroClassClassificationActivity.this, "取消收藏失败", item.getMsg());
			}
		});
	}
}
