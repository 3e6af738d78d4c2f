/*
 * Shows a pull-to-refresh list of the live courses in one series and opens a course's detail page
 * when it is tapped. Each time the fragment becomes visible to the user, refresh() asks
 * LivePresenter for the series' courses. The success callback flattens the returned groups into
 * one HomeLiveAdapter and keeps only courses that carry a commodity id. On failure it shows a
 * toast if a list is already on screen, and a tappable retry or error view if not. Banner
 * auto-play on the adapter follows the fragment's visibility: it starts when the fragment is shown
 * and stops when it is hidden.
 */
package com.evrovo.yyb.main.onlivecourse;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.app.BaseApp;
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
import com.evrovo.yyb.main.onlivecourse.model.LiveCategoryItem;
import com.evrovo.yyb.main.onlivecourse.model.LiveCourseBean;
import com.evrovo.yyb.main.onlivecourse.model.LivePresenter;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewOnLineSerRecommenFragment extends BaseFragment<LivePresenter> implements BaseView{

    private boolean isNeedRefresh = false;
    private MRecyclerView mRecyclerView;
    /**
     * Stays null until the first response builds an adapter. setError uses that null check to
     * decide between a toast and a full-screen tips view.
     */
    private HomeLiveAdapter mAdapter;

    /**
     * Filled from the arguments in initViewsAndEvents and passed to every course query.
     */
    String subject;
    private String seriesId;

    /**
     * Puts the three strings into the arguments bundle under the keys that initViewsAndEvents
     * reads back. A fragment created without this has no arguments, so the getArguments() calls
     * would fail.
     */
    public static NewOnLineSerRecommenFragment newInstance(String subjec, String seriesId,String serName) {
        NewOnLineSerRecommenFragment fragment = new NewOnLineSerRecommenFragment();
        Bundle args = new Bundle();
        args.putString("subject",subjec);
        args.putString("seriesId",seriesId);
        args.putString("serName",serName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.online_play_fragment;
    }

    @Override
    protected void initViewsAndEvents(View v) {
        // The arguments are read here, before any visibility callback, because getCourseList needs
        // subject and seriesId on the first refresh.
        seriesId = getArguments().getString("seriesId");
        getArguments().getString("serName");
        subject = getArguments().getString("subject");
        // The presenter is created only here, so initViewsAndEvents must run before
        // onFirstUserVisible triggers the first query.
        mPresenter = new LivePresenter(this);

        mRecyclerView = (MRecyclerView) $(R.id.recyclerview);
        // Pull-to-refresh re-fetches the whole list, and load-more is switched off. The empty
        // onLoadMore is therefore never reached for paging.
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void tipsClick(MRecyclerTipsItem mRecyclerTipsItem) {
                // Tapping the network or error placeholder retries the same query.
                refresh();
            }

            @Override
            public void onLoadMore() {
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

    }

    @Override
    protected void onFirstUserVisible() {
        refresh();
    }

    /**
     * The list is fetched again every time the fragment is shown. Banner auto-play resumes only if
     * an adapter already exists.
     */
    @Override
    protected void onUserVisible() {
        refresh();

        if(mAdapter!=null){
            mAdapter.startBannerAutoPlay();
        }
    }

    @Override
    protected void onUserInvisible() {
        if(mAdapter!=null){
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

    public void refresh() {
        getCourseList();
    }

    public void getCourseList() {
        // The list type comes from the app value stored under "newonlineMore". The same key is
        // used by NewOnlinRecommendedFragment when its type is not "1".
        String strType = Utils.getValue(BaseApp.getInstance(), "newonlineMore", "");
        String type = "0";
        String status = "75b9caa9696411e993dd525400c04357";

        mPresenter.queryCourseLiveBySeries(subject,strType, type,seriesId,status, new BaseHttpViewListener<LiveCourseBean.CourseLiveShareListBean>() {
            @Override
            public void setSuccess(@Nullable LiveCourseBean.CourseLiveShareListBean liveCourseBean, @Nullable List<LiveCourseBean.CourseLiveShareListBean> liveCourseBeans, int count, Object... paramss) {
                // The pull indicator is stopped before either branch, so it stops on success
                // whether or not the list has items.
                mRecyclerView.refreshComplete();
                // A null list and an empty list both end up as an adapter built from null items.
                if (liveCourseBeans != null&&liveCourseBeans.size()>0) {
                    createListAdapter(liveCourseBeans);
                } else {
                    createListAdapter(null);
                }
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... paramss) {
                mRecyclerView.refreshComplete();
                // A list that is already showing is kept and only a toast appears. The timeout
                // text and the no-network text are matched by substring, and any other message is
                // shown as it is.
                if (mAdapter != null) {
                    if (errorItem.getMsg().contains("连接超时")) {
                        showNetErrorToast("网络不给力,请稍后再试");
                    } else if (errorItem.getMsg().contains("请连接网络")) {
                        showNetErrorToast("没有连接到网络");
                    } else {
                        showToast(errorItem.getMsg());
                    }
                } else {
                    if (errorItem.getMsg().contains("连接超时")) {
                        // The tips item uses id 2, view type 0 and a 118 by 98 dp image converted
                        // to pixels. Tapping it calls tipsClick, which runs refresh.
                        mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem().setImageResourceId(R.drawable.icon_no_network).setId(2).setItemViewType(0).setImageWidth(Utils.dip2px(mActivity, 118)).setImageHeight(Utils.dip2px(mActivity, 98)).setTipsText("网络不给力点击重试"));
                        mRecyclerView.showNoNetwork();
                    } else if (errorItem.getMsg().contains("请连接网络")) {
                        mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem().setImageResourceId(R.drawable.icon_no_network).setId(2).setItemViewType(0).setImageWidth(Utils.dip2px(mActivity, 118)).setImageHeight(Utils.dip2px(mActivity, 98)).setTipsText("没有连接到网络"));
                        mRecyclerView.showNoNetwork();
                    } else {
                        mRecyclerView.setTipsError(errorItem.getMsg());
                        mRecyclerView.showError();
                    }
                }
            }
        });
    }

    /**
     * Replaces mAdapter on every call. For example, two groups holding 3 and 2 courses, with one
     * course lacking a commodity id, give 4 items of view type 1. A null argument gives an adapter
     * built from null items.
     */
    public void createListAdapter(List<LiveCourseBean.CourseLiveShareListBean> courseLiveShareListBeans) {

        if (courseLiveShareListBeans != null) {

            List<LiveCategoryItem> mItems = new ArrayList<>();

            if (!courseLiveShareListBeans.isEmpty()) {
                for (int i = 0; i < courseLiveShareListBeans.size(); i++) {

                    List<LiveCourseBean.CourseLiveShareVoListBean> listCourse = courseLiveShareListBeans.get(i).getCourseLiveShareVoList();
                    if (listCourse != null && listCourse.size() > 0) {
                        for (int j = 0; j < listCourse.size(); j++) {
                            // only courses with a commodity id are listed
                            if (!TextUtils.isEmpty(listCourse.get(j).getCommodityId())) {
                                mItems.add(new LiveCategoryItem().setItemViewType(1).setCourseLiveShareListBean(listCourse.get(j)));
                            }
                        }
                    }
                }
            }
            mAdapter = new HomeLiveAdapter(mActivity, mItems, null);
        } else {
            mAdapter = new HomeLiveAdapter(mActivity, null, null);
        }

        // Only items of view type 1 react to a tap. Every item built here has that type.
        mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mAdapter.getItem(position).getItemViewType() == 1) {
                    //课程
                    LiveCourseBean.CourseLiveShareVoListBean listBean = mAdapter.getItem(position).getCourseLiveShareListBean();

                    SerializableMap map = new SerializableMap();

                    // Initial capacity 2 fits the two ids put into the map.
                    HashMap<String, String> pushMap = new HashMap(2);
                    pushMap.put("commodityId", listBean.getCommodityId());
                    pushMap.put("courseId", listBean.getId());

                    map.setMap(pushMap);
                    // Opens the course detail page "courseInfoList.html" in WebActivity and passes
                    // it the commodity id and the course id through the serializable map.
                    startActivity(WebActivity.newIntent(mActivity, "", "8", false, true, true, false, false, map, "", "courseInfoList.html"));

                }
            }
        });
        // The adapter is attached after its click listener has been set.
        mRecyclerView.setAdapter(mAdapter);
    }


}
