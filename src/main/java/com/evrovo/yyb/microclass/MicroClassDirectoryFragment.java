/*
 * Shows a micro-class series' chapter directory as a paged, pull-to-refresh list. Before each
 * refresh it fetches the learner's per-chapter progress once and caches it in a map keyed by
 * chapter id, then asks the classification presenter for page one. setMicroClassList builds a new
 * adapter on page one (separator, free introduction row, separator, then one row and one separator
 * per chapter) and appends rows on later pages. Tapping a row shows its remark if it has one;
 * otherwise the chapter plays or opens exercises when it is free or bought, or the tap goes to
 * openBuy, which may redeem points and then reload. Purchase state is combined from the host's
 * isBuy and the local mIsBuy flag.
 */
package com.evrovo.yyb.microclass;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.evrovo.common.AppManager;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.Common;
import com.evrovo.yyb.R;
import com.evrovo.yyb.microclass.adapter.MicroClassDirectoryAdapter;
import com.evrovo.yyb.microclass.exercise.ExerciseActivity;
import com.evrovo.yyb.microclass.model.bean.MicroClassListItem;
import com.evrovo.yyb.microclass.model.bean.MicroClassProgressItem;
import com.evrovo.yyb.microclass.model.bean.MicroClassSeriesListItem;
import com.evrovo.yyb.microclass.presenter.MicroClassClassificationPresenter;
import com.evrovo.yyb.microclass.presenter.MicroClassPresenter;
import com.evrovo.yyb.microclass.view.IMicroClassClassificationView;
import com.evrovo.yyb.microclass.view.IMicroClassView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：微课课程目录
 */
public class MicroClassDirectoryFragment extends BaseFragment<MicroClassClassificationPresenter> implements IMicroClassView {

    /**
     * Series read from the fragment arguments; its id keys every progress, chapter-page and
     * exchange request.
     */
    MicroClassSeriesListItem mItem;
    MRecyclerView mRecyclerView;
    MicroClassDirectoryAdapter mAdapter;
    MicroClassPresenter microClassPresenter;
    /**
     * Right-hand label for page-one rows, reassigned per row only while the progress map exists.
     */
    private String learnStatus = "未学习";
    /**
     * Chapter id to progress record. It stays null until a progress query succeeds, so a failed
     * query is retried on the next refresh; once built it is reused and never rebuilt.
     */
    Map<String, MicroClassProgressItem> microClassProgressItemMap;
    /**
     * Host cast in onAttach; it stays null when the host does not implement the interface, and
     * then taps open the member screen instead of playing.
     */
    IMicroClassClassificationView mainView;

    /**
     * Set by openBuy after a redemption or a free confirmation, so rows unlock even while the host
     * still reports not bought.
     */
    private boolean mIsBuy = false;
    /**
     * Adapter position of the row marked as playing, or -1 for none; it is reset on every page-one
     * rebuild because the old positions belong to the replaced adapter.
     */
    int currentPosition = -1;

    /**
     * The series is stored under "item" and read back in initViewsAndEvents.
     */
    public static MicroClassDirectoryFragment newFragment(MicroClassSeriesListItem seriesListItem) {

        MicroClassDirectoryFragment microClassDirectoryFragment = new MicroClassDirectoryFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("item", seriesListItem);
        microClassDirectoryFragment.setArguments(bundle);

        return microClassDirectoryFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A failed cast is only logged, leaving mainView null.
            mainView = (IMicroClassClassificationView) context;
        } catch (ClassCastException e) {
            LogUtils.e("没有实现IMicroClassClassificationView");
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.simple_pulldown_recyclerview;
    }

    @Override
    protected void initViewsAndEvents(View mRootView) {

        $(R.id.toolbar).setVisibility(View.GONE);
        // Must run before any request, since every listener below reads mItem.getId().
        mItem = getArguments().getParcelable("item");
        // One presenter pages the chapter list; the other only serves the progress query in
        // refreshList.
        mPresenter = new MicroClassClassificationPresenter(this);
        microClassPresenter = new MicroClassPresenter(this);

        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        FitUtils.setPadding(mRecyclerView, 10, 10, 10, 10);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setShowNoMore(false);
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }

            @Override
            public void onLoadMore() {
                // Load-more goes straight to the next page without re-querying progress.
                mPresenter.loadNextChapterList(mItem.getId());
            }

