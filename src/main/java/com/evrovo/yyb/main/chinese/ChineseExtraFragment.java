/*
 * Shows a scrollable grid of Chinese-learning content: it fetches one response through
 * ChinesePresenter, flattens it into ChineseCategoryItem rows, and hands them to a
 * StuChineseAdapter inside a 12-column GridLayoutManager. Each row carries its own span size and a
 * numeric view type, and the click handlers branch on that type to start the matching activity or
 * web page. A banner row is fetched afterwards from AdManager and inserted at index 0 only once
 * the adapter exists. Pull-to-refresh and the retry tip both call loadChineseInterest again, which
 * builds a new adapter and layout manager from scratch; failures go through showError, which picks
 * a toast or a full-list tip depending on whether content is already shown.
 */
package com.evrovo.yyb.main.chinese;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.evrovo.ad.model.AdManager;
import com.evrovo.ad.model.bean.AdListBean;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.expand.VideoListActivity;
import com.evrovo.yyb.expand.expandPlay.ExpandPlayActivity;
import com.evrovo.yyb.main.IMainActivityInteface;
import com.evrovo.yyb.main.chinese.model.ChineseCategoryItem;
import com.evrovo.yyb.main.chinese.model.ChineseCourseBean;
import com.evrovo.yyb.main.chinese.model.ChinesePresenter;
import com.evrovo.yyb.main.chinese.poetry.PoetryMainActivity;
import com.evrovo.yyb.main.extracurricular.model.bean.ChineseInterestBean;
import com.evrovo.yyb.main.extracurricular.model.bean.ExpDataItem;
import com.evrovo.yyb.main.extracurricular.model.bean.ModelThemeItem;
import com.evrovo.yyb.main.model.ListTitleItem;
import com.evrovo.yyb.news.model.BannerPageUtils;
import com.evrovo.yyb.webpager.ImageTextAdActivity;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChineseExtraFragment extends BaseFragment<BookPresenter> implements BaseView {

    public static ChineseExtraFragment newInstance() {
        return new ChineseExtraFragment();
    }

    /**
     * List view whose refresh, retry-tip and error states are driven from loadChineseInterest and
     * showError.
     */
    private MRecyclerView mRecyclerView;

    /**
     * Rebuilt on every successful load; null until the first success, and showError and setError
     * use that null state to tell "nothing shown yet" from "content already shown".
     */
    private StuChineseAdapter mAdapter;

    /**
     * Created in initViewsAndEvents; the first-visible load and both refresh listener callbacks
     * call through it, so it must be set before any of them fires.
     */
    private ChinesePresenter mChinesePresenter;

    /**
     * Total grid columns; 12 divides by both 2 and 3, so rows of 6 spans give two tiles per line
     * and rows of 4 spans give three tiles per line.
     */
    private int maxSpanSize = 12;

    /**
     * Host activity cast in onAttach; stays null when the host does not implement the interface,
     * so every use checks for null.
     */
    private IMainActivityInteface iMainActivityInteface;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.chinese_fragment;
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected void initViewsAndEvents(final View rootView) {
        mPresenter = new BookPresenter(this);
        // Pull-to-refresh and the tip-click retry both re-run the full load, which replaces the
        // adapter rather than appending to it; onLoadMore does nothing, so there is no paging.
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onLoadMore() {

            }

            @Override
            public void onRefresh() {
                loadChineseInterest();
            }

            @Override
            public void tipsClick(MRecyclerTipsItem type) {
                loadChineseInterest();
            }
        });
        mChinesePresenter = new ChinesePresenter(this);
    }


    @Override
    protected void onFirstUserVisible() {
        loadChineseInterest();
    }

    @Override
    protected void onUserVisible() {
        // Reapplied each time the fragment becomes visible again, because the host's status bar
        // may have been changed by another page in between.
        if (iMainActivityInteface != null) {
            iMainActivityInteface.setStatusBarColorDark(true);
        }
    }

    @Override
    public void onAttach(Context context) {
        // A host that does not implement IMainActivityInteface throws ClassCastException here; it
        // is only logged, and the field stays null.
        try {
            iMainActivityInteface = (IMainActivityInteface) context;
        } catch (Exception e) {
            LogUtils.e("iMainActivityInteface");
        }
        super.onAttach(context);
    }

    private void loadChineseInterest() {
        // Ends any running pull-to-refresh spinner as soon as the request starts, instead of
        // waiting for the response.
        mRecyclerView.refreshComplete();
        mChinesePresenter.querychineseinterest(new BaseHttpViewListener<ChineseInterestBean>() {
            @Override
            public void setSuccess(@Nullable ChineseInterestBean nowItem, @Nullable List<ChineseInterestBean> listItems, int total, Object... objects) {
                // A null response body is ignored entirely: no adapter is built and no error is
                // shown, so the list keeps whatever it showed before.
                if (nowItem != null) {
                    List<ChineseCategoryItem> listTempItems = new ArrayList<>();
                    List<ChineseCourseBean> listUp = nowItem.getUpList();
                    List<ChineseCourseBean> listDown = nowItem.getDownList();

                    //顶部
                    if (listUp != null && listUp.size() > 0) {
                        for (int i = 0; i < listUp.size(); i++) {
                            // In pocket model types 1 and 2, entries typed "ywphrase" are dropped
                            // and the rest take half a row; e.g. three entries with one "ywphrase"
                            // give two tiles of 6 spans, filling one row. In any other mode all
                            // entries are kept at 4 spans, three per row.
                            if (GloableParams.getPocketModelType() == 1 || GloableParams.getPocketModelType() == 2) {
                                if (!"ywphrase".equals(listUp.get(i).getTypeStr())) {
                                    listTempItems.add(new ChineseCategoryItem().setSpanSize(maxSpanSize / 2)
                                            .setItemViewType(17).setImageUrl(listUp.get(i).getImageUrl())
                                            .setSeriesName(listUp.get(i).getName()).setPos(i).setTypeStr(listUp.get(i).getTypeStr()));
                                }
                            } else {
                                listTempItems.add(new ChineseCategoryItem().setSpanSize(maxSpanSize / 3)
                                        .setItemViewType(17).setImageUrl(listUp.get(i).getImageUrl())
                                        .setSeriesName(listUp.get(i).getName()).setPos(i).setTypeStr(listUp.get(i).getTypeStr()));
                            }
                        }
                    }

                    //底部
                    if (listDown != null && listDown.size() > 0) {
                        listTempItems.add(new ChineseCategoryItem().setSpanSize(maxSpanSize).setItemViewType(18));
                        for (int i = 0; i < listDown.size(); i++) {
                            List<ChineseCourseBean.ObjBean> objTemp = listDown.get(i).getObj();
                            // Sections flagged as having more show the title with the right text
                            // "更多"; the header click handler then uses the section's id and
                            // typeStr.
                            if (listDown.get(i).isIsMore()) {
                                listTempItems.add(new ChineseCategoryItem().setSpanSize(maxSpanSize)
                                        .setItemViewType(3).setListTitleItem(new ListTitleItem().setTitle(listDown.get(i).getName())
                                                .setRightText("更多")).setId(listDown.get(i).getId()).setTypeStr(listDown.get(i).getTypeStr()));
                            } else {
                                ListTitleItem item = new ListTitleItem().setTitle(listDown.get(i).getName());
                                // For the "mryj661" section the header's right text becomes the
                                // first entry's publish date formatted as yyyy-MM-dd, or an empty
                                // string when there is no entry or the date is not positive; the
                                // type is set to "date" in both cases.
                                if ("mryj661".equalsIgnoreCase(listDown.get(i).getTypeStr())) {
                                    ChineseCourseBean.ObjBean temp = TextTools.isEmpty(objTemp) ? null : objTemp.get(0);
                                    item.setRightText(temp != null && temp.getPublishDate() > 0 ? TimeUtils.formatTime(temp.getPublishDate(), "yyyy-MM-dd") : "").setType("date");
                                }
                                listTempItems.add(new ChineseCategoryItem().setSpanSize(maxSpanSize)
                                        .setItemViewType(3).setListTitleItem(item).setId(listDown.get(i).getId()).setTypeStr(listDown.get(i).getTypeStr()));
                            }
                            // Section types not listed here add only their title row and no
                            // content rows.
                            switch (listDown.get(i).getTypeStr()) {
                                case "ebCartoon":
                                    // Cartoon entries become half-width type 10 tiles, two per
                                    // row; the click handler opens them as a chapter-detail web
                                    // page by resource id.
                                    for (int j = 0; j < objTemp.size(); j++) {
                                        listTempItems.add(new ChineseCategoryItem().setSpanSize(maxSpanSize / 2)
                                                .setItemViewType(10).setListInfo(objTemp.get(j)).setPos(j));
                                    }
                                    break;
                                case "bibei":
                                    // "bibei" entries become half-width type 13 tiles, which open
                                    // VideoListActivity when clicked.
                                    for (int j = 0; j < objTemp.size(); j++) {
                                        listTempItems.add(new ChineseCategoryItem().setSpanSize(maxSpanSize / 2)
                                                .setItemViewType(13).setListInfo(objTemp.get(j)).setPos(j));
                                    }
                                    break;
                                case "ywgskx"://古诗科学
                                    // A single full-width type 19 row carrying the section's own
                                    // image and id, not its entries; the click handler passes that
                                    // id as courseId.
                                    listTempItems.add(new ChineseCategoryItem().setSpanSize(maxSpanSize).setItemViewType(19).setImageUrl(listDown.get(i).getImageUrl())
                                            .setId(listDown.get(i).getId()));
                                    break;
                                case "expData":
                                    // Entries become half-width type 5 tiles, which open
                                    // ExpandPlayActivity with the entry's id, name, image and
                                    // entry count.
                                    for (int j = 0; j < objTemp.size(); j++) {
                                        listTempItems.add(new ChineseCategoryItem().setSpanSize(maxSpanSize / 2)
                                                .setItemViewType(5).setListInfo(objTemp.get(j)).setPos(j));
                                    }
                                    break;
                                case "mryj661"://每日一句
                                    // Only the first entry is used; the row is added only when its
                                    // content is non-empty. With a title, the text becomes
                                    // "【title】content", otherwise just the content.
                                    ChineseCourseBean.ObjBean objTempItem = TextTools.isEmpty(objTemp) ? null : objTemp.get(0);
                                    if (objTempItem != null && null != objTempItem.getContent() && !TextUtils.isEmpty(objTempItem.getContent())) {
                                        listTempItems.add(new ChineseCategoryItem().setSpanSize(maxSpanSize)
                                                .setItemViewType(22).setId(objTempItem.getId())
                                                .setSeriesName(!TextUtils.isEmpty(objTempItem.getTitle()) ? String.format("【%s】%s", objTempItem.getTitle(), objTempItem.getContent()) : objTempItem.getContent()));
                                    }
                                    break;
                            }
                        }
                        // Two full-width type 6 rows close the list, added only when listDown had
                        // entries.
                        listTempItems.add(new ChineseCategoryItem().setItemViewType(6).setSpanSize(maxSpanSize));
                        listTempItems.add(new ChineseCategoryItem().setItemViewType(6).setSpanSize(maxSpanSize));
                    }

                    mAdapter = new StuChineseAdapter(mActivity,
                            listTempItems, new StuChineseAdapter.OnStuChineseClickListener() {
                        @Override
                        public void onModuleItemClick(ChineseCategoryItem item) {

                        }

                        // The first argument is used as the adapter position of the row, and pos
                        // as the index of the child inside that row.
                        @Override
                        public void childClick(int viewType, int pos) {
                            if (mAdapter.getItem(viewType) == null) {
                                return;
                            }
                            ChineseCategoryItem item = mAdapter.getItem(viewType);

                            if (item.getItemViewType() == 0) {
                                // For a banner row (type 0), pos must fall inside the banner list;
                                // e.g. with 3 banners, pos 3 is ignored.
                                if (mAdapter.getItem(viewType).getListBanner() != null
                                        && !mAdapter.getItem(viewType).getListBanner().isEmpty()&&
                                        mAdapter.getItem(viewType).getListBanner().size() > pos) {
                                    AdListBean bean = mAdapter.getItem(viewType).getListBanner().get(pos);
                                    if (bean != null) {
                                        // Ads of type "3" open the image-text ad page; other ads
                                        // go to their H5 link when one is set, and otherwise to
                                        // the Android link. A null intent from BannerPageUtils is
                                        // skipped, so the click does nothing.
                                        if ("3".equals(bean.getAdvType())) {
                                            startActivity(ImageTextAdActivity.newIntent(getActivity(), bean.getContent(), bean.getShareUrl(), bean.getShareType(), bean.getName()));
                                        } else {
                                            if (!TextUtils.isEmpty(bean.getH5LinkUrl())) {
                                                Intent intent = BannerPageUtils.adJumpToWebPage(bean.getH5LinkUrl(), bean.getParamSet(), mActivity);
                                                if (intent != null) {
                                                    startActivity(intent);
                                                }
                                            } else {
                                                Intent intent = BannerPageUtils.adJumpToActPage(bean.getAndroidLinkUrl(), mActivity);
                                                if (intent != null) {
                                                    startActivity(intent);
                                                }
                                            }
                                        }
                                    }
                                }
                            } else if (item.getItemViewType() == 3) {
                                // Header clicks only act for "expData" and "ebCartoon" sections;
                                // the header title is reused as the target page's name or title.
                                if ("expData".equals(item.getTypeStr())) {
                                    ExpDataItem expandItem = new ExpDataItem();
                                    expandItem.setId(item.getId());
                                    expandItem.setName(item.getListTitleItem().getTitle());
                                    startActivity(VideoListActivity.newIntent(mActivity, expandItem));

                                } else if ("ebCartoon".equals(item.getTypeStr())) {
                                    SerializableMap map = new SerializableMap();
                                    HashMap<String, String> mapTemp = new HashMap<String, String>();
                                    mapTemp.put("subject", "chinese");
                                    map.setMap(mapTemp);
                                    startActivity(WebActivity.newIntent(mActivity, item.getListTitleItem().getTitle(), "6", false,
                                            true, true, false, false, map, "", ""));
                                }
                            }
                        }
                    });

                    // Whole-row clicks dispatch on the row's view type; types without a case
                    // (title, divider, type 18 and type 6 rows) do nothing here.
                    mAdapter.setOnItemClickListener((view, position) -> {

                        if (mAdapter.getItem(position) == null) {
                            return;
                        }
                        ChineseCategoryItem item = mAdapter.getItem(position);
                        switch (item.getItemViewType()) {
                            case 22:
                                //每日一句
                                Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.chineseModule, "mryj", "mryj", "mryj");
                                SerializableMap map = new SerializableMap();
                                HashMap<String, String> mapTemp = new HashMap<String, String>();
                                // The current user id is passed to the daily-sentence web page
                                // through the serializable map.
                                mapTemp.put("userId", GloableParams.getCurrUserId());
                                map.setMap(mapTemp);

                                startActivity(WebActivity.newIntent(mActivity, "每日一句", "37", false, true, true, false,
                                        false, map, "", "sentenceDay.html"));

                                break;
                            case 5:
                                //expData
                                ModelThemeItem themeItem = new ModelThemeItem();
                                themeItem.setId(item.getListInfo().getId());
                                themeItem.setName(item.getListInfo().getName());
                                themeItem.setBgkImg(item.getListInfo().getImage());
                                // Play count is sent as a string built from the entry count.
                                themeItem.setPlayTimes("" + item.getListInfo().getEntryNum());
                                themeItem.setColumnName("中华经典");
                                startActivity(ExpandPlayActivity.newIntent(getActivity(), themeItem));
                                break;
                            case 10:
                                SerializableMap map10 = new SerializableMap();
                                HashMap<String, String> mapTemp10 = new HashMap<String, String>();
                                mapTemp10.put("resourceId", item.getListInfo().getId());
                                mapTemp10.put("subject", "chinese");
                                map10.setMap(mapTemp10);

                                startActivity(WebActivity.newIntent(mActivity, "", "6", false, true, true, false,
                                        false, map10, "", "chapterDetail.html"));
                                break;
                            case 19:
                                SerializableMap map19 = new SerializableMap();
                                HashMap<String, String> mapTemp19 = new HashMap<String, String>();
                                mapTemp19.put("courseId", item.getId());
                                mapTemp19.put("subject", "chinese");
                                map19.setMap(mapTemp19);
                                startActivity(WebActivity.newIntent(getActivity(), "古诗科学", "21", false, false, true, map19, "", "course_details.html"));
                                break;
                            case 17:
                                // Top tiles dispatch on typeStr: "chineseRiddle" and "poetry" have
                                // their own targets, and every other type, including "ywphrase"
                                // when it is shown, opens the idiom web page.
                                String type = item.getTypeStr();
                                switch (type) {
                                    case "chineseRiddle":
                                        Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.chineseModule, "miyu", "miyu", "miyu");
                                        SerializableMap map17 = new SerializableMap();
                                        HashMap<String, String> mapTemp17 = new HashMap<String, String>();
                                        mapTemp17.put("userId", GloableParams.getCurrUserId());
                                        map17.setMap(mapTemp17);
                                        startActivity(WebActivity.newIntent(mActivity, "谜语", "46", false, true, true, false,
                                                false, map17, "", ""));
                                        break;
                                    case "poetry":
                                        //唐诗
                                        startActivity(PoetryMainActivity.newIntent(mActivity));
                                        break;
                                    default:
                                        //成语
                                        startActivity(WebActivity.newIntent(mActivity, "成语宝典", "50", false,
                                                true, "", true));
                                        break;
                                }
                                break;
                            case 13:
                                ExpDataItem item13 = new ExpDataItem();
                                item13.setId(item.getListInfo().getId());
                                item13.setName(item.getListInfo().getName());
                                startActivity(VideoListActivity.newIntent(mActivity, item13));
                                break;
                        }
                    });

                    // A new layout manager is built with each new adapter, so a refresh replaces
                    // the grid's layout along with its data.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, maxSpanSize);
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // Reads the mAdapter field at call time, so it always follows the
                            // latest adapter; each row's span comes from the span size set while
                            // building the list.
                            if (mAdapter != null&&mAdapter.getItem(position)!=null) {
                                return mAdapter.getItem(position).getSpanSize();
                            }
                            return 0;
                        }
                    });

                    // The adapter is attached before loadBanner runs, because the banner callback
                    // only inserts a row when mAdapter is non-null.
                    mRecyclerView.setLayoutManager(gridLayoutManager);
                    mRecyclerView.setAdapter(mAdapter);

                    loadBanner();
                }
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                // When no content has loaded yet, the server message is shown as a toast and also
                // as the full-list tip below; when content exists, showError alone raises the
                // toast.
                if (mAdapter == null) {
                    showToast(httpErrorItem.getMsg());
                }
                showError(httpErrorItem);
            }
        });
    }

    /**
     * Chooses feedback by checking the error message text. With content already shown, only a
     * toast appears and the list stays. With no content, the whole list is replaced by a tip, and
     * tapping it runs tipsClick, which reloads.
     */
    private void showError(HttpErrorItem httpErrorItem) {
        mRecyclerView.refreshComplete();
        if (mAdapter != null) {
            // Messages containing "连接超时" and "请连接网络" get fixed wording; any other message is shown
            // as it was received.
            if (httpErrorItem.getMsg().contains("连接超时")) {
                showNetErrorToast("网络不给力,请稍后再试");
            } else if (httpErrorItem.getMsg().contains("请连接网络")) {
                showNetErrorToast("没有连接到网络");
            } else {
                showToast(httpErrorItem.getMsg());
            }
        } else {
            if (httpErrorItem.getMsg().contains("连接超时")) {
                // The network tip image is sized 118 by 98 dp, converted to pixels for the current
                // screen.
                mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem().setImageResourceId(R.drawable.icon_no_network).setId(2)
                        .setItemViewType(0).setImageWidth(Utils.dip2px(mActivity,118)).setImageHeight(Utils.dip2px(mActivity,98)).setTipsText("网络不给力点击重试"));
                mRecyclerView.showNoNetwork();
            } else if (httpErrorItem.getMsg().contains("请连接网络")) {
                mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem().setImageResourceId(R.drawable.icon_no_network).setId(2)
                        .setItemViewType(0).setImageWidth(Utils.dip2px(mActivity,118)).setImageHeight(Utils.dip2px(mActivity,98)).setTipsText("没有连接到网络"));
                mRecyclerView.showNoNetwork();
            } else {
                mRecyclerView.setTipsError(httpErrorItem.getMsg());
                mRecyclerView.showError();
            }
        }
    }

    /**
     * Banner ads are requested for the ad position id configured under the key "chinese_banner".
     */
    private void loadBanner() {
        AdManager.getInstance().queryAdList(mActivity, GloableParams.getBaseConstants().getAdPositionId("chinese_banner"), new BaseHttpViewListener<AdListBean>() {
            @Override
            public void setSuccess(@Nullable AdListBean nowItem, @Nullable List<AdListBean> listItems, int total, Object... objects) {
                // A null list returns before refreshComplete, and errors are ignored, so in either
                // case the content list simply stays without a banner.
                if (listItems==null){
                    return;
                }

                mRecyclerView.refreshComplete();
                if (mAdapter != null&&listItems.size()>0) {
                    // The banner is inserted only when row 0 is not already a type 0 row, so a
                    // second banner response for the same adapter does not stack another banner on
                    // top.
                    if (mAdapter.getItem(0) == null || mAdapter.getItem(0).getItemViewType() != 0) {
                        // Inserting at index 0 moves every other row down by one position; the
                        // click handlers and span lookup read items by position, so they follow
                        // the shifted rows.
                        mAdapter.add(0, new ChineseCategoryItem().setSpanSize(maxSpanSize)
                                .setItemViewType(0).setListBanner(listItems));
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... objects) {

            }
        });
    }

}
