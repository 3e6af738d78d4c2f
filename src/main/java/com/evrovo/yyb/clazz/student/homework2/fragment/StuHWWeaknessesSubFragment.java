/*
 * Shows a paged list of weak points for one student in one class, for the period type "1" or "2"
 * passed in the arguments. loadData asks the presenter for a page, and both callbacks lead to
 * onRefreshView. That method appends, replaces, cuts the list to a two-row preview, or shows an
 * empty or error state, and it reports the total to a parent StuHWWeaknessesFragment. Row taps
 * come back from the adapter as an action code that opens a web page, claims points, or expands
 * the preview. Opening the web page sets isClickOvercome, and the next onResume consumes it to
 * make the parent reload and to set the activity result.
 */
package com.evrovo.yyb.clazz.student.homework2.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.MHWClazzInfo;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.Constants;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework2.adapter.StuHWWeaknessesListAdapter;
import com.evrovo.yyb.clazz.student.homework2.dialog.StuHWRewardsPointsDialog;
import com.evrovo.yyb.clazz.student.homework2.model.bean.MHWWeaknessesInfo;
import com.evrovo.yyb.clazz.student.homework2.model.bean.MHWWeaknessesResp;
import com.evrovo.yyb.clazz.student.homework2.presenter.StuHomeworkPresenter;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 薄弱点
 */
public class StuHWWeaknessesSubFragment extends BaseFragment<StuHomeworkPresenter> {

    private MRecyclerView mDataRV;
    private StuHWWeaknessesListAdapter mDataAdapter;

    private MHWClazzInfo mClazzInfo;
    private String mType;//类型 1:本周，2:本月
    /**
     * Only ever set to true, so once the user expands the list, later refreshes show every row
     * instead of the two-row preview.
     */
    private boolean isExpandMore;//是否展开更多
    /**
     * Holds the full first page while the preview is shown. Action 5 uses it to restore the list
     * and then clears it.
     */
    private MHWWeaknessesResp mFirstWeaknessesResp;//第一页薄弱点返回数据
    /**
     * Set when the web page opens or by setClickOvercome, then consumed and reset in onResume.
     */
    private boolean isClickOvercome;//是否点击了攻克

    /**
     * Stays null until updateFreeExperienceTag is called, and stays null for VIP users. It is
     * handed to the adapter when the adapter is created.
     */
    private List<String> mFreeExperienceIdList;//体验Id列表

