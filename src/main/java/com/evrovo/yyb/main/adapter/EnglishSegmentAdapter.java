/*
 * Builds the rows of an English study home list from a list of items, where each item carries its
 * own view type. getItemViewType reads that type from the data, getItemLayoutId maps it to a
 * layout, and bindData sends each row to one init method that fills it. Rows include a rotating ad
 * banner, section titles, nested grids, a paged module grid, ad slots, study progress, a daily
 * sentence with audio, live streams, activities and a camp card. Taps are not handled here: they
 * go to the single child-click callback given at construction, with the row position, an action
 * code and sometimes the tapped sub-item. The fragment manager, book info and banner ad position
 * id are kept for the rows that need them.
 */
package com.evrovo.yyb.main.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovo.ad.model.bean.AdListBean;
import com.evrovo.ad.view.AdView;
import com.evrovo.framework.adapter.BaseTabFragmentAdapter;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.bean.book.BookModelPermissionItem;
import com.evrovo.framework.bean.book.BookStudyRecordInfo;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.stats.StatsAdMgr;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.CustomRoundAngleImageView;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick2;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.discover.adapter.DiscoverActivityChildAdapter;
import com.evrovo.yyb.main.discover.model.DiscoverModuleInfo;
import com.evrovo.yyb.main.fragment.EnglishGridModuleFragment;
import com.evrovo.yyb.main.model.bean.EnglishOtherResourceInfo;
import com.evrovo.yyb.main.model.bean.EnglishSegmentAdapterItem;
import com.evrovo.yyb.main.model.bean.EnglishSegmentCategoryTitleInfo;
import com.evrovo.yyb.main.model.bean.EnglishSegmentMessageInfo;
import com.google.android.material.tabs.TabLayout;
import com.hjq.shape.view.ShapeTextView;
import com.ms.banner.Banner;
import com.ms.banner.Transformer;
import com.ms.banner.holder.BannerViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 英语分段列表的 recycler适配器
 */
public class EnglishSegmentAdapter extends MRecyclerAdapter<EnglishSegmentAdapterItem> {

    /**
     * Banner
     */
    public static final int VIEW_TYPE_BANNER = 1;
    /**
     * 分类标题（左图+分类名+右文字或者右图）
     */
    public static final int VIEW_TYPE_CATEGORY_TITLE = 2;
    /**
     * RecyclerView嵌套实现Grid
     */
    public static final int VIEW_TYPE_RV_GRID = 3;
    /**
     * Notice row: an optional left icon and HTML message text, where a tap anywhere on the row
     * reports action 1.
     */
    public static final int VIEW_TYPE_MESSAGE = 4;
    /**
     * Ad slot row that hosts an AdView, built once per holder and removed with the box hidden when
     * the item has no ads.
     */
    public static final int VIEW_TYPE_AD = 5;
    /**
     * 图片
     */
    public static final int VIEW_TYPE_IMAGE = 6;
    /**
     * 同步学习
     */
    public static final int VIEW_TYPE_SYNC_STUDY = 7;
    /**
     * ViewPager包裹Grid
     */
    public static final int VIEW_TYPE_VIEWPAGER_GRID = 8;
    /**
     * 读听说
     */
    public static final int VIEW_TYPE_DU_TING_SHUO = 9;
    /**
     * 每日一句
     */
    public static final int VIEW_TYPE_ONE_SENTENCE_DAY = 10;
    /**
     * 广告图片
     */
    public static final int VIEW_TYPE_SYYL = 11;
    /**
     * 点读
     */
    public static final int VIEW_TYPE_CLICK_READ = 12;
    /**
     * 模块图片入口
     */
    public static final int VIEW_TYPE_YFYDT = 13;
    /**
     * 直播
     */
    public static final int VIEW_TYPE_LIVE_STREAMING = 14;
    /**
     * 活动专区
     */
    public static final int VIEW_TYPE_ACTIVITY = 15;
    /**
     * 训练营
     */
    public static final int VIEW_TYPE_TRAINING_CAMP = 16;

    /**
     * The banner view from the latest banner bind. It is replaced on every banner bind, and the
     * page builder reads it to check isShown() before it records an exposure.
     */
    private Banner mBanner;
    /**
     * Needed to build the paging adapter for VIEW_TYPE_VIEWPAGER_GRID rows; when it is null those
     * rows are left unbound.
     */
    private FragmentManager mFragmentManager;
    /**
     * Passed unchanged to every EnglishGridModuleFragment page made for the paged module grid.
     */
    private BookInfoItem mBookInfo;//教材信息
    /**
     * Position id written into every banner click and exposure stat record.
     */
    private String mBannerAdPositionId;
    /**
     * Receives taps from all row types. Each call is wrapped in a null check, so a null callback
     * turns taps off without failing.
     */
    private OnBaseRecyclerViewChildClick2 mChildClick;

    /**
     * Arguments are stored as given; the data list goes to the base adapter, which exposes it as
     * mData for getItemViewType.
     */
    public EnglishSegmentAdapter(Context context
            , FragmentManager fragmentManager
            , BookInfoItem bookInfoItem
            , String bannerAdPositionId
            , List<EnglishSegmentAdapterItem> data
            , OnBaseRecyclerViewChildClick2 childClick) {
        super(context, data);

        mFragmentManager = fragmentManager;
        mBookInfo = bookInfoItem;
        mBannerAdPositionId = bannerAdPositionId;
        mChildClick = childClick;
    }

    /**
     * Uses the type stored in each item, so rows of any kind can be mixed in any order in one
     * list.
     */
    @Override
    public int getItemViewType(int position) {
        // A position outside the data list falls back to the base adapter's own type instead of
        // throwing on mData.get.
        if (position >= 0 && mData.size() > position) {
            return mData.get(position).getViewType();
        }
        return super.getItemViewType(position);
    }

