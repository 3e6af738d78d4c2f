/*
 * Feeds a vertical list of mixed section rows, each described by a DiscoverAdapterItem whose fixed
 * view type picks both the row layout in getItemLayoutId and the binding method in bindData.
 * Binding fills the row from whichever list the item carries: ad pages and purchased-course pages
 * go into Banner carousels, while module and activity lists go into nested RecyclerViews with
 * their own child adapters. Taps are forwarded to the single OnBaseRecyclerViewChildClick2 given
 * to the constructor as the row position, a small per-row action code and, where there is one, the
 * tapped object. The adapter keeps the last bound ad Banner in mBanner so the host can pause and
 * resume its auto-play.
 */
package com.evrovo.yyb.main.discover.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evrovo.activities.dubbing.model.bean.ActivityInfoItem;
import com.evrovo.ad.model.bean.AdListBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.stats.StatsAdMgr;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick2;
import com.evrovo.framework.widget.recyclerview.SpaceItemDecoration;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.discover.model.DiscoverModuleInfo;
import com.evrovo.yyb.main.discover.model.DiscoverPurchasedInfo;
import com.ms.banner.Banner;
import com.ms.banner.Transformer;
import com.ms.banner.holder.BannerViewHolder;

import java.util.List;

/**
 * Relies on the base adapter for getItem and mContext, and overrides bindData and getItemLayoutId,
 * which must agree on every view type.
 */
public class DiscoverAdapter extends MRecyclerAdapter<DiscoverAdapter.DiscoverAdapterItem> {

    /**
     * Each value selects a layout in getItemLayoutId and a branch in bindData. A value matched by
     * neither gets the banner layout and no binding.
     */
    public static final int ITEM_VIEW_TYPE_BANNER = 1;
    public static final int ITEM_VIEW_TYPE_FUNC_MENU = 2;
    public static final int ITEM_VIEW_TYPE_PURCHASED = 3;   //已购精品课
    public static final int ITEM_VIEW_TYPE_LIVE_ACTIVITY = 4;   //在线课堂 进行中&即将开始
    public static final int ITEM_VIEW_TYPE_XLY = 5; //熊来游共读导航
    public static final int ITEM_VIEW_TYPE_DDGS = 6;    //动听故事会导航
    public static final int ITEM_VIEW_TYPE_JF = 7;  //绘声绘色配音社区
    public static final int ITEM_VIEW_TYPE_AIT = 8; //AI听顺嘴
    public static final int ITEM_VIEW_TYPE_PSRZ = 9;    //配音认证入口
    public static final int ITEM_VIEW_TYPE_ACTIVITY = 10;   //配音活动
    public static final int ITEM_VIEW_TYPE_MSWK = 11;   //美声文库

    /**
     * Receives taps from every row. It may be null, so each listener checks it when the tap
     * happens rather than at bind time.
     */
    private OnBaseRecyclerViewChildClick2 mChildClick;

    /**
     * The list goes to the base adapter. With a null childClick, taps do nothing except that ad
     * taps are still recorded in the stats.
     */
    public DiscoverAdapter(Context context, List<DiscoverAdapterItem> list, OnBaseRecyclerViewChildClick2 childClick) {
        super(context, list);
        mChildClick = childClick;
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the type stored in the item. A position with no item falls back to the base class's
        // type.
        DiscoverAdapterItem item = getItem(position);
        if(item != null) {
            return item.getItemViewType();
        }

        return super.getItemViewType(position);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, DiscoverAdapterItem item) {
        // Asks getItemViewType again so the branch matches the layout chosen for this position. A
        // type with no branch here leaves the row unbound.
        int viewType = getItemViewType(position);
        if(viewType == ITEM_VIEW_TYPE_BANNER) {
            initBannerItem(holder, position, item);
        } else if(viewType == ITEM_VIEW_TYPE_FUNC_MENU) {
            initFuncMenuItem(holder, position, item);
        } else if(viewType == ITEM_VIEW_TYPE_PURCHASED) {
            initPurchasedItem(holder, position, item);
        } else if(viewType == ITEM_VIEW_TYPE_LIVE_ACTIVITY) {
            initLiveActivityItem(holder, position, item);
        } else if (viewType == ITEM_VIEW_TYPE_XLY) {
            initXLYItem(holder, position, item);
        } else if(viewType == ITEM_VIEW_TYPE_DDGS) {
            initDDGSItem(holder, position, item);
        } else if(viewType == ITEM_VIEW_TYPE_JF) {
            initJFItem(holder, position, item);
        } else if(viewType == ITEM_VIEW_TYPE_AIT) {
            initAiTItem(holder, position, item);
        } else if(viewType == ITEM_VIEW_TYPE_PSRZ) {
            initPSRZItem(holder, position, item);
        } else if(viewType == ITEM_VIEW_TYPE_ACTIVITY) {
            initActivityItem(holder, position, item);
        } else if(viewType == ITEM_VIEW_TYPE_MSWK) {
            initMSWKItem(holder, position, item);
        }
    }

