/*
 * Shows the synchronized Chinese textbook screen as a pull-to-refresh grid and sends each tapped
 * tile to its module or page. loadData picks the book id saved in preferences, or on first use
 * picks one from the book list, and then loads that book's details. The details are saved, the
 * book name goes to the listener, and onRefreshView builds a new adapter from the book's columns.
 * loadChineseCourse then appends course sections, and only after its result does loadAdData add
 * ads, so the banner check finds rows to insert before. mCnBookInfo and mSyncAdapter are shared by
 * every callback and click handler and are read when each one runs.
 */
package com.evrovo.yyb.main.chinese;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.ad.model.AdManager;
import com.evrovo.ad.model.bean.AdListBean;
import com.evrovo.book.datalist.ModuleListActivity;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.bean.book.BookColumnBean;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.bean.book.BookModelPermissionItem;
import com.evrovo.framework.bean.book.BookStudyRecordInfo;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.OpenModuleUtil;
import com.evrovo.yyb.R;
import com.evrovo.yyb.expand.VideoListActivity;
import com.evrovo.yyb.expand.expandPlay.ExpandPlayActivity;
import com.evrovo.yyb.main.MainActivity;
import com.evrovo.yyb.main.chinese.adapter.ChineseSyncAdapter;
import com.evrovo.yyb.main.chinese.model.ChineseCategoryItem;
import com.evrovo.yyb.main.chinese.model.ChineseCourseBean;
import com.evrovo.yyb.main.chinese.model.ChinesePresenter;
import com.evrovo.yyb.main.extracurricular.model.bean.ExpDataItem;
import com.evrovo.yyb.main.extracurricular.model.bean.ModelThemeItem;
import com.evrovo.yyb.main.model.ListTitleItem;
import com.evrovo.yyb.news.model.BannerPageUtils;
import com.evrovo.yyb.webpager.ImageTextAdActivity;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 语文-同步
 */
public class ChineseSyncFragment extends BaseFragment<BookPresenter> implements BaseView {
    /**
     * Result code checked in onActivityResult. When an activity returns with it, the study-record
     * row is updated in place from the "study_record_info" extra and the list is not rebuilt.
     */
    public static final int RESULT_CODE_CHAPTER_RECORD = 30001;

    /**
     * Column count of the grid. Each row's span is a part of it: 12 fills the row, 12/2 = 6 puts
     * two tiles in a row, 12/3 = 4 puts three, and 12/4 = 3 puts four.
     */
    private static final int MAX_SPAN_SIZE = 12;


    /**
     * Gets the grade-plus-fascicule text and the version text after each successful book load.
     * While it is null that call is skipped. Its type is ChineseFragment.OnBookNameListener, not
     * the interface nested in this class.
     */
    private ChineseFragment.OnBookNameListener mOnBookNameListener;
    private MRecyclerView mRecyclerView;
    /**
     * Replaced by a new instance on every onRefreshView. Ad, click and span callbacks read the
     * field when they run, so they act on the current adapter, and they check for null because no
     * adapter exists until the first book details arrive.
     */
    private ChineseSyncAdapter mSyncAdapter;
    /**
     * Queries the course sections that are appended below the book-column rows; created next to
     * mPresenter in initViewsAndEvents.
     */
    private ChinesePresenter mChinesePresenter;


    /**
     * The book being shown. It is set by the book-list pick or by the detail load, and the click
     * handlers read its id, subject, grade, version, segment and name from it.
     */
    private BookInfoItem mCnBookInfo;

    public static ChineseSyncFragment newInstance() {
        return new ChineseSyncFragment();
    }

