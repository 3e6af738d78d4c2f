/*
 * Binds a mixed home-page list of BookCategoryItem rows to a RecyclerView. Each row's view type
 * picks both its layout in getItemLayoutId and its binder in bindData. Binders fill views from the
 * item and send taps to one OnTexeBookClickListener, reporting the row position plus an index
 * whose meaning depends on the row type. Some rows leave state on the adapter: the last bound
 * banner is kept so the host can start or stop its autoplay, the module pager's grid and page
 * indicators are kept for paging, and one frame animation is kept so the host can free it through
 * releaseAnim. Ad rows clear their own data and ask for a rebind when loading fails or returns
 * nothing.
 */
package com.evrovo.yyb.main.book;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.evrovo.ad.model.bean.AdListBean;
import com.evrovo.ad.view.AdView;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SemesterBean;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.CircleProgressView;
import com.evrovo.framework.widget.CustomRoundAngleImageView;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.MyViewPageAdapter;
import com.evrovo.yyb.main.book.model.BookCategoryItem;
import com.google.android.flexbox.FlexboxLayout;
import com.ms.banner.Banner;
import com.ms.banner.Transformer;
import com.ms.banner.holder.BannerViewHolder;
import com.ms.banner.listener.OnBannerClickListener;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Rows come from the mData list held by MRecyclerAdapter. getItemLayoutId and bindData must agree
 * on every view type, or a binder will look up view ids that its inflated layout does not contain.
 */
public class TextbookAdapter extends MRecyclerAdapter<BookCategoryItem> {

    /**
     * Grid layout of the most recently bound module pager row (type 12), returned by getGridLayout
     * and replaced each time such a row binds.
     */
    private ContentGridLayout mGridLayout;
    /**
     * Holds at most one frame animation: setModuleItem releases the old one before it creates a
     * new one, and releaseAnim frees it and sets the field to null.
     */
    private FrameAnimation frameAnimation;

    private Handler handler;
    private ImageView[] imageViews;
    /**
     * Banner view of the most recently bound type 0 row, used by startBannerAutoPlay and
     * stopBannerAutoPlay; it stays null until such a row has been bound.
     */
    private Banner mBanner;

    /**
     * Keeps the listener that the row binders report taps to; the row data itself is handed to the
     * base adapter.
     */
    public TextbookAdapter(Context context,
                           List<BookCategoryItem> mData,
                           OnTexeBookClickListener onTexeBookClickListener) {
        super(context, mData);
        this.mOnTexeBookClickListener = onTexeBookClickListener;
    }

    private OnTexeBookClickListener mOnTexeBookClickListener;

    /**
     * The index passed to childClick depends on the row: 0 for single-action rows, 0 or 1 for the
     * two shop images, the tapped page or tile index for banner rows, and -1, -2 or -3 for the
     * three shortcut links on the banner row.
     */
    public interface OnTexeBookClickListener {
        /**
         * textbook点击事件监听
         *
         * @param position
         */
        void childClick(int position, int index);

        void onModuleItemClick(BookCategoryItem bookCategoryItem);
    }


