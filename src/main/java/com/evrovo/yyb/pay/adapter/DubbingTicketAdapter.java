/*
 * Supplies the rows of the dubbing-ticket selection list, where each DubbingTicketItem carries its
 * own view type. The item's view type drives getItemLayoutId to choose a layout and bindData to
 * fill that layout's views. mSelectedPosition is the single piece of shared state:
 * setSelectedPosition updates it and refreshes the affected rows, and bindData reads it to check
 * the radio button of BUY_LIST rows.
 */
package com.evrovo.yyb.pay.adapter;

import android.content.Context;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.pay.bean.DubbingTicketItem;
import com.evrovo.yyb.pay.bean.DubbingTicketItemType;

import java.util.List;

/**
 * 配音卷选择Adapter
 */
public class DubbingTicketAdapter extends MRecyclerAdapter<DubbingTicketItem> {

    public DubbingTicketAdapter(Context mContext, List<DubbingTicketItem> mData) {
        super(mContext, mData);
    }

    /**
     * The row type is the item's own itemViewType, so the same list can mix headers, separators
     * and purchase rows; the base class type is used only when the list is empty.
     */
    @Override
    public int getItemViewType(int position) {
        if(mData.size()>0) {
            return mData.get(position).getItemViewType();
        }
        return super.getItemViewType(position);
    }

    /**
     * Index of the checked BUY_LIST row, or -1 when nothing is chosen; only one row can be checked
     * at a time.
     */
    private int mSelectedPosition = -1;

    /**
     * The old row is refreshed before the new index is stored, so both the previously checked row
     * and the new one rebind. For example, with 3 selected, calling with 5 sets -1, refreshes row
     * 3, then sets 5 and refreshes row 5.
     */
    public void setSelectedPosition(int selectedPosition) {
        if (mSelectedPosition != -1) {
            // 之前有选中,取消之前选中
            int previousPosition = mSelectedPosition;
            mSelectedPosition = -1;
            notifyItemChanged(previousPosition);
        }
        mSelectedPosition = selectedPosition;
        notifyItemChanged(selectedPosition);
    }

    /**
     * 对Item进行布局
     */
    @Override
    public void bindData(RecyclerViewHolder holder, int position, DubbingTicketItem item) {
        // The type is looked up again by position, which gives the same value as
        // item.getItemViewType() whenever the list is non-empty.
        int type = getItemViewType(position);
        switch (type) {

            case DubbingTicketItemType.DUBBING_TEXT:
                // A DUBBING_TEXT row shows only its title, taken from textContent.
                holder.getTextView(R.id.title_tv).setText(item.getTextContent());
                break;
            case DubbingTicketItemType.BUY_LIST:
                holder.getTextView(R.id.title_tv).setText(item.getTextContent());
                holder.getTextView(R.id.sub_tv).setText(item.getTextSub());
                holder.getTextView(R.id.right_tv).setText(item.getTextRight());
                // The checked state is reset on every bind, so a recycled holder never keeps a
                // stale check from another position.
                holder.getRadioButton(R.id.pay_rb).setChecked(mSelectedPosition == position);
                break;
            // DUBBING_TICKET_DESCRIBE and MAJOR_EVALUATING rows show their layout as it is, with
            // no item data. LIST_LINE and LIST_SEGMENT have no case here either.
            case DubbingTicketItemType.DUBBING_TICKET_DESCRIBE:
                break;
            case DubbingTicketItemType.MAJOR_EVALUATING:
                break;
            case DubbingTicketItemType.COUPON_ITEM:
                holder.getTextView(R.id.tv_couponprice).setText(item.getTextContent());
                break;

            // For a balance row, textContent fills the usable-money view and textSub fills the
            // lacking-money view.
            case DubbingTicketItemType.BALANCE_ITEM:
                holder.getTextView(R.id.tv_usableMoney).setText(item.getTextContent());
                holder.getTextView(R.id.tv_lack_money).setText(item.getTextSub());
                break;


        }
    }

    /**
     * Any type not listed, such as HEADER (7), falls through to the default buy-list layout.
     */
    @Override
    public int getItemLayoutId(int viewType) {
        switch (viewType) {
            case DubbingTicketItemType.LIST_LINE:
                return R.layout.list_horizontal_line_item;
            case DubbingTicketItemType.LIST_SEGMENT:
                return R.layout.list_segment_item;
            case DubbingTicketItemType.DUBBING_TICKET_DESCRIBE:
                return R.layout.item_dubbing_ticket_describe;
            case DubbingTicketItemType.DUBBING_TEXT:
                return R.layout.simple_txt_title_item;
            case DubbingTicketItemType.BUY_LIST:
                return R.layout.pay_dubbing_tricket_item;
            case DubbingTicketItemType.MAJOR_EVALUATING:
                return R.layout.item_dubbing_major_evaluating;

            case DubbingTicketItemType.COUPON_ITEM:
                return R.layout.pay_coupon_view;
            case DubbingTicketItemType.BALANCE_ITEM:
                return R.layout.pay_balance_view;

        }
        //全部采用默认的
        return R.layout.item_dubbing_ticket_buy_list;
    }

    /**
     * Returns -1 until a row has been selected.
     */
    public int getmSelectedPosition() {
        return mSelectedPosition;
    }
}
