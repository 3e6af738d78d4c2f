/*
 * Renders a mixed-layout list of Chinese-study content (a banner, module tiles, tips, section
 * titles, course cards, image rows and grid cells) from one list of ChineseCategoryItem. Each item
 * carries its own view type; getItemViewType reports it, getItemLayoutId maps it to a layout, and
 * bindData branches on the same number to fill that layout. Grid cells get their width, height and
 * margins computed at bind time from the screen width and the item's pos, so columns line up
 * without a grid layout manager. Clicks on banner pages and on section-title right text are
 * forwarded to one OnStuChineseClickListener given at construction.
 */
package com.evrovo.yyb.main.chinese;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrovo.ad.model.bean.AdListBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.book.BookModelPermissionItem;
import com.evrovo.framework.image.ImageLoaderListener;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.CustomRoundAngleImageView;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.chinese.model.ChineseCategoryItem;
import com.evrovo.yyb.main.chinese.model.ChineseCourseBean;
import com.ms.banner.Banner;
import com.ms.banner.Transformer;
import com.ms.banner.holder.BannerViewHolder;
import com.ms.banner.listener.OnBannerClickListener;

import java.util.List;

public class StuChineseAdapter extends MRecyclerAdapter<ChineseCategoryItem> {

    /**
     * Receiver for banner-page and title-link clicks; may be null, and every call site checks for
     * that before calling.
     */
    private OnStuChineseClickListener mOnStuChineseClickListener;
    /**
     * Screen width read once in the constructor and used by the view types 24, 25 and 26; other
     * grid types re-read the width from Utils on every bind instead.
     */
    private int mScreenWidth;

    /**
     * Callback contract for the host screen; childClick receives the adapter position plus a
     * sub-index, which is the banner page index for banners and 0 for section-title right text.
     */
    public interface OnStuChineseClickListener {

        /**
         * 模块按钮点击
         *
         * @param itemData
         */
        public void onModuleItemClick(ChineseCategoryItem itemData);

        public void childClick(int itemPosition, int pos);

    }

    /**
     * The listener may be null; the screen width is captured here, so it does not follow later
     * size changes.
     */
    public StuChineseAdapter(Context context, List<ChineseCategoryItem> data, OnStuChineseClickListener mOnStuChineseClickListener) {
        super(context, data);
        this.mOnStuChineseClickListener = mOnStuChineseClickListener;
        mScreenWidth = Utils.getScreenWidth(context);
    }

    /**
     * Appends a page of items and redraws the whole list; a null or empty list is ignored and no
     * refresh is triggered. When no data exists yet, the passed list itself becomes the backing
     * list rather than a copy.
     */
    public void addList(List<ChineseCategoryItem> list) {
        if (list != null && list.size() > 0) {
            if (this.mData == null) {
                this.mData = list;
            } else {
                this.mData.addAll(list);
            }
            this.notifyDataSetChanged();
        }
    }

