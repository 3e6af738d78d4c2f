/*
 * Lists public classes in pages of 20 and opens a class's live stream when a row is tapped.
 * Visibility calls refresh and pull-to-refresh calls getLiveList directly. Both go through
 * LivePresenter.getLiveList, and they share the page counter. A response whose pageNum is 1
 * rebuilds the adapter through createListAdapter, while a response for a later page appends
 * view-type-4 rows to it. An empty response replaces the list with an empty-state tip, and errors
 * become either toasts or tip views.
 */
package com.evrovo.yyb.main.onlivecourse;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.activies.alivc.AlivcActivity;
import com.evrovo.yyb.main.MainActivity;
import com.evrovo.yyb.main.onlivecourse.model.LiveCategoryItem;
import com.evrovo.yyb.main.onlivecourse.model.LiveCourseBean;
import com.evrovo.yyb.main.onlivecourse.model.LivePresenter;
import com.evrovo.yyb.main.onlivecourse.model.PublicClassBean;

import java.util.ArrayList;
import java.util.List;

public class NewOnLinePublicClassFragment extends BaseFragment<LivePresenter> implements BaseView{

    private MRecyclerView mRecyclerView;
    /**
     * Stays null until the first response; setError reads this to choose a toast over a
     * full-screen tip.
     */
    private HomeLiveAdapter mAdapter;
    private boolean isNeedRefresh = false;
    /**
     * 1-based page number, sent to the server as a string. Pull-refresh resets it to 1 and
     * load-more adds one to it.
     */
    private int page = 1;
    private String seriesId;

    /**
     * Stores seriesId in the arguments, where initViewsAndEvents reads it back.
     */
    public static NewOnLinePublicClassFragment newInstance(String seriesId){
        NewOnLinePublicClassFragment fragment = new NewOnLinePublicClassFragment();
        Bundle bundle = new Bundle();
        bundle.putString("seriesId", seriesId);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.newonline_recommend_fragment;
    }

    @Override
    protected void initViewsAndEvents(View view) {

        seriesId = getArguments().getString("seriesId");

        mPresenter = new LivePresenter(this);

        mRecyclerView = (MRecyclerView) $(R.id.recyclerview);
        // Pull-refresh is on but load-more is off, so only pull-refresh and visibility trigger
        // requests here.
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes the response take the rebuild branch instead of
                // appending.
                page = 1;
                ((NewOnlinePlayMainFragment)((MainActivity) getActivity()).mFragments.get(3)).getMessageStatus();
                // Pull-refresh sends an empty name and an empty series id, with a page size of 20.
                getLiveList("", ""+page, "20", "");
            }

            @Override
            public void onLoadMore() {

                // The counter is raised before the request, so the reply's pageNum above 1 makes
                // it append.
                page ++;

                getLiveList("", ""+page, "20", "");
            }

            @Override
            public void tipsClick(MRecyclerTipsItem item) {

            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
    }

    @Override
    protected void onFirstUserVisible() {
        // Both visibility callbacks reload, so the list is fetched again each time the fragment is
        // shown.
        refresh();
    }

    @Override
    protected void onUserVisible() {
        refresh();
    }

    /**
     * Requests the current page for the fragment's series id, creating the presenter first if it
     * is missing.
     */
    public void refresh(){
        if(mPresenter==null){
            mPresenter = new LivePresenter(this);
        }
        getLiveList("", ""+page, "20", seriesId);
    }