    @Override
    protected int getContentViewLayoutID() {
        // Layout holding the recyclerview and the ad container, ad image and close views that are
        // looked up by id below.
        return R.layout.fragment_chinese_sync;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        // Both presenters are created before the first loadData call, because every request below
        // goes through one of them.
        mPresenter = new BookPresenter(this);
        mChinesePresenter = new ChinesePresenter(this);

        mRecyclerView = (MRecyclerView) view.findViewById(R.id.recyclerview);
        // A linear manager is used until book data arrives; onRefreshView then replaces it with a
        // 12-column grid.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setPullRefreshEnabled(true);
        // Tapping the tips item retries loadData; load more is left empty, so paging never
        // happens.
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void tipsClick(MRecyclerTipsItem mRecyclerTipsItem) {
                loadData();
            }

            @Override
            public void onRefresh() {
                loadData();
                ((ChineseMainFragment) ((MainActivity) getActivity()).mFragments.get(1)).getMessageStatus();
            }

            @Override
            public void onLoadMore() {

            }
        });

        // First load, started as soon as the views are set up.
        loadData();
    }

    /**
     * Chooses the loading path. With no saved id it goes through the book list. With a saved id
     * but the "first_chinese_select_book" flag still true, it clears the flag and still goes
     * through the list, so the default pick runs once. Otherwise it loads the saved book's details
     * directly. Example: saved id "X" with the flag already false calls loadChineseBookInfo("X").
     */
    public void loadData() {
        String chineseBookId = getCurrentCnBookId();
        if (TextUtils.isEmpty(chineseBookId)) {
            loadChineseBookList();
        } else {
            // The flag reads true when the key has never been written.
            boolean firstSelectBook = Utils.getBooleanValue(BaseApp.getInstance(), "first_chinese_select_book", true);
            if (firstSelectBook) {
                // The flag is cleared before the request, so a failed list request still does not
                // send later loads back down this path.
                Utils.putBooleanValue(BaseApp.getInstance(), "first_chinese_select_book", false);

                loadChineseBookList();
            } else {
                loadChineseBookInfo(chineseBookId);

            }
        }

    }

    /**
     * Banner ads from the last non-empty reply; used to build the full-width banner row placed at
     * position 0.
     */
    private List<AdListBean> mBannerAdInfoList;

    /**
     * Sends two separate ad queries, one for the "chinese_banner" position that becomes a list row
     * and one for the "chinese_teaching" position shown in a fixed container. Errors from both are
     * ignored.
     */
    private void loadAdData() {
        AdManager.getInstance().queryAdList(mActivity, GloableParams.getBaseConstants().getAdPositionId("chinese_banner"), new BaseHttpViewListener<AdListBean>() {
            @Override
            public void setSuccess(@Nullable AdListBean mainItem, @Nullable List<AdListBean> dataList, int type, Object... objs) {
                // An empty reply leaves the list and any earlier banner data unchanged.
                if (TextTools.isEmpty(dataList)) {
                    return;
                }
                mBannerAdInfoList = dataList;
                // Inserts the banner only when the adapter has rows and row 0 is not already a
                // type-0 banner, so a repeated ad reply does not add a second one. The banner
                // spans all 12 columns.
                if (mSyncAdapter != null && mSyncAdapter.getItemCount() > 0) {
                    ChineseCategoryItem categoryItem = mSyncAdapter.getItem(0);
                    if (categoryItem.getItemViewType() != 0 && mSyncAdapter != null) {
                        mSyncAdapter.add(0, new ChineseCategoryItem()
                                .setSpanSize(12).setItemViewType(0).setListBanner(mBannerAdInfoList));
                        mSyncAdapter.notifyDataSetChanged();

                    }
                }
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... objs) {

            }
        });

        // Teaching ad: only the first ad in the reply is shown.
        AdManager.getInstance().queryAdList(mActivity,
                GloableParams.getBaseConstants().getAdPositionId("chinese_teaching"),
                new BaseHttpViewListener<AdListBean>() {
                    @Override
                    public void setSuccess(@Nullable AdListBean mainItem, @Nullable List<AdListBean> dataList, int type, Object... objs) {
                        // The container may no longer be found when the reply arrives, and then
                        // the reply is dropped.
                        View vAd = $(R.id.fl_ad_container);
                        if (vAd == null) {
                            return;
                        }
                        // No ads hides the container, so an ad from an earlier reply disappears.
                        if (TextTools.isEmpty(dataList)) { //无广告
                            vAd.setVisibility(View.GONE);
                            return;
                        }
                        AdListBean adBean = dataList.get(0);
                        vAd.setVisibility(View.VISIBLE);
                        ImageView ivAd = getImageView(R.id.iv_ad);
                        // Same routing as the banner click: advType "3" opens the image-text page;
                        // otherwise an H5 link is used when present, else the Android link. A null
                        // intent does nothing.
                        ivAd.setOnClickListener(view -> {
                            //图文广告打开图文页，否则按链接跳转
                            if ("3".equals(adBean.getAdvType())) {
                                startActivity(ImageTextAdActivity.newIntent(mActivity, adBean.getContent(), adBean.getShareUrl(), adBean.getShareType(), adBean.getName()));
                            } else {
                                if (!TextUtils.isEmpty(adBean.getH5LinkUrl())) {
                                    Intent intent = BannerPageUtils.adJumpToWebPage(adBean.getH5LinkUrl(), adBean.getParamSet(), mActivity);
                                    if (intent != null) {
                                        startActivity(intent);
                                    }
                                } else {
                                    Intent intent = BannerPageUtils.adJumpToActPage(adBean.getAndroidLinkUrl(), mActivity);
                                    if (intent != null) {
                                        startActivity(intent);
                                    }
                                }
                            }
                        });
                        // Close only hides the container. A later loadAdData with data sets it
                        // visible again.
                        getImageView(R.id.iv_close).setOnClickListener(view -> vAd.setVisibility(View.GONE));

                        // A null URL becomes "" so the contains check below cannot throw.
                        String imageUrl = adBean.getImageUrl();
                        if (TextUtils.isEmpty(imageUrl)) {
                            imageUrl = "";
                        }
                        // A ".gif" anywhere in the URL selects the GIF loader; both loaders get
                        // the address built by Common.getOssUrl.
                        if (imageUrl.contains(".gif")) {
                            ImageLoaderUtil.getGifBitmap(mActivity, ivAd, Common.getOssUrl(imageUrl));
                        } else {
                            ImageLoaderUtil.getBitmap(mActivity, ivAd, Common.getOssUrl(imageUrl));
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem errorItem, Object... objs) {

                    }
                });
    }

    //看是否选择书本 没有则选择语文书本
    private void loadChineseBookList() {
        // Picks a default book from the Chinese book list. It takes the first entry whose version
        // is "rjb", whose grade equals the user's grade id ("threeGrade" if that is empty) and
        // whose fascicule equals Utils.getFascicule(). Example: grade "threeGrade" with the
        // current fascicule picks the first "rjb" book for that grade and term.
        mPresenter.getBookListByChinese(new BaseHttpViewListener<BookInfoItem>() {
            @Override
            public void setSuccess(BookInfoItem mainitem, List<BookInfoItem> listData, int type, Object... objs) {
                if (!TextTools.isEmpty(listData)) {
                    String fascicu = Utils.getFascicule();
                    String grade = TextUtils.isEmpty(GloableParams.getCurrUser().getGradeId()) ? "threeGrade" : GloableParams.getCurrUser().getGradeId();
                    for (int i = 0; i < listData.size(); i++) {
                        if ("rjb".equals(listData.get(i).getVersion()) && listData.get(i).getGrade().equals(grade) && listData.get(i).getFascicule().equals(fascicu)) {
                            mCnBookInfo = listData.get(i);
                            break;
                        }
                    }
                    // Falls back to the first book only while the field is still null; a book
                    // already held from an earlier load stays as it is.
                    if (mCnBookInfo == null) {
                        mCnBookInfo = listData.get(0);
                    }
                }
                // With an empty list and no book held, no detail request is made.
                if (mCnBookInfo != null) {
                    loadChineseBookInfo(mCnBookInfo.getId());
                }

            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... objs) {
                showBookError(errorItem);
            }
        });


    }


    private void loadChineseBookInfo(String bookId) {
        // Loads one book's details and rebuilds the list from them. A null book opens a retry
        // dialog instead.
        mPresenter.getBook(bookId, new BaseHttpViewListener<BookInfoItem>() {
            @Override
            public void setSuccess(BookInfoItem mainItem, List<BookInfoItem> dataList, int type, Object... objs) {
                if (mRecyclerView != null) {
                    // Ends the pull-refresh indicator whatever the result, before the null check.
                    mRecyclerView.refreshComplete();
                }

                if (mainItem == null) {
                    // Cancel reports a failure through showBookError (code 1). Retry calls this
                    // method again with the same id, so the user can retry as often as they like.
                    ConfirmDialog.showDialog(mActivity, "", "获取书本信息失败", "取消", "重试", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doLeftBtn() {
                            showBookError(new HttpErrorItem(1, "", "获取书本信息失败"));
                            return true;
                        }

                        @Override
                        public boolean doRightBtn() {
                            loadChineseBookInfo(bookId);
                            return true;
                        }
                    });
                    return;
                }
                mCnBookInfo = mainItem;

                // Writes the id and the cached book info only when no id is saved or the saved id
                // differs from the loaded one. When they match, neither is written again.
                if (!TextUtils.isEmpty(getCurrentCnBookId())) {
                    if (!getCurrentCnBookId().equals(mCnBookInfo.getId())) {
                        Common.setCnBookInfo(mActivity, mCnBookInfo);
                        setCurrentCnBookId(mCnBookInfo.getId());

                    }
                } else {
                    setCurrentCnBookId(mCnBookInfo.getId());
                    Common.setCnBookInfo(mActivity, mCnBookInfo);
                }
                if (mOnBookNameListener != null) {

                    // The first argument joins grade text and fascicule text, for example a grade
                    // string followed by its term string; the version text is passed on its own.
                    mOnBookNameListener.onRefresh(mCnBookInfo.getGradeStr() + mCnBookInfo.getFasciculeStr(), mCnBookInfo.getVersionStr());
                }
                // Rebuilds the whole list, which also starts the course query.
                onRefreshView();

            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... objs) {
                showBookError(errorItem);
            }
        });
    }

    /**
     * Handles a tap on a whole tile by its view type. Type 1 goes to clickBookItem, types 14 and
     * 21 to clickKLZWItem, and type 24 to clickYCQXModule. Types 4, 5, 7, 10 and 13 read listInfo
     * and use empty strings or zero when it is null. Types with no case here, such as 0, 3 and 20,
     * are handled by the adapter's child-click callback in onRefreshView.
     */
    private MRecyclerAdapter.OnItemClickListener mItemClickListener = new MRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int pos) {
            ChineseCategoryItem categoryItem = null;
            if (mSyncAdapter != null) {
                categoryItem = mSyncAdapter.getItem(pos);
            }

            if (categoryItem == null) {
                return;
            }
            // Course data for course tiles; null for book-module tiles, which carry getModelItem()
            // instead.
            ChineseCourseBean.ObjBean listInfo = categoryItem.getListInfo();

            BookModelPermissionItem modelPermissionItem = categoryItem.getModelItem();

            switch (categoryItem.getItemViewType()) {
                case 1: {
                    //教材书本模块（页面模块）
                    clickBookItem(categoryItem);
                    break;
                }
                case 4: {
                    //课程item子项
                    SerializableMap mMap = new SerializableMap();
                    HashMap<String, String> map = new HashMap<>(2);
                    // Reads mCnBookInfo directly, so a book must be loaded before this type can be
                    // tapped.
                    map.put("subject", mCnBookInfo.getSubject());
                    map.put("courseId", listInfo != null ? listInfo.getId() : "");
                    mMap.setMap(map);
                    startActivity(WebActivity.newIntent(getActivity(),
                            listInfo != null ? listInfo.getName() : "",
                            "21", false, true, true, mMap, "", "course_details.html"));
                    break;
                }
                case 5: {
                    //课程item-中华经典
                    ModelThemeItem modelItem = new ModelThemeItem();
                    modelItem.setId(listInfo != null ? listInfo.getId() : "");
                    modelItem.setName(listInfo != null ? listInfo.getName() : "");
                    modelItem.setBgkImg(listInfo != null ? listInfo.getImage() : "");
                    // The entry count becomes the play-times text; it is "0" when listInfo is
                    // null.
                    modelItem.setPlayTimes(String.valueOf(listInfo != null ? listInfo.getEntryNum() : 0));
                    modelItem.setColumnId("384");

                    modelItem.setColumnName("中华经典");
                    // Opens a fixed column "384" named "中华经典" with the tapped entry's id, name and
                    // image.
                    startActivity(ExpandPlayActivity.newIntent(getActivity(), modelItem));

                    break;
                }
                case 7: {
                    //课程item-模块列表
                    startActivity(ModuleListActivity.newIntent(mActivity,
                            GloableParams.getCurrUserId(), listInfo != null ? listInfo.getName() : "",
                            "72", "",
                            listInfo != null ? listInfo.getId() : "",
                            "", listInfo != null ? listInfo.getFreeCount() : 2, true, true));
                    break;
                }
                case 10: {
                    //课程item-章节详情
                    SerializableMap mMap = new SerializableMap();
                    HashMap<String, String> map = new HashMap<>();
                    map.put("resourceId", listInfo != null ? listInfo.getId() : "");
                    mMap.setMap(map);

                    // Chapter detail page that gets only the resource id.
                    startActivity(WebActivity.newIntent(
                            mActivity, "", "6", false, true, true, false, false, mMap, "",
                            "chapterDetail.html"
                    ));

                    break;
                }
                case 11: {
                    //课程item-阅读
                    if (modelPermissionItem != null && "118".equals(modelPermissionItem.getModuleId())) {
                        Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.chineseModule,
                                "tbyd", "tbyd", "tbyd");
                        if (Common.isTeacherOrVip()) { //vip or 老师
                            try {
                                // The level is the member name from its third character on, parsed
                                // as an int. When it is below 1 and experience is at least 2000,
                                // activity 114 is opened by broadcast; otherwise step reading
                                // opens. A name that is too short or not numeric throws, is
                                // logged, and nothing opens.
                                int levelNumber = Integer.parseInt(GloableParams.getCurrUser().getMemberName().substring(2));

                                if (levelNumber < 1 && GloableParams.getOtherInfoBean().getExperience() >= 2000) {
                                    BroadcastUtils.openActivity(mActivity, 114, null);
                                } else {
                                    startActivity(StepReadMainActivity.newIntent(mActivity));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Users who are neither VIP nor teacher always go straight to step
                            // reading.
                            startActivity(StepReadMainActivity.newIntent(mActivity));

                        }
                    } else {

                        Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.chineseModule,
                                "ztyd", "ztyd", "ztyd");
                        startActivity(ThemeReadListActivity.newIntent(mActivity));
                    }

                    break;
                }
                case 12: {
                    //课程item-文学常识
                    Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.chineseModule,
                            "wxcs", "wxcs", "wxcs");
                    // Literary-knowledge and riddle pages get only the user id.
                    SerializableMap mMap = new SerializableMap();
                    HashMap<String, String> map = new HashMap<>();
                    map.put("userId", GloableParams.getCurrUserId());
                    mMap.setMap(map);
                    startActivity(WebActivity.newIntent(mActivity, "文学常识", "32", false, true, true, false, false
                            , mMap, "", ""));
                    break;


                }
                case 13: {
                    //课程item-课堂必背
                    ExpDataItem expDataItem = new ExpDataItem();
                    expDataItem.setId(listInfo != null ? listInfo.getId() : "");
                    expDataItem.setName(listInfo != null ? listInfo.getName() : "");
                    startActivity(VideoListActivity.newIntent(mActivity, expDataItem));
                    break;
                }

                case 14: {
                    //模块item
                    clickKLZWItem(getActivity(), mCnBookInfo, categoryItem);

                    break;
                }

                case 15: {
                    //课程item-拼音街
                    Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.chineseModule,
                            "pinyinjie", "pinyinjie", "pinyinjie");
                    OpenModuleUtil.openPinYinJie(getActivity());
                    break;
                }

                case 16: {
                    //课程item-谜语
                    Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.chineseModule,
                            "miyu", "miyu", "miyu");
                    SerializableMap mMap = new SerializableMap();
                    HashMap<String, String> map = new HashMap<>();
                    map.put("userId", GloableParams.getCurrUserId());
                    mMap.setMap(map);
                    startActivity(WebActivity.newIntent(mActivity, "谜语", "46", false, true, true, false, false
                            , mMap, "", ""));
                    break;
                }

                case 21: {
                    //模块item
                    clickKLZWItem(getActivity(), mCnBookInfo, categoryItem);
                    break;
                }

                case 24: {
                    //课程item-模块入口
                    clickYCQXModule(getActivity(), mCnBookInfo, categoryItem);
                    break;
                }
            }
        }
    };

    /**
     * 加载语文课程
     */
    private void loadChineseCourse() {
        // Needs both the presenter and a loaded book; otherwise no course or ad request is made.
        if (mChinesePresenter != null && mCnBookInfo != null) {
            mChinesePresenter.queryChineseCourse(mCnBookInfo.getGrade(), mCnBookInfo.getFascicule(), mCnBookInfo.getId(), new BaseHttpViewListener<ChineseCourseBean>() {
                @Override
                public void setSuccess(ChineseCourseBean mainItem, List<ChineseCourseBean> dataList, int type, Object... objs) {
                    // No sections: ads are still loaded, because ads are only requested from this
                    // callback.
                    if (TextTools.isEmpty(dataList)) {
                        loadAdData();
                        return;
                    }
                    List<ChineseCategoryItem> tmpList = new ArrayList<>();
                    List<ChineseCourseBean.ObjBean> tmpObjBeanList;
                    for (ChineseCourseBean courseBean : dataList) {
                        if (courseBean == null) {
                            continue;
                        }
                        // Each section except "moreCourse" gets a full-width type-3 header that
                        // keeps the section id and type string for the header's "more" click. A
                        // section with isMore gets "更多" on the right; otherwise only a
                        // "chineseRiddle" header is marked new.
                        if (!"moreCourse".equals(courseBean.getTypeStr())) {
                            ChineseCategoryItem categoryItem = new ChineseCategoryItem()
                                    .setSpanSize(MAX_SPAN_SIZE).setItemViewType(3).setId(courseBean.getId()).setTypeStr(courseBean.getTypeStr());
                            if (courseBean.isIsMore()) {
                                categoryItem.setListTitleItem(new ListTitleItem().setTitle(courseBean.getName()).setRightText("更多"));
                            } else {
                                categoryItem.setListTitleItem(new ListTitleItem().setTitle(courseBean.getName()))
                                        .setNew("chineseRiddle".equals(courseBean.getTypeStr()));
                            }
                            tmpList.add(categoryItem);
                        }
                        tmpObjBeanList = courseBean.getObj();
                        // Adds the section's tiles by type string. Sections of other types get
                        // only their header. getTypeStr() must not be null here, because a switch
                        // on a null String throws NullPointerException.
                        switch (courseBean.getTypeStr()) {
                            case "jdsd470": {
                                if (!TextTools.isEmpty(tmpObjBeanList)) {
                                    for (int j = 0; j < tmpObjBeanList.size(); j++) {
                                        // Four tiles per row (span 3), each using the section
                                        // image.
                                        tmpList.add(new ChineseCategoryItem().setSpanSize(MAX_SPAN_SIZE / 4).setItemViewType(7).setImageUrl(courseBean.getImageUrl()).setListInfo(tmpObjBeanList.get(j)));
                                    }
                                }
                                break;
                            }
                            case "ycqx661": {
                                if (!TextTools.isEmpty(tmpObjBeanList)) {
                                    for (int j = 0; j < tmpObjBeanList.size(); j++) {
                                        // With pocket model type 1 or 2, only the
                                        // "chineseknowledge" entry is kept; other model types keep
                                        // every entry. Example: five entries under type 1 give at
                                        // most one tile.
                                        if (GloableParams.getPocketModelType() == 1 || GloableParams.getPocketModelType() == 2) {
                                            if ("chineseknowledge".equals(tmpObjBeanList.get(j).getId())) { // 文学常识
                                                tmpList.add(new ChineseCategoryItem()
                                                        .setSpanSize(MAX_SPAN_SIZE / 2).setItemViewType(24).setListInfo(tmpObjBeanList.get(j)).setPos(j));
                                            }
                                        } else {
                                            tmpList.add(new ChineseCategoryItem()
                                                    .setSpanSize(MAX_SPAN_SIZE / 2).setItemViewType(24).setListInfo(tmpObjBeanList.get(j)).setPos(j));
                                        }
                                    }
                                }
                                break;
                            }
                            case "expData": {
                                if (!TextTools.isEmpty(tmpObjBeanList)) {
                                    for (int j = 0; j < tmpObjBeanList.size(); j++) {
                                        // Two per row; view types 5, 10 and 13 match the click
                                        // cases that open expand play, chapter detail and the
                                        // video list.
                                        tmpList.add(new ChineseCategoryItem().setSpanSize(MAX_SPAN_SIZE / 2).setItemViewType(5).setListInfo(tmpObjBeanList.get(j)).setPos(j));
                                    }
                                }
                                break;
                            }
                            case "ebCartoon": {
                                if (!TextTools.isEmpty(tmpObjBeanList)) {
                                    for (int j = 0; j < tmpObjBeanList.size(); j++) {
                                        tmpList.add(new ChineseCategoryItem().setSpanSize(MAX_SPAN_SIZE / 2).setItemViewType(10).setListInfo(tmpObjBeanList.get(j)).setPos(j));
                                    }
                                }
                                break;
                            }
                            case "bibei": {
                                //课堂必背

                                if (!TextTools.isEmpty(tmpObjBeanList)) {
                                    for (int j = 0; j < tmpObjBeanList.size(); j++) {
                                        tmpList.add(new ChineseCategoryItem().setSpanSize(MAX_SPAN_SIZE / 2).setItemViewType(13).setListInfo(tmpObjBeanList.get(j)).setPos(j));
                                    }
                                }
                                break;
                            }
                            case "chineseknowledge": {
                                //文学常识
                                tmpList.add(new ChineseCategoryItem()
                                        .setSpanSize(MAX_SPAN_SIZE).setItemViewType(12).setImageUrl(courseBean.getImageUrl()));
                                break;
                            }
                            case "pinyinStreet": {
                                //拼音街
                                tmpList.add(new ChineseCategoryItem()
                                        .setSpanSize(MAX_SPAN_SIZE).setItemViewType(15).setImageUrl(courseBean.getImageUrl()));
                                break;
                            }
                            case "chineseRiddle": {
                                //谜语
                                tmpList.add(new ChineseCategoryItem()
                                        .setSpanSize(MAX_SPAN_SIZE).setItemViewType(16).setImageUrl(courseBean.getImageUrl()));
                                break;
                            }
                        }
                    }

                    // Appended after the book-column rows of whatever adapter is current when the
                    // reply arrives.
                    if (mSyncAdapter != null) {
                        mSyncAdapter.addList(tmpList);
                    }
                    // Ads come after the course rows are in place, so the banner check finds a
                    // non-empty adapter.
                    loadAdData();

                }

                @Override
                public void setError(HttpErrorItem errorItem, Object... objs) {
                    // Shows the error message and still loads ads.
                    showToast(errorItem.getMsg());
                    loadAdData();
                }
            });
        }
    }


    /**
     * 根据书本信息刷新列表
     */
    private void onRefreshView() {
        // Builds the base rows from the loaded book: an optional full-width study-record row (type
        // 20) showing the book image, then a header for each column followed by its modules.
        // Column type "1" gives four per row (type 1), "2" gives two per row (type 21), "3" gives
        // a header only, and any other type gives three per row (type 14).
        List<ChineseCategoryItem> tmpList = new ArrayList<>();
        //学习记录
        if (mCnBookInfo != null && mCnBookInfo.getBookStudyRecordVO() != null) {
            tmpList.add(new ChineseCategoryItem().setSpanSize(MAX_SPAN_SIZE).setItemViewType(20).setStudyRecordInfo(mCnBookInfo.getBookStudyRecordVO()).setImageUrl(mCnBookInfo.getImage()));
        }

        List<BookColumnBean> columnList = mCnBookInfo != null ? mCnBookInfo.getBookColumnList() : null;
        // With no columns, the list holds at most the study-record row until course rows are
        // appended.
        if (TextTools.isEmpty(columnList) == false) {
            for (BookColumnBean colBean : columnList) {
                if ("1".equals(colBean.getType())) {
                    // A header is marked new when the column's newFlag is "1".
                    tmpList.add(new ChineseCategoryItem().setSpanSize(MAX_SPAN_SIZE).setItemViewType(3).setNew("1".equals(colBean.getNewFlag())).setListTitleItem(new ListTitleItem().setTitle(colBean.getName())));
                    // Types "1", "2" and the default branch need getBookModuleInfoList() to be
                    // non-null.
                    for (int i = 0; i < colBean.getBookModuleInfoList().size(); i++) {
                        tmpList.add(new ChineseCategoryItem().setItemViewType(1).setSpanSize(MAX_SPAN_SIZE / 4)
                                .setModelItem(colBean.getBookModuleInfoList().get(i)));
                    }
                } else if ("2".equals(colBean.getType())) {
                    tmpList.add(new ChineseCategoryItem().setSpanSize(MAX_SPAN_SIZE).setItemViewType(3).setListTitleItem(new ListTitleItem().setTitle(colBean.getName()))
                            .setNew("1".equals(colBean.getNewFlag())));
                    for (int i = 0; i < colBean.getBookModuleInfoList().size(); i++) {
                        tmpList.add(new ChineseCategoryItem().setSpanSize(MAX_SPAN_SIZE / 2).setItemViewType(21).setPos(i).setModelItem(colBean.getBookModuleInfoList().get(i)));
                    }
                } else if ("3".equals(colBean.getType())) {
                    tmpList.add(new ChineseCategoryItem().setSpanSize(MAX_SPAN_SIZE).setItemViewType(3).setNew("1".equals(colBean.getNewFlag())).setListTitleItem(new ListTitleItem().setTitle(colBean.getName())));
                } else {
                    //模块做分类
                    tmpList.add(new ChineseCategoryItem().setSpanSize(MAX_SPAN_SIZE).setItemViewType(3)
                            .setNew("1".equals(colBean.getNewFlag()))
                            .setListTitleItem(new ListTitleItem().setTitle(colBean.getName())));
                    // realPos goes up in step with i, so each tile's pos is its index within its
                    // column.
                    int realPos = 0;
                    for (int i = 0; i < colBean.getBookModuleInfoList().size(); i++) {
                        tmpList.add(new ChineseCategoryItem().setItemViewType(14).setSpanSize(MAX_SPAN_SIZE / 3)
                                .setModelItem(colBean.getBookModuleInfoList().get(i)).setPos(i).setPos(realPos));
                        realPos++;
                    }
                }
            }
        }

        // New adapter on every rebuild. The lambda handles taps on parts of a row, where pos is
        // the row and childPos the part: a banner page (type 0), a header's "more" (type 3), or
        // one of the study-record buttons (type 20).
        mSyncAdapter = new ChineseSyncAdapter(mActivity, tmpList, mCnBookInfo, (pos, childPos) -> {
            ChineseCategoryItem categoryItem = null;
            if (mSyncAdapter != null) {
                categoryItem = mSyncAdapter.getItem(pos);
            }
            if (categoryItem == null) return;
            switch (categoryItem.getItemViewType()) {
                case 0: {
                    //AD1
                    AdListBean adBean = null;
                    List<AdListBean> tmpDataList = categoryItem.getListBanner();
                    // childPos picks the banner ad; an index past the list end is ignored.
                    if (TextTools.isEmpty(tmpDataList) == false && childPos < tmpDataList.size()) {
                        adBean = tmpDataList.get(childPos);
                    }
                    if (adBean != null) {
                        //图文广告打开图文页，否则按链接跳转
                        Intent intent = null;
                        if ("3".equals(adBean.getAdvType())) {
                            intent = ImageTextAdActivity.newIntent(getActivity(), adBean.getContent(), adBean.getShareUrl(), adBean.getShareType(), adBean.getName());
                        } else {
                            if (!TextUtils.isEmpty(adBean.getH5LinkUrl())) {
                                intent = BannerPageUtils.adJumpToWebPage(adBean.getH5LinkUrl(), adBean.getParamSet(), mActivity);
                            } else {
                                intent = BannerPageUtils.adJumpToActPage(adBean.getAndroidLinkUrl(), mActivity);
                            }
                        }
                        if (intent != null) {
                            startActivity(intent);
                        }
                        // The click stat is recorded whenever an ad was found, even if no intent
                        // could be built.
                        StatsMgr.addClickEvent("chinese", "10048", "banner", adBean.getId(), "banner图", "10048", "banner图点击次数");
                    }
                    break;
                }
                case 3: {
                    //标题栏 更多
                    if ("moreCourse".equals(categoryItem.getTypeStr())) {
                        // The fascicule comes from the book name: "上册" gives "up", "下册" gives
                        // "down", anything else gives "all". Example: a name containing "下册" gives
                        // "down".
                        String fascicule = "all";
                        if (mCnBookInfo.getName().contains("上册")) {
                            fascicule = "up";

                        } else if (mCnBookInfo.getName().contains("下册")) {
                            fascicule = "down";

                        }
                        // The section id is used as the start of the URL, with the query fields
                        // added after it. Example: id "A" and fascicule "up" give
                        // "A&fascicule=up&subject=…".
                        String url = categoryItem.getId() + "&fascicule=" + fascicule + "&subject=" + mCnBookInfo.getSubject() + "&segment=" + mCnBookInfo.getSegment() + "&version=" + mCnBookInfo.getVersion() + "&grade=" + mCnBookInfo.getGrade();


                        startActivity(WebActivity.newIntent(getActivity(),
                                "同步视频", "21", false, true,
                                "", url));
                    } else if ("expData".equals(categoryItem.getTypeStr())) {
                        ExpDataItem expDataItem = new ExpDataItem();
                        expDataItem.setId(categoryItem.getId());
                        expDataItem.setName(categoryItem.getListTitleItem().getTitle());
                        startActivity(VideoListActivity.newIntent(mActivity, expDataItem));
                    } else if ("ebCartoon".equals(categoryItem.getTypeStr())) {
                        SerializableMap mMap = new SerializableMap();
                        HashMap<String, String> map = new HashMap<>();
                        map.put("subject", "chinese");
                        mMap.setMap(map);
                        startActivity(WebActivity.newIntent(
                                mActivity, categoryItem.getListTitleItem().getTitle(),
                                "6", false, true, true, false, false, mMap, "", ""));
                    } else if ("jdsd470".equals(categoryItem.getTypeStr())) {
                        startActivity(RecitationReadListActivity.newIntent(getActivity(), mCnBookInfo.getFascicule()));
                    }
                    break;
                }
                case 20: {
                    //学习记录
                    switch (childPos) {
                        case 0: {
                            //去课本
                            startActivityForResult(ChineseBookCatalogActivity.newIntent(mActivity, mCnBookInfo != null ? mCnBookInfo.getId() : ""), 1005);
                            break;
                        }
                        case 1: {
                            //跳课程
                            BookStudyRecordInfo studyInfo = categoryItem.getStudyRecordInfo();
                            // Each chapter field becomes "" when the row has no study record.
                            startActivity(ChineseChapterDetailsActivity.newIntent(mActivity,
                                    studyInfo != null ? studyInfo.getChapterUnitId() : "",
                                    studyInfo != null ? studyInfo.getChapterUnitName() : "",
                                    studyInfo != null ? studyInfo.getChapterId() : "",
                                    studyInfo != null ? studyInfo.getChapterName() : ""));

                            break;
                        }
                    }
                    break;
                }
            }
        });
        // Taps on a whole tile go to mItemClickListener; taps on parts of a tile go to the lambda
        // above.
        mSyncAdapter.setOnItemClickListener(mItemClickListener);

        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, MAX_SPAN_SIZE);
        // Each row's span is read from the current adapter's item; a missing item gives 0.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int pos) {
                ChineseCategoryItem categoryItem = null;
                if (mSyncAdapter != null) {
                    categoryItem = mSyncAdapter.getItem(pos);
                }
                return categoryItem != null ? categoryItem.getSpanSize() : 0;
            }
        });
        // The grid manager replaces the earlier manager before the adapter is attached, so spans
        // apply from the first layout.
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mSyncAdapter);

        // Course rows are requested only after the base rows are attached, so addList appends to
        // this adapter.
        if (mCnBookInfo != null) {
            loadChineseCourse();
        }


    }


    /**
     * Opens a textbook module by its module id. Every case reads mCnBookInfo directly, and an
     * empty or unmatched id does nothing. The fascicule is worked out from the book name, as in
     * the header click: "上册" gives "up", "下册" gives "down", else "all".
     */
    private void clickBookItem(ChineseCategoryItem categoryItem) {
        BookModelPermissionItem modelItem = categoryItem != null ? categoryItem.getModelItem() : null;
        if (modelItem != null && TextUtils.isEmpty(modelItem.getModuleId()) == false) {
            switch (modelItem.getModuleId()) {
                case "147": {
                    Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.chineseRecitation, "recitation", "recitation", "recitation");
                    OpenModuleUtil.openYuWenDianDu(getActivity(), mCnBookInfo.getId(), modelItem.getFreeCount());
                    break;
                }
                case "110": {
                    //形近字辨析
                    Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.chineseModule,
                            "xjzbx", "xjzbx", "xjzbx");
                    OpenModuleUtil.openXingJinZi(mActivity,
                            mCnBookInfo.getSubject(), modelItem.getBookId(), mCnBookInfo.getVersion(), mCnBookInfo.getGrade(), mCnBookInfo.getName().contains("上册") ? "up" : mCnBookInfo.getName().contains("下册") ? "down" : "all", modelItem.getFreeCount());
                    break;
                }
                case "120": {
                    //多音字辨析
                    Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.chineseModule,
                            "duoyinzi", "duoyinzi", "duoyinzi");
                    OpenModuleUtil.openDuoYinZi(mActivity, mCnBookInfo.getSubject(), modelItem.getBookId(), mCnBookInfo.getVersion(), mCnBookInfo.getGrade(), mCnBookInfo.getName().contains("上册") ? "up" : mCnBookInfo.getName().contains("下册") ? "down" : "all", modelItem.getFreeCount());
                    break;
                }
                // Cases "114" and "146" send the same parameters, including moduleConfigId; they
                // differ in page name and analytics, and only "114" records a stats event.
                case "114": {
                    //单元测试卷
                    Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.chineseModule,
                            "dycsj30", "dycsj30", "dycsj30");
                    SerializableMap mMap = new SerializableMap();
                    HashMap<String, String> map = new HashMap<>(8);
                    map.put("userid", GloableParams.getCurrUserId());
                    map.put("bookId", modelItem.getBookId()); //课本id
                    map.put("fascicule", mCnBookInfo.getName().contains("上册") ? "up" : mCnBookInfo.getName().contains("下册") ? "down" : "all");
                    map.put("grade", mCnBookInfo.getGrade()); //年级id
                    map.put("version", mCnBookInfo.getVersion()); //版本id
                    map.put("subject", mCnBookInfo.getSubject()); //科目
                    map.put("freeNum", modelItem.getFreeCount() + ""); //试看次数
                    map.put("moduleConfigId", modelItem.getModuleId()); //模块id 一定要传
                    mMap.setMap(map);
                    startActivity(WebActivity.newIntent(mActivity, "",
                            "36", false, true, true, false, false, mMap, "",
                            "unitPaper.html"));
                    StatsMgr.addUserActionEventForBtn("chinese", "10015", "语文首页入口", "100030", "单元测试卷", "100062", "单元测试卷图标");

                    break;
                }
                case "146": {
                    //课课练
                    Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.chineseModule,
                            "kekelian", "kekelian", "kekelian");
                    SerializableMap mMap = new SerializableMap();
                    HashMap<String, String> map = new HashMap<>(8);
                    map.put("userid", GloableParams.getCurrUserId());
                    map.put("bookId", modelItem.getBookId()); //课本id
                    map.put("fascicule", mCnBookInfo.getName().contains("上册") ? "up" : mCnBookInfo.getName().contains("下册") ? "down" : "all");
                    map.put("grade", mCnBookInfo.getGrade()); //年级id
                    map.put("version", mCnBookInfo.getVersion()); //版本id
                    map.put("subject", mCnBookInfo.getSubject()); //科目
                    map.put("freeNum", modelItem.getFreeCount() + ""); //试看次数
                    map.put("moduleConfigId", modelItem.getModuleId()); //模块id 一定要传
                    mMap.setMap(map);
                    startActivity(WebActivity.newIntent(mActivity, "",
                            "36", false, true, true, false, false, mMap, "",
                            ""));

                    break;
                }
                // The page name is "indexm.html" only when the module has no quick-match id;
                // otherwise "" is passed and relevanceId carries that id.
                case "108": {
                    Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.chineseModule, "jcxl", "jcxl", "jcxl");
                    SerializableMap mMap = new SerializableMap();
                    HashMap<String, String> map = new HashMap<>(6);
                    map.put("bookId", mCnBookInfo.getId());
                    map.put("fascicule", mCnBookInfo.getName().contains("上册") ? "up" : mCnBookInfo.getName().contains("下册") ? "down" : "all");
                    map.put("grade", mCnBookInfo.getGrade());
                    map.put("version", mCnBookInfo.getVersion());
                    map.put("subject", mCnBookInfo.getSubject());
                    map.put("freeCount", modelItem.getFreeCount() + "");
                    map.put("relevanceId", modelItem.getQuickMatchId());
                    mMap.setMap(map);
                    startActivity(WebActivity.newIntent(mActivity, "", "23", false, true, true, false, false, mMap, "",
                            TextUtils.isEmpty(modelItem.getQuickMatchId()) ? "indexm.html" : ""));
                    break;
                }
                // Dictation passes bookType "0" and the book's segment and version, but no book
                // id.
                case "67": {
                    //语文听写
                    SerializableMap mMap = new SerializableMap();
                    HashMap<String, String> map = new HashMap<>(6);
                    map.put("bookType", "0");
                    map.put("fascicule", mCnBookInfo.getName().contains("上册") ? "up" : mCnBookInfo.getName().contains("下册") ? "down" : "all");
                    map.put("grade", mCnBookInfo.getGrade());
                    map.put("subject", mCnBookInfo.getSubject());
                    map.put("segment", mCnBookInfo.getSegment());
                    map.put("version", mCnBookInfo.getVersion());
                    mMap.setMap(map);
                    startActivity(WebActivity.newIntent(getActivity(), "语文听写", "11", false, true, true, false, false, mMap, "1", ""));
                    break;
                }
                // Click-read opens the module list for model "8", titled by
                // BookPresenter.getModelTitleByModelId.
                case "68": {
                    Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.main, "chineseclickread", "chineseclickread", "chineseclickread");
                    startActivity(ModuleListActivity.newIntent(
                            getActivity(), GloableParams.getCurrUserId(), mCnBookInfo.getId(), mCnBookInfo.getName(),
                            "8",
                            BookPresenter.getModelTitleByModelId("8"), true));

                    break;
                }


            }

        }


    }

    /**
     * Static, so any activity can open a composition-area module by its module id. It returns at
     * once when the activity, the module item or its id is missing, and an unmatched id does
     * nothing.
     */
    public static void clickKLZWItem(Activity activity, BookInfoItem mCnBookInfo, ChineseCategoryItem categoryItem) {

        BookModelPermissionItem modelItem = categoryItem != null ? categoryItem.getModelItem() : null;

        if (activity == null || modelItem == null || TextUtils.isEmpty(modelItem.getModuleId())) {
            return;
        }
        switch (modelItem.getModuleId()) {
            // Same VIP/teacher level check as view type 11: a level below 1 with at least 2000
            // experience opens activity 114 by broadcast, and a parse failure logs and opens
            // nothing.
            case "118": {
                Umeng.reportUmengOnClick(activity, Umeng.UmengEventModule.chineseModule, "tbyd", "tbyd", "tbyd");
                if (Common.isTeacherOrVip()) { //vip or 老师
                    try {
                        int levelNumber = Integer.parseInt(GloableParams.getCurrUser().getMemberName().substring(2));

                        if (levelNumber < 1 && GloableParams.getOtherInfoBean().getExperience() >= 2000) {
                            BroadcastUtils.openActivity(activity, 114, null);
                        } else {
                            activity.startActivity(StepReadMainActivity.newIntent(activity));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    activity.startActivity(StepReadMainActivity.newIntent(activity));

                }

                break;
            }
            case "140": {
                // Any Throwable, such as a null mCnBookInfo, is caught here and nothing opens.
                try {
                    Umeng.reportUmengOnClick(activity, Umeng.UmengEventModule.chineseModule, "tbzw", "tbzw", "tbzw");
                    SerializableMap mMap = new SerializableMap();
                    HashMap<String, String> map = new HashMap<>(8);
                    map.put("userid", GloableParams.getCurrUserId());
                    map.put("bookId", modelItem.getBookId()); //课本id
                    map.put("fascicule", mCnBookInfo.getName().contains("上册") ? "up" : mCnBookInfo.getName().contains("下册") ? "down" : "all");
                    map.put("grade", mCnBookInfo.getGrade()); //年级id
                    map.put("version", mCnBookInfo.getVersion()); //版本id
                    map.put("subject", mCnBookInfo.getSubject()); //科目
                    map.put("freeNum", modelItem.getFreeCount() + ""); //试看次数
                    map.put("moduleConfigId", modelItem.getModuleId()); //模块id 一定要传
                    mMap.setMap(map);
                    activity.startActivity(WebActivity.newIntent(
                            activity, "", "37", false, true, true, false, false, mMap, "", ""));
                } catch (Throwable e) {
                    // 忽略异常
                }
                break;
            }
            case "141": {
                try {
                    Umeng.reportUmengOnClick(activity, Umeng.UmengEventModule.chineseModule, "qkzd", "qkzd", "qkzd");
                    SerializableMap mMap = new SerializableMap();
                    HashMap<String, String> map = new HashMap<>(8);
                    map.put("userid", GloableParams.getCurrUserId());
                    map.put("bookId", modelItem.getBookId()); //课本id
                    map.put("fascicule", mCnBookInfo.getName().contains("上册") ? "up" : mCnBookInfo.getName().contains("下册") ? "down" : "all");
                    map.put("grade", mCnBookInfo.getGrade()); //年级id
                    map.put("version", mCnBookInfo.getVersion()); //版本id
                    map.put("subject", mCnBookInfo.getSubject()); //科目
                    map.put("freeNum", modelItem.getFreeCount() + ""); //试看次数
                    map.put("moduleConfigId", modelItem.getModuleId()); //模块id 一定要传
                    mMap.setMap(map);
                    activity.startActivity(WebActivity.newIntent(
                            activity, "", "37", false, true, true, false, false, mMap, "", "workGuide.html"));
                } catch (Throwable e) {
                    // 忽略异常
                }
                break;
            }
            case "142": {
                //素材积累
                Umeng.reportUmengOnClick(activity, Umeng.UmengEventModule.chineseModule,
                        "scjl", "scjl", "scjl");
                // Cases "142" to "145" need only the user id and each open a fixed page under the
                // same "37" value.
                SerializableMap mMap = new SerializableMap();
                HashMap<String, String> map = new HashMap<>();
                map.put("userId", GloableParams.getCurrUserId());
                mMap.setMap(map);
                activity.startActivity(WebActivity.newIntent(
                        activity, "素材积累", "37", false, true, true, false, false, mMap, "", "materialClassify.html"));
                break;
            }
            case "143": {
                //每日一句
                Umeng.reportUmengOnClick(activity, Umeng.UmengEventModule.chineseModule,
                        "mryj", "mryj", "mryj");
                SerializableMap mMap = new SerializableMap();
                HashMap<String, String> map = new HashMap<>();
                map.put("userId", GloableParams.getCurrUserId());
                mMap.setMap(map);
                activity.startActivity(WebActivity.newIntent(
                        activity, "每日一句", "37", false, true, true, false, false, mMap, "", "sentenceDay.html"));

                break;
            }
            case "144": {
                //学生作品
                Umeng.reportUmengOnClick(activity, Umeng.UmengEventModule.chineseModule, "stuPro", "stuPro", "stuPro");
                SerializableMap mMap = new SerializableMap();
                HashMap<String, String> map = new HashMap<>();
                map.put("userId", GloableParams.getCurrUserId());
                mMap.setMap(map);
                activity.startActivity(WebActivity.newIntent(
                        activity, "学生作品", "37", false, true, true, false, false, mMap, "", "studentWork.html"));
                break;
            }
            case "145": {
                //我要投稿
                Umeng.reportUmengOnClick(activity, Umeng.UmengEventModule.chineseModule, "wytg", "wytg", "wytg");
                SerializableMap mMap = new SerializableMap();
                HashMap<String, String> map = new HashMap<>();
                map.put("userId", GloableParams.getCurrUserId());
                mMap.setMap(map);
                activity.startActivity(WebActivity.newIntent(
                        activity, "我要投稿", "37", false, true, true, false, false, mMap, "", "practiceWriting.html"));
                break;
            }
        }

    }

    /**
     * Opens a course-module tile. The module id is preferred and the entry id is used when the
     * module id is empty. Ids that match no case show "暂不支持类型:" followed by the id, e.g.
     * "暂不支持类型:999".
     */
    public static void clickYCQXModule(Activity activity, BookInfoItem mCnBookInfo, ChineseCategoryItem categoryItem) {
        ChineseCourseBean.ObjBean listInfo = categoryItem != null ? categoryItem.getListInfo() : null;
        if (listInfo == null) {
            return;
        }
        String modelId = !TextUtils.isEmpty(listInfo.getModuleId()) ? listInfo.getModuleId() : listInfo.getId();
        if (TextUtils.isEmpty(modelId)) {
            return;
        }
        switch (modelId) {
            case "chineseknowledge": {
                //文学常识
                Umeng.reportUmengOnClick(activity, Umeng.UmengEventModule.chineseModule, "wxcs", "wxcs", "wxcs");
                OpenModuleUtil.openWenXueChangShi(activity);
                break;
            }
            case "110": {
                //形近字辨析
                Umeng.reportUmengOnClick(activity, Umeng.UmengEventModule.chineseModule,
                        "xjzbx", "xjzbx", "xjzbx");
                // Passes the book's own id as the book id and the course entry's free count;
                // skipped when no book is loaded.
                if (mCnBookInfo != null) {
                    OpenModuleUtil.openXingJinZi(activity, mCnBookInfo.getSubject(), mCnBookInfo.getId(), mCnBookInfo.getVersion(), mCnBookInfo.getGrade(),
                            mCnBookInfo.getName().contains("上册") ? "up" : mCnBookInfo.getName().contains("下册") ? "down" : "all", listInfo.getFreeCount());
                }
                break;
            }
            case "120": {
                //多音字辨析
                Umeng.reportUmengOnClick(activity, Umeng.UmengEventModule.chineseModule,
                        "duoyinzi", "duoyinzi", "duoyinzi");
                // Reads mCnBookInfo without a null check.
                OpenModuleUtil.openDuoYinZi(activity, mCnBookInfo.getSubject(), mCnBookInfo.getId(), mCnBookInfo.getVersion(), mCnBookInfo.getGrade(), mCnBookInfo.getName().contains("上册") ? "up" : mCnBookInfo.getName().contains("下册") ? "down" : "all", listInfo.getFreeCount());
                break;
            }
            case "pinyinStreet": {
                //拼音街
                Umeng.reportUmengOnClick(activity, Umeng.UmengEventModule.chineseModule,
                        "pinyinjie", "pinyinjie", "pinyinjie");
                OpenModuleUtil.openPinYinJie(activity);
                break;
            }
            default:
                Utils.showToast("暂不支持类型:" + modelId);
                break;

        }

    }


    /**
     * Ends the refresh indicator, then reports the error in one of two ways. Once an adapter
     * exists, its rows stay and a toast is shown: a message containing "连接超时" or "请连接网络" is
     * swapped for a fixed network message, and an empty or missing message becomes "未知错误". Before
     * any adapter exists, the recycler view handles the error itself.
     */
    private void showBookError(HttpErrorItem errorItem) {
        if (mRecyclerView == null) {
            return;
        }
        mRecyclerView.refreshComplete();
        if (mSyncAdapter != null) {
            String msg = (errorItem != null && TextUtils.isEmpty(errorItem.getMsg()) == false) ? errorItem.getMsg() : "未知错误";
            if (msg.contains("连接超时")) {
                showNetErrorToast("网络不给力,请稍后再试");

            } else if (msg.contains("请连接网络")) {
                showNetErrorToast("没有连接到网络");

            } else {
                showToast(msg);
            }
        } else {
            mRecyclerView.handleHttpError(errorItem);
        }
    }


    /**
     * Nothing extra happens on first visibility, because loading starts in initViewsAndEvents.
     */
    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void detoryViewAndThing() {
    }


    /**
     * Callback for the book name and version; not the type that setOnBookNameListener accepts.
     */
    public interface OnBookNameListener {
        void onRefresh(String name, String version);
    }

    public void setOnBookNameListener(ChineseFragment.OnBookNameListener onBookNameListener) {
        mOnBookNameListener = onBookNameListener;
    }

    /**
     * 获取当前选择的语文书本id
     *
     * @return bookId 书本id
     */
    public String getCurrentCnBookId() {
        // An empty string, which is also the default, makes loadData treat the user as having no
        // book chosen.
        return Utils.getValue(BaseApp.getInstance(), "CHINESE_BOOK_ID", "");
    }

    /**
     * Written only by loadChineseBookInfo, when the loaded id is new or differs from the saved
     * one.
     */
    public void setCurrentCnBookId(String id) {
        Utils.putValue(BaseApp.getInstance(), "CHINESE_BOOK_ID", id);
    }

    /**
     * Switches only on the result code. With RESULT_CODE_CHAPTER_RECORD it updates the first
     * study-record row (type 20): a row with no record takes the returned record whole, and a row
     * with a record copies the unit and chapter fields when the returned chapter id is non-empty
     * and differs. Any later type-20 rows are left unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_CODE_CHAPTER_RECORD: {
                List<ChineseCategoryItem> tmpList = mSyncAdapter != null ? mSyncAdapter.getListData() : null;
                if (TextTools.isEmpty(tmpList)) {
                    return;
                }
                // data must be non-null when this result code is used, because the extra is read
                // before the try block.
                BookStudyRecordInfo studyRecordInfo = data.getParcelableExtra("study_record_info");
                if (studyRecordInfo == null) {
                    return;
                }
                //修改相关数据重新加载进度
                try {
                    for (int i = 0; i < tmpList.size(); i++) {
                        ChineseCategoryItem categoryItem = tmpList.get(i);
                        if (categoryItem != null && categoryItem.getItemViewType() == 20) {
                            BookStudyRecordInfo tmpStudyRecord = categoryItem.getStudyRecordInfo();
                            if (tmpStudyRecord == null) {
                                categoryItem.setStudyRecordInfo(studyRecordInfo);
                                mSyncAdapter.notifyItemChanged(i);
                                return;
                            }

                            // An equal or empty chapter id leaves the row as it is and does not
                            // refresh it.
                            if (!TextUtils.isEmpty(studyRecordInfo.getChapterId()) && studyRecordInfo.getChapterId().equals(tmpStudyRecord.getChapterId()) == false) {
                                tmpStudyRecord.setChapterUnitId(studyRecordInfo.getChapterUnitId());
                                tmpStudyRecord.setChapterUnitName(studyRecordInfo.getChapterUnitName());
                                tmpStudyRecord.setChapterId(studyRecordInfo.getChapterId());
                                tmpStudyRecord.setChapterName(studyRecordInfo.getChapterName());
                                mSyncAdapter.notifyItemChanged(i);
                            }
                            break;
                        }

                    }
                } catch (Throwable e) {
                    // Any failure during the update is only logged; the list keeps its earlier
                    // state.
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
