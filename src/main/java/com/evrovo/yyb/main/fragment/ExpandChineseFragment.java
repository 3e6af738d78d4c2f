/*
 * Builds the Chinese-subject home screen for one selected textbook. The screen has an ad banner, a
 * textbook header, fixed study entries, two server-defined module columns and three extended
 * entries. initData picks the textbook from the global cache or a loaded list and hands it to
 * onSwitchTextbook, which fills the header and requests module info. onRefreshView then rebuilds
 * mModuleInfoMap, and that map decides which entries are visible and what openModule may launch.
 * The EventBus registration made in onCreate is removed in detoryViewAndThing, and a Chinese
 * RefreshBookVersionEvent re-runs onSwitchTextbook with the globally cached textbook.
 */
package com.evrovo.yyb.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evrovo.ad.model.AdManager;
import com.evrovo.ad.model.bean.AdListBean;
import com.evrovo.choosebook.SwitchBookActivity;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.bean.book.BookColumnBean;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.bean.book.BookModelPermissionItem;
import com.evrovo.framework.bean.book.BookStudyRecordInfo;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.stats.StatsAdMgr;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.CustomRoundAngleImageView;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.OpenModuleUtil;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.chinese.ChineseBookCatalogActivity;
import com.evrovo.yyb.main.presenter.MainPresenter;
import com.evrovo.yyb.news.model.BannerPageUtils;
import com.ms.banner.Banner;
import com.ms.banner.Transformer;
import com.ms.banner.holder.BannerViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 展开教材语文模块
 */

public class ExpandChineseFragment extends BaseFragment<MainPresenter> {

    /**
     * Takes no arguments because the fragment reads its textbook from global params and the
     * network once its views exist.
     */
    public static ExpandChineseFragment newFragment() {
        return new ExpandChineseFragment();
    }

    /**
     * Made visible only when the module-info response carries a study record; onClick reads this
     * visibility before opening the catalog.
     */
    private ConstraintLayout mSyncStudyLayout; // 同步学习目录
    private ImageView mTextbookCoverIV; // 教材封面
    private TextView mStudyUnitTV; // 学习的单元名称
    private TextView mStudyNumTV; // 已学人数

    /**
     * This and the six entry layouts below are switched by updateModuleUI between VISIBLE and
     * INVISIBLE, so a missing module keeps its slot in the layout instead of collapsing it.
     */
    private ConstraintLayout mClickReadLayout; // 点读书入口布局
    private ImageView mClickReadIV;
    private TextView mClickReadTV;

    private ConstraintLayout mMWYDLayout; // 名文有道入口布局
    private ImageView mMWYDIV;
    private TextView mMWYDTV;

    private ConstraintLayout mMBZWLayout; // 模板作文入口布局
    private ImageView mMBZWIV;
    private TextView mMBZWTV;

    private ConstraintLayout mGGLXLayout; // 概括理细入口布局
    private ImageView mGGLXIV;
    private TextView mGGLXTV;

    private ConstraintLayout mZCTX; // 字词听写入口布局
    private ImageView mZCTXIV;
    private TextView mZCTXTV;

    private ConstraintLayout mJCXLLayout; // 基础训练入口布局
    private ImageView mJCXLIV;
    private TextView mJCXLTV;

    private ConstraintLayout mDYZJLayout; // 单元自检入口布局
    private ImageView mDYZJIV;
    private TextView mDYZJTV;

    private ConstraintLayout mQjxxCategoryTitleLayout; // qjxx 栏目标题区域
    private TextView mQjxxCategoryTitleTV; // qjxx 栏目标题名称

    /**
     * Shown only when the response has a qjxx column with at least one module; the title area and
     * grid copy its visibility.
     */
    private ConstraintLayout mQjxxCategoryLayout; // qjxx 栏目不存在时隐藏区域
    /**
     * The poetry entry sits outside the qjxx grid and is shown whenever the module map holds the
     * poetry ID.
     */
    private ConstraintLayout mSCDHLayout; // 诗词大会入口布局
    private ImageView mSCDHIV;
    private TextView mSCDHTV;

    /**
     * The adapter is replaced by a new instance on every refresh that has qjxx modules to show.
     */
    private RecyclerView mQjxxCategoryRV; // qjxx 栏目模块列表
    private ModuleAdapter mQjxxCategoryAdapter;

    private ConstraintLayout mQwxxCategoryTitleLayout; // qwxx 栏目标题区域
    private TextView mQwxxCategoryTitleTV; // qwxx 栏目标题名称

    private ConstraintLayout mQwxxCategoryLayout; // qwxx 栏目不存在时隐藏区域
    private RecyclerView mQwxxCategoryRV; // qwxx 栏目模块列表
    private ModuleAdapter mQwxxCategoryAdapter;

    /**
     * Each of the three extended modules is reset to null at the start of every refresh; null
     * hides the matching image entry.
     */
    private ImageView mJtydIV; // 同步阅读模块
    private BookModelPermissionItem mMenuJTYDModuleInfo;
    private ImageView mJdsdIV; // 经典诵读模块
    private BookModelPermissionItem mMenuJDSDModuleInfo;
    private ImageView mXszpIV; // 学生作品模块
    private BookModelPermissionItem mMenuXSZPModuleInfo;

