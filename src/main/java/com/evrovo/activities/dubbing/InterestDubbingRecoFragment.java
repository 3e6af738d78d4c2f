/*
 * Shows interest dubbing resources in a two-column grid, with a keyword search that can be turned
 * on and off from one button. The current filters are kept in fields by queryResourceList, so
 * pull-to-refresh, retry taps and load-more can replay the same query later. The presenter does
 * the paging. showListData reads the presenter's page index to decide whether to rebuild the
 * adapter for page one or append to it. loadError uses toasts when a list is already on screen,
 * and a full-screen tip otherwise. A tapped item opens the detail screen with its id and
 * authority.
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

public class InterestDubbingRecoFragment extends BaseFragment<DubbingShowPresenter> {

    private MRecyclerView mRecyclerView;

    private ContainsNoEmojiEditText mSearchView;
    private TextView searchBtn;

    /**
     * True while the button starts a search; false while a search is in effect and the button
     * cancels it. It flips only after a non-empty search or a cancel.
     */
    private boolean isSearch = true;//搜索状态 true 其他 false

    /**
     * These filter fields hold the last values given to queryResourceList so load-more, refresh
     * and retry can resend them; they are null until the first query, so the first load sends
     * nulls.
     */
    private String grade;// 年级
    private String difficulty;//难度
    private String authority;//权威
    private String scene;//场景
    private String keywords;
    private String dialogue;
    /**
     * Passed unchanged to every presenter call; nothing in this class reassigns it.
     */
    private String status = "1";
    private boolean isFromInterestDubbing;

    private InterestDubbingResourceAdapter mAdapter;

    /**
     * The flag is only put into the arguments here, and initViewsAndEvents reads getArguments()
     * without a null check, so the fragment must be built through this method.
     */
    public static Fragment newFragment(boolean isFromInterestDubbing) {
        Fragment fragment = new InterestDubbingRecoFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromInterestDubbing",isFromInterestDubbing);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.interest_dubbing_fragment;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        // The presenter is created before the listeners that call it are attached.
        mPresenter = new DubbingShowPresenter(this);

        isFromInterestDubbing = getArguments().getBoolean("isFromInterestDubbing");
        mSearchView = (ContainsNoEmojiEditText) $(R.id.searchView);
        searchBtn = (TextView) $(R.id.search_btn);
        searchBtn.setOnClickListener(this);

        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                onFirstUserVisible();
            }

            @Override
            public void onLoadMore() {
                // Load-more reuses the stored filters, and the presenter works out the next page;
                // no loading indicator is shown for it.
                mPresenter.queryNextResourceList(status,grade, difficulty, authority,scene, keywords, dialogue, new BaseHttpViewListener<InterestDubbingResourceList>() {
                    @Override
                    public void setSuccess(@Nullable InterestDubbingResourceList response, @Nullable List<InterestDubbingResourceList> manyResponse, int pageIndex, Object... params) {
                        showListData(manyResponse);
                    }

                    @Override
                    public void setError(HttpErrorItem httpErrorItem, Object... params) {
                        loadError(httpErrorItem);
                    }
                });
            }

            @Override
            public void tipsClick(MRecyclerTipsItem tipsItem) {
                onFirstUserVisible();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.search_btn){
            if(isSearch){
                String searchStr = mSearchView.getText().toString().trim();
                if(TextUtils.isEmpty(searchStr)){
                    showToast("请输入搜索内容");
                }else{
                    // A search sends only the keyword and blanks the other filters, so they are
                    // replaced rather than combined. The button flips to cancel only once a query
                    // is actually sent; empty text just shows a toast.
                    queryResourceList(status, "", "", "","", searchStr,"");

                    searchBtn.setText("取消");
                    isSearch = !isSearch;
                }
            }else{
                // Cancel clears the keyword, restores the hint and reloads with every filter
                // empty.
                searchBtn.setText("搜索");
                mSearchView.setText("");
                mSearchView.setHint("影片名、片段名");

                // 显示所有教材
                queryResourceList(status, "", "", "","", "","");
                isSearch = !isSearch;
            }

        }
    }


    public void queryResourceList(final String status,final String grade, final String difficulty,
                                  final String authority,final String scene, final String keywords, final String dialogue){
        // Fields are stored before the request because later load-more and refresh calls read them
        // instead of these parameters.
        this.grade = grade;
        this.difficulty = difficulty;
        this.authority = authority;
        this.scene = scene;
        this.keywords = keywords;
        this.dialogue = dialogue;

        showLoading();
        // Hides the no-more footer while a fresh first page loads; showListData sets it again for
        // later pages.
        mRecyclerView.setShowNoMore(false);
        mPresenter.refreshResourceList(status, grade, difficulty, authority, scene,keywords,dialogue, new BaseHttpViewListener<InterestDubbingResourceList>() {
            @Override
            public void setSuccess(@Nullable InterestDubbingResourceList response, @Nullable List<InterestDubbingResourceList> manyResponse, int pageIndex, Object... params) {
                hideLoading();
                showListData(manyResponse);
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... params) {
                // Loading is hidden in both callbacks so the indicator never stays up after a
                // failure.
                hideLoading();
                loadError(httpErrorItem);
            }
        });
    }

    private void loadError(HttpErrorItem httpErrorItem) {


        // Stops the pull-to-refresh animation on both branches below.
        mRecyclerView.refreshComplete();

        // A non-null adapter means a list is already shown, so the error becomes a toast and the
        // content stays. The message is matched by substring for timeout and no-network cases; any
        // other text is shown as-is.
        if (mAdapter != null) {
            if (httpErrorItem.getMsg().contains("连接超时")) {
                showNetErrorToast("网络不给力,请稍后再试");
            } else if (httpErrorItem.getMsg().contains("请连接网络")) {
                showNetErrorToast("没有连接到网络");
            } else {
                showToast(httpErrorItem.getMsg());
            }
        } else {

            if (httpErrorItem.getMsg().contains("连接超时")) {


                // Full-screen network tip with id 2 and a 118×98 dp image; the listener's
                // tipsClick reruns the query.
                mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem().setImageResourceId(com.evrovo.framework.R.drawable.icon_no_network).setId(2).setItemViewType(0).setImageWidth(Utils.dip2px(mActivity, 118)).setImageHeight(Utils.dip2px(mActivity, 98)).setTipsText("网络不给力点击重试"));
                mRecyclerView.showNoNetwork();
            } else if (httpErrorItem.getMsg().contains("请连接网络")) {


                mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem().setImageResourceId(com.evrovo.framework.R.drawable.icon_no_network).setId(2).setItemViewType(0).setImageWidth(Utils.dip2px(mActivity, 118)).setImageHeight(Utils.dip2px(mActivity, 98)).setTipsText("没有连接到网络"));
                mRecyclerView.showNoNetwork();
            } else {
                mRecyclerView.setTipsError(httpErrorItem.getMsg());
                mRecyclerView.showError();

            }
        }
    }


    @Override
    protected void onFirstUserVisible(){
        // Replays whatever filters are stored; refresh and tip clicks also come through here.
        queryResourceList(status, grade, difficulty, authority,scene, keywords, dialogue);

    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onUserInvisible() {
    }

    /**
     * A page index of 1 means a fresh query: a two-column grid and a new adapter replace the old
     * ones. Any later page appends to the existing adapter.
     */
    private void showListData(List<InterestDubbingResourceList> list){
        mRecyclerView.refreshComplete();
        if(mPresenter.getUserActivityPagerItem().getPageIndex()==1){
            mRecyclerView.setShowNoMore(false);
            mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
            mAdapter = new InterestDubbingResourceAdapter(getActivity(), list);
            mRecyclerView.setAdapter(mAdapter);
        }else {
            mRecyclerView.setShowNoMore(true);
            for (int i = 0; i < list.size(); i++) {
                // Inserting at the current item count keeps the server order at the end of the
                // list.
                mAdapter.add(mAdapter.getItemCount(), list.get(i));
            }
        }
        // For example, page 2 of 3 leaves load-more on, while page 3 of 3 turns it off.
        mRecyclerView.setHasMore(mPresenter.getUserActivityPagerItem().getPageIndex() < mPresenter.getUserActivityPagerItem().getTotalPage());

        // Reattached on every call because page one creates a new adapter; mAdapter is read at
        // click time, so the item comes from the current list.
        mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                startActivity(NewInterestDubbingDetailActivity.newIntent(mActivity, mAdapter.getItem(position).getId()
                        , mAdapter.getItem(position).getAuthority() , "" , ""
                        ,"" , "",isFromInterestDubbing));
            }
        });
    }

    @Override
    protected void detoryViewAndThing() {

    }
}
