/*
 * Shows one filterable list of tiny-type micro-class series inside a fragment, driven by
 * MicroClassPresenter with this fragment as its view. The seven filter values live in fields.
 * queryResourceList stores a new set and requests page 1, pull-to-refresh repeats that request
 * with the stored values, and load-more sends the same stored values for the next page. The first
 * request goes out only when the fragment is first shown, and a fragment created for search shows
 * the empty state instead until queryResourceList is called. setMicroClassList builds the adapter
 * on page 1 and appends rows on later pages, and tapping a row opens its detail page.
 */
package com.evrovo.yyb.microclass;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.evrovo.framework.base.Constants;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.microclass.adapter.MicroClassListAdapter;
import com.evrovo.yyb.microclass.model.bean.MicroClassListItem;
import com.evrovo.yyb.microclass.model.bean.MicroClassSeriesListItem;
import com.evrovo.yyb.microclass.model.bean.WeiClassTypeBean;
import com.evrovo.yyb.microclass.presenter.MicroClassPresenter;
import com.evrovo.yyb.microclass.view.IMicroClassView;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.ArrayList;
import java.util.List;

public class MicroClassMainFragment extends BaseFragment<MicroClassPresenter> implements IMicroClassView {


    private List<WeiClassTypeBean> weiClassTypeBeanList;

    private String typeWeiId;
    private String classLabel;
    private String classSubject;
    private String classSystem;
    private String classGrade;

    private String grades;

    private String title;


    /**
     * Puts the label id, position and search flag into the fragment's arguments, which
     * initViewsAndEvents reads back. Using arguments means the values survive when the system
     * recreates the fragment.
     */
    public static Fragment newFragment(int position, String weiClassLabelId, boolean isSearch) {

        Fragment fragment = new MicroClassMainFragment();

        Bundle data = new Bundle();
        data.putString("classLabel", weiClassLabelId);
        data.putInt("position", position);
        data.putBoolean("isSearch", isSearch);
        fragment.setArguments(data);

        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.simple_pulldown_recyclerview;
    }

    @Override
    protected void initViewsAndEvents(View cachedView) {

        // The shared layout's toolbar is hidden, so the fragment shows only the list.
        $(R.id.toolbar).setVisibility(View.GONE);

        mPresenter = new MicroClassPresenter(this);

        // classLabel is the only filter set at creation. The other filters stay null until a
        // setter or queryResourceList fills them.
        classLabel = getArguments().getString("classLabel");
        getArguments().getInt("position", 0);
        // This flag decides in onFirstUserVisible whether the list loads at once or shows the
        // empty state.
        isSearch = getArguments().getBoolean("isSearch", false);

        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setBackgroundColor(Color.parseColor("#EEF3F8"));
        // Adds 10dp of bottom padding, converted to pixels for the device's density.
        mRecyclerView.setPadding(0,0,0, Utils.dip2px(mActivity,10));
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);

        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {

                // Re-runs the query with the current fields. Passing the fields into
                // queryResourceList stores them back unchanged.
                queryResourceList(grades, typeWeiId, classLabel, classSubject,classSystem,classGrade,title);

            }

            @Override
            public void onLoadMore() {

                // The stored filters go in the same order as the refreshList call in
                // queryResourceList, so the next page matches the filter now shown.
                mPresenter.loadNextList("",grades, typeWeiId, classLabel, classSubject,classSystem,classGrade,title,mPresenter.MICROCLASSTYPE_TINY);

            }

