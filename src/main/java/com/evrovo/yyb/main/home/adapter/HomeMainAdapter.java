/*
 * Renders the home feed as a mixed RecyclerView list in which each HomeMainAdapterItem carries its
 * own view type. That type picks both the layout in getItemLayoutId and the binder in bindData.
 * The binders fill carousels, ad tiles, module grids, the study plan, tips, category titles, the
 * unit sync row and resource rows. Taps go back to the host through OnHomeClickListener, either as
 * childClick (row position plus a sub-index) or as onModuleItemClick. The last bound carousel is
 * kept in mBanner so the host can pause and resume it, and recommend taps are turned into an
 * Intent here.
 */
package com.evrovo.yyb.main.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovo.ad.model.bean.AdListBean;
import com.evrovo.ad.model.bean.AdvertiseMaterialInfo;
import com.evrovo.ad.view.AdView;
import com.evrovo.book.bean.HomeTextBookModuleResInfo;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.bean.book.BookModelPermissionItem;
import com.evrovo.framework.bean.book.BookStudyRecordInfo;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.stats.StatsAdMgr;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.CustomRoundAngleImageView;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyStaggeredGridLayoutManager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.model.StuHomeworkRecBean;
import com.evrovo.yyb.main.holidayhomework.zzy.model.ZzyModel;
import com.evrovo.yyb.main.home.model.AdvertiseInfo;
import com.evrovo.yyb.main.home.model.HomeMainAdapterItem;
import com.evrovo.yyb.main.model.ListTitleItem;
import com.evrovo.yyb.news.model.BannerPageUtils;
import com.evrovo.yyb.picturebook.PictureBookDetailsActivity;
import com.google.android.flexbox.FlexboxLayout;
import com.ms.banner.Banner;
import com.ms.banner.Transformer;
import com.ms.banner.holder.BannerViewHolder;

import java.text.ParseException;
import java.util.List;

/**
 * Builds on MRecyclerAdapter, which supplies the mData list and mContext used throughout; every
 * row kind is one instance of this adapter keyed by its view type.
 */
public class HomeMainAdapter extends MRecyclerAdapter<HomeMainAdapterItem> {
    /**
     * View type codes as returned by HomeMainAdapterItem.getViewType(); they are not contiguous
     * (the renew banner is 44), and any code missing from getItemLayoutId falls back to
     * list_segment_item.
     */
    public static final int VIEW_TYPE_BANNER = 1;
    public static final int VIEW_TYPE_RECOMMEND = 2;
    public static final int VIEW_TYPE_AD = 3;
    public static final int VIEW_TYPE_VIP_BANNER = 4;
    public static final int VIEW_TYPE_CATEGORY_TITLE = 5;
    public static final int VIEW_TYPE_RECYCLERVIEW_GRID = 6;
    public static final int VIEW_TYPE_STUDY_PLAN = 7;
    public static final int VIEW_TYPE_RECOMMEND_MODULE = 8;
    public static final int VIEW_TYPE_TIPS = 9;
    /**
     * Same role as the VIEW_TYPE_ constants despite the different prefix; it selects the unit sync
     * study row.
     */
    public static final int UNIT_SYNC_STUDY = 10;
    public static final int VIEW_TYPE_SYYL = 11;
    public static final int VIEW_TYPE_MODULE_RES = 12;
    public static final int VIEW_TYPE_RENEW_VIP_BANNER = 44;

    /**
     * May be null; every tap handler checks it before calling, while the stats calls next to those
     * checks still run.
     */
    private OnHomeClickListener mOnHomeClickListener;
    private String mSubject;

    public HomeMainAdapter(Context context, String subject, List<HomeMainAdapterItem> data, OnHomeClickListener onHomeClickListener) {
        super(context, data);
        mOnHomeClickListener = onHomeClickListener;
        mSubject = subject;
    }

