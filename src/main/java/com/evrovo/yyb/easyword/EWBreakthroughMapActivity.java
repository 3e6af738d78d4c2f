/*
 * Shows a map of one textbook's units and each unit's star progress, and gates a whole-book reward
 * on every star being collected. initData checks that a book is selected and asks the presenter
 * for the unit map. The presenter answers through onSuccess or onFailure, and the first extra
 * argument ("EW_UNIT_MAP" or "EW_KING_REWARD") says which request finished. onRefreshView places
 * up to twelve unit widgets using a coordinate table picked by unit count, fills in their texts
 * and icons, and sums the totals that set isAllStar, which onClick then checks before requesting
 * the reward. A refresh event sets isRefreshData, so the map reloads on the next onResume.
 */
package com.evrovo.yyb.easyword;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.easyword.model.bean.EasyWordBookInfo;
import com.evrovo.yyb.easyword.model.bean.EasyWordSuperKingRewardInfo;
import com.evrovo.yyb.easyword.model.bean.EasyWordUnitMapInfo;
import com.evrovo.yyb.easyword.model.bean.EasyWordViewBean;
import com.evrovo.yyb.easyword.presenter.EasyWordPresenter;
import com.evrovo.yyb.easyword.view.EasyWordView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 闯关地图
 */
public class EWBreakthroughMapActivity extends BaseActivity<EasyWordPresenter> implements EasyWordView<EasyWordViewBean>, View.OnClickListener {

	/**
	 * 每个单元坐标
	 */
	private static final int[][] UNIT_COUNT1_POS = {{60, 76}};
	/**
	 * UNIT_COUNTn_POS is used when the map has n units, and it has exactly n rows. Row i holds the
	 * {x, y} pair for the widget group at UNIT_LAYOUT_IDS[i]. These pairs go to
	 * EasyWordPresenter.setEasyWordItemMargin along with the screen width and height, so each
	 * table must have as many rows as the count that selects it, or the loop in onRefreshView
	 * reads past its end.
	 */
	private static final int[][] UNIT_COUNT2_POS = {{60, 76}, {0, 46}};
	private static final int[][] UNIT_COUNT3_POS = {{60, 76}, {0, 46}, {16, 24}};
	private static final int[][] UNIT_COUNT4_POS = {{60, 76}, {0, 54}, {42, 44},{16,17}};
	private static final int[][] UNIT_COUNT5_POS = {{60, 76}, {0, 56}, {50, 42},{0,30},{46,16}};
	private static final int[][] UNIT_COUNT6_POS = {{60, 76}, {0, 56}, {44, 44},{0,32},{48,20},{8,14}};
	private static final int[][] UNIT_COUNT7_POS = {{60, 76}, {0, 62}, {46, 58},{62,42},{0,33},{52,20},{0,16}};
	private static final int[][] UNIT_COUNT8_POS = {{60, 76}, {0, 62}, {46, 62},{62,44},{0,46},{54,30},{0,22},{42,12}};
	private static final int[][] UNIT_COUNT9_POS = {{60, 76}, {0, 62}, {46, 62},{62,47},{0,46},{54,31},{0,30},{6,15},{42,13}};
	private static final int[][] UNIT_COUNT10_POS = {{60, 86}, {0, 72}, {46, 72},{62,56},{0,54},{54,42},{0,38},{28,25},{44,18},{0,13}};
	private static final int[][] UNIT_COUNT11_POS = {{60, 92}, {0, 78}, {46, 78},{62,62},{0,60},{48,48},{0,42},{50,34},{22,28},{0,16},{60,16}};
	private static final int[][] UNIT_COUNT12_POS = {{60, 100}, {0, 86}, {46, 86},{62,70},{0,68},{48,56},{0,46},{51,40},{22,34},{0,20},{60,23},{20,14}};


