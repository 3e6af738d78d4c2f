/*
 * Offers a pick list of class numbers. Each row shows its value followed by "班", and a single
 * index marks the selected row. setList replaces the whole data list and clears the selection.
 * setSelectedPosition only stores the index, so the caller must refresh the rows.
 */
package com.evrovo.yyb.clazz.teacher.clazz.adapter;

import android.content.Context;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ClazzSerialInfo;

import java.util.List;

public class CreateClazzListAdapter extends MRecyclerAdapter<ClazzSerialInfo> {

    /**
     * 刷新的方式下使用
     */
    public void setList(List<ClazzSerialInfo> list) {
        // A null list is ignored, and the current data and selection stay as they were.
        if (list == null) return;
        mData = list;
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public ClazzSerialInfo getSelectionItem() {
        // -1 means nothing is chosen. Any other value must be a valid index into the current list.
        if (selectedPosition == -1) return null;
        return mData.get(selectedPosition);
    }

    private int selectedPosition = -1;

    public CreateClazzListAdapter(Context mContext, List list) {
        super(mContext, list);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ClazzSerialInfo o) {
        // For example, a value of "2" shows as "2班".
        holder.setText(R.id.tv_clazz, o.getValue() + "班");
        holder.getTextView(R.id.tv_clazz).setSelected(selectedPosition == position);
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_create_clazz;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