    /**
     * Holds the most recently bound ad Banner and is overwritten each time a banner row binds. It
     * is null until the first one binds, and it is read by startBannerAutoPlay and
     * stopBannerAutoPlay.
     */
    private Banner mBanner;

    /**
     * Sets up the holder's Banner as an auto-playing carousel of the item's ads that changes every
     * 3 seconds. The whole setup sits in a try, so a failure in the Banner library or in the ad
     * list is logged instead of breaking the list.
     */
    private void initBannerItem(RecyclerViewHolder holder, int position, DiscoverAdapterItem item) {
        try {
            mBanner = (Banner) holder.getView(R.id.banner);
            // Hides the carousel when the item carries no ads, so an empty banner row takes no
            // space.
            if(mBanner == null || TextTools.isEmpty(item.getBannerAdInfoList())) {
                ViewUtils.setVisibility(mBanner, View.GONE);
                return;
            }

            ViewUtils.setVisibility(mBanner, View.VISIBLE);
            mBanner.setAutoPlay(true);
            mBanner.setOffscreenPageLimit(3);
            mBanner.setDelayTime(3000);
            mBanner.setBannerAnimation(Transformer.Scale);
            mBanner.setIndicatorRes(R.drawable.indicate_select, R.drawable.indicate_un_select);
            // index points into the same ad list passed to setPages below, so get(index) returns
            // the tapped ad. Any failure, such as an index outside the list, is caught and logged
            // here.
            mBanner.setOnBannerClickListener((view, index) -> {
                try {
                    AdListBean adListBean = item.getBannerAdInfoList().get(index);
                    if(adListBean == null) {
                        return;
                    }

                    if(mChildClick != null) {
                        // Action code 1 with the AdListBean is the only tap this row emits.
                        mChildClick.childClick(position, 1, adListBean);
                    }

                    // index+1 makes the slot number 1-based, so the first page is reported as slot
                    // 1. The ad id fills three of the record's fields.
                    StatsAdMgr.addAdClickEvent(new StatsAdMgr.AdStatsInfo(adListBean.getId(), index+1,
                            GloableParams.getBaseConstants().getAdPositionId("faxian"),
                            adListBean.getId(), adListBean.getId(), adListBean.getName()));
                } catch (Throwable e) {
                    LogUtils.e(e);
                }
            });
            // The page factory inflates a new view for each page. It uses the context the Banner
            // passes in for inflation, while Glide is tied to the adapter's context.
            mBanner.setPages(item.getBannerAdInfoList(), (BannerViewHolder<AdListBean>) (context, index, bean) -> {
                View bannerView = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
                ImageView bannerImageView = (ImageView) bannerView.findViewById(R.id.banner_iv);
                if(!TextUtils.isEmpty(bean.getImageUrl())) {
                    Glide.with(mContext)
                            .load(Common.getOssUrl(bean.getImageUrl()))
                            .into(bannerImageView);
                } else {
                    // Without an image URL the page shows the local placeholder instead of an
                    // empty ImageView.
                    bannerImageView.setImageResource(R.drawable.pic_default_1x7);
                }

                // An exposure is recorded only while the carousel is on screen, and once each time
                // the Banner builds a page view. The count therefore follows page creation, not
                // viewing time.
                if(mBanner.isShown()) {
                    try {
                        StatsAdMgr.addAdExposureEvent(new StatsAdMgr.AdStatsInfo(bean.getId(), index+1,
                                GloableParams.getBaseConstants().getAdPositionId("faxian"),
                                bean.getId(), bean.getId(), bean.getName()));
                    } catch (Throwable e) {
                        LogUtils.e(e);
                    }
                }

                return bannerView;
            });

            mBanner.start();
        }catch (Throwable e){
            LogUtils.e(e);
        }
    }

