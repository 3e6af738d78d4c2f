/*
 * Renders a mixed list of MathCategoryItem rows. Each item's own view type picks both the layout
 * in getItemLayoutId and the binding branch in bindData. Types 0, 3, 4, 5, 9 and 10 are handled: a
 * banner, a video card, a tip row, a section title, a half-width tile and a title with a textbook
 * switch. The adapter handles no clicks itself; it forwards them to the OnStuMathClickListener it
 * was given, either as childClick with the adapter position plus a sub-index or as
 * onModuleItemClick with the whole item.
 */
package com.evrovo.yyb.main.math;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evrovo.ad.model.bean.AdListBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.CustomRoundAngleImageView;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.math.model.MathCategoryItem;
import com.ms.banner.Banner;
import com.ms.banner.Transformer;
import com.ms.banner.holder.BannerViewHolder;
import com.ms.banner.listener.OnBannerClickListener;

import java.util.List;

public class MathAdapter extends MRecyclerAdapter<MathCategoryItem> {

    /**
     * Receives every click from the rows; the banner, video, title and textbook-switch rows check
     * it for null before calling it.
     */
    private OnStuMathClickListener onStuMathClickListener;

    /**
     * Appends to the current list, or adopts the given list object when there is none, then
     * redraws everything. A null or empty list changes nothing and triggers no refresh.
     */
    public void addList(List<MathCategoryItem> listData) {
        if (listData != null && listData.size() > 0) {
            if (this.mData != null) {
                this.mData.addAll(listData);
            } else {
                this.mData = listData;
            }
            notifyDataSetChanged();
        }
    }

    public MathAdapter(Context context, List<MathCategoryItem> list, OnStuMathClickListener onStuMathClickListener) {
        super(context, list);
        this.onStuMathClickListener = onStuMathClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The type is read from the item itself so one adapter can mix layouts; positions outside
        // the data fall back to the base adapter's type.
        if (position >= 0 && mData.size() > position) {
            return mData.get(position).getItemViewType();
        }
        return super.getItemViewType(position);
    }


    @Override
    public void bindData(RecyclerViewHolder holder, final int position, final MathCategoryItem item) {
        // The same item type also drives getItemViewType, so the layout inflated for this holder
        // matches the view ids looked up in the branch. Types with no case bind nothing.
        int itemViewType = item.getItemViewType();
        switch (itemViewType) {
            case 0:
                setBannerItem(holder, position, item);
                break;


            case 3:
                // Video card: the cover is loaded through the OSS URL helper, and the play count
                // and lesson count are wrapped in font markup so the number alone shows in a
                // highlight colour.
                ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.advanced_iv), Common.getOssUrl(item.getListInfo().getImage()));
                holder.getTextView(R.id.tv_video_name).setText(item.getListInfo().getName());
                holder.getTextView(R.id.tv_remarks).setText(item.getListInfo().getDescrption());
                holder.getTextView(R.id.tv_hits).setText(Html.fromHtml("已播放<font color=\"#37CE8D\">" + item.getListInfo().getViewNum() + "</font>次"));
                holder.getTextView(R.id.tv_time).setText(Html.fromHtml("课时<font color=\"#37CE8D\">" + item.getListInfo().getPeriodCount() + "</font>"));
                holder.getTextView(R.id.tv_time).setVisibility(View.VISIBLE);