    /**
     * Once onSwitchTextbook has run, this holds either the given textbook or a built-in default
     * with a non-empty ID, and it is never set back to null.
     */
    private BookInfoItem mBookInfo; // 当前选中的教材信息
    private BookStudyRecordInfo mStudyRecordInfo; // 当前教材学习记录
    private TextView mTextbookNameTV; // 教材名称
    /**
     * Keyed by module ID and filled in order: base list, then qjxx column, then qwxx column, so a
     * later duplicate ID replaces an earlier one.
     */
    private Map<String, BookModelPermissionItem> mModuleInfoMap; // 模块功能ID对应的模块信息对照表
    private ImageView mDefBannerIV; // 默认banner图
    private Banner mBanner; // 轮播图
    /**
     * Indexed by banner page position; the click listener reads it by the same index.
     */
    private List<AdListBean> mBannerAdInfoList; // 广告位轮播图信息集合
    /**
     * Resolved once in initData and reused for every click and exposure report.
     */
    private String mBannerAdPositionId; // banner的广告位置ID

    /**
     * Registering here pairs with the unregister in detoryViewAndThing; a failed register is
     * logged so fragment creation still continues.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            EventBus.getDefault().register(this);
        } catch (Throwable t) {
            LogUtils.e(t);
        }
    }

    /**
     * Binds every view and routes clicks to onClick, then calls initData last, because initData
     * can reach onSwitchTextbook, which writes into these views.
     */
    @Override
    protected void initViewsAndEvents(View view) {
        view.findViewById(R.id.switch_textbook_layout).setOnClickListener(this);
        mTextbookNameTV = view.findViewById(R.id.textbook_name_tv);

        mDefBannerIV = view.findViewById(R.id.def_banner_iv);
        mBanner = view.findViewById(R.id.banner);
        // Pages advance on their own every 3000 ms, and up to three pages on each side stay built
        // offscreen.
        mBanner.setAutoPlay(true);
        mBanner.setOffscreenPageLimit(3);
        mBanner.setDelayTime(3000);
        mBanner.setBannerAnimation(Transformer.Scale);
        mBanner.setIndicatorRes(R.drawable.indicate_select, R.drawable.indicate_un_select);
        // The position indexes mBannerAdInfoList; the size check returns nothing when the list is
        // still null or shorter than the position, and the click is then ignored.
        mBanner.setOnBannerClickListener((view1, position) -> {
            AdListBean selectItem = null;
            // 打开对应AD
            if(!TextTools.isEmpty(mBannerAdInfoList) && mBannerAdInfoList.size() > position) {
                selectItem = mBannerAdInfoList.get(position);
            }
            // An ad with neither an ID nor an image URL is treated as empty and opens nothing.
            if(selectItem == null || (TextUtils.isEmpty(selectItem.getId()) && TextUtils.isEmpty(selectItem.getImageUrl()))) {
                return;
            }
            // Reporting and opening share one try, so a failure in any report skips the open and
            // is only logged.
            try {
                // 友盟事件
                Umeng.reportUmengOnClick(mActivity, Umeng.UmengEventModule.main, "BANNER", "BANNER",
                        selectItem.getName());
                // The two reports differ: this click event carries the ad ID, while the ad report
                // below also carries the 1-based slot, so position 0 is reported as 1.
                StatsMgr.addClickEvent("chinese", "10048",
                        "banner", selectItem.getId(), "banner图",
                        "10048", "banner图点击次数");
                StatsAdMgr.addAdClickEvent(new StatsAdMgr.AdStatsInfo(selectItem.getId(),
                        position + 1, mBannerAdPositionId, selectItem.getId(), selectItem.getId(), selectItem.getName()));
                BannerPageUtils.openBannerAd(getActivity(), selectItem);
            } catch (Throwable t) {
                LogUtils.e(t);
            }
        });

        mSyncStudyLayout = view.findViewById(R.id.sync_study_layout);
        mSyncStudyLayout.setOnClickListener(this);
        mTextbookCoverIV = view.findViewById(R.id.textbook_cover_iv);
        mStudyUnitTV = view.findViewById(R.id.study_unit_tv);
        mStudyNumTV = view.findViewById(R.id.study_num_tv);

        mClickReadLayout = view.findViewById(R.id.click_read_layout);
        mClickReadLayout.setOnClickListener(this);
        mClickReadIV = view.findViewById(R.id.click_read_iv);
        mClickReadTV = view.findViewById(R.id.click_read_tv);

        mMWYDLayout = view.findViewById(R.id.mwyd_layout);
        mMWYDLayout.setOnClickListener(this);
        mMWYDIV = view.findViewById(R.id.mwyd_iv);
        mMWYDTV = view.findViewById(R.id.mwyd_tv);

        mMBZWLayout = view.findViewById(R.id.mbzw_layout);
        mMBZWLayout.setOnClickListener(this);
        mMBZWIV = view.findViewById(R.id.mbzw_iv);
        mMBZWTV = view.findViewById(R.id.mbzw_tv);

        mGGLXLayout = view.findViewById(R.id.gglx_layout);
        mGGLXLayout.setOnClickListener(this);
        mGGLXIV = view.findViewById(R.id.gglx_iv);
        mGGLXTV = view.findViewById(R.id.gglx_tv);

        mZCTX = view.findViewById(R.id.zctx_layout);
        mZCTX.setOnClickListener(this);
        mZCTXIV = view.findViewById(R.id.zctx_iv);
        mZCTXTV = view.findViewById(R.id.zctx_tv);

        mJCXLLayout = view.findViewById(R.id.jcxl_layout);
        mJCXLLayout.setOnClickListener(this);
        mJCXLIV = view.findViewById(R.id.jcxl_iv);
        mJCXLTV = view.findViewById(R.id.jcxl_tv);

        mDYZJLayout = view.findViewById(R.id.dyzj_layout);
        mDYZJLayout.setOnClickListener(this);
        mDYZJIV = view.findViewById(R.id.dyzj_iv);
        mDYZJTV = view.findViewById(R.id.dyzj_tv);

        mQjxxCategoryLayout = view.findViewById(R.id.qjxx_category_layout);
        mQjxxCategoryTitleLayout = view.findViewById(R.id.qjxx_category_title_layout);
        mQjxxCategoryTitleTV = view.findViewById(R.id.qjxx_category_title_tv);
        mSCDHLayout = view.findViewById(R.id.scdh_layout);
        mSCDHLayout.setOnClickListener(this);
        mSCDHIV = view.findViewById(R.id.scdh_iv);
        mSCDHTV = view.findViewById(R.id.scdh_tv);
        mQjxxCategoryRV = view.findViewById(R.id.qjxx_category_rv);
        // Both module columns lay out as two-column grids.
        mQjxxCategoryRV.setLayoutManager(new GridLayoutManager(getContext(), 2));

        mQwxxCategoryLayout = view.findViewById(R.id.qwxx_category_layout);
        mQwxxCategoryTitleLayout = view.findViewById(R.id.qwxx_category_title_layout);
        mQwxxCategoryTitleTV = view.findViewById(R.id.qwxx_category_title_tv);
        mQwxxCategoryRV = view.findViewById(R.id.qwxx_category_rv);
        mQwxxCategoryRV.setLayoutManager(new GridLayoutManager(getContext(), 2));

        mJtydIV = view.findViewById(R.id.jtyd_iv);
        mJtydIV.setOnClickListener(this);
        mJdsdIV = view.findViewById(R.id.jdsd_iv);
        mJdsdIV.setOnClickListener(this);
        mXszpIV = view.findViewById(R.id.xszp_iv);
        mXszpIV.setOnClickListener(this);

        initData();
    }