    /**
     * Builds the function menu as a fresh grid and child adapter on every bind, so a recycled row
     * never keeps another item's modules.
     */
    private void initFuncMenuItem(RecyclerViewHolder holder, int position, DiscoverAdapterItem item) {
        RecyclerView menuRecyclerView = holder.itemView.findViewById(R.id.menu_rv);
        // One column per module gives a single row; for example, 4 modules give 4 columns. The
        // fallback of 5 applies when TextTools.isEmpty reports no list, which keeps the span count
        // at least 1 as GridLayoutManager requires.
        menuRecyclerView.setLayoutManager(new GridLayoutManager(mContext, !TextTools.isEmpty(item.getModuleInfoList()) ? item.getModuleInfoList().size() : 5));
        DiscoverFuncMenuAdapter funcMenuAdapter = new DiscoverFuncMenuAdapter(mContext, item.getModuleInfoList());
        funcMenuAdapter.setOnItemClickListener((v, index) -> {
            if(mChildClick != null) {
                // Sends action code 1 with the tapped module, looked up by index in the child
                // adapter.
                mChildClick.childClick(position, 1, funcMenuAdapter.getItem(index));
            }
        });
        menuRecyclerView.setAdapter(funcMenuAdapter);
    }

    /**
     * Uses the same Banner setup as the ad row, but without auto-play or stats calls. Pages are
     * built from DiscoverPurchasedInfo, and each page's action label depends on the course type
     * and its time window.
     */
    private void initPurchasedItem(RecyclerViewHolder holder, int position, DiscoverAdapterItem item) {
        try {
            Banner banner = (Banner) holder.getView(R.id.purchased_banner);
            if(banner == null || TextTools.isEmpty(item.getPurchasedInfoList())) {
                ViewUtils.setVisibility(banner, View.GONE);
                return;
            }

            ViewUtils.setVisibility(banner, View.VISIBLE);
            banner.setAutoPlay(false);
            banner.setOffscreenPageLimit(3);
            banner.setDelayTime(3000);
            banner.setBannerAnimation(Transformer.Scale);
            // The surrounding try covers only the setup. This listener runs later, on tap, outside
            // it.
            banner.setOnBannerClickListener((view, index) -> {
                DiscoverPurchasedInfo purchasedInfo = item.getPurchasedInfoList().get(index);
                if(mChildClick != null) {
                    mChildClick.childClick(position, 1, purchasedInfo);
                }
            });
            banner.setPages(item.getPurchasedInfoList(), (BannerViewHolder<DiscoverPurchasedInfo>) (context, index, purchasedInfo) -> {
                View bannerView = LayoutInflater.from(context).inflate(R.layout.item_discover_purchased_child, null);

                ImageView coverImageView = (ImageView) bannerView.findViewById(R.id.cover_iv);
                if(!TextUtils.isEmpty(purchasedInfo.getImageMiniUrl())) {
                    Glide.with(mContext).load(Common.getOssUrl(purchasedInfo.getImageMiniUrl())).into(coverImageView);
                } else {
                    coverImageView.setImageResource(R.drawable.pic_default);
                }

                TextViewUtils.setText((TextView)bannerView.findViewById(R.id.title_tv), purchasedInfo.getTitle());
                TextViewUtils.setText((TextView)bannerView.findViewById(R.id.desc_tv), purchasedInfo.getThemeName());

                TextView actionTextView = bannerView.findViewById(R.id.action_tv);
                // For qrtype "1" the label is "去学习" only when a start time is set and start <= now
                // < end. For example, with start 1000 and end 2000, now 1500 gives "去学习", while
                // now 2000 or start 0 gives "查看". Any other qrtype, including null, gets "听故事".
                if("1".equals(purchasedInfo.getQrtype())) {
                    long currentTime = TimeUtils.currentTimeMillis();

                    if(purchasedInfo.getStartTime()>0 && currentTime>=purchasedInfo.getStartTime() && currentTime<purchasedInfo.getEndTime()) {
                        TextViewUtils.setText(actionTextView, "去学习");
                    } else {
                        TextViewUtils.setText(actionTextView, "查看");
                    }

                } else {
                    TextViewUtils.setText(actionTextView, "听故事");
                }

                banner.isShown();

                return bannerView;
            });
            banner.start();
        }catch (Throwable e){
            LogUtils.e(e);
        }
    }

