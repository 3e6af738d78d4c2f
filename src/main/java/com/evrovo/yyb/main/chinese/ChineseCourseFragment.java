/*
 * Shows the Chinese synchronized-course page for one textbook as a 12-column grid list. A refresh
 * reads the saved book id. Without one it fetches the book list and picks a default. It then
 * fetches that book's details, saves them, queries the book's course sections and builds the list
 * rows from them. Banner and floating ads are requested once the course query has either succeeded
 * or failed. The mCnBookInfo field is shared by every later step, so course loading and the click
 * handlers rely on the book fetch having set it first.
 */
package com.evrovo.yyb.main.chinese;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.evrovo.ad.model.AdManager;
import com.evrovo.ad.model.bean.AdListBean;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.IMainActivityInteface;
import com.evrovo.yyb.main.chinese.model.ChineseCategoryItem;
import com.evrovo.yyb.main.chinese.model.ChineseCourseBean;
import com.evrovo.yyb.main.chinese.model.ChinesePresenter;
import com.evrovo.yyb.main.model.ListTitleItem;
import com.evrovo.yyb.news.model.BannerPageUtils;
import com.evrovo.yyb.webpager.ImageTextAdActivity;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @ 语文同步课
 */

public class ChineseCourseFragment extends BaseFragment<BookPresenter> implements BaseView {

    /**
     * Book currently shown. It is set by the list or detail fetch and read by course loading, the
     * "more" link builder and the course-row click handler.
     */
    private BookInfoItem mCnBookInfo;
    private MRecyclerView mRecyclerView;
    /**
     * Built anew on each course response that has sections, and null until the first one.
     * showBookError and loadBanner both use that null to tell whether any content has been shown
     * yet.
     */
    private StuChineseAdapter mAdapter;
    /**
     * Course sections are queried through this presenter, while book list and book detail requests
     * go through mPresenter.
     */
    private ChinesePresenter mChinesePresenter;
    /**
     * 最大跨度
     **/
    private int maxSpanSize = 12;
    /**
     * Host activity callback. It stays null when the attaching context does not implement the
     * interface, so every use must check for null.
     */
    private IMainActivityInteface iMainActivityInteface;

    public static ChineseCourseFragment newInstance() {
        return new ChineseCourseFragment();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.chinese_fragment;
    }