    /**
     * The presenter must exist before onSwitchTextbook runs, since that method returns at once
     * while mPresenter is null.
     */
    private void initData() {
        mPresenter = new MainPresenter(this);
        // The banner slot ID is looked up by key and passed both to the ad query and to every
        // stats report.
        mBannerAdPositionId = GloableParams.getBaseConstants().getAdPositionId(
                "chinese_home_banner");
        // 用默认缓存到本地的教材版本支持
        BookInfoItem bookInfoItem = GloableParams.getCnBookInfoItem();
        // With no cached textbook, the list is loaded for the user's grade, or for "threeGrade"
        // when there is no user or no grade.
        if(bookInfoItem == null || TextUtils.isEmpty(bookInfoItem.getId())) {
            User user = GloableParams.getCurrUser();
            mPresenter.loadBookInfoList("chinese", "",
                    user != null && !TextUtils.isEmpty(user.getGradeId()) ? user.getGradeId()
                            : "threeGrade", new BaseHttpViewListener<BookInfoItem>() {
                        @Override
                        public void setSuccess(@Nullable BookInfoItem resultItem,
                                               @Nullable List<BookInfoItem> lists, int countsPerPage,
                                               Object... tag) {
                            // Only the first returned textbook is cached; onSwitchTextbook is then
                            // called even when the list was empty, and there the built-in default
                            // takes over.
                            if(!TextTools.isEmpty(lists)) {
                                // 取第1个
                                GloableParams.setCnBookInfoItem(lists.get(0));
                            }
                            onSwitchTextbook(GloableParams.getCnBookInfoItem());
                        }

                        // A failed load still shows a screen: the cached item is passed on, and if
                        // it is null onSwitchTextbook falls back to the default textbook.
                        @Override
                        public void setError(HttpErrorItem httpErrorItem, Object... tag) {
                            // 网络异常的情况本地创建
                            onSwitchTextbook(GloableParams.getCnBookInfoItem());
                        }
                    });
        } else {
            onSwitchTextbook(bookInfoItem);
        }

        // 获取广告信息
        AdManager.getInstance().queryAdInfoList(mActivity,
                new String[]{mBannerAdPositionId}, new BaseHttpViewListener<AdListBean>() {
                    @Override
                    public void setSuccess(@Nullable AdListBean resultItem,
                                           @Nullable List<AdListBean> lists, int countsPerPage,
                                           Object... tag) {
                        // 显示banner广告
                        showBannerAd(lists);
                    }

                    // On failure the default banner image stays, because only showBannerAd hides
                    // it.
                    @Override
                    public void setError(HttpErrorItem httpErrorItem, Object... tag) {
                        // ignore
                    }
                });
    }

