/*
 * Lists grade dictionary items by label and highlights the single row whose index matches the
 * stored selection.
 */
package com.evrovo.yyb.clazz.teacher.clazz.adapter;

import android.content.Context;

import com.evrovo.common.bean.DicItem;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

public class GradeSelectAdapter extends MRecyclerAdapter<DicItem> {
    /**
     * Selected row index, 0 so the first grade starts highlighted.
     */
    private int selected = 0;

    public GradeSelectAdapter(Context context, List<DicItem> mData) {
        super(context, mData);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, DicItem item) {
        holder.setText(R.id.tv_grade, item.getLabel());
        holder.getTextView(R.id.tv_grade).setSelected(selected == position);
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_select_grade;
    }

    public int getSelected() {
        return selected;
    }

    /**
     * Only stores the index; rows already bound keep their old highlight until the adapter is
     * refreshed.
     */
    public void setSelected(int selected) {
        this.selected = selected;
    }
}
