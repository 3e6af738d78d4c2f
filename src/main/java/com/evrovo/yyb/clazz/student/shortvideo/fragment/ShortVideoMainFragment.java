/*
 * Shows a two-column grid of short videos under a row of series tags that can be expanded into a
 * four-column grid. Setup ends by loading the series list, and success or failure then loads the
 * first page. Each page load makes two presenter requests: the video page filtered by the chosen
 * tag name, and the live-promotion image. Replies come back through onSuccess and onFailure,
 * tagged "MAIN_VIDEO" or "TRLIVE_MAP" in the first extra argument, and are merged into the grid
 * adapter. Like and share changes arrive over EventBus between registration in onCreate and
 * unregistration in detoryViewAndThing, and are patched into matching rows.
 */
package com.evrovo.yyb.clazz.student.shortvideo.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.share.WXHelper;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.GridSpacingItemDecoration;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.shortvideo.ShortVideoPlayerActivity;
import com.evrovo.yyb.clazz.student.shortvideo.adapter.ShortVideoListAdapter;
import com.evrovo.yyb.clazz.student.shortvideo.model.bean.ShortVideoBean;
import com.evrovo.yyb.clazz.student.shortvideo.model.bean.ShortVideoInfo;
import com.evrovo.yyb.clazz.student.shortvideo.presenter.ShortVideoPresenter;
import com.evrovo.yyb.clazz.student.shortvideo.view.ShortVideoView;
import com.evrovo.yyb.clazz.teacher.trlive.TRLiveMainActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShortVideoMainFragment extends BaseFragment<ShortVideoPresenter> implements ShortVideoView<ShortVideoBean> {

    /**
     * Column count of the video grid; the span lookup makes every non-video row fill both columns.
     */
    private static final int SPAN_COUNT = 2;

    private MRecyclerView mRecyclerView;
    private RecyclerView mTagRV;
    private ImageView mExpandIV;
    private TextView mRetractTV;
    private ConstraintLayout mTagLayout;
    private GridLayoutManager mLayoutManager;
    private List<View> expandViews;
    private ShortVideoInfo lastExpandInfo;
    private LayoutInflater mFactory;
    /**
     * Series name sent with every page request; it stays null until a tag's id matches mSeriesId
     * or a different tag is tapped.
     */
    private String titleName;
    /**
     * Compared with each tag's id in onRefershTagView to choose the tag that starts selected.
     */
    private String mSeriesId;//二级页面ID

    /**
     * After a refresh whose page contains a video with this id, the player opens at that video and
     * the id is cleared.
     */
    private String mVideoId;//单个视频播放ID

    public static ShortVideoMainFragment newInstance() {
        return new ShortVideoMainFragment();
    }

    /**
     * Both values are read back in initViewsAndEvents; a null value behaves like empty there
     * because callers test it with TextUtils.isEmpty.
     */
    public static ShortVideoMainFragment newInstance(String id, String videoId) {

        ShortVideoMainFragment fragment = new ShortVideoMainFragment();
        Bundle bundle = new Bundle();
        bundle.putString("SERIES_ID", id);
        bundle.putString("VIDEO_ID", videoId);

        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Holds mixed rows by item type: 0 is a video, 1 is the live entry, 2 is a header kept on
     * refresh and 3 is a tips placeholder.
     */
    private ShortVideoListAdapter mVideoListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in detoryViewAndThing, and any exception it
        // throws is ignored.
        try {
            EventBus.getDefault().register(this);
        } catch (Throwable ignored) {
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_short_video_list;
    }

    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        // The presenter must exist before loadThemeList runs at the end of this method, because
        // every load goes through it.
        mPresenter = new ShortVideoPresenter(this);
        // With no arguments both ids become empty strings, so no tag is matched by id and no video
        // auto-plays.
        mSeriesId = getArguments() != null ? getArguments().getString("SERIES_ID") : "";
        mVideoId = getArguments() != null ? getArguments().getString("VIDEO_ID") : "";

        rootView.findViewById(R.id.back_iv).setOnClickListener(view -> {
            if (mActivity != null) {
                mActivity.finish();
            }
        });

        mRecyclerView = rootView.findViewById(R.id.short_video_recyclerview);

        mRecyclerView.setNestedScrollingEnabled(false);

        mLayoutManager = new GridLayoutManager(getContext(), SPAN_COUNT, GridLayoutManager.VERTICAL, false);
        // Example: rows [live(1), video, video, video] give the live entry its own full row, then
        // two videos side by side, then one video alone.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                ShortVideoInfo data = null;

                // The lookup can run before the adapter is assigned below; a null item falls back
                // to one column.
                if (null != mVideoListAdapter) {

                    data = mVideoListAdapter.getItem(position);

                }
                if (null != data && data.getItemType() != 0) {
                    return 2;
                }
                return 1;
            }
        });
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(1, FitUtils.getRealSize(5.0), false));
        mRecyclerView.setTipsEmpty("暂无视频");
        mRecyclerView.setTipsEmptyItem(new MRecyclerTipsItem()
                .setId(10)
                .setTipsText("暂无视频")
                .setImageResourceId(R.drawable.icon_video_empty)
                .setImageWidth(FitUtils.getRealSize(80.0))
                .setImageHeight(FitUtils.getRealSize(68.0))
        );
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setRecyclerViewListener(mRecyclerViewListener);

        // The grid starts with a loading tips row so it is not blank while the series list loads.
        List<ShortVideoInfo> videoInfos = new ArrayList<>();
        //初始数据样式
        videoInfos.add(getEmptyTipsInfo(true, null));
        mVideoListAdapter = new ShortVideoListAdapter(getContext(), videoInfos);
        // Click handling depends on the row's item type. Type 1 opens the live screen, type 2 does
        // nothing, and type 3 retries only on error states. Any other type opens a video.
        mVideoListAdapter.setOnItemClickListener((view, postion) -> {
            ShortVideoInfo data = mVideoListAdapter.getItem(postion);
            if (data == null) {
                return;
            }
            //播放
            if (data.getItemType() == 1) {
                startActivity(TRLiveMainActivity.newIntent(mActivity));
            } else if (data.getItemType() == 2) {
                // nothing to do for this item type
            } else if (data.getItemType() == 3) {
                // Only the "no_network" and "error" tips retry; tapping a loading or empty tip
                // does nothing.
                if ("no_network".equalsIgnoreCase(data.getImgUrl()) || "error".equalsIgnoreCase(data.getImgUrl())) {
                    if (mRecyclerViewListener != null) {
                        mRecyclerViewListener.onRefresh();
                    }
                }
            } else {

                // Counts the leading non-video rows. Example: [live, header, v0, v1] gives 2. With
                // no video rows the count equals the item count.
                int firstVideoPos = 0;

                // count the header items in front of the first video
                for (int i = 0; i < mVideoListAdapter.getItemCount(); i++) {
                    ShortVideoInfo info = mVideoListAdapter.getItem(i);
                    if (info != null && info.getItemType() == 0) {
                        break;
                    }
                    firstVideoPos++;
                }

                // Copies the rows from the first video onward, so an index in data2 equals the
                // adapter position minus firstVideoPos. When no video row exists, the start falls
                // back to 0 and the whole list is copied.
                List<ShortVideoInfo> data2 = new ArrayList<>(mVideoListAdapter.getListData().subList(firstVideoPos < mVideoListAdapter
                        .getListData().size() ? firstVideoPos : 0, mVideoListAdapter.getListData()
                        .size()));

                // Example: a click at position 3 with firstVideoPos 2 gives realPos 1, which is
                // data2.get(1).
                int realPos = postion - firstVideoPos;
                if (realPos < 0) realPos = postion;

                ShortVideoInfo clickInfo = data2.get(realPos);
                // When isWechat is "1", a WeChat mini program is opened with videoNumId as
                // finderUserName and videoId as feedId. Otherwise the player gets a copy of the
                // video rows, the index, 1 and the presenter's current page number.
                if (clickInfo != null && "1".equals(clickInfo.getIsWechat())) {
                    String userName = clickInfo.getVideoNumId();
                    String feedId = clickInfo.getVideoId();
                    String path = "/pages/entrance/entrance?source=channelsActivity&finderUserName=" + userName + "&feedId=" + feedId + "&feedType=0";
                    WXHelper.getInstance(mActivity).openApplet(path);
                } else {
                    requireContext().startActivity(ShortVideoPlayerActivity.newIntent(getContext(), new ArrayList<>(data2),
                            realPos,1,mPresenter.getPageNo()));
                }
            }
        });

        mRecyclerView.setAdapter(mVideoListAdapter);

        mTagLayout = rootView.findViewById(R.id.tag_layout);
        mTagRV = rootView.findViewById(R.id.tag_rv);
        mTagRV.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mExpandIV = rootView.findViewById(R.id.expand_iv);
        // Expanding switches the tags to a four-column grid and sets the adapter again, so every
        // row is rebound in expand mode. It does nothing until the tag adapter exists.
        mExpandIV.setOnClickListener((View v) -> {
            if (mTagAdapter != null && mTagRV != null) {
                ViewUtils.setVisibility(mExpandIV, View.GONE);
                ViewUtils.setVisibility(mRetractTV, View.VISIBLE);
                mTagAdapter.setExpand(true);
                mTagRV.setLayoutManager(new GridLayoutManager(getContext(), 4));
                mTagRV.setAdapter(mTagAdapter);
                if (mTagLayout != null) {
                    mTagLayout.setBackground(null);
                }
            }
        });

        mRetractTV = rootView.findViewById(R.id.retract_tv);
        // Retracting restores the horizontal row and its background. The scroll is posted so it
        // runs after the new layout manager has laid out, which brings the checked tag back into
        // view.
        mRetractTV.setOnClickListener((View v) -> {
            if (mTagAdapter != null && mTagRV != null) {
                ViewUtils.setVisibility(mExpandIV, View.VISIBLE);
                ViewUtils.setVisibility(mRetractTV, View.GONE);
                mTagAdapter.setExpand(false);
                mTagRV.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                mTagRV.setAdapter(mTagAdapter);
                if (mTagLayout != null) {
                    mTagLayout.setBackgroundColor(Color.parseColor("#F6FBF9"));
                }
                //滑动到指定选中的位置
                mTagRV.post(() -> {
                    if (mTagAdapter != null) {
                        try {
                            mTagRV.scrollToPosition(mTagAdapter.getCheckedItemPos());
                        } catch (Throwable ignored) {
                        }
                    }
                });
            }
        });
        // Starts the load chain: series list first, then the first video page.
        loadThemeList();
    }

    /**
     * Each call sends both requests. The video page depends on isRefresh and titleName, and both
     * replies return through onSuccess or onFailure.
     */
    private void loadPageData(boolean isRefresh) {
        if (mPresenter != null) {
            mPresenter.loadShortVideoListForMain(isRefresh, titleName);
            mPresenter.loadTRLivePromotionMap();
        }
    }

    private void loadThemeList() {
        // Both outcomes load the first page, so videos still appear when the series list fails,
        // with titleName unchanged.
        mPresenter.selectshortvideoallseries(new BaseHttpViewListener<ShortVideoInfo>() {
            @Override
            public void setSuccess(ShortVideoInfo t, List<ShortVideoInfo> listData, int p, Object... args) {
                onRefershTagView(listData);
                loadPageData(true);
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... args) {
                showToast(errorItem.getMsg());
                loadPageData(true);
            }
        });
    }

    private TagAdapter mTagAdapter;
    private TextView currentTvName;

    /**
     * With an empty list no tag adapter is created, and the expand and retract buttons then do
     * nothing.
     */
    private void onRefershTagView(List<ShortVideoInfo> listData) {
        if (TextTools.isEmpty(listData)) {
            return;
        }
        if (mTagRV == null) {
            return;
        }
        int checkPos = 0;

        // checkPos defaults to 0, but titleName is set only on an id match. Without a match the
        // first tag is highlighted while the request still carries the previous titleName.
        if (!TextUtils.isEmpty(mSeriesId)) {
            for (int i = 0; i < listData.size(); i++) {
                ShortVideoInfo info = listData.get(i);
                if (info != null && mSeriesId.equals(info.getId())) {
                    titleName = info.getName();
                    checkPos = i;
                    break;
                }
            }
        }

        mTagAdapter = new TagAdapter(getContext(), listData, checkPos);
        mTagAdapter.setOnItemClickListener((v1, position) -> {
            ShortVideoInfo data = mTagAdapter != null ? mTagAdapter.getItem(position) : null;
            // Tags are compared by name, so tapping the already selected tag does not reload.
            if (data != null && !TextTools.toString(titleName).equals(data.getName())) {
                mTagAdapter.setCheckedItemPos(position);
                titleName = TextTools.toString(data.getName());
                loadPageData(true);
            }
        });
        mTagRV.setAdapter(mTagAdapter);
    }

    /**
     * Restores the previously highlighted TextView to gray on transparent, highlights the tapped
     * one, and reloads page one. The name "精选" maps to an empty titleName, which clears the
     * filter.
     */
    private void loadThemeVideo(View view, String name) {
        if (currentTvName != null) {
            currentTvName.setTextColor(ContextCompat.getColor(mActivity, R.color.textGray2));
            currentTvName.setBackgroundResource(R.color.transparent);
        }
        TextView tvName = (TextView) view;
        tvName.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
        tvName.setBackgroundResource(R.drawable.btn_green_round8);
        //更新标签
        currentTvName = tvName;
        if ("精选".equals(name)) {
            titleName = "";
        } else {
            titleName = name;
        }
        //开始加载
        loadPageData(true);
    }


    /**
     * Tag list adapter that keeps the checked position and the display mode. Each row layout holds
     * two TextViews, one for collapsed mode and one for expanded mode.
     */
    private class TagAdapter extends MRecyclerAdapter<ShortVideoInfo> {
        private int mCheckedItemPos;
        private boolean isExpand;

        public TagAdapter(Context context, List<ShortVideoInfo> list,  int checkedItemPos) {
            super(context, list);
            this.mCheckedItemPos = checkedItemPos;
        }

        public void setCheckedItemPos(int checkedItemPos) {
            // Ignoring an unchanged position avoids a needless full rebind.
            if (this.mCheckedItemPos == checkedItemPos) {
                return;
            }
            this.mCheckedItemPos = checkedItemPos;
            notifyDataSetChanged();
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_short_video_tag;
        }

        @Override
        public void bindData(RecyclerViewHolder holder, int position, ShortVideoInfo data) {
            TextView tvTag = holder.getTextView(R.id.tag_tv);
            // Visibility is set on every bind, so a change of mode shows only after the rows are
            // rebound.
            ViewUtils.setVisibility(tvTag, isExpand ? View.GONE : View.VISIBLE);
            TextView tvTagExpand = holder.getTextView(R.id.tag_expand_tv);
            ViewUtils.setVisibility(tvTagExpand, isExpand ? View.VISIBLE : View.GONE);
            if (isExpand) {
                tvTagExpand.setSelected(position == mCheckedItemPos);
                tvTagExpand.setText(data.getName());
            } else {
                tvTag.setSelected(position == mCheckedItemPos);
                tvTag.setText(data.getName());
                // In collapsed mode the checked tag is drawn at 16sp and the others at 14sp.
                if (position == mCheckedItemPos) {
                    tvTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                } else {
                    tvTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                }
            }
        }

        public int getCheckedItemPos() {
            return mCheckedItemPos;
        }

        /**
         * Sends no notification; the expand and retract handlers set the adapter again to rebind
         * the rows.
         */
        public void setExpand(boolean expand) {
            isExpand = expand;
        }
    }

    /**
     * The inflater is created on first use from mActivity, and views are inflated without a
     * parent.
     */
    protected View createViewById(int res) {
        if (mFactory == null) {
            mFactory = LayoutInflater.from(mActivity);
        }
        return mFactory.inflate(res, null);
    }

    /**
     * Pull-to-refresh and a tap on the tips item reload page one, while load-more asks for the
     * next page with isRefresh false.
     */
    private OnMRecyclerViewListener mRecyclerViewListener = new OnMRecyclerViewListener() {
        @Override
        public void onRefresh() {
            loadPageData(true);
        }

        @Override
        public void onLoadMore() {
            loadPageData(false);
        }

        @Override
        public void tipsClick(MRecyclerTipsItem mRecyclerTipsItem) {
            //重新加载
            loadPageData(true);
        }
    };

    @Override
    public void onSuccess(ShortVideoBean response, Object... obj) {
        String type = null;
        if (obj != null && obj.length > 0) {
            type = TextTools.toString(obj[0]);
        }
        if ("MAIN_VIDEO".equalsIgnoreCase(type)) {
            onRefreshView(response != null ? response.getShortVideoInfoList() : null, obj.length > 1 ? TextTools.toBoolean(obj[1]) : false, obj.length > 2 ? TextTools.toBoolean(obj[2]) : false, null);
        } else if ("TRLIVE_MAP".equalsIgnoreCase(type)) {
            //更新TRLIVE的图片地址
            List<String> data = response != null ? response.getResultList() : null;
            // The promotion image is the third entry of the result list. Fewer than three entries,
            // or an empty URL, removes a live row sitting at position 0.
            String imgUrl = TextTools.isEmpty(data) || data.size() < 3 ? null : data.get(2);
            if (TextUtils.isEmpty(imgUrl)) {
                ShortVideoInfo info = mVideoListAdapter != null ? mVideoListAdapter.getItem(0) : null;
                if (info != null && info.getItemType() == 1) {
                    mVideoListAdapter.delete(0);
                }
                return;
            }
            if (mVideoListAdapter == null) {
                return;
            }
            // An existing live row at position 0 is updated in place; otherwise a new one is
            // inserted there. Its title depends on whether this is the teacher app.
            ShortVideoInfo sItem = mVideoListAdapter.getItem(0);
            if (sItem != null && sItem.getItemType() == 1) {
                sItem.setName(GloableParams.isIsTeacherApp() ? "教研直播" : "互动直播");
                sItem.setImgUrl(imgUrl);
                mVideoListAdapter.notifyItemChanged(0);
            } else {
                sItem = new ShortVideoInfo();
                sItem.setName(GloableParams.isIsTeacherApp() ? "教研直播" : "互动直播");
                sItem.setImgUrl(imgUrl);
                sItem.setItemType(1);
                mVideoListAdapter.add(0, sItem);
            }
        }
    }

    @Override
    public void onFailure(HttpErrorItem errorItem, Object... obj) {
        String type = null;
        if (obj != null && obj.length > 0) {
            type = TextTools.toString(obj[0]);
        }
        // A failed TRLIVE_MAP request is ignored, so any live row already shown stays.
        if ("MAIN_VIDEO".equalsIgnoreCase(type)) {
            // A failed load-more keeps paging on, so it can be retried.
            boolean isRefresh = obj.length > 1 ? TextTools.toBoolean(obj[1]) : false;
            onRefreshView(null, isRefresh, !isRefresh, errorItem);
        }
    }

    /**
     * Merges one video page or one failure into the grid. It ends the refresh indicator and sets
     * the no-more and has-more state first.
     */
    private synchronized void onRefreshView(List<ShortVideoInfo> data, boolean isRefresh,
                                            boolean ifHasMore, HttpErrorItem errorItem) {
        if (mRecyclerView == null || mVideoListAdapter == null) {
            return;
        }
        mRecyclerView.refreshComplete();
        mRecyclerView.setShowNoMore(!ifHasMore);
        mRecyclerView.setHasMore(ifHasMore);
        // Load-more is switched on only once a non-empty page arrives and is never switched off
        // here.
        if (!TextTools.isEmpty(data)) {
            mRecyclerView.setLoadingMoreEnabled(true);
        }
        if (isRefresh) {
            // keep the leading live/banner items, then append the new page
            List<ShortVideoInfo> firstItemInfo = new ArrayList<>();

            // Only positions 0 and 1 are checked, so at most two type 1 or type 2 rows survive and
            // any tips row is dropped. Example: [live, tips] plus ten videos gives [live, ten
            // videos].
            ShortVideoInfo info0 = mVideoListAdapter.getItem(0);

            if (info0 != null) {
                if (info0.getItemType() == 1 || info0.getItemType() == 2) {
                    firstItemInfo.add(info0);
                }
            }
            ShortVideoInfo info1 = mVideoListAdapter.getItem(1);

            if (info1 != null) {
                if (info1.getItemType() == 1 || info1.getItemType() == 2) {
                    firstItemInfo.add(info1);
                }
            }
            // A refresh with no data shows the empty tip, or an error tip when errorItem is set.
            if (!TextTools.isEmpty(data)) {
                firstItemInfo.addAll(data);
            } else {
                firstItemInfo.add(getEmptyTipsInfo(false, errorItem));
            }
            mVideoListAdapter.setListData(firstItemInfo);
            // playPos indexes data, not the adapter, because the player is given only this page.
            if (!TextUtils.isEmpty(mVideoId) && !TextTools.isEmpty(data)) {
                //查找到这条视频，传入播放
                int playPos = -1;
                for (int i = 0; i < data.size(); i++) {
                    ShortVideoInfo info = data.get(i);
                    if (info != null && mVideoId.equals(info.getId())) {
                        playPos = i;
                        break;
                    }
                }
                if (playPos >= 0) {
                    requireContext().startActivity(ShortVideoPlayerActivity.newIntent(getContext(), new ArrayList<>(data),
                            playPos,1,mPresenter.getPageNo()));
                }
                // Cleared even when no match is found, so later refreshes never auto-play.
                mVideoId = "";
            }
        } else {
            // Load-more appends the page. On failure no tips row is added; only a toast is shown.
            if (mVideoListAdapter != null && !TextTools.isEmpty(data)) {
                mVideoListAdapter.addList(mVideoListAdapter.getItemCount(), data);
            } else if (mVideoListAdapter != null && errorItem != null && !TextUtils.isEmpty(errorItem.getMsg())) {
                if (errorItem.getMsg().contains("连接超时")) {
                    showNetErrorToast("网络不给力,请稍后再试");
                } else if (errorItem.getMsg().contains("请连接网络")) {
                    showNetErrorToast("没有连接到网络");
                } else {
                    showToast(errorItem.getMsg());
                }
            }
        }
    }

    /**
     * Builds the type 3 tips row with id "tips". imgUrl carries the state key, and the click
     * handler checks it for "no_network" and "error" to decide on a retry. Substrings of the error
     * message choose between the timeout, no-network and generic error states.
     */
    private ShortVideoInfo getEmptyTipsInfo(boolean isLoading, HttpErrorItem errorItem) {
        ShortVideoInfo info = new ShortVideoInfo();
        info.setId("tips");
        info.setItemType(3);
        if (errorItem == null) {
            if (isLoading) {
                info.setName("拼命加载中...");
                info.setImgUrl("loading");
            } else {
                info.setName("暂无视频");
                info.setImgUrl("empty");
            }
            return info;
        }
        String errorMsg = errorItem.getMsg();
        if (!TextUtils.isEmpty(errorMsg) && errorMsg.contains("连接超时")) {
            info.setName("网络不给力点击重试");
            info.setImgUrl("no_network");
        } else if (!TextUtils.isEmpty(errorMsg) && errorMsg.contains("请连接网络")) {
            info.setName("没有连接到网络");
            info.setImgUrl("no_network");
        } else {
            info.setName("加载失败, 点击重试");
            info.setImgUrl("error");
        }
        return info;
    }

    /**
     * Reattaches the grid layout manager and the video adapter when both exist.
     */
    private void setAdapter() {
        if (mRecyclerView != null && mVideoListAdapter != null) {
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setAdapter(mVideoListAdapter);
        }
    }

    /**
     * Runs on the main thread. It updates the first row whose id matches the event id, ignoring
     * case, with the like flag and the like and share counts, then rebinds only that row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.ShortVideoActionEvent event) {

        List<ShortVideoInfo> data = mVideoListAdapter != null ? mVideoListAdapter.getListData() : null;
        if (TextTools.isEmpty(data)) {
            return;

        }

        // Any exception during the update is swallowed, leaving the row as it was when it failed.
        try {

            for (int i = 0; i < data.size(); i++) {

                ShortVideoInfo info = data.get(i);

                if (info != null && !TextUtils.isEmpty(info.getId()) && info.getId().equalsIgnoreCase(event.getId())) {

                    info.setHavLikes(event.isHavLike() ? 1 : 0);

                    info.setLikesNum(event.getLikeNum());

                    info.setShareNum(event.getShareNum());

                    mVideoListAdapter.notifyItemChanged(i);

                    break;

                }
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    protected void detoryViewAndThing() {
        // Ends the EventBus registration made in onCreate; any exception here is ignored.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable ignored) {
        }
    }

    private void showThemeInfo(List<ShortVideoInfo> videoInfos) {
    }
}