    /**
     * 获取直播课列表
     * @param seriesId 系列课id
     */
    public void getLiveList(String name, String pageNum, String pageSize, String seriesId){
            // A null series id is sent as "".
            seriesId = TextUtils.isEmpty(seriesId)?"" : seriesId;
            mPresenter.getLiveList(name, pageNum, pageSize, seriesId, new BaseHttpViewListener<PublicClassBean>() {
                @Override
                public void setSuccess(@Nullable PublicClassBean entity, @Nullable List<PublicClassBean> entityArray, int requestId, Object... obj) {
                    mRecyclerView.refreshComplete();
                    // A null or empty list, on any page, takes the else branch: hasMore is cleared
                    // and the list is replaced by the empty tip.
                    if(entity!=null && entity.getList()!=null && entity.getList().size()>0){
                        // The server's pageNum, not the local counter, decides whether to rebuild
                        // or append.
                        if(entity.getPageNum()==1){
                           if (entity.getList()!=null&&entity.getList().size()>0) {
                               createListAdapter(entity);
                           }
                        } else{
                            // Later pages append type-4 rows to the adapter built for page 1.
                            // After that, hasMore is true only for a full page: 20 rows at page
                            // size 20 allows another load, while 13 rows stops it.
                            for(int i=0; i<entity.getList().size(); i++){
                                mAdapter.add(new LiveCategoryItem().setItemViewType(4).setPublicClassBean(entity.getList().get(i)));
                            }
                        }
                        //设置是否可以加载更多
                        mRecyclerView.setHasMore(entity.getList().size()>=entity.getPageSize());
                    } else{
                        mRecyclerView.setHasMore(false);
                        createListAdapter(null);
                    }
                }

                @Override
                public void setError(HttpErrorItem item, Object... obj) {
                    mRecyclerView.refreshComplete();
                    // Any failure stops further loading.
                    mRecyclerView.setHasMore(false);
                    // Once a list exists, errors appear only as toasts. Before that, they replace
                    // the list with a no-network image of 118 by 98 dp, converted to pixels, or
                    // with an error tip carrying the server message.
                    if(mAdapter != null){
                        if(item.getMsg().contains("连接超时")){
                            showNetErrorToast("网络不给力,请稍后再试");
                        } else if(item.getMsg().contains("请连接网络")){
                            showNetErrorToast("没有连接到网络");
                        } else{
                            showToast(item.getMsg());
                        }
                    } else{
                        if(item.getMsg().contains("连接超时")){
                            mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem().setImageResourceId(R.drawable.icon_no_network).setId(2).setItemViewType(0).setImageWidth(Utils.dip2px(mActivity, 118)).setImageHeight(Utils.dip2px(mActivity, 98)).setTipsText("网络不给力点击重试"));
                            mRecyclerView.showNoNetwork();
                        } else if(item.getMsg().contains("请连接网络")){
                            mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem().setImageResourceId(R.drawable.icon_no_network).setId(2).setItemViewType(0).setImageWidth(Utils.dip2px(mActivity, 118)).setImageHeight(Utils.dip2px(mActivity, 98)).setTipsText("没有连接到网络"));
                            mRecyclerView.showNoNetwork();
                        } else{
                            mRecyclerView.setTipsError(item.getMsg());
                            mRecyclerView.showError();
                        }
                    }
                }
            });
    }

    /**
     * Builds one view-type-4 row per public class. For null input it creates an adapter with null
     * data and shows the empty tip, whose text says there are no public classes yet.
     */
    public void createListAdapter(PublicClassBean categoryBean){
        if (categoryBean!=null){
            List<LiveCategoryItem> list = new ArrayList<>();
            if(categoryBean.getList()!=null && categoryBean.getList().size()>0){
                for(int i=0; i<categoryBean.getList().size(); i++){
                    list.add(new LiveCategoryItem().setItemViewType(4).setPublicClassBean(categoryBean.getList().get(i)));
                }
            }
            // All child-click callbacks are empty; taps are handled only by the item click
            // listener below.
            mAdapter = new HomeLiveAdapter(mActivity, list, new HomeLiveAdapter.onItemChildClickListener() {
                @Override
                public void onBannerClick(int bannerPosition) {
                    //广告点击
                }

                @Override
                public void onChildClick(int childPosition, int itemPosition) {
                    //课程点击

                }

                @Override
                public void onLiveForeshowClick(int position, String commodityId, String courseId, String courseName, LiveCourseBean.CourseLiveForeshowListBean.CourseLivePeriodForeshowListBean foreshowListBean) {

                }
            });
        } else{
            mAdapter = new HomeLiveAdapter(mActivity, null, new HomeLiveAdapter.onItemChildClickListener() {
                @Override
                public void onBannerClick(int bannerPosition) {
                    //广告点击
                }

                @Override
                public void onChildClick(int childPosition, int itemPosition) {
                    //课程点击
                }

                @Override
                public void onLiveForeshowClick(int position, String commodityId, String courseId, String courseName, LiveCourseBean.CourseLiveForeshowListBean.CourseLivePeriodForeshowListBean foreshowListBean) {

                }
            });
            mRecyclerView.showTips(mRecyclerView.getEmptyTip().setTipsText("暂无公益课..."));
        }

        // The adapter is replaced on every call, dropping any rows appended earlier.
        mRecyclerView.setAdapter(mAdapter);

        // The handler reads mAdapter when the tap happens, so it always uses the adapter built
        // last.
        mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if(mAdapter.getItem(position).getItemViewType() == 4){
                    // Starts AlivcActivity with the class title, its live stream address and an
                    // empty third argument.
                    startActivity(AlivcActivity.newIntent(mActivity, mAdapter.getItem(position).getPublicClassBean().getTitle(), mAdapter.getItem(position).getPublicClassBean().getLiveFlowAddress(), ""));
                }
            }
        });
    }

    @Override
    protected void detoryViewAndThing() {

    }

}
