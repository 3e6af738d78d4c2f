/*
 * Shows a two-column, paged grid of dubbing resources fetched through DubbingShowPresenter with
 * status "2", and opens a detail screen when an item is tapped. queryResourceList keeps the filter
 * values in fields. Pull-to-refresh and tip taps go through onFirstUserVisible to rerun page one
 * with them, and load-more asks the presenter for the next page with the same values. Results
 * reach showListData, which starts a new adapter on page one and appends on later pages. Failures
 * reach loadError, which toasts over an existing list or shows a full-screen tip when none is
 * showing. A search button toggles between a keyword-only query and a reset that clears all
 * filters.
 */
package com.evrovo.activities.dubbing;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.evrovo.activities.R;
import com.evrovo.activities.dubbing.adapter.InterestDubbingResourceAdapter;
import com.evrovo.activities.dubbing.model.DubbingShowPresenter;
import com.evrovo.activities.dubbing.model.bean.InterestDubbingResourceList;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.ContainsNoEmojiEditText;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;

import java.util.List;

public class InterestDubbingNewestFragment extends BaseFragment<DubbingShowPresenter> {

    private MRecyclerView mRecyclerView;

    private InterestDubbingResourceAdapter mAdapter;

    private ContainsNoEmojiEditText mSearchView;

    private boolean isFromInterestDubbing;

    /**
     * Only the detail-screen flag goes into the arguments. initViewsAndEvents reads it through
     * getArguments(), so the fragment expects to be made here.
     */
    public static Fragment newFragment(boolean isFromInterestDubbing){
        Fragment fragment = new InterestDubbingNewestFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromInterestDubbing",isFromInterestDubbing);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.interest_dubbing_fragment;
    }


