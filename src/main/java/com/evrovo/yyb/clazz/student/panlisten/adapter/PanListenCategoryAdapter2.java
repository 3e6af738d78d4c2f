/*
 * Shows category chips as a single-choice selector whose checked state lives in each
 * PanListenCategoryInfo. A tap moves the check to the tapped chip's id, refreshes the changed rows
 * and reports the tap to the child-click callback. getCheckedItem reads the choice back.
 */
package com.evrovo.yyb.clazz.student.panlisten.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenCategoryInfo;

import java.util.List;

public class PanListenCategoryAdapter2 extends MRecyclerAdapter<PanListenCategoryInfo> {

    private OnBaseRecyclerViewChildClick mChildClick;

    public PanListenCategoryAdapter2(Context context, List<PanListenCategoryInfo> data, OnBaseRecyclerViewChildClick childClick) {
        super(context, data);

        mChildClick = childClick;
    }

    @Override
    public int getItemLayoutId(int itemType) {
        return R.layout.item_panlisten_category;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, PanListenCategoryInfo item) {
        TextView nameTextView = holder.getTextView(R.id.name_textview);
        nameTextView.setText(item.getName());

        nameTextView.setBackgroundResource(item.isChecked() ? R.drawable.light_yellow_round_15_bg : R.drawable.cf9f9f9_round_15_bg);
        nameTextView.setTextColor(ContextCompat.getColor(mContext, item.isChecked() ? R.color.colorPrimary : R.color.textGray2));

        // The listener captures the bind-time position and looks the item up again on tap.
        holder.itemView.setOnClickListener(v -> {
            PanListenCategoryInfo info = getItem(position);

            /* 当前已经选中了 或者 当前info中id为空 时不需要设置状态 */
            if (info.isChecked() || TextUtils.isEmpty(info.getId())) return;

            // Only rows that were checked or that share the tapped id are touched and refreshed.
            // Example: with A checked, tapping C unchecks A and checks C, leaves B untouched and
            // refreshes two rows. All rows sharing the tapped id become checked.
            for (int pos = 0; pos < getItemCount(); pos++){
                PanListenCategoryInfo other = getItem(pos);
                if (other != null && (other.isChecked() || info.getId().equals(other.getId()))){
                    other.setChecked(info.getId().equals(other.getId()));
                    notifyItemChanged(pos);
                }
            }

            if (mChildClick != null){
                // Reports the tapped position with a fixed second argument of 1.
                mChildClick.childClick(position, 1);
            }
        });
    }

    /**
     * Returns the first checked item, or the first item when none is checked, and returns null
     * only for an empty or null list.
     */
    public PanListenCategoryInfo getCheckedItem(){
        if (TextTools.isEmpty(mData)) return null;

        for (PanListenCategoryInfo info : mData){
            if (info != null && info.isChecked()) return info;
        }

        return mData.get(0);
    }
}
