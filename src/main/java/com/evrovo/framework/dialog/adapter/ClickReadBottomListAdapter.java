/*
 * Renders ListItem rows for a bottom list, showing a position marker on the selected row and a
 * per-row badge whose meaning depends on freeCount. A freeCount of -2 shows completion state,
 * either a complete icon or a not-complete label. Any other value shows unlock labels. Members see
 * every row unlocked. Non-members see every row free when freeCount is 0, otherwise only the first
 * freeCount rows. Binding writes the unlock flag back into each item, so the items match what the
 * rows display.
 */
package com.evrovo.framework.dialog.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.R;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.dialog.bean.ListItem;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.ArrayList;

public class ClickReadBottomListAdapter extends MRecyclerAdapter<ListItem> {

    private String mSelectItemId;
    /**
     * -2 selects completion mode. For non-members, 0 unlocks every row, a positive n unlocks
     * positions 0 to n-1, and any other negative value unlocks nothing.
     */
    private final int freeCount;

    public ClickReadBottomListAdapter(
            Context context, ArrayList<ListItem> data, String selectedItemId, int freeCount) {
        super(context, data);
        mSelectItemId = selectedItemId;
        this.freeCount=freeCount;
    }


    public void setSelectItemId(String selectItemId) {
        mSelectItemId = selectItemId;
        notifyDataSetChanged();
    }

    /**
     * Replaces the backing list with the given object and resets the selection in one step before
     * redrawing.
     */
    public void setData(ArrayList<ListItem> data, String selectItemId) {
        this.mData = data;
        this.mSelectItemId = selectItemId;

        notifyDataSetChanged();
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_click_read_bottom_list;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ListItem item) {

        TextView textView = holder.getTextView(R.id.title_textview);
        textView.setText(item.getTitle());
        // A numeric selected id is parsed and matched against each item's resId; any other id is
        // matched against the item's id. Example: "7" marks the row whose resId is 7.
        if (Utils.isNumber(mSelectItemId)) {
            holder.getImageView(R.id.iv_position).setVisibility(item.getResId() == Integer.parseInt(mSelectItemId) ? View.VISIBLE : View.GONE);
        }else {
            holder.getImageView(R.id.iv_position).setVisibility(item.getId().equals(mSelectItemId) ? View.VISIBLE : View.GONE);
        }
        // The title color follows the marker visibility set just above, so the marker and the
        // color always agree.
        textView.setTextColor(ContextCompat.getColor(mContext,holder.getImageView(R.id.iv_position).getVisibility()==View.VISIBLE ? R.color.yybColorPrimary : R.color.textGray2));

        TextView tvRecommend = holder.getTextView(R.id.tv_recommend);
        TextView tvNoComplete = holder.getTextView(R.id.tv_no_complete);
        // The badge, the complete icon and the recommend tag are reset on every bind, because a
        // recycled row may still carry another item's state.
        tvNoComplete.setTextColor(ContextCompat.getColor(mContext,R.color.subOrange3));
        tvNoComplete.setBackgroundResource(R.color.transparent);
        tvNoComplete.setVisibility(View.GONE);
        ImageView ivComplete = holder.getImageView(R.id.iv_complete);
        ivComplete.setVisibility(View.GONE);
        tvRecommend.setVisibility("1".equals(item.getIsState())?View.VISIBLE:View.GONE);

        if(freeCount != -2){
            if (GloableParams.isIsGlodMember() || GloableParams.isIsPtMember()){
                tvNoComplete.setText("去学习");
                tvNoComplete.setVisibility(View.VISIBLE);
                item.setUnLock("1");
                tvNoComplete.setTextColor(ContextCompat.getColor(mContext,R.color.yybColorPrimary));
                tvNoComplete.setBackgroundResource(R.drawable.btn_green_border25);
            }else {
                if(freeCount == 0){
                    item.setUnLock("1");
                    tvNoComplete.setText("免费体验");
                    tvNoComplete.setVisibility(View.VISIBLE);
                }else if(position < freeCount){
                    item.setUnLock("1");
                    tvNoComplete.setText("免费体验");
                    tvNoComplete.setVisibility(View.VISIBLE);
                }
            }
        }else{
            if("1".equals(item.getIsComplete())){//完成
                ivComplete.setVisibility(View.VISIBLE);
            }else{
                // This badge keeps the orange text and transparent background restored above,
                // unlike the green style used for members.
                if("1".equals(item.getIsState())){//未完成
                    tvNoComplete.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public String getSelectItemId() {
        return mSelectItemId;
    }

}