                // The whole card reports the item itself, not a position.
                holder.getView(R.id.rl_parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (null != onStuMathClickListener) {
                            onStuMathClickListener.onModuleItemClick(item);
                        }

                    }
                });

                break;
            case 4:

                // Tip row: the height is forced to wrap content. Text colour, image and background
                // are applied only when their values are non-zero, so a zero leaves whatever the
                // view already shows.
                holder.getView(R.id.recyclerview_tip_box).getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

                holder.getTextView(R.id.recyclerview_tip_tv).setText(item.getTipsItem().getTipsText());
                if (item.getTipsItem().getTextColor() != 0) {
                    holder.getTextView(R.id.recyclerview_tip_tv).setTextColor(item.getTipsItem().getTextColor());
                }
                // A zero image id hides the image. Otherwise isGif picks animated or still loading
                // of the same resource id.
                if (item.getTipsItem().getImageResourceId() != 0) {
                    holder.getImageView(R.id.recyclerview_tip_iv).setVisibility(View.VISIBLE);
                    if (item.getTipsItem().isGif()) {
                        ImageLoaderUtil.getGifBitmap(mContext, holder.getImageView(R.id.recyclerview_tip_iv), item.getTipsItem().getImageResourceId());
                    } else {
                        ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.recyclerview_tip_iv), item.getTipsItem().getImageResourceId());
                    }
                } else {
                    holder.getImageView(R.id.recyclerview_tip_iv).setVisibility(View.GONE);
                }

                if (item.getTipsItem().getBackgroundRes() != 0) {
                    holder.getView(R.id.recyclerview_tip_box).setBackgroundResource(item.getTipsItem().getBackgroundRes());
                }
                break;
            case 5:
                // Section title: the "new" mark follows isShowNew. The right text and its arrow
                // are shown only when the right text is non-empty, and tapping the text sends
                // childClick(position, 0).
                holder.getTextView(R.id.book_item_title_tv).setText(item.getListTitleItem().getTitle());
                holder.getImageView(R.id.iv_new).setVisibility(item.isShowNew() ? View.VISIBLE : View.GONE);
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
                            if (onStuMathClickListener != null) {
                                onStuMathClickListener.childClick(position, 0);
                            }
                        }
                    });
                }
                break;

            case 9:

                final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.getView(R.id.fl_container).getLayoutParams();
                // Two tiles share a row. For example, a 1080-pixel screen gives (1080 - 120) / 2 =
                // 480 wide and 480 / 2.6 = 184.6, truncated to 184, high.
                layoutParams.width = (Utils.getScreenWidth(mContext) - 120) / 2;
                layoutParams.height = (int) (layoutParams.width / 2.6);

                // Parity comes from the item's own pos, not the adapter position. Even tiles get
                // the wider outer gap on the left and odd tiles on the right, mirroring the pair.
                if (item.getPos() % 2 == 0) {
                    layoutParams.setMargins(20, 17, 10, 30);
                } else {
                    layoutParams.setMargins(10, 17, 20, 30);
                }
                holder.getView(R.id.fl_container).setLayoutParams(layoutParams);
                holder.getView(R.id.fl_container).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onStuMathClickListener.childClick(position, 0);
                    }
                });

                ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_image), item.getBookModelPermissionItem().getStuIcon());

                // The free tag wins: only when it is hidden is the "new" mark decided, shown just
                // for a newFlag of "1". When the free tag shows, iv_new keeps its current
                // visibility.
                if (item.getBookModelPermissionItem().isShowFreeTag()) {
                    holder.getView(R.id.iv_free).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.iv_free).setVisibility(View.GONE);
                    if ("1".equals(item.getBookModelPermissionItem().getNewFlag())) {
                        holder.getView(R.id.iv_new).setVisibility(View.VISIBLE);
                    } else {
                        holder.getView(R.id.iv_new).setVisibility(View.GONE);
                    }
                }


                break;
            case 10:

                // Title with textbook switch: the right text names the chosen version, or a
                // "please choose textbook version" prompt when empty. Tapping the switch area
                // sends childClick(position, 1).
                TextViewUtils.setText(holder.getTextView(R.id.title_tv), item.getListTitleItem().getTitle());

                TextViewUtils.setText(holder.getTextView(R.id.textbook_name_tv),
                        !TextUtils.isEmpty(item.getListTitleItem().getRightText())
                                ? item.getListTitleItem().getRightText()
                                : "请选择教材版本");
                holder.setClickListener(R.id.switch_textbook_layout, view -> {
                    if (onStuMathClickListener != null) {
                        onStuMathClickListener.childClick(position, 1);
                    }
                });

                break;
        }

    }

    /**
     * The banner is configured and started only when the item has at least one AdListBean. It
     * auto-plays every 3000 ms with a scale transition, and a page tap sends childClick with this
     * row's adapter position and the tapped page index.
     */
    public void setBannerItem(RecyclerViewHolder holder, final int position, MathCategoryItem item) {

        final Banner banner = (Banner) holder.getView(R.id.banner);
        if (item.getListBanner() != null && item.getListBanner().size() > 0) {

            banner.setBannerStyle(0);
            banner.setAutoPlay(true);
            banner.setDelayTime(3000);
            banner.setOffscreenPageLimit(3);
            banner.setBannerAnimation(Transformer.Scale);

            banner.setOnBannerClickListener(new OnBannerClickListener() {
                @Override
                public void onBannerClick(List list, int i) {
                    if (onStuMathClickListener != null) {
                        onStuMathClickListener.childClick(position, i);
                    }
                }
            });
            banner.setPages(item.getListBanner(), new CustomViewHolder());
            banner.start();
        }
    }


    /**
     * Builds each banner page by inflating banner_item without a parent and loading the ad image
     * through the OSS URL helper.
     */
    private static class CustomViewHolder implements BannerViewHolder<AdListBean> {

        @Override
        public View createView(Context context, int position, AdListBean data) {
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            CustomRoundAngleImageView imageView = view.findViewById(R.id.banner_iv);

            ImageLoaderUtil.getBitmap(context, imageView, Common.getOssUrl(data.getImageUrl()));

            return view;
        }
    }


    @Override
    public int getItemLayoutId(int viewType) {

        // Maps each item type to its row layout; any other type gets list_segment_item_white,
        // which bindData leaves unfilled.
        switch (viewType) {
            case 0:

                return R.layout.book_banner_item;
            case 3:

                return R.layout.advanced_video_item;
            case 4:

                return R.layout.simple_recyclerview_tip;
            case 5:
                return R.layout.advanced_list_title_item;
            case 9:
                return R.layout.item_math_grounding;
            case 10:
                return R.layout.item_title_switch_textbook;
            default:
                return R.layout.list_segment_item_white;

        }
    }


    /**
     * The meaning of childClick's type depends on the row: 0 for the section-title right text and
     * the tiles, 1 for the textbook switch, and the page index for banner taps.
     */
    public interface OnStuMathClickListener {
        void childClick(int position, int type);

        void onModuleItemClick(MathCategoryItem item);
    }

}
