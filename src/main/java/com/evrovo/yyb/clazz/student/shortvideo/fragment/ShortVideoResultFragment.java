/*
 * Shows a grid of short videos, either as search results for a keyword or as the list for a topic
 * id, loading pages through ShortVideoPresenter and rendering them with ShortVideoResultAdapter.
 * The source passed to newInstance picks the mode: search pages use two columns and load on
 * onSearchVideo or on becoming visible, while other pages use three columns and first load when
 * first visible. The presenter answers through onSuccess or onFailure with a tag in objects[0],
 * and both feed onRefreshView, which either replaces the list or appends a page. Failures rely on
 * mIsRefreshRequest, recorded before each request, to tell a refresh from a load-more. Like and
 * share events arriving over EventBus patch the matching item in place.
 */
package com.evrovo.yyb.clazz.student.shortvideo.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.GridSpacingItemDecoration;
import com.evrovo.framework.widget.recyclerview.HeaderFootAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.shortvideo.ShortVideoPlayerActivity;
import com.evrovo.yyb.clazz.student.shortvideo.adapter.ShortVideoResultAdapter;
import com.evrovo.yyb.clazz.student.shortvideo.model.bean.ShortVideoBean;
import com.evrovo.yyb.clazz.student.shortvideo.model.bean.ShortVideoInfo;
import com.evrovo.yyb.clazz.student.shortvideo.presenter.ShortVideoPresenter;
import com.evrovo.yyb.clazz.student.shortvideo.view.ShortVideoView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 相关短视频 Fragment
 */

