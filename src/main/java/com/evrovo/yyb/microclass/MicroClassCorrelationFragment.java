/*
 * Shows the classes related to one micro class as a single list with no paging. It loads once when
 * the views are set up, and again when the error tip is tapped. getListData sends the id to the
 * relation query and parses the JSON array in the response's obj field into series items. It wraps
 * each one as a list row with view type 1 and installs a new adapter. Tapping a row opens the
 * series detail page in WebActivity, titled with the series name, and any failed request replaces
 * the list with the error view.
 */
package com.evrovo.yyb.microclass;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.microclass.adapter.MicroClassListAdapter;
import com.evrovo.yyb.microclass.model.bean.MicroClassListItem;
import com.evrovo.yyb.microclass.model.bean.MicroClassSeriesListItem;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class MicroClassCorrelationFragment extends BaseFragment{

    private MRecyclerView mRecyclerView;

    /**
     * Holds the result of the latest load; each call of getListData replaces it.
     */
    List<MicroClassSeriesListItem> microClassSeriesListItems;

    private MicroClassListAdapter mAdapter;

    private String mWeiClassId;

    public static MicroClassCorrelationFragment newFragment(String weiClassId) {
        MicroClassCorrelationFragment categoryFragment = new MicroClassCorrelationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("weiClassId", weiClassId);
        categoryFragment.setArguments(bundle);
        return categoryFragment;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        // The shared layout has a toolbar that this screen does not use.
        $(R.id.toolbar).setVisibility(View.GONE);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(mActivity));

        mWeiClassId = getArguments().getString("weiClassId");
        // The loading view stays until getListData's callback sets an adapter or shows the error.
        mRecyclerView.showLoading();
        // Refresh and load-more are left empty because the query returns everything at once; only
        // a tip click reloads.
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void tipsClick(MRecyclerTipsItem item) {
                getListData();
            }
        });
        getListData();
    }

    private void getListData() {
        HttpUtil.createV2Req()
                .queryRelationClass(mWeiClassId)
                .enqueue(new HttpCallback<org.json.JSONObject>() {
                    @Override
                    public void onMySuccess(BaseCallModelItem response) throws JSONException {
                        String body = response.obj;
                        // A null body becomes an empty list, so the loop and adapter setup still
                        // run and show an empty list rather than failing.
                        if(body != null){
                            microClassSeriesListItems = JSON.parseArray(body,MicroClassSeriesListItem.class);
                        }else{
                            microClassSeriesListItems = new ArrayList<>();
                        }

                        List<MicroClassListItem> microClassItemList = new ArrayList<>();
                        for (int i = 0; i < microClassSeriesListItems.size(); i++) {
                            MicroClassListItem item = new MicroClassListItem();
                            // Each row keeps its series item, which the click handler reads back
                            // for the title and id.
                            item.setItemViewType(1).setSeriesListItem(microClassSeriesListItems.get(i));
                            microClassItemList.add(item);
                        }
                        // A new adapter replaces any earlier one on each load, so a reload never
                        // duplicates rows.
                        mAdapter = new MicroClassListAdapter(mActivity, microClassItemList,0);
                        mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // The detail URL is Constants.WEI_CLASS_DETAIL followed directly
                                // by the series id, so an id of 15 is appended as "15" with no
                                // separator.
                                startActivity(WebActivity.newIntent(mActivity, mAdapter.getItem(position).getSeriesListItem().getName(), "", false, true, true, true, Constants.WEI_CLASS_DETAIL +mAdapter.getItem(position).getSeriesListItem().getId()));
                            }
                        });
                        mRecyclerView.setAdapter(mAdapter);
                    }

                    @Override
                    public void onMyFailure(BaseCallModelItem response) {
                        // The server's failure and a transport error end the same way, in the
                        // error view, whose tip leads back to getListData.
                        mRecyclerView.showError();
                    }

                    @Override
                    public void onMyError(String error) {
                        mRecyclerView.showError();
                    }
                });
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.simple_pulldown_recyclerview;
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    /**
     * Left empty because the load already starts in initViewsAndEvents.
     */
    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void detoryViewAndThing() {

    }
}
