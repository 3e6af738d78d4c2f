/*
 * Builds an extended-reading home screen made of a banner carousel, a block of up to three picture
 * books, and a two-column grid of other reading modules. initViewsAndEvents looks up every view
 * and sets up the banner, then calls initData, which picks a grade and starts two asynchronous
 * requests. The module response goes to onRefreshView, which sorts the modules by type string,
 * fills the book slots and builds the grid adapter; the ad response goes to showBannerAd. Click
 * handlers later read state saved by those callbacks: onClick reads mPictureBookResInfoList and
 * the banner listener reads mBannerAdInfoList.
 */
package com.evrovo.yyb.main.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evrovo.ad.model.AdManager;
import com.evrovo.ad.model.bean.AdListBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.stats.StatsAdMgr;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.CustomRoundAngleImageView;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.OpenModuleUtil;
import com.evrovo.yyb.R;
import com.evrovo.yyb.dubbing.NewDubbingMainActivity;
import com.evrovo.yyb.main.model.bean.ExpandReadModuleInfo;
import com.evrovo.yyb.main.model.bean.ExpandReadResInfo;
import com.evrovo.yyb.main.presenter.MainPresenter;
import com.evrovo.yyb.news.model.BannerPageUtils;
import com.evrovo.yyb.picturebook.PictureBookDetailsActivity;
import com.evrovo.yyb.picturebook.presenter.PictureBookPresenter;
import com.ms.banner.Banner;
import com.ms.banner.Transformer;
import com.ms.banner.holder.BannerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 拓展阅读
 */
public class ExpandReadFragment extends BaseFragment<MainPresenter> {

    /**
     * Resources of the "newBookRead" module, cleared at the start of every refresh; indexes 0 to 2
     * back the three cover slots, and onClick reads them with the same bounds.
     */
    private List<ExpandReadResInfo> mPictureBookResInfoList;

    private ImageView mDefBannerIV;
    private Banner mBanner;
    /**
     * Resolved in initData from the "read_home_banner" key; used for the ad query and in every
     * click and exposure stats record.
     */
    private String mBannerAdPositionId;
    /**
     * Pages shown by the banner; the banner click listener reads entries from it by page position.
     */
    private List<AdListBean> mBannerAdInfoList;

    private ConstraintLayout mPBLayout;
    private TextView mPBMoreTV;
    private ImageView mPBBook1CoverIV;
    private TextView mPBBook1StatusTV;
    private TextView mPBBook1NameTV;
    private TextView mPBBook1CategoryTV;
    private ImageView mPBBook2CoverIV;
    private TextView mPBBook2StatusTV;
    /**
     * Only books 2 and 3 have a base image, so book 1 passes null for it to updatePictureBookView.
     */
    private ImageView mPBBook2BaseIV;
    private TextView mPBBook2NameTV;
    private TextView mPBBook2CategoryTV;
    private ImageView mPBBook3CoverIV;
    private TextView mPBBook3StatusTV;
    private ImageView mPBBook3BaseIV;
    private TextView mPBBook3NameTV;
    private TextView mPBBook3CategoryTV;

    private ConstraintLayout mFuncModuleLayout;
    private RecyclerView mFuncModuleRV;
    /**
     * Replaced each time onRefreshView has grid items; the click lambdas look up tiles through
     * this field, so they always read the current adapter.
     */
    private ModuleAdapter mModuleAdapter;

    public ExpandReadFragment() {

    }

