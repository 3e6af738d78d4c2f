/*
 * Renders a flat list of BTAnswersAdapterItem rows as a grouped list. Each item supplies its own
 * view type, which picks one of five layouts: rounded top cap, collapsible unit title, topic row,
 * rounded bottom cap or split line. Only title and topic rows get data bound; the caps and split
 * lines are static layouts. Title rows show their expanded state by rotating the right arrow, read
 * from the item itself. The stored expanded position is only exposed through its getter and
 * setter.
 */
package com.evrovo.book.btanswers.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.evrovo.book.R;
import com.evrovo.book.btanswers.model.bean.BTAnswersAdapterItem;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

public class BTAnswersAdapter extends MRecyclerAdapter<BTAnswersAdapterItem> {

    /**
     * Codes returned by each item's getItemType and mapped to layouts in getItemLayoutId.
     */
    public static final int ITEM_TYPE_TOP = 1;
    public static final int ITEM_TYPE_COLLAPSING_TITLE = 2;
    public static final int ITEM_TYPE_ITEM = 3;
    public static final int ITEM_TYPE_BOTTOM = 4;
    public static final int ITEM_TYPE_SPLIT_LINE = 5;

    /**
     * -1 means no position is expanded; bindData never reads this value.
     */
    private int mExpandedPostion = -1;


    public BTAnswersAdapter(Context context, List<BTAnswersAdapterItem> mList) {
        super(context, mList);
    }

    @Override
    public int getItemViewType(int position) {

        // With an empty list, it falls back to the base type; otherwise the item at the position
        // decides its own type.
        if(mData.size() > 0){
            return mData.get(position).getItemType();
        }

        return super.getItemViewType(position);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        switch (viewType){
            case ITEM_TYPE_TOP:
                return R.layout.list_round_top_item;
            case ITEM_TYPE_COLLAPSING_TITLE:
                return R.layout.item_bt_answers_unit;
            case ITEM_TYPE_ITEM:
                return R.layout.item_bt_answers_topic;
            case ITEM_TYPE_BOTTOM:
                return R.layout.list_round_bottom_item;
            case ITEM_TYPE_SPLIT_LINE:
            // Split lines and any unknown code share this layout, so an unexpected type still
            // inflates a row instead of failing.
            default:
                return R.layout.item_bt_answers_split_line;
        }
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, BTAnswersAdapterItem item) {

        holder.getImageView(R.id.iv_icon);

        switch (getItemViewType(position)){
            case ITEM_TYPE_COLLAPSING_TITLE:
                {
                    ImageView leftIconImageView = holder.getImageView(R.id.left_icon_imageview);
                    // A resource id of 0 means no icon; GONE also removes the icon's space, so the
                    // title moves left.
                    if(item.getLeftIconResId() != 0){
                        leftIconImageView.setVisibility(View.VISIBLE);
                        leftIconImageView.setImageResource(item.getLeftIconResId());
                    }
                    else{
                        leftIconImageView.setVisibility(View.GONE);
                    }

                    holder.setText(R.id.name_textview, item.getTitle());
                    // The location marker appears only for items flagged with a recorded location.
                    holder.getImageView(R.id.location_imageview).setVisibility(item.isRecordLocation() ? View.VISIBLE : View.GONE);

                    ImageView rightIconImageView = holder.getImageView(R.id.right_icon_imageview);
                    rightIconImageView.setVisibility(View.VISIBLE);
                    // Title rows always show an arrow, falling back to the default drawable when
                    // the item gives 0.
                    rightIconImageView.setImageResource(item.getRightIconResId() != 0 ? item.getRightIconResId() : R.drawable.newlisten_icon_right);
                    // Expanded rows turn the arrow -90 degrees and collapsed rows reset it to 0.
                    // It is set on every bind, so a recycled view never keeps a stale rotation.
                    rightIconImageView.setRotation(item.isExpanded() ? -90 : 0);
                }
                break;
            case ITEM_TYPE_ITEM:
                {
                    ImageView leftIconImageView = holder.getImageView(R.id.left_icon_imageview);
                    if(item.getLeftIconResId() != 0){
                        leftIconImageView.setVisibility(View.VISIBLE);
                        leftIconImageView.setImageResource(item.getLeftIconResId());
                    }
                    else{
                        leftIconImageView.setVisibility(View.GONE);
                    }

                    holder.setText(R.id.name_textview, item.getTitle());

                    ImageView rightIconImageView = holder.getImageView(R.id.right_icon_imageview);
                    // Unlike title rows, topic rows hide the right icon entirely when the item
                    // gives 0.
                    if(item.getRightIconResId() != 0){
                        rightIconImageView.setVisibility(View.VISIBLE);
                        rightIconImageView.setImageResource(item.getRightIconResId());
                    }
                    else{
                        rightIconImageView.setVisibility(View.GONE);
                    }
                }
                break;
            // Top, bottom and split-line rows need no binding.
            default:
                break;
        }
    }

    public int getExpandedPostion() {
        return mExpandedPostion;
    }

    /**
     * Only stores the value; rows are not refreshed here, so callers must notify the adapter
     * themselves.
     */
    public void setExpandedPostion(int expandedPostion) {
        mExpandedPostion = expandedPostion;
    }
}