	/**
	 * 控件图层
	 */
	private static final int[] UNIT_LAYOUT_IDS = {
			R.id.unit1_layout,
			R.id.unit2_layout,
			R.id.unit3_layout,
			R.id.unit4_layout,
			R.id.unit5_layout,
			R.id.unit6_layout,
			R.id.unit7_layout,
			R.id.unit8_layout,
			R.id.unit9_layout,
			R.id.unit10_layout,
			R.id.unit11_layout,
			R.id.unit12_layout
	};

	/**
	 * 控件名字
	 */
	private static final int[] UNIT_NAME_TEXTVIEW_IDS = {
			R.id.unit1_name_textview,
			R.id.unit2_name_textview,
			R.id.unit3_name_textview,
			R.id.unit4_name_textview,
			R.id.unit5_name_textview,
			R.id.unit6_name_textview,
			R.id.unit7_name_textview,
			R.id.unit8_name_textview,
			R.id.unit9_name_textview,
			R.id.unit10_name_textview,
			R.id.unit11_name_textview,
			R.id.unit12_name_textview
	};

	/**
	 * 控件星星图标
	 */
	private static final int[] UNIT_STAR_IMAGEVIEW_IDS = {
			R.id.unit1_star_imageview,
			R.id.unit2_star_imageview,
			R.id.unit3_star_imageview,
			R.id.unit4_star_imageview,
			R.id.unit5_star_imageview,
			R.id.unit6_star_imageview,
			R.id.unit7_star_imageview,
			R.id.unit8_star_imageview,
			R.id.unit9_star_imageview,
			R.id.unit10_star_imageview,
			R.id.unit11_star_imageview,
			R.id.unit12_star_imageview
	};

	/**
	 * 控件完成数量
	 */
	private static final int[] UNIT_COMPLETE_NUM_TEXTVIEW_IDS = {
			R.id.unit1_complete_num_textview,
			R.id.unit2_complete_num_textview,
			R.id.unit3_complete_num_textview,
			R.id.unit4_complete_num_textview,
			R.id.unit5_complete_num_textview,
			R.id.unit6_complete_num_textview,
			R.id.unit7_complete_num_textview,
			R.id.unit8_complete_num_textview,
			R.id.unit9_complete_num_textview,
			R.id.unit10_complete_num_textview,
			R.id.unit11_complete_num_textview,
			R.id.unit12_complete_num_textview
	};

	/**
	 * 控件用户头像
	 */
	private static final int[] UNIT_AVATAR_IMAGEVIEW_IDS = {
			R.id.unit1_avatar_imageview,
			R.id.unit2_avatar_imageview,
			R.id.unit3_avatar_imageview,
			R.id.unit4_avatar_imageview,
			R.id.unit5_avatar_imageview,
			R.id.unit6_avatar_imageview,
			R.id.unit7_avatar_imageview,
			R.id.unit8_avatar_imageview,
			R.id.unit9_avatar_imageview,
			R.id.unit10_avatar_imageview,
			R.id.unit11_avatar_imageview,
			R.id.unit12_avatar_imageview
	};
	/**
	 * 是否全星通过
	 */
	private boolean isAllStar = false;
	private TextView mStarsCountTextView;
	private TextView mRewardsTipsTextView;
	/**
	 * Holds the last non-empty unit list. Entry i belongs to the widgets at index i of each
	 * UNIT_*_IDS array, and gotoUnitLadderPage reads it by that same index when a unit is tapped.
	 */
	private List<EasyWordUnitMapInfo> mUnitMapInfoList;
	/**
	 * Set true by a refresh event and cleared by loadData, so onResume reloads the map only once
	 * per event.
	 */
	private boolean isRefreshData;

