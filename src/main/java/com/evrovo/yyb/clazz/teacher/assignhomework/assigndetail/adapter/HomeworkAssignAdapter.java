/*
 * Binds HomeworkAssignItem rows to a shared green list layout. The title is the row name, and the
 * subtitle shows a module count only for rows that already have homework settings.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.adapter;

import android.content.Context;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.HomeworkAssignItem;

import java.util.List;

/**
 * 可布置的教材模块列表：模块名，已设置作业的行显示已选的module数
 */
public class HomeworkAssignAdapter extends MRecyclerAdapter<HomeworkAssignItem> {

    public HomeworkAssignAdapter(Context context, List<HomeworkAssignItem> list) {
        super(context, list);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.simple_list_green_next_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, HomeworkAssignItem item) {
        holder.getTextView(R.id.list_title_tv).setText(item.getName());
        // All three conditions must hold. A row with modules but no settings, or with settings and
        // a null or empty list, gets an empty subtitle. For example, three modules plus settings
        // gives "已选3项".
        if (item.getSubmitItem() != null && item.getModules() != null && !item.getModules().isEmpty()) {
            holder.getTextView(R.id.list_sub_tv).setText("已选" + item.getModules().size() + "项");
        } else {
            // Holders are reused, so clearing the subtitle stops a recycled row from keeping an
            // earlier row's count.
            holder.getTextView(R.id.list_sub_tv).setText("");
        }
    }
}