    /**
     * Sets up the list widget and both presenters only; no data is requested here, because loading
     * starts from onFirstUserVisible.
     */
    @Override
    protected void initViewsAndEvents(View view) {

        mPresenter = new BookPresenter(this);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        // Pull-to-refresh and a tap on a tips view (error or no-network) both rerun the full
        // refresh; load-more does nothing.
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void tipsClick(MRecyclerTipsItem tipsItem) {
                refresh();
            }
        });

        mChinesePresenter = new ChinesePresenter(this);


    }

    /**
     * The first time the page becomes visible triggers the initial load; later visibility only
     * adjusts the status bar colour.
     */
    @Override
    protected void onFirstUserVisible() {
        refresh();
    }

    @Override
    protected void onUserVisible() {
        if (iMainActivityInteface != null) {
            iMainActivityInteface.setStatusBarColorDark(true);

        }
    }

    @Override
    public void onAttach(Context context) {
        // The cast throws ClassCastException when the host lacks the interface. It is caught and
        // logged, so the fragment still attaches with the callback left null.
        try {
            iMainActivityInteface = (IMainActivityInteface) context;
        } catch (Exception e) {
            LogUtils.e("iMainActivityInteface");
        }
        super.onAttach(context);
    }

    /**
     * Entry point for every reload. A stored book id skips the list request and goes straight to
     * the detail request for that book.
     */
    public void refresh() {
        // Stops any pull-refresh indicator at once, whatever happens next; each network path below
        // also ends it on its own reply.
        mRecyclerView.refreshComplete();
        String currentCnBookId = getCurrentCnBookId();
        // An empty stored value means no book has been chosen yet, so a default book is picked
        // from the server list.
        if (TextUtils.isEmpty(currentCnBookId)) {
            getChineseBookList();
        } else {
            getChineseBookInfo(currentCnBookId);
        }
    }


    @Override
    protected void detoryViewAndThing() {

    }

    /**
     * 获取语文书本
     **/
    private void getChineseBookList() {
        mPresenter.getBookListByChinese(new BaseHttpViewListener<BookInfoItem>() {
            @Override
            public void setSuccess(@Nullable final BookInfoItem data, @Nullable final List<BookInfoItem> listData, int code, Object... objects) {
                // Picks the first book whose version is "rjb" and whose name contains "三年级下册"
                // (third grade, second volume). For example, given [A (other version), B (rjb,
                // name containing that text), C], B is chosen and the loop stops.
                if (listData != null) {
                    for (int i = 0; i < listData.size(); i++) {
                        if ("rjb".equals(listData.get(i).getVersion()) && listData.get(i).getName().contains("三年级下册")) {
                            mCnBookInfo = listData.get(i);
                            break;
                        }
                    }
                    // Falls back to the first list entry only when no book is held yet, counting
                    // one kept from an earlier load. An empty list leaves mCnBookInfo unchanged.
                    if (mCnBookInfo == null && !listData.isEmpty()) {
                        mCnBookInfo = listData.get(0);
                    }
                }
                // When no book ends up selected, no detail request is made and the list stays as
                // it was.
                if (mCnBookInfo != null) {
                    getChineseBookInfo(mCnBookInfo.getId());
                }
            }

            @Override
            public void setError(HttpErrorItem error, Object... objects) {
                showBookError(error);
            }
        });
    }

    /**
     * 获取语文书本 信息
     **/
    private void getChineseBookInfo(final String id) {
        mPresenter.getBook(id, new BaseHttpViewListener<BookInfoItem>() {
            @Override
            public void setSuccess(@Nullable final BookInfoItem data, @Nullable List<BookInfoItem> listData, int code, Object... objects) {
                // A null book is handled in the else branch with a retry dialog rather than as an
                // HTTP error.
                if (data != null) {
                    mRecyclerView.refreshComplete();
                    mCnBookInfo = data;
                    // The book info and id are persisted only when no id is saved or the saved id
                    // differs, so refreshing the same book skips both writes.
                    if (!TextUtils.isEmpty(getCurrentCnBookId())) {
                        if (!getCurrentCnBookId().equals(mCnBookInfo.getId())) {
                            Common.setCnBookInfo(mActivity, mCnBookInfo);
                            setCurrentCnBookId(mCnBookInfo.getId());
                        }
                    } else {
                        setCurrentCnBookId(mCnBookInfo.getId());
                        Common.setCnBookInfo(mActivity, mCnBookInfo);
                    }
                    // Course loading reads grade, fascicule and id from mCnBookInfo, so it has to
                    // run after the assignment above.
                    loadChineseCourse();
                } else {
                    // Cancel falls through to the normal error display with code 1. Retry
                    // re-requests the same id, which can open this dialog again if the reply is
                    // still empty.
                    ConfirmDialog.showDialog(mActivity, "", "获取书本信息失败", "取消", "重试", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doLeftBtn() {
                            showBookError(new HttpErrorItem(1, "", "获取书本信息失败"));
                            return true;
                        }

                        @Override
                        public boolean doRightBtn() {
                            getChineseBookInfo(id);
                            return true;
                        }
                    });
                }
            }

            @Override
            public void setError(HttpErrorItem error, Object... objects) {
                showBookError(error);
            }
        });
    }

    /**
     * How an error is shown depends on mAdapter. With content already on screen, a toast leaves it
     * in place. Before any content, the whole list is replaced by a tips view that can be tapped
     * to retry. Errors are sorted by matching message text: "连接超时" (connection timeout) and
     * "请连接网络" (please connect to the network).
     */
    private void showBookError(HttpErrorItem error) {
        mRecyclerView.refreshComplete();
        if (mAdapter != null) {
            if (error.getMsg().contains("连接超时")) {
                showNetErrorToast("网络不给力,请稍后再试");
            } else if (error.getMsg().contains("请连接网络")) {
                showNetErrorToast("没有连接到网络");
            } else {
                showToast(error.getMsg());
            }
        } else {

            if (error.getMsg().contains("连接超时")) {
                // No-network tips item with id 2, view type 0 and a 118 by 98 dp image converted
                // to pixels. Tapping it reaches tipsClick and so refresh.
                mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem().setImageResourceId(R.drawable.icon_no_network)
                        .setId(2).setItemViewType(0).setImageWidth(Utils.dip2px(mActivity, 118))
                        .setImageHeight(Utils.dip2px(mActivity, 98)).setTipsText("网络不给力点击重试"));
                mRecyclerView.showNoNetwork();
            } else if (error.getMsg().contains("请连接网络")) {
                mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem().setImageResourceId(R.drawable.icon_no_network)
                        .setId(2).setItemViewType(0).setImageWidth(Utils.dip2px(mActivity, 118))
                        .setImageHeight(Utils.dip2px(mActivity, 98)).setTipsText("没有连接到网络"));
                mRecyclerView.showNoNetwork();
            } else {
                // Any other failure shows the server's message text in the generic error view.
                mRecyclerView.setTipsError(error.getMsg());
                mRecyclerView.showError();
            }

        }
    }


    /**
     * 加载同步视频
     **/
    private void loadChineseCourse() {
        // Queries course sections for the current book, then flattens them into rows. Each section
        // gives one header row (type 3) followed by one row (type 4) per course, and two type 6
        // rows close the list. Every row spans all 12 columns.
        mChinesePresenter.queryChineseCourse(mCnBookInfo.getGrade(), mCnBookInfo.getFascicule(),
                mCnBookInfo.getId(), new BaseHttpViewListener<ChineseCourseBean>() {
                    @Override
                    public void setSuccess(@Nullable ChineseCourseBean data, @Nullable List<ChineseCourseBean> listData, int
                            code, Object... objects) {
                        // A null or empty reply builds no adapter, so any previous list stays on
                        // screen; ads are still requested below.
                        if (listData != null && listData.size() > 0) {
                            List<ChineseCategoryItem> listDatas = new ArrayList<>();
                            for (int i = 0; i < listData.size(); i++) {
                                List<ChineseCourseBean.ObjBean> list = listData.get(i).getObj();
                                // Only sections whose typeStr is "moreCourse" are shown; sections
                                // of any other type are dropped along with their courses.
                                if ("moreCourse".equals(listData.get(i).getTypeStr())) {
                                    // The header gets the right-side "更多" (more) label only when
                                    // the section flags extra content. Taps on headers are handled
                                    // in childClick case 3.
                                    if (listData.get(i).isIsMore()) {
                                        listDatas.add(new ChineseCategoryItem().setSpanSize(maxSpanSize).setItemViewType(3)
                                                .setListTitleItem(new ListTitleItem().setTitle(listData.get(i).getName()).setRightText("更多"))
                                                .setId(listData.get(i).getId()).setTypeStr(listData.get(i).getTypeStr()));
                                    } else {
                                        listDatas.add(new ChineseCategoryItem().setSpanSize(maxSpanSize).setItemViewType(3)
                                                .setListTitleItem(new ListTitleItem().setTitle(listData.get(i).getName()))
                                                .setId(listData.get(i).getId()).setTypeStr(listData.get(i).getTypeStr()));
                                    }
                                    // Each course row carries its section id and name, which the
                                    // course-row click passes on to the detail page.
                                    for (int j = 0; j < list.size(); j++) {
                                        listDatas.add(new ChineseCategoryItem().setSpanSize(maxSpanSize).setItemViewType(4)
                                                .setListInfo(list.get(j)).setSeriesId(listData.get(i).getId()).setSeriesName
                                                        (listData.get(i).getName()));
                                    }
                                }
                            }
                            // These two rows always end the list, so a built adapter is never
                            // empty and loadBanner's getItem(0) has a row to read.
                            listDatas.add(new ChineseCategoryItem().setItemViewType(6).setSpanSize(maxSpanSize));
                            listDatas.add(new ChineseCategoryItem().setItemViewType(6).setSpanSize(maxSpanSize));

                            mAdapter = new StuChineseAdapter(mActivity, listDatas,
                                    new StuChineseAdapter.OnStuChineseClickListener() {
                                        @Override
                                        public void onModuleItemClick(ChineseCategoryItem item) {

                                        }

                                        @Override
                                        public void childClick(int pagerPosition, int position) {
                                            // pagerPosition is the adapter position of the row,
                                            // and position is the index inside that row, such as
                                            // the banner page that was tapped.
                                            if (mAdapter.getItem(pagerPosition) == null) {
                                                return;
                                            }
                                            ChineseCategoryItem item = mAdapter.getItem(pagerPosition);
                                            int itemViewType = item.getItemViewType();
                                            switch (itemViewType) {
                                                case 0:
                                                    // The banner index is checked against the list size
                                                    // before reading, so a stale index from an outdated
                                                    // banner is ignored.
                                                    if (mAdapter.getItem(pagerPosition).getListBanner() != null && !mAdapter.getItem(pagerPosition).getListBanner().isEmpty() && mAdapter.getItem(pagerPosition).getListBanner().size() > position) {

                                                        AdListBean bannerItem = mAdapter.getItem(pagerPosition).getListBanner().get(position);

                                                        if (null != bannerItem) {
                                                            // Ad type "3" opens the image-text ad page.
                                                            // Otherwise the H5 link is preferred over the app
                                                            // page link, and a null intent from either helper is
                                                            // ignored.
                                                            if ("3".equals(bannerItem.getAdvType())) {//图文弹窗
                                                                startActivity(ImageTextAdActivity.newIntent(getActivity(), bannerItem.getContent(), bannerItem.getShareUrl(),
                                                                        bannerItem.getShareType(), bannerItem.getName()));
                                                            } else {
                                                                if (!TextUtils.isEmpty(bannerItem.getH5LinkUrl())) {
                                                                    Intent intent = BannerPageUtils.adJumpToWebPage(bannerItem.getH5LinkUrl(), bannerItem.getParamSet(), mActivity);
                                                                    if (null != intent) {
                                                                        startActivity(intent);
                                                                    }
                                                                } else {
                                                                    Intent intent = BannerPageUtils.adJumpToActPage(bannerItem.getAndroidLinkUrl(), mActivity);
                                                                    if (null != intent) {
                                                                        startActivity(intent);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                    break;
                                                case 3:
                                                    if ("moreCourse".equals(item.getTypeStr())) {
                                                        // The volume is derived from the book name: a name
                                                        // containing "上册" gives "up", one containing "下册"
                                                        // gives "down", and anything else gives "all". For
                                                        // example, section id 17 with a name containing "上册"
                                                        // yields a URL starting with
                                                        // "17&fascicule=up&subject=".
                                                        String st;
                                                        if (mCnBookInfo.getName().contains("上册")) {
                                                            st = "up";
                                                        } else if (mCnBookInfo.getName().contains("下册")) {
                                                            st = "down";
                                                        } else {
                                                            st = "all";
                                                        }
                                                        // The section id leads the string, followed by the
                                                        // book's subject, segment, version and grade as
                                                        // query parameters for the web page.
                                                        String url = item.getId() + "&fascicule=" + st + "&subject=" + mCnBookInfo.getSubject() + "&segment=" + mCnBookInfo.getSegment()
                                                                + "&version=" + mCnBookInfo.getVersion() + "&grade=" + mCnBookInfo.getGrade();
                                                        startActivity(WebActivity.newIntent(getActivity(), "同步视频", "21", false, true, "", url));
                                                    }
                                                    break;
                                            }
                                        }
                                    });
                            mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    if (mAdapter.getItem(position) == null) {
                                        return;
                                    }
                                    ChineseCategoryItem item = mAdapter.getItem(position);
                                    switch (item.getItemViewType()) {
                                        // Only course rows respond to row clicks; headers, the
                                        // banner and the closing rows do nothing here.
                                        case 4:
                                            SerializableMap mSerializableMap = new SerializableMap();
                                            // The capacity of 2 is just a starting size; the map
                                            // grows to hold the four entries.
                                            HashMap<String, String> mParamMap = new HashMap<>(2);
                                            mParamMap.put("subject", mCnBookInfo.getSubject());
                                            mParamMap.put("courseId", item.getListInfo().getId());
                                            mParamMap.put("seriesId", item.getSeriesId());
                                            mParamMap.put("seriesName", item.getSeriesName());
                                            mSerializableMap.setMap(mParamMap);
                                            startActivity(WebActivity.newIntent(getActivity(), item.getListInfo().getName(),
                                                    "21", false, true, true, mSerializableMap,
                                                    "", "course_details.html"));
                                            break;

                                    }
                                }

                            });
                            // The 12-column grid only lays rows side by side if their spans add up
                            // to 12 or less. Every row built here uses the full 12, so each row
                            // takes the whole width.
                            GridLayoutManager layoutManager = new GridLayoutManager(mActivity, maxSpanSize);
                            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                                @Override
                                public int getSpanSize(int position) {
                                    // Falls back to 0 when the adapter or row is missing.
                                    if (mAdapter != null && mAdapter.getItem(position) != null) {
                                        return mAdapter.getItem(position).getSpanSize();
                                    }
                                    return 0;
                                }
                            });
                            mRecyclerView.setLayoutManager(layoutManager);
                            mRecyclerView.setAdapter(mAdapter);

                        }
                        // Ads are requested after the course reply so that banner insertion can
                        // see the adapter built above.
                        loadBanner();
                    }

                    @Override
                    public void setError(HttpErrorItem error, Object... objects) {
                        showToast(error.getMsg());

                        // On failure mAdapter may still be null, in which case the banner reply is
                        // dropped and only the floating ad can appear.
                        loadBanner();
                    }
                });

    }

    /**
     * Sends two independent ad requests: a banner row for the list and a single floating ad over
     * it. Their replies can arrive in either order.
     */
    private void loadBanner() {
        AdManager.getInstance().queryAdList(mActivity, GloableParams.getBaseConstants().getAdPositionId("chinese_banner"), new BaseHttpViewListener<AdListBean>() {
            @Override
            public void setSuccess(@Nullable AdListBean data, @Nullable List<AdListBean> listData, int code, Object... objects) {
                if (listData == null) {
                    return;
                }
                // A banner row is inserted only when an adapter exists, at least one ad came back
                // and the first row is not already a banner. This keeps at most one banner per
                // adapter.
                if (mAdapter != null && listData.size() > 0 && mAdapter.getItem(0).getItemViewType() != 0) {
                    mAdapter.add(0, new ChineseCategoryItem().setSpanSize(maxSpanSize).setItemViewType(0).setListBanner(listData));
                    mAdapter.notifyDataSetChanged();
                }
            }


            @Override
            public void setError(HttpErrorItem error, Object... objects) {
            }
        });

        AdManager.getInstance().queryAdList(mActivity, GloableParams.getBaseConstants().getAdPositionId("chinese_course"), new BaseHttpViewListener<AdListBean>() {
            @Override
            public void setSuccess(@Nullable AdListBean data, @Nullable List<AdListBean> listData, int code, Object... objects) {
                View flAdContainer = $(R.id.fl_ad_container);
                if (listData != null && listData.size() > 0) {
                    AdListBean bean = listData.get(0);
                    // Only the first returned ad is used for the floating container.
                    flAdContainer.setVisibility(View.VISIBLE);
                    ImageView imageView = getImageView(R.id.iv_ad);
                    imageView.setOnClickListener(v -> {
                        if ("3".equals(bean.getAdvType())) {
                            startActivity(ImageTextAdActivity.newIntent(mActivity, bean.getContent(), bean.getShareUrl(),
                                    bean.getShareType(), bean.getName()));
                        } else {
                            if (!TextUtils.isEmpty(bean.getH5LinkUrl())) {
                                Intent intent = BannerPageUtils.adJumpToWebPage(bean.getH5LinkUrl(), bean.getParamSet(), mActivity);
                                if (null != intent) {
                                    startActivity(intent);
                                }
                            } else {
                                Intent intent = BannerPageUtils.adJumpToActPage(bean.getAndroidLinkUrl(), mActivity);
                                if (null != intent) {
                                    startActivity(intent);
                                }
                            }
                        }
                    });
                    // Closing hides the container only until a later successful ad reply shows it
                    // again.
                    getImageView(R.id.iv_close).setOnClickListener(v -> flAdContainer.setVisibility(View.GONE));
                    String imageUrl = bean.getImageUrl();
                    // A null or empty image URL becomes "", so the gif check below cannot fail on
                    // null.
                    if (TextUtils.isEmpty(imageUrl)) {
                        imageUrl = "";
                    }
                    // Any URL containing ".gif" anywhere is loaded as an animated image; all
                    // others go through the still-image loader.
                    if (imageUrl.contains(".gif")) {
                        ImageLoaderUtil.getGifBitmap(mActivity, imageView, Common.getOssUrl(imageUrl));
                    } else {
                        ImageLoaderUtil.getBitmap(mActivity, imageView, Common.getOssUrl(imageUrl));
                    }
                } else {
                    // An empty or null ad list hides the container, including one shown by an
                    // earlier reply.
                    flAdContainer.setVisibility(View.GONE);
                }
            }


            @Override
            public void setError(HttpErrorItem error, Object... objects) {
            }
        });
    }

    /**
     * Read through Utils under the key "CHINESE_BOOK_ID", with "" returned when nothing is stored,
     * which refresh treats as no book chosen.
     */
    public String getCurrentCnBookId() {
        return Utils.getValue(BaseApp.getInstance(), "CHINESE_BOOK_ID", "");
    }

    /**
     * Written under the same key that getCurrentCnBookId reads, so the next refresh goes straight
     * to this book.
     */
    public void setCurrentCnBookId(String id) {
        Utils.putValue(BaseApp.getInstance(), "CHINESE_BOOK_ID", id);
    }

}
