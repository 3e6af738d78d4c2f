/*
 * Shows the class ranking for one homework. It reads the homework item and a holiday flag from its
 * arguments, then asks the presenter for the ranking through the teacher query or the student
 * query, depending on the current user's type. An empty result shows a no-data layout; otherwise
 * setListView turns the ranking into adapter rows, puts the current user's own entry at the top,
 * and passes the ranked list to the host activity when the host implements the callback interface.
 * Tapping a ranking row sends a like or unlike request, and the row's like state and count change
 * only after the server answers successfully.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.model.HomeworkListItem;
import com.evrovo.yyb.clazz.teacher.homeworkreport.adapter.HonorListAdapter;
import com.evrovo.yyb.clazz.teacher.homeworkreport.model.HonorListDetailItem;
import com.evrovo.yyb.clazz.teacher.homeworkreport.model.HonorListItem;
import com.evrovo.yyb.clazz.teacher.homeworkreport.model.HonorPresenter;
import com.evrovo.yyb.clazz.teacher.homeworkreport.view.IHomeworkReportAndHonorListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 荣誉榜
 */
public class GoodStudyListFragment extends BaseFragment<HonorPresenter> {

	/**
	 * Rebuilt on each successful load by setListView; the click handler reads rows back from it by
	 * position.
	 */
	HonorListAdapter mAdapter;
	private MRecyclerView mMRecyclerView;
	/**
	 * Host activity, cast at attach time; it stays null when the activity does not implement the
	 * interface, and then the ranking is not forwarded.
	 */
	IHomeworkReportAndHonorListView callback;
	private String mId = "";
	private String mClazzId = "";
	private HomeworkListItem mHomeworkListItem;
	private boolean isFromHoliady;

	/**
	 * initData reads the arguments back under these same keys, so the keys here and there must
	 * match.
	 */
	public static Fragment newInstance(HomeworkListItem homeworkListItem, boolean isFromHoliday) {
		Fragment f = new GoodStudyListFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("homeworkListItem", homeworkListItem);
		bundle.putBoolean("isFromHoliady", isFromHoliday);
		f.setArguments(bundle);
		return f;
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.fragment_honor_list;
	}

	@Override
	public void onCurrentAttach(@Nullable Context activity) {
		// A failed cast is only logged, leaving callback null instead of failing the attach.
		try {
			callback = (IHomeworkReportAndHonorListView) activity;
		} catch (ClassCastException e) {
			LogUtils.e("没有实现IHomeworkReportAndHonorListView");
		}
	}

	@Override
	protected void initViewsAndEvents(View rootView) {
		mMRecyclerView = getMRecyclerView(R.id.recyclerview);
		// Without an item animator, notifyItemChanged after a like redraws the row at once instead
		// of cross-fading it.
		mMRecyclerView.setItemAnimator(null);
		mMRecyclerView.setLayoutManager(new MyLinearLayoutManager(mActivity));
	}

	/**
	 * Loads the ranking, and is also called again from the error dialog's retry button, so each
	 * step must be safe to repeat: a missing homework item falls back to an empty one, and the
	 * presenter is created only when absent.
	 */
	public void initData() {
		mHomeworkListItem = getArguments().getParcelable("homeworkListItem");
		if (mHomeworkListItem == null) {
			mHomeworkListItem = new HomeworkListItem();
		}

		if (mPresenter == null) {
			mPresenter = new HonorPresenter(this);
		}
		mId = mHomeworkListItem.getId();
		mClazzId = mHomeworkListItem.getClazzId();
		isFromHoliady = getArguments().getBoolean("isFromHoliady");

		// Teachers and VIP users go through the teacher query, which also takes the homework type,
		// holiday id and holiday flag; every other user goes through the student query with fixed
		// string arguments.
		if (Common.isTeacherOrVip(GloableParams.getCurrUser().getType())) {
			mPresenter.queryTopFinsihByTeacher(mClazzId, mId, "0", mHomeworkListItem.getType(),mHomeworkListItem.getHolidayId(),isFromHoliady, new BaseHttpViewListener<HonorListDetailItem>() {
				@Override
				public void setSuccess(@Nullable HonorListDetailItem data, @Nullable List<HonorListDetailItem> list, int totalPage, Object... other) {
					// Null and empty results are treated alike, so setListView is only reached
					// with at least one entry.
					if (list == null || list.size() == 0) {
						mMRecyclerView.setVisibility(View.GONE);
						getLinearLayout(R.id.ll_no_Data).setVisibility(View.VISIBLE);
					} else {
						mMRecyclerView.setVisibility(View.VISIBLE);
						getLinearLayout(R.id.ll_no_Data).setVisibility(View.GONE);
						setListView(list);
					}
				}

				@Override
				public void setError(HttpErrorItem errorItem, Object... other) {
					// Exit finishes the host activity; retry reruns initData, which re-reads the
					// arguments and repeats the same query.
					ConfirmDialog.showDialog(mActivity, "加载荣誉榜失败", errorItem.getMsg(), "退出", "重试", new ConfirmDialog.OnConfirmListener() {
						@Override
						public boolean doLeftBtn() {
							mActivity.finish();
							return true;
						}

						@Override
						public boolean doRightBtn() {
							initData();
							return true;
						}
					});
				}
			});
		} else {
			if (mPresenter == null) {
				mPresenter = new HonorPresenter(this);
			}
			mPresenter.queryTopFinishByStudent(mClazzId, mId, "0", "1", new BaseHttpViewListener<HonorListDetailItem>() {
				@Override
				public void setSuccess(@Nullable HonorListDetailItem data, @Nullable List<HonorListDetailItem> list, int totalPage, Object... other) {
					if (list == null || list.size() == 0) {
						mMRecyclerView.setVisibility(View.GONE);
						getLinearLayout(R.id.ll_no_Data).setVisibility(View.VISIBLE);
					} else {
						mMRecyclerView.setVisibility(View.VISIBLE);
						getLinearLayout(R.id.ll_no_Data).setVisibility(View.GONE);
						setListView(list);
					}
				}

				@Override
				public void setError(HttpErrorItem errorItem, Object... other) {
					ConfirmDialog.showDialog(mActivity, "加载荣誉榜失败", errorItem.getMsg(), "退出", "重试", new ConfirmDialog.OnConfirmListener() {
						@Override
						public boolean doLeftBtn() {
							mActivity.finish();
							return true;
						}

						@Override
						public boolean doRightBtn() {
							initData();
							return true;
						}
					});
				}
			});
		}
	}