    /**
     * Hides the whole row when there is no module list or no item, and sets it visible again
     * otherwise, because a recycled view may have been hidden by an earlier bind.
     */
    private void initLiveActivityItem(RecyclerViewHolder holder, int position, DiscoverAdapterItem item) {
        if(TextTools.isEmpty(item != null ? item.getModuleInfoList() : null)) {
            ViewUtils.setVisibility(holder.itemView, View.GONE);
            return;
        }
        ViewUtils.setVisibility(holder.itemView, View.VISIBLE);

        // The title is set only when a name is present, so an empty name leaves whatever text the
        // view already holds. The other section rows follow the same rule.
        if(!TextUtils.isEmpty(item.getName())) {
            TextViewUtils.setText(holder.getTextView(R.id.title_tv), item.getName());
        }

        View allLayout = holder.getView(R.id.all_layout);
        ViewUtils.setVisibility(allLayout, item.isMore() ? View.VISIBLE : View.GONE);
        // Action code 1 means the view-all entry here; a tapped child sends code 2 with its
        // module.
        allLayout.setOnClickListener((view) -> {
            if(mChildClick != null) {
                mChildClick.childClick(position, 1);
            }
        });

        MRecyclerView activityRecyclerView = holder.getMRecyclerView(R.id.activity_rv);
        activityRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The tag marks views that already have the spacing decoration. Without it, every rebind
        // of a recycled row would add another decoration and the gaps would stack.
        if(activityRecyclerView.getTag(R.id.activity_rv) == null) {
            activityRecyclerView.addItemDecoration(new SpaceItemDecoration(FitUtils.getRealSize(5)));
            activityRecyclerView.setTag(R.id.activity_rv, Boolean.TRUE);
        }
        // Nested scrolling is off so the inner list does not scroll on its own inside the outer
        // list.
        activityRecyclerView.setNestedScrollingEnabled(false);

        DiscoverLiveActivityAdapter liveActivityAdapter = new DiscoverLiveActivityAdapter(mContext, item.getModuleInfoList());
        liveActivityAdapter.setOnItemClickListener((v, index) -> {
            if(mChildClick != null) {
                mChildClick.childClick(position, 2, liveActivityAdapter.getItem(index));
            }
        });
        activityRecyclerView.setAdapter(liveActivityAdapter);
    }

    /**
     * Reading-camp row with a grade picker. Action codes are 1 for the grade picker, 2 for view
     * all and 3 for a tapped camp.
     */
    private void initXLYItem(RecyclerViewHolder holder, int position, DiscoverAdapterItem item) {
        if (!TextUtils.isEmpty(item.getName())) {
            TextViewUtils.setText(holder.getTextView(R.id.title_tv), item.getName());
        }

        //年级选择按钮
        holder.setClickListener(R.id.grade_layout, (view)-> {
            if(mChildClick != null) {
                // Passes the grade label view itself as the payload, not a data object.
                mChildClick.childClick(position, 1, holder.getTextView(R.id.grade_tv));
            }
        });
        // Shows the literal "三年级" when the item has no grade name.
        TextViewUtils.setText(holder.getTextView(R.id.grade_tv), !TextUtils.isEmpty(item.getGradeName()) ? item.getGradeName() : "三年级");

        //全部
        View allLayout = holder.getView(R.id.all_layout);
        ViewUtils.setVisibility(allLayout, item.isMore() ? View.VISIBLE : View.GONE);
        allLayout.setOnClickListener((view) -> {
            if(mChildClick != null) {
                mChildClick.childClick(position, 2);
            }
        });

        //内容
        MRecyclerView contentRecyclerView = holder.getMRecyclerView(R.id.content_rv);
        contentRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        contentRecyclerView.setNestedScrollingEnabled(false);
        // The empty-state text and image are set before the emptiness check so that showEmpty
        // below can use them.
        contentRecyclerView.setTipsEmpty("当前年级暂无训练营哦～");
        contentRecyclerView.setTipsEmptyItem(new MRecyclerTipsItem().setTipsText("当前年级暂无训练营哦～")
                .setImageResourceId(R.drawable.discover_empty_icon).setImageWidth(FitUtils.getRealSize(120))
                .setImageHeight(FitUtils.getRealSize(110)));
        if(TextTools.isEmpty(item.getModuleInfoList())) {   //展示空View
            contentRecyclerView.showEmpty();
            // Returns without setting an adapter, so the row shows only the empty tip.
            return;
        }

        DiscoverXLYAdapter xlyAdapter = new DiscoverXLYAdapter(mContext, item.getModuleInfoList());
        xlyAdapter.setOnItemClickListener((v, index) -> {
            if(mChildClick != null) {
                mChildClick.childClick(position, 3, xlyAdapter.getItem(index));
            }
        });
        contentRecyclerView.setAdapter(xlyAdapter);
    }

