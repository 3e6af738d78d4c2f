/*
 * Shows up to five recommended live courses, with prices, using two chained requests. refresh()
 * first fetches the commodity price list and takes each product's first details resource id. Those
 * ids go to newQueryCourseLivePage together with subject, a list type picked by type, and a trial
 * flag of "0". The returned courses are matched back to productList by id to copy in sale price,
 * price and commodity id, and then the first five become the adapter's items. productList is the
 * state shared by the two callbacks. subject and type are read from the arguments only in
 * onFirstUserVisible, and pull-to-refresh also asks a sibling fragment in MainActivity to update
 * its message status.
 */
package com.evrovo.yyb.main.onlivecourse;

import android.os.Bundle;
import android.util.Log;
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
import com.evrovo.yyb.main.MainActivity;
import com.evrovo.yyb.main.onlivecourse.model.LiveCategoryItem;
import com.evrovo.yyb.main.onlivecourse.model.LiveCourseBean;
import com.evrovo.yyb.main.onlivecourse.model.LiveCoursePriceBean;
import com.evrovo.yyb.main.onlivecourse.model.LivePresenter;
import com.evrovo.yyb.main.onlivecourse.model.MyCourseLiveShareBean;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 新的网课推荐等页面
 */

public class NewOnlinRecommendedFragment extends BaseFragment<LivePresenter> implements BaseView {

    private boolean isNeedRefresh = false;
    private MRecyclerView mRecyclerView;
    /**
     * Stays null until a course response builds an adapter. Both error callbacks use that null
     * check to choose between a toast and a tips view.
     */
    private HomeLiveAdapter mAdapter;

    String subject;
    /**
     * Defaults to "1" and is overwritten from the arguments in onFirstUserVisible. getCourseList
     * uses it to pick which stored list type to send.
     */
    private String type = "1";
    /**
     * Set by each non-empty price response and read later by getCourseList's success callback to
     * attach prices and commodity ids to courses.
     */
    private List<LiveCoursePriceBean> productList;

    /**
     * Stores subject and type in the arguments bundle. They are read back only when the fragment
     * first becomes visible.
     */
    public static NewOnlinRecommendedFragment newInstance(String subjec, String type) {
        NewOnlinRecommendedFragment fragment = new NewOnlinRecommendedFragment();
        Bundle args = new Bundle();
        args.putString("subject", subjec);
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.newonline_recommend_fragment;
    }

    @Override
    protected void initViewsAndEvents(View v) {

        // refresh also creates a presenter if this one is missing.
        mPresenter = new LivePresenter(this);

        mRecyclerView = (MRecyclerView) $(R.id.recyclerview);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(false);
        // On pull-to-refresh the host is cast to MainActivity, and the entry at index 3 of its
        // mFragments is cast to NewOnlinePlayMainFragment before getMessageStatus is called. Any
        // other host or list layout fails at those casts. A tap on the tips item retries without
        // that call.
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                ((NewOnlinePlayMainFragment) ((MainActivity) getActivity()).mFragments.get(3)).getMessageStatus();
                refresh();
            }

            @Override
            public void tipsClick(MRecyclerTipsItem mRecyclerTipsItem) {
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
        // The arguments are read here instead of in initViewsAndEvents. A refresh that runs before
        // the first visibility therefore sends a null subject and the default type.
        subject = getArguments().getString("subject");
        type = getArguments().getString("type");
        Log.e("onFirstUserVisible", "onFirstUserVisible: " + subject + "  " + type);
        refresh();
    }

    @Override
    protected void onUserVisible() {
        refresh();
    }

    @Override
    protected void detoryViewAndThing() {

    }