    /**
     * Called from initData and the refresh event. A null argument keeps the current textbook, and
     * a textbook without an ID is replaced by the built-in default.
     */
    public void onSwitchTextbook(BookInfoItem bookInfoItem) {
        if(mPresenter == null) {
            return;
        }
        if(bookInfoItem != null) {
            this.mBookInfo = bookInfoItem;
        }
        // Reached on first use with no textbook or when the chosen one lacks an ID; every field
        // the screen and openModule read is filled in.
        if(this.mBookInfo == null || TextUtils.isEmpty(this.mBookInfo.getId())) {
            this.mBookInfo = new BookInfoItem();
            this.mBookInfo.setId("WLzYLoAKw4RVuG6rha5e8S");
            this.mBookInfo.setName("人教（部编版）三年级上册");
            this.mBookInfo.setImage("/eyyb/system/book/20240906/8463cec231901435f3c45615074d915a/" +
                    "1725605435936_601.png");
            this.mBookInfo.setVersion("rjb");
            this.mBookInfo.setVersionStr("人教版");
            this.mBookInfo.setGrade("threeGrade");
            this.mBookInfo.setGradeStr("三年级");
            this.mBookInfo.setFascicule("up");
            this.mBookInfo.setFasciculeStr("上册");
            this.mBookInfo.setSegment("primary");
            this.mBookInfo.setSegmentStr("小学");
        }
        // The global cache is written only when empty, so an existing choice is kept. The name
        // text below joins version, grade and fascicule, e.g. "人教版", "三年级" and "上册" give "人教版
        // 三年级上册".
        if(GloableParams.getCnBookInfoItem() == null) {
            GloableParams.setCnBookInfoItem(this.mBookInfo);
        }
        // 刷新教材信息
        TextViewUtils.setText(mTextbookNameTV, mBookInfo != null ? String.format("%s %s%s",
                TextTools.toString(mBookInfo.getVersionStr()), TextTools.toString(mBookInfo.getGradeStr()),
                TextTools.toString(mBookInfo.getFasciculeStr())) : "请选择教材");
        if(mTextbookCoverIV != null) {
            if(this.mBookInfo != null && !TextUtils.isEmpty(this.mBookInfo.getImage())) {
                Glide.with(BaseApp.getInstance())
                        .load(Common.getImgUrl(this.mBookInfo.getImage()))
                        .into(mTextbookCoverIV);
            } else {
                mTextbookCoverIV.setImageResource(R.mipmap.expand_read_book_bg);
            }
        }
        // 刷新教材对应的模块功能权限、学习记录
        mPresenter.loadSubjectHomeModuleInfo(
                "chinese", this.mBookInfo.getId(),
                new BaseHttpViewListener<BookInfoItem>() {
                    // Both outcomes of the module-info request end in onRefreshView: success
                    // passes the item, failure passes only the error.
                    @Override
                    public void setSuccess(@Nullable BookInfoItem resultItem,
                                           @Nullable List<BookInfoItem> lists,
                                           int countsPerPage, Object... tag) {
                        onRefreshView(resultItem, null);
                    }

                    @Override
                    public void setError(HttpErrorItem httpErrorItem, Object... tag) {
                        onRefreshView(null, httpErrorItem);
                    }
                });
    }

