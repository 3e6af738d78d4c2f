/*
 * Lists the units of the assistant resources with one row highlighted at index pos. A unit with
 * any selection shows its count beside the name. Calling setPos moves the highlight and redraws
 * all rows.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule.adapter;

import android.content.Context;

import com.evrovo.book.bean.ModuleItem;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

/**
 * 助学单元布置作业部分
 */

public class AssistantsCharpterAdapter extends MRecyclerAdapter<ModuleItem> {

    /**
     * Index of the highlighted row. A value outside the list highlights none.
     */
    private int pos;

    /**
     * Every row is redrawn so both the old and the new highlight update.
     */
    public void setPos(int pos) {
        this.pos = pos;
        notifyDataSetChanged();
    }

    public AssistantsCharpterAdapter(Context context, List<ModuleItem> list,int pos) {
        super(context, list);
        this.pos=pos;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.list_assistants_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ModuleItem item) {
        holder.setText(R.id.tv_unit_name,item.getName());
        holder.getTextView(R.id.tv_unit_name).setSelected(position==pos);
        // The count appears only when positive. Otherwise the text is cleared so a recycled row
        // does not keep an earlier count.
        if (item.getNumber()>0) {
            holder.setText(R.id.tv_selected,  "已选"+item.getNumber());
        }else {
            holder.setText(R.id.tv_selected,"");
        }
    }

    public int getPos() {
        return pos;
    }
}