    /**
     * Dispatches on the stored view type. A type that matches no branch leaves the holder as it
     * was inflated.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void bindData(RecyclerViewHolder holder, int position, EnglishSegmentAdapterItem item) {
        int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_BANNER) {//Banner
            initBannerItem(holder, position, item);
        } else if (viewType == VIEW_TYPE_CATEGORY_TITLE) {//分类标题（左图+分类名+右文字或者右图）
            initCategoryTitleItem(holder, position, item);
        } else if (viewType == VIEW_TYPE_RV_GRID) {//RecyclerView嵌套实现Grid
            initRVGridItem(holder, position, item);
        } else if (viewType == VIEW_TYPE_MESSAGE) {//公告
            // messageInfo may be null. Then the icon is hidden and the text is set to an empty
            // string, so a recycled row does not keep the old message.
            EnglishSegmentMessageInfo messageInfo = item.getMessageInfo();
            ImageView iconIv = holder.getImageView(R.id.icon_iv);
            // A zero resource id means no icon, so the view is hidden and setImageResource is
            // never called with 0.
            ViewUtils.setVisibility(iconIv, messageInfo != null && messageInfo.getLeftResId() != 0 ? View.VISIBLE : View.GONE);
            if (messageInfo != null && messageInfo.getLeftResId() != 0) {
                iconIv.setImageResource(messageInfo.getLeftResId());
            }
            TextViewUtils.setTextFromHtml(holder.getTextView(R.id.message_tv), messageInfo != null ? messageInfo.getMessage() : "");
            // The listener is set again on every bind, so the captured position always belongs to
            // the row just bound.
            holder.itemView.setOnClickListener(v -> {
                if (mChildClick != null) {
                    mChildClick.childClick(position, 1);
                }
            });
        } else if (viewType == VIEW_TYPE_AD) {//广告位
            initAdItem(holder, position, item);
        } else if (viewType == VIEW_TYPE_IMAGE) {//图片
            holder.getImageView(R.id.image_iv);
        } else if (viewType == VIEW_TYPE_SYNC_STUDY) {// 同步学习
            initSyncStudyItem(holder, position, item);
        } else if (viewType == VIEW_TYPE_VIEWPAGER_GRID) {//ViewPager包裹Grid
            initViewPagerGridItem(holder, position, item);
        } else if (viewType == VIEW_TYPE_DU_TING_SHUO) {//读听说
            initDuTingShuoItem(holder, position, item);
        } else if (viewType == VIEW_TYPE_ONE_SENTENCE_DAY) {//每日一句
            initOneSentenceDayItem(holder, position, item);
        } else if (viewType == VIEW_TYPE_SYYL) {//广告图片
            initSYYLItem(holder, position, item);
        } else if (viewType == VIEW_TYPE_CLICK_READ) {//点读
            initClickReadItem(holder, position, item);
        } else if (viewType == VIEW_TYPE_YFYDT) {//模块图片入口
            initYFYDTItem(holder, position, item);
        } else if (viewType == VIEW_TYPE_LIVE_STREAMING) {//直播
            initZBItem(holder, position, item);
        } else if (viewType == VIEW_TYPE_ACTIVITY) {//活动专区
            initHDZQItem(holder, position, item);
        } else if (viewType == VIEW_TYPE_TRAINING_CAMP) {//训练营
            initXLYItem(holder, position, item);
        }
    }

    /**
     * Banner
     *
     * @param holder
     * @param position
     * @param item
     */
    private void initBannerItem(RecyclerViewHolder holder, int position, EnglishSegmentAdapterItem item) {
        // A failure anywhere while setting up the banner is logged, and the rest of the list still
        // binds.
        try {
            // Kept in the field so the page builder below can check whether the banner is on
            // screen.
            mBanner = (Banner) holder.getView(R.id.banner);
            // A missing view or an empty ad list hides the banner and stops here, so start() is
            // never reached without pages.
            if (mBanner == null || TextTools.isEmpty(item.getAdInfoList())) {
                ViewUtils.setVisibility(mBanner, View.GONE);
                return;
            }
            if (mBanner.getVisibility() != View.VISIBLE) {
                mBanner.setVisibility(View.VISIBLE);
            }
            // The banner auto-advances every 3000 ms, keeps 3 off-screen pages, scales between
            // pages and draws its indicator with the selected and unselected dot drawables.
            mBanner.setAutoPlay(true);
            mBanner.setOffscreenPageLimit(3);
            mBanner.setDelayTime(3000);
            mBanner.setBannerAnimation(Transformer.Scale);
            mBanner.setIndicatorRes(R.drawable.indicate_select, R.drawable.indicate_un_select);
            // position1 is the page index in the ad list, while position is the recycler row. An
            // ad with neither id nor image URL is ignored, with no callback and no stat. A tap on
            // the second page calls childClick(row, 1) and records slot 2, because slots count
            // from 1.
            mBanner.setOnBannerClickListener((banner, position1) -> {
                AdListBean adListBean = item.getAdInfoList().get(position1);
                if (TextUtils.isEmpty(adListBean.getId()) && TextUtils.isEmpty(adListBean.getImageUrl())) {
                    return;
                }
                if (mChildClick != null) {
                    mChildClick.childClick(position, position1);
                }
                // A failure while recording the stat is dropped, so it cannot affect the tap that
                // was already reported.
                try {
                    StatsAdMgr.addAdClickEvent(new StatsAdMgr.AdStatsInfo(adListBean.getId(), position1 + 1, mBannerAdPositionId, adListBean.getId(), adListBean.getId(), adListBean.getName()));
                } catch (Throwable throwable) {

                }
            });
            // Inflates one page per ad. An ad with no image URL shows the default banner drawable
            // instead of starting a load.
            mBanner.setPages(item.getAdInfoList(), (BannerViewHolder<AdListBean>) (context, position12, adListBean) -> {
                View bannerView = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
                CustomRoundAngleImageView bannerIv = (CustomRoundAngleImageView) bannerView.findViewById(R.id.banner_iv);
                if (!TextUtils.isEmpty(adListBean.getImageUrl())) {
                    // The stored image path is turned into a full address with Common.getOssUrl
                    // before loading.
                    ImageLoaderUtil.getBitmap(context, bannerIv, Common.getOssUrl(adListBean.getImageUrl()));
                } else {
                    bannerIv.setImageResource(R.drawable.def_banner);
                }
                // An exposure is counted only for ads that have an id and only while the banner is
                // on screen. The slot is page index plus 1, as for clicks.
                if (mBanner.isShown() && !TextUtils.isEmpty(adListBean.getId())) {
                    try {
                        StatsAdMgr.addAdExposureEvent(new StatsAdMgr.AdStatsInfo(adListBean.getId(), position12 + 1, mBannerAdPositionId, adListBean.getId(), adListBean.getId(), adListBean.getName()));
                    } catch (Throwable e) {
                        LogUtils.e(e);
                    }
                }
                return bannerView;
            });
            // Called last, after the pages, timing, animation and listeners are all in place.
            mBanner.start();
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    /**
     * 分类标题（左图+分类名+右文字或者右图）
     *
     * @param holder
     * @param position
     * @param item
     */
    private void initCategoryTitleItem(RecyclerViewHolder holder, int position, EnglishSegmentAdapterItem item) {
        // Hidden rows are collapsed to zero height and the others get -2 (WRAP_CONTENT). Both
        // branches are needed because a recycled view may carry the last row's height. The cast
        // assumes RecyclerView layout params, and a failure is only logged.
        try {
            ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).height = item.isHideItem() ? 0 : -2;
        } catch (Throwable e) {
            LogUtils.e(e);
        }
        try {
            // The selected state follows isShowBgColor and is set on every bind, so it is also
            // cleared on recycled views.
            holder.getView(R.id.root_layout).setSelected(item.isShowBgColor());
            EnglishSegmentCategoryTitleInfo categoryTitleInfo = item.getCategoryTitleInfo();
            ImageView iconIv = holder.getImageView(R.id.icon_iv);
            // getLeftImageUrl holds a drawable resource id, not a URL, and zero hides the icon.
            // The visibility check below passes only when categoryTitleInfo is non-null, so the
            // dereference is guarded.
            ViewUtils.setVisibility(iconIv, categoryTitleInfo != null && categoryTitleInfo.getLeftImageUrl() != 0 ? View.VISIBLE : View.GONE);
            if (iconIv.getVisibility() == View.VISIBLE) {
                iconIv.setImageResource(categoryTitleInfo.getLeftImageUrl());
            }
            TextViewUtils.setText(holder.getTextView(R.id.title_tv), categoryTitleInfo != null ? categoryTitleInfo.getName() : "");
            ViewUtils.setVisibility(holder.getImageView(R.id.new_tag_iv), categoryTitleInfo != null && categoryTitleInfo.isShowNewTag() ? View.VISIBLE : View.GONE);
            TextView rightTextTv = holder.getTextView(R.id.right_text_tv);
            // The right text shows only when it is non-empty, and a null info clears it.
            ViewUtils.setVisibility(rightTextTv, categoryTitleInfo != null && !TextUtils.isEmpty(categoryTitleInfo.getRightText()) ? View.VISIBLE : View.GONE);
            TextViewUtils.setText(rightTextTv, categoryTitleInfo != null ? categoryTitleInfo.getRightText() : "");
            ViewUtils.setVisibility(holder.getView(R.id.right_icon_iv), categoryTitleInfo != null && categoryTitleInfo.isMore() ? View.VISIBLE : View.GONE);
            // When the title has a more link, both the right text and the right arrow report
            // action 1 for this row.
            if (categoryTitleInfo != null && categoryTitleInfo.isMore()) {
                holder.setClickListener(R.id.right_text_tv, v -> {
                    if (mChildClick != null) {
                        mChildClick.childClick(position, 1);
                    }
                });
                holder.setClickListener(R.id.right_icon_iv, v -> {
                    if (mChildClick != null) {
                        mChildClick.childClick(position, 1);
                    }
                });
            }
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    /**
     * RecyclerView嵌套实现Grid
     *
     * @param holder
     * @param position
     * @param item
     */
    private void initRVGridItem(RecyclerViewHolder holder, int position, EnglishSegmentAdapterItem item) {
        // Any failure while building the nested grid is logged, and the row keeps whatever it
        // showed before.
        try {
            holder.getView(R.id.root_layout).setSelected(item.isShowBgColor());
            // The rounded sub-background is on only when the full background is off, so the two
            // never show together. When it is on, the sub-layout gets FitUtils.getRealSize(10.0)
            // of bottom padding, and otherwise 0.
            boolean bgEnable = !item.isShowBgColor() && item.isShowRoundedBgColor();
            View subLayout = holder.getView(R.id.sub_root_layout);
            // Padding errors are caught separately, so the grid below is still built.
            try {
                subLayout.setEnabled(bgEnable);
                subLayout.setPadding(
                        subLayout.getPaddingStart()
                        , subLayout.getPaddingTop()
                        , subLayout.getPaddingEnd()
                        , bgEnable ? FitUtils.getRealSize(10.0) : 0
                );
            } catch (Throwable e) {
                LogUtils.e(e);
            }

            // A new GridLayoutManager and a new child adapter are made on every bind, with the
            // column count taken from item.getSpanSize(). Nested scrolling is off, so the outer
            // list does all the scrolling.
            RecyclerView gridRv = holder.itemView.findViewById(R.id.grid_rv);
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, item.getSpanSize());
            gridRv.setLayoutManager(layoutManager);
            gridRv.setNestedScrollingEnabled(false);


            // 201~204：资源网格；301：广告网格；其余：模块网格
            if ((item.getSubViewType() == 201)
                    || (item.getSubViewType() == 202)
                    || (item.getSubViewType() == 203)
                    || (item.getSubViewType() == 204)
            ) {
                // Resource grid: a tap passes action 1 and the tapped resource as the third
                // argument.
                EnglishSegmentGridResourceAdapter adapter = new EnglishSegmentGridResourceAdapter(mContext, item.getSubViewType(), item.getOtherResourceInfoList());
                adapter.setOnItemClickListener((view, pos) -> {
                    if (mChildClick != null) {
                        mChildClick.childClick(position, 1, adapter.getItem(pos));
                    }
                });
                gridRv.setAdapter(adapter);
            } else if (item.getSubViewType() == 301) {
                // Ad grid: each tap first records an ad click from the stats tag on the tapped
                // view, then forwards the tapped ad bean.
                EnglishSegmentGridAdvertiseAdapter adapter = new EnglishSegmentGridAdvertiseAdapter(mContext, item.getSubViewType(), item.getAdInfoList());
                adapter.setOnItemClickListener((view, pos) -> {
                    if (item.getSubViewType() == 301) {
                        StatsAdMgr.addAdClickEvent(StatsAdMgr.getTag(view));
                    }
                    if (mChildClick != null) {
                        mChildClick.childClick(position, 1, adapter.getItem(pos));
                    }
                });
                gridRv.setAdapter(adapter);
            } else {
                // Every other sub-type, including an unknown one, uses the module grid, which also
                // gets the span size.
                EnglishSegmentGridAdapter adapter = new EnglishSegmentGridAdapter(mContext, item.getSubViewType(), item.getSpanSize(), item.getModuleInfoList());
                adapter.setOnItemClickListener((view, pos) -> {
                    if (mChildClick != null) {
                        mChildClick.childClick(position, 1, adapter.getItem(pos));
                    }
                });
                gridRv.setAdapter(adapter);
            }
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    /**
     * 广告位
     *
     * @param holder
     * @param position
     * @param item
     */
    private void initAdItem(RecyclerViewHolder holder, int position, EnglishSegmentAdapterItem item) {
        // Ad failures are logged and the rest of the row is left alone.
        try {
            ViewGroup adFrameLayout = holder.getFrameLayout(R.id.ad_box);
            if (adFrameLayout == null) {
                return;
            }
            if (item != null && !TextTools.isEmpty(item.getAdInfoList())) {
                // The AdView is added only while the box has no children, so binding the same
                // holder again keeps the ad view already there and does not add a second one.
                if (adFrameLayout.getChildCount() == 0) {
                    ViewUtils.setVisibility(adFrameLayout, View.VISIBLE);
                    AdView view = new AdView(mContext, "home_page", item.getAdInfoList(), new AdView.OnAdListener() {

                        // Records the click with the ad's position in the item's list plus 1 and
                        // the ad's own position id. A null bean records nothing.
                        @Override
                        public boolean doClick(AdListBean adBean) {
                            if (adBean != null)
                                StatsAdMgr.addAdClickEvent(new StatsAdMgr.AdStatsInfo(adBean.getId(), item.getAdInfoList().indexOf(adBean) + 1, adBean.getPositionId(), adBean.getId(), adBean.getId(), adBean.getName()));
                            return false;
                        }

                        @Override
                        public void loadAdData(AdListBean data) {

                        }

                        // With no ad data, the item's list is cleared and the row is bound again.
                        // That bind takes the else branch below, which removes the ad view and
                        // hides the box.
                        @Override
                        public void noData() {
                            item.setAdInfoList(null);
                            notifyItemChanged(position);
                        }

                        @Override
                        public void update(int ad_num) {

                        }

                        // A load error is handled the same way as no data: the list is cleared and
                        // the row rebinds into its hidden state.
                        @Override
                        public void loadError(HttpErrorItem httpErrorItem) {
                            item.setAdInfoList(null);
                            notifyItemChanged(position);
                        }
                    });
                    adFrameLayout.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                }
            } else {
                // Removing the children resets the holder, so a later bind with ads builds a fresh
                // AdView.
                adFrameLayout.removeAllViews();
                ViewUtils.setVisibility(adFrameLayout, View.GONE);
            }
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    /**
     * 同步学习
     *
     * @param holder
     * @param position
     * @param item
     */
    private void initSyncStudyItem(RecyclerViewHolder holder, int position, EnglishSegmentAdapterItem item) {
        try {
            // Either the item or its record may be null. Every field then falls back to empty text
            // or zero.
            BookStudyRecordInfo bookStudyRecordInfo = item != null ? item.getBookStudyRecordInfo() : null;
            // The cover is loaded with Glide only when the record has an image URL.
            if (bookStudyRecordInfo != null && !TextUtils.isEmpty(bookStudyRecordInfo.getBookImage())) {
                Glide.with(mContext)
                        .load(bookStudyRecordInfo.getBookImage())
                        .into(holder.getImageView(R.id.book_cover_iv));
            }

            String unitName = bookStudyRecordInfo != null ? bookStudyRecordInfo.getChapterUnitName() : "";
            TextViewUtils.setText(holder.getTextView(R.id.unit_name_tv), unitName);
            // The catalog area reports action 2, while the study button below reports action 1.
            holder.setClickListener(R.id.catalog_layout, v -> {
                if (mChildClick != null) {
                    mChildClick.childClick(position, 2);
                }
            });

            // A visit count above zero shows the icon and a count from TimeUtils.parseNum followed
            // by 人. Zero or less hides the icon and clears the text.
            int usageNum = bookStudyRecordInfo != null ? bookStudyRecordInfo.getVisitNum() : 0;
            ViewUtils.setVisibility(holder.getImageView(R.id.usage_num_iv), usageNum > 0 ? View.VISIBLE : View.GONE);
            TextViewUtils.setText(holder.getTextView(R.id.usage_num_tv), usageNum > 0 ? String.format("%s人", TimeUtils.parseNum(usageNum, true)) : "");

            TextView studyTv = holder.getTextView(R.id.study_tv);
            try {
                // The unit name is lowercased and its spaces removed before the search for
                // "unit1", so "Unit 1" becomes "unit1" and matches. On a match, non-members see
                // 免费试学 and members see 去学习; every other name shows 去学习.
                if (!TextUtils.isEmpty(unitName) && unitName.toLowerCase().replaceAll(" ", "").indexOf("unit1") >= 0) {
                    TextViewUtils.setText(studyTv, !GloableParams.isIsPtMember() ? "免费试学" : "去学习");
                } else {
                    TextViewUtils.setText(studyTv, "去学习");
                }
            } catch (Throwable e) {
                TextViewUtils.setText(studyTv, "去学习");
            }

            studyTv.setOnClickListener(v -> {
                if (mChildClick != null) {
                    mChildClick.childClick(position, 1);
                }
            });
        } catch (Throwable e) {
            LogUtils.e(e);
        }

    }

    /**
     * ViewPager包裹Grid
     *
     * @param holder
     * @param position
     * @param item
     */
    private void initViewPagerGridItem(RecyclerViewHolder holder, int position, EnglishSegmentAdapterItem item) {
        // Failures are printed and the pager keeps its earlier state.
        try {
            List<BookModelPermissionItem> itemList = item.getModuleInfoList();
            // With no modules or no fragment manager the row is left unbound, because the paging
            // adapter cannot be built.
            if (TextTools.isEmpty(itemList) || mFragmentManager == null) {
                return;
            }
            ViewPager vp = holder.itemView.findViewById(R.id.viewpager);
            TabLayout tabLayout = holder.itemView.findViewById(R.id.tab_layout);


            // Modules are split into pages of at most 8 non-null items. Each full page becomes a
            // fragment at once, and a last partial page is added after the loop. For example, 19
            // modules give pages of 8, 8 and 3, titled "1", "2" and "3".
            List<Fragment> fragments = new ArrayList<>();
            List<String> titles = new ArrayList<>();
            int max = 8;
            List<BookModelPermissionItem> subList = new ArrayList<>();
            for (BookModelPermissionItem info : itemList) {
                if (info == null) {
                    continue;
                }
                subList.add(info);
                if (subList.size() >= max) {
                    fragments.add(EnglishGridModuleFragment.newFragment(mBookInfo, subList));
                    titles.add(String.valueOf(fragments.size()));
                    // A new list is started instead of clearing this one, because the fragment
                    // just made was given this list.
                    subList = new ArrayList<>();
                }
            }
            if (!TextTools.isEmpty(subList)) {
                fragments.add(EnglishGridModuleFragment.newFragment(mBookInfo, subList));
                titles.add(String.valueOf(fragments.size()));
            }
            // The tab strip shows only when there are two or more pages. INVISIBLE, not GONE,
            // keeps its space in the layout.
            ViewUtils.setVisibility(tabLayout, titles.size() > 1 ? View.VISIBLE : View.INVISIBLE);

            // A new fragment adapter is built on every bind, and the pager goes back to the first
            // page.
            BaseTabFragmentAdapter adapter = new BaseTabFragmentAdapter(mFragmentManager, mContext, TextTools.listToStringArray(titles));
            adapter.setsFragments(fragments);
            vp.setAdapter(adapter);
            vp.setCurrentItem(0);

            // With autoRefresh false, the tabs are made once from the adapter's titles. Their text
            // is cleared afterwards, so this must run after setup, and the tabs show no text.
            tabLayout.setupWithViewPager(vp, false);
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tabAt = tabLayout.getTabAt(i);
                if (tabAt != null) {// 避免空指针异常
                    tabAt.setText("");
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 读听说
     *
     * @param holder
     * @param position
     * @param item
     */
    private void initDuTingShuoItem(RecyclerViewHolder holder, int position, EnglishSegmentAdapterItem item) {
        // Read, listen and speak each show only when their count is above zero. Their layouts
        // report actions 1, 2 and 3, and a listener is attached only when the count is positive.
        TextView readTv = holder.getTextView(R.id.read_tv);
        ViewUtils.setVisibility(readTv, item.getBookReadCount() > 0 ? View.VISIBLE : View.GONE);
        if (item.getBookReadCount() > 0) {
            holder.getView(R.id.read_layout).setOnClickListener(v -> {
                if (mChildClick != null) {
                    mChildClick.childClick(position, 1);
                }
            });
        }

        TextView listenTv = holder.getTextView(R.id.listen_tv);
        ViewUtils.setVisibility(listenTv, item.getPodcastCount() > 0 ? View.VISIBLE : View.GONE);
        if (item.getPodcastCount() > 0) {
            holder.getView(R.id.listen_layout).setOnClickListener(v -> {
                if (mChildClick != null) {
                    mChildClick.childClick(position, 2);
                }
            });
        }

        TextView speakTv = holder.getTextView(R.id.speak_tv);
        ViewUtils.setVisibility(speakTv, item.getFunDubbingCount() > 0 ? View.VISIBLE : View.GONE);
        if (item.getFunDubbingCount() > 0) {
            holder.getView(R.id.speak_layout).setOnClickListener(v -> {
                if (mChildClick != null) {
                    mChildClick.childClick(position, 3);
                }
            });
        }
    }

    /**
     * 每日一句
     *
     * @param holder
     * @param position
     * @param item
     */
    private void initOneSentenceDayItem(RecyclerViewHolder holder, int position, EnglishSegmentAdapterItem item) {
        // A null info leaves the sentence and translation empty, and the date line still shows the
        // 《每日一句》 prefix with nothing after it.
        EnglishOtherResourceInfo oneSentenceDayInfo = item.getOneSentenceDayInfo();
        TextViewUtils.setText(holder.getTextView(R.id.content_tv), oneSentenceDayInfo != null ? oneSentenceDayInfo.getName() : "");
        TextViewUtils.setText(holder.getTextView(R.id.translation_tv), oneSentenceDayInfo != null ? oneSentenceDayInfo.getTranslate() : "");
        TextViewUtils.setText(holder.getTextView(R.id.time_tv), String.format("《每日一句》%s", oneSentenceDayInfo != null ? oneSentenceDayInfo.getPublishDateStr() : ""));

        // The view-all link reports action 1 for this row.
        holder.setClickListener(R.id.all_tv, v -> {
            if (mChildClick != null) {
                mChildClick.childClick(position, 1);
            }
        });

        View soundIv = holder.getImageView(R.id.sound_iv);
        // Without audio the sound button becomes INVISIBLE, keeping its space, and its listener is
        // cleared, so a recycled row cannot play the earlier sentence.
        boolean isShowSound = !(oneSentenceDayInfo == null || TextUtils.isEmpty(oneSentenceDayInfo.getExMp3()));
        ViewUtils.setVisibility(soundIv, isShowSound ? View.VISIBLE : View.INVISIBLE);
        if (soundIv.getVisibility() == View.VISIBLE) {
            soundIv.setOnClickListener(v -> {
                if (oneSentenceDayInfo != null && !TextUtils.isEmpty(oneSentenceDayInfo.getExMp3())) {
                    // The audio id is "oneSentence_" plus the hash of the audio path, so the same
                    // path always gives the same id. The path is resolved with Common.getOssUrl
                    // before it goes to the player.
                    AudioPlayerMgr.getInstance().playAudio(mContext, new AudioInfo("oneSentence_" + oneSentenceDayInfo.getExMp3().hashCode(), Common.getOssUrl(oneSentenceDayInfo.getExMp3())));
                }
            });
        } else {
            soundIv.setOnClickListener(null);
        }
    }

    /**
     * 广告图片
     *
     * @param holder
     * @param position
     * @param item
     */
    private void initSYYLItem(RecyclerViewHolder holder, int position, EnglishSegmentAdapterItem item) {
        // Rows without ads collapse to zero height and the others get -2 (WRAP_CONTENT); a failed
        // cast is only logged.
        try {
            boolean isEmptyAd = TextTools.isEmpty(item.getAdInfoList());
            ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).height = isEmptyAd ? 0 : -2;
        } catch (Throwable e) {
            LogUtils.e(e);
        }
        // Binding stops for an empty ad list, after the height has been set above.
        if (TextTools.isEmpty(item.getAdInfoList())) {
            return;
        }
        // A tap anywhere on the row reports action 1.
        holder.itemView.setOnClickListener(v -> {
            if (mChildClick != null) {
                mChildClick.childClick(position, 1);
            }
        });

        ImageView image = holder.getImageView(R.id.image_iv);
        // Only the first ad in the list is shown.
        AdListBean adListBean = item.getAdInfoList().get(0);
        // The image is hidden when the first entry is null or has no image URL. Otherwise it loads
        // with a placeholder until the image arrives.
        ViewUtils.setVisibility(image, adListBean == null || TextUtils.isEmpty(adListBean.getImageUrl()) ? View.GONE : View.VISIBLE);
        if (adListBean != null && !TextUtils.isEmpty(adListBean.getImageUrl())) {
            Glide.with(mContext)
                    .load(Common.getOssUrl(adListBean.getImageUrl()))
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.pic_default_1x7)
                    )
                    .into(image);

            // The ad's stats details are stored as a tag on the row view, with slot 1 because only
            // the first ad is shown.
            StatsAdMgr.setTag(holder.itemView, adListBean.getId(), 1, adListBean.getPositionId(), "", TextTools.toString(adListBean.getId()), TextTools.toString(adListBean.getName()));
        }
    }

    /**
     * 点读
     *
     * @param holder
     * @param position
     * @param item
     */
    private void initClickReadItem(RecyclerViewHolder holder, int position, EnglishSegmentAdapterItem item) {
        // A null module leaves the row unbound.
        BookModelPermissionItem moduleInfo = item.getModuleInfo();
        if (moduleInfo == null) {
            return;
        }
        ImageView iconIv = holder.getImageView(R.id.icon_iv);
        // An icon path is resolved with Common.getImgUrl, and a missing one falls back to the
        // default home icon.
        if (!TextUtils.isEmpty(moduleInfo.getStuIcon())) {
            Glide.with(mContext).load(Common.getImgUrl(moduleInfo.getStuIcon())).into(iconIv);
        } else {
            iconIv.setImageResource(R.drawable.home_default_icon);
        }

        TextViewUtils.setText(holder.getTextView(R.id.name_tv), moduleInfo.getName());
        TextViewUtils.setText(holder.getTextView(R.id.content_tv), moduleInfo.getRdTip());

        // The user count shows only when above zero, formatted by TimeUtils.parseNum and followed
        // by 人在用.
        TextView useNumTv = holder.getTextView(R.id.use_num_tv);
        ViewUtils.setVisibility(useNumTv, moduleInfo.getUserNum() > 0 ? View.VISIBLE : View.GONE);
        if (moduleInfo.getUserNum() > 0) {
            TextViewUtils.setText(useNumTv, String.format("%s人在用", TimeUtils.parseNum(moduleInfo.getUserNum(), true)));
        }

        // The go button reports action 1 for this row.
        holder.setClickListener(R.id.go_tv, v -> {
            if (mChildClick != null) {
                mChildClick.childClick(position, 1);
            }
        });
    }

    /**
     * 模块图片入口
     *
     * @param holder
     * @param position
     * @param item
     */
    private void initYFYDTItem(RecyclerViewHolder holder, int position, EnglishSegmentAdapterItem item) {
        List<BookModelPermissionItem> itemList = item.getModuleInfoList();
        if (TextTools.isEmpty(itemList)) {
            return;
        }
        // Modules are indexed by module id, and when two share an id the later one wins. Each of
        // four fixed ids drives one image view, which shows only when that module exists and has
        // an icon.
        Map<String, BookModelPermissionItem> map = new HashMap<>();
        for (BookModelPermissionItem info : itemList) {
            if (info == null) {
                continue;
            }
            map.put(info.getModuleId(), info);
        }
        BookModelPermissionItem stjjItem = map.get("1347stjj");
        ImageView stjjLxIv = holder.getImageView(R.id.stjj_lx_iv);
        ViewUtils.setVisibility(stjjLxIv, stjjItem == null || TextUtils.isEmpty(stjjItem.getStuIcon()) ? View.GONE : View.VISIBLE);
        // The view is visible only when stjjItem is non-null with an icon, so that check guards
        // the use of stjjItem.
        if (stjjLxIv.getVisibility() == View.VISIBLE) {
            Glide.with(this.mContext).load(Common.getImgUrl(stjjItem.getStuIcon())).into(stjjLxIv);
            // On tap the module is looked up in the map again and passed with action 1; any
            // failure in the callback is logged.
            stjjLxIv.setOnClickListener(v -> {
                if (mChildClick != null) {
                    try {
                        mChildClick.childClick(position, 1, map.get("1347stjj"));
                    } catch (Throwable e) {
                        LogUtils.e(e);
                    }

                }
            });
        }

        // Same pattern for the jf_iv image view.
        BookModelPermissionItem jfItem = map.get("1347jf");
        ImageView jfIv = holder.getImageView(R.id.jf_iv);
        ViewUtils.setVisibility(jfIv, jfItem == null || TextUtils.isEmpty(jfItem.getStuIcon()) ? View.GONE : View.VISIBLE);
        if (jfIv.getVisibility() == View.VISIBLE) {
            Glide.with(this.mContext).load(Common.getImgUrl(jfItem.getStuIcon())).into(jfIv);
            jfIv.setOnClickListener(v -> {
                if (mChildClick != null) {
                    try {
                        mChildClick.childClick(position, 1, map.get("1347jf"));
                    } catch (Throwable e) {
                        LogUtils.e(e);
                    }

                }
            });
        }

        // Same pattern for the cf_iv image view.
        BookModelPermissionItem cfItem = map.get("1347cf");
        ImageView cfIv = holder.getImageView(R.id.cf_iv);
        ViewUtils.setVisibility(cfIv, cfItem == null || TextUtils.isEmpty(cfItem.getStuIcon()) ? View.GONE : View.VISIBLE);
        if (cfIv.getVisibility() == View.VISIBLE) {
            Glide.with(this.mContext).load(Common.getImgUrl(cfItem.getStuIcon())).into(cfIv);
            cfIv.setOnClickListener(v -> {
                if (mChildClick != null) {
                    try {
                        mChildClick.childClick(position, 1, map.get("1347cf"));
                    } catch (Throwable e) {
                        LogUtils.e(e);
                    }

                }
            });
        }

        // Same pattern for the zm_yy_iv image view.
        BookModelPermissionItem zmyyItem = map.get("1347zmyy");
        ImageView zmYyIv = holder.getImageView(R.id.zm_yy_iv);
        ViewUtils.setVisibility(zmYyIv, zmyyItem == null || TextUtils.isEmpty(zmyyItem.getStuIcon()) ? View.GONE : View.VISIBLE);
        if (zmYyIv.getVisibility() == View.VISIBLE) {
            Glide.with(this.mContext).load(Common.getImgUrl(zmyyItem.getStuIcon())).into(zmYyIv);
            zmYyIv.setOnClickListener(v -> {
                if (mChildClick != null) {
                    try {
                        mChildClick.childClick(position, 1, map.get("1347zmyy"));
                    } catch (Throwable e) {
                        LogUtils.e(e);
                    }
                }
            });
        }
    }

    /**
     * 直播
     *
     * @param holder
     * @param position
     * @param item
     */
    private void initZBItem(RecyclerViewHolder holder, int position, EnglishSegmentAdapterItem item) {
        // Only the first resource in the item's list is shown.
        List<EnglishOtherResourceInfo> resourceInfoList = item != null ? item.getOtherResourceInfoList() : null;
        EnglishOtherResourceInfo resourceInfo = TextTools.isEmpty(resourceInfoList) ? null : resourceInfoList.get(0);

        // The row collapses to zero height when there is no resource or the item is hidden, and
        // gets -2 (WRAP_CONTENT) otherwise. A hidden item that has a resource still binds its
        // views below.
        try {
            ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).height = resourceInfo == null || item.isHideItem() ? 0 : -2;
        } catch (Throwable e) {
            LogUtils.e(e);
        }
        if (resourceInfo == null) {
            return;
        }

        ImageView coverIv = holder.getImageView(R.id.cover_iv);
        // The cover loads only when an image path is present, resolved with Common.getOssUrl.
        if (!TextUtils.isEmpty(resourceInfo.getImage())) {
            Glide.with(mContext).load(Common.getOssUrl(resourceInfo.getImage())).into(coverIv);
        }

        TextView nameTv = holder.getTextView(R.id.name_tv);
        TextViewUtils.setText(nameTv, resourceInfo.getName());

        TextView timeTv = holder.getTextView(R.id.time_tv);
        // The start date is formatted as year-month-day hour:minute.
        TextViewUtils.setText(timeTv, TimeUtils.formatTime(resourceInfo.getStartDate(), "yyyy-MM-dd HH:mm"));

        ShapeTextView statusTv = holder.itemView.findViewById(R.id.status_tv);
        // Status "1" shows 直播中 with its own gradient and a leading icon, and "2" shows 已结束. Any
        // other value, null included, shows 立即预约.
        if ("1".equals(resourceInfo.getStatus())) {
            int[] colors = new int[]{Color.parseColor("#FE533D"), Color.parseColor("#FE533D")};
            statusTv.getShapeDrawableBuilder().setGradientColor(colors).intoBackground();
            statusTv.setText("直播中");
            statusTv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.english_zb_icon), null, null, null);
        } else if ("2".equals(resourceInfo.getStatus())) {
            int[] colors = new int[]{Color.parseColor("#CDCDCD"), Color.parseColor("#B8B8B8")};
            statusTv.getShapeDrawableBuilder().setGradientColor(colors).intoBackground();
            statusTv.setText("已结束");
            // The leading icon set for status "1" is cleared here and in the last branch, since
            // this view may have been recycled from a live row.
            statusTv.setCompoundDrawables(null, null, null, null);
        } else {
            int[] colors = new int[]{Color.parseColor("#FE9A17"), Color.parseColor("#FE714B")};
            statusTv.getShapeDrawableBuilder().setGradientColor(colors).intoBackground();
            statusTv.setText("立即预约");
            statusTv.setCompoundDrawables(null, null, null, null);
        }

        // A tap on the row reports action 2 with the shown resource.
        holder.itemView.setOnClickListener(v -> {
            if (mChildClick != null) {
                mChildClick.childClick(position, 2, resourceInfo);
            }
        });

    }

    /**
     * 活动专区
     *
     * @param holder
     * @param position
     * @param item
     */
    private void initHDZQItem(RecyclerViewHolder holder, int position, EnglishSegmentAdapterItem item) {
        // A null item or an empty activity list leaves the row unbound.
        if (TextTools.isEmpty(item != null ? item.getActivityInfoList() : null)) {
            return;
        }

        // A new vertical layout manager and a new adapter are made on every bind. A tap reports
        // action 1 with the tapped activity.
        RecyclerView rv = holder.itemView.findViewById(R.id.activity_rv);
        rv.setLayoutManager(new LinearLayoutManager(mContext));

        DiscoverActivityChildAdapter adapter = new DiscoverActivityChildAdapter(mContext, item.getActivityInfoList());
        adapter.setOnItemClickListener((view, pos) -> {
            if (mChildClick != null) {
                mChildClick.childClick(position, 1, adapter.getItem(pos));
            }
        });
        rv.setAdapter(adapter);
    }

    /**
     * 训练营
     *
     * @param holder holder
     * @param position pos
     * @param item item
     */
    private void initXLYItem(RecyclerViewHolder holder, int position, EnglishSegmentAdapterItem item) {
        // A null item or null camp info leaves the row unbound.
        DiscoverModuleInfo xlyInfo = item != null ? item.getXLYInfo() : null;
        if (xlyInfo == null) {
            return;
        }
        // A tap anywhere on the row reports action 1.
        holder.itemView.setOnClickListener(v -> {
            if (mChildClick != null) {
                mChildClick.childClick(position, 1);
            }
        });

        ImageView imageIv = holder.getImageView(R.id.xxy_iv);
        // A missing image path shows the default picture; otherwise the path is resolved with
        // Common.getImgUrl.
        if (!TextUtils.isEmpty(xlyInfo.getImage())) {
            ImageLoaderUtil.loadPicture(mContext, Common.getImgUrl(xlyInfo.getImage()), imageIv);
        } else {
            imageIv.setImageResource(R.drawable.pic_default);
        }

        TextViewUtils.setText(holder.getTextView(R.id.xly_name_tv), xlyInfo.getName());

        TextViewUtils.setTextFromHtml(holder.getTextView(R.id.xly_intro_tv), xlyInfo.getOneTip());

        // Tags come from twoTip and threeTip. Each is split on the full-width comma "，" and only
        // its first non-empty piece is kept, so at most two tags are collected. If twoTip yields A
        // and B and threeTip yields C, the tags are A and C.
        List<String> tips = new ArrayList<>();
        String[] twos = TextTools.splitString(xlyInfo.getTwoTip(), "，");
        if (twos != null) {
            for (String one : twos) {
                if (!TextUtils.isEmpty(one)) {
                    tips.add(one);
                    break;
                }
            }
        }
        String[] threes = TextTools.splitString(xlyInfo.getThreeTip(), "，");
        if (threes != null) {
            for (String one : threes) {
                if (!TextUtils.isEmpty(one)) {
                    tips.add(one);
                    break;
                }
            }
        }

        // All three tag views are hidden first, so a recycled row shows none of its old tags. Each
        // collected tip then shows in order as HTML.
        TextView tag1Tv = holder.getTextView(R.id.xly_tag1_tv);
        ViewUtils.setVisibility(tag1Tv, View.GONE);

        TextView tag2Tv = holder.getTextView(R.id.xly_tag2_tv);
        ViewUtils.setVisibility(tag2Tv, View.GONE);

        TextView tag3Tv = holder.getTextView(R.id.xly_tag3_tv);
        ViewUtils.setVisibility(tag3Tv, View.GONE);


        if (!TextTools.isEmpty(tips)) {
            for (int i = 0; i < tips.size(); i++) {
                if (i == 0) {
                    ViewUtils.setVisibility(tag1Tv, View.VISIBLE);
                    TextViewUtils.setTextFromHtml(tag1Tv, tips.get(i));
                } else if (i == 1) {
                    ViewUtils.setVisibility(tag2Tv, View.VISIBLE);
                    TextViewUtils.setTextFromHtml(tag2Tv, tips.get(i));
                } else if (i == 2) {
                    ViewUtils.setVisibility(tag3Tv, View.VISIBLE);
                    TextViewUtils.setTextFromHtml(tag3Tv, tips.get(i));
                }
            }
        }

        // The price is shown with a ￥ prefix, converted to text with TextTools.toString.
        TextViewUtils.setText(holder.getTextView(R.id.xly_price_tv), String.format("￥%s", TextTools.toString(xlyInfo.getPrice())));
    }

    /**
     * VIEW_TYPE_IMAGE and VIEW_TYPE_SYYL share the image layout. Any unknown type falls back to
     * the category title layout, but bindData binds nothing into it.
     */
    @Override
    public int getItemLayoutId(int viewType) {
        if (viewType == VIEW_TYPE_BANNER) {
            return R.layout.item_home_banner;
        } else if (viewType == VIEW_TYPE_CATEGORY_TITLE) {
            return R.layout.item_english_segment_category_title;
        } else if (viewType == VIEW_TYPE_RV_GRID) {
            return R.layout.item_english_segment_rv_grid;
        } else if (viewType == VIEW_TYPE_MESSAGE) {
            return R.layout.item_english_segment_message;
        } else if (viewType == VIEW_TYPE_AD) {
            return R.layout.item_english_segment_ad;
        } else if (viewType == VIEW_TYPE_IMAGE||viewType == VIEW_TYPE_SYYL) {
            return R.layout.item_english_segment_image;
        } else if (viewType == VIEW_TYPE_SYNC_STUDY) {
            return R.layout.item_english_segment_sync_study;
        } else if (viewType == VIEW_TYPE_VIEWPAGER_GRID) {
            return R.layout.item_english_segment_viewpager_grid;
        } else if (viewType == VIEW_TYPE_DU_TING_SHUO) {
            return R.layout.item_english_segment_du_ting_shuo;
        } else if (viewType == VIEW_TYPE_ONE_SENTENCE_DAY) {
            return R.layout.item_english_segment_one_sentence_day;
        } else if (viewType == VIEW_TYPE_CLICK_READ) {
            return R.layout.item_english_segment_click_read;
        } else if (viewType == VIEW_TYPE_YFYDT) {
            return R.layout.item_english_segment_yfydt;
        } else if (viewType == VIEW_TYPE_LIVE_STREAMING) {
            return R.layout.item_english_segment_zb;
        } else if (viewType == VIEW_TYPE_ACTIVITY) {
            return R.layout.item_english_segment_hdzq;
        } else if (viewType == VIEW_TYPE_TRAINING_CAMP) {
            return R.layout.item_english_segment_xly;
        }
        return R.layout.item_english_segment_category_title;
    }
}
