/*
 * Shows one listening category as a strip of sub-categories above a horizontal, paged podcast
 * list. initViewsAndEvents binds the views and the refresh and load-more callbacks, then calls
 * initData, which reads the arguments, fills the sub-category strip and loads page 1 of the "all"
 * list. Each sub-category item, and one extra holder for "all", keeps its own page index, has-next
 * flag and loaded podcasts. Switching tabs replays that cache, or loads page 1 when the cache is
 * empty. loadPodcastInfo merges each response into its holder and passes it to onRefreshView only
 * while that holder is still the selected tab.
 */
package com.evrovo.yyb.main.englishlisten.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.englishlisten.MoorListenPlayListActivity;
import com.evrovo.yyb.main.englishlisten.model.MoorListenClassifyInfo;
import com.evrovo.yyb.main.englishlisten.model.MoorListenPodcastInfo;
import com.evrovo.yyb.main.englishlisten.model.MoorListenPodcastResp;
import com.evrovo.yyb.main.englishlisten.model.MoorListenSubClassifyInfo;
import com.evrovo.yyb.main.englishlisten.presenter.MoorListenPresenter;

import java.util.List;

/**
 * 英语听力分类
 *
 */

public class MoorListenClassifyFragment extends BaseFragment<MoorListenPresenter> {

    private TextView mAllTV;
    private MRecyclerView mPodcastRV;
    private RecyclerView mSubClassifyRV;
    /**
     * Stays null until onRefreshView first receives a non-empty list, so every use checks it for
     * null.
     */
    private PodcastAdapter mPodcastAdapter;
    private SubClassifyAdapter mSubClassifyAdapter;

    // 模块id
    private String mModuleId;
    // 年级
    private String mGrade;

    // 分类信息
    private MoorListenClassifyInfo mClassifyInfo;
    // 全部子分类数据
    private MoorListenSubClassifyInfo mAllSubClassifyInfo;


    /**
     * The argument keys must match the ones initData reads back; any value left unset there
     * becomes "" or null.
     */
    public static MoorListenClassifyFragment newFragment(String moduleId, String grade,
                                                         MoorListenClassifyInfo classifyInfo) {
        MoorListenClassifyFragment fragment = new MoorListenClassifyFragment();
        Bundle args = new Bundle();
        args.putString("MODULE_ID", moduleId);
        args.putString("GRADE", grade);
        args.putParcelable("CLASSIFY_INFO", classifyInfo);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_moor_listen_classify;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    /**
     * 视图初始化
     */
    @Override
    protected void initViewsAndEvents(View rootView) {
        mAllTV = (TextView) rootView.findViewById(R.id.all_tv);
        mSubClassifyRV = (RecyclerView) rootView.findViewById(R.id.sub_classify_rv);
        mPodcastRV = (MRecyclerView) rootView.findViewById(R.id.content_rv);

        // "All" starts selected because the sub-category adapter starts with no selection and
        // initData loads the "all" list first.
        mAllTV.setSelected(true);

        // This handler does not return early when "all" is already selected, so a repeated tap
        // replays the cached "all" list as a refresh. It requests page 1 only when nothing is
        // cached.
        mAllTV.setOnClickListener(v -> {
            // Makes sure the holder exists before its cache is read below.
            if (mAllSubClassifyInfo == null) {
                mAllSubClassifyInfo = new MoorListenSubClassifyInfo();
            }

            if (mAllTV != null) {
                mAllTV.setSelected(true);
            }
            if (mSubClassifyAdapter != null) {
                mSubClassifyAdapter.setSelectedPos(-1);
            }
            if (!TextTools.isEmpty(mAllSubClassifyInfo.getPodcastInfoList())) {
                MoorListenPodcastResp podcastResp = new MoorListenPodcastResp();
                podcastResp.setPageIndex(mAllSubClassifyInfo.getPageIndex());
                podcastResp.setHasNextPage(mAllSubClassifyInfo.isHasNextPage());
                podcastResp.setList(mAllSubClassifyInfo.getPodcastInfoList());

                onRefreshView(true, podcastResp, null);

            } else {
                loadPodcastInfo(true, mAllSubClassifyInfo);
            }
        });
        mSubClassifyRV.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        mPodcastRV.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false));