    /*
     * 刷新界面展示
     */
    private void onRefreshView(BookInfoItem bookInfoItem, HttpErrorItem httpErrorItem) {
        // A null item leaves the current screen as it was and only shows a toast, with the server
        // message when there is one.
        if(bookInfoItem == null) {
            if(httpErrorItem != null) {
                showToast(httpErrorItem.getMsg());
            } else {
                showToast("未查询到教材信息");
            }
            return;
        }
        // 先刷新教材信息相关页面
        if(!TextUtils.isEmpty(bookInfoItem.getImage())) {
            // The cover is loaded again from the response when it has an image, replacing the one
            // drawn from mBookInfo.
            Glide.with(BaseApp.getInstance())
                    .load(Common.getImgUrl(bookInfoItem.getImage()))
                    .into(mTextbookCoverIV);
        }
        // A visit count of 0 hides the learner count but keeps its space; the unit line reads
        // "<unit name> 同步学习".
        mStudyRecordInfo = bookInfoItem.getBookStudyRecordVO();
        if(mStudyRecordInfo != null) {
            ViewUtils.setVisibility(mSyncStudyLayout, View.VISIBLE);
            ViewUtils.setVisibility(mStudyNumTV, mStudyRecordInfo.getVisitNum() > 0 ? View.VISIBLE
                    : View.INVISIBLE);
            TextViewUtils.setText(mStudyNumTV, TimeUtils.parseNum(mStudyRecordInfo.getVisitNum(),
                    true) + "人已学");
            TextViewUtils.setText(mStudyUnitTV, String.format("%s 同步学习",
                    TextTools.toString(mStudyRecordInfo.getChapterUnitName())));
        } else {
            ViewUtils.setVisibility(mSyncStudyLayout, View.INVISIBLE);
        }

        // 正常学习模块信息对照表
        if(mModuleInfoMap == null) {
            // The map is cleared rather than kept, so modules of a previous textbook cannot be
            // found by clicks after the switch.
            mModuleInfoMap = new HashMap<>();
        } else {
            mModuleInfoMap.clear();
        }
        List<BookModelPermissionItem> mBookModuleInfoList = bookInfoItem.getBookModuleInfoList();
        // Everything from here to the qwxx list also runs for an empty base module list, so the
        // fixed entries, the qjxx column and the qwxx column are hidden when the textbook lacks
        // them.
        if(mBookModuleInfoList == null) {
            mBookModuleInfoList = new ArrayList<>();
        }
        {
            // Items with no module ID are skipped because they could never be looked up.
            for (BookModelPermissionItem itemBookModelPermissionItem : mBookModuleInfoList) {
                if(itemBookModelPermissionItem == null
                        || TextUtils.isEmpty(itemBookModelPermissionItem.getModuleId())) {
                    continue;
                }
                // For a duplicate ID in the base list, the later item wins.
                mModuleInfoMap.put(itemBookModelPermissionItem.getModuleId(), itemBookModelPermissionItem);
            }
            // 刷新点读书、名文有道、模板作文、概括理细、字词听写、基础训练、单元自检 模块的权限判断
            updateModuleUI("147", mClickReadLayout,
                    mClickReadIV, mClickReadTV);
            // Like the call above, these run before any column module is put in the map, so the
            // fixed entries depend on the base list alone.
            updateModuleUI("1181", mMWYDLayout,
                    mMWYDIV, mMWYDTV);
            updateModuleUI("140", mMBZWLayout,
                    mMBZWIV, mMBZWTV);
            updateModuleUI("146", mGGLXLayout,
                    mGGLXIV, mGGLXTV);
            updateModuleUI("67", mZCTX,
                    mZCTXIV, mZCTXTV);
            updateModuleUI("108", mJCXLLayout,
                    mJCXLIV, mJCXLTV);
            updateModuleUI("114", mDYZJLayout,
                    mDYZJIV, mDYZJTV);

            // Each column type keeps the last matching column in the list; columns with an empty
            // module list are skipped, so an empty qjxx column leaves that section hidden.
            BookColumnBean qjxxColumn = null;
            BookColumnBean qwxxColumn = null;
            List<BookColumnBean> bookColumnList = bookInfoItem.getBookColumnList();
            if(!TextTools.isEmpty(bookColumnList)) {
                for (BookColumnBean itemColumn : bookColumnList) {
                    if(itemColumn == null || TextTools.isEmpty(itemColumn.getBookModuleInfoList())) {
                        continue;
                    }
                    if("qjxx".equalsIgnoreCase(itemColumn.getType())) {
                        qjxxColumn = itemColumn;
                    } else if("qwxx".equalsIgnoreCase(itemColumn.getType())) {
                        qwxxColumn = itemColumn;
                    }
                }
            }
            // 刷新 qjxx 栏目
            ViewUtils.setVisibility(mQjxxCategoryLayout, qjxxColumn != null ? View.VISIBLE : View.GONE);
            // The title area and grid copy the section's visibility, so all three hide together
            // when the column is absent.
            ViewUtils.setVisibility(mQjxxCategoryTitleLayout, mQjxxCategoryLayout.getVisibility());
            ViewUtils.setVisibility(mQjxxCategoryRV, mQjxxCategoryLayout.getVisibility());
            // The title text is replaced only by a non-empty name, so the layout's own title stays
            // otherwise.
            if(qjxxColumn != null) {
                if(!TextUtils.isEmpty(qjxxColumn.getName())) {
                    TextViewUtils.setText(mQjxxCategoryTitleTV, qjxxColumn.getName());
                }
                List<BookModelPermissionItem> mQjxxCategoryModuleList = new ArrayList<>();
                List<BookModelPermissionItem> children = qjxxColumn.getBookModuleInfoList();
                // Every valid child goes into the map, but poetry is left out of the grid and
                // shown through its own entry.
                for (BookModelPermissionItem itemNode : children) {
                    if(itemNode == null || TextUtils.isEmpty(itemNode.getModuleId())) {
                        continue;
                    }
                    // 添加到信息对照表
                    mModuleInfoMap.put(itemNode.getModuleId(), itemNode);
                    if("poetry".equalsIgnoreCase(itemNode.getModuleId())) {
                        continue;
                    }
                    mQjxxCategoryModuleList.add(itemNode);
                }
                // 诗词大会模块不放入列表，单独展示
                BookModelPermissionItem poetryModuleInfo = getModuleInfo("poetry");
                // getModuleInfo searches the whole map, so a poetry module from the base list also
                // shows this entry; INVISIBLE keeps its space.
                ViewUtils.setVisibility(mSCDHLayout, poetryModuleInfo != null ? View.VISIBLE : View.INVISIBLE);
                if(poetryModuleInfo != null) {
                    if(!TextUtils.isEmpty(poetryModuleInfo.getStuIcon()) && mSCDHIV != null) {
                        ImageLoaderUtil.loadPicture(getContext(), Common.getImgUrl(poetryModuleInfo.getStuIcon()), mSCDHIV);
                    }
                    if(!TextUtils.isEmpty(poetryModuleInfo.getName())) {
                        TextViewUtils.setText(mSCDHTV, poetryModuleInfo.getName());
                    }
                }
                // 刷新学习列表
                ViewUtils.setVisibility(mQjxxCategoryRV, !TextTools.isEmpty(mQjxxCategoryModuleList) ? View.VISIBLE : View.GONE);
                // The grid can be hidden while the section stays shown; e.g. a column whose only
                // module is poetry gives an empty grid list, leaving the title and the poetry
                // entry.
                if(!TextTools.isEmpty(mQjxxCategoryModuleList)) {
                    // The click handler reads the adapter field, so it always uses the adapter set
                    // in the latest refresh.
                    mQjxxCategoryAdapter = new ModuleAdapter(getContext(), mQjxxCategoryModuleList);
                    mQjxxCategoryAdapter.setOnItemClickListener((itemView, position) -> {
                        BookModelPermissionItem body = mQjxxCategoryAdapter.getItem(position);
                        openModule(body != null ? body.getModuleId() : "");
                    });
                    mQjxxCategoryRV.setAdapter(mQjxxCategoryAdapter);
                }
            }

            // 刷新 qwxx 栏目
            List<BookModelPermissionItem> qwxxChildren = qwxxColumn != null ? qwxxColumn.getBookModuleInfoList() : null;
            // Unlike qjxx, visibility here depends only on the raw child list having entries.
            ViewUtils.setVisibility(mQwxxCategoryLayout, !TextTools.isEmpty(qwxxChildren) ? View.VISIBLE : View.GONE);
            ViewUtils.setVisibility(mQwxxCategoryTitleLayout, mQwxxCategoryLayout.getVisibility());
            // The adapter gets the column's list as is, while only children with a module ID are
            // put in the map.
            if(!TextTools.isEmpty(qwxxChildren)) {
                if(!TextUtils.isEmpty(qwxxColumn.getName())) {
                    TextViewUtils.setText(mQwxxCategoryTitleTV, qwxxColumn.getName());
                }
                // 一次全部加入到信息对照表
                for (BookModelPermissionItem itemNode : qwxxChildren) {
                    // Every valid child is added before the adapter is built, so a click on any of
                    // them finds its module.
                    if(itemNode == null || TextUtils.isEmpty(itemNode.getModuleId())) {
                        continue;
                    }
                    // 添加到信息对照表
                    mModuleInfoMap.put(itemNode.getModuleId(), itemNode);
                }
                // 刷新 qwxx 列表
                mQwxxCategoryAdapter = new ModuleAdapter(getContext(), qwxxChildren);
                // An item without a module ID passes an empty string, which getModuleInfo turns
                // into null, so openModule does nothing.
                mQwxxCategoryAdapter.setOnItemClickListener((itemView, position) -> {
                    BookModelPermissionItem body = mQwxxCategoryAdapter.getItem(position);
                    openModule(body != null ? body.getModuleId() : "");
                });
                mQwxxCategoryRV.setAdapter(mQwxxCategoryAdapter);
            }
        }

        // 刷新扩展模块
        List<BookModelPermissionItem> mIndexBookModuleInfoList = bookInfoItem.getIndexBookModuleInfoList();
        // With no extended modules, the visibility calls below hide all three entries.
        mMenuJTYDModuleInfo = null;
        // These resets must happen before the loop, since the loop sets only the fields it finds.
        mMenuJDSDModuleInfo = null;
        mMenuXSZPModuleInfo = null;
        // A null or empty list becomes an empty one, so the loop runs zero times and all three
        // fields stay null.
        if(TextTools.isEmpty(mIndexBookModuleInfoList)) {
            mIndexBookModuleInfoList = new ArrayList<>();
        }
        // Only the three known IDs are picked up, and all others are ignored. These fields are
        // reset above, so a match from an earlier refresh does not stay set when the new
        // textbook's list lacks it.
        for (BookModelPermissionItem itemBookModelPermissionItem : mIndexBookModuleInfoList) {
            if(itemBookModelPermissionItem == null
                    || TextUtils.isEmpty(itemBookModelPermissionItem.getModuleId())) {
                continue;
            }
            // If an ID appears more than once, the last occurrence in the list is kept.
            if("118".equals(itemBookModelPermissionItem.getModuleId())) {
                mMenuJTYDModuleInfo = itemBookModelPermissionItem;
            } else if("jdsd470".equals(itemBookModelPermissionItem.getModuleId())) {
                mMenuJDSDModuleInfo = itemBookModelPermissionItem;
            } else if("144".equals(itemBookModelPermissionItem.getModuleId())) {
                mMenuXSZPModuleInfo = itemBookModelPermissionItem;
            }
        }

        // 根据模块权限显示入口
        ViewUtils.setVisibility(mJtydIV, mMenuJTYDModuleInfo != null ? View.VISIBLE : View.GONE);
        // Extended entries use GONE, so they give up their space, unlike the fixed entries.
        ViewUtils.setVisibility(mJdsdIV, mMenuJDSDModuleInfo != null ? View.VISIBLE : View.GONE);
        ViewUtils.setVisibility(mXszpIV, mMenuXSZPModuleInfo != null ? View.VISIBLE : View.GONE);
    }