    /**
     * Starts the first request of the chain. The course query runs only after prices arrive, so
     * productList is set before getCourseList uses it.
     */
    public void refresh() {
        if (mPresenter == null) {
            mPresenter = new LivePresenter(this);
        }

        mPresenter.queryLiveCourseCommodityPrice(new BaseHttpViewListener<LiveCoursePriceBean>() {
            @Override
            public void setSuccess(@Nullable LiveCoursePriceBean resourceBean, @Nullable List<LiveCoursePriceBean> resourceBeans, int count, Object... params) {

                // When no products come back, the refresh stops and the empty view is shown, and
                // no course query is made.
                if (resourceBeans != null && resourceBeans.size() > 0) {
                    productList = resourceBeans;
                    List<String> listProductResourceIds = new ArrayList<>();
                    for (int i = 0; i < productList.size(); i++) {
                        // Only the first details entry of each product is used, so every product
                        // needs at least one details entry.
                        LiveCoursePriceBean.DetailsBean detailsBean = productList.get(i).getDetails().get(0);
                        listProductResourceIds.add(detailsBean.getResourceId());
                    }

                    String[] strings = listProductResourceIds.toArray(new String[listProductResourceIds.size()]);
                    getCourseList(strings);
                } else {
                    // The pull indicator is stopped here because no second request will stop it.
                    mRecyclerView.refreshComplete();
                    mRecyclerView.showEmpty();
                }


            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... params) {
                mRecyclerView.refreshComplete();
                // The existing list is kept with a toast when an adapter exists. Otherwise the
                // list is replaced by a tappable no-network item or by the error text.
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

    public void getCourseList(String[] strings) {

        // A type of "1" reads the stored value "newonline", and any other type reads
        // "newonlineMore".
        String listType = "1".equals(type) ? Utils.getValue(BaseApp.getInstance(), "newonline", "") : Utils.getValue(BaseApp.getInstance(), "newonlineMore", "");
        String is_trial = "0";

        mPresenter.newQueryCourseLivePage(strings, subject, listType, is_trial, new BaseHttpViewListener<MyCourseLiveShareBean>() {
            @Override
            public void setSuccess(@Nullable MyCourseLiveShareBean courseLiveShareBean, @Nullable List<MyCourseLiveShareBean> courseLiveShareBeans, int count, Object... params) {
                // The pull indicator stops as soon as the course response arrives, before the
                // matching work.
                mRecyclerView.refreshComplete();

                // A null response produces an adapter built from null items.
                if (courseLiveShareBean != null) {


                    if (courseLiveShareBean.getCourseLiveShareList() != null && courseLiveShareBean.getCourseLiveShareList().size() > 0) {
                        for (int i = 0; i < courseLiveShareBean.getCourseLiveShareList().size(); i++) {
                            LiveCourseBean.CourseLiveShareVoListBean bean = courseLiveShareBean.getCourseLiveShareList().get(i);
                            // Each course is matched to the first product whose first details
                            // resource id equals the course id. That product's first price entry
                            // and its own id are then copied onto the course. For example, with
                            // course id "A" and products P1 (resource "B") and P2 (resource "A"),
                            // P2's values are copied and the scan stops. A course with no match
                            // keeps its own values.
                            for (int j = 0; j < productList.size(); j++) {
                                LiveCoursePriceBean liveBean = productList.get(j);
                                if (bean.getId().equals(liveBean.getDetails().get(0).getResourceId())) {
                                    courseLiveShareBean.getCourseLiveShareList().get(i).setSalePrice(liveBean.getPrices().get(0).getSalePrice());
                                    courseLiveShareBean.getCourseLiveShareList().get(i).setPrice(liveBean.getPrices().get(0).getPrice());
                                    courseLiveShareBean.getCourseLiveShareList().get(i).setCommodityId(liveBean.getId());
                                    break;
                                }
                            }
                        }

                    }
                    createListAdapter(courseLiveShareBean);
                } else {
                    createListAdapter(null);
                }
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... params) {
                // Unlike the price callback's error path, this one first checks that the list view
                // exists.
                if (mRecyclerView != null) {
                    mRecyclerView.refreshComplete();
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

            }
        });
    }

    /**
     * Shows at most five courses: a response with 8 courses yields items for indexes 0 to 4. The
     * adapter is replaced on every call.
     */
    public void createListAdapter(MyCourseLiveShareBean courseLiveShareListBeans) {

        if (courseLiveShareListBeans != null) {

            List<LiveCategoryItem> mItems = new ArrayList<>();

            if (courseLiveShareListBeans.getCourseLiveShareList() != null && courseLiveShareListBeans.getCourseLiveShareList().size() > 0) {
                for (int i = 0; i < courseLiveShareListBeans.getCourseLiveShareList().size() && i < 5; i++) {
                    mItems.add(new LiveCategoryItem().setItemViewType(1).setCourseLiveShareListBean(courseLiveShareListBeans.getCourseLiveShareList().get(i)));
                }
            }
            mAdapter = new HomeLiveAdapter(mActivity, mItems, null);
        } else {
            mAdapter = new HomeLiveAdapter(mActivity, null, null);
        }
        // The adapter is attached before its listener is set. The listener goes on the same
        // adapter object, so taps are still handled.
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only items of view type 1 respond to a tap. Every item built here has that type.
                if (mAdapter.getItem(position).getItemViewType() == 1) {
                    //课程
                    LiveCourseBean.CourseLiveShareVoListBean listBean = mAdapter.getItem(position).getCourseLiveShareListBean();

                    SerializableMap map = new SerializableMap();

                    HashMap<String, String> pushMap = new HashMap(2);
                    pushMap.put("commodityId", listBean.getCommodityId());
                    pushMap.put("courseId", listBean.getId());

                    map.setMap(pushMap);
                    // Opens the course detail page "courseInfoList.html" in WebActivity with the
                    // commodity id and course id copied in from productList.
                    startActivity(WebActivity.newIntent(mActivity, "", "8", false, true, true, false, false, map, "", "courseInfoList.html"));
                }
            }
        });
    }
}