        // 开启加载更多
        mPodcastRV.setLoadingMoreEnabled(true);
        // Refresh and load-more both go to the holder of the selected sub-category, or to the
        // "all" holder when the selection is -1.
        mPodcastRV.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                int selectPos = mSubClassifyAdapter != null ?
                        mSubClassifyAdapter.getSelectedPos() : -1;
                // A position of 0 or more can only come from a non-null adapter, so the getItem
                // call is reached only when the adapter exists.
                if (selectPos >= 0) {
                    // 加载子分类下的播客列表
                    loadPodcastInfo(true, mSubClassifyAdapter.
                            getItem(selectPos));

                } else {
                    // 加载全部播客列表
                    loadPodcastInfo(true, mAllSubClassifyInfo);
                }
            }

            @Override
            public void onLoadMore() {
                // Load-more passes false, so loadPodcastInfo asks for the page after the holder's
                // stored page index.
                int selectPos = mSubClassifyAdapter != null ?
                        mSubClassifyAdapter.getSelectedPos() : -1;
                if (selectPos >= 0) {
                    // 加载子分类下的播客列表
                    loadPodcastInfo(false, mSubClassifyAdapter.
                            getItem(selectPos));

                } else {
                    // 加载全部播客列表
                    loadPodcastInfo(false, mAllSubClassifyInfo);
                }
            }

            // Tapping the tip item retries as a full refresh of the current tab.
            @Override
            public void tipsClick(MRecyclerTipsItem tipsItem) {
                // 重新加载
                onRefresh();
            }
        });

        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The presenter must exist before the first loadPodcastInfo call at the end of this
        // method, because that method calls it directly.
        mPresenter = new MoorListenPresenter(this);

        // When no arguments were set, both ids become "" and mClassifyInfo stays null.
        mModuleId = getArguments() != null ? getArguments().getString("MODULE_ID") : "";
        mGrade = getArguments() != null ? getArguments().getString("GRADE") : "";
        mClassifyInfo = getArguments() != null ? getArguments().getParcelable("CLASSIFY_INFO") : null;

        mAllSubClassifyInfo = new MoorListenSubClassifyInfo();

        // With no classify info the adapter is given a null list.
        mSubClassifyAdapter = new SubClassifyAdapter(getContext(), mClassifyInfo != null ?
                mClassifyInfo.getPodcastCategorySub() : null);
        mSubClassifyAdapter.setOnItemClickListener((view, position) -> {
            MoorListenSubClassifyInfo subClassifyInfo = mSubClassifyAdapter.getItem(position);
            // A tap on the row that is already selected is ignored, so its cache is not replayed
            // and no request is sent.
            if (subClassifyInfo == null || position == mSubClassifyAdapter.getSelectedPos()) {
                return;
            }

            mSubClassifyAdapter.setSelectedPos(position);
            if (mAllTV != null) {
                mAllTV.setSelected(false);
            }

            // A non-empty cache is shown as a refresh without a network call, and the holder keeps
            // its page index for later load-more calls.
            if (!TextTools.isEmpty(subClassifyInfo.getPodcastInfoList())) {
                MoorListenPodcastResp podcastResp = new MoorListenPodcastResp();
                podcastResp.setPageIndex(subClassifyInfo.getPageIndex());
                podcastResp.setHasNextPage(subClassifyInfo.isHasNextPage());
                podcastResp.setList(subClassifyInfo.getPodcastInfoList());

                onRefreshView(true, podcastResp, null);

            } else {
                loadPodcastInfo(true, subClassifyInfo);
            }
        });
        mSubClassifyRV.setAdapter(mSubClassifyAdapter);

        // 加载播客列表数据
        loadPodcastInfo(true, mAllSubClassifyInfo);
    }

    /**
     * 加载播客列表
     */
    private void loadPodcastInfo(final boolean isRefersh, final MoorListenSubClassifyInfo subClassifyInfo) {
        // The page number is 1 on refresh, and otherwise the stored index plus one. For example, a
        // holder at page 2 asks for page 3. The category id is "" when there is no classify info.
        mPresenter.loadClassifyPodcastInfoList(mGrade,
                mClassifyInfo != null ? mClassifyInfo.getId() : "",
                TextTools.toString(subClassifyInfo.getId()),
                isRefersh ? 1 : subClassifyInfo.getPageIndex() + 1,
                new BaseHttpViewListener<MoorListenPodcastResp>() {
                    @Override
                    public void setSuccess(MoorListenPodcastResp resp,
                                           List<MoorListenPodcastResp> arrays,
                                           int nextpage, Object... obj) {
                        // A null response leaves the holder's page index, flag and cache
                        // unchanged.
                        if (resp != null) {
                            subClassifyInfo.setPageIndex(resp.getPageIndex()); // 记录页码
                            subClassifyInfo.setHasNextPage(resp.isHasNextPage());
                            if (isRefersh) {
                                // A new list, since the shown adapter may hold the old one.
                                subClassifyInfo.setPodcastInfoList(null);
                            }
                            // 合并数据
                            subClassifyInfo.addPodcastInfoList(resp.getList());
                        }

                        // 刷新视图
                        if (isCurrentTab(subClassifyInfo)) {
                            // If the user has switched tabs before the response arrives, the data
                            // is still cached on its holder but the shown list is left alone.
                            onRefreshView(isRefersh, resp, null);
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem item, Object... obj) {
                        if (isCurrentTab(subClassifyInfo)) {
                            onRefreshView(isRefersh, null, item);
                        }
                    }
                });
    }

    /**
     * Compares by identity: the current holder is the adapter's item at the selected position, or
     * the "all" holder when the position is -1.
     */
    private boolean isCurrentTab(MoorListenSubClassifyInfo subClassifyInfo) {
        int selectPos = mSubClassifyAdapter != null ? mSubClassifyAdapter.getSelectedPos() : -1;
        MoorListenSubClassifyInfo current = selectPos >= 0 ?
                mSubClassifyAdapter.getItem(selectPos) : mAllSubClassifyInfo;
        return current == subClassifyInfo;
    }

    /**
     * 刷新视图
     */
    private void onRefreshView(boolean isRefresh, MoorListenPodcastResp resp, HttpErrorItem errorItem) {
        // Nothing is drawn before the views have been bound.
        if (mPodcastRV == null) {
            return;
        }

        // Called on success, on failure and on cache replay, so the refresh and load indicators
        // always stop.
        mPodcastRV.refreshComplete();
        // With a response whose has-next flag is false, no-more is shown and has-more is cleared.
        // With a null response (an error), no-more stays hidden and has-more stays true, so
        // load-more can be tried again.
        mPodcastRV.setShowNoMore(resp != null && !resp.isHasNextPage());
        mPodcastRV.setHasMore(resp == null || resp.isHasNextPage());

        List<MoorListenPodcastInfo> podcastInfoList = resp != null ? resp.getList() : null;

        // 动态设置宽度
        ConstraintLayout.MarginLayoutParams lp = (ConstraintLayout.LayoutParams)
                mPodcastRV.getLayoutParams();
        // The width is wrap-content when there are podcasts and match-parent for an empty or
        // failed result.
        if (lp != null) {
            lp.width = !TextTools.isEmpty(podcastInfoList) ?
                    ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
        }

        // An empty or failed result replaces the list with the error or empty state on refresh, or
        // when nothing is shown yet. After a failed load-more with items already shown, only the
        // error message is toasted and the list is kept.
        if (TextTools.isEmpty(podcastInfoList)) {
            if (isRefresh || mPodcastAdapter == null || TextTools.isEmpty(mPodcastAdapter.getListData())) {
                if (errorItem != null) {
                    mPodcastRV.handleHttpError(errorItem);
                } else {
                    mPodcastRV.showEmpty();
                }

            } else if (errorItem != null && !TextUtils.isEmpty(errorItem.getMsg())) {
                showToast(errorItem.getMsg());
            }

            return;
        }

        // Load-more results are appended after the last item shown.
        if (!isRefresh && mPodcastAdapter != null) {
            // 添加数据 更新item, 刷新列表
            mPodcastAdapter.addList(mPodcastAdapter.getItemCount(), podcastInfoList);

        } else {
            // The first non-empty result creates the adapter, and later refreshes replace its
            // data. On every refresh the layout manager, the click listener and the adapter are
            // all set again.
            if (mPodcastAdapter == null) {
                mPodcastAdapter = new PodcastAdapter(getContext(), podcastInfoList);
            } else {
                // 重置数据源
                mPodcastAdapter.setListData(podcastInfoList);
            }

            // 重新设置LayoutManager
            mPodcastRV.setLayoutManager(new LinearLayoutManager(getContext(),
                    LinearLayoutManager.HORIZONTAL, false));
            // A tap opens the play list with the module id and the podcast's id and title. Items
            // without an id are ignored.
            mPodcastAdapter.setOnItemClickListener((view, position) -> {
                // 获取播客信息
                MoorListenPodcastInfo podcastInfo = mPodcastAdapter.getItem(position);
                // 播客id为空, 则屏蔽
                if (podcastInfo == null || TextUtils.isEmpty(podcastInfo.getId())) {
                    return;
                }

                // 跳转到播单界面
                startActivity(MoorListenPlayListActivity.newIntent(getActivity(),
                        mModuleId, podcastInfo.getId(), podcastInfo.getTitle()));
            });
            mPodcastRV.setAdapter(mPodcastAdapter);
        }
    }

    @Override
    protected void detoryViewAndThing() {

    }

    /**
     * Tracks a single selected row; -1 means "all" is the active tab.
     */
    private class SubClassifyAdapter extends MRecyclerAdapter<MoorListenSubClassifyInfo> {
        // 选中位置, -1为未被选中
        private int mSelectedPos = -1;

        public SubClassifyAdapter(Context context, List<MoorListenSubClassifyInfo> listData) {
            super(context, listData);
        }

        @Override
        public void setSelectedPos(int selectedPos) {
            // Redraws only the rows that changed. For example, moving from 0 to 2 redraws rows 0
            // and 2, and clearing to -1 redraws only the old row.
            if (selectedPos == mSelectedPos) {
                return;
            }

            // 记录之前的pos
            int oldPos = this.mSelectedPos;
            this.mSelectedPos = selectedPos;
            if (oldPos >= 0) {
                notifyItemChanged(oldPos);
            }

            if (mSelectedPos >= 0) {
                notifyItemChanged(mSelectedPos);
            }
        }

        @Override
        public int getSelectedPos() {
            return mSelectedPos;
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_moor_listen_sub_classify;
        }

        @Override
        public void bindData(RecyclerViewHolder holder, int position, MoorListenSubClassifyInfo item) {
            TextView subClassifyTV = holder.getTextView(R.id.name_tv);
            subClassifyTV.setText(item.getName());

            // The selected state is set on every bind so that recycled rows do not keep a stale
            // highlight.
            subClassifyTV.setSelected(mSelectedPos == position);
        }
    }

    private class PodcastAdapter extends MRecyclerAdapter<MoorListenPodcastInfo> {
        public PodcastAdapter(Context context, List<MoorListenPodcastInfo> listData) {
            super(context, listData);
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_moor_listen_podcast;
        }

        @Override
        public void bindData(RecyclerViewHolder holder, int position, MoorListenPodcastInfo item) {
            // A non-empty image path is turned into a full URL by Common.getOssUrl. Otherwise the
            // default picture is loaded into the cover.
            if (!TextUtils.isEmpty(item.getImage())) {
                Glide.with(mContext).load(Common.getOssUrl(item.getImage()))
                        .into(holder.getImageView(R.id.cover_iv));
            } else {
                Glide.with(mContext).load(R.drawable.pic_default)
                        .into(holder.getImageView(R.id.cover_iv));
            }

            // 是否免费
            ViewUtils.setVisibility(holder.getTextView(R.id.free_tv),
                    "1".equals(item.getIsFree()) ? View.VISIBLE : View.GONE);
            // 名称
            TextViewUtils.setText(holder.getTextView(R.id.name_tv), item.getTitle());
            // 播放量
            TextViewUtils.setText(holder.getTextView(R.id.play_num_tv),
                    String.format("%s次播放", TimeUtils.parseNum(item.getPlayNum(), true)));
        }
    }

}