    /*
     * 显示轮播图广告
     */
    private void showBannerAd(List<AdListBean> bannerAdInfoList) {
        // The list is stored even when empty, so the click listener always checks the latest
        // result.
        mBannerAdInfoList = bannerAdInfoList;
        // An empty result returns before the default image is touched, so it stays visible.
        if(mBanner == null || TextTools.isEmpty(mBannerAdInfoList)) {
            return;
        }
        ViewUtils.setVisibility(mDefBannerIV, View.GONE);
        // 轮播图
        mBanner.setPages(mBannerAdInfoList, (BannerViewHolder<AdListBean>) (context, position, item) -> {
            // Each page inflates its own view; images without a URL fall back to a default
            // drawable, and URLs go through getOssUrl rather than getImgUrl.
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            AppCompatImageView imageView = (CustomRoundAngleImageView) view.findViewById(R.id.banner_iv);
            if(!TextUtils.isEmpty(item.getImageUrl())) {
                ImageLoaderUtil.getBitmap(context, imageView, Common.getOssUrl(item.getImageUrl()));
            } else {
                imageView.setImageResource(R.drawable.def_banner);
            }
            // 仅在轮播图可见时上报曝光
            if(mBanner.isShown() && !TextUtils.isEmpty(item.getId())) {
                // 统计上报
                try {
                    // Exposure is reported only while the banner is on screen and the ad has an
                    // ID, with the same 1-based slot number as clicks.
                    StatsAdMgr.addAdExposureEvent(new StatsAdMgr.AdStatsInfo(item.getId(),
                            position + 1, mBannerAdPositionId, item.getId(), item.getId(),
                            item.getName()));
                } catch (Throwable t) {
                    LogUtils.e(t);
                }
            }
            return view;
        });
        // Paging starts only after pages are set, using the autoplay settings from
        // initViewsAndEvents.
        mBanner.start();
    }

    /*
     * 更新模块显示
     */
    private void updateModuleUI(String moduleId, ConstraintLayout rootLayout, ImageView imageView, TextView nameTV) {
        // Depends on mModuleInfoMap as filled by onRefreshView; before the first refresh the map
        // is null and every entry becomes INVISIBLE.
        BookModelPermissionItem bookModelPermissionItem = getModuleInfo(moduleId);
        ViewUtils.setVisibility(rootLayout, bookModelPermissionItem != null ? View.VISIBLE : View.INVISIBLE);
        if(bookModelPermissionItem == null) {
            return;
        }
        // The icon and name are replaced only by non-empty values, so the layout's defaults remain
        // otherwise.
        if(!TextUtils.isEmpty(bookModelPermissionItem.getStuIcon()) && imageView != null) {
            ImageLoaderUtil.loadPicture(getContext(), Common.getImgUrl(bookModelPermissionItem.getStuIcon()), imageView);
        }
        if(!TextUtils.isEmpty(bookModelPermissionItem.getName())) {
            TextViewUtils.setText(nameTV, bookModelPermissionItem.getName());
        }
    }

