/*
 * Shows the courses the user has bought for one series and opens a course's web page when a row is
 * tapped. The list loads through refresh, which runs on the first and every later visibility of
 * the fragment. refresh asks LivePresenter.queryUserBuyCommodity for the data, and a non-empty
 * answer goes to createListAdapter, which replaces the adapter with one view-type-5 row per
 * course. Errors become a toast when a list is already shown, or a tip view in place of the list
 * when none is.
 */
package com.evrovo.yyb.main.onlivecourse;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.MainActivity;
import com.evrovo.yyb.main.onlivecourse.model.LiveCategoryItem;
import com.evrovo.yyb.main.onlivecourse.model.LiveCourseBean;
import com.evrovo.yyb.main.onlivecourse.model.LivePresenter;
import com.evrovo.yyb.main.onlivecourse.model.MyClassBean;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：我的课堂
 */
public class NewOnLineMyClassFragment extends BaseFragment<LivePresenter> implements BaseView{

    /**
     * The list's view; its refresh indicator is stopped at the start of every response and
     * failure.
     */
    private MRecyclerView mRecyclerView;
    /**
     * Stays null until the first successful load; setError reads this to choose a toast over a
     * full-screen tip.
     */
    private HomeLiveAdapter mAdapter;
    /**
     * Comes from the arguments and is set to "" in refresh when it is null or empty.
     */
    private String seriesId = "";

    /**
     * Stores seriesId in the arguments, where initViewsAndEvents reads it back.
     */
    public static NewOnLineMyClassFragment newInstance(String seriesId){
        NewOnLineMyClassFragment fragment = new NewOnLineMyClassFragment();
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

        // Reads the id written by newInstance.
        seriesId = getArguments().getString("seriesId");

        // refresh also creates the presenter if it is still null when called.
        mPresenter = new LivePresenter(this);

        mRecyclerView = (MRecyclerView) $(R.id.recyclerview);
        // Pull-refresh and load-more are both off, so the list reloads only through refresh when
        // the fragment becomes visible.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                ((NewOnlinePlayMainFragment)((MainActivity) getActivity()).mFragments.get(3)).getMessageStatus();

                // Reloads the list after asking the fourth fragment of MainActivity to update its
                // message status.
                refresh();
            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void tipsClick(MRecyclerTipsItem item) {

            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
    }

    /**
     * Requests the bought courses, then either builds the list, shows the empty view, or reports
     * an error.
     */
    public void refresh(){
        if(mPresenter==null){
            mPresenter = new LivePresenter(this);
        }

        // A null series id is sent as "".
        if(TextUtils.isEmpty(seriesId)){
            seriesId = "";
        }

        // Sends the fixed values "9" and a constant id along with the series id.
        mPresenter.queryUserBuyCommodity("9", seriesId, "75b9caa9696411e993dd525400c04357", new BaseHttpViewListener<MyClassBean>() {
            @Override
            public void setSuccess(@Nullable MyClassBean entity, @Nullable List<MyClassBean> entityArray, int requestId, Object... obj) {
                mRecyclerView.refreshComplete();
                // Only entityArray is used; entity is ignored. A null or empty array shows the
                // empty view.
                if(entityArray!=null && entityArray.size() > 0){
                    if(entityArray.size() > 0){
                        createListAdapter(entityArray);
                    }
                } else{
                    mRecyclerView.refreshComplete();
                    mRecyclerView.showEmpty();
                }
            }

            @Override
            public void setError(HttpErrorItem item, Object... obj) {
                mRecyclerView.refreshComplete();
                // Once a list has been shown, errors appear only as toasts and the list stays. The
                // messages are matched by substring: a timeout and no connection each get their
                // own text, and any other message is shown as given.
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
                        // Before any list exists, the error replaces it: a no-network image of 118
                        // by 98 dp, converted to pixels, with retry text.
                        mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem().setImageResourceId(R.drawable.icon_no_network).setId(2).setItemViewType(0).setImageWidth(Utils.dip2px(mActivity, 118)).setImageHeight(Utils.dip2px(mActivity, 98)).setTipsText("网络不给力点击重试"));
                        mRecyclerView.showNoNetwork();
                    } else if(item.getMsg().contains("请连接网络")){
                        mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem().setImageResourceId(R.drawable.icon_no_network).setId(2).setItemViewType(0).setImageWidth(Utils.dip2px(mActivity, 118)).setImageHeight(Utils.dip2px(mActivity, 98)).setTipsText("没有连接到网络"));
                        mRecyclerView.showNoNetwork();
                    } else{
                        // Any other failure shows the server message as an error tip.
                        mRecyclerView.setTipsError(item.getMsg());
                        mRecyclerView.showError();
                    }
                }
            }
        });
    }

    /**
     * Builds one view-type-5 row per bean, holding that bean's first Details entry and using the
     * bean's id as the resource id. Each bean therefore needs at least one detail. The adapter is
     * rebuilt on every call.
     */
    public void createListAdapter(List<MyClassBean> beans){
        if(beans!=null && beans.size()>0){
            final List<LiveCategoryItem> list = new ArrayList<>();
            for(int i=0; i<beans.size(); i++){
                list.add(new LiveCategoryItem().setItemViewType(5).setMyclassBean(beans.get(i).getDetails().get(0)).setResourceId(beans.get(i).getId()));
            }
            // All child-click callbacks are left empty; taps are handled only by the item click
            // listener below.
            mAdapter = new HomeLiveAdapter(mActivity, list,  new HomeLiveAdapter.onItemChildClickListener() {


                @Override
                public void onBannerClick(int bannerPosition) {

                }

                @Override
                public void onChildClick(int childPosition, int itemPosition) {
                }

                @Override
                public void onLiveForeshowClick(int position, String commodityId, String courseId, String courseName, LiveCourseBean.CourseLiveForeshowListBean.CourseLivePeriodForeshowListBean foreshowListBean) {

                }
            });
        } else{
            // A null or empty input gives an adapter with null data.
            mAdapter = new HomeLiveAdapter(mActivity, null, new HomeLiveAdapter.onItemChildClickListener() {
                @Override
                public void onBannerClick(int bannerPosition) {
                }

                @Override
                public void onChildClick(int childPosition, int itemPosition) {

                }

                @Override
                public void onLiveForeshowClick(int position, String commodityId, String courseId, String courseName, LiveCourseBean.CourseLiveForeshowListBean.CourseLivePeriodForeshowListBean foreshowListBean) {

                }
            });
        }
        mRecyclerView.setAdapter(mAdapter);
        // The handler reads mAdapter when the tap happens, so it always uses the adapter built
        // last.
        mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only type-5 rows open a page.
                if(mAdapter.getItem(position).getItemViewType() == 5){

                    MyClassBean.Details bean = mAdapter.getItem(position).getMyclassBean();

                    SerializableMap serializableMap = new SerializableMap();
                    // Capacity 2 for the two entries put here.
                    HashMap<String, String> map = new HashMap<>(2);
                    map.put("resourceId", mAdapter.getItem(position).getResourceId());
                    map.put("itemId", bean.getId());
                    serializableMap.setMap(map);

                    // Opens courseList.html in WebActivity, passing the resourceId and itemId map
                    // with fixed flags.
                    startActivity(WebActivity.newIntent(mActivity, "", "8", false, true, true, false, false,
                            serializableMap, "","courseList.html"));
                }
            }
        });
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

    @Override
    protected void detoryViewAndThing() {

    }
}