	public static Intent newIntent(Context context) {
		return new Intent(context, EWBreakthroughMapActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering here lets onMessage receive EasyWordEvent; onDestroy unregisters to match.
		try{
			EventBus.getDefault().register(this);
		}catch (Throwable e){}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_ew_breakthrough_map;
	}

	@Override
	protected void initView() {
		setStatusBarColor(R.color.blue_53c7ec);
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.help_btn).setOnClickListener(this);
		findViewById(R.id.leaderboard_textview).setOnClickListener(this);
		findViewById(R.id.rewards_layout).setOnClickListener(this);
		mStarsCountTextView = (TextView) findViewById(R.id.stars_count_textview);
		mRewardsTipsTextView = (TextView) findViewById(R.id.rewards_tips_textview);
		mRewardsTipsTextView.setText(Utils.fromHtml("全星通过可得<font color='#FE6D50'>超级奖励</font> 快去闯关吧！"));
		// All twelve progress backgrounds go through onClick, which turns each one into a
		// zero-based unit index for gotoUnitLadderPage.
		findViewById(R.id.unit1_progress_bg_imageview).setOnClickListener(this);
		findViewById(R.id.unit2_progress_bg_imageview).setOnClickListener(this);
		findViewById(R.id.unit3_progress_bg_imageview).setOnClickListener(this);
		findViewById(R.id.unit4_progress_bg_imageview).setOnClickListener(this);
		findViewById(R.id.unit5_progress_bg_imageview).setOnClickListener(this);
		findViewById(R.id.unit6_progress_bg_imageview).setOnClickListener(this);
		findViewById(R.id.unit7_progress_bg_imageview).setOnClickListener(this);
		findViewById(R.id.unit8_progress_bg_imageview).setOnClickListener(this);
		findViewById(R.id.unit9_progress_bg_imageview).setOnClickListener(this);
		findViewById(R.id.unit10_progress_bg_imageview).setOnClickListener(this);
		findViewById(R.id.unit11_progress_bg_imageview).setOnClickListener(this);
		findViewById(R.id.unit12_progress_bg_imageview).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The presenter is created here, before any request. loadData returns early while it is
		// still null.
		mPresenter = new EasyWordPresenter(this);
		EasyWordBookInfo bookInfo = mPresenter.getEasyWordBookInfo();
		// A missing book, or one with an empty version, shows a toast and closes the screen before
		// any request is made.
		if (bookInfo == null || TextUtils.isEmpty(bookInfo.getBookVersion())) {
			showToast("书本信息为空, 请检查是否选择书本");
			finish();
			return;
		}
		((TextView) findViewById(R.id.textbook_textview)).setText(bookInfo.getBookName());
		loadData();
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		if (mPresenter == null) {
			return;
		}
		// The flag is cleared before the request, so later resumes do not reload again unless a
		// new refresh event arrives.
		isRefreshData = false;
		mPresenter.loadEasyWordsUnitMap();
	}

	@Override
	public void onSuccess(EasyWordViewBean viewBean, List<EasyWordViewBean> list, Object... objects) {
		// objects[0] carries the request code. If it is absent, code stays null and neither branch
		// runs.
		String code = null;
		if (objects != null && objects.length > 0) {
			code = TextTools.toString(objects[0]);
		}
		if ("EW_UNIT_MAP".equalsIgnoreCase(code)) {
			onRefreshView(viewBean != null ? viewBean.getUnitMapInfoList() : null, null);
		} else if ("EW_KING_REWARD".equalsIgnoreCase(code)) {
			EasyWordSuperKingRewardInfo rewardInfo = viewBean != null ? viewBean.getSuperKingRewardInfo() : null;
			// The reward screen opens only when passCode equals "10004". A null reward info or any
			// other code shows the "not qualified" toast instead. The three boolean arguments are
			// plain string comparisons against "10007" and "1".
			if (rewardInfo != null && "10004".equalsIgnoreCase(rewardInfo.getPassCode())) {
				startActivity(EWAllStarRewardsActivity.newIntent(
						this,
						"全册",
						"10007".equalsIgnoreCase(rewardInfo.getPointCode()),
						"1".equalsIgnoreCase(rewardInfo.getIsDrawHead()),
						"1".equalsIgnoreCase(rewardInfo.getIsExchange()),
						rewardInfo.getQiaoxueHeadInfo(),
						true
				));
			} else {
				showToast("未达到全星奖励条件");
			}
		}
	}

