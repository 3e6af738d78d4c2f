/*
 * Shows the user's collected micro-class courses in a pull-to-refresh list and opens a course's
 * detail web page when a row is tapped. Refresh, load-more and tip clicks all call
 * MicroClassPresenter, which reports back through one shared listener field. That listener's
 * success branch reads the presenter's page index to decide between building a new adapter and
 * appending to the current one. Failures go through loadError, which shows a toast when a list
 * already exists and otherwise fills the list area with a retry tip. The first request runs when
 * the fragment first becomes visible.
 */
package com.evrovo.yyb.main.collect;

import android.view.View;

import androidx.annotation.Nullable;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.microclass.adapter.MicroClassCollectAdapter;
import com.evrovo.yyb.microclass.model.bean.MicroClassCollectListBean;
import com.evrovo.yyb.microclass.model.bean.MicroClassSeriesListItem;
import com.evrovo.yyb.microclass.presenter.MicroClassPresenter;
import com.evrovo.yyb.microclass.view.IMicroClassView;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.HashMap;
import java.util.List;

public class AdvancedFragment extends BaseFragment<MicroClassPresenter> implements IMicroClassView {

    MRecyclerView mRecyclerView;

    /**
     * Stays null until the first page-1 response arrives; loadError checks it to tell whether
     * anything has been shown yet.
     */
    MicroClassCollectAdapter mAdapter;

    public static AdvancedFragment newFragment(){
        AdvancedFragment fragment = new AdvancedFragment();
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.simple_pulldown_recyclerview;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        $(R.id.toolbar).setVisibility(View.GONE);

        // The presenter is created here, not in the constructor; the recycler listener and the
        // shared HTTP listener both reach it through mPresenter.
        mPresenter = new MicroClassPresenter(this);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);

        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
                // Load-more calls a different presenter method than refresh, and this fragment
                // never changes the page index itself.
                mPresenter.loadMoreCollectClass(listEntityBaseHttpViewListener);
            }

            @Override
            public void tipsClick(MRecyclerTipsItem tipsItem) {
                // Tapping the network tip set in loadError sends the same request as a pull-down
                // refresh.
                initData();
            }
        });
    }

    private void initData(){
        mPresenter.refreshCollectClass(listEntityBaseHttpViewListener);
    }

    @Override
    protected void onFirstUserVisible() {
        // The loading view is shown only for this first request; later refreshes rely on the
        // pull-down indicator.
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

    /**
     * Refresh and load-more share this listener, so one success handler decides between rebuilding
     * and appending, using the presenter's page index after the response arrives.
     */
    private BaseHttpViewListener<MicroClassCollectListBean.ListEntity> listEntityBaseHttpViewListener = new BaseHttpViewListener<MicroClassCollectListBean.ListEntity>(){

        @Override
        public void setSuccess(@Nullable MicroClassCollectListBean.ListEntity listEntity, @Nullable List<MicroClassCollectListBean.ListEntity> items, int totalCount, Object... params) {
            // Called before any branch so the refresh indicator stops on every success path,
            // whether or not the result is empty.
            mRecyclerView.refreshComplete();

            if(items != null && !items.isEmpty()){
                // Page index 1 means a refresh result: the layout manager, adapter and click
                // listener are rebuilt and the slide-in animation runs. Any other index appends to
                // the existing adapter.
                if(mPresenter.getBasePagerItem().getPageIndex() == 1){
                    mRecyclerView.setLayoutManager(new MyLinearLayoutManager(mActivity));
                    mAdapter = new MicroClassCollectAdapter(mActivity,items);
                    mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            SerializableMap smap = new SerializableMap();
                            HashMap<String, String> map = new HashMap<String, String>();
                            // The clicked row's course id and the global book subject go to the
                            // web page as a serializable string map.
                            map.put("courseId",mAdapter.getItem(position).getObj().getId());
                            map.put("subject", GloableParams.getBookInfoItem().getSubject());
                            smap.setMap(map);
                            startActivity(WebActivity.newIntent(getActivity(), "名师微课", "21", false, false, true, smap, "", "course_details.html"));
                        }
                    });
                    mRecyclerView.setAdapter(mAdapter);
                    Utils.runLayoutAnimation(mRecyclerView,R.anim.layout_animation_slide_right);
                    // The no-more footer shows when the presenter reports no further pages.
                    mRecyclerView.setShowNoMore(!mPresenter.getBasePagerItem().hasMore());
                }else{
                    mAdapter.addList(items);
                    mRecyclerView.setShowNoMore(!mPresenter.getBasePagerItem().hasMore());
                }
            }else{
                // An empty first page still installs an adapter over the empty result, replacing
                // rows from an earlier load. An empty later page only marks the end of the list.
                if(mPresenter.getBasePagerItem().getPageIndex() == 1){
                    mAdapter = new MicroClassCollectAdapter(mActivity,items);
                    mRecyclerView.setAdapter(mAdapter);
                }else{
                    mRecyclerView.setShowNoMore(true);
                }
            }
        }

        @Override
        public void setError(HttpErrorItem httpErrorItem, Object... params) {
            loadError(httpErrorItem);
        }
    };

    /**
     * 失败情况的处理
     */
    private void loadError(HttpErrorItem errorItem){
        // Errors are sorted by a substring of the message text: the timeout and no-network
        // messages get their own wording, and anything else is shown as is.
        mRecyclerView.refreshComplete();
        // With an adapter present the user already sees rows, so errors become toasts. Without
        // one, the list area is replaced by a tip.
        if(mAdapter != null){
            if(errorItem.getMsg().contains("连接超时")){
                showNetErrorToast("网络不给力,请稍后再试");
            }else if(errorItem.getMsg().contains("请连接网络")){
                showNetErrorToast("没有连接到网络");
            }else{
                showToast(errorItem.getMsg());
            }
        }else{
            if (errorItem.getMsg().contains("连接超时")) {
                // The tip image is 118 by 98 dp, converted to pixels for this screen. Tapping it
                // reaches tipsClick, which retries.
                mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem()
                        .setImageResourceId(R.drawable.icon_no_network)
                        .setId(2)
                        .setItemViewType(0)
                        .setImageWidth(Utils.dip2px(mActivity,118))
                        .setImageHeight(Utils.dip2px(mActivity,98))
                        .setTipsText("网络不给力点击重试"));
                mRecyclerView.showNoNetwork();
            } else if (errorItem.getMsg().contains("请连接网络")) {
                mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem()
                        .setImageResourceId(R.drawable.icon_no_network)
                        .setId(2)
                        .setItemViewType(0)
                        .setImageWidth(Utils.dip2px(mActivity,118))
                        .setImageHeight(Utils.dip2px(mActivity,98))
                        .setTipsText("没有连接到网络"));
                mRecyclerView.showNoNetwork();
            } else {
                // Other errors on an empty list only show a toast and leave the recycler view's
                // current content in place.
                showToast(errorItem.getMsg());
            }
        }
    }

    /**
     * Required by IMicroClassView and left empty; this fragment's list data comes through
     * listEntityBaseHttpViewListener instead.
     */
    @Override
    public void setMicroClassList(Integer operType, List<MicroClassSeriesListItem> list, int status, int pagerCount) {

    }
}