    public static ExpandReadFragment newFragment() {
        return new ExpandReadFragment();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_expand_read;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        mDefBannerIV = view.findViewById(R.id.def_banner_iv);
        mBanner = view.findViewById(R.id.banner);
        mBanner.setAutoPlay(true);
        mBanner.setOffscreenPageLimit(3);
        // Auto-play advances a page every 3000 ms, and three pages are kept off screen on each
        // side.
        mBanner.setDelayTime(3000);
        mBanner.setBannerAnimation(Transformer.Scale);
        mBanner.setIndicatorRes(R.drawable.indicate_select, R.drawable.indicate_un_select);
        // The size check keeps the position inside the ad list, and a bean with neither an id nor
        // an image URL is ignored, so the click does nothing.
        mBanner.setOnBannerClickListener((view1, position) -> {
            AdListBean bean = null;
            if (!TextTools.isEmpty(mBannerAdInfoList) && mBannerAdInfoList.size() > position) {
                bean = mBannerAdInfoList.get(position);
            }
            if (bean != null && (!TextUtils.isEmpty(bean.getId()) || !TextUtils.isEmpty(bean.getImageUrl()))) {
                try {
                    // All reports and the open call share one try, so a throw from any of them is
                    // logged instead of ending the click, but it skips the calls that follow it.
                    Umeng.reportUmengOnClick(mActivity, Umeng.UmengEventModule.main, "BANNER", "BANNER",
                            bean.getName());

                    StatsMgr.addClickEvent("chinese", "10048", "banner",
                            bean.getId(), "banner图", "10048",
                            "banner图点击次数");

                    // Stats positions are 1-based: the banner's page 0 is reported as 1.
                    StatsAdMgr.addAdClickEvent(new StatsAdMgr.AdStatsInfo(bean.getId(), position + 1,
                            mBannerAdPositionId, bean.getId(), bean.getId(), bean.getName()));

                    BannerPageUtils.openBannerAd(getActivity(), bean);
                } catch (Throwable t) {
                    LogUtils.e(t);
                }
            }
        });
        mPBLayout = view.findViewById(R.id.pb_layout);
        mPBMoreTV = view.findViewById(R.id.pb_more_tv);
        // Only the "more" text and the three covers route to this fragment's onClick; the text
        // views in each slot are not clickable.
        mPBMoreTV.setOnClickListener(this);
        mPBBook1CoverIV = view.findViewById(R.id.pb_book1_cover_iv);
        mPBBook1CoverIV.setOnClickListener(this);
        mPBBook1StatusTV = view.findViewById(R.id.pb_book1_status_tv);
        mPBBook1NameTV = view.findViewById(R.id.pb_book1_name_tv);
        mPBBook1CategoryTV = view.findViewById(R.id.pb_book1_category_tv);
        mPBBook2CoverIV = view.findViewById(R.id.pb_book2_cover_iv);
        mPBBook2CoverIV.setOnClickListener(this);
        mPBBook2StatusTV = view.findViewById(R.id.pb_book2_status_tv);
        mPBBook2BaseIV = view.findViewById(R.id.pb_book2_base_iv);
        mPBBook2NameTV = view.findViewById(R.id.pb_book2_name_tv);
        mPBBook2CategoryTV = view.findViewById(R.id.pb_book2_category_tv);
        mPBBook3CoverIV = view.findViewById(R.id.pb_book3_cover_iv);
        mPBBook3CoverIV.setOnClickListener(this);
        mPBBook3StatusTV = view.findViewById(R.id.pb_book3_status_tv);
        mPBBook3BaseIV = view.findViewById(R.id.pb_book3_base_iv);
        mPBBook3NameTV = view.findViewById(R.id.pb_book3_name_tv);
        mPBBook3CategoryTV = view.findViewById(R.id.pb_book3_category_tv);
        mFuncModuleLayout = view.findViewById(R.id.func_module_layout);
        mFuncModuleRV = view.findViewById(R.id.func_module_rv);
        // Grid tiles are laid out in two columns.
        mFuncModuleRV.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // Must run after every findViewById above, because the request callbacks write straight
        // into these views.
        initData();
    }

