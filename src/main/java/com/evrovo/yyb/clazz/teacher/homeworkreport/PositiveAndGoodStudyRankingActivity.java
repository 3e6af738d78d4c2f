/*
 * Shows two ranking pages for one homework in a ViewPager: page 0 is a PositiveListFragment and
 * page 1 is a GoodStudyListFragment. Both are built from the HomeworkListItem and holiday flag
 * carried by the intent. Tab clicks and page swipes highlight the matching header and call that
 * fragment's initData, which queries the list again. The fragments report back through
 * showHonorView, and the activity fills a three-slot podium from the first entries. The share
 * button builds its link from the item, the class id and the page currently shown.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.model.HomeworkListItem;
import com.evrovo.yyb.clazz.teacher.homeworkreport.adapter.HomeworkReportAndHonorListAdapter;
import com.evrovo.yyb.clazz.teacher.homeworkreport.model.HonorListDetailItem;
import com.evrovo.yyb.clazz.teacher.homeworkreport.view.IHomeworkReportAndHonorListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
* Function: 正向积极宝宝 & 好好学习宝宝排名
 * 分为：正向积极宝宝列表 & 好好学习宝宝列表
*/
public class PositiveAndGoodStudyRankingActivity extends BaseActivity implements IHomeworkReportAndHonorListView{
	//作业id
	private String mId;
	private String mClazzName;
	private String mHomeworkName;
	private HomeworkListItem mHomeworkListItem;
	private ViewPager mViewPager;
	private String mClazzId;
	/**
	 * Chooses which share link format is used, and is passed on to both fragments so they query
	 * the holiday variant.
	 */
	private boolean isFromHoliady;
	private PositiveListFragment positiveListFragment;
	private GoodStudyListFragment goodStudyListFragment;
	/**
	 * Page index follows insertion order: 0 is the positive list and 1 is the good-study list.
	 * onPageSelected, onClick and the share link all depend on this order.
	 */
	ArrayList<Fragment> fragments = new ArrayList<>();
	/**
	 * The extra keys must match the ones read back in initData, or the activity falls back to an
	 * empty item and a false holiday flag.
	 */
	public static Intent newIntent(Context context, HomeworkListItem homeworkListItem, String clazzId, boolean isFromHoliady) {
		Intent intent = new Intent(context, PositiveAndGoodStudyRankingActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("homeworkListItem", homeworkListItem);
		bundle.putString("clazzId", clazzId);
		bundle.putBoolean("isFromHoliady", isFromHoliady);
		intent.putExtras(bundle);
		return intent;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_positive_good_study_ranking_list;
	}

	@Override
	protected void initView() {
		setStatusBarColor(R.color.honor_ranking_status_color);
		Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.studentClass, "stuHomeworkReport", "stuHomeworkReport", "stuHomeworkReport");
		mViewPager = (ViewPager) $(R.id.view_pager);
		$(R.id.homework_box).setOnClickListener(this);
		$(R.id.honor_list_box).setOnClickListener(this);
		$(R.id.back_iv).setOnClickListener(this);
		$(R.id.tv_share).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		mHomeworkListItem = getIntent().getParcelableExtra("homeworkListItem");
		mClazzId = getIntent().getStringExtra("clazzId");
		// A missing item is replaced by an empty one so the getters below do not fail; the ids and
		// names may then be null.
		if (mHomeworkListItem == null) {
			mHomeworkListItem = new HomeworkListItem();
		}
		mId = mHomeworkListItem.getId();
		mClazzName = mHomeworkListItem.getClazzName();
		mHomeworkName = mHomeworkListItem.getName();
		isFromHoliady = getIntent().getBooleanExtra("isFromHoliady", false);
		// newInstance is declared to return Fragment, so the cast is needed to keep a typed
		// reference for calling initData later.
		positiveListFragment = (PositiveListFragment)PositiveListFragment.newInstance(mHomeworkListItem, isFromHoliady);
		fragments.add(positiveListFragment);
		goodStudyListFragment = (GoodStudyListFragment)GoodStudyListFragment.newInstance(mHomeworkListItem, isFromHoliady);
		fragments.add(goodStudyListFragment);
		// The adapter receives the list already filled in order, so page 0 and page 1 exist before
		// the ViewPager is bound.
		HomeworkReportAndHonorListAdapter dataAdapter = new HomeworkReportAndHonorListAdapter(getSupportFragmentManager(), this);
		dataAdapter.setsFragments(fragments);
		mViewPager.setAdapter(dataAdapter);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Each selection refreshes the chosen page's data as well as its header, so
				// switching tabs reloads both the list and the podium.
				if(position == 0) {
					getTextView(R.id.tv_jjb).setTextColor(ContextCompat.getColor(PositiveAndGoodStudyRankingActivity.this,R.color.subOrange));
					getTextView(R.id.tv_xbb).setTextColor(ContextCompat.getColor(PositiveAndGoodStudyRankingActivity.this,R.color.textGray2));
					$(R.id.view1).setVisibility(View.VISIBLE);
					$(R.id.view2).setVisibility(View.GONE);
					if(positiveListFragment != null)
						positiveListFragment.initData();
				} else {
					getTextView(R.id.tv_jjb).setTextColor(ContextCompat.getColor(PositiveAndGoodStudyRankingActivity.this,R.color.textGray2));
					getTextView(R.id.tv_xbb).setTextColor(ContextCompat.getColor(PositiveAndGoodStudyRankingActivity.this,R.color.subOrange));
					$(R.id.view1).setVisibility(View.GONE);
					$(R.id.view2).setVisibility(View.VISIBLE);
					if(goodStudyListFragment != null)
						goodStudyListFragment.initData();
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		// Reloads explicitly after switching, so clicking the header of the page already shown
		// still refreshes its list.
		if(v.getId() == R.id.homework_box) {
			mViewPager.setCurrentItem(0);
			if(positiveListFragment != null) {
				positiveListFragment.initData();
			}
		} else if(v.getId() == R.id.honor_list_box) {
			mViewPager.setCurrentItem(1);
			if(goodStudyListFragment != null) {
				goodStudyListFragment.initData();
			}
		} else if (v.getId() == R.id.back_iv) {
			finish();
		}  else if (v.getId() == R.id.tv_share) {
			// The holiday link takes the current user id, the holiday id, the class id, the
			// homework type, "1" when page 0 is shown or "0" otherwise, and the current time in
			// milliseconds.
			if (isFromHoliady) {
				ShareDialog.showDialog(this, mClazzName + " " + mHomeworkName + "荣誉榜",
						"加油哦！好好学习，天天向上",
						String.format(Constants.HOLIDAY_HOMEWORK_HONOR, GloableParams.getCurrUserId(), mHomeworkListItem.getHolidayId(), mClazzId, mHomeworkListItem.getType(),
								mViewPager.getCurrentItem() == 0 ? "1" : "0", System.currentTimeMillis()), "", 1);
			}
			else {
	            // The ordinary link gets a title prefixed with the grade and is filled with "0",
	            // the homework id, the class id and the current time.
	            ShareDialog.showDialog(this, mHomeworkListItem.getGrade() +  mClazzName + " " + mHomeworkName +
							"荣誉榜",  "加油哦！好好学习，天天向上",
			            	String.format(Constants.HOMEWORK_HORON_SHARE, "0", mId, mClazzId, System.currentTimeMillis()),"", 1);
			}
		}
	}

	@Override
	public void showHonorView(List<HonorListDetailItem> data, boolean isShowTime) {
		// Only the first three entries fill the podium, one per slot. A null entry, or a list
		// shorter than three, leaves that slot empty.
		clearSlot(R.id.tv_name_first, R.id.tv_star_first, R.id.iv_first);
		clearSlot(R.id.tv_name_second, R.id.tv_star_second, R.id.iv_second);
		clearSlot(R.id.tv_name_third, R.id.tv_star_third, R.id.iv_third);
		// Each index check guards its own slot, so a list of two fills first and second and leaves
		// third cleared.
		if(data.size() > 0) {
			HonorListDetailItem item = data.get(0);
			if(item != null) {
				setData(item, 0, isShowTime);
			}
		}
		if(data.size() > 1) {
			HonorListDetailItem item = data.get(1);
			if(item != null) {
				setData(item, 1, isShowTime);
			}
		}
		if(data.size() > 2) {
			HonorListDetailItem item = data.get(2);
			if(item != null) {
				setData(item, 2, isShowTime);
			}
		}
	}

	/**
	 * Blanks one podium slot so entries from an earlier, longer list do not remain when the new
	 * list is shorter.
	 */
	private void clearSlot(int nameId, int timeId, int headId) {
		getTextView(nameId).setText("");
		getTextView(timeId).setText("");
		getImageView(headId).setImageDrawable(null);
	}

	/**
	 * Fills podium slot 0, 1 or 2; any other position leaves the views null and returns without
	 * changes. isHonorGet is true only while page 0 is shown.
	 */
	private void setData(HonorListDetailItem item, int position, boolean isShowTime) {
		ViewPager viewPager = mViewPager;
		boolean isHonorGet = viewPager != null && viewPager.getCurrentItem() == 0;
		TextView tvName = null;
		TextView tvTime = null;
		ImageView ivHead = null;
		if (position == 0) {
			tvName = getTextView(R.id.tv_name_first);
			tvTime = getTextView(R.id.tv_star_first);
			ivHead = getImageView(R.id.iv_first);
		} else if (position == 1) {
			tvName = getTextView(R.id.tv_name_second);
			tvTime = getTextView(R.id.tv_star_second);
			ivHead = getImageView(R.id.iv_second);
		} else if (position == 2) {
			tvName = getTextView(R.id.tv_name_third);
			tvTime = getTextView(R.id.tv_star_third);
			ivHead = getImageView(R.id.iv_third);
		}
		if (tvName == null || tvTime == null || ivHead == null)
			return;
		tvName.setText(item.getStudentName());
		// With isShowTime and page 0 shown, the second text is left blank; on page 1 it shows the
		// cost in seconds formatted by Utils.getTimeStr. Without isShowTime it shows "--" for
		// unscored items, otherwise the rate string.
		if (isShowTime) {
			if (isHonorGet) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(item.getCompletionTime());
				tvTime.setText("");
			} else {
				tvTime.setText(Utils.getTimeStr(item.getCostSecond()));
			}
		} else {
			if (item.isNoScore()) {
				tvTime.setText("--");
			} else {
				tvTime.setText(item.getTfRate());
			}
		}
		// The avatar is loaded into the slot for every filled entry; cleared slots keep a null
		// drawable.
		ImageLoaderUtil.getUserBitmap(PositiveAndGoodStudyRankingActivity.this, ivHead, item.getPhoto());
	}

	@Override
	public boolean isImmersive() {
		return true;
	}
}