    /**
     * Sent with every request. queryResourceList assigns the other filters but never this field,
     * so it stays "2". The others start null until a search or reset sets them to strings.
     */
    private String status = "2";
    private String grade;
    private String difficulty;
    private String authority;
    private String scene;
    private String keywords;
    private String dialogue;
    @Override
    protected void initViewsAndEvents(View view) {
        // Created before the recycler listener can fire, since every callback below calls into it;
        // it also holds the page index read by showListData.
        mPresenter = new DubbingShowPresenter(this);
        isFromInterestDubbing = getArguments().getBoolean("isFromInterestDubbing");
        mSearchView = (ContainsNoEmojiEditText) $(R.id.searchView);
        searchBtn = (TextView) $(R.id.search_btn);
        searchBtn.setOnClickListener(this);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener(){
            @Override
            public void onRefresh() {
                // Refresh reuses the first-load path, so page one comes back with the stored
                // filters.
                onFirstUserVisible();
            }

            @Override
            public void onLoadMore() {
                // The next page uses the same stored filters, so it continues the current query
                // rather than starting a new one.
                mPresenter.queryNextResourceList(status, grade, difficulty, authority, scene, keywords, dialogue, new BaseHttpViewListener<InterestDubbingResourceList>() {
                    @Override
                    public void setSuccess(@Nullable InterestDubbingResourceList item, @Nullable List<InterestDubbingResourceList> list, int total, Object... objs) {
                        showListData(list);
                    }

                    @Override
                    public void setError(HttpErrorItem item, Object... objs) {
                        loadError(item);
                    }
                });
            }

            @Override
            public void tipsClick(MRecyclerTipsItem tipsItem) {
                // Tapping a tip from loadError retries page one.
                onFirstUserVisible();
            }
        });

    }





    @Override
    protected void detoryViewAndThing() {
    }

    @Override
    protected void onFirstUserVisible() {
        // The first load sends the initial null filters; after a search they carry the last query.
        queryResourceList(status, grade, difficulty, authority, scene, keywords, dialogue);
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onUserInvisible() {
    }



    //查询资料列表
    public void queryResourceList(String status,String grade, String difficulty, String authority, String scene, String keywords, String dialogue){
        //保留的后面加载下一页要用到的Bean
        this.grade = grade;
        this.difficulty = difficulty;
        this.authority = authority;
        this.scene = scene;
        this.keywords = keywords;
        this.dialogue = dialogue;
        // Each callback hides the loading overlay before showing results or an error.
        showLoading();
        mRecyclerView.setShowNoMore(false);
        mPresenter.refreshResourceList(status, grade, difficulty, authority, scene, keywords, dialogue, new BaseHttpViewListener<InterestDubbingResourceList>() {
            @Override
            public void setSuccess(@Nullable InterestDubbingResourceList item, @Nullable List<InterestDubbingResourceList> list, int total, Object... objs) {
                hideLoading();
                showListData(list);
            }

            @Override
            public void setError(HttpErrorItem item, Object... objs) {
                hideLoading();
                loadError(item);
            }
        });
    }

    private void loadError(HttpErrorItem item) {
        // Stops the refresh or load-more indicator on every error.
        mRecyclerView.refreshComplete();
        // With an adapter in place, a page is already visible, so errors only toast and the items
        // stay. Before the first success, the list area shows a tip instead.
        if(mAdapter != null){
            // Matching is by substring of the message. Connection-timeout text gives a
            // weak-network notice, the connect-to-network request gives a no-network notice, and
            // other messages show unchanged.
            if(item.getMsg().contains("连接超时")){
                showNetErrorToast("网络不给力,请稍后再试");
            }else if(item.getMsg().contains("请连接网络")){
                showNetErrorToast("没有连接到网络");
            }else{
                showToast(item.getMsg());
            }
        }else{
            if(item.getMsg().contains("连接超时")){
                // The two network tips share the 118 by 98 dp no-network image and differ only in
                // text.
                mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem()
                        .setImageResourceId(com.evrovo.framework.R.drawable.icon_no_network)
                        .setId(2).setItemViewType(0)
                        .setImageWidth(Utils.dip2px(mActivity, 118))
                        .setImageHeight(Utils.dip2px(mActivity, 98))
                        .setTipsText("网络不给力点击重试")
                );
                mRecyclerView.showNoNetwork();
            }else if(item.getMsg().contains("请连接网络")){
                mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem()
                        .setImageResourceId(com.evrovo.framework.R.drawable.icon_no_network)
                        .setId(2).setItemViewType(0)
                        .setImageWidth(Utils.dip2px(mActivity, 118))
                        .setImageHeight(Utils.dip2px(mActivity, 98))
                        .setTipsText("没有连接到网络")
                );
                mRecyclerView.showNoNetwork();
            }else {
                // Any other failure shows the message itself as the error tip.
                mRecyclerView.setTipsError(item.getMsg());
                mRecyclerView.showError();
            }
        }
    }

    private void showListData(List<InterestDubbingResourceList> list) {
        mRecyclerView.refreshComplete();
        // Page index 1 means a new query, so a fresh grid and adapter replace the previous list.
        if (mPresenter.getUserActivityPagerItem().getPageIndex() == 1) {
            mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
            mRecyclerView.setShowNoMore(false);
            mAdapter = new InterestDubbingResourceAdapter(getActivity(), list);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mRecyclerView.setShowNoMore(true);
            // Later pages append each item after the current last position.
            for (int i = 0; i < list.size(); i++) {
                mAdapter.add(mAdapter.getItemCount(), list.get(i));
            }
        }
        // Load-more stays on while the index is below the total pages: 1 of 2 keeps it, and 2 of 2
        // ends it.
        mRecyclerView.setHasMore(mPresenter.getUserActivityPagerItem().getPageIndex() < mPresenter.getUserActivityPagerItem().getTotalPage());
        // Set again after each page so the listener belongs to the adapter now shown.
        mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The item's id and authority plus the argument flag are passed; the remaining
                // four strings are empty.
                startActivity(NewInterestDubbingDetailActivity.newIntent(mActivity
                        , mAdapter.getItem(position).getId()
                        , mAdapter.getItem(position).getAuthority()
                        , ""
                        , ""
                        , ""
                        , ""
                        , isFromInterestDubbing
                ));
            }
        });
    }
    private TextView searchBtn;
    /**
     * True means the next button tap runs a search, and false means it cancels one.
     */
    private boolean isSearch = true;
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.search_btn) {
            if(isSearch){
                String key = mSearchView.getText().toString().trim();
                // Blank or whitespace-only input only shows a toast, and the state does not flip.
                if (TextUtils.isEmpty(key)) {
                    showToast("请输入搜索内容");
                    return;
                }
                // Searching drops all other filters for the keyword alone, and these values are
                // kept for refresh and load-more.
                queryResourceList(status, "", "", "", "", key, "");
                searchBtn.setText("取消");
                isSearch = !isSearch;

            }else{
                // Cancel clears the box, restores the hint, reloads with every filter empty and
                // flips back to search.
                searchBtn.setText("搜索");
                mSearchView.setText("");
                mSearchView.setHint("影片名、片段名");
                queryResourceList(status, "", "", "", "", "", "");
                isSearch = !isSearch;
            }
        }
    }
}