	@Override
	public void onFailure(HttpErrorItem errorItem, Object... objects) {
		String code = null;
		if (objects != null && objects.length > 0) {
			code = TextTools.toString(objects[0]);
		}
		// A failed unit-map request reuses onRefreshView with a null list so the error text is
		// shown. A failed reward request lets the presenter show the toast.
		if ("EW_UNIT_MAP".equals(code)) {
			onRefreshView(null, errorItem);
		} else if ("EW_KING_REWARD".equalsIgnoreCase(code)
				&& mPresenter != null) {
			mPresenter.showHttpErrorToast(errorItem);
		}
	}

	/**
	 * 更新页面
	 */
	private void onRefreshView(List<EasyWordUnitMapInfo> unitMapInfoList, HttpErrorItem errorItem) {
		// On a null or empty list, the error item's message is shown, or a default text if there
		// is none, and the method returns. The previous list and widgets stay as they were.
		if (TextTools.isEmpty(unitMapInfoList)) {
			showToast(errorItem != null ? TextUtils.isEmpty(errorItem.getMsg()) ? "未找到相关数据" : errorItem.getMsg() : "未找到相关数据");
			return;
		}
		mUnitMapInfoList = unitMapInfoList;
		int count = mUnitMapInfoList.size();
		// Capped at 12 because there are only twelve widget groups and twelve coordinate tables.
		// For example, 15 units give a count of 12, and units 13–15 are neither drawn nor counted
		// in the totals. A count of 1 falls through to the default UNIT_COUNT1_POS; count cannot
		// be 0 because empty lists returned earlier.
		count = count > 12 ? 12 :count;
		int[][] posArr = UNIT_COUNT1_POS;
		switch (count){
			case 2:
				posArr = UNIT_COUNT2_POS;
				break;
			case 3:
				posArr = UNIT_COUNT3_POS;
				break;
            case 4:
                posArr = UNIT_COUNT4_POS;
                break;
            case 5:
                posArr = UNIT_COUNT5_POS;
                break;
            case 6:
                posArr = UNIT_COUNT6_POS;
                break;
            case 7:
                posArr = UNIT_COUNT7_POS;
                break;
            case 8:
                posArr = UNIT_COUNT8_POS;
                break;
            case 9:
                posArr = UNIT_COUNT9_POS;
                break;
            case 10:
                posArr = UNIT_COUNT10_POS;
                break;
            case 11:
                posArr = UNIT_COUNT11_POS;
                break;
            case 12:
                posArr = UNIT_COUNT12_POS;
                break;
        }
		ImageView unit4BgImageView = (ImageView) findViewById(R.id.ew_unit4_bg_imageview);
		// Counts of 4 and 6 use a different background drawable; every other count uses the
		// standard one.
		unit4BgImageView.setImageResource((count == 4 || count == 6) ? R.drawable.ew_unit4_bg4 : R.drawable.ew_unit4_bg);

		int screenWidth = Utils.getScreenWidth(this.getApplicationContext());
		int screenHeight = Utils.getScreenHeight(this.getApplicationContext());
		int totalStars = 0;
		int totalComNum = 0;
		// Null entries are skipped. Their widgets keep whatever they showed before, and they add
		// nothing to the totals.
		for (int i = 0; i < count; i ++){
			EasyWordUnitMapInfo wordUnitMapInfo = mUnitMapInfoList.get(i);
			if (wordUnitMapInfo == null) {
				continue;
			}
			// 累加星星和完成的数量
			totalStars += wordUnitMapInfo.getStarsNum();
			totalComNum += wordUnitMapInfo.getReceivedNum();
			// 定位地图
			try {
				// Positioning is inside its own try block, so a failure there does not stop the
				// name, star, progress and avatar updates for this unit.
				ConstraintLayout unitLayout = (ConstraintLayout) findViewById(UNIT_LAYOUT_IDS[i]);
				int xPos = posArr[i][0];
				int yPos = posArr[i][1];
				EasyWordPresenter.setEasyWordItemMargin(unitLayout, screenWidth, screenHeight, xPos, yPos);
			} catch (Throwable e) {}
			// 单元名字
			TextView unitNameTextView = (TextView) findViewById(UNIT_NAME_TEXTVIEW_IDS[i]);
			// The short name is preferred, and the full unit name is used when it is empty.
			unitNameTextView.setText(!TextUtils.isEmpty(wordUnitMapInfo.getShortName()) ? wordUnitMapInfo.getShortName() : wordUnitMapInfo.getUnitName());
			// 星星
			ImageView starImageView = (ImageView) findViewById(UNIT_STAR_IMAGEVIEW_IDS[i]);
			// The red star shows once at least one star is received; otherwise the gray star
			// shows.
			starImageView.setImageResource(
					wordUnitMapInfo.getReceivedNum() > 0 ? R.drawable.ew_red_star_icon : R.drawable.ew_gray_star_icon
			);
			// 进度数量
			TextView comNumTextView = (TextView) findViewById(UNIT_COMPLETE_NUM_TEXTVIEW_IDS[i]);
			// Rendered as received over total, for example a unit with 2 of 3 stars shows "2/3".
			comNumTextView.setText(String.format("%d/%d", wordUnitMapInfo.getReceivedNum(), wordUnitMapInfo.getStarsNum()));
			// 用户头像
			ImageView userPhotoImageView = (ImageView) findViewById(UNIT_AVATAR_IMAGEVIEW_IDS[i]);
			if (userPhotoImageView != null) {
				// The user's avatar shows only on a unit whose lastLocation equals "1020", and is
				// hidden on all others. It is loaded through Common.getOssUrl only when the
				// current user has a non-empty photo.
				if ("1020".equalsIgnoreCase(wordUnitMapInfo.getLastLocation())) {
					userPhotoImageView.setVisibility(View.VISIBLE);
					User user = GloableParams.getCurrUser();
					if (user != null && !TextUtils.isEmpty(user.getPhoto())) {
						Glide.with(getApplicationContext())
								.load(Common.getOssUrl(user.getPhoto()))
								.into(userPhotoImageView);
					}
				} else {
					userPhotoImageView.setVisibility(View.GONE);
				}
			}
		}

		// 更新顶部星星进度
		if (mStarsCountTextView != null) {
			// The received count is highlighted. For example, units at 2/3 and 0/3 give "2/6".
			mStarsCountTextView.setText(Utils.fromHtml(String.format("<font color='#F95802'>%d</font>/%d", totalComNum, totalStars)));
		}
		// Requires at least one received star and no stars left to collect. For example, 6/6 gives
		// true, while 0/0 gives false, so an empty book never counts as all-star.
		isAllStar = totalComNum > 0 && totalComNum >= totalStars;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Repeat taps that BtnClickUtils reports as a fast double click are ignored for every
		// button.
		if (BtnClickUtils.isFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
			case R.id.back_btn:
				finish();
				break;
			case R.id.help_btn:
				startActivity(EWBreakthroughRulesActivity.newIntent(this));
				break;
			case R.id.leaderboard_textview:
				startActivity(EWRankingActivity.newIntent(this));
				StatsMgr.addClickEvent("english","", "10043", "巧记单词（新）",
						"101022", "闯关地图", "102032", "排行榜访问次数", "button");
				break;
			case R.id.rewards_layout:
				if (!isAllStar) {
					// Before the book is fully starred, tapping the reward box shows the tip only
					// if it is not already visible. Any pending hide is removed before a new one
					// is scheduled 3000 ms later, so only one hide is ever queued.
					if (mRewardsTipsTextView != null && mRewardsTipsTextView.getVisibility() != View.VISIBLE) {
						mRewardsTipsTextView.setVisibility(View.VISIBLE);
						if (mHandler != null) {
							mHandler.removeCallbacks(mRewardsTipsRunnable);
							mHandler.postDelayed(mRewardsTipsRunnable, 3000);
						}
					}
					return;
				}
				// 全星奖励
				if (mPresenter != null) {
					// The reward result comes back through onSuccess or onFailure with the
					// "EW_KING_REWARD" code.
					mPresenter.loadEasyWordSuperKingReward();
				}
				StatsMgr.addClickEvent("english","", "10043", "巧记单词（新）",
						"101022", "闯关地图", "102033", "全星奖励点击次数", "button");
				break;
			case R.id.unit1_progress_bg_imageview:
				gotoUnitLadderPage(0);
				break;
			case R.id.unit2_progress_bg_imageview:
				gotoUnitLadderPage(1);
				break;
			case R.id.unit3_progress_bg_imageview:
				gotoUnitLadderPage(2);
				break;
			case R.id.unit4_progress_bg_imageview:
				gotoUnitLadderPage(3);
				break;
			case R.id.unit5_progress_bg_imageview:
				gotoUnitLadderPage(4);
				break;
			case R.id.unit6_progress_bg_imageview:
				gotoUnitLadderPage(5);
				break;
			case R.id.unit7_progress_bg_imageview:
				gotoUnitLadderPage(6);
				break;
			case R.id.unit8_progress_bg_imageview:
				gotoUnitLadderPage(7);
				break;
			case R.id.unit9_progress_bg_imageview:
				gotoUnitLadderPage(8);
				break;
			case R.id.unit10_progress_bg_imageview:
				gotoUnitLadderPage(9);
				break;
			case R.id.unit11_progress_bg_imageview:
				gotoUnitLadderPage(10);
				break;
			case R.id.unit12_progress_bg_imageview:
				gotoUnitLadderPage(11);
				break;
		}
	}