            @Override
            public void tipsClick(MRecyclerTipsItem mRecyclerTipsItem) {
                refreshList();
            }
        });

    }

    @Override
    protected void onFirstUserVisible() {
        // Loading starts only the first time the fragment becomes visible; later visibility
        // changes do nothing.
        mRecyclerView.showLoading();
        refreshList();
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onUserInvisible() {
    }

    @Override
    protected void detoryViewAndThing() {
    }

    private void initData() {
        // Requests page one; the result returns through setMicroClassList with index 1.
        mPresenter.refreshChapterList(mItem.getId());
    }

    public void refreshList() {
        // Progress is fetched only while no map is cached. Both success and error continue to
        // initData, so the chapters still load when progress fails, just without learned labels or
        // play status.
        if (microClassProgressItemMap == null) {
            microClassPresenter.queryClassProgress(mItem.getId(), new BaseHttpViewListener<MicroClassProgressItem>() {
                @Override
                public void setSuccess(@Nullable MicroClassProgressItem microClassProgressItem, @Nullable List<MicroClassProgressItem> list, int i, Object... objects) {
                    microClassProgressItemMap = new HashMap<>();
                    for (int j = 0; j < list.size(); j++) {
                        // Records with an empty chapter id are skipped because they could not be
                        // matched to a chapter.
                        if (!TextUtils.isEmpty(list.get(j).getWeiChapterId())) {
                            microClassProgressItemMap.put(list.get(j).getWeiChapterId(), list.get(j));
                        }
                    }
                    initData();
                }

                @Override
                public void setError(HttpErrorItem errorItem, Object... objects) {
                    initData();
                }
            });
        } else {
            initData();
        }
    }

    @Override
    public void setMicroClassList(Integer refreshType, List<MicroClassSeriesListItem> list, int index, int totalPaper) {
        mRecyclerView.refreshComplete();
        // index is the page number; 1 means the list is rebuilt from scratch, any other value
        // appends.
        if (index == 1) {
            currentPosition = -1;
            mRecyclerView.setShowNoMore(false);
            List<MicroClassListItem> itemList = new ArrayList<>();
            // Rows of view type -2 are separators; type 2 rows are the clickable entries checked
            // in both click handlers.
            itemList.add(new MicroClassListItem().setItemViewType(-2));

            // The introduction row is given only a name and image, no id or free flag from the
            // server.
            MicroClassSeriesListItem introduceItem = new MicroClassSeriesListItem();
            introduceItem.setName("视频介绍(免费试听)");
            MicroClassListItem introduceMicroItem = new MicroClassListItem()
                    .setItemViewType(2)
                    .setSeriesListItem(introduceItem)
                    .setLeftImg(R.drawable.free_icon_mirclass);
            itemList.add(introduceMicroItem);
            itemList.add(new MicroClassListItem().setItemViewType(-2));

            if (list.size() > 0) {
                boolean isBuy = false;
                MicroClassListItem item = null;
                //mIsBuy 决定在目录实体页面购买后子目录正常播放
                if ((mainView != null && mainView.isBuy()) || mIsBuy) {
                    isBuy = true;
                }
                for (int i = 0; i < list.size(); i++) {
                    MicroClassSeriesListItem listItem = list.get(i);

                    if (microClassProgressItemMap != null) {
                        if (microClassProgressItemMap.containsKey(listItem.getId())) {
                            // The play status comes from the matching progress record, so a
                            // chapter without a record keeps the status it arrived with.
                            listItem.setPlayStatus(microClassProgressItemMap.get(listItem.getId()).isStatus());
                        }
                        learnStatus = microClassProgressItemMap.containsKey(listItem.getId()) ? "已学习" : "未学习";
                    }
                    // Status is 0 for a free chapter, 1 for a paid chapter that is bought, and 2
                    // for a paid one that is not; for example, a paid chapter with mIsBuy true
                    // gets 1.
                    item = new MicroClassListItem()
                            .setItemViewType(2)
                            .setItemStatus(list.get(i).isFree() ? 0 : (isBuy ? 1 : 2))
                            .setSeriesListItem(listItem)
                            .setRightText(learnStatus);
                    itemList.add(item);
                    itemList.add(new MicroClassListItem().setItemViewType(-2));
                }
            }

            // A fresh adapter on every page-one load drops any earlier playing highlight together
            // with its positions.
            mAdapter = new MicroClassDirectoryAdapter(
                    mActivity,
                    itemList,
                    new OnBaseRecyclerViewChildClick() {
                        @Override
                        public void childClick(int position, int action) {
                            // The child-click path opens the exercise screen for free or bought
                            // chapters, while the row click below plays the chapter through the
                            // host.
                            if (mAdapter.getItemViewType(position) == 2) {
                                // A non-empty remark takes precedence: the dialog is shown and
                                // neither playback nor purchase is attempted.
                                if (!TextUtils.isEmpty(mAdapter.getItem(position).getSeriesListItem().getRemark())) {
                                    //弹出备注
                                    AlertDialog.showDialog(mActivity, "", mAdapter.getItem(position).getSeriesListItem().getRemark());
                                } else {
                                    if (mainView == null) {
                                        mActivity.startActivity(Common.getMemberActivity(mActivity, "", "0"));
                                    } else {
                                        // Unlike the row click, there is no empty-id check here,
                                        // so the introduction row opens exercises only if it is
                                        // free or bought.
                                        if ((mAdapter.getItem(position).getSeriesListItem().isFree() || mainView.isBuy() || mIsBuy)) {
                                            startActivity(ExerciseActivity.newIntent(mActivity, mAdapter.getItem(position).getSeriesListItem()));
                                        } else {
                                            openBuy();
                                        }

                                    }


                                }
                            }
                        }
                    }
            );
            mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (mAdapter.getItemViewType(position) == 2) {
                        if (!TextUtils.isEmpty(mAdapter.getItem(position).getSeriesListItem().getRemark())) {
                            //弹出备注
                            AlertDialog.showDialog(mActivity, "", mAdapter.getItem(position).getSeriesListItem().getRemark());
                        } else {

                            if (mainView == null) {
                                mActivity.startActivity(Common.getMemberActivity(mActivity, "", "0"));
                            } else {
                                // A row with an empty id, a free chapter or a bought series plays;
                                // anything else goes to openBuy.
                                if (TextUtils.isEmpty(mAdapter.getItem(position).getSeriesListItem().getId()) || mAdapter.getItem(position).getSeriesListItem().isFree() || mainView.isBuy() || mIsBuy) {

                                    // The previous playing row is cleared first so that at most
                                    // one row is marked as playing.
                                    if (currentPosition != -1) {
                                        mAdapter.getItem(currentPosition).setPlaying(false);
                                        mAdapter.notifyItemChanged(currentPosition);
                                    }
                                    mAdapter.getItem(position).setPlaying(true);
                                    mAdapter.notifyItemChanged(position);
                                    currentPosition = position;
                                    // The host receives the position, the chapter, the local
                                    // purchase flag and true.
                                    mainView.directoryItemClick(position, mAdapter.getItem(position).getSeriesListItem(), mIsBuy, true);
                                } else {
                                    openBuy();
                                }

                            }


                        }
                    }
                }
            });
            mRecyclerView.setLayoutManager(new MyLinearLayoutManager(mActivity));
            mRecyclerView.setAdapter(mAdapter);
        } else {
            // Later pages reuse the existing adapter, so currentPosition stays valid while rows
            // are appended after it.
            boolean isBuy = false;
            if ((mainView != null && mainView.isBuy()) || mIsBuy) {
                isBuy = true;
            }
            // This is shown only on appended pages; whether loading continues is decided by
            // setHasMore below.
            mRecyclerView.setShowNoMore(true);
            for (int i = 0; i < list.size(); i++) {
                if (microClassProgressItemMap != null && microClassProgressItemMap.containsKey(list.get(i).getId())) {
                    list.get(i).setPlayStatus(microClassProgressItemMap.get(list.get(i).getId()).isStatus());
                }
                // Same status rules as page one, but the learned label is computed inline rather
                // than through learnStatus.
                mAdapter.add(
                        new MicroClassListItem()
                                .setItemViewType(2)
                                .setItemStatus(list.get(i).isFree() ? 0 : (isBuy ? 1 : 2))
                                .setRightText(microClassProgressItemMap != null && microClassProgressItemMap.containsKey(list.get(i).getId()) ? "已学习" : "未学习")
                                .setSeriesListItem(list.get(i))
                );
                mAdapter.add(new MicroClassListItem().setItemViewType(-2));
            }
        }
        // More pages remain while index < totalPaper; for example, page 2 of 3 keeps loading
        // enabled and page 3 of 3 stops it.
        mRecyclerView.setHasMore(index < totalPaper);
    }

    /**
     * Teacher or VIP users either redeem the series for points or, when it costs 0 points, confirm
     * free use. Every other user is sent to the member screen.
     */
    private void openBuy() {
        if (com.evrovo.framework.base.Common.isTeacherOrVip()) {
            if (mItem.getCommodityPoint() != 0) {
                ConfirmDialog.showDialog(mActivity, "提示", "兑换需要" + mItem.getCommodityPoint() + "积分", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doRightBtn() {
                        showLoading();
                        // Exchanges the series for the current user, passing the fixed type
                        // argument "4" and an empty string unchanged.
                        AppManager.getInstance().exchangeCommodity(GloableParams.getCurrUserId(), mItem.getId(), "4", "", new BaseHttpViewListener<Boolean>() {
                            @Override
                            public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> list, int i, Object... objects) {
                                hideLoading();
                                showToast("兑换成功");

                                // The flag is set before the reload so the rebuilt page-one rows
                                // get status 1 and become playable.
                                mIsBuy = true;
                                initData();
                            }

                            @Override
                            public void setError(HttpErrorItem errorItem, Object... objects) {
                                hideLoading();
                                AlertDialog.showDialog(mActivity, "兑换失败", errorItem.getMsg());

                            }
                        });
                        return true;
                    }

                    @Override
                    public boolean doLeftBtn() {
                        return true;
                    }
                });
            } else {
                ConfirmDialog.showDialog(mActivity, "提示", "该视频免费,点击确定即可使用", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doRightBtn() {
                        // The series costs no points, so confirming only unlocks it locally and
                        // reloads without any server call.
                        mIsBuy = true;
                        initData();
                        return true;
                    }

                    @Override
                    public boolean doLeftBtn() {
                        return true;
                    }
                });
            }

        } else {
            mActivity.startActivity(Common.getMemberActivity(mActivity, "", "0"));
        }
    }

}