    private void initData() {
        mPresenter = new MainPresenter(this);
        // Fixed before either request starts, so the ad query and the later stats calls use the
        // same id.
        mBannerAdPositionId = GloableParams.getBaseConstants().getAdPositionId("read_home_banner");
        //年级
        String grade = "";
        // Grade is taken in order from the first saved grade entry, then the registered book
        // info's grade, then the literal "threeGrade"; for example, an empty array and null book
        // info give "threeGrade".
        String[] grades = PictureBookPresenter.readGradeInfo(getContext());
        if (grades != null && grades.length > 0) {
            grade = grades[0];
        }
        if (TextUtils.isEmpty(grade)) {
            //用户注册信息的年级
            grade = GloableParams.getBookInfoItem() != null ? GloableParams.getBookInfoItem().getGrade() : "";
        }
        if (TextUtils.isEmpty(grade)) {
            grade = "threeGrade";
        }
        // setError is empty, so a failed request leaves the sections as the layout first showed
        // them.
        mPresenter.loadExpandReadModuleInfo(grade, new BaseHttpViewListener<ExpandReadModuleInfo>() {
            @Override
            public void setSuccess(@Nullable ExpandReadModuleInfo errInfo, @Nullable List<ExpandReadModuleInfo> list, int next_page, Object... more) {
                // Only the list argument is used; the single-object argument is ignored.
                onRefreshView(list);
            }

            @Override
            public void setError(HttpErrorItem errinfo, Object... more) {

            }
        });
        // A single position is queried, and its ad list is handed to showBannerAd as is.
        AdManager.getInstance().queryAdInfoList(mActivity, new String[]{mBannerAdPositionId}, new BaseHttpViewListener<AdListBean>() {
            @Override
            public void setSuccess(@Nullable AdListBean errInfo, @Nullable List<AdListBean> list, int next_page, Object... more) {
                showBannerAd(list);
            }

            @Override
            public void setError(HttpErrorItem errinfo, Object... more) {

            }
        });
    }

