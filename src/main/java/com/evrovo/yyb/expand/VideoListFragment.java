/*
 * Shows one page of the video list: all videos of an item, or those of one series when a module id
 * is set. Every refresh goes through doSearch, which loads the normal list when the stored query
 * is empty and search results otherwise; load-more picks the matching next-page request the same
 * way. The presenter keeps the paging state that setListData reads to decide between replacing and
 * appending rows and whether more pages remain. A search that returns a single video opens the
 * player at once and clears the query here and in VideoListActivity.
 */
package com.evrovo.yyb.expand;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.expand.expandPlay.ExpandPlayActivity;
import com.evrovo.yyb.expand.expandPlay.model.ExpandVideoItem;
import com.evrovo.yyb.expand.model.ExpandDirectoryPresenter;
import com.evrovo.yyb.expand.model.IExpandDirectoryView;
import com.evrovo.yyb.expand.model.VideoModuleItem;
import com.evrovo.yyb.main.extracurricular.model.bean.ModelThemeItem;

import java.util.List;

public class VideoListFragment extends BaseFragment<ExpandDirectoryPresenter> implements IExpandDirectoryView {

    private String mId;
    private String name;
    private MRecyclerView mRecyclerView;
    private VideoListAdapter mAdapter;
    private String mModuleId = "", mSearchText = "";
    private boolean isFromEnglish;

    /**
     * Packs the page's settings into fragment arguments, which initViewsAndEvents reads back.
     */
    public static VideoListFragment newIntent(String id, String moduleId, int index, String name,boolean isFromEnglish) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("moduleId", moduleId);
        bundle.putString("name", name);
        bundle.putInt("position", index);
        bundle.putBoolean("isFromEnglish",isFromEnglish);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Called by the host activity; the query is always stored, but only a page passed isShow
     * reloads now, and the others apply it on their next onUserVisible.
     */
    public void setmSearchText(String mSearchText, boolean isShow) {
        this.mSearchText = mSearchText;
        if (isShow) {
            doSearch();
        }
    }

    @Override
    protected void initViewsAndEvents(View view) {
        // The host activity supplies the toolbar, so the page hides its own.
        $(R.id.toolbar).setVisibility(View.GONE);
        mId = getArguments().getString("id");
        mModuleId=getArguments().getString("moduleId");
        name = getArguments().getString("name");
        getArguments().getInt("position", -1);
        isFromEnglish=getArguments().getBoolean("isFromEnglish",false);
        // Each page has its own presenter, so each tab keeps its own paging position.
        mPresenter = new ExpandDirectoryPresenter(this);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                doSearch();
            }

            @Override
            public void onLoadMore() {
                // Load-more follows the same choice as doSearch: an empty query fetches the next
                // page of the normal list, otherwise the next page of search results.
                if (TextUtils.isEmpty(mSearchText)) {
                    mPresenter.queryNextThemesV2List(mId, mModuleId,mSearchText,new BaseHttpViewListener<ModelThemeItem>() {
                        @Override
                        public void setSuccess(@Nullable ModelThemeItem obj, @Nullable List<ModelThemeItem> items, int size, Object... t) {
                            setListData(items);
                        }

                        @Override
                        public void setError(HttpErrorItem e, Object... t) {
                            loadError(e);
                        }
                    });
                } else {
                    mPresenter.querySearchList(mId, mModuleId, mSearchText, new BaseHttpViewListener<ModelThemeItem>() {
                        @Override
                        public void setSuccess(@Nullable ModelThemeItem obj, @Nullable List<ModelThemeItem> items, int size, Object... t) {
                            // An empty search page ends paging instead of going to setListData, so
                            // load-more stops.
                            if(items!=null&&items.size()>0){
                                setListData(items);
                            } else {
                                mRecyclerView.refreshComplete();
                                mRecyclerView.setHasMore(false);
                            }
                        }

                        @Override
                        public void setError(HttpErrorItem e, Object... t) {
                            loadError(e);
                        }
                    });
                }

            }

