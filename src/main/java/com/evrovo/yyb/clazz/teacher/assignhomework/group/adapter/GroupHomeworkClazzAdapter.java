/*
 * Shows each class in the assigned homework with its name and a student line: either "全部学生" or the
 * stored summary of chosen students.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.group.adapter;

import android.content.Context;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.ClazzListNewBean;

import java.util.List;

public class GroupHomeworkClazzAdapter extends MRecyclerAdapter<ClazzListNewBean> {

    public GroupHomeworkClazzAdapter(Context context, List<ClazzListNewBean> mDataList) {
        super(context, mDataList);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_group_homework_clazz;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ClazzListNewBean item) {

        holder.setText(R.id.clazz_name_textview, item.getClazzName());

        // "全部学生" is shown when the summary equals it (ignoring case) or when no student list is
        // stored. Otherwise, for example, "3人(A、B...)" becomes "指定学生：3人(A、B...)".
        String student = "指定学生：%s";
        holder.setText(R.id.student_name_textview, "全部学生".equalsIgnoreCase(item.getStudentNames()) || TextTools.isEmpty(item.getStudentInfoList()) ? "全部学生" : String.format(student, item.getStudentNames()));
    }
}
