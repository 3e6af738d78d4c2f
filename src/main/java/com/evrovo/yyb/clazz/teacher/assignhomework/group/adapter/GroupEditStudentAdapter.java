/*
 * Shows a plain list of student names, one text view per GroupStudentInfo, with no selection state
 * or click handling.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.group.adapter;

import android.content.Context;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.GroupStudentInfo;

import java.util.List;

public class GroupEditStudentAdapter extends MRecyclerAdapter<GroupStudentInfo> {


    public GroupEditStudentAdapter(Context context, List<GroupStudentInfo> mDataList) {
        super(context, mDataList);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_group_edit_student;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, GroupStudentInfo item) {
        holder.setText(R.id.student_name_textview, item.getStudentName());
    }
}