    @Override
    public int getItemViewType(int position) {
        // A position outside mData falls back to the base adapter's type instead of throwing, so
        // an out-of-range position still gets a type.
        if (position >= 0 && mData.size() > position) {
            return mData.get(position).getItemViewType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public void bindData(final RecyclerViewHolder holder, final int position, BookCategoryItem item) {
        // Types 7 and 8 share one binder that branches on the type again. Types such as -2 and 19
        // have layouts but no case here, so their views keep what was inflated.
        switch (getItemViewType(position)) {

            case 0:
                setBannerItem(holder, position, item);
                break;
            case 1:
                setTitleItem(holder, position, item);
                break;
            case 2:
                setModuleItem(holder, position, item);
                break;
            case 3:
                setLinearItem(holder, position, item);
                break;
            case 4:
                setShopItem(holder, position, item);
                break;
            case 9:
                setTipsItem(holder, position, item);
                break;
            case 10:
                setAdItem(holder, position, item);
                break;
            case 11:
                setbannerBottomItem(holder, position, item);
                break;
            case 12:
                setBookModuleItem(holder, position, item);
                break;
            case 35:
                setModuleStudyPlan(holder, position, item);
                break;
            case 7:
            case 8:
                setHolidayHomeworkItem(holder, position, item);
                break;
            case 13:
                setWeekClassItem(holder, position, item);
                break;
            case 23:
                setTestBreakItem(holder, position, item);
                break;
            case 37:
                setSemesterItem(holder, position, item);
                break;
            default:
                break;
        }
    }

    /**
     * Fills a section header. The right-hand link text and its arrow appear only when the right
     * text is non-empty, and tapping that text reports index 0.
     */
    private void setTitleItem(final RecyclerViewHolder holder, final int position, final BookCategoryItem item) {
        holder.getTextView(R.id.book_item_title_tv).setText(item.getListTitleItem().getTitle());
        holder.getTextView(R.id.book_item_title_tv).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        if (TextUtils.isEmpty(item.getListTitleItem().getRightText())) {
            holder.getTextView(R.id.book_item_right_tv).setVisibility(View.GONE);
            holder.getView(R.id.book_item_right_iv).setVisibility(View.GONE);
        } else {
            holder.getTextView(R.id.book_item_right_tv).setVisibility(View.VISIBLE);
            holder.getView(R.id.book_item_right_iv).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.book_item_right_tv).setText(item.getListTitleItem().getRightText());
            holder.getTextView(R.id.book_item_right_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnTexeBookClickListener != null) {
                        mOnTexeBookClickListener.childClick(position, 0);
                    }
                }
            });
        }
        // A color of 0 counts as unset, so the text keeps the layout's color; for that reason a
        // fully transparent color cannot be chosen here.
        if (item.getListTitleItem().getRightTextColor() != 0) {
            holder.getTextView(R.id.book_item_right_tv).setTextColor(item.getListTitleItem().getRightTextColor());
        }
        // When the free tag shows, the new badge's visibility is left as it was; otherwise the new
        // badge follows isShowNew.
        if (item.getListTitleItem().isShowFree()) {
            holder.getView(R.id.title_free).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.title_free).setVisibility(View.GONE);
            holder.getView(R.id.iv_new).setVisibility(item.isShowNew() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Two fixed local images: a tap on the left one reports index 0, a tap on the right one
     * reports index 1.
     */
    private void setShopItem(final RecyclerViewHolder holder, final int position, final BookCategoryItem item) {
        ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.left_iv), R.drawable.book_jfsc_icon);
        ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.right_iv), R.drawable.book_yxsc_icon);
        holder.getView(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTexeBookClickListener != null) {
                    mOnTexeBookClickListener.childClick(position, 0);
                }
            }
        });
        holder.getView(R.id.right_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTexeBookClickListener != null) {
                    mOnTexeBookClickListener.childClick(position, 1);
                }
            }
        });
    }


    /**
     * Lays out banner images two per row in a FlexboxLayout. Children are rebuilt only when their
     * count differs from the list size, so a list with the same size but new URLs returns early
     * and keeps the old images.
     */
    private void setbannerBottomItem(final RecyclerViewHolder holder, final int position, final BookCategoryItem item) {
        if (item.getListBanner() == null) {
            ((FlexboxLayout) holder.getView(R.id.banner_box)).removeAllViews();
            return;
        }
        FlexboxLayout flexboxLayout = (FlexboxLayout) holder.getView(R.id.banner_box);
        if (flexboxLayout.getChildCount() != item.getListBanner().size()) {//如果形态有变化就刷新
            flexboxLayout.removeAllViews();
        } else {
            return;
        }


        // Example: with a 1080 px screen and a margin of 20 px, imageW = 540 - 60 = 480 and imageH
        // = 480 / 1.7 = 282.35, which is cut to 282.
        int margin = FitUtils.getRealSize(7);
        int imageW = (Utils.getScreenWidth(mContext)/2) - 3 * margin;

        int imageH = (int) ((float) imageW / 1.7);

        ViewGroup.MarginLayoutParams layoutParams;
        ImageView imageView;
        for (int i = 0; i < item.getListBanner().size(); i++) {
            imageView = new ImageView(mContext);
            layoutParams = new FlexboxLayout.LayoutParams(imageW, imageH);
            // Even indexes get a doubled left margin and odd indexes a doubled right margin. Each
            // pair therefore has 2m outer margins and 2m between its two images, so it sits evenly
            // across the screen.
            if (i % 2 == 0) {
                layoutParams.setMargins(margin * 2, 5, margin, 0);
            } else {
                layoutParams.setMargins(margin, 5, margin * 2, 0);
            }
            flexboxLayout.addView(imageView, layoutParams);
            ImageLoaderUtil.getBitmap(mContext, imageView, Common.getOssUrl(item.getListBanner().get(i).getImageUrl()));
            // The loop index is stored on the view itself, so each shared-style listener reads
            // back its own tile index instead of capturing the loop variable.
            imageView.setTag(imageView.getId(), i);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnTexeBookClickListener != null) {
                        mOnTexeBookClickListener.childClick(position, (Integer) v.getTag(v.getId()));
                    }
                }
            });
        }

    }

    /**
     * Shows an AdView inside ad_box. An empty or null ad list clears the box; otherwise an AdView
     * is created only while the box has no children, so later binds with a filled box change
     * nothing.
     */
    private void setAdItem(final RecyclerViewHolder holder, final int position, final BookCategoryItem item) {

        FrameLayout frameLayout = holder.getFrameLayout(R.id.ad_box);

        if (item.getAdInfoBeanList() == null || item.getAdInfoBeanList().isEmpty()) {
            frameLayout.removeAllViews();
        } else if (frameLayout.getChildCount() == 0) {
            AdView adView = new AdView(mContext, "home_page", item.getAdInfoBeanList(), new AdView.OnAdListener() {
                @Override
                public boolean doClick(AdListBean adListBean) {
                    return false;
                }

                @Override
                public void loadAdData(AdListBean data) {

                }

                @Override
                public void loadError(HttpErrorItem herr) {
                    // Clearing the list and notifying the row makes the next bind take the empty
                    // branch, which removes the AdView and collapses the slot. noData does the
                    // same.
                    item.setAdInfoBeanList(null);
                    notifyItemChanged(position);
                }

                @Override
                public void noData() {
                    item.setAdInfoBeanList(null);
                    notifyItemChanged(position);
                }

                @Override
                public void update(int pos) {

                }
            });
            // Height and bottom padding go through FitUtils, so the values 75 and 10 are scaled
            // for the screen rather than used as raw pixels.
            int height = FitUtils.getRealSize(75);

            frameLayout.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            FitUtils.setPadding(adView, 0, 0, 0, 10);
        }


    }

    /**
     * Fills a tip row. Zero values for text color, icon and background mean "keep the layout
     * default", so only the non-zero ones are applied.
     */
    private void setTipsItem(final RecyclerViewHolder holder, final int position, final BookCategoryItem item) {

        // Forces wrap-content height so the tip box grows or shrinks with its text.
        holder.getView(R.id.recyclerview_tip_box).getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;                   //布局高度调整
        holder.getTextView(R.id.recyclerview_tip_tv).setText(item.getTipsItem().getTipsText());                                     //文字
        if (item.getTipsItem().getTextColor() != 0)
            holder.getTextView(R.id.recyclerview_tip_tv).setTextColor((item.getTipsItem().getTextColor()));                         //文字颜色
        // An icon resource of 0 hides the icon. A non-zero icon is loaded either as an animated
        // gif or as a still image, depending on isGif.
        if (item.getTipsItem().getImageResourceId() != 0) {                                                                         //icon处理
            holder.getImageView(R.id.recyclerview_tip_iv).setVisibility(View.VISIBLE);
            if (item.getTipsItem().isGif()) {                                                                                       //是否是gif
                ImageLoaderUtil.getGifBitmap(mContext, holder.getImageView(R.id.recyclerview_tip_iv), item.getTipsItem().getImageResourceId());
            } else {
                ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.recyclerview_tip_iv), item.getTipsItem().getImageResourceId());
            }
        } else {
            holder.getImageView(R.id.recyclerview_tip_iv).setVisibility(View.GONE);
        }
        if (item.getTipsItem().getBackgroundRes() != 0)
            holder.getView(R.id.recyclerview_tip_box).setBackgroundResource(item.getTipsItem().getBackgroundRes());
    }

    /**
     * Binds a module tile for linear rows (type 3), reached through setLinearItem. It sizes the
     * icon and free tag through FitUtils, then sets margins, the message badge, the icon and the
     * name.
     */
    private void setClassItem(RecyclerViewHolder holder, final int position, final BookCategoryItem item) {
        FitUtils.setWidthAndHeight(holder.getView(R.id.module_Img), 60, 60);
        FitUtils.setWidthAndHeight(holder.getView(R.id.free_tag_iv), 68.75, 23.1);

        View frameLayout = holder.getFrameLayout(R.id.main_frame);

        // The cast requires main_frame's parent to be a LinearLayout. The 10 dp top and bottom
        // margins are turned into pixels with dip2px before they are applied.
        ViewGroup.MarginLayoutParams lp = (LinearLayout.LayoutParams) frameLayout.getLayoutParams();//获取父布局的LayoutParams
        int topMargin = Utils.dip2px(mContext, 10);
        int bottomMargin = Utils.dip2px(mContext, 10);
        lp.setMargins(0, topMargin, 0, bottomMargin);
        frameLayout.setLayoutParams(lp);                                                                        //重新设置布局参数

        if (item.getModelItem().isHasNewMessage()) {
            holder.getView(R.id.model_message).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.model_message).setVisibility(View.GONE);
            holder.getView(R.id.model_message).clearAnimation();
        }

        // A non-zero message count overrides a hidden badge from the flag above, so the badge
        // shows whenever a count exists.
        if (item.getModelItem().getHasNewMessageNum() != 0) {
            holder.getView(R.id.model_message).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.model_message).setText(item.getModelItem().getHasNewMessageNum() + "");

        }

        ImageLoaderUtil.getThumbnailBitmap(mContext, holder.getImageView(R.id.module_Img), item.getModelItem().getImage());
        // Type 3 rows never show the free tag; any other type calling here follows isShowFreeTag.
        if (getItemViewType(position) == 3) {
            holder.getView(R.id.free_tag_iv).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.free_tag_iv).setVisibility(item.getModelItem().isShowFreeTag() ? View.VISIBLE : View.GONE);
        }
        holder.getTextView(R.id.module_Name).setText(item.getModelItem().getAliasName());                                                  //名称
    }

    private void setLinearItem(final RecyclerViewHolder holder, final int position, final BookCategoryItem item) {
        setClassItem(holder, position, item);
    }

    /**
     * The banner is stored in mBanner even when the list is empty, so the autoplay controls act on
     * this row's banner from then on.
     */
    private void setBannerItem(final RecyclerViewHolder holder, final int position, final BookCategoryItem item) {
        mBanner = (Banner) holder.getView(R.id.banner);

        // The banner is set up and started only when there are pages: autoplay every 3000 ms, 3
        // pages kept offscreen, scale transition, and custom indicator drawables.
        if (item.getListBanner() != null && item.getListBanner().size() > 0) {
            mBanner.setAutoPlay(true);
            mBanner.setOffscreenPageLimit(3);
            mBanner.setDelayTime(3000);
            mBanner.setBannerAnimation(Transformer.Scale);
            mBanner.setIndicatorRes(R.drawable.indicate_select, R.drawable.indicate_un_select);
            mBanner.setOnBannerClickListener(new OnBannerClickListener() {
                @Override
                public void onBannerClick(List list, int position1) {
                    if (mOnTexeBookClickListener != null) {
                        mOnTexeBookClickListener.childClick(position, position1);
                    }
                }
            });
            // Pages are set after every option is in place and before start, so the first page
            // shown already uses this setup.
            mBanner.setPages(item.getListBanner(), new CustomViewHolder());
            mBanner.start();
        }


        if (item.isHasNewMessage()) {
            holder.getView(R.id.model_message).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.model_message).setVisibility(View.GONE);
            holder.getView(R.id.model_message).clearAnimation();
        }

        if (item.getHasNewMessageNum() != 0) {
            holder.getView(R.id.model_message).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.model_message).setText(item.getHasNewMessageNum() + "");
        }

        // The three shortcut links report the negative indexes -1, -2 and -3, which keeps them
        // apart from banner page indexes, which start at 0.
        holder.getLinearLayout(R.id.ll_my_esc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnTexeBookClickListener.childClick(position, -1);
            }
        });

        holder.getLinearLayout(R.id.ll_my_clazz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnTexeBookClickListener.childClick(position, -2);
            }
        });

        holder.getLinearLayout(R.id.ll_error_book).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnTexeBookClickListener.childClick(position, -3);
            }
        });

    }


    /**
     * Builds one view per banner page and loads its image from the OSS URL of the page's
     * AdListBean. The view is inflated with a null parent, so the layout_* attributes on the root
     * of banner_item are ignored.
     */
    private static class CustomViewHolder implements BannerViewHolder<AdListBean> {

        @Override
        public View createView(Context context, int position, AdListBean data) {
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            CustomRoundAngleImageView customRoundAngleImageView = (CustomRoundAngleImageView) view.findViewById(R.id.banner_iv);
            ImageLoaderUtil.getBitmap(context, customRoundAngleImageView, Common.getOssUrl(data.getImageUrl()));
            return view;
        }
    }

    /**
     * Does nothing until a banner row has been bound; the stop method below works the same way.
     */
    public void startBannerAutoPlay() {
        if (mBanner != null) {
            mBanner.startAutoPlay();
        }
    }

    public void stopBannerAutoPlay() {
        if (mBanner != null) {
            mBanner.stopAutoPlay();
        }
    }

    /**
     * Creates a new MyViewPageAdapter on every bind, sets the pager height through FitUtils, and
     * keeps the adapter's grid layout in mGridLayout.
     */
    private void setBookModuleItem(RecyclerViewHolder holder, int position, BookCategoryItem item) {
        ViewPager viewPager = (ViewPager) holder.getView(R.id.viewpager);
        FitUtils.setHeight(viewPager, 180);
        LinearLayout viewContainer = holder.getLinearLayout(R.id.viewGroup);

        MyViewPageAdapter myViewPageAdapter = new MyViewPageAdapter(item.getBookCategoryItems(), 8, mContext);
        viewPager.setAdapter(myViewPageAdapter);
        mGridLayout = myViewPageAdapter.getGridLayout();
        int allpage = myViewPageAdapter.getAllpage();
        // Page dots are built only when there is more than one page. The list is replaced and the
        // container cleared, so earlier dots never pile up; the first dot starts enabled.
        if (allpage > 1) {
            mIndicatorImageList = new ArrayList<>();
            viewContainer.removeAllViews();
            for (int i = 0; i < allpage; i++) {
                View inflate = LayoutInflater.from(mContext).inflate(R.layout.book_checbox, null);
                ImageView indexIv = (ImageView) inflate.findViewById(R.id.iv);
                viewContainer.addView(inflate);
                if (i == 0) {
                    indexIv.setEnabled(true);
                } else {
                    indexIv.setEnabled(false);
                }
                mIndicatorImageList.add(indexIv);
            }
            viewContainer.setVisibility(View.VISIBLE);
            viewContainer.getChildCount();

        } else {
            viewContainer.setVisibility(View.GONE);
        }
        //模块点击事件监听
        myViewPageAdapter.setOnItemClickListener(new MyViewPageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BookCategoryItem bookCategoryItem) {
                if (mOnTexeBookClickListener != null) {
                    mOnTexeBookClickListener.onModuleItemClick(bookCategoryItem);
                }
            }
        });
        //viewpager监听
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Turns on only the dot at the selected page. Example: with 3 dots and page 1
                // selected, the dots end up disabled, enabled, disabled.
                if (mIndicatorImageList != null && mIndicatorImageList.size() > 0) {
                    for (int i = 0; i < mIndicatorImageList.size(); i++) {
                        ImageView indexIv = mIndicatorImageList.get(i);
                        indexIv.setEnabled(true);
                        if (position != i) {
                            indexIv.setEnabled(false);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Frees the module frame animation if one exists and clears the field, so a second call does
     * nothing.
     */
    public void releaseAnim() {

        if (frameAnimation != null) {
            frameAnimation.release();
            frameAnimation = null;
        }
    }

    /**
     * Page dots of the most recently bound module pager; onPageSelected reads this field, not a
     * list tied to its own row.
     */
    private List<ImageView> mIndicatorImageList;

    public ContentGridLayout getGridLayout() {
        return mGridLayout;
    }

    /**
     * Type 7 shows a fixed background with one button. Type 8 picks its images from getZybPercent:
     * below 0, exactly 0, or above 0, with a progress ring only in the last case.
     */
    private void setHolidayHomeworkItem(RecyclerViewHolder holder, int position, BookCategoryItem item) {
        if (getItemViewType(position) == 7) {
            FitUtils.setHeight(holder.getView(R.id.zyb_item_bg_box), 90);
            FitUtils.setWidthAndHeight(holder.getView(R.id.book_zyb_btn), 145, 90);
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.zyb_item_bg_iv), R.drawable.summer_holiday_zyb_teacher_bg);
            holder.getImageView(R.id.book_zyb_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnTexeBookClickListener != null)
                        mOnTexeBookClickListener.childClick(position, 0);
                }
            });
        } else {
            FitUtils.setHeight(holder.getView(R.id.zyb_item_bg_box), 86);
            FitUtils.setWidthAndHeight(holder.getView(R.id.zyb_student_homework_btn), 145, 86);
            // Example: -1 shows the first background and button with no ring, 0 shows the second
            // pair, and 45 shows the ring at 45 out of 100.
            if (item.getZybPercent() < 0) {
                ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.zyb_item_bg_iv), R.drawable.winter_holiday_zyb_teacher_bg);
                holder.getView(R.id.zyb_student_book_percent_box).setVisibility(View.GONE);
                ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.zyb_student_homework_btn), R.drawable.zyb_ckxq);
            } else if (item.getZybPercent() == 0) {
                ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.zyb_item_bg_iv), R.drawable.winter_holiday_zyb_xsd);
                holder.getView(R.id.zyb_student_book_percent_box).setVisibility(View.GONE);
                ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.zyb_student_homework_btn), R.drawable.zyb_qzzy);
            } else {
                FitUtils.setWidthAndHeight(holder.getView(R.id.zyb_student_book_percent_box), 55, 55);
                FitUtils.setMargin(holder.getView(R.id.zyb_student_book_percent_box), 18, 0, 0, 0);
                //完成进度
                ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.zyb_item_bg_iv), R.drawable.winter_holiday_progress_bg);
                holder.getView(R.id.zyb_student_book_percent_box).setVisibility(View.VISIBLE);
                // Example: a percent of 45 gives the text 完成进度45%.
                holder.getTextView(R.id.tv_progress).setText("完成进度" + item.getZybPercent() + "%");
                CircleProgressView circleProgressView = (CircleProgressView) holder.getView(R.id.zyb_student_book_percent_cpv);
                circleProgressView.setmCircleLineStrokeWidth(20);
                circleProgressView.setMaxProgress(100);
                circleProgressView.setProgressColor(Color.parseColor("#E0436A"));
                circleProgressView.setBgColor(Color.parseColor("#FFFFFF"));
                circleProgressView.setProgress(item.getZybPercent());
                // From 100 up the button switches to the zyb_ckxq image; below 100 it uses
                // zyb_qzzy.
                if (item.getZybPercent() >= 100) {//完成
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.zyb_student_homework_btn), R.drawable.zyb_ckxq);
                } else {
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.zyb_student_homework_btn), R.drawable.zyb_qzzy);
                }
            }
            holder.getView(R.id.zyb_student_homework_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnTexeBookClickListener != null)
                        mOnTexeBookClickListener.childClick(position, 0);
                }
            });
        }
    }

    /**
     * Binds a student module tile: message badge, badges and icon (either a frame animation or a
     * static image, chosen by module id), name, and an edge margin taken from getPos.
     */
    private void setModuleItem(RecyclerViewHolder holder, int position, BookCategoryItem item) {

        if (item.isHasNewMessage()) {
            holder.getView(R.id.model_message).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.model_message).setVisibility(View.GONE);
        }
        // A non-zero count shows the badge with that number, and a zero count hides it.
        if (item.getHasNewMessageNum() != 0) {
            holder.getView(R.id.model_message).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.model_message).setText(item.getHasNewMessageNum() + "");
        } else {
            holder.getView(R.id.model_message).setVisibility(View.GONE);
        }
        // All three badges are reset first, because a recycled holder still shows the previous
        // item's badges.
        holder.getView(R.id.iv_new).setVisibility(View.GONE);
        holder.getView(R.id.free_tag_iv).setVisibility(View.GONE);
        holder.getView(R.id.red_dot_imageview).setVisibility(View.GONE);
        if ("362".equals(item.getModelItem().getModuleId())) {
            holder.getImageView(R.id.module_frame_Img).setVisibility(View.VISIBLE);
            holder.getImageView(R.id.module_Img).setVisibility(View.INVISIBLE);

            // The old animation is released before a new one is made, so only the most recent tile
            // of this kind holds a FrameAnimation.
            if (frameAnimation != null) {
                frameAnimation.release();
                frameAnimation = null;
            }
            frameAnimation = new FrameAnimation(mContext, holder.getImageView(R.id.module_frame_Img), R.drawable.main_listen_play_anmilist, true);

            ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.module_frame_Img), item.getModelItem().getStuIcon());
            // The red dot needs getRedPoint() == 1 and a true result from TimeUtils.compareDate on
            // the item's last date against the "PAN_LISTEN_RED_POINT" value stored through Utils,
            // which defaults to 0L.
            holder.getView(R.id.red_dot_imageview).setVisibility(item.getModelItem().getRedPoint() == 1 && TimeUtils.compareDate(item.getModelItem().getLastDate(), Utils.getLongValue(mContext, "PAN_LISTEN_RED_POINT", 0L), "yyyy-MM-dd") ? View.VISIBLE : View.GONE);
        } else {
            holder.getImageView(R.id.module_frame_Img).setVisibility(View.GONE);
            holder.getImageView(R.id.module_Img).setVisibility(View.VISIBLE);
            if ("132".equals(item.getModelItem().getModuleId())) {
                holder.getImageView(R.id.module_Img).setImageResource(R.drawable.user_default);
            } else {
                ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.module_Img), item.getModelItem().getStuIcon());
            }
        }
        // The free tag wins over the new flag, and showing either one hides the red dot.
        if (item.getModelItem().isShowFreeTag()) {
            holder.getView(R.id.free_tag_iv).setVisibility(View.VISIBLE);
            holder.getView(R.id.red_dot_imageview).setVisibility(View.GONE);
        } else if ("1".equals(item.getModelItem().getNewFlag())) {
            holder.getView(R.id.iv_new).setVisibility(View.VISIBLE);
            holder.getView(R.id.red_dot_imageview).setVisibility(View.GONE);
        }
        holder.getTextView(R.id.module_Name).setText(item.getModelItem().getAliasName());

        // Only a non-zero pos changes margins. Example: pos 1 or 5 gets a 16 px left margin, pos 4
        // or 8 gets a 16 px right margin, and pos 2 or 3 keeps the current params.
        if (item.getPos() != 0) {
            ViewGroup.MarginLayoutParams lp = (LinearLayout.LayoutParams) holder.getView(R.id.main_frame).getLayoutParams();

            if (item.getPos() % 4 == 1) {
                lp.setMargins(16, 0, 0, 0);
            } else if (item.getPos() % 4 == 0) {
                lp.setMargins(0, 0, 16, 0);
            }
            holder.getView(R.id.main_frame).setLayoutParams(lp);
        }
    }

    /**
     * Example: on a 1080 px screen the width is (1080 - 120) / 2 = 480 and the height is 480 / 2.6
     * = 184.6, cut to 184. Even pos sits on the left with margin 20 and odd pos on the right.
     */
    private void setTestBreakItem(RecyclerViewHolder holder, int position, BookCategoryItem item) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.getView(R.id.fl_container).getLayoutParams();
        lp.width = (Utils.getScreenWidth(mContext) - 120) / 2;
        lp.height = (int) (lp.width / 2.6);
        if (item.getPos() % 2 == 0) {
            lp.setMargins(20, 17, 10, 5);
        } else {
            lp.setMargins(10, 17, 20, 5);
        }
        // pos 2 replaces the even-pos margins with a smaller top and a larger bottom margin of 20.
        if (item.getPos() == 2) {
            lp.setMargins(20, 5, 10, 20);
        }
        holder.getView(R.id.fl_container).setLayoutParams(lp);
        holder.getView(R.id.fl_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnTexeBookClickListener.childClick(position, 0);
            }
        });
        ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_image), item.getModelItem().getStuIcon());
        if (item.getModelItem().isShowFreeTag()) {
            holder.getView(R.id.iv_free).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.iv_free).setVisibility(View.GONE);
            if ("1".equals(item.getModelItem().getNewFlag())) {
                holder.getView(R.id.iv_new).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.iv_new).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Uses the same two-column sizing as the test tiles but divides by 2.3. Example: 480 / 2.3 =
     * 208.7, which gives a height of 208.
     */
    private void setSemesterItem(RecyclerViewHolder holder, int position, BookCategoryItem item) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.getView(R.id.fl_container).getLayoutParams();
        lp.width = (Utils.getScreenWidth(mContext) - 120) / 2;
        lp.height = (int) (lp.width / 2.3);
        if (item.getPos() % 2 == 0) {
            lp.setMargins(15, 10, 10, 0);
        } else {
            lp.setMargins(10, 10, 15, 0);
        }
        holder.getView(R.id.fl_container).setLayoutParams(lp);
        holder.getView(R.id.fl_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnTexeBookClickListener.childClick(position, 0);
            }
        });
        SemesterBean.SemesterDataBean semesterDataBean = item.getSemesterDataBean();
        holder.getImageView(R.id.red_dot_imageview).setVisibility(View.GONE);
        // Data from the semester bean comes first; without a bean, the image and badges come from
        // the module item, with local fallback icons for empty image strings.
        if (semesterDataBean != null) {
            if (!TextUtils.isEmpty(semesterDataBean.getSemesterImg())) {
                ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_image), semesterDataBean.getSemesterImg());
            } else {
                holder.getImageView(R.id.iv_image).setImageResource(R.drawable.unit_sync_exercise_icon3);
            }
            // A red dot takes precedence over the free tag. The free tag is shown or hidden only
            // when the red dot is off; otherwise its visibility is left as it was.
            if ("1".equals(semesterDataBean.getHavRedDot())) {
                holder.getImageView(R.id.red_dot_imageview).setVisibility(View.VISIBLE);
            } else {
                holder.getImageView(R.id.red_dot_imageview).setVisibility(View.GONE);
                if ("1".equals(semesterDataBean.getIsFree())) {
                    holder.getView(R.id.iv_free).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.iv_free).setVisibility(View.GONE);
                }
            }
        } else {
            if (item.getModelItem().isShowFreeTag()) {
                holder.getView(R.id.iv_free).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.iv_free).setVisibility(View.GONE);
                if ("1".equals(item.getModelItem().getNewFlag())) {
                    holder.getView(R.id.iv_new).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.iv_new).setVisibility(View.GONE);
                }
            }
            if (!TextUtils.isEmpty(item.getModelItem().getStuIcon())) {
                ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_image), item.getModelItem().getStuIcon());
            } else {
                holder.getImageView(R.id.iv_image).setImageResource(R.drawable.study_plan_icon4);
            }
        }
    }

    /**
     * Two-column week-class cards. Example: a 1080 px screen gives a width of 480 and a height of
     * 480 / 1.5 = 320, with the wider margin on the outer side.
     */
    private void setWeekClassItem(RecyclerViewHolder holder, int position, BookCategoryItem item) {

        int imageW = Utils.getScreenWidth(mContext);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.getCardView(R.id.cardview).getLayoutParams();
        lp.width = (imageW - 120) / 2;
        int imageH = (int) ((float) lp.width / 1.5);
        lp.height = imageH;
        if (item.getPos() % 2 == 0) {
            lp.setMargins(20, 10, 10, 10);
        } else {
            lp.setMargins(10, 10, 20, 10);
        }


        holder.getCardView(R.id.cardview).setLayoutParams(lp);
        // The image, title and click handler are set only when the series item exists.
        if (item.getMicroClassSeriesListItem() != null) {
            ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_icon), Common.getOssUrl(item.getMicroClassSeriesListItem().getImage()));
            holder.setText(R.id.tv_title, item.getMicroClassSeriesListItem().getClassSystemTitle());
            holder.getView(R.id.ll_box).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnTexeBookClickListener.childClick(position, 0);
                }
            });
        }

    }

    /**
     * Counts above 10000 are shown in units of ten thousand with one decimal. Example: 12345 gives
     * 1.2345, which is formatted to "1.2" and shown as 已有1.2万人参与; exactly 10000 takes the plain
     * branch.
     */
    private void setModuleStudyPlan(RecyclerViewHolder holder, int position, BookCategoryItem item) {
        int joinNum = item.getModelItem().getJoinNum();
        if (joinNum > 10000) {
            // Locale.US keeps '.' as the decimal separator, so Double.valueOf can parse the
            // formatted string whatever the device locale is.
            DecimalFormat decimalFormat = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
            String num = decimalFormat.format(joinNum / 10000.0);
            holder.getTextView(R.id.tv_study_count).setText("已有" + Double.valueOf(num) + "万人参与");
        } else {
            holder.getTextView(R.id.tv_study_count).setText("已有" + joinNum + "人参与");
        }
        holder.getLinearLayout(R.id.ll_start_study).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnTexeBookClickListener.childClick(position, 0);
            }
        });

    }

    /**
     * Maps each view type to its layout. Type 4 uses book_banner_bottom_item2 but is bound by
     * setShopItem. Types 23 and 37 share one layout, so both binders rely on fl_container,
     * iv_image, iv_free and iv_new. Unlisted types fall back to list_segment_item.
     */
    @Override
    public int getItemLayoutId(int viewType) {
        switch (viewType) {
            case 0:                                                         //banner
                return R.layout.book_banner_item;
            case 1:
                return R.layout.main_list_title_item;
            case 2:
                return R.layout.book_module_item_stu;
            case 3:
                return R.layout.book_module_item;
            case 4:
                return R.layout.book_banner_bottom_item2;
            case -2:                                                        //分隔文字
                return R.layout.list_segment_item_white;
            case 9:                                                         //小提示
                return R.layout.simple_recyclerview_tip;
            case 10:                                                        //广告
                return R.layout.ad_item;
            case 11://切换图
                return R.layout.book_banner_bottom_item;

            case 19:
                return R.layout.every_date_task_item;


            case 12:                                                        //新的模块选择器
                return R.layout.book_recyclerview;

            case 35:
                return R.layout.book_module_study_plan;

            case 8:                                                         //暑假作业学生条目
                return R.layout.zyb_student_book_item;
            case 7:                                                         //暑假作业老师条目
                return R.layout.zyb_teacher_book_item;
            case 13:
                return R.layout.item_stu_home_wei_class_list;
            case 23:
            case 37:
                return R.layout.test_break_img_item;
            default:                                                        //分隔文字（灰色透明）
                return R.layout.list_segment_item;
        }
    }
}
