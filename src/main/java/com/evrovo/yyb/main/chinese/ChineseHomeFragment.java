/*
 * Drives the Chinese-subject home screen: it picks the user's current textbook, fetches its
 * details, and shows them as a grid of sections and module tiles, with extra sections and ads
 * added later. Loading runs as a chain of callbacks. loadData goes either to the book list or
 * straight to one book; a loaded book goes to onRefreshView, which builds a fresh adapter and then
 * calls loadChineseExpandInfo, which calls loadAdData in every outcome. mCnBookInfo holds the
 * current book, shared by the load chain and by the click handlers. Row clicks are routed by item
 * view type, through the adapter's per-element callback and through mItemClickListener. The static
 * click helpers need only an Activity and a book, so they can run without a fragment instance.
 */
package com.evrovo.yyb.main.chinese;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.ad.model.AdManager;
import com.evrovo.ad.model.bean.AdListBean;
import com.evrovo.book.datalist.ModuleListActivity;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.choosebook.SwitchBookActivity;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.bean.book.BookColumnBean;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.bean.book.BookModelPermissionItem;
import com.evrovo.framework.bean.book.BookModuleExpandInfo;
import com.evrovo.framework.bean.book.BookStudyRecordInfo;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.LogUtils;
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
import com.evrovo.yyb.main.chinese.model.ChineseHomeFuncCategoryInfo;
import com.evrovo.yyb.main.chinese.model.ChineseHomeFuncModuleInfo;
import com.evrovo.yyb.main.chinese.model.ChineseHomeInterestCategoryInfo;
import com.evrovo.yyb.main.chinese.model.ChineseHomeInterestModuleInfo;
import com.evrovo.yyb.main.chinese.model.ChinesePresenter;
import com.evrovo.yyb.main.chinese.poetry.PoetryMainActivity;
import com.evrovo.yyb.main.extracurricular.model.bean.ExpDataItem;
import com.evrovo.yyb.main.extracurricular.model.bean.ModelThemeItem;
import com.evrovo.yyb.main.home.QualityFragment;
import com.evrovo.yyb.main.model.ListTitleItem;
import com.evrovo.yyb.news.model.BannerPageUtils;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The fragment's own presenter slot holds a BookPresenter, used for book lists and book details.
 * It passes itself as the BaseView for both presenters it creates.
 */
public class ChineseHomeFragment extends BaseFragment<BookPresenter> implements BaseView {

    /**
     * Column count of the grid set up in onRefreshView. Each row declares how many of these
     * columns it spans: 12 is full width, 6 is half, 4 is a third and 3 is a quarter. For example,
     * type 1 tiles span 3, so four of them fit on one row.
     */
    private static final int MAX_SPAN_SIZE = 12;

    /**
     * onActivityResult checks only this result code, not the request code. Any screen that returns
     * it with a "study_record_info" extra updates the study record header.
     */
    public static final int RESULT_CODE_CHAPTER_RECORD = 30001;

    private MRecyclerView mRecyclerView;
    private ChineseSyncAdapter mSyncAdapter;
    /**
     * Used only by loadChineseExpandInfo. Book lists and book details go through mPresenter
     * instead.
     */
    private ChinesePresenter mChinesePresenter;

    /**
     * Current book. It is set by loadChineseBookList's selection or by a successful getBook, and
     * it is never cleared. The click handlers read its name, id, subject, version and grade, so
     * they assume a book has been loaded.
     */
    private BookInfoItem mCnBookInfo;

    /**
     * Told the display name (grade text plus fascicule text) and the version text each time a book
     * loads.
     */
    private ChineseFragment.OnBookNameListener mOnBookNameListener;

    /**
     * Last non-empty banner ad list. An empty ad response leaves the previous value in place.
     */
    private List<AdListBean> mBannerAdInfoList;