    /**
     * Lays out the item's modules in a three-column grid, with code 1 for view all and 2 for a
     * tapped child. There is no empty state here: a null or empty list goes straight to the child
     * adapter.
     */
    private void initDDGSItem(RecyclerViewHolder holder, int position, DiscoverAdapterItem item) {
        if (!TextUtils.isEmpty(item.getName())) {
            TextViewUtils.setText(holder.getTextView(R.id.title_tv), item.getName());
        }

        //全部
        View allLayout = holder.getView(R.id.all_layout);
        ViewUtils.setVisibility(allLayout, item.isMore() ? View.VISIBLE : View.GONE);
        allLayout.setOnClickListener((view) -> {
            if(mChildClick != null) {
                mChildClick.childClick(position, 1);
            }
        });

        //内容
        MRecyclerView contentRecyclerView = holder.getMRecyclerView(R.id.content_rv);
        contentRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        contentRecyclerView.setNestedScrollingEnabled(false);

        DiscoverDDGSAdapter ddgsAdapter = new DiscoverDDGSAdapter(mContext, item.getModuleInfoList());
        ddgsAdapter.setOnItemClickListener((v, index) -> {
            if(mChildClick != null) {
                mChildClick.childClick(position, 2, ddgsAdapter.getItem(index));
            }
        });
        contentRecyclerView.setAdapter(ddgsAdapter);
    }

    /**
     * Has the same shape as the story row: a title, a view-all entry with code 1 and a
     * three-column grid that sends code 2.
     */
    private void initJFItem(RecyclerViewHolder holder, int position, DiscoverAdapterItem item) {
        if (!TextUtils.isEmpty(item.getName())) {
            TextViewUtils.setText(holder.getTextView(R.id.title_tv), item.getName());
        }

        //全部
        View allLayout = holder.getView(R.id.all_layout);
        ViewUtils.setVisibility(allLayout, item.isMore() ? View.VISIBLE : View.GONE);
        allLayout.setOnClickListener((view) -> {
            if(mChildClick != null) {
                mChildClick.childClick(position, 1);
            }
        });

        //内容
        MRecyclerView contentRecyclerView = holder.getMRecyclerView(R.id.content_rv);
        contentRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        contentRecyclerView.setNestedScrollingEnabled(false);

        DiscoverJFAdapter jfAdapter = new DiscoverJFAdapter(mContext, item.getModuleInfoList());
        jfAdapter.setOnItemClickListener((v, index) -> {
            if(mChildClick != null) {
                mChildClick.childClick(position, 2, jfAdapter.getItem(index));
            }
        });
        contentRecyclerView.setAdapter(jfAdapter);
    }

    /**
     * Builds a single-image entry from the first module only; any further modules are ignored.
     */
    private void initAiTItem(RecyclerViewHolder holder, int position, DiscoverAdapterItem item) {
        if(!TextUtils.isEmpty(item.getName())) {
            TextViewUtils.setText(holder.getTextView(R.id.title_tv), item.getName());
        }
        DiscoverModuleInfo moduleInfo = !TextTools.isEmpty(item.getModuleInfoList()) ? item.getModuleInfoList().get(0) : null;

        ImageView coverImageView = holder.getImageView(R.id.cover_iv);
        // The listener is set even without a module, in which case a tap sends code 1 with a null
        // payload.
        coverImageView.setOnClickListener((view) -> {
            if(mChildClick != null) {
                mChildClick.childClick(position, 1, moduleInfo);
            }
        });
        // Without an image URL no load is started, so the view keeps its layout image or whatever
        // an earlier bind put there.
        if(moduleInfo != null && !TextUtils.isEmpty(moduleInfo.getImage())) {
            Glide.with(mContext).load(Common.getOssUrl(moduleInfo.getImage())).into(coverImageView);
        }
    }