    /*
     * 获取对应模块功能对象
     */
    private BookModelPermissionItem getModuleInfo(String moduleId) {
        // Returns null for an empty ID or before the first refresh has built the map.
        if(TextUtils.isEmpty(moduleId) || mModuleInfoMap == null) {
            return null;
        }
        return mModuleInfoMap.get(moduleId);
    }

    /**
     * Fixed entries check their own visibility first: the map also holds column modules, so an ID
     * such as 147 could be found while its fixed entry was hidden by the base list.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if(viewId == R.id.switch_textbook_layout) { // 切换教材
            // The textbook picker and the catalog both start with request code 1005.
            startActivityForResult(SwitchBookActivity.newIntent(mActivity, true, true), 1005);
        } else if(viewId == R.id.sync_study_layout) { // 同步学习
            // Hidden when no study record came back; the catalog gets the current textbook ID, or
            // an empty string when there is none.
            if (mSyncStudyLayout.getVisibility() != View.VISIBLE) {
                return;
            }
            startActivityForResult(ChineseBookCatalogActivity.newIntent(
                    mActivity, mBookInfo != null ? mBookInfo.getId() : ""), 1005);
        } else if(viewId == R.id.click_read_layout) { // 点读书
            if (mClickReadLayout.getVisibility() != View.VISIBLE) {
                return;
            }
            openModule("147"); // 语文点读
        } else if(viewId == R.id.mwyd_layout) { // 名文有道
            if (mMWYDLayout.getVisibility() != View.VISIBLE) {
                return;
            }
            openModule("1181");
        } else if(viewId == R.id.mbzw_layout) { // 模板作文
            if (mMBZWLayout.getVisibility() != View.VISIBLE) {
                return;
            }
            openModule("140"); // 模板作文
        } else if(viewId == R.id.gglx_layout) { // 概括理细
            if (mGGLXLayout.getVisibility() != View.VISIBLE) {
                return;
            }
            openModule("146"); // 概括理细
        } else if(viewId == R.id.zctx_layout) { // 字词听写
            if (mZCTX.getVisibility() != View.VISIBLE) {
                return;
            }
            openModule("67"); // 字词听写
        } else if(viewId == R.id.jcxl_layout) { // 基础训练
            if (mJCXLLayout.getVisibility() != View.VISIBLE) {
                return;
            }
            openModule("108"); // 基础训练
        } else if(viewId == R.id.dyzj_layout) { // 单元自检
            if (mDYZJLayout.getVisibility() != View.VISIBLE) {
                return;
            }
            openModule("114"); // 单元自检
        } else if(viewId == R.id.scdh_layout) { // 诗词大会
            if (mSCDHLayout.getVisibility() != View.VISIBLE) {
                return;
            }
            openModule("poetry"); // 诗词大会
        } else if(viewId == R.id.jtyd_iv) { // 同步阅读
            // The three extended entries open directly, with no map lookup or visibility check;
            // their images are GONE when their modules are absent.
            OpenModuleUtil.openTongBuYueDu(mActivity);
        } else if(viewId == R.id.jdsd_iv) { // 经典诵读
            // The fascicule falls back to "down" when no textbook is set.
            OpenModuleUtil.openJingDianSongDu(mActivity,
                    mBookInfo != null ? mBookInfo.getFascicule() : "down");
        } else if(viewId == R.id.xszp_iv) { // 学生作品
            OpenModuleUtil.openXueShengZuoPin(mActivity);
        }
    }

    /**
     * Left empty because loading already starts in initViewsAndEvents.
     */
    @Override
    protected void onFirstUserVisible() {

    }

