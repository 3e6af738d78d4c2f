/*
 * Renders filter tags where position 0 acts as an "all" option and the rest are single criteria,
 * keeping each choice in the item's selected flag. Clicks keep the two exclusive: picking all
 * clears the others, picking any other clears all, and clearing the last criterion or selecting
 * every criterion falls back to all alone. Each change is reported to the child-click listener
 * with the row position and 1.
 */
package com.evrovo.yyb.clazz.student.trainthought.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.trainthought.model.bean.TTClassHourTagInfo;

import java.util.List;

public class TTFilterCriteriaAdapter extends MRecyclerAdapter<TTClassHourTagInfo> {

    /**
     * Optional listener; each use is null-checked.
     */
    private OnBaseRecyclerViewChildClick mChildClick;

    public TTFilterCriteriaAdapter(Context mContext, List<TTClassHourTagInfo> mData, OnBaseRecyclerViewChildClick mChildClick) {
        super(mContext, mData);
        this.mChildClick = mChildClick;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, TTClassHourTagInfo item) {
        TextView criteriaTextView = holder.getTextView(R.id.criteria_textview);
            criteriaTextView.setText(item.getLabel());
        ImageView checkedImageView = holder.getImageView(R.id.checked_imageview);
        // 选中状态改变
        onChangeState(criteriaTextView, checkedImageView, item.isSelected());
        // 条目点击
        criteriaTextView.setOnClickListener(view -> {
            // Clicking an already-selected "all" row does nothing, so "all" is only turned off by
            // picking another criterion.
            if (item == null || (item.isSelected() && position == 0)) return;
            item.setSelected(!item.isSelected());
            // 当前子功能点取消选中，若所有子功能点都处于未选中，则默认选中“全部”功能
            if (!item.isSelected()){
                // 所有子功能点是否都处于未选中
                boolean isAllUncheck = true;
                // The scan starts at 1, skipping "all"; e.g. with rows all, A, B and only A
                // selected, deselecting A leaves none, so row 0 is reselected.
                for (int i = 1; i < getItemCount(); i++) {
                    TTClassHourTagInfo itemData = getItem(i);
                    if (itemData != null && itemData.isSelected()) {
                        isAllUncheck = false;
                        break;
                    }
                }
                if (isAllUncheck) {
                    // 默认选中“全部”功能
                    TTClassHourTagInfo itemData = getItem(0);
                    if (itemData != null && !itemData.isSelected()) {
                        itemData.setSelected(true);
                        notifyItemChanged(0);
                    }
                }
                // 更新窗口
                onChangeState(criteriaTextView, checkedImageView, item.isSelected());
                // The deselect path reports here and returns, skipping the shared report at the
                // end.
                if (mChildClick != null) mChildClick.childClick(position, 1);
                return;
            }
            // 子功能点
            if (position != 0){
                // 若选中后，所有的子功能都选中，则仅选中“全部”功能
                boolean isAllSectorChecked = true;
                // The loop breaks at the first unselected criterion; e.g. with all, A, B and A
                // already on, selecting B makes every criterion selected, so only row 0 stays
                // selected.
                for (int i = 1; i < getItemCount(); i++) {
                    TTClassHourTagInfo itemData = getItem(i);
                    if (itemData != null && itemData.isSelected()) {
                        isAllSectorChecked = true;
                        continue;
                    } else {
                        isAllSectorChecked = false;
                        break;
                    }
                }
                if (isAllSectorChecked){
                    for (int i = 0; i < getItemCount(); i++) {
                        TTClassHourTagInfo itemData = getItem(i);
                        if (itemData != null) itemData.setSelected(i == 0);
                    }
                    // A full refresh redraws every row whose flag just changed, including the
                    // clicked one.
                    notifyDataSetChanged();
                } else {
                    // 子功能点选中，则“全部”功能为未选中状态
                    TTClassHourTagInfo itemData = getItem(0);
                    if (itemData != null && itemData.isSelected()) {
                        itemData.setSelected(false);
                        notifyItemChanged(0);
                    }
                    // 更新窗口
                    onChangeState(criteriaTextView, checkedImageView, item.isSelected());
                }
            }
            // 全部功能
            else{
                // Selecting all clears every criterion; the full refresh below then redraws them.
                for (int i = 1; i < getItemCount(); i++) {
                    TTClassHourTagInfo itemData = getItem(i);
                    if (itemData != null) itemData.setSelected(false);
                }
                // 更新窗口
                onChangeState(criteriaTextView, checkedImageView, item.isSelected());
                notifyDataSetChanged();
            }
            if (mChildClick != null) mChildClick.childClick(position, 1);
        });
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_tt_filter_criteria;
    }

    /**
     * 根据条目选中状态改变控件状态
     * */
    private void onChangeState(TextView criteriaTextView, ImageView checkedImageView, boolean isChecked){
        // Null views are tolerated; selected rows get white text on the selected background and a
        // visible tick, others blue text and no tick.
        if (criteriaTextView != null){
            criteriaTextView.setTextColor(Color.parseColor(isChecked ? "#FFFFFF" : "#4884E9"));
            criteriaTextView.setBackgroundResource(isChecked ? R.drawable.c7d9cff_round_5_border_1_bg : R.drawable.cf2f7ff_round_5_bg);
        }
        if (checkedImageView != null) checkedImageView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

}
