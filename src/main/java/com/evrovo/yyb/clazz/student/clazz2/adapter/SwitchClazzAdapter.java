/*
 * Single-choice class list: mCheckedPos marks the chosen row, and bindData shows it through the
 * row's selected state and a checked icon. onCheckedItem moves the choice and refreshes only the
 * old and new rows, and getCheckedItem returns the item at the chosen position. A list with
 * exactly one class is auto-selected, both when built and after setListData.
 */
package com.evrovo.yyb.clazz.student.clazz2.adapter;

import android.content.Context;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

/**
 * 切换班级列表
 */

public class SwitchClazzAdapter extends MRecyclerAdapter<SwitchClazzAdapter.ClazzInfoItem> {

    /**
     * -1 means no row is checked.
     */
    private int mCheckedPos = -1;

    public SwitchClazzAdapter(Context context, List<ClazzInfoItem> listData,int defPos) {
        super(context, listData);
        mCheckedPos=defPos;
        // A single-class list always selects position 0, overriding defPos.
        if(!TextTools.isEmpty(listData) && listData.size()==1){
            mCheckedPos = 0;
        }
    }

    public void onCheckedItem(int position){
        if(position == mCheckedPos){
            return;
        }
        // Positions outside the list are ignored and leave the current choice unchanged.
        if(position < 0 || position >= getItemCount()){
            return;
        }
        final int oldPos = mCheckedPos;
        mCheckedPos = position;

        // The old position is -1 when nothing was checked, so this refresh is skipped.
        if(oldPos >= 0 && oldPos <= getItemCount()){
            notifyItemChanged(oldPos);
        }
        if(mCheckedPos >= 0 && mCheckedPos <= getItemCount()){
            notifyItemChanged(mCheckedPos);
        }
    }

    public ClazzInfoItem getCheckedItem(){
        return getItem(mCheckedPos);
    }



    @Override
    public void setListData(List<ClazzInfoItem> listData) {

        //数据刷新
        mCheckedPos = -1;
        // New data resets the choice, because the old position may not point to the same class
        // anymore; only a single-item list is preselected.
        if(!TextTools.isEmpty(listData) && listData.size()==1){
            mCheckedPos = 0;
        }

        super.setListData(listData);
    }

    @Override
    public int getItemLayoutId(int i) {
        return R.layout.item_mhw_switch_clazz;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int i, ClazzInfoItem teacherItem) {
        holder.itemView.setSelected(i == mCheckedPos);
        TextViewUtils.setText(holder.getTextView(R.id.clazz_name_tv), teacherItem.getName());
        holder.getImageView(R.id.checked_iv)
                .setImageResource(i == mCheckedPos ? R.drawable.homework_rb_check : R.drawable.homework_rb_uncheck);
    }

    public static class ClazzInfoItem {

        private final String mId;
        private final String mName;

        public ClazzInfoItem(String id, String name) {
            this.mId = id;
            this.mName = name;
        }

        public String getId() {
            return mId;
        }

        public String getName() {
            return mName;
        }
    }
}