    /**
     * Runs on the main thread; only events for the Chinese subject re-run onSwitchTextbook.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.RefreshBookVersionEvent event) {
        if (event == null || !"chinese".equals(event.getSubject())) {
            return;
        }

        // The cached item is read again here, so the textbook stored globally by the picker is the
        // one shown.
        onSwitchTextbook(GloableParams.getCnBookInfoItem());
    }

    @Override
    protected void detoryViewAndThing() {
        // Pairs with the register in onCreate; a failure is logged and teardown continues.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable t) {
            LogUtils.e(t);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_expand_chinese;
    }

    /*
     * 打开模块
     */
    private void openModule(String moduleId) {
        // Does nothing when the ID is not in the map, so only modules from the latest refresh can
        // open, and IDs not listed below are ignored.
        BookModelPermissionItem bookModelPermissionItem = getModuleInfo(moduleId);
        if(bookModelPermissionItem == null) {
            return;
        }
        if("147".equals(bookModelPermissionItem.getModuleId())) {
            // The module's own book ID is preferred; when it is empty and a textbook is set, the
            // current textbook ID is used instead.
            OpenModuleUtil.openYuWenDianDu(mActivity, TextUtils.isEmpty(bookModelPermissionItem.getBookId())
                    && mBookInfo != null
                    ? mBookInfo.getId() : bookModelPermissionItem.getBookId(), bookModelPermissionItem.getFreeCount());
        } else if("67".equals(bookModelPermissionItem.getModuleId())) {
            OpenModuleUtil.openZiCiTingXie(mActivity, "chinese",
                    mBookInfo != null ? mBookInfo.getVersion() : "",
                    mBookInfo != null ? mBookInfo.getGrade() : "",
                    mBookInfo != null ? mBookInfo.getFascicule() : "",
                    mBookInfo != null ? mBookInfo.getSegment() : "");
        } else if("1181".equals(bookModelPermissionItem.getModuleId())) {
            // Passes the ID of the module's expand object, or an empty string when the module has
            // none.
            OpenModuleUtil.openTongBuYueDu(mActivity, bookModelPermissionItem.getExpand() != null
                    ? bookModelPermissionItem.getExpand().getId() : "", "chinese_home");
        } else if("140".equals(bookModelPermissionItem.getModuleId())) {
            OpenModuleUtil.openTongBuZuoWen(mActivity, bookModelPermissionItem.getModuleId(),
                    mBookInfo != null ? mBookInfo.getId() : "",
                    mBookInfo != null ? mBookInfo.getVersion() : "",
                    mBookInfo != null ? mBookInfo.getGrade() : "",
                    mBookInfo != null ? mBookInfo.getFascicule() : "",
                    bookModelPermissionItem.getFreeCount());
        } else if("146".equals(bookModelPermissionItem.getModuleId())) {
            OpenModuleUtil.openKeKeLian(mActivity,
                    mBookInfo != null ? mBookInfo.getId() : "", "chinese",
                    mBookInfo != null ? mBookInfo.getVersion() : "",
                    mBookInfo != null ? mBookInfo.getGrade() : "",
                    mBookInfo != null ? mBookInfo.getFascicule() : "",
                    bookModelPermissionItem.getFreeCount(),
                    bookModelPermissionItem.getModuleId());
        } else if("114".equals(bookModelPermissionItem.getModuleId())) {
            OpenModuleUtil.openDanYuanZiJian(mActivity,
                    bookModelPermissionItem.getModuleId(),
                    mBookInfo != null ? mBookInfo.getId() : "",
                    mBookInfo != null ? mBookInfo.getVersion() : "",
                    mBookInfo != null ? mBookInfo.getGrade() : "",
                    mBookInfo != null ? mBookInfo.getFascicule() : "",
                    bookModelPermissionItem.getFreeCount());
        } else if("108".equals(bookModelPermissionItem.getModuleId())) {
                // Besides the textbook fields, this route also passes the module's quick-match ID.
                OpenModuleUtil.openJiChuXunLian(mActivity, mBookInfo != null ? mBookInfo.getId() : "",
                    "chinese",
                    mBookInfo != null ? mBookInfo.getVersion() : "",
                    mBookInfo != null ? mBookInfo.getGrade() : "",
                    mBookInfo != null ? mBookInfo.getFascicule() : "",
                    bookModelPermissionItem.getFreeCount(), bookModelPermissionItem.getQuickMatchId());
        } else if("poetry".equals(bookModelPermissionItem.getModuleId())) {
            OpenModuleUtil.openShiCiDaHui(mActivity);
        } else if("chineseRiddle".equals(bookModelPermissionItem.getModuleId())) {
            OpenModuleUtil.openZiMiGaoShou(mActivity);
        } else if("ywphrase".equals(bookModelPermissionItem.getModuleId())) {
            OpenModuleUtil.openChengYuBaoDian(mActivity);
        } else if("ywgskx".equals(bookModelPermissionItem.getModuleId())) {
            // Passes the module item's own ID, not its module ID.
            OpenModuleUtil.openGuShiZhongDeKeXue(mActivity, bookModelPermissionItem.getId());
        } else if("wxxcs".equals(bookModelPermissionItem.getModuleId())) {
            // The click is reported before the module opens.
            Umeng.reportUmengOnClick(mActivity, Umeng.UmengEventModule.chineseModule, "wxcs", "wxcs", "wxcs");
            OpenModuleUtil.openWenXueChangShi(mActivity);
        } else if("ebmh".equals(bookModelPermissionItem.getModuleId())) {
            OpenModuleUtil.openEBaoManHua(mActivity, "chinese");
        } else if("xxpy".equals(bookModelPermissionItem.getModuleId())) {
            OpenModuleUtil.openPinYinJie(mActivity);
        } else if("120".equals(bookModelPermissionItem.getModuleId())) {
            OpenModuleUtil.openDuoYinZi(mActivity, "chinese",
                    mBookInfo != null ? mBookInfo.getId() : "",
                    mBookInfo != null ? mBookInfo.getVersion() : "",
                    mBookInfo != null ? mBookInfo.getGrade() : "",
                    mBookInfo != null ? mBookInfo.getFascicule() : "",
                    bookModelPermissionItem.getFreeCount());
        } else if("110".equals(bookModelPermissionItem.getModuleId())) {
            OpenModuleUtil.openXingJinZi(mActivity, "chinese",
                    mBookInfo != null ? mBookInfo.getId() : "",
                    mBookInfo != null ? mBookInfo.getVersion() : "",
                    mBookInfo != null ? mBookInfo.getGrade() : "",
                    mBookInfo != null ? mBookInfo.getFascicule() : "",
                    bookModelPermissionItem.getFreeCount());
        }
    }

    /**
     * Fills the two-column grids of both columns; all item clicks are wired in onRefreshView.
     */
    private class ModuleAdapter extends MRecyclerAdapter<BookModelPermissionItem> {

        public ModuleAdapter(Context context, List<BookModelPermissionItem> datas) {
            super(context, datas);
        }

        /**
         * A module without an icon shows a default picture, so a recycled cell never keeps a
         * previous icon.
         */
        @Override
        public void bindData(RecyclerViewHolder holder, int position, BookModelPermissionItem mBody) {
            ImageView mPicIV = holder.getImageView(R.id.pic_iv);
            if(!TextUtils.isEmpty(mBody.getStuIcon())) {
                ImageLoaderUtil.loadPicture(mContext, Common.getImgUrl(mBody.getStuIcon()), mPicIV);
            } else {
                mPicIV.setImageResource(R.drawable.pic_default_1x7);
            }

            TextView mNameTV = holder.getTextView(R.id.name_tv);
            TextViewUtils.setText(mNameTV, mBody.getName());
        }

        /**
         * Every item uses the same layout, whatever its view type.
         */
        @Override
        public int getItemLayoutId(int i) {
            return R.layout.item_expand_chinese_module;
        }
    }
}