    /**
     * Reports the item's own view type when the position is inside the data; otherwise it falls
     * back to the base adapter's type.
     */
    @Override
    public int getItemViewType(int position) {
        if (position >= 0) {
            if (mData.size() > position) {
                return mData.get(position).getItemViewType();
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ChineseCategoryItem itemData) {
        switch (itemData.getItemViewType()) {
            case 0:
                setBannerItem(holder, position, itemData);
                break;
            case 1://模块
                // Without a student icon the generic image is loaded as a thumbnail; with one, the
                // icon loads without a placeholder.
                if (TextUtils.isEmpty(itemData.getModelItem().getStuIcon())) {
                    ImageLoaderUtil.getThumbnailBitmap(mContext, holder.getView(R.id.module_Img), itemData.getModelItem().getImage());
                } else {
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getView(R.id.module_Img), itemData.getModelItem().getStuIcon());
                }
                // The new badge can only show when the free tag is hidden; newFlag "1" shows it.
                if (itemData.getModelItem().isShowFreeTag()) {
                    holder.getView(R.id.free_tag_iv).setVisibility(View.VISIBLE);
                    holder.getView(R.id.iv_new).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.free_tag_iv).setVisibility(View.GONE);
                    holder.getView(R.id.iv_new).setVisibility("1".equals(itemData.getModelItem().getNewFlag()) ? View.VISIBLE : View.GONE);
                }
                holder.getTextView(R.id.module_Name).setText(itemData.getModelItem().getAliasName());
                break;
            case 2://提示
                // Forces the tip container to wrap its content so the height follows the text and
                // optional image.
                holder.getView(R.id.recyclerview_tip_box).getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.getTextView(R.id.recyclerview_tip_tv).setText(itemData.getTipsItem().getTipsText());
                // Zero means no color was given, so the view keeps whatever text color it already
                // has.
                if (itemData.getTipsItem().getTextColor() != 0) {
                    holder.getTextView(R.id.recyclerview_tip_tv).setTextColor(itemData.getTipsItem().getTextColor());
                }
                // Zero resource id hides the image; otherwise it is shown and loaded as GIF or
                // static according to isGif.
                if (itemData.getTipsItem().getImageResourceId() != 0) {
                    holder.getImageView(R.id.recyclerview_tip_iv).setVisibility(View.VISIBLE);
                    if (itemData.getTipsItem().isGif()) {
                        ImageLoaderUtil.getGifBitmap(mContext, holder.getImageView(R.id.recyclerview_tip_iv), itemData.getTipsItem().getImageResourceId());
                    } else {
                        ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.recyclerview_tip_iv), itemData.getTipsItem().getImageResourceId());
                    }
                } else {
                    holder.getImageView(R.id.recyclerview_tip_iv).setVisibility(View.GONE);
                }
                if (itemData.getTipsItem().getBackgroundRes() != 0) {
                    holder.getView(R.id.recyclerview_tip_box).setBackgroundResource(itemData.getTipsItem().getBackgroundRes());
                }
                break;
            case 3:
                //目录标题
                holder.getTextView(R.id.book_item_title_tv).setText(itemData.getListTitleItem().getTitle());
                holder.getImageView(R.id.iv_new).setVisibility(itemData.isNew() ? View.VISIBLE : View.GONE);
                // An empty right text hides both the text and its arrow icon.
                if (TextUtils.isEmpty(itemData.getListTitleItem().getRightText())) {
                    holder.getTextView(R.id.book_item_right_tv).setVisibility(View.GONE);
                    holder.getView(R.id.book_item_right_iv).setVisibility(View.GONE);
                } else {
                    holder.getTextView(R.id.book_item_right_tv).setVisibility(View.VISIBLE);
                    holder.getTextView(R.id.book_item_right_tv).setText(itemData.getListTitleItem().getRightText());
                    // For the "date" type (case-insensitive) the right text is only a label: the
                    // arrow is hidden and the click listener is cleared, so a recycled row cannot
                    // keep a listener from an earlier bind.
                    if ("date".equalsIgnoreCase(itemData.getListTitleItem().getType())) {
                        holder.getView(R.id.book_item_right_iv).setVisibility(View.GONE);
                        holder.getTextView(R.id.book_item_right_tv).setOnClickListener(null);
                    } else {
                        holder.getView(R.id.book_item_right_iv).setVisibility(View.VISIBLE);
                        holder.getTextView(R.id.book_item_right_tv).setOnClickListener(v -> {
                            if (mOnStuChineseClickListener != null) {
                                // The sub-index is always 0 here; the host tells this click apart
                                // from a banner click by the item at this position.
                                mOnStuChineseClickListener.childClick(position, 0);
                            }
                        });
                    }
                }
                break;
            case 4:
                ImageView liveSmallIcon = holder.getImageView(R.id.advanced_iv);
                // The course image path is turned into a full URL through Common.getOssUrl before
                // loading.
                ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, liveSmallIcon, Common.getOssUrl(itemData.getListInfo().getImage()));
                holder.getTextView(R.id.tv_video_name).setText(itemData.getListInfo().getName());
                holder.getTextView(R.id.tv_remarks).setText(itemData.getListInfo().getDescrption());
                //已播放20次
                holder.getTextView(R.id.tv_hits).setText(Html.fromHtml("已播放<font color=\"#37CE8D\">" + itemData.getListInfo().getViewNum() + "</font>次"));
                //课时18
                holder.getTextView(R.id.tv_time).setText(Html.fromHtml("课时<font color=\"#37CE8D\">" + itemData.getListInfo().getPeriodCount() + "</font>"));

                holder.getTextView(R.id.tv_time).setVisibility(View.VISIBLE);
                break;
            case 7://模块
                ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.module_Img), itemData.getListInfo().getIndexImg());
                holder.getTextView(R.id.module_Name).setText(itemData.getListInfo().getName());
                break;
            case 5:
            case 10:
            case 13:
                // Two-column card: the width subtracts 60 twice from the screen width and halves
                // it, the height uses a 1.77 aspect ratio. For a 1080-wide screen: (1080 - 120) /
                // 2 = 480, height 480 / 1.77 = 271.18, truncated to 271.
                LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams) holder.getCardView(R.id.cardview).getLayoutParams();
                int width1 = (Utils.getScreenWidth(mContext) - 60 * 2) / 2;
                double rate1 = 1.77;
                leftParams.width = width1;
                leftParams.height = (int) (width1 / rate1);

                // Even pos is the left column with the wide outer margin on the left; odd pos
                // mirrors it on the right, keeping a 10 gap on the inside of each card.
                if (itemData.getPos() % 2 == 0) {
                    leftParams.setMargins(20, 0, 10, 10);
                } else {
                    leftParams.setMargins(10, 0, 20, 10);
                }
                holder.getCardView(R.id.cardview).setLayoutParams(leftParams);

                ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_icon),
                        Common.getOssUrl(itemData.getListInfo().getImage()));
                holder.getTextView(R.id.tv_title).setText(itemData.getListInfo().getName());
                // The episode count badge appears only for a positive count; zero or less hides
                // it.
                if (itemData.getListInfo().getEntryNum() > 0) {
                    holder.getTextView(R.id.tv_entry_num).setText(itemData.getListInfo().getEntryNum() + "集全");
                    holder.getTextView(R.id.tv_entry_num).setVisibility(View.VISIBLE);
                } else {
                    holder.getTextView(R.id.tv_entry_num).setVisibility(View.GONE);
                }
                break;
            case 8://扎实基础
                ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_chinese_grounding), Common.getOssUrl(itemData.getBookAnalysisItem().getPageImage1()));
                break;
            case 9:
            case 12:
            case 15:
            case 16:
            case 19:
                // The image height is set through FitUtils with 81 before loading so all simple
                // image rows share one height.
                FitUtils.setHeight(holder.getImageView(R.id.iv_image), 81);
                ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_image), itemData.getImageUrl());
                break;
            case 11:
                // Two-column tile with a 2.6 aspect ratio. For a 1080-wide screen: width (1080 -
                // 120) / 2 = 480, height 480 / 2.6 = 184.6, truncated to 184.
                LinearLayout.LayoutParams leftParams4 = (LinearLayout.LayoutParams) holder.getView(R.id.fl_container).getLayoutParams();
                int width4 = (Utils.getScreenWidth(mContext) - 60 * 2) / 2;
                double rate4 = 2.6;
                leftParams4.width = width4;
                leftParams4.height = (int) (width4 / rate4);

                if (itemData.getPos() % 2 == 0) {
                    leftParams4.setMargins(20, 17, 10, 30);
                } else {
                    leftParams4.setMargins(10, 17, 20, 30);
                }
                holder.getView(R.id.fl_container).setLayoutParams(leftParams4);
                ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_image), itemData.getModelItem().getStuIcon());

                // Same badge rule as the module tiles: the free tag wins, and the new badge shows
                // only when the free tag is hidden and newFlag is "1".
                if (itemData.getModelItem().isShowFreeTag()) {
                    holder.getView(R.id.iv_free).setVisibility(View.VISIBLE);
                    holder.getView(R.id.iv_new).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.iv_free).setVisibility(View.GONE);
                    holder.getView(R.id.iv_new).setVisibility("1".equals(itemData.getModelItem().getNewFlag()) ? View.VISIBLE : View.GONE);
                }
                break;
            case 14:
                // Three-column tile: a third of the screen minus 50, aspect ratio 2.14. For 1080:
                // 1080 / 3 - 50 = 310, height 310 / 2.14 = 144.86, truncated to 144.
                LinearLayout.LayoutParams leftParams5 = (LinearLayout.LayoutParams) holder.getView(R.id.fl_container).getLayoutParams();
                int width5 = Utils.getScreenWidth(mContext) / 3 - 50;
                double rate5 = 2.14;
                leftParams5.width = width5;
                leftParams5.height = (int) (width5 / rate5);

                // pos modulo 3 picks the column: left gets an outer left margin, the middle gets
                // equal margins on both sides, and the right gets an outer right margin.
                if (itemData.getPos() % 3 == 0) {
                    leftParams5.setMargins(15, 10, 0, 10);
                } else if (itemData.getPos() % 3 == 1) {
                    leftParams5.setMargins(8, 10, 8, 10);
                } else {
                    leftParams5.setMargins(0, 10, 15, 10);
                }
                holder.getView(R.id.fl_container).setLayoutParams(leftParams5);
                ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_image), itemData.getModelItem().getStuIcon());

                if (itemData.getModelItem().isShowFreeTag()) {
                    holder.getView(R.id.iv_free).setVisibility(View.VISIBLE);
                    holder.getView(R.id.iv_new).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.iv_free).setVisibility(View.GONE);
                    holder.getView(R.id.iv_new).setVisibility("1".equals(itemData.getModelItem().getNewFlag()) ? View.VISIBLE : View.GONE);
                }
                break;
            case 17:
                // Three cards in a row: a third of the screen minus 80, aspect ratio 1.1. For
                // 1080: 1080 / 3 - 80 = 280, height 280 / 1.1 = 254.5, truncated to 254. Titles
                // are kept to one ellipsized line.
                View cardView = holder.getFrameLayout(R.id.cardview);
                TextView textView = holder.getTextView(R.id.tv_title);
                textView.setMaxLines(1);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                LinearLayout.LayoutParams leftParams6 = (LinearLayout.LayoutParams) cardView.getLayoutParams();
                int width6 = Utils.getScreenWidth(mContext) / 3 - 80;
                double rate6 = 1.1;
                leftParams6.width = width6;
                leftParams6.height = (int) (width6 / rate6);

                // Columns are chosen by exact pos rather than modulo, so any pos of 2 or more gets
                // the right-column margins.
                if (itemData.getPos() == 0) {
                    leftParams6.setMargins(17, 10, 8, 10);
                } else if (itemData.getPos() == 1) {
                    leftParams6.setMargins(0, 10, 0, 10);
                } else {
                    leftParams6.setMargins(8, 10, 17, 10);
                }
                cardView.setLayoutParams(leftParams6);

                holder.setText(R.id.tv_title, itemData.getSeriesName());
                ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getView(R.id.iv_icon), Common.getOssUrl(itemData.getImageUrl()));
                break;
            case 22:
                holder.setText(R.id.content_textview, itemData.getSeriesName());
                break;
            case 24:
            case 26:
                // Layout params are adjusted in place: half the cached screen width minus a fitted
                // 22, with a first height guess of 0.7 times the width, and margins mirrored by
                // pos parity as in the other two-column cells.
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) holder.getImageView(R.id.cover_imageview).getLayoutParams();

                try {
                    lp.width = mScreenWidth / 2 - FitUtils.getRealSize(22);
                    lp.height = (int) ((float) lp.width * 0.7);
                    if (itemData.getPos() % 2 == 0) {
                        lp.leftMargin = FitUtils.getRealSize(15);
                        lp.rightMargin = FitUtils.getRealSize(7);
                    } else {
                        lp.leftMargin = FitUtils.getRealSize(7);
                        lp.rightMargin = FitUtils.getRealSize(15);
                    }
                } catch (Throwable e) {
                }


                String imageUrl = "";
                String itemName = "";
                // Type 26 reads image and title straight from the item; type 24 reads them from
                // the course info and leaves both empty when that info is null.
                if (itemData.getItemViewType() == 26) {
                    imageUrl = itemData.getImageUrl();
                    itemName = itemData.getSeriesName();
                } else {
                    ChineseCourseBean.ObjBean courseBean = itemData.getListInfo();
                    if (courseBean != null) {
                        // In the teacher app a non-empty teacher icon is preferred; otherwise the
                        // student icon is used.
                        imageUrl = GloableParams.isIsTeacherApp() && !TextUtils.isEmpty(courseBean.getTeaIcon()) ? courseBean.getTeaIcon() : courseBean.getStuIcon();
                        itemName = courseBean.getAliasName();
                    }
                }
                // An empty URL skips the request entirely, so nothing is loaded for that row.
                if (!TextUtils.isEmpty(imageUrl)) {
                    ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.cover_imageview), Common.getOssUrl(imageUrl), new ImageLoaderListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, String failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                            try {
                                //当图片bitmap拿到时，匹配ImageView的尺寸
                                float ratio = (float) bitmap.getHeight() / (float) bitmap.getWidth();
                                // Replaces the 0.7 guess with the bitmap's own proportions. For a
                                // 400 by 300 bitmap the ratio is 0.75, so a 500-wide cover becomes
                                // 375 high.
                                lp.height = (int) ((float) lp.width * ratio);
                            } catch (Throwable e) {
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                }

                // TextTools.toString is used so the title text is set even when itemName came back
                // null from the course info.
                holder.setText(R.id.title_textview, TextTools.toString(itemName));
                break;
            case 25:
                initReadWritingItem(holder, position, itemData);
                break;
        }
    }

    /**
     * Lays out a two-column read-and-write tile and its badges; a null item is skipped. Width is
     * the cached screen width minus a fitted 44, halved, and the height divides that by 2.6;
     * margins mirror by pos parity like the other two-column cells.
     */
    private void initReadWritingItem(RecyclerViewHolder holder, int position, ChineseCategoryItem itemData) {
        if (itemData == null) {
            return;
        }
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) holder.itemView.findViewById(R.id.content_layout).getLayoutParams();

        lp.width = (mScreenWidth - FitUtils.getRealSize(44)) / 2;
        lp.height = (int) ((float) lp.width / 2.6);

        if (itemData.getPos() % 2 == 0) {
            lp.leftMargin = FitUtils.getRealSize(15);
            lp.rightMargin = FitUtils.getRealSize(7);
        } else {
            lp.leftMargin = FitUtils.getRealSize(7);
            lp.rightMargin = FitUtils.getRealSize(15);
        }
        BookModelPermissionItem modelItem = itemData.getModelItem();
        // Without a model item no image is requested and both badges end up hidden.
        if (modelItem != null) {
            // The teacher icon is used only in the teacher app and only when it is non-empty;
            // otherwise the student icon is used.
            boolean isTeaApp = GloableParams.isIsTeacherApp() && !TextUtils.isEmpty(modelItem.getTeaIcon());
            String imgUrl = isTeaApp ? modelItem.getTeaIcon() : modelItem.getStuIcon();
            ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.module_imageview), Common.getOssUrl(imgUrl));
        }

        if (modelItem != null && modelItem.isShowFreeTag()) {
            holder.getView(R.id.free_imageview).setVisibility(View.VISIBLE);
            holder.getView(R.id.new_imageview).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.free_imageview).setVisibility(View.GONE);
            holder.getView(R.id.new_imageview).setVisibility((modelItem != null && "1".equals(modelItem.getNewFlag())) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Configures and starts the banner only when the item has at least one page: auto-play every
     * 3000 ms, three offscreen pages kept, and a scale transition. An empty or null page list
     * leaves the banner as it was.
     */
    public void setBannerItem(RecyclerViewHolder holder, int position, ChineseCategoryItem itemData) {
        Banner banner = (Banner) holder.getView(R.id.banner);
        if (itemData.getListBanner() != null && itemData.getListBanner().size() > 0) {
            banner.setBannerStyle(0);
            banner.setAutoPlay(true);
            banner.setDelayTime(3000);
            banner.setOffscreenPageLimit(3);
            banner.setBannerAnimation(Transformer.Scale);
            banner.setOnBannerClickListener(new OnBannerClickListener() {
                @Override
                public void onBannerClick(List data, int i) {
                    if (mOnStuChineseClickListener != null) {
                        // Forwards the tapped page index together with this row's adapter
                        // position.
                        mOnStuChineseClickListener.childClick(position, i);
                    }
                }
            });
            banner.setPages(itemData.getListBanner(), new CustomViewHolder());
            banner.start();
        }
    }

    /**
     * Builds each banner page by inflating banner_item with no parent and loading the ad's image
     * URL, resolved through Common.getOssUrl, into its rounded image view.
     */
    private static class CustomViewHolder implements BannerViewHolder<AdListBean> {

        @Override
        public View createView(Context context, int position, AdListBean data) {
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            ImageLoaderUtil.getBitmap(context, (CustomRoundAngleImageView) view.findViewById(R.id.banner_iv), Common.getOssUrl(data.getImageUrl()));
            return view;
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        switch (viewType) {
            case 0:
                return R.layout.book_banner_item;
            case 1:
            case 7:
                return R.layout.chinese_book_module_item_stu;
            case 2:
                return R.layout.simple_recyclerview_tip;
            case 4:
                return R.layout.advanced_video_item;
            case 5:
            case 10:
            case 13:
                return R.layout.english_wei_class_list;
            case 3:
                return R.layout.advanced_list_title_item;
            case 9:
            case 12:
            case 15:
            case 16:
            case 19:
                return R.layout.simple_img_item;
            case 8:
                return R.layout.item_chinese_grounding;
            case 17:
                return R.layout.english_wei_class_list2;
            case 18:
                return R.layout.chinese_love_list_title_item;
            case 11:
            case 14:
                return R.layout.test_break_img_item;
            case 22:
                return R.layout.item_chinese_everyday_sentence;
            case 24:
            case 26:
                return R.layout.item_chinese_sync_ycqx;
            case 25:
                return R.layout.item_chinese_read_writing_img;
            default:
                return R.layout.list_segment_item_white;
        }
    }
}