    private void onRefreshView(List<ExpandReadModuleInfo> list) {
        ExpandReadModuleInfo pictureBookInfo = null;
        ExpandReadModuleInfo ebCartoonInfo = null;
        ExpandReadModuleInfo yingYuJiaoInfo = null;
        ExpandReadModuleInfo shuangYuInfo = null;
        // Cleared first so that a response without a usable picture-book module leaves onClick
        // with no book to open.
        this.mPictureBookResInfoList = null;
        // An empty or null response hides both the book block and the module grid.
        if (TextTools.isEmpty(list)) {
            ViewUtils.setVisibility(mPBLayout, View.GONE);
            ViewUtils.setVisibility(mFuncModuleLayout, View.GONE);
            return;
        }
        // Types match without regard to case, items with no type are skipped, unknown types are
        // dropped, and for a repeated type the last item wins.
        for (ExpandReadModuleInfo item : list) {
            if (item == null || TextUtils.isEmpty(item.getTypeStr())) {
                continue;
            }
            if ("newBookRead".equalsIgnoreCase(item.getTypeStr())) {
                pictureBookInfo = item;
            } else if ("ebCartoon".equalsIgnoreCase(item.getTypeStr())) {
                ebCartoonInfo = item;
            } else if ("englishAngle".equalsIgnoreCase(item.getTypeStr())) {
                yingYuJiaoInfo = item;
            } else if ("bilingual".equalsIgnoreCase(item.getTypeStr())) {
                shuangYuInfo = item;
            }
        }
        if (pictureBookInfo != null) {
            this.mPictureBookResInfoList = pictureBookInfo.getObj();
        }
        // The block shows only when the "newBookRead" module has at least one resource; the "more"
        // link also needs the module's isMore flag.
        ViewUtils.setVisibility(mPBLayout, !TextTools.isEmpty(mPictureBookResInfoList) ? View.VISIBLE : View.GONE);
        if (!TextTools.isEmpty(mPictureBookResInfoList)) {
            ViewUtils.setVisibility(mPBMoreTV, (pictureBookInfo != null && pictureBookInfo.isMore()) ? View.VISIBLE : View.GONE);
            //第一本书
            ExpandReadResInfo book1Info = mPictureBookResInfoList.get(0);
            updatePictureBookView(book1Info, mPBBook1CoverIV, null, mPBBook1StatusTV,
                    mPBBook1NameTV, mPBBook1CategoryTV);
            //第二本书
            ExpandReadResInfo book2Info = mPictureBookResInfoList.size() > 1 ? mPictureBookResInfoList.get(1) : null;
            updatePictureBookView(book2Info, mPBBook2CoverIV, mPBBook2BaseIV, mPBBook2StatusTV,
                    mPBBook2NameTV, mPBBook2CategoryTV);
            //第三本书
            ExpandReadResInfo book3Info = mPictureBookResInfoList.size() > 2 ? mPictureBookResInfoList.get(2) : null;
            updatePictureBookView(book3Info, mPBBook3CoverIV, mPBBook3BaseIV, mPBBook3StatusTV,
                    mPBBook3NameTV, mPBBook3CategoryTV);
        }
        // Tiles are ordered as every cartoon resource first, then the English module, then the
        // bilingual module.
        List<ModuleAdapterItem> moduleAdapterItems = new ArrayList<>();
        if (ebCartoonInfo != null && !TextTools.isEmpty(ebCartoonInfo.getObj())) {
            for (ExpandReadResInfo cartoon : ebCartoonInfo.getObj()) {
                // The flag is false only for the first cartoon, because the list is still empty
                // when it is added. Three cartoons give false, true, true, so in bindData only the
                // first shows its title and the others show the "more" text.
                moduleAdapterItems.add(new ModuleAdapterItem(
                        ebCartoonInfo.getName(), cartoon.getId(), cartoon.getName(),
                        cartoon.getImage(), !TextTools.isEmpty(moduleAdapterItems),
                        ebCartoonInfo.getTypeStr()));
            }
        }
        if (yingYuJiaoInfo != null) {
            // The English and bilingual modules each become one tile with an empty id and name and
            // the flag off.
            moduleAdapterItems.add(new ModuleAdapterItem(
                    yingYuJiaoInfo.getName(), "", "",
                    yingYuJiaoInfo.getImage(), false,
                    yingYuJiaoInfo.getTypeStr()));
        }
        if (shuangYuInfo != null) {
            moduleAdapterItems.add(new ModuleAdapterItem(
                    shuangYuInfo.getName(), "", "",
                    shuangYuInfo.getImage(), false,
                    shuangYuInfo.getTypeStr()));
        }
        ViewUtils.setVisibility(mFuncModuleLayout,
                !TextTools.isEmpty(moduleAdapterItems) ? View.VISIBLE : View.GONE);
        if (!TextTools.isEmpty(moduleAdapterItems)) {
            // A type-1 child click comes only from a tile's "more" text; for a cartoon tile it
            // opens the cartoon module with "english".
            mModuleAdapter = new ModuleAdapter(getContext(), moduleAdapterItems, (pos, type) -> {
                ModuleAdapterItem current = mModuleAdapter.getItem(pos);
                if (current == null) {
                    return;
                }
                if (type == 1 && "ebCartoon".equalsIgnoreCase(current.getTypeStr())) {
                    OpenModuleUtil.openEBaoManHua(mActivity, "english");
                }
            });
            // A whole-tile click routes by type: cartoon tiles open details for their own id, and
            // the English and bilingual tiles open their modules.
            mModuleAdapter.setOnItemClickListener((view, pos) -> {
                ModuleAdapterItem current = mModuleAdapter.getItem(pos);
                if (current == null) {
                    return;
                }
                if ("ebCartoon".equalsIgnoreCase(current.getTypeStr())) {
                    OpenModuleUtil.openEBaoManHuaDetails(mActivity, "english", current.getId());
                } else if ("englishAngle".equalsIgnoreCase(current.getTypeStr())) {
                    OpenModuleUtil.openYingYuJiao(mActivity);
                } else if ("bilingual".equalsIgnoreCase(current.getTypeStr())) {
                    OpenModuleUtil.openShuangYuYueDu(mActivity);
                }
            });
            // When there are no tiles this step is skipped, so any earlier adapter stays attached
            // while the grid is hidden.
            mFuncModuleRV.setAdapter(mModuleAdapter);
        }
    }