    /**
     * Works like the AI entry: it shows the first module's image and a tap sends code 1 with that
     * module, or null.
     */
    private void initPSRZItem(RecyclerViewHolder holder, int position, DiscoverAdapterItem item) {
        if(!TextUtils.isEmpty(item.getName())) {
            TextViewUtils.setText(holder.getTextView(R.id.title_tv), item.getName());
        }
        DiscoverModuleInfo moduleInfo = !TextTools.isEmpty(item.getModuleInfoList()) ? item.getModuleInfoList().get(0) : null;
        ImageView coverImageView = holder.getImageView(R.id.cover_iv);
        coverImageView.setOnClickListener((view) -> {
            if(mChildClick != null) {
                mChildClick.childClick(position, 1, moduleInfo);
            }
        });
        if(moduleInfo != null && !TextUtils.isEmpty(moduleInfo.getImage())) {
            Glide.with(mContext).load(Common.getOssUrl(moduleInfo.getImage())).into(coverImageView);
        }
    }

    /**
     * The view-all listener is attached before the emptiness check, so it works even when there
     * are no activities. The list is bound only when activities are present, and a tapped child
     * sends code 2.
     */
    private void initActivityItem(RecyclerViewHolder holder, int position, DiscoverAdapterItem item) {
        if(holder == null) {
            return;
        }

        //查看全部
        holder.setClickListener(R.id.all_layout, (view) -> {
            if(mChildClick != null) {
                mChildClick.childClick(position, 1);
            }
        });

        // With no activities the inner RecyclerView is left untouched, including any adapter set
        // by an earlier bind of a recycled view.
        if(TextTools.isEmpty(item != null ? item.getActivityInfoList() : null)) {
            return;
        }

        RecyclerView recyclerView = holder.itemView.findViewById(R.id.activity_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        DiscoverActivityChildAdapter childAdapter = new DiscoverActivityChildAdapter(mContext, item.getActivityInfoList());
        childAdapter.setOnItemClickListener((v, index) -> {
            if(mChildClick != null) {
                mChildClick.childClick(position, 2, childAdapter.getItem(index));
            }
        });
        recyclerView.setAdapter(childAdapter);
    }

    /**
     * Lays out the modules in a two-column grid, with code 1 for view all and 2 for a tapped
     * child. It depends on the ids title_tv, all_layout and content_rv in the layout
     * getItemLayoutId gives this type.
     */
    private void initMSWKItem(RecyclerViewHolder holder, int position, DiscoverAdapterItem item) {
        if (!TextUtils.isEmpty(item.getName())) {
            TextViewUtils.setText(holder.getTextView(R.id.title_tv), item.getName());
        }

        //全部
        View allLayout = holder.getView(R.id.all_layout);
        ViewUtils.setVisibility(allLayout, item.isMore() ? View.VISIBLE : View.GONE);
        allLayout.setOnClickListener((view) -> {
            if(mChildClick != null) {
                mChildClick.childClick(position, 1);
            }
        });

        //内容
        MRecyclerView contentRecyclerView = holder.getMRecyclerView(R.id.content_rv);
        contentRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        contentRecyclerView.setNestedScrollingEnabled(false);

        DiscoverMSWKAdapter mswkAdapter = new DiscoverMSWKAdapter(mContext, item.getModuleInfoList());
        mswkAdapter.setOnItemClickListener((v, index) -> {
            if(mChildClick != null) {
                mChildClick.childClick(position, 2, mswkAdapter.getItem(index));
            }
        });
        contentRecyclerView.setAdapter(mswkAdapter);
    }

    /**
     * Resumes auto-play of the most recently bound ad carousel, and does nothing before one has
     * been bound.
     */
    public void startBannerAutoPlay() {
        if (mBanner != null) {
            mBanner.startAutoPlay();
        }
    }

    /**
     * Pauses the same carousel that startBannerAutoPlay resumes, and is likewise a no-op while
     * none is bound.
     */
    public void stopBannerAutoPlay() {
        if (mBanner != null) {
            mBanner.stopAutoPlay();
        }
    }

    /**
     * Must cover every type that bindData handles. Any unmatched type gets the banner layout.
     */
    @Override
    public int getItemLayoutId(int viewType) {
        if(viewType == ITEM_VIEW_TYPE_BANNER) {
            return R.layout.item_discover_banner;
        } else if(viewType == ITEM_VIEW_TYPE_FUNC_MENU) {
            return R.layout.item_discover_func_menu;
        } else if(viewType == ITEM_VIEW_TYPE_PURCHASED) {
            return R.layout.item_discover_purchased;
        } else if(viewType == ITEM_VIEW_TYPE_LIVE_ACTIVITY) {
            return R.layout.item_discover_live_activity;
        } else if(viewType == ITEM_VIEW_TYPE_XLY) {
            return R.layout.item_discover_xly;
        } else if(viewType == ITEM_VIEW_TYPE_DDGS) {
            return R.layout.item_discover_ddgs;
        } else if(viewType == ITEM_VIEW_TYPE_JF) {
            return R.layout.item_discover_jf;
        } else if(viewType == ITEM_VIEW_TYPE_AIT) {
            return R.layout.item_discover_ait;
        } else if(viewType == ITEM_VIEW_TYPE_PSRZ) {
            return R.layout.item_discover_psrz;
        } else if(viewType == ITEM_VIEW_TYPE_ACTIVITY) {
            return R.layout.item_discover_activity;
        } else if(viewType == ITEM_VIEW_TYPE_MSWK) {
            // MSWK reuses the JF row layout, so both rows share the same view ids.
            return R.layout.item_discover_jf;
        }
        return R.layout.item_discover_banner;
    }

    /**
     * Represents one section row. Setters return this so a row can be built in one chained
     * expression, and only the fields its type reads matter: ads for BANNER, purchased courses for
     * PURCHASED, activities for ACTIVITY, grade name for XLY, and modules for the other eight
     * types.
     */
    public static class DiscoverAdapterItem {
        private int mItemViewType;

        //标题
        private String mName;
        /**
         * Controls whether the view-all entry is visible in LIVE_ACTIVITY, XLY, DDGS, JF and MSWK
         * rows.
         */
        private boolean isMore;   //全部查看
        private String mId;

        //banner
        private List<AdListBean> mBannerAdInfoList;

        //已购精品课
        private List<DiscoverPurchasedInfo> mPurchasedInfoList;

        //模块资源
        private List<DiscoverModuleInfo> mModuleInfoList;

        //熊来游共读, 年纪默认三年级
        private String mGradeId;
        /**
         * XLY rows show this as the grade label; when it is null or empty they show the default
         * grade text.
         */
        private String mGradeName;

        //活动列表
        private List<ActivityInfoItem> mActivityInfoList;

        /**
         * There is no setter for the type, so it keeps the value given here for the item's
         * lifetime.
         */
        public DiscoverAdapterItem(int itemViewType) {
            mItemViewType = itemViewType;
        }

        public List<ActivityInfoItem> getActivityInfoList() {
            return mActivityInfoList;
        }

        public DiscoverAdapterItem setActivityInfoList(List<ActivityInfoItem> activityInfoList) {
            mActivityInfoList = activityInfoList;
            return this;
        }

        public List<AdListBean> getBannerAdInfoList() {
            return mBannerAdInfoList;
        }

        public DiscoverAdapterItem setBannerAdInfoList(List<AdListBean> bannerAdInfoList) {
            mBannerAdInfoList = bannerAdInfoList;
            return this;
        }

        public String getGradeId() {
            return mGradeId;
        }

        public DiscoverAdapterItem setGradeId(String gradeId) {
            mGradeId = gradeId;
            return this;
        }

        public String getGradeName() {
            return mGradeName;
        }

        public DiscoverAdapterItem setGradeName(String gradeName) {
            mGradeName = gradeName;
            return this;
        }

        public String getId() {
            return mId;
        }

        public DiscoverAdapterItem setId(String id) {
            mId = id;
            return this;
        }

        public int getItemViewType() {
            return mItemViewType;
        }

        public List<DiscoverModuleInfo> getModuleInfoList() {
            return mModuleInfoList;
        }

        public DiscoverAdapterItem setModuleInfoList(List<DiscoverModuleInfo> moduleInfoList) {
            mModuleInfoList = moduleInfoList;
            return this;
        }

        public String getName() {
            return mName;
        }

        public DiscoverAdapterItem setName(String name) {
            mName = name;
            return this;
        }

        public List<DiscoverPurchasedInfo> getPurchasedInfoList() {
            return mPurchasedInfoList;
        }

        public DiscoverAdapterItem setPurchasedInfoList(List<DiscoverPurchasedInfo> purchasedInfoList) {
            mPurchasedInfoList = purchasedInfoList;
            return this;
        }

        public boolean isMore() {
            return isMore;
        }

        public DiscoverAdapterItem setMore(boolean more) {
            isMore = more;
            return this;
        }
    }
}
