/*
 * Shows grade labels from DicItem entries as a pick list in which a single stored index marks the
 * selected row. setSelectedPosition only stores the index, so the caller must refresh the list to
 * redraw the mark.
 */
package com.evrovo.yyb.clazz.teacher.clazz.adapter;

import android.content.Context;

import com.evrovo.common.bean.DicItem;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

public class GradeListAdapter extends MRecyclerAdapter<DicItem> {

    /**
     * The index starts at 0, so the first grade is marked before any choice is made. Unlike
     * CreateClazzListAdapter, this adapter has no -1 state for "no selection".
     */
    private int selectedPosition = 0;

    public GradeListAdapter(Context mContext, List<DicItem> list) {
        super(mContext, list);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, DicItem o) {
        holder.setText(R.id.tv_grade, o.getLabel());
        holder.getTextView(R.id.tv_grade).setSelected(selectedPosition == position);
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_create_class_grade;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