    /**
     * 显示BANNER广告
     */
    private void showBannerAd(List<AdListBean> list) {
        // The list is stored before the check, so the click listener always sees the latest
        // response; when it is empty the default banner image stays visible.
        mBannerAdInfoList = list;
        if (mBanner != null && !TextTools.isEmpty(mBannerAdInfoList)) {
            ViewUtils.setVisibility(mDefBannerIV, View.GONE);
            // Each page inflates its own banner_item view and loads the ad image through the OSS
            // URL, or the default banner image when the URL is empty.
            mBanner.setPages(mBannerAdInfoList, (BannerViewHolder<AdListBean>) (context, i, adInfo) -> {
                View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
                CustomRoundAngleImageView iv = view.findViewById(R.id.banner_iv);
                if (!TextUtils.isEmpty(adInfo.getImageUrl())) {
                    ImageLoaderUtil.getBitmap(context, iv, Common.getOssUrl(adInfo.getImageUrl()));
                } else {
                    iv.setImageResource(R.drawable.def_banner);
                }
                // Exposure is recorded only if the banner is on screen when the page view is built
                // and the ad has an id; the position is 1-based, as for clicks.
                if (mBanner.isShown()) {
                    if (!TextUtils.isEmpty(adInfo.getId())) {
                        try {
                            StatsAdMgr.addAdExposureEvent(new StatsAdMgr.AdStatsInfo(adInfo.getId(), i + 1,
                                    mBannerAdPositionId, adInfo.getId(), adInfo.getId(),
                                    adInfo.getName()));
                        } catch (Throwable t) {
                            LogUtils.e(t);
                        }
                    }
                }
                return view;
            });
            // Started only after the pages are set, and only when there is at least one ad.
            mBanner.start();
        }
    }