public class ShortVideoResultFragment extends BaseFragment<ShortVideoPresenter> implements ShortVideoView<ShortVideoBean> {
    /**
     * Kept across view recreation so onCreateView can hand back the same view tree instead of
     * inflating again.
     */
    private View mRootView;
    private MRecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;//网格布局
    private ShortVideoResultAdapter mShortVideoAdapter;//短视频适配器
    /**
     * Only a default; initViewsAndEvents overwrites it before it is used.
     */
    private int mSpanCount = 2;//每行item个数：默认搜索页，2个item/行
    private int mSource;//短视频展示页面来源
    private String mId;//视频ID：课本/单元ID、专辑ID
    /**
     * mKeyword is the latest requested keyword, mKeywordForResult the one whose results are on
     * screen; loadSearchVideoList compares them to skip repeated refreshes.
     */
    private String mKeyword, mKeywordForResult;//搜索的关键词
    /**
     * False when onCreateView reused the cached root, which lets onViewCreated skip setting the
     * list up again.
     */
    private boolean mIsInitView = true;//是否是初始化
    /**
     * onFailure reads this to decide whether a failed request replaces the list or only ends a
     * page load.
     */
    private boolean mIsRefreshRequest;//最近一次请求是否是刷新
    /**
     * The arguments are read back in initViewsAndEvents: source selects search or topic mode and
     * the query type, and id is the topic the list belongs to.
     */
    public static ShortVideoResultFragment newInstance(int source, String id) {
        ShortVideoResultFragment fragment = new ShortVideoResultFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("source", source);
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception from registering, such as a repeated registration, is swallowed so
        // creation still completes.
        try{
            EventBus.getDefault().register(this);
        }catch (Throwable e){

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view can have only one parent, so the cached root is detached from its old container
        // before being returned again.
        if (mRootView != null) {
            ViewGroup vp = (ViewGroup) mRootView.getParent();
            if (vp != null) {
                vp.removeView(mRootView);
            }
            mIsInitView = false;
        } else {
            mRootView = super.onCreateView(inflater, container, savedInstanceState);
            mIsInitView = true;
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // For a reused root whose recycler view is already bound, the base onViewCreated is not
        // called a second time.
        if (!mIsInitView && mRecyclerView != null) {//不初始化
            return;
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_short_video_result;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        // The presenter exists only from here on; until then the topic path in loadData finds it
        // null and sends nothing.
        mPresenter = new ShortVideoPresenter(this);
        mSource = getArguments().getInt("source");
        mId = getArguments().getString("id");
        boolean isSearchPage = ShortVideoPresenter.isSearchPage(mSource);//是否是搜索页
        // Search pages get 2 columns, every other source 3; the same count goes to the layout
        // manager, the spacing decoration and the adapter so they agree.
        mSpanCount = isSearchPage ? 2 : 3;//每行item个数：默认搜索页，2个item/行
        mRecyclerView = (MRecyclerView) view.findViewById(R.id.video_recyclerview);
        mLayoutManager = new GridLayoutManager(getContext(), mSpanCount, LinearLayoutManager.VERTICAL, false);//网格布局
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(mSpanCount, FitUtils.getRealSize(1.0), false));//设置item之间的间隔
        mRecyclerView.setPullRefreshEnabled(false);//不允许下拉刷新
        mRecyclerView.setLoadingMoreEnabled(true);//允许上拉加载
        mRecyclerView.setRecyclerViewListener(mRecyclerViewListener);//RecyclerView加载更多监听
        mRecyclerView.setTipsEmpty("暂无视频");//默认提示文字
        mRecyclerView.setTipsEmptyItem(new MRecyclerTipsItem().setId(10).setTipsText("暂无视频")
                .setImageResourceId(R.drawable.icon_video_empty).setImageWidth(FitUtils.getRealSize(80.0)).setImageHeight(FitUtils.getRealSize(68.0)));
        // A search page has nothing to show until a keyword arrives, so it starts on the empty
        // tip; other pages start on loading because a load follows on first visibility.
        if(isSearchPage){
            mRecyclerView.showEmpty();
        }else {
            mRecyclerView.showLoading();
        }
    }

    /**
     * 请求界面数据
     *
     * @param isRefresh 是否刷新
     */
    private void loadData(boolean isRefresh) {
        if(ShortVideoPresenter.isSearchPage(mSource)){//搜索展示的短视频数据
            loadSearchVideoList(isRefresh);
        }else {//课本/单元、文本展示的短视频数据
            if(mPresenter != null){
                // Recorded before the call so the failure callback knows which kind of request
                // failed.
                mIsRefreshRequest = isRefresh;
                mPresenter.loadShortVideoListForTopic(isRefresh, ShortVideoPresenter.getQryType(mSource), mId);
            }
        }
    }

    /**
     * 搜索视频
     */
    public void onSearchVideo(String keyword) {
        mKeyword = keyword;//搜索的关键词
        loadSearchVideoList(true);//搜索短视频列表
    }

    /**
     * 搜索短视频列表
     */
    private void loadSearchVideoList(boolean isRefresh) {
        // For example, with results for "CAT" on screen, a refresh for "cat" returns here because
        // the match ignores case; load-more requests are never skipped.
        if(isRefresh && TextTools.toString(mKeyword).equalsIgnoreCase(TextTools.toString(mKeywordForResult)) && mShortVideoAdapter != null){//搜索刷新：判断搜索结果是否已搜索
            return;
        }
        // While the fragment is hidden the request is dropped; onUserVisible later calls this
        // again, so a keyword set while hidden is still searched.
        if(isFragmentIsShow() && mPresenter != null){//界面有显示才执行
            // Only a refresh shows the loading state, so a page load keeps the current items
            // visible.
            if(mRecyclerView != null && isRefresh){
                mRecyclerView.showLoading();
            }
            mIsRefreshRequest = isRefresh;
            mPresenter.loadShortVideoListForSearch(isRefresh, mKeyword, ShortVideoPresenter.getQryType(mSource));
        }
    }

    @Override
    public void onSuccess(ShortVideoBean shortVideoBean, Object... objects) {
        // Callbacks with any tag other than the two handled below change nothing.
        String type = objects != null && objects.length > 0 ? TextTools.toString(objects[0]) : null;
        if("SEARCH_VIDEO".equalsIgnoreCase(type)){//搜索视频
            // The search success payload is read as tag, isRefresh, hasMore, keyword; missing
            // entries fall back to false or null.
            mKeywordForResult = objects.length > 3 ? TextTools.toString(objects[3]) : null;//搜索视频的关键词，判断搜索结果是否已搜索
            onRefreshView(shortVideoBean.getShortVideoInfoList(),//短视频列表
                    objects.length > 1 ? TextTools.toBoolean(objects[1]) : false,//是否刷新
                    objects.length > 2 ? TextTools.toBoolean(objects[2]) : false, null);//是否还有更多
        }else if("TOPIC_VIDEO".equalsIgnoreCase(type)){//课本/单元视频或文本聚合视频列表
            // Same order as the search payload, without a keyword entry.
            onRefreshView(shortVideoBean.getShortVideoInfoList(),//短视频列表
                    objects.length > 1 ? TextTools.toBoolean(objects[1]) : false,//是否刷新
                    objects.length > 2 ? TextTools.toBoolean(objects[2]) : false, null);//是否还有更多
        }
    }

    @Override
    public void onFailure(HttpErrorItem httpErrorItem, Object... objects) {
        String type = objects != null && objects.length > 0 ? TextTools.toString(objects[0]) : null;
        if("SEARCH_VIDEO".equalsIgnoreCase(type)){//搜索视频
            // The failure payload carries the keyword at index 1, unlike the success payload. A
            // failed refresh clears the answered keyword so the same search can be retried.
            mKeywordForResult = mIsRefreshRequest ? null : (objects.length > 1 ? TextTools.toString(objects[1]) : null);//搜索视频的关键词，判断搜索结果是否已搜索
            onRefreshView(null,
                    mIsRefreshRequest,//是否刷新
                    !mIsRefreshRequest, httpErrorItem);//是否还有更多
        }else if("TOPIC_VIDEO".equalsIgnoreCase(type)){//课本/单元视频或文本聚合视频列表
            // As for search: a failed refresh shows the error, and a failed page load keeps
            // hasMore true.
            onRefreshView(null,
                    mIsRefreshRequest,//是否刷新
                    !mIsRefreshRequest, httpErrorItem);//是否还有更多
        }
    }

    /**
     * 刷新短视频列表界面
     * @param dataList 短视频数据列表
     * @param isRefresh 是否刷新
     * @param hasMore 是否还有更多
     * @param httpErrorItem 错误信息
     */
    private void onRefreshView(List<ShortVideoInfo> dataList, boolean isRefresh, boolean hasMore, HttpErrorItem httpErrorItem) {
        if (mRecyclerView == null) {//判空，若Fragment被回收，则不需要展示加载界面
            return;
        }
        // The loading indicator is ended first, whatever the outcome below.
        mRecyclerView.refreshComplete();
        // A failed load-more passes hasMore as true, so paging can be retried.
        mRecyclerView.setShowNoMore(!hasMore);//无更多数据提示
        mRecyclerView.setHasMore(hasMore);
        if (isRefresh) {//刷新
            if(!TextTools.isEmpty(dataList)){
                // The first non-empty refresh builds the adapter; a tap opens the player with the
                // whole list, the tapped position, the presenter's page number and either the
                // keyword or the topic id.
                if(mShortVideoAdapter == null){//初始化
                    mShortVideoAdapter = new ShortVideoResultAdapter(getContext(), dataList, mSpanCount,
                            !ShortVideoPresenter.isSearchPage(mSource), false);
                    mShortVideoAdapter.setOnItemClickListener((v, position) -> {
                        // Uses mKeywordForResult, the keyword the shown results belong to, not the
                        // possibly newer mKeyword.
                        startActivity(ShortVideoPlayerActivity.newIntent(getContext(),
                                mShortVideoAdapter.getListData(), position, mSource, mPresenter.getPageNo(),
                                ShortVideoPresenter.isSearchPage(mSource) ? mKeywordForResult : mId));
                    });
                    setAdapter();
                }else { //填充数据
                    mShortVideoAdapter.setListData(dataList);
                    // Rebinds when the recycler's adapter is not a HeaderFootAdapter wrapping a
                    // ShortVideoResultAdapter, so fresh data becomes visible again after the
                    // recycler held another adapter.
                    if(!(mRecyclerView.getAdapter() instanceof HeaderFootAdapter) || !(((HeaderFootAdapter)(mRecyclerView.getAdapter())).getAdapter() instanceof ShortVideoResultAdapter)){
                        setAdapter();
                    }
                }
            }else {//暂无数据，恢复默认状态
                // Old items are cleared so stale results do not stay behind the error or empty
                // tip.
                if(mShortVideoAdapter != null){
                    mShortVideoAdapter.setListData(null);
                }
                if(httpErrorItem != null){
                    mRecyclerView.handleHttpError(httpErrorItem);
                }else {
                    mRecyclerView.showEmpty();
                }
            }
        } else {//不刷新，加载更多
            if (mShortVideoAdapter != null && !TextTools.isEmpty(dataList)) {
                // New items go at the end: with 20 items listed, the next page is inserted from
                // position 20.
                mShortVideoAdapter.addList(mShortVideoAdapter.getItemCount(), dataList);
            }else if(mShortVideoAdapter != null && httpErrorItem != null && !TextUtils.isEmpty(httpErrorItem.getMsg())){//网络提示
                if (httpErrorItem.getMsg().contains("连接超时")) {
                    showNetErrorToast("网络不给力,请稍后再试");
                } else if (httpErrorItem.getMsg().contains("请连接网络")) {
                    showNetErrorToast("没有连接到网络");
                } else {
                    showToast(httpErrorItem.getMsg());
                }
            }
        }
    }

    /**
     * The layout manager is set together with the adapter, and both are needed before anything is
     * bound.
     */
    private void setAdapter(){
        if(mRecyclerView != null && mShortVideoAdapter != null){
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setAdapter(mShortVideoAdapter);
        }
    }

    /**
     * Runs on the main thread; finds the first item whose id matches the event's ignoring case,
     * updates its like state and counts, and redraws only that row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.ShortVideoActionEvent event) {//短视频点赞/分享
        List<ShortVideoInfo> videoList = mShortVideoAdapter != null ? mShortVideoAdapter.getListData() : null;
        if(TextTools.isEmpty(videoList)){
            return;
        }
        try{
            for(int i=0;i<videoList.size();i++){
                ShortVideoInfo videoInfo = videoList.get(i);
                if(videoInfo == null || TextUtils.isEmpty(videoInfo.getId())
                        || !videoInfo.getId().equalsIgnoreCase(event.getId())){
                    continue;
                }
                // The boolean like state is stored as 1 or 0.
                videoInfo.setHavLikes(event.isHavLike() ? 1 : 0);
                videoInfo.setLikesNum(event.getLikeNum());
                videoInfo.setShareNum(event.getShareNum());
                mShortVideoAdapter.notifyItemChanged(i);
                return;
            }
        }catch (Throwable e){

        }
    }

    @Override
    protected void onFirstUserVisible() {//第一次可见
        // The first time the page becomes visible it loads a full first page.
        loadData(true);
    }

    @Override
    protected void onUserVisible() {//用户可见
        super.onUserVisible();
        // Search pages refresh every time they become visible; the duplicate check in
        // loadSearchVideoList makes this do nothing when the keyword has not changed.
        if(ShortVideoPresenter.isSearchPage(mSource)){//搜索页，加载界面数据
            loadSearchVideoList(true);
        }
    }

    @Override
    protected void detoryViewAndThing() {
        try{
            // Balances the registration made in onCreate; any exception here is ignored as well.
            EventBus.getDefault().unregister(this);
        }catch (Throwable e){

        }
    }

    /****************** RecyclerView加载更多监听************************************/
    private OnMRecyclerViewListener mRecyclerViewListener = new OnMRecyclerViewListener() {
        @Override
        public void onRefresh() {
            loadData(true);
        }

        @Override
        public void onLoadMore() {
            // Scrolling to the end asks for the next page as a non-refresh request.
            loadData(false);
        }

        @Override
        public void tipsClick(MRecyclerTipsItem mRecyclerTipsItem) {
            // Tapping the empty or error tip retries with a full refresh.
            loadData(true);
        }
    };
}