    /**
     * 启动方法
     */
    public static StuHWWeaknessesSubFragment newFragment(MHWClazzInfo clazzInfo, String type) {
        StuHWWeaknessesSubFragment fragment = new StuHWWeaknessesSubFragment();
        // initViewsAndEvents reads these keys back, so the key names here and there must match.
        Bundle bundle = new Bundle();
        bundle.putParcelable("CLAZZ_INFO", clazzInfo);
        bundle.putString("TYPE", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_stu_hw_weaknesses_sub;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        // Both values are null when no arguments were set. loadData then sends empty ids and a
        // null type.
        mClazzInfo = getArguments() != null ? (MHWClazzInfo) getArguments().getParcelable("CLAZZ_INFO") : null;
        mType = getArguments() != null ? getArguments().getString("TYPE") : null;
        // The presenter is created here, so a loadData call made before this point returns without
        // loading.
        mPresenter = new StuHomeworkPresenter(this);
        mDataRV = rootView.findViewById(R.id.data_rv);
        mDataRV.setLayoutManager(new LinearLayoutManager(getContext()));
        mDataRV.setPullRefreshEnabled(true);
        mDataRV.setLoadingMoreEnabled(true);
        mDataRV.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }

            @Override
            public void onLoadMore() {
                loadData(false);
            }

            @Override
            public void tipsClick(MRecyclerTipsItem item) {
                loadData(true);
            }
        });
        //底部布局显示隐藏
        ViewUtils.setVisibility(rootView.findViewById(R.id.bottom_layout), "1".equals(mType) ? View.VISIBLE : View.GONE);

        // onRefreshView replaces the loading state with the list, the empty view or the error
        // view.
        mDataRV.showLoading();
        loadData(true);
    }

    @Override
    protected void detoryViewAndThing() {

    }


    public void loadData(boolean isRefresh) {
        if (mPresenter == null) {
            return;
        }
        // Missing class info sends empty strings for the user and class ids instead of skipping
        // the request.
        mPresenter.loadMHWWeaknessesList(isRefresh, mClazzInfo != null ? mClazzInfo.getUserId() : "", mClazzInfo != null ? mClazzInfo.getClazzId() : "", mType, new BaseHttpViewListener<MHWWeaknessesResp>() {
            @Override
            public void setSuccess(@Nullable MHWWeaknessesResp mhwWeaknessesResp, @Nullable List<MHWWeaknessesResp> list, int total, Object... objects) {
                // The refresh flag is read from the first extra callback argument. If there is no
                // extra argument, the result is handled as a load-more page.
                onRefreshView(objects != null && objects.length > 0 && TextTools.toBoolean(objects[0]), mhwWeaknessesResp, null);
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... objects) {
                onRefreshView(objects != null && objects.length > 0 && TextTools.toBoolean(objects[0]), null, errorItem);
            }
        });
    }

    /**
     * 刷新View
     */
    private void onRefreshView(boolean isRefresh, MHWWeaknessesResp mhwWeaknessesResp, HttpErrorItem errorItem) {
        if (mDataRV == null) {
            return;
        }
        // A null response, as on error, counts as having no next page, so load-more is turned off.
        boolean hasNextPage = mhwWeaknessesResp != null && mhwWeaknessesResp.isHasNextPage();
        mDataRV.refreshComplete();
        mDataRV.setShowNoMore(!hasNextPage);
        mDataRV.setHasMore(hasNextPage);

        List<MHWWeaknessesInfo> dataList = mhwWeaknessesResp != null ? mhwWeaknessesResp.getList() : null;
        // An empty load-more page keeps the rows already shown and only toasts the error message.
        // In every other empty case the view shows the error or empty state, paging stops, and the
        // parent gets the total, or 0 without a response.
        if (TextTools.isEmpty(dataList)) {
            if (!isRefresh && mDataAdapter != null && !TextTools.isEmpty(mDataAdapter.getListData())) {
                if (errorItem != null && !TextUtils.isEmpty(errorItem.getMsg())) {
                    showToast(errorItem.getMsg());
                }
            } else {
                if (errorItem != null) {
                    mDataRV.handleHttpError(errorItem);
                } else {
                    mDataRV.showEmpty();
                }
                mDataRV.setShowNoMore(true);
                mDataRV.setHasMore(false);
                if (getParentFragment() instanceof StuHWWeaknessesFragment) {
                    ((StuHWWeaknessesFragment) getParentFragment()).updateOvercomeNum(mType, mhwWeaknessesResp != null ? mhwWeaknessesResp.getTotal() : 0);
                }
            }
        } else {
            // A load-more page is added after the current rows. A refresh, or a load-more that
            // arrives before any adapter exists, replaces the list.
            if (!isRefresh && mDataAdapter != null) {
                mDataAdapter.addList(mDataAdapter.getItemCount(), dataList);
            } else {
                if (getParentFragment() instanceof StuHWWeaknessesFragment) {
                    ((StuHWWeaknessesFragment) getParentFragment()).updateOvercomeNum(mType, mhwWeaknessesResp.getTotal());
                }
                // Example: a refresh returns 5 rows with hasNextPage true. The view shows rows 0
                // and 1 plus a placeholder and stops paging. Tapping the placeholder (action 5)
                // shows all 5 rows and turns paging back on.
                if (!isExpandMore && dataList.size() > 2) {
                    mFirstWeaknessesResp = mhwWeaknessesResp;
                    mDataRV.setShowNoMore(true);
                    mDataRV.setHasMore(false);
                    // The rows are copied into a new list, so adding the placeholder leaves the
                    // stored response's list intact for action 5.
                    dataList = new ArrayList<>(dataList.subList(0, 2));
                    //添加点击展开更多
                    MHWWeaknessesInfo moreInfo = new MHWWeaknessesInfo();
                    // Item type 1 marks this placeholder row, which carries no weak-point data.
                    moreInfo.setItemType(1);
                    dataList.add(moreInfo);
                }

                if (mDataAdapter == null) {
                    // The adapter is built only once. Its listener reads mDataAdapter when a row
                    // is tapped, so it sees the list from the latest refresh.
                    mDataAdapter = new StuHWWeaknessesListAdapter(getContext(), mType, dataList, mFreeExperienceIdList, (index, action) -> {
                        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
                            return;
                        }
                        MHWWeaknessesInfo info = mDataAdapter.getItem(index);
                        if (info == null) {
                            return;
                        }

                        // Actions 1 to 3 go straight into the URL, so the web page receives the
                        // action that was tapped.
                        if (action == 1 || action == 2 || action == 3) {
                            //打开攻克页面
                            try {
                                // The last URL argument is three 0/1 flags, one per count above
                                // zero. Example: dcdyNum 3, weakNum 0, highfyNum 2 gives "1,0,1".
                                String url = String.format(Constants.STU_HW_WEAKNESSES_OVERCOME_URL, mClazzInfo != null ? mClazzInfo.getClazzId() : "", mClazzInfo != null ? mClazzInfo.getUserId() : "", info.getId(), action, String.format("%d,%d,%d", info.getDcdyNum() > 0 ? 1 : 0, info.getWeakNum() > 0 ? 1 : 0, info.getHighfyNum() > 0 ? 1 : 0));
                                startActivity(WebActivity.newIntent(mActivity, "", "", false, true, true, false, url));
                                // Set only after startActivity returns, so a launch that throws
                                // does not cause a reload on resume.
                                isClickOvercome = true;
                            } catch (Throwable e) {
                                LogUtils.e(e);
                            }
                        } else if (action == 4) {
                            //点击领取
                            if ("1".equals(mType)) {
                                StuHWWeaknessesSubFragment.this.showToast("本周薄弱点全攻克，才可领取积分奖励哦~");
                            } else if (info.getMinePoint() <= 0 && "2".equals(mType)) {
                                mPresenter.addMHWMinePoint(info.getId(), mClazzInfo != null ? mClazzInfo.getUserId() : "", "1", new BaseHttpViewListener<Boolean>() {
                                    @Override
                                    public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> list, int total, Object... objects) {
                                        try {
                                            // The row is updated locally to 20 points and redrawn,
                                            // without reloading the page.
                                            info.setMinePoint(20);
                                            mDataAdapter.notifyItemChanged(index);
                                            StuHWRewardsPointsDialog.showDialog(mActivity, 20, "恭喜薄弱攻关成功！<font color='#FE3B14'>" + 20 + "</font>积分到手！",
                                                    "知道了");
                                        } catch (Throwable e) {
                                            LogUtils.e(e);
                                        }
                                    }

                                    @Override
                                    public void setError(HttpErrorItem errorItem, Object... objects) {
                                        StuHWWeaknessesSubFragment.this.showToast(errorItem.getMsg());
                                    }
                                });
                            }
                        } else if (action == 5) {
                            //更多
                            isExpandMore = true;
                            // The expanded flag is set before this check, so later refreshes skip
                            // the preview even when no response is stored.
                            if (mFirstWeaknessesResp != null && mDataRV != null && mDataAdapter != null) {
                                // Restores the paging state the first page had before it was cut
                                // to the preview.
                                mDataRV.setShowNoMore(!mFirstWeaknessesResp.isHasNextPage());
                                mDataRV.setHasMore(mFirstWeaknessesResp.isHasNextPage());
                                mDataAdapter.setListData(mFirstWeaknessesResp.getList());
                                mFirstWeaknessesResp = null;
                            }
                        }
                    });
                } else {
                    // An existing adapter receives the new list, and the layout manager and
                    // adapter are then attached again to the view.
                    mDataAdapter.setListData(dataList);
                }

                mDataRV.setLayoutManager(new LinearLayoutManager(getContext()));
                mDataRV.setAdapter(mDataAdapter);
            }
        }
    }

    /**
     * 更新体验标志
     */
    public void updateFreeExperienceTag(List<String> freeExperienceIdList) {
        // VIP users get a null list whatever is passed in.
        mFreeExperienceIdList = StuHomeworkPresenter.isVip() ? null : freeExperienceIdList;
        if (mDataAdapter != null) {
            mDataAdapter.setFreeExperienceIdList(mFreeExperienceIdList);
        }
    }

    /**
     * 切换学生
     */
    public void onSwitchStudent(MHWClazzInfo clazzInfo) {
        mClazzInfo = clazzInfo;
        // The held list is cleared in place, then the data reloads as a refresh for the new
        // student.
        if (mFreeExperienceIdList != null) {
            mFreeExperienceIdList.clear();
        }
        loadData(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Types other than "1" drop the flag without notifying the parent or the activity.
        if (!"1".equals(mType)) {
            isClickOvercome = false;
            return;
        }
        if (isClickOvercome) {
            isClickOvercome = false;
            // Asks the parent to reload its weak-point data and marks the activity result so the
            // caller can see that an update may have happened.
            if (getParentFragment() instanceof StuHWWeaknessesFragment) {
                ((StuHWWeaknessesFragment) getParentFragment()).updateWeaknessesData();
            }
            if (mActivity != null) {
                mActivity.setResult(StuHomeworkPresenter.RESULT_CODE_STU_UPDATE_WEAKNESSES);
            }
        }
    }

    /**
     * Lets other code request the same reload on the next onResume that opening the web page
     * triggers.
     */
    public void setClickOvercome() {
        isClickOvercome = true;
    }
}