    /**
     * Fills one book slot; a null book hides all of its views and stops there, which is how slots
     * 2 and 3 drop out for short lists.
     */
    private void updatePictureBookView(ExpandReadResInfo bookInfo,
                                       ImageView coverIV,
                                       ImageView baseIV,
                                       TextView statusTV,
                                       TextView nameTV,
                                       TextView categoryTV) {
        ViewUtils.setVisibility(coverIV, (bookInfo == null ? View.GONE : View.VISIBLE));
        ViewUtils.setVisibility(baseIV, (bookInfo == null ? View.GONE : View.VISIBLE));
        ViewUtils.setVisibility(statusTV, (bookInfo == null ? View.GONE : View.VISIBLE));
        ViewUtils.setVisibility(nameTV, (bookInfo == null ? View.GONE : View.VISIBLE));
        ViewUtils.setVisibility(categoryTV, (bookInfo == null ? View.GONE : View.VISIBLE));
        if (bookInfo == null) {
            return;
        }
        // The cover is loaded with Glide from the resolved image URL, or set to the default cover
        // when the book has no image.
        if (!TextUtils.isEmpty(bookInfo.getImage())) {
            Glide.with(mActivity).load(Common.getImgUrl(bookInfo.getImage())).
                    into(coverIV);
        } else {
            coverIV.setImageResource(R.drawable.pic_default_1x7);
        }
        String auth = bookInfo.getBookReadAuth();
        // Only an auth value of "1" gives 会员 with the badge unselected; any other value, including
        // null, gives 限免 with it selected.
        TextViewUtils.setText(statusTV, "1".equals(auth) ? "会员" : "限免");
        statusTV.setSelected(!"1".equals(auth));
        // The name comes from the translate field and the category from exName.
        TextViewUtils.setText(nameTV, bookInfo.getTranslate());
        TextViewUtils.setText(categoryTV, bookInfo.getExName());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int vId = v.getId();
        // Each cover takes its book again from mPictureBookResInfoList with the same bounds used
        // to fill it; a book without an id opens nothing.
        if (vId == R.id.pb_book1_cover_iv) {
            ExpandReadResInfo resInfo = TextTools.isEmpty(mPictureBookResInfoList) ?
                    null : mPictureBookResInfoList.get(0);
            if (resInfo != null && !TextUtils.isEmpty(resInfo.getId())) {
                startActivity(PictureBookDetailsActivity.newIntent(mActivity, resInfo.getId()));
            }
        } else if (vId == R.id.pb_book2_cover_iv) {
            ExpandReadResInfo resInfo = !TextTools.isEmpty(mPictureBookResInfoList) &&
                    mPictureBookResInfoList.size() > 1 ?
                    mPictureBookResInfoList.get(1) : null;
            if (resInfo != null && !TextUtils.isEmpty(resInfo.getId())) {
                startActivity(PictureBookDetailsActivity.newIntent(mActivity, resInfo.getId()));
            }
        } else if (vId == R.id.pb_book3_cover_iv) {
            ExpandReadResInfo resInfo = !TextTools.isEmpty(mPictureBookResInfoList) &&
                    mPictureBookResInfoList.size() > 2 ?
                    mPictureBookResInfoList.get(2) : null;
            if (resInfo != null && !TextUtils.isEmpty(resInfo.getId())) {
                startActivity(PictureBookDetailsActivity.newIntent(mActivity, resInfo.getId()));
            }
        } else if (vId == R.id.pb_more_tv) {
            // The "more" link opens NewDubbingMainActivity, not a picture-book list.
            startActivity(NewDubbingMainActivity.newIntent(mActivity));
        }
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void detoryViewAndThing() {

    }

    /**
     * Grid adapter with one layout for every tile; it forwards clicks on the "more" text through
     * mChildClick with type 1.
     */
    private class ModuleAdapter extends MRecyclerAdapter<ModuleAdapterItem> {

        private final OnBaseRecyclerViewChildClick mChildClick;

        public ModuleAdapter(Context context,
                             List<ModuleAdapterItem> datas,
                             OnBaseRecyclerViewChildClick childClick) {
            super(context, datas);
            this.mChildClick = childClick;
        }

        @Override
        public int getItemLayoutId(int type) {
            return R.layout.item_expand_read_module;
        }

        @Override
        public void bindData(RecyclerViewHolder holder, int pos, ModuleAdapterItem item) {
            TextView titleTV = holder.getTextView(R.id.title_tv);
            TextViewUtils.setText(titleTV, item.getTitle());
            // INVISIBLE keeps the title's space for "more" tiles, so every tile keeps the same
            // height, while the "more" text uses GONE when unused.
            ViewUtils.setVisibility(titleTV, item.isMore() ? View.INVISIBLE : View.VISIBLE);
            View moreTV = holder.getTextView(R.id.more_tv);
            ViewUtils.setVisibility(moreTV, item.isMore() ? View.VISIBLE : View.GONE);
            if (item.isMore()) {
                // The listener is set only on "more" tiles; pos is the position captured when this
                // view was bound.
                moreTV.setOnClickListener(view -> {
                    if (mChildClick != null) {
                        mChildClick.childClick(pos, 1);
                    }
                });
            }
            ImageView iv = holder.getImageView(R.id.image_iv);
            if (!TextUtils.isEmpty(item.getImage())) {
                // Tile images go through ImageLoaderUtil with the resolved image URL, or the
                // default cover when the image is empty.
                ImageLoaderUtil.loadPicture(ExpandReadFragment.this.getContext(), Common.getImgUrl(item.getImage()), iv);
            } else {
                iv.setImageResource(R.drawable.pic_default_1x7);
            }
        }
    }

    /**
     * Immutable data for one grid tile; mTypeStr decides where a click goes, and isMore decides
     * between showing the title and the "more" text.
     */
    private class ModuleAdapterItem {

        private String mTitle;
        private String mId;
        private String mName;
        private String mImage;
        private boolean isMore;
        private String mTypeStr;

        public ModuleAdapterItem(String title, String id, String name,
                                 String image, boolean isMore, String typeStr) {
            this.mTitle = title;
            this.mId = id;
            this.mName = name;
            this.mImage = image;
            this.isMore = isMore;
            this.mTypeStr = typeStr;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getId() {
            return mId;
        }

        public String getImage() {
            return mImage;
        }

        public String getName() {
            return mName;
        }

        public boolean isMore() {
            return isMore;
        }

        public String getTypeStr() {
            return mTypeStr;
        }
    }
}
