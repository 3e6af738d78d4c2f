/*
 * Binds the rows of the pay screen, where each EasywordItem names its own view type.
 * getItemViewType reads that type, getItemLayoutId turns it into a layout, and bindData fills the
 * layout from the item's price bean or text fields. selectPosition records which product row is
 * checked: setSelectPosition stores it and refreshes rows, and bindData uses it to check the radio
 * button on PAY_ITEM and SINGSOUND_PAY_ITEM rows. The header row also shows the current user's
 * photo and VIP end date.
 */
package com.evrovo.yyb.pay.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.pay.bean.EasywordItem;
import com.evrovo.yyb.pay.bean.EasywordItemType;

import java.util.List;

public class EasywordAdapter extends MRecyclerAdapter<EasywordItem> {


    /**
     * The item's stored type selects the layout; the base class type is used only when the list is
     * empty.
     */
    @Override
    public int getItemViewType(int position) {
        if(mData.size()>0) {
            return mData.get(position).getItemViewType();
        }
        return super.getItemViewType(position);
    }

    /**
     * Index of the checked product row, or -1 when none is chosen.
     */
    private int selectPosition = -1;

    /**
     * When the new index is not -1, it is stored and both the old and new rows are refreshed. For
     * example, with 2 selected, calling with 4 refreshes rows 2 and 4. When -1 is passed, only the
     * field changes and only index -1 is refreshed; the earlier row is refreshed only in the first
     * branch.
     */
    public void setSelectPosition(int selectedPosition) {
        if (selectedPosition != -1) {
            // 之前有选中,取消之前选中
            int previousPosition = selectPosition;
            this.selectPosition = selectedPosition;
            notifyItemChanged(previousPosition);
        } else {
            this.selectPosition = selectedPosition;
        }
        notifyItemChanged(selectedPosition);
    }

    public EasywordAdapter(Context mContext, List<EasywordItem> mData) {
        super(mContext, mData);
    }

    /**
     * 对Item进行布局
     */
    @Override
    public void bindData(RecyclerViewHolder holder, int position, EasywordItem item) {
        int type = getItemViewType(position);
        switch (type) {
            case EasywordItemType.PAY_ITEM:
                // Rows without a price bean bind nothing and leave their views as they were.
                if (item.getAllPriceListBean() != null) {
                    holder.getTextView(R.id.title_tv).setText(item.getAllPriceListBean().getName());
                    holder.getTextView(R.id.remark_tv).setText(item.getAllPriceListBean().getDescr());
                    // The `+ ""` turns the result of moneyToString into a String whatever type it
                    // returns.
                    holder.getTextView(R.id.price_tv).setText(Utils.moneyToString(item.getAllPriceListBean().getAndroidSalePrice()) + "");
                    holder.getRadioButton(R.id.rb_pay_product).setChecked(selectPosition == position);
                }
                break;
            case EasywordItemType.SINGSOUND_PAY_ITEM:
                if (item.getAllPriceListBean() != null) {
                    holder.getTextView(R.id.title_tv).setText(item.getAllPriceListBean().getName());
                    // A SINGSOUND_PAY_ITEM row matches PAY_ITEM but shows the display time instead
                    // of the description in remark_tv.
                    holder.getTextView(R.id.remark_tv).setText(item.getAllPriceListBean().getDisplayTime());
                    holder.getTextView(R.id.price_tv).setText(Utils.moneyToString(item.getAllPriceListBean().getAndroidSalePrice()) + "");
                    holder.getRadioButton(R.id.rb_pay_product).setChecked(selectPosition == position);
                }
                break;
            case EasywordItemType.COUPON_ITEM:
                holder.getTextView(R.id.tv_couponprice).setText(item.getTextContent());
                break;
            case EasywordItemType.BALANCE_ITEM:
                holder.getTextView(R.id.tv_usableMoney).setText(item.getTextContent());
                holder.getTextView(R.id.tv_lack_money).setText(item.getTextSub());
                break;
            case EasywordItemType.HEADER:
                // This lets the header's content text scroll inside its own view.
                holder.getTextView(R.id.tv_content).setMovementMethod(ScrollingMovementMethod.getInstance());
                String vipTet = item.getTextSub();
                // The VIP date and VIP icon are set only when textSub is non-empty; otherwise the
                // header keeps its layout's defaults.
                if (!TextUtils.isEmpty(vipTet)) {
                    holder.getTextView(R.id.tv_status).setText("VIP截止日期：" + vipTet);
                    holder.getImageView(R.id.iv_delete).setImageResource(R.drawable.icon_vip);
                }
                // The avatar comes from the globally held current user, not from the item.
                ImageLoaderUtil.getUserBitmap(mContext, holder.getImageView(R.id.iv_user_image), GloableParams.getCurrUser().getPhoto());
                break;

            case EasywordItemType.PAY_INFO:
                if (item.getAllPriceListBean() != null) {
                    holder.getTextView(R.id.name_tv).setText(item.getAllPriceListBean().getName());
                    holder.getTextView(R.id.descr_tv).setText(item.getAllPriceListBean().getDescr());
                    holder.getTextView(R.id.efectivedays_tv).setText(item.getAllPriceListBean().getDisplayTime());
                    holder.getTextView(R.id.price_tv).setText(Utils.moneyToString(item.getAllPriceListBean().getAndroidSalePrice()));
                    // The list price carries a ¥ prefix, while the sale price above it does not.
                    holder.getTextView(R.id.original_tv).setText("¥" + Utils.moneyToString(item.getAllPriceListBean().getAndroidPrice()));
                    holder.getTextView(R.id.othercolm1_tv).setText(item.getAllPriceListBean().getOtherColm1());
                    // Sizes the product image through FitUtils before the image is loaded into it.
                    FitUtils.setWidthAndHeight(holder.getView(R.id.pay_iv), 245.0, 184.0);
                    // setFlags replaces the paint's flags with strike-through plus anti-aliasing,
                    // so the original price shows crossed out.
                    holder.getTextView(R.id.original_tv).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
                    ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.pay_iv), item.getAllPriceListBean().getImage());
                }
                break;
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        switch (viewType) {
            case EasywordItemType.LIST_LINE:
                return R.layout.list_horizontal_line_item;
            case EasywordItemType.LIST_SEGMENT:
                return R.layout.list_segment_item;
            case EasywordItemType.PAY_INFO:
                return R.layout.pay_easyword_info_item;
            case EasywordItemType.PAY_ITEM:
                return R.layout.pay_product_item;
            case EasywordItemType.COUPON_ITEM:
                return R.layout.pay_coupon_view;
            case EasywordItemType.BALANCE_ITEM:
                return R.layout.pay_balance_view;
            case EasywordItemType.HEADER:
                return R.layout.pay_header;
            case EasywordItemType.SINGSOUND_PAY_ITEM:
                return R.layout.sing_sound_pay_item;
            // Any type without its own case uses the default buy-list layout.
            default:
                return R.layout.item_dubbing_ticket_buy_list;
        }
    }

    /**
     * Returns -1 while nothing is selected.
     */
    public int getSelectPosition() {
        return selectPosition;
    }
}
