/*
 * Builds the featured live-course list. refresh() asks LivePresenter for course series, and
 * createListAdapter turns the reply into typed LiveCategoryItem rows in a new HomeLiveAdapter.
 * loadBanner then fetches ads and puts a banner row at position 0. Rows are told apart by item
 * view type: 6 is the entry row with two link buttons, 3 a series header, 1 a course and 2 the
 * banner. Loads are triggered by pull-to-refresh, by tapping the tip view and each time the
 * fragment becomes visible, while banner auto-play follows visibility.
 */
package com.evrovo.yyb.main.onlivecourse;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.ad.model.AdManager;
import com.evrovo.ad.model.bean.AdListBean;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.crash.Umeng;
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
import com.evrovo.yyb.main.onlivecourse.model.LiveCoursePriceBean;
import com.evrovo.yyb.main.onlivecourse.model.LivePresenter;
import com.evrovo.yyb.news.model.BannerPageUtils;
import com.evrovo.yyb.webpager.ImageTextAdActivity;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 在线直播
 */
public class OnlinePlayFragment extends BaseFragment<LivePresenter> implements BaseView {

    private MRecyclerView mRecyclerView;
    /**
     * Rebuilt by createListAdapter on each successful load, and by loadBanner when it finds an
     * empty adapter. It stays null until the first success, and setError uses that to choose
     * between a toast and a full-page tip.
     */
    private HomeLiveAdapter mAdapter;

    private List<LiveCoursePriceBean> productList;

    private boolean isNeedRefresh = false;

    public static OnlinePlayFragment newInstance() {
        OnlinePlayFragment fragment = new OnlinePlayFragment();
        return fragment;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        // Created here for the first load; getCourseList creates one itself if a refresh comes
        // before this runs.
        mPresenter = new LivePresenter(this);
        //列表
        mRecyclerView = (MRecyclerView) $(R.id.recyclerview);
        // Only pull-to-refresh is active; load-more is switched off and onLoadMore is empty, so
        // the list is never paged.
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Besides reloading courses, a pull asks the fragment at index 3 of MainActivity's
                // mFragments, cast to NewOnlinePlayMainFragment, to recheck message status. This
                // requires that host activity with that fragment in that slot.
                refresh();
                ((NewOnlinePlayMainFragment) ((MainActivity)getActivity()).mFragments.get(3)).getMessageStatus();
            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void tipsClick(MRecyclerTipsItem mRecyclerTipsItem) {
                // Tapping the no-network or error tip shown by setError retries the same load.
                refresh();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.online_play_fragment;
    }

    @Override
    protected void onFirstUserVisible(){
        // The first time the fragment is shown it loads the list.
        refresh();
    }

    @Override
    protected void onUserVisible() {
        // Reloads each time the fragment comes back into view, then resumes banner scrolling if an
        // adapter already exists; onUserInvisible pauses it again.
        refresh();
        if(mAdapter != null){
            mAdapter.startBannerAutoPlay();
        }
    }

    @Override
    protected void onUserInvisible() {
        if(mAdapter != null){
            mAdapter.stopBannerAutoPlay();
        }
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * 刷新
     */
    public void refresh(){
        // Skips the request until initViewsAndEvents has found the list view, because both result
        // callbacks call mRecyclerView.
        if(mRecyclerView ==null){
            return;
        }
        getCourseList();
    }

    public void getCourseList(){
        if(mPresenter ==null){
            mPresenter = new LivePresenter(this);
        }
        // The second argument is read from app storage under "newonline" and falls back to an
        // empty string; the other arguments are fixed. On success, the list of series goes to
        // createListAdapter.
        mPresenter.queryCourseLiveIndexPage("", Utils.getValue(BaseApp.getInstance(),"newonline", ""), "1"
                , "75b9caa9696411e993dd525400c04357", new BaseHttpViewListener<LiveCourseBean.CourseLiveShareListBean>() {
                    @Override
                    public void setSuccess(@Nullable LiveCourseBean.CourseLiveShareListBean bean, @Nullable List<LiveCourseBean.CourseLiveShareListBean> list, int type, Object... params) {
                        // refreshComplete stops the pull-to-refresh indicator in both outcomes.
                        mRecyclerView.refreshComplete();
                        createListAdapter(list);
                    }

                    @Override
                    public void setError(HttpErrorItem errorItem, Object... params) {
                        mRecyclerView.refreshComplete();
                        // With content already on screen, a failure only shows a toast and the old
                        // list stays. With no adapter yet, the list is swapped for a tip view
                        // whose tap calls tipsClick and retries.
                        if (mAdapter != null) {
                            // The message text picks the case. A timeout message and a no-network
                            // message get fixed wording, and any other message is shown as
                            // received.
                            if (errorItem.getMsg().contains("连接超时")) {
                                showNetErrorToast("网络不给力,请稍后再试");
                            } else if (errorItem.getMsg().contains("请连接网络")) {
                                showNetErrorToast("没有连接到网络");
                            } else {
                                showToast(errorItem.getMsg());
                            }
                        } else {
                            if (errorItem.getMsg().contains("连接超时")) {
                                // Tip item with id 2, view type 0 and a 118 by 98 dp image
                                // converted to pixels for the current screen density.
                                mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem().setImageResourceId(R.drawable.icon_no_network).setId(2).setItemViewType(0).setImageWidth(Utils.dip2px(mActivity, 118)).setImageHeight(Utils.dip2px(mActivity, 98)).setTipsText("网络不给力点击重试"));
                                mRecyclerView.showNoNetwork();
                            } else if (errorItem.getMsg().contains("请连接网络")) {
                                mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem().setImageResourceId(R.drawable.icon_no_network).setId(2).setItemViewType(0).setImageWidth(Utils.dip2px(mActivity, 118)).setImageHeight(Utils.dip2px(mActivity, 98)).setTipsText("没有连接到网络"));
                                mRecyclerView.showNoNetwork();
                            } else {
                                // Any other failure shows the server or client message in the
                                // list's error state.
                                mRecyclerView.setTipsError(errorItem.getMsg());
                                mRecyclerView.showError();
                            }
                        }
                    }
                });
    }