	private void gotoUnitLadderPage(int unitIndex) {
		// A tap on a unit index that has no entry, for example index 11 on an 8-unit map, or that
		// points to a null entry, shows "data error" instead of opening a page.
		EasyWordUnitMapInfo mapInfo = !TextTools.isEmpty(mUnitMapInfoList) && mUnitMapInfoList.size() > unitIndex ? mUnitMapInfoList.get(unitIndex) : null;
		if (mapInfo == null) {
			showToast("数据错误~");
			return;
		}
		// Opens the word ladder for this unit with its ids and name; the last argument is an empty
		// string.
		startActivity(
				EWWordLadderActivity.newIntent(
						this,
						mapInfo.getQiaoxueId(),
						mapInfo.getUnitId(),
						mapInfo.getUnitName(),
						""
				)
		);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(Event.EasyWordEvent event) {
		// A refresh event only marks the map stale and forwards a "RefreshHome" event. The actual
		// reload happens in onResume, and the event is delivered on the main thread.
		if ("RefreshBreakthroughMap".equalsIgnoreCase(event.getType())) {
			isRefreshData = true;
			EventBus.getDefault().post(new Event.EasyWordEvent("RefreshHome"));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads only when a refresh event arrived while the screen was away. A plain resume
		// keeps the current map.
		if(isRefreshData){
			loadData();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try{
			// Balances the registration in onCreate so the bus stops delivering events after this
			// screen is destroyed.
			EventBus.getDefault().unregister(this);
		}catch (Throwable e){}
	}

	/**
	 * 奖励箱隐藏提示Handler
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());


	/**
	 * Hides the reward tip when the delayed post from onClick runs. mHandler and this runnable are
	 * instance field initializers, so both exist before any click can schedule it.
	 */
	private Runnable mRewardsTipsRunnable = new Runnable() {
		@Override
		public void run() {
			if (mRewardsTipsTextView != null) {
				if (mRewardsTipsTextView.getVisibility() != View.GONE) {
					mRewardsTipsTextView.setVisibility(View.GONE);
				}
			}
		}
	};
}
