/*
 * Feeds the dubbing home list, which mixes section titles, two-column series cards, three-column
 * book cards and segment rows in one RecyclerView. getItemViewType reads each NewDubbingMainItem's
 * own view-type code. getItemLayoutId turns that code into a layout. bindData switches on the same
 * code, so the fields it looks up always match the layout that was inflated. Within three-column
 * cards, the item's type picks which nested bean supplies the image, tag and title. The item's pos
 * sets the card's margins and backgrounds. Taps on a title row's "more" area go to the click
 * callback given to the constructor.
 */
package com.evrovo.yyb.dubbing.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.dubbing.bean.BookReadHomeBean;

import java.util.List;

public class NewDubbingMainAdapter extends MRecyclerAdapter<NewDubbingMainItem> {

    /**
     * Receives title-row taps as (adapter position, child index 0). It is stored once at
     * construction and captured by each bound listener.
     */
    private final OnBaseRecyclerViewChildClick childClick;

    public NewDubbingMainAdapter(Context context, List<NewDubbingMainItem> data, OnBaseRecyclerViewChildClick childClick) {
        super(context, data);
        this.childClick = childClick;
    }

    /**
     * Positions outside the data list fall back to the base adapter's view type instead of
     * throwing on mData.get.
     */
    @Override
    public int getItemViewType(int position) {
        if (position >= 0 && mData.size() > position) {
            return mData.get(position).getItemViewType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        switch (viewType) {
            case NewDubbingMainItemType.TWO_ITEM:
                return R.layout.dubbing_main_two_item;
            case NewDubbingMainItemType.THREE_ITEM:
                return R.layout.dubbing_main_three_item;
            case NewDubbingMainItemType.SEGEMENT_ITEM:
                return R.layout.list_segment_item_orange;
            // LIST_TITLE and any code not listed here share the title layout.
            default:
                return R.layout.new_dubbing_main_title_item;
        }
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, NewDubbingMainItem item) {
        // Each branch sets every view it touches for both outcomes, such as VISIBLE or GONE and
        // text or no text. A recycled holder therefore does not keep state from its previous item.
        switch (item.getItemViewType()) {
            case NewDubbingMainItemType.LIST_TITLE: {
                holder.getImageView(R.id.iv_title_image).setImageResource(item.getImage());
                View ll_container = holder.getView(R.id.ll_container);
                holder.getTextView(R.id.tv_title).setText(item.getTitle());
                TextView tv_more = holder.getTextView(R.id.tv_more);
                // An empty or null subtitle hides the whole "more" container, so no listener is
                // attached for that row.
                if (TextUtils.isEmpty(item.getSubTitle())) {
                    ll_container.setVisibility(View.GONE);
                } else {
                    tv_more.setText(item.getSubTitle());
                    ll_container.setVisibility(View.VISIBLE);
                    // The lambda captures the position it was bound with. The callback gets that
                    // position with child index 0.
                    ll_container.setOnClickListener(view -> {
                        childClick.childClick(position, 0);
                    });
                }
                // Only type 1 shows the hot icon on a title row. Any other type hides it.
                holder.getImageView(R.id.iv_hot).setVisibility(item.getType() == 1 ? View.VISIBLE : View.GONE);
            }
            break;
            case NewDubbingMainItemType.TWO_ITEM: {
                View ll_container = holder.getView(R.id.ll_container);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_container.getLayoutParams();
                // The screen width minus two 50 px outer margins and 2 × 10 is split in two. For
                // example, a 1080 px screen gives (1080 − 100 − 20) / 2 = 480 px per card.
                layoutParams.width = (Utils.getScreenWidth(mContext) - 50 * 2 - 10 * 2) / 2;
                // Even pos values are the left column: 50 px left margin and no right margin. Odd
                // values are the right column: 15 px inner left and 50 px right. Both columns get
                // a 15 px top margin.
                if (item.getPos() % 2 == 0) {
                    layoutParams.setMargins(50, 15, 0, 0);
                } else {
                    layoutParams.setMargins(15, 15, 50, 0);
                }
                ll_container.setLayoutParams(layoutParams);
                BookReadHomeBean.SeriesInfoBean seriesInfoBean = item.getSeriesInfoBean();
                ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_image), seriesInfoBean.getFrontCoverImage());
                holder.getTextView(R.id.tv_count).setText(seriesInfoBean.getBookReadNum() + "本");
                // The card title falls back to the translated name when the series name is empty.
                holder.getTextView(R.id.tv_title).setText(!TextUtils.isEmpty(seriesInfoBean.getName()) ? seriesInfoBean.getName() : seriesInfoBean.getTranslateName());
                holder.getTextView(R.id.tv_sub_title).setText(seriesInfoBean.getPopularize());
            }
            break;
            case NewDubbingMainItemType.THREE_ITEM: {
                android.view.View container_image = holder.getView(R.id.fl_container);
                View container_image1 = holder.getView(R.id.fl_container2);
                View ll_container = holder.getView(R.id.ll_container_image);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) container_image.getLayoutParams();
                // pos 0 is the leftmost card, with a 45 px left margin and the first drawable
                // pair. pos 1 is the middle card, with no side margins and plain color
                // backgrounds. Any other pos is treated as the right card, with a 45 px right
                // margin and the third drawable pair.
                if (item.getPos() == 0) {
                    layoutParams.setMargins(45, 17, 0, 0);
                    container_image.setBackgroundResource(R.drawable.dubbing_main_three_item_bg1);
                    container_image1.setBackgroundResource(R.drawable.dubbing_main_three_item_bg11);
                } else if (item.getPos() == 1) {
                    layoutParams.setMargins(0, 17, 0, 0);
                    container_image.setBackgroundResource(R.color.dubbing_main_color1);
                    container_image1.setBackgroundResource(R.color.dubbing_main_color2);
                } else {
                    layoutParams.setMargins(0, 17, 45, 0);
                    container_image.setBackgroundResource(R.drawable.dubbing_main_three_item_bg3);
                    container_image1.setBackgroundResource(R.drawable.dubbing_main_three_item_bg33);
                }
                container_image.setLayoutParams(layoutParams);
                TextView tv_sub_title = holder.getTextView(R.id.tv_sub_title);
                // The subtitle shows only for type 2. Otherwise it is INVISIBLE, so it still keeps
                // its space in the card. The type 4 branch below turns it back on to show a
                // category name.
                tv_sub_title.setVisibility(item.getType() == 2 ? View.VISIBLE : View.INVISIBLE);
                // Type 0 reads the hotspot bean, 1 the recommended book, 3 the exchange bean and 4
                // the limit-exempt bean. For other values only the margins, backgrounds and
                // subtitle visibility set above are applied.
                switch (item.getType()) {
                    case 0: {
                        BookReadHomeBean.HotspotInfoBean hotspotInfoBean = item.getHotspotInfoBean();
                        // A missing bean makes the image area INVISIBLE rather than GONE, so the
                        // empty card still holds its slot in the row.
                        if (hotspotInfoBean != null) {
                            ll_container.setVisibility(View.VISIBLE);
                            ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_image), hotspotInfoBean.getImage1());
                            // The tag is the free tag when the book's auth is "2". Otherwise
                            // teachers and VIP users see the level icon, while everyone else sees
                            // the VIP tag.
                            if (Common.isTeacherOrVip()) {
                                holder.getImageView(R.id.iv_tag).setImageResource("2".equals(hotspotInfoBean.getBookReadAuth()) ? R.drawable.dubbing_free_tag : R.drawable.dubbing_lv1_icon);
                            } else {
                                holder.getImageView(R.id.iv_tag).setImageResource("2".equals(hotspotInfoBean.getBookReadAuth()) ? R.drawable.dubbing_free_tag : R.drawable.dubbing_tag_vip);
                            }
                            holder.getTextView(R.id.tv_title).setText(hotspotInfoBean.getName());
                        } else {
                            ll_container.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
                    case 1: {
                        BookReadHomeBean.RecommendBookRead recommendBook = item.getRecommendBookReadInfos();
                        if (recommendBook != null) {
                            ll_container.setVisibility(View.VISIBLE);
                            ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_image), recommendBook.getImage1());
                            if (Common.isTeacherOrVip()) {
                                // Here the auth value is an int compared with 2, unlike the string
                                // "2" checks on the other bean types.
                                holder.getImageView(R.id.iv_tag).setImageResource(recommendBook.getBookReadAuth() == 2 ? R.drawable.dubbing_free_tag : R.drawable.dubbing_lv1_icon);
                            } else {
                                holder.getImageView(R.id.iv_tag).setImageResource(recommendBook.getBookReadAuth() == 2 ? R.drawable.dubbing_free_tag : R.drawable.dubbing_tag_vip);
                            }
                            holder.getTextView(R.id.tv_title).setText(recommendBook.getName());
                        } else {
                            ll_container.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
                    case 3: {
                        BookReadHomeBean.ExchangeInfoBean exchangeInfoBean = item.getExchangeInfoBean();
                        if (exchangeInfoBean != null) {
                            ll_container.setVisibility(View.VISIBLE);
                            ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_image), exchangeInfoBean.getImage1());
                            // Exchange cards skip the user check. The tag only reflects whether
                            // this book has already been exchanged.
                            holder.getImageView(R.id.iv_tag).setImageResource(exchangeInfoBean.isHasExchange() ? R.drawable.dubbing_tag_exchange_success2 : R.drawable.dubbing_tag_exchange);
                            holder.getTextView(R.id.tv_title).setText(exchangeInfoBean.getName());
                        } else {
                            ll_container.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
                    case 4: {
                        BookReadHomeBean.LimitExemptInfoBean limitExemptInfoBean = item.getLimitExemptInfoBean();
                        if (limitExemptInfoBean != null) {
                            ll_container.setVisibility(View.VISIBLE);
                            ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_image), limitExemptInfoBean.getImage1());
                            if (Common.isTeacherOrVip()) {
                                holder.getImageView(R.id.iv_tag).setImageResource("2".equals(limitExemptInfoBean.getBookReadAuth()) ? R.drawable.dubbing_free_tag : R.drawable.dubbing_lv1_icon);
                            } else {
                                holder.getImageView(R.id.iv_tag).setImageResource("2".equals(limitExemptInfoBean.getBookReadAuth()) ? R.drawable.dubbing_free_tag : R.drawable.dubbing_tag_vip);
                            }
                            holder.getTextView(R.id.tv_title).setText(limitExemptInfoBean.getName());
                            tv_sub_title.setVisibility(View.VISIBLE);
                            tv_sub_title.setText(limitExemptInfoBean.getSecondCategoryName());
                        } else {
                            ll_container.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
                }
            }
            break;
        }
    }
}
