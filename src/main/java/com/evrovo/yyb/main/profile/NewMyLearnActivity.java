/*
 * Shows the user's study records in a pull-to-refresh list that can load more rows. initData
 * creates one TeachingCourseItemPresenter on first use and requests the records. Its success
 * callback writes the learn count, then either builds a new NewMyLearnAdapter and sets whether
 * more rows exist, or shows the empty view. onLoadMore calls the same presenter method with true
 * and appends what it returns, so it relies on initData having already created both the presenter
 * and the adapter. Errors become toasts once a list exists; before that, connection errors show a
 * tap-to-retry tip.
 */
package com.evrovo.yyb.main.profile;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.expand.model.TeachingCourseItemPresenter;
import com.evrovo.yyb.main.expand.model.StudyRecordBean;

import java.util.List;

/**
 * 用户中心
 * 我的学习记录
 */
public class NewMyLearnActivity extends BaseActivity {
    private MRecyclerView mRecyclerView;
    /**
     * Stays null until a load returns rows; setError uses null to choose between a toast and a
     * full-screen tip.
     */
    NewMyLearnAdapter mAdapter;
    /**
     * Created once in initData and reused by every later refresh and load-more, so any state it
     * keeps carries across calls.
     */
    private TeachingCourseItemPresenter courseItemPresenter;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, NewMyLearnActivity.class);
        return intent;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.newmylearn_activity;
    }

    @Override
    protected void initView() {
        setToolBarTitle("我的学习");
        mRecyclerView = (MRecyclerView) $(R.id.recyclerview);
        mRecyclerView.setBackgroundColor(ContextCompat.getColor(this, R.color.bg3));
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);

        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // A pull refresh reruns the whole initial load, which replaces the adapter rather
                // than clearing it.
                initData();
            }
            @Override
            public void onLoadMore() {
                // Passes true where initData passes false. The rows returned here are appended to
                // mAdapter, which must already exist from an earlier successful load.
                courseItemPresenter.findExpStudyRecordByUserId(true, new BaseHttpViewListener<StudyRecordBean>() {
                    @Override
                    public void setSuccess(@Nullable StudyRecordBean item, @Nullable List<StudyRecordBean> data, int requestKey, Object... args) {
                        // The load-more indicator is stopped first, so it ends even when the batch
                        // is empty or null.
                        mRecyclerView.stopLoadMore();
                        // Rows are added one by one and a single notifyDataSetChanged redraws the
                        // list afterwards; an empty or null batch changes nothing.
                        if (data != null && data.size() > 0) {
                            for (int i = 0; i < data.size(); i++){
                                mAdapter.add(data.get(i));
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem error, Object... args) {
                        mRecyclerView.stopLoadMore();
                        // The error text is matched by substring: a timeout message and a
                        // no-network message get fixed network toasts, and any other message is
                        // shown as is.
                        if (error.getMsg().contains("连接超时")) showNetErrorToast("网络不给力,请稍后再试");
                        else if (error.getMsg().contains("请连接网络")) showNetErrorToast("没有连接到网络");
                        else showToast(error.getMsg());
                    }
                });
            }
            @Override
            public void tipsClick(MRecyclerTipsItem item) {
                // A tip tap reloads only when no refresh is running, so repeated taps don't start
                // overlapping requests.
                if (!mRecyclerView.isRefreshing()) initData();
            }
        });
    }

    @Override
    protected void initData() {
        if (courseItemPresenter == null) courseItemPresenter = new TeachingCourseItemPresenter(this);
        courseItemPresenter.findExpStudyRecordByUserId(false, new BaseHttpViewListener<StudyRecordBean>() {
            @Override
            public void setSuccess(@Nullable StudyRecordBean item, @Nullable List<StudyRecordBean> data, int requestKey, Object... args) {
                mRecyclerView.refreshComplete();

                // The requestKey argument is what appears as the learn count. It is set before the
                // rows are checked, so it updates even when the result is empty.
                getTextView(R.id.tv_learn_count).setText(requestKey+"");
                if (data != null && data.size() > 0){
                    // Each load that returns rows swaps in a fresh adapter over the returned list
                    // instead of updating the old one.
                    mAdapter = new NewMyLearnAdapter(NewMyLearnActivity.this, data);
                    mRecyclerView.setAdapter(mAdapter);
                    // Whether load-more stays enabled comes from the presenter's course info, not
                    // from the size of this result.
                    mRecyclerView.setHasMore(courseItemPresenter.getTeachingCourseInfo().hasMore());
                } else {
                    mRecyclerView.showEmpty();
                }
            }

            @Override
            public void setError(HttpErrorItem error, Object... args) {
                mRecyclerView.refreshComplete();

                mRecyclerView.refreshComplete();
                // When an adapter is already set, a failed refresh keeps the old rows on screen
                // and only shows a toast.
                if (mAdapter != null) {
                    if (error.getMsg().contains("连接超时"))
                        showNetErrorToast("网络不给力,请稍后再试");
                    else if (error.getMsg().contains("请连接网络"))
                        showNetErrorToast("没有连接到网络");
                    else showToast(error.getMsg());
                } else {
                    // 当前页无数据
                    if (error.getMsg().contains("连接超时")) {
                        // With nothing listed yet, a timeout replaces the list with a no-network
                        // tip. Its image is 118 by 98 dp converted to pixels, and tapping it
                        // reaches tipsClick, which retries initData.
                        mRecyclerView.setTipsNetworkItem(
                                new MRecyclerTipsItem()
                                        .setImageResourceId(R.drawable.icon_no_network)
                                        .setId(2)
                                        .setItemViewType(0)
                                        .setImageWidth(Utils.dip2px(NewMyLearnActivity.this, 118))
                                        .setImageHeight(Utils.dip2px(NewMyLearnActivity.this, 98))
                                        .setTipsText("网络不给力点击重试")
                        );
                        mRecyclerView.showNoNetwork();
                    } else if (error.getMsg().contains("请连接网络")) {
                        // Same tip as the timeout case, but with text saying there is no
                        // connection.
                        mRecyclerView.setTipsNetworkItem(
                                new MRecyclerTipsItem()
                                        .setImageResourceId(R.drawable.icon_no_network)
                                        .setId(2)
                                        .setItemViewType(0)
                                        .setImageWidth(Utils.dip2px(NewMyLearnActivity.this, 118))
                                        .setImageHeight(Utils.dip2px(NewMyLearnActivity.this, 98))
                                        .setTipsText("没有连接到网络")
                        );
                        mRecyclerView.showNoNetwork();
                    } else {
                        // Any other error with an empty list only shows a toast, leaving no tip to
                        // tap for a retry.
                        showToast(error.getMsg());
                    }
                }
            }
        });
    }
}