    @Override
    public int getItemViewType(int position) {
        // In-range positions report the item's own type; anything else defers to the base adapter,
        // whose type has no case below and so gets the fallback layout and no binding.
        if (position >= 0 && mData.size() > position) {
            HomeMainAdapterItem item = mData.get(position);
            return item.getViewType();
        }

        return super.getItemViewType(position);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Any view type without a case, including 0 or an unknown server value, inflates
        // list_segment_item, and bindData then leaves that row unbound.
        switch (viewType){
            case VIEW_TYPE_BANNER:
                return R.layout.item_home_banner;
            case VIEW_TYPE_RECOMMEND:
                return R.layout.item_home_recommend;
            case VIEW_TYPE_AD:
                return R.layout.ad_item;
            case VIEW_TYPE_VIP_BANNER:
                return R.layout.item_home_vip_banner;
            case VIEW_TYPE_CATEGORY_TITLE:
                return R.layout.item_home_category_title;
            case VIEW_TYPE_RECYCLERVIEW_GRID:
                return R.layout.item_home_grid;
            case VIEW_TYPE_STUDY_PLAN:
                return R.layout.item_home_study_plan;
            case VIEW_TYPE_RECOMMEND_MODULE:
                return R.layout.item_home_recommend_module;
            case VIEW_TYPE_TIPS:
                return R.layout.item_home_recyclerview_tip;
            case UNIT_SYNC_STUDY:
                return R.layout.item_home_unit_sync_study;
            case VIEW_TYPE_SYYL:
                return R.layout.item_home_syyl;
            case VIEW_TYPE_RENEW_VIP_BANNER:
                return R.layout.item_home_renew_vip_banner;
            case VIEW_TYPE_MODULE_RES:
                return R.layout.item_home_module_res;
        }
        return R.layout.list_segment_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, HomeMainAdapterItem item) {
        // Dispatches on getItemViewType(position), which for an in-range position equals
        // item.getViewType(); types without a case bind nothing.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_BANNER:
                initBannerItem(holder, position, item);
                break;
            case VIEW_TYPE_RECOMMEND:
                initRecommendItem(holder, position, item);
                break;
            case VIEW_TYPE_AD:
                initAdItem(holder, position, item);
                break;
            case VIEW_TYPE_VIP_BANNER:
                initVipBannerItem(holder, position, item);
                break;
            case VIEW_TYPE_CATEGORY_TITLE: {
                initCategoryTitleItem(holder, position, item);
                break;
            }
            case VIEW_TYPE_RECYCLERVIEW_GRID:
                initRecyclerViewGridItem(holder, position, item);
                break;
            case VIEW_TYPE_STUDY_PLAN:
                initStudyPlanItem(holder, position, item);
                break;
            case VIEW_TYPE_RECOMMEND_MODULE:
                initRecommendModuleItem(holder, position, item);
                break;
            case VIEW_TYPE_TIPS:
                initRecyclerViewTipsItem(holder, position, item);
                break;
            case UNIT_SYNC_STUDY:
                initSyncStudyItem(holder, position, item);
                break;
            case VIEW_TYPE_SYYL:
                // A tap anywhere on this row reports sub-index 1 for the row's position.
                holder.itemView.setOnClickListener(view -> {
                    if (mOnHomeClickListener != null) {
                        mOnHomeClickListener.childClick(position, 1);
                    }
                });
                ImageView imageView = holder.getImageView(R.id.img_iv);
                // Only the first ad of the list is shown; an empty or null list yields null.
                AdListBean adListBean = TextTools.isEmpty(item.getAdInfoList())?null:item.getAdInfoList().get(0);
                // The image is hidden when there is no ad or its image URL is blank, so the row
                // shows no picture in that case.
                ViewUtils.setVisibility(imageView, adListBean==null || TextUtils.isEmpty(adListBean.getImageUrl())?View.GONE:View.VISIBLE);
                if (adListBean != null && !TextUtils.isEmpty(adListBean.getImageUrl())) {
                    Glide.with(mContext).load(Common.getOssUrl(adListBean.getImageUrl()))
                            .apply(new RequestOptions().placeholder(R.drawable.pic_default_1x7))
                            .into(imageView);
                    // Attaches the ad's stats to the row view so later stats calls can read them
                    // back from the view.
                    StatsAdMgr.setTag(holder.itemView, adListBean.getId(), 1, adListBean.getPositionId(), "", TextTools.toString(adListBean.getId()), TextTools.toString(adListBean.getName()));
                }
                break;
            case VIEW_TYPE_RENEW_VIP_BANNER:
                initRenewVipBannerItem(holder, position, item);
                break;
            case VIEW_TYPE_MODULE_RES:
                initModuleRes(holder, position, item);
                break;
        }
    }

    /**
     * Fills the unit sync study row from the item's BookStudyRecordInfo; a null item or record
     * leaves the cover untouched, clears the unit name and hides the visit count.
     */
    private void initSyncStudyItem(RecyclerViewHolder holder, int position, HomeMainAdapterItem item) {
        BookStudyRecordInfo bookStudyRecordInfo = item != null ? item.getBookStudyRecordInfo() : null;
        if (bookStudyRecordInfo != null && !TextUtils.isEmpty(bookStudyRecordInfo.getBookImage())) {
            ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.book_cover_iv), bookStudyRecordInfo.getBookImage());
        }
        String unitName = bookStudyRecordInfo != null ? bookStudyRecordInfo.getChapterUnitName() : "";
        TextViewUtils.setText(holder.getTextView(R.id.unit_name_tv), unitName);

        // The catalog area reports sub-index 2, while the study button below reports 1, so the
        // host tells the two apart by dataIndex.
        holder.setClickListener(R.id.catalog_layout, v -> {
            if (mOnHomeClickListener != null) {
                mOnHomeClickListener.childClick(position, 2);
            }
        });

        // A zero or missing visit count hides the icon and clears the text; a positive count is
        // formatted by TimeUtils.parseNum and suffixed with the people-count character.
        int visitNum = bookStudyRecordInfo != null ? bookStudyRecordInfo.getVisitNum() : 0;
        ViewUtils.setVisibility(holder.getImageView(R.id.usage_num_iv), visitNum > 0 ? View.VISIBLE : View.GONE);
        TextViewUtils.setText(holder.getTextView(R.id.usage_num_tv), visitNum > 0 ? String.format("%s人", TimeUtils.parseNum(visitNum, true)) : "");

        TextView studyTV = holder.getTextView(R.id.study_tv);

        try {
            // Lower-cases the name and strips spaces, so "Unit 1" becomes "unit1" and matches;
            // this is a substring test, so "Unit 12" also matches. Non-members see the free-trial
            // label on a first unit, and everyone else sees the plain study label.
            if (!TextUtils.isEmpty(unitName) && unitName.toLowerCase().replaceAll(" ", "").indexOf("unit1") >= 0) {//判断单元
                TextViewUtils.setText(studyTV, !GloableParams.isIsPtMember() ? "免费试学" : "去学习");
            } else {
                TextViewUtils.setText(studyTV, "去学习");
            }
        } catch (Throwable ignored) {
            TextViewUtils.setText(studyTV, "去学习");
        }

        studyTV.setOnClickListener(v -> {
            if (mOnHomeClickListener != null) {
                mOnHomeClickListener.childClick(position, 1);
            }
        });


    }

    /**
     * Shows the membership expiry notice by parsing GloableParams.getMemberOverTime() as
     * yyyy-MM-dd and reformatting it as month and day inside the sentence.
     */
    private void initRenewVipBannerItem(RecyclerViewHolder holder, int position, HomeMainAdapterItem item) {
        TextView textView = holder.getTextView(R.id.tv_vip_time);
        try {
            textView.setText("您的会员于" + Utils.longToString(Utils.stringToLong(GloableParams.getMemberOverTime(), "yyyy-MM-dd"), "MM月dd日") + "到期，为了不影响学习请尽快续费");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Opens the module with a fixed module id via onModuleItemClick, and records an ad click
        // from the stats stored on the row view whether or not a listener is set.
        textView.setOnClickListener(v -> {
            if (mOnHomeClickListener != null && item != null) {
                mOnHomeClickListener.onModuleItemClick(new BookModelPermissionItem().setModuleId("1511"));
            }
            StatsAdMgr.addAdClickEvent(StatsAdMgr.getTag(holder.itemView));
        });
    }

    /**
     * The carousel view of the most recently bound banner row; each bind overwrites it, and
     * start/stopBannerAutoPlay act only on this instance.
     */
    private Banner mBanner;

    /**
     * Binds the carousel; a missing view or empty ad list hides it and returns, and the outer
     * catch silently drops any failure during setup.
     */
    private void initBannerItem(RecyclerViewHolder holder, int position, HomeMainAdapterItem item) {
        try {
            mBanner = (Banner) holder.getView(R.id.banner);
            if (mBanner == null || TextTools.isEmpty(item.getAdInfoList())) {
                ViewUtils.setVisibility(mBanner, View.GONE);
                return;
            } else {
                if (mBanner.getVisibility() != View.VISIBLE) {
                    mBanner.setVisibility(View.VISIBLE);
                }
            }

            // Auto-plays with a 3000 ms delay and a scale transition, keeping up to three
            // neighbouring pages alive off screen.
            mBanner.setAutoPlay(true);
            mBanner.setOffscreenPageLimit(3);
            mBanner.setDelayTime(3000);
            mBanner.setBannerAnimation(Transformer.Scale);
            mBanner.setIndicatorRes(R.drawable.indicate_select, R.drawable.indicate_un_select);
            // Page taps report the row position with the page index as dataIndex; stats use index
            // + 1, so the first page is rank 1.
            mBanner.setOnBannerClickListener((v, position1) -> {
                AdListBean adListBean = item.getAdInfoList().get(position1);
                if (mOnHomeClickListener != null) {
                    mOnHomeClickListener.childClick(position, position1);
                }
                try {
                    StatsAdMgr.addAdClickEvent(new StatsAdMgr.AdStatsInfo(adListBean.getId(), position1 + 1, GloableParams.getBaseConstants().getAdPositionId("home_banner"), adListBean.getId(), adListBean.getId(), adListBean.getName()));
                } catch (Throwable ignored) {
                }
            });
            // Each ad gets a freshly inflated banner_item whose image is loaded from the ad's OSS
            // URL.
            mBanner.setPages(item.getAdInfoList(), (BannerViewHolder<AdListBean>) (context, position1, data) -> {
                View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
                CustomRoundAngleImageView iv = view.findViewById(R.id.banner_iv);
                ImageLoaderUtil.getBitmap(context, iv, Common.getOssUrl(data.getImageUrl()));
                //曝光统计，在广告加载时就触发曝光
                if (mBanner.isShown()) {
                    try {
                        StatsAdMgr.addAdExposureEvent(new StatsAdMgr.AdStatsInfo(data.getId(), position1 + 1, GloableParams.getBaseConstants().getAdPositionId("home_banner"), data.getId(), data.getId(), data.getName()));
                    } catch (Throwable ignored) {
                    }
                }

                return view;
            });
            // Started only after pages and listeners are set, so the first auto-play step already
            // has content.
            mBanner.start();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Lays out recommend ads as a two-column grid of image tiles in a FlexboxLayout; a missing box
     * view returns at once and any failure is swallowed.
     */
    private void initRecommendItem(RecyclerViewHolder holder, int position, HomeMainAdapterItem item) {
        try {
            FlexboxLayout flexboxLayout = (FlexboxLayout) holder.getView(R.id.banner_box);
            if (flexboxLayout == null) {
                return;
            }

            List<AdListBean> adListBeanList = item != null ? item.getAdInfoList() : null;
            if (TextTools.isEmpty(adListBeanList)) {
                flexboxLayout.removeAllViews();
                if (flexboxLayout.getVisibility() != View.GONE) {
                    flexboxLayout.setVisibility(View.GONE);
                }
                return;
            } else {
                // The tiles are rebuilt only when the child count differs from the ad count. A
                // non-empty list of the same size leaves the box untouched.
                if (flexboxLayout.getChildCount() == adListBeanList.size()) {
                    return;
                }
                if (flexboxLayout.getVisibility() != View.VISIBLE) {
                    flexboxLayout.setVisibility(View.VISIBLE);
                }
            }

            flexboxLayout.removeAllViews();
            // Tile geometry from a scaled 7-unit padding p: width = screen/2 - 3p and height =
            // width/1.7. With a 1080 px screen and p = 14, width = 540 - 42 = 498 and height =
            // 292; the margins below add 3p per tile, so a pair spans exactly the screen.
            int padding = FitUtils.getRealSize(7);

            int width = (Utils.getScreenWidth(mContext) / 2) - padding * 3;
            int height = (int) (width / 1.7);
            for (int i = 0; i < adListBeanList.size(); i++) {
                AdListBean adListBean = adListBeanList.get(i);
                // A null ad is skipped, but i still advances, so column side and the reported
                // click index both follow the original list index.
                if (adListBean == null) {
                    continue;
                }

                ImageView imageView = new ImageView(mContext);
                FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(width, height);
                // Even indices are left tiles with a wide outer left margin, and odd ones are
                // right tiles with a wide outer right margin, keeping the 2p-p-p-2p spacing
                // symmetric.
                if (i % 2 == 0) {
                    lp.setMargins(padding * 2, 5, padding, 0);
                } else {
                    lp.setMargins(padding, 5, padding * 2, 0);
                }
                flexboxLayout.addView(imageView, lp);
                ImageLoaderUtil.getBitmap(mContext, imageView, Common.getOssUrl(adListBean.getImageUrl()));

                // Stores the list index on the tile under its own id key; the click handler reads
                // it back with the same key to report which ad was tapped.
                imageView.setTag(imageView.getId(), i);
                imageView.setOnClickListener(v -> {
                    if (mOnHomeClickListener != null) {
                        try {
                            mOnHomeClickListener.childClick(position, (int) v.getTag(v.getId()));
                        } catch (Throwable ignored) {
                        }
                    }
                    // Records the click from stats tagged on the tile itself, independent of
                    // whether a listener is set.
                    StatsAdMgr.addAdClickEvent(StatsAdMgr.getTag(imageView));
                });
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * 广告栏目
     */
    private void initAdItem(RecyclerViewHolder holder, int position, HomeMainAdapterItem item) {
        // Hosts a single AdView in ad_box; an existing child makes the bind return early, so the
        // AdView is created once per holder and reused while ads remain.
        try {
            FrameLayout frameLayout = holder.getFrameLayout(R.id.ad_box);
            if (frameLayout == null) {
                return;
            }

            if (item != null && !TextTools.isEmpty(item.getAdInfoList())) {
                if (frameLayout.getChildCount() != 0) {
                    return;
                }
                if (frameLayout.getVisibility() != View.VISIBLE) {
                    frameLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // No ads clears the box and hides it, which is how a failed or empty load is
                // removed after the notify calls below.
                frameLayout.removeAllViews();
                if (frameLayout.getVisibility() != View.GONE) {
                    frameLayout.setVisibility(View.GONE);
                }
                return;
            }


            // Builds the AdView for the home page placement from the item's ad list; its callbacks
            // drive the empty and error handling and the click stats.
            AdView adView = new AdView(mContext, "home_page", item.getAdInfoList(), new AdView.OnAdListener() {
                @Override
                public void loadAdData(AdListBean adListBean) {

                }

                @Override
                public void noData() {
                    // An empty result clears the item's ads and rebinds the row, which then takes
                    // the empty branch and removes the AdView.
                    if (item != null) {
                        item.setAdInfoList(null);
                        notifyItemChanged(position);
                    }
                }

                @Override
                public void loadError(HttpErrorItem item1) {
                    if (item != null) {
                        item.setAdInfoList(null);
                        notifyItemChanged(position);
                    }
                }

                @Override
                public boolean doClick(AdListBean bean) {
                    // Click stats use the ad's 1-based index in the item's list as its rank.
                    if (bean != null)
                        StatsAdMgr.addAdClickEvent(new StatsAdMgr.AdStatsInfo(bean.getId(), item.getAdInfoList().indexOf(bean) + 1, bean.getPositionId(), bean.getId(), bean.getId(), bean.getName()));
                    return false;
                }

                @Override
                public void update(int adCount) {
                }
            });

            // Fixed height of 75 scaled units with full width, plus a 10-unit bottom padding on
            // the AdView.
            int hiht = FitUtils.getRealSize(75);
            frameLayout.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, hiht));
            FitUtils.setPadding(adView, 0, 0, 0, 10);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Shows a VIP banner image, preferring the module's student icon via Glide with a placeholder
     * and otherwise a thumbnail of its main image; a null item or module throws into the catch and
     * binds nothing.
     */
    private void initVipBannerItem(RecyclerViewHolder holder, int position, HomeMainAdapterItem item) {
        try {
            BookModelPermissionItem permissionItem = item.getTextbookModule();
            if (!TextUtils.isEmpty(permissionItem.getStuIcon())) {
                Glide.with(mContext).applyDefaultRequestOptions(new RequestOptions().placeholder(R.drawable.vip_ad_icon)).load(Common.getOssUrl(permissionItem.getStuIcon())).into(holder.getImageView(R.id.banner_imageview));
            } else {
                ImageLoaderUtil.getThumbnailBitmap(mContext, holder.getImageView(R.id.banner_imageview), permissionItem.getImage());
            }

            // Tapping opens the item's textbook module and records an ad click from the stats
            // stored on the row view.
            holder.itemView.setOnClickListener(v -> {
                if (mOnHomeClickListener != null && item != null) {
                    mOnHomeClickListener.onModuleItemClick(item.getTextbookModule());
                }
                StatsAdMgr.addAdClickEvent(StatsAdMgr.getTag(holder.itemView));
            });
        } catch (Throwable ignored) {
        }
    }

    /**
     * 分类标题
     */
    private void initCategoryTitleItem(RecyclerViewHolder holder, int position, HomeMainAdapterItem adapterItem) {
        // Binds a section header from the item's ListTitleItem; a null adapter item or title item
        // leaves the recycled views untouched.
        ListTitleItem item = adapterItem != null ? adapterItem.getCategoryTitleItem() : null;
        if (item == null) {
            return;
        }

        try {
            holder.setText(R.id.title_textview, item.getTitle());
            TextView textView = holder.getTextView(R.id.right_textview);
            TextView rightSwitchTV = holder.getTextView(R.id.right_switch_tv);
            // With no right-side text both right labels are hidden and no click handler is
            // attached to them.
            if (TextUtils.isEmpty(item.getRightText())) {
                ViewUtils.setVisibility(textView, View.GONE);
                ViewUtils.setVisibility(rightSwitchTV, View.GONE);
            } else {
                // A type of "switch", compared ignoring case, swaps the plain right label for the
                // switch label; only one of the two is shown.
                if ("switch".equalsIgnoreCase(item.getType())) {
                    ViewUtils.setVisibility(textView, View.GONE);
                    ViewUtils.setVisibility(rightSwitchTV, View.VISIBLE);
                } else {
                    ViewUtils.setVisibility(textView, View.VISIBLE);
                    ViewUtils.setVisibility(rightSwitchTV, View.GONE);
                }

                // Whichever label is visible receives the text, the optional color (0 keeps the
                // layout's color) and a click that reports sub-index 0.
                if (rightSwitchTV != null && rightSwitchTV.getVisibility() == View.VISIBLE) {
                    textView = rightSwitchTV;
                }

                if (textView != null) {
                    TextViewUtils.setText(textView, item.getRightText());
                    if (item.getRightTextColor() != 0) {
                        textView.setTextColor(item.getRightTextColor());
                    }

                    textView.setOnClickListener(v -> {
                        if (mOnHomeClickListener != null) {
                            mOnHomeClickListener.childClick(position, 0);
                        }
                    });
                }
            }

            // The new-tag image is only updated when the free tag is hidden; with the free tag
            // shown it keeps its previous visibility.
            if (item.isShowFree()) {
                holder.getView(R.id.free_tag_textview).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.free_tag_textview).setVisibility(View.GONE);

                holder.getView(R.id.new_tag_imageview).setVisibility(item.isNew() ? View.VISIBLE : View.GONE);
            }

            // The introduce label is shown for rows flagged for parent check, and its tap reports
            // sub-index 1.
            if (item.isShowParentCheck()) {
                View introduceTv = holder.getView(R.id.tv_introduce);
                introduceTv.setVisibility(View.VISIBLE);
                introduceTv.setOnClickListener(view -> {
                    if (mOnHomeClickListener != null) {
                        mOnHomeClickListener.childClick(position, 1);
                    }
                });
            } else {
                holder.getView(R.id.tv_introduce).setVisibility(View.GONE);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Resumes the remembered carousel; a no-op until a banner row has been bound.
     */
    public void startBannerAutoPlay() {
        if (mBanner != null) {
            mBanner.startAutoPlay();
        }
    }

    /**
     * Pauses the remembered carousel; a no-op until a banner row has been bound.
     */
    public void stopBannerAutoPlay() {
        if (mBanner != null) {
            mBanner.stopAutoPlay();
        }
    }

    public void releaseAnim() {
    }

    /**
     * Binds a nested module grid whose column count is the item's span size; a span of 2 drops the
     * white card background to transparent.
     */
    private void initRecyclerViewGridItem(RecyclerViewHolder holder, int position, HomeMainAdapterItem item) {
        try {
            MRecyclerView gridRV = holder.getMRecyclerView(R.id.grid_recyclerview);


            View itemBox = holder.getView(R.id.ll_container);

            if(item.getSpanSize() == 2){
                itemBox.setBackgroundResource(R.color.transparent);
            }else{
                itemBox.setBackgroundResource(R.drawable.white_bg2);
            }

            gridRV.setLayoutManager(new MyStaggeredGridLayoutManager(item.getSpanSize(),
                    MyStaggeredGridLayoutManager.VERTICAL));
            // A new child adapter and layout manager are created on every bind; the boolean tells
            // HomeGridAdapter whether the span is 2 or less.
            HomeGridAdapter gridAdapter = new HomeGridAdapter(mContext, item.getSpanSize() <= 2,
                    item.getTextbookModuleList());
            // Grid taps forward the tapped module through onModuleItemClick rather than
            // childClick.
            gridAdapter.setOnItemClickListener((convertView, index) -> {
                if (mOnHomeClickListener != null) {
                    mOnHomeClickListener.onModuleItemClick(gridAdapter.getItem(index));
                }
            });
            gridRV.setAdapter(gridAdapter);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * 学习计划
     */
    private void initStudyPlanItem(RecyclerViewHolder holder, int position, HomeMainAdapterItem item) {
        // Shows the participant count of the study plan module, formatted by TimeUtils.parseNum,
        // and makes the whole row report sub-index 0; a missing module leaves the row as it was.
        try {
            BookModelPermissionItem permissionItem = item != null ? item.getTextbookModule() : null;
            if (permissionItem == null) {
                return;
            }

            holder.setText(R.id.study_count_textview, String.format("已有%s人参与", TimeUtils.parseNum(permissionItem.getJoinNum(), true)));
            holder.itemView.setOnClickListener(view -> {
                if (mOnHomeClickListener != null) {
                    mOnHomeClickListener.childClick(position, 0);
                }
            });
        } catch (Throwable ignored) {
        }
    }

    /**
     * 推荐模块
     */
    private void initRecommendModuleItem(RecyclerViewHolder holder, int position, HomeMainAdapterItem item) {
        // Binds the recommend module grid with span-size columns; each tap is resolved by
        // clickRecommendItem and then counted from stats tagged on the tapped view.
        try {
            MRecyclerView uniitSyncRV = holder.getMRecyclerView(R.id.recommend_recyclerview);
            uniitSyncRV.setLayoutManager(new MyStaggeredGridLayoutManager(item.getSpanSize(),
                    MyStaggeredGridLayoutManager.VERTICAL));
            HomeRecommendAdapter ulrAdapter = new HomeRecommendAdapter(mContext, item.getRecommendInfoList());
            ulrAdapter.setOnItemClickListener((convertView, index) -> {
                clickRecommendItem(ulrAdapter.getItem(index));

                StatsAdMgr.addAdClickEvent(StatsAdMgr.getTag(convertView));
            });
            uniitSyncRV.setAdapter(ulrAdapter);
        } catch (Throwable ignored) {
        }
    }

    /**
     * 模块资源列表
     */
    private void initModuleRes(RecyclerViewHolder holder, int position, HomeMainAdapterItem item) {
        // Shows at most one row of picture-book resources; an empty list returns without touching
        // the nested list.
        if (TextTools.isEmpty(item.getModuleResInfoList())) {
            return;
        }

        RecyclerView resRV = holder.itemView.findViewById(R.id.res_rv);
        resRV.setLayoutManager(new GridLayoutManager(mContext, item.getSpanSize(), GridLayoutManager.VERTICAL, false));
        // Truncates to the span size, so a span of 4 with 7 resources shows only the first 4.
        ModuleResAdapter adapter = new ModuleResAdapter(mContext, item.getModuleResInfoList().subList(0, Math.min(item.getSpanSize(), item.getModuleResInfoList().size())));
        // Opens the picture book detail screen for the tapped resource, but only when it has a
        // non-empty id.
        adapter.setOnItemClickListener((convertView, index) -> {
            HomeTextBookModuleResInfo resItem = adapter.getItem(index);
            if (resItem != null && !TextUtils.isEmpty(resItem.getId())) {
                if (mContext != null) {
                    mContext.startActivity(PictureBookDetailsActivity.newIntent(mContext, resItem.getId()));
                }
            }
        });
        resRV.setAdapter(adapter);

    }

    /**
     * Fills the tip banner from the item's tips model; a 0 color or background keeps the layout's
     * defaults, and a 0 image hides the icon. Any failure, such as a null tips model, is silently
     * ignored.
     */
    private void initRecyclerViewTipsItem(RecyclerViewHolder holder, int position, HomeMainAdapterItem item) {
        try {
            holder.getTextView(R.id.tips_textview).setText(item.getTipsItem().getTipsText());
            if (item.getTipsItem().getTextColor() != 0) {
                holder.getTextView(R.id.tips_textview).setTextColor(item.getTipsItem().getTextColor());
            }

            ImageView tipsImg = holder.getImageView(R.id.tips_imageview);
            if (item.getTipsItem().getImageResourceId() != 0) {
                tipsImg.setVisibility(View.VISIBLE);
                // GIF tips go through the animated loader and all others through the static bitmap
                // loader, both from a drawable resource id.
                if (item.getTipsItem().isGif()) {
                    ImageLoaderUtil.getGifBitmap(mContext, tipsImg, item.getTipsItem().getImageResourceId());
                } else {
                    ImageLoaderUtil.getBitmap(mContext, tipsImg, item.getTipsItem().getImageResourceId());
                }
            } else {
                tipsImg.setVisibility(View.GONE);
            }

            if (item.getTipsItem().getBackgroundRes() != 0) {
                holder.getView(R.id.tips_layout).setBackgroundResource(item.getTipsItem().getBackgroundRes());
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Resolves a recommend tap to a screen, using the current textbook for the item's subject.
     * "math" and "chinese" pick their own book and any other subject uses the default book.
     * Missing book fields keep the defaults set just below, and an empty id falls back to a fixed
     * id for that subject.
     */
    private void clickRecommendItem(AdvertiseInfo item) {
        try {
            String id = "";
            String version = "pep";
            String grade = "threeGrade";
            String fascicule = "up";
            if ("math".equals(item.getSubject())) {
                BookInfoItem mathBook = GloableParams.getMathBookInfoItem();
                if (mathBook != null) {
                    id = mathBook.getId();
                    version = mathBook.getVersion();
                    grade = mathBook.getGrade();
                    fascicule = mathBook.getFascicule();
                }
                if (TextUtils.isEmpty(id)) {
                    id = "40233f7b75e648f1a63140c93590d35b";
                }
            } else if ("chinese".equals(item.getSubject())) {
                BookInfoItem cnBook = GloableParams.getCnBookInfoItem();
                if (cnBook != null) {
                    id = cnBook.getId();
                    version = cnBook.getVersion();
                    grade = cnBook.getGrade();
                    fascicule = cnBook.getFascicule();
                }
                if (TextUtils.isEmpty(id)) {
                    id = "WLzYLoAKw4RVuG6rha5e8S";
                }
            } else {
                BookInfoItem enBook = GloableParams.getBookInfoItem();
                if (enBook != null) {
                    id = enBook.getId();
                    version = enBook.getVersion();
                    grade = enBook.getGrade();
                    fascicule = enBook.getFascicule();
                }
                if (TextUtils.isEmpty(id)) {
                    id = "9c90500e45c54a7490906c50dcbb425e";
                }
            }

            // The display name starts as the library name and is replaced by the value of the
            // first parameter whose code is lm_name, ignoring case.
            String name = item.getLibraryName();
            //根据栏目名称参数获取栏目名称
            List<AdvertiseMaterialInfo> paramList = item.getLibraryParamList();
            if (!TextTools.isEmpty(paramList)) {
                for (AdvertiseMaterialInfo advertiseMaterialInfo : paramList) {
                    if (advertiseMaterialInfo != null && "lm_name".equalsIgnoreCase(advertiseMaterialInfo.getCode())) {
                        name = advertiseMaterialInfo.getValues();
                        break;
                    }
                }
            }

            Intent intent = null;
            // A non-empty H5 link takes priority and opens a web page with the book context;
            // otherwise the Android link is mapped to a native screen.
            if (!TextUtils.isEmpty(item.getH5LinkUrl())) {
                intent = BannerPageUtils.adJumpToWebPage(item.getH5LinkUrl(), item.getParamSet(), mContext,
                        id, version, grade, fascicule);
            } else {
                intent = BannerPageUtils.adJumpToActPage(item.getAndroidLinkUrl(), mContext, id, name);
            }

            // A null Intent shows an error toast instead of navigating.
            if (intent != null) {
                mContext.startActivity(intent);
            } else {
                Utils.showToast("错误的类型跳转!");
            }

            // The click is reported with the resolved id, grade and name under "homepage" even
            // when no screen could be opened; any exception in this method is swallowed.
            StuHomeworkRecBean bean = new StuHomeworkRecBean();
            bean.setId(id);
            bean.setGrade(grade);
            bean.setName(name);
            bean.setSubject(item.getSubject());
            new ZzyModel().clickRecommend(bean, "homepage", null);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Inner adapter for the resource row: it shows each cover via Glide or a default icon, and the
     * name prefers the translation when one is present.
     */
    private class ModuleResAdapter extends MRecyclerAdapter<HomeTextBookModuleResInfo> {
        public ModuleResAdapter(Context context, List<HomeTextBookModuleResInfo> data) {
            super(context, data);
        }

        @Override
        public int getItemLayoutId(int i) {
            return R.layout.item_module_res_pb;
        }

        @Override
        public void bindData(RecyclerViewHolder holder, int position, HomeTextBookModuleResInfo item) {
            ImageView imageView = holder.getImageView(R.id.cover_iv);
            if (!TextUtils.isEmpty(item.getImage())) {
                Glide.with(mContext).load(Common.getOssUrl(item.getImage())).into(imageView);
            } else {
                imageView.setImageResource(R.drawable.icon_book_default);
            }
            TextViewUtils.setText(holder.getTextView(R.id.name_tv), !TextUtils.isEmpty(item.getTranslate()) ? item.getTranslate() : item.getName());
        }
    }

    /**
     * Callbacks to the host screen. For childClick, dataIndex is the page or tile index for
     * carousels and recommend tiles, and a fixed code for other rows: 0 or 1 for title labels, 1
     * or 2 for the sync study row, 1 for the image row and 0 for the study plan.
     */
    public interface OnHomeClickListener {
        void childClick(int position, int dataIndex);

        void onModuleItemClick(BookModelPermissionItem moduleItem);
    }
}