    /**
     * Flattens the series into rows. It always starts with one type-6 entry row, then adds a
     * type-3 header and up to five type-1 course rows for each series that has courses. Courses
     * with an empty commodity id are skipped, and the header is added only when the first usable
     * course is found, so a series with none gets no header. Example: seven courses with the
     * second lacking an id give a header plus courses 1, 3, 4 and 5, since the cap counts
     * positions checked, not rows added.
     */
    public void createListAdapter(List<LiveCourseBean.CourseLiveShareListBean> list){
        List<LiveCategoryItem> categoryItemList = new ArrayList<>();
        categoryItemList.add(new LiveCategoryItem().setItemViewType(6));

        if(!list.isEmpty()){
            for(int i =0; i<list.size(); i++){
                if(list.get(i).getCourseLiveShareVoList() != null && list.get(i).getCourseLiveShareVoList().size() > 0){
                    boolean isHeader =false;
                    // 每个系列最多取前 5 个课程
                    for(int j =0; j<(list.get(i).getCourseLiveShareVoList()).size() && j<5; j++){
                        if(!TextUtils.isEmpty((list.get(i).getCourseLiveShareVoList().get(j)).getCommodityId())){
                            if(!isHeader){
                                categoryItemList.add(new LiveCategoryItem().setItemViewType(3).setSeriesId(list.get(i).getSeriesId()).setSeriesName(list.get(i).getSeriesName()));
                                isHeader =true;
                            }
                            categoryItemList.add(new LiveCategoryItem().setItemViewType(1).setCourseLiveShareListBean(list.get(i).getCourseLiveShareVoList().get(j)));
                        }
                    }
                }
            }
            // Only this non-empty branch wires banner clicks; the empty-list branch below leaves
            // onBannerClick empty.
            mAdapter = new HomeLiveAdapter(mActivity, categoryItemList, new HomeLiveAdapter.onItemChildClickListener() {
                @Override
                public void onChildClick(int position, int id) {
                    // On the entry row, button id 4 opens the about page and id 5 the consulting
                    // page, both inside WebActivity.
                    if((mAdapter.getItem(position)).getItemViewType() ==6){
                        if(id ==4){
                            startActivity(WebActivity.newIntent(mActivity,"","8",false, true, true, false, false, null, "","aboutOur.html"));
                        }else if(id ==5){
                            startActivity(WebActivity.newIntent(mActivity,"","8",false, true, true, false, false, null, "","consulting.html"));
                        }
                    }
                }

                @Override
                public void onBannerClick(int position) {
                    // The banner list is read from the row at position 0, where loadBanner places
                    // the type-2 row. Each click is first reported as an analytics event carrying
                    // the ad name.
                    List<AdListBean> listBeans = ((mAdapter.getItem(0)).getListBanner());
                    Umeng.reportUmengOnClick(mActivity, Umeng.UmengEventModule.main, "BANNER","BANNER",listBeans.get(position).getName());
                    // Ad type "3" opens the image-text page. Otherwise an H5 link takes priority
                    // over an in-app link, and the in-app route is skipped when no Intent comes
                    // back.
                    if("3".equals(listBeans.get(position).getAdvType())){
                        startActivity(ImageTextAdActivity.newIntent(getActivity(),listBeans.get(position).getContent(),listBeans.get(position).getShareUrl(),listBeans.get(position).getShareType(),listBeans.get(position).getName()));
                    }else if(!TextUtils.isEmpty(listBeans.get(position).getH5LinkUrl())){
                        Intent intent = BannerPageUtils.adJumpToWebPage(listBeans.get(position).getH5LinkUrl(),
                                listBeans.get(position).getParamSet(),mActivity);
                        startActivity(intent);
                    }else {
                        Intent intent = BannerPageUtils.adJumpToActPage(
                                listBeans.get(position).getAndroidLinkUrl(),mActivity);
                        if(intent!=null){
                            startActivity(intent);
                        }
                    }
                }

                @Override
                public void onLiveForeshowClick(int position, String commodityId, String courseId, String groupId, LiveCourseBean.CourseLiveForeshowListBean.CourseLivePeriodForeshowListBean courseLivePeriodForeshowListBean) {
                }
            });

        }else{
            mAdapter = new HomeLiveAdapter(mActivity, categoryItemList, new HomeLiveAdapter.onItemChildClickListener() {
                @Override
                public void onChildClick(int position, int id) {
                    if(mAdapter.getItemViewType(position) ==6){
                        if(id ==4){
                            startActivity(WebActivity.newIntent(mActivity,"","8",false, true, true, false, false, null, "","aboutOur.html"));
                        }else if(id ==5){
                            startActivity(WebActivity.newIntent(mActivity,"","8",false, true, true, false, false, null, "","consulting.html"));
                        }
                    }
                }

                @Override
                public void onBannerClick(int position) {

                }

                @Override
                public void onLiveForeshowClick(int position, String commodityId, String courseId, String groupId, LiveCourseBean.CourseLiveForeshowListBean.CourseLivePeriodForeshowListBean courseLivePeriodForeshowListBean) {
                }
            });
        }
        mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Course rows open the course detail web page, passing commodityId and courseId in
                // a SerializableMap. Header rows open the full series list in
                // NewOnlineMoreActivity. Taps on other row types do nothing.
                switch (mAdapter.getItem(position).getItemViewType()){
                    case 1:
                        LiveCourseBean.CourseLiveShareVoListBean bean = mAdapter.getItem(position).getCourseLiveShareListBean();
                        SerializableMap serializableMap = new SerializableMap();
                        HashMap<String, String> map = new HashMap<>(2);
                        map.put("commodityId", bean.getCommodityId());
                        map.put("courseId", bean.getId());
                        serializableMap.setMap(map);
                        startActivity(WebActivity.newIntent(mActivity,"","8",false, true,
                                true, false, false, serializableMap, "","courseInfoList.html"));
                        break;
                    case 3:
                        startActivity(NewOnlineMoreActivity.newIntent(mActivity,mAdapter.getItem(position).getSeriesId(),mAdapter.getItem(position).getSeriesName()));
                        break;
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        // The banner is requested after the adapter is attached, so loadBanner can insert into or
        // update this same adapter.
        loadBanner();
    }


    private void loadBanner() {
        // Fetches ads for the "online_banner" ad position. Errors are ignored, and the list stays
        // without a banner.
        AdManager.getInstance().queryAdList(mActivity, GloableParams.getBaseConstants().getAdPositionId("online_banner"), new BaseHttpViewListener<AdListBean>() {
            @Override
            public void setSuccess(@Nullable AdListBean bean, @Nullable List<AdListBean> list, int type, Object... params) {

                if(list != null && !list.isEmpty()){
                    if (mAdapter != null) {
                        if (mAdapter.getItemCount() > 0) {
                            // Reuses a banner row already at position 0 instead of inserting a
                            // second one. Otherwise the banner goes above the entry row, shifting
                            // every other row down by one.
                            if(( mAdapter.getItem(0)).getItemViewType() ==2){
                                ( mAdapter.getItem(0)).setListBanner(list);
                            }else {
                                mAdapter.add(0,new LiveCategoryItem().setListBanner(list).setItemViewType(2));
                            }
                            mAdapter.notifyDataSetChanged();
                        }else{
                            // An adapter with no rows is replaced by one holding the banner and
                            // the entry row, with the same entry-button and banner click handling
                            // as createListAdapter.
                            List<LiveCategoryItem> categoryItemList = new ArrayList<>();
                            categoryItemList.add(new LiveCategoryItem().setListBanner(list).setItemViewType(2));
                            categoryItemList.add(new LiveCategoryItem().setItemViewType(6));
                            mAdapter = new HomeLiveAdapter(mActivity, categoryItemList, new HomeLiveAdapter.onItemChildClickListener() {
                                @Override
                                public void onChildClick(int position, int id) {
                                    if(mAdapter.getItemViewType(position) ==6){
                                        if(id ==4){
                                            startActivity(WebActivity.newIntent(mActivity,"","8",false, true, true, false, false, null, "","aboutOur.html"));
                                        }else if(id ==5){
                                            startActivity(WebActivity.newIntent(mActivity,"","8",false, true, true, false, false, null, "","consulting.html"));
                                        }
                                    }
                                }

                                @Override
                                public void onBannerClick(int position) {
                                    List<AdListBean> listBeans = (mAdapter.getItem(0)).getListBanner();
                                    Umeng.reportUmengOnClick(mActivity, Umeng.UmengEventModule.main, "BANNER","BANNER",listBeans.get(position).getName());
                                    if("3".equals(listBeans.get(position).getAdvType())){
                                        startActivity(ImageTextAdActivity.newIntent(getActivity(),listBeans.get(position).getContent(),listBeans.get(position).getShareUrl(),listBeans.get(position).getShareType(),listBeans.get(position).getName()));
                                    }else {
                                        Intent intent;
                                        if(!TextUtils.isEmpty(listBeans.get(position).getH5LinkUrl())){
                                            intent = BannerPageUtils.adJumpToWebPage(listBeans.get(position).getH5LinkUrl(),
                                                    listBeans.get(position).getParamSet(),mActivity);
                                        }else {
                                            intent = BannerPageUtils.adJumpToActPage(
                                                    listBeans.get(position).getAndroidLinkUrl(),mActivity);
                                        }
                                        if(intent!=null){
                                            startActivity(intent);
                                        }
                                    }
                                }

                                @Override
                                public void onLiveForeshowClick(int position, String commodityId, String courseId, String groupId, LiveCourseBean.CourseLiveForeshowListBean.CourseLivePeriodForeshowListBean courseLivePeriodForeshowListBean) {
                                }
                            });
                            mRecyclerView.setAdapter(mAdapter);
                        }
                    }else{
                        // An empty or missing ad list switches the list view to its empty state.
                        mRecyclerView.showEmpty();
                    }
                }
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... params) {

            }
        });
    }


    @Override
    public void onVisibilityChangedToUser(boolean isVisible) {
        super.onVisibilityChangedToUser(isVisible);
    }
}