            // Unlike the two activities, tapping the tips item here triggers no reload.
            @Override
            public void tipsClick(MRecyclerTipsItem mRecyclerTipsItem) {


            }
        });

        mRecyclerView.showLoading();

    }


    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    /**
     * Defaults to false until initViewsAndEvents copies the value from the arguments.
     */
    private boolean isSearch = false;
    /**
     * Loading waits for the first time the fragment is shown, not view creation, so a fragment
     * that is built but never shown sends no request.
     */
    @Override
    protected void onFirstUserVisible() {

        if(!isSearch) {

            queryResourceList(grades, typeWeiId, classLabel, classSubject,classSystem,classGrade,title);

        }else{

            mRecyclerView.showEmpty();

        }



    }
    /**
     * Stores all seven arguments before requesting page 1, so later refreshes and load-more calls
     * use the same filters. A new call replaces every field, including values set earlier through
     * the setters.
     */
    public void queryResourceList(String grades,String typeWeiId,String classLabel,String classSubject,String classSystem,String classGrade,String title){

        this.grades=grades;
        this.typeWeiId=typeWeiId;
        this.classLabel=classLabel;
        this.classSubject=classSubject;
        this.classSystem=classSystem;
        this.classGrade=classGrade;
        this.title=title;

        // The leading empty string and the tiny type match the load-more call, so both requests
        // page through the same listing.
        mPresenter.refreshList("", grades, typeWeiId, classLabel, classSubject,classSystem,classGrade,title,mPresenter.MICROCLASSTYPE_TINY);
    }

    @Override
    protected void detoryViewAndThing() {

    }

    private MRecyclerView mRecyclerView;
    private MicroClassListAdapter mAdapter;

    @Override
    public void setMicroClassList(Integer total, List<MicroClassSeriesListItem> seriesListItems, int currentPage, int totalPage) {

        // Called first so the refresh or load-more indicator stops on every reply.
        mRecyclerView.refreshComplete();

        // No header row is added here, unlike the list activity, so adapter positions map directly
        // to series.
        if(currentPage == 1) {

            mRecyclerView.setLayoutManager(new MyLinearLayoutManager(getActivity()));

            List<MicroClassListItem> items = new ArrayList<>();

            for (int i = 0; i < seriesListItems.size(); i++) {

                MicroClassListItem item = new MicroClassListItem();
                item.setItemViewType(1);
                item.setSeriesListItem(seriesListItems.get(i));

                items.add(item);

            }

            mAdapter = new MicroClassListAdapter(mActivity, items, total);

            mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {


                    // Every row this fragment builds is type 1, so the check passes for all of
                    // them.
                    if(mAdapter.getItemViewType(position) == 1){

                        // The detail URL is Constants.WEI_CLASS_DETAIL followed by the tapped
                        // series' id.
                        startActivity(WebActivity.newIntent(getActivity(), mAdapter.getItem(position).getSeriesListItem().getName(), "", false, true, true, true, Constants.WEI_CLASS_DETAIL + mAdapter.getItem(position).getSeriesListItem().getId()));
                    }
                }
            });
            mRecyclerView.setAdapter(mAdapter);
        }else{

            // Rows of a later page are dropped if page 1 never created an adapter.
            if(mAdapter != null){
                for(int i=0; i < seriesListItems.size(); i++){
                    mAdapter.add(new MicroClassListItem().setItemViewType(1).setSeriesListItem(seriesListItems.get(i)));
                }
            }

        }

        // Load-more stays on while currentPage is below totalPage. For example, 1 of 1 turns it
        // off at once.
        mRecyclerView.setHasMore(currentPage < totalPage);

    }


    /**
     * The setters only change stored filter fields and send no request. Their values take effect
     * on the next refresh or load-more, unless queryResourceList overwrites them first.
     */
    public void setTypeWeiId(String typeWeiId) {
        this.typeWeiId = typeWeiId;
    }

    public void setClassLabel(String classLabel) {
        this.classLabel = classLabel;
    }

    public void setClassSubject(String classSubject) {
        this.classSubject = classSubject;
    }

    public void setClassSystem(String classSystem) {
        this.classSystem = classSystem;
    }

    public void setClassGrade(String classGrade) {
        this.classGrade = classGrade;
    }

    public void setGrades(String grades) {
        this.grades = grades;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
