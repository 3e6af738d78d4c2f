/*
 * Loads the positive ranking for one homework and shows it as a list, and passes the same data to
 * the host's podium. initData picks the teacher/VIP query or the student query from the current
 * user's type and sends the result to setListView. setListView flattens the entries into typed
 * rows for HonorListAdapter: the viewer's own row, a divider, then every ranked entry followed by
 * a spacer. Loading starts when the fragment first becomes visible and runs again whenever the
 * host calls initData. Tapping a ranked row toggles its like through the presenter and updates the
 * local count on success.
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

public class PositiveListFragment extends BaseFragment<HonorPresenter> {
    private MRecyclerView mMRecyclerView;
    /**
     * Read lazily from the arguments on the first initData. While it is null the fields below are
     * also unset, so it doubles as the marker that the arguments have been read.
     */
    private HomeworkListItem mHomeworkListItem;
    private String mId;
    HonorListAdapter mAdapter;
    /**
     * Stays null when the host does not implement the interface, and is checked before use, so the
     * podium is then never filled.
     */
    IHomeworkReportAndHonorListView callback;
    private String mClazzId;
    private boolean isFromHoliady;
    /**
     * The keys must match those read in initData. No class id is passed here; it is taken from the
     * item itself.
     */
    public static Fragment newInstance(HomeworkListItem homeworkListItem, boolean isFromHoliady) {
        Fragment fragment = new PositiveListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("homeworkListItem", homeworkListItem);
        bundle.putBoolean("isFromHoliady", isFromHoliady);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_honor_list;
    }

    @Override
    public void onCurrentAttach(Context context) {
        try {
            // A failed cast is only logged, so the fragment still works without updating the
            // podium.
            callback = (IHomeworkReportAndHonorListView )context;
        } catch (ClassCastException e) {
            LogUtils.e("没有实现IHomeworkReportAndHonorListView");
        }
    }

    @Override
    protected void initViewsAndEvents(View view) {
        // mPresenter is created here and used by initData, so initData can only run after the
        // views are initialised.
        mPresenter = new HonorPresenter(this);
        mMRecyclerView = getMRecyclerView(R.id.recyclerview);
        // With no animator, notifyItemChanged after a like redraws the row in place.
        mMRecyclerView.setItemAnimator(null);
        mMRecyclerView.setLayoutManager(new MyLinearLayoutManager(mActivity));
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected void onFirstUserVisible() {
        initData();
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }


    /**
     * The arguments are read once; later calls reuse the cached ids and query again. Both the
     * host's tab changes and the retry button rely on this.
     */
    public void initData() {
        if(mHomeworkListItem == null) {
            mHomeworkListItem = getArguments().getParcelable("homeworkListItem");
            if (mHomeworkListItem == null) {
                mHomeworkListItem = new HomeworkListItem();
            }
            mId = mHomeworkListItem.getId();
            mClazzId = mHomeworkListItem.getClazzId();
            isFromHoliady = getArguments().getBoolean("isFromHoliady");
        }

        // Teachers and VIPs send type, holiday id and holiday flag along with "1". Students send
        // only the class and homework ids with fixed "1" values.
        if(Common.isTeacherOrVip(GloableParams.getCurrUser().getType())) {
            mPresenter.queryTopFinsihByTeacher(mClazzId, mId, "1", mHomeworkListItem.getType(), mHomeworkListItem.getHolidayId(), isFromHoliady
                                                ,new BaseHttpViewListener<HonorListDetailItem>() {
                                            @Override
                                            public void setSuccess(@Nullable HonorListDetailItem item, @Nullable List<HonorListDetailItem> list, int pageCount, Object... args) {
                                                // On an empty or null result the placeholder is
                                                // shown and setListView is skipped, so the host's
                                                // podium keeps whatever it showed before.
                                                if (list == null || list.size() == 0) {
                                                    mMRecyclerView.setVisibility(View.GONE);
                                                    getLinearLayout(R.id.ll_no_Data).setVisibility(View.VISIBLE);
                                                    return;
                                                }
                                                mMRecyclerView.setVisibility(View.VISIBLE);
                                                getLinearLayout(R.id.ll_no_Data).setVisibility(View.GONE);
                                                setListView(list);
                                            }

                                            @Override
                                            public void setError(HttpErrorItem errorItem, Object... args) {
                                                // "Exit" closes the host activity; "Retry" calls
                                                // initData again with the same cached ids and can
                                                // repeat for as long as errors continue.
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
            // The student branch handles success and errors the same way as the teacher branch.
            mPresenter.queryTopFinishByStudent(mClazzId, mId, "1", "1", new BaseHttpViewListener<HonorListDetailItem>() {
                @Override
                public void setSuccess(@Nullable HonorListDetailItem item, @Nullable List<HonorListDetailItem> list, int pageCount, Object... args) {
                    if (list == null || list.size() == 0) {
                        mMRecyclerView.setVisibility(View.GONE);
                        getLinearLayout(R.id.ll_no_Data).setVisibility(View.VISIBLE);
                        return;
                    }
                    mMRecyclerView.setVisibility(View.VISIBLE);
                    getLinearLayout(R.id.ll_no_Data).setVisibility(View.GONE);
                    setListView(list);
                }

                @Override
                public void setError(HttpErrorItem errorItem, Object... args) {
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
     * Row types are 3 for the viewer's own entry, -1 for the divider after it, 2 for each ranked
     * entry and -2 for the spacer after each one. For example, three entries with the viewer
     * second give eight rows: 3, -1, 2, -2, 2, -2, 2, -2.
     */
    private void setListView(List<HonorListDetailItem> data) {
        int index;
        List<HonorListDetailItem> topThreeList = new ArrayList<>();
        List<HonorListItem> list = new ArrayList<>();
        boolean isTeacher = Common.isTeacherOrVip(GloableParams.getCurrUser().getType());
        // Only the first entry whose user id matches the current user becomes the own row. If none
        // matches there is no own row, but the divider is still added.
        for (int i = 0; i < data.size(); i++) {
            if (GloableParams.getCurrUserId().equals(data.get(i).getUserId())) {
                list.add(new HonorListItem().setHonorListDetailItem(data.get(i)).setItemType(3).setShowScore(isTeacher).setShowCompleteTime(true)
                        .setNoScore(data.get(i).isNoScore()));
                break;
            }
        }
        list.add(new HonorListItem().setItemType(-1));
        for (index = 0; index < data.size(); index++) {
            HonorListDetailItem honorListDetailItem = data.get(index);
            // Ranks are 1-based list order. The own row holds the same object, so it shows the
            // rank set here too.
            honorListDetailItem.setRank(index + 1);
            HonorListItem honorListItem = new HonorListItem().setHonorListDetailItem(honorListDetailItem).setItemType(2).setShowScore(isTeacher).setShowCompleteTime(true)
                    .setNoScore(honorListDetailItem.isNoScore());
            // The first entry gets the top-rounded background and the last gets the bottom-rounded
            // one. With a single entry only the top branch applies.
            if (index==0) {
                honorListItem.setBgResource(R.drawable.top_round_square_white_x2_bg);
            } else if (index == data.size() -1) {
                honorListItem.setBgResource(R.drawable.bottom_round_square_white_x2_bg);
            }

            list.add(honorListItem);
            list.add(new HonorListItem().setItemType(-2));
            if (index < 3)
                topThreeList.add(honorListDetailItem);
        }

        // A new adapter replaces the old one on each load. The click handler reads the field
        // mAdapter, so it always refers to the latest adapter.
        mAdapter = new HonorListAdapter(mActivity, list, true, new OnBaseRecyclerViewChildClick() {
            @Override
            public void childClick(final int position, int type) {
                if(mAdapter.getItem(position) == null) {
                    return;
                }
                synchronized(PositiveListFragment.class) {
                    final HonorListDetailItem honorListDetailItem = mAdapter.getItem(position).getHonorListDetailItem();
                    // Only ranked rows (type 2) respond to clicks; the own row and the spacer rows
                    // do nothing.
                    switch (mAdapter.getItemViewType(position)) {

                        case 2:
                            // The request asks for the opposite of the current state: "1" to like,
                            // "0" to unlike.
                            final boolean like = !honorListDetailItem.isLiked();
                            mPresenter.finishGood(honorListDetailItem.getId(), like ? "1" : "0"
                                    , honorListDetailItem.getUserId(), mId, new BaseHttpViewListener<Boolean>() {
                                        @Override
                                        public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> list, int pageCount, Object... args) {
                                            // The change is applied only if the state still
                                            // differs, so a repeated success does not count twice.
                                            // The count moves by one and is clamped at zero; for
                                            // example, unliking with a count of 0 gives -1, which
                                            // is reset to 0.
                                            if (honorListDetailItem.isLiked() != like) {
                                                honorListDetailItem.setLiked(like);
                                                if (like) {
                                                    honorListDetailItem.setLikedTimes(honorListDetailItem.getLikedTimes() + 1);
                                                } else {
                                                    honorListDetailItem.setLikedTimes(honorListDetailItem.getLikedTimes() - 1);
                                                }
                                            }
                                            if (honorListDetailItem.getLikedTimes() < 0) {
                                                honorListDetailItem.setLikedTimes(0);
                                            }
                                            // Redraws just the clicked row, using the position
                                            // captured when it was clicked.
                                            mAdapter.notifyItemChanged(position);
                                        }

                                        @Override
                                        public void setError(HttpErrorItem errorItem, Object... args) {
                                            showToast(errorItem.getMsg());
                                        }
                                    });

                            break;
                    }
                }
            }
        }, isFromHoliady);
        mMRecyclerView.setAdapter(mAdapter);
        if (callback != null) {
            // The full list is passed with isShowTime true; the host uses only its first three
            // entries.
            callback.showHonorView(data, true);
        }

    }

}