	/**
	 * Rows are built in this order: the current user's own row (type 3) if the user is in the
	 * list, one type -1 row, then for each entry a type 2 row followed by a type -2 row. For
	 * example, three entries with the current user second give eight rows: own row with rank 2,
	 * then -1, rank 1, -2, rank 2, -2, rank 3, -2.
	 */
	private void setListView(final List<HonorListDetailItem> honorListItems) {
		// Only teachers and VIP users get rows flagged to show scores.
		boolean isShowScore = Common.isTeacherOrVip(GloableParams.getCurrUser().getType());
		//设置顶部的奖杯
		final List<HonorListDetailItem> topxItems = new ArrayList<>();
		List<HonorListItem> mFinalItems = new ArrayList<>();

		//设置本人信息
		for (int x = 0; x < honorListItems.size(); x++) {
			// Rank is taken from list position, so the list is treated as already ordered; the
			// search stops at the first entry whose user id matches.
			if (GloableParams.getCurrUserId().equals(honorListItems.get(x).getUserId())) {
				honorListItems.get(x).setRank(x + 1);
				HonorListItem item = new HonorListItem().setHonorListDetailItem(honorListItems.get(x)).setItemType(3);
				mFinalItems.add(item);
				break;
			}
		}

		HonorListItem item2 = new HonorListItem().setItemType(-1);
		mFinalItems.add(item2);

		for (int x = 0; x < honorListItems.size(); x++) {
			honorListItems.get(x).setRank(x + 1);
			item2 = new HonorListItem().setHonorListDetailItem(honorListItems.get(x)).setItemType(2).setShowScore(isShowScore);
			item2.setNoScore(honorListItems.get(x).isNoScore());
			// The first row gets the rounded-top background and the last gets the rounded-bottom
			// one; with a single entry only the top background is set, because the x == 0 branch
			// is checked first.
			if (x == 0)
				item2.setBgResource(R.drawable.top_round_square_white_x2_bg);
			else if (x == honorListItems.size() - 1)
				item2.setBgResource(R.drawable.bottom_round_square_white_x2_bg);
			mFinalItems.add(item2);

			item2 = new HonorListItem().setItemType(-2);
			mFinalItems.add(item2);

			if (x < 3)
				topxItems.add(honorListItems.get(x));
		}

		mAdapter = new HonorListAdapter(mActivity, mFinalItems, false, new OnBaseRecyclerViewChildClick() {
			@Override
			public void childClick(final int position, int viewId) {
				if (mAdapter.getItem(position) == null)
					return;
				synchronized (GoodStudyListFragment.class) {
					final HonorListDetailItem dItem = mAdapter.getItem(position).getHonorListDetailItem();
					// Only ranking rows (view type 2) react to a click; the own row and the spacer
					// types fall through the switch.
					int type = mAdapter.getItemViewType(position);
					switch (type) {
						case 2:
							// This sends "0" when the entry is already liked and "1" otherwise.
							// Local like state changes only after the server succeeds.
							final boolean like = !dItem.isLiked();
							mPresenter.finishGood(dItem.getId(), like ? "1" : "0", dItem.getUserId(), mId, new BaseHttpViewListener<Boolean>() {
								@Override
								public void setSuccess(@Nullable Boolean data, @Nullable List<Boolean> list, int totalPage, Object... other) {
									// The state flips only if it still differs from the requested
									// one, so a second success for the same request does not count
									// the like twice; the count is then clamped so it never drops
									// below zero.
									if (dItem.isLiked() != like) {
										dItem.setLiked(like);
										if (like)
											dItem.setLikedTimes(dItem.getLikedTimes() + 1);
										else
											dItem.setLikedTimes(dItem.getLikedTimes() - 1);
									}
									if (dItem.getLikedTimes() < 0)
										dItem.setLikedTimes(0);

									mAdapter.notifyItemChanged(position);
								}

								@Override
								public void setError(HttpErrorItem errorItem, Object... other) {
									showToast(errorItem.getMsg());
								}
							});
							break;
					}
				}
			}
		}, isFromHoliady);
		mMRecyclerView.setAdapter(mAdapter);

		// The host gets the full ordered list, with ranks already set by the loop above.
		if (callback != null) {
			callback.showHonorView(honorListItems, false);
		}
	}

	@Override
	protected void detoryViewAndThing() {
	}

	@Override
	protected void onFirstUserVisible() {
	}

	@Override
	protected void onUserVisible() {
	}

	@Override
	protected void onUserInvisible() {
	}
}
