/*
 * Shows the user's word-course collections as a one-shot, unpaged grid loaded through
 * CollectPresenter. initData passes a callback listener, and each success replaces the adapter and
 * layout manager with fresh ones. Failures go to loadError, which picks a toast or a full-screen
 * tip depending on whether an adapter exists yet. Refresh and tip clicks both rerun initData, and
 * load-more does nothing.
 */
package com.evrovo.yyb.main.collect;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.evrovo.base.CollectPresenter;
import com.evrovo.bean.WordCourseUserCollectionBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.wordcourse.WordCourseGuideActivity;

import java.util.List;

public class WordCourseFragment extends BaseFragment<CollectPresenter> {
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.simple_pulldown_recyclerview;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        $(R.id.toolbar).setVisibility(View.GONE);
        // The presenter must exist before any refresh or tip click can call initData.
        mPresenter = new CollectPresenter(this);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void tipsClick(MRecyclerTipsItem item) {
                initData();
            }
        });
    }

    @Override
    protected void onFirstUserVisible() {
        // The loading view is shown only on first visibility; later reloads use the pull
        // indicator.
        mRecyclerView.showLoading();
        initData();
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
        mPresenter.queryUserCollection(new BaseHttpViewListener<WordCourseUserCollectionBean>() {
            @Override
            public void setSuccess(
                    @Nullable WordCourseUserCollectionBean data,
                    @Nullable List<WordCourseUserCollectionBean> items,
                    int page,
                    Object... args) {
                mRecyclerView.refreshComplete();
                // This linear manager is replaced a few lines below by a two-column grid, so the
                // grid is what the list ends up with.
                mRecyclerView.setLayoutManager(new MyLinearLayoutManager(mActivity));
                mAdapter = new WordCourseCollectAdapter(mActivity, items);
                mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        // Both ids come from the tapped row and are passed to the guide screen.
                        startActivity(WordCourseGuideActivity.newIntent(
                                getActivity(),
                                mAdapter.getItem(position).getCourseId(),
                                mAdapter.getItem(position).getId()));
                    }
                });
                mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
                mRecyclerView.setAdapter(mAdapter);
                // The slide-in animation runs after the adapter is set, so it plays over the newly
                // bound rows on every successful load.
                Utils.runLayoutAnimation(mRecyclerView, R.anim.layout_animation_slide_right);
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... args) {
                loadError(httpErrorItem);
            }
        });
    }

    public static WordCourseFragment newFragment() {
        WordCourseFragment one = new WordCourseFragment();
        return one;
    }

    MRecyclerView mRecyclerView;

    WordCourseCollectAdapter mAdapter;

    private void loadError(HttpErrorItem error) {
        mRecyclerView.refreshComplete();

        // Once a list has loaded, errors only toast and the existing rows stay visible.
        if(mAdapter != null){
            // 有数据则正常展示网络错误
            if(error.getMsg().contains("连接超时")) {
                showNetErrorToast("网络不给力,请稍后再试");
            }else if(error.getMsg().contains("请连接网络")){
                showNetErrorToast("没有连接到网络");
            }else {
                showToast(error.getMsg());
            }
        }else {
            // Without a list, a network error shows a tip with an image; tapping it reruns
            // initData through tipsClick.
            if (error.getMsg().contains("连接超时")) {
                mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem().setImageResourceId(R.drawable.icon_no_network)
                        .setId(2).setItemViewType(0)
                        .setImageWidth(Utils.dip2px(mActivity, 118))
                        .setImageHeight(Utils.dip2px(mActivity, 98))
                        .setTipsText("网络不给力点击重试"));
                mRecyclerView.showNoNetwork();
            } else if (error.getMsg().contains("请连接网络")) {
                mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem().setImageResourceId(R.drawable.icon_no_network)
                        .setId(2).setItemViewType(0)
                        .setImageWidth(Utils.dip2px(mActivity, 118))
                        .setImageHeight(Utils.dip2px(mActivity, 98))
                        .setTipsText("没有连接到网络"));
                mRecyclerView.showNoNetwork();
            } else {
                // Other errors on an empty list show the empty tip with the server message, unlike
                // the collected-video list, which only toasts.
                mRecyclerView.showTips(mRecyclerView.getEmptyTip().setTipsText(error.getMsg()));
            }
        }

    }
}