    public static ChineseHomeFragment newFragment() {
        ChineseHomeFragment fragment = new ChineseHomeFragment();
        return fragment;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        // Both presenters are created before the first loadData call. The load methods return
        // early while mPresenter or mChinesePresenter is null, and nothing would be fetched.
        mPresenter = new BookPresenter(this);
        mChinesePresenter = new ChinesePresenter(this);

        mRecyclerView = rootView.findViewById(R.id.recyclerview);
        // Temporary layout manager. onRefreshView replaces it with a 12-column grid once book data
        // arrives.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setPullRefreshEnabled(true);

        // Tapping the list's error tip and pulling to refresh both run the whole load chain again
        // from loadData. Load-more does nothing.
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void tipsClick(MRecyclerTipsItem item) {
                loadData();
            }

            @Override
            public void onRefresh() {
                loadData();
                // On refresh, also asks MainActivity's second fragment to update its message
                // status. A failed cast, a missing fragment or a detached activity is only logged,
                // so the refresh itself still goes on.
                try {
                    ((QualityFragment)((MainActivity)getActivity()).mFragments.get(1)).getMessageStatus();

                } catch (Throwable e) {
                    LogUtils.e(e);
                }
            }

            @Override
            public void onLoadMore() {

            }
        });
        loadData();
    }

    /**
     * Decides how the current book is found. With no saved book id, the book list is fetched and a
     * book is picked from it. With a saved id, the first call after install still goes through the
     * book list once and clears the "first_chinese_select_book" flag (true is passed as the
     * default). Later calls load the saved id directly. Example: saved id present and flag still
     * true, so the flag becomes false and loadChineseBookList runs; the next call goes to
     * loadChineseBookInfo(id).
     */
    public void loadData() {
        String id = getCurrentCnBookId();
        if (TextUtils.isEmpty(id)) {
            loadChineseBookList();
        } else {
            if (Utils.getBooleanValue(BaseApp.getInstance(), "first_chinese_select_book", true)) {
                Utils.putBooleanValue(BaseApp.getInstance(), "first_chinese_select_book", false);
                loadChineseBookList();
            } else {
                loadChineseBookInfo(id);
            }
        }
    }

    /*
     * ----------------------------------------------------------------------
     *
     *    广告
     *
     */
    private void loadAdData() {
        // Banner ad for the top of the list. It is added as a type 0 row only if the adapter
        // already exists, so an ad response that arrives before the book has loaded is stored but
        // not shown.
        AdManager.getInstance().queryAdList(mActivity, GloableParams.getBaseConstants().getAdPositionId("chinese_banner"),
            new BaseHttpViewListener<AdListBean>() {
                @Override
                public void setSuccess(AdListBean t, List<AdListBean> list, int infoId, Object... obj) {
                    if (TextTools.isEmpty(list)) {
                        return;
                    }
                    mBannerAdInfoList = list;
                    try {
                        // A banner row goes in at index 0 only when the list has rows and the
                        // first row is not already a banner. This keeps a second ad response from
                        // stacking another banner on the same adapter. Any failure while inserting
                        // is logged and ignored.
                        if (mSyncAdapter != null && mSyncAdapter.getItemCount() > 0) {
                            if (mSyncAdapter.getItem(0).getItemViewType() != 0) {
                                // The banner spans the full 12 columns and carries the whole ad
                                // list. The adapter's sub-click reports which ad was tapped as
                                // itemId.
                                mSyncAdapter.add(0, new ChineseCategoryItem().setSpanSize(MAX_SPAN_SIZE).setItemViewType(0).setListBanner(mBannerAdInfoList));
                                mSyncAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Throwable e) {
                        LogUtils.e(e);
                    }
                }

                @Override
                public void setError(HttpErrorItem httpErrorItem, Object... obj) {
                }
            });

        // Second ad slot, shown in a separate container in the fragment layout rather than as a
        // list row. An empty response hides the container.
        AdManager.getInstance().queryAdList(mActivity, GloableParams.getBaseConstants().getAdPositionId("chinese_teaching"),
                new BaseHttpViewListener<AdListBean>() {
                    @Override
                    public void setSuccess(AdListBean t, List<AdListBean> list, int infoId, Object... obj) {
                        // The container lookup can return null if the view is gone when the
                        // response arrives. In that case the callback stops before touching any
                        // image views.
                        View rlLecture = $(R.id.fl_ad_container);
                        if (rlLecture == null) {
                            return;
                        }
                        if (TextTools.isEmpty(list)) {
                            rlLecture.setVisibility(View.GONE);
                        } else {
                            // Only the first ad of the list is shown. The others are ignored.
                            AdListBean bean = list.get(0);
                            rlLecture.setVisibility(View.VISIBLE);
                            ImageView ivBanner = getImageView(R.id.iv_ad);
                            ivBanner.setOnClickListener(view -> BannerPageUtils.openBannerAd(getActivity(), bean));
                            // The close button hides the container only for the current view. The
                            // next ad load can show it again.
                            getImageView(R.id.iv_close).setOnClickListener(view -> rlLecture.setVisibility(View.GONE));
                            // A null bean or an empty URL becomes "", so the ".gif" check below
                            // never runs on null.
                            String url = bean != null ? bean.getImageUrl() : "";
                            if (TextUtils.isEmpty(url)) {
                                url = "";
                            }
                            // Any URL containing ".gif" anywhere goes through the GIF loader, and
                            // all others through the static bitmap loader. Both are given the URL
                            // after Common.getOssUrl.
                            if (url.contains(".gif")) {
                                ImageLoaderUtil.getGifBitmap(mActivity, ivBanner, Common.getOssUrl(url));
                            } else {
                                ImageLoaderUtil.getBitmap(mActivity, ivBanner, Common.getOssUrl(url));
                            }
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem httpErrorItem, Object... obj) {
                    }

                });

    }

    /**
     * 加载用户语文书本信息
     */
    private void loadChineseBookList() {

        // Without a presenter nothing is requested, and the pull-refresh indicator is left as it
        // is.
        if (mPresenter == null) {
            return;
        }

        // Picks one book out of the user's Chinese book list, then loads its full details through
        // loadChineseBookInfo.
        mPresenter.getBookListByChinese(new BaseHttpViewListener<BookInfoItem>() {
            @Override
            public void setSuccess(BookInfoItem t, List<BookInfoItem> list, int integer, Object... objects) {

                if (!TextTools.isEmpty(list)) {
                    // The fascicule wanted is whatever Utils.getFascicule returns. Each book's
                    // fascicule is compared to it as a string.
                    String fascicule = Utils.getFascicule();

                    // "threeGrade" is used when the current user has no grade id.
                    String grade = "threeGrade";
                    if(!TextUtils.isEmpty(GloableParams.getCurrUser().getGradeId())) {
                        grade = GloableParams.getCurrUser().getGradeId();
                    }

                    // Takes the first non-null book whose version is "rjb" and whose grade and
                    // fascicule both equal the wanted values. Example: if only the second of three
                    // books has version "rjb" with a matching grade and fascicule, that second
                    // book is chosen and the loop stops.
                    for(BookInfoItem i : list){
                        if(i != null && "rjb".equals(i.getVersion())
                                && TextTools.toString(i.getGrade()).equals(grade)
                                && TextTools.toString(i.getFascicule()).equals(fascicule)){
                            mCnBookInfo = i;
                            break;
                        }
                    }

                    // Falls back to the first entry when nothing matched. mCnBookInfo is not reset
                    // before this search, so a book held from an earlier load is kept when nothing
                    // matches. With an empty list, that earlier book is reloaded.
                    if(mCnBookInfo == null){
                        mCnBookInfo = list.get(0);
                    }
                }

                // A null result, from an empty first load or a null first entry, is reported
                // through showBookError with a fixed message.
                if (mCnBookInfo != null) {
                    loadChineseBookInfo(mCnBookInfo.getId());
                } else {
                    showBookError(new HttpErrorItem(1, "", "获取书本信息失败"));
                }
            }

            @Override
            public void setError(HttpErrorItem item, Object... objects) {
                showBookError(item);
            }
        });

    }

    /**
     * 加载语文书本数据
     */
    private void loadChineseBookInfo(final String id) {
        if (mPresenter == null) {
            return;
        }
        // Fetches the full book, including its study record and column layout. Every path through
        // the success callback ends the pull-refresh indicator first.
        mPresenter.getBook(id, new BaseHttpViewListener<BookInfoItem>() {
            @Override
            public void setSuccess(BookInfoItem t, List<BookInfoItem> list, int integer, Object... objects) {
                if (mRecyclerView != null) {
                    mRecyclerView.refreshComplete();
                }

                // A null book opens a dialog. The left button shows the error state. The right
                // button calls this method again with the same id, so the user can retry as many
                // times as they like.
                if (t == null) {
                    ConfirmDialog.showDialog(mActivity, "", "获取书本信息失败", "取消", "重试", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doLeftBtn() {
                            showBookError(new HttpErrorItem(1, "", "获取书本信息失败"));
                            return true;
                        }

                        @Override
                        public boolean doRightBtn() {
                            loadChineseBookInfo(id);
                            return true;
                        }
                    });
                    return;
                }

                // Writes the id to storage and to Common.setCnBookInfo only when no id is saved
                // yet or the saved id differs. Reloading the same book does not rewrite either
                // one.
                mCnBookInfo = t;
                if(TextUtils.isEmpty(getCurrentCnBookId())){
                    setCurrentCnBookId(mCnBookInfo.getId());
                    Common.setCnBookInfo(mActivity, mCnBookInfo);
                }else{
                    if(!getCurrentCnBookId().equals(mCnBookInfo.getId())){
                        Common.setCnBookInfo(mActivity, mCnBookInfo);
                        setCurrentCnBookId(mCnBookInfo.getId());
                    }
                }

                // The title passed on is grade text followed by fascicule text, with the version
                // text as a separate argument.
                if(mOnBookNameListener != null){
                    mOnBookNameListener.onRefresh(mCnBookInfo.getGradeStr() + mCnBookInfo.getFasciculeStr(), mCnBookInfo.getVersionStr());
                }
                // Rebuilds the whole list for the new book. That step also starts the expand-info
                // and ad requests.
                onRefreshView();
            }

            @Override
            public void setError(HttpErrorItem item, Object... objects) {
                showBookError(item);
            }
        });
    }

    /**
     * 获取语文扩展信息
     */
    private void loadChineseExpandInfo() {
        // Needs both the presenter and a current book, because the request is keyed by the book's
        // id and grade. If either is missing, ads are not loaded from here either.
        if (mChinesePresenter == null || mCnBookInfo == null) {
            return;
        }

        mChinesePresenter.loadChineseHomeExpandInfo(mCnBookInfo.getId(), mCnBookInfo.getGrade(), new BaseHttpViewListener<ChineseHomeFuncCategoryInfo>() {
            @Override
            public void setSuccess(ChineseHomeFuncCategoryInfo t, List<ChineseHomeFuncCategoryInfo> list, int integer, Object... objects) {
                // In every outcome of the request (empty list, rows added, or error), loadAdData
                // runs afterwards. The banner check there then finds the rows built by
                // onRefreshView.
                if (TextTools.isEmpty(list)) {
                    loadAdData();
                } else {
                    List<ChineseCategoryItem> tempList = new ArrayList<>();
                    for (ChineseHomeFuncCategoryInfo item : list) {
                        if(item == null){
                            continue;
                        }

                        // Only the two category types below produce rows. Categories with any
                        // other typeStr are skipped.
                        switch (item.getTypeStr()) {
                            case "jdsd470":
                                List<ChineseHomeFuncModuleInfo> funcModuleInfoList = item.getObj();
                                if (!TextTools.isEmpty(funcModuleInfoList)) {

                                    // Title row (type 3) that keeps the category id and typeStr.
                                    // The adapter's sub-click in case 3 reads that typeStr to open
                                    // the recitation list. The right-hand text is set only when
                                    // the category reports more content.
                                    tempList.add(new ChineseCategoryItem().setSpanSize(MAX_SPAN_SIZE).setItemViewType(3)
                                            .setId(item.getId()).setTypeStr(item.getTypeStr())
                                            .setListTitleItem(new ListTitleItem().setTitle(item.getName())
                                                    .setRightText(item.isMore() ? "更多" : "")));
                                    // One full-width type 27 row holds all the function modules of
                                    // this category.
                                    tempList.add(new ChineseCategoryItem().setSpanSize(MAX_SPAN_SIZE).setItemViewType(27)
                                            .setFuncModuleInfoList(funcModuleInfoList));
                                }
                                break;

                            case "ycqx780":
                                List<ChineseHomeInterestCategoryInfo> interestCategoryInfoList = item.getRecordedType();
                                if (!TextTools.isEmpty(interestCategoryInfoList)) {
                                    // The title row for this category has no right-hand text.
                                    tempList.add(new ChineseCategoryItem().setSpanSize(MAX_SPAN_SIZE).setItemViewType(3)
                                            .setId(item.getId()).setTypeStr(item.getTypeStr())
                                            .setListTitleItem(new ListTitleItem().setTitle(item.getName())));
                                    for (ChineseHomeInterestCategoryInfo infocategory : interestCategoryInfoList) {
                                        // Null sub-categories and sub-categories without modules
                                        // add no row.
                                        List<ChineseHomeInterestModuleInfo> moduleInfoList = infocategory != null ? infocategory.getModuleVOS() : null;
                                        if (TextTools.isEmpty(moduleInfoList)) {
                                            continue;
                                        }

                                        // When GloableParams.isShieldModuleByPocket is set,
                                        // modules whose typeStr is "ywphrase", "xjz", "xxpy" or
                                        // "dyz" (any case) are removed in place. The loop runs
                                        // from the end so a removal never shifts an index still to
                                        // be visited. Example: size 3 with indexes 2 and 1
                                        // matching; removing 2 and then 1 leaves index 0
                                        // untouched.
                                        if(GloableParams.isShieldModuleByPocket()){
                                            try{
                                                for(int i = moduleInfoList.size() - 1; i >= 0; i--){
                                                    ChineseHomeInterestModuleInfo temp = moduleInfoList.get(i);
                                                    if (temp != null) {
                                                        if("ywphrase".equalsIgnoreCase(temp.getTypeStr())
                                                                || "xjz".equalsIgnoreCase(temp.getTypeStr())
                                                                || "xxpy".equalsIgnoreCase(temp.getTypeStr())
                                                                || "dyz".equalsIgnoreCase(temp.getTypeStr())){
                                                            moduleInfoList.remove(i);
                                                        }
                                                    }
                                                }
                                                // A sub-category left with no modules after
                                                // filtering adds no row. If the filtering throws,
                                                // the error is logged and the row is still added
                                                // with the list as it stands.
                                                if(TextTools.isEmpty(moduleInfoList)){
                                                    continue;
                                                }
                                                infocategory.setModuleVOS(moduleInfoList);
                                            }catch (Throwable e){
                                                LogUtils.e(e);
                                            }
                                        }

                                        // Each remaining sub-category gets its own full-width type
                                        // 28 row.
                                        tempList.add(new ChineseCategoryItem().setSpanSize(MAX_SPAN_SIZE).setItemViewType(28)
                                                .setInterestCategoryInfo(infocategory));
                                    }
                                }
                                break;

                            default:
                                break;
                        }
                    }

                    // Expand rows are appended after the book rows built by onRefreshView. If no
                    // adapter exists yet, they are dropped.
                    if (mSyncAdapter != null) {
                        mSyncAdapter.addList(tempList);
                    }

                    loadAdData();
                }
            }

            @Override
            public void setError(HttpErrorItem item, Object... objects) {
                // A failed request only shows its message as a toast. The rows already shown stay,
                // and ads still load.
                showToast(item.getMsg());
                loadAdData();
            }
        });
    }

    /**
     * Rebuilds the list from mCnBookInfo: an optional study record header, then one title row per
     * book column followed by tiles, whose span size depends on the column type. A new adapter is
     * created on every call. Any banner or expand rows from the previous adapter are therefore
     * gone until loadChineseExpandInfo and loadAdData add them again.
     */
    private void onRefreshView() {
        List<ChineseCategoryItem> mListData = new ArrayList<>();
        if (mCnBookInfo != null) {
            BookStudyRecordInfo bookStudyRecordInfo = mCnBookInfo.getBookStudyRecordVO();
            if (bookStudyRecordInfo != null) {
                // The study record header (type 20) appears only when the book has a study record.
                // It shows the book image and is updated later by onActivityResult.
                mListData.add(new ChineseCategoryItem().setSpanSize(MAX_SPAN_SIZE).setItemViewType(20).setStudyRecordInfo(bookStudyRecordInfo).setImageUrl(mCnBookInfo != null ? mCnBookInfo.getImage() : ""));
            }
            List<BookColumnBean> mBookColumnBeanList = mCnBookInfo != null ? mCnBookInfo.getBookColumnList() : null;
            if (!TextTools.isEmpty(mBookColumnBeanList)) {
                for (BookColumnBean bookColumnBean : mBookColumnBeanList) {
                    if (bookColumnBean == null) {
                        continue;
                    }
                    // Column type "1": a title and type 1 tiles of span 3, so four per row. A
                    // column with an empty module list adds nothing, not even its title.
                    if ("1".equals(bookColumnBean.getType())) {
                        if (!TextTools.isEmpty(bookColumnBean.getBookModuleInfoList())) {
                            mListData.add(new ChineseCategoryItem().setSpanSize(MAX_SPAN_SIZE).setItemViewType(3).setNew("1".equals(bookColumnBean.getNewFlag())).setListTitleItem(new ListTitleItem().setTitle(bookColumnBean.getName())));
                            for (BookModelPermissionItem modelItem : bookColumnBean.getBookModuleInfoList()) {
                                if (modelItem == null) {
                                    continue;
                                }
                                mListData.add(new ChineseCategoryItem().setItemViewType(1).setSpanSize(3).setModelItem(modelItem));
                            }
                        }

                    } else if ("2".equals(bookColumnBean.getType())) {
                        if (!TextTools.isEmpty(bookColumnBean.getBookModuleInfoList())) {
                            mListData.add(new ChineseCategoryItem().setSpanSize(MAX_SPAN_SIZE).setItemViewType(3).setListTitleItem(new ListTitleItem().setTitle(bookColumnBean.getName())).setNew("1".equals(bookColumnBean.getNewFlag())));
                            for (int i = 0; i < bookColumnBean.getBookModuleInfoList().size(); i++) {
                                BookModelPermissionItem modelItem = bookColumnBean.getBookModuleInfoList().get(i);
                                if (modelItem == null) {
                                    continue;
                                }
                                mListData.add(new ChineseCategoryItem().setSpanSize(6).setItemViewType(21).setPos(i).setModelItem(modelItem));
                            }
                        }
                    } else if ("3".equals(bookColumnBean.getType())) {
                        // Column type "3" adds only its title row, even when it has modules.
                        mListData.add(new ChineseCategoryItem().setSpanSize(MAX_SPAN_SIZE).setItemViewType(3).setNew("1".equals(bookColumnBean.getNewFlag())).setListTitleItem(new ListTitleItem().setTitle(bookColumnBean.getName())));
                    } else {
                        // Any other column type: type 14 tiles of span 4, so three per row. index
                        // counts only the non-null modules, so the list [a, null, b] gives
                        // positions 0 and 1.
                        if (!TextTools.isEmpty(bookColumnBean.getBookModuleInfoList())) {
                            mListData.add(new ChineseCategoryItem().setSpanSize(MAX_SPAN_SIZE).setItemViewType(3).setNew("1".equals(bookColumnBean.getNewFlag())).setListTitleItem(new ListTitleItem().setTitle(bookColumnBean.getName())));
                            int index = 0;
                            for (int i = 0; i < bookColumnBean.getBookModuleInfoList().size(); i++) {
                                BookModelPermissionItem modelItem = bookColumnBean.getBookModuleInfoList().get(i);
                                if (modelItem == null) {
                                    continue;
                                }
                                mListData.add(new ChineseCategoryItem().setItemViewType(14).setSpanSize(4).setModelItem(modelItem).setPos(i).setPos(index));
                                index ++;
                            }
                        }
                    }
                }
            }

        }

        // The adapter's second listener reports clicks on parts of a row as (row index, itemId).
        // The row is read from mSyncAdapter when the click happens, so it matches whatever the
        // adapter holds at that moment.
        mSyncAdapter = new ChineseSyncAdapter(mActivity, mListData, mCnBookInfo, (index, itemId) -> {
            ChineseCategoryItem item = mSyncAdapter != null ? mSyncAdapter.getItem(index) : null;
            if (item == null) {
                return;
            }
            switch (item.getItemViewType()) {
                case 0:
                    // For a banner row, itemId is the index of the tapped ad. An empty ad list or
                    // an out-of-range index opens nothing and records no stats event.
                    AdListBean bean = TextTools.isEmpty(item.getListBanner()) || itemId >= item.getListBanner().size() ?
                            null : item.getListBanner().get(itemId);
                    if (bean != null) {
                        BannerPageUtils.openBannerAd(getActivity(), bean);
                        StatsMgr.addClickEvent("chinese",
                                "10048", "banner",
                                bean.getId(), "banner图",
                                "10048", "banner图点击次数");
                    }
                    break;

                case 3:
                    // Title rows are routed by the typeStr they carry. Title rows from
                    // onRefreshView set no typeStr and fall through all the branches.
                    if ("moreCourse".equals(item.getTypeStr())) {
                        // The fascicule comes from the book name. A name containing 上册 gives "up",
                        // otherwise one containing 下册 gives "down", otherwise "all". 上册 is checked
                        // first, so it decides when a name contains both.
                        String mFascicule = "all";
                        if (mCnBookInfo.getName().contains("上册")) {
                            mFascicule = "up";
                        } else if (mCnBookInfo.getName().contains("下册")) {
                            mFascicule = "down";
                        }

                        // The row id comes first, then query-style pairs built from the current
                        // book. Example: for a book named with 下册, the string holds the id
                        // followed by "&fascicule=down&subject=…".
                        String params = item.getId() +
                                "&fascicule=" + mFascicule +
                                "&subject=" + mCnBookInfo.getSubject() +
                                "&segment=" + mCnBookInfo.getSegment() +
                                "&version=" + mCnBookInfo.getVersion() +
                                "&grade=" + mCnBookInfo.getGrade();
                        startActivity(WebActivity.newIntent(getActivity(), "同步视频", "21", false,  true, "", params
                        ));

                    } else if ("expData".equals(item.getTypeStr())) {
                        ExpDataItem expDataItem = new ExpDataItem();
                        expDataItem.setId(item.getId());
                        expDataItem.setName(item.getListTitleItem() != null ? item.getListTitleItem().getTitle() : "");
                        startActivity(VideoListActivity.newIntent(mActivity, expDataItem));
                    } else if ("ebCartoon".equals(item.getTypeStr())) {
                        SerializableMap map = new SerializableMap();
                        HashMap<String, String> map1 = new HashMap<>();
                        map1.put("subject", "chinese");
                        map.setMap(map1);
                        startActivity(WebActivity.newIntent(mActivity, item.getListTitleItem() != null ? item.getListTitleItem().getTitle() : "",
                                "6", false, true, true, false, false, map, "", ""));
                    } else if ("jdsd470".equals(item.getTypeStr())) {
                        startActivity(RecitationReadListActivity.newIntent(getActivity(), mCnBookInfo.getFascicule()));
                    }
                    break;

                // Header row: itemId 0 opens the book catalog and itemId 1 opens the chapter in
                // the study record, or empty strings when there is none. itemId 2 opens book
                // switching. Any other itemId is ignored. The catalog and book switching both use
                // request code 1005.
                case 20:
                    switch (itemId) {
                        case 0:
                            startActivityForResult(ChineseBookCatalogActivity.newIntent(mActivity, mCnBookInfo != null ? mCnBookInfo.getId() : ""), 1005);
                            break;

                        case 1:
                            BookStudyRecordInfo infoItem = item.getStudyRecordInfo();
                            startActivity(ChineseChapterDetailsActivity.newIntent(mActivity,
                                    infoItem != null ? infoItem.getChapterUnitId() : "",
                                    infoItem != null ? infoItem.getChapterUnitName() : "",
                                    infoItem != null ? infoItem.getChapterId() : "",
                                    infoItem != null ? infoItem.getChapterName() : ""));
                            break;

                        case 2:
                            startActivityForResult(SwitchBookActivity.newIntent(mActivity, true, true), 1005);
                            break;
                    }
                    break;

                default:
                    break;
            }
        });
        // Whole-row taps go to mItemClickListener, separate from the per-element callback above.
        mSyncAdapter.setOnItemClickListener(mItemClickListener);

        // Every row's span comes from its own item. Since the grid has 12 columns, spans of 12, 6,
        // 4 and 3 give one, two, three and four items per row.
        GridLayoutManager mLayoutManager = new GridLayoutManager(mActivity, MAX_SPAN_SIZE);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                ChineseCategoryItem model = mSyncAdapter != null ? mSyncAdapter.getItem(position) : null;
                return model != null ? model.getSpanSize() : 0;
            }
        });

        // Replacing the layout manager and the adapter drops the previous adapter's rows from the
        // screen.
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mSyncAdapter);
        // Expand sections, and through them the ads, are requested only once a book is known.
        if(mCnBookInfo != null){
            loadChineseExpandInfo();
        }
    }

    /**
     * Routes whole-row taps by view type. Types that come from other row builders are handled here
     * as well as the types built in this class. View types with no case do nothing.
     */
    private MRecyclerAdapter.OnItemClickListener mItemClickListener = new MRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            ChineseCategoryItem item = mSyncAdapter != null ? mSyncAdapter.getItem(position) : null;
            if (item == null) {
                return;
            }

            // Either value can be null depending on the row type. The cases that read listInfo
            // fall back to empty strings when it is null.
            ChineseCourseBean.ObjBean listInfo = item.getListInfo();
            BookModelPermissionItem model = item.getModelItem();

            switch (item.getItemViewType()) {
                case 1:
                    clickBookItem(item);
                    break;

                case 24: //趣味语文模块列表
                    clickYCQXModule(getActivity(), mCnBookInfo, item);
                    break;

                // Types 21 and 14 both go to the shared static helper, which dispatches on the
                // module id rather than on the view type.
                case 21:
                case 14:
                    clickKLZWItem(getActivity(), mCnBookInfo, item);
                    break;

                // Builds a theme item from the row's course data. A null listInfo gives empty
                // strings and a play count of "0". The column id and name are fixed values.
                case 5:
                    ModelThemeItem themeItem = new ModelThemeItem();
                    themeItem.setId(listInfo != null ? listInfo.getId() : "");
                    themeItem.setName(listInfo != null ? listInfo.getName() : "");
                    themeItem.setBgkImg(listInfo != null ? listInfo.getImage() : "");
                    themeItem.setPlayTimes(String.valueOf(listInfo != null ? listInfo.getEntryNum() : 0));
                    themeItem.setColumnId("384");
                    themeItem.setColumnName("中华经典");
                    startActivity(ExpandPlayActivity.newIntent(getActivity(), themeItem));

                    break;

                case 13:
                    ExpDataItem expDataItem = new ExpDataItem();
                    expDataItem.setId(listInfo != null ? listInfo.getId() : "");
                    expDataItem.setName(listInfo != null ? listInfo.getName() : "");
                    startActivity(VideoListActivity.newIntent(mActivity, expDataItem));
                    break;

                // Types 7 and 27 open the same module list. When listInfo is null, the free count
                // passed is 2.
                case 7:
                case 27:
                    startActivity(ModuleListActivity.newIntent(mActivity, GloableParams.getCurrUserId(),
                            listInfo != null ? listInfo.getName() : "",
                            "72", "",
                            listInfo != null ? listInfo.getId() : "",
                            "",
                            listInfo != null ? listInfo.getFreeCount() : 2,
                            true, true));
                    break;

                // Reads the subject from mCnBookInfo directly, so it expects a book to have been
                // loaded.
                case 4:
                    SerializableMap map1 = new SerializableMap();
                    HashMap<String, String> hashMap = new HashMap<>(2);
                    hashMap.put("subject", mCnBookInfo.getSubject());
                    hashMap.put("courseId", listInfo != null ? listInfo.getId() : "");

                    map1.setMap(hashMap);
                    startActivity(WebActivity.newIntent(getActivity(), listInfo != null ? listInfo.getName() : "", "21", false, true, true, map1, "", "course_details.html"));
                    break;

                case 10:

                    SerializableMap map = new SerializableMap();
                    HashMap<String, String> hash = new HashMap<>();
                    hash.put("resourceId", listInfo != null ? listInfo.getId() : "");

                    map.setMap(hash);
                    startActivity(WebActivity.newIntent(mActivity, "", "6", false, true, true, false, false, map, "", "chapterDetail.html"));
                    break;

                // Types 12 and 16 report a click event first, then open a web page with only the
                // current user id as a parameter.
                case 12:
                    Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.chineseModule, "wxcs", "wxcs", "wxcs");
                    SerializableMap map21 = new SerializableMap();
                    HashMap<String, String> hash21 = new HashMap<>();
                    hash21.put("userId", GloableParams.getCurrUserId());

                    map21.setMap(hash21);
                    startActivity(WebActivity.newIntent(mActivity, "文学常识", "32", false, true, true, false, false, map21, "",
                            ""));
                    break;

                case 16:
                    Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.chineseModule, "miyu", "miyu", "miyu");
                    SerializableMap map22 = new SerializableMap();
                    HashMap<String, String> hash22 = new HashMap<>();
                    hash22.put("userId", GloableParams.getCurrUserId());

                    map22.setMap(hash22);
                    startActivity(WebActivity.newIntent(mActivity, "谜语", "46", false, true, true, false, false, map22,
                            "", ""));
                    break;

                case 11:

                    // Module "118" opens step reading; any other type 11 row opens the theme
                    // reading list. For teachers or VIP users, the characters after the first two
                    // of the member name are read as a number. Below 1 with experience of at least
                    // 2000, the app opens activity 114 through a broadcast; otherwise step reading
                    // opens. A failed parse is caught, and nothing opens.
                    if (model != null && "118".equals(model.getModuleId())) {
                        Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.chineseModule, "tbyd", "tbyd", "tbyd");
                        if (Common.isTeacherOrVip()) {
                            try {
                                if (Integer.parseInt(GloableParams.getCurrUser().getMemberName().substring(2)) < 1 &&
                                        GloableParams.getOtherInfoBean().getExperience() >= 2000) {
                                    BroadcastUtils.openActivity(mActivity, 114, null);
                                } else {
                                    startActivity(StepReadMainActivity.newIntent(mActivity));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            startActivity(StepReadMainActivity.newIntent(mActivity));
                        }
                    } else {
                        Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.chineseModule, "ztyd", "ztyd", "ztyd");
                        startActivity(ThemeReadListActivity.newIntent(mActivity));
                    }

                    break;

                // Reports a click event, then opens the pinyin module through OpenModuleUtil.
                case 15:
                    Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.chineseModule, "pinyinjie", "pinyinjie", "pinyinjie");
                    OpenModuleUtil.openPinYinJie(getActivity());
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Opens a textbook module chosen by the tile's module id. A null item, a null model or an
     * empty module id does nothing, and unknown ids are ignored. Most branches read mCnBookInfo
     * and work out the fascicule from its name, like the 上册/下册 rule above.
     */
    private void clickBookItem(ChineseCategoryItem item) {
        BookModelPermissionItem itemModel = item != null ? item.getModelItem() : null;
        if (itemModel == null || TextUtils.isEmpty(itemModel.getModuleId())) {
            return;
        }
        switch (itemModel.getModuleId()) {
            case "68":
                Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.main, "chineseclickread", "chineseclickread", "chineseclickread");

                // Opens the module list for this book with model id "8" and the title
                // BookPresenter gives for that id.
                startActivity(ModuleListActivity.newIntent(getActivity(), GloableParams.getCurrUserId(),
                        mCnBookInfo.getId(), mCnBookInfo.getName(), "8", BookPresenter.getModelTitleByModelId("8"), true));
                break;

            case "108": //基础训练
                Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.chineseModule, "jcxl", "jcxl", "jcxl");
                String mF = "all";
                if (mCnBookInfo.getName().contains("上册")) {
                    mF = "up";
                } else if (mCnBookInfo.getName().contains("下册")) {
                    mF = "down";
                }

                // This module is given the current book's id. Modules "114", "110", "120" and
                // "146" use the tile's own getBookId instead.
                OpenModuleUtil.openJiChuXunLian(mActivity, mCnBookInfo.getId(),
                        mCnBookInfo.getSubject(),
                        mCnBookInfo.getVersion(),
                        mCnBookInfo.getGrade(),
                        mF,
                        itemModel.getFreeCount(),
                        itemModel.getQuickMatchId());
                break;

            case "114": //单元测试卷
                Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.chineseModule, "dycsj30", "dycsj30", "dycsj30");

                String mFasciculeString = "all";
                if (mCnBookInfo.getName().contains("上册")) {
                    mFasciculeString = "up";
                } else if (mCnBookInfo.getName().contains("下册")) {
                    mFasciculeString = "down";
                }
                OpenModuleUtil.openDanYuanPingJia(mActivity, itemModel.getBookId(), mCnBookInfo.getSubject()
                        , mCnBookInfo.getVersion(), mCnBookInfo.getGrade(), mFasciculeString, itemModel.getFreeCount(), itemModel.getModuleId());
                // A stats event is recorded after the module has been opened.
                StatsMgr.addUserActionEventForBtn("chinese"
                        , "10015"
                        , "语文首页入口"
                        , "100030"
                        , "单元测试卷",
                        "100062", "单元测试卷图标"
                );
                break;

            case "110":
                Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.chineseModule, "xjzbx", "xjzbx", "xjzbx");
                String mXXXX = "all";
                if (mCnBookInfo.getName().contains("上册")) {
                    mXXXX = "up";
                } else if (mCnBookInfo.getName().contains("下册")) {
                    mXXXX = "down";
                }

                OpenModuleUtil.openXingJinZi(mActivity, mCnBookInfo.getSubject(), itemModel.getBookId(),
                        mCnBookInfo.getVersion(), mCnBookInfo.getGrade(), mXXXX, itemModel.getFreeCount());

                break;

            // Unlike the other branches, this one reports no click event and also passes the
            // book's segment.
            case "67": //字词听写
                String f = "all";
                if (mCnBookInfo.getName().contains("上册")) {
                    f = "up";
                } else if (mCnBookInfo.getName().contains("下册")) {
                    f = "down";
                }
                OpenModuleUtil.openZiCiTingXie(mActivity, mCnBookInfo.getSubject(), mCnBookInfo.getVersion(),
                        mCnBookInfo.getGrade(), f, mCnBookInfo.getSegment());

                break;

            case "120": //多音字
                Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.chineseModule, "duoyinzi", "duoyinzi", "duoyinzi");
                String mF3 = "all";
                if (mCnBookInfo.getName().contains("上册")) {
                    mF3 = "up";
                } else if (mCnBookInfo.getName().contains("下册")) {
                    mF3 = "down";
                }
                OpenModuleUtil.openDuoYinZi(mActivity, mCnBookInfo.getSubject(), itemModel.getBookId(),
                        mCnBookInfo.getVersion(), mCnBookInfo.getGrade(), mF3, itemModel.getFreeCount());


                break;

            case "146": //课课练
                Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.chineseModule, "kekelian", "kekelian", "kekelian");
                String mF5 = "all";
                if (mCnBookInfo.getName().contains("上册")) {
                    mF5 = "up";
                } else if (mCnBookInfo.getName().contains("下册")) {
                    mF5 = "down";
                }
                OpenModuleUtil.openKeKeLian(mActivity, itemModel.getBookId(), mCnBookInfo.getSubject(),
                        mCnBookInfo.getVersion(), mCnBookInfo.getGrade(), mF5, itemModel.getFreeCount(), itemModel.getModuleId());

                break;

                // Opens synchronized reading with the module's expand id, or "" when the module
                // has no expand info.
                case "1181":
                    BookModuleExpandInfo bookModuleExpandInfo = itemModel.getExpand();
                    OpenModuleUtil.openTongBuYueDu(mActivity, bookModuleExpandInfo != null ? bookModuleExpandInfo.getId() : "", "chinese_home");
                break;

            case "147":
                Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.chineseRecitation, "recitation", "recitation", "recitation");
                // Passes only the book id and the free count, with no fascicule.
                OpenModuleUtil.openYuWenDianDu(getActivity(), mCnBookInfo.getId(), itemModel.getFreeCount());
                break;

            case "140":
                String fascicule = "all";
                if (mCnBookInfo.getName().contains("上册")) {
                    fascicule = "up";
                } else if (mCnBookInfo.getName().contains("下册")) {
                    fascicule = "down";
                }
                OpenModuleUtil.openDanYuanZuoWen(mActivity, mCnBookInfo.getId(), mCnBookInfo.getSubject(),
                        mCnBookInfo.getVersion(), mCnBookInfo.getGrade(), fascicule, itemModel.getFreeCount(), itemModel.getModuleId());
                break;

            default:
                break;
        }
    }

    /**
     * Handles composition-related module ids for tiles of view types 21 and 14. Being static, it
     * needs the Activity passed in. A null activity, a null model or an empty module id does
     * nothing, and unknown ids are ignored.
     */
    public static void clickKLZWItem(Activity mActivity, BookInfoItem bookInfoItem, ChineseCategoryItem item) {
        BookModelPermissionItem itemModel = item != null ? item.getModelItem() : null;
        if (mActivity == null || itemModel == null || TextUtils.isEmpty(itemModel.getModuleId())) {
            return;
        }
        // Set again inside "140" and "141", the only branches that use it.
        String f = "all";
        switch (itemModel.getModuleId()) {
            // Every failure inside this branch is swallowed, including a null bookInfoItem, so the
            // page simply does not open. The map carries the user, the book, a fascicule from the
            // 上册/下册 rule, grade, version, subject, the free count and the module id.
            case "140": //同步作文
                try {
                    Umeng.reportUmengOnClick(mActivity, Umeng.UmengEventModule.chineseModule, "tbzw", "tbzw", "tbzw");
                    SerializableMap map = new SerializableMap();
                    HashMap<String, String> hashMap = new HashMap<>(8);
                    hashMap.put("userid", GloableParams.getCurrUserId());
                    hashMap.put("bookId", itemModel.getBookId());

                    //获取单元作文上下册
                    f = "all";
                    if (bookInfoItem.getName().contains("上册")) {
                        f = "up";
                    } else if (bookInfoItem.getName().contains("下册")) {
                        f = "down";
                    }
                    hashMap.put("fascicule", f);
                    hashMap.put("grade", bookInfoItem.getGrade());
                    hashMap.put("version", bookInfoItem.getVersion());
                    hashMap.put("subject", bookInfoItem.getSubject());
                    // The free count passes through GloableParams.getChineseMathFreeCount before
                    // it is turned into a string.
                    hashMap.put("freeNum", GloableParams.getChineseMathFreeCount(itemModel.getFreeCount()) + "");
                    hashMap.put("moduleConfigId", itemModel.getModuleId());
                    map.setMap(hashMap);

                    mActivity.startActivity(WebActivity.newIntent(mActivity,
                            "",
                            "37",
                            false,
                            true,
                            true,
                            false,
                            false, map, "", ""));
                } catch (Throwable e) {
                }
                break;

                // Builds the same parameters as "140" but opens "workGuide.html" instead of the
                // default page.
                case "141":
                    try {
                        Umeng.reportUmengOnClick(mActivity, Umeng.UmengEventModule.chineseModule, "qkzd", "qkzd", "qkzd");
                        SerializableMap map = new SerializableMap();
                        HashMap<String, String> hashMap = new HashMap<>(8);
                        hashMap.put("userid", GloableParams.getCurrUserId());
                        hashMap.put("bookId", itemModel.getBookId());

                        f = "all";
                        if (bookInfoItem.getName().contains("上册")) {
                            f = "up";
                        } else if (bookInfoItem.getName().contains("下册")) {
                            f = "down";
                        }
                        hashMap.put("fascicule", f);
                        hashMap.put("grade", bookInfoItem.getGrade());
                        hashMap.put("version", bookInfoItem.getVersion());
                        hashMap.put("subject", bookInfoItem.getSubject());
                        hashMap.put("freeNum", GloableParams.getChineseMathFreeCount(itemModel.getFreeCount()) + "");
                        hashMap.put("moduleConfigId", itemModel.getModuleId());
                        map.setMap(hashMap);

                        mActivity.startActivity(WebActivity.newIntent(mActivity,
                                "",
                                "37",
                                false,
                                true,
                                true,
                                false,
                                false, map, "", "workGuide.html"));
                    } catch (Throwable e) {
                    }
                    break;

            // Ids "145", "142", "143" and "144" each open a different page under the same web type
            // "37", with only the user id as a parameter.
            case "145": //我要投稿
                Umeng.reportUmengOnClick(mActivity, Umeng.UmengEventModule.chineseModule, "wytg", "wytg", "wytg");
                SerializableMap map2 = new SerializableMap();
                HashMap<String, String> hashMap2 = new HashMap<>();
                hashMap2.put("userId", GloableParams.getCurrUserId());

                map2.setMap(hashMap2);
                mActivity.startActivity(WebActivity.newIntent(mActivity, "我要投稿", "37", false, true, true, false, false, map2, "", "practiceWriting.html"));
                break;

            case "142": //素材积累
                Umeng.reportUmengOnClick(mActivity, Umeng.UmengEventModule.chineseModule, "scjl", "scjl", "scjl");
                SerializableMap map21 = new SerializableMap();
                HashMap<String, String> hash21 = new HashMap<>();
                hash21.put("userId", GloableParams.getCurrUserId());

                map21.setMap(hash21);
                mActivity.startActivity(WebActivity.newIntent(mActivity, "素材积累", "37", false, true, true, false, false, map21, "",
                        "materialClassify.html"));
                break;

            case "143": //每日一句
                Umeng.reportUmengOnClick(mActivity, Umeng.UmengEventModule.chineseModule, "mryj", "mryj", "mryj");
                SerializableMap map32 = new SerializableMap();
                HashMap<String, String> hashMap3 = new HashMap<>();
                hashMap3.put("userId", GloableParams.getCurrUserId());
                map32.setMap(hashMap3);

                mActivity.startActivity(WebActivity.newIntent(mActivity, "每日一句", "37", false, true, true, false, false,
                        map32, "", "sentenceDay.html"));
                break;

            case "144": //学生作品
                Umeng.reportUmengOnClick(mActivity, Umeng.UmengEventModule.chineseModule, "stuPro", "stuPro", "stuPro");
                SerializableMap map1 = new SerializableMap();
                HashMap<String, String> hashMap1 = new HashMap<>();
                hashMap1.put("userId", GloableParams.getCurrUserId());
                map1.setMap(hashMap1);
                mActivity.startActivity(WebActivity.newIntent(mActivity, "学生作品", "37", false, true, true, false, false, map1, "",
                        "studentWork.html"));
                break;

            // Applies the same gate as view type 11 with module "118": teachers or VIP users whose
            // member number is below 1 and whose experience is at least 2000 go through broadcast
            // 114. A parse failure opens nothing.
            case "118": //分步阅读
                Umeng.reportUmengOnClick(mActivity, Umeng.UmengEventModule.chineseModule, "tbyd", "tbyd", "tbyd");
                if (Common.isTeacherOrVip()) {
                    try {
                        if (Integer.parseInt(GloableParams.getCurrUser().getMemberName().substring(2)) < 1 &&
                                GloableParams.getOtherInfoBean().getExperience() >= 2000) {
                            BroadcastUtils.openActivity(mActivity, 114, null);
                        } else {
                            mActivity.startActivity(StepReadMainActivity.newIntent(mActivity));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    mActivity.startActivity(StepReadMainActivity.newIntent(mActivity));
                }
                break;

            default:
                break;

        }
    }

    /**
     * Pulls the module id from the row's course data, falling back to the course id when the
     * module id is empty. The course id and name are passed along for branches that need them. A
     * row without course data does nothing.
     */
    public static void clickYCQXModule(Activity mActivity, BookInfoItem bookInfoItem, ChineseCategoryItem item) {
        ChineseCourseBean.ObjBean listInfo = item != null ? item.getListInfo() : null;
        if (listInfo == null) {
            return;
        }
        clickYCQXModule(mActivity, bookInfoItem,
                !TextUtils.isEmpty(listInfo.getModuleId()) ? listInfo.getModuleId() : listInfo.getId(),
                listInfo.getId(), listInfo.getName(), listInfo.getFreeCount());
    }

    /**
     * Opens a fun-Chinese module by its id. A null book falls back to
     * GloableParams.getCnBookInfoItem. A null activity or an empty id does nothing. An unknown id
     * shows a toast naming that id, so new server-side ids need a case here before they open
     * anything.
     */
    public static void clickYCQXModule(Activity mActivity, BookInfoItem bookInfoItem, String moduleId, String courseId, String courseName, int freeCount) {
        BookInfoItem mCnBookInfo = bookInfoItem == null ? GloableParams.getCnBookInfoItem() : bookInfoItem;
        if (mActivity == null || TextUtils.isEmpty(moduleId)) {
            return;
        }
        // Assigned only in the "120" branch, before it is used there.
        String f;
        switch (moduleId) {
            case "poetry": //古诗词
                mActivity.startActivity(PoetryMainActivity.newIntent(mActivity));
                break;

            case "ywphrase": //成语宝典

                mActivity.startActivity(WebActivity.newIntent(mActivity, "成语宝典", "50", false, true, "", true));
                break;

            // The course id goes into the web page's parameters, with the subject fixed to
            // "chinese".
            case "ywgskx":
                SerializableMap map2 = new SerializableMap();
                HashMap<String, String> hashMap3 = new HashMap<>();
                hashMap3.put("courseId", courseId);
                hashMap3.put("subject", "chinese");
                map2.setMap(hashMap3);

                mActivity.startActivity(WebActivity.newIntent(mActivity, "古诗科学", "21", false, false, true, map2, "", "course_details.html"));
                break;

            // Both ids open the same video list, keyed by the course id and titled with the course
            // name.
            case "bbgsc":
            case "bbxgw":
                ExpDataItem expDataItem1 = new ExpDataItem();
                expDataItem1.setId(courseId);
                expDataItem1.setName(courseName);
                mActivity.startActivity(VideoListActivity.newIntent(mActivity, expDataItem1));
                break;

            case "ywsp": //语文视频
                mActivity.startActivity(ChineseVideoActivity.newIntent(mActivity));
                break;

            case "ebmh": //语文-E宝漫画
                SerializableMap map = new SerializableMap();
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("subject", "chinese");
                map.setMap(hashMap);
                mActivity.startActivity(WebActivity.newIntent(mActivity, "E宝漫画", "6", false, true, true, false, false, map,
                        "", ""));
                break;

            // Opens only when a book is available, either passed in or from the global fallback.
            // The book's own id is used as the unit course id, and the free count comes from the
            // caller.
            case "120": //多音字
                Umeng.reportUmengOnClick(mActivity, Umeng.UmengEventModule.chineseModule, "duoyinzi", "duoyinzi", "duoyinzi");
                f = "all";
                if (mCnBookInfo != null) {
                    String subject = mCnBookInfo.getSubject();
                    String unitCourseId = mCnBookInfo.getId();
                    String version = mCnBookInfo.getVersion();
                    String grade = mCnBookInfo.getGrade();
                    if (mCnBookInfo.getName().contains("上册")) {
                        f = "up";
                    } else if (mCnBookInfo.getName().contains("下册")) {
                        f = "down";
                    }
                    OpenModuleUtil.openDuoYinZi(mActivity, subject, unitCourseId, version, grade, f, freeCount);
                }
                break;

            // Same book requirement and fascicule rule as "120". Without a book, the click event
            // is still reported but nothing opens.
            case "110":
                Umeng.reportUmengOnClick(mActivity, Umeng.UmengEventModule.chineseModule, "xjzbx", "xjzbx", "xjzbx");
                String mXXXX = "all";
                if (mCnBookInfo != null) {
                    String subject = mCnBookInfo.getSubject();
                    String unitCourseId = mCnBookInfo.getId();
                    String version = mCnBookInfo.getVersion();
                    String grade = mCnBookInfo.getGrade();
                    if (mCnBookInfo.getName().contains("上册")) {
                        mXXXX = "up";
                    } else if (mCnBookInfo.getName().contains("下册")) {
                        mXXXX = "down";
                    }
                    OpenModuleUtil.openXingJinZi(mActivity, subject, unitCourseId, version,
                            grade, mXXXX, freeCount);
                }
                break;

            case "pinyinStreet": //语文-拼音街
                Umeng.reportUmengOnClick(mActivity, Umeng.UmengEventModule.chineseModule, "pinyinjie", "pinyinjie", "pinyinjie");
                OpenModuleUtil.openPinYinJie(mActivity);
                break;

            case "chineseknowledge":
                Umeng.reportUmengOnClick(mActivity, Umeng.UmengEventModule.chineseModule, "wxcs", "wxcs", "wxcs");
                OpenModuleUtil.openWenXueChangShi(mActivity);
                break;

            case "chineseRiddle":
                Umeng.reportUmengOnClick(mActivity, Umeng.UmengEventModule.chineseModule, "miyu", "miyu", "miyu");
                SerializableMap map22 = new SerializableMap();
                HashMap<String, String> hash22 = new HashMap<>();
                hash22.put("userId", GloableParams.getCurrUserId());

                map22.setMap(hash22);
                mActivity.startActivity(WebActivity.newIntent(mActivity, "谜语", "46", false, true, true, false, false, map22,
                        "", ""));
                break;

            default:
                Utils.showToast("暂不支持类型:" + moduleId);
                break;
        }
    }

    /**
     * Reports a load failure and always stops the pull-refresh indicator. When an adapter exists,
     * content is already on screen, so only a toast is shown. Messages containing 连接超时 or 请连接网络
     * get network toasts, and any other message is shown as it is. A null item or empty message
     * becomes 未知错误. With no adapter yet, the list shows its own error state, and tapping that tip
     * calls loadData again.
     */
    private void showBookError(HttpErrorItem item) {
        if (mRecyclerView == null) {
            return;
        }

        mRecyclerView.refreshComplete();
        if (mSyncAdapter != null) {
            String message = item != null && !TextUtils.isEmpty(item.getMsg()) ? item.getMsg() : "未知错误";

            if (message.contains("连接超时")) {
                showNetErrorToast("网络不给力,请稍后再试");
            } else if (message.contains("请连接网络")) {
                showNetErrorToast("没有连接到网络");
            } else {
                showToast(message);
            }
        } else {
            mRecyclerView.handleHttpError(item);
        }
    }

    /**
     * Saved book id stored under "CHINESE_BOOK_ID", with "" as the default passed in. loadData
     * uses it to skip the book list.
     */
    public String getCurrentCnBookId() {
        return Utils.getValue(BaseApp.getInstance(), "CHINESE_BOOK_ID", "");
    }

    public void setCurrentCnBookId(String id) {
        Utils.putValue(BaseApp.getInstance(), "CHINESE_BOOK_ID", id);
    }

    /**
     * Updates the study record header after a chapter screen returns RESULT_CODE_CHAPTER_RECORD.
     * Only the first type 20 row is examined, since every path inside the loop returns. A header
     * without a record takes the returned record as it is. If the returned chapter id is empty or
     * equal to the current one, nothing changes. Otherwise the four unit and chapter fields are
     * copied, and only that row is redrawn.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_CODE_CHAPTER_RECORD) {

            List<ChineseCategoryItem> list = mSyncAdapter != null ? mSyncAdapter.getListData() : null;
            if (TextTools.isEmpty(list)) {
                return;
            }

            // The record is read from the "study_record_info" extra, and a null record ends the
            // update.
            BookStudyRecordInfo bookStudyRecordInfo = data.getParcelableExtra("study_record_info");
            if (bookStudyRecordInfo == null) {
                return;
            }

            try {
                for (int i = 0; i < list.size(); i++) {
                    ChineseCategoryItem item = list.get(i);
                    if (item == null) {
                        continue;
                    }
                    if (item.getItemViewType() != 20) {
                        continue;
                    }
                    BookStudyRecordInfo infoItem = item.getStudyRecordInfo();
                    if (infoItem == null) {
                        item.setStudyRecordInfo(bookStudyRecordInfo);
                        mSyncAdapter.notifyItemChanged(i);
                        return;
                    }

                    if (TextUtils.isEmpty(bookStudyRecordInfo.getChapterId())
                            || bookStudyRecordInfo.getChapterId().equals(infoItem.getChapterId())) {
                        return;
                    }

                    infoItem.setChapterUnitId(bookStudyRecordInfo.getChapterUnitId());
                    infoItem.setChapterUnitName(bookStudyRecordInfo.getChapterUnitName());
                    infoItem.setChapterId(bookStudyRecordInfo.getChapterId());
                    infoItem.setChapterName(bookStudyRecordInfo.getChapterName());
                    mSyncAdapter.notifyItemChanged(i);
                    return;
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_chinese_sync;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void detoryViewAndThing() {

    }

    /**
     * Takes ChineseFragment's listener type. loadChineseBookInfo calls it after every successful
     * book load.
     */
    public void setOnBookNameListener(ChineseFragment.OnBookNameListener onBookNameListener) {
        mOnBookNameListener = onBookNameListener;
    }

    public interface OnBookNameListener {
        void onRefresh(String bookName, String version);
    }
}