            // The network tip shown by loadError leads here, so tapping it retries the current
            // load.
            @Override
            public void tipsClick(MRecyclerTipsItem item) {
                doSearch();
            }
        });
    }

    /**
     * Once rows are shown (mAdapter set) a failure only produces a toast and the list stays. With
     * no rows yet, timeout and no-network errors put a tappable tip with a 118 by 98 dp network
     * icon into the list, while other errors still fall back to a toast.
     */
    private void loadError(HttpErrorItem e) {
        mRecyclerView.refreshComplete();
        if (mAdapter != null) {
            if (e.getMsg().contains("连接超时")) {
                showNetErrorToast("网络不给力,请稍后再试");
            } else if (e.getMsg().contains("请连接网络")) {
                showNetErrorToast("没有连接到网络");
            } else {
                showToast(e.getMsg());
            }
        } else {
            if (e.getMsg().contains("连接超时")) {
                mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem()
                        .setImageResourceId(R.drawable.icon_no_network)
                        .setId(2)
                        .setItemViewType(0)
                        .setImageWidth(Utils.dip2px(mActivity, 118))
                        .setImageHeight(Utils.dip2px(mActivity, 98))
                        .setTipsText("网络不给力点击重试"));
                mRecyclerView.showNoNetwork();
            } else if (e.getMsg().contains("请连接网络")) {
                mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem()
                        .setImageResourceId(R.drawable.icon_no_network)
                        .setId(2)
                        .setItemViewType(0)
                        .setImageWidth(Utils.dip2px(mActivity, 118))
                        .setImageHeight(Utils.dip2px(mActivity, 98))
                        .setTipsText("没有连接到网络"));
                mRecyclerView.showNoNetwork();
            } else {
                showToast(e.getMsg());
            }
        }
    }

    @Override
    protected void onFirstUserVisible() {
        doSearch();
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        doSearch();
    }

    private void doSearch() {
        if (TextUtils.isEmpty(mSearchText)) {
            mPresenter.refershThemesV2List(mId, mModuleId,mSearchText,new BaseHttpViewListener<ModelThemeItem>() {
                @Override
                public void setSuccess(@Nullable ModelThemeItem obj, @Nullable List<ModelThemeItem> items, int size, Object... t) {
                    setListData(items);
                }

                @Override
                public void setError(HttpErrorItem e, Object... t) {
                    loadError(e);
                }
            });
        } else {
            mPresenter.refreshSearchList(mId, mModuleId, mSearchText, new BaseHttpViewListener<ModelThemeItem>() {
                @Override
                public void setSuccess(@Nullable ModelThemeItem obj, @Nullable List<ModelThemeItem> items, int size, Object... t) {
                    mRecyclerView.refreshComplete();
                    // A non-null single object means the search matched one video, so its fields
                    // are copied into an ExpandVideoItem for the player; otherwise the returned
                    // list is shown.
                    if (obj != null) {
                        ExpandVideoItem item = new ExpandVideoItem();
                        item.setPlayTimes(obj.getPlayTimes());
                        item.setPlayTimesZh(obj.getPlayTimesZh());
                        item.setVideoPath(obj.getVideoPath());
                        item.setId(obj.getId());
                        item.setBgkImg(obj.getBgkImg());
                        item.setName(obj.getName());
                        // The query is cleared here and in the activity before starting the
                        // player, because coming back makes the page visible again and
                        // onUserVisible would run the same search and reopen the player. The cast
                        // requires the page to be hosted by VideoListActivity.
                        mSearchText = "";
                        ((VideoListActivity) getActivity()).clearSearch();
                        startActivity(ExpandPlayActivity.newIntent(mActivity, item));
                    } else if (items != null) {
                        setListData(items);
                    }
                }

                @Override
                public void setError(HttpErrorItem e, Object... t) {
                    loadError(e);
                }
            });
        }
    }

    private void setListData(List<ModelThemeItem> items) {
        mRecyclerView.refreshComplete();
        // Reads the presenter's paging state, which must already reflect the page just loaded:
        // page 1 replaces the adapter and click handler, and later pages append each item at the
        // end of the current list.
        if (mPresenter.getBasePagerItem().getPageIndex() == 1) {
            mRecyclerView.setShowNoMore(false);
            mAdapter = new VideoListAdapter(getActivity(), items);
            mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int i) {
                   // The page's id and name are written onto the tapped item before it is passed
                   // to the player.
                   mAdapter.getItem(i).setColumnId(mId);
                  mAdapter.getItem(i).setColumnName(name);
                    startActivity(ExpandPlayActivity.newIntent(mActivity, mAdapter.getItem(i),isFromEnglish));
                }
            });
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mRecyclerView.setShowNoMore(true);
            for (int i = 0; i < items.size(); i++) {
                mAdapter.add(mAdapter.getItemCount(), items.get(i));
            }
        }
        // More pages remain while the current index is below the total; for example page 2 of 3
        // keeps load-more on, and page 3 of 3 turns it off.
        mRecyclerView.setHasMore(mPresenter.getBasePagerItem().getPageIndex() < mPresenter.getBasePagerItem().getTotalPage());
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.simple_pulldown_recyclerview;
    }

    @Override
    public void setExpandDirectoryList(int count, int page, List<TeachingCourseItemDirectoryBean> list) {

    }

    @Override
    public void setVideoModule(List<VideoModuleItem> videoModuleItemList) {

    }

    @Override
    public void setList(int count, int page, List<ModelThemeItem> list) {

    }


}
